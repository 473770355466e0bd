/*
 * Binds the dialog_custom_input layout to its title text, its editable input and a FrameLayout
 * container. inflate builds the tree, and bind resolves the three views by id in that order. bind
 * returns the binding only when all three exist and otherwise throws with the name of the first
 * absent id.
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
import com.alrenex.etils.eui.FontEditText;
import com.alrenex.etils.eui.FontTextView;

public final class DialogCustomInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView dialogTitleText;

  @NonNull
  public final FontEditText input;

  @NonNull
  public final FrameLayout inputRoundedContainer;

  private DialogCustomInputBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView dialogTitleText, @NonNull FontEditText input,
      @NonNull FrameLayout inputRoundedContainer) {
    this.rootView = rootView;
    this.dialogTitleText = dialogTitleText;
    this.input = input;
    this.inputRoundedContainer = inputRoundedContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. When it is true, the root is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_custom_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomInputBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dialog_title_text;
      FontTextView dialogTitleText = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleText == null) {
        break missingId;
      }

      // The generic lookup returns a typed FontEditText. A view with this id but another class
      // fails here with ClassCastException.
      id = R.id.input;
      FontEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.input_rounded_container;
      FrameLayout inputRoundedContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputRoundedContainer == null) {
        break missingId;
      }

      // All three lookups returned non-null here, matching the NonNull fields. The root itself
      // must be a LinearLayout for the cast.
      return new DialogCustomInputBinding((LinearLayout) rootView, dialogTitleText, input,
          inputRoundedContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
