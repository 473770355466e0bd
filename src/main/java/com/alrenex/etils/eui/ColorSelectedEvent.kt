/*
 * Holds one selected color as a packed ARGB @ColorInt value.
 */
package com.alrenex.etils.eui

import androidx.annotation.ColorInt

class ColorSelectedEvent(@ColorInt val selectedColor: Int)
