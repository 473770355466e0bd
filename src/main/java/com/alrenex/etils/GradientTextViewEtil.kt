/*
 * Fills a text view's glyphs with a top-to-bottom color gradient. setGradientColors stores the
 * colors and invalidates. onSizeChanged runs once the height is known (and setGradientColors runs
 * it on a view that is already laid out), builds the vertical LinearGradient and sets it as the
 * text paint's shader.
 */
package com.alrenex.etils

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** There's probably a proper library which does this better than I do here */
class GradientTextViewEtil @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

  private var colors: List<Int>? = null
  private var linearGradient: LinearGradient? = null

  fun setGradientColors(colors: List<Int>) {
    this.colors = colors
    if (isLaidOut) onSizeChanged(width, height, width, height)
    invalidate()
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)

    this.colors?.let { colors ->
      linearGradient = LinearGradient(
        0f, 0f,
        0f, this.height.toFloat(),
        colors.toIntArray(),
        null,
        Shader.TileMode.CLAMP
      )
      // With null positions the colors are spaced evenly from top to bottom. The shader stays on
      // the text paint for every later draw.
      paint.shader = linearGradient
    }
  }
}
