/*
 * Gathers per-frame rendering timings from Android windows into running totals. attachActivity
 * creates new weak-keyed maps and registers one shared listener on the activity window, and
 * attachWindows adds that listener to other windows. Each callback adds the frame to the counters
 * and refreshes the window's start time. collectStats turns the totals into averages and clears
 * them, and detachActivity unregisters the activity's listener and drops both maps. Nothing
 * happens below API 24, and the activity methods also require a native flavor.
 */
package app.frames.metrics

import app.session.core.RecordingConfig.ScreenshotConstants
import a.b.a.a.storage.FlavorChecker
import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.FrameMetrics
import android.view.Window
import java.util.WeakHashMap

object FrameMetricsCollector {

    private var totalFrames = 0
    private var jankyFrames = 0
    private var renderDurationSum = 0F
    private var layoutDurationSum = 0F
    private var drawDurationSum = 0F
    private var gpuDurationSum = 0F
    private var animationDurationSum = 0F

    private var frameStartTimes: MutableMap<Window, Long>? = null
    private var listeners: MutableMap<Window, Window.OnFrameMetricsAvailableListener>? = null

    private object FrameListener : Window.OnFrameMetricsAvailableListener {
        override fun onFrameMetricsAvailable(window: Window, frameMetrics: FrameMetrics, dropCount: Int) {
            // The metrics are copied through FrameMetrics' copy constructor before being recorded,
            // and then the window's start time moves to now.
            FrameMetricsCollector.recordFrame(FrameMetrics(frameMetrics))
            FrameMetricsCollector.recordStartTime(window)
        }
    }

    fun attachActivity(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                || !FlavorChecker.hasNativeFlavorIn(ScreenshotConstants.nativeCaptureFlavors())) {
            return
        }
        // Each call replaces both maps and forgets earlier windows; weak keys let windows be
        // collected without being detached.
        listeners = WeakHashMap()
        frameStartTimes = WeakHashMap()

        val listener = frameListener

        recordStartTime(activity.window)

        try {
            activity.window.addOnFrameMetricsAvailableListener(
                    listener,
                    Handler()
            )
            listeners?.put(activity.window, listener)
        } catch (ignored: Exception) {
        }
    }


    /**
     * Attaches listeners to windows and stores the listeners into {@code listeners} map.
     * Windows that already have a listener are skipped.
     */
    internal fun attachWindows(windows: List<Any>) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || listeners == null) {
            return
        }

        val currentWindows: List<Window> = windows.map { if (it is Window) it else null }
                .filterNotNull()

        // A window is skipped only if the map records a listener for it. Without the map of an
        // attached activity no listener could be recorded, so none is added.
        val windowsWithoutListeners = currentWindows.filterNot { listeners?.get(it) != null }

        windowsWithoutListeners.forEach {
            addListener(it)
        }
    }

    fun detachActivity(activity: Activity) {
        if (
                Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                || !FlavorChecker.hasNativeFlavorIn(ScreenshotConstants.nativeCaptureFlavors())) {
            return
        }
        listeners?.apply {
            get(activity.window)?.let {
                try {
                    activity.window.removeOnFrameMetricsAvailableListener(it)
                } catch (ignored: Exception) {

                }
            }
        }
        // Dropping the maps also discards the start times and listener records of windows added
        // through attachWindows.
        listeners = null
        frameStartTimes = null
    }

    fun detachWindow(window: Window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }
        listeners?.apply {
            // The entry is removed before unregistering, so a later call for the same window finds
            // nothing to remove.
            remove(window)?.let {
                try {
                    window.removeOnFrameMetricsAvailableListener(it)
                } catch (e: Exception) {

                }
            }
        }
    }

    private val frameListener: Window.OnFrameMetricsAvailableListener
        get() = FrameListener

    private fun addListener(window: Window) {
        val listener: Window.OnFrameMetricsAvailableListener = frameListener

        recordStartTime(window)

        try {
            window.addOnFrameMetricsAvailableListener(
                    listener,
                    Handler(Looper.getMainLooper())
            )
            listeners?.put(window, listener)
        } catch (ignored: Exception) {

        }
    }

    @JvmStatic
    fun collectStats(): FrameStats {
        val stats = FrameMetricsCollector.snapshot()
        FrameMetricsCollector.reset()
        return stats
    }

    private fun recordStartTime(window: Window) {
        frameStartTimes?.put(window, System.currentTimeMillis())
    }

    /**
     * Returns when the window was attached or last delivered frame metrics, or null if the window
     * is unknown or no maps exist.
     */
    fun getStartTime(window: Window?): Long? {
        return if (window == null) null else frameStartTimes?.get(window)
    }


    fun reset() {
        totalFrames = 0
        jankyFrames = 0
        renderDurationSum = 0F
        layoutDurationSum = 0F
        drawDurationSum = 0F
        gpuDurationSum = 0F
        animationDurationSum = 0F
    }

    /**
     * Averages divide by the frame count. With 0 frames every ratio is 0/0 and comes out NaN. With
     * 10 frames of which 3 are janky, jankPercent is 30.
     */
    fun snapshot(): FrameStats {
        return FrameStats(
                totalFrames,
                jankyFrames,
                jankyFrames / totalFrames.toFloat() * 100,
                renderDurationSum / totalFrames,
                layoutDurationSum / totalFrames,
                drawDurationSum / totalFrames,
                gpuDurationSum / totalFrames,
                animationDurationSum / totalFrames
        )
    }

    private fun recordFrame(frameMetrics: FrameMetrics) {
        totalFrames++

        val totalDurationMillis = getMetricMillis(frameMetrics, FrameMetrics.TOTAL_DURATION)
        // frames taking longer than 17 ms are counted as janky
        if (totalDurationMillis > 17) {
            jankyFrames++
        }
        renderDurationSum += totalDurationMillis
        layoutDurationSum += getMetricMillis(frameMetrics, FrameMetrics.LAYOUT_MEASURE_DURATION)
        drawDurationSum += getMetricMillis(frameMetrics, FrameMetrics.DRAW_DURATION)
        gpuDurationSum += getMetricMillis(frameMetrics, FrameMetrics.COMMAND_ISSUE_DURATION)
        animationDurationSum += getMetricMillis(frameMetrics, FrameMetrics.ANIMATION_DURATION)
    }

    private fun getMetricMillis(frameMetrics: FrameMetrics, metric: Int): Float {
        val nano = frameMetrics.getMetric(metric)
        // Converts nanoseconds to milliseconds, so 20,000,000 ns becomes 20.0 ms, which
        // recordFrame counts as janky.
        return (nano * 1e-6).toFloat()
    }
}
