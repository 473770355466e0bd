package com.smartlook.sdk.smartlook.analytics.video.model.annotation

import androidx.annotation.StringDef

/** Whether a tracked view was entered or left. */
@Retention(AnnotationRetention.SOURCE)
@StringDef("start", "stop")
annotation class ViewState
