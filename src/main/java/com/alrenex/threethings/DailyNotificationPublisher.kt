package com.alrenex.threethings

import com.alrenex.etils.NotificationBroadcastReceiverEtil

/**
 * Posts the daily reminder that DailyNotificationHelper schedules; the alarm's intent carries the
 * notification and its id.
 */
class DailyNotificationPublisher : NotificationBroadcastReceiverEtil() {
  override val channelDescription: String = "Daily reminders to plan and finish your 3 things."
}
