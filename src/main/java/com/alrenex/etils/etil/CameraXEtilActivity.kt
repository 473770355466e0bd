/*
 * Uses the view tree and settings held by CameraXEtil instead of inflating its own. Permission
 * results and onDestroy are passed on to the camera controller, if one was created.
 */
package com.alrenex.etils.etil

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.alrenex.etils.ecamera.CameraXControllerEtil
import java.io.File

/**
 * Shows the views bound to CameraXEtil; with a camera view bound it runs the preview, and a capture
 * finishes the activity with the photo's uri as its result.
 */
class CameraXEtilActivity : AppCompatActivity() {

  private var cameraController: CameraXControllerEtil? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The shared root view may still sit in an earlier parent; a view can have only one parent, so
    // it is detached before setContentView.
    val rootView = CameraXEtil.rootView
    (rootView.parent as? ViewGroup)?.removeView(rootView)
    setContentView(rootView)

    val viewFinder = CameraXEtil.viewFinder
    // Without camera enabled or a view finder no controller exists; the activity only shows the
    // views, and the calls passed on below do nothing.
    if (CameraXEtil.isCameraEnabled && viewFinder != null) {
      cameraController = CameraXControllerEtil(this, CameraXEtil.appName).also {
        it.onStartCamera(viewFinder, CameraXEtil.captureButton, object : CameraXControllerEtil.Callback {
          // Result and finish run on the UI thread, whatever thread the callback comes from.
          override fun onCaptured(captureButtonId: String?, internalUri: Uri, file: File) = runOnUiThread {
            setResult(Activity.RESULT_OK, Intent().setData(internalUri))
            finish()
          }
        })
      }
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Grant results go on to the controller only if one was created.
    cameraController?.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun onDestroy() {
    super.onDestroy()
    cameraController?.onDestroy()
  }
}
