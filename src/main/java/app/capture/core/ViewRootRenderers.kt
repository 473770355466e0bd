/*
 * Records a screen session as a sequence of still frames and groups them into batches that are
 * later written out as video configuration. Callers start a batch with startNewRecordingAsync or
 * startNewRecording, which run under the lock, reset the batch counters and schedule a fixed-rate
 * capture task. Each tick of that task renders the current view roots to a JPEG-numbered file and
 * appends a matching VideoFrame entry to the shared frames list. When the screen changes, a batch
 * runs too long, or a stop is requested, the capture is cancelled, the session is saved and the
 * collected frames are written as a text config and a JSON config.
 */
package app.capture.core

import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.Window
import app.session.core.RecordingConfig
import app.session.SessionHandler
import app.analytics.events.EventTracker
import app.recorder.sdk.core.analytics.video.handlers.screencapture.NativeScreenshotHandler
import app.capture.render.ViewRendererBase
import app.frames.metrics.FrameMetricsCollector
import app.layout.size.Size
import app.layout.size.VideoRecorder
import app.recorder.sdk.core.analytics.video.task.RendererBase
import app.recorder.sdk.core.data.serialization.JsonCodec
import app.di.AppComponents
import app.json.schema.ConsistencyRule
import app.json.schema.JsonConvertible
import app.json.schema.JsonDeserializer
import a.b.a.a.storage.DebugLog
import a.b.a.a.storage.ExceptionLogger
import a.b.a.a.storage.FlavorChecker
import a.b.a.a.storage.SessionFiles
import a.b.a.a.storage.SettingsStore
import a.b.a.a.storage.WindowUtils
import a.b.a.a.i.graphics.getJsonObjects
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

class ViewRootRenderers {
    private val tracker: EventTracker get() = _tracker.value
    /**
     * Each service is resolved from the ServiceLocator once, on first access, not at construction.
     */
    private val _tracker = lazy {
        AppComponents.trackingHandler()
    }

    private val uploadApiHandler get() = uploadApiHandler_.value
    private val uploadApiHandler_ = lazy {
        AppComponents.uploadApiHandler()
    }

    private val ssHandler get() = ssHandler_.value
    private val ssHandler_ = lazy {
        AppComponents.nativeScreenshotHandler()
    }

    private val sessionHandler: SessionHandler
        get() = sessionHandler_.value
    private val sessionHandler_ = lazy {
        AppComponents.sessionHandler()
    }

    private val screenLifecycleHandler: ScreenLifecycleHandler
        get() = screenLifecycleHandler_.value
    private val screenLifecycleHandler_ = lazy {
        AppComponents.screenLifecycleHandler()
    }

    private val taskQueueHandler: RendererBase
        get() = taskQueueHandler_.value
    private val taskQueueHandler_ = lazy {
        AppComponents.taskQueueHandler()
    }

    /**
     * Integer division gives the capture period, e.g. a frame rate of 3 gives 333 ms between
     * ticks.
     */
    private val frameIntervalMs get() = 1000L / SettingsStore.sdkFrameRate

    companion object {
        private val logTag = ViewRootRenderers::class.simpleName!!
        /**
         * A window whose start time is within these 3000 ms counts as active; after 120000 ms
         * without a frame one frame is forced.
         */
        private val recentWindowMillis = TimeUnit.SECONDS.toMillis(3)
        private val longIdleMillis = TimeUnit.MINUTES.toMillis(2)
    }

    private var videoSize: Size? = null

    private var captureExecutor = ScheduledThreadPoolExecutor(2)
    private var recordExecutor = ScheduledThreadPoolExecutor(2)

    /**
     * An empty string means no batch has yet been tied to a screen, which setupNewBatch uses to
     * decide whether to close a previous video.
     */
    private var lastScreenName: AtomicReference<String> = AtomicReference("")
    private val isCapturing = AtomicBoolean(false)

    private val frameCounter = AtomicInteger(0)
    var batchStartTime = AtomicLong(0)
    /**
     * Index-aligned with the frame files: entry N describes file "N.jpg" written in the same tick.
     */
    private var frames = ArrayList<VideoFrame>()
    private var scheduledTasks = ArrayList<Future<*>>()
    private val activeSequences = AtomicInteger(0)

    private val lastFrameTime = AtomicLong(0)
    /**
     * Number of frames still owed even when no window is active; set to 1 after a long idle so the
     * next tick captures.
     */
    private val pendingFrameCount = AtomicInteger(0)

