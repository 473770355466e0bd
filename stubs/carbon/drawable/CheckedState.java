// Stand-in for the UI library's check state (the library is not served here).
package carbon.drawable;

/** The state a carbon CheckBox reports to its listener. */
public enum CheckedState {
  UNCHECKED, CHECKED
}
