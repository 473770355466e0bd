package app.session.core

import java.util.concurrent.TimeUnit

/**
 * Fixed settings of the frame recording.
 */
object RecordingConfig {

    object ScreenshotConstants {

        /** The SDK flavors whose frames are taken from the app's own windows. */
        fun nativeCaptureFlavors() = listOf("nativeapp")

        /** A record is cut after this long; a server option may set it within the bounds. */
        fun defaultMaxRecordDuration() = TimeUnit.MINUTES.toMillis(2)

        fun maxRecordDurationLowerBound() = TimeUnit.SECONDS.toMillis(10)

        fun maxRecordDurationUpperBound() = TimeUnit.MINUTES.toMillis(10)

        /** A new batch of frames starts no sooner than this after the last one started. */
        fun minBatchDurationMillis() = TimeUnit.SECONDS.toMillis(1)
    }
}
