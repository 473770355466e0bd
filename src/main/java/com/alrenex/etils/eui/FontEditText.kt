/*
 * Reads the fontface XML attribute and applies the matching typeface, fetched through
 * FontCacheEtil, to an edit text.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.alrenex.etils.R

/**
 * Enables EditText views to use a custom Font
 */
class FontEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatEditText(context, attrs) {

  init {
    // In the layout editor preview this block is skipped, so no attributes are read and no
    // typeface is looked up.
    if (!isInEditMode) {
      val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontEditText)
      // The fallback here is INTER_REGULAR itself rather than FontConstants.DEFAULT_FONT, although
      // both name the same code.
      val fontFaceInt = typedArray.getInt(
          R.styleable.FontEditText_fontface,
          FontCacheEtil.FontCode.INTER_REGULAR.value)
      val typeface = FontCacheEtil.get(context, fontFaceInt.toFontCode())
      setTypeface(typeface)
      typedArray.recycle()
    }
  }
}
