/*
 * Draws a horizontal row of equally wide text labels, one per page name, and lets the user pick
 * one by touching or dragging across it. setup stores the two listeners, rebuilds the labels and
 * selects the initial index. Touches and setup go through updateSelectedIndex, which may vibrate,
 * restyles every label through the SelectionListener and reports the index to the
 * PageScrollListener; select restyles without that report. The LinearLayout added in init holds
 * the labels, and childContainer reads it back by position.
 */
package com.alrenex.etils

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.view.children

import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.etil.bounds
import com.alrenex.etils.eui.FontCacheEtil
import com.alrenex.etils.eui.FontTextView
import com.alrenex.etils.extensions.attrColor

import kotlin.math.roundToInt

class PageIndicatorEtil @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : carbon.widget.HorizontalScrollView(context, attrs) {
  init {
    // Stretches the label row to at least the viewport width so the weighted labels share it.
    isFillViewport = true
    val layout = carbon.widget.LinearLayout(context).apply {
      orientation = carbon.widget.LinearLayout.HORIZONTAL
      layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
      )
    }
    addView(layout)

    // Selects whichever page label lies under the touch position
    setOnTouchListener { _, event ->
      if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
        // Runs on every down and move event, so dragging keeps selecting and onPageScrolled fires
        // again even inside the same label; a point exactly on a label edge matches no label.
        // Returning true consumes the event.
        childContainer.children.forEachIndexed { index, child ->
          if (child.bounds.left < event.x.roundToInt() && child.bounds.right > event.x.roundToInt()) {
            updateSelectedIndex(index)
          }
        }
      }
      true
    }
  }

  private val pageNames = mutableListOf<String>()

  private var selectionListener: SelectionListener? = null
  private var pageScrollListener: PageScrollListener? = null

  /**
   * Lets the first selection, normally the one from setup, pass without vibrating.
   */
  private var isInitialization = true
  private var selectedIndex = -1

  /**
   * Relies on init having added the label row as child 0.
   */
  private val childContainer: ViewGroup
    get() = getChildAt(0) as ViewGroup

  fun setup(
    pageNames: List<String>,
    initialIndex: Int = 0,
    pageScrollListener: PageScrollListener,
    selectionListener: SelectionListener

  ) {
    this.pageScrollListener = pageScrollListener
    this.selectionListener = selectionListener
    initPageNames(pageNames, initialIndex)
  }

  private fun initPageNames(pageNames: List<String>, initialIndex: Int) {
    this.pageNames.clear()
    this.pageNames.addAll(pageNames)
    val childContainer = childContainer
    childContainer.removeAllViews()

    pageNames.forEach { pageName ->
      val textView = FontTextView(context).apply {
        text = pageName
        setTextColor(context.attrColor(R.attr.fgPrimary))
        textSize = 13f
        typeface = FontCacheEtil.get(context, FontCacheEtil.FontCode.INTER_SEMI_BOLD)
        gravity = Gravity.CENTER
      }
      // Zero width with weight 1 gives each label an equal share, e.g. four page names each get a
      // quarter of the row.
      val layoutParams = carbon.widget.LinearLayout.LayoutParams(0, carbon.widget.LinearLayout.LayoutParams.MATCH_PARENT).apply {
        weight = 1f
      }
      childContainer.addView(textView, layoutParams)
    }
    updateSelectedIndex(initialIndex)
  }

  private fun isSameIndex(newIndex: Int): Boolean {
    return selectedIndex == newIndex
  }

  private fun updateSelectedIndex(newIndex: Int) {
    updateSelectedIndex_withoutListeners(newIndex)

    pageScrollListener?.onPageScrolled(selectedIndex)
  }

  private fun updateSelectedIndex_withoutListeners(newIndex: Int) {
    // Runs before the assignment so the vibration check compares against the previous index.
    handleVibration(newIndex)

    this.selectedIndex = newIndex

    // Every label is restyled, not just the old and new ones; the cast holds because initPageNames
    // adds only FontTextView children, and an index matching no child leaves all labels
    // unselected.
    childContainer.children.forEachIndexed { index, child ->
      selectionListener?.updateSelected(
        child as FontTextView,
        index == newIndex,
        index
      )
    }
  }

  private fun handleVibration(newIndex: Int) {
    if (this.isInitialization) {
      this.isInitialization = false
    } else if (!this.isSameIndex(newIndex)) {
      VibrationEtil.vibrate(context, 1)
    }
  }

  /**
   * A way to manually select the item when it's not being triggered via user input.
   * Since we don't have any listener callbacks on this, the callbacks are not triggered here.
   */
  fun select(index: Int) {
    // This skips onPageScrolled but still restyles labels through selectionListener, and it
    // vibrates on a change once the first selection has passed.
    if (selectedIndex != index) {
      updateSelectedIndex_withoutListeners(index)
    }
  }

  interface SelectionListener {
    fun updateSelected(textView: TextView, isSelected: Boolean, index: Int)
  }

  interface PageScrollListener {
    fun onPageScrolled(position: Int)
  }

  open class TextColorFade_SelectionListener : SelectionListener {
    override fun updateSelected(textView: TextView, isSelected: Boolean, index: Int) {
      textView.setTextColor(if (isSelected) textView.context.attrColor(R.attr.fgPrimary) else textView.context.attrColor(R.attr.fgPrimaryT30))
    }
  }

  open class BackgroundColorTextColorUpdate_SelectionListener(
    private val backgroundColorCallback: ColorForIndexCallback,
    private val textColorCallback: ColorForIndexCallback
  ) : SelectionListener {
    override fun updateSelected(textView: TextView, isSelected: Boolean, index: Int) {
      textView.setBackgroundColor(backgroundColorCallback(isSelected, index))
      textView.setTextColor(textColorCallback(isSelected, index))
    }
  }

  /**
   * The operator invoke lets instances be called like functions, as in the two color lookups
   * above.
   */
  interface ColorForIndexCallback {
    operator fun invoke(isSelected: Boolean, index: Int): Int
  }

}
