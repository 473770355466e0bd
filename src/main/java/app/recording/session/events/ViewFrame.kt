/*
 * Stores a view's area as an origin plus a size, converting to and from Android Rect and to and
 * from JSON under the short keys w and h.
 */
package app.recording.session.events

import a.b.a.a.i.graphics.JsonUtils
import android.graphics.Rect
import app.json.schema.JsonConvertible
import app.json.schema.JsonDeserializer
import org.json.JSONObject

data class ViewFrame(var x: Int, var y: Int, var width: Int, var height: Int) : JsonConvertible {

    companion object : JsonDeserializer<ViewFrame> {
        override fun fromJson(json: JSONObject): ViewFrame {
            // Reads the same keys toJson writes; getInt throws JSONException when any key is
            // missing.
            return ViewFrame(json.getInt("x"), json.getInt("y"), json.getInt("w"), json.getInt("h"))
        }
    }

    constructor(viewFrame: ViewFrame) : this(viewFrame.x, viewFrame.y, viewFrame.width, viewFrame.height)

    /**
     * Size comes from the edges, so Rect(10, 20, 110, 70) gives width 100 and height 50.
     */
    constructor(rect: Rect) : this(rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top)

    constructor() : this(0, 0, 0, 0)

    fun getRectangle() : Rect{
        // Rebuilds the right and bottom edges from origin plus size, undoing the Rect constructor.
        return Rect(x, y, width + x, height + y)
    }

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("x", x)
            put("y", y)
            put("w", width)
            put("h", height)
        }
    }

    override fun toString(): String {
        return JsonUtils.toJsonString(toJson()) ?: "undefined"
    }
}
