/*
 * Gives typed access to an inflated popup window layout whose only named view is its root
 * FrameLayout, exposed both as the root and as the popup container. The inflate methods inflate
 * the layout unattached, optionally add it to a parent, and pass it to bind.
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

public final class CarbonPopupwindowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout carbonPopupContainer;

  private CarbonPopupwindowBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout carbonPopupContainer) {
    this.rootView = rootView;
    this.carbonPopupContainer = carbonPopupContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.carbon_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonPopupwindowBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what stops a null root from being
    // stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Container and root are the same object; the cast throws ClassCastException for any other
    // root type.
    FrameLayout carbonPopupContainer = (FrameLayout) rootView;

    return new CarbonPopupwindowBinding((FrameLayout) rootView, carbonPopupContainer);
  }
}
