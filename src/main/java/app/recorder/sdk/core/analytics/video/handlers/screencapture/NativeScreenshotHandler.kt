package app.recorder.sdk.core.analytics.video.handlers.screencapture

import a.b.a.a.storage.AppContextHolder
import a.b.a.a.storage.Reflector
import android.app.Activity
import android.view.View
import android.view.WindowManager
import app.layout.size.getLocation

/**
 * Finds the window roots a frame is drawn from: every shown root view of the process's windows that
 * belongs to the captured activity (its own window, its dialogs and popups), bottom window first.
 */
class NativeScreenshotHandler {

    /** A window's root view, where it sits on the screen and the window's layout parameters. */
    class ViewRoot(val view: View, val x: Int, val y: Int, val params: WindowManager.LayoutParams?)

    fun viewRoots(target: Activity?): List<ViewRoot> {
        target ?: return emptyList()
        val roots = try {
            val global = Reflector.invokeStaticMethod(WINDOW_MANAGER_GLOBAL, "getInstance", Any::class.java)
            val views = ArrayList(Reflector.readField("mViews", global) as List<*>)
            val params = ArrayList(Reflector.readField("mParams", global) as List<*>)
            views.indices.mapNotNull { i ->
                val view = views[i] as? View
                if (view != null && view.isShown && AppContextHolder.findActivity(view.context) === target) {
                    toViewRoot(view, params.getOrNull(i) as? WindowManager.LayoutParams)
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            emptyList()
        }
        if (roots.isNotEmpty()) return roots
        val decorView = target.window?.peekDecorView() ?: return emptyList()
        return listOf(toViewRoot(decorView, target.window.attributes))
    }

    private fun toViewRoot(view: View, params: WindowManager.LayoutParams?): ViewRoot {
        val location = view.getLocation()
        return ViewRoot(view, location.x.toInt(), location.y.toInt(), params)
    }

    companion object {
        private const val WINDOW_MANAGER_GLOBAL = "android.view.WindowManagerGlobal"
    }
}
