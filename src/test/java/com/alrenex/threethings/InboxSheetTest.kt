package com.alrenex.threethings

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.addDays
import com.alrenex.etils.etil.DateEtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.firestore.FirebaseFirestore
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The inbox sheet -- add, edit, complete onto the selected day, delete by long press, count, expand/collapse. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class InboxSheetTest {

  @Test
  fun addEditCompleteDeleteAndExpand() {
    val main = SignedInStart.main().get()
    val input = main.findViewById<EditText>(R.id.new_inbox_todo_input)
    // Each add idles before the next so each reaches the list in turn.
    for (text in listOf("Buy milk", "Call Ann", "Water plants")) {
      input.setText(text)
      input.onEditorAction(EditorInfo.IME_ACTION_DONE)
      ShadowLooper.idleMainLooper()
    }
    val list = main.findViewById<RecyclerView>(R.id.inbox_recycler_view)
    val count = main.findViewById<TextView>(R.id.new_inbox_todo_total_count)
    // The count label reflects all three adds.
    assertEquals("3 in inbox", count.text.toString())
    // The field is cleared after each add.
    assertEquals("", input.text.toString())

    // newest first: edit "Water plants", complete "Call Ann", delete "Buy milk" by long press
    val rowInput = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<EditText>(R.id.inbox_todo_input) }
    // Row 0 is the newest, Water plants.
    rowInput(0).setText("Water the plants")
    rowInput(0).onEditorAction(EditorInfo.IME_ACTION_DONE)
    // Completing Call Ann, row 1, removes it, so row 1 then holds Buy milk.
    SignedInStart.tap(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.checkbox_container))
    // The field is focused so the long press comes while the row is being edited.
    rowInput(1).requestFocus()
    ShadowLooper.idleMainLooper()
    // Deletes Buy milk, now at row 1.
    longPress(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.delete_button))
    ShadowLooper.idleMainLooper()

    assertEquals(listOf("Water the plants"), (0 until list.adapter!!.itemCount).map { rowInput(it).text.toString() })
    assertEquals("1 in inbox", count.text.toString())
    val query = FirebaseFirestore.getInstance().collection("inbox_todo").get()
    ShadowLooper.idleMainLooper()
    val docs = query.result.documents.associate { it.data!!["todoText"] to it.data!!["ymd"] }
    // Buy milk is gone from the store; Call Ann stays stored, stamped with today as the selected
    // day.
    assertEquals(mapOf("Water the plants" to "", "Call Ann" to DateEtil.getTodayYmd()), docs)

    val behavior = BottomSheetBehavior.from(main.findViewById<View>(R.id.inbox_bottom_sheet))
    // A tap on the count label expands the sheet.
    SignedInStart.tap(count)
    assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.state)
    // The handle collapses the expanded sheet.
    main.findViewById<View>(R.id.inbox_handle).performClick()
    ShadowLooper.idleMainLooper()
    assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.state)
  }

  @Test
  fun aSecondTapOnARowLeavingTheInboxIsIgnored() {
    val main = SignedInStart.main().get()
    add(main, "Buy milk")
    val box = main.findViewById<RecyclerView>(R.id.inbox_recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.checkbox_container)
    box.performClick()
    ShadowLooper.idleMainLooper()
    // The second tap reaches the same view after its row left and must change nothing.
    box.performClick()
    ShadowLooper.idleMainLooper()
    assertEquals(mapOf("Buy milk" to DateEtil.getTodayYmd()), stored())
  }

  @Test
  fun textTypedIntoARowThatLeavesIsNotSavedIntoTheNextTodo() {
    val main = SignedInStart.main().get()
    add(main, "Buy milk")
    val list = main.findViewById<RecyclerView>(R.id.inbox_recycler_view)
    val row = list.findViewHolderForAdapterPosition(0)!!.itemView
    // typed into, then checked: the row leaves the inbox before its text could be saved
    row.findViewById<EditText>(R.id.inbox_todo_input).apply { requestFocus(); setText("Buy oat milk") }
    // The row is completed while its typed text is still unsaved.
    row.findViewById<View>(R.id.checkbox_container).performClick()
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    add(main, "Call Ann")
    // Focus enters and leaves the new row, which would start a save of its text.
    list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.inbox_todo_input).apply { requestFocus(); clearFocus() }
    // Two seconds lets any pending save run.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    assertEquals(mapOf("Buy milk" to DateEtil.getTodayYmd(), "Call Ann" to ""), stored())
  }

  @Test
  fun completingGoesToTheSelectedDayAfterADaySelectedBeforeChanges() {
    val main = SignedInStart.main().get()
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
    val today = DateEtil.getTodayYmd()
    val titles = main.findViewById<RecyclerView>(R.id.day_title_recycler_view)
    // Tomorrow is selected and then today, with a second for each selection to settle.
    for (ymd in listOf(today.addDays(1), today)) {
      titles.findViewHolderForAdapterPosition((titles.adapter as DayTitleAdapter).getAdapterPosition(ymd))!!.itemView.performClick()
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }
    // tomorrow's slot filled meanwhile, e.g. on another device
    TopTodoFS.createNewFirestore(today.addDays(1), 0, "Call Ann")
    add(main, "Buy milk")
    main.findViewById<RecyclerView>(R.id.inbox_recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.checkbox_container).performClick()
    ShadowLooper.idleMainLooper()
    assertEquals(mapOf("Buy milk" to today), stored())
  }

  @Test
  fun aLaterSubscriberGetsTheInboxAlreadyLoaded() {
    val main = SignedInStart.main().get()
    add(main, "Buy milk")
    // A new repo subscribes once and idles, so the inbox is loaded before the next subscriber.
    val repo = InboxRepo()
    repo.subscribeTodosForInbox(main) {}
    ShadowLooper.idleMainLooper()
    var texts = listOf<String>()
    repo.subscribeTodosForInbox(main) { inboxTodos -> texts = inboxTodos.map { it.todoText } }
    // Checked with no idle in between, so the second subscriber's callback must run inside the
    // subscribe call with the loaded list.
    assertEquals(listOf("Buy milk"), texts)
  }

  @Test
  fun aClosedMainScreenTakesNoMoreChanges() {
    val screen = SignedInStart.main()
    val main = screen.get()
    add(main, "Buy milk")
    val today = DateEtil.getTodayYmd()
    val pager = main.findViewById<RecyclerView>(R.id.day_recycler_view)
    val forDay = pager.findViewHolderForAdapterPosition((pager.adapter as DayAdapter).getAdapterPosition(today))!!
      .itemView.findViewById<RecyclerView>(R.id.inbox_todos_recycler_view)
    // closed, as by the back button or a theme change
    screen.pause().stop().destroy()
    InboxTodoFS.createNewFirestore("Call Ann")
    FirebaseFirestore.getInstance().collection("inbox_todo").document("done")
      .set(mapOf("id" to "done", "userEmail" to "user@example.com", "ymd" to today, "todoText" to "Read", "isCompleted" to true, "createdAtMillis" to 1L))
    TopTodoFS.createNewFirestore(today, 0, "Water plants")
    ShadowLooper.idleMainLooper()
    assertEquals("1 in inbox", main.findViewById<TextView>(R.id.new_inbox_todo_total_count).text.toString())
    assertEquals(0, forDay.adapter!!.itemCount)
    assertEquals(listOf<TopTodoFS>(), (main.findViewById<RecyclerView>(R.id.inbox_recycler_view).adapter as InboxTodoAdapter).models.single().topTodos)
  }

  @Test
  fun rowsLeaveTheSaveBroadcastsWithTheirScreen() {
    val controller = SignedInStart.main()
    add(controller.get(), "Buy milk")
    val holder = controller.get().findViewById<RecyclerView>(R.id.inbox_recycler_view).findViewHolderForAdapterPosition(0)!!
    // The row holder is registered for EventBus events while its screen lives.
    assertTrue(EventBus.getDefault().isRegistered(holder))
    controller.pause().stop().destroy()
    // Destroying the screen unregisters it.
    assertFalse(EventBus.getDefault().isRegistered(holder))
  }

  private fun add(main: MainActivity, text: String) {
    val input = main.findViewById<EditText>(R.id.new_inbox_todo_input)
    input.setText(text)
    input.onEditorAction(EditorInfo.IME_ACTION_DONE)
    ShadowLooper.idleMainLooper()
  }

  /** The stored inbox todos, text to ymd. */
  private fun stored(): Map<Any?, Any?> {
    // Two documents with the same text would collapse into one map entry.
    val query = FirebaseFirestore.getInstance().collection("inbox_todo").get()
    ShadowLooper.idleMainLooper()
    return query.result.documents.associate { it.data!!["todoText"] to it.data!!["ymd"] }
  }

  private fun longPress(view: View) {
    val now = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
    // The press is held a full second of looper time, longer than the platform long-press timeout,
    // before UP.
    ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 5f, 5f, 0))
  }
}
