package com.alrenex.etils.etil

import android.graphics.Outline
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import com.alrenex.etils.TouchDelegateComposite
import timber.log.Timber

object ViewEtil {

  /**
   * This method will increase the touch surface area (fat finger accessibility) of a view.
   *
   * Why is this needed? To make a view's touch target larger than it's bounds, you have to use
   * ::setTouchDelegate(TouchDelegate) on its parent, so this method sets it on the button's parent.
   * As a precondition, when this method is called, the parent view needs to be measured
   * (so ideally call it in ::onVieWCreated() or after your view has been measured (::runAfterMeasured())
   * @param button The small target that has a tiny touch area
   * @param dp How much to expand the touch area on each side, in dp
   */
  @JvmStatic
  fun expandTouchTarget(button: View, dp: Int) {
    // This cast throws if the parent is not a View. The hit rect is read inside post() so that it
    // reflects a laid-out parent.
    val parent = button.getParent() as View
    val pixelsToExpand = Etil.dpToPx(dp)
    parent.post(object : Runnable {
      override fun run() {
        val touchArea = Rect()
        button.getHitRect(touchArea)
        touchArea.top -= pixelsToExpand
        touchArea.bottom += pixelsToExpand
        touchArea.left -= pixelsToExpand
        touchArea.right += pixelsToExpand

        var composite: TouchDelegateComposite
        val possibleComposite = parent.touchDelegate
        // Reusing an existing composite keeps touch delegates already added for sibling views,
        // since a parent holds only one touchDelegate.
        if (possibleComposite is TouchDelegateComposite) {
          composite = possibleComposite
        } else {
          composite = TouchDelegateComposite(parent)
        }
        composite.addDelegate(TouchDelegate(touchArea, button))
        parent.touchDelegate = composite
      }
    })
  }

  @JvmStatic
  fun setVisibilities(views: Array<View?>, visibility: Int) {
    for (view in views) {
      if (view != null) {
        view.visibility = visibility
      }
    }
  }

