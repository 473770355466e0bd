package com.alrenex.etils

import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.robolectric.shadows.ShadowLooper

// Test helpers for the library's tests.

/** Idles the main looper until [done] holds (work on other threads posts back to it), 5 s at most. */
fun idleUntil(done: () -> Boolean): Boolean {
  repeat(50) {
    ShadowLooper.idleMainLooper()
    if (done()) return true
    Thread.sleep(100)
  }
  return done()
}

/** A plain 8x6 photo in [format] ("png", "jpg") at [file]. */
fun writePhoto(file: File, format: String = "png"): File =
  file.also { ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), format, it) }
