/*
 * Gives every Long a yearMonthDay string property through DateEtil.getYearMonthDay.
 */
package com.alrenex.etils.etil

val Long.yearMonthDay: String
  get() = DateEtil.getYearMonthDay(this)
