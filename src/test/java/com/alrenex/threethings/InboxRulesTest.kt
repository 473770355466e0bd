package com.alrenex.threethings

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.DateEtil
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The rules the inbox and the side menu rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class InboxRulesTest {

  /**
   * Types into the add field and presses Done, then idles so the add reaches the store and the
   * list.
   */
  private fun add(main: MainActivity, text: String) {
    val input = main.findViewById<EditText>(R.id.new_inbox_todo_input)
    input.setText(text)
    input.onEditorAction(EditorInfo.IME_ACTION_DONE)
    ShadowLooper.idleMainLooper()
  }

  private fun row(main: MainActivity) =
    main.findViewById<RecyclerView>(R.id.inbox_recycler_view).findViewHolderForAdapterPosition(0)!!.itemView

  private fun storedTexts(): List<Any?> {
    val query = FirebaseFirestore.getInstance().collection("inbox_todo").get()
    ShadowLooper.idleMainLooper()
    return query.result.documents.map { it.data!!["todoText"] }
  }

  @Test
  fun emptyAddStoresNothingAndAShortTapOnDeleteOnlyTells() {
    val main = SignedInStart.main().get()
    add(main, "")
    // An add with empty text must store nothing.
    assertEquals(listOf<Any?>(), storedTexts())
    add(main, "Keep me")
    // The row's field is focused first, so the tap on delete comes while the row is being edited.
    row(main).findViewById<View>(R.id.inbox_todo_input).requestFocus()
    ShadowLooper.idleMainLooper()
    val toasts = mutableListOf<View>() // each toast shown, kept after it fades out and leaves the layer
    main.findViewById<ViewGroup>(R.id.toast_layer).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
      override fun onChildViewAdded(parent: View, child: View) { toasts.add(child) }
      override fun onChildViewRemoved(parent: View, child: View) {}
    })
    // A short tap, not a long press, on the delete button.
    SignedInStart.tap(row(main).findViewById(R.id.delete_button))
    val toast = toasts.last().findViewById<TextView>(R.id.message_text)
    // The short tap only shows the toast asking for a long click.
    assertEquals(main.getString(R.string.inbox_todo_long_click_to_delete_toast), toast.text.toString())
    assertEquals(listOf<Any?>("Keep me"), storedTexts())
  }

  @Test
  fun typedTextIsSavedOneSecondAfterTheLastEditLeavesFocus() {
    val main = SignedInStart.main().get()
    add(main, "Draft")
    val input = row(main).findViewById<EditText>(R.id.inbox_todo_input)
    // Each pass edits, leaves focus, then runs 600 ms: the second edit comes 600 ms after the
    // first one left focus.
    for (text in listOf("Draft one", "Draft two")) {
      input.requestFocus()
      input.setText(text)
      input.clearFocus()
      ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }
    // At 1200 ms nothing is saved: the first edit's save was dropped by the second edit, and the
    // second is only 600 ms old.
    assertEquals(listOf<Any?>("Draft"), storedTexts())
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    // At 1100 ms after the last edit left focus, its text is saved.
    assertEquals(listOf<Any?>("Draft two"), storedTexts())
  }

  @Test
  fun declinedPromoteMovesNothingAndACompletedSlotHasNoButton() {
    SignedInStart.signIn()
    TopTodoFS.createNewFirestore(DateEtil.getTodayYmd(), 0, "Finished", isCompleted = true)
    val main = SignedInStart.showMain().get()
    add(main, "Stay here")
    // A completed first slot gives the inbox row no button to promote into it.
    assertEquals(View.GONE, row(main).findViewById<View>(R.id.first_top_todo_button).visibility)
    row(main).findViewById<View>(R.id.second_top_todo_button).performClick()
    // The dialog opened by the promote button is declined.
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.negative_button).performClick()
    // One second of looper time lets any delayed work run before the store is checked.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    assertEquals(listOf<Any?>("Stay here"), storedTexts())
    val topTodos = FirebaseFirestore.getInstance().collection("top_todo").get()
    ShadowLooper.idleMainLooper()
    assertEquals(1, topTodos.result.size())
  }

  @Test
  fun pastTodoCardStaysHiddenWithoutPastTodos() {
    val main = SignedInStart.main().get()
    main.findViewById<View>(R.id.menu_button).performClick()
    SignedInStart.frames(main)
    assertFalse(main.findViewById<View>(R.id.past_todo_text).isShown)
  }
}
