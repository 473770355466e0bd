/*
 * Draws a home-screen widget that opens NewInboxTodoActivity when tapped. On each update, every
 * widget id gets a newly built RemoteViews with its background colour, tinted icon, text colour
 * and click intent. The colours come from ThemeHelper's current theme, with white and black as
 * fallbacks. The other lifecycle callbacks only log and then defer to the base class.
 */
package com.alrenex.threethings

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.alrenex.etils.etil.BitmapEtil
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.IntentEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.extensions.color
import com.alrenex.etils.extensions.drawable
import timber.log.Timber
import kotlin.math.roundToInt

class NewInboxTodoWidgetProvider : AppWidgetProvider() {

  override fun onReceive(context: Context, intent: Intent) {
    Timber.d("[AppWidget] NewInboxTodoWidgetProvider.onReceive()")
    super.onReceive(context, intent)
  }

  override fun onUpdate(context: Context,
                        widgetManager: AppWidgetManager,
                        widgetIds: IntArray) {
    Timber.d("[AppWidget] NewInboxTodoWidgetProvider.onUpdate()")
    for (appWidgetId in widgetIds) {
      // A fresh RemoteViews is built for each id, so a theme change shows up on the next update.
      widgetManager.updateAppWidget(appWidgetId, generateRemoteViews(context))
    }
    super.onUpdate(context, widgetManager, widgetIds)
  }

  override fun onEnabled(context: Context) {
    Timber.d("[AppWidget] NewInboxTodoWidgetProvider.onEnabled()")
    super.onEnabled(context)
  }

  override fun onDisabled(context: Context) {
    Timber.d("[AppWidget] NewInboxTodoWidgetProvider.onDisabled()")
    super.onDisabled(context)
  }

  override fun onDeleted(context: Context, appWidgetIds: IntArray) {
    Timber.d("[AppWidget] NewInboxTodoWidgetProvider.onDeleted()")
    super.onDeleted(context, appWidgetIds)
  }

  private fun generateRemoteViews(context: Context): RemoteViews {
    val views = RemoteViews(context.packageName, R.layout.new_inbox_todo_widget)
    initBackground(context, views)
    initIcon(context, views)
    initText(context, views)
    initClickListener(context, views)
    return views
  }

  private fun initBackground(context: Context, remoteViews: RemoteViews) {
    remoteViews.setInt(R.id.new_inbox_todo_widget_main_container, "setBackgroundColor", getBackgroundColor(context))
  }

  private fun initIcon(context: Context, remoteViews: RemoteViews) {
    val icon = context.drawable(R.drawable.new_inbox_todo_widget_icon)
    // The tint is applied before rasterising, because the RemoteViews receives only the finished
    // bitmap.
    ColorEtil.applyColorFilter(icon, getForegroundColor(context), true)
    val heightPx = 30.dpToPx
    // The width keeps the icon's aspect ratio at a 30 dp height. For example, an icon with
    // intrinsic size 48x24 gives height × 2, so the width is 60 dp in pixels.
    val widthPx = heightPx * (icon.intrinsicWidth.toFloat() / icon.intrinsicHeight)
    remoteViews.setImageViewBitmap(R.id.new_inbox_todo_widget_icon, BitmapEtil.drawableToBitmap(icon, widthPx.roundToInt(), heightPx))
  }

  private fun initText(context: Context, remoteViews: RemoteViews) {
    remoteViews.setTextColor(R.id.new_inbox_todo_widget_text, getForegroundColor(context))
  }

  private fun initClickListener(context: Context, remoteViews: RemoteViews) {
    val intent = Intent(context, NewInboxTodoActivity::class.java)
    intent.addFlags(
        Intent.FLAG_ACTIVITY_NO_ANIMATION
    )
    remoteViews.setOnClickPendingIntent(R.id.new_inbox_todo_widget_root,
        IntentEtil.getPendingActivityIntent(context, intent))
  }

  private fun getBackgroundColor(context: Context): Int {
    val currentThemeBackground = ThemeHelper.currentThemeBackground
    // A value of -1 means no theme colour is set, so the resource colour is used.
    return if (currentThemeBackground != -1) currentThemeBackground else context.color(R.color.white)
  }

  private fun getForegroundColor(context: Context): Int {
    val currentThemeForeground = ThemeHelper.currentThemeForeground
    // This uses the same -1 check as the background and falls back to black.
    return if (currentThemeForeground != -1) currentThemeForeground else context.color(R.color.black)
  }
}
