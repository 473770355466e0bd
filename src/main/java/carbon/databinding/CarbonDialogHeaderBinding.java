/*
 * Gives typed access to a dialog header made of a carbon LinearLayout root holding a Divider and a
 * TextView. Both inflate overloads inflate R.layout.carbon_dialog_header, add it to the parent
 * only when asked, and pass the root to bind. bind looks up each child by id and wraps the views
 * in a new instance. If any child is missing, bind throws with the name of the first id it could
 * not find.
 */
package carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.R;
import carbon.widget.Divider;
import carbon.widget.LinearLayout;
import carbon.widget.TextView;

public final class CarbonDialogHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Divider carbonTopDivider;

  @NonNull
  public final TextView carbonWindowTitle;

  private CarbonDialogHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull Divider carbonTopDivider, @NonNull TextView carbonWindowTitle) {
    this.rootView = rootView;
    this.carbonTopDivider = carbonTopDivider;
    this.carbonWindowTitle = carbonWindowTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonDialogHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the header stays detached until the caller adds getRoot() to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonDialogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent here only lends layout params. When
    // attachToParent is true, the parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.carbon_dialog_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonDialogHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each failed lookup breaks out of this block to the shared error path, so reaching the return
    // means every view was found. The divider is looked up before the title, so if both are absent
    // the divider's id is the one reported.
    missingId: {
      id = R.id.carbon_topDivider;
      Divider carbonTopDivider = rootView.findViewById(id);
      if (carbonTopDivider == null) {
        break missingId;
      }

      id = R.id.carbon_windowTitle;
      TextView carbonWindowTitle = rootView.findViewById(id);
      if (carbonWindowTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a carbon LinearLayout; any other type throws
      // ClassCastException.
      return new CarbonDialogHeaderBinding((LinearLayout) rootView, carbonTopDivider,
          carbonWindowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
