/*
 * Builds the JSON body of an init call from the key, vid and writer host. It adds device data
 * captured when the object is constructed: the app version, the user agent and the screen size.
 */
package app.api.model

import a.b.a.a.storage.AppInfoProvider
import a.b.a.a.storage.DensityHolder
import app.json.schema.JsonConvertible
import org.json.JSONObject

data class InitRequest(
    private val apiKey: String,
    private val vid: String,
    private val writerHost: String?
) : JsonConvertible {

    /**
     * These body fields are outside equals, hashCode and copy, which use only the three
     * constructor values.
     */
    private val source = "mobile"
    private val version = AppInfoProvider.metadataUtil.version
    private val userAgent: String = AppInfoProvider.metadataUtil.userAgent
    private val deviceWidth = DensityHolder.getWidth().toInt()
    private val deviceHeight = DensityHolder.getHeight().toInt()

    override fun toJson(): JSONObject {
        val jo = JSONObject()
        jo.put("key", apiKey)
        jo.put("vid", vid)
        jo.put("writerHost", writerHost)
        jo.put("source", source)
        jo.put("version", version)
        jo.put("userAgent", userAgent)
        jo.put("deviceWidth", deviceWidth)
        jo.put("deviceHeight", deviceHeight)
        return jo
    }
}
