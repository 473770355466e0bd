/*
 * Builds a FeedbackViewEtil for one user and a GodFeedbackThreadsAdapter listing that user's
 * thread over the same Firestore instance, then drives both by typing and tapping send. Messages
 * from either side are expected in both lists, newest first, and MessageEtil's unseen count drops
 * to zero after markAllSeen. The other tests check that only the latest bind keeps listening and
 * that a detached view stops updating, then catches up when attached again. They also check that a
 * thread row bound to a new address drops its former listener.
 */
package com.alrenex.etils

import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ReplacementState

/** A user writes feedback, the app's team answers in the thread list, both see the thread live. */
@RunWith(RobolectricTestRunner::class)
class FeedbackViewEtilTest {

  private val firestore = FirebaseFirestore.getInstance()
  private val email = "ana@mail.example"

  /**
   * Runs before every test so each starts with ReplacementState cleared; the assertions count
   * every message present, so leftovers from another test would break them.
   */
  @Before
  fun setUp() = ReplacementState.clear()

  /**
   * Reads each bound row as "author: text"; every position must have a laid-out view holder, or
   * the !! fails.
   */
  private fun shown(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { i ->
    val row = list.findViewHolderForAdapterPosition(i)!!.itemView
    row.findViewById<TextView>(R.id.author_text).text.toString() + ": " + row.findViewById<TextView>(R.id.message_text).text
  }

  /**
   * fetchUnseenCount answers through a callback; -1 stays if it never fires during the idle, so a
   * missing answer fails the check instead of passing as 0.
   */
  private fun unseenCount(): Int {
    var count = -1
    MessageEtil.fetchUnseenCount(firestore, email) { count = it }
    EtilsTestUi.idle()
    return count
  }

  /**
   * Writes a message straight into the collection, as if it came from elsewhere; 10 ms of idling
   * lets the listeners deliver it.
   */
  private fun receive(id: String, text: String, millis: Long) {
    firestore.collection(MessageEtil.COLLECTION_NAME).document(id).set(MessageEtil(id, false, email, text, millis))
    EtilsTestUi.idle(10)
  }

  @Test
  fun userAndTeamMessagesAppearInBothViewsAndAreMarkedSeen() {
    val activity = EtilsTestUi.activity()
    val feedback = FeedbackViewEtil(activity)
    val threads = RecyclerView(activity).apply {
      layoutManager = LinearLayoutManager(activity)
      adapter = GodFeedbackThreadsAdapter(firestore, listOf(email))
    }
    activity.setContentView(LinearLayout(activity).apply {
      orientation = LinearLayout.VERTICAL
      addView(feedback, LinearLayout.LayoutParams.MATCH_PARENT, 300)
      addView(threads, LinearLayout.LayoutParams.MATCH_PARENT, 300)
    })
    var sent = 0
    // Only the user's own send is counted; the reply sent from the thread row must leave this at
    // 1.
    feedback.bind(firestore, email) { sent++ }
    EtilsTestUi.idle(10)

    feedback.findViewById<EditText>(R.id.message_edit_text).setText("The widget is empty")
    EtilsTestUi.tap(feedback.findViewById(R.id.send_button))
    EtilsTestUi.idle(10)
    val thread = threads.findViewHolderForAdapterPosition(0)!!.itemView
    assertEquals(email, thread.findViewById<TextView>(R.id.user_email_text_view).text.toString())
    thread.findViewById<EditText>(R.id.message_composer_edit_text_view).setText("Fixed in 2.3")
    EtilsTestUi.tap(thread.findViewById(R.id.send_button))
    EtilsTestUi.idle(10)

    assertEquals(1, sent)
    assertEquals("", feedback.findViewById<EditText>(R.id.message_edit_text).text.toString())
    // The team's reply shows the app name as its author, the user's message shows the address, and
    // the newer one comes first.
    val newestFirst = listOf(activity.getString(R.string.app_name) + ": Fixed in 2.3", "$email: The widget is empty")
    assertEquals(newestFirst, shown(feedback.findViewById(R.id.messages_recycler_view)))
    assertEquals(newestFirst, shown(thread.findViewById(R.id.messages_recycler_view)))

    // Both messages count as unseen until markAllSeen runs.
    assertEquals(2, unseenCount())
    MessageEtil.markAllSeen(firestore, email)
    EtilsTestUi.idle()
    assertEquals(0, unseenCount())
  }

  @Test
  fun feedbackViewFollowsItsThreadOnlyWhileAttachedWithItsLatestBind() {
    val activity = EtilsTestUi.activity()
    val feedback = FeedbackViewEtil(activity)
    activity.setContentView(feedback)
    feedback.bind(firestore, email) { }
    val list = feedback.findViewById<RecyclerView>(R.id.messages_recycler_view)
    val former = list.adapter!!
    // Binding again replaces the adapter; after m1 arrives the first adapter must still hold 0
    // items while the new one holds 1.
    feedback.bind(firestore, email) { }
    receive("m1", "Hi", 1)
    assertEquals(listOf(0, 1), listOf(former.itemCount, list.adapter!!.itemCount))

    (feedback.parent as ViewGroup).removeView(feedback)
    receive("m2", "Still there?", 2)
    assertEquals(0, list.adapter!!.itemCount)
    activity.setContentView(feedback)
    EtilsTestUi.idle(10)
    assertEquals(listOf("$email: Still there?", "$email: Hi"), shown(list))
  }

  @Test
  fun reboundThreadStopsFollowingItsFormerThread() {
    // A holder made outside any RecyclerView; after it is bound to a second address, a message for
    // the first address must leave the old adapter empty.
    val holder = GodFeedbackThreadsAdapter(firestore, listOf(email)).onCreateViewHolder(FrameLayout(EtilsTestUi.activity()), 0)
    holder.bind(email)
    val former = holder.itemView.findViewById<RecyclerView>(R.id.messages_recycler_view).adapter!!
    holder.bind("ben@mail.example")
    receive("m1", "Hi", 1)
    assertEquals(0, former.itemCount)
  }
}
