package com.alrenex.etils.eui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.alrenex.etils.R;
import com.alrenex.etils.etil.ColorEtil;

/**
 * ImageView that tints its drawable with a color that can be given in XML via customColor.
 */
public class ColorImageView extends AppCompatImageView {

  /**
   * White means no tint; only other colors are applied when the view is inflated or a drawable is
   * set.
   */
  private int mColor = Color.WHITE;

  public ColorImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorImageView);
    mColor = a.getColor(R.styleable.ColorImageView_customColor, Color.WHITE);
    if (mColor != Color.WHITE) {
      // Tints the drawable from the XML src, which is already set by the time super returns.
      colorDrawable(getDrawable());
    }
    a.recycle();
  }

  public ColorImageView(Context context) {
    this(context, null);
  }

  private void colorDrawable(Drawable drawable) {
    if (drawable != null) {
      ColorEtil.applyColorFilter(drawable, mColor, true);
    }
  }

  /**
   * Unlike setImageDrawable, this also applies the tint when mColor is white.
   */
  @Override
  public void setImageResource(int resId) {
    super.setImageResource(resId);
    colorDrawable(getDrawable());
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    // mColor is still 0 while the super constructor sets the XML src; the constructor tints it.
    if (mColor != Color.WHITE && mColor != 0) {
      colorDrawable(getDrawable());
    }
  }

  /**
   * Tints only the current drawable and leaves mColor as is, so a drawable set later falls back to
   * the XML color.
   */
  public void setCustomColor(int color) {
    Drawable drawable = getDrawable();
    if (drawable != null) {
      ColorEtil.applyColorFilter(drawable, color, true);
    }
  }

}
