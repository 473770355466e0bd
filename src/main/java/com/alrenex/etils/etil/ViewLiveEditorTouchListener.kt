/*
 * Drags a view by following raw touch coordinates and flings it with spring animations when the
 * finger lifts. On press it records the view's translation and the touch origin, clears the move
 * history and shrinks the view slightly. Each move sets the translation to the start translation
 * plus the finger's offset and stores that move's change in two bounded queues. On release the
 * average of those changes sets a target offset and start velocity for the X and Y springs, and
 * bound checks (right away and in each spring's end listener) pull the view back inside the edge
 * margin. Release and cancel both restore full scale.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.google.common.collect.EvictingQueue
import timber.log.Timber

/**
 * Lets the live editor view be dragged around and flicked, springing it back inside the screen edges.
 */
class ViewLiveEditorTouchListener(private val rootView: View): View.OnTouchListener {

  /**
   * Each entry is the pixel change in translation between two consecutive ACTION_MOVE events, not
   * a speed over time, and their average is the fling input on release.
   */
  val velocityXQueue: EvictingQueue<Float>
  val velocityYQueue: EvictingQueue<Float>
  private var isRootViewMoving: Boolean = false

  private val context: Context = rootView.context

  /**
   * Margin in pixels that the bound checks keep between the view and each screen edge.
   */
  val spaceFromEdges = 10.dpToPx

  /**
   * Raw screen coordinates of the press; screen-relative values are needed because the view itself
   * moves during the drag, which would shift view-relative coordinates.
   */
  var initialX: Float = 0f
  var initialY: Float = 0f

  var initialTranslationX: Float = 0f
  var initialTranslationY: Float = 0f

  /**
   * One spring per axis is reused across releases, so a new fling retargets the running animation
   * through animateToFinalPosition instead of starting a second one.
   */
  private val translationAnimationX = SpringAnimation(rootView, DynamicAnimation.TRANSLATION_X).apply {
    setSpring(SpringForce().apply {
      setDampingRatio(.7f)
      setStiffness(500f)
    })
  }
  private val translationAnimationY = SpringAnimation(rootView, DynamicAnimation.TRANSLATION_Y).apply {
    setSpring(SpringForce().apply {
      setDampingRatio(.7f)
      setStiffness(500f)
    })
  }

  init {
    // last three elements kept
    velocityXQueue = EvictingQueue.create(3)
    velocityYQueue = EvictingQueue.create(3)
  }

