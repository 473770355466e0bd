/*
 * Static TextView helpers: a max-lines setter that ignores negative values, case-insensitive
 * background highlighting of every match of a substring, and a vertical two-color gradient set on
 * the text paint once layout has run.
 */
package com.alrenex.etils.etil;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

public class TextViewEtil {

  public static void setMaxLinesSafely(TextView textView, int maxLines) {
    // A negative value is dropped and the current limit stays; zero is still applied.
    if (maxLines < 0) {
      return;
    } else {
      textView.setMaxLines(maxLines);
    }
  }

  public static void highlightStringWithSpannables(String stringToHighlight, TextView textView,
      int colorToHighlightWith) {
    // If either the text or the search string is empty, nothing changes, and earlier highlights
    // stay.
    if (!TextUtils.isEmpty(textView.getText())
        && !TextUtils.isEmpty(stringToHighlight)) {
      // Compare in lowercase so that matching ignores case
      CharSequence originalText = textView.getText();
      String originalTextStr = originalText.toString().toLowerCase();
      String stringToHighlightStr = stringToHighlight.toLowerCase();
      SpannableString spannableString = new SpannableString(originalText);
      int index;

      // Remove all previously applied spans
      BackgroundColorSpan[] spans = spannableString.getSpans(0, spannableString.length(), BackgroundColorSpan.class);
      // Only BackgroundColorSpans are removed, so earlier highlights are cleared and other span
      // types are kept.
      for (BackgroundColorSpan span: spans){
        spannableString.removeSpan(span);
      }

      // Each search resumes after the end of the previous match, so matches never overlap: "aa" in
      // "aaa" marks only 0 to 2.
      for (index = originalTextStr.indexOf(stringToHighlightStr);
           index > -1 ;
           index = originalTextStr.indexOf(stringToHighlightStr, index + stringToHighlightStr.length())) {

        int endIndex = index + stringToHighlightStr.length();
        spannableString.setSpan(new BackgroundColorSpan(colorToHighlightWith), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      }
      textView.setText(spannableString);
    }
  }

  public static void setTextViewGradient(final TextView dailyIntentionTextView, final int uniqueWeekColor, final int nextUniqueWeekColor) {
    // Posting waits until after layout, so getHeight returns the measured height rather than zero.
    dailyIntentionTextView.post(new Runnable() {
      @Override
      public void run() {
        int height = dailyIntentionTextView.getHeight();
        // With height 100, the gradient runs from y=30 to y=100, and CLAMP keeps the first color
        // above y=30.
        LinearGradient lineargradient = new LinearGradient(0,  .3f * height,
            0, height,
            new int[] { uniqueWeekColor, nextUniqueWeekColor },
            new float[] { 0f, 1f },
            Shader.TileMode.CLAMP);
        dailyIntentionTextView.getPaint().setShader(lineargradient);
      }
    });
  }
}
