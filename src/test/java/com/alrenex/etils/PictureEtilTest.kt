package com.alrenex.etils

import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Downloads through Volley, from a server on this machine's loopback. */
@RunWith(RobolectricTestRunner::class)
class PictureEtilTest {
  private val context = RuntimeEnvironment.getApplication()
  private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
    val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
    createContext("/p.png") { exchange -> exchange.sendResponseHeaders(200, png.size.toLong()); exchange.responseBody.use { it.write(png) } }
    start()
  }
  private val url = "http://127.0.0.1:${server.address.port}/p.png"

  @After fun stopServer() = server.stop(0)

  private fun idleUntil(done: () -> Boolean) {
    for (i in 0 until 100) {
      ShadowLooper.idleMainLooper()
      if (done()) return
      Thread.sleep(100)
    }
  }

  @Test
  fun downloadedPictureIsSavedToAFileAndToThePicturesFolder() {
    var saved: String? = null
    PictureEtil.downloadNetworkUri(context, "pic", url, context.filesDir) { saved = it }
    idleUntil { saved != null }
    assertTrue(File(saved!!).length() > 0)

    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.DayTheme) }.setup().get()
    PictureEtil.downloadNetworkUriAndAddToGallery(activity, url, "Shots", "shot", isPng = true, downloadCompleteToastMessage = "Saved")
    idleUntil { ShadowToast.shownToastCount() > 0 }
    assertTrue(File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Shots/shot.png").length() > 0)
    assertEquals(1, ShadowToast.shownToastCount())
  }
}
