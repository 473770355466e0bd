/*
 * Binds the custom_toast_view layout. Its root LinearLayout is also exposed as the toast container
 * and holds one text view. inflate builds the tree, and bind checks that the text view is present
 * before wrapping both.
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

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

public final class CustomToastViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout customToastContainer;

  @NonNull
  public final FontTextView customToastText;

  private CustomToastViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout customToastContainer, @NonNull FontTextView customToastText) {
    this.rootView = rootView;
    this.customToastContainer = customToastContainer;
    this.customToastText = customToastText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToastViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToastViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_toast_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToastViewBinding bind(@NonNull View rootView) {
    // The root view doubles as the toast container.
    LinearLayout customToastContainer = (LinearLayout) rootView;

    // Only the text view is looked up, because the container needs no search. A missing text view
    // is the single failure case.
    int id;
    missingId: {
      id = R.id.custom_toast_text;
      FontTextView customToastText = ViewBindings.findChildViewById(rootView, id);
      if (customToastText == null) {
        break missingId;
      }

      // rootView is passed twice, as root and as container, so both fields point at the same
      // LinearLayout. A root of any other type has already failed at the earlier cast.
      return new CustomToastViewBinding((LinearLayout) rootView, customToastContainer,
          customToastText);
    }
    // The thrown message carries the resource name of custom_toast_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
