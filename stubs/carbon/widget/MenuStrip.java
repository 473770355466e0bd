// Stand-in for the UI library's MenuStrip (not served here): a platform LinearLayout holding the item views.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MenuStrip extends android.widget.LinearLayout {
  public MenuStrip(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
