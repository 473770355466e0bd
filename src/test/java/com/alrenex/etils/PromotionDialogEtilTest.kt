/*
 * Drives a promotion dialog in an activity built by Robolectric and checks that each button's
 * callbacks run and that show stops returning true once its limit is used. Each ButtonInfo made by
 * button writes both its action and its logging callback into one shared list, so the final list
 * shows which callbacks fired and in what order.
 */
package com.alrenex.etils

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PromotionDialogEtilTest {
  private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
  private val actions = mutableListOf<String>()

  /**
   * Both callbacks append to actions; the second adds a "log " prefix so the assertion can tell
   * the action apart from its logging.
   */
  private fun button(name: String) = PromotionDialogEtil.ButtonInfo(name, Color.BLUE, { actions.add(name) }, { actions.add("log $name") })

  /**
   * Clicks a button on the most recently shown dialog, then idles the main looper so that work
   * posted by the click runs before the next assertion.
   */
  private fun click(which: Int) {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    ShadowLooper.idleMainLooper()
  }

  @Test
  fun eachButtonRunsOnlyItsOwnActionsUntilTheLimit() {
    // The limit is 2, and the preferences and key are passed in, so the test expects two shows to
    // succeed and the third to return false.
    val promotion = PromotionDialogEtil(activity, ColorDrawable(Color.RED), null, "Try it", "Our other app",
      button("yes"), button("no"), 2, activity.getSharedPreferences("promotion", 0), "promo_shown")
    assertTrue(promotion.show())
    click(DialogInterface.BUTTON_POSITIVE)
    assertTrue(promotion.show())
    click(DialogInterface.BUTTON_NEGATIVE)
    assertFalse(promotion.show())
    // Each click ran only its own button's action and then its logging, yes before no; the refused
    // third show added nothing.
    assertEquals(listOf("yes", "log yes", "no", "log no"), actions)
  }
}
