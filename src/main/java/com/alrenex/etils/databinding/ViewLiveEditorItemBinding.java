/*
 * Binds the view_live_editor_item layout: left and right buttons around a property name and a
 * property value. inflate builds the tree and passes it to bind, which resolves the four child ids
 * in order. Either every field refers to a view in that tree, or an exception names the first id
 * that could not be found.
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
import com.alrenex.etils.eui.FontTextView;

public final class ViewLiveEditorItemBinding implements ViewBinding {
  /**
   * Private root of one item, returned by getRoot as a carbon LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout leftButton;

  @NonNull
  public final FrameLayout rightButton;

  @NonNull
  public final FontTextView viewLiveEditorPropertyName;

  @NonNull
  public final FontTextView viewLiveEditorPropertyValue;

  /**
   * Only bind constructs instances, after all four lookups have returned non-null views.
   */
  private ViewLiveEditorItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout leftButton, @NonNull FrameLayout rightButton,
      @NonNull FontTextView viewLiveEditorPropertyName,
      @NonNull FontTextView viewLiveEditorPropertyValue) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.viewLiveEditorPropertyName = viewLiveEditorPropertyName;
    this.viewLiveEditorPropertyValue = viewLiveEditorPropertyValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveEditorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveEditorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the item root is returned; a given parent still provides
    // layout parameters.
    View view = inflater.inflate(R.layout.view_live_editor_item, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; parent must then be non-null because addView is
      // called on it without a check.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ViewLiveEditorItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup so a break carries the failing id out of the block; if
    // right_button is absent, id is R.id.right_button and the two property views are never
    // searched.
    int id;
    missingId: {
      id = R.id.left_button;
      FrameLayout leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.right_button;
      FrameLayout rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.view_live_editor_property_name;
      FontTextView viewLiveEditorPropertyName = ViewBindings.findChildViewById(rootView, id);
      if (viewLiveEditorPropertyName == null) {
        break missingId;
      }

      id = R.id.view_live_editor_property_value;
      FontTextView viewLiveEditorPropertyValue = ViewBindings.findChildViewById(rootView, id);
      if (viewLiveEditorPropertyValue == null) {
        break missingId;
      }

      // Reached only when all four children exist; a root that is not a carbon LinearLayout makes
      // the cast throw.
      return new ViewLiveEditorItemBinding((LinearLayout) rootView, leftButton, rightButton,
          viewLiveEditorPropertyName, viewLiveEditorPropertyValue);
    }
    // Maps the failing id to its resource name so the NullPointerException message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
