/*
 * Persists SDK flags, server settings, session timestamps, identity and referrer data in one
 * private SharedPreferences file named by APP_PREFS, fetched again through the application context
 * on each access. Primitive values go through typed get/put helpers whose defaults double as
 * "absent" markers (false, -1, null), while structured objects are turned into JSON strings by
 * putObject and parsed back by getObject. saveCheckResponse spreads one server response across
 * several keys, and isConsistent checks those stored JSON strings against rule lists. Writes use
 * apply(), so the in-memory preferences change at once and the disk write follows asynchronously.
 */
package a.b.a.a.storage

import android.content.Context
import android.content.SharedPreferences
import app.api.model.CheckResponse
import app.api.model.CheckResponse.AnalyticsSettings
import app.api.model.CheckResponse.ApiSettings
import app.api.model.CheckResponse.OptionsSettings
import app.api.model.CheckResponse.RecordingSettings
import app.api.model.InitResponse
import app.json.schema.ConsistencyRule
import app.json.schema.ConsistencyVerifier
import app.layout.size.Size
import app.recorder.sdk.core.data.serialization.JsonCodec
import com.smartlook.sdk.smartlook.analytics.event.annotations.EventTrackingMode
import kotlin.jvm.JvmStatic

/**
 * Persisted application settings store (SharedPreferences).
 */
object SettingsStore {

    // ---- Flags ----

    @JvmStatic
    val isExperimental: Boolean get() = getBool(K_SDK_EXPERIMENTAL)
    /**
     * Every flag in this group reads false until its setter has run, because getBool falls back to
     * false for a missing key.
     */
    fun setExperimental(value: Boolean) = putBoolean(value, K_SDK_EXPERIMENTAL)
    val isEndpointScreensEnabled get() = getBool(K_ENDPOINT_SCREENS_ENABLED)
    fun setEndpointScreensEnabled(value: Boolean) = putBoolean(value, K_ENDPOINT_SCREENS_ENABLED)
    val isCrashlyticsEnabled get() = getBool(K_CRASHLYTICS_ENABLED)
    fun setCrashlyticsEnabled(value: Boolean) = putBoolean(value, K_CRASHLYTICS_ENABLED)

    val isConsistencyChecked get() = getBool(K_CONSISTENCY_CHECKED)
    /**
     * Only ever writes true; within this object the flag goes back to false only through clearAll.
     */
    fun setConsistencyChecked() = putBoolean(true, K_CONSISTENCY_CHECKED)

    /**
     * Both identify flags are independent keys with separate setters, and each reads false until
     * it has been written.
     */
    val isIdentifySent get() = getBool(K_IDENTIFY_SENT)
    val isIdentifyAlreadyDone get() = getBool(K_IDENTIFY_ALREADY_DONE)
    fun setIdentifySent(value: Boolean) = putBoolean(value, K_IDENTIFY_SENT)
    fun setIdentifyAlreadyDone(value: Boolean) = putBoolean(value, K_IDENTIFY_ALREADY_DONE)

    // ---- Rendering modes ----

    /** Locally set mode first, then the one from the server, then the default. */
    @JvmStatic
    val internalRenderingMode: String
        get() = getString(K_INTERNAL_RENDERING_MODE)
            ?: getString(K_SERVER_INTERNAL_RENDERING_MODE)
            ?: DEFAULT_RENDERING_MODE

    @JvmStatic
    val glSurfaceCapture: Boolean get() = getBool(K_GL_SURFACE_CAPTURE)
    /**
     * Like the other flags, capture stays off (false) until this setter has written true.
     */
    fun setGlSurfaceCapture(enable: Boolean) = putBoolean(enable, K_GL_SURFACE_CAPTURE)

    /**
     * Called from saveOptions; passing null removes the key, because SharedPreferences treats
     * putString with null as a removal, and internalRenderingMode then falls back to the default.
     */
    fun setServerInternalRenderingMode(mode: String?) = putString(mode, K_SERVER_INTERNAL_RENDERING_MODE)

    /**
     * Null clears the local override, so the getter falls back to the server mode; with local
     * unset and server "wireframe" it returns "wireframe". RenderingModePolicy uses this to drop
     * disallowed modes.
     */
    fun setInternalRenderingMode(mode: String?) = putString(mode, K_INTERNAL_RENDERING_MODE)

    // ---- Metrics ----

