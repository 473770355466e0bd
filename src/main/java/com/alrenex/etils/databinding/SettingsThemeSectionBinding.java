/*
 * Binds the settings_theme_section layout, giving typed access to the theme option container, the
 * day, dusk and night buttons, and the checkmark. inflate builds the tree and passes it to bind.
 * bind looks up each child id in order and throws on the first one it cannot find. The settings
 * container is not looked up but is the root itself, so that field and getRoot refer to the same
 * view.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;
import carbon.widget.RelativeLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.ColorImageView;

public final class SettingsThemeSectionBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot with its carbon LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout appThemeOptionsContainer;

  @NonNull
  public final View dayThemeButton;

  @NonNull
  public final View duskThemeButton;

  @NonNull
  public final View nightThemeButton;

  /**
   * Holds the same object as rootView, because bind fills it from the root and not from a lookup.
   */
  @NonNull
  public final LinearLayout settingsContainer;

  @NonNull
  public final ColorImageView settingsThemeCheckmark;

  /**
   * Only bind calls this constructor, after every lookup has produced a non-null view.
   */
  private SettingsThemeSectionBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout appThemeOptionsContainer, @NonNull View dayThemeButton,
      @NonNull View duskThemeButton, @NonNull View nightThemeButton,
      @NonNull LinearLayout settingsContainer, @NonNull ColorImageView settingsThemeCheckmark) {
    this.rootView = rootView;
    this.appThemeOptionsContainer = appThemeOptionsContainer;
    this.dayThemeButton = dayThemeButton;
    this.duskThemeButton = duskThemeButton;
    this.nightThemeButton = nightThemeButton;
    this.settingsContainer = settingsContainer;
    this.settingsThemeCheckmark = settingsThemeCheckmark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsThemeSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsThemeSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned view is this layout's root; the
    // parent, if any, only supplies layout parameters.
    View view = inflater.inflate(R.layout.settings_theme_section, parent, false);
    if (attachToParent) {
      // attachToParent requires a non-null parent, since addView is invoked on it without a check.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static SettingsThemeSectionBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup, so the error path after the labelled block can name the
    // view that broke out of it.
    int id;
    missingId: {
      id = R.id.app_theme_options_container;
      RelativeLayout appThemeOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (appThemeOptionsContainer == null) {
        break missingId;
      }

      id = R.id.day_theme_button;
      View dayThemeButton = ViewBindings.findChildViewById(rootView, id);
      if (dayThemeButton == null) {
        break missingId;
      }

      id = R.id.dusk_theme_button;
      View duskThemeButton = ViewBindings.findChildViewById(rootView, id);
      if (duskThemeButton == null) {
        break missingId;
      }

      id = R.id.night_theme_button;
      View nightThemeButton = ViewBindings.findChildViewById(rootView, id);
      if (nightThemeButton == null) {
        break missingId;
      }

      // settings_container is the root itself, so it is taken by casting rootView and needs no
      // null check; a root of another type fails here with ClassCastException.
      LinearLayout settingsContainer = (LinearLayout) rootView;

      id = R.id.settings_theme_checkmark;
      ColorImageView settingsThemeCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (settingsThemeCheckmark == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded, with rootView passed twice, as the root and
      // as settingsContainer.
      return new SettingsThemeSectionBinding((LinearLayout) rootView, appThemeOptionsContainer,
          dayThemeButton, duskThemeButton, nightThemeButton, settingsContainer, settingsThemeCheckmark);
    }
    // Converts the id of the first missing view into its resource name, so the exception states
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
