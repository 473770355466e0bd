/*
 * Replays a finger-drawn path scaled into an annotation rect. The path's bounds are measured once,
 * at construction. Each drawTransformed maps those bounds onto the current rect with a
 * stretch-to-fill matrix and draws a transformed copy. It keeps that matrix in a field so
 * containsPoint can map the recorded touch points the same way.
 */
package com.instabug.library.annotation.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.instabug.library.annotation.AnnotationRect;
import com.instabug.library.annotation.utility.GeometryUtils;

import java.util.List;

public class FreehandShape extends PathShape {

    private Path path;
    private final RectF bounds;
    private final Paint strokePaint;
    private Matrix matrix;
    private List<PointF> points;

    public FreehandShape(Path path, float touchWidth, Paint strokePaint, List<PointF> points) {
        super(strokePaint.getColor(), touchWidth, 0);

        this.path = path;
        // The paint is copied, so later changes to the caller's paint do not alter this stroke.
        this.strokePaint = new Paint(strokePaint);
        this.points = points;

        bounds = new RectF();
        // These bounds come from the untransformed path, and every later transform starts from
        // them.
        path.computeBounds(bounds, true);
        matrix = new Matrix();
    }

    @Override
    public void drawTransformed(Canvas canvas, AnnotationRect source, AnnotationRect dest) {

        matrix.reset();
        // Only a copy is transformed, so the stored path keeps its original coordinates between
        // draws.
        Path newPath = new Path(path);

        RectF srcRect = new RectF(source);
        // FILL scales x and y on their own, so the stroke can stretch to any rect shape.
        matrix.setRectToRect(bounds, srcRect, Matrix.ScaleToFit.FILL);
        newPath.transform(matrix);
        canvas.drawPath(newPath, strokePaint);
    }

    @Override
    public boolean containsPoint(PointF point, AnnotationRect bounds) {
        // It is a hit if any recorded point, mapped by the matrix from the last draw, lies within
        // 50 of the tap on each axis. Before the first draw the matrix is the identity, and an
        // empty list never hits.
        RectF touchArea = new RectF(point.x - 50.0f, point.y - 50.0f, point.x + 50.0f, point.y + 50.0f);
        float[] mappedPoint = {0, 0};
        for (PointF histPoint : points) {
            mappedPoint[0] = histPoint.x;
            mappedPoint[1] = histPoint.y;
            matrix.mapPoints(mappedPoint);
            if (touchArea.contains(mappedPoint[0], mappedPoint[1])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void resizeTo(AnnotationRect source, AnnotationRect dest, boolean aspectLocked) {
        // Changes under one unit on both axes count as no resize.
        if (Math.abs(dest.width() - source.width()) < 1 &&
                Math.abs(dest.height() - source.height()) < 1) {
            dest.copyFrom(source);
            return;
        }
        float xScale = source.width() / dest.width();
        float yScale = source.height() / dest.height();
        // Both axes scale about dest's center by the larger ratio. A source of 200 by 100 and a
        // dest of 100 by 100 give ratios 2 and 1, so dest becomes 200 by 200.
        float dScale = Math.max(xScale, yScale);
        Matrix matrix = new Matrix();
        matrix.postScale(dScale, dScale, dest.centerX(), dest.centerY());
        matrix.mapRect(dest);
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
