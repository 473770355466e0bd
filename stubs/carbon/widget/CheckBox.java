// Stand-in for the UI library's CheckBox (not served here): a checkable Button that reports a
// CheckedState. Not a CompoundButton: its boolean listener would make the library's
// `setOnCheckedChangeListener { view, state -> }` ambiguous in Kotlin.
package carbon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;

import carbon.drawable.CheckedState;

public class CheckBox extends android.widget.Button implements Checkable {
  private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
  // sorted, as obtainStyledAttributes needs
  private static final int[] ATTRS = {android.R.attr.checked, android.R.attr.button};

  private boolean checked;
  private OnCheckedChangeListener onCheckedChangeListener;

  public CheckBox(Context context, AttributeSet attrs) {
    super(context, attrs, android.R.attr.checkboxStyle);
    TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, android.R.attr.checkboxStyle, 0);
    // the check mark the platform's check box style names, drawn before the text
    setCompoundDrawablesRelativeWithIntrinsicBounds(a.getDrawable(1), null, null, null);
    setChecked(a.getBoolean(0, false));
    a.recycle();
  }

  /** Hears each change of the checked state, by the user's click or by setChecked. */
  public interface OnCheckedChangeListener {
    void onCheckedChanged(CheckBox checkBox, CheckedState checked);
  }

  public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
    onCheckedChangeListener = listener;
  }

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override
  public void setChecked(boolean checked) {
    if (this.checked == checked) {
      return;
    }
    this.checked = checked;
    refreshDrawableState();
    if (onCheckedChangeListener != null) {
      onCheckedChangeListener.onCheckedChanged(this,
          checked ? CheckedState.CHECKED : CheckedState.UNCHECKED);
    }
  }

  @Override
  public void toggle() {
    setChecked(!checked);
  }

  @Override
  public boolean performClick() {
    toggle();
    return super.performClick();
  }

  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    int[] state = super.onCreateDrawableState(extraSpace + 1);
    if (checked) {
      mergeDrawableStates(state, CHECKED_STATE_SET);
    }
    return state;
  }
}
