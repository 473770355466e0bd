// Stand-in for the UI library's ScrollView (not served here): the platform's ScrollView.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ScrollView extends android.widget.ScrollView {
  public ScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
