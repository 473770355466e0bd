package com.alrenex.threethings

import android.appwidget.AppWidgetManager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The new-inbox-todo widget opens NewInboxTodoActivity: a quick add to the inbox; leaving with typed text asks first. */
@RunWith(RobolectricTestRunner::class)
class NewInboxTodoTest {
  private val app = RuntimeEnvironment.getApplication()

  private fun openFromWidget(): NewInboxTodoActivity {
    val widgets = shadowOf(AppWidgetManager.getInstance(app))
    val widgetId = widgets.createWidget(NewInboxTodoWidgetProvider::class.java, R.layout.new_inbox_todo_widget)
    // A click on the widget only records the started intent, so the next line picks it up and
    // checks that it names the quick-add activity.
    widgets.getViewFor(widgetId).findViewById<View>(R.id.new_inbox_todo_widget_root).performClick()
    val started = shadowOf(app).nextStartedActivity
    assertEquals(NewInboxTodoActivity::class.java.name, started.component!!.className)
    // The activity is built from the intent the widget started, so any extras the widget put on
    // that intent reach it.
    return Robolectric.buildActivity(NewInboxTodoActivity::class.java, started).setup().get()
  }

  private fun input(activity: NewInboxTodoActivity) = activity.findViewById<EditText>(R.id.inbox_todo_input)

  private fun tapOutside(activity: NewInboxTodoActivity) {
    // The first child of the content frame is the layout's own root, and a click on it stands for
    // a tap outside the input. The looper is then idled so the dialog or the finish it causes has
    // happened before the caller checks.
    activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
    ShadowLooper.idleMainLooper()
  }

  private fun storedTexts(): List<Any?> = FirebaseFirestore.getInstance().collection("inbox_todo").get()
    .also { ShadowLooper.idleMainLooper() }.result.documents.map { it.data!!["todoText"] to it.data!!["ymd"] }

  @Test
  fun widgetOpensQuickAddThatAsksBeforeLeavingAndSavesToTheInbox() {
    SignedInStart.signIn()
    val activity = openFromWidget()
    input(activity).setText("Buy milk")
    tapOutside(activity)
    val dialog = ShadowDialog.getLatestDialog()
    assertEquals("Unsaved Text", dialog.findViewById<TextView>(R.id.dialog_title_text).text.toString())
    // The negative button keeps the user on the screen, so the activity must not be finishing and
    // the text must still be there for the Done action below.
    dialog.findViewById<View>(R.id.negative_button).performClick()
    assertFalse(activity.isFinishing)

    input(activity).onEditorAction(EditorInfo.IME_ACTION_DONE)
    assertTrue(activity.isFinishing)
    // Exactly one document is stored: the confirmed text, with an empty ymd field.
    assertEquals(listOf("Buy milk" to ""), storedTexts())
  }

  @Test
  fun leavingEmptyOrDiscardingSavesNothing() {
    SignedInStart.signIn()
    var activity = openFromWidget()
    // Three ways out, each of which must finish without storing anything: Done on an empty input,
    // a tap outside with no text (which raises no dialog), and a tap outside with text confirmed
    // through the dialog's positive button.
    input(activity).onEditorAction(EditorInfo.IME_ACTION_DONE)
    assertTrue(activity.isFinishing)
    activity = openFromWidget()
    tapOutside(activity)
    assertTrue(activity.isFinishing)
    activity = openFromWidget()
    input(activity).setText("Maybe")
    tapOutside(activity)
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick()
    assertTrue(activity.isFinishing)
    assertEquals(emptyList<Any>(), storedTexts())
  }
}
