package app.json.schema

import org.json.JSONObject

/**
 * Reads a model back from the object its toJson wrote; a model's companion implements it.
 */
interface JsonDeserializer<T> {
    fun fromJson(json: JSONObject): T?
}
