// Stand-in for the UI library's TextView (not served here): the platform's TextView.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView {
  public TextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
