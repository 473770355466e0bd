/*
 * Drives a CameraX preview and still capture for one activity. onStartCamera stores the preview
 * view, the optional capture button and the callback, then either binds the camera or asks for the
 * camera permission. The activity must forward onRequestPermissionsResult so that binding can
 * continue after the user answers. Binding finishes asynchronously on the main thread, and only
 * then are camera and imageCapture set. Each capture writes a timestamped JPEG to the output
 * directory, reports it through Callback, and hands it to the media scanner.
 */
package com.alrenex.etils.ecamera

import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.MeteringPoint
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.fragment.app.FragmentActivity

import com.alrenex.etils.setBouncyClickListener
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.FileEtil

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import timber.log.Timber

class CameraXControllerEtil(
  internal val activity: FragmentActivity,
  appName: String,
) {
  interface Callback {
    fun onCaptured(captureButtonId: String?, internalUri: Uri, file: File)
  }

  companion object {
    /**
     * Results that come with any other request code are ignored.
     */
    private const val REQUEST_CODE_PERMISSIONS = 10
    private val REQUIRED_PERMISSIONS = arrayOf(android.Manifest.permission.CAMERA)
    /**
     * Includes milliseconds, so two captures within the same second still get different file
     * names.
     */
    private const val FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"
  }

  private lateinit var viewFinder: PreviewView
  /**
   * Assigned only after a successful bind. Reading it earlier, as focus does, throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var camera: Camera
  internal var callback: Callback? = null

  /**
   * Stays null until the first bind runs. While it is null, takePhoto returns without doing
   * anything.
   */
  private var imageCapture: ImageCapture? = null
  private val outputDirectory: File = FileEtil.getOutputDirectory(activity, appName)
  private val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
  /**
   * Set at each bind and read by reverseCamera to pick the other lens. Before any bind it is
   * false, so the first reverse picks the back camera.
   */
  private var isBackCamera = false

  private var captureButton: View? = null

  fun onStartCamera(viewFinder: PreviewView, captureButton: View? = null, callback: Callback? = null) {
    this.viewFinder = viewFinder
    this.captureButton = captureButton
    this.callback = callback

    initListeners()
    startCameraOrRequestPermissions()
  }

  fun onDestroy() {
    cameraExecutor.shutdown()
  }

  /**
   * The permissions and grantResults arrays are not read. The permission state is checked again
   * directly instead.
   */
  fun onRequestPermissionsResult(requestCode: Int,
                                 permissions: Array<String>,
                                 grantResults: IntArray) {
    if (requestCode == REQUEST_CODE_PERMISSIONS) {
      if (isAllPermissionsGranted()) {
        initCamera()
      } else {
        Etil.showToast(activity, "Permissions not granted by the user")
      }
    }
  }

  private fun startCameraOrRequestPermissions() {
    if (isAllPermissionsGranted()) {
      initCamera()
    } else {
      ActivityCompat.requestPermissions(
          activity,
          REQUIRED_PERMISSIONS,
          REQUEST_CODE_PERMISSIONS)
    }
  }

  private fun initListeners() {
    // A click passes no captureButtonId, so Callback receives null for clicks.
    captureButton?.setBouncyClickListener {
      takePhoto()
    }
  }

  private fun initCamera() {
    bindCameraUseCases()
  }

  private fun bindCameraUseCases(cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA) {
    val cameraProviderFuture = ProcessCameraProvider.getInstance(activity)

    // The listener runs on the main executor, which bindToLifecycle requires.
    cameraProviderFuture.addListener(Runnable {
      // Used to bind the lifecycle of cameras to the lifecycle owner
      val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()

      // Preview
      val preview = Preview.Builder().build()
      preview.setSurfaceProvider(viewFinder.surfaceProvider)

      imageCapture = ImageCapture.Builder()
        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
        .build()

      try {
        // Unbind use cases before rebinding
        cameraProvider.unbindAll()

        // Bind use cases to camera
        isBackCamera = cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA
        // Binding to the activity lifecycle lets CameraX open and close the camera as the activity
        // starts and stops.
        camera = cameraProvider.bindToLifecycle(
          activity,
          cameraSelector,
          preview,
          imageCapture,
        )

      } catch (exc: Exception) {
        // A failed bind is only logged, so camera keeps its earlier value or stays unset.
        Timber.e(exc, "Use case binding failed: ${exc.message}")
      }

    }, ContextCompat.getMainExecutor(activity))
  }

  private fun takePhoto(
    captureButtonId: String? = null,
  ) {
    // The file is built and takePicture is called on a new thread, and the result arrives on a
    // fresh single-thread executor. Callback.onCaptured therefore never runs on the main thread,
    // and any UI work it does must be posted back.
    Thread {
      // Get a stable reference of the modifiable image capture use case
      val imageCapture = imageCapture ?: return@Thread

      // Set up image capture listener, which is triggered after photo has
      // been taken
      val photoFile = File(
          outputDirectory,
          SimpleDateFormat(FILENAME_FORMAT, Locale.getDefault()).format(System.currentTimeMillis()) + ".jpg")
      val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

      imageCapture.takePicture(
          outputOptions, Executors.newSingleThreadExecutor(),
          object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
              val savedUri = Uri.fromFile(photoFile)
              Timber.d("Saved photo with filename: " + photoFile.name + " and " + savedUri)
              callback?.onCaptured(
                captureButtonId = captureButtonId,
                internalUri = savedUri,
                file = photoFile,
              )

              val mimeTypeMap = MimeTypeMap.getSingleton()
              val mimeType = mimeTypeMap.getMimeTypeFromExtension(
                  savedUri.toFile().extension,
              )

              // Let the media scanner pick up the saved image
              MediaScannerConnection.scanFile(
                  activity,
                  arrayOf(savedUri.toFile().absolutePath),
                  arrayOf(mimeType),
              ) { path, uri ->
                Timber.d("Image capture scanned into media store: $uri")
              }
            }

            override fun onError(exception: ImageCaptureException) {
              CrashEtil.logAndShowToast("Failed to capture photo: ${exception.message}")
            }
          })
    }.start()
  }

  /**
   * True only when every entry of REQUIRED_PERMISSIONS is granted.
   */
  private fun isAllPermissionsGranted() = REQUIRED_PERMISSIONS.all {
    ContextCompat.checkSelfPermission(
        activity.baseContext, it) == PackageManager.PERMISSION_GRANTED

  }

  fun capture(captureButtonId: String) {
    takePhoto(captureButtonId)
  }

  fun reverseCamera() {
    // Switches to the lens opposite the one last bound, then rebinds, which replaces the preview
    // and capture use cases.
    val cameraSelector = if (isBackCamera) {
      CameraSelector.DEFAULT_FRONT_CAMERA
    } else {
      CameraSelector.DEFAULT_BACK_CAMERA
    }
    bindCameraUseCases(cameraSelector)
  }

  fun focus(autoFocusPoint: MeteringPoint) {
    // Any running focus action is cancelled first, and the new one starts once that cancel
    // completes. disableAutoCancel keeps the point locked until the next cancel. Because the
    // listener runs on cameraExecutor, this must not be called after onDestroy shuts that executor
    // down.
    camera.cameraControl.cancelFocusAndMetering().addListener({
      camera.cameraControl.startFocusAndMetering(
        FocusMeteringAction.Builder(
          autoFocusPoint,
        ).disableAutoCancel()
          .build()
      )
    }, cameraExecutor)
  }

}
