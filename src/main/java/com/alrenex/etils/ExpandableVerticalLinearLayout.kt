/*
 * A vertical LinearLayout that shrinks to a title row or grows to the natural height of all its
 * children. During construction it reads its XML attributes and inserts a title row as its first
 * child: the title, a hidden red count badge and a rotating caret. After the first layout pass it
 * applies the starting state without animation. A click on the title or the caret posts an
 * ExpandCollapseClickEvent to the default EventBus, notifies the listener, flips isOpen, turns the
 * caret and animates the layout height with a spring.
 */
package com.alrenex.etils

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.graphics.drawable.GradientDrawable
import androidx.dynamicanimation.animation.SpringForce
import carbon.widget.FrameLayout
import com.alrenex.etils.etil.AnimationEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.etil.setLayoutGravity
import com.alrenex.etils.etil.ViewEtil.setLayoutHeight
import com.alrenex.etils.eui.ColorImageView
import com.alrenex.etils.eui.FontCacheEtil
import com.alrenex.etils.eui.FontTextView
import com.alrenex.etils.extensions.attrColor
import com.alrenex.etils.extensions.color
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus

class ExpandableVerticalLinearLayout
@JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

  // Posted on every click on the title or caret, before the open state flips; sectionTitle is the
  // XML attribute and may be null.
  data class ExpandCollapseClickEvent(val sectionTitle: String?)

  // updateExpandButton reads this to pick the caret angle, so it must be set before that call.
  private var isOpen = false
  private var arg_isDefaultOpen = false
  private var arg_sectionTitle: String? = null
  // Overwritten in init with the XML color, or Color.GRAY when the attribute is absent.
  private var arg_foregroundColor: Int = -1
  private var arg_shouldRememberOpenState = false
  private var listener: Listener? = null
  private lateinit var titleView: TextView
  private lateinit var countView: TextView
  private lateinit var countContainer: FrameLayout
  private lateinit var expandButton: View
  private lateinit var titleContainer: View

  // Remeasures at the current exact width with no height limit, so measuredHeight is the height
  // the title row and content need; before the first layout, width is 0.
  private fun getTotalHeight(): Int {
    val measuredSpecWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
    val measuredSpecHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
    measure(measuredSpecWidth, measuredSpecHeight)
    return measuredHeight
  }

  fun setTitleText(titleText: String) {
    titleView.text = titleText
  }

  // Posted, so it runs after pending layout, has no animation and still notifies the listener.
  fun setDefaultOpen(isDefaultOpen: Boolean) {
    this.arg_isDefaultOpen = isDefaultOpen
    post {
      if (arg_isDefaultOpen) {
        expandSection(false)
      } else {
        collapseSection(false)
      }
    }
  }

  fun setListener(listener: Listener) {
    this.listener = listener
  }

  private fun initTitleView() {
    val titleContainer = generateTitleView()
    // Index 0 keeps the title row above every other child.
    addView(titleContainer, 0)
  }

  private fun initArguments(context: Context, attrs: AttributeSet?) {
    val typedArray = context.theme.obtainStyledAttributes(
      attrs,
      R.styleable.ExpandableVerticalLinearLayout,
      0, 0
    )
    this.arg_isDefaultOpen = typedArray.getBoolean(R.styleable.ExpandableVerticalLinearLayout_isDefaultOpen, false)
    this.arg_sectionTitle = typedArray.getString(R.styleable.ExpandableVerticalLinearLayout_sectionTitle)
    this.arg_foregroundColor = typedArray.getColor(R.styleable.ExpandableVerticalLinearLayout_foregroundColor, Color.GRAY)
    this.arg_shouldRememberOpenState = typedArray.getBoolean(R.styleable.ExpandableVerticalLinearLayout_shouldRememberOpenState, false)
    // All four values are read before recycling, because a recycled TypedArray must not be used.
    typedArray.recycle()
  }

  private fun generateTitleView(): View {
    val titleContainer = LinearLayout(context)
    // This allow for nested child views to go beyond this boundary and be visible, such as for the
    // offset count badge view.
    titleContainer.clipToPadding = false
    titleContainer.setPadding(
      titleContainer.paddingLeft,
      2.dpToPx,
      titleContainer.paddingRight,
      2.dpToPx
    )

    titleContainer.orientation = LinearLayout.HORIZONTAL

    val titleView = FontTextView(titleContainer.context)
    titleView.text = arg_sectionTitle
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
    titleView.setTextColor(titleView.context.attrColor(R.attr.fgPrimary))
    titleView.typeface = FontCacheEtil.get(titleView.context, FontCacheEtil.FontCode.JOST_SEMI_BOLD)
    // The title and the caret both call handleExpandCollapseClick, so either one toggles the
    // section.
    titleView.setBouncyClickListener { handleExpandCollapseClick() }
    this.titleView = titleView
    titleContainer.addView(titleView)

    val countView = FontTextView(titleContainer.context)
    // The post runs after countView has been added to countContainer below.
    countView.post {
      countView.setLayoutGravity(Gravity.CENTER)
    }
    countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
    countView.setTextColor(countView.context.color(R.color.white))
    countView.typeface = FontCacheEtil.get(countView.context, FontCacheEtil.FontCode.INTER_BOLD)
    this.countView = countView

    val countContainer = FrameLayout(titleContainer.context)
    // Stays hidden until updateCount gets a non-zero value.
    countContainer.setVisibility(View.GONE)
    // This drawable allows the background FrameLayout to display a circular background
    val countViewBg = GradientDrawable()
    countViewBg.shape = GradientDrawable.OVAL
    countViewBg.setColor(countContainer.context.color(R.color.flatui_red_1))
    countContainer.setBackgroundDrawable(countViewBg)
    // Moves the 16dp badge right and up past its slot; clipToPadding false on the row keeps the
    // overflow visible.
    countContainer.translationX = 2f.dpToPx
    countContainer.translationY = -1f.dpToPx
    countContainer.addView(countView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    this.countContainer = countContainer
    titleContainer.addView(countContainer, 16.dpToPx, 16.dpToPx)

    val expandButton = ColorImageView(titleContainer.context)
    val padding = 8.dpToPx
    expandButton.setPadding(padding, padding, padding, padding)
    expandButton.translationX = 2f.dpToPx
    expandButton.translationY = -2f.dpToPx
    expandButton.setImageResource(R.drawable.triangle_expand_collapse_caret)
    expandButton.setCustomColor(arg_foregroundColor)
    expandButton.setBouncyClickListener { handleExpandCollapseClick() }
    this.expandButton = expandButton

    val expandButtonWidth = 36.dpToPx
    val expandButtonHeight = expandButtonWidth
    titleContainer.addView(expandButton, expandButtonWidth, expandButtonHeight)

    this.titleContainer = titleContainer

    return titleContainer
  }

  // Chooses collapse or expand from isOpen as it stands before the toggle.
  private fun handleExpandCollapseClick() {
    EventBus.getDefault().post(ExpandCollapseClickEvent(arg_sectionTitle))
    if (isOpen) {
      collapseSection()
    } else {
      expandSection()
    }
  }

  // Animates from the current rotation over 200 ms, 0 when open and 90 when closed, so a click
  // during a turn continues from the current angle.
  private fun updateExpandButton() {
    AnimationEtil.animateValues(
      startValue = expandButton.rotation,
      endValue = if (isOpen) 0f else 90f,
      durationMs = 200,
      onStart = {},
      onUpdate = { interpolatedValue ->
        expandButton.rotation = interpolatedValue
      })
  }

  // The collapsed target is the title row's height. For example, with a 40px title row and a 300px
  // measured total, expanding springs from 40 to 300 and collapsing springs from 300 to 40. The
  // low-bouncy damping overshoots a little before it settles.
  private fun expandOrCollapseSection(shouldExpand: Boolean, shouldAnimate: Boolean = true) {
    updateExpandButton()
    val initialHeight = titleContainer.height.toFloat()
    val finalHeight = if (shouldExpand) getTotalHeight().toFloat() else initialHeight
    if (shouldAnimate) {
      // Starting from the current height, not from initialHeight, lets a reversal mid-animation
      // continue smoothly.
      val fromHeight: Float = height.toFloat()
      val toHeight: Float = finalHeight
      val spring = SpringForce().apply {
        dampingRatio = SpringForce.DAMPING_RATIO_LOW_BOUNCY
        stiffness = 200f
      }
      AnimationEtil.animateValues_springAnimation(
        startValue = fromHeight,
        endValue = toHeight,
        springForce = spring,
        onUpdate = { interpolatedValue ->
          setLayoutHeight(this, interpolatedValue.roundToInt())
        },
        onEnd = {}
      )

    } else {
      setLayoutHeight(this, finalHeight.roundToInt())
    }
  }

  private fun expandSection(shouldAnimate: Boolean = true) {
    // The listener hears about the change before isOpen changes and before the height moves.
    listener?.onExpandCollapse(true)
    isOpen = true
    expandOrCollapseSection(true, shouldAnimate)
  }

  // Also runs from the posted init block when the section starts closed, so the listener gets
  // false once at startup.
  private fun collapseSection(shouldAnimate: Boolean = true) {
    listener?.onExpandCollapse(false)
    isOpen = false
    expandOrCollapseSection(false, shouldAnimate)
  }

  // Zero hides the badge and leaves the old text in place; any other value, negatives included, is
  // shown as its decimal.
  fun updateCount(unseenCount: Int) {
    if (unseenCount == 0) {
      countContainer.visibility = View.GONE
    } else {
      countContainer.visibility = View.VISIBLE
      countView.text = "$unseenCount"
    }
  }

  init {
    orientation = VERTICAL
    initArguments(context, attrs)
    initTitleView()

    // Posted because width and titleContainer.height are 0 until the first layout; without that,
    // the height targets would be 0.
    post {
      if (arg_isDefaultOpen) {
        expandSection(false)
      } else {
        collapseSection(false)
      }
    }

    // isOpen is still false here, so the caret starts turning to 90; the posted block then runs
    // updateExpandButton again for the chosen state.
    updateExpandButton()
  }

  // Receives true on expand and false on collapse, including the non-animated calls from init and
  // setDefaultOpen.
  interface Listener {
    fun onExpandCollapse(isExpand: Boolean)
  }
}
