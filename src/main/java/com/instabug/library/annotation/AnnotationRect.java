package com.instabug.library.annotation;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * The bounds of an annotation shape, with its four corner points (which follow a rotated shape)
 * and, for a two-point shape such as an arrow, the edge each end point lies on.
 */
public class AnnotationRect extends RectF {

    public enum HorizontalEdge { LEFT, RIGHT }

    public enum VerticalEdge { TOP, BOTTOM }

    public HorizontalEdge startHorizontal;
    public HorizontalEdge endHorizontal;
    public VerticalEdge startVertical;
    public VerticalEdge endVertical;

    public final PointF topLeft = new PointF();
    public final PointF topRight = new PointF();
    public final PointF bottomRight = new PointF();
    public final PointF bottomLeft = new PointF();

    public AnnotationRect() {
    }

    public AnnotationRect(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
        topLeft.set(left, top);
        topRight.set(right, top);
        bottomRight.set(right, bottom);
        bottomLeft.set(left, bottom);
    }

    public void copyFrom(AnnotationRect other) {
        set(other);
        topLeft.set(other.topLeft);
        topRight.set(other.topRight);
        bottomRight.set(other.bottomRight);
        bottomLeft.set(other.bottomLeft);
        startHorizontal = other.startHorizontal;
        endHorizontal = other.endHorizontal;
        startVertical = other.startVertical;
        endVertical = other.endVertical;
    }

    /** Moves the edges and the corner points together. */
    @Override
    public void offset(float dx, float dy) {
        super.offset(dx, dy);
        for (PointF corner : corners()) {
            corner.offset(dx, dy);
        }
    }

    /** The corners clockwise from the top left. */
    public PointF[] corners() {
        return new PointF[]{topLeft, topRight, bottomRight, bottomLeft};
    }
}
