package com.instabug.library.annotation.utility;

import android.content.Context;
import android.graphics.Bitmap;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The bitmap scaled, aspect kept, so that its longer side is sizeDp density-independent
     * pixels long on this device.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int sizeDp, Context context) {
        float size = sizeDp * context.getResources().getDisplayMetrics().density;
        float scale = size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
