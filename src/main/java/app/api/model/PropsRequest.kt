/*
 * Builds a props update body and parses the props text into a JSON object.
 */
package app.api.model

import app.json.schema.JsonConvertible
import org.json.JSONObject

class PropsRequest(
    private val vid: String, private val uid: String?, prop: String?
) : JsonConvertible {

    private var props: JSONObject? = null

    init {
        // Null or malformed text leaves props null, and put then leaves the props key out.
        try {
            props = JSONObject(prop)
        } catch (e: Exception) {
            props = null
        }

    }

    override fun toJson(): JSONObject {
        val js = JSONObject()
        js.put("vid", vid)
        js.put("uid", uid)
        js.put("props", props)
        return js
    }

}
