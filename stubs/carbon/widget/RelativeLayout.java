// Stand-in for the UI library's RelativeLayout (not served here): the platform's RelativeLayout.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RelativeLayout extends android.widget.RelativeLayout {
  public RelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
