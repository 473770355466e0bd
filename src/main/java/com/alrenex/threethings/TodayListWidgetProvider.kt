package com.alrenex.threethings

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast
import com.alrenex.etils.RemoteViewEtil
import com.alrenex.etils.WidgetEtil
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.IntentEtil
import com.alrenex.etils.eui.FontCacheEtil
import com.alrenex.etils.extensions.color
import com.alrenex.etils.extensions.string
import com.google.firebase.auth.FirebaseAuth
import timber.log.Timber

const val ACTION_TODAY_LIST_WIDGET_UPDATE_ALL = "today_list_widget_update_all"
const val ACTION_TODAY_LIST_WIDGET_SPECIFIC_UPDATE = "today_list_widget_specific_update"

class TodayListWidgetProvider : AppWidgetProvider() {

  /**
   * Holds the last custom broadcast so onUpdate can pass it on into the list service intent; it is
   * null unless onReceive set it on this instance.
   */
  var intent: Intent? = null

  override fun onReceive(context: Context, intent: Intent) {
    Timber.d("[AppWidget] TodayListWidgetProvider.onReceive()")
    when (intent.action) {
      ACTION_TODAY_LIST_WIDGET_UPDATE_ALL -> {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds: IntArray = appWidgetManager.getAppWidgetIds(ComponentName(context, TodayListWidgetProvider::class.java))
        // Assigned before onUpdate because the query callback there reads this field when building
        // views.
        this.intent = intent
        onUpdate(context, appWidgetManager, appWidgetIds)
      }

      ACTION_TODAY_LIST_WIDGET_SPECIFIC_UPDATE -> {
        // -1 means the broadcast carried no widget id; such a broadcast is ignored entirely.
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)

        if (appWidgetId != -1) {
          val appWidgetManager = AppWidgetManager.getInstance(context)
          this.intent = intent

          // These extras come from the tapped row's fill-in intent, merged into the template built
          // in initEntryList.
          val shouldTruncateArray = intent.getBooleanArrayExtra(ThreeThingsConstants.prefKeyShouldTruncateArrayPrefix)
          shouldTruncateArray?.let {
            WidgetTruncationHelper.saveTruncationState(appWidgetId, shouldTruncateArray)
          }

          // Handle top todo checkbox toggle; a row with no todo yet sends an empty id: nothing to toggle
          val topTodoId = intent.getStringExtra("top_todo_id")?.takeIf { it.isNotEmpty() }
          topTodoId?.let {
            val isCompleted = intent.getBooleanExtra("top_todo_is_completed", false)
            // The field name string must match the stored property name, or the toggle writes to a
            // different field.
            TopTodoFS.updateField(topTodoId, "isCompleted", isCompleted)
          }

          // Only the tapped widget is refreshed, not every instance.
          onUpdate(context, appWidgetManager, intArrayOf(appWidgetId))
        }
      }
    }
    // Runs after the custom handling; AppWidgetProvider.onReceive dispatches the standard system
    // widget actions, such as update, enabled and disabled, to the matching callbacks.
    super.onReceive(context, intent)
  }

  override fun onUpdate(context: Context, manager: AppWidgetManager, widgetIds: IntArray) {
    Timber.d("[AppWidget] TodayListWidgetProvider.onUpdate()")

    // With no signed-in user, nothing is redrawn and each widget keeps its previous content; only
    // the toast appears.
    if (FirebaseAuth.getInstance().currentUser == null) {
      Etil.showToast(context, "Sign in to the app")
      return
    }

    // Widgets are rebuilt inside the query callback, so they do not change until the result
    // arrives.
    TopTodoFS.queryOnce(DateEtil.getTodayYmd()) { todos ->
      for (appWidgetId in widgetIds) {
        val remoteViews = generateRemoteViews(context, appWidgetId, todos, intent)
        // Marks the list data as changed so the service's adapter reloads its rows, then pushes
        // the new outer views.
        manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.today_list_entry_list)
        manager.updateAppWidget(appWidgetId, remoteViews)
      }
    }

    super.onUpdate(context, manager, widgetIds)
  }

  override fun onEnabled(context: Context) {
    super.onEnabled(context)
    Timber.d("[AppWidget] TodayListWidgetProvider.onEnabled()")
    Toast.makeText(context, "Widget enabled", Toast.LENGTH_SHORT).show()
    Analytics.track("today_widget_enabled")

    WidgetEtil.startAlarmUpdateWidget(context, TodayListWidgetProvider::class.java, ACTION_TODAY_LIST_WIDGET_UPDATE_ALL)
  }

  override fun onDisabled(context: Context) {
    super.onDisabled(context)
    Timber.d("[AppWidget] TodayListWidgetProvider.onDisabled()")
    Analytics.track("today_widget_disabled")

    WidgetEtil.cancelAlarmUpdateWidget(context, TodayListWidgetProvider::class.java, ACTION_TODAY_LIST_WIDGET_UPDATE_ALL)
  }

  /**
   * topTodos is used only to choose a layout state. An empty list shows the empty message and
   * hides the list, while a list of three shows the list and attaches the adapter. The rows
   * themselves are produced by the service. The app name is drawn as a bitmap in a custom font at
   * size 15.
   */
  fun generateRemoteViews(context: Context, appWidgetId: Int, topTodos: List<TopTodoFS>, intent: Intent?): RemoteViews {
    val remoteViews = RemoteViews(context.packageName, R.layout.today_list_large_widget)
    remoteViews.setImageViewResource(R.id.app_logo, R.mipmap.ic_launcher)
    remoteViews.setImageViewBitmap(R.id.app_name,
        WidgetEtil.getCustomFontBitmap(context, context.string(R.string.app_name), 15, context.color(R.color.black), FontCacheEtil.FontCode.INTER_SEMI_BOLD))

    if (topTodos.isEmpty()) {
      showEmptyMessage_hideEntryList(remoteViews)
    } else {
      hideEmptyMessage_showEntryList(remoteViews)
      initEntryList(context, remoteViews, appWidgetId, intent)
    }

    val launchAppIntent = IntentEtil.getLaunchAppIntent(context)
    // Tapping the widget outside the rows opens the app.
    remoteViews.setOnClickPendingIntent(R.id.today_list_root, IntentEtil.getPendingActivityIntent(context, launchAppIntent))

    return remoteViews
  }

  private fun hideEmptyMessage_showEntryList(remoteViews: RemoteViews) {
    remoteViews.setViewVisibility(R.id.today_list_empty_message, View.GONE)
    remoteViews.setViewVisibility(R.id.today_list_entry_list, View.VISIBLE)
  }

  private fun showEmptyMessage_hideEntryList(remoteViews: RemoteViews) {
    remoteViews.setViewVisibility(R.id.today_list_empty_message, View.VISIBLE)
    remoteViews.setViewVisibility(R.id.today_list_entry_list, View.GONE)
  }

  private fun initEntryList(context: Context, remoteViews: RemoteViews, appWidgetId: Int, intent: Intent?) {
    // The received intent is passed along so the service can see the same extras.
    val serviceIntent = RemoteViewEtil.getListViewAdapterServiceIntent(context, appWidgetId, TodayListWidgetRemoteViewsService::class.java, intent)

    val specificUpdateIntent = Intent(context, TodayListWidgetProvider::class.java)
    specificUpdateIntent.action = ACTION_TODAY_LIST_WIDGET_SPECIFIC_UPDATE
    specificUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
    // Set the data to the intent's own URI so each widget's intent is distinct
    specificUpdateIntent.data = Uri.parse(specificUpdateIntent.toUri(Intent.URI_INTENT_SCHEME))

    // The template must be mutable, because each row's fill-in intent is merged into it at tap
    // time; an immutable PendingIntent would ignore those extras.
    remoteViews.setPendingIntentTemplate(R.id.today_list_entry_list, IntentEtil.getPendingBroadcastIntent(context, specificUpdateIntent, mutable = true))
    remoteViews.setRemoteAdapter(R.id.today_list_entry_list, serviceIntent)
  }
}
