// Stand-in for the UI library's drag/swipe helper (not served here): RecyclerView's own.
package carbon.recycler;

import androidx.annotation.NonNull;

public class ItemTouchHelper extends androidx.recyclerview.widget.ItemTouchHelper {
  public ItemTouchHelper(@NonNull Callback callback) {
    super(callback);
  }

  /** Decides which drags and swipes are allowed and hears of their moves, as RecyclerView's. */
  public abstract static class Callback extends androidx.recyclerview.widget.ItemTouchHelper.Callback {
  }
}
