/*
 * Fades a list item view in from fully transparent, starting later the farther its position lies
 * from both visible edges, so items nearest either edge appear first.
 */
package com.alrenex.etils

import android.view.View

object RecyclerViewAnimator {

  @JvmStatic
  fun startFadeInAnimation(v: View, firstVisiblePosition: Int, lastVisiblePosition: Int, currentPosition: Int,
                           duration: Long = 300L) {
    @Suppress("NAME_SHADOWING")
    val firstVisiblePosition = Math.abs(firstVisiblePosition - currentPosition)
    @Suppress("NAME_SHADOWING")
    val lastVisiblePosition = Math.abs(lastVisiblePosition - currentPosition)
    v.alpha = 0f
    var animationDelay = Math.min(firstVisiblePosition, lastVisiblePosition)
    // Example: first 0, last 10, current 3 gives min(3, 7) = 3, then (3 - 1) * 40 = 80 ms; an edge
    // item goes negative and is clamped to 0.
    animationDelay--
    animationDelay *= 40
    if (animationDelay < 0) animationDelay = 0
    v.animate().setDuration(duration).setStartDelay(animationDelay.toLong()).alpha(1f)
  }

}
