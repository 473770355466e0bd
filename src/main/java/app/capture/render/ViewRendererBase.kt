/*
 * Draws a frame: the window roots' view trees into one bitmap of the frame size, a dimmed window's
 * dim behind it, and every masked view (and each hidden element of a WebView) blanked out. Views are
 * drawn on the main thread; a capture thread waits for it. In the "no_rendering" mode the frame
 * stays blank.
 */
package app.capture.render

import a.b.a.a.i.graphics.dimAlphaOrNull
import a.b.a.a.storage.ElementRects
import a.b.a.a.storage.SettingsStore
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.layout.size.Size
import app.recorder.sdk.core.analytics.video.handlers.screencapture.NativeScreenshotHandler.ViewRoot
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ViewRendererBase {

    private val maskPaint = Paint().apply { color = MASK_COLOR }

    /**
     * viewRootsSize is the area the roots cover on the screen; its content is scaled into
     * frameSize. A masked view is one in blacklistedViews or of a blacklisted class, unless it is
     * in whitelistedViews.
     */
    fun render(
        roots: List<ViewRoot>,
        viewRootsSize: Size?,
        frameSize: Size,
        @Suppress("UNUSED_PARAMETER") areWindowsActive: BooleanArray,
        blacklistedViews: Set<View>,
        whitelistedViews: Set<View>,
        blacklistedClasses: Set<Class<*>>
    ): Bitmap {
        busy.set(true)
        try {
            val webRects = roots.flatMap { root -> findWebViews(root.view).flatMap { ElementRects.getElementRects(it) } }
            val draw = FutureTask {
                val bitmap = Bitmap.createBitmap(frameSize.getWidth(), frameSize.getHeight(), Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawColor(Color.WHITE)
                if (SettingsStore.internalRenderingMode != "no_rendering" && viewRootsSize != null) {
                    canvas.scale(
                        frameSize.getWidth().toFloat() / viewRootsSize.getWidth(),
                        frameSize.getHeight().toFloat() / viewRootsSize.getHeight()
                    )
                    roots.forEach { root ->
                        drawRoot(canvas, root)
                        maskViews(canvas, root.view, blacklistedViews, whitelistedViews, blacklistedClasses)
                    }
                    webRects.forEach { canvas.drawRect(it, maskPaint) }
                }
                bitmap
            }
            if (Looper.myLooper() == Looper.getMainLooper()) draw.run() else Handler(Looper.getMainLooper()).post(draw)
            return draw.get(RENDER_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        } finally {
            busy.set(false)
        }
    }

    /** Every root is drawn, active or not; a window that dims what is behind it draws its dim first. */
    private fun drawRoot(canvas: Canvas, root: ViewRoot) {
        root.params?.dimAlphaOrNull?.let { canvas.drawColor(Color.argb(it.toInt(), 0, 0, 0)) }
        canvas.save()
        canvas.translate(root.x.toFloat(), root.y.toFloat())
        root.view.draw(canvas)
        canvas.restore()
    }

    private fun maskViews(
        canvas: Canvas,
        view: View,
        blacklistedViews: Set<View>,
        whitelistedViews: Set<View>,
        blacklistedClasses: Set<Class<*>>
    ) {
        if (!view.isShown) return
        val masked = view !in whitelistedViews &&
            (view in blacklistedViews || blacklistedClasses.any { it.isInstance(view) })
        if (masked) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            canvas.drawRect(Rect(location[0], location[1], location[0] + view.width, location[1] + view.height), maskPaint)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                maskViews(canvas, view.getChildAt(i), blacklistedViews, whitelistedViews, blacklistedClasses)
            }
        }
    }

    private fun findWebViews(view: View): List<WebView> = when (view) {
        is WebView -> if (view.isShown) listOf(view) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { findWebViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        private const val MASK_COLOR = Color.BLACK
        private const val RENDER_TIMEOUT_SECONDS = 2L

        private val busy = AtomicBoolean(false)
        private val instance = ViewRendererBase()

        fun isBusy() = busy.get()

        fun renderer() = instance
    }
}
