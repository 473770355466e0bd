/*
 * Holds typed references to the views of the day_title_triple_dot_item layout. inflate builds the
 * view tree, optionally adds it to a parent, and passes the root to bind. bind can also be called
 * directly on a root inflated elsewhere. It looks up each required child by ID and constructs the
 * holder only once all are found, so a returned instance never has a null field.
 */
package com.alrenex.threethings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.FrameLayout;

import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.threethings.R;

public final class DayTitleTripleDotItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout checkbox;

  @NonNull
  public final ColorImageView checkboxIcon;

  private DayTitleTripleDotItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout checkbox, @NonNull ColorImageView checkboxIcon) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.checkboxIcon = checkboxIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayTitleTripleDotItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayTitleTripleDotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout root rather than the parent.
    // The parent still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.day_title_triple_dot_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayTitleTripleDotItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of the labeled block to one shared error path, with id still set
    // to the view that was missing.
    missingId: {
      id = R.id.checkbox;
      FrameLayout checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_icon;
      ColorImageView checkboxIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkboxIcon == null) {
        break missingId;
      }

      return new DayTitleTripleDotItemBinding((FrameLayout) rootView, checkbox, checkboxIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
