/*
 * Models an analytics event and converts it to and from org.json objects. The constructor that
 * takes properties builds a new event. It generates an id, starts an empty element list, stamps
 * times from the session manager and records whether the session runs in the background.
 * Subclasses call that constructor and then overwrite fields in their init blocks. fromJson
 * restores every field through the full constructor, reading the keys toJson writes.
 */
package app.events.model

import app.di.AppComponents
import app.json.schema.JsonConvertible
import app.json.schema.JsonDeserializer
import a.b.a.a.storage.BundleConverter
import a.b.a.a.storage.IdGenerator
import a.b.a.a.i.graphics.getJsonObjects
import a.b.a.a.i.graphics.getStrings
import org.json.JSONArray
import org.json.JSONObject

open class CustomEvent() : JsonConvertible {

    var name: String = ""
    var id: String = ""
    var duration: Long = UNSET_DURATION
    var type: String = "custom"
    var sourceType: String = MOBILE_SOURCE_TYPE
    var screenName: String? = null
    /**
     * Stays uninitialized under the no-argument constructor; reading it before a secondary
     * constructor or a caller assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var elements: MutableList<String>
    var value: String? = null
    var time: Long = 0
    var createdAt: Long = 0
    var properties: JSONObject? = null
    var internalProperties: JSONObject? = null

    private fun createInternalProperties() {
        val jsonPayload = JSONObject()

        // Stores a single isBackground flag, which is false when the session manager returns no
        // session data.
        val sessionData = AppComponents.sessionHandler().getCurrentSession()
        val isBackgroundSession = sessionData?.isBackgroundSession() ?: false

        jsonPayload.put("isBackground", isBackgroundSession)
        internalProperties = jsonPayload
    }

    private fun setupTimestamps() {
        createdAt = System.currentTimeMillis()

        val sessionStartTime = AppComponents.sessionHandler().getSessionStartTime()
        // Time is milliseconds since session start, or 0 when no start is recorded; a start of
        // 1000 and a clock of 4500 give 3500. The clock is read again, separately from createdAt.
        time = if (sessionStartTime == 0L) {
            0
        } else {
            System.currentTimeMillis() - sessionStartTime
        }
    }

    fun isCustomEvent(): Boolean {
        // Subclasses assign their own type in init, so this is false for them unless they pass
        // "custom".
        return type == "custom"
    }

    /********** JSON Converter**********/

    companion object : JsonDeserializer<CustomEvent> {

        const val UNSET_DURATION = -1L
        const val MOBILE_SOURCE_TYPE = "mobile"

        fun fromJsonArray(json: JSONArray): List<CustomEvent> = json.getJsonObjects().map {
            fromJson(it)
        }

        /**
         * A missing name, id, elements, time, createdAt, duration, type or sourceType key makes
         * the getters throw JSONException. pageUrl and value are optional and fall back to an
         * empty string, so a null screenName or value round-trips as "" rather than null.
         */
        override fun fromJson(json: JSONObject): CustomEvent {
            return CustomEvent(
                    json.getString("name"),
                    json.getString("id"),
                    json.optString("pageUrl"),
                    json.getJSONArray("elements").getStrings(),
                    json.optString("value"),
                    json.getLong("time"),
                    json.getLong("createdAt"),
                    json.getLong("duration"),
                    json.optJSONObject("props"),
                    json.optJSONObject("internalProps"),
                    json.getString("type"),
                    json.getString("sourceType")
            )
        }
    }

    override fun toJson(): JSONObject {
        val jsonPayload = JSONObject()
        jsonPayload.put("name", name)
        jsonPayload.put("id", id)
        jsonPayload.put("pageUrl", screenName)
        jsonPayload.put("elements", BundleConverter.toJsonArray(elements))
        jsonPayload.put("value", value)
        jsonPayload.put("time", time)
        jsonPayload.put("createdAt", createdAt)
        jsonPayload.put("duration", duration)
        // A null properties or internalProperties removes the key instead of storing JSON null,
        // and optJSONObject in fromJson yields null again.
        jsonPayload.put("props", properties)
        jsonPayload.put("internalProps", internalProperties)
        jsonPayload.put("type", type)
        jsonPayload.put("sourceType", sourceType)

        return jsonPayload
    }

    /**
     * Prints only a subset of fields; id, screenName, elements, value and sourceType are left out.
     */
    override fun toString() = "Event{" +
            "createdAt=" + createdAt +
            ", time=" + time +
            ", name='" + name + '\'' +
            ", properties=" + properties +
            ", internalProps=" + internalProperties +
            ", type='" + type + '\'' +
            ", duration=" + duration +
            '}'

    /********** Constructor**********/

    constructor(
            name: String,
            id: String,
            screenName: String,
            elements: List<String>,
            value: String? = null,
            time: Long,
            createdAt: Long,
            duration: Long,
            properties: JSONObject?,
            internalProperties: JSONObject?,
            type: String,
            sourceType: String
    ) : this() {
        this.name = name
        this.id = id
        this.screenName = screenName
        this.elements = elements.toMutableList()
        this.value = value
        this.time = time
        this.createdAt = createdAt
        this.duration = duration
        this.properties = properties
        this.internalProperties = internalProperties
        this.type = type
        this.sourceType = sourceType
    }

    /**
     * All base fields are set here before any subclass init block runs, so subclasses can
     * overwrite time or type and append to elements.
     */
    constructor(
            name: String,
            properties: JSONObject?
    ) : this() {
        this.name = name
        this.id = IdGenerator.randomUrlToken()
        this.elements = mutableListOf()
        this.properties = properties
        setupTimestamps()
        createInternalProperties()
    }
}
