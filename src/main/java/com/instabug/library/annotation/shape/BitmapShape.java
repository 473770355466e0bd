/*
 * Shows a bitmap annotation. The bitmap is scaled through BitmapUtils.scaleBitmap when it is set,
 * and the shape is locked to its aspect ratio. It has no path and never changes size, because
 * resizeTo copies the source rect. Its handles and outline are drawn from the rect's four corners.
 */
package com.instabug.library.annotation.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;

import com.instabug.library.Instabug;
import com.instabug.library.annotation.AnnotationHandle;
import com.instabug.library.annotation.AnnotationRect;
import com.instabug.library.annotation.utility.BitmapUtils;
import com.instabug.library.annotation.utility.GeometryUtils;

public class BitmapShape extends ImageShape {

    private final Context context;

    public BitmapShape(Bitmap bitmap, Context context) {
        super(Color.RED);
        this.context = context;
        // With a null bitmap, the inherited field is left unchanged and the aspect lock is not
        // set.
        if (bitmap != null) {
            this.bitmap = BitmapUtils.scaleBitmap(bitmap, 18, context);

            setAspectLocked(true);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        // A null argument is ignored, so the current bitmap is kept.
        if (bitmap != null) {
            this.bitmap = BitmapUtils.scaleBitmap(bitmap, 18, context);
        }
    }

    @Override
    public void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top) {
        // A null Paint draws the bitmap with default settings.
        canvas.drawBitmap(bitmap, left, top, null);
    }

    @Override
    public void resizeTo(AnnotationRect source, AnnotationRect dest, boolean aspectLocked) {
        dest.copyFrom(source);
    }

    @Override
    public Path buildPath(AnnotationRect rect) {
        // There is no path; drawing goes through drawBitmap instead.
        return null;
    }

    @Override
    public void drawHandles(Canvas canvas, AnnotationRect rect, AnnotationHandle[] handles) {
        PointF[] corners = rect.corners();

        // Handle i goes to corner i, so handles must not be longer than the array corners()
        // returns.
        for (int i = 0; i < handles.length; i++) {
            handles[i].setPosition(corners[i]);
            handles[i].setColor(Instabug.getPrimaryColor());
            handles[i].draw(canvas);
        }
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
