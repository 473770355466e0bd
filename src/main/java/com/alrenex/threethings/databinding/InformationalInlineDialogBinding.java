/*
 * Holds typed references to the two views of the informational_inline_dialog layout, a close
 * button and a text label, under a carbon LinearLayout root. inflate produces the tree, adds it to
 * a parent only when asked, and passes the root to bind. bind finds both children by ID and throws
 * if either is absent.
 */
package com.alrenex.threethings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;

import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.etils.eui.FontTextView;
import com.alrenex.threethings.R;

public final class InformationalInlineDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ColorImageView informationalInlineDialogCloseButton;

  @NonNull
  public final FontTextView informationalInlineDialogText;

  private InformationalInlineDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ColorImageView informationalInlineDialogCloseButton,
      @NonNull FontTextView informationalInlineDialogText) {
    this.rootView = rootView;
    this.informationalInlineDialogCloseButton = informationalInlineDialogCloseButton;
    this.informationalInlineDialogText = informationalInlineDialogText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InformationalInlineDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and no attach, so the root gets no
    // parent-derived layout parameters until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InformationalInlineDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.informational_inline_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InformationalInlineDialogBinding bind(@NonNull View rootView) {
    int id;
    // The close button is checked first; if both views are missing, the message names
    // informational_inline_dialog_close_button.
    missingId: {
      id = R.id.informational_inline_dialog_close_button;
      ColorImageView informationalInlineDialogCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (informationalInlineDialogCloseButton == null) {
        break missingId;
      }

      id = R.id.informational_inline_dialog_text;
      FontTextView informationalInlineDialogText = ViewBindings.findChildViewById(rootView, id);
      if (informationalInlineDialogText == null) {
        break missingId;
      }

      // The root cast assumes a carbon LinearLayout at the top of the layout.
      return new InformationalInlineDialogBinding((LinearLayout) rootView,
          informationalInlineDialogCloseButton, informationalInlineDialogText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example message: Missing required view with ID:
    // com.alrenex.threethings:id/informational_inline_dialog_text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
