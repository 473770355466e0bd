package com.instabug.library.annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * A round grip drawn on a selected shape; dragging it resizes or moves the shape.
 */
public class AnnotationHandle {

    private final float radius;
    private final PointF position = new PointF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnnotationHandle(float radius) {
        this.radius = radius;
    }

    public void setPosition(PointF point) {
        position.set(point);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void draw(Canvas canvas) {
        canvas.drawCircle(position.x, position.y, radius, paint);
    }
}
