/*
 * Binds a checkable menu strip item whose whole layout is a single carbon CheckBox. The inflate
 * overloads inflate R.layout.carbon_menustrip_item_checkable detached, optionally add it to the
 * parent, and call bind. bind does no id lookups and casts the root for both fields.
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

public final class CarbonMenustripItemCheckableBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  @NonNull
  public final CheckBox carbonCheckBox;

  private CarbonMenustripItemCheckableBinding(@NonNull CheckBox rootView,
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
  public static CarbonMenustripItemCheckableBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the check box stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonMenustripItemCheckableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.carbon_menustrip_item_checkable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonMenustripItemCheckableBinding bind(@NonNull View rootView) {
    // A cast would let null through, so this explicit check fails a null root with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CheckBox rootView_ = (CheckBox) rootView;
    // The check box field is the root itself, so carbonCheckBox and getRoot() refer to the same
    // view. A root that is not a carbon CheckBox throws ClassCastException.
    CheckBox carbonCheckBox = (CheckBox) rootView;

    return new CarbonMenustripItemCheckableBinding(rootView_, carbonCheckBox);
  }
}
