package com.smartlook.sdk.smartlook.analytics.event.annotations

import androidx.annotation.StringDef

/** Which events are tracked: all, all but user interaction, or none. */
@Retention(AnnotationRetention.SOURCE)
@StringDef("full_tracking", "ignore_user_interaction", "no_tracking")
annotation class EventTrackingMode
