/*
 * Binds one group row of an expandable list: a carbon LinearLayout root holding an ImageView that
 * shows the expanded state and a TextView with the group's text. The inflate overloads inflate
 * R.layout.carbon_expandablerecyclerview_group without attaching it. They add it to the parent
 * only when asked, then call bind. bind finds the indicator and the text by id and returns a
 * binding, or throws naming the first id it could not find.
 */
package carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.R;
import carbon.widget.ImageView;
import carbon.widget.LinearLayout;
import carbon.widget.TextView;

public final class CarbonExpandablerecyclerviewGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView carbonGroupExpandedIndicator;

  @NonNull
  public final TextView carbonGroupText;

  private CarbonExpandablerecyclerviewGroupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView carbonGroupExpandedIndicator, @NonNull TextView carbonGroupText) {
    this.rootView = rootView;
    this.carbonGroupExpandedIndicator = carbonGroupExpandedIndicator;
    this.carbonGroupText = carbonGroupText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonExpandablerecyclerviewGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonExpandablerecyclerviewGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent while declining attachment gives the row correct layout params.
    // attachToParent true needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.carbon_expandablerecyclerview_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonExpandablerecyclerviewGroupBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The indicator is looked up before the text, so when both are missing the exception names
    // carbon_groupExpandedIndicator.
    missingId: {
      id = R.id.carbon_groupExpandedIndicator;
      ImageView carbonGroupExpandedIndicator = rootView.findViewById(id);
      if (carbonGroupExpandedIndicator == null) {
        break missingId;
      }

      id = R.id.carbon_groupText;
      TextView carbonGroupText = rootView.findViewById(id);
      if (carbonGroupText == null) {
        break missingId;
      }

      // The root must be a carbon LinearLayout or this cast throws ClassCastException.
      return new CarbonExpandablerecyclerviewGroupBinding((LinearLayout) rootView,
          carbonGroupExpandedIndicator, carbonGroupText);
    }
    // getResourceName turns the numeric id that failed into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
