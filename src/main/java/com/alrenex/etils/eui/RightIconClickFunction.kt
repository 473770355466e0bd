/*
 * Adapts a DialogInterface listener to a view click, reporting the menu fragment's current dialog
 * with BUTTON_POSITIVE without dismissing it.
 */
package com.alrenex.etils.eui

import android.content.DialogInterface
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View

internal class RightIconClickFunction(
    private val rightIconClickListener: DialogInterface.OnClickListener,
    private val etil: FloatingMenuFragmentEtil
) : (View) -> Unit {
  override fun invoke(v: View) {
    rightIconClickListener.onClick(etil.dialog, BUTTON_POSITIVE)
  }
}
