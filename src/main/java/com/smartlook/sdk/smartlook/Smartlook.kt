package com.smartlook.sdk.smartlook

import a.b.a.a.storage.ActivityHolder
import a.b.a.a.storage.SettingsStore
import app.di.AppComponents
import app.session.core.SmartlookCore
import org.json.JSONObject

/**
 * The SDK's public entry point. setupAndStartRecording sets the SDK up with an API key and a frame
 * rate and starts recording the session; stopRecording stops it, startRecording starts it again.
 * The event and property calls feed the session's analytics.
 */
object Smartlook {

    private const val MAX_FPS = 10

    private val core = object : SmartlookCore() {}

    /** fps: frames captured per second, 1 to 10. */
    @JvmStatic
    fun setupAndStartRecording(apiKey: String, fps: Int) {
        SettingsStore.sdkFrameRate = fps.coerceIn(1, MAX_FPS)
        core.setup(apiKey, false, null, "native", null)
    }

    /** Starts recording, capturing the activity shown now. */
    @JvmStatic
    fun startRecording() {
        if (!core.isSessionReady()) return
        ActivityHolder.current()?.let { AppComponents.screenLifecycleHandler().setActivity(it) }
        core.setRecordingState(true)
        AppComponents.sessionHandler().startRecording()
    }

    /** Saves and uploads what was recorded, then stops recording. */
    @JvmStatic
    fun stopRecording() {
        core.setRecordingState(false)
        AppComponents.sessionHandler().stopRecording()
    }

    @JvmStatic
    fun isRecording() = core.isRecording()

    @JvmStatic
    fun trackEvent(eventName: String, eventProperties: JSONObject) = core.trackEvent(eventName, eventProperties)

    /** Returns the id that ends or cancels the event, or null before setup. */
    @JvmStatic
    fun startEvent(eventName: String, eventProperties: JSONObject) = core.startEvent(eventName, eventProperties)

    @JvmStatic
    fun endEvent(eventId: String, eventProperties: JSONObject) = core.endEvent(eventId, eventProperties)

    @JvmStatic
    fun cancelEvent(eventId: String, reason: String) = core.cancelEvent(eventId, reason)

    /** immutable: properties that keep the value they were first given. */
    @JvmStatic
    fun sendProperties(properties: JSONObject, immutable: Boolean) = core.sendProperties(properties, immutable)

    @JvmStatic
    fun identify(identifier: String, properties: JSONObject?) = core.identify(identifier, properties)
}
