/*
 * Binds the toast_layout resource, whose root is a FrameLayout holding a single message text view.
 * inflate creates the tree and hands it to bind, which requires message_text and throws with that
 * view's name if it is absent.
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
import com.alrenex.etils.eui.FontTextView;

public final class ToastLayoutBinding implements ViewBinding {
  /**
   * Unlike the other layouts here, the root is a carbon FrameLayout, and getRoot returns that
   * type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FontTextView messageText;

  private ToastLayoutBinding(@NonNull FrameLayout rootView, @NonNull FontTextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the FrameLayout root is returned; attaching is done below
    // only on request.
    View view = inflater.inflate(R.layout.toast_layout, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ToastLayoutBinding bind(@NonNull View rootView) {
    // Holds the only required id, so the error path always names message_text.
    int id;
    missingId: {
      id = R.id.message_text;
      FontTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a carbon FrameLayout.
      return new ToastLayoutBinding((FrameLayout) rootView, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
