package com.alrenex.threethings

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import android.widget.TextView
import com.alrenex.etils.RemoteViewEtil
import com.alrenex.etils.etil.DateEtil
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stubs.ReplacementState

/** The today-list widget as a home screen hosts it: its provider, its list service's factory, its clicks. */
@RunWith(RobolectricTestRunner::class)
class TodayListWidgetTest {
  private val app = RuntimeEnvironment.getApplication()
  private val widgets = shadowOf(AppWidgetManager.getInstance(app))
  private val today = DateEtil.getTodayYmd()
  /**
   * Longer than 50 characters, so its collapsed row shows the first 50 characters, trimmed,
   * followed by "...".
   */
  private val long = "Run a very long way around the lake and back home again before noon"

  /** The host's list: the rows the factory gives, as collection items, under the widget's click template. */
  private fun hostList(widgetId: Int, factory: RemoteViewsService.RemoteViewsFactory): ListView {
    val list = widgets.getViewFor(widgetId).findViewById<ListView>(R.id.today_list_entry_list)
    factory.onDataSetChanged()
    list.adapter = object : BaseAdapter() {
      override fun getCount() = factory.count
      override fun getItem(position: Int) = null
      override fun getItemId(position: Int) = position.toLong()
      override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row: RemoteViews = factory.getViewAt(position)!!
        // addFlags is called by reflection to mark each row as a collection child, as a real host
        // does. This lets the row's click handlers run as fill-ins under the list's pending-intent
        // template.
        ReflectionHelpers.callInstanceMethod<Unit>(row, "addFlags", ClassParameter.from(Int::class.javaPrimitiveType, RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD))
        return row.apply(app, parent)
      }
    }
    // The list is measured and laid out at exactly 600x900 px so it creates child views; without a
    // layout, getChildAt would return null.
    list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 600, 900)
    return list
  }

  private fun rowText(list: ListView, i: Int) = list.getChildAt(i).findViewById<TextView>(R.id.top_todo_text).text.toString()

  private fun click(list: ListView, i: Int, id: Int) {
    list.getChildAt(i).findViewById<View>(id).performClick()
    ShadowLooper.idleMainLooper()
  }

  /**
   * single fails unless exactly one top_todo document holds the text.
   */
  private fun stored(text: String) = FirebaseFirestore.getInstance().collection("top_todo").whereEqualTo("todoText", text).get()
    .also { ShadowLooper.idleMainLooper() }.result.documents.single()

  @Test
  fun widgetListsTodaysTodosTogglesExpandsAndRefreshes() {
    SignedInStart.signIn()
    val widgetId = widgets.createWidget(TodayListWidgetProvider::class.java, R.layout.today_list_large_widget)
    ShadowLooper.idleMainLooper()
    assertEquals(View.VISIBLE, widgets.getViewFor(widgetId).findViewById<View>(R.id.today_list_empty_message).visibility)

    // the todos come; the daily alarm set when the widget was placed refreshes it
    TopTodoFS.createNewFirestore(today, 0, "Write")
    TopTodoFS.createNewFirestore(today, 2, long)
    // Exactly one scheduled alarm must carry ACTION_TODAY_LIST_WIDGET_UPDATE_ALL and repeat daily.
    // Sending its operation plays the daily tick that refreshes the widget.
    val daily = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
      .single { shadowOf(it.operation).savedIntent.action == ACTION_TODAY_LIST_WIDGET_UPDATE_ALL }
    assertEquals(AlarmManager.INTERVAL_DAY, daily.interval)
    daily.operation!!.send()
    ShadowLooper.idleMainLooper()
    assertEquals(View.GONE, widgets.getViewFor(widgetId).findViewById<View>(R.id.today_list_empty_message).visibility)

    val serviceIntent = RemoteViewEtil.getListViewAdapterServiceIntent(app, widgetId, TodayListWidgetRemoteViewsService::class.java)
    val factory = Robolectric.setupService(TodayListWidgetRemoteViewsService::class.java).onGetViewFactory(serviceIntent)!!
    factory.onCreate()
    ShadowLooper.idleMainLooper()
    var list = hostList(widgetId, factory)
    assertEquals("Write", rowText(list, 0))
    assertEquals(app.getString(R.string.top_todo_hint, app.getString(R.string.second)), rowText(list, 1))
    assertEquals(long.substring(0, 50).trim() + "...", rowText(list, 2))

    // Tapping the long row's text expands it; checking row 0 completes Write; checking the empty
    // row 1 must change nothing.
    click(list, 2, R.id.top_todo_text)
    click(list, 0, R.id.checkbox_button)
    click(list, 1, R.id.checkbox_button) // the empty row: nothing to check
    assertEquals(true, stored("Write").data!!["isCompleted"])
    // Rows are inflated once per hostList call, so the list is rebuilt to see the expanded text
    // and the checked icon.
    list = hostList(widgetId, factory)
    assertEquals(long, rowText(list, 2))
    assertNotNull(list.getChildAt(0).findViewById<ImageView>(R.id.checkbox_icon).drawable)

    // reordered in the app: the rows follow
    TopTodoFS.updateField(stored("Write").id, "todoIndex", 1)
    ShadowLooper.idleMainLooper()
    list = hostList(widgetId, factory)
    assertEquals(app.getString(R.string.top_todo_hint, app.getString(R.string.first)), rowText(list, 0))
    assertEquals("Write", rowText(list, 1))
    factory.onDestroy()
  }

  @Test
  fun signedOutOrUnaddressedUpdatesChangeNothing() {
    // State is cleared without signing in, so the widget is placed while signed out.
    ReplacementState.clear()
    val widgetId = widgets.createWidget(TodayListWidgetProvider::class.java, R.layout.today_list_large_widget)
    ShadowLooper.idleMainLooper()
    // While signed out the widget shows a toast asking the user to sign in and leaves the empty
    // message hidden.
    assertEquals("Sign in to the app", ShadowToast.getTextOfLatestToast())
    assertEquals(View.GONE, widgets.getViewFor(widgetId).findViewById<View>(R.id.today_list_empty_message).visibility)

    SignedInStart.signIn()
    TopTodoFS.createNewFirestore(today, 0, "Write")
    ShadowLooper.idleMainLooper()
    // a toggle that names no widget is dropped
    app.sendBroadcast(Intent(app, TodayListWidgetProvider::class.java).setAction(ACTION_TODAY_LIST_WIDGET_SPECIFIC_UPDATE)
      .putExtra(EXTRA_TOP_TODO_ID, stored("Write").id).putExtra(EXTRA_TOP_TODO_IS_COMPLETED, true))
    ShadowLooper.idleMainLooper()
    assertEquals(false, stored("Write").data!!["isCompleted"])
  }
}
