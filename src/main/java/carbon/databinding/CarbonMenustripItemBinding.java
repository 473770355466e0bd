/*
 * Binds a menu strip item made of a carbon LinearLayout root holding an icon ImageView and a text
 * Label. The inflate overloads inflate R.layout.carbon_menustrip_item without attaching it, add it
 * to the parent on request, and call bind. bind finds both children by id and returns a binding.
 * If either is missing, it throws naming the first id whose lookup came back null.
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
import carbon.widget.Label;
import carbon.widget.LinearLayout;

public final class CarbonMenustripItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView carbonIcon;

  @NonNull
  public final Label carbonText;

  private CarbonMenustripItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView carbonIcon,
      @NonNull Label carbonText) {
    this.rootView = rootView;
    this.carbonIcon = carbonIcon;
    this.carbonText = carbonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonMenustripItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonMenustripItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only. Attachment happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.carbon_menustrip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonMenustripItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The icon is looked up before the text, so if both are absent the exception names
    // carbon_icon.
    missingId: {
      id = R.id.carbon_icon;
      ImageView carbonIcon = rootView.findViewById(id);
      if (carbonIcon == null) {
        break missingId;
      }

      id = R.id.carbon_text;
      Label carbonText = rootView.findViewById(id);
      if (carbonText == null) {
        break missingId;
      }

      // The root must be a carbon LinearLayout; otherwise this cast throws ClassCastException.
      return new CarbonMenustripItemBinding((LinearLayout) rootView, carbonIcon, carbonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
