package com.instabug.library.annotation.utility;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Plane geometry for the annotation shapes; angles are in degrees, y grows downwards.
 */
public final class GeometryUtils {

    private GeometryUtils() {
    }

    /**
     * The point moved towards (cx, cy) by distance along the line joining them (outwards for a
     * negative distance); the center itself stays put.
     */
    public static PointF scalePoint(float cx, float cy, float distance, PointF point) {
        float dx = point.x - cx;
        float dy = point.y - cy;
        float length = (float) Math.hypot(dx, dy);
        if (length == 0) {
            return new PointF(point.x, point.y);
        }
        float factor = (length - distance) / length;
        return new PointF(cx + dx * factor, cy + dy * factor);
    }

    /** The direction of the vector from (x2, y2) to (x1, y1). */
    public static float angleBetween(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    /** The point at the given distance from origin in the direction angle. */
    public static PointF polarPoint(float distance, float angle, PointF origin) {
        double radians = Math.toRadians(angle);
        return new PointF((float) (origin.x + distance * Math.cos(radians)),
                (float) (origin.y + distance * Math.sin(radians)));
    }

    public static PointF midPoint(PointF a, PointF b) {
        return new PointF((a.x + b.x) / 2, (a.y + b.y) / 2);
    }

    public static void drawLine(Canvas canvas, PointF a, PointF b, Paint paint) {
        canvas.drawLine(a.x, a.y, b.x, b.y, paint);
    }
}
