package app.recorder.sdk.core.analytics.video.task

import a.b.a.a.storage.ExceptionLogger
import a.b.a.a.storage.SessionFiles
import app.capture.core.ViewRootRenderers
import app.di.AppComponents
import org.json.JSONArray
import java.util.concurrent.Executors

/**
 * Finishes a record once its frames are written, on its own thread: the video's length in seconds
 * goes to config_duration.txt, then the record is sent if its init answer is known (or sending is
 * forced); a record whose init answer comes later is sent from CachedSession.putInitResponse. A
 * record without frames is dropped.
 */
class RendererBase {

    private val executor = Executors.newSingleThreadExecutor { Thread(it, "record-finisher").apply { isDaemon = true } }

    fun updateFrameCount(sessionKey: String, forceSend: Boolean, ssIndex: Int) {
        executor.execute {
            try {
                val frames = with(SessionFiles) { getConfigRawFile(false, sessionKey, ssIndex).readContent() }
                    ?.let { ViewRootRenderers.VideoFrame.fromJsonArray(JSONArray(it)) } ?: emptyList()
                if (frames.isNotEmpty()) {
                    SessionFiles.writeTextToFile(
                        (frames.sumOf { it.duration } / 1000f).toString(),
                        SessionFiles.getConfigDurationFileForIndex(true, sessionKey, ssIndex)
                    )
                }
                val session = AppComponents.sessionHandler().getMemoryCachedSession(sessionKey)
                if (frames.isEmpty() || forceSend || session.hasInitResponseAt(ssIndex)) {
                    AppComponents.recorder().startNewRecordingForSession(sessionKey, frames.isNotEmpty(), ssIndex)
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(-1, TAG, e)
            }
        }
    }

    companion object {
        private const val TAG = "RendererBase"
    }
}
