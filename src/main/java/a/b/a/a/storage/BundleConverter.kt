package a.b.a.a.storage

import android.os.Bundle
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns event and user properties into JSON objects and merges them.
 */
object BundleConverter {

    /** Null for a null bundle; values are wrapped as JSON values. */
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle?): JSONObject? {
        bundle ?: return null
        val json = JSONObject()
        for (key in bundle.keySet()) json.put(key, JSONObject.wrap(bundle.get(key)))
        return json
    }

    /**
     * Merges the objects in list order. Without overwrite the first object to hold a key wins, so
     * an event's own properties beat the session's and the user's. Null when every entry is null.
     */
    fun merge(jsons: List<JSONObject?>, overwrite: Boolean): JSONObject? {
        if (jsons.all { it == null }) return null
        val merged = JSONObject()
        for (json in jsons) {
            json ?: continue
            for (key in json.keys()) if (overwrite || !merged.has(key)) merged.put(key, json.get(key))
        }
        return merged
    }

    /**
     * Property values are kept as text; null values are dropped.
     */
    fun normalize(json: JSONObject): JSONObject {
        val normalized = JSONObject()
        for (key in json.keys()) {
            val value = json.opt(key)
            if (value != null && value != JSONObject.NULL) normalized.put(key, value.toString())
        }
        return normalized
    }

    /**
     * Adds the new properties to the stored ones. Immutable properties keep the value stored first;
     * the others take the new value.
     */
    fun mergeProperties(stored: JSONObject?, properties: JSONObject, immutable: Boolean): JSONObject =
        if (immutable) merge(listOf(stored, properties), false)!! else merge(listOf(properties, stored), false)!!

    fun toJsonArray(strings: List<String>) = JSONArray(strings)
}
