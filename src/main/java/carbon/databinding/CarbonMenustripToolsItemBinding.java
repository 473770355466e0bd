/*
 * Binds a menu strip tool item whose whole layout is one carbon ImageView. The inflate overloads
 * inflate R.layout.carbon_menustrip_tools_item detached, add it to the parent when asked, and call
 * bind. bind casts the root for both the root and the icon field, with no id lookups.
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

public final class CarbonMenustripToolsItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView carbonIcon;

  private CarbonMenustripToolsItemBinding(@NonNull ImageView rootView,
      @NonNull ImageView carbonIcon) {
    this.rootView = rootView;
    this.carbonIcon = carbonIcon;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonMenustripToolsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonMenustripToolsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.carbon_menustrip_tools_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonMenustripToolsItemBinding bind(@NonNull View rootView) {
    // Null would survive the casts below, so it is rejected here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView rootView_ = (ImageView) rootView;
    // carbonIcon is the root itself, so both fields hold one view. A root that is not a carbon
    // ImageView throws ClassCastException.
    ImageView carbonIcon = (ImageView) rootView;

    return new CarbonMenustripToolsItemBinding(rootView_, carbonIcon);
  }
}
