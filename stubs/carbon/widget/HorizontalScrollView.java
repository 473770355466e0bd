// Stand-in for the UI library's HorizontalScrollView (not served here): the platform's HorizontalScrollView.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalScrollView extends android.widget.HorizontalScrollView {
  public HorizontalScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
