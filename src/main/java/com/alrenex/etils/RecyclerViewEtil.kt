package com.alrenex.etils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// Returns the view holder of the child view directly below the provided (X, Y) coordinates, if any
fun RecyclerView.findViewHolderUnder(x: Float, y: Float): RecyclerView.ViewHolder? {
  val child: View? = findChildViewUnder(x, y)
  // Returns null when no child is under the point.
  return child?.run { findContainingViewHolder(this) }
}
