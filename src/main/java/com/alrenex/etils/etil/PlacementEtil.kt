package com.alrenex.etils.etil

import android.content.Context
import android.view.View
import kotlin.math.roundToInt

/**
 * Places item beside a target point: below if it fits, else above, then horizontally within the
 * screen margins.
 */
class PlacementEtil(
    private val context: Context,
    private val item: View,
    private val targetX: Float,
    private val targetY: Float,
    private val itemWidth: Int,
    private val itemHeight: Int,
    private val xOffset: Float = 0f,
    private val yOffset: Float = 0f,
    private val xMarginFromEdge: Float = 10f.dpToPx,
    private val yMarginFromEdge: Float = 10f.dpToPx,
    private val shouldUseTranslation: Boolean,
) {

  private val screenWidth = ScreenEtil.getScreenWidth(context)
  private val screenHeight = ScreenEtil.getScreenHeight(context)

  fun place() {
    if (canPlaceBelow()) {
      placeBelow()
    } else {
      placeAbove()
    }
  }

  /**
   * Below fits only while the item's bottom stays short of the screen height by the margin.
   */
  private fun canPlaceBelow() = !(targetY + itemHeight + yMarginFromEdge >= screenHeight)

  private fun placeBelow() {
    val y = targetY + yOffset
    if (shouldUseTranslation) {
      item.translationY = y
    } else {
      item.setMargin(top = y.roundToInt())
    }
    placeHorizontal()
  }

  private fun placeAbove() {
    val y = targetY - itemHeight + yOffset
    if (shouldUseTranslation) {
      item.translationY = y
    } else {
      item.setMargin(bottom = y.roundToInt())
    }
    placeHorizontal()
  }

  private fun placeHorizontal() {
    // Centring wins when the item fits; otherwise it keeps to the edge it would cross.
    if (canCenter()) {
      placeCenter()
    } else if (isCollidingLeft()) {
      placeLeft()
    } else {
      placeRight()
    }
  }

  private fun canCenter(): Boolean {
    // itemWidth / 2 is integer division: a 101 px item uses 50 px per side.
    val left = targetX - ((itemWidth / 2) + xMarginFromEdge)
    val right = targetX + ((itemWidth / 2) + xMarginFromEdge)
    return left >= 0 && right <= screenWidth
  }

  private fun placeCenter() {
    item.translationX = targetX - itemWidth / 2 + xOffset
  }

  private fun isCollidingLeft() = targetX - itemWidth / 2 - xMarginFromEdge < 0

  private fun placeLeft() {
    // The item starts at the margin from the left edge: with targetX 20, half width 50 and margin
    // 10, x is 10.
    val x = xMarginFromEdge
    if (shouldUseTranslation) {
      item.translationX = x
    } else {
      item.setMargin(left = x.roundToInt())
    }
  }

  private fun placeRight() {
    val x = targetX + itemWidth / 2
    // The centred left edge moved back by the overhang past the right margin: with screenWidth
    // 1000, targetX 960, half width 50 and margin 10, x is 1010, 20 past 990, and translationX is
    // 890.
    val translationX = targetX - itemWidth / 2 - (x + xMarginFromEdge - screenWidth)
    if (shouldUseTranslation) {
      item.translationX = translationX
    } else {
      item.setMargin(right = translationX.roundToInt())
    }
  }

}
