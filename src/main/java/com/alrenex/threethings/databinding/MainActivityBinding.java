/*
 * Holds typed references to the main_activity views under a DrawerLayout root: two RecyclerViews,
 * a date label, a confetti view, an inbox bottom sheet, a menu button, a navigation side menu, a
 * toast layer and a section description. bind resolves them by ID in a fixed order. Two of them
 * are included layouts that are bound into nested binding objects instead of being stored as plain
 * views. Any missing view, at this level or inside the inbox layout, stops binding with an
 * exception, so callers receive either a complete binding or none.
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

import carbon.widget.DrawerLayout;
import carbon.widget.FrameLayout;

import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.etils.eui.FontTextView;
import com.alrenex.threethings.R;
import com.google.android.material.navigation.NavigationView;

import nl.dionsegijn.konfetti.KonfettiView;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final KonfettiView confettiView;

  @NonNull
  public final RecyclerView dayRecyclerView;

  @NonNull
  public final FontTextView dayTitleCurrentDate;

  @NonNull
  public final RecyclerView dayTitleRecyclerView;

  /**
   * Refers to the same object that getRoot returns; it is not looked up by ID.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final InboxLayoutBinding inboxBinding;

  @NonNull
  public final FrameLayout inboxBottomSheet;

  @NonNull
  public final ColorImageView menuButton;

  @NonNull
  public final NavigationView sideMenu;

  @NonNull
  public final SideMenuBinding sideMenuBinding;

  /**
   * Declared as the platform android.widget.FrameLayout, unlike inboxBottomSheet, which is a
   * carbon FrameLayout; the layout element classes must match these types.
   */
  @NonNull
  public final android.widget.FrameLayout toastLayer;

  @NonNull
  public final FontTextView topTodosSectionDescription;

  private MainActivityBinding(@NonNull DrawerLayout rootView, @NonNull KonfettiView confettiView,
      @NonNull RecyclerView dayRecyclerView, @NonNull FontTextView dayTitleCurrentDate,
      @NonNull RecyclerView dayTitleRecyclerView, @NonNull DrawerLayout drawerLayout,
      @NonNull InboxLayoutBinding inboxBinding, @NonNull FrameLayout inboxBottomSheet,
      @NonNull ColorImageView menuButton, @NonNull NavigationView sideMenu,
      @NonNull SideMenuBinding sideMenuBinding, @NonNull android.widget.FrameLayout toastLayer,
      @NonNull FontTextView topTodosSectionDescription) {
    this.rootView = rootView;
    this.confettiView = confettiView;
    this.dayRecyclerView = dayRecyclerView;
    this.dayTitleCurrentDate = dayTitleCurrentDate;
    this.dayTitleRecyclerView = dayTitleRecyclerView;
    this.drawerLayout = drawerLayout;
    this.inboxBinding = inboxBinding;
    this.inboxBottomSheet = inboxBottomSheet;
    this.menuButton = menuButton;
    this.sideMenu = sideMenu;
    this.sideMenuBinding = sideMenuBinding;
    this.toastLayer = toastLayer;
    this.topTodosSectionDescription = topTodosSectionDescription;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // main_activity is inflated unattached so that bind sees the DrawerLayout itself.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.confetti_view;
      KonfettiView confettiView = ViewBindings.findChildViewById(rootView, id);
      if (confettiView == null) {
        break missingId;
      }

      id = R.id.day_recycler_view;
      RecyclerView dayRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dayRecyclerView == null) {
        break missingId;
      }

      id = R.id.day_title_current_date;
      FontTextView dayTitleCurrentDate = ViewBindings.findChildViewById(rootView, id);
      if (dayTitleCurrentDate == null) {
        break missingId;
      }

      id = R.id.day_title_recycler_view;
      RecyclerView dayTitleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dayTitleRecyclerView == null) {
        break missingId;
      }

      // The drawer is the root itself, so no lookup or failure check is needed for it.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.inbox_binding;
      // Found as a plain View and then handed to InboxLayoutBinding.bind, which uses it as the
      // nested root. It must therefore be a carbon LinearLayout holding all seven inbox children,
      // or that nested bind throws.
      View inboxBinding = ViewBindings.findChildViewById(rootView, id);
      if (inboxBinding == null) {
        break missingId;
      }
      // A missing inbox child throws from the nested bind with that child's ID; it does not reach
      // this method's error path.
      InboxLayoutBinding binding_inboxBinding = InboxLayoutBinding.bind(inboxBinding);

      id = R.id.inbox_bottom_sheet;
      FrameLayout inboxBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (inboxBottomSheet == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ColorImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.side_menu;
      NavigationView sideMenu = ViewBindings.findChildViewById(rootView, id);
      if (sideMenu == null) {
        break missingId;
      }

      id = R.id.side_menu_binding;
      // Same pattern as the inbox: the included layout's root is found here, and its own views are
      // resolved by SideMenuBinding.bind.
      View sideMenuBinding = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuBinding == null) {
        break missingId;
      }
      SideMenuBinding binding_sideMenuBinding = SideMenuBinding.bind(sideMenuBinding);

      id = R.id.toast_layer;
      android.widget.FrameLayout toastLayer = ViewBindings.findChildViewById(rootView, id);
      if (toastLayer == null) {
        break missingId;
      }

      id = R.id.top_todos_section_description;
      FontTextView topTodosSectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (topTodosSectionDescription == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as drawerLayout, because both fields
      // expose it.
      return new MainActivityBinding((DrawerLayout) rootView, confettiView, dayRecyclerView,
          dayTitleCurrentDate, dayTitleRecyclerView, drawerLayout, binding_inboxBinding,
          inboxBottomSheet, menuButton, sideMenu, binding_sideMenuBinding, toastLayer,
          topTodosSectionDescription);
    }
    // Only IDs looked up directly in this method can be named here; id holds the last one assigned
    // before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
