/*
 * Snaps a horizontal scroller to one child of its single container child after each touch ends. A
 * touch listener first feeds every event to a GestureDetector, whose fling callback stores a step
 * of -1, 0 or +1 in flingOffset. On ACTION_UP or ACTION_CANCEL the listener scrolls smoothly to
 * closestChild, the child nearest scrollX shifted by that step. All scrolling goes through
 * scrollTo_internal or smoothScrollTo_internal, which report the index of the page they scroll to
 * to the optional PageChangeListener before moving.
 */
package com.alrenex.etils

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import carbon.widget.HorizontalScrollView
import com.alrenex.etils.etil.Etil
import kotlin.math.abs
import kotlin.math.roundToInt
import timber.log.Timber

/*
 * Minimum horizontal fling speed, in pixels per second, that skips a page.
 */
internal const val FLING_VELOCITY_X_THRESHOLD = 1000f

/**
 * HorizontalScrollView that snaps to the child closest to the current scroll position.
 */
class HorizontalScrollViewWithSnapEtil @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

  private val gestureDetector: GestureDetector

  interface PageChangeListener {
    fun onPageChanged(pageIndex: Int)
  }

  private var pageChangeListener: PageChangeListener? = null

  /**
   * Assumes the scroll view's only child is a ViewGroup holding the pages.
   */
  private val childContainer
    get() = getChildAt(0) as ViewGroup

  /**
   * Kept between events: onFling sets it, and the following snap reads it.
   */
  var flingOffset: Int = 0

  private val closestChild: View?
    get() {
      val children = childContainer.children
      // Pages are compared by their x inside the container against scrollX, and minByOrNull gives
      // null when there are no pages. Example: pages at 0, 300 and 600 with scrollX 280 pick index
      // 1. A leftward fling adds 1, making it 2, so the snap target becomes 600.
      val closestChildToScrollToPosition = children.minByOrNull {
        abs(it.x - scrollX)
      }

      val indexOfThatChild = children.indexOf(closestChildToScrollToPosition)

      val flungIndex = indexOfThatChild + flingOffset
      // Keeps the flung index within 0 and the last page, so a fling at either end stays on that
      // end page.
      val index = Etil.clamp(flungIndex, 0, children.count() - 1)

      return childContainer.getChildAt(index)
    }

  private val closestChildScrollX: Int
    get() {
      return closestChild?.x?.roundToInt() ?: 0
    }

  init {
    gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
      override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        Timber.d("[hsnap] onFling() velocityX:" + velocityX + " return value:" + super.onFling(e1, e2, velocityX, velocityY))
        // A finger moving right gives a positive velocityX and steps back one page, while moving
        // left steps forward. Speeds within the threshold keep the nearest page.
        flingOffset = when {
          velocityX < -FLING_VELOCITY_X_THRESHOLD || velocityX > FLING_VELOCITY_X_THRESHOLD -> {
            if (velocityX > 0) -1 else 1
          }
          else -> 0
        }
        return super.onFling(e1, e2, velocityX, velocityY)
      }
    })

    setOnTouchListener { view, event ->
      val action = event.action
      // Each touch starts without a fling step, so a fling cannot shift a later plain release.
      if (action == MotionEvent.ACTION_DOWN) flingOffset = 0
      // This runs before the ACTION_UP check, so onFling has already set flingOffset when the snap
      // target is computed for the same release event.
      if (gestureDetector.onTouchEvent(event)) { // For our custom gesture detector
        Timber.d("returning true, event.action=" + action)
        return@setOnTouchListener true // on fling, stops passing touch events
      }

      // Scroll smoothly to closest child in case of a regular scroll+release
      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
        Timber.d("[hsnap] action_up action_cancel")
        // Returning true keeps the release from reaching the base scroll view, so it does not
        // start its own fling past the snapped position.
        smoothScrollTo_internal(closestChildScrollX)
        return@setOnTouchListener true
      }
      Timber.d("returning false, event.action=" + action)
      false // return true if you want HorizontalScrollView to stop passing touches to children
    }
  } // init()

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    Timber.d("[hsnap] onLayout() changed=" + changed + " l=" + l + " t=" + t + " r=" + r + " b=" + b)
    super.onLayout(changed, l, t, r, b)
  }

  fun setPageChangeListener(pageChangeListener: PageChangeListener) {
    this.pageChangeListener = pageChangeListener
  }

  fun scrollToIndex(index: Int, smoothScroll: Boolean) {
    // The target is the page's left edge in the container, rounded, so index must name an existing
    // page.
    val indexedChildX = childContainer.getChildAt(index).x.roundToInt()
    if (smoothScroll) {
      // [SCROLL] Don't directly call smooth scrollTo, call our own overriding method, so that we can
      // notify our ViewPager wrapper instance that might exist out there
      smoothScrollTo_internal(indexedChildX)
    } else {
      scrollTo_internal(indexedChildX)
    }
  }

  private fun scrollTo_internal(x: Int) {
    // The reported index is that of the page starting at x, the page scrolled to; -1 when no page
    // starts there.
    val indexOfClosestChild = childContainer.children.indexOfFirst { it.x.roundToInt() == x }
    pageChangeListener?.onPageChanged(indexOfClosestChild)

    scrollTo(x, 0)
  }

  /**
   * 1 place which is the only way we're calling smoothScrollTo()
   */
  private fun smoothScrollTo_internal(x: Int) {
    val indexOfClosestChild = childContainer.children.indexOfFirst { it.x.roundToInt() == x }
    pageChangeListener?.onPageChanged(indexOfClosestChild)

    smoothScrollTo(x, 0)
  }
}
