package app.session.core.sdk.analytics.error

import android.os.Handler
import android.os.Looper
import app.di.AppComponents
import app.layout.size.ViewLocation
import org.json.JSONObject

/**
 * Watches the main thread from a background thread: a main thread that leaves a posted task waiting
 * for 5 seconds is not responding, and each such stall is tracked once as a crash event with the
 * main thread's stack.
 */
class AnrTrackingHandler {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var watchdog: Thread? = null

    @Volatile
    private var answered = 0L

    @Synchronized
    fun start() {
        if (watchdog != null) return
        watchdog = Thread({ watch() }, "anr-watchdog").apply {
            isDaemon = true
            start()
        }
    }

    private fun watch() {
        var posted = 0L
        var reported = false
        while (true) {
            val tick = ++posted
            mainHandler.post { answered = tick }
            try {
                Thread.sleep(TIMEOUT_MILLIS)
            } catch (e: InterruptedException) {
                return
            }
            if (answered == tick) {
                reported = false
            } else if (!reported) {
                reported = true
                report()
            }
        }
    }

    private fun report() {
        try {
            val stack = Looper.getMainLooper().thread.stackTrace.joinToString("\n") { "\tat $it" }
            val screenName = AppComponents.sessionHandler().captureTarget?.let { ViewLocation.getActivityName(it) } ?: ""
            AppComponents.trackingHandler().trackCrash(
                "ANR: the main thread did not respond for ${TIMEOUT_MILLIS / 1000} s\n$stack",
                screenName,
                JSONObject().put("anr", true)
            )
        } catch (ignored: Exception) {
        }
    }

    companion object {
        private const val TIMEOUT_MILLIS = 5000L
    }
}
