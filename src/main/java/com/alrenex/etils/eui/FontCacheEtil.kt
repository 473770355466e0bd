/*
 * Maps font codes to bundled font resources and keeps each loaded Typeface in a map, so later
 * lookups skip the loader.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import com.alrenex.etils.R

/** Loads each font once; FontCode.value is the fontface attribute's enum value. */
object FontCacheEtil {

  enum class FontCode(val value: Int, @FontRes val fontResId: Int) {
    INTER_REGULAR(0, R.font.inter_regular),
    INTER_MEDIUM(1, R.font.inter_medium),
    INTER_SEMI_BOLD(2, R.font.inter_semi_bold),
    INTER_BOLD(3, R.font.inter_bold),
    JOST_SEMI_BOLD(4, R.font.jost_semi_bold),
    MANROPE_REGULAR(5, R.font.manrope_regular),
  }

  private val cache = HashMap<FontCode, Typeface>()

  /**
   * The first request for a code loads the font; the !! throws if ResourcesCompat returns null.
   */
  operator fun get(context: Context, fontCode: FontCode): Typeface =
    cache.getOrPut(fontCode) { ResourcesCompat.getFont(context, fontCode.fontResId)!! }
}

/**
 * Throws NoSuchElementException when no code has this value, e.g. 6.
 */
fun Int.toFontCode() = FontCacheEtil.FontCode.values().first { it.value == this }
