/*
 * Renders one MessageEtil in a RecyclerView row as a chat bubble whose side, color, author label
 * and margins depend on isAuthorGod. bind stores the message first because every private bind step
 * reads that field. Each step sets a value on both branches, so a recycled row never keeps styling
 * from the message it showed before.
 */
package com.alrenex.etils

import android.content.Context
import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.MessageItemEtilBinding
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.etil.setMargin
import com.alrenex.etils.extensions.color
import com.alrenex.etils.extensions.string
import com.google.firebase.firestore.FirebaseFirestore

class MessageViewHolderEtil(
  private val firestore: FirebaseFirestore,
  private val userEmail: String,
  private val binding: MessageItemEtilBinding,
) : RecyclerView.ViewHolder(binding.root) {

  /**
   * Reading this before bind has run throws UninitializedPropertyAccessException.
   */
  private lateinit var message: MessageEtil

  private val context: Context = binding.root.context

  fun bind(message: MessageEtil) {
    this.message = message
    binding.messageText.text = message.text
    bindAlignment()
    bindColors()
    bindAuthor()
    bindMargin()
  }

  private fun bindAlignment() {
    // Messages with isAuthorGod set sit at the start edge, the user's at the end edge.
    binding.root.setGravity(if (message.isAuthorGod) Gravity.START else Gravity.END)
  }

  private fun bindColors() {
    binding.messageContainer.setBackgroundColor(context.color(if (message.isAuthorGod) R.color.message_background_gray else R.color.message_background_blue))
    binding.messageText.setTextColor(context.color(R.color.white))
  }

  private fun bindAuthor() {
    // The label is the app name for isAuthorGod messages, otherwise the thread user's email.
    binding.authorText.text = if (message.isAuthorGod) context.string(R.string.app_name) else userEmail
  }

  private fun bindMargin() {
    // A 50 dp gap goes on the side away from the bubble's alignment, keeping bubbles off the
    // opposite edge.
    val offsetPadding = 50.dpToPx
    if (message.isAuthorGod) {
      binding.messageContainer.setMargin(left = 0, right = offsetPadding)
    } else {
      binding.messageContainer.setMargin(left = offsetPadding, right = 0)
    }
  }
}
