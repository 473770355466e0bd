/*
 * Collects typed references to the twenty named views of the side_menu layout, whose root is a
 * ScrollView. The views come from several widget families: plain android views, androidx
 * LinearLayoutCompat, carbon layouts and the etils classes. Both inflate overloads build the
 * layout and pass its root to bind, which finds each child by id in alphabetical order and stops
 * at the first one missing. bind is the only caller of the private constructor, so all fields are
 * final and non-null once an instance exists. A change to the layout's ids or view classes has to
 * match the declared types here, or bind fails.
 */
package com.alrenex.threethings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.FrameLayout;
import carbon.widget.LinearLayout;
import carbon.widget.RelativeLayout;

import com.alrenex.etils.SwitchViewEtil;
import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.etils.eui.FontTextView;
import com.alrenex.threethings.R;

public final class SideMenuBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FontTextView alwaysOnNotificationDescription;

  @NonNull
  public final SwitchViewEtil alwaysOnNotificationSwitch;

  @NonNull
  public final FontTextView alwaysOnNotificationTitle;

  /**
   * Declared as plain View, so the lookup accepts any view class carrying this id; dusk and night
   * options below work the same way.
   */
  @NonNull
  public final View dayThemeCircleOption;

  @NonNull
  public final View duskThemeCircleOption;

  /**
   * The only androidx-typed field. A carbon or android LinearLayout with this id would fail the
   * typed assignment in bind.
   */
  @NonNull
  public final LinearLayoutCompat loggedInUserSection;

  /**
   * logoutButton, pastTodosFrameLayout and quoteContainer are carbon.widget.FrameLayout, not the
   * android class, and must be declared that way in the layout.
   */
  @NonNull
  public final FrameLayout logoutButton;

  @NonNull
  public final View nightThemeCircleOption;

  @NonNull
  public final FrameLayout pastTodosFrameLayout;

  @NonNull
  public final FrameLayout quoteContainer;

  /**
   * reportProblem and reviewButton are carbon LinearLayouts, and themeOptionsContainer is a carbon
   * RelativeLayout.
   */
  @NonNull
  public final LinearLayout reportProblem;

  @NonNull
  public final LinearLayout reviewButton;

  @NonNull
  public final ColorImageView settingsThemeCheckmark;

  @NonNull
  public final FontTextView settingsThemeDayLabel;

  @NonNull
  public final FontTextView settingsThemeDuskLabel;

  @NonNull
  public final FontTextView settingsThemeNightLabel;

  @NonNull
  public final RelativeLayout themeOptionsContainer;

  @NonNull
  public final FontTextView userEmail;

  @NonNull
  public final ColorImageView userEmailChevron;

  @NonNull
  public final ImageView userProfilePicture;

  /**
   * Private, with twenty-one parameters in the same order as the fields. bind is the only caller
   * and passes the root first, then each found view in lookup order.
   */
  private SideMenuBinding(@NonNull ScrollView rootView,
      @NonNull FontTextView alwaysOnNotificationDescription,
      @NonNull SwitchViewEtil alwaysOnNotificationSwitch,
      @NonNull FontTextView alwaysOnNotificationTitle, @NonNull View dayThemeCircleOption,
      @NonNull View duskThemeCircleOption, @NonNull LinearLayoutCompat loggedInUserSection,
      @NonNull FrameLayout logoutButton, @NonNull View nightThemeCircleOption,
      @NonNull FrameLayout pastTodosFrameLayout, @NonNull FrameLayout quoteContainer,
      @NonNull LinearLayout reportProblem, @NonNull LinearLayout reviewButton,
      @NonNull ColorImageView settingsThemeCheckmark, @NonNull FontTextView settingsThemeDayLabel,
      @NonNull FontTextView settingsThemeDuskLabel, @NonNull FontTextView settingsThemeNightLabel,
      @NonNull RelativeLayout themeOptionsContainer, @NonNull FontTextView userEmail,
      @NonNull ColorImageView userEmailChevron, @NonNull ImageView userProfilePicture) {
    this.rootView = rootView;
    this.alwaysOnNotificationDescription = alwaysOnNotificationDescription;
    this.alwaysOnNotificationSwitch = alwaysOnNotificationSwitch;
    this.alwaysOnNotificationTitle = alwaysOnNotificationTitle;
    this.dayThemeCircleOption = dayThemeCircleOption;
    this.duskThemeCircleOption = duskThemeCircleOption;
    this.loggedInUserSection = loggedInUserSection;
    this.logoutButton = logoutButton;
    this.nightThemeCircleOption = nightThemeCircleOption;
    this.pastTodosFrameLayout = pastTodosFrameLayout;
    this.quoteContainer = quoteContainer;
    this.reportProblem = reportProblem;
    this.reviewButton = reviewButton;
    this.settingsThemeCheckmark = settingsThemeCheckmark;
    this.settingsThemeDayLabel = settingsThemeDayLabel;
    this.settingsThemeDuskLabel = settingsThemeDuskLabel;
    this.settingsThemeNightLabel = settingsThemeNightLabel;
    this.themeOptionsContainer = themeOptionsContainer;
    this.userEmail = userEmail;
    this.userEmailChevron = userEmailChevron;
    this.userProfilePicture = userProfilePicture;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so parent only supplies layout
   * parameters. Attaching is a separate addView call, which throws NullPointerException if
   * attachToParent is true and parent is null.
   */
  @NonNull
  public static SideMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.side_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup. A break from this labeled block leaves it at the
    // first id not found, and the code after the block reports that id.
    missingId: {
      id = R.id.always_on_notification_description;
      // findChildViewById infers its return type from this variable. A view with the matching id
      // but another class throws ClassCastException instead of leading to the missing-view error.
      FontTextView alwaysOnNotificationDescription = ViewBindings.findChildViewById(rootView, id);
      if (alwaysOnNotificationDescription == null) {
        break missingId;
      }

      id = R.id.always_on_notification_switch;
      SwitchViewEtil alwaysOnNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (alwaysOnNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.always_on_notification_title;
      FontTextView alwaysOnNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (alwaysOnNotificationTitle == null) {
        break missingId;
      }

      id = R.id.day_theme_circle_option;
      View dayThemeCircleOption = ViewBindings.findChildViewById(rootView, id);
      if (dayThemeCircleOption == null) {
        break missingId;
      }

      id = R.id.dusk_theme_circle_option;
      View duskThemeCircleOption = ViewBindings.findChildViewById(rootView, id);
      if (duskThemeCircleOption == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of the field names, not in layout order. When several
      // views are missing, only the first one alphabetically is named.
      id = R.id.logged_in_user_section;
      LinearLayoutCompat loggedInUserSection = ViewBindings.findChildViewById(rootView, id);
      if (loggedInUserSection == null) {
        break missingId;
      }

      id = R.id.logout_button;
      FrameLayout logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.night_theme_circle_option;
      View nightThemeCircleOption = ViewBindings.findChildViewById(rootView, id);
      if (nightThemeCircleOption == null) {
        break missingId;
      }

      id = R.id.past_todos_frame_layout;
      FrameLayout pastTodosFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (pastTodosFrameLayout == null) {
        break missingId;
      }

      id = R.id.quote_container;
      FrameLayout quoteContainer = ViewBindings.findChildViewById(rootView, id);
      if (quoteContainer == null) {
        break missingId;
      }

      id = R.id.report_problem;
      LinearLayout reportProblem = ViewBindings.findChildViewById(rootView, id);
      if (reportProblem == null) {
        break missingId;
      }

      id = R.id.review_button;
      LinearLayout reviewButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewButton == null) {
        break missingId;
      }

      // The checkmark and the three theme labels are separate lookups. Each must exist on its own,
      // even though they sit beside the theme circle options.
      id = R.id.settings_theme_checkmark;
      ColorImageView settingsThemeCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (settingsThemeCheckmark == null) {
        break missingId;
      }

      id = R.id.settings_theme_day_label;
      FontTextView settingsThemeDayLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsThemeDayLabel == null) {
        break missingId;
      }

      id = R.id.settings_theme_dusk_label;
      FontTextView settingsThemeDuskLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsThemeDuskLabel == null) {
        break missingId;
      }

      id = R.id.settings_theme_night_label;
      FontTextView settingsThemeNightLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsThemeNightLabel == null) {
        break missingId;
      }

      id = R.id.theme_options_container;
      RelativeLayout themeOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (themeOptionsContainer == null) {
        break missingId;
      }

      id = R.id.user_email;
      FontTextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.user_email_chevron;
      ColorImageView userEmailChevron = ViewBindings.findChildViewById(rootView, id);
      if (userEmailChevron == null) {
        break missingId;
      }

      // This is the last lookup. If only user_profile_picture is absent, the nineteen earlier
      // lookups all run before the error.
      id = R.id.user_profile_picture;
      ImageView userProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (userProfilePicture == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all twenty lookups succeed. A root of another type
      // throws ClassCastException here, even with every child present.
      return new SideMenuBinding((ScrollView) rootView, alwaysOnNotificationDescription,
          alwaysOnNotificationSwitch, alwaysOnNotificationTitle, dayThemeCircleOption,
          duskThemeCircleOption, loggedInUserSection, logoutButton, nightThemeCircleOption,
          pastTodosFrameLayout, quoteContainer, reportProblem, reviewButton, settingsThemeCheckmark,
          settingsThemeDayLabel, settingsThemeDuskLabel, settingsThemeNightLabel,
          themeOptionsContainer, userEmail, userEmailChevron, userProfilePicture);
    }
    // For example, with report_problem absent, ten lookups succeed, id stays at
    // R.id.report_problem, and the message ends with id/report_problem, the form getResourceName
    // returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
