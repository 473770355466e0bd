/*
 * Draws a fixed-size pill toggle: a stroked, rounded background with a stroked circular dot that
 * springs sideways between the two ends when clicked. Setting isSwitchOn notifies the single
 * listener and queues updateSwitchState for the next pre-draw. updateSwitchState drives four
 * springs toward on or off targets: a 0..1 progress value that fades the stroke alpha and the dot
 * fill, the dot's translation, and the view's X and Y scale. onLayout sizes both children and
 * computes the dot's on position, so that target is only meaningful after a layout pass.
 */
package com.alrenex.etils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.view.OneShotPreDrawListener
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.etil.scaleXY
import com.alrenex.etils.extensions.attrColor
import kotlin.math.roundToInt

/**
 * A custom switch with a "hamburger-menu" vibe - it has stroked edges and a circle
 * that moves across the stroked edges.
 */
class SwitchViewEtil @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val dotSpacing = 4.dpToPx // on all sides of the circle
    private val rootHeight = 28.dpToPx
    /**
     * Width is always twice the height, so 28dp high gives 56dp wide.
     */
    private val rootWidth = (rootHeight * 2f).roundToInt()
    /**
     * Holds -1 until onLayout computes the real end offset for the dot.
     */
    private var switchOnTranslationX_dot = -1f // view width - dot circle width
    private val switchOffTranslationX_dot = 0f
    private val switchOffScale_root = .95f
    private val switchOnScale_root = 1f
    private val foregroundColor = context.attrColor(R.attr.fgPrimary)
    private val strokeWidth = 1.5f.dpToPx.roundToInt()
    private val switchOffStrokeAlpha = .4f
    private val switchOnStrokeAlpha = 1f

    private var listener: SwitchListener? = null
    private val backgroundView = View(context).apply {
        this.background = GradientDrawable().apply {
            // A radius far larger than the view's size gives fully rounded ends.
            cornerRadius = 999f
            setStroke(strokeWidth, getStrokeColor(0f))
        }
    }
    private val dotView = View(context).apply {
        this.background = GradientDrawable().apply {
            cornerRadius = 999f
            setStroke(strokeWidth, getStrokeColor(0f))
        }
    }

    var isSwitchOn = false
        set(value) {
            field = value
            listener?.onSwitchUpdated(value)
            OneShotPreDrawListener.add(this) {
                updateSwitchState()
            }
        }

    fun interface SwitchListener {
        fun onSwitchUpdated(isSwitchOn: Boolean)
    }

    /**
     * Springs an abstract progress from 0 (off) to 1 (on), and each frame recolors both strokes
     * and the dot fill from that progress.
     */
    private val rootSpringAnimation = SpringAnimation(FloatValueHolder(0f))
        .addUpdateListener { _, value, _ ->
            backgroundView.setGradientDrawableStrokeColor(strokeWidth, getStrokeColor(value))
            dotView.setGradientDrawableStrokeColor(strokeWidth, getStrokeColor(value))
            dotView.setGradientDrawableBackgroundColor(getBackgroundColor(value))
        }
    private val dotTranslationXSpringAnimation = SpringAnimation(dotView, DynamicAnimation.TRANSLATION_X).apply {
        spring = SpringForce().apply {
            stiffness = 1200f
            dampingRatio = SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY
        }
    }
    /**
     * One force is shared by both scale axes so X and Y move in step.
     */
    private val rootScaleSpringForce = SpringForce().apply {
        stiffness = 1500f
        dampingRatio = SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY
    }
    private val rootScaleXSpringAnimation =
        SpringAnimation(this, SpringAnimation.SCALE_X).apply {
            spring = rootScaleSpringForce
        }
    private val rootScaleYSpringAnimation =
        SpringAnimation(this, SpringAnimation.SCALE_Y).apply {
            spring = rootScaleSpringForce
        }

    private fun View.setGradientDrawableStrokeColor(width: Int, color: Int) {
        background.let { drawable ->
            (drawable as? GradientDrawable)?.setStroke(width, color)
        }
    }

    private fun View.setGradientDrawableBackgroundColor(color: Int) {
        background.let { drawable ->
            (drawable as? GradientDrawable)?.setColor(color)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's constraints and always measures at exactly rootWidth by rootHeight.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(rootWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(rootHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val width: Int = right - left
        val height: Int = bottom - top
        if (backgroundView.layoutParams.width != width && backgroundView.layoutParams.height != height) {
            backgroundView.layoutParams = FrameLayout.LayoutParams(width, height)
        }
        // The dot's diameter is the height minus the spacing above and below, for example 28dp -
        // 2*4dp = 20dp.
        val dotWidthHeight = height - 2 * dotSpacing
        if (dotView.layoutParams.width != dotWidthHeight && dotView.layoutParams.height != dotWidthHeight) {
            dotView.layoutParams = FrameLayout.LayoutParams(dotWidthHeight, dotWidthHeight).apply {
                setMargins(dotSpacing, dotSpacing, rightMargin, bottomMargin)
            }
        }
        // This is the dot offset that leaves the same spacing on the right as on the left: 56 - 20
        // - 8 = 28dp, which puts the dot's right edge at 4 + 28 + 20 = 52dp, 4dp from the end.
        this.switchOnTranslationX_dot = width - dotWidthHeight - 2 * dotSpacing.toFloat()
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    fun addSwitchListener(listener: SwitchListener) {
        this.listener = listener
    }

    private fun initViews() {
        // Starts at the off scale, so the first switch-on grows the view from 0.95 to 1.
        scaleXY = switchOffScale_root
        addView(backgroundView)
        addView(dotView)
    }

    private fun updateSwitchState(isSwitchOn: Boolean = this.isSwitchOn) {
        rootSpringAnimation.animateToFinalPosition(if (isSwitchOn) 1f else 0f)
        dotTranslationXSpringAnimation.animateToFinalPosition(if (isSwitchOn) {
            switchOnTranslationX_dot
        } else {
            switchOffTranslationX_dot
        })
        rootScaleXSpringAnimation.animateToFinalPosition(if (isSwitchOn) {
            switchOnScale_root
        } else {
            switchOffScale_root
        })
        rootScaleYSpringAnimation.animateToFinalPosition(if (isSwitchOn) {
            switchOnScale_root
        } else {
            switchOffScale_root
        })
    }

    private fun initListeners() {
        // The setter already queues updateSwitchState for the next pre-draw, so the direct call
        // here starts the springs at once.
        setBouncyClickListener {
            isSwitchOn = !isSwitchOn
            updateSwitchState()
        }
    }

    @ColorInt
    private fun getStrokeColor(animationProgress: Float): Int {
        // Maps progress onto the off-to-on stroke alpha range, which keeps the off stroke faintly
        // visible at 0.4 alpha.
        val alpha = Etil.mapValueClamped(animationProgress, 0f, 1f, switchOffStrokeAlpha, switchOnStrokeAlpha)
        return ColorEtil.applyAlpha(foregroundColor, alpha)
    }

    @ColorInt
    private fun getBackgroundColor(animationProgress: Float): Int {
        // The fill alpha equals the progress, so the dot is hollow when off and solid foreground
        // when on.
        return ColorEtil.applyAlpha(foregroundColor, animationProgress)
    }

    /**
     * Views are added before the first state update, which springs everything toward the off
     * targets.
     */
    init {
        initViews()
        updateSwitchState(isSwitchOn = false)
        initListeners()
    }

}
