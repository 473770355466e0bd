/*
 * Wraps an inflated table row layout whose only exposed view is its root, typed as the library
 * LinearLayout. The inflate methods inflate it unattached, optionally add it to a parent, and pass
 * it to bind.
 */
package carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.R;
import carbon.widget.LinearLayout;

public final class CarbonTablelayoutRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CarbonTablelayoutRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonTablelayoutRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonTablelayoutRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.carbon_tablelayout_row, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonTablelayoutRowBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so this check keeps a null root from being wrapped.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not that LinearLayout type makes this cast throw ClassCastException.
    return new CarbonTablelayoutRowBinding((LinearLayout) rootView);
  }
}
