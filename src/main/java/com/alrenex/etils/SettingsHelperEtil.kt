/*
 * Connects settings-screen views to their actions: the saved app theme, bug reporting, a review
 * prompt and logout. Each button's click listener runs the caller's analytics lambda first and
 * then opens a dialog or other UI. The logout button and the chevron menu both go through
 * showLogoutConfirmDialog. When the user confirms, that dialog runs the caller's callback, logs
 * out, then launches UserFSEtil.authenticationActivityClass and finishes the activity. The theme
 * is saved as an int under AppTheme.PREF_SELECTED_THEME.
 */
package com.alrenex.etils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View

import androidx.fragment.app.FragmentManager

import com.alrenex.etils.eui.FloatingMenuFragmentEtil
import com.alrenex.etils.eui.FloatingMenuFragmentEtil.FloatingMenuItem.TextRow
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.etil.DialogEtil.DialogThemeEtil
import com.alrenex.etils.etil.DialogEtil.NegativeButtonEtil
import com.alrenex.etils.etil.DialogEtil.PositiveButtonEtil
import com.alrenex.etils.etil.ActivityEtil
import com.alrenex.etils.etil.AuthEtil
import com.alrenex.etils.etil.IntentEtil
import com.alrenex.etils.etil.getDefaultDialogTheme
import com.alrenex.etils.efirebase.UserFSEtil
import com.alrenex.etils.extensions.color
import com.alrenex.etils.extensions.setInt
import com.alrenex.etils.extensions.string

import com.instabug.bug.BugReporting

object SettingsHelperEtil {

  /**
   * The saved int is used as an index into AppTheme.values(), so it must lie between 0 and
   * values().size - 1. A theme read back is the one that was saved only when its themePrefValue
   * equals its position in values().
   */
  fun getCurrentAppTheme(sharedPreferences: SharedPreferences): AppTheme =
    AppTheme.values()[sharedPreferences.getInt(AppTheme.PREF_SELECTED_THEME, AppTheme.DEFAULT_THEME)]

  fun setCurrentAppTheme(sharedPrefs: SharedPreferences, appTheme: AppTheme) {
    // The call below resolves to this local function, which is in the nearer scope, so the
    // preference is written once and the outer function does not recurse.
    fun setCurrentAppTheme(preferences: SharedPreferences, theme: AppTheme) =
      preferences.setInt(AppTheme.PREF_SELECTED_THEME, theme.themePrefValue)
    setCurrentAppTheme(sharedPrefs, appTheme)
  }

  fun setReportButton(reportButton: View, analyticsAction: () -> (Unit)) {
    reportButton.setBouncyClickListener {
      // Analytics runs before the report UI opens, so the click is counted even if no report is
      // sent.
      analyticsAction()
      BugReporting.show(0)
    }
  }

  fun setReviewButton(activity: Activity, reviewAppButton: View, developerEmail: String, analyticsAction: () -> (Unit)) {
    reviewAppButton.setBouncyClickListener {
      analyticsAction()
      // Inside this block, string, color, packageName and startActivity resolve on the activity.
      with(activity) {
        val title = string(R.string.review_button_dialog_before_play_store_title)
        val description = string(R.string.review_button_dialog_before_play_store_description)
        val reviewButton = PositiveButtonEtil(string(R.string.review_button_dialog_review_label)) {
          val appPackageName = packageName
          IntentEtil.launchPlayStoreListing(this, appPackageName)
        }
        val emailButton = NegativeButtonEtil(string(R.string.review_button_dialog_email_label)) {
          val email = IntentEtil.getEmailIntent(developerEmail, "Feedback")
          startActivity(email)
        }
        DialogEtil.showCustomDialog(this, title, description,
            positiveButton = reviewButton, negativeButton = emailButton,
            theme = this.getDefaultDialogTheme().apply {
              positiveButtonTextColor = color(R.color.review_button_dialog_review_yellow)
              negativeButtonTextColor = color(R.color.review_button_dialog_email_blue)
            })
      }
    }
  }

  fun setLogoutButton(context: Context,
                      activity: Activity,
                      logoutButton: View,
                      firebaseWebClientId: String,
                      theme: DialogThemeEtil = context.getDefaultDialogTheme(),
                      analyticsAction: () -> (Unit)) {
    // analyticsAction runs once, on this click; confirming the logout counts nothing more.
    logoutButton.setBouncyClickListener {
      analyticsAction()
      // The empty callback adds nothing on confirm, because this click's analytics already ran.
      showLogoutConfirmDialog(context, activity, firebaseWebClientId, theme) {}
    }
  }

  fun showLogoutConfirmDialog(context: Context,
                              activity: Activity,
                              firebaseWebClientId: String,
                              theme: DialogThemeEtil = context.getDefaultDialogTheme(),
                              onConfirmCallback: () -> (Unit)) {
    // The dialog is shown through context, while logout and the activity switch use activity; the
    // two may be different objects.
    context.apply {
      val title = string(R.string.logout_dialog_title)
      val description = string(R.string.logout_dialog_description)
      // onConfirmCallback runs before AuthEtil.logout and before the current activity is finished.
      val positiveButton = PositiveButtonEtil(string(R.string.logout_button_label)) {
        onConfirmCallback()
        AuthEtil.logout(activity, firebaseWebClientId)
        ActivityEtil.launchActivityAndFinish(activity, UserFSEtil.authenticationActivityClass)
      }
      // No action is passed to the cancel button.
      val negativeButton = NegativeButtonEtil(string(R.string.cancel_button_label))
      DialogEtil.showCustomDialog(this, title, description,
          positiveButton = positiveButton, negativeButton = negativeButton, theme = theme)
    }
  }

  fun initUserEmailChevron_logout(context: Context,
                                  activity: Activity,
                                  fragmentManager: FragmentManager,
                                  firebaseWebClientId: String,
                                  chevronView: View,
                                  onLogoutCallback: () -> (Unit)) {
    // Each click builds a new menu anchored to chevronView and shows it under the tag
    // "user_email_chevron".
    chevronView.setBouncyClickListener {
      FloatingMenuFragmentEtil(chevronView)
        .setFloatingMenuItems(listOf(TextRow(title = context.string(R.string.user_email_menu_logout),
          leftDrawableResId = R.drawable.run, clickListener = { menuText ->
            showLogoutConfirmDialog(context, activity, firebaseWebClientId) {
              // This runs only when the user confirms the dialog. No theme is passed, so the
              // dialog uses the context's default theme.
              onLogoutCallback()
            }
          })))
        .show(fragmentManager, "user_email_chevron")
    }
  }

}
