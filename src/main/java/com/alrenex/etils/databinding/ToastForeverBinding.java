/*
 * Binds the toast_forever layout, giving typed access to the title, description, image, the
 * positive and negative buttons, and their container. inflate builds the tree and always delegates
 * to bind. bind resolves the six child ids in order and stops at the first one missing. So either
 * every public field refers to a view in the tree, or no instance is produced and an exception
 * names the absent view.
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

public final class ToastForeverBinding implements ViewBinding {
  /**
   * Private root, exposed by getRoot as a carbon LinearLayout.
   */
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

  /**
   * A separate child found by id, distinct from the root although both are LinearLayout.
   */
  @NonNull
  public final LinearLayout positiveNegativeButtonContainer;

  /**
   * Only bind calls this, after confirming every argument is non-null.
   */
  private ToastForeverBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView dialogDescriptionText, @NonNull ImageView dialogImage,
      @NonNull FontTextView dialogTitleText, @NonNull FontTextView negativeButton,
      @NonNull FontTextView positiveButton, @NonNull LinearLayout positiveNegativeButtonContainer) {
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
  public static ToastForeverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastForeverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater does not attach and returns this layout's root; a parent,
    // when given, only shapes its layout parameters.
    View view = inflater.inflate(R.layout.toast_forever, parent, false);
    if (attachToParent) {
      // Attaching happens here only when asked, and then parent must not be null.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ToastForeverBinding bind(@NonNull View rootView) {
    // Set before each lookup, so at the moment of a break it holds the id that failed; if, for
    // example, negative_button is absent, the message names negative_button and the later lookups
    // never run.
    int id;
    missingId: {
      id = R.id.dialog_description_text;
      FontTextView dialogDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (dialogDescriptionText == null) {
        break missingId;
      }

      id = R.id.dialog_image;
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

      // Reached only when all six lookups found their view; a root of another type than carbon
      // LinearLayout fails the cast.
      return new ToastForeverBinding((LinearLayout) rootView, dialogDescriptionText, dialogImage,
          dialogTitleText, negativeButton, positiveButton, positiveNegativeButtonContainer);
    }
    // The id kept above is turned into its resource name so the exception identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
