/*
 * Binds the content_floating_fragment layout and exposes its scrim and main dialog container as
 * fields. inflate creates the tree and passes its root to bind, which resolves both views by id in
 * a fixed order and throws if one is absent. bind also accepts a root inflated elsewhere.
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

import com.alrenex.etils.R;

public final class ContentFloatingFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blackScrim;

  @NonNull
  public final FrameLayout mainDialogContainer;

  private ContentFloatingFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull View blackScrim, @NonNull FrameLayout mainDialogContainer) {
    this.rootView = rootView;
    this.blackScrim = blackScrim;
    this.mainDialogContainer = mainDialogContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFloatingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFloatingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand after inflation. The parent only supplies LayoutParams
    // here, and addView runs only when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.content_floating_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFloatingFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.black_scrim;
      View blackScrim = ViewBindings.findChildViewById(rootView, id);
      if (blackScrim == null) {
        break missingId;
      }

      // Reached only once black_scrim was found. If both ids are missing, the error names
      // black_scrim because it is checked first.
      id = R.id.main_dialog_container;
      FrameLayout mainDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainDialogContainer == null) {
        break missingId;
      }

      return new ContentFloatingFragmentBinding((FrameLayout) rootView, blackScrim,
          mainDialogContainer);
    }
    // getResourceName turns the integer id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
