/*
 * Runs a camera capture flow: onCreate builds a timestamped JPEG path in the activity's files
 * directory, exposes it as a FileProvider content URI and registers the permission and
 * take-picture launchers, then launch starts one of them. onCreate must run before launch, since
 * the launchers and URI are lateinit, and before the caller is started, as the Activity Result API
 * requires. A granted permission chains straight into the picture launch. A successful capture
 * reports the URI and path to the listener, then hands the file to PictureEtil for the gallery.
 */
package com.alrenex.etils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import timber.log.Timber

class CameraLauncherEtil(
  private val activity: Activity,
  private val activityResultCaller: ActivityResultCaller, // can be Activity or Fragment
  private val buildConfigApplicationId: String,
  private val analyticsListener: AnalyticsListener? = null,
  private val listener: Listener
) {
  private val context = activity
  private val activityFilesDir = activity.filesDir
  private val contentResolver = activity.contentResolver

  private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
  private lateinit var takePictureLauncher: ActivityResultLauncher<Uri>
  private lateinit var internalUri: Uri

  interface Listener {
    fun onCameraFinished(internalUri: Uri, filePath: String)
  }

  interface AnalyticsListener {
    fun logCameraSuccess()
    fun logCameraFailure()
  }

  fun onCreate() {
    // The name is fixed once per onCreate at one-second resolution, so every launch after it
    // writes to the same file.
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    val filename = timeStamp + ".jpg"
    val imageFile = File(activityFilesDir, filename)

    // Actually a "content://" uri that we should use with takePictureLauncher.launch()
    // The <provider> authority in the manifest needs to be "<applicationId>.fileprovider" with the matching application id prefix
    internalUri = FileProvider.getUriForFile(context, "${buildConfigApplicationId}.fileprovider", imageFile)

    // Analytics hear both outcomes; only a success reaches the listener and the gallery copy.
    takePictureLauncher = activityResultCaller.registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
      if (success) analyticsListener?.logCameraSuccess() else analyticsListener?.logCameraFailure()
      if (success) {
        listener.onCameraFinished(internalUri, imageFile.path)

        PictureEtil.loadAndInsertImageIntoGallery(contentResolver, imageFile, filename)
      }
    }

    requestPermissionLauncher = activityResultCaller.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
      if (isGranted) {
        Timber.d("Permission was granted for camera")
        // Reuses the URI made in onCreate; a denial only logs.
        takePictureLauncher.launch(internalUri)
      } else {
        Timber.d("Permission was rejected for camera")
      }
    }
  }

  fun launch() {
    // When already granted on M and later, the permission launcher runs only if the system asks
    // for a rationale; otherwise the camera opens directly.
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        when {
          activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) -> {
            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
          }
          else -> {
            takePictureLauncher.launch(internalUri)
          }
        }
      } else {
        // Permission already granted; permission rationale only exists from Android M on
        takePictureLauncher.launch(internalUri)
      }
    } else {
      // Its callback opens the camera once the permission is granted.
      requestPermissionLauncher.launch(Manifest.permission.CAMERA)
    }
  }
}
