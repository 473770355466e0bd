package com.smartlook.sdk.smartlook

import a.b.a.a.storage.ActivityHolder
import a.b.a.a.storage.SettingsStore
import app.di.AppComponents
import app.session.core.SmartlookCore

/**
 * The SDK's public entry point. setupAndStartRecording sets the SDK up with an API key and a frame
 * rate and starts recording the session; stopRecording stops it, startRecording starts it again.
 */
object Smartlook {

    private const val MAX_FPS = 10

    internal val core = object : SmartlookCore() {}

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
}
