/*
 * Binds the text editor action menu: a carbon LinearLayout root that also serves as the menu
 * container, an inner content LinearLayout, and buttons for copy, cut, paste and select all. The
 * inflate overloads inflate R.layout.carbon_editormenu detached, optionally add it to the parent,
 * and call bind. bind looks up each child in a fixed order and takes the container from the root.
 * It throws on the first missing view, naming its id.
 */
package carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.R;
import carbon.widget.Button;
import carbon.widget.LinearLayout;

public final class CarbonEditormenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button carbonCopy;

  @NonNull
  public final Button carbonCut;

  @NonNull
  public final LinearLayout carbonMenuContainer;

  @NonNull
  public final LinearLayout carbonMenuContent;

  @NonNull
  public final Button carbonPaste;

  @NonNull
  public final Button carbonSelectAll;

  private CarbonEditormenuBinding(@NonNull LinearLayout rootView, @NonNull Button carbonCopy,
      @NonNull Button carbonCut, @NonNull LinearLayout carbonMenuContainer,
      @NonNull LinearLayout carbonMenuContent, @NonNull Button carbonPaste,
      @NonNull Button carbonSelectAll) {
    this.rootView = rootView;
    this.carbonCopy = carbonCopy;
    this.carbonCut = carbonCut;
    this.carbonMenuContainer = carbonMenuContainer;
    this.carbonMenuContent = carbonMenuContent;
    this.carbonPaste = carbonPaste;
    this.carbonSelectAll = carbonSelectAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonEditormenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent or attachment, the caller must place getRoot() in a window or layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonEditormenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. The explicit addView below does the
    // attaching and requires a non-null parent.
    View root = inflater.inflate(R.layout.carbon_editormenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonEditormenuBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Lookups run copy, cut, content, paste, then select all, and stop at the first null. For
    // example, if both carbon_paste and carbon_selectAll are missing, only carbon_paste is named
    // in the exception.
    missingId: {
      id = R.id.carbon_copy;
      Button carbonCopy = rootView.findViewById(id);
      if (carbonCopy == null) {
        break missingId;
      }

      id = R.id.carbon_cut;
      Button carbonCut = rootView.findViewById(id);
      if (carbonCut == null) {
        break missingId;
      }

      // The container is the root cast to LinearLayout, not a looked-up child, so it is the same
      // object getRoot() returns. A root of any other type throws ClassCastException at this
      // point.
      LinearLayout carbonMenuContainer = (LinearLayout) rootView;

      id = R.id.carbon_menuContent;
      LinearLayout carbonMenuContent = rootView.findViewById(id);
      if (carbonMenuContent == null) {
        break missingId;
      }

      id = R.id.carbon_paste;
      Button carbonPaste = rootView.findViewById(id);
      if (carbonPaste == null) {
        break missingId;
      }

      id = R.id.carbon_selectAll;
      Button carbonSelectAll = rootView.findViewById(id);
      if (carbonSelectAll == null) {
        break missingId;
      }

      // The root is cast again here. The cast cannot fail at this point, since the same cast
      // succeeded above.
      return new CarbonEditormenuBinding((LinearLayout) rootView, carbonCopy, carbonCut,
          carbonMenuContainer, carbonMenuContent, carbonPaste, carbonSelectAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
