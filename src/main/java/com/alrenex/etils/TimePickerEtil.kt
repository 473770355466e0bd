/*
 * Shows a material time picker dialog with a given start time, clock mode and accent color, tagged
 * with TAG in the fragment manager. The chosen hour and minute are forwarded to the Listener, and
 * the dialog's own view argument and seconds are dropped.
 */
package com.alrenex.etils

import androidx.fragment.app.FragmentManager
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

/**
 * Cleaner way to launch a time picker
 */
object TimePickerEtil {

    const val TAG = "TimePickerEtil"

    interface Listener {
        fun onTimePicked(hourOfDay: Int, minute: Int)
    }

    fun launch(
        fragmentManager: FragmentManager,
        initialHourOfDay: Int,
        initialMinute: Int,
        is24HourMode: Boolean,
        accentColor: Int,
        listener: Listener
    ) {
        TimePickerDialog.newInstance(
            { _, hourOfDay, minute, _ ->
                listener.onTimePicked(hourOfDay, minute)
            },
            initialHourOfDay,
            initialMinute,
            is24HourMode
        ).apply {
            setAccentColor(accentColor)
            show(fragmentManager, TAG)
        }
    }
}
