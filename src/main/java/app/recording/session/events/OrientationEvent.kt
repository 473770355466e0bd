/*
 * Stores a screen orientation change as a timed value whose value is the orientation code. toJson
 * and fromJson share the keys "time" and "orientation".
 */
package app.recording.session.events

import app.json.schema.JsonConvertible
import app.json.schema.JsonDeserializer
import app.storage.util.ListUtils
import org.json.JSONObject

/** The screen orientation code (0 to 3, quarter turns) from the given time on. */
class OrientationEvent(override var time: Long, val orientation: Int) : JsonConvertible, ListUtils.TimedValue {

    /**
     * Example: code 3 is returned as is here. OrientationMapper.toSimpleOrientation would reduce
     * it to 1, sideways.
     */
    override val value get() = orientation

    override fun toJson(): JSONObject = JSONObject().put("time", time).put("orientation", orientation)

    companion object : JsonDeserializer<OrientationEvent> {
        override fun fromJson(json: JSONObject) = OrientationEvent(json.getLong("time"), json.getInt("orientation"))
    }
}
