package a.b.a.a.storage

import android.view.View
import android.view.Window

object WindowUtils {

    /**
     * The window whose decor view is the given root, else the window of the view's activity.
     */
    fun findWindow(view: View): Window? =
        Reflector.readFieldFromView(view, listOf(DECOR_VIEW), listOf("mWindow"), Window::class.java)
            ?: AppContextHolder.findActivity(view.context)?.window

    private const val DECOR_VIEW = "com.android.internal.policy.DecorView"
}
