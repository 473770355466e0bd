/*
 * Holds typed references to the new_inbox_todo_activity views under a carbon FrameLayout root: a
 * checkbox image, a text input and a scrim. inflate creates the tree and defers to bind. bind
 * finds the three children by ID in that order and constructs the holder only when all are
 * present.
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
import com.alrenex.etils.eui.FontEditText;
import com.alrenex.threethings.R;

public final class NewInboxTodoActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ColorImageView inboxTodoCheckbox;

  @NonNull
  public final FontEditText inboxTodoInput;

  /**
   * Typed as plain View, so only base View methods are available on it without a cast.
   */
  @NonNull
  public final View scrim;

  private NewInboxTodoActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ColorImageView inboxTodoCheckbox, @NonNull FontEditText inboxTodoInput,
      @NonNull View scrim) {
    this.rootView = rootView;
    this.inboxTodoCheckbox = inboxTodoCheckbox;
    this.inboxTodoInput = inboxTodoInput;
    this.scrim = scrim;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewInboxTodoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewInboxTodoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is not attached here, so bind receives the FrameLayout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.new_inbox_todo_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewInboxTodoActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inbox_todo_checkbox;
      ColorImageView inboxTodoCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (inboxTodoCheckbox == null) {
        break missingId;
      }

      id = R.id.inbox_todo_input;
      FontEditText inboxTodoInput = ViewBindings.findChildViewById(rootView, id);
      if (inboxTodoInput == null) {
        break missingId;
      }

      id = R.id.scrim;
      // Because the target type is View, any element class with the scrim ID satisfies this
      // lookup; only its absence fails.
      View scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      return new NewInboxTodoActivityBinding((FrameLayout) rootView, inboxTodoCheckbox,
          inboxTodoInput, scrim);
    }
    // If inbox_todo_checkbox is missing, the later views are never checked and the message names
    // inbox_todo_checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
