/*
 * Shows one user's feedback message thread from Firestore and lets them send new messages into it.
 * Construction only inflates the layout. bind then supplies the Firestore instance, the thread
 * email and a callback, and wires the live message list and the send button. bind must run before
 * anything reads the lateinit fields. A successful send clears the input, scrolls the list and
 * invokes the callback.
 */
package com.alrenex.etils

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.FeedbackViewLayoutBinding
import com.alrenex.etils.etil.FirebaseEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.extensions.layoutInflater
import com.firebase.ui.firestore.FirestoreRecyclerOptions
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import timber.log.Timber

class FeedbackViewEtil @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

  private val binding = FeedbackViewLayoutBinding.inflate(context.layoutInflater, this, true)
  private lateinit var firestore: FirebaseFirestore
  private lateinit var threadUserEmail: String
  /**
   * Invoked only after a message write completes without the error helper stopping it.
   */
  private lateinit var updateMostRecentCallback: () -> Unit

  fun bind(
      firestore: FirebaseFirestore,
      threadUserEmail: String,
      updateMostRecentCallback: () -> Unit
  ) {
    this.firestore = firestore
    this.threadUserEmail = threadUserEmail
    this.updateMostRecentCallback = updateMostRecentCallback
    // Both init steps read the fields assigned just above, so they must come after those
    // assignments.
    init_afterBind()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    (binding.messagesRecyclerView.adapter as? MessageAdapterEtil)?.startListening()
  }

  override fun onDetachedFromWindow() {
    // The list follows its query only while the view is attached; attaching it again resumes it.
    (binding.messagesRecyclerView.adapter as? MessageAdapterEtil)?.stopListening()
    super.onDetachedFromWindow()
  }

  private fun init_afterBind() {
    initMessageRecyclerView()
    initMessageComposer()
  }

  private fun initMessageRecyclerView() {
    // reverseLayout stacks items from the bottom up.
    binding.messagesRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, /* reverseLayout = */ true)
    // The adapter's rows follow this query for the thread email and update as matching documents
    // change.
    val options = FirestoreRecyclerOptions.Builder<MessageEtil>()
        .setQuery(
            MessageEtil.queryForUser(firestore, threadUserEmail),
            MessageEtil::class.java
                 )
        .build()

    val adapter = MessageAdapterEtil(
        context = context,
        firestore = firestore,
        userEmail = threadUserEmail,
        options = options,
                                    )
    // Without startListening the adapter gets no snapshots and the list stays empty. The adapter
    // of an earlier bind stops listening.
    (binding.messagesRecyclerView.adapter as? MessageAdapterEtil)?.stopListening()
    adapter.startListening()
    binding.messagesRecyclerView.adapter = adapter
  }

  private fun initMessageComposer() {
    binding.sendButton.setBouncyClickListener {
      // document() with no path makes a reference with a generated id, and that id is also stored
      // inside the message.
      val newMessageRef = firestore.collection(MessageEtil.COLLECTION_NAME).document()
      newMessageRef
          .set(MessageEtil(
              id = newMessageRef.id,
              threadUserEmail = threadUserEmail,
              text = binding.messageEditText.text.toString(),
              createdAtMillis = System.currentTimeMillis(),
               ))
          .addOnCompleteListener { task: Task<Void> ->
            if (FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to send message")) return@addOnCompleteListener

            Timber.d("Successfully sent message")
            binding.messageEditText.setText("")
            // Scrolls by a fixed 999 dp converted to pixels, a distance larger than a typical
            // message row.
            binding.messagesRecyclerView.scrollBy(0, 999.dpToPx)
            updateMostRecentCallback()
          }
    }
  }
}
