/*
 * Typed references to the top_todo_item views: a ConstraintLayout root (main_container) holding the
 * checkbox container with its icon, the completion time, the todo input and the do-tomorrow arrow.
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

/**
 * Holds one field per view, all looked up once by bind, so a missing view fails there rather than
 * later.
 */
public final class TopTodoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout checkboxContainer;

  @NonNull
  public final ColorImageView checkboxIcon;

  @NonNull
  public final FontTextView checkboxTime;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final ColorImageView rightArrow;

  @NonNull
  public final FontEditText topTodoInput;

  /**
   * Private, so instances come only from inflate or bind.
   */
  private TopTodoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout checkboxContainer, @NonNull ColorImageView checkboxIcon,
      @NonNull FontTextView checkboxTime, @NonNull ConstraintLayout mainContainer,
      @NonNull ColorImageView rightArrow, @NonNull FontEditText topTodoInput) {
    this.rootView = rootView;
    this.checkboxContainer = checkboxContainer;
    this.checkboxIcon = checkboxIcon;
    this.checkboxTime = checkboxTime;
    this.mainContainer = mainContainer;
    this.rightArrow = rightArrow;
    this.topTodoInput = topTodoInput;
  }

  /**
   * The root the ViewBinding contract hands out, the same ConstraintLayout as mainContainer.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into layout params.
   */
  @NonNull
  public static TopTodoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopTodoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root itself when asked; attachToParent with a null
    // parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.top_todo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run the same way whether or not the root was attached.
    return bind(root);
  }

  @NonNull
  public static TopTodoItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so after a break, id names the view that was missing.
    missingId: {
      id = R.id.checkbox_container;
      // findChildViewById searches the root's descendants; e.g. a missing checkbox_icon leaves id
      // at R.id.checkbox_icon.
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

      // The root itself carries the main_container id.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.right_arrow;
      ColorImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.top_todo_input;
      FontEditText topTodoInput = ViewBindings.findChildViewById(rootView, id);
      if (topTodoInput == null) {
        break missingId;
      }

      // Reached only when every child was found; the root is cast again for the private field.
      return new TopTodoItemBinding((ConstraintLayout) rootView, checkboxContainer, checkboxIcon,
          checkboxTime, mainContainer, rightArrow, topTodoInput);
    }
    // getResourceName gives the full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers see the layout mismatch at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
