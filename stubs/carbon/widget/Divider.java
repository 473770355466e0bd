// Stand-in for the UI library's Divider (not served here): a plain View that shows its background as the line.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Divider extends android.view.View {
  public Divider(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
