/*
 * Binds the dialog_custom layout to its title, description, image, two buttons and the container
 * for the buttons. inflate builds the view tree from the layout and passes its root to bind. bind
 * looks up the six views by id one after another and builds the binding only if all are found;
 * otherwise it throws, naming the first missing id.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

public final class DialogCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView dialogDescriptionText;

  @NonNull
  public final ImageView dialogImage;

  @NonNull
  public final FontTextView dialogTitleText;

  @NonNull
  public final FontTextView negativeButton;

  @NonNull
  public final FontTextView positiveButton;

  @NonNull
  public final LinearLayout positiveNegativeButtonContainer;

  private DialogCustomBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView dialogDescriptionText, @NonNull ImageView dialogImage,
      @NonNull FontTextView dialogTitleText, @NonNull FontTextView negativeButton,
      @NonNull FontTextView positiveButton,
      @NonNull LinearLayout positiveNegativeButtonContainer) {
    this.rootView = rootView;
    this.dialogDescriptionText = dialogDescriptionText;
    this.dialogImage = dialogImage;
    this.dialogTitleText = dialogTitleText;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.positiveNegativeButtonContainer = positiveNegativeButtonContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, so the caller decides where the returned
    // root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams during inflation. Attaching happens
    // below, and passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical field order, not layout order. For example, with dialog_image
      // and negative_button both absent, the exception names dialog_image because it is checked
      // first.
      id = R.id.dialog_description_text;
      FontTextView dialogDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (dialogDescriptionText == null) {
        break missingId;
      }

      id = R.id.dialog_image;
      // dialogImage is a plain ImageView, while the text fields are FontTextView; a view of
      // another class under this id makes the assignment throw ClassCastException.
      ImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = R.id.dialog_title_text;
      FontTextView dialogTitleText = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleText == null) {
        break missingId;
      }

      id = R.id.negative_button;
      FontTextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      FontTextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.positive_negative_button_container;
      LinearLayout positiveNegativeButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (positiveNegativeButtonContainer == null) {
        break missingId;
      }

      // Every lookup succeeded by this point, so no field of the binding is null. The root cast
      // requires the layout's root to be a LinearLayout.
      return new DialogCustomBinding((LinearLayout) rootView, dialogDescriptionText, dialogImage,
          dialogTitleText, negativeButton, positiveButton, positiveNegativeButtonContainer);
    }
    // Only reached after a break, with id still holding the value of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
