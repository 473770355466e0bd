package stubs

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Test helper: the in-memory replacements keep their state per process, and Robolectric reuses
 * the process across test classes; call clear() (e.g. from @Before) for an empty, signed-out start.
 */
object ReplacementState {
  fun clear() {
    // listeners left by an earlier test's activities (never stopped) would act on the next sign-in
    clearField(FirebaseAuth.getInstance(), "listeners")
    FirebaseAuth.getInstance().signOut()
    clearField(FirebaseFirestore.getInstance(), "documents")
    clearField(FirebaseFirestore.getInstance(), "watchers")
    clearField(FirebaseDatabase.getInstance(), "tree")
  }

  private fun clearField(owner: Any, name: String) {
    val field = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }
    synchronized(owner) {
      when (val value = field.get(owner)) {
        is MutableMap<*, *> -> value.clear()
        is MutableCollection<*> -> value.clear()
      }
    }
  }
}
