package app.session.core.sdk.analytics.error

import android.util.Log
import app.di.AppComponents
import app.layout.size.ViewLocation
import org.json.JSONObject

/**
 * Tracks uncaught exceptions: the crash becomes an event, the events and the record being captured
 * are kept on disk, then the exception goes on to the handler that was installed before (or is
 * printed, as without a handler).
 */
class CrashTrackingHandler : Thread.UncaughtExceptionHandler {

    private var previousHandler: Thread.UncaughtExceptionHandler? = null
    private var started = false

    @Synchronized
    fun start() {
        if (started) return
        started = true
        previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            val sessionHandler = AppComponents.sessionHandler()
            val screenName = sessionHandler.captureTarget?.let { ViewLocation.getActivityName(it) } ?: ""
            val tracker = AppComponents.trackingHandler()
            tracker.trackCrash(Log.getStackTraceString(throwable), screenName, JSONObject().put("thread", thread.name))
            tracker.flush(true, true, sessionHandler.getSessionName())
            val recorder = AppComponents.recorder()
            if (recorder.hasActiveSequences()) recorder.stopVideoCaptureAndCreateVideo(true, sessionHandler.getSessionName(), true)
        } catch (ignored: Exception) {
        }
        previousHandler?.uncaughtException(thread, throwable) ?: throwable.printStackTrace()
    }
}
