/*
 * Holds shared preference keys, a fade alpha, onboarding counter items and a dialog theme builder
 * used across the app. Each counter item is built lazily on first access, keyed by its own string
 * and capped by maxNumTimes. The theme colors are resolved from the given context's theme
 * attributes on every call, so they follow that context's current theme.
 */
package com.alrenex.threethings

import android.content.Context
import com.alrenex.etils.OnboardingCounterEtil
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.extensions.attrColor

object ThreeThingsConstants {

  const val prefKeyAlwaysOnNotificationEnabled = "alwaysOnNotificationEnabled"
  const val prefKeyNotificationOnboardingShown = "prefKeyNotificationOnboardingShown"
  /**
   * The widget provider reads a boolean array extra under this key and passes it to
   * WidgetTruncationHelper.
   */
  const val prefKeyShouldTruncateArrayPrefix = "should_truncate_array"

  /**
   * Alpha of 0.3 renders a view at 30% opacity.
   */
  const val fadeOutAlpha = 0.3f

  const val PREF_KEY_FIRST_YMD = "first_ymd"
  const val PREF_KEY_USER_AGE = "user_age"

  val onboardingDialog by lazy {
    // With maxNumTimes = 1 the dialog appears once; the description items below allow two
    // showings.
    OnboardingCounterEtil.OnboardingCounterItem("three_things_onboarding_dialog", maxNumTimes = 1)
  }

  val onboardingFirstInboxTodo by lazy {
    OnboardingCounterEtil.OnboardingCounterItem("three_things_onboarding_first_inbox_todo", maxNumTimes = 1)
  }

  val onboardingInboxTodosDescription by lazy {
    OnboardingCounterEtil.OnboardingCounterItem("inbox_todos_description_visibility", maxNumTimes = 2)
  }

  val onboardingTopTodosDescription by lazy {
    OnboardingCounterEtil.OnboardingCounterItem("top_todos_description_visibility", maxNumTimes = 2)
  }

  val topTodoButtonClickItem by lazy {
    OnboardingCounterEtil.OnboardingCounterItem("top_todo_button_click", maxNumTimes = 2)
  }

  /**
   * Title, description and foreground all share fgPrimary; only the negative button text uses a
   * separate attribute.
   */
  fun getDefaultDialogThemeEtil(context: Context): DialogEtil.DialogThemeEtil {
    return DialogEtil.DialogThemeEtil(
        backgroundColor = context.attrColor(R.attr.cardBackground),
        foregroundColor = context.attrColor(R.attr.fgPrimary),
        titleTextColor = context.attrColor(R.attr.fgPrimary),
        descriptionTextColor = context.attrColor(R.attr.fgPrimary),
        negativeButtonTextColor = context.attrColor(R.attr.fgPrimaryT30)
    )
  }

}
