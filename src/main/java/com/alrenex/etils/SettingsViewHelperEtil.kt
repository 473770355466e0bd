package com.alrenex.etils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import androidx.core.view.setPadding
import carbon.widget.FrameLayout
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.getDpToPx
import com.alrenex.etils.eui.ColorImageView
import com.alrenex.etils.extensions.color

object SettingsViewHelperEtil {

  fun getCircleView(context: Context, gradientColors: MutableList<Int>) : GradientCircleEtil {
    val thumbnail = GradientCircleEtil(context)
    thumbnail.setColors(gradientColors)
    return thumbnail
  }

  val currentBadgeSize: Int = getDpToPx(24)
  fun addView_returnCurrentBadge(
      frameContainer: FrameLayout,
      currentAppThemeForegroundColor: Int,
      currentAppThemeBackgroundColor: Int
  ) : View {
    val context: Context = frameContainer.context
    val badge = FrameLayout(context).apply {
      setPadding(getDpToPx(7))
      elevation = getDpToPx(3f)
      setElevationShadowColor(color(context, R.color.black_t30))
      cornerRadius = getDpToPx(999f)
      background = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(currentAppThemeForegroundColor)
        setStroke(
            getDpToPx(1),
            ColorEtil.getIntermediateColor(
                currentAppThemeForegroundColor, currentAppThemeBackgroundColor, 0.1f))
      }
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
      val badgeMarginLeft = -getDpToPx(5)
      val badgeMarginTop = getDpToPx(2)
      val badgeMarginRight = getDpToPx(0)
      val badgeMarginBottom = getDpToPx(0)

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

  fun addPremiumBadge(
      frameContainer: FrameLayout
  ) : View {

    val context = frameContainer.context

    val yellowHighlight = color(context, R.color.yellow_highlight)
    val whiteColor = color(context, R.color.white)
    val blackColor = color(context, R.color.black)

    val badge = FrameLayout(context).apply {
      setPadding(getDpToPx(7))
      elevation = getDpToPx(3f)
      setElevationShadowColor(color(context, R.color.black_t30))
      cornerRadius = getDpToPx(999f)

      background = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(yellowHighlight)
        setStroke(
            getDpToPx(1),
            ColorEtil.getIntermediateColor(yellowHighlight, blackColor, 0.1f))
      }
    }
    ColorImageView(context).also {
      it.setImageResource(R.drawable.rounded_star)
      it.setCustomColor(whiteColor)
      val params = FrameLayout.LayoutParams(
          getDpToPx(14),
          getDpToPx(14)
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
