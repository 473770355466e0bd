package com.alrenex.etils

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ImageEtilTest {
  private val context = RuntimeEnvironment.getApplication()

  @Test
  fun bitmapIsFetchedOffTheMainThreadAndFailuresAreReported() {
    val photo = File(context.cacheDir, "p.png").also { ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", it) }
    val pool = Executors.newSingleThreadExecutor()
    val bitmap = pool.submit<android.graphics.Bitmap?> { ImageEtil.downloadBitmap(context, photo.path) }.get()
    var failed = false
    val missing = pool.submit<android.graphics.Bitmap?> { ImageEtil.downloadBitmap(context, photo.path + ".gone") { failed = true } }.get()
    pool.shutdown()
    assertEquals(listOf(8, 6), listOf(bitmap!!.width, bitmap.height))
    assertNull(missing)
    assertTrue(failed)

    var errors = 0
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val view = ImageView(activity).also { activity.setContentView(it, ViewGroup.LayoutParams(10, 10)) }
    ImageEtil.loadImage(view, null) { errors++ }
    ImageEtil.loadImage(view, photo.path + ".gone") { errors++ }
    for (i in 0 until 50) {
      ShadowLooper.idleMainLooper()
      if (errors == 2) break
      Thread.sleep(100)
    }
    assertEquals(2, errors)
  }

  @Test
  fun roundedDrawableTakesTheIntRadiusOverTheFloat() {
    val drawable = RoundedDrawableEtil(Color.RED, cornerRadiusInt = 6, cornerRadiusFloat = 2f)
    assertEquals(6f, drawable.cornerRadius)
    assertEquals(Color.RED, drawable.color!!.defaultColor)
  }
}
