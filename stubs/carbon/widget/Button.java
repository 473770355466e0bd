// Stand-in for the UI library's Button (not served here): the platform's Button.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Button extends android.widget.Button {
  public Button(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
