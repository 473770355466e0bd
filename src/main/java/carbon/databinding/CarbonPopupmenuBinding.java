/*
 * Holds typed references into an inflated popup menu layout: a menu strip found by id, and the
 * root FrameLayout itself, which is exposed a second time as the popup content. The inflate
 * methods inflate the layout and hand the root to bind. bind throws with the resource name if the
 * menu strip is missing.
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
import carbon.widget.MenuStrip;

public final class CarbonPopupmenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MenuStrip carbonMenuStrip;

  @NonNull
  public final FrameLayout carbonPopupContent;

  private CarbonPopupmenuBinding(@NonNull FrameLayout rootView,
      @NonNull MenuStrip carbonMenuStrip, @NonNull FrameLayout carbonPopupContent) {
    this.rootView = rootView;
    this.carbonMenuStrip = carbonMenuStrip;
    this.carbonPopupContent = carbonPopupContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonPopupmenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonPopupmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind always receives the layout's own root; attaching, when
    // requested, is a separate addView on a parent that must then be non-null.
    View root = inflater.inflate(R.layout.carbon_popupmenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonPopupmenuBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      id = R.id.carbon_menuStrip;
      MenuStrip carbonMenuStrip = rootView.findViewById(id);
      if (carbonMenuStrip == null) {
        break missingId;
      }

      // The content view is the root itself, so carbonPopupContent and getRoot() return the same
      // object.
      FrameLayout carbonPopupContent = (FrameLayout) rootView;

      return new CarbonPopupmenuBinding((FrameLayout) rootView, carbonMenuStrip, carbonPopupContent);
    }
    // Reached only when the menu strip lookup fails, so id always holds the menu strip id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
