/*
 * Gives typed access to the always_on_notification_deprecated layout: an app icon, an app name, a
 * settings icon and a ListView. inflate produces the tree and hands it to bind. bind checks the
 * four children in order and builds the binding only if all are present. Otherwise it throws,
 * naming the first missing id. getRoot returns the root LinearLayout.
 */
package com.alrenex.threethings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrenex.threethings.R;

public final class AlwaysOnNotificationDeprecatedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final ListView topTodoListView;

  /**
   * The constructor is reachable only through bind, which guarantees every argument is non-null.
   */
  private AlwaysOnNotificationDeprecatedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView appIcon, @NonNull TextView appName, @NonNull ImageView settingsIcon,
      @NonNull ListView topTodoListView) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appName = appName;
    this.settingsIcon = settingsIcon;
    this.topTodoListView = topTodoListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlwaysOnNotificationDeprecatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlwaysOnNotificationDeprecatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand after inflating with attach set to false; passing true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.always_on_notification_deprecated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlwaysOnNotificationDeprecatedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup, so after a break it names exactly the view that was not
    // found, e.g. app_name if appIcon was found but appName was not.
    missingId: {
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.settings_icon;
      ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.top_todo_list_view;
      ListView topTodoListView = ViewBindings.findChildViewById(rootView, id);
      if (topTodoListView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or a ClassCastException is
      // thrown.
      return new AlwaysOnNotificationDeprecatedBinding((LinearLayout) rootView, appIcon, appName,
          settingsIcon, topTodoListView);
    }
    // getResourceName converts the failing id into a readable name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
