package app.layout.size

import app.json.schema.ConsistencyRule
import app.json.schema.JsonConvertible
import app.json.schema.JsonDeserializer
import org.json.JSONObject

/**
 * Simple struct-like class that holds a width and a height.
 */
class Size(
    private var width: Int,
    private var height: Int
) : JsonConvertible {

    fun getHeight() = height

    fun setHeight(height: Int) {
        this.height = height
    }

    fun getWidth() = this.width

    fun setWidth(width: Int) {
        this.width = width
    }

    override fun equals(other: Any?) =
        other != null && other is Size && other.width == width && other.height == height

    /**
     * Mutable fields feed equals and hashCode, so changing a Size held as a HashMap key or
     * HashSet element leaves it in the wrong bucket. Example: width 2, height 3 hashes to 65.
     */
    override fun hashCode() = width * 31 + height

    override fun toJson(): JSONObject {
        val json = JSONObject()
        // Key names must stay in step with fromJson and fieldSpecs.
        json.put("width", width)
        json.put("height", height)

        return json
    }

    companion object: JsonDeserializer<Size> {
        private val fieldSpecs = listOf(
            ConsistencyRule("width", nullable = false),
            ConsistencyRule("height", nullable = false)
        )

        fun getFieldSpecs(): List<ConsistencyRule> = fieldSpecs

        /**
         * getInt throws JSONException if either key is missing or not numeric.
         */
        override fun fromJson(json: JSONObject) =
            Size(json.getInt("width"), json.getInt("height"))
    }
}
