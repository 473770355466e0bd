/*
 * Base for shapes that paint a bitmap: a subclass sets bitmap and implements drawBitmap.
 * drawTransformed places the bitmap at the source rect's top-left corner and ignores dest, so the
 * image is not scaled to the rect.
 */
package com.instabug.library.annotation.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.instabug.library.annotation.AnnotationRect;

/**
 * A shape that shows a bitmap at its rect's top left corner.
 */
public abstract class ImageShape extends Shape {

    protected Bitmap bitmap;
    protected boolean aspectLocked;

    public ImageShape(int color) {
        // The stroke width is 0 because nothing is stroked.
        super(color, 0);
    }

    public void setAspectLocked(boolean aspectLocked) {
        this.aspectLocked = aspectLocked;
    }

    public abstract void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top);

    @Override
    public void drawTransformed(Canvas canvas, AnnotationRect source, AnnotationRect dest) {
        // Nothing is drawn until a subclass has set a bitmap.
        if (bitmap != null) {
            drawBitmap(canvas, bitmap, source.left, source.top);
        }
    }
}
