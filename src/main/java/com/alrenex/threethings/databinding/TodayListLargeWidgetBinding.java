/*
 * Binds the logo, name image, empty message container and ListView of the today_list_large_widget
 * layout, whose root is an android LinearLayout. The inflate overloads build the layout and pass
 * its root to bind, which finds each child by id and throws on the first missing one. bind is the
 * only caller of the private constructor, so every field is non-null once an instance exists.
 */
package com.alrenex.threethings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrenex.threethings.R;

public final class TodayListLargeWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final ImageView appName;

  @NonNull
  public final LinearLayout todayListEmptyMessage;

  @NonNull
  public final ListView todayListEntryList;

  /**
   * Not found by id: bind stores the root itself here, so it is the same object getRoot() returns.
   */
  @NonNull
  public final LinearLayout todayListRoot;

  private TodayListLargeWidgetBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
      @NonNull ImageView appName, @NonNull LinearLayout todayListEmptyMessage,
      @NonNull ListView todayListEntryList, @NonNull LinearLayout todayListRoot) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.appName = appName;
    this.todayListEmptyMessage = todayListEmptyMessage;
    this.todayListEntryList = todayListEntryList;
    this.todayListRoot = todayListRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayListLargeWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so parent only supplies layout
   * parameters. A true attachToParent with a null parent makes addView throw NullPointerException.
   */
  @NonNull
  public static TodayListLargeWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.today_list_large_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayListLargeWidgetBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break out of this block leaves the first missing id
    // for the error message.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.app_name;
      ImageView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.today_list_empty_message;
      LinearLayout todayListEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (todayListEmptyMessage == null) {
        break missingId;
      }

      id = R.id.today_list_entry_list;
      ListView todayListEntryList = ViewBindings.findChildViewById(rootView, id);
      if (todayListEntryList == null) {
        break missingId;
      }

      // This cast runs only after all four lookups succeed. A root of another type throws
      // ClassCastException here, while a missing child is reported earlier.
      LinearLayout todayListRoot = (LinearLayout) rootView;

      return new TodayListLargeWidgetBinding((LinearLayout) rootView, appLogo, appName,
          todayListEmptyMessage, todayListEntryList, todayListRoot);
    }
    // With app_name absent, for example, app_logo is found first, id remains R.id.app_name, and
    // the message ends in id/app_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
