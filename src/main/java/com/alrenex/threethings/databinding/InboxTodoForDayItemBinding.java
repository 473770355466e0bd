/*
 * Holds typed references to the inbox_todo_for_day_item views: a checkbox container with its icon,
 * a time label and a text input, all under a ConstraintLayout root. inflate creates and optionally
 * attaches the tree, then bind resolves the four children by ID. The holder is built only when
 * each child is found; a missing child ends binding with an exception that names its ID.
 */
package com.alrenex.threethings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.FrameLayout;

import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.etils.eui.FontEditText;
import com.alrenex.etils.eui.FontTextView;
import com.alrenex.threethings.R;

public final class InboxTodoForDayItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout checkboxContainer;

  @NonNull
  public final ColorImageView checkboxIcon;

  @NonNull
  public final FontTextView checkboxTime;

  @NonNull
  public final FontEditText todoInput;

  /**
   * The root is an androidx ConstraintLayout while checkboxContainer is a carbon FrameLayout; each
   * field's type must match the element class in the layout.
   */
  private InboxTodoForDayItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout checkboxContainer, @NonNull ColorImageView checkboxIcon,
      @NonNull FontTextView checkboxTime, @NonNull FontEditText todoInput) {
    this.rootView = rootView;
    this.checkboxContainer = checkboxContainer;
    this.checkboxIcon = checkboxIcon;
    this.checkboxTime = checkboxTime;
    this.todoInput = todoInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxTodoForDayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxTodoForDayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the item's own root, which bind needs; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.inbox_todo_for_day_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxTodoForDayItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, it holds the ID of the view that
    // was not found.
    missingId: {
      id = R.id.checkbox_container;
      FrameLayout checkboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContainer == null) {
        break missingId;
      }

      id = R.id.checkbox_icon;
      ColorImageView checkboxIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkboxIcon == null) {
        break missingId;
      }

      id = R.id.checkbox_time;
      FontTextView checkboxTime = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTime == null) {
        break missingId;
      }

      id = R.id.todo_input;
      FontEditText todoInput = ViewBindings.findChildViewById(rootView, id);
      if (todoInput == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the cast requires a ConstraintLayout
      // root.
      return new InboxTodoForDayItemBinding((ConstraintLayout) rootView, checkboxContainer,
          checkboxIcon, checkboxTime, todoInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
