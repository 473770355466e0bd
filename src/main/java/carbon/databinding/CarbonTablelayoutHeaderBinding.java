/*
 * Binds an inflated table header layout, rooted at a platform LinearLayout, to the one text view
 * inside it. Either inflate method ends in bind, after inflating unattached and optionally adding
 * the root to a parent. bind throws with the text view's resource name if it is not found.
 */
package carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.R;
import carbon.widget.TextView;

public final class CarbonTablelayoutHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView carbonTableHeaderText;

  private CarbonTablelayoutHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView carbonTableHeaderText) {
    this.rootView = rootView;
    this.carbonTableHeaderText = carbonTableHeaderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonTablelayoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonTablelayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the header root the bound view; adding it to a parent
    // afterwards requires that parent to be non-null.
    View root = inflater.inflate(R.layout.carbon_tablelayout_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonTablelayoutHeaderBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      id = R.id.carbon_tableHeaderText;
      // findViewById searches the root and its descendants for the header text id.
      TextView carbonTableHeaderText = rootView.findViewById(id);
      if (carbonTableHeaderText == null) {
        break missingId;
      }

      // The root must be an android.widget.LinearLayout or a subclass, or the cast throws
      // ClassCastException.
      return new CarbonTablelayoutHeaderBinding((LinearLayout) rootView, carbonTableHeaderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
