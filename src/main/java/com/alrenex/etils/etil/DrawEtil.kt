/*
 * Moves the edges of Android rectangles inward or outward. The each-side variants move every edge
 * by the full amount, so the width changes by twice that amount. The total-amount variants split
 * the amount between opposite edges. All functions but expandRectByScale change the passed
 * rectangle in place, and that one returns a new Rect.
 */
package com.alrenex.etils.etil

import android.graphics.Rect
import android.graphics.RectF
import kotlin.math.abs
import kotlin.math.roundToInt

object DrawEtil {
  fun constrainRectEachSide(rect: RectF, eachSideAmount: Float) {
    rect.left += eachSideAmount
    rect.top += eachSideAmount
    rect.bottom -= eachSideAmount
    rect.right -= eachSideAmount
  }

  /**
   * Each edge moves by half the amount, so 10 on a 100-wide rect leaves it 90 wide.
   */
  fun constrainRect(rect: RectF, totalAmount: Float) {
    rect.left += totalAmount.div(2)
    rect.top += totalAmount.div(2)
    rect.bottom -= totalAmount.div(2)
    rect.right -= totalAmount.div(2)
  }

  fun expandRectEachSide(rect: RectF, eachSideAmount: Float) {
    rect.left -= eachSideAmount
    rect.top -= eachSideAmount
    rect.bottom += eachSideAmount
    rect.right += eachSideAmount
  }

  fun expandRectF(rectF: RectF, totalAmount: Float) {
    rectF.left -= totalAmount.div(2)
    rectF.top -= totalAmount.div(2)
    rectF.bottom += totalAmount.div(2)
    rectF.right += totalAmount.div(2)
  }

  /**
   * Integer division truncates: an amount of 5 moves each edge by 2, widening the rect by 4.
   */
  fun expandRect(rect: Rect, totalAmount: Int) {
    rect.left -= totalAmount.div(2)
    rect.top -= totalAmount.div(2)
    rect.bottom += totalAmount.div(2)
    rect.right += totalAmount.div(2)
  }

  /**
   * Each edge moves outward by its dimension times abs(1 - scale), rounded. A 100-wide rect at
   * scale 1.2 gains 20 per side and ends 140 wide.
   */
  fun expandRectByScale(rect: Rect, scale: Float): Rect {
    var width = abs(rect.right - rect.left)
    var height = abs(rect.top - rect.bottom)

    return Rect(
        (rect.left - width * abs(1 - scale)).roundToInt(),
        (rect.top - height * abs(1 - scale)).roundToInt(),
        (rect.right + width * abs(1 - scale)).roundToInt(),
        (rect.bottom + height * abs(1 - scale)).roundToInt()
    )
  }

}
