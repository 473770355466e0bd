// Stand-in for the UI library's TableView (not served here): the platform's TableLayout.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TableView extends android.widget.TableLayout {
  public TableView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
