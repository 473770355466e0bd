package com.alrenex.threethings.model

import com.alrenex.etils.etil.FirebaseEtil
import com.alrenex.threethings.util.AuthUtil
import com.alrenex.threethings.util.CrashUtil
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.Query

import timber.log.Timber

class DayFS {

  @Exclude fun saveOnFirestore() {
    // set(this) replaces the entire document rather than merging, so stored fields absent from
    // this object are dropped. If CrashUtil reports the exception as handled, no log or toast
    // follows.
    DayFS.getDayReference(userEmail, yearMonthDay)
        .set(this)
        .addOnCompleteListener { task ->
          val didHandleFirestoreException = CrashUtil.didHandleFirestoreException(task.exception)
          if (didHandleFirestoreException) return@addOnCompleteListener
          if (task.isSuccessful) {
            Timber.d("Successfully saved Day %s", yearMonthDay)
          } else {
            CrashUtil.logAndShowToast(String.format("Failed to save Day %s", yearMonthDay))
          }
        }
  }

  fun deleteFirestore() {

    // getDayReference applies !! to yearMonthDay, so a day built with the no-argument constructor
    // and never filled throws here before any request is made.
    DayFS.getDayReference(userEmail, yearMonthDay)
        .delete()
        .addOnCompleteListener { task ->
          val didHandle = FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to delete day for $userEmail $yearMonthDay")
          if (didHandle) return@addOnCompleteListener
          Timber.d("Successfully deleted day for $userEmail $yearMonthDay")
        }
  }

  var userEmail: String? = null
  var yearMonthDay: String? = null
  var dayEventIds: ArrayList<String>? = null
  lateinit var firstTodo: TodoFS
  lateinit var secondTodo: TodoFS
  lateinit var thirdTodo: TodoFS

  constructor(yearMonthDay: String) {
    this.userEmail = AuthUtil.getUserEmail()
    this.yearMonthDay = yearMonthDay
    dayEventIds = arrayListOf()
  }

  constructor()

  companion object {
    const val DAY_COLLECTION = "day"

    const val FIELD_YEAR_MONTH_DAY = "yearMonthDay"
    const val FIELD_DAY_EVENT_IDS = "dayEventIds"
    const val FIELD_USER_EMAIL = "userEmail"
    const val FIELD_FIRST_TODO = "firstTodo"
    const val FIELD_SECOND_TODO = "secondTodo"
    const val FIELD_THIRD_TODO = "thirdTodo"

    @Exclude fun getDayReference(userEmail: String?, yearMonthDay: String?): DocumentReference =
        User.getUserReference(userEmail)
            .collection(DAY_COLLECTION)
            .document(yearMonthDay!!)

    @Exclude fun getDayQuery(): Query = User.getUserReference(AuthUtil.getUserEmail())
        .collection(DAY_COLLECTION)

    // The user's days, in the per-user path that getDayReference saves and deletes in.
    fun queryAllOnce(callback: (List<DayFS>?) -> Unit) {
      getDayQuery()
          .get()
          .addOnCompleteListener { task ->
            if (task.isSuccessful && task.result.isEmpty) {
              callback.invoke(null)
              return@addOnCompleteListener
            }

            val didHandleError = FirebaseEtil.handleFirestoreErrorQuerySnapshot(task, "Failed to query all days once")
            // When the error helper reports it handled a failure, the callback is never invoked at
            // all.
            if (didHandleError) return@addOnCompleteListener

            Timber.d("Successfully queried all days once")
            val dayList = task.result.toObjects<DayFS>(DayFS::class.java)
            callback.invoke(dayList)
          }
    }
  }

}
