/*
 * Tests the library's small UI helpers against views added under a FrameLayout that is the
 * activity's content. EtilsTestUi.idle advances the main looper by a given number of milliseconds
 * to step animations, timers and delayed posts. add places a view under root and idles briefly, so
 * the view is laid out before a helper is applied to it. Parent records every
 * requestDisallowInterceptTouchEvent call, which lets the touch checks see whether a child kept
 * its parent from taking over a gesture. The timing checks count exact callbacks at chosen elapsed
 * times.
 */
package com.alrenex.etils

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.*
import com.alrenex.etils.etouch.NoteLongPressTouchListener
import com.alrenex.etils.eui.*
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import org.joda.time.LocalDate
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The library's helpers: toast, time picker, age, timer, debouncer, keyboard, bottom sheet, fade-in, touch helpers. */
@RunWith(RobolectricTestRunner::class)
class UiKitHelpersTest {

  /**
   * Records each disallow value after passing it on, so a test can read the latest request made by
   * a child.
   */
  class Parent(context: Context) : FrameLayout(context) {
    val disallowed = mutableListOf<Boolean>()
    override fun requestDisallowInterceptTouchEvent(disallow: Boolean) = super.requestDisallowInterceptTouchEvent(disallow).also { disallowed.add(disallow) }
  }

  private val activity = EtilsTestUi.activity()
  /**
   * The root is set as the content up front, so views added later are attached to the window.
   */
  private val root = FrameLayout(activity).also { activity.setContentView(it) }

  /**
   * Width and height default to -1, which is MATCH_PARENT; idling 10 ms lets layout run, so sizes
   * and window positions are real.
   */
  private fun <T : View> add(view: T, width: Int = -1, height: Int = -1) = view.also {
    root.addView(it, width, height)
    EtilsTestUi.idle(10)
  }

  @Test
  fun toastPickerAgeTimerAndDebouncerDeliverTheirResults() {
    // The layer starts as GONE; showing the toast is expected to make it visible.
    val layer = add(FrameLayout(activity).apply { visibility = View.GONE })
    // The toast stays on screen for 800 ms; idling 1500 ms below covers that time plus its
    // fade-out.
    FancyToastEtil.showToast(layer, "Saved", 800)
    val toast = layer.getChildAt(0)
    assertTrue(layer.isShown)
    assertEquals("Saved", toast.findViewById<TextView>(R.id.message_text).text.toString())
    EtilsTestUi.idle(1500)
    assertEquals(0f, toast.alpha) // faded out after its time
    assertEquals(0, layer.childCount) // and gone from the layout

    var picked: Pair<Int, Int>? = null
    // Opens the picker at 21:30; pressing OK without changing anything should report that same
    // hour and minute.
    TimePickerEtil.launch(activity.supportFragmentManager, 21, 30, true, Color.BLUE, object : TimePickerEtil.Listener {
      override fun onTimePicked(hourOfDay: Int, minute: Int) { picked = hourOfDay to minute }
    })
    EtilsTestUi.idle(10)
    (activity.supportFragmentManager.findFragmentByTag(TimePickerEtil.TAG) as TimePickerDialog).requireView()
      .findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
    assertEquals(21 to 30, picked)

    val age = TextView(activity)
    // 730 days back is expected to read as exactly 2 years, shown with seven decimals.
    RealtimeAgeEtil(intervalMillis = 500).deliverRealtimeUpdates(age, LocalDate().minusDays(730))
    EtilsTestUi.idle()
    assertEquals(String.format("%.7f", 2f), age.text.toString())
    // asked again, one loop updates the shown age; off the screen it waits until it is back
    val ages = RealtimeAgeEtil(intervalMillis = 500)
    val shown = add(TextView(activity))
    var updates = 0
    shown.doAfterTextChanged { updates++ }
    repeat(2) { ages.deliverRealtimeUpdates(shown, LocalDate().minusDays(730)) }
    EtilsTestUi.idle(1000)
    // At a 500 ms interval, the test expects exactly three text changes within the first second.
    assertEquals(3, updates)
    root.removeView(shown)
    EtilsTestUi.idle(2000)
    // While detached for 2000 ms, only one more change arrives, so the view is not kept ticking
    // while it is off the screen.
    assertEquals(4, updates)
    add(shown)
    EtilsTestUi.idle(500)
    // Once reattached, the view is updated again within 500 ms.
    assertEquals(5, updates)
    // 438 days is 1 year plus 73/365 = 0.2, so year plus fraction comes to 1.2.
    RealtimeAgeEtil.getRealtimeAge(LocalDate().minusDays(365 + 73)).let { assertEquals(1.2f, it.year + it.fraction, 1e-4f) }

    val ticks = mutableListOf<Int>()
    // With these arguments the expected ticks are 0, 25, 50, 75 and 100, quarter steps of the 0 to
    // 100 range, followed by the finish callback, which is recorded as -1.
    TimerEtil(1, 0.25f, 0, 100, object : TimerEtil.Listener {
      override fun onTimerTick(progressValue: Int) { ticks.add(progressValue) }
      override fun onTimerFinish() { ticks.add(-1) }
    })
    EtilsTestUi.idle(2000)
    assertEquals(listOf(0, 25, 50, 75, 100, -1), ticks)

    val ran = mutableListOf<String>()
    val debouncer = DebouncerEtil()
    // The second call, made 500 ms later, replaces the first: nothing has run 900 ms after it, and
    // only the second block runs once its 1000 ms have passed.
    debouncer.debounce(1000) { ran.add("first") }
    EtilsTestUi.idle(500)
    debouncer.debounce(1000) { ran.add("second") }
    EtilsTestUi.idle(900)
    assertEquals(listOf<String>(), ran)
    EtilsTestUi.idle(200)
    assertEquals(listOf("second"), ran)
  }

