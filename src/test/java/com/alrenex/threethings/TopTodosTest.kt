package com.alrenex.threethings

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.addDays
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.fullTimeString
import com.alrenex.etils.millis
import com.alrenex.threethings.DayPages.drag
import com.alrenex.threethings.DayPages.idle
import com.alrenex.threethings.DayPages.input
import com.alrenex.threethings.DayPages.pager
import com.alrenex.threethings.DayPages.position
import com.alrenex.threethings.DayPages.row
import com.alrenex.threethings.DayPages.showMain
import com.alrenex.threethings.DayPages.texts
import com.alrenex.threethings.DayPages.titles
import com.alrenex.threethings.DayPages.topTodos
import com.alrenex.threethings.DayPages.type
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A day's three top todos: write, check, do tomorrow, reorder. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class TopTodosTest {
  /**
   * Both day keys are computed once per test instance, so every lookup in a test compares against
   * the same ymd strings.
   */
  private val today = DateEtil.getTodayYmd()
  private val tomorrow = today.addDays(1)

  /**
   * Runs before each test, so the records saved in it carry the signed-in user's email, as the
   * first test checks.
   */
  @Before
  fun signIn() = SignedInStart.signIn()

  private fun stored(ymd: String) = topTodos().filter { it["ymd"] == ymd }.sortedBy { it["todoIndex"] as Long }

  /**
   * Clicks the check area of one of today's slots, then idles so the stored record and the row's
   * time text are updated before the caller asserts.
   */
  private fun checkbox(main: MainActivity, index: Int) {
    row(main, today, index).findViewById<View>(R.id.checkbox_container).performClick()
    idle()
  }

  /**
   * The completion time shown beside the checkbox; it is empty for an unchecked slot.
   */
  private fun time(main: MainActivity, index: Int) = row(main, today, index).findViewById<TextView>(R.id.checkbox_time).text.toString()

  private fun arrow(main: MainActivity, ymd: String, index: Int) = row(main, ymd, index).findViewById<View>(R.id.right_arrow)

  /**
   * Reads the message of every toast view in the overlay layer in child order, so the last item is
   * the most recently added one and a toast can be checked before it fades out.
   */
  private fun toasts(main: MainActivity): List<String> {
    val layer = main.findViewById<ViewGroup>(R.id.toast_layer)
    return (0 until layer.childCount).map { layer.getChildAt(it).findViewById<TextView>(com.alrenex.etils.R.id.message_text).text.toString() }
  }

  /**
   * findFirstCompletelyVisibleItemPosition returns -1 while no page is fully in view, so this
   * should be read only after idling has let the pager settle.
   */
  private fun shownDay(main: MainActivity) = (pager(main).adapter as DayAdapter).getYmd((pager(main).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())

  @Test
  fun typedTextIsSavedAndShownAfterTheScreenIsRebuilt() {
    val first = showMain()
    type(first.get(), today, 1, "Buy milk")
    // Only slot 1 gets a record; the empty slots 0 and 2 are not stored.
    assertEquals(listOf(Triple(1L, "Buy milk", false)), stored(today).map { Triple(it["todoIndex"], it["todoText"], it["isCompleted"]) })
    assertEquals("user@example.com", stored(today)[0]["userEmail"])
    // Tearing the first activity down shows that the second screen reads the saved record rather
    // than reusing view state.
    first.pause().stop().destroy()

    val main = showMain().get()
    assertEquals(listOf("", "Buy milk", ""), texts(main, today))
  }

  @Test
  fun focusLossAndLeavingSaveTheLastTextAfterOneSecond() {
    val controller = showMain()
    val main = controller.get()
    type(main, today, 0, "Call", done = false)
    type(main, today, 0, "Call mom", done = false)
    input(main, today, 0).clearFocus()
    // Losing focus starts a one-second delay: at 900 ms nothing is stored, and by 1100 ms only the
    // last text, "Call mom", is saved.
    idle(900)
    assertEquals(listOf<Any?>(), stored(today))
    idle(200)
    assertEquals(listOf("Call mom"), stored(today).map { it["todoText"] })

    type(main, today, 0, "Call dad") // an existing slot is updated, not added again
    type(main, today, 2, "Water plants", done = false)
    controller.pause() // leaving the screen saves what is pending
    idle(1100)
    // Slot 1 was never typed, so only indices 0 and 2 exist, and slot 0 still has a single record,
    // now holding the newer text.
    assertEquals(listOf(0L to "Call dad", 2L to "Water plants"), stored(today).map { it["todoIndex"] to it["todoText"] })
  }

  @Test
  fun rowsLeaveTheSaveBroadcastsWithTheirScreen() {
    val controller = showMain()
    val row = row(controller.get(), today, 0)
    // The row's view holder is the bus subscriber, so registration is checked on the holder, not
    // on the view.
    val holder = (row.parent as RecyclerView).getChildViewHolder(row)
    assertTrue(EventBus.getDefault().isRegistered(holder))
    controller.pause().stop().destroy()
    assertFalse(EventBus.getDefault().isRegistered(holder))
  }

  @Test
  fun checkingGivesTimeConfettiAndTheAllThreeToastAndUnchecks() {
    val main = showMain().get()
    row(main, today, 0).findViewById<View>(R.id.checkbox_container).performClick() // an empty slot can't be checked
    assertEquals(listOf(main.getString(R.string.click_checkbox_with_empty_todo_toast)), toasts(main)) // shown, before it fades out
    idle()
    assertTrue(input(main, today, 0).hasFocus())
    // The refused check stores nothing.
    assertEquals(listOf<Any?>(), stored(today))

    listOf("Run", "Read", "Write").forEachIndexed { i, text -> type(main, today, i, text) }
    checkbox(main, 0)
    val done = stored(today)[0]
    assertEquals(true, done["isCompleted"])
    // The row shows the stored completion millis formatted with fullTimeString, so the record and
    // the view come from the same click.
    assertEquals((done["completedTimeMillis"] as Long).fullTimeString, time(main, 0))
    assertEquals(View.VISIBLE, main.findViewById<View>(R.id.confetti_view).visibility)
    checkbox(main, 1)
    checkbox(main, 2)
    assertEquals(listOf(true, true, true), stored(today).map { it["isCompleted"] })
    // Idling 1600 ms lets the all-three toast be added before the latest toast is read.
    idle(1600)
    assertEquals(main.getString(R.string.all_three_completed_toast), toasts(main).last())

    checkbox(main, 1)
    // Unchecking clears both the flag and the completion time, so the row's time text goes back to
    // empty.
    assertEquals(listOf(false, null), stored(today)[1].let { listOf(it["isCompleted"], it["completedTimeMillis"]) })
    assertEquals("", time(main, 1))
  }

  @Test
  fun arrowCopiesIntoTomorrowsEmptySlotAndSelectsTomorrow() {
    val main = showMain().get()
    type(main, today, 0, "Call mom")
    type(main, today, 1, "Buy milk")
    assertEquals(View.VISIBLE, arrow(main, today, 0).visibility)
    arrow(main, today, 0).performClick()
    idle()

    // The copy fills tomorrow's first empty slot, here index 0, and today's two records stay as
    // they were.
    assertEquals(listOf(0L to "Call mom"), stored(tomorrow).map { it["todoIndex"] to it["todoText"] })
    assertEquals(listOf("Call mom", "Buy milk"), stored(today).map { it["todoText"] })
    assertEquals(tomorrow, shownDay(main))
    assertEquals(DateEtil.getMonthAndDayYearString(tomorrow.millis), main.findViewById<TextView>(R.id.day_title_current_date).text.toString())
    assertEquals(listOf("Call mom", "", ""), texts(main, tomorrow))
    // back on today, only the slot whose tomorrow is taken loses its arrow
    titles(main).findViewHolderForAdapterPosition(position(main, today))!!.itemView.performClick()
    idle()
    // Tomorrow's slot 0 is now taken, so today's slot 0 arrow is INVISIBLE; tomorrow's slot 1 is
    // still empty, so today's slot 1 keeps its arrow.
    assertEquals(listOf(View.INVISIBLE, View.VISIBLE), (0..1).map { arrow(main, today, it).visibility })
  }

  @Test
  fun onTheLastListedDayTheArrowCopiesAndStays() {
    val main = showMain().get()
    // Seven days ahead is the last day the pager lists, so after the copy there is no later page
    // to move to.
    val last = today.addDays(7)
    titles(main).findViewHolderForAdapterPosition(position(main, last))!!.itemView.performClick()
    idle()
    type(main, last, 0, "Plan trip")
    arrow(main, last, 0).performClick()
    idle()
    assertEquals(listOf("Plan trip"), stored(last.addDays(1)).map { it["todoText"] })
    // The following day's record is still written, but the view stays on the last listed page.
    assertEquals(last, shownDay(main))
  }

  @Test
  fun aRowBoundToAnotherDayFollowsOnlyThatDaysTomorrow() {
    val main = showMain().get()
    val slots = row(main, today, 0).parent as RecyclerView
    // A holder made outside the adapter's own binding is bound to yesterday and then to tomorrow,
    // as a recycled row would be. Typing today's slot 0 fills yesterday's tomorrow but not the day
    // after tomorrow, so the arrow must follow only the latest binding.
    val reused = slots.adapter!!.createViewHolder(slots, 0) as TopTodoViewHolder
    reused.bind(TopTodoModel(ymd = today.addDays(-1), todoIndex = 0, todoText = "Run", color = 0))
    reused.bind(TopTodoModel(ymd = tomorrow, todoIndex = 0, todoText = "Walk", color = 0))
    idle()
    type(main, today, 0, "Read") // the first day's tomorrow is taken, the second's is not
    assertEquals(View.VISIBLE, reused.itemView.findViewById<View>(R.id.right_arrow).visibility)
  }

  @Test
  fun draggingATodoBelowTheNextSavesTheNewIndices() {
    val controller = showMain()
    val main = controller.get()
    type(main, today, 0, "Run")
    type(main, today, 1, "Read")
    val first = row(main, today, 0)
    val list = first.parent as View
    // press and hold the first todo, then move it down past the second and let go
    drag(list, first.width / 2f, first.top + first.height / 2f, first.width / 2f, first.top + first.height * 2f, holdMillis = 700)

    // Both the row order and the stored indices are rewritten: "Read" moves to index 0 and "Run"
    // to 1, and the empty third slot is still not stored. The drag is held for 700 ms before
    // moving and ends two row heights below the first row's top. For 100 px rows that is from y 50
    // to y 200, past the second row's middle.
    assertEquals(listOf("Read", "Run", ""), texts(main, today))
    assertEquals(listOf("Read", "Run"), stored(today).map { it["todoText"] })
    assertEquals(listOf(0L, 1L), stored(today).map { it["todoIndex"] })
    controller.pause().stop().destroy()
    // A new screen, built after the old one is destroyed, shows the saved order.
    assertEquals(listOf("Read", "Run", ""), texts(showMain().get(), today))
  }
}
