package app.recorder.sdk.core.data.serialization

import app.json.schema.JsonConvertible
import app.json.schema.JsonDeserializer
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Modifier

/**
 * Turns models into JSON text and back. A class is read through the JsonDeserializer its companion
 * implements; a list is written as an array of its elements' objects.
 */
object JsonCodec {

    val instance get() = this

    fun toJson(value: Any): String = when (value) {
        is JsonConvertible -> value.toJson().toString()
        is List<*> -> JSONArray(value.map { (it as JsonConvertible).toJson() }).toString()
        else -> throw IllegalArgumentException("Not convertible to JSON: ${value.javaClass.name}")
    }

    /**
     * Null or empty text gives null, as nothing was stored.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        val deserializer = clazz.fields.first {
            Modifier.isStatic(it.modifiers) && JsonDeserializer::class.java.isAssignableFrom(it.type)
        }.get(null) as JsonDeserializer<T>
        return deserializer.fromJson(JSONObject(json))
    }
}
