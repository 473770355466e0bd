/*
 * Binds the google_login_button layout to a single typed reference: a carbon LinearLayout under
 * the google_login_button id, found below a root that is itself a carbon LinearLayout. With only
 * one lookup, bind needs no labeled block and throws as soon as that view is missing.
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

public final class GoogleLoginButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout googleLoginButton;

  private GoogleLoginButtonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout googleLoginButton) {
    this.rootView = rootView;
    this.googleLoginButton = googleLoginButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleLoginButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleLoginButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.google_login_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleLoginButtonBinding bind(@NonNull View rootView) {
    // The search covers only the root's descendants, so a root that carries this id itself does
    // not satisfy it and bind throws.
    int id = R.id.google_login_button;
    LinearLayout googleLoginButton = ViewBindings.findChildViewById(rootView, id);
    if (googleLoginButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root and the button are therefore separate views; the root cast throws
    // ClassCastException if the inflated root is not a carbon LinearLayout.
    return new GoogleLoginButtonBinding((LinearLayout) rootView, googleLoginButton);
  }
}
