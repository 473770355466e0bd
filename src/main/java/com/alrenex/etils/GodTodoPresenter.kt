/*
 * Opens GodTodoDialog from an anchor view and saves the text it returns as a new Firestore
 * document. bindTriggerView attaches a click or long-click listener that shows the dialog. The
 * dialog receives the presenter's listener, whose create callback calls saveNewTodo. Saving writes
 * to the internal_todos collection, then logs success or reports failure through CrashEtil.
 */
package com.alrenex.etils

import android.view.View
import androidx.fragment.app.FragmentManager
import com.alrenex.etils.etil.CrashEtil
import com.google.firebase.firestore.FirebaseFirestore
import timber.log.Timber

/*
 * Shared tag constant that GodTodoPresenter uses when showing GodTodoDialog.
 */
internal const val TAG = "GodTodoPresenter"

/**
 * The owner stored in each internal todo's uuid field, by which GodTodoDialog lists them.
 */
internal const val GOD_TODO_OWNER_EMAIL = "todo.owner@mail.example"

/**
 * For interplay between GodTodoDialog and the firestore Todo persistence.
 */
class GodTodoPresenter(private val fragmentManager: FragmentManager,
                       private val firestore: FirebaseFirestore) {

  interface Listener {
    fun onCreateButtonClick(todoText: String)
  }

  private var anchorView: View? = null

  val listener: Listener = object : Listener {
    override fun onCreateButtonClick(todoText: String) {
      saveNewTodo(todoText)
    }
  }

  fun bindTriggerView(anchorView: View, triggerViewMethod: TriggerViewMethod) {
    this.anchorView = anchorView
    when (triggerViewMethod) {
      TriggerViewMethod.CLICK -> {
        anchorView.setBouncyClickListener {
          openTodoDialog()
        }
      }
      TriggerViewMethod.HOLD -> {
        anchorView.setOnLongClickListener {
          openTodoDialog()
          // Returning true consumes the long press, so no ordinary click follows it.
          true
        }
      }
    }
  }

  private fun openTodoDialog() {
    GodTodoDialog(listener = listener).show(fragmentManager, TAG)
  }

  private fun saveNewTodo(todoText: String) {
    val newDoc = firestore.collection("internal_todos").document()
    val newKey = newDoc.id

    // The write is asynchronous, and the completion listener runs once it succeeds or fails.
    newDoc.set(InternalTodoFS(newKey, GOD_TODO_OWNER_EMAIL, todoText))
        .addOnCompleteListener {
          if (it.isSuccessful) {
            Timber.d("Successfully saved key ")
          } else {
            CrashEtil.logAndShowToast("Failed to save key:")
          }
        }
  }
}