    @JvmStatic
    val lastCheckFramerate: Int?
        get() = getIntOrNull(K_LAST_CHECK_FRAMERATE)

    /**
     * -1 is the "not set" marker of getIntOrNull, so storing -1 reads back as null.
     */
    @JvmStatic
    fun setLastCheckFramerate(value: Int) = putInt(value, K_LAST_CHECK_FRAMERATE)

    @JvmStatic
    val lastCheckBitrate: Int?
        get() = getIntOrNull(K_LAST_CHECK_BITRATE)

    @JvmStatic
    fun setLastCheckBitrate(value: Int) = putInt(value, K_LAST_CHECK_BITRATE)

    /**
     * The setters of this and the other object-valued properties assert non-null with !!, so
     * assigning null throws instead of clearing the key.
     */
    @get:JvmStatic
    var videoSize: Size?
        get() = getObject(K_SDK_VIDEO_SIZE, Size::class.java)
        set(value) = putObject(value!!, K_SDK_VIDEO_SIZE)

    // ---- Server settings ----

    @JvmStatic
    var initResponse: InitResponse?
        get() = getObject(K_SDK_INIT_RESPONSE, InitResponse::class.java)
        set(value) = putObject(value!!, K_SDK_INIT_RESPONSE)

    /**
     * Reads "NOT_DEFINED" when the key has never been written.
     */
    var settingKey: String
        get() = getStringOrDefault(K_SDK_SETTING_KEY)
        set(value) = putString(value, K_SDK_SETTING_KEY)

    var consent: ApiSettings?
        get() = getObject(K_SDK_CONSENT, ApiSettings::class.java)
        set(value) = putObject(value!!, K_SDK_CONSENT)

    val analyticsSettings: AnalyticsSettings?
        get() = getObject(K_SDK_ANALYTICS_SETTINGS, AnalyticsSettings::class.java)

    /** Null is ignored; the stored settings stay as they are. */
    fun saveAnalyticsSettings(analytics: AnalyticsSettings?) {
        if (analytics != null) putObject(analytics, K_SDK_ANALYTICS_SETTINGS)
    }

    val recordingSettings: RecordingSettings?
        get() = getObject(K_SDK_RECORDING_SETTINGS, RecordingSettings::class.java)

    /**
     * Only reached from saveCheckResponse, and follows the same rule: null keeps the previously
     * stored settings.
     */
    private fun saveRecordingSettings(settings: RecordingSettings?) {
        if (settings != null) putObject(settings, K_SDK_RECORDING_SETTINGS)
    }

    /**
     * Stores the SDK enabling flag, the vid and all settings from a `CheckResponse`.
     */
    fun saveCheckResponse(response: CheckResponse) {
        // The enabled flag is written unconditionally, so a response whose ok is false turns the
        // SDK setting off.
        putBoolean(response.ok, K_SDK_SETTING_ENABLED)
        // A missing vid leaves any earlier vid in place rather than clearing it.
        response.vid?.let { putString(it, K_SDK_SETTING_VID) }
        saveAnalyticsSettings(response.analytics)
        saveRecordingSettings(response.recording)
        // Besides storing the options, this also updates the server rendering mode.
        saveOptions(response.options)
        // Goes through the consent setter, whose !! requires a non-null value.
        consent = response.consent
    }

    val options: OptionsSettings? get() = getObject(K_SDK_OPTIONS, OptionsSettings::class.java)

    /** Stores OptionsSettings and the server rendering mode it carries. */
    fun saveOptions(options: OptionsSettings?) {
        if (options != null) {
            putObject(options, K_SDK_OPTIONS)
            // mobileRenderingMode may be null, which removes the server mode key.
            setServerInternalRenderingMode(options.mobileRenderingMode)
        }
    }

    /**
     * Reads false until a check response has been saved.
     */
    val isSdkSettingEnabled get() = getBool(K_SDK_SETTING_ENABLED)
    val sdkSettingVid get() = getString(K_SDK_SETTING_VID)

    // ---- Session ----

    internal var folderSize: SessionFiles.FolderSize?
        get() = getObject(K_FOLDER_SIZE, SessionFiles.FolderSize::class.java)
        set(value) = putObject(value!!, K_FOLDER_SIZE)

    /**
     * Null both when the key was never written and when -1 was stored.
     */
    val applicationStartTimestamp: Long?
        get() = getLongOrNull(K_APPLICATION_START_TIMESTAMP)

