/*
 * Each helper writes one key through its own editor and apply, which updates memory at once and
 * saves to disk in the background, so several edits make several commits.
 */
package com.alrenex.etils

import android.content.SharedPreferences

fun SharedPreferences.editBoolean(field: String, value: Boolean) {
  val editor = this.edit()
  editor.putBoolean(field, value)
  editor.apply()
}

fun SharedPreferences.editString(field: String, value: String) {
  val editor = this.edit()
  editor.putString(field, value)
  editor.apply()
}

fun SharedPreferences.editInt(field: String, value: Int) {
  val editor = this.edit()
  editor.putInt(field, value)
  editor.apply()
}

fun SharedPreferences.editLong(field: String, value: Long) {
  val editor = this.edit()
  editor.putLong(field, value)
  editor.apply()
}
