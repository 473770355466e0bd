/*
 * Gives typed access to the views of the always_on_notification layout. inflate builds the view
 * tree and passes it to bind, which looks up each required child by id in a fixed order. If any
 * child is missing, bind throws rather than returning a partial binding. Because of this, every
 * public field is non-null in any instance. getRoot returns the root LinearLayout.
 */
package com.alrenex.threethings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrenex.threethings.R;

public final class AlwaysOnNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alwaysOnTopTodo1;

  @NonNull
  public final TextView alwaysOnTopTodo2;

  @NonNull
  public final TextView alwaysOnTopTodo3;

  @NonNull
  public final ImageView settingsIcon;

  /**
   * The constructor is private, so instances come only from bind, after all four children have
   * been found.
   */
  private AlwaysOnNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alwaysOnTopTodo1, @NonNull TextView alwaysOnTopTodo2,
      @NonNull TextView alwaysOnTopTodo3, @NonNull ImageView settingsIcon) {
    this.rootView = rootView;
    this.alwaysOnTopTodo1 = alwaysOnTopTodo1;
    this.alwaysOnTopTodo2 = alwaysOnTopTodo2;
    this.alwaysOnTopTodo3 = alwaysOnTopTodo3;
    this.settingsIcon = settingsIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlwaysOnNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlwaysOnNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to give the root its layout params; attaching happens by hand
    // below, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.always_on_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlwaysOnNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.always_on_top_todo_1;
      TextView alwaysOnTopTodo1 = ViewBindings.findChildViewById(rootView, id);
      if (alwaysOnTopTodo1 == null) {
        break missingId;
      }

      id = R.id.always_on_top_todo_2;
      TextView alwaysOnTopTodo2 = ViewBindings.findChildViewById(rootView, id);
      if (alwaysOnTopTodo2 == null) {
        break missingId;
      }

      id = R.id.always_on_top_todo_3;
      TextView alwaysOnTopTodo3 = ViewBindings.findChildViewById(rootView, id);
      if (alwaysOnTopTodo3 == null) {
        break missingId;
      }

      id = R.id.settings_icon;
      ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root view of another type fails here with a
      // ClassCastException.
      return new AlwaysOnNotificationBinding((LinearLayout) rootView, alwaysOnTopTodo1,
          alwaysOnTopTodo2, alwaysOnTopTodo3, settingsIcon);
    }
    // The numeric id that failed is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
