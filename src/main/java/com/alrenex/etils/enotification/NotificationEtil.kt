/*
 * Builds the notification up front and packs it into a broadcast intent, so the alarm delivers a
 * ready notification to the receiver. The open intent, broadcast intent and alarm all share one
 * request code taken from the time of day.
 */
package com.alrenex.etils.enotification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import java.util.Calendar

object NotificationEtil {

  /**
   * Sets a daily alarm at hourOfDay:minuteOfHour that broadcasts to notificationPublisherClazz (a
   * NotificationBroadcastReceiverEtil) the notification to post under notificationIntentExtra and
   * its id under notificationIntentExtraId; tapping it opens mainActivityClazz. The alarm's request
   * code is its time of day, so scheduling the same time again replaces the alarm.
   */
  fun scheduleDailyNotificationPreventingDuplicates(
    context: Context,
    mainActivityClazz: Class<*>,
    @DrawableRes smallIconRes: Int,
    notificationPublisherClazz: Class<*>,
    notificationIntentExtraId: String,
    notificationIntentExtra: String,
    notificationChannelId: String,
    notificationBody: String,
    hourOfDay: Int,
    minuteOfHour: Int,
  ) {
    // Minutes since midnight, e.g. 7:30 gives 450; valid times give 0 to 1439, and two schedules
    // for the same time share the same PendingIntents.
    val requestCode = hourOfDay * 60 + minuteOfHour
    // FLAG_UPDATE_CURRENT rewrites the extras of an existing PendingIntent with this code, so the
    // latest body and icon win.
    val openIntent = PendingIntent.getActivity(context, requestCode, Intent(context, mainActivityClazz),
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    val notification = NotificationCompat.Builder(context, notificationChannelId)
      .setSmallIcon(smallIconRes)
      .setContentTitle(context.applicationInfo.loadLabel(context.packageManager))
      .setContentText(notificationBody)
      .setStyle(NotificationCompat.BigTextStyle().bigText(notificationBody))
      .setContentIntent(openIntent)
      .setAutoCancel(true)
      .build()
    // The request code is also sent as the notification's id.
    val publishIntent = Intent(context, notificationPublisherClazz)
      .putExtra(notificationIntentExtraId, requestCode)
      .putExtra(notificationIntentExtra, notification)
    val alarmIntent = PendingIntent.getBroadcast(context, requestCode, publishIntent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    val firstTime = Calendar.getInstance().apply {
      set(Calendar.HOUR_OF_DAY, hourOfDay)
      set(Calendar.MINUTE, minuteOfHour)
      set(Calendar.SECOND, 0)
      set(Calendar.MILLISECOND, 0)
      // A time already past today, or exactly now, moves to tomorrow; e.g. scheduling 8:00 at 9:15
      // first fires at 8:00 the next day.
      if (timeInMillis <= System.currentTimeMillis()) add(Calendar.DAY_OF_YEAR, 1)
    }
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // Clears any alarm already set on this PendingIntent before the new one is set.
    alarmManager.cancel(alarmIntent)
    // RTC_WAKEUP uses wall-clock time and wakes the device; later alarms follow at INTERVAL_DAY
    // steps from firstTime.
    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime.timeInMillis, AlarmManager.INTERVAL_DAY, alarmIntent)
  }
}
