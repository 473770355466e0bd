/*
 * Binds an inflated seek bar bubble layout to the root FrameLayout, to a bubble frame and a text
 * label found inside it, and to the root again, exposed as the popup container. inflate hands the
 * unattached root to bind. bind checks the bubble first and the label second, and throws naming
 * whichever is missing first.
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

public final class CarbonSeekbarBubbleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout carbonBubble;

  @NonNull
  public final TextView carbonLabel;

  @NonNull
  public final FrameLayout carbonPopupContainer;

  private CarbonSeekbarBubbleBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout carbonBubble, @NonNull TextView carbonLabel,
      @NonNull FrameLayout carbonPopupContainer) {
    this.rootView = rootView;
    this.carbonBubble = carbonBubble;
    this.carbonLabel = carbonLabel;
    this.carbonPopupContainer = carbonPopupContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonSeekbarBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonSeekbarBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned binding's root is the layout's root;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.carbon_seekbar_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonSeekbarBubbleBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      id = R.id.carbon_bubble;
      FrameLayout carbonBubble = rootView.findViewById(id);
      if (carbonBubble == null) {
        break missingId;
      }

      // Reassigning id before each lookup keeps the failure path pointing at the lookup that
      // failed; e.g. a layout with the bubble but no label leaves id at the label id.
      id = R.id.carbon_label;
      TextView carbonLabel = rootView.findViewById(id);
      if (carbonLabel == null) {
        break missingId;
      }

      // The popup container is the root itself, so carbonPopupContainer and getRoot() are the same
      // FrameLayout.
      FrameLayout carbonPopupContainer = (FrameLayout) rootView;

      return new CarbonSeekbarBubbleBinding((FrameLayout) rootView, carbonBubble, carbonLabel,
          carbonPopupContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
