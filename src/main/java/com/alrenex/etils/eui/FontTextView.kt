/*
 * Reads the fontface XML attribute and applies the matching typeface, fetched through
 * FontCacheEtil, to a text view.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.alrenex.etils.R

class FontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

  init {
    // Unlike FontEditText, a view built in code with no attributes skips this block and keeps its
    // default typeface.
    if (!isInEditMode && attrs != null) {
      val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontTextView)
      val fontFaceInt = typedArray.getInt(
          R.styleable.FontTextView_fontface,
          FontConstants.DEFAULT_FONT.value)
      val typeface = FontCacheEtil.get(context, fontFaceInt.toFontCode())
      setTypeface(typeface)
      typedArray.recycle()
    }
  }
}
