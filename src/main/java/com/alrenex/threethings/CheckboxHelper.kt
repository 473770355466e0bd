package com.alrenex.threethings

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.alrenex.etils.etil.BitmapEtil
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.eui.ColorImageView
import com.alrenex.etils.extensions.attrColor
import com.alrenex.etils.extensions.drawable

object CheckboxHelper {

  fun initCheckboxContainer(checkboxContainer: View,
                            color: Int,
                            isCompleted: Boolean,
                            todoText: String,
                            strokeWidth: Int = 2.dpToPx) {
    checkboxContainer.alpha = if (isCompleted || todoText.isNotEmpty()) 1f else ThreeThingsConstants.fadeOutAlpha
    checkboxContainer.background = getCheckboxContainerDrawable(isCompleted, color, strokeWidth)
  }

  fun initCheckboxIcon(checkbox: ColorImageView,
                       isCompleted: Boolean,
                       isThickerIcon: Boolean = false,
                       shouldUseBgColor: Boolean = true) {
    val context = checkbox.context
    val checkboxIconDrawable = getCheckboxIconDrawable(context, isCompleted, isThickerIcon, shouldUseBgColor)
    checkbox.setImageDrawable(checkboxIconDrawable)
    checkbox.alpha = if (isCompleted) 1f else 0f
  }

  fun getCheckboxIconBitmap(context: Context,
                            isCompleted: Boolean,
                            isThickerIcon: Boolean,
                            shouldUseBgColor: Boolean,
                            width: Int,
                            height: Int): Bitmap? {
    val checkboxIconDrawable = getCheckboxIconDrawable(context, isCompleted, isThickerIcon, shouldUseBgColor)
    if (checkboxIconDrawable != null) {
      return BitmapEtil.drawableToBitmap(checkboxIconDrawable, width, height)
    }
    return null
  }

  private fun getCheckboxIconDrawable(context: Context,
                                      isCompleted: Boolean,
                                      isThickerIcon: Boolean,
                                      shouldUseBgColor: Boolean = true): Drawable? {
    // A null result here is how both callers hide the icon.
    if (!isCompleted) return null

    val drawable = context.drawable(if (isThickerIcon) R.drawable.check_thicker else R.drawable.check)
    // The icon color comes from the current theme. bgPrimary is the default; passing false uses
    // fgPrimary.
    val color = if (shouldUseBgColor) context.attrColor(R.attr.bgPrimary) else context.attrColor(R.attr.fgPrimary)
    ColorEtil.applyColorFilter(drawable, color, true)
    return drawable
  }

  /**
   * Renders the same container drawable that initCheckboxContainer sets as a view background.
   */
  fun getCheckboxBitmap(color: Int,
                        isCompleted: Boolean,
                        strokeWidth: Int,
                        width: Int,
                        height: Int): Bitmap {

    return BitmapEtil.drawableToBitmap(getCheckboxContainerDrawable(isCompleted, color, strokeWidth), width, height)
  }

  private fun getCheckboxContainerDrawable(isCompleted: Boolean, color: Int, strokeWidth: Int): GradientDrawable {
    val drawable = GradientDrawable()
    // A completed box fills diagonally, from the color at 0.9 value in the top-left to the full
    // color in the bottom-right. An unfinished box only gets a stroke, with no fill color set.
    if (isCompleted) {
      drawable.orientation = GradientDrawable.Orientation.TL_BR
      drawable.colors = intArrayOf(
          ColorEtil.applyValueMultiplier(color, .9f),
          color
      )
    } else {
      drawable.setStroke(strokeWidth, color)
    }
    // Both states share a 5dp corner radius.
    drawable.cornerRadius = 5f.dpToPx
    return drawable
  }
}
