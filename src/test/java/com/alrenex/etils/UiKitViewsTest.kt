/*
 * Builds the library's custom views directly, or inside a FrameLayout set as the activity's
 * content, and checks what they show after touches and idled time. attrs builds an XML attribute
 * set from attribute id and string pairs, so a view is created as if inflated with those
 * attributes. show lays out a view at a given size. touch dispatches events whose times count from
 * start, so each event gets an exact moment and a swipe can be made fast or slow. The drawing
 * checks render views into bitmaps in native graphics mode and compare their pixels.
 */
package com.alrenex.etils

import android.graphics.*
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.*
import com.alrenex.etils.eui.*
import com.alrenex.etils.eui.FontCacheEtil.FontCode
import com.alrenex.etils.extensions.attrColor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The library's views: fonts, tints, switch, expandable section, page strip, snapping scroller, gradients, bouncy click. */
@RunWith(RobolectricTestRunner::class)
class UiKitViewsTest {

  private val activity = EtilsTestUi.activity()
  /**
   * The base time for touch; events take their moments from this value, not from the real clock.
   */
  private val start = SystemClock.uptimeMillis()

  private fun attrs(vararg pairs: Pair<Int, String>) =
    Robolectric.buildAttributeSet().apply { pairs.forEach { addAttribute(it.first, it.second) } }.build()

  /**
   * Width defaults to MATCH_PARENT (-1) and height to WRAP_CONTENT (-2).
   */
  private fun <T : View> show(view: T, width: Int = -1, height: Int = -2): T {
    activity.setContentView(FrameLayout(activity).apply { addView(view, width, height) })
    EtilsTestUi.idle(10)
    return view
  }

  /**
   * Every event is at y 10; only x and the offset in milliseconds vary.
   */
  private fun touch(view: View, action: Int, x: Float, atMillis: Long) =
    view.dispatchTouchEvent(MotionEvent.obtain(start, start + atMillis, action, x, 10f, 0))

