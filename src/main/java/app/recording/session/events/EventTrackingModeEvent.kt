/*
 * Stores a change of event tracking mode as a timed value whose value is the mode. toJson writes
 * "mode" and "time", which the companion's fromJson reads back.
 */
package app.recording.session.events

import app.json.schema.JsonConvertible
import app.json.schema.JsonDeserializer
import app.storage.util.ListUtils
import org.json.JSONObject

/** The event tracking mode in force from the given time on. */
class EventTrackingModeEvent @JvmOverloads constructor(
    val mode: String,
    override var time: Long = System.currentTimeMillis()
) : JsonConvertible, ListUtils.TimedValue {

    override val value get() = mode

    override fun toJson(): JSONObject = JSONObject().put("mode", mode).put("time", time)

    companion object : JsonDeserializer<EventTrackingModeEvent> {
        // The stored time is always passed, so the current-clock default only applies to events
        // created new.
        override fun fromJson(json: JSONObject) = EventTrackingModeEvent(json.getString("mode"), json.getLong("time"))
    }
}
