package com.alrenex.etils.eui

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.setBouncyClickListener
import com.alrenex.etils.databinding.MenuColorPickerItemBinding
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.etil.registerOnEventBusWhileAttached

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Class to control the coloring logic of the MenuColorPicker.
 */
class MenuColorPickerViewHolder(
    private val mColorRecyclerView: RecyclerView,
    private val binding: MenuColorPickerItemBinding,
    private val initialSelectedColor: Int,
    private val colorSelectedListener: FloatingMenuFragmentEtil.ColorSelectedListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Guards against scrolling the list every time setColor rebinds this holder to the initially
     * selected color.
     */
    private var mDidScrollOnInitialization = false

    private val context: Context = binding.root.context
    private val res: Resources = context.resources
    private val adapter get() = mColorRecyclerView.adapter as MenuColorPickerAdapter

    init {
        // Every holder registers itself, so one posted ColorSelectedEvent reaches all visible
        // swatches and each one updates its own stroke. It stays registered while the list is in a
        // window, so a closed menu leaves none of its holders on the bus.
        mColorRecyclerView.registerOnEventBusWhileAttached(this)

        ViewEtil.expandTouchTarget(binding.menuColorStroke, 15)

        binding.menuColorStroke.setBouncyClickListener {
            // Reads the color back from the background that setColor set. The cast fails if the
            // background is ever not a ColorDrawable.
            val color = (binding.menuColorBackground.background as ColorDrawable).color
            adapter.selectedColor = color
            colorSelectedListener.onColorSelected(color)
            // The event is posted after the listener call, so the stroke states update once the
            // caller already knows the choice.
            EventBus.getDefault().post(ColorSelectedEvent(color))
        }
    }

    fun setColor(color: Int, position: Int) {
        binding.menuColorBackground.setBackgroundColor(color)
        // A reused holder shows the ring for the color picked in this list, not for its last color.
        adapter.selectedColor?.let { setSelectedState(it) }

        if (color == initialSelectedColor && adapter.selectedColor == null) {
            // Simulates a tap so the listener and the event fire for the preselected color, just
            // as they would for a user click; only its first bind, so a later pick stays.
            binding.menuColorStroke.performClick()
            scrollToColorOnInitialization(position)
        }
    }

    private fun scrollToColorOnInitialization(colorPosition: Int) {
        if (!mDidScrollOnInitialization) {
          mColorRecyclerView.scrollToPosition(colorPosition)
          mDidScrollOnInitialization = true
        }
    }

    @Subscribe
    fun onColorSelected(colorSelectedEvent: ColorSelectedEvent) {
        setSelectedState(colorSelectedEvent.selectedColor)
    }

    fun setSelectedState(selectedColor: Int) {
        var isSelected = false
        val background = binding.menuColorBackground.background
        if (background is ColorDrawable) {
            if (background.color == selectedColor) {
                isSelected = true
            }
        }

        // The stroke is the selected color at half value, so it reads as a darker ring around the
        // swatch.
        val strokeColor = ColorEtil.applyValueMultiplier(selectedColor, .5f)
        binding.menuColorStroke.setBackgroundColor(if (isSelected) strokeColor else Color.TRANSPARENT)
    }
}
