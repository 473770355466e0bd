/*
 * Shows FloatingMenuFragmentEtil and a BaseFloatingDialogFragment subclass over a 100 by 50
 * anchor, and inspects their views through the fragment manager by tag. The menu container holds
 * one child per item, with dividers between them. A colour row wraps a horizontal RecyclerView of
 * swatches, and a coloured stroke background marks the picked swatch. The listener hears the
 * initial colour when the row binds and then each tapped one. Closing by a row click or by back
 * removes the fragment.
 */
package com.alrenex.etils.eui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.R
import com.alrenex.etils.eui.FloatingMenuFragmentEtil.FloatingMenuItem.ColorPickerRow
import com.alrenex.etils.eui.FloatingMenuFragmentEtil.FloatingMenuItem.TextRow
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Floating menus and dialogs placed by an anchor view, closed by a row or back (the content kind: PhotoViewerDialogEtilTest). */
@RunWith(RobolectricTestRunner::class)
class FloatingMenuFragmentEtilTest {
  private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
  /**
   * Laid out in the activity at construction, so the anchor has a screen position before any menu
   * or dialog is placed by it.
   */
  private val anchor = View(activity).also { anchor ->
    activity.setContentView(FrameLayout(activity).apply { addView(anchor, 100, 50) })
  }
  private val fragments get() = activity.supportFragmentManager

  /**
   * A nonzero delay advances the clock so timed work can run; 0 runs only what is already due.
   */
  private fun idle(millis: Long = 0) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)

  @Test
  fun menuShowsTextAndColourRowsAndARowClickCloses() {
    var renamed = false
    val picked = mutableListOf<Int>()
    FloatingMenuFragmentEtil(anchor).setFloatingMenuItems(listOf(
      TextRow(title = "Rename", leftDrawableResId = R.drawable.run, clickListener = { renamed = true }),
      ColorPickerRow(intArrayOf(Color.RED, Color.GREEN), Color.GREEN, object : FloatingMenuFragmentEtil.ColorSelectedListener {
        override fun onColorSelected(selectedColor: Int) { picked.add(selectedColor) }
      }))).show(fragments, "menu")
    idle()

    val menu = fragments.findFragmentByTag("menu")!!.requireView().findViewById<ViewGroup>(R.id.menu_container)
    // Two items give three children because a divider sits between them.
    assertEquals(3, menu.childCount) // row, divider, colour row
    val colours = (menu.getChildAt(2) as ViewGroup).getChildAt(0) as RecyclerView
    // Position 0 is red: tapping its stroke adds red after the green that was reported when the
    // row bound.
    val swatch = colours.findViewHolderForAdapterPosition(0)!!
    swatch.itemView.findViewById<View>(R.id.menu_color_stroke).performClick()
    assertEquals(listOf(Color.GREEN, Color.RED), picked) // the initial colour, then the tapped one

    val row = menu.getChildAt(0) as ViewGroup
    assertEquals("Rename", (row.getChildAt(1) as TextView).text.toString())
    row.performClick()
    idle()
    assertTrue(renamed)
    assertNull(fragments.findFragmentByTag("menu"))
    // After closing, the swatch's view holder must no longer be registered on the default
    // EventBus.
    assertFalse(EventBus.getDefault().isRegistered(swatch)) // the closed menu's swatches hear no more
  }

  @Test
  fun aPickedColourStaysPickedWhileTheColoursScroll() {
    // Twenty hues 18 degrees apart, enough to overflow the row so that scrolling recycles swatch
    // views.
    val palette = IntArray(20) { Color.HSVToColor(floatArrayOf(it * 18f, 1f, 1f)) }
    val picked = mutableListOf<Int>()
    FloatingMenuFragmentEtil(anchor).setFloatingMenuItems(listOf(ColorPickerRow(palette, palette[1], object : FloatingMenuFragmentEtil.ColorSelectedListener {
      override fun onColorSelected(selectedColor: Int) { picked.add(selectedColor) }
    }))).show(fragments, "menu")
    idle()
    val colours = (fragments.findFragmentByTag("menu")!!.requireView().findViewById<ViewGroup>(R.id.menu_container).getChildAt(0) as ViewGroup).getChildAt(0) as RecyclerView
    // Adapter positions of the bound swatches whose stroke has a non-transparent colour, which is
    // the ring marking the pick.
    fun ringed() = (0 until colours.childCount).map { colours.getChildAt(it) }
      .filter { ((it.findViewById<View>(R.id.menu_color_stroke).background as? ColorDrawable)?.color ?: Color.TRANSPARENT) != Color.TRANSPARENT }
      .map { colours.getChildAdapterPosition(it) }
    colours.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.menu_color_stroke).performClick()
    // Scrolls 40 steps of 30 px each way. Position 0 is removed from the ringed list because it
    // may scroll off, and no recycled view may keep a ring.
    for (step in listOf(30, -30)) repeat(40) { // to the far end and back: no other swatch shows a ring
      colours.scrollBy(step, 0)
      assertEquals(listOf<Int>(), ringed() - 0)
    }
    assertEquals(listOf(0), ringed())
    // palette[1] was the initial colour, reported once before the tap on palette[0].
    assertEquals(listOf(palette[1], palette[0]), picked) // the initial colour once, then the tapped one
  }

  /**
   * A minimal subclass: it supplies only the anchor and a text view as its content.
   */
  class Anchored(private val anchor: View) : BaseFloatingDialogFragment() {
    override fun provideAnchorView(): View = anchor
    override fun provideView(inflater: LayoutInflater): View = TextView(inflater.context).apply { text = "anchored" }
  }

  @Test
  fun anchoredDialogIsPlacedBelowTheAnchorAndBackClosesIt() {
    val dialog = Anchored(anchor).also { it.show(fragments, "anchored") }
    idle(1000)
    // The anchor's top y on screen plus its 50 px height.
    val anchorBottom = IntArray(2).also(anchor::getLocationOnScreen)[1] + anchor.height
    // The target y is the anchor's bottom plus the fixed spacing, and the menu container is
    // translated to exactly that y.
    assertEquals(anchorBottom + SPACE_BETWEEN_DIALOG_CONTAINER_AND_ANCHOR_VIEW, dialog.dialogContainerTargetY)
    assertEquals(dialog.dialogContainerTargetY.toFloat(), dialog.binding.menuContainer.translationY)

    // Back is delivered as a key event to the dialog's window, which must dismiss the fragment.
    dialog.requireDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
    idle(1000)
    assertNull(fragments.findFragmentByTag("anchored"))
  }
}
