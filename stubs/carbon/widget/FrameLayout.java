// Stand-in for the UI library's FrameLayout (not served here): the platform's, with rounded corners.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class FrameLayout extends android.widget.FrameLayout {
  private float cornerRadius;

  public FrameLayout(Context context) {
    super(context);
  }

  public FrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public float getCornerRadius() {
    return cornerRadius;
  }

  /** Rounds the corners to cornerRadius px, clipping the background and the children. */
  public void setCornerRadius(float cornerRadius) {
    this.cornerRadius = cornerRadius;
    Corners.round(this, cornerRadius);
  }

  /**
   * Below API 28 this does nothing, unlike Carbon, which draws its own coloured elevation shadows
   * on older platforms too.
   */
  public void setElevationShadowColor(int color) {
    Corners.shadowColor(this, color);
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof LayoutParams;
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  }

  @Override
  protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    if (p instanceof android.widget.FrameLayout.LayoutParams) {
      return new LayoutParams((android.widget.FrameLayout.LayoutParams) p);
    }
    if (p instanceof MarginLayoutParams) {
      return new LayoutParams((MarginLayoutParams) p);
    }
    return new LayoutParams(p);
  }

  public static class LayoutParams extends android.widget.FrameLayout.LayoutParams {
    public LayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    public LayoutParams(int width, int height) {
      super(width, height);
    }

    public LayoutParams(ViewGroup.LayoutParams source) {
      super(source);
    }

    public LayoutParams(MarginLayoutParams source) {
      super(source);
    }

    public LayoutParams(android.widget.FrameLayout.LayoutParams source) {
      super(source);
    }
  }
}
