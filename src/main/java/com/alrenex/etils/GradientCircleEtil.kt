/*
 * Paints a diagonal multi-color gradient oval behind the children of a carbon FrameLayout.
 * setColors stores the colors, derives evenly spaced stops and creates an antialiased paint.
 * onSizeChanged, or setColors on a view already laid out, builds a LinearGradient spanning the
 * view's bounds from those stops and attaches it to the paint. dispatchDraw fills the oval before
 * the children draw, and nothing is drawn until setColors has run.
 */
package com.alrenex.etils

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import carbon.widget.FrameLayout
import com.alrenex.etils.etil.Etil

class GradientCircleEtil @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs) {

  var gradientColors: List<Int>? = null
  var positions: List<Float>? = null // Must be between 0.0 to 1.0
  var gradient: LinearGradient? = null
  var paint: Paint? = null

  fun setColors(colors: List<Int>) {
    gradientColors = colors

    val positions = mutableListOf<Float>()
    colors.forEachIndexed { index, _ ->
      // This math makes sure that no matter how many colors you use, it will always be evenly distributed
      // among the channel range. For example, if you have 3 colors [A, B, C] then the positions will
      // be spread out across the range like this: [0, .5, 1].
      val relativePosition = (if (colors.size > 1) 1f / (colors.size - 1) else 0f) * index

      // Squeeze the positions into the .15 to .85 range.
      val mappedPosition = Etil.mapValue(
          relativePosition,
          0f, 1f,
          .15f, .85f,
      )
      positions.add(mappedPosition)
    }

    this.positions = positions

    paint = Paint().apply {
      isAntiAlias = true // this is hopefully to get rid of jagged edges (which don't seem to be very noticeable but just want to see if this improves it)
    }

    // A view that is already laid out gets the new gradient now, not at its next size change.
    if (isLaidOut) onSizeChanged(width, height, width, height)
    invalidate()
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)

    // positions is non-null here because setColors assigns it together with gradientColors. CLAMP
    // fills the stretches before .15 and after .85 along the top-left to bottom-right axis with
    // the solid first and last colors.
    gradientColors?.let { colors ->
      gradient = LinearGradient(
        0f, 0f,
        width.toFloat(), height.toFloat(),
        colors.toIntArray(),
        positions!!.toFloatArray(),
        Shader.TileMode.CLAMP
      )

      paint?.let { paint ->
        // Used by dispatchDraw() to fill the oval
        paint.shader = gradient
      }
      invalidate()
    }
  }

  override fun dispatchDraw(canvas: Canvas) {
    paint?.let { paint ->
      canvas.drawOval(
        0.0f,
        0.0f,
        canvas.width.toFloat(),
        canvas.height.toFloat(),
        paint
      )
    }
    // Calling super after drawing the oval keeps the children on top of it.
    super.dispatchDraw(canvas)
  }
}
