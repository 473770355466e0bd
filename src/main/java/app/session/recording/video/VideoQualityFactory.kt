package app.session.recording.video

/**
 * The video qualities the SDK records in: level 1 (low) to 3 (high).
 */
object VideoQualityFactory {

    /** maxSide: the longest side of a frame in pixels; bitRate: bits per second of the video. */
    class Quality(val maxSide: Int, val bitRate: Int)

    /** Null for a level outside 1 to 3. */
    @JvmStatic
    fun create(level: Int): Quality? = when (level) {
        1 -> Quality(480, 250_000)
        2 -> Quality(720, 500_000)
        3 -> Quality(1080, 1_000_000)
        else -> null
    }
}
