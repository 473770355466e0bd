/*
 * Draws a string along a circle inside the view, turned by rotationDegrees about the center.
 * setValues and the public fields only store the text and style; each onDraw builds a fresh Paint
 * and circular Path from them and the current size. That means changes appear at the next draw,
 * and setValues does not request one itself.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs

class TextOnPathView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var customText: String? = null
    var customTextColor: Int? = null
    var customTextSize: Float? = null
    var customLetterSpacing = 0F
    var customTypeface: Typeface? = null
    var rotationDegrees = 0F

    private val centerX get() = width/2f
    private val centerY get() = height/2f
    /**
     * The radius shrinks by the text's height (ascent to descent) so glyphs set on the circle stay
     * inside the view's width; for example, a width of 200 with text 30 tall gives a radius of 70.
     */
    private val circleRadius get() = width/2f - abs(textPaint.ascent() - textPaint.descent())
    private val path
        get() = Path().apply {
            addCircle(centerX, centerY, circleRadius,  Path.Direction.CW)
        }

    fun setValues(
      customText: String,
      customTextColor: Int = Color.BLACK,
      customTextSize: Float? = null,
      customLetterSpacing: Float = -.1f,
      customTypeface: Typeface? = null,
      rotationDegrees: Float = 0F,
    ) {
        this.customText = customText
        this.customTextColor = customTextColor
        this.customTextSize = customTextSize
        this.customLetterSpacing = customLetterSpacing
        this.customTypeface = customTypeface
        this.rotationDegrees = rotationDegrees
    }

    private val textPaint: Paint get() {
        return Paint().apply {
            customTextSize?.let { textSize = it }
            textAlign = Paint.Align.CENTER
            letterSpacing = customLetterSpacing
            typeface = customTypeface
            customTextColor?.let { this.color = it }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The canvas is rotated before drawing, so the whole ring of text turns around the center.
        canvas.rotate(rotationDegrees, centerX, centerY)
        customText?.let { text ->
            canvas.drawTextOnPath(
              text,
              path,
              0f, // horizontal offset
              0f, // vertical offset
              textPaint)
        }
    }
}
