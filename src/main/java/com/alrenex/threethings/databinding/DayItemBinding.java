package com.alrenex.threethings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.FrameLayout;

import com.alrenex.etils.eui.FontTextView;
import com.alrenex.threethings.R;

public final class DayItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FontTextView dayOfWeek;

  @NonNull
  public final RecyclerView inboxTodosRecyclerView;

  @NonNull
  public final FrameLayout informationalInlineDialogContainer;

  @NonNull
  public final RecyclerView topTodosRecyclerView;

  /**
   * Reachable only from bind, which passes views it has already checked for null.
   */
  private DayItemBinding(@NonNull FrameLayout rootView, @NonNull FontTextView dayOfWeek,
      @NonNull RecyclerView inboxTodosRecyclerView,
      @NonNull FrameLayout informationalInlineDialogContainer,
      @NonNull RecyclerView topTodosRecyclerView) {
    this.rootView = rootView;
    this.dayOfWeek = dayOfWeek;
    this.inboxTodosRecyclerView = inboxTodosRecyclerView;
    this.informationalInlineDialogContainer = informationalInlineDialogContainer;
    this.topTodosRecyclerView = topTodosRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent gives the root its layout params without attaching it; the manual addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.day_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id first, so a break reports the view that failed. For example, a missing
    // informational_inline_dialog_container reports that id, and top_todos_recycler_view is not
    // looked up.
    missingId: {
      id = R.id.day_of_week;
      FontTextView dayOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek == null) {
        break missingId;
      }

      id = R.id.inbox_todos_recycler_view;
      RecyclerView inboxTodosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (inboxTodosRecyclerView == null) {
        break missingId;
      }

      id = R.id.informational_inline_dialog_container;
      FrameLayout informationalInlineDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (informationalInlineDialogContainer == null) {
        break missingId;
      }

      id = R.id.top_todos_recycler_view;
      RecyclerView topTodosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topTodosRecyclerView == null) {
        break missingId;
      }

      // The cast is to the carbon FrameLayout, so the layout's root must be that class or a
      // subclass of it.
      return new DayItemBinding((FrameLayout) rootView, dayOfWeek, inboxTodosRecyclerView,
          informationalInlineDialogContainer, topTodosRecyclerView);
    }
    // The failing id is looked up by name so the thrown message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