    /**
     * Runs on captureExecutor at a fixed rate; exceptions are caught so that the scheduled
     * executor does not suppress later runs.
     */
    private fun createCaptureTask(): Runnable {
        return Runnable {
            if (isCapturing.get()) {
                try {
                    val roots = ssHandler.viewRoots(sessionHandler.captureTarget)
                    // On native-capture flavors and API 24+, activity comes from each window's
                    // start time; otherwise every root is treated as active.
                    val isWindowActive = if (FlavorChecker.hasNativeFlavorIn(RecordingConfig.ScreenshotConstants.nativeCaptureFlavors()) &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        getWindowActivity(getRootWindows(roots))
                    } else {
                        roots.map { true }.toBooleanArray()
                    }

                    val shouldCapture = isWindowActive.any { it } || pendingFrameCount.get() > 0
                    if (!shouldCapture) {
                        // Example: with the last frame 150 s ago, this tick only sets one pending
                        // frame and returns, and the next tick captures it.
                        if (System.currentTimeMillis() - lastFrameTime.get() > longIdleMillis) {
                            DebugLog.log(Log.INFO, "VIDEO_FRAME", "Force frame capture on long idle.")
                            pendingFrameCount.set(1)
                            return@Runnable
                        } else {
                            DebugLog.log(Log.INFO, "VIDEO_FRAME", "App is idle -> do not catch new frame.")
                            return@Runnable
                        }
                    }

                    DebugLog.log(Log.INFO, "VIDEO_FRAME", "Should capture new frame.")

                    // When the renderer is busy the tick is skipped without touching lastFrameTime
                    // or pendingFrameCount, so the frame is retried next tick.
                    if (!ViewRendererBase.isBusy()) {
                        // The image file uses frameCounter before addFrameEntry increments it, so
                        // file and entry share the same number.
                        captureFrameAndStore(roots, isWindowActive)
                        addFrameEntry()
                        checkRecordingTimeout()
                        notifyCrashlyticsSessionUrl()

                        lastFrameTime.set(System.currentTimeMillis())
                        pendingFrameCount.set(pendingFrameCount.get() - 1)
                    }

                } catch (e: Exception) {
                    ExceptionLogger.log(Log.INFO, logTag, e)
                }
            }
        }
    }

    private fun checkRecordingTimeout() {
        // An option outside the configured lower and upper bounds is ignored in favour of the
        // default duration.
        val maxRecordingDuration = SettingsStore.options?.maxRecordDuration?.toLong()
            ?.takeIf {
                it in RecordingConfig.ScreenshotConstants.maxRecordDurationLowerBound()..
                        RecordingConfig.ScreenshotConstants.maxRecordDurationUpperBound()
            }
            ?: RecordingConfig.ScreenshotConstants.defaultMaxRecordDuration()

        if ((System.currentTimeMillis() - batchStartTime.get()) > maxRecordingDuration) {
            // The restart runs on recordExecutor with a forced new batch, so the capture thread
            // does not block on the lock.
            startNewRecordingAsync(true)
        }
    }

    private fun notifyCrashlyticsSessionUrl() {
        // Passes the play URL to a class loaded by reflection; any failure there is only logged.
        if (SettingsStore.isCrashlyticsEnabled && SettingsStore.initResponse?.playUrl != null) {
            try {
                Class.forName("com.crashlytics.android.Crashlytics")
                    .getMethod("setString", String::class.java, String::class.java)
                    .invoke(null, "Smartlook session URL: ",
                        SettingsStore.initResponse!!.playUrl)
            } catch (ex: Exception) {
                ExceptionLogger.log(-1, logTag, ex)
            }
        }
    }

    var frameHeight = 0

    var frameWidth = 0

    /**
     * The first entry's duration is measured from batch start, later ones from the previous entry;
     * e.g. batch start 1000, frames at 1300 and 1450 give durations 300 and 150.
     */
    private fun addFrameEntry() {
        val currentTimeMillis = System.currentTimeMillis()
        val frameEntry: VideoFrame
        if (frames.isEmpty()) {
            frameEntry = VideoFrame(frameCounter.get(), currentTimeMillis - batchStartTime.get(), currentTimeMillis)
        } else {
            frameEntry =
                frames.run { VideoFrame(frameCounter.get(), currentTimeMillis - this[lastIndex].generalTime, currentTimeMillis) }
        }
        frames.add(frameEntry)
        frameCounter.incrementAndGet()
    }

    fun startNewRecordingAsync(forceStartNewBatch: Boolean) {
        recordExecutor.execute {
            startNewRecording(forceStartNewBatch)
        }
    }

