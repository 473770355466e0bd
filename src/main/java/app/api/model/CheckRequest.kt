/*
 * Builds the JSON body of a check request from the constructor values, a fixed mobile source tag,
 * the attached user metadata and the user agent read at construction.
 */
package app.api.model

import a.b.a.a.storage.AppInfoProvider
import app.json.schema.JsonConvertible
import org.json.JSONObject

data class CheckRequest(
    val apiKey: String,
    val vid: String?,
    val uid: String?,
    val userProps: String?
) : JsonConvertible {

    val source = "mobile"
    /**
     * These body properties are outside equals and hashCode, and copy sets them again from their
     * initializers.
     */
    var userMetadata: UserMetadata = UserMetadata()
    var userAgent: String? = AppInfoProvider.metadataUtil.userAgent

    override fun toJson(): JSONObject {
        val js = JSONObject()
        js.put("key", apiKey)
        js.put("vid", vid)
        js.put("uid", uid)
        js.put("user_props", userProps)
        js.put("props", userMetadata.toJson())
        js.put("userAgent", userAgent)
        js.put("source", source)
        return js
    }

}
