package com.alrenex.threethings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.FrameLayout;
import carbon.widget.LinearLayout;

import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.etils.eui.FontEditText;
import com.alrenex.threethings.R;

public final class InboxTodoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout checkboxContainer;

  @NonNull
  public final ColorImageView checkboxIcon;

  @NonNull
  public final ColorImageView deleteButton;

  @NonNull
  public final ColorImageView firstTopTodoButton;

  @NonNull
  public final FontEditText inboxTodoInput;

  @NonNull
  public final ColorImageView secondTopTodoButton;

  @NonNull
  public final ColorImageView thirdTopTodoButton;

  private InboxTodoItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout checkboxContainer, @NonNull ColorImageView checkboxIcon,
      @NonNull ColorImageView deleteButton, @NonNull ColorImageView firstTopTodoButton,
      @NonNull FontEditText inboxTodoInput, @NonNull ColorImageView secondTopTodoButton,
      @NonNull ColorImageView thirdTopTodoButton) {
    this.rootView = rootView;
    this.checkboxContainer = checkboxContainer;
    this.checkboxIcon = checkboxIcon;
    this.deleteButton = deleteButton;
    this.firstTopTodoButton = firstTopTodoButton;
    this.inboxTodoInput = inboxTodoInput;
    this.secondTopTodoButton = secondTopTodoButton;
    this.thirdTopTodoButton = thirdTopTodoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxTodoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxTodoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets bind receive this item's root, which is then added to
    // parent only when asked.
    View root = inflater.inflate(R.layout.inbox_todo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxTodoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // checkbox_container and checkbox_icon also appear in other layouts; the lookup is confined
      // to this rootView, so the shared names resolve to this item's views.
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

      id = R.id.delete_button;
      ColorImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.first_top_todo_button;
      ColorImageView firstTopTodoButton = ViewBindings.findChildViewById(rootView, id);
      if (firstTopTodoButton == null) {
        break missingId;
      }

      id = R.id.inbox_todo_input;
      FontEditText inboxTodoInput = ViewBindings.findChildViewById(rootView, id);
      if (inboxTodoInput == null) {
        break missingId;
      }

      id = R.id.second_top_todo_button;
      ColorImageView secondTopTodoButton = ViewBindings.findChildViewById(rootView, id);
      if (secondTopTodoButton == null) {
        break missingId;
      }

      id = R.id.third_top_todo_button;
      ColorImageView thirdTopTodoButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdTopTodoButton == null) {
        break missingId;
      }

      return new InboxTodoItemBinding((LinearLayout) rootView, checkboxContainer, checkboxIcon,
          deleteButton, firstTopTodoButton, inboxTodoInput, secondTopTodoButton,
          thirdTopTodoButton);
    }
    // The exception type is NullPointerException even though nothing was dereferenced; callers
    // catching a binding failure must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
