/*
 * Checks the daily reminder and widget helpers through Robolectric's shadows of AlarmManager,
 * NotificationManager, AppWidgetManager and PendingIntent. A reminder is scheduled as a repeating
 * alarm whose PendingIntent carries the notification. The test takes that intent out of the alarm
 * and feeds it to the receiver subclass to post it, as the alarm itself would. The widget checks
 * schedule and cancel the refresh alarm, send an update broadcast for bound widget ids, and ask
 * the list service helper for its factory.
 */
package com.alrenex.etils

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Intent
import android.widget.RemoteViewsService.RemoteViewsFactory
import com.alrenex.etils.enotification.NotificationEtil
import com.alrenex.etils.eui.FontCacheEtil
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.Calendar

/** Daily reminder alarms and their receiver; widget refresh alarms and broadcasts; the widget list's factory. */
@RunWith(RobolectricTestRunner::class)
class WidgetNotificationEtilTest {

  /**
   * A minimal subclass whose only member is channelDescription; that value is read back from the
   * channel it creates.
   */
  class Publisher : NotificationBroadcastReceiverEtil() {
    override val channelDescription = "Daily reminders"
  }

  /**
   * An empty provider, needed only as the component that the widget ids and alarms refer to.
   */
  class Widget : AppWidgetProvider()

  private val context = RuntimeEnvironment.getApplication()
  /**
   * A shadow that lists the scheduled alarms with their trigger time, interval and PendingIntent.
   */
  private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))

  /**
   * Schedules a reminder at hour:00 on the Daily channel with the given text, opening
   * EtilsTestActivity.
   */
  private fun schedule(hour: Int, text: String) = NotificationEtil.scheduleDailyNotificationPreventingDuplicates(
    context, EtilsTestActivity::class.java, R.drawable.ic_check_thick, Publisher::class.java,
    NotificationBroadcastReceiverEtil.EXTRA_NOTIFICATION_ID, NotificationBroadcastReceiverEtil.EXTRA_NOTIFICATION, "Daily", text, hour, 0)

  @Test
  fun dailyReminderIsScheduledOncePerTimeAndPostedByTheReceiver() {
    schedule(9, "Plan your 3 things")
    /**
     * The repeated identical call must not add a second alarm, while the 21:00 reminder adds a
     * distinct one, for two in total.
     */
    schedule(9, "Plan your 3 things")
    schedule(21, "Plan tomorrow")

    assertEquals(2, alarms.scheduledAlarms.size)
    /**
     * Picks the alarm whose trigger time falls at hour 9 in the local time zone.
     */
    val nine = alarms.scheduledAlarms.single { Calendar.getInstance().apply { timeInMillis = it.triggerAtMs }.get(Calendar.HOUR_OF_DAY) == 9 }
    assertEquals(AlarmManager.INTERVAL_DAY, nine.intervalMs)
    /**
     * The first trigger is expected to lie after the current time, whatever the time of day.
     */
    assertTrue(nine.triggerAtMs > System.currentTimeMillis())

    /**
     * Delivers the intent saved in the alarm's PendingIntent, as the alarm would deliver it.
     */
    Publisher().onReceive(context, shadowOf(nine.operation).savedIntent)
    val manager = context.getSystemService(NotificationManager::class.java)
    /**
     * The notification is posted under id 9 * 60, which is 540 for the 9:00 reminder.
     */
    val posted = shadowOf(manager).getNotification(9 * 60)
    assertEquals("Plan your 3 things", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    assertEquals("Daily reminders", manager.getNotificationChannel("Daily").description)
    /**
     * Tapping the notification opens the activity class that was given when scheduling.
     */
    assertEquals(EtilsTestActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
  }

  @Test
  fun aBroadcastWithoutANotificationPostsNothing() {
    // The intent carries only the id extra and no notification extra.
    Publisher().onReceive(context, Intent().putExtra(NotificationBroadcastReceiverEtil.EXTRA_NOTIFICATION_ID, 5))
    assertEquals(0, shadowOf(context.getSystemService(NotificationManager::class.java)).size())
  }

  @Test
  fun widgetsAreRefreshedDailyAndOnRequest() {
    // refresh_all is the action that the alarm's intent carries.
    WidgetEtil.startAlarmUpdateWidget(context, Widget::class.java, "refresh_all")
    val alarm = alarms.scheduledAlarms.single()
    assertEquals(AlarmManager.INTERVAL_DAY, alarm.intervalMs)
    assertEquals("refresh_all", shadowOf(alarm.operation).savedIntent.action)
    // Cancelling with the same class and action removes the alarm.
    WidgetEtil.cancelAlarmUpdateWidget(context, Widget::class.java, "refresh_all")
    assertTrue(alarms.scheduledAlarms.isEmpty())

    // Binds widget id 7 to the provider, so updateAllWidgets has an id to send.
    shadowOf(AppWidgetManager.getInstance(context)).bindAppWidgetId(7, ComponentName(context, Widget::class.java))
    WidgetEtil.updateAllWidgets(context, Widget::class.java)
    // The broadcast sent last is the update for the provider's ids, here only 7.
    val update = shadowOf(context).broadcastIntents.last()
    assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.action)
    assertArrayEquals(intArrayOf(7), update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS))

    // A proxy whose every method returns null; only its identity matters.
    val factory = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RemoteViewsFactory::class.java)) { _, _, _ -> null } as RemoteViewsFactory
    val listIntent = RemoteViewEtil.getListViewAdapterServiceIntent(context, 7, android.widget.RemoteViewsService::class.java)
    // With an intent built for widget 7 the same factory is returned, and with an empty intent the
    // result is null.
    assertSame(factory, RemoteViewListViewAdapterServiceEtil.onGetViewFactory(listIntent, factory))
    assertNull(RemoteViewListViewAdapterServiceEtil.onGetViewFactory(Intent(), factory))

    // 0xff000000 is opaque black; the label bitmap must have a non-zero size.
    val label = WidgetEtil.getCustomFontBitmap(context, "Today", 14, 0xff000000.toInt(), FontCacheEtil.FontCode.INTER_BOLD)
    assertTrue(label.width > 0 && label.height > 0)
  }
}
