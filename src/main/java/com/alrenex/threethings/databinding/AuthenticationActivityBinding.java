/*
 * Gives typed access to the authentication_activity layout: a logo, a create-account button, a
 * login text button, a loading screen and a main container. inflate creates the view tree and
 * passes it to bind. bind resolves the five children in order and throws on the first one that is
 * absent, so every public field of a returned binding is non-null. The root is an android
 * FrameLayout.
 */
package com.alrenex.threethings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;

import com.alrenex.etils.eui.FontTextView;
import com.alrenex.threethings.R;

public final class AuthenticationActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView appLogo;

  /**
   * This is carbon.widget.LinearLayout from the import, not the platform class.
   */
  @NonNull
  public final LinearLayout createAccountButton;

  @NonNull
  public final FrameLayout loadingScreen;

  @NonNull
  public final FontTextView loginTextButton;

  /**
   * Written with the full name because the simple name LinearLayout already refers to the carbon
   * import in this file.
   */
  @NonNull
  public final android.widget.LinearLayout newInboxTodoWidgetMainContainer;

  /**
   * Only bind calls this constructor, after checking that each view exists.
   */
  private AuthenticationActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageView appLogo,
      @NonNull LinearLayout createAccountButton, @NonNull FrameLayout loadingScreen,
      @NonNull FontTextView loginTextButton,
      @NonNull android.widget.LinearLayout newInboxTodoWidgetMainContainer) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.createAccountButton = createAccountButton;
    this.loadingScreen = loadingScreen;
    this.loginTextButton = loginTextButton;
    this.newInboxTodoWidgetMainContainer = newInboxTodoWidgetMainContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthenticationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthenticationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.authentication_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthenticationActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups stop at the first missing child, and id keeps that child's id. For example, if
    // loading_screen is missing, the later login_text_button and container are never looked up.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.create_account_button;
      LinearLayout createAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountButton == null) {
        break missingId;
      }

      id = R.id.loading_screen;
      FrameLayout loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }

      id = R.id.login_text_button;
      FontTextView loginTextButton = ViewBindings.findChildViewById(rootView, id);
      if (loginTextButton == null) {
        break missingId;
      }

      id = R.id.new_inbox_todo_widget_main_container;
      // This lookup is typed as the platform LinearLayout, unlike createAccountButton, which is
      // the carbon one.
      android.widget.LinearLayout newInboxTodoWidgetMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (newInboxTodoWidgetMainContainer == null) {
        break missingId;
      }

      // The root must be a platform FrameLayout for this cast to succeed.
      return new AuthenticationActivityBinding((FrameLayout) rootView, appLogo, createAccountButton,
          loadingScreen, loginTextButton, newInboxTodoWidgetMainContainer);
    }
    // The id left by the break is resolved to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
