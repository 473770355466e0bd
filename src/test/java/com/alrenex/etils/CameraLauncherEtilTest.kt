/*
 * Drives a host activity that builds a CameraLauncherEtil and a GalleryLauncherEtil in its
 * onCreate and sends both listeners into one results list, then plays the system's part by hand:
 * the permission dialog, the started activity's result and the main looper. The camera test checks
 * that a permission request comes before any capture intent. It checks that the capture output Uri
 * points into the files root of the package's FileProvider authority, and that the saved photo
 * then gets a MediaStore row. The gallery test checks that a picked content Uri is copied into
 * filesDir.
 */
package com.alrenex.etils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Camera and gallery pickers through the Activity Result API; files handed over by the FileProvider. */
@RunWith(RobolectricTestRunner::class)
class CameraLauncherEtilTest {

  /**
   * Both launchers are built and given their onCreate call inside the activity's own onCreate,
   * before the activity starts; results keeps the (Uri, path) pairs from either listener in
   * arrival order.
   */
  class Host : AppCompatActivity() {
    lateinit var camera: CameraLauncherEtil
    lateinit var gallery: GalleryLauncherEtil
    val results = mutableListOf<Pair<Uri, String>>()

    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      camera = CameraLauncherEtil(this, this, packageName, listener = object : CameraLauncherEtil.Listener {
        override fun onCameraFinished(internalUri: Uri, filePath: String) { results.add(internalUri to filePath) }
      }).also { it.onCreate() }
      gallery = GalleryLauncherEtil(this, this, object : GalleryLauncherEtil.Listener {
        override fun onGalleryFinished(selectedUri: Uri, filePath: String) { results.add(selectedUri to filePath) }
      }).also { it.onCreate() }
    }
  }

  /**
   * The cache is a private static field, so it is reached by reflection and emptied before each
   * test builds its own started Host.
   */
  private val host = run {
    // FileProvider keeps each authority's roots for the process; every test has a new data folder
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    Robolectric.buildActivity(Host::class.java).setup().get()
  }

  @Test
  fun cameraAsksForThePermissionThenSavesThePhotoThroughTheFileProvider() {
    // launch() does not open the camera straight away: the first thing seen is a permission
    // request, which the test answers by granting it in the shadow application and feeding the
    // result back.
    host.camera.launch()
    val asked = shadowOf(host).lastRequestedPermission
    assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions.single())
    shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA)
    host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

    // Only after the grant does the capture intent appear; its EXTRA_OUTPUT is the Uri the camera
    // app is meant to write into.
    val capture = shadowOf(host).nextStartedActivityForResult.intent
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
    val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
    assertEquals(listOf("${host.packageName}.fileprovider", "files"), listOf(output.authority, output.pathSegments.first()))
    File(host.filesDir, output.lastPathSegment!!).writeBytes(byteArrayOf(1, 2, 3)) // the camera app writes
    // RESULT_OK with no data intent is how a camera reports a photo already written to
    // EXTRA_OUTPUT; idling the looper lets the launcher's callback run.
    shadowOf(host).receiveResult(capture, Activity.RESULT_OK, null)
    ShadowLooper.idleMainLooper()

    val (uri, path) = host.results.single()
    // The listener gets back the same Uri and a path to the 3 bytes written above.
    assertEquals(output to 3L, uri to File(path).length())
    // then offered to the gallery (the row; writing its bytes needs java.io opened to Robolectric's file descriptors)
    val row = shadowOf(host.contentResolver).insertStatements.first()
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.uri)
    assertEquals(File(path).name, row.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
    // DATE_ADDED is in seconds, so the current time is divided by 1000 and the check allows 60
    // seconds either way.
    assertEquals(System.currentTimeMillis() / 1000.0, row.contentValues.getAsLong(MediaStore.Images.Media.DATE_ADDED).toDouble(), 60.0)
  }

  @Test
  fun galleryPickIsCopiedToInternalStorageWithoutAStoragePermission() {
    val pickedUri = Uri.parse("content://media/external/images/media/7")
    // The shadow resolver serves these bytes for the picked Uri, so the copy must read "photo".
    shadowOf(host.contentResolver).registerInputStream(pickedUri, "photo".byteInputStream())
    host.gallery.launch()

    val pick = shadowOf(host).nextStartedActivityForResult.intent
    assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
    shadowOf(host).receiveResult(pick, Activity.RESULT_OK, Intent().setData(pickedUri))
    ShadowLooper.idleMainLooper()

    val (uri, path) = host.results.single()
    assertEquals(pickedUri, uri)
    // The copy lands directly in filesDir and holds the same 5 bytes.
    assertEquals(host.filesDir to "photo", File(path).parentFile to File(path).readText())
  }
}
