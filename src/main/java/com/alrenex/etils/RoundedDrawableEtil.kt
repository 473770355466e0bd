/*
 * GradientDrawable filled with one color and rounded corners, where the Int radius takes
 * precedence over the Float one.
 */
package com.alrenex.etils

import android.graphics.drawable.GradientDrawable

class RoundedDrawableEtil(color: Int,
                          cornerRadiusInt: Int? = null,
                          cornerRadiusFloat: Float? = null) : GradientDrawable() {

  init {
    setColor(color)
    cornerRadius = cornerRadiusInt?.toFloat() ?: cornerRadiusFloat!!
  }
}