  override fun onTouch(v: View, event: MotionEvent): Boolean {
    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        Timber.d("onTouchDown x=${event.rawX} y=${event.rawY}")
        isRootViewMoving = true

        initialTranslationX = rootView.translationX
        initialTranslationY = rootView.translationY

        initialX = event.rawX
        initialY = event.rawY
        // A new press starts with no moves, so a plain tap after a drag is not thrown.
        velocityXQueue.clear()
        velocityYQueue.clear()

        runScaleSpringAnimation(.98f)
      }
      MotionEvent.ACTION_UP -> {
        val velocityX = getAverageVelocityX()
        val velocityY = getAverageVelocityY()
        Timber.d("onTouchUp averageVelocityX:$velocityX averageVelocityY:$velocityY")

        // The averaged move delta, mapped from a -50..50 input range onto a -100..100 dp range,
        // sets how far past its current translation the spring carries the view.
        val translationXThresholdUnclamped = Etil.mapValueClamped(velocityX,
            minProp = -50f, maxProp = 50f, minTarget = -100f.dpToPx, maxTarget = 100f.dpToPx)
        // The end listener reruns the bound check once the fling settles, because the fling target
        // can lie beyond a screen edge.
        translationAnimationX.setStartVelocity(-velocityX).addEndListener({
            _, _, _, velocity -> animateXIfOutOfBounds(velocity)
        }).animateToFinalPosition(rootView.translationX + translationXThresholdUnclamped)

        val translationYThresholdUnclamped = Etil.mapValueClamped(velocityY,
            minProp = -50f, maxProp = 50f, minTarget = -100f.dpToPx, maxTarget = 100f.dpToPx)
        translationAnimationY.setStartVelocity(-velocityY).addEndListener({
            _, _, _, velocity -> animateYIfOutOfBounds(velocity)
        }).animateToFinalPosition(rootView.translationY + translationYThresholdUnclamped)

        // Checked now as well, so a view dropped past an edge springs back at once; this retargets
        // the same spring started above.
        animateXIfOutOfBounds()
        animateYIfOutOfBounds()
        isRootViewMoving = false

        runScaleSpringAnimation(1f)
      }
      MotionEvent.ACTION_CANCEL -> {
        isRootViewMoving = false

        runScaleSpringAnimation(1f)
      }
      MotionEvent.ACTION_MOVE -> {
        Timber.d("onTouchMove x=${event.rawX} y=${event.rawY} initial=($initialTranslationX, $initialTranslationY)")
        // Example: a press at rawX 100 with translationX 40, then a move to rawX 130, gives
        // newTranslationX 70.
        val deltaX = event.rawX - initialX
        val deltaY = event.rawY - initialY

        val newTranslationX = initialTranslationX + deltaX
        val newTranslationY = initialTranslationY + deltaY

        // Taken before the translation is updated, so it measures only this move: with the view at
        // 60 and a new value of 70, 10 is stored.
        val velocityX: Float = (newTranslationX - rootView.translationX)
        val velocityY: Float = (newTranslationY - rootView.translationY)
        Timber.d("onTouchMove velocityX:$velocityX velocityY:$velocityY")

        velocityXQueue.add(velocityX)
        velocityYQueue.add(velocityY)

        rootView.translationX = newTranslationX
        rootView.translationY = newTranslationY
      }
    }

    return true
  }

  private fun animateXIfOutOfBounds(startVelocityX: Float = 0f) {
    val minTranslationX = 0 + spaceFromEdges
    if (rootView.translationX < minTranslationX) {
      translationAnimationX.setStartVelocity(startVelocityX).animateToFinalPosition(minTranslationX.toFloat())
    }
    // Example: screen width 1080, view width 300 and margin 30 give a largest allowed translationX
    // of 750.
    val maxTranslationX = ScreenEtil.getScreenWidth(context) - rootView.width - spaceFromEdges
    if (rootView.translationX > maxTranslationX) {
      translationAnimationX.animateToFinalPosition(maxTranslationX.toFloat())
    }
  }

  private fun animateYIfOutOfBounds(startVelocityY: Float = 0f) {
    val minTranslationY = 0 + spaceFromEdges
    if (rootView.translationY < minTranslationY) {
      translationAnimationY.animateToFinalPosition(minTranslationY.toFloat())
    }
    val maxTranslationY = ScreenEtil.getScreenHeight(context) - rootView.height - spaceFromEdges
    if (rootView.translationY > maxTranslationY) {
      translationAnimationY.animateToFinalPosition(maxTranslationY.toFloat())
    }
  }

  /**
   * Example: stored changes 4, 8 and 12 average to 8.
   */
  private fun getAverageVelocityX(): Float {
    // No move samples yet (plain tap): treat as no velocity instead of dividing by zero
    if (velocityXQueue.isEmpty()) return 0f
    return velocityXQueue.fold(0f) { acc, velo -> acc + velo } / velocityXQueue.size
  }

  private fun getAverageVelocityY(): Float {
    if (velocityYQueue.isEmpty()) return 0f
    return velocityYQueue.fold(0f, Float::plus) / velocityYQueue.size
  }

  /**
   * New scale animations start from the view's current scale on each call: 0.98 on press, 1 on
   * release or cancel.
   */
  private fun runScaleSpringAnimation(finalScale: Float) {
    for (scaleDynamicAnimation in listOf(DynamicAnimation.SCALE_X, DynamicAnimation.SCALE_Y)) {
      val scaleAnimation = SpringAnimation(rootView, scaleDynamicAnimation)
      scaleAnimation.setSpring(SpringForce(finalScale)
          .setDampingRatio(.75f)
          .setStiffness(200f))
      scaleAnimation.start()
    }
  }
}
