package app.session.recording.video

import a.b.a.a.storage.SettingsStore
import app.api.model.CheckResponse.OptionsSettings

/**
 * The quality a session is recorded in: the quality level set at setup, and the frame rate and bit
 * rate that follow from it, written into each record.
 */
object VideoQualityConfig {

    const val DEFAULT_LEVEL = 2

    @JvmField
    var level = DEFAULT_LEVEL

    @JvmField
    var frameRate = 0

    @JvmField
    var bitRate = 0

    /** A null or unknown level gives the default level. */
    fun setQuality(qualityLevel: Int?) {
        level = if (qualityLevel != null && VideoQualityFactory.create(qualityLevel) != null) qualityLevel else DEFAULT_LEVEL
        apply()
    }

    /**
     * Called with the options of each check answer; the rates follow the level and frame rate set
     * in this app.
     */
    fun update(@Suppress("UNUSED_PARAMETER") options: OptionsSettings) = apply()

    private fun apply() {
        frameRate = SettingsStore.sdkFrameRate
        bitRate = VideoQualityFactory.create(level)!!.bitRate
    }
}
