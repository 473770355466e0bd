/*
 * Draws a straight line between two mutable points, with a two-stroke head at the end point when
 * the style is "arrow". The points are the real geometry. updateRect derives the AnnotationRect
 * from them and tags which edge each point lies on. translate and resizeTo change only the rect;
 * drawTransformed then reads the edge tags back to move the points onto the rect's edges before
 * stroking the path. containsPoint tests against a band around the segment, not the rect.
 */
package com.instabug.library.annotation.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.instabug.library.annotation.AnnotationHandle;
import com.instabug.library.annotation.AnnotationRect;
import com.instabug.library.annotation.utility.GeometryUtils;

public class ArrowShape extends Shape {

    private float handleRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PointF startPoint;
    private PointF endPoint;
    /**
     * Only the exact string "arrow" adds a head in buildPath; null or any other value draws a bare
     * line.
     */
    private String style;

    public ArrowShape(PointF a, PointF b, int color, float strokeWidth) {
        super(color, strokeWidth);

        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        startPoint = a;
        endPoint = b;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Moves the point in place and rebuilds r, so the rect and its edge tags stay in step with the
     * points.
     */
    public void moveStart(float x, float y, AnnotationRect r) {
        startPoint.set(x, y);
        updateRect(r);
    }

    public void moveEnd(float x, float y, AnnotationRect r) {
        endPoint.set(x, y);
        updateRect(r);
    }

    @Override
    public void drawOutline(Canvas canvas, PointF A, PointF B, PointF C, PointF D) {
    }

    @Override
    public void drawHandles(Canvas canvas, AnnotationRect rect, AnnotationHandle[] handles) {
        int color = paint.getColor();
        // Needs at least two handles: index 0 follows the start point and index 1 the end point,
        // both in the stroke color.
        handles[0].setPosition(startPoint);
        handles[1].setPosition(endPoint);
        for (int i = 0; i < 2; i++) {
            handles[i].setColor(color);
            handles[i].draw(canvas);
        }
    }

    /**
     * For a 40 by 100 rect centered at (50,50) the span is max(40,100) = 100, so A is (0,50) and B
     * is (100,50). Each is then passed to GeometryUtils.scalePoint about the center with
     * handleRadius, which stays 0 until setHandleRadius is called. Both points are replaced with
     * new objects.
     */
    public void fitPoints(AnnotationRect r) {
        float span = Math.max(r.width(), r.height());
        float left = r.centerX() - span / 2;
        float right = r.centerX() + span / 2;
        PointF A = new PointF(left, r.centerY());
        PointF B = new PointF(right, r.centerY());
        startPoint = GeometryUtils.scalePoint(r.centerX(), r.centerY(), handleRadius, A);
        endPoint = GeometryUtils.scalePoint(r.centerX(), r.centerY(), handleRadius, B);
    }

    /**
     * For start (100,50) and end (20,80) this gives left 20, right 100, startHorizontal RIGHT, top
     * 50, bottom 80 and startVertical TOP. Equal coordinates take the else branch, tagging the
     * start RIGHT or BOTTOM.
     */
    private void updateRect(AnnotationRect r) {
        if (startPoint.x < endPoint.x) {
            r.left = startPoint.x;
            r.right = endPoint.x;
            r.startHorizontal = AnnotationRect.HorizontalEdge.LEFT;
            r.endHorizontal = AnnotationRect.HorizontalEdge.RIGHT;
        } else {
            r.right = startPoint.x;
            r.left = endPoint.x;
            r.startHorizontal = AnnotationRect.HorizontalEdge.RIGHT;
            r.endHorizontal = AnnotationRect.HorizontalEdge.LEFT;
        }
        if (startPoint.y < endPoint.y) {
            r.top = startPoint.y;
            r.bottom = endPoint.y;
            r.startVertical = AnnotationRect.VerticalEdge.TOP;
            r.endVertical = AnnotationRect.VerticalEdge.BOTTOM;
        } else {
            r.bottom = startPoint.y;
            r.top = endPoint.y;
            r.startVertical = AnnotationRect.VerticalEdge.BOTTOM;
            r.endVertical = AnnotationRect.VerticalEdge.TOP;
        }
    }

    @Override
    public void translate(AnnotationRect target, AnnotationRect initial, int tx, int ty) {
        // Only the rect moves; the points follow once drawTransformed maps them back onto the
        // shifted edges.
        target.left = initial.left + tx;
        target.top = initial.top + ty;
        target.right = initial.right + tx;
        target.bottom = initial.bottom + ty;
    }

    @Override
    public Path buildPath(AnnotationRect r) {
        Path path = new Path();

        float angle = GeometryUtils.angleBetween(endPoint.x, endPoint.y, startPoint.x, startPoint.y);
        // The offsets 225 and 135 sit 45 degrees either side of 180, giving two head points
        // symmetric about the shaft, each built with length 60 from the end point.
        PointF arrowHead1 = GeometryUtils.polarPoint(60.0f, angle + 225.0f, endPoint);
        PointF arrowHead2 = GeometryUtils.polarPoint(60.0f, angle + 135.0f, endPoint);

        path.moveTo(startPoint.x, startPoint.y);
        // Ending one unit past endPoint on both axes keeps the segment's length nonzero even when
        // start and end coincide.
        path.lineTo(endPoint.x + 1, endPoint.y + 1);

        if ("arrow".equals(style)) {
            path.moveTo(arrowHead1.x, arrowHead1.y);
            path.lineTo(endPoint.x, endPoint.y);
            path.lineTo(arrowHead2.x, arrowHead2.y);
        }

        return path;
    }

    @Override
    public boolean containsPoint(PointF point, AnnotationRect bounds) {
        // This writes into the caller's bounds before the hit test.
        updateRect(bounds);

        float angle = GeometryUtils.angleBetween(endPoint.x, endPoint.y, startPoint.x, startPoint.y);
        // Offsets of 90 and 270 from the shaft angle at both ends form a band reaching 60 to each
        // side of the segment.
        PointF a1 = GeometryUtils.polarPoint(60.0f, angle + 90.0f, startPoint);
        PointF a2 = GeometryUtils.polarPoint(60.0f, angle + 270.0f, startPoint);
        PointF a3 = GeometryUtils.polarPoint(60.0f, angle + 270.0f, endPoint);
        PointF a4 = GeometryUtils.polarPoint(60.0f, angle + 90.0f, endPoint);

        Region region = new Region();
        RectF boundsF = new RectF();
        Path path = new Path();

        path.moveTo(a1.x, a1.y);
        path.lineTo(a2.x, a2.y);
        path.lineTo(a3.x, a3.y);
        path.lineTo(a4.x, a4.y);
        path.close();

        path.computeBounds(boundsF, true);
        // The clip is the band's own bounds truncated to ints; the tap point is truncated the same
        // way.
        region.setPath(path, new Region((int) boundsF.left, (int) boundsF.top, (int) boundsF.right, (int) boundsF.bottom));

        return region.contains((int) point.x, (int) point.y);
    }

    @Override
    public void resizeTo(AnnotationRect source, AnnotationRect dest, boolean aspectLocked) {
        // A resize never changes an arrow's size.
        dest.copyFrom(source);
    }

    @Override
    public void drawTransformed(Canvas canvas, AnnotationRect source, AnnotationRect dest) {
        // This reverses updateRect: each point takes the coordinate of the edge it was tagged
        // with. An untagged edge leaves that coordinate as it was.
        if (source.startHorizontal == AnnotationRect.HorizontalEdge.RIGHT) {
            startPoint.x = source.right;
        } else if (source.startHorizontal == AnnotationRect.HorizontalEdge.LEFT) {
            startPoint.x = source.left;
        }

        if (source.startVertical == AnnotationRect.VerticalEdge.TOP) {
            startPoint.y = source.top;
        } else if (source.startVertical == AnnotationRect.VerticalEdge.BOTTOM) {
            startPoint.y = source.bottom;
        }

        if (source.endHorizontal == AnnotationRect.HorizontalEdge.RIGHT) {
            endPoint.x = source.right;
        } else if (source.endHorizontal == AnnotationRect.HorizontalEdge.LEFT) {
            endPoint.x = source.left;
        }

        if (source.endVertical == AnnotationRect.VerticalEdge.TOP) {
            endPoint.y = source.top;
        } else if (source.endVertical == AnnotationRect.VerticalEdge.BOTTOM) {
            endPoint.y = source.bottom;
        }

        Path path = buildPath(source);
        canvas.drawPath(path, paint);
    }

    public void setHandleRadius(int handleRadius) {
        this.handleRadius = handleRadius;
    }
}