  /**
   * The filter expected on tinted drawables; assertEquals relies on PorterDuffColorFilter
   * comparing equal by colour and mode.
   */
  private fun tint(color: Int) = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)

  @Test
  fun fontViewsTakeTheirFontfaceAndImagesTheirTint() {
    // Each fontface attribute maps to a cached Typeface, and assertSame shows that the views reuse
    // the cache's instance. With no attribute, FontEditText falls back to INTER_REGULAR and
    // FontAutoCompleteTextView to MANROPE_REGULAR.
    assertSame(FontCacheEtil[activity, FontCode.JOST_SEMI_BOLD], FontTextView(activity, attrs(R.attr.fontface to "jost_semi_bold")).typeface)
    assertSame(FontCacheEtil[activity, FontCode.INTER_BOLD], FontEditText(activity, attrs(R.attr.fontface to "inter_bold")).typeface)
    assertSame(FontCacheEtil[activity, FontCode.INTER_REGULAR], FontEditText(activity).typeface)
    assertSame(FontCacheEtil[activity, FontCode.MANROPE_REGULAR], FontAutoCompleteTextView(activity, attrs()).typeface)

    // A customColor of #ff00ff00 is opaque green.
    val icon = ColorImageView(activity, attrs(android.R.attr.src to "@drawable/ic_check_thick", R.attr.customColor to "#ff00ff00"))
    assertEquals(tint(Color.GREEN), icon.drawable.colorFilter)
    icon.setCustomColor(Color.RED)
    assertEquals(tint(Color.RED), icon.drawable.colorFilter)
    // Without customColor, no filter is set.
    assertNull(ColorImageView(activity, attrs(android.R.attr.src to "@drawable/ic_check_thick")).drawable.colorFilter)

    // The spinner image is the first child, and fgColor tints it blue.
    val spinner = LoadingEtilView(activity, attrs(R.attr.fgColor to "#ff0000ff")).getChildAt(0) as ImageView
    assertEquals(tint(Color.BLUE), spinner.drawable.colorFilter)
    EtilsTestUi.idle(250)
    // After 250 ms it has turned past 45 degrees, which shows it is animating.
    assertTrue(spinner.rotation > 45f)
  }

  @Test
  fun switchTogglesOnTapAndTellsItsListener() {
    val switch = show(SwitchViewEtil(activity), -2)
    val heard = mutableListOf<Boolean>()
    switch.addSwitchListener(object : SwitchViewEtil.SwitchListener {
      override fun onSwitchUpdated(isSwitchOn: Boolean) { heard.add(isSwitchOn) }
    })
    // The second child is the sliding dot.
    val dot = switch.getChildAt(1)
    EtilsTestUi.tap(switch)
    EtilsTestUi.idle(1000)
    assertTrue(switch.isSwitchOn)
    // When on, the dot sits at the far end: the switch width less the dot width and twice its left
    // inset, so the gap is equal on both sides.
    assertEquals(switch.width - dot.width - 2 * dot.left.toFloat(), dot.translationX, 1f)
    EtilsTestUi.tap(switch)
    EtilsTestUi.idle(1000)
    assertEquals(listOf(true, false), heard)
    assertEquals(0f, dot.translationX, 1f)
  }

  @Test
  fun expandableSectionCollapsesAndExpands() {
    val section = show(ExpandableVerticalLinearLayout(activity, attrs(R.attr.sectionTitle to "Inbox")).apply {
      repeat(2) { addView(View(context), -1, 100) }
    }).also { EtilsTestUi.idle(100) }
    // Taps a child of the header row (0 is the title, 2 is the caret) and waits 3000 ms for the
    // animation.
    fun toggle(button: Int) = EtilsTestUi.tap((section.getChildAt(0) as ViewGroup).getChildAt(button)).also { EtilsTestUi.idle(3000) }

    // When collapsed, the section is only as tall as its header.
    val collapsed = section.getChildAt(0).height
    assertEquals(collapsed, section.height)
    toggle(0) // the title
    // Expanded, it adds its two 100 px children, so its height is collapsed + 200.
    assertEquals(collapsed + 200, section.height)
    toggle(2) // the caret
    assertEquals(collapsed, section.height)
  }

  @Test
  fun pageStripSelectsTheLabelUnderTheFinger() {
    val strip = show(PageIndicatorEtil(activity), 300, 40)
    val scrolled = mutableListOf<Int>()
    // Three labels starting at page 0; the scroll listener's calls are recorded, and the selection
    // listener fades the label colours.
    strip.setup(listOf("Day", "Week", "Month"), 0,
      object : PageIndicatorEtil.PageScrollListener { override fun onPageScrolled(position: Int) { scrolled.add(position) } },
      PageIndicatorEtil.TextColorFade_SelectionListener())
    EtilsTestUi.idle(10)
    // A down at x 250 on a 300 px strip lands on the third label.
    touch(strip, MotionEvent.ACTION_DOWN, 250f, 0)
    val labels = (strip.getChildAt(0) as ViewGroup).let { row -> List(row.childCount) { row.getChildAt(it) as TextView } }
    val (on, off) = activity.attrColor(R.attr.fgPrimary) to activity.attrColor(R.attr.fgPrimaryT30)
    // The recorded positions are 0, then 2 for the touched label.
    assertEquals(listOf(0, 2), scrolled)
    assertEquals(listOf(off, off, on), labels.map { it.currentTextColor })
    // Selecting by index recolours the labels but is not reported to the scroll listener.
    strip.select(1)
    assertEquals(listOf(off, on, off), labels.map { it.currentTextColor })
    assertEquals(listOf(0, 2), scrolled)
  }

  @Test
  fun snappingScrollerStepsAPagePerFlingOnly() {
    // Three 300 px pages in a 300 px viewport.
    val snap = show(HorizontalScrollViewWithSnapEtil(activity).apply {
      addView(LinearLayout(activity).apply { repeat(3) { addView(View(activity), 300, 100) } })
    }, 300, 100)
    val pages = mutableListOf<Int>()
    snap.setPageChangeListener(object : HorizontalScrollViewWithSnapEtil.PageChangeListener {
      override fun onPageChanged(pageIndex: Int) { pages.add(pageIndex) }
    })
    // a quick swipe to the left from the first page, later a slow touch released near the second
    touch(snap, MotionEvent.ACTION_DOWN, 250f, 0)
    touch(snap, MotionEvent.ACTION_MOVE, 200f, 10)
    touch(snap, MotionEvent.ACTION_MOVE, 150f, 20)
    // A 110 px move in 30 ms counts as a fling and steps exactly one page, to 1.
    touch(snap, MotionEvent.ACTION_UP, 140f, 30)
    // Scrolled to 320 px, just past the start of the second page.
    snap.scrollTo(320, 0)
    touch(snap, MotionEvent.ACTION_DOWN, 100f, 1000)
    // A still touch held for 500 ms settles on the second page, which is reported again as 1.
    touch(snap, MotionEvent.ACTION_UP, 100f, 1500)
    assertEquals(listOf(1, 1), pages)
    // scrolled to by index, it reports the page it scrolls to
    snap.scrollToIndex(2, false)
    snap.scrollToIndex(0, true)
    assertEquals(listOf(1, 1, 2, 0), pages)
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  fun gradientsAndTextOnPathAreDrawn() {
    // Measures and lays out the view at exactly width by height, then draws it into a new ARGB
    // bitmap.
    fun drawn(view: View, width: Int, height: Int) = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
      view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
      view.layout(0, 0, width, height)
      view.draw(Canvas(it))
    }
    // Counts the pixels with any alpha, that is, the pixels that were drawn.
    fun inked(b: Bitmap) = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }.count { Color.alpha(it) > 0 }

    val gradientCircle = GradientCircleEtil(activity).apply { setColors(listOf(Color.RED, Color.BLUE)) }
    val circle = drawn(gradientCircle, 100, 100)
    // Samples near the top and near the bottom of the vertical centre line; the first colour is
    // expected at the top.
    val (top, bottom) = circle.getPixel(50, 15) to circle.getPixel(50, 85)
    // The corner lies outside the circle and stays transparent.
    assertEquals(0, Color.alpha(circle.getPixel(2, 2)))
    assertTrue(Color.red(top) > Color.blue(top) && Color.blue(bottom) > Color.red(bottom))
    gradientCircle.setColors(listOf(Color.BLUE, Color.RED)) // laid out already: the new gradient at once
    val recolored = drawn(gradientCircle, 100, 100)
    assertTrue(Color.blue(recolored.getPixel(50, 15)) > Color.red(recolored.getPixel(50, 15)))
    val title = GradientTextViewEtil(activity).apply { text = "Today"; setGradientColors(listOf(Color.RED, Color.BLUE)) }
    drawn(title, 200, 50)
    // Drawing sets a LinearGradient shader on the text paint.
    assertTrue(title.paint.shader is LinearGradient)
    title.setGradientColors(listOf(Color.GREEN, Color.GREEN))
    // With green at both ends, every drawn pixel has green and no red or blue.
    assertTrue(IntArray(200 * 50).also { drawn(title, 200, 50).getPixels(it, 0, 200, 0, 0, 200, 50) }
      .filter { Color.alpha(it) > 0 }.all { Color.green(it) > 0 && Color.red(it) == 0 && Color.blue(it) == 0 })

    val ring = TextOnPathView(activity)
    // Before setValues is called, nothing is drawn.
    assertEquals(0, inked(drawn(ring, 200, 200)))
    ring.setValues("THREE THINGS", Color.BLACK, 30f)
    assertNotEquals(0, inked(drawn(ring, 200, 200)))
  }

  @Test
  fun bouncyClickTellsTapsFromHolds() {
    val button = show(View(activity), 100, 100)
    var clicks = 0
    var holds = 0
    button.setBouncyClickListener(false, { clicks++ }, { holds++ })
    // Held down for 1000 ms before release, the press counts as a hold and not a click.
    EtilsTestUi.touch(button, MotionEvent.ACTION_DOWN)
    EtilsTestUi.idle(1000)
    EtilsTestUi.touch(button, MotionEvent.ACTION_UP)
    assertEquals(0 to 1, clicks to holds)
    // A tap, with down and up at once, counts as a click.
    EtilsTestUi.tap(button)
    EtilsTestUi.idle(1000)
    assertEquals(1 to 1, clicks to holds)
  }
}
