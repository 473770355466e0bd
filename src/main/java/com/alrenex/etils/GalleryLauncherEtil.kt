/*
 * Picks an image through two activity-result launchers and reports it to a listener. onCreate
 * registers both launchers. The permission launcher's callback opens the content picker when
 * permission is granted. The picker's callback copies the chosen image into the app files
 * directory before calling the listener. launch picks the entry point from the API level and the
 * permission state. Both launchers are lateinit, so calling launch first throws. The AndroidX
 * result API also expects registration before the caller reaches STARTED.
 */
package com.alrenex.etils

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.M
import android.os.Build.VERSION_CODES.TIRAMISU
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.alrenex.etils.etil.FileEtil
import java.io.File
import timber.log.Timber

/**
 * Lets the user pick an image from the gallery, copies it to internal storage and hands
 * its path to the [Listener]. Call [onCreate] before [launch].
 */

class GalleryLauncherEtil(
    private val activity: Activity,
    private val activityResultCaller: ActivityResultCaller,
    private val listener: Listener,
) {

  private val activityFilesDir = activity.filesDir
  private val contentResolver = activity.contentResolver
  private val context = activity

  private val imageMimeType = "image/*"

  private lateinit var getContentLauncher: ActivityResultLauncher<String>
  private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

  fun onCreate() {
    // A null Uri means the picker closed with no choice, and the listener is not called.
    getContentLauncher = activityResultCaller.registerForActivityResult(ActivityResultContracts.GetContent()) { selectedUri ->
      if (selectedUri == null) return@registerForActivityResult

      // The content resolver reads the Uri into a file in internal storage, so the listener gets a
      // local path as well as the Uri.
      val filePath = FileEtil.saveTemporaryFile_internalStorage(
          contentResolver = contentResolver,
          selectedUri = selectedUri,
          activityFilesDir = activityFilesDir).path

      listener.onGalleryFinished(selectedUri, filePath)
    }

    requestPermissionLauncher =
        activityResultCaller.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
          isGranted: Boolean ->
          if (isGranted) {
            Timber.d("Permission was granted for camera")
            getContentLauncher.launch(imageMimeType)
          } else {
            // On denial nothing else happens, and the listener is never told.
            Timber.d("Permission was rejected for camera")
          }
        }
  }

  fun launch() {
    val readPermission = Manifest.permission.READ_EXTERNAL_STORAGE
    // From API 33 READ_EXTERNAL_STORAGE is never granted, and the picker needs no permission.
    val havePermissionToLookForFiles = SDK_INT >= TIRAMISU ||
        ContextCompat.checkSelfPermission(context, readPermission) == PackageManager.PERMISSION_GRANTED

    // Example: on API 30 with the permission held and no rationale flag, the picker opens at once.
    // Without the permission, the prompt shows, and its callback opens the picker if the user
    // grants it.
    if (havePermissionToLookForFiles) {
      if (SDK_INT >= M) {
        if (activity.shouldShowRequestPermissionRationale(readPermission)) {
          requestPermissionLauncher.launch(readPermission)
        } else {
          getContentLauncher.launch(imageMimeType)
        }
      } else {
        // No need for permissions on API < M, launch gallery picker directly
        getContentLauncher.launch(imageMimeType)
      }
    } else {
      // asking for a permission - opens the prompt
      requestPermissionLauncher.launch(readPermission)
    }
  }

  interface Listener {
    fun onGalleryFinished(selectedUri: Uri, filePath: String)
  }

}
