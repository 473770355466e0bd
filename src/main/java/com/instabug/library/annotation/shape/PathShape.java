package com.instabug.library.annotation.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.instabug.library.annotation.AnnotationHandle;
import com.instabug.library.annotation.AnnotationRect;

/**
 * A shape stroked along a path built from its rect; by default the path runs through the rect's
 * four corners.
 */
public abstract class PathShape extends Shape {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Path path = new Path();
    /** The shape's rotation in degrees. */
    protected final int rotation;

    public PathShape(int color, float strokeWidth, int degree) {
        super(color, strokeWidth);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        rotation = degree;
    }

    @Override
    public void drawTransformed(Canvas canvas, AnnotationRect source, AnnotationRect dest) {
        draw(canvas, source);
    }

    protected void draw(Canvas canvas, AnnotationRect rect) {
        canvas.drawPath(buildPath(rect), paint);
    }

    @Override
    public Path buildPath(AnnotationRect rect) {
        updatePath(rect);
        return path;
    }

    protected void updatePath(AnnotationRect rect) {
        path.reset();
        path.moveTo(rect.topLeft.x, rect.topLeft.y);
        path.lineTo(rect.topRight.x, rect.topRight.y);
        path.lineTo(rect.bottomRight.x, rect.bottomRight.y);
        path.lineTo(rect.bottomLeft.x, rect.bottomLeft.y);
        path.close();
    }

    /** One handle on each corner, in the stroke colour. */
    @Override
    public void drawHandles(Canvas canvas, AnnotationRect rect, AnnotationHandle[] handles) {
        PointF[] corners = rect.corners();
        for (int i = 0; i < handles.length && i < corners.length; i++) {
            handles[i].setPosition(corners[i]);
            handles[i].setColor(paint.getColor());
            handles[i].draw(canvas);
        }
    }

    /** Free resizing; a locked aspect keeps source's width to height ratio at dest's width. */
    @Override
    public void resizeTo(AnnotationRect source, AnnotationRect dest, boolean aspectLocked) {
        if (aspectLocked && source.width() != 0) {
            dest.bottom = dest.top + dest.width() * source.height() / source.width();
        }
    }
}
