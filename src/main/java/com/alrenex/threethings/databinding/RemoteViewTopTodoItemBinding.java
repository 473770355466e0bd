/*
 * Binds the checkbox button, checkbox images and text of the remote_view_top_todo_item layout,
 * whose root is an android LinearLayout. The inflate overloads build the layout and hand its root
 * to bind, which finds each child by id and throws on the first missing one. Only bind calls the
 * private constructor, so every field is non-null.
 */
package com.alrenex.threethings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrenex.threethings.R;

public final class RemoteViewTopTodoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout checkboxButton;

  @NonNull
  public final ImageView checkboxContainer;

  @NonNull
  public final ImageView checkboxIcon;

  /**
   * No lookup fills this field: bind stores the root view itself here, so it is the same object
   * getRoot() returns.
   */
  @NonNull
  public final LinearLayout todayListRoot;

  @NonNull
  public final TextView topTodoText;

  private RemoteViewTopTodoItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout checkboxButton, @NonNull ImageView checkboxContainer,
      @NonNull ImageView checkboxIcon, @NonNull LinearLayout todayListRoot,
      @NonNull TextView topTodoText) {
    this.rootView = rootView;
    this.checkboxButton = checkboxButton;
    this.checkboxContainer = checkboxContainer;
    this.checkboxIcon = checkboxIcon;
    this.todayListRoot = todayListRoot;
    this.topTodoText = topTodoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteViewTopTodoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so parent only supplies layout
   * parameters. Passing attachToParent true with a null parent makes addView throw
   * NullPointerException.
   */
  @NonNull
  public static RemoteViewTopTodoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.remote_view_top_todo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteViewTopTodoItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so a break out of this block carries the
    // first id that was not found.
    missingId: {
      id = R.id.checkbox_button;
      FrameLayout checkboxButton = ViewBindings.findChildViewById(rootView, id);
      if (checkboxButton == null) {
        break missingId;
      }

      id = R.id.checkbox_container;
      ImageView checkboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContainer == null) {
        break missingId;
      }

      id = R.id.checkbox_icon;
      ImageView checkboxIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkboxIcon == null) {
        break missingId;
      }

      // This cast runs only after the three checkbox lookups succeed. A root that is not a
      // LinearLayout throws ClassCastException here, and the text view is never searched for.
      LinearLayout todayListRoot = (LinearLayout) rootView;

      id = R.id.top_todo_text;
      TextView topTodoText = ViewBindings.findChildViewById(rootView, id);
      if (topTodoText == null) {
        break missingId;
      }

      return new RemoteViewTopTodoItemBinding((LinearLayout) rootView, checkboxButton,
          checkboxContainer, checkboxIcon, todayListRoot, topTodoText);
    }
    // getResourceName maps the id to its package:type/entry name. With checkbox_icon absent, for
    // example, the message ends in id/checkbox_icon, and top_todo_text is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
