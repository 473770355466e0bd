/*
 * Builds small views for theme settings screens: a gradient circle thumbnail, and two round 24 dp
 * badges that are added into a carbon FrameLayout and returned to the caller. Both badges have an
 * oval background with padding, a soft shadow and a thin stroke one tenth of the way from the fill
 * toward a second colour. They differ in icon, colours, margins and starting visibility.
 */
package com.alrenex.etils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import androidx.core.view.setPadding
import carbon.widget.FrameLayout
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.eui.ColorImageView
import com.alrenex.etils.extensions.color

object SettingsViewHelperEtil {

  /**
   * Returns a new GradientCircleEtil with the given colors; it is not attached to any parent.
   */
  fun getCircleView(context: Context, gradientColors: MutableList<Int>) : GradientCircleEtil {
    val thumbnail = GradientCircleEtil(context)
    thumbnail.setColors(gradientColors)
    return thumbnail
  }

  /**
   * Shared width and height of both badges, converted from dp to px once when the object is
   * initialised.
   */
  val currentBadgeSize: Int = 24.dpToPx
  /**
   * Adds a checkmark badge drawn in the app theme's colours and returns it hidden, so the caller
   * decides when to show it.
   */
  fun addView_returnCurrentBadge(
      frameContainer: FrameLayout,
      currentAppThemeForegroundColor: Int,
      currentAppThemeBackgroundColor: Int
  ) : View {
    val context: Context = frameContainer.context
    val badge = FrameLayout(context).apply {
      setPadding(7.dpToPx)
      elevation = 3f.dpToPx
      setElevationShadowColor(context.color(R.color.black_t30))
      // A radius far larger than the 24 dp badge rounds the corners fully, matching the oval
      // background.
      cornerRadius = 999f.dpToPx
      background = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(currentAppThemeForegroundColor)
        setStroke(
            1.dpToPx,
            ColorEtil.getIntermediateColor(
                currentAppThemeForegroundColor, currentAppThemeBackgroundColor, 0.1f))
      }
      // INVISIBLE rather than GONE keeps the badge's space in the layout until it is shown.
      visibility = View.INVISIBLE
    }
    ColorImageView(context).also {
      it.setImageResource(R.drawable.ic_check_thick)
      it.setCustomColor(currentAppThemeBackgroundColor)
      badge.addView(it)
    }

    val badgeSize = currentBadgeSize
    val badgeParams = FrameLayout.LayoutParams(
        badgeSize,
        badgeSize
    ).apply {
      // The negative left margin moves the badge 5 dp left of its normal spot and 2 dp down from
      // the top.
      val badgeMarginLeft = -5.dpToPx
      val badgeMarginTop = 2.dpToPx
      val badgeMarginRight = 0.dpToPx
      val badgeMarginBottom = 0.dpToPx

      setMargins(
          badgeMarginLeft,
          badgeMarginTop,
          badgeMarginRight,
          badgeMarginBottom
      )
    }

    frameContainer.addView(badge, badgeParams)
    return badge
  }

  /**
   * Adds a yellow badge with a centred 14 dp white star and returns it visible, with no margins.
   */
  fun addPremiumBadge(
      frameContainer: FrameLayout
  ) : View {

    val context = frameContainer.context

    val yellowHighlight = context.color(R.color.yellow_highlight)
    val whiteColor = context.color(R.color.white)
    val blackColor = context.color(R.color.black)

    val badge = FrameLayout(context).apply {
      setPadding(7.dpToPx)
      elevation = 3f.dpToPx
      setElevationShadowColor(context.color(R.color.black_t30))
      cornerRadius = 999f.dpToPx

      background = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(yellowHighlight)
        setStroke(
            1.dpToPx,
            ColorEtil.getIntermediateColor(yellowHighlight, blackColor, 0.1f))
      }
    }
    ColorImageView(context).also {
      it.setImageResource(R.drawable.rounded_star)
      it.setCustomColor(whiteColor)
      val params = FrameLayout.LayoutParams(
          14.dpToPx,
          14.dpToPx
      ).apply {
        gravity = Gravity.CENTER
      }
      badge.addView(it, params)
    }

    val badgeSize = currentBadgeSize
    val badgeParams = FrameLayout.LayoutParams(
        badgeSize,
        badgeSize
    )
    frameContainer.addView(badge, badgeParams)
    return badge
  }

}
