/*
 * Serializes a click or focus on a view. toJson writes each field under its own key, with the
 * frame nested as an object, and the companion's fromJson reads every key back in constructor
 * order.
 */
package app.recording.session.events

import app.json.schema.JsonConvertible
import app.json.schema.JsonDeserializer
import org.json.JSONObject

/**
 * A click on or focus of a view: the view's id, name, selector path and frame, in its activity.
 */
class SelectorEvent @JvmOverloads constructor(
    val id: String,
    val activityName: String,
    val viewName: String,
    val selectorName: String,
    val viewFrame: ViewFrame,
    var time: Long = System.currentTimeMillis(),
    var duration: Long = 0
) : JsonConvertible {

    override fun toJson(): JSONObject = JSONObject().apply {
        put("id", id)
        put("activityName", activityName)
        put("viewName", viewName)
        put("selectorName", selectorName)
        // Nested as its own object, which fromJson reads back through ViewFrame.fromJson.
        put("frame", viewFrame.toJson())
        put("time", time)
        // Defaults to 0 when created, but fromJson requires the key, so stored JSON without it
        // throws JSONException.
        put("duration", duration)
    }

    companion object : JsonDeserializer<SelectorEvent> {
        /**
         * Time and duration come from the JSON rather than their defaults, so a stored event keeps
         * its original time.
         */
        override fun fromJson(json: JSONObject) = SelectorEvent(
            json.getString("id"), json.getString("activityName"), json.getString("viewName"),
            json.getString("selectorName"), ViewFrame.fromJson(json.getJSONObject("frame")),
            json.getLong("time"), json.getLong("duration")
        )
    }
}
