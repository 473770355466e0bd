/*
 * Builds each SDK component on first request and hands the same instance back on every later call.
 * Kotlin's lazy is synchronized by default, so threads that ask at once still get one instance.
 * Components reach one another through these accessors, as ScreenLifecycleHandler does with
 * sessionHandler, so which accessor is called first decides construction order.
 */
package app.di

import a.b.a.a.storage.DensityHolder
import android.graphics.Rect
import app.analytics.events.EventTracker
import app.api.RestHandler
import app.capture.core.ScreenLifecycleHandler
import app.capture.core.ViewRootRenderers
import app.recorder.sdk.core.analytics.video.handlers.screencapture.NativeScreenshotHandler
import app.recorder.sdk.core.analytics.video.task.RendererBase
import app.recording.upload.SessionController
import app.recording.upload.UploadApiHandler
import app.session.CacheHandler
import app.session.SessionHandler
import app.session.core.sdk.analytics.connection.ConnectionTrackingHandler
import app.session.core.sdk.analytics.error.AnrTrackingHandler
import app.session.core.sdk.analytics.error.CrashTrackingHandler

/**
 * The SDK's parts, each made once on first use and shared.
 */
object AppComponents {

    /**
     * Each lazy runs the constructor on whichever thread asks first, and an exception there is
     * rethrown on the next request, since lazy caches only a successful result.
     */
    private val sessionHandlerInstance by lazy { SessionHandler() }
    private val cacheHandlerInstance by lazy { CacheHandler() }
    private val trackerInstance by lazy { EventTracker() }
    private val sessionControllerInstance by lazy { SessionController() }
    private val restHandlerInstance by lazy { RestHandler() }
    private val uploadApiHandlerInstance by lazy { UploadApiHandler() }
    private val recorderInstance by lazy { ViewRootRenderers() }
    private val taskQueueHandlerInstance by lazy { RendererBase() }
    private val screenshotHandlerInstance by lazy { NativeScreenshotHandler() }
    /**
     * Keeping one instance matters: it remembers which applications it has registered its
     * callbacks on, and a second instance would register and receive each callback again.
     */
    private val screenLifecycleHandlerInstance by lazy { ScreenLifecycleHandler() }
    private val crashTrackingHandlerInstance by lazy { CrashTrackingHandler() }
    private val anrTrackingHandlerInstance by lazy { AnrTrackingHandler() }
    private val connectionTrackingHandlerInstance by lazy { ConnectionTrackingHandler() }

    @JvmStatic
    fun sessionHandler() = sessionHandlerInstance

    fun provideCacheHandler() = cacheHandlerInstance

    /** The analytics event tracker. */
    @JvmStatic
    fun trackingHandler() = trackerInstance

    /** The recording API handshake: check, init, props, update. */
    @JvmStatic
    fun sessionController() = sessionControllerInstance

    /**
     * Despite its name this returns the shared RestHandler each time, so all callers feed one
     * single-thread request queue.
     */
    fun createRestHandler() = restHandlerInstance

    @JvmStatic
    fun uploadApiHandler() = uploadApiHandlerInstance

    /** The frame recorder. */
    @JvmStatic
    fun recorder() = recorderInstance

    fun taskQueueHandler() = taskQueueHandlerInstance

    fun nativeScreenshotHandler() = screenshotHandlerInstance

    fun screenLifecycleHandler() = screenLifecycleHandlerInstance

    fun crashTrackingHandler() = crashTrackingHandlerInstance

    fun anrTrackingHandler() = anrTrackingHandlerInstance

    fun connectionTrackingHandler() = connectionTrackingHandlerInstance

    /** The device's screen in pixels. */
    fun screenInfo() = Rect(0, 0, DensityHolder.getWidth().toInt(), DensityHolder.getHeight().toInt())
}
