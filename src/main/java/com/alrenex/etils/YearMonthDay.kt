/*
 * Treats a String as a year-month-day key and, through DateEtil, turns it into shifted keys, day
 * counts and display text. The calendar property parses the string into a new Calendar on every
 * access. All display names use the device's default locale.
 */
package com.alrenex.etils

import android.text.TextUtils

import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.ymd

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Calendar.add rolls over month and year ends, and a negative numDays moves the date back.
 */
fun String.addDays(numDays: Int): String {
  val calendar = DateEtil.getCalendar(this)
  calendar.add(Calendar.DAY_OF_YEAR, numDays)
  return DateEtil.getYearMonthDay(calendar)
}

fun String.numDaysTo(futureYmd: String): Int {
  return DateEtil.getNumDaysBetween(this, futureYmd)
}

/**
 * Both strings are parsed as integers, so they must be all digits or toInt throws
 * NumberFormatException. The comparison orders dates correctly only when the digits run from year
 * down to day at fixed widths.
 */
fun String.isLaterThan(otherYmd: String): Boolean {
  return this.toInt() > otherYmd.toInt()
}

val String.shortMonthDayYearString: String
  get() = this.calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + SimpleDateFormat("d, yyyy", Locale.getDefault()).format(this.calendar.time)

val String.dayOfWeekLongFormat: String
  get() = this.calendar.getDisplayName(
    Calendar.DAY_OF_WEEK,
    Calendar.LONG_FORMAT,
    Locale.getDefault()
  )

val String.calendar: Calendar
  get() = DateEtil.getCalendar(this)

fun String.isToday(): Boolean {
  return TextUtils.equals(this, DateEtil.getTodayYmd())
}

fun String.isYesterday(): Boolean {
  val todayCalendar = DateEtil.getTodayCalendar()
  todayCalendar.add(Calendar.DAY_OF_YEAR, -1)
  return TextUtils.equals(this, todayCalendar.ymd)
}

val String.monthAndDayNumberString: String
  get() = this.calendar.getDisplayName(Calendar.MONTH, Calendar.LONG_FORMAT, Locale.getDefault()) + " " + this.calendar.get(Calendar.DAY_OF_MONTH)

val String.daysFromToday: Int
  get() = DateEtil.getNumDaysBetween(this, DateEtil.getTodayYmd())

/**
 * Takes the first character of the long day name, so different days can share the same initial.
 */
val String.dayOfWeekInitial: String
  get() = this.dayOfWeekLongFormat[0].toString()

val String.dayOfMonthNumber: Int
  get() = this.calendar.get(Calendar.DAY_OF_MONTH)

val String.dayOfMonthNumberString: String
  get() = this.calendar.get(Calendar.DAY_OF_MONTH).toString()

val String.monthLongFormat: String
  get() = this.calendar.getDisplayName(Calendar.MONTH, Calendar.LONG_FORMAT, Locale.getDefault())

val String.millis: Long
  get() = this.calendar.timeInMillis
