/*
 * Each time scrolling comes to rest, it asks the snap helper which child is snapped. It reports
 * that child's adapter position only if it differs from the last one reported.
 */
package com.alrenex.etils

import androidx.annotation.IntDef
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Tells the listener the adapter position the snap helper settled on, once scrolling stops on a new one.
 */
class SnapScrollListenerEtil(
  private val snapHelper: SnapHelper,
  private val listener: OnSnapPositionChangeListener,
) : RecyclerView.OnScrollListener() {

  @IntDef(RecyclerView.SCROLL_STATE_IDLE, RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING)
  @Retention(AnnotationRetention.SOURCE)
  annotation class ScrollState

  /**
   * Last reported position; starting at NO_POSITION makes the first settled position always
   * reported.
   */
  private var snapPosition = RecyclerView.NO_POSITION

  override fun onScrollStateChanged(recyclerView: RecyclerView, @ScrollState newState: Int) {
    // Dragging and settling are ignored, so each scroll that comes to rest gives at most one
    // report.
    if (newState != RecyclerView.SCROLL_STATE_IDLE) return
    val layoutManager = recyclerView.layoutManager ?: return
    val snapView = snapHelper.findSnapView(layoutManager) ?: return
    val position = layoutManager.getPosition(snapView)
    if (position != RecyclerView.NO_POSITION && position != snapPosition) {
      snapPosition = position
      listener.onSnapPositionChange(position)
    }
  }
}
