package com.alrenex.etils

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.alrenex.etils.databinding.PromotionDialogBinding
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.extensions.layoutInflater

class PromotionDialogEtil(
    private val context: Context,
    private val logo: Drawable,
    private val logoSizeOverride: Int?,
    private val title: String,
    private val description: String,
    private val positiveButtonInfo: ButtonInfo,
    private val negativeButtonInfo: ButtonInfo,
    private val maxTimesToShow: Int,
    private val sharedPreferences: SharedPreferences,
    private val numTimesShownPrefKey: String
) {

  data class ButtonInfo(
      val text: String,
      val textColor: Int,
      val buttonClick: Runnable?, // Set this null to close without a custom action
      val buttonClickLogging: Runnable
  )

  private val dialog: AlertDialog
  /** Set by either button, so the dismissal that follows a button click runs no action of its own. */
  private var wasButtonClicked = false

  init {
    // The view is built once in init, so every show() reuses the same dialog instance.
    val dialogBuilder = AlertDialog.Builder(context, R.style.DefaultDialogTheme)
    val binding = PromotionDialogBinding.inflate(context.layoutInflater).also { binding ->
      dialogBuilder.setView(binding.root)
      binding.promotionDialogLogo.setImageDrawable(logo)
      // The same value sets both width and height, so the logo is always square and defaults to
      // 70dp.
      binding.promotionDialogLogo.layoutParams.width = logoSizeOverride ?: Etil.dpToPx(70)
      binding.promotionDialogLogo.layoutParams.height = logoSizeOverride ?: Etil.dpToPx(70)
      binding.promotionDialogTitle.text = title
      binding.promotionDialogDescription.text = description
    }

    dialogBuilder.setPositiveButton(positiveButtonInfo.text) { dialog, which ->
      wasButtonClicked = true
      positiveButtonInfo.buttonClick?.run()
      positiveButtonInfo.buttonClickLogging.run()
    }
    // Both button clicks also dismiss the dialog, so the dismiss listener fires afterward and
    // skips its actions.
    dialogBuilder.setNegativeButton(negativeButtonInfo.text) { dialog, which ->
      wasButtonClicked = true
      negativeButtonInfo.buttonClick?.run()
      negativeButtonInfo.buttonClickLogging.run()
    }
    // Any other dismissal, back or an outside tap, counts as a negative choice and runs its
    // callbacks.
    dialogBuilder.setOnDismissListener { dialog ->
      if (wasButtonClicked) return@setOnDismissListener
      // Runs the negative button action
      negativeButtonInfo.buttonClick?.run()
      negativeButtonInfo.buttonClickLogging.run()
    }

    dialog = dialogBuilder.create()
  }

  /**
   * Returns true if showed the dialog, false if it does not show it
   * (because it has reached the maximum number of times to show)
   */
  fun show(): Boolean {
    // The count is kept in preferences, so the limit holds across app launches. A maxTimesToShow
    // of 0 or less means the dialog is never shown.
    val currentNumTimesShown = sharedPreferences.getInt(numTimesShownPrefKey, 0)
    return if (currentNumTimesShown < maxTimesToShow) {
      wasButtonClicked = false
      dialog.show()

      // This must come after `dialog.show()` otherwise `dialog.getButton()` would throw
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveButtonInfo.textColor)
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(negativeButtonInfo.textColor)

      val preferencesEditor = sharedPreferences.edit()
      // The counter goes up on each show, whatever the user picks. apply() writes it
      // asynchronously.
      preferencesEditor.putInt(numTimesShownPrefKey, currentNumTimesShown + 1)
      preferencesEditor.apply()

      true
    } else {
      false
    }
  }

  fun Context.layoutInflater(): LayoutInflater = LayoutInflater.from(this)
}
