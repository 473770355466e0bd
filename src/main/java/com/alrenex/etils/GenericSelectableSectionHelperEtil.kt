package com.alrenex.etils

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.Gravity.CENTER_HORIZONTAL
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import carbon.widget.FrameLayout
import com.alrenex.etils.eui.FontCacheEtil
import com.alrenex.etils.eui.FontTextView
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.etil.setMargin
import com.alrenex.etils.extensions.attrColor

/**
 * Just add any list options (any object) to a view and this class will render it for you!
 * You provide a few callback methods in the Listener.
 * This class will display it as authentic as can be for Etil. So feel free to use this
 * anytime you want to render a list of options for people to select from.
 */
class GenericSelectableSectionHelperEtil<O>(
    private val activity: Activity,
    private val frameContainer: FrameLayout,
    private val shouldActivityRecreate: Boolean,
    private val listener: Listener<O>,
) {

  interface Listener<O> {
    /** Whatever view you wish to display for this object. Return your own view here.  */
    fun getCircleView(context: Context, o: O): View

    /** For instance "Coral" or "night" */
    fun getNameString(o: O): String

    /** The options to display */
    fun getObjects(): List<O>

    fun getPremiumThemes(): List<O>
    fun isPremiumTheme(o: O): Boolean

    /** This function will update the current object */
    fun onObjectClick(o: O)

    /** This function will query the current object */
    fun getCurrentObject(): O

    fun getCurrentAppThemeForegroundColor(context: Context): Int
    fun getCurrentAppThemeBackgroundColor(context: Context): Int

    fun isPremiumUser(context: Context): Boolean

    fun logOptionClick(context: Context, o: O)
    fun logObjectClickConfirmed(context: Context, o: O)
    fun logPremiumClick(context: Context, o: O)
    fun launchPremiumActivity()
  }

  /**
   * Each option maps to its circle container, and both badge kinds are positioned from this map.
   * Options need consistent equals/hashCode. If two options are equal, the last container added
   * wins.
   */
  private val object_circleContainerMap = mutableMapOf<O, ViewGroup>()

  init {
    val frameContext = frameContainer.context

    val horizontalScroll = LinearLayout(frameContext).apply {
      orientation = LinearLayout.HORIZONTAL
    }

    val currentBadge: View = SettingsViewHelperEtil.addView_returnCurrentBadge(frameContainer,
        listener.getCurrentAppThemeForegroundColor(frameContext),
        listener.getCurrentAppThemeBackgroundColor(frameContext))

    // Add the horizontal row layout to frame container
    val horizontalScrollLayoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT)
    frameContainer.addView(horizontalScroll, horizontalScrollLayoutParams)

    // For every option, add a circle object with a name to the horizontal LinearLayout
    listener.getObjects().forEach { o ->
      // Horizontal Padding on the LinearLayout
      val layoutPaddingHorizontal = 6.dpToPx
      // Sets the same padding on every pass, so the result does not depend on how many options
      // there are.
      horizontalScroll.setPadding(layoutPaddingHorizontal,
          horizontalScroll.paddingTop,
          layoutPaddingHorizontal,
          horizontalScroll.paddingBottom)

      // Add circle with text underneath
      val viewGroup = getCircleContainer(frameContext, activity, o, currentBadge)
      object_circleContainerMap[o] = viewGroup
      horizontalScroll.addView(viewGroup)
    }

    // Must run after the loop, because premium badges look up their containers in the map filled
    // there.
    initPremiumBadges(frameContainer)
    // Badges are placed only after the containers exist and are mapped.
    updateCurrentBadge(currentBadge, listener.getCurrentObject())
  }

  private fun initPremiumBadges(frameContainer: FrameLayout) {
    val context = frameContainer.context

    // Premium users never get premium badges.
    if (listener.isPremiumUser(context)) return

    listener.getPremiumThemes().forEach { premiumTheme ->

      val premiumBadge = SettingsViewHelperEtil.addPremiumBadge(frameContainer)

      // Every premium theme must also be returned by getObjects(). Otherwise this throws.
      val viewGroup: ViewGroup = object_circleContainerMap[premiumTheme] ?: throw IllegalStateException("Required value was null.")
      viewGroup.postOnAnimation {
        updateBadgePosition(premiumBadge, viewGroup)
      }

    }

  }

  /** The currentBadge is a little bit weird to pass around but will do for now. Might be easier
   * to just look up in the container? */
  private fun getCircleContainer(
      context: Context,
      activity: Activity,
      o: O,
      currentBadge: View,
  ): ViewGroup {
    // Layout that will wrap our circle and it's TextView underneath
    val layout = LinearLayout(context).apply {
      orientation = LinearLayout.VERTICAL
      gravity = CENTER_HORIZONTAL
      // Each option's click behaviour is fixed here, when the view is built.
      setBouncyClickListener(
          clickListener = getClickListener(context, activity, o, currentBadge)
      )
    }

    // CIRCLE VIEW ITEM
    val circleSize = 52.dpToPx
    val circleMargin = 6.dpToPx
    val circleView = listener.getCircleView(context, o)
    val circleLayoutParams = LinearLayout.LayoutParams(circleSize, circleSize).apply {
      setMargins(circleMargin, 0, circleMargin, 0)
    }
    layout.addView(circleView, circleLayoutParams)

    // TEXT VIEW ITEM
    val textView = FontTextView(context).apply {
      gravity = CENTER_HORIZONTAL
      setPadding(3.dpToPx, paddingTop, 3.dpToPx, paddingBottom)
      setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
      text = listener.getNameString(o)
      setTextColor(context.attrColor(R.attr.fgPrimary))
      typeface = FontCacheEtil.get(context, FontCacheEtil.FontCode.INTER_MEDIUM)
    }

    val textViewLayoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT).apply {
      setMargins(0, 5.dpToPx, 0, 0)
    }
    layout.addView(textView, textViewLayoutParams)

    return layout
  }

  private fun getClickListener(
      context: Context,
      activity: Activity,
      o: O,
      currentBadge: View,
  ): View.OnClickListener {
    // Premium status is read once, when the view is built. A later change only shows up after the
    // section is rebuilt, for example via recreate().
    return if (listener.isPremiumTheme(o) && !listener.isPremiumUser(context)) {
      View.OnClickListener {
        listener.logOptionClick(context, o)
        listener.launchPremiumActivity()
        listener.logPremiumClick(context, o)
      }
    } else {
      View.OnClickListener { view ->
        listener.logOptionClick(context, o)
        listener.onObjectClick(o)
        // The badge moves before recreate() so it is updated even when the activity is not
        // recreated.
        updateCurrentBadge(currentBadge, o)
        if (shouldActivityRecreate) activity.recreate()
        listener.logObjectClickConfirmed(context, o)
      }
    }
  }

  private fun updateCurrentBadge(currentBadge: View, o: O) {
    // If the object has no circle, the badge stays where it is.
    val circleContainer = object_circleContainerMap[o] ?: return
    updateBadgePosition(currentBadge, circleContainer)
  }

  private fun updateBadgePosition(badge: View, circleContainer: ViewGroup) {
    // The views may not be laid out yet so we wait to measure the positioning of
    // our badge until the changes are accepted by the UI thread
    badge.postOnAnimation {
      // Posting twice waits for a frame from both views, so right, top and width hold laid-out
      // values instead of zero.
      circleContainer.postOnAnimation {
        // Move badge to the circle container
        badge.visibility = View.VISIBLE
        // Example: container right = 200px, badge width = 20px and 3dp = 6px give left = 186px, so
        // the badge overhangs the circle's right edge. Top sits 5dp above the container.
        badge.setMargin(
            left = circleContainer.right - badge.width + 3.dpToPx,
            top = circleContainer.top - 5.dpToPx)
      }
    }
  }
}
