package com.alrenex.etils.etil

import java.text.SimpleDateFormat
import java.util.Locale

val Long.fullDateString: String
	get() {
		val timeCalendar = DateEtil.getCalendar(this)

		// Pattern gives 12-hour time with AM/PM, e.g. "03/07/2024 9:05 PM", in the device's
		// default locale and the calendar's time zone.
		val sdf = SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.getDefault())
		return sdf.format(timeCalendar.time)
	}

val Long.fullTimeString: String
	get() {
		val timeCalendar = DateEtil.getCalendar(this)

		val sdf = SimpleDateFormat("h:mm a", Locale.getDefault())
		return sdf.format(timeCalendar.time)
	}
