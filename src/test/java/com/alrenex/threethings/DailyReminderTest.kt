/*
 * Launches the signed-in main screen twice, then keeps only the scheduled alarms whose
 * PendingIntent targets DailyNotificationPublisher. Their hours of day in the default time zone
 * must be exactly 9, 13, 15 and 21, each repeating daily and first due within the next day.
 * Sending the 15 o'clock alarm runs the publisher, which must post one notification on the daily
 * channel that opens MainActivity.
 */
package com.alrenex.threethings

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar

/** MainActivity schedules the daily reminders; the fired alarm's DailyNotificationPublisher posts the reminder. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class DailyReminderTest {
  private val app = RuntimeEnvironment.getApplication()

  @Test
  fun alarmsAtTheReminderHoursPostTheReminder() {
    SignedInStart.main()
    SignedInStart.showMain() // a second launch replaces the alarms, adds none
    val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
      .filter { shadowOf(it.operation).savedIntent.component?.className == DailyNotificationPublisher::class.java.name }
    val hours = alarms.map { Calendar.getInstance().apply { timeInMillis = it.triggerAtTime }.get(Calendar.HOUR_OF_DAY) }
    // Sorted because the alarm order is not fixed; duplicates left by the second launch would show
    // up as repeated hours.
    assertEquals(listOf(9, 13, 15, 21), hours.sorted())
    // each first reminder is the next one to come, within a day
    val now = System.currentTimeMillis()
    alarms.forEach {
      assertEquals(AlarmManager.INTERVAL_DAY, it.interval)
      // At 10:00, for example, the 9 o'clock alarm must be due tomorrow at 9, not today, while the
      // 13 o'clock one is due today.
      assertTrue(it.triggerAtTime > now && it.triggerAtTime <= now + AlarmManager.INTERVAL_DAY)
    }

    val afternoon = alarms[hours.indexOf(15)]
    // send() fires the alarm's broadcast, and idling lets the publisher receive it and post.
    afternoon.operation!!.send()
    ShadowLooper.idleMainLooper()
    val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // single() also requires that exactly one notification is posted at this point.
    val reminder = shadowOf(manager).allNotifications.single()
    assertEquals(app.getString(R.string.remember_to_finish_reminder_notification), reminder.extras.getString(Notification.EXTRA_TEXT))
    assertEquals(dailyNotificationChannelId, reminder.channelId)
    assertEquals(dailyNotificationChannelId, manager.getNotificationChannel(dailyNotificationChannelId).id)
    assertEquals(MainActivity::class.java.name, shadowOf(reminder.contentIntent).savedIntent.component!!.className)
  }
}
