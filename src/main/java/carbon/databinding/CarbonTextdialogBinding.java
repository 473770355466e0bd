/*
 * Binds an inflated text dialog layout whose root is itself the dialog text, exposing the same
 * TextView as both root and carbonDialogText. The inflate methods inflate unattached, optionally
 * add the root to a parent, and pass it to bind.
 */
package carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.R;
import carbon.widget.TextView;

public final class CarbonTextdialogBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView carbonDialogText;

  private CarbonTextdialogBinding(@NonNull TextView rootView, @NonNull TextView carbonDialogText) {
    this.rootView = rootView;
    this.carbonDialogText = carbonDialogText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonTextdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonTextdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.carbon_textdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonTextdialogBinding bind(@NonNull View rootView) {
    // No child lookup happens, so this explicit check is what rejects a null root; the later casts
    // would let null through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The dialog text is the root view itself; the cast fails with ClassCastException for any
    // other root type.
    TextView carbonDialogText = (TextView) rootView;

    return new CarbonTextdialogBinding((TextView) rootView, carbonDialogText);
  }
}
