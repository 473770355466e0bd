// Stand-in for the UI library's ImageView (not served here): the platform's ImageView.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ImageView extends android.widget.ImageView {
  public ImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
