/*
 * Gives the window's dim amount scaled to a 0–255 alpha, or null when FLAG_DIM_BEHIND is not set.
 */
package a.b.a.a.i.graphics

import android.view.WindowManager

internal val WindowManager.LayoutParams.dimAlphaOrNull: Float?
    get() {
        return if (flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
            dimAmount * 255
        } else {
            null
        }
    }
