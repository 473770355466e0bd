/*
 * Holds typed references to the views of the quote_layout resource, so callers reach the quote
 * text, author, background, scrim and the three buttons without repeated id lookups. Callers
 * either use inflate, which builds the view tree and passes it to bind, or call bind directly on a
 * tree they already have. bind resolves each required child id in a fixed order. It either returns
 * an instance with every field filled or throws an exception naming the first id it could not
 * find.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.FrameLayout;
import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.etils.eui.FontTextView;

public final class QuoteLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot, which returns the
   * concrete carbon LinearLayout type so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView quoteAuthor;

  @NonNull
  public final ImageView quoteBackground;

  @NonNull
  public final FrameLayout quoteCopyButton;

  @NonNull
  public final ColorImageView quoteRefreshButton;

  @NonNull
  public final View quoteScrim;

  @NonNull
  public final FrameLayout quoteShareButton;

  @NonNull
  public final FontTextView quoteText;

  /**
   * Private, so bind is the only way to create an instance, which ensures every field was checked
   * for null before it was stored.
   */
  private QuoteLayoutBinding(@NonNull LinearLayout rootView, @NonNull FontTextView quoteAuthor,
      @NonNull ImageView quoteBackground, @NonNull FrameLayout quoteCopyButton,
      @NonNull ColorImageView quoteRefreshButton, @NonNull View quoteScrim,
      @NonNull FrameLayout quoteShareButton, @NonNull FontTextView quoteText) {
    this.rootView = rootView;
    this.quoteAuthor = quoteAuthor;
    this.quoteBackground = quoteBackground;
    this.quoteCopyButton = quoteCopyButton;
    this.quoteRefreshButton = quoteRefreshButton;
    this.quoteScrim = quoteScrim;
    this.quoteShareButton = quoteShareButton;
    this.quoteText = quoteText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static QuoteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuoteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater returns this layout's own root rather than the
    // parent, while a non-null parent still supplies layout parameters; attaching is done by hand
    // below.
    View view = inflater.inflate(R.layout.quote_layout, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null because addView is
      // called on it directly.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static QuoteLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so a break leaves the block with id naming exactly the view
    // that was absent; for example, if quote_copy_button is missing, id equals
    // R.id.quote_copy_button when the message is built.
    int id;
    missingId: {
      id = R.id.quote_author;
      FontTextView quoteAuthor = ViewBindings.findChildViewById(rootView, id);
      if (quoteAuthor == null) {
        break missingId;
      }

      id = R.id.quote_background;
      ImageView quoteBackground = ViewBindings.findChildViewById(rootView, id);
      if (quoteBackground == null) {
        break missingId;
      }

      id = R.id.quote_copy_button;
      FrameLayout quoteCopyButton = ViewBindings.findChildViewById(rootView, id);
      if (quoteCopyButton == null) {
        break missingId;
      }

      id = R.id.quote_refresh_button;
      ColorImageView quoteRefreshButton = ViewBindings.findChildViewById(rootView, id);
      if (quoteRefreshButton == null) {
        break missingId;
      }

      id = R.id.quote_scrim;
      View quoteScrim = ViewBindings.findChildViewById(rootView, id);
      if (quoteScrim == null) {
        break missingId;
      }

      id = R.id.quote_share_button;
      FrameLayout quoteShareButton = ViewBindings.findChildViewById(rootView, id);
      if (quoteShareButton == null) {
        break missingId;
      }

      id = R.id.quote_text;
      FontTextView quoteText = ViewBindings.findChildViewById(rootView, id);
      if (quoteText == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a carbon LinearLayout.
      return new QuoteLayoutBinding((LinearLayout) rootView, quoteAuthor, quoteBackground,
          quoteCopyButton, quoteRefreshButton, quoteScrim, quoteShareButton, quoteText);
    }
    // Turns the numeric id into its resource name for the message; only the first missing view is
    // reported, because the block stops at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
