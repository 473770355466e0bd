/*
 * Gives typed access to the nine named views of the past_todos_layout layout, whose root is a
 * carbon LinearLayout. Either inflate overload builds the layout and passes its root to bind; bind
 * can also be called on a view tree built elsewhere. bind finds each child by id in a fixed order,
 * stops at the first one missing, and is the only way to reach the private constructor. Every
 * public field is therefore non-null and final once an instance exists.
 */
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
import com.alrenex.etils.eui.FontTextView;
import com.alrenex.threethings.R;

public final class PastTodosLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ColorImageView pastTodoCheckboxContainer;

  @NonNull
  public final ColorImageView pastTodoCheckboxIcon;

  @NonNull
  public final FontTextView pastTodoText;

  @NonNull
  public final FontTextView pastTodoTitle;

  @NonNull
  public final LinearLayout pastTodosContainer;

  @NonNull
  public final FrameLayout pastTodosCopyButton;

  @NonNull
  public final FontTextView pastTodosDateText;

  @NonNull
  public final LinearLayout pastTodosInboxButton;

  @NonNull
  public final ColorImageView pastTodosShuffleButton;

  private PastTodosLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ColorImageView pastTodoCheckboxContainer,
      @NonNull ColorImageView pastTodoCheckboxIcon, @NonNull FontTextView pastTodoText,
      @NonNull FontTextView pastTodoTitle, @NonNull LinearLayout pastTodosContainer,
      @NonNull FrameLayout pastTodosCopyButton, @NonNull FontTextView pastTodosDateText,
      @NonNull LinearLayout pastTodosInboxButton, @NonNull ColorImageView pastTodosShuffleButton) {
    this.rootView = rootView;
    this.pastTodoCheckboxContainer = pastTodoCheckboxContainer;
    this.pastTodoCheckboxIcon = pastTodoCheckboxIcon;
    this.pastTodoText = pastTodoText;
    this.pastTodoTitle = pastTodoTitle;
    this.pastTodosContainer = pastTodosContainer;
    this.pastTodosCopyButton = pastTodosCopyButton;
    this.pastTodosDateText = pastTodosDateText;
    this.pastTodosInboxButton = pastTodosInboxButton;
    this.pastTodosShuffleButton = pastTodosShuffleButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PastTodosLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so parent only lends layout parameters.
   * Passing attachToParent true with a null parent makes parent.addView throw
   * NullPointerException.
   */
  @NonNull
  public static PastTodosLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.past_todos_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PastTodosLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. A break from this labeled block leaves id naming
    // the first view not found, which the code after the block turns into the error message.
    missingId: {
      id = R.id.past_todo_checkbox_container;
      // The result type is inferred from the variable, so a view with this id that is not a
      // ColorImageView fails with ClassCastException here rather than being reported as missing.
      ColorImageView pastTodoCheckboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (pastTodoCheckboxContainer == null) {
        break missingId;
      }

      id = R.id.past_todo_checkbox_icon;
      ColorImageView pastTodoCheckboxIcon = ViewBindings.findChildViewById(rootView, id);
      if (pastTodoCheckboxIcon == null) {
        break missingId;
      }

      id = R.id.past_todo_text;
      FontTextView pastTodoText = ViewBindings.findChildViewById(rootView, id);
      if (pastTodoText == null) {
        break missingId;
      }

      id = R.id.past_todo_title;
      FontTextView pastTodoTitle = ViewBindings.findChildViewById(rootView, id);
      if (pastTodoTitle == null) {
        break missingId;
      }

      // Besides the root, this and pastTodosInboxButton are the other two carbon LinearLayout
      // views; an android LinearLayout carrying either id would fail the assignment.
      id = R.id.past_todos_container;
      LinearLayout pastTodosContainer = ViewBindings.findChildViewById(rootView, id);
      if (pastTodosContainer == null) {
        break missingId;
      }

      id = R.id.past_todos_copy_button;
      FrameLayout pastTodosCopyButton = ViewBindings.findChildViewById(rootView, id);
      if (pastTodosCopyButton == null) {
        break missingId;
      }

      id = R.id.past_todos_date_text;
      FontTextView pastTodosDateText = ViewBindings.findChildViewById(rootView, id);
      if (pastTodosDateText == null) {
        break missingId;
      }

      id = R.id.past_todos_inbox_button;
      LinearLayout pastTodosInboxButton = ViewBindings.findChildViewById(rootView, id);
      if (pastTodosInboxButton == null) {
        break missingId;
      }

      id = R.id.past_todos_shuffle_button;
      ColorImageView pastTodosShuffleButton = ViewBindings.findChildViewById(rootView, id);
      if (pastTodosShuffleButton == null) {
        break missingId;
      }

      // The root cast comes only after all nine lookups succeed. A root that is not a carbon
      // LinearLayout throws ClassCastException here, even when every child is present.
      return new PastTodosLayoutBinding((LinearLayout) rootView, pastTodoCheckboxContainer,
          pastTodoCheckboxIcon, pastTodoText, pastTodoTitle, pastTodosContainer,
          pastTodosCopyButton, pastTodosDateText, pastTodosInboxButton, pastTodosShuffleButton);
    }
    // For example, if the layout lacked past_todos_date_text, the six earlier lookups succeed, id
    // is left at R.id.past_todos_date_text, and the message ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
