/*
 * Binds the promotion_dialog layout, rooted at an androidx ConstraintLayout, to a description
 * text, a logo image and a title text. inflate turns the layout into views and passes the root to
 * bind. bind finds the three ids in the order description, logo, title. It then either returns a
 * binding holding them or throws a NullPointerException naming the first one that is missing.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

public final class PromotionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView promotionDialogDescription;

  /**
   * The platform android.widget.ImageView; a view of another class under promotion_dialog_logo
   * throws ClassCastException in bind rather than the missing-view error.
   */
  @NonNull
  public final ImageView promotionDialogLogo;

  @NonNull
  public final FontTextView promotionDialogTitle;

  private PromotionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView promotionDialogDescription, @NonNull ImageView promotionDialogLogo,
      @NonNull FontTextView promotionDialogTitle) {
    this.rootView = rootView;
    this.promotionDialogDescription = promotionDialogDescription;
    this.promotionDialogLogo = promotionDialogLogo;
    this.promotionDialogTitle = promotionDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the result is detached and carries no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.promotion_dialog, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionDialogBinding bind(@NonNull View rootView) {
    int id;
    // Any break from this block means one of the three lookups returned null, with id left at that
    // lookup's value.
    missingId: {
      id = R.id.promotion_dialog_description;
      FontTextView promotionDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (promotionDialogDescription == null) {
        break missingId;
      }

      id = R.id.promotion_dialog_logo;
      ImageView promotionDialogLogo = ViewBindings.findChildViewById(rootView, id);
      if (promotionDialogLogo == null) {
        break missingId;
      }

      id = R.id.promotion_dialog_title;
      FontTextView promotionDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (promotionDialogTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; after it succeeds, the binding holds
      // the root and all three views.
      return new PromotionDialogBinding((ConstraintLayout) rootView, promotionDialogDescription,
          promotionDialogLogo, promotionDialogTitle);
    }
    // Example: with the description and logo found but promotion_dialog_title missing, the message
    // is the fixed prefix followed by the full name ending in id/promotion_dialog_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
