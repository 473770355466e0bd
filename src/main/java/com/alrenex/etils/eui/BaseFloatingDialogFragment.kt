/*
 * Shows a fullscreen dialog in which a subclass's view sits inside menuContainer over a black
 * underlay, and fades and slides both in and out. onCreateView inflates the binding, and onStart
 * sizes the window, starts the fades, and places the container. With no anchor view the container
 * is centered. With an anchor, the code waits for the first pre-draw so the container's height is
 * known, then puts it below the anchor if it fits, otherwise above it. dialogContainerTargetY
 * holds the resting translation that both the enter and dismiss slides use.
 */
package com.alrenex.etils.eui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.ViewGroup.MarginLayoutParams

import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.DialogFragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.alrenex.etils.R
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.etils.databinding.BaseFloatingDialogFragmentBinding
import com.alrenex.etils.etil.ScreenEtil
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.etil.setLayoutGravity

/**
 * Fullscreen dialog that shows a floating container over a black underlay,
 * positioned near an anchor view or centered when there is none.
 */
abstract class BaseFloatingDialogFragment : DialogFragment() {

  /**
   * This is assigned in onCreateView, so every method that touches views runs after it.
   */
  lateinit var binding: BaseFloatingDialogFragmentBinding
  /**
   * This is the container's resting translationY. The enter slide ends here and the dismiss slide
   * starts from it.
   */
  var dialogContainerTargetY: Int = 0

  private val requireDialog: Dialog get() {
    return dialog!!
  }

  private val requireWindow: Window get() {
    return requireDialog.window!!
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, R.style.FloatingFullscreenDialogTheme)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = BaseFloatingDialogFragmentBinding.inflate(inflater, container, false)
    // The subclass's view is placed inside menuContainer, so it fades and slides with the
    // container.
    binding.menuContainer.addView(provideView(inflater))

    return binding.root
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    // let the dialog take focus and interact with the soft keyboard
    dialog.window!!.clearFlags(
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    // ADJUST_RESIZE resizes the window when the soft keyboard opens, instead of panning it.
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    return dialog
  }

  abstract fun provideAnchorView(): View?
  abstract fun provideView(inflater: LayoutInflater): View

  fun provideShouldShowConfirmDialog(): Boolean = false

  override fun onStart() {
    super.onStart()
    // The window is stretched to full screen so the underlay covers the whole display.
    requireWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    enterWithAnimation()
    handleDialogContainerEnterAnimationTranslationY()
  }

  override fun onResume() {
    super.onResume()
    // Listeners are active only while the fragment is resumed, and onPause removes them.
    attachListeners()
  }

  override fun onPause() {
    super.onPause()
    detachListeners()
  }