  @Test
  fun keyboardBottomSheetAndFadeInFollowTheWindow() {
    val content = add(View(activity))
    val keyboard = mutableListOf<Boolean>()
    KeyboardEtil().addKeyboardStateListener(content, object : KeyboardEtil.KeyboardStateListener {
      override fun onKeyboardChanged(isKeyboardShowing: Boolean) { keyboard.add(isKeyboardShowing) }
    })
    // Shrinking the content to half the root height reads as the keyboard showing; restoring it to
    // MATCH_PARENT reads as hidden, which gives true and then false.
    for (height in listOf(content.rootView.height / 2, -1)) {
      content.layoutParams = content.layoutParams.apply { this.height = height }
      EtilsTestUi.idle(10)
    }
    assertEquals(listOf(true, false), keyboard)
    // Robolectric's InputMethodManager shadow reports whether the soft input was last shown or
    // hidden.
    val imm = shadowOf(activity.getSystemService(InputMethodManager::class.java))
    KeyboardEtil.showKeyboard(activity)
    assertTrue(imm.isSoftInputVisible)
    KeyboardEtil.hideKeyboard(content)
    assertFalse(imm.isSoftInputVisible)

    val sheetContent = TextView(activity)
    // Creating the sheet does not show it; show() attaches the content view to a window.
    val sheet = BottomSheetEtil.createBottomSheet(activity, sheetContent)
    assertFalse(sheet.isShowing)
    sheet.show()
    EtilsTestUi.idle(10)
    assertTrue(sheetContent.isAttachedToWindow)

    val row = add(TextView(activity))
    // The row starts fully transparent and is opaque 400 ms later.
    RecyclerViewAnimator.startFadeInAnimation(row, 0, 10, 3)
    assertEquals(0f, row.alpha)
    EtilsTestUi.idle(400)
    assertEquals(1f, row.alpha)
  }

