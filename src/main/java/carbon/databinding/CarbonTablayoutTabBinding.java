/*
 * Binds an inflated tab layout, rooted at a FrameLayout, to its single text view. The inflate
 * methods inflate the layout unattached, optionally add it to a parent, and pass the root to bind.
 * bind looks up the text by id and throws with its resource name when it is missing.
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

public final class CarbonTablayoutTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView carbonTabText;

  private CarbonTablayoutTabBinding(@NonNull FrameLayout rootView,
      @NonNull TextView carbonTabText) {
    this.rootView = rootView;
    this.carbonTabText = carbonTabText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonTablayoutTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonTablayoutTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by a separate addView rather than passed to inflate, so the
    // inflated root, not the parent, is bound; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.carbon_tablayout_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonTablayoutTabBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      id = R.id.carbon_tabText;
      TextView carbonTabText = rootView.findViewById(id);
      if (carbonTabText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new CarbonTablayoutTabBinding((FrameLayout) rootView, carbonTabText);
    }
    // Only one lookup precedes this, so id here is always the tab text id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
