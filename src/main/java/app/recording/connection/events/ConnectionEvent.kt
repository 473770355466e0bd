/*
 * Stores a connection type change as a timed value whose value is its type. toJson writes "type"
 * and "time", and the companion's fromJson reads the same keys back.
 */
package app.recording.connection.events

import app.json.schema.JsonConvertible
import app.json.schema.JsonDeserializer
import app.storage.util.ListUtils
import org.json.JSONObject

/** The connection type the device had from the given time on. */
class ConnectionEvent(val type: String, override var time: Long) : JsonConvertible, ListUtils.TimedValue {

    override val value get() = type

    override fun toJson(): JSONObject = JSONObject().put("type", type).put("time", time)

    companion object : JsonDeserializer<ConnectionEvent> {
        // getString and getLong throw JSONException when either key is missing.
        override fun fromJson(json: JSONObject) = ConnectionEvent(json.getString("type"), json.getLong("time"))
    }
}
