/*
 * Wraps the vertical separator item of a menu strip, a layout whose only bound view is its carbon
 * FrameLayout root. The inflate overloads inflate R.layout.carbon_menustrip_vseparator_item
 * detached, optionally add it to the parent, and call bind. bind only rejects a null root and
 * casts it; there are no child lookups.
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

public final class CarbonMenustripVseparatorItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CarbonMenustripVseparatorItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonMenustripVseparatorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the separator stays detached until the caller adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonMenustripVseparatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.carbon_menustrip_vseparator_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonMenustripVseparatorItemBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this check is what rejects a null root, with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a carbon FrameLayout throws ClassCastException here.
    return new CarbonMenustripVseparatorItemBinding((FrameLayout) rootView);
  }
}
