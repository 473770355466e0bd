/*
 * Helpers around org.json: pulling typed elements out of arrays, turning lists of JsonConvertible
 * values into arrays, and reading optional values without exceptions.
 */
package a.b.a.a.i.graphics

import app.json.schema.JsonConvertible
import org.json.JSONArray
import org.json.JSONObject

internal fun JSONArray.getJsonObjects(): List<JSONObject> {
    val list = mutableListOf<JSONObject>()
    for (arrayIndex in 0 until length()) {
        // Elements that are not objects are dropped, so the list can be shorter than the array.
        val jsonObject = optJSONObject(arrayIndex)
        if (jsonObject != null) {
            list.add(jsonObject)
        }
    }
    return list
}

internal fun JSONArray.getStrings(): List<String> {
    val list = mutableListOf<String>()
    for (arrayIndex in 0 until length()) {
        val string = optString(arrayIndex)
        if (string != null) {
            list.add(string)
        }
    }
    return list
}

internal fun <T : JsonConvertible> List<T>.toJson(): JSONArray {
    val jsonArray = JSONArray()
    for (element in this) {
        jsonArray.put(element.toJson())
    }
    return jsonArray
}

internal fun JSONObject.getLongOrNull(name: String): Long? {
    // A present key whose value is not numeric comes back as 0 rather than null.
    return if (this.has(name)) {
        this.optLong(name)
    } else {
        null
    }
}

internal object JsonUtils {

    /** The object's text, or null when it cannot be written. */
    fun toJsonString(json: JSONObject): String? = try {
        json.toString()
    } catch (e: Exception) {
        null
    }
}
