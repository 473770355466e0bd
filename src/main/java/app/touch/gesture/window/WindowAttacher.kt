package app.touch.gesture.window

import android.view.MotionEvent
import android.view.Window
import app.recording.session.events.MultiTouchEvent
import app.touch.gesture.TouchHook
import app.touch.gesture.TouchTracker

/**
 * A [TouchHook] for a [Window]: it puts a wrapper in front of the window's callback that tracks
 * each touch event before handing it on, so the app's own handling is unchanged.
 */
class WindowAttacher(private val window: Window) : TouchHook() {

    override fun attach(touchCallback: TouchCallback, attachmentCallback: AttachmentCallback): Int {
        val callback = window.callback ?: return ATTACHING_FAILED
        if (callback is CallbackWrapper) return ALREADY_ATTACHED
        window.callback = CallbackWrapper(callback, touchCallback)
        attachmentCallback.onAttached(window)
        return ATTACHED
    }

    private class CallbackWrapper(
        private val wrapped: Window.Callback,
        private val touchCallback: TouchCallback
    ) : TouchTracker(), Window.Callback by wrapped {

        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            onTouchEvent(event)
            return wrapped.dispatchTouchEvent(event)
        }

        /** A tap is reported as a touch move, as for popup windows. */
        override fun onTap(multitouch: MultiTouchEvent) = touchCallback.onTouchMove(multitouch)

        override fun onTouchEnd(multitouch: MultiTouchEvent) = touchCallback.onTouchEnd(multitouch)

        override fun onPointerDown(multitouch: MultiTouchEvent) = touchCallback.onPointerDown(multitouch)

        override fun onPointerUp(multitouch: MultiTouchEvent) = touchCallback.onPointerUp(multitouch)
    }
}
