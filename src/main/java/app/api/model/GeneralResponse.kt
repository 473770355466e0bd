/*
 * Parses a generic response that carries optional error and message text plus the inherited ok
 * flag.
 */
package app.api.model

import app.json.schema.JsonDeserializer
import org.json.JSONObject

data class GeneralResponse(
    val error: String?,
    val message: String?
) : BaseResponse() {

    companion object GeneralResponseParser : JsonDeserializer<GeneralResponse> {

        override fun fromJson(json: JSONObject): GeneralResponse? {
            return GeneralResponse(json.optString("error", null), json.optString("message", null)).also {
                // getBoolean throws when ok is absent, so such payloads fail to parse.
                it.ok = json.getBoolean("ok")
            }
        }


    }
}
