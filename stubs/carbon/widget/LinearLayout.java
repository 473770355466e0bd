// Stand-in for the UI library's LinearLayout (not served here): the platform's, with rounded corners.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Corners are rounded and clipped only when setCornerRadius is called; unlike Carbon's own
 * LinearLayout, these constructors read no corner radius or other Carbon attributes from the
 * layout XML.
 */
public class LinearLayout extends android.widget.LinearLayout {
  private float cornerRadius;

  public LinearLayout(Context context) {
    super(context);
  }

  public LinearLayout(Context context, AttributeSet attrs) {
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
    android.widget.LinearLayout.LayoutParams p = super.generateDefaultLayoutParams();
    return new LayoutParams(p.width, p.height);
  }

  @Override
  protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    if (p instanceof android.widget.LinearLayout.LayoutParams) {
      return new LayoutParams((android.widget.LinearLayout.LayoutParams) p);
    }
    if (p instanceof MarginLayoutParams) {
      return new LayoutParams((MarginLayoutParams) p);
    }
    return new LayoutParams(p);
  }

  public static class LayoutParams extends android.widget.LinearLayout.LayoutParams {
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

    public LayoutParams(android.widget.LinearLayout.LayoutParams source) {
      super(source);
    }
  }
}
