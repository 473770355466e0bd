/*
 * Binds the message_item_etil layout, rooted at a carbon LinearLayout, to references for an author
 * text, a message container and a message text. inflate creates the view tree, and bind checks the
 * three ids in that order. It stops at the first missing one and reports its resource name in a
 * NullPointerException; only when all three are found does it build the binding.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.FrameLayout;
import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

public final class MessageItemEtilBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView authorText;

  /**
   * A carbon FrameLayout, so a view of another class under message_container fails the assignment
   * in bind with ClassCastException.
   */
  @NonNull
  public final FrameLayout messageContainer;

  @NonNull
  public final FontTextView messageText;

  private MessageItemEtilBinding(@NonNull LinearLayout rootView, @NonNull FontTextView authorText,
      @NonNull FrameLayout messageContainer, @NonNull FontTextView messageText) {
    this.rootView = rootView;
    this.authorText = authorText;
    this.messageContainer = messageContainer;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemEtilBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemEtilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_item_etil, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemEtilBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the message after the block names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.author_text;
      FontTextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.message_container;
      FrameLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.message_text;
      FontTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Reached only after all three lookups returned views; the root must also be a carbon
      // LinearLayout for the cast to succeed.
      return new MessageItemEtilBinding((LinearLayout) rootView, authorText, messageContainer,
          messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
