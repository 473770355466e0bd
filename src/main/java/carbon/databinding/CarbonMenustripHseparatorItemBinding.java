/*
 * Wraps the horizontal separator item of a menu strip, a layout whose only bound view is its
 * carbon FrameLayout root. The inflate overloads inflate R.layout.carbon_menustrip_hseparator_item
 * detached, optionally add it to the parent, and call bind. bind performs no lookups; it only
 * checks the root for null and casts it.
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

public final class CarbonMenustripHseparatorItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CarbonMenustripHseparatorItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonMenustripHseparatorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the separator stays detached until the caller adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonMenustripHseparatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.carbon_menustrip_hseparator_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonMenustripHseparatorItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what makes a null root fail, with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a carbon FrameLayout throws ClassCastException here.
    return new CarbonMenustripHseparatorItemBinding((FrameLayout) rootView);
  }
}
