/*
 * Serves one PNG from an HttpServer on the loopback address and points PictureEtil's downloads at
 * it. downloadNetworkUri hands a saved file path to its callback.
 * downloadNetworkUriAndAddToGallery writes Shots/shot.png under the app's external Pictures
 * directory and shows one toast. The second test counts Volley NetworkDispatcher threads to see
 * that a second download reuses the queue already running.
 */
package com.alrenex.etils

import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.NetworkDispatcher
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Downloads through Volley, from a server on this machine's loopback. */
@RunWith(RobolectricTestRunner::class)
class PictureEtilTest {
  private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
  /**
   * Port 0 lets the system choose a free port, which url reads back; a backlog of 0 means the
   * system default.
   */
  private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
    val png = writePhoto(File(activity.cacheDir, "p.png")).readBytes()
    // Answers with status 200 and the exact content length before the body is written.
    createContext("/p.png") { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { body -> body.write(png) } }
    start()
  }
  private val url = "http://127.0.0.1:${server.address.port}/p.png"

  /**
   * Stopped with no delay after each test, so the port is released.
   */
  @After fun stopServer() = server.stop(0)

  @Test
  fun downloadedPictureIsSavedToAFileAndToThePicturesFolder() {
    var saved: String? = null
    PictureEtil.downloadNetworkUri(activity, "pic", url, activity.filesDir) { saved = it }
    assertTrue(idleUntil { saved != null } && File(saved!!).length() > 0)

    PictureEtil.downloadNetworkUriAndAddToGallery(activity, url, "Shots", "shot", isPng = true, downloadCompleteToastMessage = "Saved")
    assertTrue(idleUntil { ShadowToast.shownToastCount() == 1 })
    assertTrue(File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Shots/shot.png").length() > 0)
  }

  @Test
  fun downloadsShareOneRequestQueue() {
    fun dispatchers() = Thread.getAllStackTraces().keys.count { it is NetworkDispatcher }
    var saved = 0
    PictureEtil.downloadNetworkUri(activity, "pic1", url, activity.filesDir) { saved++ }
    // Counted after the first download has started its queue, so the second download must not add
    // any dispatcher threads.
    val started = dispatchers()
    PictureEtil.downloadNetworkUri(activity, "pic2", url, activity.filesDir) { saved++ }
    assertEquals(started, dispatchers())
    assertTrue(idleUntil { saved == 2 })
  }
}
