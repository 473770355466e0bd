/*
 * Sets up a navigation drawer's side menu once onCreate hands over the context, activity, fragment
 * manager, views and binding. These are kept in lateinit fields, so every other method, openDrawer
 * included, must run after onCreate or it throws. onCreate then sizes the menu, shows the
 * signed-in user's email and photo, and wires the theme options, the report, review and logout
 * controls, and the always-on notification switch, each reporting to Analytics. The switch handler
 * saves its state in shared preferences and holds a TopTodoFS subscription that keeps the
 * notification updated.
 */
package com.alrenex.threethings

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentManager
import carbon.widget.DrawerLayout
import com.bumptech.glide.Glide
import com.alrenex.etils.SettingsHelperEtil
import com.alrenex.etils.SettingsThemeControllerEtil
import com.alrenex.etils.ThemerEtil
import com.alrenex.etils.etil.AuthEtil
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.etil.KeyboardEtil
import com.alrenex.etils.etil.ScreenEtil
import com.alrenex.etils.extensions.string
import com.alrenex.threethings.databinding.SideMenuBinding
import com.alrenex.threethings.events.ClearFocusEvent
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ListenerRegistration
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus

class SideMenuPresenter {

  /**
   * Public, unlike the other lateinit fields, but like them it is unset until onCreate runs.
   */
  lateinit var context: Context
  private lateinit var activity: Activity
  private lateinit var fragmentManager: FragmentManager
  private lateinit var sideMenu: View
  private lateinit var drawerLayout: DrawerLayout
  private lateinit var binding: SideMenuBinding
  /**
   * Set only while the switch is on after a toggle; null when off, and also at start-up even if
   * the saved flag is on, until the switch is toggled.
   */
  private var alwaysOnNotificationRegistration: ListenerRegistration? = null

  fun onCreate(
    context: Context,
    activity: Activity,
    fragmentManager: FragmentManager,
    sideMenu: View,
    drawerLayout: DrawerLayout,
    sideMenuBinding: SideMenuBinding,
  ) {
    this.context = context
    this.activity = activity
    this.fragmentManager = fragmentManager
    this.sideMenu = sideMenu
    this.drawerLayout = drawerLayout
    this.binding = sideMenuBinding

    // Every init step reads the fields assigned above, so the assignments must come first.
    initSideMenuWidth()
    initProfilePicture()
    initSettingsThemeControllerEtil()
    initListeners()
    initUserEmailChevron()
    initAlwaysOnNotification()
  }

  private fun initSideMenuWidth() {
    // Side menu takes up 80% of the screen width
    sideMenu.layoutParams.width = (ScreenEtil.getScreenWidth(context) * 0.8F)
      .roundToInt()
  }

  fun openDrawer() {
    // Hides the keyboard and posts ClearFocusEvent so focused inputs elsewhere give up focus
    // before the drawer opens from the start edge.
    KeyboardEtil.hideKeyboard(activity)
    EventBus.getDefault().post(ClearFocusEvent())
    drawerLayout.openDrawer(Gravity.START)
  }

  private fun initProfilePicture() {
    // If no one is logged in or there is no current user, the email and picture keep their layout
    // values.
    if (AuthEtil.isLoggedIn()) {
      val user = FirebaseAuth.getInstance().currentUser
      if (user != null) {
        // Email address and profile photo Url
        binding.userEmail.text = user.email
        val photoUrl = user.photoUrl

        Glide.with(context)
          .load(photoUrl)
          .centerCrop()
          .into(binding.userProfilePicture)
      }
    }
  }

