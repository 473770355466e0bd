/*
 * Binds an inflated toolbar layout, rooted at the library LinearLayout, to four child views: a
 * content frame, an icon, a menu strip and a title. The inflate methods inflate unattached,
 * optionally add the root to a parent, and hand it to bind. bind looks the children up in that
 * order and throws naming the first one that is missing, so a returned binding has every field
 * set.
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
import carbon.widget.ImageView;
import carbon.widget.LinearLayout;
import carbon.widget.TextView;
import carbon.widget.ToolStrip;

public final class CarbonToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout carbonToolbarContent;

  @NonNull
  public final ImageView carbonToolbarIcon;

  @NonNull
  public final ToolStrip carbonToolbarMenu;

  @NonNull
  public final TextView carbonToolbarTitle;

  private CarbonToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout carbonToolbarContent, @NonNull ImageView carbonToolbarIcon,
      @NonNull ToolStrip carbonToolbarMenu, @NonNull TextView carbonToolbarTitle) {
    this.rootView = rootView;
    this.carbonToolbarContent = carbonToolbarContent;
    this.carbonToolbarIcon = carbonToolbarIcon;
    this.carbonToolbarMenu = carbonToolbarMenu;
    this.carbonToolbarTitle = carbonToolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; attaching is done below by addView so the
    // toolbar root is what gets bound, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.carbon_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonToolbarBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    // Ids are checked in the order content, icon, menu, title; e.g. if only the menu is absent,
    // content and icon pass, id is left at the menu id, and that name goes into the exception.
    missingId: {
      id = R.id.carbon_toolbarContent;
      FrameLayout carbonToolbarContent = rootView.findViewById(id);
      if (carbonToolbarContent == null) {
        break missingId;
      }

      id = R.id.carbon_toolbarIcon;
      ImageView carbonToolbarIcon = rootView.findViewById(id);
      if (carbonToolbarIcon == null) {
        break missingId;
      }

      id = R.id.carbon_toolbarMenu;
      ToolStrip carbonToolbarMenu = rootView.findViewById(id);
      if (carbonToolbarMenu == null) {
        break missingId;
      }

      id = R.id.carbon_toolbarTitle;
      TextView carbonToolbarTitle = rootView.findViewById(id);
      if (carbonToolbarTitle == null) {
        break missingId;
      }

      // Only the root is cast here and throws ClassCastException if it is not the library
      // LinearLayout; each child gets its type from findViewById's generic return, so a child of
      // the wrong class throws at its assignment above.
      return new CarbonToolbarBinding((LinearLayout) rootView, carbonToolbarContent,
          carbonToolbarIcon, carbonToolbarMenu, carbonToolbarTitle);
    }
    // getResourceName turns the numeric id into a name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
