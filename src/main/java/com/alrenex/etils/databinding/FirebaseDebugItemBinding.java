/*
 * Binds the firebase_debug_item layout, a LinearLayout holding two text views for a field name and
 * its value. inflate builds the tree and passes its root to bind. bind finds both text views by id
 * and returns the binding, or throws naming the first missing one.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

public final class FirebaseDebugItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView firebaseDebugFieldName;

  @NonNull
  public final FontTextView firebaseDebugFieldValue;

  private FirebaseDebugItemBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView firebaseDebugFieldName, @NonNull FontTextView firebaseDebugFieldValue) {
    this.rootView = rootView;
    this.firebaseDebugFieldName = firebaseDebugFieldName;
    this.firebaseDebugFieldValue = firebaseDebugFieldValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirebaseDebugItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirebaseDebugItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams while inflating, but the root is attached only afterwards
    // when attachToParent is true. That path needs a non-null parent.
    View root = inflater.inflate(R.layout.firebase_debug_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirebaseDebugItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.firebase_debug_field_name;
      FontTextView firebaseDebugFieldName = ViewBindings.findChildViewById(rootView, id);
      if (firebaseDebugFieldName == null) {
        break missingId;
      }

      // The value view is checked second, so if both ids are missing the message names
      // firebase_debug_field_name.
      id = R.id.firebase_debug_field_value;
      FontTextView firebaseDebugFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (firebaseDebugFieldValue == null) {
        break missingId;
      }

      // Both lookups succeeded, so neither field is null. The root must be a LinearLayout for this
      // cast.
      return new FirebaseDebugItemBinding((LinearLayout) rootView, firebaseDebugFieldName,
          firebaseDebugFieldValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
