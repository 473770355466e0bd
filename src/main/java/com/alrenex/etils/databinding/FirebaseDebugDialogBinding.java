/*
 * Binds the firebase_debug_dialog layout, a LinearLayout root holding one RecyclerView. inflate
 * builds the tree, and bind finds the RecyclerView by id, returning the binding or throwing if it
 * is missing.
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

public final class FirebaseDebugDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView debugDialogRecyclerView;

  private FirebaseDebugDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView debugDialogRecyclerView) {
    this.rootView = rootView;
    this.debugDialogRecyclerView = debugDialogRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirebaseDebugDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirebaseDebugDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so a true attachToParent with a null parent fails
    // at addView rather than in the inflater.
    View root = inflater.inflate(R.layout.firebase_debug_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirebaseDebugDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.debug_dialog_recycler_view;
      RecyclerView debugDialogRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (debugDialogRecyclerView == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; the recycler view is already known to be non-null.
      return new FirebaseDebugDialogBinding((LinearLayout) rootView, debugDialogRecyclerView);
    }
    // Only debug_dialog_recycler_view can be named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
