package com.instabug.library.annotation.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.instabug.library.annotation.AnnotationHandle;
import com.instabug.library.annotation.AnnotationRect;

/**
 * An annotation drawn over a screenshot, fitted to an {@link AnnotationRect}: it draws itself,
 * its outline and its handles, and is moved and resized through its rect.
 */
public abstract class Shape {

    protected final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param color  the shape's colour, also that of its outline
     * @param strokeWidth the stroke width, which each shape sets on its own paint
     */
    public Shape(int color, float strokeWidth) {
        outlinePaint.setColor(color);
        outlinePaint.setStyle(Paint.Style.STROKE);
    }

    /** Draws the shape fitted to source. */
    public abstract void drawTransformed(Canvas canvas, AnnotationRect source, AnnotationRect dest);

    /** Draws the outline through the corners A, B, C, D (clockwise from the top left). */
    public abstract void drawOutline(Canvas canvas, PointF A, PointF B, PointF C, PointF D);

    public abstract void drawHandles(Canvas canvas, AnnotationRect rect, AnnotationHandle[] handles);

    public abstract Path buildPath(AnnotationRect rect);

    /** Sets dest, the rect the handles were dragged to, to what the shape allows from source. */
    public abstract void resizeTo(AnnotationRect source, AnnotationRect dest, boolean aspectLocked);

    public boolean containsPoint(PointF point, AnnotationRect bounds) {
        return bounds.contains(point.x, point.y);
    }

    /** Sets target to initial moved by (tx, ty). */
    public void translate(AnnotationRect target, AnnotationRect initial, int tx, int ty) {
        target.copyFrom(initial);
        target.offset(tx, ty);
    }
}
