package app.touch.gesture

import android.view.Window
import android.widget.PopupWindow
import app.touch.gesture.popup.PopupWindowAttacher
import app.touch.gesture.window.WindowAttacher

/**
 * A utility class responsible for creating appropriate [TouchHook]
 * instances for given [Window] or [PopupWindow] objects.
 *
 * - A [PopupWindow] uses a [View.OnTouchListener] to wrap its interceptor.
 *
 * This class provides a common interface via [TouchHook] for handling
 * multitouch events across both.
 */
object WindowWrapperFactory {

    /**
     * Wraps the provided list of window objects into corresponding [TouchHook] implementations.
     *
     * Each supported window type is transformed as follows:
     * - [Window] → [WindowAttacher]
     * - [PopupWindow] → [PopupWindowAttacher] using the popup's touch interceptor
     *
     * Any unsupported types produce a `null` entry.
     *
     * @param windows A list of objects (either [Window] or [PopupWindow]) to wrap.
     * @return A list of [TouchHook] instances corresponding to each input.
     */
    fun wrapWindows(windows: List<Any>): List<TouchHook?> = buildList {
        // Output keeps input order and size, so index i of the result matches index i of the
        // input.
        windows.forEach { window ->
            val wrapper = when (window) {
                is Window -> WindowAttacher(window)
                is PopupWindow -> PopupWindowAttacher(window)
                else -> {
                    // Unsupported types stay as null so callers can still line results up with
                    // inputs.
                    null
                }
            }
            add(wrapper)
        }
    }
}