    fun setApplicationStartTimestamp(value: Long) = putLong(value, K_APPLICATION_START_TIMESTAMP)

    /**
     * Reads the same key as lastApplicationSettleTimestamp, so both properties always return the
     * same value.
     */
    val applicationSettleTimestamp: Long?
        get() = getLongOrNull(K_LAST_APPLICATION_SETTLE_TIMESTAMP)

    val lastApplicationSettleTimestamp: Long?
        get() = getLongOrNull(K_LAST_APPLICATION_SETTLE_TIMESTAMP)

    fun setApplicationSettleTimestamp(value: Long) = putLong(value, K_LAST_APPLICATION_SETTLE_TIMESTAMP)

    /** Writes -1, the "not set" marker used by [getLongOrNull]. */
    fun resetApplicationSettleTimestamp() = putLong(-1L, K_LAST_APPLICATION_SETTLE_TIMESTAMP)

    /**
     * Same effect as resetApplicationSettleTimestamp: stores -1, which both settle getters report
     * as null.
     */
    fun clearApplicationSettleTimestamp() = resetApplicationSettleTimestamp()

    /**
     * No getter in this object reads this key back.
     */
    fun setApplicationDurationInBackground(duration: Long) =
        putLong(duration, K_APPLICATION_DURATION_IN_BACKGROUND)

    var lastKnownSdkVersion: String?
        get() = getString(K_LAST_KNOWN_SDK_VERSION)
        set(value) = putString(value!!, K_LAST_KNOWN_SDK_VERSION)

    /**
     * True when the stored version differs from AppInfoProvider.sdkVersion() (a never-stored null
     * differs from any non-null version) or when the check flag is unset. Example: stored "1.0"
     * with current "1.1" gives true even after setConsistencyChecked.
     */
    val needsConsistencyCheck: Boolean
        get() = AppInfoProvider.sdkVersion() != lastKnownSdkVersion || !isConsistencyChecked

    // ---- Event tracking ----

    @EventTrackingMode
    @get:JvmStatic
    var eventTrackingMode: String
        get() = getString(K_EVENT_TRACKING_MODE) ?: "full_tracking"
        set(@EventTrackingMode value) = putString(value, K_EVENT_TRACKING_MODE)

    // ---- User identity ----

    var sessionCustomUserId: String?
        get() = getString(K_SESSION_CUSTOM_USER_ID)
        set(value) = putString(value!!, K_SESSION_CUSTOM_USER_ID)

    /**
     * Stored as an opaque string; this object neither parses nor validates it.
     */
    var sessionCustomUserProps: String?
        get() = getString(K_SESSION_CUSTOM_USER_PROPS)
        set(value) = putString(value!!, K_SESSION_CUSTOM_USER_PROPS)

    // ---- Global properties (analytics) ----

    var globalProps: String?
        get() = getString(K_ANALYTICS_GLOBAL_PROPS)
        set(value) = putString(value!!, K_ANALYTICS_GLOBAL_PROPS)

    /**
     * clearGlobalProps removes this key together with globalProps in a single edit.
     */
    var globalImmutableProps: String?
        get() = getString(K_ANALYTICS_GLOBAL_IMMUTABLE_PROPS)
        set(value) = putString(value!!, K_ANALYTICS_GLOBAL_IMMUTABLE_PROPS)

    // ---- Referrer ----

    @JvmStatic
    fun setReferrer(referrer: String, source: String) {
        // The three setters each call apply on their own editor, so the forced flag, value and
        // source are written as separate edits, not one atomic one.
        isReferrerUpdateForced = true
        referrerValue = referrer
        referrerSource = source
    }

    var isReferrerUpdateForced: Boolean
        get() = getBool(K_REFERRER_UPDATE_FORCE)
        set(value) = putBoolean(value, K_REFERRER_UPDATE_FORCE)

    var referrerValue: String?
        get() = getString(K_REFERRER_VALUE)
        set(value) = putString(value!!, K_REFERRER_VALUE)

    var referrerSource: String?
        get() = getString(K_REFERRER_SOURCE)
        set(value) = putString(value!!, K_REFERRER_SOURCE)

    // ---- Bulk operations ----

    fun clearGlobalProps() = removeKeys(K_ANALYTICS_GLOBAL_PROPS, K_ANALYTICS_GLOBAL_IMMUTABLE_PROPS)

