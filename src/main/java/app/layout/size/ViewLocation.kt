package app.layout.size

import android.app.Activity
import android.graphics.PointF
import android.view.View

object ViewLocation {

    /** The name an activity is tracked by: its class's simple name. */
    @JvmStatic
    fun getActivityName(activity: Activity): String = activity.javaClass.simpleName
}

/** The view's top-left corner on the screen. */
fun View.getLocation(): PointF {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return PointF(location[0].toFloat(), location[1].toFloat())
}
