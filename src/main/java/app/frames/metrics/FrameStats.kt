/*
 * Holds one aggregated frame-statistics result: raw frame and jank counts plus average durations
 * per frame in milliseconds.
 */
package app.frames.metrics

data class FrameStats(
        val frameCount: Int,
        val jankyCount: Int,
        val jankPercent: Float,
        var avgRenderDuration: Float,
        var avgLayoutDuration: Float,
        var avgDrawDuration: Float,
        var avgGpuDuration: Float,
        var avgAnimationDuration: Float
) {

    /**
     * Formats each value with two decimals in the default locale, so 3.14159 prints as 3.14 and a
     * NaN average prints as NaN.
     */
    override fun toString() = "" +
            "frames rendered: $frameCount\n" +
            "janky frames: $jankyCount (${"%.2f".format(jankPercent)}% of all frames)\n" +
            "average render duration: ${"%.2f".format(avgRenderDuration)} ms\n" +
            "average layout measure duration: ${"%.2f".format(avgLayoutDuration)} ms\n" +
            "average draw duration: ${"%.2f".format(avgDrawDuration)} ms\n" +
            "average GPU commands duration: ${"%.2f".format(avgGpuDuration)} ms\n" +
            "average animation duration: ${"%.2f".format(avgAnimationDuration)} ms\n"
}
