/*
 * Binds the parts of an input field: clear, show-password and voice-input icons, counter, error
 * and label texts, and a LinearLayout container. Unlike the other bindings, inflating requires a
 * parent. The layout's views are added straight into that parent, and the parent itself becomes
 * the root. bind then searches that root for all seven views in a fixed order and throws on the
 * first one that is missing.
 */
package carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import carbon.R;
import carbon.widget.ImageView;
import carbon.widget.LinearLayout;
import carbon.widget.TextView;

import java.util.Objects;

public final class CarbonInputlayoutBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever parent or view was handed in, not a view of
   * this layout's own choosing.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView carbonClear;

  @NonNull
  public final TextView carbonCounter;

  @NonNull
  public final TextView carbonError;

  @NonNull
  public final LinearLayout carbonInputLayoutContainer;

  @NonNull
  public final TextView carbonLabel;

  @NonNull
  public final ImageView carbonShowPassword;

  @NonNull
  public final ImageView carbonVoiceInput;

  private CarbonInputlayoutBinding(@NonNull View rootView, @NonNull ImageView carbonClear,
      @NonNull TextView carbonCounter, @NonNull TextView carbonError,
      @NonNull LinearLayout carbonInputLayoutContainer, @NonNull TextView carbonLabel,
      @NonNull ImageView carbonShowPassword, @NonNull ImageView carbonVoiceInput) {
    this.rootView = rootView;
    this.carbonClear = carbonClear;
    this.carbonCounter = carbonCounter;
    this.carbonError = carbonError;
    this.carbonInputLayoutContainer = carbonInputLayoutContainer;
    this.carbonLabel = carbonLabel;
    this.carbonShowPassword = carbonShowPassword;
    this.carbonVoiceInput = carbonVoiceInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonInputlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws NullPointerException with the message "parent" before anything is
    // inflated.
    Objects.requireNonNull(parent, "parent");
    // This two-argument inflate attaches the inflated content to parent, so no separate addView
    // step exists here.
    inflater.inflate(R.layout.carbon_inputlayout, parent);
    // The parent, not the inflated view, is bound. getRoot() therefore returns the caller's
    // parent, and the lookups search everything under it.
    return bind(parent);
  }

  @NonNull
  public static CarbonInputlayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Seven lookups run in declaration order and stop at the first null. For example, a layout
    // lacking only carbon_label and carbon_voiceInput is reported as missing carbon_label.
    missingId: {
      id = R.id.carbon_clear;
      ImageView carbonClear = rootView.findViewById(id);
      if (carbonClear == null) {
        break missingId;
      }

      id = R.id.carbon_counter;
      TextView carbonCounter = rootView.findViewById(id);
      if (carbonCounter == null) {
        break missingId;
      }

      id = R.id.carbon_error;
      TextView carbonError = rootView.findViewById(id);
      if (carbonError == null) {
        break missingId;
      }

      id = R.id.carbon_inputLayoutContainer;
      LinearLayout carbonInputLayoutContainer = rootView.findViewById(id);
      if (carbonInputLayoutContainer == null) {
        break missingId;
      }

      id = R.id.carbon_label;
      TextView carbonLabel = rootView.findViewById(id);
      if (carbonLabel == null) {
        break missingId;
      }

      id = R.id.carbon_showPassword;
      ImageView carbonShowPassword = rootView.findViewById(id);
      if (carbonShowPassword == null) {
        break missingId;
      }

      id = R.id.carbon_voiceInput;
      ImageView carbonVoiceInput = rootView.findViewById(id);
      if (carbonVoiceInput == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View type is accepted as long as all seven children are
      // found under it.
      return new CarbonInputlayoutBinding(rootView, carbonClear, carbonCounter, carbonError,
          carbonInputLayoutContainer, carbonLabel, carbonShowPassword, carbonVoiceInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
