package com.alrenex.threethings.model

import com.alrenex.threethings.util.AuthUtil
import com.alrenex.threethings.util.CrashUtil
import com.google.firebase.firestore.Exclude

import timber.log.Timber

class TodoFS {
  var name: String? = null
  var isComplete: Boolean = false

  @Exclude fun updateNameOnFirestore(todoIndex: Int) {
    updateTodoOnFirebase(getTodoField(todoIndex))
  }

  @Exclude fun toggleCheckBoxWithFirestore(todoIndex: Int) {
    val todoField = getTodoField(todoIndex)
    // The flag is flipped locally before the write, so the object sent to Firestore already holds
    // the new value.
    isComplete = !isComplete
    updateTodoOnFirebase(todoField)
  }

  private fun updateTodoOnFirebase(todoField: String) {
    DayFS.getDayReference(userEmail, yearMonthDay)
        .update(todoField, this)
        .addOnCompleteListener { task ->
          val didHandleFirestoreException = CrashUtil.didHandleFirestoreException(task.exception)
          if (didHandleFirestoreException) return@addOnCompleteListener
          if (task.isSuccessful) {
            Timber.d("Successfully updated name %s on Day %s", name, yearMonthDay)
          } else {
            CrashUtil.logAndShowToast(String.format("Failed to update name %s on Day %s", name, yearMonthDay))
          }
        }
  }

  @Exclude private fun getTodoField(todoIndex: Int): String {
    // Any index other than 0 or 1 maps to the third slot; for example, 2, 5 or -1 all yield
    // "thirdTodo".
    return when (todoIndex) {
      0 -> DayFS.FIELD_FIRST_TODO
      1 -> DayFS.FIELD_SECOND_TODO
      else -> DayFS.FIELD_THIRD_TODO
    }
  }

  /**
   * Set by the date constructor, or when read from Firestore from stored fields of the same names.
   * An instance from the no-argument constructor that has neither throws on first use.
   */
  lateinit var userEmail: String
  lateinit var yearMonthDay: String

  constructor()
  constructor(yearMonthDay: String) {
    this.userEmail = AuthUtil.getUserEmail()
    this.yearMonthDay = yearMonthDay
  }

  companion object {
    const val TODO_COLLECTION = "todo"
    private const val FIELD_USER_EMAIL = "userEmail"
    private const val FIELD_YEAR_MONTH_DAY = "yearMonthDay"
  }
}
