package com.alrenex.threethings

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alrenex.etils.addDays
import com.alrenex.etils.etil.DateEtil
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The side menu's past-todo card and quote card, opened through the menu button. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class SideMenuCardsTest {

  @Test
  fun pastTodoCardShowsTheUncompletedPastTodoOnly() {
    SignedInStart.signIn()
    val today = DateEtil.getTodayYmd()
    TopTodoFS.createNewFirestore(today.addDays(-3), 1, "File the taxes")
    TopTodoFS.createNewFirestore(today.addDays(-2), 0, "Done long ago", isCompleted = true)
    TopTodoFS.createNewFirestore(today, 0, "Today's own")
    ShadowLooper.idleMainLooper()
    val main = SignedInStart.showMain().get()
    openDrawer(main)

    // shuffled several times, it is always the one uncompleted todo older than today
    repeat(4) {
      assertEquals("File the taxes", main.findViewById<TextView>(R.id.past_todo_text).text.toString())
      assertEquals("3 days ago", main.findViewById<TextView>(R.id.past_todos_date_text).text.toString())
      main.findViewById<View>(R.id.past_todos_shuffle_button).performClick()
    }
    main.findViewById<View>(R.id.past_todos_copy_button).performClick()
    assertEquals("File the taxes", clipboard(main))
    main.findViewById<View>(R.id.past_todos_inbox_button).performClick()
    main.findViewById<View>(R.id.past_todo_checkbox_container).performClick()
    ShadowLooper.idleMainLooper()

    assertEquals(View.GONE, main.findViewById<View>(R.id.past_todos_inbox_button).visibility)
    assertEquals(listOf("File the taxes"), stored("inbox_todo").map { it["todoText"] })
    assertEquals(true, stored("top_todo").single { it["todoText"] == "File the taxes" }["isCompleted"])
  }

  @Test
  fun allPastTopTodosAreThoseOlderThanAWeek() {
    SignedInStart.signIn()
    val today = DateEtil.getTodayYmd()
    TopTodoFS.createNewFirestore(today.addDays(-8), 1, "Last week's")
    TopTodoFS.createNewFirestore(today.addDays(-7), 0, "A week ago")
    ShadowLooper.idleMainLooper()
    var past: List<String>? = null
    // The callback may receive null, so the texts are mapped only when a list comes; if the
    // callback never runs, past stays null and the assertion fails.
    TopTodoFS.queryOnceForAll { todos -> past = todos?.map { it.todoText } }
    ShadowLooper.idleMainLooper()
    assertEquals(listOf("Last week's"), past)
  }

  @Test
  fun quoteCardRefreshesCopiesAndShares() {
    val main = SignedInStart.main().get()
    openDrawer(main)
    val quotes = main.resources.getStringArray(R.array.quote_texts).toList()
    val quote = main.findViewById<TextView>(R.id.quote_text)
    val author = main.findViewById<TextView>(R.id.quote_author)
    val seen = mutableSetOf<String>()
    // Each of the 30 shown quotes, formatted as "text| author", must be one entry of quote_texts.
    // Seeing more than one distinct text shows that the refresh button changes the quote.
    repeat(30) {
      assertTrue("${quote.text}| ${author.text}" in quotes)
      seen += quote.text.toString()
      main.findViewById<View>(R.id.quote_refresh_button).performClick()
    }
    assertTrue(seen.size > 1)

    main.findViewById<View>(R.id.quote_copy_button).performClick()
    assertEquals(quote.text.toString(), clipboard(main))
    main.findViewById<View>(R.id.quote_share_button).performClick()
    // Sharing starts a chooser whose EXTRA_INTENT carries the quote text as EXTRA_TEXT.
    val share = shadowOf(main).nextStartedActivity
    assertEquals(Intent.ACTION_CHOOSER, share.action)
    assertEquals(quote.text.toString(), share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
  }

  private fun openDrawer(main: MainActivity) {
    main.findViewById<View>(R.id.menu_button).performClick()
    SignedInStart.frames(main)
  }

  private fun clipboard(context: Context) =
    (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

  private fun stored(collection: String): List<Map<String, Any?>> {
    val query = FirebaseFirestore.getInstance().collection(collection).get()
    ShadowLooper.idleMainLooper()
    return query.result.documents.map { it.data!! }
  }
}
