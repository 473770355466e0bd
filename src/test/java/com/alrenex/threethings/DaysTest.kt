/*
 * Drives a signed-in MainActivity under Robolectric on an 800 by 360 dp screen and checks that the
 * day pager, the title strip and the inbox agree on the selected day. The @Before hook signs in,
 * each test seeds the store, and DayPages.showMain opens the screen and idles past its start-up
 * selections. The selection is read three ways: the first fully visible pager page, the date
 * label, and the chevron marker on the matching title. The last two tests draw indicator views
 * into bitmaps with native graphics and read single pixels from them.
 */
package com.alrenex.threethings

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.addDays
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.millis
import com.alrenex.threethings.DayPages.idle
import com.alrenex.threethings.DayPages.pager
import com.alrenex.threethings.DayPages.position
import com.alrenex.threethings.DayPages.swipe
import com.alrenex.threethings.DayPages.texts
import com.alrenex.threethings.DayPages.titles
import com.alrenex.threethings.model.DayFS
import com.alrenex.threethings.model.TodoFS
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The day pager and its title strip select a day together. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class DaysTest {
  /**
   * Read once when the instance is built; every other day in these tests is an offset from it
   * through addDays.
   */
  private val today = DateEtil.getTodayYmd()

  /**
   * Runs before each test, so the store writes in the tests below happen for the signed-in user.
   */
  @Before
  fun signIn() = SignedInStart.signIn()

  /**
   * After a swipe settles, the first fully visible page is the selected one; a half-scrolled pager
   * gives another index or RecyclerView.NO_POSITION.
   */
  private fun shown(main: MainActivity) = (pager(main).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()

  private fun label(main: MainActivity) = main.findViewById<TextView>(R.id.day_title_current_date).text.toString()

  /**
   * The !! fails the test when the title has no bound holder, such as when it is scrolled off the
   * strip.
   */
  private fun titleView(main: MainActivity, position: Int) = titles(main).findViewHolderForAdapterPosition(position)!!.itemView

  /**
   * A title counts as selected only while its chevron marker is VISIBLE.
   */
  private fun isSelectedTitle(main: MainActivity, position: Int) =
    titleView(main, position).findViewById<View>(R.id.selected_day_chevron_marker).visibility == View.VISIBLE

  /** The alpha of each dot under a day's title: 1 for a completed or written todo. */
  private fun dots(main: MainActivity, position: Int): List<Float> {
    val dots = titleView(main, position).findViewById<RecyclerView>(R.id.day_title_triple_dots_recycler_view)
    // Only the dots currently attached as children are read, in child order.
    return (0 until dots.childCount).map { dots.getChildAt(it).findViewById<View>(R.id.checkbox).alpha }
  }

  /** The inbox todo's button that promotes it to slot 1 of the selected day (gone when that slot is done). */
  private fun inboxSlot1Button(main: MainActivity) =
    main.findViewById<RecyclerView>(R.id.inbox_recycler_view).getChildAt(0).findViewById<View>(R.id.first_top_todo_button).visibility

  /**
   * Passes only if the pager page, the date label and the title chevron all point at the same day.
   */
  private fun assertSelected(main: MainActivity, ymd: String) {
    val position = position(main, ymd)
    assertEquals(position, shown(main))
    // The label is compared with the same DateEtil formatter applied to the day's millis, so the
    // expected text is built exactly as a formatted date.
    assertEquals(DateEtil.getMonthAndDayYearString(ymd.millis), label(main))
    assertTrue(isSelectedTitle(main, position))
  }

  @Test
  fun titleClickScrollAndSnapSelectTheDayInBothListsAndTheInbox() {
    val tomorrow = today.addDays(1)
    TopTodoFS.createNewFirestore(tomorrow, 0, "Run", isCompleted = true)
    InboxTodoFS.createNewFirestore("Read")
    val main = DayPages.showMain().get()

    val days = (pager(main).adapter as DayAdapter).models.map { it.ymd }
    // 38 pages: seven days ahead, today and thirty days back, 7 + 1 + 30.
    assertEquals(38, days.size)
    // Newest first: index 0 is today plus 7, index 7 is today, index 37 is today minus 30, so a
    // higher index is an older day.
    assertEquals(listOf(today.addDays(7), today, today.addDays(-30)), listOf(days[0], days[7], days[37]))
    assertSelected(main, today)
    // Tomorrow's first dot is at full alpha because slot 0 was seeded completed; the untouched
    // dots stay at 0.25.
    assertEquals(listOf(1f, 0.25f, 0.25f), dots(main, position(main, tomorrow)))
    assertEquals(listOf(0.25f, 0.25f, 0.25f), dots(main, position(main, today)))
    assertEquals(View.VISIBLE, inboxSlot1Button(main))

    // A title click must move the pager and the label to that day, not only the chevron.
    titleView(main, position(main, tomorrow)).performClick()
    idle()
    assertSelected(main, tomorrow)
    assertEquals(listOf("Run", "", ""), texts(main, tomorrow))
    assertEquals(View.GONE, inboxSlot1Button(main)) // tomorrow's first slot is done

    swipe(pager(main), 100f, 300f) // back one day
    assertSelected(main, today)
    assertEquals(View.VISIBLE, inboxSlot1Button(main))

    swipe(titles(main), 100f, 300f) // the title strip snaps to an older day
    val snapped = shown(main)
    // A higher index than today's means the strip snapped to an older day, per the ordering
    // checked above.
    assertTrue(snapped > position(main, today))
    // Whatever page the snap landed on must be the selected day in all three views.
    assertSelected(main, days[snapped])
  }

  @Test
  fun recycledPagesAndTitlesShowOnlyTheirOwnDay() {
    val main = DayPages.showMain().get()
    repeat(4) { swipe(titles(main), 100f, 300f) } // far into the past: today's page and titles are reused
    val shown = shown(main)
    // The visible titles are kept as a range so each one can be checked after the store changes.
    val visibleTitles = (titles(main).layoutManager as LinearLayoutManager).let { it.findFirstVisibleItemPosition()..it.findLastVisibleItemPosition() }
    // Every visible title is older than today, so the views that showed today and the next days
    // are off screen and free for reuse.
    assertTrue(visibleTitles.first > position(main, today))

    // another device completes a todo and an inbox todo on each day seen before
    val store = FirebaseFirestore.getInstance()
    // Days 0..7 are today and the seven days ahead, the ones on screen at start-up.
    for (day in 0..7) {
      val ymd = today.addDays(day)
      // Written straight into the store with fixed ids t0..t7, bypassing the app, as a change from
      // elsewhere would arrive.
      store.collection(TopTodoFS.COLLECTION_NAME).document("t$day").set(mapOf("id" to "t$day", "userEmail" to "user@example.com", "ymd" to ymd, "todoIndex" to 0, "todoText" to "Elsewhere", "isCompleted" to true))
      store.collection(InboxTodoFS.INBOX_TODO_COLLECTION).document("i$day").set(mapOf("id" to "i$day", "userEmail" to "user@example.com", "ymd" to ymd, "todoText" to "Elsewhere", "isCompleted" to true, "createdAtMillis" to 1L))
    }
    idle()

    // The shown page is an older day, so none of the writes above may fill its slots or its inbox
    // list.
    assertEquals(listOf("", "", ""), texts(main, (pager(main).adapter as DayAdapter).getYmd(shown)))
    val page = pager(main).findViewHolderForAdapterPosition(shown)!!.itemView
    assertEquals(0, page.findViewById<RecyclerView>(R.id.inbox_todos_recycler_view).adapter!!.itemCount)
    // No visible title may pick up the completed first dot meant for days 0..7.
    for (position in visibleTitles) assertEquals(listOf(0.25f, 0.25f, 0.25f), dots(main, position))
  }

  /** The colour at ([x], [y]) of [view] drawn at [size] by [size] pixels. */
  private fun pixel(view: View, size: Int, x: Int, y: Int): Int {
    // A view never attached to a window has no size, so it is laid out to the square before
    // drawing.
    view.layout(0, 0, size, size)
    // ARGB_8888 keeps the alpha channel, which the indicator test reads through Color.alpha.
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return bitmap.getPixel(x, y)
  }

  private fun saveDay(ymd: String, firstDone: Boolean) {
    val todo = { done: Boolean -> TodoFS(ymd).apply { name = "Plan"; isComplete = done } }
    DayFS(ymd).apply { firstTodo = todo(firstDone); secondTodo = todo(false); thirdTodo = todo(false) }.saveOnFirestore()
    idle()
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  fun dayIndicatorsShowOnlyTheDayTheyWereLastGiven() {
    val context = RuntimeEnvironment.getApplication()
    val yesterday = today.addDays(-1)
    // Each indicator is given yesterday and then today, so only today's data may reach it.
    val square = IndicatorSquare(context).apply { setYearMonthDay(yesterday); setYearMonthDay(today) }
    val pie = IndicatorPieCircle(context).apply { setYearMonthDay(yesterday); setYearMonthDay(today) }
    val striped = IndicatorStripedCircle(context).apply { setYearMonthDay(yesterday); setYearMonthDay(today) }
    // the first todo's section: faint until it is completed
    val firstSection = { listOf(pixel(square, 30, 15, 5), pixel(pie, 30, 21, 10), pixel(striped, 30, 15, 5)).map { Color.alpha(it) == 255 } }

    saveDay(yesterday, firstDone = true)
    assertEquals(listOf(false, false, false), firstSection())
    saveDay(today, firstDone = true)
    assertEquals(listOf(true, true, true), firstSection())
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  fun stripedIndicatorIsMaskedToTheCircleOfItsCurrentSize() {
    val striped = IndicatorStripedCircle(RuntimeEnvironment.getApplication())
    // The first draw at 100 by 100 px sets the larger size; its pixel value is not used.
    pixel(striped, 100, 50, 50)
    // a corner outside the smaller circle, inside the larger one drawn before
    assertEquals(Color.WHITE, pixel(striped, 60, 58, 2))
  }
}
