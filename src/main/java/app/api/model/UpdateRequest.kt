/*
 * Serializes the vid, sid and referer data into an update body.
 */
package app.api.model

import app.json.schema.JsonConvertible
import org.json.JSONObject

data class UpdateRequest(
    var vid: String,
    var sid: String,
    var refererValue: String?,
    var refererSource: String?
) : JsonConvertible {

    override fun toJson(): JSONObject {

        val js = JSONObject()
        js.put("vid", vid)
        js.put("sid", sid)
        // A null referer value or source drops that key from the JSON.
        js.put("referer", refererValue)
        js.put("referer_source", refererSource)
        return js
    }

}
