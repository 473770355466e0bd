/*
 * Posts a Notification carried in a broadcast's extras; subclasses supply only the channel
 * description. onReceive reads the notification and its id from the intent. On Android O and later
 * it first creates a high-importance channel named after the notification's own channel id, then
 * posts the notification.
 */
package com.alrenex.etils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import com.alrenex.etils.etil.CrashEtil

abstract class NotificationBroadcastReceiverEtil : BroadcastReceiver() {

  abstract val channelDescription: String

  override fun onReceive(
    context: Context,
    intent: Intent,
  ) {
    val notificationService = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    if (notificationService == null) {
      CrashEtil.log("Notification manager was returned null")
      return
    }
    val notification = intent.getParcelableExtra<Notification>(EXTRA_NOTIFICATION)
    if (notification != null) {
      // If the channel already exists, NotificationManager keeps it and updates only its name and
      // description, so this runs safely on every broadcast.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Ensure the notification's channel exists before posting it
        val channelId = notification.channelId
        val channel = NotificationChannel(
          channelId,
          channelId,
          NotificationManager.IMPORTANCE_HIGH
        ).apply {
          description = channelDescription
        }
        notificationService.createNotificationChannel(channel)
      }
    }

    // Without the id extra, each post uses id 1, so a later notification replaces the earlier one.
    val notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 1)

    // A broadcast without a notification posts nothing.
    if (notification != null) notificationService.notify(notificationId, notification)
  }

  companion object {
    const val EXTRA_NOTIFICATION_ID = "notification_id"
    const val EXTRA_NOTIFICATION = "notification"
  }
}
