/*
 * Wraps an inflated row padding layout and exposes only its root, as a plain View, so any root
 * type is accepted and no children are looked up. The inflate methods inflate unattached,
 * optionally add the root to a parent, and then bind it.
 */
package carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.R;

public final class CarbonRowPaddingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CarbonRowPaddingBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonRowPaddingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonRowPaddingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.carbon_row_padding, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonRowPaddingBinding bind(@NonNull View rootView) {
    // Without this check a null root would be stored, since nothing else here dereferences it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CarbonRowPaddingBinding(rootView);
  }
}
