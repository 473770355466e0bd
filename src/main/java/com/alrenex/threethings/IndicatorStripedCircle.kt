package com.alrenex.threethings

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.extensions.color
import com.alrenex.threethings.model.DayFS
import com.alrenex.threethings.util.AuthUtil
import com.alrenex.threethings.util.CrashUtil
import com.google.firebase.firestore.ListenerRegistration
import kotlin.math.roundToInt

class IndicatorStripedCircle : View {

  private var mYearMonthDay: String? = null
  private var dayListenerRegistration: ListenerRegistration? = null
  /**
   * The color lookup works in a property initializer because the View superclass constructor has
   * already set context.
   */
  private var todoColors = intArrayOf(context.color(R.color.todo_first), context.color(R.color.todo_color_orange_for_indicator_circle), context.color(R.color.todo_color_yellow_for_indicator_circle))
  private val isCompletes: BooleanArray = booleanArrayOf(false, false, false)

  /**
   * There is one fill paint and one path per stripe, and init() fills both arrays before any draw.
   */
  private val mSectionFillPaints = arrayOfNulls<Paint>(3)

  private val mCircleRectF: RectF = RectF()

  private val mSectionPaths = arrayOfNulls<Path>(3)
  private val mCirclePath: Path = Path()

  /**
   * This path is created in init() and reused for the white mask on every draw.
   */
  private var circleFillPath: Path? = null

  private val whiteCoverUpPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = Color.WHITE
    style = Paint.Style.FILL
  }

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  fun setYearMonthDay(yearMonthDay: String?) {
    mYearMonthDay = yearMonthDay
    loadDay(yearMonthDay)
  }

  /**
   * Property initializers and init blocks run in declaration order, so the arrays above already
   * exist when init() fills them.
   */
  init {
    init()
  }

  private fun init() {
    // Initialize paints (for fills)
    for (i in 0..2) {
      mSectionFillPaints[i] = Paint(Paint.ANTI_ALIAS_FLAG)
      mSectionFillPaints[i]!!.apply { style = Paint.Style.FILL }
    }

    for (i in 0..2) {
      mSectionPaths[i] = Path()
      mSectionPaths[i]!!.apply {
        fillType = Path.FillType.EVEN_ODD
      }
    }

    circleFillPath = Path()
    // INVERSE_WINDING fills everything outside the path's shape, so a circle added to this path
    // masks the corners instead of the disc.
    circleFillPath!!.fillType = Path.FillType.INVERSE_WINDING
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    mCircleRectF.set(0f, 0f, width.toFloat(), height.toFloat())
    mCirclePath.reset()
    mCirclePath.addOval(mCircleRectF, Path.Direction.CW)

    val day1Complete = isCompletes[0]
    val day2Complete = isCompletes[1]
    val day3Complete = isCompletes[2]

    // The stripes must be drawn before the mask so that the white cover lands on top of them.
    drawSection(canvas, 0)
    drawSection(canvas, 1)
    drawSection(canvas, 2)

    // Cover anything but in the shape of the circle
    circleFillPath!!.reset()
    // The radius is half the width, so on a view taller than it is wide, the mask also whitens the
    // stripe areas above and below the circle.
    circleFillPath!!.addCircle(width / 2f, height / 2f, width / 2f, Path.Direction.CW)
    canvas.drawPath(circleFillPath!!, whiteCoverUpPaint)
  }

  private fun drawSection(canvas: Canvas, todoIndex: Int) {
    val isComplete = isCompletes[todoIndex]
    // A faint stripe keeps its hue at 0.35 alpha, which is stronger than the 0.15 used by the
    // other indicators.
    val fillColor = if (isComplete) todoColors[todoIndex] else ColorEtil.applyAlpha(todoColors[todoIndex], 0.35f)
    val sectionFillPaint = mSectionFillPaints[todoIndex]!!
    sectionFillPaint.color = fillColor

    // Example: with a height of 120, index 2 covers y 80 to 120, and the stripes together cover
    // the full height.
    val sectionStartVerticalLocation = when (todoIndex) {
      0 -> 0f
      1 -> 1f / 3
      2 -> 2f / 3
      else -> 0f
    }
    val sectionEndVerticalLocation = when (todoIndex) {
      0 -> 1f / 3
      1 -> 2f / 3
      2 -> 1f
      else -> 0f
    }

    val startPointY = sectionStartVerticalLocation * height
    val rightX = width.toFloat()
    val endPointY = sectionEndVerticalLocation * height

    val sectionPath = mSectionPaths[todoIndex]!!
    sectionPath.reset()
    sectionPath.addRect(0f, startPointY, rightX, endPointY, Path.Direction.CW)
    canvas.drawPath(sectionPath, sectionFillPaint)
  }

  private fun loadDay(currentYearMonthDay: String?) {
    // a reused view follows its new day only
    dayListenerRegistration?.remove()
    dayListenerRegistration = DayFS.getDayReference(AuthUtil.getUserEmail(), currentYearMonthDay).addSnapshotListener { documentSnapshot, firestoreException ->
      if (CrashUtil.didHandleFirestoreException(firestoreException)) {
        return@addSnapshotListener
      }

      if (documentSnapshot != null && documentSnapshot.exists()) {
        val day = documentSnapshot.toObject(DayFS::class.java)!!
        isCompletes[0] = day.firstTodo?.isComplete ?: false
        isCompletes[1] = day.secondTodo?.isComplete ?: false
        isCompletes[2] = day.thirdTodo?.isComplete ?: false
        invalidate()
      } else {
        CrashUtil.logAndShowToast("No day could be found")
      }
    }
  }

  companion object {

    // Android uses the positive X direction to the right for rotation (0 degrees means pointing towards positive X)
    // However, humans consider 0 degrees to point up towards positive Y (like a clock's 12:00)
    private fun getAndroidAngleFromHumanAngle(humanAngle: Float): Int {
      val androidAngle = Etil.betterMod(humanAngle - 90, 360f)
      return androidAngle.roundToInt()
    }
  }
}
