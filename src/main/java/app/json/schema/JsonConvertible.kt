package app.json.schema

import org.json.JSONObject

/**
 * A model that writes itself as one JSON object.
 */
interface JsonConvertible {
    fun toJson(): JSONObject
}
