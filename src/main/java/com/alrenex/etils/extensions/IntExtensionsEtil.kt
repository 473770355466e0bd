package com.alrenex.etils.extensions

import com.alrenex.etils.etil.ColorEtil

/**
 * **Note:** should be an Int that represents an [@ColorInt]
 */
fun Int.applyAlpha(alphaPercentage: Float): Int {
    // The receiver is treated as a packed ARGB color.
    return ColorEtil.applyAlpha(this, alphaPercentage)
}
