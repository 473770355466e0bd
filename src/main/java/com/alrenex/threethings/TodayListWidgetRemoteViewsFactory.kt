package com.alrenex.threethings

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.alrenex.etils.WidgetEtil
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.extensions.dimen
import com.alrenex.etils.extensions.stringWithValue
import com.alrenex.threethings.util.AuthUtil
import com.google.firebase.firestore.ListenerRegistration
import kotlin.math.roundToInt
import timber.log.Timber

/**
 * Extra keys that the fill-in intents built in generateRemoteView_topTodoItem carry back on a
 * click.
 */
const val EXTRA_TOP_TODO_ID = "top_todo_id"
const val EXTRA_TOP_TODO_IS_COMPLETED = "top_todo_is_completed"
const val INTENT_KEY_SHOULD_TRUNCATE_ARRAY = "should_truncate_array"

class TodayListWidgetRemoteViewsFactory(private val context: Context, private val initialIntent: Intent)
  : RemoteViewsService.RemoteViewsFactory {

  /**
   * Falls back to INVALID_APPWIDGET_ID when the launching intent has no id. Snapshots then still
   * fill the array but never notify, and the truncation lookup receives the invalid id.
   */
  private val widgetId = initialIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
  /**
   * Assigned only in onCreate, so calling onDestroy without onCreate throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var listenerRegistration: ListenerRegistration
  private val topTodoModels = arrayOfNulls<TopTodoModel?>(3)

  override fun onCreate() {
    // Being logged out only shows a toast; the query below still starts.
    if (AuthUtil.isLoggedOut()) {
      Etil.showToast(context, "Open the app to login again.")
    }
    Timber.d("[AppWidget] TopTodoListViewRemoteViewAdapterFactory.onCreate()")

    // The day is fixed when the factory is created, so a factory that outlives midnight keeps
    // listening to the earlier day.
    val ymd = DateEtil.getTodayYmd()
    listenerRegistration = TopTodoFS.queryContinuously(ymd, { topTodos ->
      val topTodoFSList = topTodos.sortedBy { it.todoIndex }
      Timber.d("[AppWidget] topTodos fetched, num=${topTodoFSList.size} ${topTodoFSList.debugString}")

      // Each snapshot holds all of today's todos: rows it no longer fills (moved away) are emptied
      topTodoModels.fill(null)
      topTodoFSList.forEach { topTodoFS ->
        topTodoModels[topTodoFS.todoIndex] = TopTodoModel(context, topTodoFS)
      }
      if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
        Timber.d("[AppWidget] App widget valid so notifying that list view has been updated ${widgetId}")
        WidgetEtil.notifyAppWidgetsListUpdate(context, widgetId, R.id.today_list_entry_list)
      }
    })
  }

  override fun onDataSetChanged() {
    Timber.d("[AppWidget] onDataSetChanged")
  }

  override fun onDestroy() {
    Timber.d("[AppWidget] onDestroy")
    listenerRegistration.remove()
  }

  override fun getCount(): Int {
    return 3
  }

  override fun getViewAt(position: Int): RemoteViews? {
    // getOrNull returns null instead of throwing for any position past the array, and that null
    // yields a hint row.
    val topTodo = topTodoModels.getOrNull(position)
    Timber.d("[AppWidget] getViewAt position=${position} topTodo.todoIndex=${topTodo?.todoIndex} instance=${this.hashCode()}")
    return generateRemoteView_topTodoItem(topTodo, position)
  }

  override fun getLoadingView(): RemoteViews? {
    return null
  }

  override fun getViewTypeCount(): Int {
    return 1 // Just one type of view
  }

  override fun getItemId(position: Int): Long {
    return topTodoModels.getOrNull(position)?.createdAtMillis ?: position.toLong()
  }

  override fun hasStableIds(): Boolean {
    return false
  }

  private fun generateRemoteView_topTodoItem(topTodo: TopTodoModel?, position: Int): RemoteViews {
    val view = RemoteViews(context.packageName, R.layout.remote_view_top_todo_item)

    val checkbox_container_size = context.dimen(R.dimen.top_todo_checkbox_remote_view_size)

    val id = topTodo?.id ?: ""
    val completed = topTodo?.isCompleted ?: false

    val checkboxColor = if (topTodo?.isCompleted == true) {
      getTopTodoColor(position)
    } else ColorEtil.applyAlpha(getTopTodoColor(position), 0.6f)

    view.setImageViewBitmap(R.id.checkbox_container, CheckboxHelper.getCheckboxBitmap(checkboxColor,
        completed, 2f.dpToPx.roundToInt(), checkbox_container_size, checkbox_container_size))

    // The icon is inset by the padding on every side. For example, a 48px container with 8px
    // padding gives a 32px icon, placed by left and top padding only.
    val icon_padding = 4.dpToPx
    val checkboxIconSize = checkbox_container_size - icon_padding * 2
    val iconBitmap: Bitmap? = CheckboxHelper.getCheckboxIconBitmap(context,
        completed, true, true, checkboxIconSize, checkboxIconSize)
    // When no icon bitmap is returned, the icon view keeps whatever the layout gives it.
    iconBitmap?.let {
      view.setViewPadding(R.id.checkbox_icon, icon_padding, icon_padding, 0, 0)
      view.setImageViewBitmap(R.id.checkbox_icon, iconBitmap)
    }

    // Per-widget flags indexed by row position, so the array needs at least three entries.
    val shouldTruncateArray = WidgetTruncationHelper.getShouldTruncateArray(widgetId)
    val shouldTruncate = shouldTruncateArray[position]

    val textColor: Int
    val todoText = topTodo?.todoText?.trim()
    if (!todoText.isNullOrEmpty()) {
      Timber.d("[AppWidget] todoText is not null: ${todoText}")
      textColor = getTopTodoColor(position)
      view.setTextViewText(R.id.top_todo_text, if (shouldTruncate) WidgetTruncationHelper.getTruncatedText(todoText) else todoText)
    } else {
      val hintTextRaw = FirstSecondThirdHelper.getString(context, position)
      val hintText = context.stringWithValue(R.string.top_todo_hint, hintTextRaw)
      Timber.d("[AppWidget] todoText is null so sitting hint text: ${hintText}")
      textColor = ColorEtil.applyAlpha(getTopTodoColor(position), 0.5f)
      view.setTextViewText(R.id.top_todo_text, hintText)
    }
    view.setTextColor(R.id.top_todo_text, textColor)

    // Take the current toggle state for truncating (shouldTruncate) and flip its position in a new array for the intent
    val truncateIntentArray = shouldTruncateArray.toList().toBooleanArray()
    truncateIntentArray[position] = !truncateIntentArray[position]

    val checkboxButtonIntent = Intent()
    checkboxButtonIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
    checkboxButtonIntent.putExtra(EXTRA_TOP_TODO_ID, id)
    // Sends the opposite of the shown state, so a tap requests the toggle.
    checkboxButtonIntent.putExtra(EXTRA_TOP_TODO_IS_COMPLETED, !completed)
    // A fill-in intent carries only extras; Android merges it into the pending-intent template of
    // the list.
    view.setOnClickFillInIntent(R.id.checkbox_button, checkboxButtonIntent)

    val topTodoTextIntent = Intent()
    topTodoTextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
    topTodoTextIntent.putExtra(INTENT_KEY_SHOULD_TRUNCATE_ARRAY, truncateIntentArray)
    view.setOnClickFillInIntent(R.id.top_todo_text, topTodoTextIntent)

    return view
  }

  /**
   * The colour depends only on the row position, and both filled rows and hints use it.
   */
  private fun getTopTodoColor(position: Int): Int {
    return FirstSecondThirdHelper.getColor(context, position)
  }
}
