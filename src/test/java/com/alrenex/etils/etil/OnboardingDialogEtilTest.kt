/*
 * Drives OnboardingCounterEtil and OnboardingDialogEtil against one SharedPreferences file, which
 * is the only state that carries counts and times between calls. Shown dialogs are read back from
 * ShadowDialog by their title view, so the assertions compare titles in the order they were shown.
 * Account age is set up by writing a creation time into the preferences and passing that key.
 */
package com.alrenex.etils.etil

import android.text.format.DateUtils
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alrenex.etils.OnboardingCounterEtil
import com.alrenex.etils.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Show-N-times: the counter, and onboarding dialogs shown once, N times, in sequence, to young accounts. */
@RunWith(RobolectricTestRunner::class)
class OnboardingDialogEtilTest {
  private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
  private val prefs = activity.getSharedPreferences("onboarding", 0)
  /**
   * These framework string ids serve as both title and text; shownTitles compares against their
   * resolved strings.
   */
  private val ok = android.R.string.ok
  private val cancel = android.R.string.cancel

  private fun shownTitles() = ShadowDialog.getShownDialogs()
    .map { it.findViewById<TextView>(R.id.dialog_title_text).text.toString() }

  @Test
  fun counterRunsMaxTimes() {
    val item = OnboardingCounterEtil.OnboardingCounterItem("tip", 2)
    val runs = mutableListOf<Boolean>()
    val callback = object : OnboardingCounterEtil.OnboardingCounterCallback {
      override fun invoke(shouldRun: Boolean) { runs.add(shouldRun) }
    }
    // With a maximum of 2, the first two calls report true and the third reports false.
    repeat(3) { OnboardingCounterEtil.runNumTimes(prefs, item, callback) }
    assertEquals(listOf(true, true, false), runs)
  }

  @Test
  fun onceAndMultipleTimesDialogsStopAtTheirLimits() {
    repeat(2) { OnboardingDialogEtil.showOnce(activity, prefs, "once", ok, ok) }
    repeat(3) { OnboardingDialogEtil.showMultipleTimes(activity, prefs, "twice", 2, cancel, ok) }
    // once shows a single time and twice shows two times, so the titles are ok, cancel, cancel.
    assertEquals(listOf(ok, cancel, cancel).map(activity::getString), shownTitles())
  }

  @Test
  fun youngAccountOnlyAndSequenceStepsADayApart() {
    // The account was created 10 days ago, so it is younger than 14 days but not younger than 7.
    prefs.edit().putLong("created", System.currentTimeMillis() - 10 * DateUtils.DAY_IN_MILLIS).commit()
    OnboardingDialogEtil.showOnceIfYoungerThan(activity, prefs, "young", "created", 7, ok, ok)
    assertEquals(0, ShadowDialog.getShownDialogs().size)
    OnboardingDialogEtil.showOnceIfYoungerThan(activity, prefs, "young", "created", 14, ok, ok)
    assertEquals(1, ShadowDialog.getShownDialogs().size)
    assertEquals(false to true, UserAgeEtil(prefs, "created").let { it.isLessThanDays(7) to it.isLessThanDays(14) })

    val titles = listOf("Step 1", "Step 2")
    OnboardingDialogEtil.showSequence(activity, prefs, "seq", titles, titles)
    OnboardingDialogEtil.showSequence(activity, prefs, "seq", titles, titles) // the same day: nothing
    // showSequence keeps its last-shown time under this key; moving it three days back lets the
    // next step show.
    prefs.edit().putLong("o9g_seq_last_shown_millis", System.currentTimeMillis() - 3 * DateUtils.DAY_IN_MILLIS).commit()
    OnboardingDialogEtil.showSequence(activity, prefs, "seq", titles, titles)
    // drop(1) skips the young-account dialog shown earlier, leaving the two sequence steps.
    assertEquals(listOf("Step 1", "Step 2"), shownTitles().drop(1))
  }
}
