/*
 * A screen point with a timestamp, written out as JSON; the two-argument constructor stamps it
 * with the current wall-clock time in milliseconds.
 */
package app.recording.session.events

import a.b.a.a.i.graphics.JsonUtils
import app.json.schema.JsonConvertible
import org.json.JSONObject

data class TimedPoint(var x: Int, var y: Int, var time: Long) : JsonConvertible {
    constructor(x: Int, y: Int) : this(x, y, System.currentTimeMillis())

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("x", x)
            put("y", y)
            put("time", time)
        }
    }

    override fun toString(): String {
        return JsonUtils.toJsonString(toJson()) ?: "undefined"
    }
}
