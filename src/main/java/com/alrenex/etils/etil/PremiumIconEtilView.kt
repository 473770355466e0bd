/*
 * Shows a tinted icon only to users who are not premium, using companion settings that all
 * instances share and that each view reads once when it is constructed.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.util.AttributeSet
import com.alrenex.etils.R
import com.alrenex.etils.eui.ColorImageView
import com.alrenex.etils.extensions.drawable

class PremiumIconEtilView
@JvmOverloads constructor(
    context: Context, attrs:
    AttributeSet? = null
) : ColorImageView(context, attrs) {

  init {
    // premiumStatusChecker must be assigned before any view is created, or reading the lateinit
    // property throws.
    if (premiumStatusChecker.isPremium()) {
      visibility = GONE
    } else {
      visibility = VISIBLE
    }

    val drawable = context.drawable(Companion.iconDrawableId)
    // With premiumColor null, the drawable keeps its own tint.
    premiumColor?.let { drawable.setTint(it) }
    setImageDrawable(drawable)

  }

  companion object {
    var iconDrawableId = R.drawable.ic_lock_48px
    var premiumColor: Int? = null
    lateinit var premiumStatusChecker: PremiumStatusChecker
  }

  interface PremiumStatusChecker {
    fun isPremium(): Boolean
  }
  
}
