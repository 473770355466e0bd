/*
 * Binds a checkable menu strip tool item whose whole layout is a single carbon CheckBox. The
 * inflate overloads inflate R.layout.carbon_menustrip_tools_item_checkable without attaching it
 * and optionally add it to the parent. They then call bind, which performs no lookups and uses the
 * cast root for both fields.
 */
package carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.R;
import carbon.widget.CheckBox;

public final class CarbonMenustripToolsItemCheckableBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  @NonNull
  public final CheckBox carbonCheckBox;

  private CarbonMenustripToolsItemCheckableBinding(@NonNull CheckBox rootView,
      @NonNull CheckBox carbonCheckBox) {
    this.rootView = rootView;
    this.carbonCheckBox = carbonCheckBox;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonMenustripToolsItemCheckableBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the check box has no parent-derived layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonMenustripToolsItemCheckableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; addView below does, and it requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.carbon_menustrip_tools_item_checkable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonMenustripToolsItemCheckableBinding bind(@NonNull View rootView) {
    // This check is what stops a null root, because casting null would not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CheckBox rootView_ = (CheckBox) rootView;
    // The check box field and getRoot() return the same view. A root of any type other than carbon
    // CheckBox throws ClassCastException.
    CheckBox carbonCheckBox = (CheckBox) rootView;

    return new CarbonMenustripToolsItemCheckableBinding(rootView_, carbonCheckBox);
  }
}
