package com.alrenex.threethings

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.extensions.color
import com.alrenex.threethings.model.DayFS
import com.alrenex.threethings.util.AuthUtil
import com.alrenex.threethings.util.CrashUtil
import com.google.firebase.firestore.ListenerRegistration

class IndicatorSquare : View {

  private var ymd: String? = null
  private var dayListenerRegistration: ListenerRegistration? = null
  private val isCompletes: BooleanArray = booleanArrayOf(false, false, false)

  private var todoColors: IntArray
  private val sectionFillPaints: Array<Paint?>

  private val sectionPaths: Array<Path?>

  /**
   * This runs after the View superclass constructor, so context can resolve the colors; the paths
   * and paints are allocated once and reused on every draw.
   */
  init {
    todoColors = intArrayOf(context.color(R.color.todo_first), context.color(R.color.todo_color_orange_for_indicator_circle), context.color(R.color.todo_color_yellow_for_indicator_circle))
    sectionFillPaints = arrayOfNulls(3)
    sectionPaths = arrayOfNulls(3)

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

    drawSection(canvas, 0)
    drawSection(canvas, 1)
    drawSection(canvas, 2)
  }

  private fun drawSection(canvas: Canvas, todoIndex: Int) {
    val isComplete = isCompletes[todoIndex]
    val fillColor = if (isComplete) todoColors[todoIndex] else ColorEtil.applyAlpha(todoColors[todoIndex], 0.15f)
    val sectionFillPaint = sectionFillPaints[todoIndex]!!
    sectionFillPaint.color = fillColor

    // Example: with a height of 90, index 1 spans y 30 to 60, and the bands meet edge to edge with
    // no gap.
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

    val sectionPath = sectionPaths[todoIndex]!!
    sectionPath.reset()
    // Each band runs the full width of the view, from x 0 to width.
    sectionPath.addRect(0f, startPointY, rightX, endPointY, Path.Direction.CW)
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

}
