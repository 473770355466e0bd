package com.smartlook.sdk.smartlook.analytics.video.model.annotation

import androidx.annotation.StringDef

/** The kind of a tracked view. */
@Retention(AnnotationRetention.SOURCE)
@StringDef("activity", "fragment")
annotation class ViewType
