package com.alrenex.etils

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.eui.FloatingMenuFragmentEtil
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ReplacementState

/** The internal todo list opened from its trigger view: create, check, delete, all through Firestore. */
@RunWith(RobolectricTestRunner::class)
class GodTodoPresenterTest {

  private val firestore = FirebaseFirestore.getInstance()

  @Before
  fun setUp() = ReplacementState.clear()

  /**
   * Reads the text of rows by child index, so it sees only rows that are laid out.
   */
  private fun texts(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.todo_edit_text).text.toString() }

  @Test
  fun createdTodoIsListedCheckedIntoCompletedAndDeleted() {
    val activity = EtilsTestUi.activity()
    val anchor = View(activity)
    activity.setContentView(anchor)
    GodTodoPresenter(activity.supportFragmentManager, firestore).bindTriggerView(anchor, TriggerViewMethod.CLICK)
    EtilsTestUi.idle()
    EtilsTestUi.tap(anchor)
    // 500 ms gives the dialog time to appear before its fragment is looked up.
    EtilsTestUi.idle(500)
    val root = activity.supportFragmentManager.fragments.filterIsInstance<GodTodoDialog>().single().requireView()
    val open = root.findViewById<RecyclerView>(R.id.god_todos_recycler_view)
    val completed = root.findViewById<RecyclerView>(R.id.god_completed_todos_recycler_view)

    // The leading and trailing spaces must be dropped, so the list shows "Ship 2.3".
    root.findViewById<EditText>(R.id.new_todo_edit_text).setText("  Ship 2.3 ")
    EtilsTestUi.tap(root.findViewById(R.id.new_todo_create_button))
    EtilsTestUi.idle(100)
    assertEquals(listOf("Ship 2.3"), texts(open))
    assertEquals("", root.findViewById<EditText>(R.id.new_todo_edit_text).text.toString())

    open.getChildAt(0).findViewById<View>(R.id.todo_checkbox).performClick()
    EtilsTestUi.idle(100)
    assertEquals(listOf<String>(), texts(open))
    assertEquals(listOf("Ship 2.3"), texts(completed))

    EtilsTestUi.tap(completed.getChildAt(0).findViewById(R.id.todo_edit_text))
    EtilsTestUi.idle(500)
    val menu = activity.supportFragmentManager.fragments.filterIsInstance<FloatingMenuFragmentEtil>().single().requireView()
    menu.findViewById<ViewGroup>(R.id.menu_container).getChildAt(0).performClick()
    EtilsTestUi.idle(100)
    assertEquals(listOf<String>(), texts(completed))
    assertTrue(firestore.collection(TODO_COLLECTION).get().result.isEmpty)
  }
}
