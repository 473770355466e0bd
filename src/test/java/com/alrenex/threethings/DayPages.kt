package com.alrenex.threethings

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** Test helper for the day pager's tests: a signed-in main screen, its pages and slots, a finger. */
object DayPages {
  /** MainActivity as the launcher shows it, past its start-up day selections (now and 2 s later). */
  fun showMain(): ActivityController<MainActivity> =
    Robolectric.buildActivity(MainActivity::class.java).setup().also { idle(3000) }

  fun idle(millis: Long = 0) {
    ShadowLooper.idleMainLooper()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
  }

  fun pager(main: MainActivity): RecyclerView = main.findViewById(R.id.day_recycler_view)

  fun titles(main: MainActivity): RecyclerView = main.findViewById(R.id.day_title_recycler_view)

  fun position(main: MainActivity, ymd: String) = (pager(main).adapter as DayAdapter).getAdapterPosition(ymd)

  /** The top todo row [index] (0..2) on the page of [ymd]. */
  fun row(main: MainActivity, ymd: String, index: Int): View {
    val page = pager(main).findViewHolderForAdapterPosition(position(main, ymd))!!.itemView
    return page.findViewById<RecyclerView>(R.id.top_todos_recycler_view).findViewHolderForAdapterPosition(index)!!.itemView
  }

  fun input(main: MainActivity, ymd: String, index: Int): EditText = row(main, ymd, index).findViewById(R.id.top_todo_input)

  fun texts(main: MainActivity, ymd: String) = (0..2).map { input(main, ymd, it).text.toString() }

  /** Types [text] into the slot and, with [done], presses the keyboard's Done. */
  fun type(main: MainActivity, ymd: String, index: Int, text: String, done: Boolean = true) {
    val input = input(main, ymd, index)
    input.requestFocus()
    input.setText(text)
    if (done) input.onEditorAction(EditorInfo.IME_ACTION_DONE)
    idle()
  }

  /** A finger's drag across [view] from ([fromX], [fromY]) to ([toX], [toY]), held [holdMillis] first. */
  fun drag(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float, holdMillis: Long = 0) {
    var time = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0))
    idle(holdMillis)
    time += holdMillis
    for (step in 1..15) {
      time += 16
      view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 15, fromY + (toY - fromY) * step / 15, 0))
      idle(16)
    }
    view.dispatchTouchEvent(MotionEvent.obtain(time, time + 16, MotionEvent.ACTION_UP, toX, toY, 0))
    idle(1000)
  }

  /** A horizontal swipe across the middle of [view]. */
  fun swipe(view: View, fromX: Float, toX: Float) = drag(view, fromX, view.height / 2f, toX, view.height / 2f)

  /** The stored top_todo documents, read back through the store. */
  fun topTodos(): List<Map<String, Any?>> {
    var documents: List<Map<String, Any?>> = listOf()
    FirebaseFirestore.getInstance().collection(TopTodoFS.COLLECTION_NAME).get().addOnSuccessListener { snapshot -> documents = snapshot.documents.map { it.data!! } }
    idle()
    return documents
  }
}