  private fun attachListeners() {
    binding.blackUnderlay.setBouncyClickListener(
        clickListener = {
          dismissWithAnimation()
        }
    )
    // The back key returns true so the default cancel is skipped and the animated dismiss runs
    // instead.
    requireDialog.setOnKeyListener { dialogInterface: DialogInterface, keyCode,
        keyEvent: KeyEvent ->
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        dismissWithAnimation()
        true
      } else {
        false
      }
    }
  }

  private fun detachListeners() {
    binding.blackUnderlay.setBouncyClickListener(null)
    requireDialog.setOnKeyListener(null)
  }

  /**
   * dismiss() runs in the end action of the 400 ms underlay fade, so that fade decides when the
   * dialog closes. The container fades over 520 ms and slides up by the vertical offset from its
   * target.
   */
  fun dismissWithAnimation() {
    (binding.blackUnderlay.animate()
        .alpha(0f)
        .setDuration(BLACK_UNDERLAY_DISMISS_ANIMATION_DURATION.toLong())
        .withEndAction {
          dismiss()
        })

    binding.menuContainer.animate()
        .alpha(0f)
        .setDuration(DIALOG_CONTAINER_DISMISS_ANIMATION_DURATION.toLong())
        .setInterpolator(FastOutSlowInInterpolator())
        .translationY(
            (dialogContainerTargetY - DIALOG_CONTAINER_ANIMATION_VERTICAL_OFFSET).toFloat())
  }

  /**
   * Both views start at alpha 0 and fade in, the underlay over 300 ms and the container over 390
   * ms.
   */
  private fun enterWithAnimation() {

    binding.blackUnderlay.alpha = 0f
    binding.menuContainer.alpha = 0f

    binding.blackUnderlay.animate()
        .setDuration(BLACK_UNDERLAY_ENTER_ANIMATION_DURATION.toLong())
        .alpha(1f)

    binding.menuContainer.animate()
        .setDuration(DIALOG_CONTAINER_ENTER_ANIMATION_DURATION.toLong())
        .alpha(1f)
  }

  private fun handleDialogContainerEnterAnimationTranslationY() {
    val anchorView = provideAnchorView()
    // With no anchor, the target is 0 and the container is centered. It starts one offset lower
    // and slides up to 0.
    if (anchorView == null) {
      dialogContainerTargetY = 0
      binding.menuContainer.translationY =
          (dialogContainerTargetY + DIALOG_CONTAINER_ANIMATION_VERTICAL_OFFSET).toFloat()
      binding.menuContainer.animate()
          .setDuration(DIALOG_CONTAINER_ENTER_ANIMATION_DURATION.toLong())
          .translationY(dialogContainerTargetY.toFloat())
      binding.menuContainer.setLayoutGravity(Gravity.CENTER)
    } else {
      // Top-left gravity lets the Y values taken from screen positions act as offsets from the top
      // of the fullscreen window.
      binding.menuContainer.setLayoutGravity(Gravity.TOP or Gravity.LEFT)

      // Positioning waits until the container has been measured, because its height decides
      // whether it goes above or below the anchor.
      OneShotPreDrawListener.add(binding.menuContainer, Runnable {

        val screenHeight = ScreenEtil.getScreenHeight(context)
        val anchorViewPos: Int = ViewEtil.getViewCoordOnScreen(provideAnchorView()!!)[1]
        val anchorViewBottom: Int = anchorViewPos + provideAnchorView()!!.height

        val spaceBelowAnchorView = screenHeight - anchorViewBottom
        val dialogContainerHeight = binding.menuContainer.height
        val topMargin = (binding.menuContainer.layoutParams as? MarginLayoutParams)?.topMargin ?: 0
        val bottomMargin =
            (binding.menuContainer.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
        // place the container below the anchor if it fits there, otherwise above it
        if (spaceBelowAnchorView > topMargin + dialogContainerHeight + bottomMargin) {
          dialogContainerTargetY = anchorViewBottom + SPACE_BETWEEN_DIALOG_CONTAINER_AND_ANCHOR_VIEW + topMargin
        } else {
          dialogContainerTargetY = anchorViewPos - (topMargin + dialogContainerHeight + bottomMargin + SPACE_BETWEEN_DIALOG_CONTAINER_AND_ANCHOR_VIEW)
        }
        binding.menuContainer.translationY =
            (dialogContainerTargetY + DIALOG_CONTAINER_ANIMATION_VERTICAL_OFFSET).toFloat()
        binding.menuContainer.animate()
            .setDuration(DIALOG_CONTAINER_ENTER_ANIMATION_DURATION.toLong())
            .translationY(dialogContainerTargetY.toFloat())
      })
    }
  }
}

const val BLACK_UNDERLAY_DISMISS_ANIMATION_DURATION = 400
/**
 * The container durations are Doubles and the underlay durations are Ints, and each is converted
 * with toLong() where it is used.
 */
const val DIALOG_CONTAINER_DISMISS_ANIMATION_DURATION = 520.0
const val BLACK_UNDERLAY_ENTER_ANIMATION_DURATION = 300
const val DIALOG_CONTAINER_ENTER_ANIMATION_DURATION = 390.0

/**
 * This is the distance the container slides: it comes in from below its target and leaves toward
 * above it.
 */
val DIALOG_CONTAINER_ANIMATION_VERTICAL_OFFSET = 10.dpToPx

// Space between the anchor view and the dialog container
val SPACE_BETWEEN_DIALOG_CONTAINER_AND_ANCHOR_VIEW = 15.dpToPx
