/*
 * Opens a PhotoViewerDialogEtil over photo files written to the cache directory, gives the main
 * looper time to lay it out, and inspects its RecyclerView pages. The first test starts at index 1
 * and waits for Glide to fill that page's final image. It checks the horizontal margin override on
 * the page and on the delete button, then deletes: the listener gets id "b" and the dialog leaves
 * after exitAnimDuration. The other tests check that delete does nothing while a page is half
 * swiped, and that after recreation the dialog comes back with no photos.
 */
package com.alrenex.etils

import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.PhotoViewerDialogEtil.ImageInfoEtil
import com.alrenex.etils.etil.dpToPx
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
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

  @Test
  fun viewerStartsAtTheGivenPhotoAndDeletesTheShownOne() {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    fun photo(name: String) = writePhoto(File(activity.cacheDir, name)).path
    val deleted = mutableListOf<String>()
    // Start index 1 opens the viewer on "b", the photo with both paths set.
    val viewer = PhotoViewerDialogEtil(listOf(ImageInfoEtil("a", null, photo("a.png")), ImageInfoEtil("b", photo("b0.png"), photo("b.png"))),
      1, overrideMarginHorizontal = 10.dpToPx, deleteListener = object : PhotoViewerDialogEtil.DeleteListener {
        override fun onDeleted(id: String) { deleted.add(id) }
      })
    viewer.show(activity.supportFragmentManager, PhotoViewerDialogEtil.TAG)
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)

    val recycler = viewer.requireView().findViewById<RecyclerView>(R.id.photos_recycler_view)
    assertEquals(View.VISIBLE, recycler.visibility)
    val page = (recycler.layoutManager as LinearLayoutManager).findViewByPosition(1)!!
    // Glide loads off the main thread, so the looper is run until the drawable is set rather than
    // just once.
    assertTrue(idleUntil { page.findViewById<ImageView>(R.id.final_load_image_view).drawable != null })
    // The page and the delete button both carry the given px value unchanged; at xhdpi a second dp
    // conversion would double it.
    assertEquals(10.dpToPx, (page.layoutParams as MarginLayoutParams).leftMargin)
    val delete = viewer.requireView().findViewById<View>(R.id.delete_button)
    assertEquals(10.dpToPx, (delete.layoutParams as MarginLayoutParams).rightMargin)
    delete.performClick()
    assertEquals(listOf("b"), deleted)
    // The dialog is only gone after its exit animation, hence idling for exitAnimDuration.
    ShadowLooper.idleMainLooper(viewer.exitAnimDuration, TimeUnit.MILLISECONDS)
    assertNull(activity.supportFragmentManager.findFragmentByTag(PhotoViewerDialogEtil.TAG))
  }

  @Test
  fun deleteMidSwipeDeletesNothing() {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val deleted = mutableListOf<String>()
    val viewer = PhotoViewerDialogEtil(listOf("a", "b").map { ImageInfoEtil(it, null, writePhoto(File(activity.cacheDir, "$it.png")).path) },
      0, deleteListener = object : PhotoViewerDialogEtil.DeleteListener {
        override fun onDeleted(id: String) { deleted.add(id) }
      })
    viewer.show(activity.supportFragmentManager, PhotoViewerDialogEtil.TAG)
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)

    val recycler = viewer.requireView().findViewById<RecyclerView>(R.id.photos_recycler_view)
    // Half a page's width leaves no page settled, and delete must then report nothing.
    recycler.scrollBy(recycler.width / 2, 0)
    viewer.requireView().findViewById<View>(R.id.delete_button).performClick()
    assertEquals(emptyList<String>(), deleted)
  }

  @Test
  fun viewerShownWhileTheActivityIsRecreatedComesBackEmpty() {
    val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    PhotoViewerDialogEtil(ImageInfoEtil("a", null, writePhoto(File(controller.get().cacheDir, "a.png")).path))
      .show(controller.get().supportFragmentManager, PhotoViewerDialogEtil.TAG)
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
    // The fragment manager brings the dialog back under its tag, and the restored one's adapter
    // holds 0 items.
    controller.recreate()
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
    val viewer = controller.get().supportFragmentManager.findFragmentByTag(PhotoViewerDialogEtil.TAG) as PhotoViewerDialogEtil
    assertEquals(0, viewer.requireView().findViewById<RecyclerView>(R.id.photos_recycler_view).adapter!!.itemCount)
  }
}
