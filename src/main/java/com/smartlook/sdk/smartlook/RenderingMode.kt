package com.smartlook.sdk.smartlook

import androidx.annotation.StringDef

/** How frames are drawn: the views themselves, their wireframe, or not at all. */
@Retention(AnnotationRetention.SOURCE)
@StringDef("native", "wireframe", "no_rendering")
annotation class RenderingMode
