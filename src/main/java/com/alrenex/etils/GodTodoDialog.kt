package com.alrenex.etils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.GodTodoDialogBinding
import com.alrenex.etils.databinding.GodTodoItemBinding
import com.alrenex.etils.etil.FirebaseEtil
import com.alrenex.etils.etil.layoutInflater
import com.alrenex.etils.eui.FloatingBaseFragmentEtil
import com.alrenex.etils.eui.FloatingMenuFragmentEtil
import com.google.firebase.firestore.ListenerRegistration

/**
 * The internal todo list: a field to create a todo (handed to the listener) above the open and the
 * completed todos, which follow the internal_todos collection while shown. Checking a todo updates
 * it; tapping one offers to delete it.
 */
class GodTodoDialog(private val listener: GodTodoPresenter.Listener) : FloatingBaseFragmentEtil() {

  /**
   * Assigned in onCreateView; blackScrim and mainDialogContainer read it, so they must not be used
   * before the view exists.
   */
  private lateinit var binding: GodTodoDialogBinding
  /**
   * Non-null only between onStart and onStop.
   */
  private var registration: ListenerRegistration? = null

  override val blackScrim: View get() = binding.blackUnderlay
  override val mainDialogContainer: View get() = binding.mainDialogContainer

  private val todoListener = object : GodTodoViewHolder.Listener {
    // Only writes the new checked state; the row moves between lists when the next snapshot
    // arrives, not here.
    override fun onTodoChecked(id: String, isChecked: Boolean) = InternalTodoFS.updateField(id, FIELD_IS_CHECKED, isChecked)

    override fun onTodoClick(id: String, anchorView: View, x: Float, y: Float) {
      FloatingMenuFragmentEtil(anchorView, x, y).setFloatingMenuItems(listOf(
        FloatingMenuFragmentEtil.FloatingMenuItem.TextRow(title = "Delete", leftDrawableResId = -1,
          clickListener = { InternalTodoFS.deleteOnFirebase(id) })))
        .show(parentFragmentManager, FloatingMenuFragmentEtil.TAG)
    }
  }
  private val openTodosAdapter = GodTodoAdapter(todoListener)
  private val completedTodosAdapter = GodTodoAdapter(todoListener)

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = GodTodoDialogBinding.inflate(inflater, container, false)
    binding.godTodosRecyclerView.layoutManager = LinearLayoutManager(requireContext())
    binding.godTodosRecyclerView.adapter = openTodosAdapter
    binding.godCompletedTodosRecyclerView.layoutManager = LinearLayoutManager(requireContext())
    binding.godCompletedTodosRecyclerView.adapter = completedTodosAdapter
    binding.newTodoCreateButton.setBouncyClickListener {
      val todoText = binding.newTodoEditText.text.toString().trim()
      // Blank or whitespace-only input creates nothing and leaves the field as typed.
      if (todoText.isEmpty()) return@setBouncyClickListener
      listener.onCreateButtonClick(todoText)
      // Cleared only after the text has been handed on.
      binding.newTodoEditText.setText("")
    }
    return binding.root
  }

  override fun onStart() {
    super.onStart()
    // The handle is kept so onStop can detach it; each start registers a fresh listener.
    registration = InternalTodoFS.queryForUser(GOD_TODO_OWNER_EMAIL).addSnapshotListener { value, e ->
      if (FirebaseEtil.handleFirebaseFirestoreException(e, "Failed to listen to internal todos") || value == null) return@addSnapshotListener
      val todos = value.toObjects(InternalTodoFS::class.java)
      openTodosAdapter.todos = todos.filter { !it.isChecked }
      completedTodosAdapter.todos = todos.filter { it.isChecked }
    }
  }

  override fun onStop() {
    super.onStop()
    // Detaching stops updates while the dialog is not started; the reference is dropped so only
    // one registration is ever held.
    registration?.remove()
    registration = null
  }

  private class GodTodoAdapter(private val listener: GodTodoViewHolder.Listener) : RecyclerView.Adapter<GodTodoViewHolder>() {
    var todos: List<InternalTodoFS> = emptyList()
      set(value) {
        field = value
        // Every assignment rebinds the whole list; there is no per-item diff.
        notifyDataSetChanged()
      }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
      GodTodoViewHolder(GodTodoItemBinding.inflate(parent.layoutInflater, parent, false), listener)

    override fun onBindViewHolder(holder: GodTodoViewHolder, position: Int) = holder.bind(todos[position])

    override fun getItemCount() = todos.size
  }
}
