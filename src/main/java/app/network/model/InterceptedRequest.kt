/*
 * One HTTP exchange the app made: its URL, method and status, when it started, how long it took,
 * whether it ended "ok" or with an "error", and the screen shown at that moment.
 */
package app.network.model

import app.di.AppComponents
import app.json.schema.JsonConvertible
import app.json.schema.JsonDeserializer
import app.layout.size.ViewLocation
import app.network.parser.RequestParser
import org.json.JSONObject

class InterceptedRequest(
    private val url: String,
    private val method: String,
    private val statusCode: Int,
    private var timestamp: Long,
    private val duration: Long,
    private val type: String,
    private val screenName: String?
) : JsonConvertible {

    constructor(startTime: Long, endTime: Long, type: String, parser: RequestParser) : this(
        parser.url(), parser.method(), parser.statusCode(), startTime, endTime - startTime, type,
        AppComponents.sessionHandler().captureTarget?.let { ViewLocation.getActivityName(it) }
    )

    fun getTimestamp() = timestamp

    fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    fun getDuration() = duration

    fun getScreenName() = screenName

    /** The request itself: URL, method and status. */
    fun getValue(): JSONObject = JSONObject().put("url", url).put("method", method).put("status", statusCode)

    override fun toJson(): JSONObject = getValue().apply {
        put("time", timestamp)
        put("duration", duration)
        put("type", type)
        put("screen", screenName)
    }

    companion object : JsonDeserializer<InterceptedRequest> {
        override fun fromJson(json: JSONObject) = InterceptedRequest(
            json.getString("url"), json.getString("method"), json.getInt("status"), json.getLong("time"),
            json.getLong("duration"), json.getString("type"), json.optString("screen", null)
        )
    }
}
