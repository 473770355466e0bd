/*
 * Gives a LinearLayoutManager fixed extra layout space so more items are laid out beyond the
 * visible area.
 */
package com.alrenex.etils

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LinearLayoutManagerEtil(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
    private val extraLayoutSpaceHorizontal: Int = 0,
    private val extraLayoutSpaceVertical: Int = 0
) : LinearLayoutManager(context, orientation, reverseLayout) {

  /**
   * Index 0 is extra space at the start edge, index 1 at the end edge; sides set to 0 keep the
   * incoming value.
   */
  override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
    if (extraLayoutSpaceHorizontal > 0) {
      extraLayoutSpace[0] = extraLayoutSpaceHorizontal
    }
    if (extraLayoutSpaceVertical > 0) {
      extraLayoutSpace[1] = extraLayoutSpaceVertical
    }
  }
}
