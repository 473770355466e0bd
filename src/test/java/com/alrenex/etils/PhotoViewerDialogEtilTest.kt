package com.alrenex.etils

import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.dpToPx
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The photo viewer pages through local photos loaded by Glide; delete reports the one shown. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi") // margins given in px must not be converted from dp a second time
class PhotoViewerDialogEtilTest {
  private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
    .apply { get().setTheme(R.style.DayTheme) }.setup().get()

  private fun photo(name: String) =
    File(activity.cacheDir, name).also { ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", it) }.path

  @Test
  fun viewerStartsAtTheGivenPhotoAndDeletesTheShownOne() {
    val deleted = mutableListOf<String>()
    val photos = listOf(
      PhotoViewerDialogEtil.ImageInfoEtil("a", null, photo("a.png")),
      PhotoViewerDialogEtil.ImageInfoEtil("b", photo("b-small.png"), photo("b.png")))
    val viewer = PhotoViewerDialogEtil(photos, 1, overrideMarginHorizontal = 10.dpToPx,
      deleteListener = object : PhotoViewerDialogEtil.DeleteListener {
        override fun onDeleted(id: String) { deleted.add(id) }
      })
    viewer.show(activity.supportFragmentManager, PhotoViewerDialogEtil.TAG)
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)

    val recycler = viewer.requireView().findViewById<RecyclerView>(R.id.photos_recycler_view)
    assertEquals(View.VISIBLE, recycler.visibility)
    val page = (recycler.layoutManager as LinearLayoutManager).findViewByPosition(1)!!
    val image = page.findViewById<ImageView>(R.id.final_load_image_view)
    for (i in 0 until 50) {
      ShadowLooper.idleMainLooper()
      if (image.drawable != null) break
      Thread.sleep(100)
    }
    assertNotNull(image.drawable)
    assertEquals(10.dpToPx, (page.layoutParams as MarginLayoutParams).leftMargin)

    val delete = viewer.requireView().findViewById<View>(R.id.delete_button)
    assertEquals(10.dpToPx, (delete.layoutParams as MarginLayoutParams).rightMargin)
    delete.performClick()
    assertEquals(listOf("b"), deleted)
  }
}
