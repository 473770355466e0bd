package com.alrenex.threethings

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.addDays
import com.alrenex.etils.etil.DateEtil
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** An inbox todo promoted to a slot of the selected day; a filled slot swaps; the dialog explains the first two times. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class PromoteInboxTodoTest {

  @Test
  fun promoteToTomorrowMovesThenSwapsAndExplainsTwice() {
    val main = SignedInStart.main().get()
    // Advances the looper three seconds so work the screen posts with delays at start-up has run
    // before the inbox is used.
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
    add(main, "Alpha")
    add(main, "Beta")
    val tomorrow = DateEtil.getTodayYmd().addDays(1)
    val titles = main.findViewById<RecyclerView>(R.id.day_title_recycler_view)
    // Clicking tomorrow's title selects it as the day that promotions go to; getAdapterPosition
    // maps the ymd to its position in the strip.
    titles.findViewHolderForAdapterPosition((titles.adapter as DayTitleAdapter).getAdapterPosition(tomorrow))!!.itemView.performClick()
    ShadowLooper.idleMainLooper()

    promote(main, "Alpha", R.id.first_top_todo_button)
    assertEquals(main.getString(R.string.top_todo_button_click_onboarding_title), confirmDialog())
    promote(main, "Beta", R.id.first_top_todo_button)
    assertEquals(main.getString(R.string.top_todo_button_click_onboarding_title), confirmDialog())
    // The number of dialogs shown so far is recorded; an unchanged count after the third promotion
    // shows the dialog appears only on the first two.
    val dialogs = ShadowDialog.getShownDialogs().size
    promote(main, "Alpha", R.id.third_top_todo_button)
    assertEquals(dialogs, ShadowDialog.getShownDialogs().size)

    // Alpha moved into slot 1, Beta swapped with it, then Alpha moved into slot 3: the inbox is empty
    val query = FirebaseFirestore.getInstance().collection("top_todo").get()
    ShadowLooper.idleMainLooper()
    assertEquals(setOf(Triple(tomorrow, 0L, "Beta"), Triple(tomorrow, 2L, "Alpha")),
      query.result.documents.map { Triple(it.data!!["ymd"], it.data!!["todoIndex"], it.data!!["todoText"]) }.toSet())
    assertEquals(0, main.findViewById<RecyclerView>(R.id.inbox_recycler_view).adapter!!.itemCount)
    val pager = main.findViewById<RecyclerView>(R.id.day_recycler_view)
    val slots = pager.findViewHolderForAdapterPosition((pager.adapter as DayAdapter).getAdapterPosition(tomorrow))!!
      .itemView.findViewById<RecyclerView>(R.id.top_todos_recycler_view)
    // The slots read Beta, an empty middle slot, then Alpha, matching the stored indexes 0 and 2.
    assertEquals(listOf("Beta", "", "Alpha"), (0..2).map {
      slots.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<EditText>(R.id.top_todo_input).text.toString()
    })
  }

  @Test
  fun promotingATodoDeletedMeanwhileMovesNothing() {
    val main = SignedInStart.main().get()
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
    add(main, "Alpha")
    promote(main, "Alpha", R.id.first_top_todo_button)
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick()
    // deleted on another device before the lookup completes
    FirebaseFirestore.getInstance().collection("inbox_todo").get().result.documents.single().reference.delete()
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    val query = FirebaseFirestore.getInstance().collection("top_todo").get()
    ShadowLooper.idleMainLooper()
    assertEquals(0, query.result.size())
  }

  private fun add(main: MainActivity, text: String) {
    val input = main.findViewById<EditText>(R.id.new_inbox_todo_input)
    input.setText(text)
    input.onEditorAction(EditorInfo.IME_ACTION_DONE)
    ShadowLooper.idleMainLooper()
  }

  private fun promote(main: MainActivity, text: String, button: Int) {
    val list = main.findViewById<RecyclerView>(R.id.inbox_recycler_view)
    // Every row must be bound, which the !! enforces, and single fails if no row or more than one
    // row holds the text.
    val row = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
      .single { it.findViewById<EditText>(R.id.inbox_todo_input).text.toString() == text }
    row.findViewById<View>(button).performClick()
    ShadowLooper.idleMainLooper()
  }

  /** Presses the positive button of the dialog just shown and returns its title. */
  private fun confirmDialog(): String {
    val dialog = ShadowDialog.getLatestDialog()
    dialog.findViewById<View>(R.id.positive_button).performClick()
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    // The dialog must be dismissed by its positive button. Its title view can still be read
    // afterwards from the dismissed dialog.
    assertNull(dialog.takeIf { it.isShowing })
    return dialog.findViewById<TextView>(R.id.dialog_title_text).text.toString()
  }
}
