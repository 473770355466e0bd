package app.recording.session.events

import app.json.schema.JsonConvertible
import app.json.schema.JsonDeserializer
import org.json.JSONObject

/** One pointer of a touch: its position on the screen and its pointer id. */
class TouchPoint(var x: Int, var y: Int, val id: Int) : JsonConvertible {

    override fun toJson(): JSONObject = JSONObject().put("x", x).put("y", y).put("id", id)

    companion object : JsonDeserializer<TouchPoint> {
        override fun fromJson(json: JSONObject) = TouchPoint(json.getInt("x"), json.getInt("y"), json.getInt("id"))
    }
}
