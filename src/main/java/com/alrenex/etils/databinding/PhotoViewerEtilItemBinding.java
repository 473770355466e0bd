/*
 * Binds the photo_viewer_etil_item layout, a carbon FrameLayout root holding two carbon ImageViews
 * under final_load_image_view and first_load_image_view. bind looks them up in that order and
 * builds the binding when both exist. Otherwise it throws a NullPointerException with the missing
 * id's resource name.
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
import carbon.widget.ImageView;

import com.alrenex.etils.R;

public final class PhotoViewerEtilItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Both image fields share the carbon ImageView type and are told apart only by their ids, so
   * swapping the ids in the layout would swap the fields without any error.
   */
  @NonNull
  public final ImageView finalLoadImageView;

  @NonNull
  public final ImageView firstLoadImageView;

  private PhotoViewerEtilItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView finalLoadImageView, @NonNull ImageView firstLoadImageView) {
    this.rootView = rootView;
    this.finalLoadImageView = finalLoadImageView;
    this.firstLoadImageView = firstLoadImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoViewerEtilItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoViewerEtilItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item root; the optional parent gives it
    // layout parameters.
    View root = inflater.inflate(R.layout.photo_viewer_etil_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoViewerEtilItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.final_load_image_view;
      ImageView finalLoadImageView = ViewBindings.findChildViewById(rootView, id);
      if (finalLoadImageView == null) {
        break missingId;
      }

      id = R.id.first_load_image_view;
      ImageView firstLoadImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstLoadImageView == null) {
        break missingId;
      }

      return new PhotoViewerEtilItemBinding((FrameLayout) rootView, finalLoadImageView,
          firstLoadImageView);
    }
    // Example: if only first_load_image_view is absent, id equals R.id.first_load_image_view here,
    // and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
