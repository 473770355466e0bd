/*
 * Binds an inflated progress dialog layout, rooted at a platform LinearLayout, to its one text
 * view. Either inflate method ends in bind, which looks the text view up by id and throws with its
 * resource name when it is absent. A returned binding therefore always has both references set.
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

public final class CarbonProgressdialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView carbonProgressDialogText;

  private CarbonProgressdialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView carbonProgressDialogText) {
    this.rootView = rootView;
    this.carbonProgressDialogText = carbonProgressDialogText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonProgressdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonProgressdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only informs layout parameters here; attaching is done below by addView
    // when asked, and then requires a non-null parent.
    View root = inflater.inflate(R.layout.carbon_progressdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonProgressdialogBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      id = R.id.carbon_progressDialogText;
      TextView carbonProgressDialogText = rootView.findViewById(id);
      if (carbonProgressDialogText == null) {
        break missingId;
      }

      // The root must be an android.widget.LinearLayout or a subclass, or the cast throws
      // ClassCastException.
      return new CarbonProgressdialogBinding((LinearLayout) rootView, carbonProgressDialogText);
    }
    // Only the text view lookup can fail, so this always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
