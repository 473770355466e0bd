// Stand-in for the UI library's DropDown (not served here): the platform's Spinner.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class DropDown extends android.widget.Spinner {
  public DropDown(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
