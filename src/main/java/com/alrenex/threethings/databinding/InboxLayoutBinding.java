/*
 * Holds typed references to the inbox_layout views: a handle, a list, a description container and
 * an input row with its icon, text field and count. Both inflate overloads funnel into bind, which
 * resolves the seven children by ID in a fixed order under a carbon LinearLayout root. The first
 * child not found stops the search and throws. A caller therefore gets either a binding with every
 * view present or an exception naming the missing ID.
 */
package com.alrenex.threethings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;

import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.etils.eui.FontEditText;
import com.alrenex.etils.eui.FontTextView;
import com.alrenex.threethings.R;

public final class InboxLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ColorImageView inboxHandle;

  @NonNull
  public final RecyclerView inboxRecyclerView;

  @NonNull
  public final LinearLayout inboxSectionDescriptionContainer;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final ColorImageView newInboxTodoIcon;

  @NonNull
  public final FontEditText newInboxTodoInput;

  @NonNull
  public final FontTextView newInboxTodoTotalCount;

  /**
   * Private, so an instance is only ever created by bind after all seven lookups succeed.
   */
  private InboxLayoutBinding(@NonNull LinearLayout rootView, @NonNull ColorImageView inboxHandle,
      @NonNull RecyclerView inboxRecyclerView,
      @NonNull LinearLayout inboxSectionDescriptionContainer,
      @NonNull LinearLayout inputContainer, @NonNull ColorImageView newInboxTodoIcon,
      @NonNull FontEditText newInboxTodoInput, @NonNull FontTextView newInboxTodoTotalCount) {
    this.rootView = rootView;
    this.inboxHandle = inboxHandle;
    this.inboxRecyclerView = inboxRecyclerView;
    this.inboxSectionDescriptionContainer = inboxSectionDescriptionContainer;
    this.inputContainer = inputContainer;
    this.newInboxTodoIcon = newInboxTodoIcon;
    this.newInboxTodoInput = newInboxTodoInput;
    this.newInboxTodoTotalCount = newInboxTodoTotalCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inbox_layout, parent, false);
    // Passing attachToParent as true requires a non-null parent, since addView is called on it
    // directly; with a null parent the flag must be false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first miss. If both input_container and
    // new_inbox_todo_input are absent, the exception names input_container only.
    missingId: {
      id = R.id.inbox_handle;
      ColorImageView inboxHandle = ViewBindings.findChildViewById(rootView, id);
      if (inboxHandle == null) {
        break missingId;
      }

      id = R.id.inbox_recycler_view;
      // The result type is taken from the assigned variable, so a child of an unexpected class
      // fails with ClassCastException here rather than reaching the constructor.
      RecyclerView inboxRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (inboxRecyclerView == null) {
        break missingId;
      }

      id = R.id.inbox_section_description_container;
      LinearLayout inboxSectionDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (inboxSectionDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.input_container;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.new_inbox_todo_icon;
      ColorImageView newInboxTodoIcon = ViewBindings.findChildViewById(rootView, id);
      if (newInboxTodoIcon == null) {
        break missingId;
      }

      id = R.id.new_inbox_todo_input;
      FontEditText newInboxTodoInput = ViewBindings.findChildViewById(rootView, id);
      if (newInboxTodoInput == null) {
        break missingId;
      }

      id = R.id.new_inbox_todo_total_count;
      FontTextView newInboxTodoTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (newInboxTodoTotalCount == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a carbon LinearLayout; any other
      // root type throws ClassCastException.
      return new InboxLayoutBinding((LinearLayout) rootView, inboxHandle, inboxRecyclerView,
          inboxSectionDescriptionContainer, inputContainer, newInboxTodoIcon, newInboxTodoInput,
          newInboxTodoTotalCount);
    }
    // getResourceName turns the int ID into a readable name such as
    // com.alrenex.threethings:id/inbox_handle for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
