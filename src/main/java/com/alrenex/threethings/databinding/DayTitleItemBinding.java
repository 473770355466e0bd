/*
 * Gives typed access to the day_title_item layout: a day initial or number label, a RecyclerView
 * of dots, and two ColorImageView chevron markers inside a container. inflate creates the tree and
 * passes it to bind. bind checks five children in order and constructs the binding only when all
 * exist, so every public field is non-null. The root is carbon.widget.LinearLayout and the chevron
 * container is carbon.widget.FrameLayout; both come from the imports, not from android.widget.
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

import carbon.widget.FrameLayout;
import carbon.widget.LinearLayout;

import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.etils.eui.FontTextView;
import com.alrenex.threethings.R;

public final class DayTitleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout chevronContainer;

  @NonNull
  public final FontTextView dayTitleInitialOrNumber;

  @NonNull
  public final RecyclerView dayTitleTripleDotsRecyclerView;

  @NonNull
  public final ColorImageView selectedDayChevronMarker;

  @NonNull
  public final ColorImageView todayChevronMarker;

  /**
   * The constructor is private, so every instance comes from bind with all five views present.
   */
  private DayTitleItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout chevronContainer, @NonNull FontTextView dayTitleInitialOrNumber,
      @NonNull RecyclerView dayTitleTripleDotsRecyclerView,
      @NonNull ColorImageView selectedDayChevronMarker, @NonNull ColorImageView todayChevronMarker) {
    this.rootView = rootView;
    this.chevronContainer = chevronContainer;
    this.dayTitleInitialOrNumber = dayTitleInitialOrNumber;
    this.dayTitleTripleDotsRecyclerView = dayTitleTripleDotsRecyclerView;
    this.selectedDayChevronMarker = selectedDayChevronMarker;
    this.todayChevronMarker = todayChevronMarker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the parent provides only layout params; the branch below
    // attaches by hand and fails on a null parent.
    View root = inflater.inflate(R.layout.day_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayTitleItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first missing child ends the block with id set to it. For example, if
    // selected_day_chevron_marker is absent, today_chevron_marker is never looked up and the error
    // names the selected marker.
    missingId: {
      id = R.id.chevron_container;
      FrameLayout chevronContainer = ViewBindings.findChildViewById(rootView, id);
      if (chevronContainer == null) {
        break missingId;
      }

      id = R.id.day_title_initial_or_number;
      FontTextView dayTitleInitialOrNumber = ViewBindings.findChildViewById(rootView, id);
      if (dayTitleInitialOrNumber == null) {
        break missingId;
      }

      id = R.id.day_title_triple_dots_recycler_view;
      RecyclerView dayTitleTripleDotsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dayTitleTripleDotsRecyclerView == null) {
        break missingId;
      }

      id = R.id.selected_day_chevron_marker;
      // Found by id and typed as ColorImageView, so the layout's view with this id must be that
      // class for the lookup to yield it.
      ColorImageView selectedDayChevronMarker = ViewBindings.findChildViewById(rootView, id);
      if (selectedDayChevronMarker == null) {
        break missingId;
      }

      id = R.id.today_chevron_marker;
      ColorImageView todayChevronMarker = ViewBindings.findChildViewById(rootView, id);
      if (todayChevronMarker == null) {
        break missingId;
      }

      // The root must be a carbon LinearLayout, otherwise this cast throws ClassCastException.
      return new DayTitleItemBinding((LinearLayout) rootView, chevronContainer,
          dayTitleInitialOrNumber, dayTitleTripleDotsRecyclerView, selectedDayChevronMarker,
          todayChevronMarker);
    }
    // The id still held after the break is turned into its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
