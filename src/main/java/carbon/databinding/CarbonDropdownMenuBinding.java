/*
 * Binds the dropdown menu layout, whose carbon FrameLayout root acts as the popup container and
 * holds a content FrameLayout and a RecyclerView. The inflate overloads inflate
 * R.layout.carbon_dropdown_menu detached, add it to the parent on request, and defer to bind. bind
 * takes the container straight from the root, then looks up the other two views by id. If a lookup
 * fails, it throws with the failing id's name.
 */
package carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.R;
import carbon.widget.FrameLayout;
import carbon.widget.RecyclerView;

public final class CarbonDropdownMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout carbonPopupContainer;

  @NonNull
  public final FrameLayout carbonPopupContent;

  @NonNull
  public final RecyclerView recycler;

  private CarbonDropdownMenuBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout carbonPopupContainer, @NonNull FrameLayout carbonPopupContent,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.carbonPopupContainer = carbonPopupContainer;
    this.carbonPopupContent = carbonPopupContent;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonDropdownMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the menu stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonDropdownMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the parent must be non-null because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.carbon_dropdown_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonDropdownMenuBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // The container is the root view itself, cast rather than looked up. carbonPopupContainer
      // and getRoot() therefore return the same object, and a root that is not a FrameLayout
      // throws ClassCastException here, before any lookup.
      FrameLayout carbonPopupContainer = (FrameLayout) rootView;

      // Content is checked before recycler, so if both are missing, carbon_popupContent is the id
      // named in the exception.
      id = R.id.carbon_popupContent;
      FrameLayout carbonPopupContent = rootView.findViewById(id);
      if (carbonPopupContent == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      return new CarbonDropdownMenuBinding((FrameLayout) rootView, carbonPopupContainer,
          carbonPopupContent, recycler);
    }
    // id holds whichever lookup broke out of the block, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
