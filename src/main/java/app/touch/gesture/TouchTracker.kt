package app.touch.gesture

import android.view.MotionEvent
import app.recording.session.events.MultiTouchEvent
import app.recording.session.events.TouchPoint
import a.b.a.a.storage.DensityHolder
import kotlin.math.abs
import kotlin.math.hypot

/**
 * A utility to intercept raw [MotionEvent]s and detect:
 * - Taps (`onTap`)
 * - Multi-pointer transitions (`onPointerDown`, `onPointerUp`)
 * - Movement and release after movement (`onTouchEnd`)
 *
 * This class is used inside a [View.OnTouchListener]
 * to differentiate between click-like gestures and drag gestures.
 */
abstract class TouchTracker {
    data class FloatPoint(var x: Float, var y: Float)
    private var offsetX = 0f
    private var offsetY = 0f
    private var startPoints: MutableMap<Int, FloatPoint>? = null
    private var currentPoints: MutableMap<Int, FloatPoint>? = null
    private var movedDistance = 0f
    private var isTapCandidate = false

    /**
     * Called on release (`ACTION_UP` or `ACTION_CANCEL`) when the pointers moved less than the tap slop.
     * */
    abstract fun onTap(multitouch: MultiTouchEvent)

    /**
     * Called each time the pointers moved by the move slop, and on release
     * (`ACTION_UP` or `ACTION_CANCEL`) after the tap slop was exceeded.
     */
    abstract fun onTouchEnd(multitouch: MultiTouchEvent)

    /** Called when a secondary finger touches the screen (`ACTION_POINTER_DOWN`). */
    abstract fun onPointerDown(multitouch: MultiTouchEvent)

    /** Called when a secondary finger is lifted (`ACTION_POINTER_UP`). */
    abstract fun onPointerUp(multitouch: MultiTouchEvent)

    private fun startTracking(event: MotionEvent) {
        val pid = event.getPointerId(0)
        val x = event.getX(0)
        val y = event.getY(0)

        // The raw-minus-local offset is taken once from pointer 0 and reused for every pointer, so
        // later points shift by the same amount.
        offsetX = event.rawX - x
        offsetY = event.rawY - y
        // Start and current are separate maps so moves update current while start keeps the down
        // positions for the tap snapshot.
        startPoints = hashMapOf(pid to FloatPoint(x, y))
        currentPoints = hashMapOf(pid to FloatPoint(x, y))

        movedDistance = 0f
        isTapCandidate = true
    }

    /**
     * Before any ACTION_DOWN both maps are null and the new pointer is dropped, including its
     * onPointerDown.
     */
    private fun addPointer(event: MotionEvent) {
        val start = startPoints ?: return
        val current = currentPoints ?: return
        // The new pointer is at the action index; the same FloatPoint instance goes into both
        // maps, but dispatchMove replaces rather than mutates it, so start stays intact.
        val newIndex = event.actionIndex
        val newId = event.getPointerId(newIndex)

        val floatPoint = FloatPoint(event.getX(newIndex), event.getY(newIndex))
        start[newId] = floatPoint
        current[newId] = floatPoint

        onPointerDown(MultiTouchEvent(createPointerList(event)))
    }

    private fun removePointer(event: MotionEvent) {
        val touchPoints = createPointerList(event)
        onPointerUp(MultiTouchEvent(touchPoints))
    }

    private fun pointerRange(event: MotionEvent): IntRange = 0 until event.pointerCount

    /**
     * Processes a [MotionEvent] and detects gestures like taps and multi-touch events.
     * This function is called from the OnTouchListener.
     * */
    fun onTouchEvent(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> startTracking(event)
            MotionEvent.ACTION_POINTER_DOWN -> addPointer(event)
            MotionEvent.ACTION_POINTER_UP -> removePointer(event)
            MotionEvent.ACTION_MOVE -> dispatchMove(event)
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> dispatchUp(event)
        }
    }

    private fun dispatchUp(event: MotionEvent) {
        val start = startPoints ?: return

        // A tap reports the recorded down positions, not the release positions.
        if (isTapCandidate) {
            val touchPoints = snapshotPointers(start)
            onTap(MultiTouchEvent(touchPoints))
        } else {
            val touchPoints = createPointerList(event)
            onTouchEnd(MultiTouchEvent(touchPoints))
        }
    }

    private fun dispatchMove(event: MotionEvent) {
        for (i in pointerRange(event)) {
            startPoints ?: break
            val current = currentPoints ?: break

            val id = event.getPointerId(i)
            val point = FloatPoint(event.getX(i), event.getY(i))
            // A pointer unseen so far contributes zero distance on its first move.
            val dist = current[id]?.let { last ->
                last.distanceTo(point)
            } ?: 0f

            // Distance accumulates across all pointers, so two fingers each moving half the slop
            // still cross it.
            movedDistance += dist
            if (isTapCandidate && movedDistance >= TAP_SLOP)
                isTapCandidate = false

            // Resetting after each report throttles onTouchEnd to once per MOVE_SLOP of travel;
            // at 420 dpi, that is every 29 px.
            if (movedDistance >= MOVE_SLOP) {
                movedDistance = 0f
                onTouchEnd(MultiTouchEvent(createPointerList(event)))
            }

            // Updated after the slop checks so the next move measures from this point.
            current[id] = point
        }
    }

    private fun createPointerList(event: MotionEvent): List<TouchPoint> = buildList {
        for (i in pointerRange(event)) {
            val id = event.getPointerId(i)
            add(
                TouchPoint(
                    (event.getX(i) + offsetX).toInt(),
                    (event.getY(i) + offsetY).toInt(),
                    id
                )
            )
        }
    }

    /**
     * Entries are never null here, so the null guard skips nothing.
     */
    private fun snapshotPointers(points: MutableMap<Int, FloatPoint>): List<TouchPoint> = buildList {
        points.forEach { (id, point) ->
            point ?: return@forEach
            add(
                TouchPoint(
                    (point.x + offsetX).toInt(),
                    (point.y + offsetY).toInt(),
                    id
                )
            )
        }
    }

    /**
     * abs is redundant inside hypot; the result is plain Euclidean distance.
     */
    private fun FloatPoint.distanceTo(point: FloatPoint): Float =
        hypot(abs(point.x - this.x), abs(point.y - this.y)).toFloat()

    companion object {
        // Computed once on first class use, in inches times the screen's dots per inch: 420 dpi
        // gives 12.6 px tap slop and 29.4 px move slop.
        val TAP_SLOP = 0.03f * DensityHolder.getXdpi()
        val MOVE_SLOP = 0.07f * DensityHolder.getXdpi()
    }
}
