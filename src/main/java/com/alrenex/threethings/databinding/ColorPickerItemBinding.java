/*
 * Gives typed access to the color_picker_item layout: a FrameLayout holding the color circle and a
 * plain View used as its button. inflate creates the tree and passes it to bind. bind looks up
 * both children and throws on the first missing one, so a returned binding always holds both
 * views.
 */
package com.alrenex.threethings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrenex.threethings.R;

public final class ColorPickerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout colorCircle;

  @NonNull
  public final View colorCircleButton;

  /**
   * The constructor is private; bind is the only caller, and only once both children are found.
   */
  private ColorPickerItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout colorCircle,
      @NonNull View colorCircleButton) {
    this.rootView = rootView;
    this.colorCircle = colorCircle;
    this.colorCircleButton = colorCircleButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the parent only supplies layout params; attaching below
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.color_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If color_circle is missing, the block exits with id set to it and color_circle_button is not
    // checked.
    missingId: {
      id = R.id.color_circle;
      FrameLayout colorCircle = ViewBindings.findChildViewById(rootView, id);
      if (colorCircle == null) {
        break missingId;
      }

      id = R.id.color_circle_button;
      View colorCircleButton = ViewBindings.findChildViewById(rootView, id);
      if (colorCircleButton == null) {
        break missingId;
      }

      // The root view must be a platform FrameLayout for this cast.
      return new ColorPickerItemBinding((FrameLayout) rootView, colorCircle, colorCircleButton);
    }
    // The id that failed is converted into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
