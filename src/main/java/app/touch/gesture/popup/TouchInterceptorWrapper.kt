package app.touch.gesture.popup

import android.view.MotionEvent
import android.view.View
import app.recording.session.events.MultiTouchEvent
import app.touch.gesture.TouchHook
import app.touch.gesture.TouchTracker

/**
 * A wrapper around an existing [View.OnTouchListener] that intercepts and dispatches
 * multi-touch events through a [TouchHook.TouchCallback].
 *
 * Forwards each event to the original [View.OnTouchListener], if any, after processing.
 *
 * @property wrappedListener An optional listener to continue to pass the event to.
 * @property touchCallback The [TouchHook.TouchCallback] to notify about touch events.
 */
class TouchInterceptorWrapper(
    private val wrappedListener: View.OnTouchListener?,
    private val touchCallback: TouchHook.TouchCallback
) : TouchTracker(), View.OnTouchListener {

    /**
     * Tracking runs before the wrapped listener, so callbacks fire even if that listener consumes
     * the event.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        onTouchEvent(event)
        // Without a wrapped listener this returns false, leaving the popup's default touch
        // handling in effect.
        return wrappedListener?.onTouch(v, event) == true
    }

    /**
     * A tap is reported as a touch move on the callback.
     */
    override fun onTap(multitouch: MultiTouchEvent) {
        touchCallback.onTouchMove(multitouch)
    }

    override fun onTouchEnd(multitouch: MultiTouchEvent) {
        touchCallback.onTouchEnd(multitouch)
    }

    override fun onPointerDown(multitouch: MultiTouchEvent) {
        touchCallback.onPointerDown(multitouch)
    }

    override fun onPointerUp(multitouch: MultiTouchEvent) {
        touchCallback.onPointerUp(multitouch)
    }
}
