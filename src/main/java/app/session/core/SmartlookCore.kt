/*
 * Serves as the SDK's internal entry point. It holds whether setup ran and whether recording is
 * on, and forwards public calls to lazily obtained handlers and to SettingsStore.
 * setupWithActivity must run first: it validates the key, writes settings, picks a rendering mode,
 * starts crash, ANR and connection tracking, binds an activity and stores the key, and only then
 * sets setupDone. Event, property, flush and debug-mode calls check isSessionReady and do nothing,
 * or return null, until setupDone is true. View registration, masking and class filters go
 * straight to the session handler at any time, and rendering mode changes are written to
 * SettingsStore and announced as a RenderingModeEvent.
 */
package app.session.core

import app.session.SessionHandler
import app.session.core.sdk.analytics.connection.ConnectionTrackingHandler
import app.session.core.sdk.analytics.error.AnrTrackingHandler
import app.session.core.sdk.analytics.error.CrashTrackingHandler
import app.analytics.events.EventTracker
import app.recording.session.events.EventTrackingModeEvent
import app.recording.session.events.RenderingModeEvent
import app.capture.core.ScreenLifecycleHandler
import app.session.recording.video.VideoQualityConfig
import app.layout.size.VideoRecorder
import app.session.core.sdk.config.BetaConfig
import app.api.model.CheckResponse.OptionsSettings as Options
import app.di.AppComponents
import app.session.core.sdk.di.AppConfig
import a.b.a.a.storage.ActivityHolder
import a.b.a.a.storage.AppInfoProvider
import a.b.a.a.storage.BundleConverter
import a.b.a.a.storage.DebugLog
import a.b.a.a.storage.SessionFiles
import a.b.a.a.storage.SettingsStore
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.smartlook.sdk.smartlook.LogListener
import com.smartlook.sdk.smartlook.RenderingMode
import com.smartlook.sdk.smartlook.RenderingModeOption
import com.smartlook.sdk.smartlook.Smartlook
import com.smartlook.sdk.smartlook.analytics.event.annotations.EventTrackingMode
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewType
import org.json.JSONException
import org.json.JSONObject

internal abstract class SmartlookCore {

    /**
     * Each handler is resolved from AppComponents on first access, so creating this object builds
     * none of them. setupWithActivity is the first caller for the three tracking handlers and the
     * screen lifecycle handler.
     */
    private val crashTrackingHandler: CrashTrackingHandler by lazy {
        AppComponents.crashTrackingHandler()
    }

    private val anrTrackingHandler: AnrTrackingHandler by lazy {
        AppComponents.anrTrackingHandler()
    }

    private val connectionTrackingHandler: ConnectionTrackingHandler by lazy {
        AppComponents.connectionTrackingHandler()
    }

    private val screenLifecycleHandler: ScreenLifecycleHandler by lazy {
        AppComponents.screenLifecycleHandler()
    }

    private val tracker: EventTracker by lazy {
        AppComponents.trackingHandler()
    }

    private val sessionHandler: SessionHandler by lazy {
        AppComponents.sessionHandler()
    }

    /**
     * Set only at the very end of setupWithActivity and never reset by this class, so setup runs
     * at most once per instance. isSessionReady gates the event methods on it.
     */
    var setupDone = false
    /**
     * Written only by setRecordingState and read by isRecording; startRecording and stopRecording
     * do not change it here.
     */
    var isRecordingEnabled = false
    // Rendering mode saved while rendering is switched off
    var savedRenderingMode: String? = null

    companion object {
        @JvmStatic
        fun warmUp() { }
    }

    fun noOp(tag: Int) {
    }