  @JvmStatic
  fun runAfterMeasured(viewToMeasure: View, thingToDo: Runnable) {
    val viewTreeObserver = viewToMeasure.viewTreeObserver
    if (viewTreeObserver.isAlive) {
      viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
          // The listener removes itself before running, so thingToDo runs once on the first layout
          // pass and not on every later one.
          viewToMeasure.viewTreeObserver.removeOnGlobalLayoutListener(this)
          thingToDo.run()
        }
      })
    }
  }

  enum class Position {
    ALL, VERTICAL, HORIZONTAL, TOP, LEFT, RIGHT, BOTTOM
  }

  @JvmStatic
  fun setMargin(view: View, position: Position?, amountDp: Int) {
    // This cast throws when the view's params do not carry margins. Reassigning layoutParams
    // afterwards triggers a relayout.
    val params = view.layoutParams as ViewGroup.MarginLayoutParams
    val pixels = Etil.dpToPx(amountDp)
    when (position) {
      Position.ALL -> {
        params.setMargins(pixels, pixels, pixels, pixels)
        params.setMargins(pixels, pixels, pixels, pixels)
      }
      Position.VERTICAL -> params.setMargins(params.leftMargin, pixels, params.rightMargin, pixels)
      Position.HORIZONTAL -> params.setMargins(pixels, params.topMargin, pixels, params.bottomMargin)
      Position.TOP -> params.setMargins(params.leftMargin, pixels, params.rightMargin, params.bottomMargin)
      Position.LEFT -> params.setMargins(pixels, params.topMargin, params.rightMargin, params.bottomMargin)
      Position.RIGHT -> params.setMargins(params.leftMargin, params.topMargin, pixels, params.bottomMargin)
      Position.BOTTOM -> params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, pixels)
      else -> Timber.e("Weird else case")
    }
    view.layoutParams = params
  }

  /**
   * @return true if a raw coordinate is within the bounds of a view
   */
  @JvmStatic
  fun isWithinViewCoordOnScreen(v: View, x: Float, y: Float): Boolean {
    val screenCoord = getViewCoordOnScreen(v)
    return isWithinCoord(screenCoord, v, x, y)
  }

  @JvmStatic
  fun isWithinCoord(topLeftCoord: IntArray, v: View, x: Float, y: Float): Boolean {
    // The bounds are strict, so a point exactly on an edge counts as outside. For example, with a
    // left edge of 100 and width 50, only x in (100, 150) matches.
    val withinX = x > topLeftCoord[0] && x < topLeftCoord[0] + v.width
    val withinY = y > topLeftCoord[1] && y < topLeftCoord[1] + v.height
    return withinX && withinY
  }

  @JvmStatic
  fun getViewCoordOnScreen(v: View): IntArray {
    val viewCoordOnScreen = IntArray(2)
    v.getLocationOnScreen(viewCoordOnScreen)
    return viewCoordOnScreen
  }

  /**
   * @return true if a window coordinate is within the bounds of a view
   */
  fun isWithinViewCoordInWindow(v: View, x: Float, y: Float): Boolean {
    val windowCoord = getViewCoordInWindow(v)
    return isWithinCoord(windowCoord, v, x, y)
  }

  @JvmStatic
  fun getViewCoordInWindow(v: View): IntArray {
    val windowCoord = IntArray(2)
    v.getLocationInWindow(windowCoord)
    return windowCoord
  }

  @JvmStatic
  fun setPaddingLeft(v: View, padding: Int) {
    v.setPadding(padding, v.paddingTop, v.paddingRight, v.paddingBottom)
  }

  @JvmStatic
  fun setPaddingTop(v: View, padding: Int) {
    v.setPadding(v.paddingLeft, padding, v.paddingRight, v.paddingBottom)
  }

  @JvmStatic
  fun setPaddingRight(v: View, padding: Int) {
    v.setPadding(v.paddingLeft, v.paddingTop, padding, v.paddingBottom)
  }

  @JvmStatic
  fun setPaddingBottom(v: View, padding: Int) {
    v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, padding)
  }

  @JvmStatic
  fun setRoundCorner(view: View, radius: Float) {
    view.run {
      clipToOutline = true
      outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(v: View, outline: Outline) {
          // The outline is computed from the current size on each request, so the rounding follows
          // later resizes.
          outline.setRoundRect(0, 0, v.width, v.height, radius)
        }
      }
    }
  }

  /**
   * If a .requestFocus() isn't getting the job done, this dispatches a fake tap (down + up) on the view.
   */
  fun gainFocus_hack(v: View) {
    // Both events reuse one timestamp as downTime and eventTime and tap at the view's local origin
    // (0, 0). Posting delays the tap until after pending layout.
    v.post {
      v.dispatchTouchEvent(
        MotionEvent.obtain(
          SystemClock.uptimeMillis(),
          SystemClock.uptimeMillis(),
          MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0
        )
      )
      v.dispatchTouchEvent(
        MotionEvent.obtain(
          SystemClock.uptimeMillis(),
          SystemClock.uptimeMillis(),
          MotionEvent.ACTION_UP, 0.0f, 0.0f, 0
        )
      )
    }
  }

  fun recursivelyFindAncestorView(v: View): View {
    var view = v
    // This walks up while the parent is a View, returning the topmost View. That stops below a
    // non-View parent such as the view root.
    if (view.parent is View && view.parent != null) {
      val parent = view.parent as View
      view = recursivelyFindAncestorView(parent)
    }
    return view
  }

  /**
   * Disable clipping for this view AND ALL PARENTS!
   */
  fun recursivelyDisableClipOnParents(v: View?) {
    if (v == null) return
    if (v is ViewGroup) {
      // clipChildren is set on every ViewGroup up the chain, so any ancestor between this view and
      // the root no longer clips its children.
      v.clipChildren = false
    }
    if (v.parent !is View) return
    val parent = v.parent as View
    recursivelyDisableClipOnParents(parent)
  }

  fun setLayoutWidth(child: View, width: Int) {
    val layoutParams = child.layoutParams
    layoutParams.width = width
    child.layoutParams = layoutParams
  }

  fun setLayoutHeight(child: View, height: Int) {
    val layoutParams = child.layoutParams
    layoutParams.height = height
    child.layoutParams = layoutParams
  }

}
