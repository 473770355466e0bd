/*
 * Binds the nps_survey_layout, rooted at a carbon FrameLayout, to typed references for seven
 * views: one plain View, two carbon FrameLayouts, two carbon LinearLayouts and two FontTextViews.
 * inflate creates the tree and hands its root to bind. bind checks each id in alphabetical order
 * of the id names, then either builds the binding with all seven or throws a NullPointerException
 * naming the first missing one.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.FrameLayout;
import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

public final class NpsSurveyLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A plain View; a view of any class under black_scrim passes the lookup.
   */
  @NonNull
  public final View blackScrim;

  @NonNull
  public final FrameLayout highlightCircle;

  @NonNull
  public final FontTextView howLikelyText;

  @NonNull
  public final LinearLayout menuContainer;

  @NonNull
  public final LinearLayout npsNumbersContainer;

  /**
   * submitButton and submitButtonText are looked up independently below the root; bind does not
   * check that the text lies inside the button.
   */
  @NonNull
  public final FrameLayout submitButton;

  @NonNull
  public final FontTextView submitButtonText;

  private NpsSurveyLayoutBinding(@NonNull FrameLayout rootView, @NonNull View blackScrim,
      @NonNull FrameLayout highlightCircle, @NonNull FontTextView howLikelyText,
      @NonNull LinearLayout menuContainer, @NonNull LinearLayout npsNumbersContainer,
      @NonNull FrameLayout submitButton, @NonNull FontTextView submitButtonText) {
    this.rootView = rootView;
    this.blackScrim = blackScrim;
    this.highlightCircle = highlightCircle;
    this.howLikelyText = howLikelyText;
    this.menuContainer = menuContainer;
    this.npsNumbersContainer = npsNumbersContainer;
    this.submitButton = submitButton;
    this.submitButtonText = submitButtonText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsSurveyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsSurveyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root; the parent, if given, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.nps_survey_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsSurveyLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several are missing. For
      // example, with both menu_container and submit_button absent, the block is left at
      // menu_container, and only that name is reported.
      id = R.id.black_scrim;
      View blackScrim = ViewBindings.findChildViewById(rootView, id);
      if (blackScrim == null) {
        break missingId;
      }

      id = R.id.highlight_circle;
      FrameLayout highlightCircle = ViewBindings.findChildViewById(rootView, id);
      if (highlightCircle == null) {
        break missingId;
      }

      id = R.id.how_likely_text;
      FontTextView howLikelyText = ViewBindings.findChildViewById(rootView, id);
      if (howLikelyText == null) {
        break missingId;
      }

      id = R.id.menu_container;
      LinearLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.nps_numbers_container;
      LinearLayout npsNumbersContainer = ViewBindings.findChildViewById(rootView, id);
      if (npsNumbersContainer == null) {
        break missingId;
      }

      id = R.id.submit_button;
      FrameLayout submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.submit_button_text;
      FontTextView submitButtonText = ViewBindings.findChildViewById(rootView, id);
      if (submitButtonText == null) {
        break missingId;
      }

      // All seven lookups have succeeded by this point; the cast of the root to a carbon
      // FrameLayout is the last step that can fail.
      return new NpsSurveyLayoutBinding((FrameLayout) rootView, blackScrim, highlightCircle,
          howLikelyText, menuContainer, npsNumbersContainer, submitButton, submitButtonText);
    }
    // getResourceName turns the integer id into its full name, of the form package:id/entry, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
