/*
 * Holds typed references to the icon, text and container views of the new_inbox_todo_widget layout
 * under its FrameLayout root. Both inflate overloads end in bind, the only caller of the private
 * constructor, so every field is non-null once an instance exists.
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

public final class NewInboxTodoWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView newInboxTodoWidgetIcon;

  @NonNull
  public final LinearLayout newInboxTodoWidgetMainContainer;

  /**
   * Not looked up by id: bind stores the root view itself here, so this field and getRoot() return
   * the same FrameLayout.
   */
  @NonNull
  public final FrameLayout newInboxTodoWidgetRoot;

  @NonNull
  public final TextView newInboxTodoWidgetText;

  private NewInboxTodoWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView newInboxTodoWidgetIcon,
      @NonNull LinearLayout newInboxTodoWidgetMainContainer,
      @NonNull FrameLayout newInboxTodoWidgetRoot, @NonNull TextView newInboxTodoWidgetText) {
    this.rootView = rootView;
    this.newInboxTodoWidgetIcon = newInboxTodoWidgetIcon;
    this.newInboxTodoWidgetMainContainer = newInboxTodoWidgetMainContainer;
    this.newInboxTodoWidgetRoot = newInboxTodoWidgetRoot;
    this.newInboxTodoWidgetText = newInboxTodoWidgetText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewInboxTodoWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so parent only supplies layout
   * parameters. Attaching happens separately through addView, which means attachToParent true
   * needs a non-null parent or addView throws NullPointerException.
   */
  @NonNull
  public static NewInboxTodoWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_inbox_todo_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewInboxTodoWidgetBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break out of this block, it still holds
    // the first id that was not found.
    missingId: {
      id = R.id.new_inbox_todo_widget_icon;
      ImageView newInboxTodoWidgetIcon = ViewBindings.findChildViewById(rootView, id);
      if (newInboxTodoWidgetIcon == null) {
        break missingId;
      }

      id = R.id.new_inbox_todo_widget_main_container;
      LinearLayout newInboxTodoWidgetMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (newInboxTodoWidgetMainContainer == null) {
        break missingId;
      }

      // This cast runs only after the icon and container were found. A missing child is therefore
      // reported before a root of the wrong type, which fails here with ClassCastException.
      FrameLayout newInboxTodoWidgetRoot = (FrameLayout) rootView;

      id = R.id.new_inbox_todo_widget_text;
      TextView newInboxTodoWidgetText = ViewBindings.findChildViewById(rootView, id);
      if (newInboxTodoWidgetText == null) {
        break missingId;
      }

      return new NewInboxTodoWidgetBinding((FrameLayout) rootView, newInboxTodoWidgetIcon,
          newInboxTodoWidgetMainContainer, newInboxTodoWidgetRoot, newInboxTodoWidgetText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing text
    // view gives a message ending in id/new_inbox_todo_widget_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
