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
    val y = targetY + itemHeight + yOffset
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
    // Translation is set here even when margins are used, so above placement always moves the item
    // by translation.
    item.translationY = targetY - itemHeight + yOffset
    placeHorizontal()
  }

  private fun placeHorizontal() {
    // placeHorizontal always runs left or right placement next, overwriting translationX from
    // centering when translation is used.
    if (canCenter()) {
      placeCenter()
    }
    if (isCollidingLeft()) {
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
    // Negates the overhang: with targetX 20, half width 50 and margin 10, x is 40.
    val x = -(targetX - itemWidth / 2 - xMarginFromEdge)
    if (shouldUseTranslation) {
      item.translationX = x
    } else {
      item.setMargin(left = x.roundToInt())
    }
  }

  private fun placeRight() {
    val x = targetX + itemWidth / 2
    // With screenWidth 1000, targetX 900, half width 50 and margin 10, x is 950 and translationX
    // is 860.
    val translationX = targetX - (screenWidth - x - xMarginFromEdge)
    if (shouldUseTranslation) {
      item.translationX = translationX
    } else {
      item.setMargin(right = translationX.roundToInt())
    }
  }

}
