/*
 * Applies a FontCacheEtil typeface outside the layout editor, choosing the font code from a styled
 * attribute. An unset attribute gives MANROPE_REGULAR, and -1 maps to FontConstants.DEFAULT_FONT.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.alrenex.etils.R

class FontAutoCompleteTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatAutoCompleteTextView(context, attrs) {

  init {
    if (!isInEditMode) {
      val array = context.obtainStyledAttributes(attrs, R.styleable.FontAutoCompleteTextView)
      val fontNameInt = array.getInt(R.styleable.FontEditText_fontface, FontCacheEtil.FontCode.MANROPE_REGULAR.value)
      typeface = FontCacheEtil[
        context,
        (if (fontNameInt == -1) FontConstants.DEFAULT_FONT.value else fontNameInt).toFontCode()
      ]
      array.recycle()
    }
  }
}
