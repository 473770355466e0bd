/*
 * Builds a plain-color background that switches color while its view is pressed.
 */
package com.alrenex.etils.etil

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorInt

object DrawableEtil {

  /** A background of normalColor that shows pressedColor while pressed. */
  fun getPressStateBackgroundDrawable(@ColorInt normalColor: Int, @ColorInt pressedColor: Int) = StateListDrawable().apply {
    addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(pressedColor))
    // Added last because the first matching state set wins, and an empty set matches any state.
    addState(intArrayOf(), ColorDrawable(normalColor))
  }
}
