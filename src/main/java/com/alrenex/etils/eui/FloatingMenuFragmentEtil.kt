/*
 * Builds a floating popup menu, anchored to a view, from a list of rows supplied by the caller:
 * text rows with icons, and a horizontal color picker row. setFloatingMenuItems must be called
 * before the view is created, because onCreateView reads the lateinit item list. onCreateView
 * inflates the layout, gives the menu container the corner radius and the theme background, then
 * adds one view per item with dividers between them. Tapping a text row or its right icon runs the
 * item's listener and then dismisses the menu, while resume and pause switch the activity's soft
 * input mode.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager
import android.widget.Space
import androidx.annotation.ColorInt
import androidx.core.view.updatePaddingRelative
import androidx.recyclerview.widget.LinearLayoutManager
import carbon.widget.FrameLayout
import carbon.widget.LinearLayout
import carbon.widget.RecyclerView
import com.alrenex.etils.R
import com.alrenex.etils.databinding.FloatingMenuFragmentBinding
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.DrawableEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.etil.setOnVibrateClickListener
import com.alrenex.etils.etil.setPaddingStart
import com.alrenex.etils.extensions.attrColor
import com.alrenex.etils.extensions.drawable
import com.alrenex.etils.setBouncyClickListener

/**
 * The anchor and offsets are passed straight to the base class. cornerRadius defaults to 10dp
 * converted to pixels, and the theme defaults to colors resolved from the anchor view's context.
 */
