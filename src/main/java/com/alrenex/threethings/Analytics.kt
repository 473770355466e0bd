/*
 * Sends named usage events to both Firebase Analytics and Amplitude, with a Timber debug line for
 * each. The constants below are the event names that callers pass to track, and they are sent
 * exactly as written.
 */
package com.alrenex.threethings

import com.amplitude.api.Amplitude
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber

object Analytics {

  /**
   * The Timber line runs before the null check, so a null event is logged and then throws at
   * event!!. Neither backend receives it.
   */
  fun track(event: String?) {
    Timber.d("Logging event: $event")
    // The application context must already be set; Firebase gets its instance from it.
    val applicationContext = ThreeThingsApplication.sApplicationContext

    FirebaseAnalytics.getInstance(applicationContext)
        .logEvent(event!!, null)

    Amplitude.getInstance().logEvent(event)
  }

  // Events
  const val AUTHENTICATION_BUTTON = "authentication_button"
  /**
   * Authentication events are these and AUTHENTICATION_BUTTON above. Each string value, not the
   * constant name, is what both backends record.
   */
  const val CREATE_ACCOUNT_BUTTON = "create_account_button"
  const val LOGIN_BUTTON = "login_button"
  const val LOGOUT_BUTTON = "logout_button"
  const val AUTHENTICATION_SCREEN = "authentication_screen"
  const val INBOX_DELETE_BUTTON_LONG_CLICK = "inbox_delete_button_long_click"
  const val INBOX_BOTTOM_SHEET_CLICK_TO_COLLAPSE = "inbox_bottom_sheet_click_to_collapse"
  const val INBOX_BOTTOM_SHEET_CLICK_TO_EXPAND = "inbox_bottom_sheet_click_to_expand"
  const val ALL_THREE_COMPLETED = "all_three_completed"
  /**
   * The name order differs from the value: FIRST_TOP_TODO_BUTTON_CLICK sends
   * "top_todo_first_button_click". The same holds for the second and third.
   */
  const val FIRST_TOP_TODO_BUTTON_CLICK = "top_todo_first_button_click"
  const val SECOND_TOP_TODO_BUTTON_CLICK = "top_todo_second_button_click"
  const val THIRD_TOP_TODO_BUTTON_CLICK = "top_todo_third_button_click"
  const val PAST_TODO_ADD_TO_INBOX_BUTTON_CLICKED = "past_todo_add_to_inbox_button_clicked"
  const val TOP_TODO_CHECKBOX_CLICK_WITHOUT_TEXT = "top_todo_checkbox_click_without_text"
  const val DAY_TITLE_CLICK = "day_title_click"
  const val ALWAYS_ON_NOTIFICATION_ENABLED = "always_on_notification_enabled"
  const val ALWAYS_ON_NOTIFICATION_DISABLED = "always_on_notification_disabled"
  const val TOP_TODO_CHECKED = "top_todo_checked"
  const val TOP_TODO_UNCHECKED = "top_todo_unchecked"
  /**
   * The checkbox-specific completion events are separate from TOP_TODO_CHECKED and
   * TOP_TODO_UNCHECKED above. Both pairs exist as distinct event names.
   */
  const val TOP_TODO_CHECKBOX_COMPLETED = "top_todo_checkbox_completed"
  const val TOP_TODO_CHECKBOX_UNCOMPLETED = "top_todo_checkbox_uncompleted"
  const val TODAY_WIDGET_ENABLED = "today_widget_enabled"
  const val TODAY_WIDGET_DISABLED = "today_widget_disabled"
  const val MAIN_ACTIVITY_OPEN = "main_activity_open"
  const val REPORT_PROBLEM_BUTTON = "report_problem_button"
  const val REVIEW_BUTTON = "review_button"
  /**
   * There is one event per selectable theme, matching the three theme styles passed in
   * BaseActivity.
   */
  const val DAY_THEME_SELECTED = "day_theme_selected"
  const val DUSK_THEME_SELECTED = "dusk_theme_selected"
  const val NIGHT_THEME_SELECTED = "night_theme_selected"
  const val TOP_TODO_MOVED = "top_todo_moved"
  const val RIGHT_BUTTON_CLICK = "right_button_click"
  const val QUOTE_CLICKED = "quote_clicked"
  const val QUOTE_REFRESH_CLICKED = "quote_refresh_clicked"
  const val QUOTE_COPY_CLICKED = "quote_copy_clicked"
  const val QUOTE_SHARE_CLICKED = "quote_share_clicked"
}
