/*
 * Reports screen metrics from the system Resources. Width and height may instead come from the
 * real display size that cacheRealSize records from an Activity. getWidth, getHeight and
 * getDiagonal use the system display metrics until cacheRealSize has run on API 17 or later, and
 * use the cached size after that.
 */
package a.b.a.a.storage

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.util.TypedValue

internal object DensityHolder {

    // Real display size, -1 until cacheRealSize has run
    private var cachedWidth = -1f

    private var cachedHeight = -1f

    fun cacheRealSize(activity: Activity) {
        // Both fields must still be -1, so only the first measured size is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && cachedHeight == -1f && cachedWidth == -1f) {
            val size = Point()
            activity.windowManager.defaultDisplay.getRealSize(size)
            cachedWidth = size.x.toFloat()
            cachedHeight = size.y.toFloat()
        }
    }

    fun getDensity(): Float {
        return Resources.getSystem().displayMetrics.density
    }

    fun getXdpi(): Float {
        return Resources.getSystem().displayMetrics.xdpi
    }

    fun getYdpi(): Float {
        return Resources.getSystem().displayMetrics.ydpi
    }

    fun getDiagonal(): Float {
        val width = getWidth()
        val height = getHeight()
        // For example, a 1080 by 1920 size gives about 2202.9 pixels.
        return Math.hypot(width.toDouble(), height.toDouble()).toFloat()
    }

    fun getOrientation(): Int? {
        Resources.getSystem().configuration.orientation.let {
            // An undefined or any other orientation gives null.
            return when (it) {
                Configuration.ORIENTATION_LANDSCAPE -> 1 // Landscape
                Configuration.ORIENTATION_PORTRAIT -> 0 // Portrait
                else -> null
            }
        }
    }

    fun dpToPx(dpValue: Float): Float {
        // This uses the system density, so 10 dp at density 2.75 gives 27.5 px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            Resources.getSystem().displayMetrics
        )
    }

    fun getHeight(): Float {
        return if (cachedHeight != -1f) cachedHeight else Resources.getSystem().displayMetrics.heightPixels.toFloat()
    }

    fun getWidth(): Float {
        return if (cachedWidth != -1f) cachedWidth else Resources.getSystem().displayMetrics.widthPixels.toFloat()
    }

    @JvmStatic
    fun getScreenHeight(): Int {
        // Unlike getHeight, this ignores the cache and takes widthPixels in landscape.
        return if (Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            Resources.getSystem().displayMetrics.widthPixels
        else
            Resources.getSystem().displayMetrics.heightPixels
    }
}
