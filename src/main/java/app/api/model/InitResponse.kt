/*
 * Holds the sid, rid and play URL from an init response. The companion parses these leniently, and
 * toJson writes them back out with the inherited ok flag.
 */
package app.api.model

import app.json.schema.ConsistencyRule
import app.json.schema.JsonConvertible
import app.json.schema.JsonDeserializer
import org.json.JSONObject

data class InitResponse(
    var sid: String?,
    var rid: String?,
    var playUrl: String?
) : BaseResponse(), JsonConvertible {

    override fun toJson(): JSONObject {
        val js = JSONObject()
        js.put("ok", ok)
        js.put("sid", sid)
        js.put("rid", rid)
        js.put("playUrl", playUrl)
        return js
    }

    companion object InitResponseParser : JsonDeserializer<InitResponse> {
        val CONSISTENCY_LIST = listOf(
            ConsistencyRule("ok", true),
            ConsistencyRule("sid", true),
            ConsistencyRule("rid", true),
            ConsistencyRule("playUrl", true)
        )

        override fun fromJson(json: JSONObject): InitResponse? {
            // Absent fields become null instead of causing an error.
            return InitResponse(
                json.optString("sid", null),
                json.optString("rid", null),
                json.optString("playUrl", null)
            ).also {
                // Unlike GeneralResponse, a missing or non-boolean ok gives false instead of
                // throwing.
                it.ok = json.optBoolean("ok", false)
            }
        }


    }
}
