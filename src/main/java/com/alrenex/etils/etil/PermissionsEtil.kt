/*
 * Requests the Android 13 notification permission through an AndroidX activity result launcher and
 * shows a toast when the permission is granted. registerActivity must run first, while the
 * activity can still register for results, because requestNotificationPermission does nothing
 * while the launcher is null.
 */
package com.alrenex.etils.etil

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat

class PermissionsEtil(private val context: Context, private val activity: Activity) {

  private var notificationPermissionLauncher: ActivityResultLauncher<String>? = null

  fun registerActivity() {
    // The activity must implement ActivityResultCaller, for example a ComponentActivity, or this
    // cast throws.
    val activity = activity as ActivityResultCaller
    notificationPermissionLauncher = activity.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
      if (isGranted) {
        Etil.showToast(context, "Notification permission granted")
      } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          if (ActivityCompat.shouldShowRequestPermissionRationale(
                  this.activity, Manifest.permission.POST_NOTIFICATIONS)) {
            // The user denied but we can still ask
          } else {
            // The user denied and we should no longer ask
          }
        }
      }
    }
  }

  // Call this when you want to request the permission
  fun requestNotificationPermission() {
    // Below API 33 notifications need no runtime grant, so no request is made.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      notificationPermissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
  }

}
