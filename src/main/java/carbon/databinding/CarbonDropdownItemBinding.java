/*
 * Wraps the dropdown item layout, a carbon FrameLayout root holding a single TextView for the item
 * text. The inflate overloads inflate R.layout.carbon_dropdown_item without attaching it and
 * optionally add it to the parent. They then call bind, which looks the TextView up by id and
 * either returns a binding or throws with that id's resource name.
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
import carbon.widget.TextView;

public final class CarbonDropdownItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView carbonItemText;

  private CarbonDropdownItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView carbonItemText) {
    this.rootView = rootView;
    this.carbonItemText = carbonItemText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while refusing attachment lets the root's layout attributes resolve
    // against it. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.carbon_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonDropdownItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Only one lookup is needed, so the only id that can be reported is carbon_itemText.
    missingId: {
      id = R.id.carbon_itemText;
      TextView carbonItemText = rootView.findViewById(id);
      if (carbonItemText == null) {
        break missingId;
      }

      // The root must be a carbon FrameLayout; another type throws ClassCastException here.
      return new CarbonDropdownItemBinding((FrameLayout) rootView, carbonItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
