/*
 * Builds a GenericSelectableSectionHelperEtil into a carbon FrameLayout with a listener offering
 * three options, of which "gold" is premium while the user is not, and records every listener call
 * in events. After setup the frame holds a badge for the current item, an options row and a
 * premium badge. Clicking a free option logs, selects and confirms it. Clicking the premium one
 * logs it, opens the premium activity and logs a premium click, but does not select it.
 */
package com.alrenex.etils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import carbon.widget.FrameLayout
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GenericSelectableSectionHelperEtilTest {
  private val events = mutableListOf<String>()

  /**
   * Each callback the UI can trigger appends a string, so the order of all calls is checked as one
   * list.
   */
  private inner class Themes : GenericSelectableSectionHelperEtil.Listener<String> {
    override fun getCircleView(context: Context, o: String): View = View(context)
    override fun getNameString(o: String) = o
    override fun getObjects() = listOf("day", "night", "gold")
    override fun getPremiumThemes() = listOf("gold")
    override fun isPremiumTheme(o: String) = o == "gold"
    override fun onObjectClick(o: String) { events.add("select $o") }
    override fun getCurrentObject() = "day"
    override fun getCurrentAppThemeForegroundColor(context: Context) = Color.BLACK
    override fun getCurrentAppThemeBackgroundColor(context: Context) = Color.WHITE
    override fun isPremiumUser(context: Context) = false
    override fun logOptionClick(context: Context, o: String) { events.add("log $o") }
    override fun logObjectClickConfirmed(context: Context, o: String) { events.add("confirmed $o") }
    override fun logPremiumClick(context: Context, o: String) { events.add("log premium $o") }
    override fun launchPremiumActivity() { events.add("premium") }
  }

  @Test
  fun optionsAreShownAndAClickSelectsOrOffersPremium() {
    val activity: Activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val frame = FrameLayout(activity).also(activity::setContentView)
    GenericSelectableSectionHelperEtil(activity, frame, false, Themes())
    // The helper's setup gets 100 ms of main looper time before its views are read.
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)

    // the current badge (placed), the options row, one premium badge; nothing logged yet
    assertEquals(listOf(View.VISIBLE, 3, 3, 0), listOf(frame.getChildAt(0).visibility, frame.childCount, (frame.getChildAt(1) as ViewGroup).childCount, events.size))
    val options = frame.getChildAt(1) as ViewGroup

    // Child 1 is "night" and child 2 is "gold", following the order of getObjects.
    options.getChildAt(1).performClick()
    options.getChildAt(2).performClick()
    assertEquals(listOf("log night", "select night", "confirmed night", "log gold", "premium", "log premium gold"), events)
  }
}
