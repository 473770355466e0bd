/*
 * Binds the floating_menu_fragment layout, whose root is a plain android.widget.FrameLayout
 * holding a scrim view and a menu container. inflate builds the tree and hands its root to bind,
 * which resolves both views by id. bind returns the binding or throws, naming the first view that
 * is missing.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;

import com.alrenex.etils.R;

public final class FloatingMenuFragmentBinding implements ViewBinding {
  /**
   * Typed as the platform FrameLayout, not a carbon widget, while menuContainer is a carbon
   * LinearLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blackScrim;

  @NonNull
  public final LinearLayout menuContainer;

  private FloatingMenuFragmentBinding(@NonNull FrameLayout rootView, @NonNull View blackScrim,
      @NonNull LinearLayout menuContainer) {
    this.rootView = rootView;
    this.blackScrim = blackScrim;
    this.menuContainer = menuContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingMenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingMenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams during inflation. The root is added afterwards when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.floating_menu_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingMenuFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.black_scrim;
      View blackScrim = ViewBindings.findChildViewById(rootView, id);
      if (blackScrim == null) {
        break missingId;
      }

      // Reached only after black_scrim was found. The result must be a carbon LinearLayout, or the
      // assignment throws ClassCastException.
      id = R.id.menu_container;
      LinearLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      return new FloatingMenuFragmentBinding((FrameLayout) rootView, blackScrim, menuContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
