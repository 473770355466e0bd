// Stand-in for the UI library's Label (not served here): a platform TextView.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Label extends android.widget.TextView {
  public Label(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
