package com.alrenex.threethings

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.alrenex.etils.etil.IntentEtil

/**
 * The tag and id pair identifies the notification. notify and cancel must use the same pair to
 * replace or remove it.
 */
const val alwaysOnNotificationId = 1
const val alwaysOnNotificationTag = "alwaysOnNotificationTag"
const val alwaysOnNotificationChannelId = "alwaysOnNotificationChannelId"

object AlwaysOnNotificationHelper {

  fun setEnabled(context: Context,
                 isEnabled: Boolean) {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    if (isEnabled) {
      val notification = generateAlwaysOnNotification(context)
      notificationManager.notify(alwaysOnNotificationTag, alwaysOnNotificationId, notification)
    } else {
      notificationManager.cancel(alwaysOnNotificationTag, alwaysOnNotificationId)
    }
  }

  private fun generateAlwaysOnNotification(context: Context,
                                           topTodos: List<TopTodoFS>? = null): Notification {
    val packageName = context.packageName
    val notificationRemoteView = RemoteViews(packageName, R.layout.always_on_notification)
    // A null list skips all text updates. An empty list instead fills all three slots with the
    // placeholder.
    topTodos?.let {
      val topTodo1Text = topTodos.firstOrNull { it.todoIndex == 0 }?.todoText ?: "+ Tap to add todo"
      val topTodo2Text = topTodos.firstOrNull { it.todoIndex == 1 }?.todoText ?: "+ Tap to add todo"
      val topTodo3Text = topTodos.firstOrNull { it.todoIndex == 2 }?.todoText ?: "+ Tap to add todo"
      notificationRemoteView.setTextViewText(R.id.always_on_top_todo_1, "1. $topTodo1Text")
      notificationRemoteView.setTextViewText(R.id.always_on_top_todo_2, "2. $topTodo2Text")
      notificationRemoteView.setTextViewText(R.id.always_on_top_todo_3, "3. $topTodo3Text")
    }
    val builder = NotificationCompat.Builder(context)
    builder.setSmallIcon(R.drawable.ic__things_notification_small_icon)
        .setContentIntent(getOpenAppPendingIntent(context))
        .setChannelId(alwaysOnNotificationChannelId)
        .build()

    val notification = builder.build()
    // The custom view is assigned after build. FLAG_NO_CLEAR and FLAG_ONGOING_EVENT stop the user
    // from clearing it.
    notification.apply {
      contentView = notificationRemoteView
      flags = flags or Notification.FLAG_NO_CLEAR or Notification.FLAG_ONGOING_EVENT
    }
    return notification
  }

  private fun getOpenAppPendingIntent(context: Context): PendingIntent {
    return IntentEtil.getPendingActivityIntent(context, IntentEtil.getLaunchAppIntent(context))
  }

  /**
   * This method checks no enabled state. It posts whenever it is called, even after
   * setEnabled(false).
   */
  fun updateNotification(context: Context,
                         topTodos: List<TopTodoFS>) {
    val notification = generateAlwaysOnNotification(context, topTodos)
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.notify(alwaysOnNotificationTag, alwaysOnNotificationId, notification)
  }

}
