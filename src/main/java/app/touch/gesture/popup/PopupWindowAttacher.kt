package app.touch.gesture.popup

import android.view.View
import android.widget.PopupWindow
import a.b.a.a.storage.Reflector
import app.touch.gesture.TouchHook

/**
 * A [TouchHook] implementation that wraps and intercepts touch events from a [PopupWindow].
 *
 * This works by extracting the [PopupWindow]'s internal `mTouchInterceptor` via reflection,
 * wrapping it with a custom [TouchInterceptorWrapper], and then replacing it with the wrapper.
 * This allows interception of the original touch listener while passing data to a [TouchHook.TouchCallback].
 *
 * If the `mTouchInterceptor` has already been wrapped, this implementation assumes that
 * it has been attached before and skips re-wrapping.
 *
 * @property popupWindow The popup window to intercept touches for.
 */
class PopupWindowAttacher(private val popupWindow: PopupWindow) : TouchHook() {

    override fun attach(
        touchCallback: TouchHook.TouchCallback,
        attachmentCallback: TouchHook.AttachmentCallback
    ): Int {
        // Any reflection failure, including a field that is missing or not a touch listener, ends
        // the attempt without changing the popup.
        val internalInterceptorCallback = try {
            readInterceptor()
        } catch (e: Exception) {
            return ATTACHING_FAILED
        }
        // Detection relies on the type of the current interceptor, so a popup already wrapped
        // keeps its earlier callback and the new touchCallback is ignored.
        val isAlreadyAttached = internalInterceptorCallback is TouchInterceptorWrapper
        if (!isAlreadyAttached) setInterceptor(
            TouchInterceptorWrapper(internalInterceptorCallback, touchCallback)
        )
        return if (isAlreadyAttached) ALREADY_ATTACHED else ATTACHED
    }

    /**
     * Goes through the public setter, so only reading the current listener needs reflection.
     */
    private fun setInterceptor(inter: View.OnTouchListener) {
        popupWindow.setTouchInterceptor(inter)
    }

    private fun readInterceptor(): View.OnTouchListener? {
        // A popup without an interceptor has a null field; the wrapper accepts that
        return Reflector.readField(
            "mTouchInterceptor",
            popupWindow
        ) as View.OnTouchListener?
    }
}