    open fun setupWithActivity(
        smartlookAPIKey: String,
        activity: Activity?,
        sdkExperimental: Boolean,
        videoQualityLevel: Int?,
        @RenderingMode renderingMode: String?,
        @RenderingModeOption renderingVariant: String?
    ) {
        // A repeated call returns at once, so the first call's key, rendering mode and activity
        // stay in force.
        if (setupDone) {
            return
        }
        if (!isApiKeyValid(smartlookAPIKey)) {
            return
        }
        // Storage consistency is checked before any setting below is written.
        SessionFiles.checkConsistency()

        SettingsStore.lastKnownSdkVersion = AppInfoProvider.sdkVersion()
        applySettings(sdkExperimental, isCrossPlatformApp())
        // A null level is passed on to VideoQualityConfig unchanged.
        VideoQualityConfig.setQuality(videoQualityLevel)
        // The rendering mode is applied before the tracking handlers start, so its
        // RenderingModeEvent is posted ahead of their start calls.
        setRenderingMethod(renderingMode, renderingVariant)
        crashTrackingHandler.start()
        anrTrackingHandler.start()
        connectionTrackingHandler.start()
        // An explicit activity wins; otherwise the one held by ActivityHolder is used. With
        // neither, the lifecycle handler is cleared rather than keeping any earlier activity.
        if (activity != null) {
            screenLifecycleHandler.setActivity(activity)
        } else {
            val currentActivity = ActivityHolder.current()
            if (currentActivity != null) {
                screenLifecycleHandler.setActivity(currentActivity)
            } else {
                screenLifecycleHandler.clearActivity()
            }
        }
        configureApiKey(smartlookAPIKey)
        // Set last, so every early return above leaves the event methods inert.
        setupDone = true
    }

    fun hasSavedRenderingMode(): Boolean {
        return savedRenderingMode != null
    }

    /**
     * Stricter than isSessionReady: it also needs the screen lifecycle handler's ready flag and
     * the session handler to report ready, and it logs nothing when false.
     */
    fun isTrackingReady(): Boolean {
        return (setupDone
                && screenLifecycleHandler.readyState.get()
                && sessionHandler.isReady
                )
    }

    private fun configureApiKey(smartlookAPIKey: String) {
        // Example: "beta_abc" selects BetaConfig(1) and stores "abc". replace removes every
        // occurrence of the prefix text, not only the leading one.
        if (smartlookAPIKey.startsWith("beta_")) {
            AppConfig.environment = BetaConfig(1)
            SettingsStore.settingKey = smartlookAPIKey.replace("beta_", "")
        } else {
            SettingsStore.settingKey = smartlookAPIKey
        }
    }

    private fun applySettings(sdkExperimental: Boolean, crossPlatform: Boolean) {
        SettingsStore.setExperimental(sdkExperimental)
        // GL surface capture is turned on when the app counts as cross-platform or when
        // experimental mode was requested.
        SettingsStore.setGlSurfaceCapture(crossPlatform || sdkExperimental)
    }

    private fun isCrossPlatformApp(): Boolean {
        return ("nativeapp" == "unreal"
                || "nativeapp" == "unity"
                || "nativeapp" == "unityLite"
                || "nativeapp" == "cocos"
                || "nativeapp" == "flutter"
                )
    }

    fun startWithoutRendering() {
        // The current rendering mode is saved in savedRenderingMode before it is overwritten, so
        // resumeRendering can restore it.
        savedRenderingMode = SettingsStore.internalRenderingMode
        applyRenderingMode("no_rendering")
    }

    fun resumeRendering() {
        // With nothing saved, no mode is applied. Clearing afterwards makes a second resume a
        // no-op. If startWithoutRendering runs twice before a resume, the second call saves
        // "no_rendering" itself, and that is what gets restored.
        val previousRenderingMode = savedRenderingMode
        if (previousRenderingMode != null) {
            applyRenderingMode(previousRenderingMode)
        }
        savedRenderingMode = null
    }

    private fun applyRenderingMode(renderingMode: String?) {
        SettingsStore.setInternalRenderingMode(renderingMode)
        // The event carries the value read back from SettingsStore, not the argument, so listeners
        // see what the store kept. When setRenderingMethod rejects its input, null is passed
        // through here.
        sessionHandler.post(RenderingModeEvent(SettingsStore.internalRenderingMode))
    }

