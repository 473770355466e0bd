package com.alrenex.threethings

import android.content.Context
import android.graphics.Canvas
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

class IndicatorPieCircle : View {

  private var ymd: String? = null
  /**
   * This is the only live listener; it is replaced on each day change so that updates for an
   * earlier day stop overwriting isCompletes.
   */
  private var dayListenerRegistration: ListenerRegistration? = null
  private val isCompletes: BooleanArray = booleanArrayOf(false, false, false)

  private var todoColors: IntArray
  private val sectionFillPaints: Array<Paint?>

  private val circleRectF: RectF = RectF()
  private val sectionPaths: Array<Path?>
  private val circlePath: Path

  /**
   * This runs after the View superclass constructor, so context can already resolve colors; the
   * paints and paths made here are reused on every draw.
   */
  init {
    todoColors = intArrayOf(context.color(R.color.todo_first), context.color(R.color.todo_color_orange_for_indicator_circle), context.color(R.color.todo_color_yellow_for_indicator_circle))
    sectionFillPaints = arrayOfNulls(3)
    sectionPaths = arrayOfNulls(3)
    circlePath = Path()

    // Initialize paints (for fills)
    for (i in 0..2) {
      sectionFillPaints[i] = Paint(Paint.ANTI_ALIAS_FLAG)
      sectionFillPaints[i]!!.apply { style = Paint.Style.FILL }
    }

    for (i in 0..2) {
      sectionPaths[i] = Path()
      sectionPaths[i]!!.apply { fillType = Path.FillType.EVEN_ODD }
    }
  }

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // The oval fills the whole view, so a view that is not square gives an ellipse.
    circleRectF.set(0f, 0f, width.toFloat(), height.toFloat())
    circlePath.reset()
    circlePath.addOval(circleRectF, Path.Direction.CW)

    drawSection(canvas, 0)
    drawSection(canvas, 1)
    drawSection(canvas, 2)
  }

  private fun drawSection(canvas: Canvas, todoIndex: Int) {
    val isComplete = isCompletes[todoIndex]
    val fillColor = if (isComplete) todoColors[todoIndex] else ColorEtil.applyAlpha(todoColors[todoIndex], 0.15f)
    val sectionFillPaint = sectionFillPaints[todoIndex]!!
    sectionFillPaint.color = fillColor

    // Example: index 1 starts a third of the way round, that is 120 degrees clockwise from the
    // top.
    val sectionStartAngleFraction = when (todoIndex) {
      0 -> 0f
      1 -> 1f / 3
      2 -> 2f / 3
      else -> 0f
    }
    // For index 1, 120 human degrees becomes 30, so the arc sweeps from 30 to 150, the 4 to 8
    // o'clock part of the face.
    val androidSectionStartAngle = getAndroidAngleFromHumanAngle(360f * sectionStartAngleFraction)
    val startPoint = Etil.getDistanceInPathCoordinates(circlePath, sectionStartAngleFraction)

    val sectionPath = sectionPaths[todoIndex]!!
    sectionPath.reset()
    sectionPath.moveTo(startPoint[0], startPoint[1])
    // addArc starts its own contour, so the filled shape is the arc plus the line to the center,
    // closed back to the arc's start.
    sectionPath.addArc(circleRectF, androidSectionStartAngle.toFloat(), 120f)
    sectionPath.lineTo(width / 2f, height / 2f)
    canvas.drawPath(sectionPath, sectionFillPaint)
  }

  fun setYearMonthDay(yearMonthDay: String?) {
    this.ymd = yearMonthDay
    loadDay(yearMonthDay)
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
    fun getAndroidAngleFromHumanAngle(angle: Float): Int {
      // Subtracting 90 moves zero from 12 o'clock to Android's 3 o'clock; both turn clockwise on
      // screen, so no sign flip is needed.
      val androidAngle = Etil.betterMod(angle - 90, 360f)
      return androidAngle.roundToInt()
    }
  }
}
