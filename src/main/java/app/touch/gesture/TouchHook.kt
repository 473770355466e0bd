package app.touch.gesture

import android.view.Window
import app.recording.session.events.MultiTouchEvent

/**
 * Subclasses must make a repeated attach report ALREADY_ATTACHED rather than stacking a second
 * hook.
 */
abstract class TouchHook {

    /**
     * Attempts to attach the touch callback to the underlying window.
     *
     * @param touchCallback The callback to receive touch events.
     * @param attachmentCallback The callback to receive attachment status updates.
     * @return An integer status code indicating the outcome of the attachment.
     */
    abstract fun attach(
        touchCallback: TouchCallback,
        attachmentCallback: AttachmentCallback
    ): Int

    /**
     * Represents the status of a wrapper's attachment attempt.
     */
    companion object {
        /**
         * Result codes returned by attach; exactly one of these comes back from each call.
         */
        const val ATTACHED = 0
        const val ALREADY_ATTACHED = 1
        const val ATTACHING_FAILED = 2
    }

    /**
     * Callback for tracking attachment to and detachment from a window.
     */
    abstract class AttachmentCallback {
        /**
         * Called when attached to the window.
         *
         * @param window The window that was attached to.
         */
        open fun onAttached(window: Window) {}

        /**
         * Called when detached from the window.
         *
         * @param window The window that was detached from.
         */
        open fun onDetached(window: Window) {}
    }

    /**
     * Interface for receiving touch events from the underlying window.
     */
    interface TouchCallback {
        /**
         * Coordinates in each event are offset by the first pointer's raw-minus-local difference,
         * so they are screen-relative, not view-relative.
         */
        fun onPointerDown(multitouch: MultiTouchEvent)
        fun onTouchMove(multitouch: MultiTouchEvent)
        fun onTouchEnd(multitouch: MultiTouchEvent)
        fun onPointerUp(multitouch: MultiTouchEvent)
    }
}
