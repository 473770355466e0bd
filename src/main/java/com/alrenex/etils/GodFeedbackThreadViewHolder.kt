/*
 * Shows one user's feedback thread. bind stores the email, wires the send button and swaps in a
 * live Firestore message list for that email. Sending writes a MessageEtil into the messages
 * collection, with isAuthorGod set to true and the bound email as its thread.
 */
package com.alrenex.etils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.ThreadViewEtilBinding
import com.alrenex.etils.etil.FirebaseEtil
import com.alrenex.etils.etil.dpToPx
import com.firebase.ui.firestore.FirestoreRecyclerOptions
import com.google.firebase.firestore.FirebaseFirestore
import timber.log.Timber

class GodFeedbackThreadViewHolder(
    private val firestore: FirebaseFirestore,
    private val binding: ThreadViewEtilBinding,
): RecyclerView.ViewHolder(binding.root) {
  /**
   * The send listener reads this when clicked, not when wired, so a recycled holder sends to the
   * email of its latest bind.
   */
  private lateinit var userEmail: String

  private val context: Context = binding.root.context

  fun bind(userEmail: String) {
    this.userEmail = userEmail
    binding.userEmailTextView.text = userEmail
    initMessageComposer()
    // Every bind builds a new adapter that starts listening right away, and stops the one it
    // replaces.
    initMessagesRecyclerView(userEmail)
  }

  private fun initMessageComposer() {
    binding.sendButton.setBouncyClickListener {
      // The id comes from a new reference before the write, so the stored message carries its own
      // document id.
      val docRef = firestore.collection(MessageEtil.COLLECTION_NAME).document()
      val messageEtil = MessageEtil(
          id = docRef.id,
          isAuthorGod = true,
          threadUserEmail = userEmail,
          text = binding.messageComposerEditTextView.text.toString(),
          createdAtMillis = System.currentTimeMillis())
      val task = docRef.set(messageEtil)
      task.addOnCompleteListener { task ->
        if (FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to send message")) return@addOnCompleteListener
        Timber.d("Successfully sent message")
        // The text is cleared only after a successful write, so a failed send keeps what was
        // typed.
        binding.messageComposerEditTextView.setText("")
        binding.messagesRecyclerView.scrollBy(0, 999.dpToPx)
      }

    }
  }

  private fun initMessagesRecyclerView(userEmail: String) {
    // The reversed layout that stacks from the end is set afresh on every bind.
    binding.messagesRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true).apply {
      stackFromEnd = true
    }

    (binding.messagesRecyclerView.adapter as? MessageAdapterEtil)?.stopListening()
    binding.messagesRecyclerView.adapter = MessageAdapterEtil(
        context = context,
        firestore = firestore,
        userEmail = userEmail,
        options = FirestoreRecyclerOptions.Builder<MessageEtil>()
            .setQuery(
                MessageEtil.queryForUser(firestore, userEmail),
                MessageEtil::class.java)
            .build())
        .apply { startListening() }
  }



}
