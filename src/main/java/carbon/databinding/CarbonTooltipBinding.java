/*
 * Wraps an inflated tooltip layout whose root is a Label, with no child views looked up. The
 * inflate methods inflate unattached, optionally add the root to a parent, then bind it.
 */
package carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.R;
import carbon.widget.Label;

public final class CarbonTooltipBinding implements ViewBinding {
  @NonNull
  private final Label rootView;

  private CarbonTooltipBinding(@NonNull Label rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Label getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.carbon_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonTooltipBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this check keeps a null root out of the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than Label makes this cast throw ClassCastException.
    return new CarbonTooltipBinding((Label) rootView);
  }
}