  private fun initSettingsThemeControllerEtil() {
    // The lists are parallel by index in the order day, night, dusk: preference value, option
    // view, label, color, analytics callback and event name. Both Listener callbacks are empty, so
    // theme clicks and updates need no extra work here.
    SettingsThemeControllerEtil(
      activity,
      ThreeThingsApplication.sharedPreferences,
      listOf(ThemerEtil.dayPrefValue, ThemerEtil.nightPrefValue, ThemerEtil.duskPrefValue),
      listOf(
        binding.dayThemeCircleOption, binding.nightThemeCircleOption, binding.duskThemeCircleOption
      ),
      binding.settingsThemeCheckmark,
      listOf(
        binding.settingsThemeDayLabel,
        binding.settingsThemeNightLabel,
        binding.settingsThemeDuskLabel
      ),
      listOf(R.color.flatui_yellow_1, R.color.flatui_yellow_1, R.color.flatui_yellow_1),
      listOf(
        { Analytics.track("day_theme_selected") },
        { Analytics.track("night_theme_selected") },
        { Analytics.track("dusk_theme_selected") }
      ),
      listOf(
        "day_theme_selected", "night_theme_selected",
        "dusk_theme_selected"
      ),
      object : SettingsThemeControllerEtil.Listener {
        override fun onThemeOptionClick(themeIndex: Int) {
        }

        override fun onThemeUpdate(themeIndex: Int) {
        }
      })
  }

  private fun initUserEmailChevron() {
    // The same web client ID is passed to both logout helpers below.
    val firebaseWebClientId = context.string(R.string.firebase_web_client_id)

    SettingsHelperEtil.initUserEmailChevron_logout(
      context,
      activity,
      fragmentManager,
      firebaseWebClientId,
      binding.userEmailChevron,
      { Analytics.track("logout_button") }
    )
    SettingsHelperEtil.setLogoutButton(context, activity, binding.logoutButton, firebaseWebClientId) { Analytics.track("logout_button") }
  }

  private fun initAlwaysOnNotification() {
    val alwaysOnNotificationEnabled = ThreeThingsApplication.getSharedPreferencesBoolean(
      "alwaysOnNotificationEnabled"
    )
    // Set before the listener is added, so restoring the saved state does not run the handler.
    binding.alwaysOnNotificationSwitch.isSwitchOn = alwaysOnNotificationEnabled
    binding.alwaysOnNotificationSwitch.addSwitchListener() { switchOn ->
      maybeShowNotificationOnboardingDialog()
      ThreeThingsApplication.setBoolean("alwaysOnNotificationEnabled", switchOn)
      Analytics.track(if (switchOn) "always_on_notification_enabled" else "always_on_notification_disabled")
      AlwaysOnNotificationHelper.setEnabled(context, switchOn)
      // Only a switch turned on keeps the notification updated; the earlier subscription stops, so
      // switching off posts nothing again.
      alwaysOnNotificationRegistration?.remove()
      alwaysOnNotificationRegistration = if (!switchOn) null else TopTodoFS.queryContinuously(DateEtil.getTodayYmd()) { topTodos ->
        AlwaysOnNotificationHelper.updateNotification(context, topTodos.sortedBy { it.todoIndex })
      }
    }
  }

  private fun maybeShowNotificationOnboardingDialog() {
    val notificationOnboardingShown = ThreeThingsApplication.getSharedPreferencesBoolean(
      "prefKeyNotificationOnboardingShown"
    )
    if (!notificationOnboardingShown) {
      DialogEtil.showCustomDialog(
        context,
        "Notification Permission",
        "You need to manually enable notification permission for 3 Things in your phone's settings.",
        true,
        DialogEtil.PositiveButtonEtil("Ok") {
          it.dismiss()
        },
        DialogEtil.NegativeButtonEtil("Cancel") { it.dismiss() }
      )

      // Saved right after the dialog is shown rather than on dismissal, so it never shows again,
      // whichever button is pressed.
      ThreeThingsApplication.setBoolean("prefKeyNotificationOnboardingShown", true)
    }
  }

  private fun initListeners() {
    // The report and review buttons each track their own event name.
    SettingsHelperEtil.setReportButton(
      binding.reportProblem,
      { Analytics.track("report_problem_button") }
    )

    SettingsHelperEtil.setReviewButton(
      activity,
      binding.reviewButton,
      "feedback@app.example",
      { Analytics.track("review_button") }
    )
  }
}
