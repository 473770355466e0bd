/*
 * Schedules four daily reminder notifications at fixed local times. Each one goes through
 * NotificationEtil with the same main activity, icon, publisher class, extra keys and channel;
 * only the time and body differ.
 */
package com.alrenex.threethings

import android.content.Context
import com.alrenex.etils.enotification.NotificationEtil
import com.alrenex.etils.extensions.string

/**
 * This channel id is passed with every reminder scheduled below.
 */
const val dailyNotificationChannelId = "Daily Reminders"

object DailyNotificationHelper {

  /**
   * Reminders go out at 9:00, 13:00, 15:00 and 21:00. The morning body is a literal string, and
   * the other three come from string resources.
   */
  fun initNotifications(context: Context) {
    scheduleDailyNotification(context, hourOfDay = 9, minuteOfHour = 0, notificationBody = "Good morning! What are 3 things you want to accomplish?")
    scheduleDailyNotification(context, hourOfDay = 13, minuteOfHour = 0, notificationBody = context.string(R.string.stay_focused_reminder_notification))
    scheduleDailyNotification(context, hourOfDay = 15, minuteOfHour = 0, notificationBody = context.string(R.string.remember_to_finish_reminder_notification))
    scheduleDailyNotification(context, hourOfDay = 21, minuteOfHour = 0, notificationBody = context.string(R.string.planning_for_tomorrow_reminder_notification))
  }

  private fun scheduleDailyNotification(context: Context,
                                        hourOfDay: Int, minuteOfHour: Int, notificationBody: String) {
    // The two extra keys and DailyNotificationPublisher are passed unchanged on every call, so all
    // reminders reach the same publisher.
    NotificationEtil.scheduleDailyNotificationPreventingDuplicates(
        context = context,
        mainActivityClazz = MainActivity::class.java,
        smallIconRes = R.drawable.ic_three_things_small_icon,
        notificationPublisherClazz = DailyNotificationPublisher::class.java,
        notificationIntentExtraId = "notification_id",
        notificationIntentExtra = "notification",
        notificationChannelId = dailyNotificationChannelId,
        notificationBody = notificationBody,
        hourOfDay = hourOfDay,
        minuteOfHour = minuteOfHour
    )
  }

}