    fun isApiKeyValid(smartlookAPIKey: String): Boolean {
        // Only emptiness is checked, so a blank key such as " " passes.
        if (TextUtils.isEmpty(smartlookAPIKey)) {
            DebugLog.log(0, "Smartlook", "Smartlook api key cannot be empty!")
            return false
        }
        return true
    }

    fun setRecordingState(isRecording: Boolean) {
        isRecordingEnabled = isRecording
    }

    fun isRecording(): Boolean {
        return isRecordingEnabled
    }

    fun setDebugAspects(debugAspects: List<Int>) {
        DebugLog.setDebugAspects(debugAspects)
    }

    fun setLogListener(logListener: LogListener) {
        DebugLog.setLogListener(logListener)
    }

    fun clearLogListener() {
        DebugLog.setLogListener(null)
    }

    fun startRecording() {
        // Goes through the public Smartlook facade rather than setRecordingState.
        Smartlook.startRecording()
    }

    fun stopRecording() {
        Smartlook.stopRecording()
    }

    // Events
    fun trackEvent(eventName: String) {
        // Like the other event methods, this drops the call until setup has completed;
        // isSessionReady logs a line first.
        if (isSessionReady()) {
            tracker.trackSimpleEvent(eventName)
        }
    }

    fun trackEvent(eventName: String, eventProperties: Bundle?) {
        if (isSessionReady()) {
            tracker.trackCustomEvent(eventName, eventProperties)
        }
    }

    fun trackEvent(eventName: String, eventProperties: JSONObject) {
        if (isSessionReady()) {
            tracker.trackCustomEvent(eventName, eventProperties)
        }
    }

    fun startEvent(eventName: String, eventProperties: Bundle?): String? {
        // Returns the tracker's id for later endEvent or cancelEvent calls, or null before setup.
        return if (isSessionReady()) tracker.startTimedCustomEvent(eventName, eventProperties) else null
    }

    fun startEvent(eventName: String, eventProperties: JSONObject): String? {
        return if (isSessionReady()) tracker.startTimedCustomEvent(eventName, eventProperties) else null
    }

    fun startEvent(eventName: String): String? {
        return if (isSessionReady()) tracker.startTimedCustomEvent(eventName) else null
    }

    fun endEvent(eventId: String) {
        if (isSessionReady()) {
            tracker.stopTimedCustomEvent(eventId)
        }
    }

    fun endEvent(eventId: String, eventProperties: Bundle?) {
        if (isSessionReady()) {
            tracker.stopTimedCustomEvent(eventId, eventProperties)
        }
    }

    fun endEvent(eventId: String, eventProperties: JSONObject) {
        if (isSessionReady()) {
            tracker.stopTimedCustomEvent(eventId, eventProperties)
        }
    }

    fun cancelEvent(eventId: String, reason: String, eventProperties: Bundle?) {
        if (isSessionReady()) {
            tracker.cancelTimedCustomEvent(eventId, reason, eventProperties)
        }
    }

    fun cancelEvent(eventId: String, reason: String, eventProperties: JSONObject) {
        if (isSessionReady()) {
            tracker.cancelTimedCustomEvent(eventId, reason, eventProperties)
        }
    }

    fun cancelEvent(eventId: String, reason: String) {
        if (isSessionReady()) {
            tracker.cancelTimedCustomEvent(eventId, reason)
        }
    }

    @Throws(JSONException::class)
    fun sendProperties(bundle: Bundle, userProperty: Boolean) {
        if (isSessionReady()) {
            // BundleConverter turns the bundle into a JSONObject, which then takes the same
            // updateProperties path as the JSON overload.
            tracker.updateProperties(BundleConverter.fromBundle(bundle), userProperty)
        }
    }

    @Throws(JSONException::class)
    fun sendProperties(eventProperties: JSONObject, userProperty: Boolean) {
        if (isSessionReady()) {
            tracker.updateProperties(eventProperties, userProperty)
        }
    }

    fun identify(identifier: String) {
        // An empty identifier is ignored here, whereas the JSON overload still stores it.
        if (identifier.isNotEmpty()) {
            identify(identifier, null as JSONObject?)
        }
    }

