package com.alrenex.threethings

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start (not a test): Robolectric is the app's host here. Like a phone's launcher it lets
 * Robolectric create the manifest's Application, starts the manifest's launcher activity, then prints
 * the visible text of the screen and writes target/start.png. `-Dstart.click=<id name>` clicks that
 * view first, and the screen that follows is shown instead. Run by `mvn -Pstart test` (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val clazz = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        var activity: Activity = launch(clazz, launch)
        ShadowLooper.idleMainLooper()
        activity = followStartedActivity(activity)
        System.getProperty("start.click")?.takeIf { it.isNotEmpty() }?.let { name ->
            val id = activity.resources.getIdentifier(name, "id", activity.packageName)
            activity.findViewById<View>(id).performClick()
            ShadowLooper.idleMainLooper()
            activity = followStartedActivity(activity)
        }
        show(activity)
    }

    /** The activity that [from] started, if any, started as the system would. */
    private fun followStartedActivity(from: Activity): Activity {
        var current = from
        while (true) {
            val next: Intent = shadowOf(current).nextStartedActivity ?: return current
            val clazz = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            val started = launch(clazz, next)
            ShadowLooper.idleMainLooper()
            // one that answers and finishes (a picker) hands its result back to the one that asked, as the system does
            val result = shadowOf(started).resultIntent
            if (started.isFinishing && result != null) shadowOf(current).receiveResult(next, shadowOf(started).resultCode, result)
            else current = started
            ShadowLooper.idleMainLooper()
        }
    }

    /** Starts an activity as the system does: one that finishes in onCreate gets no further lifecycle calls. */
    private fun launch(clazz: Class<out Activity>, intent: Intent): Activity {
        val controller = Robolectric.buildActivity(clazz, intent).create()
        if (!controller.get().isFinishing) controller.start().postCreate(null).resume().visible()
        return controller.get()
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.name}")
        printText(root)
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("start.png", "target/start.png"))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen written to ${png.absolutePath}")
    }

    private fun printText(view: View) {
        if (!view.isShown) return
        if (view is TextView) {
            val text = view.text?.toString().orEmpty().ifEmpty { view.hint?.let { "[$it]" }.orEmpty() }
            if (text.isNotBlank()) println(text)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printText(view.getChildAt(i))
    }
}
