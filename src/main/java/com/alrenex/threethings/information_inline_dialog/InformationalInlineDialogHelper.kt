/*
 * Shows a dismissible tip card inside a given container on today's page, picking the tip by how
 * many days have passed since the first stored date. init records that first date once, as millis
 * under "first_ymd" in shared preferences. maybeShowInformationalInlineDialog clears the
 * container, returns unless the date is today, looks up a tip by day count, and hands it to show.
 * show inflates the card unless that tip's own boolean preference is already set, and the close
 * button sets it. init should run before any tip lookup so the day count is measured from the
 * first launch.
 */
package com.alrenex.threethings.information_inline_dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alrenex.etils.isToday
import com.alrenex.etils.millis
import com.alrenex.etils.numDaysTo
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.etils.etil.yearMonthDay
import com.alrenex.etils.extensions.setBoolean
import com.alrenex.etils.extensions.setLong
import com.alrenex.threethings.ThreeThingsApplication
import com.alrenex.threethings.databinding.InformationalInlineDialogBinding

object InformationalInlineDialogHelper {

  /**
   * A tip's text paired with the preference key that records its dismissal; isClosed re-reads
   * shared preferences on every access, so a close recorded by show is seen on the next bind
   * without caching.
   */
  class InformationalDialog(
    val prefKey: String,
    val text: String,
  ) {
    val isClosed: Boolean
      get() = ThreeThingsApplication.sharedPreferences.getBoolean(prefKey, false)
  }

  /**
   * Keys are day offsets from firstYmd: every day from 0 to 5, then 10, 15, 20, 25 and 30. Any
   * other offset, such as 7 or 31, has no entry, so no tip appears that day. Each entry has its
   * own prefKey, so closing one tip leaves the others showable.
   */
  private val informationalDialogs = mapOf<Int, InformationalDialog>(
    0 to InformationalDialog(
      "informational_1",
      "Experience the power of focusing on just 3 tasks. Prioritize essential tasks while storing the rest in an inbox at the screen's bottom, combating the common issue of working on less important tasks.",
    ),
    1 to InformationalDialog(
      "informational_2",
      "Unlock your potential by consistently focusing on your top 3 tasks. This empowers you to achieve more and build momentum for ongoing success.",
    ),
    2 to InformationalDialog(
      "informational_3",
      "Embrace the power of daily prioritization. As you continue using this app, you'll see improvements in time management and task completion, paving the way for a more productive and rewarding life.",
    ),
    3 to InformationalDialog(
      "informational_4",
      "Keep up the momentum! Consistent use of this app will help you develop a habit of prioritizing tasks, leading to enhanced efficiency and a greater sense of accomplishment in your everyday life.",
    ),
    4 to InformationalDialog(
      "informational_5",
      "Stay on track with your goals! As you continue using the app, you'll build a strong foundation for effective task management, fostering a more organized and stress-free approach to your daily responsibilities.",
    ),
    5 to InformationalDialog(
      "informational_6",
      "Celebrate your progress! By consistently using the app, you're mastering the art of prioritization, making your daily routine more manageable and increasing your overall productivity. Keep up the great work!",
    ),
    10 to InformationalDialog(
      "informational_7",
      "Transform your productivity! As you make this app a daily habit, you'll notice a significant shift in how you approach tasks, leading to better focus, enhanced organization, and a more balanced and efficient lifestyle.",
    ),
    15 to InformationalDialog(
      "informational_8",
      "Keep refining your prioritization skills! With each day spent using the app, you're honing your ability to distinguish between urgent and less important tasks, optimizing your workflow and propelling you towards greater achievements.",
    ),
    20 to InformationalDialog(
      "informational_9",
      "Harness the benefits of consistency! As you continue using this app daily, you'll cultivate a reliable system for managing tasks, streamlining your routine, and making room for even greater accomplishments. Stay motivated and committed!",
    ),
    25 to InformationalDialog(
      "informational_10",
      "Maintain your productivity streak! Your dedication to using the app is paying off by improving your task management skills and fostering a more efficient daily routine. Keep striving for excellence and enjoy the benefits of your newfound focus!",
    ),
    30 to InformationalDialog(
      "informational_11",
      "Maximize your potential with ongoing dedication! Persistently using the app is elevating your ability to prioritize effectively, leading to increased productivity and satisfaction. Stay committed and relish the rewards of your hard work!",
    ),
  )

  /**
   * Writes the first date only while no long is stored (0 is the read default), so later launches
   * keep the original date instead of moving it forward.
   */
  fun init(yearMonthDay: String) {
    if (ThreeThingsApplication.sharedPreferences.getLong("first_ymd", 0L) == 0L) {
      firstYmd = yearMonthDay
    }
  }

  /**
   * Stored as millis, not as the string: millis on write and yearMonthDay on read. Reading
   * before anything is stored converts 0 millis.
   */
  var firstYmd: String
    get() = ThreeThingsApplication.sharedPreferences.getLong("first_ymd", 0L).yearMonthDay
    set(ymd) { ThreeThingsApplication.sharedPreferences.setLong("first_ymd", ymd.millis) }

  /**
   * Either empties parent and stops, or adds one card to it. It does not clear parent itself
   * before inflating.
   */
  fun show(context: Context, parent: ViewGroup, informationalDialog: InformationalDialog) {
    if (informationalDialog.isClosed) {
      // Clears anything left from an earlier show into the same container, so a dismissed tip
      // leaves no card behind.
      parent.removeAllViews()
      return
    }
    // attachToParent=true adds the card to parent immediately. maybeShowInformationalInlineDialog
    // empties parent first so repeated binds do not stack cards.
    val binding = InformationalInlineDialogBinding.inflate(LayoutInflater.from(context), parent, /*attachToParent=*/true)
    binding.informationalInlineDialogText.text = informationalDialog.text
    binding.informationalInlineDialogCloseButton.setBouncyClickListener {
      // The flag is stored before the fade starts, so the tip stays dismissed even if the view
      // goes away mid-animation.
      ThreeThingsApplication.sharedPreferences.setBoolean(informationalDialog.prefKey, true)
      // Fades over 400 ms, then sets GONE so the card also stops taking layout space; alpha 0
      // alone would leave an invisible gap.
      binding.root.animate().alpha(0F).setDuration(400L).withEndAction {
        binding.root.visibility = View.GONE
      }
    }
  }

  fun maybeShowInformationalInlineDialog(
    context: Context,
    parent: ViewGroup,
    ymd: String,
  ) {
    // A day's holder is rebound to other days: its container starts empty each time, and only
    // today's page shows the tip for the number of days since the first launch.
    parent.removeAllViews()
    if (!ymd.isToday()) return
    // Day count from the stored first date to ymd, as returned by numDaysTo. For example, a count
    // of 10 picks "informational_7", while 7 has no entry and the method returns with the
    // container empty.
    val informationalDialog = informationalDialogs[firstYmd.numDaysTo(ymd)] ?: return
    show(context, parent, informationalDialog)
  }

}