    fun identify(identifier: String, properties: String?) {
        // Only this overload checks readiness before parsing. A string that JSONObject cannot
        // parse is swallowed, and nothing is stored.
        if (isSessionReady()) {
            try {
                identify(identifier, JSONObject(properties))
            } catch (ignored: Exception) {
            }
        }
    }

    fun identify(identifier: String, properties: Bundle?) {
        identify(identifier, BundleConverter.fromBundle(properties))
    }

    fun identify(identifier: String, properties: JSONObject?) {
        // The comparison uses the stored values before they are overwritten just below.
        val identityChanged = hasIdentityChanged(
            identifier, properties, SettingsStore.sessionCustomUserId, SettingsStore.sessionCustomUserProps
        )
        SettingsStore.sessionCustomUserId = identifier
        SettingsStore.sessionCustomUserProps = properties.toString()
        // With setup done and API consent granted, a changed identity clears the identify-done
        // flag. The session is then flushed at once through AppComponents rather than the lazy
        // field, and the fallback below is skipped.
        if (identifier.isNotEmpty() && isSessionReady()) {
            val consent = SettingsStore.consent
            if (consent?.api == true) {
                if (identityChanged) {
                    SettingsStore.setIdentifyAlreadyDone(false)
                }
                AppComponents.sessionHandler().flush()
                return
            }
        }
        // Otherwise the flag is cleared when the identity changed or no identify has been sent
        // yet, so the identify stays outstanding.
        if (identityChanged || !SettingsStore.isIdentifySent) {
            SettingsStore.setIdentifyAlreadyDone(false)
        }
    }

    @Throws(JSONException::class)
    fun sendProperty(key: String, value: String, userProperty: Boolean) {
        if (isSessionReady()) {
            tracker.updateProperties(JSONObject().put(key, value), userProperty)
        }
    }

    fun setRenderingMethod(
        @RenderingMode renderingMode: String?,
        @RenderingModeOption renderingVariant: String?
    ) {
        if (renderingMode == "wireframe"
            && !("nativeapp" == "nativeapp" || "nativeapp" == "react" || "nativeapp" == "reactLite")
        ) {
            DebugLog.log(0, "Smartlook", "setRenderingMethod(): Wireframe rendering mode only allowed on Native and React!")
            return
        }
        // With no options stored, the permission check is skipped. When options forbid switching,
        // only wireframe requests are blocked.
        val options: Options? = SettingsStore.options
        if (options != null && !options.canSwitchRenderingMode && renderingMode == "wireframe") {
            DebugLog.log(0, "Smartlook", "setRenderingMethod(): Only POWER users can change rendering mode!")
            return
        }
        var renderingMode = renderingMode
        var isValid = false
        var isInvalidCombination = false
        // A valid pair applies its mode. "native" or "no_rendering" with any variant is an invalid
        // combination, and an unknown mode or unknown wireframe variant is an invalid method.
        // Example: ("wireframe", "blueprint") applies "blueprint", ("native", "wireframe") logs
        // the combination message, and ("wireframe", "sketch") logs the invalid-method message.
        when (renderingMode) {
            "native" -> {
                if (renderingVariant == null) {
                    isValid = true
                } else {
                    isInvalidCombination = true
                }
            }
            "wireframe" -> {
                if (renderingVariant == null) {
                    renderingMode = "wireframe"
                    isValid = true
                } else {
                    when (renderingVariant) {
                        "wireframe" -> {
                            renderingMode = "wireframe"
                            isValid = true
                        }
                        "blueprint" -> {
                            renderingMode = "blueprint"
                            isValid = true
                        }
                        "icon_blueprint" -> {
                            renderingMode = "icon_blueprint"
                            isValid = true
                        }
                    }
                }
            }
            "no_rendering" -> {
                if (renderingVariant == null) {
                    isValid = true
                } else {
                    isInvalidCombination = true
                }
            }
        }
        if (isValid) {
            applyRenderingMode(renderingMode)
        } else {
            if (isInvalidCombination) {
                DebugLog.log(0, "Smartlook",
                    "setRenderingMethod(): Invalid combination of renderingMode and renderingModeOption!"
                )
            } else {
                DebugLog.log(0, "Smartlook",
                    "setRenderingMethod(): You have entered invalid rendering method!"
                )
            }
            // Both failure paths still apply null, so a rejected request replaces the current mode
            // rather than keeping it.
            applyRenderingMode(null)
        }
    }

