package com.alrenex.etils.etil

import android.content.Context
import android.content.res.Resources
import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Dates as "ymd" strings: "yyyyMMdd" digits (e.g. "20240307") in the device's time zone. */
object DateEtil {

  /** Midnight of the ymd day. */
  fun getCalendar(ymd: String): Calendar = Calendar.getInstance().apply {
    clear()
    set(ymd.substring(0, 4).toInt(), ymd.substring(4, 6).toInt() - 1, ymd.substring(6, 8).toInt())
  }

  fun getCalendar(millis: Long): Calendar = Calendar.getInstance().apply { timeInMillis = millis }

  fun getYearMonthDay(calendar: Calendar): String = String.format(Locale.US, "%04d%02d%02d",
    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))

  fun getYearMonthDay(millis: Long): String = getYearMonthDay(getCalendar(millis))

  fun getTodayCalendar(): Calendar = getCalendar(getTodayYmd())

  fun getTodayYmd(): String = getYearMonthDay(System.currentTimeMillis())

  /** Calendar days from startYmd to endYmd, negative when endYmd is earlier. */
  fun getNumDaysBetween(startYmd: String, endYmd: String): Int {
    val start = getCalendar(startYmd)
    val end = getCalendar(endYmd)
    // Noon on both days keeps a daylight-saving hour from shifting the count.
    start.set(Calendar.HOUR_OF_DAY, 12)
    end.set(Calendar.HOUR_OF_DAY, 12)
    return Math.round((end.timeInMillis - start.timeInMillis) / DateUtils.DAY_IN_MILLIS.toDouble()).toInt()
  }

  /** Calls onDay for each day from endYmd back to startYmd, both included. */
  fun iterateBackwards(endYmd: String, startYmd: String, onDay: (String) -> Unit) {
    val calendar = getCalendar(endYmd)
    var ymd = endYmd
    while (ymd.toInt() >= startYmd.toInt()) {
      onDay(ymd)
      calendar.add(Calendar.DAY_OF_YEAR, -1)
      ymd = getYearMonthDay(calendar)
    }
  }

  /** Whether ymd falls in this week (from the locale's first day of the week). */
  fun isCurrentWeek(ymd: String): Boolean {
    val weekStart = getTodayCalendar()
    while (weekStart.get(Calendar.DAY_OF_WEEK) != weekStart.firstDayOfWeek) weekStart.add(Calendar.DAY_OF_YEAR, -1)
    val days = getNumDaysBetween(getYearMonthDay(weekStart), ymd)
    return days in 0..6
  }

  fun getDayOfWeekLongString(ymd: String, locale: Locale): String =
    getCalendar(ymd).getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale) ?: ""

  /** E.g. "March 7, 2024". */
  fun getMonthAndDayYearString(millis: Long): String =
    SimpleDateFormat("MMMM d, yyyy", Locale.getDefault()).format(getCalendar(millis).time)

  /** E.g. "Yesterday", "3 days ago" ("3 days ago" abbreviated where the locale has a short form). */
  fun getTimeAgoString(context: Context, ymd: String, abbreviated: Boolean = false): String {
    val flags = if (abbreviated) DateUtils.FORMAT_ABBREV_RELATIVE else 0
    val daysAgo = getNumDaysBetween(ymd, getTodayYmd())
    val now = getTodayCalendar().timeInMillis
    return DateUtils.getRelativeTimeSpanString(now - daysAgo * DateUtils.DAY_IN_MILLIS, now,
      DateUtils.DAY_IN_MILLIS, flags).toString()
  }

  /** A duration in minutes as words in the locale, e.g. 65 -> "1 hour, 5 minutes". */
  fun getDurationString(res: Resources, locale: Locale, minutes: Int): String {
    val measures = listOfNotNull(
      if (minutes >= 60) Measure(minutes / 60, MeasureUnit.HOUR) else null,
      if (minutes % 60 != 0 || minutes < 60) Measure(minutes % 60, MeasureUnit.MINUTE) else null)
    return MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.WIDE).formatMeasures(*measures.toTypedArray())
  }
}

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
