package app.layout.size

import android.graphics.Bitmap
import app.recorder.sdk.core.analytics.video.handlers.screencapture.NativeScreenshotHandler
import app.session.recording.video.VideoQualityConfig
import app.session.recording.video.VideoQualityFactory
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Sizes the frames of the video: the screen's content scaled down to the longest side the quality
 * level allows, with even sides as video encoders need.
 */
object VideoRecorder {

    @Volatile
    private var frameSize: Size? = null

    fun setQualityLevel(level: Int) = VideoQualityConfig.setQuality(level)

    /** The largest frame of the quality level, upright. */
    fun defaultVideoSize(): Size {
        val maxSide = VideoQualityFactory.create(VideoQualityConfig.level)!!.maxSide
        return Size(maxSide * 9 / 16, maxSide)
    }

    /** The bounds of all view roots together, from the screen's top-left corner; null without roots. */
    fun getViewRootsSize(roots: List<NativeScreenshotHandler.ViewRoot>): Size? {
        if (roots.isEmpty()) return null
        return Size(roots.maxOf { it.x + it.view.width }, roots.maxOf { it.y + it.view.height })
    }

    /**
     * The content size scaled so that its longest side fits the longest side of videoSize, never
     * scaled up; the video size itself without content.
     */
    fun computeSize(videoSize: Size, @Suppress("UNUSED_PARAMETER") videoOrientation: Int, viewRootsSize: Size?): Size {
        val size = if (viewRootsSize == null || viewRootsSize.getWidth() <= 0 || viewRootsSize.getHeight() <= 0) {
            videoSize
        } else {
            val scale = minOf(1f, max(videoSize.getWidth(), videoSize.getHeight()).toFloat() /
                max(viewRootsSize.getWidth(), viewRootsSize.getHeight()))
            Size(even(viewRootsSize.getWidth() * scale), even(viewRootsSize.getHeight() * scale))
        }
        frameSize = size
        return size
    }

    /** The frame at the size the last computeSize gave. */
    fun scaleBitmap(bitmap: Bitmap, @Suppress("UNUSED_PARAMETER") videoOrientation: Int): Bitmap {
        val size = frameSize ?: return bitmap
        if (bitmap.width == size.getWidth() && bitmap.height == size.getHeight()) return bitmap
        return Bitmap.createScaledBitmap(bitmap, size.getWidth(), size.getHeight(), true)
    }

    private fun even(value: Float) = max(2, (value / 2).roundToInt() * 2)
}
