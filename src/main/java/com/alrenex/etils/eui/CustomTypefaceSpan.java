package com.alrenex.etils.eui;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomTypefaceSpan extends MetricAffectingSpan {

  // Applies a custom typeface to just one part of a TextView's text

  private final Typeface mTypeface;

  public CustomTypefaceSpan(Typeface typeface) {
    mTypeface = typeface;
  }

  /**
   * Both draw and measure set the typeface, so the text is laid out with the same font it is drawn
   * with.
   */
  @Override
  public void updateDrawState(TextPaint paint) {
    paint.setTypeface(mTypeface);
  }

  @Override
  public void updateMeasureState(TextPaint paint) {
    paint.setTypeface(mTypeface);
  }

}
