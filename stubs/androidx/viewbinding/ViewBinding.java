// Stand-in for androidx.viewbinding (not served here): what the generated bindings implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A class that holds the views of one inflated layout. */
public interface ViewBinding {
  /** The outermost view of the layout (for a merged layout, the parent it was merged into). */
  @NonNull
  View getRoot();
}
