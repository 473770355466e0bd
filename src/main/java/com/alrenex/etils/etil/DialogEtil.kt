/*
 * Builds and shows styled AlertDialogs from inflated view bindings: one with a single text field
 * that hands its text to a listener, and one with a title, description, optional image and up to
 * two custom buttons. Colours come from theme holder classes whose defaults derive from a
 * foreground colour. getDefaultDialogTheme fills that foreground, and the background, from the
 * context's theme attributes. Both dialogs use the DefaultDialogTheme style. The input dialog
 * waits for its show event to style the window and buttons. The plain dialog is shown first and
 * filled in afterwards.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.alrenex.etils.R
import com.alrenex.etils.databinding.DialogCustomBinding
import com.alrenex.etils.databinding.DialogCustomInputBinding
import com.alrenex.etils.extensions.applyAlpha
import com.alrenex.etils.extensions.attrColor
import com.alrenex.etils.extensions.layoutInflater
import com.alrenex.etils.setBouncyClickListener

object DialogEtil {

  /**
   * Receives the field's text when the input dialog's OK button is pressed.
   */
  interface DialogEtilListener {
    fun onCustomDialogInputSaved(updatedText: String)
  }

  /**
   * Colours for showCustomDialog. Defaults that refer to foregroundColor read it once, at
   * construction, so reassigning foregroundColor later leaves the other colours unchanged. The
   * negative text colour defaults to foregroundColor passed through applyAlpha with 0.4.
   */
  class DialogThemeEtil(
    var backgroundColor: Int = Color.WHITE,
    var foregroundColor: Int = Color.BLACK,
    val titleTextColor: Int = foregroundColor,
    val descriptionTextColor: Int = foregroundColor,
    var positiveButtonTextColor: Int = foregroundColor,
    var negativeButtonTextColor: Int = ColorEtil.applyAlpha(foregroundColor, 0.4f),
  )

  /**
   * Colours and window drawable for showCustomDialogWithInput. Defaults are computed once, from
   * the foregroundColor and backgroundColor given at construction.
   */
  class DialogWithInputThemeEtil(
    var backgroundColor: Int = Color.WHITE,
    var foregroundColor: Int = Color.BLACK,
    var editTextColor: Int = foregroundColor,
    var editHintTextColor: Int = foregroundColor,
    var positiveButtonColor: Int = foregroundColor,
    var cancelButtonColor: Int = foregroundColor.applyAlpha(0.4f),
    var roundedInputBackgroundColor: Int = foregroundColor.applyAlpha(0.2f),
    var backgroundDrawable: Drawable =
      GradientDrawable().apply {
        /**
         * The drawable keeps backgroundColor as it was at construction and gets a 12 dp corner
         * radius converted to pixels.
         */
        setColor(backgroundColor)
        cornerRadius = 12f.dpToPx
      },
  )

  fun showCustomDialogWithInput(
    context: Context,
    title: String?,
    prefillText: String? = null,
    hintText: String? = null,
    theme: DialogWithInputThemeEtil = DialogWithInputThemeEtil(),
    dialogEtilListener: DialogEtilListener
  ) {
    val builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.DefaultDialogTheme)

    val binding = DialogCustomInputBinding.inflate(context.layoutInflater)
    builder.setView(binding.root)

    binding.root.setBackgroundColor(theme.backgroundColor)
    binding.dialogTitleText.text = title
    binding.dialogTitleText.setTextColor(theme.foregroundColor)

    // A null prefill leaves the field as inflated, while the hint is assigned even when null.
    prefillText?.let { binding.input.setText(prefillText) }
    binding.input.hint = hintText

    binding.input.setTextColor(theme.editTextColor)
    binding.input.setHintTextColor(theme.editHintTextColor)
    binding.inputRoundedContainer.setBackgroundColor(theme.roundedInputBackgroundColor)

    // The listener gets the text before the dialog is dismissed.
    builder.setPositiveButton("OK") { dialog, _ ->
      dialogEtilListener.onCustomDialogInputSaved(binding.input.text.toString())
      dialog.dismiss()
    }
    // The empty handler still makes the button appear, and AlertDialog closes itself when it is
    // pressed.
    builder.setNeutralButton("Cancel") { _, _ -> }

    var dialog = builder.create()
    // Focus is requested 200 ms after showing, and the caret moves to the end of the text 200 ms
    // after that, so the selection runs after focus is gained.
    dialog.setOnShowListener { di: DialogInterface? ->
      binding.input.postDelayed(
        {
          ViewEtil.gainFocus_hack(binding.input)
          binding.input.postDelayed(
            {
              binding.input.text?.let { binding.input.setSelection(it.length) }
            },
            200
          )
        },
        200
      )

      dialog.window?.setBackgroundDrawable(theme.backgroundDrawable)

      // getButton returns the buttons only once the dialog is shown, which is why colouring
      // happens in the show listener.
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(theme.positiveButtonColor)
      dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(theme.cancelButtonColor)
    }
    dialog.show()
  }

  class PositiveButtonEtil(val buttonText: String, val callback: (AlertDialog) -> Unit)

  class NegativeButtonEtil(val buttonText: String, val callback: ((AlertDialog) -> Unit)? = null)

  fun showCustomDialog(
      context: Context,
      title: String,
      description: String,
      setCancelable: Boolean = true,
      positiveButton: PositiveButtonEtil? = null,
      negativeButton: NegativeButtonEtil? = null,
      drawable: Drawable? = null,
      theme: DialogThemeEtil = context.getDefaultDialogTheme(),
      alignTextLeft: Boolean = false
  ): AlertDialog {

    val builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.DefaultDialogTheme)

    val binding = DialogCustomBinding.inflate(context.layoutInflater)
    builder.setView(binding.root)

    /**
     * The dialog is visible before its views are filled in. The binding's views are already
     * attached, so the later changes still appear.
     */
    val dialog = builder.show()

    dialog.setCancelable(setCancelable)

    binding.root.setBackgroundColor(theme.backgroundColor)

    if (drawable != null) {
      binding.dialogImage.visibility = View.VISIBLE
      binding.dialogImage.setImageDrawable(drawable)
    }
    binding.dialogTitleText.setTextColor(theme.titleTextColor)
    binding.dialogTitleText.text = title
    binding.dialogDescriptionText.setTextColor(theme.descriptionTextColor)
    binding.dialogDescriptionText.text = description
    if (alignTextLeft) {
      binding.dialogDescriptionText.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    }

    /**
     * The container stays hidden unless at least one button is given.
     */
    if (positiveButton != null || negativeButton != null) {
      binding.positiveNegativeButtonContainer.visibility = View.VISIBLE
    }
    if (positiveButton != null) {
      binding.positiveButton.text = positiveButton.buttonText
      binding.positiveButton.setTextColor(theme.positiveButtonTextColor)
      // The callback runs while the dialog is still open, and dismissal follows 100 ms later.
      binding.positiveButton.setBouncyClickListener {
        positiveButton.callback(dialog)
        binding.positiveButton.postDelayed({
          dialog.dismiss()
        }, 100)
      }
    }
    if (negativeButton != null) {
      binding.negativeButton.text = negativeButton.buttonText
      binding.negativeButton.setTextColor(theme.negativeButtonTextColor)
      binding.negativeButton.setBouncyClickListener {
        // With a null callback, pressing the button only dismisses the dialog.
        negativeButton.callback?.invoke(dialog)
        binding.negativeButton.postDelayed({
          dialog.dismiss()
        }, 100)
      }
    }

    return dialog
  }

}

/**
 * Only the background and foreground come from theme attributes. Every other colour derives from
 * the foreground.
 */
fun Context.getDefaultDialogTheme() =
  DialogEtil.DialogThemeEtil(attrColor(R.attr.bgPrimary), attrColor(R.attr.fgPrimary))