    /**
     * True while at least one capture schedule has been started since the last cancel.
     */
    fun hasActiveSequences() = activeSequences.get() != 0

    /**
     * Only stores the name; it takes effect at the next startNewRecording.
     */
    fun setScreenName(screenName: String) {
        this.screenName.set(screenName)
    }

    private val initialScreenName = ""
    private val screenName = AtomicReference(initialScreenName)

    /* synchronized */
    fun startNewRecording(forceNewBatch: Boolean) {
        synchronized(lock) {
            DebugLog.log(Log.INFO, logTag, "startNewRecording(): " +
                "currentRecordedScreen=[${lastScreenName.get()}] screenName=[${screenName.get()}]")

            // A zero start time marks the very first recording, which always opens a batch.
            if(this.batchStartTime.get() == 0L) {
                this.batchStartTime.set(System.currentTimeMillis())
            } else if (isCapturing.get() && System.currentTimeMillis() - this.batchStartTime.get() <
                RecordingConfig.ScreenshotConstants.minBatchDurationMillis()) {
                // A restart of a running capture sooner than the minimum batch duration keeps the
                // current frames and capture running, only updating the screen name.
                keepSameBatch(screenName.get())
                return
            }

            setupNewBatch(screenName.get(), forceNewBatch)
            startVideoCapture()
        }
    }

    fun updateSessionFrameCount(sessionKey: String, forceSend: Boolean, ssIndex: Int) {
        taskQueueHandler.updateFrameCount(sessionKey, forceSend, ssIndex)
    }

    fun deleteSessionFrames(sessionKey: String) {
        SessionFiles.deleteFile(
            SessionFiles.getVideoImagesFile(
                true, false, sessionKey))
    }

    /**
     * Without forceSend the frames for ssIndex are discarded; with it they are uploaded if
     * recordable, or all frames deleted if analysis-only, and otherwise nothing happens.
     */
    fun startNewRecordingForSession(sessionKey: String, forceSend: Boolean, ssIndex: Int) {
        if (!forceSend) {
            removeSessionFrame(sessionKey, ssIndex)
            uploadApiHandler.clearSessionFiles(sessionKey)
        } else if (sessionHandler.getMemoryCachedSession(sessionKey).isRecordableSession(ssIndex))
            sendSessionEvent(sessionKey, ssIndex)
        else if (sessionHandler.getMemoryCachedSession(sessionKey).isAnalysisOnly(ssIndex)) {
            deleteSessionFrames(sessionKey)
            uploadApiHandler.clearSessionFiles(sessionKey)
        }
    }

    /* synchronized */
    private fun keepSameBatch(screenName: String) {
        DebugLog.log(Log.INFO, logTag, "keepSameBatch(): screenName=[$screenName]")
        lastScreenName.set(screenName)
    }

    /* synchronized */
    private fun setupNewBatch(screenName: String, forceNewBatch: Boolean) {
        DebugLog.log(Log.INFO, logTag, "setupNewBatch(): " +
            "screenName=[$screenName] forceNewBatch=[$forceNewBatch]")

        // Clearing the flag makes a running capture task skip its ticks and lets startVideoCapture
        // schedule afresh; a running capture is closed below as on a forced batch.
        val wasCapturing = isCapturing.getAndSet(false)

        val currentTimeMillis = System.currentTimeMillis()
        frameCounter.set(0)
        batchStartTime.set(currentTimeMillis)

        // this part is used when we are in window N and then go to window M
        if ((lastScreenName.get() != "" && lastScreenName.get() != screenName) ||
            ((forceNewBatch || wasCapturing) && lastScreenName.get() != "")) {
            DebugLog.log(Log.INFO, logTag,
                "setupNewBatch(): stop video capture and create video")

            // This cancels capture and writes the old frames before the list is replaced below.
            stopVideoCaptureAndCreateVideo(false, sessionHandler.sessionName, false)
        }

        sessionHandler.setVideoStart(currentTimeMillis)
        frames = ArrayList()
        lastScreenName.set(screenName)
    }