    private fun hasIdentityChanged(
        userId: String?,
        properties: JSONObject?,
        oldUserId: String?,
        oldProperties: String?
    ): Boolean {
        // A null stored id always counts as a change. Properties compare by their toString text:
        // new {"a":1} against stored "{"a":1}" is unchanged, and the same keys in a different
        // order count as changed. Null properties against any stored text count as removed.
        val userChanged = oldUserId == null || oldUserId != userId
        val propertiesChanged = properties != null && (oldProperties == null || oldProperties != properties.toString())
        val propertiesRemoved = properties == null && oldProperties != null
        return userChanged || propertiesChanged || propertiesRemoved
    }

    /**
     * Logs on every call made before setup, then reports setupDone. It does not consult the
     * session handler's own readiness.
     */
    fun isSessionReady(): Boolean {
        if (!setupDone) {
            DebugLog.log(0, "Smartlook", "Smartlook setup failed! Did you call setup() with correct Smartlook api key? ")
        }
        return setupDone
    }

    //    Event tracking modes
    fun setEventTrackingMode(@EventTrackingMode eventTrackingMode: String) {
        // Only these three values are stored and posted; anything else is logged and leaves the
        // current mode untouched. Unlike the event calls, this does not wait for setup.
        if ((eventTrackingMode == "ignore_user_interaction") || (eventTrackingMode == "no_tracking") || (eventTrackingMode == "full_tracking")) {
            SettingsStore.eventTrackingMode = eventTrackingMode
            sessionHandler.post(EventTrackingModeEvent(eventTrackingMode))
            return
        }
        DebugLog.log(0, "Smartlook", "Invalid event tracking mode: $eventTrackingMode!")
    }

    //    Debug mode
    fun setDebugMode(debugMode: Boolean) {
        if (isSessionReady()) {
            // The debug flag is stored through setCrashlyticsEnabled, and only after setup.
            SettingsStore.setCrashlyticsEnabled(debugMode)
        }
    }

    //    Flush
    fun flushSession() {
        if (isSessionReady()) {
            sessionHandler.flush()
        }
    }

    //    Views
    fun registerView(view: View) {
        // View registration, masking and class filters do not check setup and go straight to the
        // session handler. The list versions just loop, so an empty list does nothing.
        sessionHandler.registerView(view)
    }

    fun registerViews(views: List<View>) {
        for (view in views) {
            registerView(view)
        }
    }

    fun unregisterView(view: View) {
        sessionHandler.unregisterView(view)
    }

    fun unregisterViews(views: List<View>) {
        for (view in views) {
            unregisterView(view)
        }
    }

    fun addView(view: View) {
        sessionHandler.addView(view)
    }

    fun addViews(views: List<View>) {
        for (view in views) {
            addView(view)
        }
    }

    fun maskView(view: View) {
        sessionHandler.maskView(view)
    }

    fun maskViews(views: List<View>) {
        for (view in views) {
            maskView(view)
        }
    }

    fun includeClass(clazz: Class<*>) {
        sessionHandler.includeClass(clazz)
    }

    fun includeClasses(classes: List<Class<*>>) {
        for (clazz in classes) {
            includeClass(clazz)
        }
    }

    fun excludeClass(clazz: Class<*>) {
        sessionHandler.excludeClass(clazz)
    }

    fun excludeClasses(classes: List<Class<*>>) {
        for (clazz in classes) {
            excludeClass(clazz)
        }
    }

    fun trackView(
        name: String,
        @ViewType viewType: String,
        @ViewState viewState: String
    ) {
        sessionHandler.trackView(name, viewType, viewState)
    }

