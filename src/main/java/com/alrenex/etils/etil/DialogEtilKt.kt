@file:JvmName("DialogEtilKt")

package com.alrenex.etils.etil

import android.content.Context
import com.alrenex.etils.R
import com.alrenex.etils.extensions.attrColor

/**
 * Colors come from the current theme's bgPrimary and fgPrimary attributes, so the dialog follows
 * light or dark styling.
 */
fun Context.getDefaultDialogTheme() =
  DialogEtil.DialogThemeEtil(attrColor(R.attr.bgPrimary), attrColor(R.attr.fgPrimary))
