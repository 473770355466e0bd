/*
 * Builds a view tree by hand, hands it to CameraXEtil, and gets the camera activity class only
 * through the listener's onStartActivity. Robolectric then drives that activity through its
 * lifecycle and a granted CAMERA permission. Clicking the bound capture view must finish the
 * activity with RESULT_OK and a file URI to a non-empty .jpg. The listener has to have fired
 * during show(), before the activity is built, or the !! on the captured class throws.
 */
package com.alrenex.etils.ecamera

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import androidx.camera.view.PreviewView
import androidx.core.net.toFile
import com.alrenex.etils.etil.CameraXEtil
import com.alrenex.etils.etil.CameraXEtilActivity
import com.alrenex.etils.idleUntil
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The library's camera screen: the permission is asked, then a capture returns the saved photo. */
@RunWith(RobolectricTestRunner::class)
class CameraXControllerEtilTest {

  @Test
  fun captureButtonSavesAPhotoAndTheScreenReturnsIt() {
    val app = RuntimeEnvironment.getApplication()
    val finder = PreviewView(app)
    val captureButton = View(app)
    val root = FrameLayout(app).apply { addView(finder); addView(captureButton) }
    // Only the listener callback fills this in; it stays null if the controller never asks to
    // start its activity.
    var screen: Class<CameraXEtilActivity>? = null
    CameraXEtil("Etils", object : CameraXEtil.Listener {
      override fun onStartActivity(cameraActivityClass: Class<CameraXEtilActivity>) { screen = cameraActivityClass }
    }).apply { bindView(root); bindCameraView(finder, captureButton) }.show()

    // setup() runs create, start and resume, and the shadow is expected to have recorded the
    // screen's permission request by the time it returns.
    val activity = Robolectric.buildActivity(screen!!).setup().get()
    val request = shadowOf(activity).lastRequestedPermission
    assertEquals(Manifest.permission.CAMERA, request.requestedPermissions.single())
    // The grant goes on the application shadow before the callback is delivered, so a permission
    // check made inside onRequestPermissionsResult already sees CAMERA as granted.
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
    // Runs work posted in answer to the grant before the capture click.
    ShadowLooper.idleMainLooper()

    captureButton.performClick()
    // Capture and saving do not finish inside performClick, so the result is read only once the
    // activity reports it is finishing.
    assertTrue(idleUntil { activity.isFinishing })
    assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    // toFile only accepts a file-scheme URI, so this also checks that the result is a local file
    // and not a content URI.
    val photo = shadowOf(activity).resultIntent.data!!.toFile()
    assertTrue(photo.name.endsWith(".jpg") && photo.length() > 0)
  }
}
