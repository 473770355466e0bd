/*
 * Wraps the dropdown checkable item layout, a carbon FrameLayout root holding one CheckBox, so
 * callers reach the box without a lookup of their own. Both inflate overloads hand the inflated
 * root to bind, which finds the CheckBox by id and builds the binding, or throws naming the
 * missing id.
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
import carbon.widget.FrameLayout;

public final class CarbonDropdownCheckableitemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox carbonItemCheckText;

  private CarbonDropdownCheckableitemBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox carbonItemCheckText) {
    this.rootView = rootView;
    this.carbonItemCheckText = carbonItemCheckText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonDropdownCheckableitemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonDropdownCheckableitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Attaching happens only through the addView
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.carbon_dropdown_checkableitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonDropdownCheckableitemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Breaking out skips the return and falls through to the exception, with id still holding the
    // id whose view was null.
    missingId: {
      id = R.id.carbon_itemCheckText;
      CheckBox carbonItemCheckText = rootView.findViewById(id);
      if (carbonItemCheckText == null) {
        break missingId;
      }

      // The root must be a carbon FrameLayout or this cast throws.
      return new CarbonDropdownCheckableitemBinding((FrameLayout) rootView, carbonItemCheckText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
