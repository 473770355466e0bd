package com.alrenex.etils.etil

import android.content.Context
import android.content.res.Resources

/** Screen size in px; a null context (e.g. a detached fragment's) falls back to the system metrics. */
object ScreenEtil {

  fun getScreenWidth(context: Context?): Int = (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels

  fun getScreenHeight(context: Context?): Int = (context?.resources ?: Resources.getSystem()).displayMetrics.heightPixels
}
