/*
 * Schedules and cancels a daily broadcast to an app widget provider, asks every placed instance of
 * a provider to refresh, and renders text in a cached custom font into a bitmap. The start and
 * cancel pair must build matching PendingIntents, because cancelling only finds an alarm whose
 * request code, component and action are the same. Refreshing sends the provider the same
 * ACTION_APPWIDGET_UPDATE broadcast the system sends, so the provider's usual update path does the
 * work.
 */
package com.alrenex.etils

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View

import com.alrenex.etils.eui.FontCacheEtil
import com.alrenex.etils.eui.FontTextView

import java.util.Calendar

/**
 * Helpers for working with app widgets
 */
object WidgetEtil {

  /**
   * Sets a daily repeating RTC_WAKEUP alarm that broadcasts intentActionCode to
   * appWidgetProviderClass, and the provider must handle that action itself. Calling it again with
   * the same class and action replaces the earlier alarm instead of adding a second one.
   */
  fun startAlarmUpdateWidget(context: Context, appWidgetProviderClass: Class<*>, intentActionCode: String) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    // Set the alarm to start at midnight of the current day
    val calendar: Calendar = Calendar.getInstance().apply {
      set(Calendar.HOUR_OF_DAY, 0)
      set(Calendar.MINUTE, 0)
      set(Calendar.SECOND, 0)
    }

    var intent = Intent(context, appWidgetProviderClass)
    intent.action = intentActionCode

    val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    val pendingIntent: PendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags)

    // Midnight of the current day has usually passed already, and AlarmManager fires at once when
    // the first trigger time is in the past, so the first broadcast usually arrives right away and
    // later ones follow about every 24 hours.
    alarmManager.setRepeating(
      AlarmManager.RTC_WAKEUP, calendar.timeInMillis,
      AlarmManager.INTERVAL_DAY, pendingIntent
    )
  }

  /**
   * Takes the same class and action that were given to startAlarmUpdateWidget, with request code
   * 0, so the rebuilt PendingIntent matches the scheduled one. If no alarm matches, cancel does
   * nothing.
   */
  fun cancelAlarmUpdateWidget(context: Context, appWidgetProviderClass: Class<*>, intentActionCode: String) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val intent = Intent(context, appWidgetProviderClass)
    intent.action = intentActionCode

    val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    val pendingIntent: PendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags)

    alarmManager.cancel(pendingIntent)
  }

  /**
   * Every placed id goes in EXTRA_APPWIDGET_IDS, so the provider's onUpdate gets all of them in
   * one call. If no widget is placed, the array is empty and the broadcast is still sent.
   */
  fun updateAllWidgets(context: Context, providerClass: Class<*>) {
    val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
    val thisWidget = ComponentName(context, providerClass)
    val thisWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
    val intent = Intent(context, providerClass)
    intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, thisWidgetIds)
    context.sendBroadcast(intent)
  }

  // Updates the widgets right away, then again after 3 and 6 seconds so that data arriving
  // asynchronously still reaches the widgets.
  fun updateAllWidgetsFirestore(context: Context, providerClass: Class<*>) {
    updateAllWidgets(context, providerClass)
    Handler(Looper.getMainLooper()).postDelayed({
      updateAllWidgets(context, providerClass)
    }, 3000)
    Handler(Looper.getMainLooper()).postDelayed({
      updateAllWidgets(context, providerClass)
    }, 6000)
  }

  /**
   * This notifies the widget that the collection list view data changed.
   * widgetId: This can be obtained via AppWidgetManager, e.g.
   *   AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget)
   * listViewId: This can be obtained by doing R.id.some_list where `some_list` is a ListView or GridView inside the
   *   layout.
   */
  fun notifyAppWidgetsListUpdate(context: Context, widgetId: Int, listViewId: Int) {
    val instance = AppWidgetManager.getInstance(context)
    // The host calls onDataSetChanged on the RemoteViewsFactory behind that collection view, so
    // only the list reloads.
    instance.notifyAppWidgetViewDataChanged(widgetId, listViewId)
  }

  fun getCustomFontBitmap(context: Context, text: String, textSize: Int, textColor: Int, fontCode: FontCacheEtil.FontCode): Bitmap {
    // UNSPECIFIED with size 0 lets the view take its natural size, so the bitmap is exactly as
    // large as the text needs.
    val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    val heightSpec = widthSpec
    val myTextView = FontTextView(context).apply {
      setText(text)
      setTextColor(textColor)
      setTextSize(textSize.toFloat())
      typeface = FontCacheEtil.get(context, fontCode)
      isDrawingCacheEnabled = true
    }
    myTextView.measure(widthSpec, heightSpec)
    // The view is never attached to a window, so it must be measured and laid out by hand before
    // its drawing cache can hold anything.
    myTextView.layout(0, 0, myTextView.measuredWidth, myTextView.measuredHeight)
    return myTextView.drawingCache
  }

}
