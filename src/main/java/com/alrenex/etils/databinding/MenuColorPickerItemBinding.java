/*
 * Binds the menu_color_picker_item layout, rooted at a carbon FrameLayout, to its two named child
 * views. bind looks up menu_color_background and then menu_color_stroke, accepting any View class
 * for each, and returns a binding that holds both with the root. If either is absent, it throws a
 * NullPointerException carrying that id's resource name.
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

import com.alrenex.etils.R;

public final class MenuColorPickerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a plain View, so the lookup imposes no class on it, and callers get only View methods
   * without casting.
   */
  @NonNull
  public final View menuColorBackground;

  @NonNull
  public final View menuColorStroke;

  private MenuColorPickerItemBinding(@NonNull FrameLayout rootView,
      @NonNull View menuColorBackground, @NonNull View menuColorStroke) {
    this.rootView = rootView;
    this.menuColorBackground = menuColorBackground;
    this.menuColorStroke = menuColorStroke;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuColorPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuColorPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout parameters here; attaching happens below, and only
    // when requested.
    View root = inflater.inflate(R.layout.menu_color_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuColorPickerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menu_color_background;
      View menuColorBackground = ViewBindings.findChildViewById(rootView, id);
      if (menuColorBackground == null) {
        break missingId;
      }

      id = R.id.menu_color_stroke;
      View menuColorStroke = ViewBindings.findChildViewById(rootView, id);
      if (menuColorStroke == null) {
        break missingId;
      }

      return new MenuColorPickerItemBinding((FrameLayout) rootView, menuColorBackground,
          menuColorStroke);
    }
    // Example: with menu_color_background present and menu_color_stroke absent, id holds
    // R.id.menu_color_stroke when control reaches here, so that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
