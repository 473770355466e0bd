/*
 * The recording API's answer to a check: the visitor id, whether recording and analytics are
 * allowed, where recordings are written, the consent and the recording options. Each part is read
 * leniently, so a missing part gives its defaults, and written back with the same keys.
 */
package app.api.model

import app.json.schema.ConsistencyRule
import app.json.schema.JsonConvertible
import app.json.schema.JsonDeserializer
import org.json.JSONObject

/**
 * ok is not a constructor parameter: the parser sets it from the "ok" key after building the
 * object, so a response made directly keeps false until ok is assigned.
 */
class CheckResponse(
    val vid: String?,
    val isRecordingAllowed: Boolean,
    val recording: RecordingSettings?,
    val analytics: AnalyticsSettings?,
    val consent: ApiSettings,
    val options: OptionsSettings
) : BaseResponse(), JsonConvertible {

    /**
     * A missing analytics part counts as not allowed.
     */
    fun isAnalyticsAllowed() = analytics?.allowed == true

    /**
     * Writes the keys fromJson reads, so parsing this output rebuilds the same values, ok
     * included.
     */
    override fun toJson(): JSONObject = JSONObject().apply {
        put("ok", ok)
        // JSONObject.put with a null value removes the key, so a null vid, recording or analytics
        // is left out and reads back as null.
        put("vid", vid)
        put("recordingAllowed", isRecordingAllowed)
        put("recording", recording?.toJson())
        put("analytics", analytics?.toJson())
        put("consent", consent.toJson())
        put("options", options.toJson())
    }

    override fun toString() = toJson().toString()

    companion object CheckResponseParser : JsonDeserializer<CheckResponse> {
        // A missing vid falls back to null rather than "", and a missing ok or recordingAllowed
        // reads as false; consent and options are never null, since a missing object is read from
        // an empty JSONObject, giving every flag false and every nullable option null.
        override fun fromJson(json: JSONObject) = CheckResponse(
            json.optString("vid", null),
            json.optBoolean("recordingAllowed", false),
            json.optJSONObject("recording")?.let { RecordingSettings.fromJson(it) },
            json.optJSONObject("analytics")?.let { AnalyticsSettings.fromJson(it) },
            ApiSettings.fromJson(json.optJSONObject("consent") ?: JSONObject()),
            OptionsSettings.fromJson(json.optJSONObject("options") ?: JSONObject())
        ).also { it.ok = json.optBoolean("ok", false) }
    }

    /** Where the frames and records of a session are uploaded: a base URL. */
    class RecordingSettings(val writerHost: String?) : JsonConvertible {
        /**
         * A null writerHost is dropped by put, so the output parses back with writerHost null.
         */
        override fun toJson(): JSONObject = JSONObject().put("writerHost", writerHost)

        companion object : JsonDeserializer<RecordingSettings> {
            // In each CONSISTENCY_LIST the flag is true for exactly the keys whose field is
            // nullable and false for the Boolean ones.
            val CONSISTENCY_LIST = listOf(ConsistencyRule("writerHost", true))
            override fun fromJson(json: JSONObject) = RecordingSettings(json.optString("writerHost", null))
        }
    }

    class AnalyticsSettings(val allowed: Boolean) : JsonConvertible {
        override fun toJson(): JSONObject = JSONObject().put("allowed", allowed)

        companion object : JsonDeserializer<AnalyticsSettings> {
            val CONSISTENCY_LIST = listOf(ConsistencyRule("allowed", false))
            override fun fromJson(json: JSONObject) = AnalyticsSettings(json.optBoolean("allowed", false))
        }
    }

    /** The consent the visitor gave: api allows sending the identified user's properties. */
    class ApiSettings(val api: Boolean) : JsonConvertible {
        override fun toJson(): JSONObject = JSONObject().put("api", api)

        companion object : JsonDeserializer<ApiSettings> {
            val CONSISTENCY_LIST = listOf(ConsistencyRule("api", false))
            override fun fromJson(json: JSONObject) = ApiSettings(json.optBoolean("api", false))
        }
    }

    /**
     * maxRecordDuration is in milliseconds; null leaves the SDK's default.
     */
    class OptionsSettings(
        val canSwitchRenderingMode: Boolean,
        val mobileRenderingMode: String?,
        val maxRecordDuration: Int?,
        val recordNetwork: Boolean
    ) : JsonConvertible {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("canSwitchRenderingMode", canSwitchRenderingMode)
            put("mobileRenderingMode", mobileRenderingMode)
            // A null duration is dropped by put, so the key is absent and fromJson turns it back
            // into null.
            put("maxRecordDuration", maxRecordDuration)
            put("recordNetwork", recordNetwork)
        }

        companion object : JsonDeserializer<OptionsSettings> {
            val CONSISTENCY_LIST = listOf(
                ConsistencyRule("canSwitchRenderingMode", false),
                ConsistencyRule("mobileRenderingMode", true),
                ConsistencyRule("maxRecordDuration", true),
                ConsistencyRule("recordNetwork", false)
            )

            /**
             * has() separates a missing key from one that is present: missing gives null, while a
             * present value optInt cannot read, such as "abc" or JSON null, gives 0.
             */
            override fun fromJson(json: JSONObject) = OptionsSettings(
                json.optBoolean("canSwitchRenderingMode", false),
                json.optString("mobileRenderingMode", null),
                if (json.has("maxRecordDuration")) json.optInt("maxRecordDuration") else null,
                json.optBoolean("recordNetwork", false)
            )
        }
    }
}
