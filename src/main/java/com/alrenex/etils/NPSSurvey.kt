package com.alrenex.etils

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.alrenex.etils.databinding.NpsSurveyLayoutBinding
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.VibrationEtil
import com.google.firebase.database.FirebaseDatabase

import kotlin.math.abs

import timber.log.Timber

/**
 * Builder-style wrapper that shows the NPS dialog now or after a delay; call create(), optionally
 * delaySeconds(), then show().
 */
class NPSSurvey(
  private val mFragmentManager: FragmentManager?,
  private val mFirebaseDatabase: FirebaseDatabase,
  private val mUniqueFirebaseUserId: String,
  private val mForegroundColor: Int,
  private val mBackgroundColor: Int,
  private val mDialogCornerRadius: Int,
  private val mHowLikelyText: String,
) {

  private var mDelayRunnable: Runnable? = null

  /**
   * Only stores the delay; nothing is scheduled until show() runs it. For example, 5 seconds posts
   * launchSurvey after 5000 ms.
   */
  fun delaySeconds(seconds: Int): NPSSurvey {
    mDelayRunnable = Runnable {
      // Handler() binds to the looper of the thread that calls show(), so show() must be called on
      // a thread with a looper, normally the main thread.
      val handler = Handler()
      handler.postDelayed(
        {
          launchSurvey()
        },
        (seconds * 1000).toLong())
    }
    return this
  }

  private fun launchSurvey() {
    val fragment = NPSSurveyDialogFragment(
      mFirebaseDatabase,
      mUniqueFirebaseUserId,
      mForegroundColor,
      mBackgroundColor,
      mDialogCornerRadius,
      mHowLikelyText,
    )
    // The fragment manager must be non-null by the time the survey launches, or this throws. If the
    // user left the screen during the delay, its state is saved: the survey is added anyway and shows
    // when the screen starts again (a destroyed screen drops it).
    mFragmentManager!!.beginTransaction().add(fragment, "NPSSurveyDialogFragment").commitAllowingStateLoss()
  }

  fun show() {
    // run() returns Unit, never null, so launchSurvey is called directly only when no delay was
    // set.
    mDelayRunnable?.run() ?: launchSurvey()
  }

  companion object {
    /**
     * @param firebaseDatabase An instance of FirebaseDatabase you need to initialize
     * @param foregroundColor color for interactable elements e.g. text color and number circles
     * @param backgroundColor color for the menu container
     * @param dialogCornerRadius the radius for rounded corners
     * @param howLikelyText "How likely do you recommend ___ to a friend?"
     */
    fun create(
      fragmentManager: FragmentManager?,
      firebaseDatabase: FirebaseDatabase,
      uniqueFirebaseUserId: String,
      foregroundColor: Int,
      backgroundColor: Int,
      dialogCornerRadius: Int,
      howLikelyText: String,
    ): NPSSurvey {
      return NPSSurvey(
        fragmentManager,
        firebaseDatabase,
        uniqueFirebaseUserId,
        foregroundColor,
        backgroundColor,
        dialogCornerRadius,
        howLikelyText,
      )
    }
  }

  /**
   * Full-screen dialog where the user drags across the 0–10 numbers and submits the picked score
   * to Firebase.
   */
  class NPSSurveyDialogFragment(
    private val mFirebaseDatabase: FirebaseDatabase = FirebaseDatabase.getInstance(),
    private val mUniqueFirebaseUserId: String = "",
    private val mForegroundColor: Int = 0,
    private val mBackgroundColor: Int = 0,
    private val mDialogCornerRadius: Int = 0,
    private val mHowLikelyText: String = "",
  ) : DialogFragment() {

    private lateinit var binding: NpsSurveyLayoutBinding
    /**
     * Stays -1 until the first touch picks a number, so submitting without touching saves -1.
     */
    private var mCurrentNumber = -1

    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setStyle(DialogFragment.STYLE_NORMAL, R.style.FloatingFullscreenDialogTheme)
      // Re-created by the framework (rotation, process restore) it has none of the survey's values,
      // so it closes instead of saving a score under an empty user id.
      if (savedInstanceState != null) dismiss()
    }

    override fun onStart() {
      super.onStart()
      // The window is forced to fill the screen here because the dialog's window is not available
      // before onStart.
      dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      binding = NpsSurveyLayoutBinding.inflate(inflater, container, false)

      binding.highlightCircle.visibility = View.GONE
      binding.menuContainer.cornerRadius = mDialogCornerRadius.toFloat()
      binding.howLikelyText.text = mHowLikelyText

      val blueGradient = GradientDrawable()
      blueGradient.setColors(
        intArrayOf(
          resources.getColor(R.color.blue_start_color),
          resources.getColor(R.color.blue_end_color)
        )
      )
      binding.highlightCircle.setBackgroundDrawable(blueGradient)
      binding.highlightCircle.cornerRadius = Etil.dpToPx(999).toFloat()

      // One slot per score 0 to 10; the child loop below fills entries by index, so the container
      // must have at most 11 children.
      val menuXs = Array(11) { FloatArray(2) } // [left, centre]

      binding.npsNumbersContainer.setOnTouchListener { _, event ->
        val x = if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) event.x else 0f
        Timber.d("\n\nrawX: %s x: %s", event.rawX, event.x)

        if (event.action == MotionEvent.ACTION_UP) {
          // Lifting the finger keeps the current selection unchanged.
          return@setOnTouchListener true
        }

        val len = binding.npsNumbersContainer.childCount
        var str = ""
        for (i in 0 until len) {
          val child = binding.npsNumbersContainer.getChildAt(i)
          // In the container's own coordinates, as event.x is.
          val left = child.left.toFloat()
          val center = left + child.width / 2f
          str = "$str $left"
          menuXs[i] = floatArrayOf(left, center)
        }

        Timber.d(str)
        // Linear nearest search over each child's centre; on ties the lower index wins because of
        // the strict less-than.
        var smallestDistance = Float.MAX_VALUE
        var closestIndex = -1

        for (i in 0 until menuXs.size) {
          val coords = menuXs[i]
          val currDistance = abs(coords[1] - x)
          if (currDistance < smallestDistance) {
            smallestDistance = currDistance
            closestIndex = i
          }
        }

        // Vibration and the highlight animation fire only when the nearest number changes, not on
        // every move event.
        val hasTransitioned = closestIndex != mCurrentNumber
        mCurrentNumber = closestIndex

        Timber.d("mCurrentNumber: $mCurrentNumber")
        if (hasTransitioned) {
          VibrationEtil.vibrate(binding.npsNumbersContainer)
          binding.highlightCircle.visibility = View.VISIBLE
          // Posted so the highlight's width is measured after it becomes visible; it is centred on
          // the stored x of the chosen number.
          binding.highlightCircle.post {
            binding.highlightCircle.animate().translationX(menuXs[mCurrentNumber][1] - binding.highlightCircle.width / 2).setDuration(200)
          }
        }

        true
      }

      // Every child is cast to TextView, so the numbers container must hold only TextViews.
      val len = binding.npsNumbersContainer.childCount
      for (i in 0 until len) {
        val textView = binding.npsNumbersContainer.getChildAt(i) as TextView
        textView.setTextColor(mForegroundColor)
      }

      binding.submitButton.setBouncyClickListener {
        saveSurveyResultsToFirebase(mUniqueFirebaseUserId, mCurrentNumber)
        dismissWithAnimation()
      }

      binding.menuContainer.setBackgroundColor(mBackgroundColor)
      binding.howLikelyText.setTextColor(mForegroundColor)
      binding.submitButtonText.setTextColor(mForegroundColor)
      binding.submitButton.setBackgroundColor(mBackgroundColor)

      return binding.root
    }

    private fun saveSurveyResultsToFirebase(userId: String, selectedNumber: Int) {
      // Results are stored under "survey_results" keyed by user, so a later submission overwrites
      // that user's earlier score.
      val map = HashMap<String, Long>()
      // The user id is used as a database key, so strip characters Firebase doesn't allow in keys
      map[sanitize(userId)] = selectedNumber.toLong()
      // Failures are only logged; the dialog is dismissed regardless of the write result.
      mFirebaseDatabase.getReference("survey_results").updateChildren(map, { firebaseError, _ ->
        if (firebaseError != null) {
          Timber.e("Firebase error %s while trying to save NPS survey results", firebaseError.toString())
        } else {
          Timber.d("Successfully saved NPS survey result")
        }
      })
    }

    private fun dismissWithAnimation() {
      // dismiss() runs only after the 500 ms scrim fade ends; the 350 ms menu animation finishes
      // before it.
      binding.blackScrim
        .animate()
        .alpha(0f)
        .setDuration(500)
        .withEndAction {
          dismiss()
        }

      binding.menuContainer
        .animate()
        .alpha(0f)
        .translationY(Etil.dpToPx(-80).toFloat()) // make it look like it fell
        .setDuration(350)
    }

    /**
     * Replaces each of / . # $ [ ] with an underscore, so distinct ids differing only in those
     * characters map to the same key.
     */
    private fun sanitize(value: String): String {
      return value
        .replace("/", "_")
        .replace(".", "_")
        .replace("#", "_")
        .replace("$", "_")
        .replace("[", "_")
        .replace("]", "_")
    }
  }
}
