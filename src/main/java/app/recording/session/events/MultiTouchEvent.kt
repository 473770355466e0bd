/*
 * Serializes one touch step. toJson writes the pointers as a "touches" array with the time beside
 * it, and the companion's fromJson rebuilds each pointer from that array.
 */
package app.recording.session.events

import a.b.a.a.i.graphics.getJsonObjects
import a.b.a.a.i.graphics.toJson
import app.json.schema.JsonConvertible
import app.json.schema.JsonDeserializer
import org.json.JSONObject

/** The pointers of one touch step, taken at the given time. */
class MultiTouchEvent @JvmOverloads constructor(
    val touches: List<TouchPoint>,
    var time: Long = System.currentTimeMillis()
) : JsonConvertible {

    override fun toJson(): JSONObject = JSONObject().put("touches", touches.toJson()).put("time", time)

    companion object : JsonDeserializer<MultiTouchEvent> {
        // Each array object goes through TouchPoint.fromJson, keeping its x, y and pointer id in
        // array order.
        override fun fromJson(json: JSONObject) = MultiTouchEvent(
            json.getJSONArray("touches").getJsonObjects().map { TouchPoint.fromJson(it) },
            json.getLong("time")
        )
    }
}
