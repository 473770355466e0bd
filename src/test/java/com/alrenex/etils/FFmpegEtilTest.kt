/*
 * Checks the exact ffmpeg argument string for two images shown 2 seconds each. Each input is
 * looped, turned to portrait when wider than tall, scaled to 1080 wide, padded to 1080x1920 and
 * labelled v0 or v1. The labels are then concatenated and encoded with libx264.
 */
package com.alrenex.etils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ffmpeg command that turns still images into one portrait video. */
@RunWith(RobolectricTestRunner::class)
class FFmpegEtilTest {

  @Test
  fun imageCompilationCommandLoopsEachImageAndConcatenatesThem() {
    // Paths containing spaces come back quoted, and the 2f duration is printed as 2.0.
    val command = FFmpegHelperEtil.getImageCompilationCommand(listOf("/p/a.png", "/p/my b.jpg"), "/p/my out.mp4", 2f)

    val frame = { i: Int ->
      "[$i:v]rotate='if(gt(iw,ih),90*PI/180,0)':ow='min(iw,ih)':oh='max(iw,ih)',scale=w=1080:h=-2:force_original_aspect_ratio=decrease:eval=frame," +
        "pad=width=1080:height=1920:x=-1:y=-1:eval=frame,setdar=9/16[v$i];"
    }
    assertEquals(
      "-y -f image2 -loop 1 -t 2.0 -i \"/p/a.png\" -loop 1 -t 2.0 -i \"/p/my b.jpg\" " +
        "-filter_complex \"${frame(0)}${frame(1)}[v0][v1]concat=n=2:v=1:[v]\" -map [v] " +
        "-c:v libx264 -vsync 2 -c:a copy -c:s copy -sn -ignore_unknown -preset fast -pix_fmt yuv420p \"/p/my out.mp4\"",
      command)
  }
}
