/*
 * Connects the god_todo_dialog layout to typed references for its ten named views. inflate builds
 * the view tree from the layout and hands the root to bind. bind looks each id up below that root
 * in a fixed order. Only if all ten are found does it pass them, with the root cast to a carbon
 * FrameLayout, to the private constructor. The first id that cannot be found ends the lookup and
 * is named in a NullPointerException, so a partly filled binding is never returned.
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

import carbon.widget.FrameLayout;
import carbon.widget.ScrollView;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.etils.eui.FontEditText;
import com.alrenex.etils.eui.FontTextView;

public final class GodTodoDialogBinding implements ViewBinding {
  /**
   * Kept as the carbon FrameLayout type so getRoot returns it without a cast; bind supplies it by
   * casting the view it receives.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed only as a plain View, so a view of any class under black_underlay satisfies the lookup
   * in bind.
   */
  @NonNull
  public final View blackUnderlay;

  @NonNull
  public final FontTextView completedTodosTitle;

  @NonNull
  public final FontTextView existingTodosTitle;

  @NonNull
  public final RecyclerView godCompletedTodosRecyclerView;

  @NonNull
  public final RecyclerView godTodosRecyclerView;

  /**
   * A carbon ScrollView; a view of another class under main_dialog_container fails the assignment
   * in bind with ClassCastException.
   */
  @NonNull
  public final ScrollView mainDialogContainer;

  @NonNull
  public final ColorImageView newTodoCheckbox;

  @NonNull
  public final FontTextView newTodoCreateButton;

  @NonNull
  public final FontEditText newTodoEditText;

  @NonNull
  public final FontTextView newTodoTitle;

  /**
   * Only bind calls this, and only after every reference has been found, so each field is set to a
   * non-null view.
   */
  private GodTodoDialogBinding(@NonNull FrameLayout rootView, @NonNull View blackUnderlay,
      @NonNull FontTextView completedTodosTitle, @NonNull FontTextView existingTodosTitle,
      @NonNull RecyclerView godCompletedTodosRecyclerView,
      @NonNull RecyclerView godTodosRecyclerView, @NonNull ScrollView mainDialogContainer,
      @NonNull ColorImageView newTodoCheckbox, @NonNull FontTextView newTodoCreateButton,
      @NonNull FontEditText newTodoEditText, @NonNull FontTextView newTodoTitle) {
    this.rootView = rootView;
    this.blackUnderlay = blackUnderlay;
    this.completedTodosTitle = completedTodosTitle;
    this.existingTodosTitle = existingTodosTitle;
    this.godCompletedTodosRecyclerView = godCompletedTodosRecyclerView;
    this.godTodosRecyclerView = godTodosRecyclerView;
    this.mainDialogContainer = mainDialogContainer;
    this.newTodoCheckbox = newTodoCheckbox;
    this.newTodoCreateButton = newTodoCreateButton;
    this.newTodoEditText = newTodoEditText;
    this.newTodoTitle = newTodoTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout parameters declared on the root element are not applied and
   * the result stays detached.
   */
  @NonNull
  public static GodTodoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GodTodoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the returned view is the layout root itself; a
    // given parent only supplies layout parameters, and attaching is done by the explicit addView
    // below.
    View root = inflater.inflate(R.layout.god_todo_dialog, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GodTodoDialogBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after an early break it still names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.black_underlay;
      // The lookup searches the root's children and their subtrees and yields null when nothing
      // matches, including when the root is not a ViewGroup.
      View blackUnderlay = ViewBindings.findChildViewById(rootView, id);
      if (blackUnderlay == null) {
        break missingId;
      }

      id = R.id.completed_todos_title;
      // The found view is cast to FontTextView at this assignment, so a view with the right id but
      // another class throws ClassCastException here instead of the missing-view error.
      FontTextView completedTodosTitle = ViewBindings.findChildViewById(rootView, id);
      if (completedTodosTitle == null) {
        break missingId;
      }

      id = R.id.existing_todos_title;
      FontTextView existingTodosTitle = ViewBindings.findChildViewById(rootView, id);
      if (existingTodosTitle == null) {
        break missingId;
      }

      id = R.id.god_completed_todos_recycler_view;
      RecyclerView godCompletedTodosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (godCompletedTodosRecyclerView == null) {
        break missingId;
      }

      id = R.id.god_todos_recycler_view;
      RecyclerView godTodosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (godTodosRecyclerView == null) {
        break missingId;
      }

      id = R.id.main_dialog_container;
      ScrollView mainDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainDialogContainer == null) {
        break missingId;
      }

      id = R.id.new_todo_checkbox;
      ColorImageView newTodoCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (newTodoCheckbox == null) {
        break missingId;
      }

      id = R.id.new_todo_create_button;
      FontTextView newTodoCreateButton = ViewBindings.findChildViewById(rootView, id);
      if (newTodoCreateButton == null) {
        break missingId;
      }

      id = R.id.new_todo_edit_text;
      FontEditText newTodoEditText = ViewBindings.findChildViewById(rootView, id);
      if (newTodoEditText == null) {
        break missingId;
      }

      id = R.id.new_todo_title;
      FontTextView newTodoTitle = ViewBindings.findChildViewById(rootView, id);
      if (newTodoTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a carbon FrameLayout; any other root class throws
      // ClassCastException even after all lookups succeed.
      return new GodTodoDialogBinding((FrameLayout) rootView, blackUnderlay, completedTodosTitle,
          existingTodosTitle, godCompletedTodosRecyclerView, godTodosRecyclerView,
          mainDialogContainer, newTodoCheckbox, newTodoCreateButton, newTodoEditText, newTodoTitle);
    }
    // Example: if the six lookups before new_todo_checkbox succeed and it is absent, id still
    // equals R.id.new_todo_checkbox and the message ends with its full name, of the form
    // package:id/new_todo_checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