class FloatingMenuFragmentEtil(
  anchorView: View,
  anchorOffsetX: Float = 0f,
  anchorOffsetY: Float = 0f,
  private val cornerRadius: Int = 10.dpToPx,
  shouldCenter: Boolean = false,
  private val theme: FloatingMenuTheme = FloatingMenuTheme(anchorView.context)
) : FloatingBaseFragmentEtil(anchorView, anchorOffsetX, anchorOffsetY, shouldCenter) {

  private lateinit var binding: FloatingMenuFragmentBinding
  private lateinit var menuColorPickerAdapter: MenuColorPickerAdapter

  /**
   * Defaults are evaluated in order, so a foregroundPrimary passed to the constructor also feeds
   * rowBackgroundPressed (that color at 10% alpha), iconColor and titleTextColor. Assigning
   * foregroundPrimary later through its var does not update them.
   */
  data class FloatingMenuTheme(
    val context: Context,
    var foregroundPrimary: Int = context.attrColor(R.attr.fgPrimary),
    var menuBackground: Int = context.attrColor(R.attr.cardBackground),
    var rowBackgroundPressed: Int =
      ColorEtil.applyAlpha(foregroundPrimary, .1f),
    var dividerLine: Int = context.attrColor(R.attr.cardBackgroundDividerLine),

    var iconColor: Int = foregroundPrimary,
    var titleTextColor: Int = foregroundPrimary
  )

  sealed class FloatingMenuItem {
    /**
     * title wins over titleResId, and at least one must be non-null or addTitleView throws. A
     * tintColor of -1 means use the theme colors, a leftDrawableResId of -1 omits the left icon,
     * and a rightDrawableResId of null or -1 omits the right icon.
     */
    class TextRow(
      val titleResId: Int? = null,
      val title: String? = null,
      val leftDrawableResId: Int,
      val rightDrawableResId: Int? = null,
      @ColorInt val tintColor: Int = -1,
      val iconPadding: Int = 0,
      val rightIconClickListener: DialogInterface.OnClickListener? = null,
      val clickListener: View.OnClickListener
    ) : FloatingMenuItem()
    class ColorPickerRow(
      val customColors: IntArray,
      val initialSelectedColor: Int,
      val colorSelectedListener: ColorSelectedListener
    ) : FloatingMenuItem()
  }
  interface ColorSelectedListener {
    fun onColorSelected(@ColorInt selectedColor: Int)
  }

  /**
   * Must be set through setFloatingMenuItems before onCreateView runs, or reading it throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var floatingMenuItems: List<FloatingMenuItem>

  /**
   * Returns this so the call can be chained after construction.
   */
  fun setFloatingMenuItems(floatingMenuItems: List<FloatingMenuItem>): FloatingMenuFragmentEtil {
    this.floatingMenuItems = floatingMenuItems
    return this
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    // attachToParent is false because the fragment framework attaches the returned root itself.
    binding = FloatingMenuFragmentBinding.inflate(inflater, container, false)
    binding.menuContainer.setCornerRadius(cornerRadius.toFloat())
    binding.menuContainer.setBackgroundColor(theme.menuBackground)
    initFloatingMenuItems()
    return binding.root
  }

  override val blackScrim: View get() = binding.blackScrim

  override val mainDialogContainer: View get() = binding.menuContainer

  /**
   * Switches to pan mode while the menu is showing, and onPause always sets resize mode back,
   * whatever mode the window had before.
   */
  override fun onResume() {
    super.onResume()
    requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    attachListeners()
  }

  override fun onPause() {
    super.onPause()
    requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    detachListeners()
  }

  private fun initFloatingMenuItems() {
    // Each item gets a fixed row height from normal_menu_fragment_row_height, color picker rows
    // included.
    for ((idx, floatingMenuItem) in floatingMenuItems.withIndex()) {
      binding.menuContainer.addView(
        generateMenuItem(floatingMenuItem),
        LinearLayout.LayoutParams(
          MATCH_PARENT,
          resources.getDimensionPixelSize(R.dimen.normal_menu_fragment_row_height),
        )
      )
      // Dividers go only between rows, so three items add five children (row, divider, row,
      // divider, row). An empty list adds nothing.
      val isLastRow = idx == floatingMenuItems.size - 1
      if (!isLastRow) {
        addDividerView()
      }
    }
  }

  private fun generateMenuItem(floatingMenuItem: FloatingMenuItem): View {
    return when (floatingMenuItem) {
      is FloatingMenuItem.TextRow -> generateTextMenuItem(floatingMenuItem)
      is FloatingMenuItem.ColorPickerRow -> generateColorPickerMenuItem(floatingMenuItem)
      else -> android.widget.LinearLayout(context)
    }
  }

  private fun generateTextMenuItem(textMenuItem: FloatingMenuItem.TextRow): View {
    val floatingMenuItemRow = android.widget.LinearLayout(
      context,
      null,
      0,
      R.style.MenuFragmentRowContainer
    ).apply {
      background = DrawableEtil.getPressStateBackgroundDrawable(
        theme.menuBackground,
        theme.rowBackgroundPressed
      )
      orientation = android.widget.LinearLayout.HORIZONTAL
      // The item's listener runs before dismiss, so it still sees the menu attached.
      setOnVibrateClickListener {
        textMenuItem.clickListener.onClick(it)
        dismiss()
      }
      // Keeps the title or right icon off the row's end edge.
      updatePaddingRelative(end = 20.dpToPx)
    }

    // Order matters: left icon, then title, then a flexible space and the right icon, which is
    // pushed to the end.
    addLeftIconView(textMenuItem, floatingMenuItemRow)
    addTitleView(textMenuItem, floatingMenuItemRow)
    addRightIconView(textMenuItem, floatingMenuItemRow, textMenuItem.rightIconClickListener)

    return floatingMenuItemRow
  }

  private fun generateColorPickerMenuItem(
    colorPickerMenuItem: FloatingMenuItem.ColorPickerRow
  ): View {
    val colorPickerRowContainer = FrameLayout(context)

    // The 6dp start inset with clipToPadding off lets swatches scroll through the padding area
    // instead of being cut at it.
    val colorRecyclerView = RecyclerView(colorPickerRowContainer.context).apply {
      setPaddingStart(6.dpToPx)
      clipToPadding = false
    }

    // The adapter receives the recycler view, the starting color, the palette and the listener
    // that reports the chosen color.
    menuColorPickerAdapter = MenuColorPickerAdapter(
      colorRecyclerView,
      colorPickerMenuItem.initialSelectedColor,
      colorPickerMenuItem.customColors,
      colorPickerMenuItem.colorSelectedListener,
    )

    colorRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
    colorRecyclerView.adapter = menuColorPickerAdapter

    colorPickerRowContainer.addView(colorRecyclerView, FrameLayout.LayoutParams(
      MATCH_PARENT, WRAP_CONTENT,
    ).apply {
      // Centers the picker vertically inside the fixed-height row.
      gravity = Gravity.CENTER_VERTICAL
    })
    return colorPickerRowContainer
  }

  private fun addDividerView() {
    // A 1dp line in the theme divider color, inset 12dp from both sides.
    val dividerView = View(requireContext(), null).apply {
      setBackgroundColor(theme.dividerLine)
    }
    binding.menuContainer.addView(dividerView, LinearLayout.LayoutParams(
      MATCH_PARENT,
      1.dpToPx,
    ).apply {
      marginStart = 12.dpToPx
      marginEnd = 12.dpToPx
    })
  }

  /**
   * Pulls from [floatingMenuItem]'s leftDrawableResId for the drawable and uses the item's
   * tint color, or the theme's icon color, for the tint. Adds the icon view to [floatingMenuItemRow]
   */
  private fun addLeftIconView(floatingMenuItem: FloatingMenuItem.TextRow, floatingMenuItemRow: android.widget.LinearLayout) {
    // With -1, no icon is added and the title becomes the row's first child.
    if (floatingMenuItem.leftDrawableResId == -1) return

    val leftIconView = ColorImageView(requireContext()).apply {
      setImageDrawable(context.drawable(floatingMenuItem.leftDrawableResId))
      setPadding(
        floatingMenuItem.iconPadding,
        floatingMenuItem.iconPadding,
        floatingMenuItem.iconPadding,
        floatingMenuItem.iconPadding
      )
      // Because -1 is also the ColorInt for opaque white, passing white as tintColor falls back to
      // theme.iconColor.
      val tintColor = if (floatingMenuItem.tintColor != -1) floatingMenuItem.tintColor else theme.iconColor
      setCustomColor(tintColor)
    }

    // The icon is square, with both sides taken from the same dimension.
    val iconWidth = resources.getDimensionPixelSize(R.dimen.menu_fragment_row_icon_size)
    val iconHeight = resources.getDimensionPixelSize(R.dimen.menu_fragment_row_icon_size)
    floatingMenuItemRow.addView(leftIconView, MarginLayoutParams(iconWidth, iconHeight).apply {
      rightMargin = 12.dpToPx
    })
  }

  /**
   * Pulls from [floatingMenuItem]'s rightDrawableResId for the drawable and uses the item's
   * tint color, or the theme's icon color, for the tint. Adds the icon view to [floatingMenuItemRow]
   */
  private fun addRightIconView(
    floatingMenuItem: FloatingMenuItem.TextRow,
    floatingMenuItemRow: android.widget.LinearLayout,
    rightIconClickListener: DialogInterface.OnClickListener?
  ) {
    val rightDrawableResId = floatingMenuItem.rightDrawableResId
    if (rightDrawableResId == null || rightDrawableResId == -1) return

    val spaceView = Space(context)
    // A zero-width Space with weight 1 takes all leftover width, pushing the right icon to the
    // row's end.
    floatingMenuItemRow.addView(spaceView, android.widget.LinearLayout.LayoutParams(
      0, MATCH_PARENT
    ).apply {
      weight = 1f
    })

    val rightIconView = ColorImageView(requireContext()).apply {
      setImageDrawable(context.drawable(rightDrawableResId))
      setPadding(
        floatingMenuItem.iconPadding,
        floatingMenuItem.iconPadding,
        floatingMenuItem.iconPadding,
        floatingMenuItem.iconPadding
      )
      val tintColor = if (floatingMenuItem.tintColor != -1) floatingMenuItem.tintColor else theme.iconColor
      setCustomColor(tintColor)
    }

    // The icon gets its own click handler only when a listener is given.
    if (rightIconClickListener != null) {
      rightIconView.setBouncyClickListener {
        // Reports the fragment's current dialog with which = 0, then dismisses the menu, just as a
        // row tap does.
        rightIconClickListener.onClick(dialog, 0)
        dismiss()
      }
    }

    val iconWidth = resources.getDimensionPixelSize(R.dimen.menu_fragment_row_icon_size)
    val iconHeight = resources.getDimensionPixelSize(R.dimen.menu_fragment_row_icon_size)
    floatingMenuItemRow.addView(rightIconView, MarginLayoutParams(iconWidth, iconHeight).apply {
      leftMargin = 12.dpToPx
    })
  }

  /**
   * Uses [floatingMenuItem]'s title, or else its titleResId string resource, and the item's
   * tint color, or the theme's title text color, for the text color. Adds the title view to [floatingMenuItemRow]
   */
  private fun addTitleView(floatingMenuItem: FloatingMenuItem.TextRow, floatingMenuItemRow: android.widget.LinearLayout) {
    val titleView = FontTextView(requireContext()).apply {
      // The same -1 sentinel applies, falling back to theme.titleTextColor.
      val tintColor = if (floatingMenuItem.tintColor != -1) floatingMenuItem.tintColor else theme.titleTextColor
      setTextColor(tintColor)
      textSize = 16f
      // If title and titleResId are both null, the !! throws a NullPointerException.
      text = floatingMenuItem.title ?: resources.getString(floatingMenuItem.titleResId!!)
    }
    floatingMenuItemRow.addView(titleView, android.widget.LinearLayout.LayoutParams(
      WRAP_CONTENT,
      WRAP_CONTENT
    ))
  }

  /**
   * An empty hook, called from onResume; detachListeners is its counterpart, called from onPause.
   */
  private fun attachListeners() {
  }

  private fun detachListeners() {
  }

  companion object {
    /**
     * The simple class name, usable as a tag when showing the fragment.
     */
    val TAG = FloatingMenuFragmentEtil::class.java.simpleName
  }
}

/**
 * Builds a menu anchored to a view; the default theme is created from the anchor's context.
 */
fun createFloatingMenuFragmentEtil(
    anchorView: View,
    anchorOffsetX: Float = 0f,
    anchorOffsetY: Float = 0f,
    theme: FloatingMenuFragmentEtil.FloatingMenuTheme = FloatingMenuFragmentEtil.FloatingMenuTheme(anchorView.context)
): FloatingMenuFragmentEtil {
  return FloatingMenuFragmentEtil(anchorView, anchorOffsetX, anchorOffsetY, theme = theme)
}
