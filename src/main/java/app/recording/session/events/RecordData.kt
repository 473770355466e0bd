/*
 * Holds one recording's index with its start and close times as formatted strings, built directly
 * or from a JSON record that stores a numeric start and duration.
 */
package app.recording.session.events

import a.b.a.a.storage.TimeUtils
import app.json.schema.JsonConvertible
import org.json.JSONObject

data class RecordData(val index: Int,
                      val timeStart: String,
                      val timeClose: String) : JsonConvertible {

    /**
     * The close time is start plus duration before formatting, so start 1000 and duration 500
     * format 1500; a non-numeric order string makes toInt throw.
     */
    constructor(recordingOrder: String,
                recordingStart: Long,
                recordingDuration: Long) : this(recordingOrder.toInt(),
            TimeUtils.format(recordingStart),
            TimeUtils.format(recordingStart + recordingDuration))



    companion object {
        fun fromRecordJSON(recordingOrder: String, json: JSONObject): RecordData {
            return RecordData(recordingOrder, json.getLong("session_start"), json.getLong("session_duration"))
        }
    }

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("index", index)
            put("timeStart", timeStart)
            put("timeClose", timeClose)
        }
    }
}
