/*
 * Wraps an inflated navigation header layout, holding typed references to its avatar image and two
 * labels so callers do not repeat findViewById lookups. Callers either inflate the layout through
 * one of the inflate methods, which all end in bind, or pass an already inflated root to bind
 * directly. bind resolves each child by id in a fixed order and fails on the first id it cannot
 * find. The root must be a FrameLayout, since bind casts it.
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
import carbon.widget.Label;

public final class CarbonNavigationHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView carbonAvatar;

  @NonNull
  public final Label carbonSubtext;

  @NonNull
  public final Label carbonText;

  private CarbonNavigationHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView carbonAvatar, @NonNull Label carbonSubtext, @NonNull Label carbonText) {
    this.rootView = rootView;
    this.carbonAvatar = carbonAvatar;
    this.carbonSubtext = carbonSubtext;
    this.carbonText = carbonText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given, so the parent only supplies
    // layout parameters; attaching happens separately below so the inflated root, not the parent,
    // is what gets bound.
    View root = inflater.inflate(R.layout.carbon_navigation_header, parent, false);
    // Callers passing true must also pass a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonNavigationHeaderBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      id = R.id.carbon_avatar;
      ImageView carbonAvatar = rootView.findViewById(id);
      if (carbonAvatar == null) {
        break missingId;
      }

      id = R.id.carbon_subtext;
      Label carbonSubtext = rootView.findViewById(id);
      if (carbonSubtext == null) {
        break missingId;
      }

      id = R.id.carbon_text;
      Label carbonText = rootView.findViewById(id);
      if (carbonText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new CarbonNavigationHeaderBinding((FrameLayout) rootView, carbonAvatar, carbonSubtext,
          carbonText);
    }
    // Turns the numeric id into its resource name for the message; e.g. if the subtext is absent,
    // the avatar check passes, id is left at the subtext id, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
