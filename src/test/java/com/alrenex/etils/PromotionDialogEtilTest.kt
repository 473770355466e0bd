package com.alrenex.etils

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PromotionDialogEtilTest {
  private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
    .apply { get().setTheme(R.style.DayTheme) }.setup().get()
  private val prefs = activity.getSharedPreferences("promotion", 0)
  private val actions = mutableListOf<String>()

  private fun promotion(maxTimes: Int) = PromotionDialogEtil(activity, ColorDrawable(Color.RED), null,
    "Try it", "Our other app", PromotionDialogEtil.ButtonInfo("Yes", Color.BLUE, { actions.add("yes") }, { actions.add("log yes") }),
    PromotionDialogEtil.ButtonInfo("No", Color.GRAY, { actions.add("no") }, { actions.add("log no") }),
    maxTimes, prefs, "promo_shown")

  private fun latest() = ShadowDialog.getLatestDialog() as AlertDialog

  @Test
  fun positiveButtonRunsOnlyItsActionsAndTheLimitHolds() {
    val promotion = promotion(maxTimes = 1)
    assertTrue(promotion.show())
    latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    ShadowLooper.idleMainLooper()
    assertFalse(latest().isShowing)
    assertEquals(listOf("yes", "log yes"), actions)
    assertFalse(promotion.show())
  }

  @Test
  fun dismissingWithoutAButtonCountsAsNegativeOnce() {
    val promotion = promotion(maxTimes = 2)
    promotion.show()
    latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
    ShadowLooper.idleMainLooper()
    assertTrue(promotion.show())
    latest().cancel()
    ShadowLooper.idleMainLooper()
    assertEquals(listOf("no", "log no", "no", "log no"), actions)
  }
}
