/*
 * Runs a text row's click listener with the clicked view, then dismisses the menu through its exit
 * animation.
 */
package com.alrenex.etils.eui

import android.view.View

internal class TextRowClickFunction(
    private val textMenuItem: FloatingMenuFragmentEtil.FloatingMenuItem.TextRow,
    private val etil: FloatingMenuFragmentEtil
) : (View) -> Unit {
  override fun invoke(v: View) {
    textMenuItem.clickListener.onClick(v)
    etil.dismissWithExitAnimation()
  }
}
