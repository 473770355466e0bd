/*
 * Strokes an ellipse fitted to an annotation rect. At rotation 0 or 180 the rect is axis-aligned,
 * so Path.addOval is used directly. Otherwise the curve is built from four cubic Béziers through
 * the midpoints of the rect's corner points, so it follows the rotated rect.
 */
package com.instabug.library.annotation.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import com.instabug.library.annotation.AnnotationRect;
import com.instabug.library.annotation.utility.GeometryUtils;

public class EllipseShape extends PathShape {

    public EllipseShape(int color, float strokeWidth, int degree) {
        super(color, strokeWidth, degree);
    }

    private void drawPath(Canvas canvas, AnnotationRect rect) {
        // buildPath is inherited; this strokes whatever path it returns for rect with the
        // inherited paint.
        Path path = buildPath(rect);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void draw(Canvas canvas, AnnotationRect rect) {
        drawPath(canvas, rect);
    }

    @Override
    protected void updatePath(AnnotationRect rect) {
        // Resetting first stops a rebuilt path from keeping the segments of earlier builds.
        path.reset();

        if (rotation == 0 || rotation == 180) {
            path.addOval(rect, Path.Direction.CW);
            return;
        }

        // Each quarter runs from one edge midpoint to the next, with control points at the quarter
        // marks beside the shared corner. For corners (0,0), (100,0), (100,60) and (0,60), the
        // first curve goes from (50,0) to (100,30) with controls (75,0) and (100,15).
        PointF ne = GeometryUtils.midPoint(rect.topLeft, rect.topRight);
        PointF un = GeometryUtils.midPoint(rect.topLeft, ne);
        PointF uc = GeometryUtils.midPoint(rect.topRight, ne);
        PointF ec = GeometryUtils.midPoint(rect.topRight, rect.bottomRight);
        PointF ue = GeometryUtils.midPoint(rect.topRight, ec);
        PointF le = GeometryUtils.midPoint(rect.bottomRight, ec);
        PointF sc = GeometryUtils.midPoint(rect.bottomRight, rect.bottomLeft);
        PointF ls = GeometryUtils.midPoint(rect.bottomRight, sc);
        PointF ws = GeometryUtils.midPoint(rect.bottomLeft, sc);
        PointF wc = GeometryUtils.midPoint(rect.bottomLeft, rect.topLeft);
        PointF uw = GeometryUtils.midPoint(rect.bottomLeft, wc);
        PointF nw = GeometryUtils.midPoint(rect.topLeft, wc);

        path.moveTo(ne.x, ne.y);
        path.cubicTo(uc.x, uc.y, ue.x, ue.y, ec.x, ec.y);
        path.cubicTo(le.x, le.y, ls.x, ls.y, sc.x, sc.y);
        path.cubicTo(ws.x, ws.y, uw.x, uw.y, wc.x, wc.y);
        path.cubicTo(nw.x, nw.y, un.x, un.y, ne.x, ne.y);
        path.close();
    }

    @Override
    public void drawOutline(Canvas canvas, PointF A, PointF B, PointF C, PointF D) {
        // Draws Rect Outline onto the canvas.
        GeometryUtils.drawLine(canvas, A, B, outlinePaint);
        GeometryUtils.drawLine(canvas, A, D, outlinePaint);
        GeometryUtils.drawLine(canvas, B, C, outlinePaint);
        GeometryUtils.drawLine(canvas, C, D, outlinePaint);

    }
}
