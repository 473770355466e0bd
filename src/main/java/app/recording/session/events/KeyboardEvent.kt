package app.recording.session.events

import app.json.schema.JsonConvertible
import app.json.schema.JsonDeserializer
import org.json.JSONObject

/** The soft keyboard's frame on the screen at the given time. */
class KeyboardEvent(var time: Long, val viewFrame: ViewFrame) : JsonConvertible {

    override fun toJson(): JSONObject = JSONObject().put("time", time).put("frame", viewFrame.toJson())

    companion object : JsonDeserializer<KeyboardEvent> {
        override fun fromJson(json: JSONObject) =
            KeyboardEvent(json.getLong("time"), ViewFrame.fromJson(json.getJSONObject("frame")))
    }
}
