/*
 * Extension helpers for views, layout parameters, animators and dp/px sizes, with each one acting
 * only on its receiver. The dp/px conversions scale by the system display density. The scaleXY
 * property and the animator scaleXY keep both scale axes equal. Two helpers hook views to the
 * default EventBus and to VibrationEtil.
 */
package com.alrenex.etils.etil

import android.content.res.Resources
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import org.greenrobot.eventbus.EventBus

//
// Numbers
//

val Int.dpToPx: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()
/**
 * Unlike the Int version, which truncates toward zero, this keeps the fraction: for example, 3 dp
 * at density 2.625 gives 7.875 here but 7 from the Int form.
 */
val Float.dpToPx: Float get() = this * Resources.getSystem().displayMetrics.density
val Int.pxToDp: Int get() = (this / Resources.getSystem().displayMetrics.density).toInt()
val Float.pxToDp: Float get() = this / Resources.getSystem().displayMetrics.density

//
// Views
//

val RecyclerView.isScrolledToTop: Boolean get() {
  // A layout manager that is null or is not a LinearLayoutManager (or a subclass) makes this cast
  // throw.
  val layoutManager = this.layoutManager as LinearLayoutManager
  var isScrolledToTop = false
  if (layoutManager.findFirstVisibleItemPosition() == 0) {
    val firstChild = layoutManager.findViewByPosition(0)
    val firstChildTop = firstChild?.top
    val firstChildTopMargin = layoutManager.findViewByPosition(0)?.let {
      (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    }
    // True only when the first item sits exactly at its own top margin, for example margin 8 and
    // top 8; if no view is found for position 0, both sides are null and the result is true.
    isScrolledToTop = (firstChildTop == firstChildTopMargin)
  }
  return isScrolledToTop
}

val View.layoutInflater: LayoutInflater get() = LayoutInflater.from(context)

/** The view's rectangle in its parent's coordinates. */
val View.bounds: Rect get() = Rect(left, top, right, bottom)

/** The view's centre in window coordinates. */
val View.centerX: Int get() = IntArray(2).also { getLocationInWindow(it) }[0] + width / 2
/**
 * getLocationInWindow fills [x, y], and half the size is added: a y of 100 with a height of 40
 * gives 120.
 */
val View.centerY: Int get() = IntArray(2).also { getLocationInWindow(it) }[1] + height / 2

var View.scaleXY: Float
  get() = scaleX
  set(value) { scaleX = value; scaleY = value }

/**
 * Both axes animate to the same target, matching the scaleXY property setter.
 */
fun ViewPropertyAnimator.scaleXY(value: Float): ViewPropertyAnimator = scaleX(value).scaleY(value)

/** Sets the gravity of the view inside a FrameLayout or LinearLayout parent. */
fun View.setLayoutGravity(gravity: Int) {
  // Any other params type is left unchanged and no layout is requested.
  when (val params = layoutParams) {
    is FrameLayout.LayoutParams -> params.gravity = gravity
    is LinearLayout.LayoutParams -> params.gravity = gravity
    else -> return
  }
  requestLayout()
}

/** Sets the given margins in px and keeps the others. */
fun View.setMargin(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
  // Throws unless the params are MarginLayoutParams; assigning them back requests a new layout.
  val params = layoutParams as ViewGroup.MarginLayoutParams
  params.setMargins(left ?: params.leftMargin, top ?: params.topMargin, right ?: params.rightMargin, bottom ?: params.bottomMargin)
  layoutParams = params
}

/** Keeps subscriber on the default EventBus while this view is in a window, from now on. */
fun View.registerOnEventBusWhileAttached(subscriber: Any) {
  // Registers at once when already attached, because the listener only sees later attach events;
  // each detach then unregisters and each reattach registers again.
  if (isAttachedToWindow) EventBus.getDefault().register(subscriber)
  addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) = EventBus.getDefault().register(subscriber)
    override fun onViewDetachedFromWindow(v: View) = EventBus.getDefault().unregister(subscriber)
  })
}

/** A click listener that gives a short vibration first. */
fun View.setOnVibrateClickListener(onClick: (View) -> Unit) = setOnClickListener {
  // The vibration comes before the caller's handler runs.
  VibrationEtil.vibrate(it)
  onClick(it)
}

fun View.setPaddingStart(paddingStart: Int) = setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
