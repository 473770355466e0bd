package com.alrenex.etils.etil

import android.content.res.Resources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup

//
// Numbers
//

val Int.dpToPx: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()
/**
 * Uses the system display density, so app-level density overrides are not applied.
 */
val Float.dpToPx: Float get() = this * Resources.getSystem().displayMetrics.density
val Int.pxToDp: Int get() = (this / Resources.getSystem().displayMetrics.density).toInt()
val Float.pxToDp: Float get() = this / Resources.getSystem().displayMetrics.density

//
// Views
//

val RecyclerView.isScrolledToTop: Boolean get() {
  // Throws if the layout manager is not a LinearLayoutManager.
  val layoutManager = this.layoutManager as LinearLayoutManager
  var isScrolledToTop = false
  if (layoutManager.findFirstVisibleItemPosition() == 0) {
    val firstChild = layoutManager.findViewByPosition(0)
    val firstChildTop = firstChild?.top
    val firstChildTopMargin = layoutManager.findViewByPosition(0)?.let {
      (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    }
    // At the top when item 0's top edge equals its top margin, for example both 0; any scroll
    // moves the top below the margin.
    isScrolledToTop = (firstChildTop == firstChildTopMargin)
  }
  return isScrolledToTop
}