    private fun writeConfiguration(sessionKey: String) {
        // The list is copied and replaced so later frames go to a fresh batch.
        val savedFrames = ArrayList(frames)
        frames = ArrayList()
        val configText = savedFrames.fold("") {
                summary, frame ->
                    val duration = (frame.duration.toFloat() / 1000).toString()
                    "$summary\nfileName '${frame.fileName}'\nduration $duration \n"
            }

        // recordCounter minus one selects the files of the record just saved; the same index is
        // passed to updateFrameCount.
        val recordCounter = sessionHandler
            .getMemoryCachedSession(sessionKey).recordCounter - 1

        SessionFiles.writeTextToFile(configText,
            SessionFiles.getConfigFile(true, sessionKey, recordCounter))
        SessionFiles.writeTextToFile(JsonCodec.instance.toJson(savedFrames),
            SessionFiles.getConfigRawFile(true, sessionKey, recordCounter))
    }

    /**
     * Returns one window per root in the same order, null where none is found, so indices line up
     * with the activity array.
     */
    private fun getRootWindows(roots: List<NativeScreenshotHandler.ViewRoot>): List<Window?> {
        val windows = ArrayList<Window?>()

        roots.forEach { root ->
            val view = root.view
            windows.add(WindowUtils.findWindow(view))
        }

        return windows
    }

    private fun captureFrameAndStore(roots: List<NativeScreenshotHandler.ViewRoot>, areWindowsActive: BooleanArray) {
        val videoImageFile = SessionFiles.getVideoImageFile(
            true, sessionHandler.sessionName,
            sessionHandler.sessionIndex, frameCounter.get())

        DebugLog.log(-1, logTag, "captureFrameAndStoreIt(): path=[${videoImageFile.path}]")

        // The session's ssIndex is passed as the orientation argument; 100 is the save quality.
        with(SessionFiles) { renderFrame(
            roots, areWindowsActive, sessionHandler.ssIndex).saveAsJpeg(100, videoImageFile) }
    }

    private fun renderFrame(roots: List<NativeScreenshotHandler.ViewRoot>, areWindowsActive: BooleanArray,
            videoOrientation: Int): Bitmap {

        // videoSize is reset on every startVideoCapture, so this default only applies before the
        // first capture.
        if(videoSize == null) videoSize = VideoRecorder.defaultVideoSize()

        val viewRootsSize = VideoRecorder.getViewRootsSize(roots)
        val frameSize = VideoRecorder.computeSize(videoSize!!, videoOrientation, viewRootsSize)

        // The frame size is fixed and persisted on the first frame only; later frames reuse the
        // stored width and height.
        if (frameHeight == 0 || frameWidth == 0) {
            frameWidth = frameSize.getWidth()
            frameHeight = frameSize.getHeight()
            SettingsStore.videoSize = frameSize
        }

        val ts = System.currentTimeMillis()
        val renderer = ViewRendererBase.renderer()
        val captureBitmap = renderer.render(roots, viewRootsSize, frameSize, areWindowsActive,
            sessionHandler.blacklistedViews, sessionHandler.whitelistedViews,
            sessionHandler.blacklistedClasses)

        DebugLog.logTimed(Log.INFO, logTag,
            "[PERFORMANCE] Frame capture took: ${System.currentTimeMillis() - ts}")

        return VideoRecorder.scaleBitmap(captureBitmap, videoOrientation)
    }

    private fun getWindowActivity(rootWindows: List<Window?>): BooleanArray {
        // One timestamp is used for all windows so they are judged against the same moment.
        val ts = System.currentTimeMillis()
        val result = ArrayList<Boolean>()

        rootWindows.forEach { window ->
            val startTime = FrameMetricsCollector.getStartTime(window)
            // A window with no known start time counts as active.
            result.add(startTime == null || (ts - startTime) < recentWindowMillis)
        }

        return result.toBooleanArray()
    }

    /**
     * Serializes batch changes; the methods marked synchronized expect to be called while holding
     * it.
     */
    private val lock = Object()

    /* synchronized */
    private fun startVideoCapture() {
        DebugLog.log(Log.INFO, logTag, "captureVideoSequenceIfPossible()")

        // A second call while already capturing does nothing, so only one schedule is added per
        // batch.
        if (!isCapturing.get() && sessionHandler.canStartRecording()) {
            isCapturing.set(true)

            // cancelVideoCapture shuts the executor down, so a fresh one is needed before
            // scheduling again.
            if(captureExecutor.isShutdown) captureExecutor = ScheduledThreadPoolExecutor(2)

            videoSize = VideoRecorder.defaultVideoSize()

            DebugLog.log(-1,"TAG", "Going to capture new sequence with videoSize: ${videoSize!!.getWidth()}x" +
                        "${videoSize!!.getHeight()}]")

            activeSequences.incrementAndGet()
            // Starts immediately with delay 0 and then repeats every frameIntervalMs.
            scheduledTasks.add(captureExecutor.scheduleAtFixedRate(
                createCaptureTask(), 0, this.frameIntervalMs, TimeUnit.MILLISECONDS))
        }
    }

