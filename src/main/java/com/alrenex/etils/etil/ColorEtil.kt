package com.alrenex.etils.etil

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

object ColorEtil {

  /** The color with its alpha set to alphaPercentage (0..1). */
  @ColorInt
  fun applyAlpha(@ColorInt color: Int, alphaPercentage: Float): Int =
    ColorUtils.setAlphaComponent(color, (alphaPercentage.coerceIn(0f, 1f) * 255).roundToInt())

  /** The blend of two colors, fraction 0 giving startColor and 1 endColor. */
  @ColorInt
  fun getIntermediateColor(@ColorInt startColor: Int, @ColorInt endColor: Int, fraction: Float): Int =
    ColorUtils.blendARGB(startColor, endColor, fraction.coerceIn(0f, 1f))

  /** Tints the drawable with the color (SRC_IN); shouldMutate keeps other users of its state untouched. */
  @JvmStatic
  fun applyColorFilter(drawable: Drawable, @ColorInt color: Int, shouldMutate: Boolean) {
    val target = if (shouldMutate) drawable.mutate() else drawable
    target.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
  }

  @ColorInt
  fun getAttrColor(context: Context, @AttrRes attr: Int): Int {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(attr, typedValue, true)
    return if (typedValue.resourceId != 0 && typedValue.type !in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT)
      context.getColor(typedValue.resourceId) else typedValue.data
  }

  fun getAttributeBoolean(context: Context, @AttrRes attr: Int): Boolean {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(attr, typedValue, true)
    return typedValue.type == TypedValue.TYPE_INT_BOOLEAN && typedValue.data != 0
  }

  /** Multiplies the HSV value (brightness) of the color, e.g. 0.5 gives a darker shade. */
  @ColorInt
  fun applyValueMultiplier(@ColorInt color: Int, valueMultiplier: Float): Int =
    applySaturationValueMultiplier(color, 1f, valueMultiplier)

  @ColorInt
  fun applySaturationValueMultiplier(@ColorInt color: Int, saturationMultiplier: Float, valueMultiplier: Float): Int {
    val hsv = FloatArray(3)
    Color.colorToHSV(color, hsv)
    hsv[1] = (hsv[1] * saturationMultiplier).coerceIn(0f, 1f)
    hsv[2] = (hsv[2] * valueMultiplier).coerceIn(0f, 1f)
    return Color.HSVToColor(Color.alpha(color), hsv)
  }
}
