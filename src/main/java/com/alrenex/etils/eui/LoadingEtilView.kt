/*
 * Shows a loading icon that keeps rotating and fills this frame, tinted with the color from the
 * fgColor attribute. The init block reads attributes before it builds the icon, so the tint is
 * already known when ColorImageView is colored.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alrenex.etils.R
import com.alrenex.etils.etil.AnimationEtil

class LoadingEtilView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

  /**
   * initArgs always overwrites this value, so when fgColor is missing the tint ends up gray, not
   * white.
   */
  private var fgPrimary = Color.WHITE

  init {
    initArgs(context, attrs)
    initLoadingIcon(context)
  }

  private fun initLoadingIcon(context: Context) {
    val colorImageView = ColorImageView(context)
    colorImageView.setImageResource(R.drawable.loading)
    colorImageView.setCustomColor(fgPrimary)

    // Spins the icon endlessly
    AnimationEtil.animateValues(0f, 360f, -1, {
    }) { colorImageView.rotation = it }

    // MATCH_PARENT in both directions makes the icon take the frame's full size, and CENTER places
    // it in the middle.
    val params = LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT)
    params.gravity = Gravity.CENTER
    addView(colorImageView, params)
  }

  private fun initArgs(
      context: Context,
      attrs: AttributeSet?,
  ) {
    val typedArray = context.theme.obtainStyledAttributes(
        attrs, R.styleable.LoadingEtilView, 0, 0)
    fgPrimary = typedArray.getColor(R.styleable.LoadingEtilView_fgColor, Color.GRAY)
    typedArray.recycle()
  }
}
