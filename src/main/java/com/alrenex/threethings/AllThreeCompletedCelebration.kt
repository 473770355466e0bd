package com.alrenex.threethings

import android.view.Gravity
import android.view.View
import com.alrenex.etils.etil.FancyToastEtil
import com.alrenex.etils.etil.ScreenEtil
import com.alrenex.etils.extensions.string

internal class AllThreeCompletedCelebration(
  private val activity: MainActivity,
  private val anchorView: View
) : Function0<Unit> {

  override fun invoke() {
    showAllThreeCompletedToast()
  }

  private fun showAllThreeCompletedToast() {
    Analytics.track("all_three_completed")
    activity.showConfetti_allThreeCompleted()
    anchorView.postDelayed({
      // The y offset is 30% of the screen height, e.g. 600 px on a 2000 px screen.
      FancyToastEtil.showToast(activity.binding.toastLayer, activity.context.string(R.string.all_three_completed_toast), 4000, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0f, ScreenEtil.getScreenHeight(activity.context) * 0.3f)
    }, 1500)
  }
}
