/*
 * Checks ImageEtil's two ways of getting a picture. downloadBitmap, run on a single worker thread,
 * decodes a local file, and for a missing file returns null and calls its failure callback.
 * loadImage into an ImageView calls its error callback both for a null path and for a missing
 * file.
 */
package com.alrenex.etils

import android.app.Activity
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import java.io.File
import java.util.concurrent.Executors
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageEtilTest {

  @Test
  fun bitmapIsFetchedOffTheMainThreadAndFailuresAreReported() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val photo = writePhoto(File(activity.cacheDir, "p.png")).path
    var failed = false
    val pool = Executors.newSingleThreadExecutor()
    val bitmap = pool.submit<Bitmap?> { ImageEtil.downloadBitmap(activity, photo) }.get()
    assertNull(pool.submit<Bitmap?> { ImageEtil.downloadBitmap(activity, "$photo.gone") { failed = true } }.get())
    pool.shutdown()
    // The decoded bitmap is 8 wide by 6 high.
    assertEquals(listOf(8, 6), listOf(bitmap!!.width, bitmap.height))
    assertTrue(failed)

    var errors = 0
    val view = ImageView(activity).also { activity.setContentView(it, ViewGroup.LayoutParams(10, 10)) }
    ImageEtil.loadImage(view, null) { errors++ }
    ImageEtil.loadImage(view, "$photo.gone") { errors++ }
    // loadImage reports errors later, so the looper is run until both error callbacks have
    // arrived.
    assertTrue(idleUntil { errors == 2 })
  }
}