    /**
     * Wipes every key in the file, so all getters return their defaults afterwards, including
     * "native" for the rendering mode and 2 for sdkFrameRate.
     */
    fun clearAll() { getPrefs().edit().clear().apply() }

    /**
     * Short-circuits at the first key that fails its rules; keys after it are not checked.
     */
    val isConsistent: Boolean
        get() = isConsistentWith(K_FOLDER_SIZE, SessionFiles.FolderSize.FIELDS) &&
                isConsistentWith(K_SDK_VIDEO_SIZE, Size.getFieldSpecs()) &&
                isConsistentWith(K_SDK_INIT_RESPONSE, InitResponse.CONSISTENCY_LIST) &&
                isConsistentWith(K_SDK_ANALYTICS_SETTINGS, AnalyticsSettings.CONSISTENCY_LIST) &&
                isConsistentWith(K_SDK_RECORDING_SETTINGS, RecordingSettings.CONSISTENCY_LIST) &&
                isConsistentWith(K_SDK_OPTIONS, OptionsSettings.CONSISTENCY_LIST) &&
                isConsistentWith(K_SDK_CONSENT, ApiSettings.CONSISTENCY_LIST)

    // ---------- internal storage helpers ----------

    private fun getPrefs(): SharedPreferences =
        AppContextHolder.getApplicationContext().getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)

    /**
     * Hands the raw stored JSON string to the verifier, with an empty string for a missing key.
     */
    private fun isConsistentWith(key: String, rules: List<ConsistencyRule>) =
        ConsistencyVerifier.isConsistentWith(getPrefs().getString(key, ""), rules)

    private fun getBool(key: String) = getPrefs().getBoolean(key, false)

    private fun getFloat(key: String) = getPrefs().getFloat(key, 0f)

    /**
     * A stored 0f is indistinguishable from a missing key; both give null.
     */
    private fun getFloatOrNull(key: String): Float? { val v = getPrefs().getFloat(key, 0f); return if (v == 0f) null else v }

    /**
     * A stored -1 is indistinguishable from a missing key; both give null.
     */
    private fun getIntOrNull(key: String): Int? { val v = getPrefs().getInt(key, -1); return if (v == -1) null else v }

    private fun getLong(key: String) = getPrefs().getLong(key, -1L)

    private fun getLongOrNull(key: String): Long? { val v = getPrefs().getLong(key, -1L); return if (v == -1L) null else v }

    /**
     * Because the fallback is non-null, a missing key yields "NOT_DEFINED".
     */
    private fun getStringOrDefault(key: String) = getPrefs().getString(key, "NOT_DEFINED")!!

    private fun getString(key: String) = getPrefs().getString(key, null)

    private fun putInt(value: Int, key: String) { getPrefs().edit().putInt(key, value).apply() }

    /**
     * sdkFrameRate passes its own default, so -1 is an ordinary value there, not a marker.
     */
    private fun getInt(key: String, default: Int = -1) = getPrefs().getInt(key, default)

    private fun putFloat(value: Float, key: String) { getPrefs().edit().putFloat(key, value).apply() }

    private fun putBoolean(value: Boolean, key: String) { getPrefs().edit().putBoolean(key, value).apply() }

    private fun putLong(value: Long, key: String) { getPrefs().edit().putLong(key, value).apply() }

    /**
     * A null value removes the key instead of storing anything.
     */
    private fun putString(value: String?, key: String) { getPrefs().edit().putString(key, value).apply() }

    /**
     * Public, so other code can store any object under any key as JSON produced by JsonCodec.
     */
    fun putObject(obj: Any, key: String) { getPrefs().edit().putString(key, JsonCodec.toJson(obj)).apply() }

    fun <T> getObject(key: String, clazz: Class<T>): T? {
        // A missing key hands an empty string to JsonCodec.fromJson, which decides what that
        // parses to.
        val json = getPrefs().getString(key, "")
        return JsonCodec.fromJson(json, clazz)
    }

    /**
     * All removals share one editor and are written by a single apply.
     */
    fun removeKeys(vararg keys: String) { getPrefs().edit().apply { keys.forEach { remove(it) } }.apply() }

    // ---- private const keys ----

    private const val K_SDK_SETTING_KEY = "SDK_SETTING_KEY"
    /**
     * These strings are the key names on disk; changing one makes data already stored under the
     * old name unreachable.
     */
    private const val K_SDK_SETTING_VID = "SDK_SETTING_VID"
    private const val K_SDK_SETTING_ENABLED = "SDK_SETTING_ENABLED"
    private const val K_REFERRER_VALUE = "REFERRER_VALUE"
    private const val K_REFERRER_SOURCE = "REFERRER_SOURCE"
    private const val K_REFERRER_UPDATE_FORCE = "REFERRER_UPDATE_FORCE"
    private const val K_INTERNAL_RENDERING_MODE = "INTERNAL_RENDERING_MODE"
    private const val K_SERVER_INTERNAL_RENDERING_MODE = "SERVER_INTERNAL_RENDERING_MODE"
    private const val K_SDK_EXPERIMENTAL = "SDK_EXPERIMENTAL"
    private const val K_GL_SURFACE_CAPTURE = "GL_SURFACE_CAPTURE"
    private const val K_CONSISTENCY_CHECKED = "CONSISTENCY_CHECKED"
    private const val K_IDENTIFY_SENT = "IDENTIFY_SENT"
    private const val K_IDENTIFY_ALREADY_DONE = "IDENTIFY_ALREADY_DONE"
    private const val K_ENDPOINT_SCREENS_ENABLED = "ENDPOINT_SCREENS_ENABLED"
    private const val K_LAST_CHECK_FRAMERATE = "LAST_CHECK_FRAMERATE"
    private const val K_LAST_CHECK_BITRATE = "LAST_CHECK_BITRATE"
    private const val K_APPLICATION_START_TIMESTAMP = "APPLICATION_START_TIMESTAMP"
    private const val K_LAST_APPLICATION_SETTLE_TIMESTAMP = "LAST_APPLICATION_SETTLE_TIMESTAMP"
    private const val K_APPLICATION_DURATION_IN_BACKGROUND = "APPLICATION_DURATION_IN_BACKGROUND"
    private const val K_LAST_KNOWN_SDK_VERSION = "LAST_KNOWN_SDK_VERSION"
    private const val K_EVENT_TRACKING_MODE = "EVENT_TRACKING_MODE"
    private const val K_SDK_ANALYTICS_SETTINGS = "SDK_ANALYTICS_SETTINGS"
    private const val K_SDK_OPTIONS = "SDK_OPTIONS"
    private const val K_SDK_RECORDING_SETTINGS = "SDK_RECORDING_SETTINGS"
    private const val K_CRASHLYTICS_ENABLED = "CRASHLYTICS_ENABLED"
    private const val K_SDK_FRAME_RATE = "SDK_FRAME_RATE"
    /**
     * Returned by sdkFrameRate whenever no frame rate has been stored.
     */
    private const val DEFAULT_FRAME_RATE = 2
    private const val K_SDK_INIT_RESPONSE = "SDK_INIT_RESPONSE"
    private const val K_SDK_CONSENT = "SDK_CONSENT"
    private const val K_SDK_VIDEO_SIZE = "SDK_VIDEO_SIZE"
    private const val K_FOLDER_SIZE = "FOLDER_SIZE"
    private const val K_SESSION_CUSTOM_USER_PROPS = "SESSION_CUSTOM_USER_PROPS"
    private const val K_SESSION_CUSTOM_USER_ID = "SESSION_CUSTOM_USER_ID"
    private const val K_ANALYTICS_GLOBAL_PROPS = "ANALYTICS_GLOBAL_PROPS"
    private const val K_ANALYTICS_GLOBAL_IMMUTABLE_PROPS = "ANALYTICS_GLOBAL_IMMUTABLE_PROPS"

    /**
     * Names the preferences file itself; a different name would open a separate, empty file.
     */
    private const val APP_PREFS = "SMART_LOOK_SDK"

    /**
     * Unlike lastCheckFramerate, this never returns null; a missing key reads as
     * DEFAULT_FRAME_RATE.
     */
    @JvmStatic
    var sdkFrameRate: Int
        get() = getInt(K_SDK_FRAME_RATE, DEFAULT_FRAME_RATE)
        set(value) = putInt(value, K_SDK_FRAME_RATE)

    /**
     * Last fallback of internalRenderingMode, used when neither a local nor a server mode is
     * stored.
     */
    private const val DEFAULT_RENDERING_MODE = "native"
}
