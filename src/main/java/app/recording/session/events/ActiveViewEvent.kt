package app.recording.session.events

import a.b.a.a.storage.IdGenerator
import app.json.schema.JsonConvertible
import app.json.schema.JsonDeserializer
import org.json.JSONObject

/**
 * A view (an activity, a fragment) entered or left; duration is -1 for an entry and for a leave
 * whose entry is unknown.
 */
class ActiveViewEvent @JvmOverloads constructor(
    var time: Long,
    val name: String,
    val type: String,
    val state: String,
    val duration: Long,
    val id: String = IdGenerator.randomUrlToken()
) : JsonConvertible {

    override fun toJson(): JSONObject = JSONObject().apply {
        put("id", id)
        put("time", time)
        put("name", name)
        put("type", type)
        put("state", state)
        put("duration", duration)
    }

    companion object : JsonDeserializer<ActiveViewEvent> {
        override fun fromJson(json: JSONObject) = ActiveViewEvent(
            json.getLong("time"), json.getString("name"), json.getString("type"),
            json.getString("state"), json.getLong("duration"), json.getString("id")
        )
    }
}
