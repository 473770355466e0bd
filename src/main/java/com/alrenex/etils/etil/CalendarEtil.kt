/*
 * The extension property recomputes through DateEtil.getYearMonthDay on every read, with nothing
 * cached.
 */
package com.alrenex.etils.etil

import java.util.Calendar

val Calendar.ymd
  get() = DateEtil.getYearMonthDay(this)
