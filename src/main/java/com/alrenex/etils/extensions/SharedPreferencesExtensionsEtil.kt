/*
 * Typed writers for SharedPreferences, each saved through apply, plus a boolean array kept as one
 * comma-joined string.
 */
package com.alrenex.etils.extensions

import android.content.SharedPreferences

import androidx.core.content.edit

// Extension function
fun SharedPreferences.setInt(field: String, intValue: Int) {
    this.edit { putInt(field, intValue); apply() }
}
fun SharedPreferences.setLong(field: String, longValue: Long) {
    this.edit { putLong(field, longValue); apply() }
}
fun SharedPreferences.setString(field: String, stringValue: String) {
    this.edit { putString(field, stringValue); apply() }
}
fun SharedPreferences.setBoolean(field: String, booleanValue: Boolean) {
   this.edit { putBoolean(field, booleanValue); apply() }
}

fun SharedPreferences.setBooleanArray(field: String, booleanArray: BooleanArray) {
    this.edit { putString(field, booleanArray.joinToString(",")); apply() }
}

fun SharedPreferences.getBooleanArray(field: String, defaultValue: Boolean): BooleanArray {
    // Any token other than "true" reads as false, and a missing key yields three copies of
    // defaultValue, whatever length was saved.
    return this.getString(field, null)?.split(",")?.map { it == "true" }?.toBooleanArray()
      ?: booleanArrayOf(defaultValue, defaultValue, defaultValue)
}
