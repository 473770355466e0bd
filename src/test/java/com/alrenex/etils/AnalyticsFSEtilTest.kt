/*
 * Tests AnalyticsFSEtil's event counters and the Firestore and Realtime Database model helpers
 * under Robolectric, with ReplacementState cleared before each test. Each asynchronous call is
 * followed by EtilsTestUi.idle so that its callback has run before the next step or assertion.
 */
package com.alrenex.etils

import com.alrenex.etils.efirebase.BaseModelRD
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ReplacementState

/** The analytics counters and the Firestore / Realtime Database model helpers. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsFSEtilTest {

  class Score(val points: Long) : BaseModelRD() {
    override val databaseReference: DatabaseReference get() = FirebaseDatabase.getInstance().getReference("scores")
    override val keyRD: String get() = "ana"
  }

  private val firestore = FirebaseFirestore.getInstance()

  @Before
  fun setUp() = ReplacementState.clear()

  /**
   * Gives the value fetch delivered, or null if the callback never ran or delivered null.
   */
  private fun fetchCount(event: String): Int? {
    var count: Int? = null
    AnalyticsFSEtil.fetch(event) { count = it }
    EtilsTestUi.idle()
    return count
  }

  @Test
  fun eventCountStartsAtZeroAndCountsEachLog() {
    // The first fetch of an event never logged gives null, not 0.
    assertNull(fetchCount("open_inbox")) // creates the counter
    AnalyticsFSEtil.log("open_inbox")
    EtilsTestUi.idle()
    AnalyticsFSEtil.log("open_inbox")
    EtilsTestUi.idle()
    assertEquals(2, fetchCount("open_inbox"))
  }

  @Test
  fun eventsLoggedBeforeAnyFetchAreCounted() {
    AnalyticsFSEtil.log("share_todo")
    EtilsTestUi.idle()
    // A log with no earlier fetch still yields a count of 1.
    assertEquals(1, fetchCount("share_todo"))
  }

  @Test
  fun modelsAreSavedUpdatedAndMergedUnderTheirKeys() {
    val todos = firestore.collection(TODO_COLLECTION)
    val id = FirestoreEtil.generateId(todos)
    // Two calls on the same collection must give different ids.
    assertNotEquals(id, FirestoreEtil.generateId(todos))
    var saved = 0
    val todo = InternalTodoFS(id, "owner@mail.example", "water plants")
    todo.saveToFirestoreWithKey { saved++ }
    EtilsTestUi.idle()
    FirestoreEtil.updateFields(todos, id, mapOf(FIELD_IS_CHECKED to true))
    EtilsTestUi.idle()
    todo.updateFirestore(mapOf(FIELD_TODO_TEXT to "water all plants")) { saved++ }
    EtilsTestUi.idle()
    // Updating a document that does not exist creates it holding only the given field, as the
    // assertion on "new" checks.
    InternalTodoFS("new", "owner@mail.example", "").updateFirestore(mapOf(FIELD_TODO_TEXT to "merged in")) { saved++ }
    EtilsTestUi.idle()
    Score(12).saveToRealtimeDatabase { saved++ }
    EtilsTestUi.idle()

    // Four callbacks come from the save, the two model updates and the Realtime Database save;
    // updateFields takes no callback.
    assertEquals(4, saved)
    val stored = todos.document(id).get().result.data!!
    assertEquals(listOf(true, "water all plants", "owner@mail.example"), listOf(stored["isChecked"], stored["todoText"], stored["uuid"]))
    assertEquals(mapOf("todoText" to "merged in"), todos.document("new").get().result.data)
    // The Score is stored under the path built from its databaseReference and keyRD, with its
    // points as a child value.
    assertEquals(12L, FirebaseDatabase.getInstance().getReference("scores/ana/points").get().result.value)
  }
}
