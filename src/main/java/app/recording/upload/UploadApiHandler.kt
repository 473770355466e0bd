/*
 * Uploads what a session leaves on disk. A record (its frames, frame configs and session.txt) goes
 * as a multipart request to the writer host the check answer named, with the record's sid and rid;
 * analytics events go as JSON to the recording API with the sid of their record. What the server
 * took is deleted; a failed upload leaves the files for a later try. useCache picks the cache
 * handler's answers instead of the session handler's.
 */
package app.recording.upload

import a.b.a.a.storage.DebugLog
import a.b.a.a.storage.SessionFiles
import a.b.a.a.storage.SettingsStore
import app.api.ApiCallback
import app.api.model.EventsRequest
import app.api.model.GeneralResponse
import app.di.AppComponents
import app.net.query.Query
import app.net.query.body.FileBody
import app.net.request.BodyRequest
import app.net.request.Request
import app.recorder.sdk.core.data.serialization.JsonCodec
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class UploadApiHandler : SessionProvider() {

    private val restHandler by lazy { AppComponents.createRestHandler() }

    fun uploadRecording(sessionKey: String, useCache: Boolean, recordIndex: String) {
        val initResponse = getInitResponseForSession(useCache, recordIndex, sessionKey)
        val writerHost = getCheckResponseForSession(useCache, sessionKey)?.recording?.writerHost
        if (initResponse?.sid == null || writerHost == null) {
            DebugLog.log(-1, TAG, "Record $recordIndex of $sessionKey has no sid or writer host yet")
            return
        }
        val framesFolder = SessionFiles.getVideoImagesFile(false, false, sessionKey, recordIndex)
        val recordFolder = SessionFiles.getSessionDirectory(false, false, sessionKey, recordIndex)
        val files = (framesFolder.listFiles()?.toList() ?: emptyList()) + (recordFolder.listFiles()?.toList() ?: emptyList())
        if (files.isEmpty()) return
        val request = Request.create(
            writerHost.trimEnd('/') + "/upload/record",
            files.map { FileBody(it.name, it) },
            listOf(
                Query("sid", initResponse.sid!!),
                Query("rid", initResponse.rid ?: ""),
                Query("index", recordIndex),
                Query("session", sessionKey)
            )
        )
        restHandler.send(request, GeneralResponse, ApiCallback(DeleteOnSuccess(listOf(framesFolder, recordFolder)) {
            clearSessionFiles(sessionKey)
        }))
    }

    /**
     * file and files are what the events were read from, deleted once the server has them.
     */
    fun uploadAnalytics(file: File?, files: Array<File>?, payload: EventsRequest, useCache: Boolean, recordIndex: String) {
        val sid = getInitResponse(useCache, recordIndex)?.sid
        if (sid == null) {
            DebugLog.log(-1, TAG, "Record $recordIndex has no sid yet: events stay on disk")
            return
        }
        val body = JSONObject()
            .put("sid", sid)
            .put("vid", SettingsStore.sdkSettingVid)
            .put("events", JSONArray(JsonCodec.toJson(payload.events)))
        restHandler.send(
            BodyRequest.createWithUrlSuffix("upload/analytics", body.toString()),
            GeneralResponse,
            ApiCallback(DeleteOnSuccess(listOfNotNull(file) + (files?.toList() ?: emptyList())) {})
        )
    }

    /** Deletes the session's frame, record and analytics folders that hold nothing anymore. */
    fun clearSessionFiles(sessionKey: String) = with(SessionFiles) {
        listOf(
            getVideoImagesFile(false, false, sessionKey),
            getSessionDirectory(false, false, sessionKey),
            getAnalyticsFile(false, false, sessionKey)
        ).filterNot { it.isFolderWorthHandling() }.forEach { deleteFile(it) }
    }

    private class DeleteOnSuccess(private val files: List<File>, private val then: () -> Unit) :
        ApiCallback.Listener<GeneralResponse> {

        override fun onSuccess(result: GeneralResponse) {
            files.forEach { SessionFiles.deleteFile(it) }
            then()
        }

        override fun onFailure() {
            DebugLog.log(-1, TAG, "Upload failed, files kept: $files")
        }
    }

    companion object {
        private const val TAG = "UploadApiHandler"
    }
}
