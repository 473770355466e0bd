/*
 * Binds a snackbar layout that is inflated directly into a caller-supplied parent, so the parent
 * itself becomes the binding's root. bind searches that root for an action button and a message
 * text, in that order, and throws naming the first one it cannot find.
 */
package carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import carbon.R;
import carbon.widget.Button;
import carbon.widget.TextView;

public final class CarbonSnackbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button carbonActionButton;

  @NonNull
  public final TextView carbonMessageText;

  private CarbonSnackbarBinding(@NonNull View rootView, @NonNull Button carbonActionButton,
      @NonNull TextView carbonMessageText) {
    this.rootView = rootView;
    this.carbonActionButton = carbonActionButton;
    this.carbonMessageText = carbonMessageText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the layout's views are added straight into it and it is then
    // used as the root; a null parent fails here with the parameter name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent.
    inflater.inflate(R.layout.carbon_snackbar, parent);
    // bind receives the parent, not the inflater's return value, so the button and text are looked
    // up among all of the parent's descendants.
    return bind(parent);
  }

  @NonNull
  public static CarbonSnackbarBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      id = R.id.carbon_actionButton;
      Button carbonActionButton = rootView.findViewById(id);
      if (carbonActionButton == null) {
        break missingId;
      }

      id = R.id.carbon_messageText;
      TextView carbonMessageText = rootView.findViewById(id);
      if (carbonMessageText == null) {
        break missingId;
      }

      // rootView is kept as a plain View without a cast, so any parent type works.
      return new CarbonSnackbarBinding(rootView, carbonActionButton, carbonMessageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
