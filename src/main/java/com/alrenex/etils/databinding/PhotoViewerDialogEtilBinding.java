/*
 * Binds the photo_viewer_dialog_etil layout, rooted at an androidx ConstraintLayout, to six typed
 * references: a carbon LinearLayout, a SpinKitView, a RecyclerView, a platform FrameLayout and two
 * plain Views. inflate builds the tree and passes the root to bind. bind looks the ids up in a
 * fixed order and returns the binding only when every one is found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.github.ybq.android.spinkit.SpinKitView;

public final class PhotoViewerDialogEtilBinding implements ViewBinding {
  /**
   * The root is an androidx ConstraintLayout; bind casts the view it receives to that class, so
   * any other root type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout deleteButton;

  @NonNull
  public final SpinKitView loadingIndicator;

  /**
   * nextButton and previousButton are typed only as View, so any view class under these ids is
   * accepted; the binding attaches no listeners to them.
   */
  @NonNull
  public final View nextButton;

  @NonNull
  public final RecyclerView photosRecyclerView;

  @NonNull
  public final View previousButton;

  /**
   * The platform android.widget.FrameLayout; the view under top_right_button_container must be
   * that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout topRightButtonContainer;

  private PhotoViewerDialogEtilBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout deleteButton, @NonNull SpinKitView loadingIndicator,
      @NonNull View nextButton, @NonNull RecyclerView photosRecyclerView,
      @NonNull View previousButton, @NonNull FrameLayout topRightButtonContainer) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.loadingIndicator = loadingIndicator;
    this.nextButton = nextButton;
    this.photosRecyclerView = photosRecyclerView;
    this.previousButton = previousButton;
    this.topRightButtonContainer = topRightButtonContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoViewerDialogEtilBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoViewerDialogEtilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout parameters; attachToRoot false keeps the
    // returned view the ConstraintLayout root that bind expects.
    View root = inflater.inflate(R.layout.photo_viewer_dialog_etil, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoViewerDialogEtilBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: if loading_indicator is missing, the delete_button lookup has already succeeded,
      // id holds R.id.loading_indicator at the break, and the exception names loading_indicator;
      // the four later ids are never checked.
      id = R.id.delete_button;
      LinearLayout deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      SpinKitView loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.next_button;
      View nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.photos_recycler_view;
      RecyclerView photosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (photosRecyclerView == null) {
        break missingId;
      }

      id = R.id.previous_button;
      View previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.top_right_button_container;
      FrameLayout topRightButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (topRightButtonContainer == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views.
      return new PhotoViewerDialogEtilBinding((ConstraintLayout) rootView, deleteButton,
          loadingIndicator, nextButton, photosRecyclerView, previousButton,
          topRightButtonContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
