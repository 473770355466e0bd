package com.alrenex.threethings

import android.app.Activity
import com.alrenex.threethings.model.DayFS
import com.google.firebase.auth.FirebaseAuth

object MigrationHelper {
  fun maybeRunMigration(activity: Activity) {
    // Migration needs a signed-in user with an email; otherwise it opens sign-in and returns
    // without touching any data.
    if (FirebaseAuth.getInstance().currentUser == null || FirebaseAuth.getInstance().currentUser?.email == null) {
      AuthenticationActivity.launch(activity)
      return
    }

    DayFS.queryAllOnce { dayFSList ->
      if (dayFSList == null) return@queryAllOnce
      for (dayFS in dayFSList) {
        val first = dayFS.firstTodo
        val second = dayFS.secondTodo
        val third = dayFS.thirdTodo
        val yearMonthDay = dayFS.yearMonthDay

        if (yearMonthDay != null) {
          TopTodoFS.createNewFirestore(yearMonthDay, 0, first.name ?: "", first.isComplete)
          TopTodoFS.createNewFirestore(yearMonthDay, 1, second.name ?: "", second.isComplete)
          TopTodoFS.createNewFirestore(yearMonthDay, 2, third.name ?: "", third.isComplete)
        }

        dayFS.deleteFirestore()
      }
    }
  }
}
