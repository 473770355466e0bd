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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** An inbox todo completed on yesterday is listed under yesterday, can be edited there, and unchecking returns it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class InboxForDayTest {

  @Test
  fun completedOnYesterdayIsListedThereEditedAndReturned() {
    val main = SignedInStart.main().get()
    // Three seconds lets the start-up day selections finish before the pager is moved.
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
    val yesterday = DateEtil.getTodayYmd().addDays(-1)
    // swipe the day pager back one page
    val pager = main.findViewById<RecyclerView>(R.id.day_recycler_view)
    // Scrolling the pager itself, not clicking a title, has to change the selected day.
    pager.smoothScrollToPosition((pager.adapter as DayAdapter).getAdapterPosition(yesterday))
    // Two seconds of looper time lets the smooth scroll settle and the selection follow it.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    // The label confirms yesterday is selected before anything is completed.
    assertEquals(DateEtil.getMonthAndDayYearString(DateEtil.getCalendar(yesterday).timeInMillis),
      main.findViewById<TextView>(R.id.day_title_current_date).text.toString())
    val input = main.findViewById<EditText>(R.id.new_inbox_todo_input)
    input.setText("Read a book")
    input.onEditorAction(EditorInfo.IME_ACTION_DONE)
    ShadowLooper.idleMainLooper()
    val inbox = main.findViewById<RecyclerView>(R.id.inbox_recycler_view)
    inbox.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.checkbox_container).performClick()
    ShadowLooper.idleMainLooper()
    assertEquals(0, inbox.adapter!!.itemCount)

    val forDay = pager.findViewHolderForAdapterPosition((pager.adapter as DayAdapter).getAdapterPosition(yesterday))!!
      .itemView.findViewById<RecyclerView>(R.id.inbox_todos_recycler_view)
    val row = forDay.findViewHolderForAdapterPosition(0)!!.itemView
    assertEquals("Read a book", row.findViewById<EditText>(R.id.todo_input).text.toString())
    // A completed row shows a non-empty completion time.
    assertTrue(row.findViewById<TextView>(R.id.checkbox_time).text.isNotEmpty())
    row.findViewById<EditText>(R.id.todo_input).setText("Read two books")
    row.findViewById<EditText>(R.id.todo_input).onEditorAction(EditorInfo.IME_ACTION_DONE)
    ShadowLooper.idleMainLooper()
    assertEquals(listOf(mapOf("todoText" to "Read two books", "ymd" to yesterday, "isCompleted" to true)), stored())

    forDay.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.checkbox_container).performClick()
    ShadowLooper.idleMainLooper()
    assertEquals(0, forDay.adapter!!.itemCount)
    assertEquals("Read two books", inbox.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.inbox_todo_input).text.toString())
    assertEquals(listOf(mapOf("todoText" to "Read two books", "ymd" to "", "isCompleted" to false)), stored())
  }

  @Test
  fun aSecondTapOnARowLeavingTheDayIsIgnored() {
    val main = SignedInStart.main().get()
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
    val input = main.findViewById<EditText>(R.id.new_inbox_todo_input)
    input.setText("Read a book")
    input.onEditorAction(EditorInfo.IME_ACTION_DONE)
    ShadowLooper.idleMainLooper()
    main.findViewById<RecyclerView>(R.id.inbox_recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.checkbox_container).performClick()
    ShadowLooper.idleMainLooper()
    val pager = main.findViewById<RecyclerView>(R.id.day_recycler_view)
    val box = pager.findViewHolderForAdapterPosition((pager.adapter as DayAdapter).getAdapterPosition(DateEtil.getTodayYmd()))!!
      .itemView.findViewById<RecyclerView>(R.id.inbox_todos_recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.checkbox_container)
    // The first tap unchecks it and the row leaves the day.
    box.performClick()
    ShadowLooper.idleMainLooper()
    // The second tap reaches the same view after its row has left and must change nothing.
    box.performClick()
    ShadowLooper.idleMainLooper()
    assertEquals(listOf(mapOf("todoText" to "Read a book", "ymd" to "", "isCompleted" to false)), stored())
  }

  /**
   * Keeps only the three fields the assertions compare.
   */
  private fun stored(): List<Map<String, Any?>> {
    val query = FirebaseFirestore.getInstance().collection("inbox_todo").get()
    // The query's result is read only after the looper has run, since getting the result of an
    // unfinished task throws.
    ShadowLooper.idleMainLooper()
    return query.result.documents.map { doc -> doc.data!!.filterKeys { it in setOf("todoText", "ymd", "isCompleted") } }
  }
}