  @Test
  fun placementCentresTheItemOrKeepsItInsideTheMargins() {
    // The screen size in pixels is the frame for every expected value below.
    val (width, height) = ScreenEtil.getScreenWidth(activity).toFloat() to ScreenEtil.getScreenHeight(activity).toFloat()
    // Each call adds a fresh 100 by 50 view and places it for the point x, y with 10 px margins;
    // with translation false, the placement shows up in the layout margins instead of the
    // translation.
    fun placed(x: Float, y: Float = 0f, translation: Boolean = true) = add(View(activity), 100, 50).also {
      PlacementEtil(activity, it, x, y, 100, 50, xMarginFromEdge = 10f, yMarginFromEdge = 10f, shouldUseTranslation = translation).place()
    }
    // width / 2 - 50 puts the centre of the 100 px view at the target.
    assertEquals(width / 2 - 50, placed(width / 2).translationX) // centred under the target
    assertEquals(10f, placed(20f).translationX) // near the left edge: at the margin
    // width - 110 is the screen width less the 10 px margin and the 100 px view width.
    assertEquals(width - 110, placed(width - 20).translationX) // near the right edge: at the margin
    assertEquals(height - 70, placed(width / 2, height - 70).translationY) // below, its bottom inside the margin
    val above = placed(width / 2, height - 20, translation = false) // no room below, margins used
    // With y only 20 px above the bottom, the view is placed through its bottom margin, which
    // equals height - 70, and its translation stays 0.
    assertEquals(height - 70, (above.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin.toFloat())
    assertEquals(0f, above.translationY)
  }

  @Test
  fun touchHelpersRouteTouchesAsTheirNamesSay() {
    // two small buttons with enlarged touch areas: a tap in one's area clicks only that one
    val clicked = mutableListOf<String>()
    // A 300 by 100 bar holding two 24 px buttons, the second at x 200.
    val bar = add(FrameLayout(activity), 300, 100)
    val (first, second) = listOf("first", "second").map { name -> View(activity).apply { setOnClickListener { clicked.add(name) } } }
    bar.addView(first, FrameLayout.LayoutParams(24, 24))
    bar.addView(second, FrameLayout.LayoutParams(24, 24).apply { leftMargin = 200 })
    // The composite holds one TouchDelegate per button, and each Rect is that button's enlarged
    // area in the bar's coordinates. The point 240,40 falls only in the second's area, and 40,40
    // only in the first's.
    bar.touchDelegate = TouchDelegateComposite(bar).apply {
      addDelegate(TouchDelegate(Rect(180, 0, 260, 60), second))
      addDelegate(TouchDelegate(Rect(0, 0, 60, 60), first))
    }
    EtilsTestUi.idle(10)
    EtilsTestUi.tap(bar, 240f, 40f)
    EtilsTestUi.tap(bar, 40f, 40f)
    assertEquals(listOf("second", "first"), clicked)

    // nested horizontal scrollers keep a sideways drag from their parent
    val lists = listOf(DisallowParentTouchRecyclerView(activity), DisallowParentTouchAlwaysRecyclerView(activity))
      .onEach { it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) }
    // Each scroller fills a 300 px Parent; the scroll view gets a 900 px wide child, so it has
    // room to scroll sideways.
    for (scroller in lists + DisallowParentTouchHorizontalScrollView(activity).apply { addView(View(activity), 900, 300) }) {
      val parent = add(Parent(activity), 300, 300).apply { addView(scroller, -1, -1) }
      EtilsTestUi.idle(10)
      // A drag of 100 px to the left that drops only 6 px is mostly horizontal; the last disallow
      // request recorded must be true.
      EtilsTestUi.touch(parent, MotionEvent.ACTION_DOWN, 200f, 100f)
      EtilsTestUi.touch(parent, MotionEvent.ACTION_MOVE, 150f, 103f)
      EtilsTestUi.touch(parent, MotionEvent.ACTION_MOVE, 100f, 106f)
      assertTrue(scroller.javaClass.simpleName, parent.disallowed.lastOrNull() == true)
    }
    // and a tap on a row of the list still clicks the row
    var rowClicks = 0
    // A single 100 px row; a tap inside it must still reach the row's click listener despite the
    // drag handling.
    val rows = add(DisallowParentTouchRecyclerView(activity), 300, 100).apply {
      layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
      adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
          object : RecyclerView.ViewHolder(View(activity).apply { layoutParams = RecyclerView.LayoutParams(100, 100); setOnClickListener { rowClicks++ } }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun getItemCount() = 1
      }
    }
    EtilsTestUi.idle(10)
    EtilsTestUi.tap(rows, 50f, 50f)
    assertEquals(1, rowClicks)

    // a long press on a scroll view or on a note is told; a tap on a note is told as a tap
    var scrollLongClicks = 0
    // The 2000 px child makes the view scrollable.
    val scroll = add(LongClickableNestedScrollView(activity)).apply {
      addView(View(activity), -1, 2000)
      setCustomLongClickListener { scrollLongClicks++; true }
    }
    EtilsTestUi.idle(10)
    EtilsTestUi.touch(scroll, MotionEvent.ACTION_DOWN)
    Thread.sleep(600) // it times the press by the wall clock
    EtilsTestUi.touch(scroll, MotionEvent.ACTION_UP)
    assertEquals(1, scrollLongClicks)

    var pressedAt: PointF? = null
    var taps = 0
    val noteParent = add(Parent(activity), 200, 100)
    val note = View(activity).also { noteParent.addView(it, -1, -1); EtilsTestUi.idle(10) }
    // The first lambda records the point of a long press, and the second counts taps.
    note.setOnTouchListener(NoteLongPressTouchListener(activity, note, root.overlay, 500, { pressedAt = it }, { taps++; true }))
    EtilsTestUi.tap(note, 10f, 20f)
    // A quick tap calls only the tap callback.
    assertEquals(1 to null, taps to pressedAt)
    EtilsTestUi.touch(note, MotionEvent.ACTION_DOWN, 30f, 40f)
    EtilsTestUi.idle(1000)
    val window = IntArray(2).also { note.getLocationInWindow(it) }
    // The reported point is in window coordinates: the touch at 30,40 plus the note's offset in
    // the window.
    assertEquals(PointF(window[0] + 30f, window[1] + 40f), pressedAt)
    EtilsTestUi.touch(note, MotionEvent.ACTION_MOVE, 130f, 40f) // with the menu open the parent is still kept out
    assertTrue(noteParent.disallowed.last())
  }
}
