package com.alrenex.threethings

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alrenex.etils.etil.DateEtil
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The side menu's switch posts an ongoing notification with today's three todos, kept up to date, and removes it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class AlwaysOnNotificationTest {
  private val app = RuntimeEnvironment.getApplication()
  private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

  /**
   * Returns null when no notification with this tag and id is posted, which is how removal is
   * checked.
   */
  private fun shownTexts(): List<String>? {
    val notification = notifications.getNotification(alwaysOnNotificationTag, alwaysOnNotificationId) ?: return null
    // RemoteViews.apply inflates the content view, so its texts can be read like ordinary views.
    val view = notification.contentView.apply(app, FrameLayout(app))
    return listOf(R.id.always_on_top_todo_1, R.id.always_on_top_todo_2, R.id.always_on_top_todo_3).map { view.findViewById<TextView>(it).text.toString() }
  }

  @Test
  fun switchPostsTodaysTodosUpdatesThemAndRemovesTheNotification() {
    SignedInStart.signIn()
    val today = DateEtil.getTodayYmd()
    // Slots 0 and 2 are filled and slot 1 is left empty, so the middle line shows the add prompt.
    TopTodoFS.createNewFirestore(today, 0, "Write")
    TopTodoFS.createNewFirestore(today, 2, "Run")
    val main = SignedInStart.showMain().get()
    main.findViewById<View>(R.id.menu_button).performClick()
    SignedInStart.frames(main)

    val switch = main.findViewById<View>(R.id.always_on_notification_switch)
    SignedInStart.tap(switch)
    // Turning the switch on asks for confirmation first; the preference and the notification
    // follow only the positive button.
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick()
    assertTrue(ThreeThingsApplication.getSharedPreferencesBoolean("alwaysOnNotificationEnabled"))
    assertEquals(listOf("1. Write", "2. + Tap to add todo", "3. Run"), shownTexts())
    // FLAG_ONGOING_EVENT marks the notification as ongoing, so the user cannot swipe it away.
    assertTrue(notifications.getNotification(alwaysOnNotificationTag, alwaysOnNotificationId).flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)

    TopTodoFS.createNewFirestore(today, 1, "Read")
    ShadowLooper.idleMainLooper()
    assertEquals(listOf("1. Write", "2. Read", "3. Run"), shownTexts())

    SignedInStart.tap(switch)
    assertNull(shownTexts())
    // once off, a change of today's todos posts nothing
    val write = FirebaseFirestore.getInstance().collection("top_todo").whereEqualTo("todoText", "Write").get()
    ShadowLooper.idleMainLooper()
    TopTodoFS.updateField(write.result.documents.single().id, "todoText", "Write more")
    ShadowLooper.idleMainLooper()
    assertNull(shownTexts())
  }
}
