// Stand-in for the UI library's ToolStrip (not served here): a MenuStrip of tool items.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ToolStrip extends MenuStrip {
  public ToolStrip(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
