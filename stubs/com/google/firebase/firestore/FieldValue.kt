// Replacement for Firestore's FieldValue sentinels (increment) and SetOptions.merge().
package com.google.firebase.firestore

abstract class FieldValue internal constructor() {

  internal class Increment(private val operand: Number) : FieldValue() {
    /** [current] plus the operand; a field that holds no number becomes the operand. */
    fun addTo(current: Any?): Number = when {
      current !is Number -> operand
      current is Long && operand is Long -> current + operand
      else -> current.toDouble() + operand.toDouble()
    }
  }

  companion object {
    @JvmStatic fun increment(l: Long): FieldValue = Increment(l)
  }
}

class SetOptions private constructor(internal val merge: Boolean) {
  companion object {
    /** set() then writes only the given fields over those already stored. */
    @JvmStatic fun merge(): SetOptions = SetOptions(true)
  }
}
