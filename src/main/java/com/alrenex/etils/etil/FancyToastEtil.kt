package com.alrenex.etils.etil

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alrenex.etils.databinding.ToastLayoutBinding
import com.alrenex.etils.extensions.layoutInflater

object FancyToastEtil {

  val rotationXExit = (-20f).dpToPx
  val translationYExit =  (15f).dpToPx
  val scaleXYExit = .9f
  val translationYEnter = 0f
  val rotationXEnter = 0f
  val scaleXYEnter = 1f
  val alphaEnter = 1f
  val alphaExit = 0f

  fun showToast(frameLayout: FrameLayout,
                message: String,
                toastDuration: Long = 800,
                gravity: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                offsetX: Float = 0f,
                offsetY: Float = 0f)
  {
    // Attaches the inflated toast to the given layout right away, so its layoutParams are that
    // parent's FrameLayout params and can be cast below.
    val binding = ToastLayoutBinding.inflate(frameLayout.context.layoutInflater, frameLayout, true)

    frameLayout.visibility = View.VISIBLE
    binding.messageText.text = message
    // The carbon layout is checked first because its params need their own cast; a plain
    // FrameLayout takes the else branch.
    if (frameLayout is carbon.widget.FrameLayout) {
      val layoutParams: carbon.widget.FrameLayout.LayoutParams =
          binding.root.layoutParams as carbon.widget.FrameLayout.LayoutParams
      layoutParams.gravity = gravity
    } else {
      val layoutParams: FrameLayout.LayoutParams =
          binding.root.layoutParams as FrameLayout.LayoutParams
      layoutParams.gravity = gravity
    }

    binding.root.translationX = offsetX

    binding.root.runEnterAnimation(offsetY)

    // The exit starts toastDuration after the 900 ms enter began, so with the 800 default it
    // interrupts the enter animation; the toast view is removed once the exit ends.
    frameLayout.postDelayed({
      binding.root.runExitAnimation(offsetY)
    }, toastDuration)
  }

  /**
   * Snaps the view to the exit pose, then animates to the resting pose; offsetY is added to both
   * ends so the slide lands at offsetY.
   */
  private fun View.runEnterAnimation(offsetY: Float) {
    alpha = alphaExit
    rotationX = rotationXExit
    translationY = translationYExit + offsetY
    scaleXY = scaleXYExit
    animate().setDuration(900)
        .alpha(alphaEnter)
        .rotationX(rotationXEnter)
        .translationY(translationYEnter + offsetY)
        .scaleXY(scaleXYEnter)
  }

    /**
     * Leaves toward the opposite tilt and offset from the entry, so the toast exits upward rather
     * than back down, and then leaves its layout.
     */
    private fun View.runExitAnimation(offsetY: Float) {
      animate().setDuration(600)
          .alpha(alphaExit)
          .rotationX(-rotationXExit)
          .translationY(-translationYExit + offsetY)
          .scaleXY(scaleXYExit)
          .withEndAction { (parent as ViewGroup).removeView(this) }
    }

}
