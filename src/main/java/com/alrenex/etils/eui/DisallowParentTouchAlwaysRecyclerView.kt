package com.alrenex.etils.eui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Basically [DisallowParentTouchRecyclerView] but does not rely on any gesture detectors:
 * we just always want this RecyclerView to disallow touch if it is nested in a scrollable parent.
 */
class DisallowParentTouchAlwaysRecyclerView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
  override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
    // Requested on every intercepted event, including ACTION_DOWN, so the parent never takes over
    // a gesture that starts here.
    parent.requestDisallowInterceptTouchEvent(true)
    // Feeds the event to the RecyclerView's own handling while returning false, so children still
    // receive it too.
    onTouchEvent(e)
    return false
  }

  override fun onTouchEvent(e: MotionEvent): Boolean {
    return super.onTouchEvent(e)
  }
}
