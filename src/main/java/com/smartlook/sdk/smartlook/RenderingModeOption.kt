package com.smartlook.sdk.smartlook

import androidx.annotation.StringDef

/** The variant of the wireframe rendering mode. */
@Retention(AnnotationRetention.SOURCE)
@StringDef("wireframe", "blueprint", "icon_blueprint")
annotation class RenderingModeOption
