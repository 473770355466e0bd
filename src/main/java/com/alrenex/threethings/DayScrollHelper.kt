package com.alrenex.threethings

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.OnSnapPositionChangeListener
import com.alrenex.etils.OnboardingCounterEtil
import com.alrenex.etils.SnapScrollListenerEtil
import com.alrenex.etils.addDays
import com.alrenex.etils.millis
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.FancyToastEtil
import com.alrenex.etils.etil.ScreenEtil
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.extensions.string
import com.alrenex.threethings.events.TopTodoSavePendingEvent

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class DayScrollHelper {

  lateinit var context: Context

  private lateinit var dayTitleSnapHelper: PagerSnapHelper
  private lateinit var dayTitleRecyclerView: RecyclerView
  private lateinit var toastLayer: FrameLayout
  private lateinit var dayTitleAdapter: DayTitleAdapter
  private lateinit var dayTitleCurrentDate: TextView

  private lateinit var topTodoPresenter: TopTodoPresenter
  private lateinit var inboxPresenter: InboxPresenter

  private lateinit var dayRecyclerView: RecyclerView
  private lateinit var dayAdapter: DayAdapter
  private lateinit var dayLayoutManager: LinearLayoutManager


  fun init(context: Context,
           dayTitleRecyclerView: RecyclerView,
           toastLayer: FrameLayout,
           topTodoPresenter: TopTodoPresenter,
           inboxPresenter: InboxPresenter,
           dayTitleSnapHelper: PagerSnapHelper,
           dayTitleAdapter: DayTitleAdapter,
           dayRecyclerView: RecyclerView,
           dayAdapter: DayAdapter,
           dayLayoutManager: LinearLayoutManager,
           dayTitleCurrentDate: TextView) {

    this.context = context
    this.dayTitleRecyclerView = dayTitleRecyclerView
    this.toastLayer = toastLayer
    this.topTodoPresenter = topTodoPresenter
    this.inboxPresenter = inboxPresenter
    this.dayTitleSnapHelper = dayTitleSnapHelper
    this.dayTitleAdapter = dayTitleAdapter
    this.dayRecyclerView = dayRecyclerView
    this.dayAdapter = dayAdapter
    this.dayLayoutManager = dayLayoutManager
    this.dayTitleCurrentDate = dayTitleCurrentDate
  }

  /**
   * Formats the ymd through its millis value into the month, day and year label above the strip.
   */
  private fun setSelectedCurrentDate(ymd: String) {
    val currentDate = DateEtil.getMonthAndDayYearString(ymd.millis)
    dayTitleCurrentDate.text = currentDate
  }

  /**
   * The same position indexes both the day adapter and the title adapter, so both must list the
   * same days in the same order.
   */
  fun onDaySelected(position: Int) {
    timber.log.Timber.d("aa onDaySelected=" + position)
    dayRecyclerView.scrollToPosition(position)
    inboxPresenter.loadDay(dayAdapter.getYmd(position))
    setSelectedCurrentDate(dayTitleAdapter.getYmdForAdapterPosition(position))
    // TODO: figure out how this interacts with scrolling too much/quickly
    scrollDayTitle(position, triggerScrollListener = false)
    // Runs after the title scroll, so the highlight lands on the title the strip now shows.
    dayTitleAdapter.setSelectedState(position)
  }

  fun onTopTodoRightArrowClick(ymd: String, todoIndex: Int, todoText: String) {
    Analytics.track("right_button_click")
    val tomorrowYmd: String = ymd.addDays(1)
    topTodoPresenter.moveTopTodoTomorrow(tomorrowYmd, todoIndex, todoText)
    // The list only spans today minus thirty to today plus seven: from the last day the copy is
    // made, but there is no next day to select.
    val position: Int = dayTitleAdapter.getAdapterPosition(tomorrowYmd)
    if (position == RecyclerView.NO_POSITION) return
    onDaySelected(position)
  }

  // TODO: make this consistent with other onboarding checks by moving to its own onboarding class

  val dayTitleAdapterListener = object : DayTitleAdapter.Listener {
    // A tap selects the day directly and may also show the hint that titles can be scrolled.
    override fun onDayTitleClick(position: Int) {
      Analytics.track("day_title_click")
      onDaySelected(position)
      maybeShowOnboardingDayTitleToast()
    }
  }

  /**
   * The counter kept in shared preferences decides through performAction whether this tap shows
   * the toast.
   */
  private fun maybeShowOnboardingDayTitleToast() {
    OnboardingCounterEtil.runNumTimes(ThreeThingsApplication.sharedPreferences,
                                      OnboardingCounterEtil.OnboardingCounterItem("you_can_scroll_days_toast", 2),
                                      { performAction: Boolean ->
                                        run {
                                          if (performAction) {
                                            // The toast sits at the top, lowered by a fifth of the
                                            // screen height, so 400 on a screen 2000 high.
                                            FancyToastEtil.showToast(toastLayer, context.string(R.string.you_can_scroll_day_title_toast),
                                                                     2500,
                                                                     Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                                                                     offsetY = ScreenEtil.getScreenHeight(context) * 0.2f)
                                          }
                                        }
                                      })
  }

  /**
   * Lazy, so it is built on first use after init has set dayTitleSnapHelper. scrollDayTitle
   * removes and adds this one instance, and removal matches by instance.
   */
  val daySnapScrollListener: SnapScrollListenerEtil by lazy {
    val listener = object : OnSnapPositionChangeListener {
      // A snap to a new title selects that day, and the save-pending event is posted only after
      // the selection and inbox load are requested.
      override fun onSnapPositionChange(middlePosition: Int) {
        Timber.d("[DayScroll] Day title snap position changed to $middlePosition")
        VibrationEtil.vibrate(context, 1)
        timber.log.Timber.d("aa day snap scroll")
        onDaySelected(middlePosition)

        EventBus.getDefault().post(TopTodoSavePendingEvent())
      }
    }
    SnapScrollListenerEtil(dayTitleSnapHelper, listener = listener)
  }

  /**
   * With triggerScrollListener false, the snap listener is detached while the strip is moved from
   * code, then attached again.
   */
  private fun scrollDayTitle(position: Int, triggerScrollListener: Boolean = true) {
    if (!triggerScrollListener) {
      dayTitleRecyclerView.removeOnScrollListener(daySnapScrollListener)
    }
    dayTitleRecyclerView.scrollToPosition(position)
    dayTitleRecyclerView.addOnScrollListener(daySnapScrollListener)
  }

  /**
   * -1 means no horizontal page scroll has been seen yet. After that it keeps the last recorded
   * position.
   */
  private var newDayPosition: Int = -1

  val dayScrollListener = object : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, @SnapScrollListenerEtil.ScrollState newState: Int) {
      super.onScrollStateChanged(recyclerView, newState)
      // When the pages come to rest, the day recorded during the scroll is selected. Nothing
      // happens before any horizontal scroll has been recorded.
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        if (newDayPosition == -1) {
          return
        }

        timber.log.Timber.d("aa day scroll newDayPosition=" + newDayPosition)
        onDaySelected(newDayPosition)
      }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      super.onScrolled(recyclerView, dx, dy)
      // RecyclerView also reports scrolls with zero dx, for example after a layout pass. These
      // must not overwrite the recorded day.
      if (dx == 0) {
        return
      }

      // The first visible page may be only partly on screen while a swipe is still moving.
      newDayPosition = dayLayoutManager.findFirstVisibleItemPosition()
      timber.log.Timber.d("aa onScrolled newDayPosition=" + newDayPosition)
    }
  }

}