    //    Video quality
    fun setVideoQuality(qualityLevel: Int) {
        // Quality is set here through VideoRecorder, while setup uses VideoQualityConfig.
        VideoRecorder.setQualityLevel(qualityLevel)
    }

    @Throws(JSONException::class)
    fun startEvent(eventName: String, key: String, value: String): String? {
        // Builds a one-entry property object from key and value; stays null before setup.
        var eventId: String? = null
        if (isSessionReady()) {
            eventId = tracker.startTimedCustomEvent(
                eventName,
                JSONObject().put(key, value)
            )
        }
        return eventId
    }

    fun startEventJson(eventName: String, eventProperties: String): String? {
        if (isSessionReady()) {
            try {
                // Malformed JSON is swallowed and null returned, the same result as when setup is
                // missing.
                return tracker.startTimedCustomEvent(eventName, JSONObject(eventProperties))
            } catch (ignored: Exception) {
            }
        }
        return null
    }

    @Throws(JSONException::class)
    fun trackEventProperty(eventName: String, key: String, value: String) {
        // Delegates to the JSON trackEvent overload, which performs the setup check.
        trackEvent(eventName, JSONObject().put(key, value))
    }

    fun trackEvent(eventName: String, eventProperties: String) {
        if (isSessionReady()) {
            try {
                // Parse failures are swallowed, and the parsed object re-enters the JSON overload,
                // which checks setup a second time.
                val properties = JSONObject(eventProperties)
                trackEvent(eventName, properties)
            } catch (ignored: Exception) {
            }
        }
    }

    fun cancelEvent(eventId: String, reason: String, eventProperties: String) {
        if (isSessionReady()) {
            // A string that JSONObject cannot parse cancels nothing and raises nothing.
            try {
                val properties = JSONObject(eventProperties)
                tracker.cancelTimedCustomEvent(eventId, reason, properties)
            } catch (ignored: Exception) {
            }
        }
    }

    @Throws(JSONException::class)
    fun cancelEvent(eventId: String, reason: String, key: String, value: String) {
        if (isSessionReady()) {
            tracker.cancelTimedCustomEvent(
                eventId,
                reason,
                JSONObject().put(key, value)
            )
        }
    }

    @Throws(JSONException::class)
    fun endEvent(eventId: String, key: String, value: String) {
        if (isSessionReady()) {
            tracker.stopTimedCustomEvent(
                eventId,
                JSONObject().put(key, value)
            )
        }
    }

    fun endEvent(eventId: String, eventProperties: String) {
        if (isSessionReady()) {
            try {
                // Malformed properties mean the timed event is not stopped at all, not stopped
                // without properties.
                val properties = JSONObject(eventProperties)
                tracker.stopTimedCustomEvent(eventId, properties)
            } catch (ignored: Exception) {
            }
        }
    }

    fun sendProperties(properties: String, userProperty: Boolean) {
        if (isSessionReady()) {
            try {
                // Parses, then re-enters the JSON sendProperties, which checks setup again; parse
                // errors are swallowed.
                val jsonProperties = JSONObject(properties)
                sendProperties(jsonProperties, userProperty)
            } catch (ignored: Exception) {
            }
        }
    }

    fun removeUserProperty(key: String) {
        if (isSessionReady()) {
            // Removal is by key alone; no user-or-session flag is passed, unlike updateProperties.
            tracker.removeProperty(key)
        }
    }

    open fun setup(
        smartlookAPIKey: String,
        sdkExperimental: Boolean,
        videoQualityLevel: Int?,
        @RenderingMode renderingMode: String?,
        @RenderingModeOption renderingVariant: String?
    ) {
        // The activity is always null here, so setupWithActivity falls back to ActivityHolder.
        setupWithActivity(
            smartlookAPIKey,
            null,
            sdkExperimental,
            videoQualityLevel,
            renderingMode,
            renderingVariant
        )
        // Recording is started even when setup returned early, for example on an empty key or a
        // second call.
        startRecording()
    }
}
