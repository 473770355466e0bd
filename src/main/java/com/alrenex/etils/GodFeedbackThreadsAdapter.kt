/*
 * Binds a fixed list of user emails to thread holders. The item count is the list size, each
 * position binds its holder to the email at that index, and all holders share one Firestore
 * instance.
 */
package com.alrenex.etils

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.ThreadViewEtilBinding
import com.alrenex.etils.etil.layoutInflater
import com.google.firebase.firestore.FirebaseFirestore

class GodFeedbackThreadsAdapter(
    private val firestore: FirebaseFirestore,
    private val userEmails: List<String>,
) : RecyclerView.Adapter<GodFeedbackThreadViewHolder>() {

  override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int,
  ): GodFeedbackThreadViewHolder {
    return GodFeedbackThreadViewHolder(
        firestore = firestore,
        binding = ThreadViewEtilBinding.inflate(parent.layoutInflater, parent, false))
  }

  override fun onBindViewHolder(
      holder: GodFeedbackThreadViewHolder,
      position: Int,
  ) {
    // Rebinding a recycled holder replaces its message adapter with one for this email.
    holder.bind(userEmails[position])
  }

  override fun getItemCount(): Int = userEmails.size
}