    private fun sendSessionEvent(sessionKey: String, recordIndex: Int) {
        uploadApiHandler.uploadRecording(sessionKey, false, recordIndex.toString())
    }

    fun removeSessionFrame(sessionKey: String, recordIndex: Int) {
        SessionFiles.deleteFile(SessionFiles.getVideoImagesFile(
            true, false, sessionKey, recordIndex.toString()))
    }

    fun cancelVideoCapture() {
        DebugLog.log(Log.INFO, logTag, "cancelVideoCapture()")

        // Only the first cancel after a start shuts down and clears the schedules; the resets
        // below run every time.
        if(!captureExecutor.isShutdown) {
            captureExecutor.shutdownNow()

            scheduledTasks.forEach { task ->
                task.cancel(true)
            }

            activeSequences.set(0)
            scheduledTasks = ArrayList()
        }

        isCapturing.set(false)
        frameCounter.set(0)
        // Resetting to now, not zero: the next batch counts from this moment.
        batchStartTime.set(System.currentTimeMillis())
    }

    /** Stops capturing and forgets the frame size, for a session that may not record. */
    fun resetRecordingSettings() {
        cancelVideoCapture()
        frameWidth = 0
        frameHeight = 0
    }

    /** The number of frames taken in the current batch. */
    fun getCounter(@Suppress("UNUSED_PARAMETER") sessionKey: String) = frameCounter.get()

    fun stopVideoCaptureAndCreateVideo(handleCrash: Boolean, sessionKey: String, isFinal: Boolean) {
        DebugLog.log(Log.INFO, logTag, "stopVideoCaptureAndCreateVideo(): " +
            "handleCrash=[$handleCrash] sessionKey=[$sessionKey] " +
                "isFinal=[$isFinal]")

        // Capture stops first so no frames are added while the configuration is written.
        cancelVideoCapture()

        if(sessionHandler.getMemoryCachedSession(sessionKey).isRecordingAllowed()) {
            // The tracker is flushed only for non-final stops.
            if (!isFinal) tracker.flush(isFinal,
                handleCrash, sessionKey)

            DebugLog.log(Log.INFO, logTag,
                "stopVideoCaptureAndCreateVideo(): going to save record")
            sessionHandler.getMemoryCachedSession(sessionKey).saveSession(
                isFinal, screenLifecycleHandler.screenSize()?.x?.toFloat() ?: 0F,
                screenLifecycleHandler.screenSize()?.y?.toFloat() ?: 0F)

            DebugLog.log(Log.INFO, logTag,
                "stopVideoCaptureAndCreateVideo(): going to write configuration")
            writeConfiguration(sessionKey)

            // During crash handling the frame count update is skipped.
            if (!handleCrash)
                taskQueueHandler.updateFrameCount(sessionKey, false,
                    sessionHandler.getMemoryCachedSession(sessionKey).recordCounter - 1)
        } else
            deleteSessionFrames(sessionKey)
    }

    /**
     * One captured frame: its file name, time since the previous frame or batch start, and
     * wall-clock capture time.
     */
    class VideoFrame(var fileName: String, var duration: Long, var generalTime: Long)
            : JsonConvertible {

        /**
         * Builds the file name from the frame number, e.g. 7 becomes "7.jpg".
         */
        constructor(batchFrameNumber: Int, duration: Long, generalTime: Long) : this(
            "$batchFrameNumber.jpg", duration, generalTime)

        /**
         * Uses the same keys that fromJson reads, so a frame round-trips through JSON.
         */
        override fun toJson() = JSONObject().apply {
            put("fileName", fileName)
            put("duration", duration)
            put("generalTime", generalTime)
        }

        companion object : JsonDeserializer<VideoFrame> {
            val fields = listOf(
                ConsistencyRule("fileName", false),
                ConsistencyRule("duration", false),
                ConsistencyRule("generalTime", false)
            )

            @JvmStatic
            fun fromJsonArray(jsonArray: JSONArray) =
                jsonArray.getJsonObjects().map { item ->
                    fromJson(item)
                }

            /**
             * getString and getLong throw if a key is missing or of the wrong type.
             */
            override fun fromJson(json: JSONObject) = json.run {
                VideoFrame(getString("fileName"),
                    getLong("duration"), getLong("generalTime"))
            }
        }
    }
}
