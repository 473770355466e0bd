/*
 * Shows a random quote over a random background image inside a container the caller supplies, and
 * lets the user tap to copy, refresh or share it. The constructor inflates the layout into the
 * container, wires the click handlers and applies the initial visibility, but sets no quote, so
 * show() must be called to fill it in. show() and the refresh button both go through
 * updateRandom(), which splits a quote string into text and author and then loads a background
 * with Glide. Each button handler first vibrates and runs its analytics Runnable, then acts on the
 * text currently on screen.
 */
package com.alrenex.etils.etil

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.alrenex.etils.R
import com.alrenex.etils.databinding.QuoteLayoutBinding
import com.alrenex.etils.extensions.string
import com.alrenex.etils.setBouncyClickListener
import kotlin.math.roundToInt

/**
 * This is meant for short text like a quote.
 */
class QuoteManagerEtil(
  private val context: Context,
  private val activity: Activity,
  private val quoteTexts: Array<String>,
  private val quoteContainer: ViewGroup,
  private val quoteClickedAnalyticsRunnable: Runnable,
  private val quoteRefreshedAnalyticsRunnable: Runnable,
  private val quoteCopyAnalyticsRunnable: Runnable,
  private val quoteShareAnalyticsRunnable: Runnable,
  private val shouldHideOnInit: Boolean = false,
) {

  /**
   * Views of the inflated quote layout, assigned once in init and used by every handler and update
   * below.
   */
  private val binding: QuoteLayoutBinding

  init {
    // attachToParent is true, so the layout is added to quoteContainer here and the container's
    // visibility decides whether it is seen.
    binding = QuoteLayoutBinding.inflate(LayoutInflater.from(context), quoteContainer, true)

    // Listeners are wired before any quote is set, so a tap before show() copies or shares
    // whatever text the layout starts with.
    initListeners()
    maybeHideQuoteContainer()
  }

  fun show() {
    // With shouldHideOnInit set, the container goes to GONE here. It becomes visible again only if
    // setRandomQuoteText finds the author separator, so a quote without one leaves the whole block
    // hidden.
    maybeHideQuoteContainer()
    updateRandom()
  }

  /**
   * Quote and background are picked independently, so the same quote can reappear with a different
   * image.
   */
  private fun updateRandom() {
    setRandomQuoteText()
    showRandomBackground()
  }

  private fun initListeners() {
    // Tapping the quote itself does the same as the copy button but reports through the click
    // analytics Runnable.
    binding.quoteText.setBouncyClickListener {
      VibrationEtil.vibrate(context, 4)
      quoteClickedAnalyticsRunnable.run()

      val quoteText = binding.quoteText.text.toString()
      copyQuoteToClipboardAndShowToast(context, quoteText)
    }
    binding.quoteRefreshButton.setBouncyClickListener {
      VibrationEtil.vibrate(context, 4)
      quoteRefreshedAnalyticsRunnable.run()
      // Refresh skips maybeHideQuoteContainer, so it changes visibility only when a parsed quote
      // sets it to VISIBLE.
      updateRandom()
    }
    binding.quoteCopyButton.setBouncyClickListener {
      VibrationEtil.vibrate(context, 4)
      quoteCopyAnalyticsRunnable.run()

      val quoteText = binding.quoteText.text.toString()
      copyQuoteToClipboardAndShowToast(context, quoteText)
    }
    binding.quoteShareButton.setBouncyClickListener {
      VibrationEtil.vibrate(context, 4)
      quoteShareAnalyticsRunnable.run()

      val quoteText = binding.quoteText.text.toString()
      // Sharing also copies the text and shows the copied toast before the share intent is fired.
      copyQuoteToClipboardAndShowToast(context, quoteText)
      SharingEtil.fireShareIntentForText(activity, "Share Quote", quoteText)
    }
  }

  private fun setRandomQuoteText() {
    // Precondition: quoteTexts must not be empty, since an empty array gives index 0 or -1 and
    // throws. Math.random() is in [0, 1), so with 5 quotes the product lies in [0, 4) and rounding
    // yields indices 0 through 4, which covers the whole array.
    var randomText = quoteTexts[(Math.random() * (quoteTexts.size - 1)).roundToInt()]

    // Quote text and author are separated by "| —"; the author part keeps the dash
    val dashIndex = randomText.indexOf("| —")
    // The separator is three characters, but only the first two, the bar and the space, are
    // skipped. For "Be kind.| — Anon" the quote becomes "Be kind." and the author "— Anon".
    val skipDashNumChars = 2

    // Without the separator nothing changes: the previous quote and author stay on screen and the
    // container keeps its current visibility.
    if (dashIndex != -1) {
      val quoteText = randomText.substring(0, dashIndex)
      val quoteAuthor = randomText.substring(dashIndex + skipDashNumChars)

      binding.quoteText.setText(quoteText)
      binding.quoteAuthor.setText(quoteAuthor)

      // This is needed because show() may have just hidden the container when shouldHideOnInit is
      // true.
      quoteContainer.visibility = View.VISIBLE
    }
  }

  /**
   * The quote tap, copy and share handlers all use this, and each passes the class's own context.
   */
  private fun copyQuoteToClipboardAndShowToast(context: Context, quoteText: String) {
    ClipboardEtil.copyTextToClipboard(context, "Copied Quote", quoteText)
    Etil.showCustomToast(
      context,
      context.string(R.string.quote_copied_toast),
      0,
      Gravity.CENTER,
      0,
      20.dpToPx,
      false)
  }

  /**
   * Sets visibility both ways: GONE when shouldHideOnInit is true, otherwise VISIBLE, which undoes
   * any earlier hide.
   */
  private fun maybeHideQuoteContainer() {
    quoteContainer.visibility = if (shouldHideOnInit) View.GONE else View.VISIBLE
  }

  private fun showRandomBackground() {
    // Keys are photo page links and only the values, direct image URLs, are used. The map is
    // rebuilt on every call.
    val backgrounds = mapOf(
      "https://unsplash.com/photos/3ot8O0t5beE" to "https://images.unsplash.com/photo-1528535661949-5dac90a11fb0?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/ObpCE_X3j6U" to "https://images.unsplash.com/photo-1532009877282-3340270e0529?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/6KkYYqTEDwQ" to "https://images.unsplash.com/photo-1536623975707-c4b3b2af565d?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/LVdiXyu2eTc" to "https://images.unsplash.com/photo-1438755582627-221038b62986?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/fum5PsUHyt4" to "https://images.unsplash.com/photo-1628087234845-254f15abd82a?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/78A265wPiO4" to "https://images.unsplash.com/photo-1469474968028-56623f02e42e?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/h5wvMCdOV3w" to "https://images.unsplash.com/photo-1518173946687-a4c8892bbd9f?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/01_igFr7hd4" to "https://images.unsplash.com/photo-1501854140801-50d01698950b?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/pHANr-CpbYM" to "https://images.unsplash.com/photo-1431794062232-2a99a5431c6c?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/UWQP2mh5YJI" to "https://images.unsplash.com/photo-1552083375-1447ce886485?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/a8lTjWJJgLA" to "https://images.unsplash.com/photo-1510797215324-95aa89f43c33?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/DD1fSz2HF1s" to "https://images.unsplash.com/photo-1547036967-23d11aacaee0?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/-SO3JtE3gZo" to "https://images.unsplash.com/photo-1506260408121-e353d10b87c7?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/BXasVMRGsuo" to "https://images.unsplash.com/photo-1508669232496-137b159c1cdb?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/JUrolU3FLTA" to "https://images.unsplash.com/photo-1485201543483-f06c8d2a8fb4?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/OdBFUurPHjo" to "https://images.unsplash.com/photo-1541675154750-0444c7d51e8e?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/gofWd3XkKo0" to "https://images.unsplash.com/photo-1492273840898-6102ad35701e?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/UCd78vfC8vU" to "https://images.unsplash.com/photo-1472396961693-142e6e269027?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/2LhCDvS_7xs" to "https://images.unsplash.com/photo-1562095241-8c6714fd4178?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/NLF6hTe4PAg" to "https://images.unsplash.com/photo-1465147264724-326b45c3c59b?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/Qdi8UvGd1Ww" to "https://images.unsplash.com/photo-1494280986787-c49b328829dd?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/Vw3a0HgE7AM" to "https://images.unsplash.com/photo-1600240644455-3edc55c375fe?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/DuD5D3lWC3c" to "https://images.unsplash.com/photo-1462400362591-9ca55235346a?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/y0i1lh-T0_w" to "https://images.unsplash.com/photo-1437209484568-e63b90a34f8b?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/HH8Sk2LfeCk" to "https://images.unsplash.com/photo-1495559493698-ae68846c94e8?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/R44UWCU7pwg" to "https://images.unsplash.com/photo-1564415637254-92c66292cd64?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/pQMM63GE7fo" to "https://images.unsplash.com/photo-1442850473887-0fb77cd0b337?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/urUdKCxsTUI" to "https://images.unsplash.com/photo-1489537235181-fc05daed5805?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/zAjdgNXsMeg" to "https://images.unsplash.com/photo-1470770841072-f978cf4d019e?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
      "https://unsplash.com/photos/ii5JY_46xH0" to "https://images.unsplash.com/photo-1508144753681-9986d4df99b3?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
    )
    // Glide loads the image asynchronously into quoteBackground, and a new load into the same view
    // replaces any load still pending from an earlier call.
    val backgroundUrl = backgrounds.values.random()
    Glide.with(context)
      .load(backgroundUrl)
      .into(binding.quoteBackground)
  }

}
