/*
 * Binds the view_live_editor_dialog layout, whose root holds the list of editable entries. inflate
 * builds the tree and passes it to bind. bind requires exactly one child,
 * live_editor_recycler_view. It returns an instance holding that list and the root, or throws
 * naming the missing id.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;

import com.alrenex.etils.R;

public final class ViewLiveEditorDialogBinding implements ViewBinding {
  /**
   * Root of the dialog tree, private and returned by getRoot as a carbon LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView liveEditorRecyclerView;

  private ViewLiveEditorDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView liveEditorRecyclerView) {
    this.rootView = rootView;
    this.liveEditorRecyclerView = liveEditorRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveEditorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveEditorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the dialog root is what comes back; a parent only supplies
    // layout parameters.
    View view = inflater.inflate(R.layout.view_live_editor_dialog, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ViewLiveEditorDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The single required lookup; if it fails, id already names it for the message below.
      id = R.id.live_editor_recycler_view;
      RecyclerView liveEditorRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (liveEditorRecyclerView == null) {
        break missingId;
      }

      // The root must be a carbon LinearLayout, or this cast throws ClassCastException.
      return new ViewLiveEditorDialogBinding((LinearLayout) rootView, liveEditorRecyclerView);
    }
    // Builds the message from the resource name of the missing id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
