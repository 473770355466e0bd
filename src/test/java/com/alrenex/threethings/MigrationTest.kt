package com.alrenex.threethings

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.DateEtil
import com.alrenex.threethings.model.DayFS
import com.alrenex.threethings.model.TodoFS
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** A legacy day document becomes the day's three top todos once, and is deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class MigrationTest {
  private val store = FirebaseFirestore.getInstance()

  private fun todo(ymd: String, name: String, done: Boolean) = TodoFS(ymd).apply { this.name = name; isComplete = done }

  private fun topTodos() = store.collection("top_todo").get().also { ShadowLooper.idleMainLooper() }.result.documents
    .map { Triple((it.data!!["todoIndex"] as Number).toInt(), it.data!!["todoText"], it.data!!["isCompleted"]) }.sortedBy { it.first }

  @Test
  fun legacyDayBecomesTopTodosOnceAndIsDeleted() {
    SignedInStart.signIn()
    val today = DateEtil.getTodayYmd()
    // as the earlier version of the app saved a day
    DayFS(today).apply {
      firstTodo = todo(today, "Plan", true)
      secondTodo = todo(today, "Call", false)
      thirdTodo = todo(today, "Read", false)
    }.saveOnFirestore()
    ShadowLooper.idleMainLooper()

    val main = SignedInStart.showMain().get()
    val expected = listOf(Triple(0, "Plan", true), Triple(1, "Call", false), Triple(2, "Read", false))
    assertEquals(expected, topTodos())
    // The day subcollection is empty after the move.
    assertEquals(0, store.collection("user").document("user@example.com").collection("day").get()
      .also { ShadowLooper.idleMainLooper() }.result.size())
    val pager = main.findViewById<RecyclerView>(R.id.day_recycler_view)
    val slots = pager.findViewHolderForAdapterPosition((pager.adapter as DayAdapter).getAdapterPosition(today))!!
      .itemView.findViewById<RecyclerView>(R.id.top_todos_recycler_view)
    // Today's page shows the moved texts in slot order.
    assertEquals(listOf("Plan", "Call", "Read"), (0..2).map {
      slots.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<EditText>(R.id.top_todo_input).text.toString()
    })

    SignedInStart.showMain() // the next launch migrates nothing again
    assertEquals(expected, topTodos())
  }
}
