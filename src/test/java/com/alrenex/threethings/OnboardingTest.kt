/*
 * Checks the first-run guidance across repeated launches of MainActivity on a 360x800dp screen,
 * with shared preferences carrying state from one launch to the next. dayPage finds the day
 * pager's page for a date through DayAdapter's position lookup. tip reads the inline informational
 * text on today's page only while it is shown, and texts gathers every TextView's text under a
 * view. The first test takes a fresh sign-in through three launches. The second moves first_ymd
 * back to choose which day's tip appears.
 */
package com.alrenex.threethings

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.addDays
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.millis
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The first-run dialog, the section descriptions, the day-scroll toast, the informational tips. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class OnboardingTest {
  private val app = RuntimeEnvironment.getApplication()

  private fun dayPage(main: MainActivity, ymd: String = DateEtil.getTodayYmd()): View {
    val pager = main.findViewById<RecyclerView>(R.id.day_recycler_view)
    // findViewHolderForAdapterPosition returns null for a page that is not laid out, and the !!
    // turns that into a failure. A page other than today's must therefore be scrolled to first, as
    // the second test does for tomorrow.
    return pager.findViewHolderForAdapterPosition((pager.adapter as DayAdapter).getAdapterPosition(ymd))!!.itemView
  }

  /**
   * takeIf isShown makes a tip view that exists but is hidden count as no tip, so a closed tip
   * reads as null.
   */
  private fun tip(main: MainActivity): TextView? =
    dayPage(main).findViewById<ViewGroup>(R.id.informational_inline_dialog_container)
      .findViewById<TextView>(R.id.informational_inline_dialog_text)?.takeIf { it.isShown }

  /**
   * Depth-first over the view tree. For example, a group holding TextView "A" and a group with
   * TextView "B" gives ["A", "B"]; views that are neither a group nor a TextView add nothing.
   */
  private fun texts(view: View): List<String> =
    if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else listOfNotNull((view as? TextView)?.text?.toString())

  @Test
  fun firstLaunchesShowTheDialogDescriptionsToastAndTheDaysTip() {
    SignedInStart.signIn()
    var main = SignedInStart.showMain().get()
    val dialog = ShadowDialog.getLatestDialog()
    assertTrue(dialog.isShowing)
    assertEquals(app.getString(R.string.onboarding_dialog_title), dialog.findViewById<TextView>(R.id.dialog_title_text).text.toString())
    assertEquals("", dialog.findViewById<TextView>(R.id.negative_button).text.toString()) // only its positive button
    dialog.findViewById<View>(R.id.positive_button).performClick()
    assertEquals(View.VISIBLE, main.findViewById<View>(R.id.top_todos_section_description).visibility)
    assertEquals(View.VISIBLE, main.findViewById<View>(R.id.inbox_section_description_container).visibility)
    // day 0: the first tip on today's page
    assertTrue(tip(main)!!.text.startsWith("Experience the power of focusing on just 3 tasks."))

    SignedInStart.tap(dayPage(main).findViewById(R.id.informational_inline_dialog_close_button))
    // Advances the looper one second so delayed work started by the close button has run before
    // the informational_1 preference and the tip are checked.
    ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
    assertTrue(ThreeThingsApplication.sharedPreferences.getBoolean("informational_1", false))
    assertNull(tip(main))

    val titles = main.findViewById<RecyclerView>(R.id.day_title_recycler_view)
    // The title strip's first laid-out child is mapped back to its adapter position and clicked,
    // which should raise the day-scroll toast.
    titles.findViewHolderForAdapterPosition(titles.layoutManager!!.getPosition(titles.getChildAt(0)))!!.itemView.performClick()
    ShadowLooper.idleMainLooper()
    // The toast is looked for as text inside the activity's toast_layer view, searched with texts.
    assertTrue(texts(main.findViewById(R.id.toast_layer)).contains(app.getString(R.string.you_can_scroll_day_title_toast)))

    // the second launch: no dialog, the descriptions once more, the closed tip stays closed
    ShadowDialog.reset()
    main = SignedInStart.showMain().get()
    assertNull(ShadowDialog.getLatestDialog())
    assertEquals(View.VISIBLE, main.findViewById<View>(R.id.top_todos_section_description).visibility)
    assertNull(tip(main))
    // the third launch: no descriptions
    main = SignedInStart.showMain().get()
    assertEquals(View.GONE, main.findViewById<View>(R.id.top_todos_section_description).visibility)
    assertEquals(View.GONE, main.findViewById<View>(R.id.inbox_section_description_container).visibility)
  }

  @Test
  fun theTipFollowsTheDaysSinceTheFirstLaunch() {
    SignedInStart.signIn()
    val prefs = ThreeThingsApplication.sharedPreferences
    // first_ymd holds the millis of a date; setting it ten days back makes today day 10, whose tip
    // text is checked next.
    prefs.edit().putLong("first_ymd", DateEtil.getTodayYmd().addDays(-10).millis).commit()
    val main = SignedInStart.showMain().get()
    assertTrue(tip(main)!!.text.startsWith("Transform your productivity!"))
    // not on the other days' pages
    val tomorrow = DateEtil.getTodayYmd().addDays(1)
    val pager = main.findViewById<RecyclerView>(R.id.day_recycler_view)
    pager.scrollToPosition((pager.adapter as DayAdapter).getAdapterPosition(tomorrow))
    ShadowLooper.idleMainLooper()
    // Tomorrow's page must be scrolled into view before dayPage can find it; its tip container
    // having zero children shows the tip is added only to today's page.
    assertEquals(0, dayPage(main, tomorrow).findViewById<ViewGroup>(R.id.informational_inline_dialog_container).childCount)
    // a day without a tip of its own shows none
    prefs.edit().putLong("first_ymd", DateEtil.getTodayYmd().addDays(-7).millis).commit()
    // With first_ymd seven days back no tip shows. informational_7 still being false shows that
    // the missing tip does not come from it having been closed.
    assertNull(tip(SignedInStart.showMain().get()))
    assertFalse(prefs.getBoolean("informational_7", false))
  }
}
