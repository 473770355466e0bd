/*
 * Feeds Firestore message snapshots into a RecyclerView, binding each one to a holder that also
 * gets the Firestore instance and the user's email. A change listener turns each snapshot array
 * event into the matching fine-grained notify call, and reports errors by log and debug toast.
 * Callers must pair startListening with stopListening around the view's lifetime, since updates
 * arrive only while the listener is registered.
 */
package com.alrenex.etils

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.databinding.MessageItemEtilBinding
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.extensions.layoutInflater
import com.firebase.ui.common.ChangeEventType
import com.firebase.ui.firestore.ChangeEventListener
import com.firebase.ui.firestore.FirestoreRecyclerOptions
import com.firebase.ui.firestore.ObservableSnapshotArray
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException

import timber.log.Timber

class MessageAdapterEtil(
    private val context: Context,
    private val firestore: FirebaseFirestore,
    private val userEmail: String,
    options: FirestoreRecyclerOptions<MessageEtil>
) : RecyclerView.Adapter<MessageViewHolderEtil>() {

  private val snapshots: ObservableSnapshotArray<MessageEtil>
  private val changeEventListener: ChangeEventListener = object : ChangeEventListener {
    override fun onChildChanged(type: ChangeEventType, snapshot: DocumentSnapshot, newIndex: Int, oldIndex: Int) {
      when (type) {
        // Removals use oldIndex because the item no longer has a position in the new list; moves
        // need both indices.
        ChangeEventType.ADDED -> notifyItemInserted(newIndex)
        ChangeEventType.CHANGED -> notifyItemChanged(newIndex)
        ChangeEventType.REMOVED -> notifyItemRemoved(oldIndex)
        ChangeEventType.MOVED -> notifyItemMoved(oldIndex, newIndex)
        else -> Timber.e("Illegal state: " + type)
      }
    }

    // Nothing extra is done after a batch; each item change is already notified above.
    override fun onDataChanged() {
    }

    override fun onError(e: FirebaseFirestoreException) {
      Etil.logAndDebugToast(context, "Firestore error: $e")
      Timber.e("Firestore error: $e")
    }
  }

  init {
    snapshots = options.snapshots
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolderEtil {
    Timber.d("aa onCreateViewHolder")
    return MessageViewHolderEtil(
        firestore, userEmail,
        MessageItemEtilBinding.inflate(parent.context.layoutInflater, parent, false)
    )
  }

  /**
   * The item is read from the snapshot array by position, parsed into MessageEtil.
   */
  override fun onBindViewHolder(holder: MessageViewHolderEtil, position: Int) {
    holder.bind(snapshots.get(position))
  }

  override fun getItemCount(): Int {
    return snapshots.size
  }

  fun startListening() {
    // The check keeps the listener from being added twice, which would deliver each event twice.
    if (!snapshots.isListening(changeEventListener)) {
      snapshots.addChangeEventListener(changeEventListener)
    }
  }

  fun stopListening() {
    // Call this when the view goes away, so snapshot changes stop reaching an adapter no longer
    // shown. The snapshots empty then, and the list is told so.
    snapshots.removeChangeEventListener(changeEventListener)
    notifyDataSetChanged()
  }
}
