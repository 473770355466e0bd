/*
 * Shows a full-screen DialogFragment whose subclass supplies a scrim view and a content container.
 * It animates both in during onStart and out through dismissWithExitAnimation. onStart stretches
 * the window, fades the scrim in, and fades, slides and scales the container in. When an anchor
 * view is given, it also places the container beside that anchor once laid out. onResume wires
 * scrim taps and the back key to the exit animation and onPause removes them, so both subclass
 * views must exist by onStart.
 */
package com.alrenex.etils.eui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import androidx.fragment.app.DialogFragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.alrenex.etils.R
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.ScreenEtil
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.etil.scaleXY

abstract class FloatingBaseFragmentEtil @JvmOverloads constructor(
    private val anchorView: View? = null,
    private val anchorOffsetX: Float = 0f,
    private val anchorOffsetY: Float = 0f,
    private val shouldCenter: Boolean = false, // Centers the main content container to where it's appearing around the anchor x
    private val overrideEnterAnimDurationMillis: Long? = null,
    private val overrideExitAnimDurationMillis: Long? = null
) : DialogFragment() {

  abstract val mainDialogContainer: View
  abstract val blackScrim: View

  open val enterAnimDuration: Long get() = overrideEnterAnimDurationMillis ?: 200
  val exitAnimDuration: Long get() = overrideExitAnimDurationMillis ?: 300

  /**
   * Ten dp in pixels: the container enters from this far above its resting place and exits by
   * sliding this far below it.
   */
  val mainDialogStartTranslationY get() = Etil.dpToPx(10)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, R.style.FloatingFullscreenDialogTheme)
    // This changes the host activity's window, not the dialog's, and nothing in this class sets it
    // back.
    requireActivity().window.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
  }

  override fun onStart() {
    super.onStart()

    // The dialog exists by onStart, and MATCH_PARENT both ways lets the subclass layout span the
    // whole screen.
    val window = requireDialog().window!!
    window.setLayout(MATCH_PARENT, MATCH_PARENT)

    runEnteringAnimation()
    initMainContainerPosition()
  }

  private fun runEnteringAnimation() {
    runEnterAnimationForBlackScrim()
    runEnterAnimationForMainDialogContainer()
  }

  private fun runEnterAnimationForBlackScrim() {
    blackScrim.apply {
      alpha = 0f
    }
        .animate()
        .alpha(1f)
        .setDuration(enterAnimDuration)
  }

  open fun runEnterAnimationForMainDialogContainer() {

    mainDialogContainer.apply {
      alpha = 0f
      translationY = -mainDialogStartTranslationY.toFloat()
      scaleXY = 0.9f
    }
        .animate()
        .alpha(1f)
        .setDuration((enterAnimDuration * 1.3f).toInt().toLong())
        .translationY(0f)
        .scaleXY(1f)
  }

  override fun onResume() {
    super.onResume()
    attachListeners()
  }

  override fun onPause() {
    super.onPause()
    detachListeners()
  }

  private fun attachListeners() {
    blackScrim.setOnClickListener {
      if (interceptBlackScrimClick()) {
        return@setOnClickListener
      }
      dismissWithExitAnimation()
    }
    // Consumes back key events, so the exit animation runs in place of the dialog's default
    // cancel.
    requireDialog().setOnKeyListener { dialog, keyCode, event ->
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        dismissWithExitAnimation()
        return@setOnKeyListener true
      }
      return@setOnKeyListener false
    }
  }

  /** Override this and return true to use a custom behavior */
  open fun interceptBlackScrimClick(): Boolean = false

  private fun detachListeners() {
    blackScrim.setOnClickListener(null)
    requireDialog().setOnKeyListener(null)
  }

  /**
   * dismiss is tied to the end of the scrim fade, 300 ms by default, while the container animates
   * out alongside it over 1.3 times that, 390 ms.
   */
  fun dismissWithExitAnimation() {
    blackScrim.animate()
        ?.alpha(0f)
        ?.setDuration(exitAnimDuration)
        ?.withEndAction {
          dismiss()
        }
    runExitAnimation_mainDialogContainer()
  }

  open fun runExitAnimation_mainDialogContainer() {
    mainDialogContainer.animate()
        .alpha(0f)
        .setDuration((exitAnimDuration * 1.3f).toLong())
        .setInterpolator(FastOutSlowInInterpolator())
        .translationY(mainDialogStartTranslationY.toFloat())
        .scaleXY(0.9f)
  }

  private fun initMainContainerPosition() {
    anchorView ?: return
    // Deferred with post so the container has been measured, since read directly in onStart its
    // width and height may still be 0.
    mainDialogContainer.post {
      val anchorCoord = ViewEtil.getViewCoordInWindow(anchorView)
      val anchorX = anchorCoord[0].toFloat()
      val anchorY = anchorCoord[1].toFloat()
      val menuWidth = mainDialogContainer.width
      val menuHeight = mainDialogContainer.height

      val menuHorizontalMargin = 15f.dpToPx
      val menuVerticalMargin = 15f.dpToPx

      val offsetX = anchorOffsetX
      val offsetY = anchorOffsetY

      val params = mainDialogContainer.layoutParams as MarginLayoutParams

      // By default, the menu starts at the anchor's position plus the offsets
      val anchorRight = anchorX + offsetX - (if (shouldCenter) menuWidth / 2 else 0)
      var anchorBottom = anchorY + offsetY
      val widgetAreaRight = ScreenEtil.getScreenWidth(context) - menuHorizontalMargin

      // If it would go off the screen's right edge, move it past the anchor's right side
      var leftMargin = anchorRight
      // Example with 45 px margins on a screen 1080 wide: the anchor is at x 900 and 100 wide, and
      // the menu is 300 wide, not centered. 900 + 300 = 1200 exceeds 1035, so leftMargin becomes
      // 1000, and the clamp below lowers it to 1080 - 45 - 300 = 735.
      if (leftMargin + menuWidth > widgetAreaRight) {
        leftMargin = anchorCoord[0] + anchorView.width + offsetX + (if (shouldCenter) menuWidth / 2 else 0)
      }

      // If the menu goes off the screen bottom then let's place it above the anchor instead
      val widgetAreaBottom = ScreenEtil.getScreenHeight(context) - menuVerticalMargin
      // Example on a screen 2000 high: the anchor is at y 1800 and 100 tall, and the menu is 400
      // tall. 2200 exceeds 1955, so the top becomes 1800 - 100 - 400 = 1300.
      if (anchorBottom + menuHeight > widgetAreaBottom) {
        anchorBottom = anchorCoord[1] - anchorView.height - menuHeight + offsetY
      }

      val maxWidth = ScreenEtil.getScreenWidth(context) - menuHorizontalMargin - menuWidth
      val maxHeight = ScreenEtil.getScreenHeight(context) - menuVerticalMargin - menuHeight
      // The clamp keeps the menu at least one margin inside each screen edge, and the container's
      // margins carry the final position.
      params.leftMargin = Etil.clamp(leftMargin, menuHorizontalMargin, maxWidth).toInt()
      params.topMargin = Etil.clamp(anchorBottom, menuVerticalMargin, maxHeight).toInt()
      mainDialogContainer.layoutParams = params
    }
  }

}
