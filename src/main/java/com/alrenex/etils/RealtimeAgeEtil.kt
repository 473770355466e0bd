package com.alrenex.etils

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import org.joda.time.Days
import org.joda.time.LocalDate
import kotlin.math.floor

class RealtimeAgeEtil(private val intervalMillis: Long = 1000L) {

  /**
   * Both fields must be set by deliverRealtimeUpdates before the runnable runs, or they throw.
   */
  private lateinit var birthdayDate: LocalDate

  private lateinit var textView: TextView
  private val handler: Handler = Handler(Looper.getMainLooper())
  private val realtimeRunnable: Runnable = Runnable { updateRealtimeAge() }

  fun deliverRealtimeUpdates(textView: TextView, birthdayDate: LocalDate) {
    // A later call replaces the update loop of an earlier one rather than adding another.
    if (this::textView.isInitialized) this.textView.removeCallbacks(realtimeRunnable)
    handler.removeCallbacks(realtimeRunnable)
    this.textView = textView
    this.birthdayDate = birthdayDate

    handler.post(realtimeRunnable)
  }

  private fun updateRealtimeAge() {
    val age = getAgeFraction(birthdayDate)
    val ageString = NumberEtil.getDecimalString(age, "%.7f")
    textView.text = ageString
    // The update reschedules itself every intervalMillis through the view: a view taken off the
    // screen keeps the next update until it is attached again, and nothing else holds it.
    textView.postDelayed(realtimeRunnable, intervalMillis)
  }

  companion object {

    class RealtimeAge(val year: Int, val fraction: Float)

    /**
     * Gets the age in years, split into the whole years and the fractional part of the current year.
     */
    fun getRealtimeAge(birthdayDate: LocalDate): RealtimeAge {
      val ageFraction = getAgeFraction(birthdayDate)
      /**
       * floor keeps the fraction in [0,1) even for negative ages. For example, 30.25 splits into
       * 30 and 0.25.
       */
      val year = floor(ageFraction).toInt()
      val fraction = ageFraction - year
      return RealtimeAge(
          year = year,
          fraction = fraction
      )
    }

    // Pass in the birthday date e.g. LocalDate().withYear(1977).withMonthOfYear(3).withDayOfMonth(12)
    private fun getAgeFraction(birthdayDate: LocalDate): Float {
      val today = LocalDate()
      // The result has whole-day resolution, so the displayed value only changes at midnight,
      // whatever the interval.
      val daysSinceBirthday = Days.daysBetween(birthdayDate, today).days
      // A fixed 365-day year ignores leap days, so the age drifts ahead by about a day every four
      // years.
      val daysInYear = 365.0f
      return (daysSinceBirthday / daysInYear)
    }
  }

}
