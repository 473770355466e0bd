/*
 * Binds the thread_view_etil layout, exposing the message list, the composer container, its edit
 * text, the send button and the email label as typed fields. inflate creates the tree and hands it
 * to bind. bind fetches each required child id in a fixed order. It either returns an instance
 * whose fields all refer to views in that one tree, or throws naming the first id it could not
 * find.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.FrameLayout;
import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontEditText;
import com.alrenex.etils.eui.FontTextView;

public final class ThreadViewEtilBinding implements ViewBinding {
  /**
   * Root of the tree, private and reached through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout composerContainer;

  @NonNull
  public final FontEditText messageComposerEditTextView;

  @NonNull
  public final RecyclerView messagesRecyclerView;

  @NonNull
  public final FrameLayout sendButton;

  @NonNull
  public final FontTextView userEmailTextView;

  /**
   * Private, so only bind creates instances, and only after every lookup has succeeded.
   */
  private ThreadViewEtilBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout composerContainer, @NonNull FontEditText messageComposerEditTextView,
      @NonNull RecyclerView messagesRecyclerView, @NonNull FrameLayout sendButton,
      @NonNull FontTextView userEmailTextView) {
    this.rootView = rootView;
    this.composerContainer = composerContainer;
    this.messageComposerEditTextView = messageComposerEditTextView;
    this.messagesRecyclerView = messagesRecyclerView;
    this.sendButton = sendButton;
    this.userEmailTextView = userEmailTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreadViewEtilBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreadViewEtilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so the root of thread_view_etil comes back; a given
    // parent only contributes layout parameters.
    View view = inflater.inflate(R.layout.thread_view_etil, parent, false);
    if (attachToParent) {
      // Manual attach, used only when attachToParent is true, which requires parent to be
      // non-null.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ThreadViewEtilBinding bind(@NonNull View rootView) {
    // Records which id is being resolved, so that when a lookup returns null the exception below
    // reports that id and not a later one.
    int id;
    missingId: {
      id = R.id.composer_container;
      LinearLayout composerContainer = ViewBindings.findChildViewById(rootView, id);
      if (composerContainer == null) {
        break missingId;
      }

      id = R.id.message_composer_edit_text_view;
      FontEditText messageComposerEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageComposerEditTextView == null) {
        break missingId;
      }

      id = R.id.messages_recycler_view;
      // The list is looked up like any other child; a layout without messages_recycler_view ends
      // in the exception rather than a null field.
      RecyclerView messagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.send_button;
      FrameLayout sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.user_email_text_view;
      FontTextView userEmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (userEmailTextView == null) {
        break missingId;
      }

      // All five children were found; the cast requires the root to be a carbon LinearLayout,
      // otherwise ClassCastException is thrown here.
      return new ThreadViewEtilBinding((LinearLayout) rootView, composerContainer,
          messageComposerEditTextView, messagesRecyclerView, sendButton, userEmailTextView);
    }
    // getResourceName maps the failing id to its name, so the NullPointerException states which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
