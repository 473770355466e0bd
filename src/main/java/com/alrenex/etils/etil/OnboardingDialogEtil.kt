/*
 * Shows onboarding dialogs a limited number of times by keeping a per-key show count in the given
 * SharedPreferences. The public methods work out whether to show and hand that decision, under a
 * key prefixed by getUniqueKey, to showAndUpdateCount. When the decision is true,
 * showAndUpdateCount increments the count and opens the dialog through DialogEtil. showSequence
 * also stores a last-shown timestamp beside the count to space its dialogs apart.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.content.SharedPreferences
import android.text.format.DateUtils
import androidx.annotation.StringRes
import com.alrenex.etils.editInt
import com.alrenex.etils.editLong
import com.alrenex.etils.etil.DialogEtil.DialogThemeEtil
import com.alrenex.etils.extensions.string
import java.util.concurrent.TimeUnit
import timber.log.Timber

object OnboardingDialogEtil {

  /**
   * Will show once and save the state so it won't show again next time
   */
  fun showOnce(
      context: Context, sharedPreferences: SharedPreferences,
      prefKey: String,
      titleRes: Int,
      descriptionResRes: Int,
      theme: DialogThemeEtil = context.getDefaultDialogTheme(),
  ) {
    // A single show is the multi-show case with a limit of 1: the first call reads count 0 and
    // shows, and later calls read 1 and skip.
    showMultipleTimes(context, sharedPreferences, prefKey, 1, titleRes, descriptionResRes, theme)
  }

  fun showOnceIfYoungerThan(
      context: Context, sharedPreferences: SharedPreferences,
      prefKey: String,
      createdAtMillisPrefKey: String,
      maxNumDaysOld: Int,
      titleRes: Int,
      descriptionRes: Int,
      theme: DialogThemeEtil = context.getDefaultDialogTheme(),
  ) {
    showMultipleTimesIfYoungerThan(context, sharedPreferences, prefKey, createdAtMillisPrefKey, maxNumDaysOld,
        1, titleRes, descriptionRes, theme)
  }

  fun showMultipleTimes(
      context: Context, sharedPreferences: SharedPreferences,
      prefKey: String,
      desiredNumTimes: Int,
      titleRes: Int,
      descriptionRes: Int,
      theme: DialogThemeEtil = context.getDefaultDialogTheme(),
  ) {
    val key = getUniqueKey(prefKey)
    val numTimesShown = sharedPreferences.getInt(key, 0)
    // The dialog shows while the stored count is below the limit: with desiredNumTimes 3 it shows
    // at counts 0, 1 and 2, then stops at 3.
    showAndUpdateCount(
        context,
        sharedPreferences,
        key,
        numTimesShown < desiredNumTimes,
        titleRes,
        descriptionRes,
        theme
    )
  }

  fun showMultipleTimesIfYoungerThan(
      context: Context, sharedPreferences: SharedPreferences,
      prefKey: String,
      createdAtMillisPrefKey: String,
      maxNumDaysOld: Int,
      desiredNumTimes: Int,
      titleRes: Int,
      descriptionRes: Int,
      theme: DialogThemeEtil = context.getDefaultDialogTheme(),
  ) {
    val key = getUniqueKey(prefKey)
    val numTimesShown = sharedPreferences.getInt(key, 0)
    // A missing creation time reads as 0, so the age is measured from the epoch and is far beyond
    // any usual maxNumDaysOld.
    val createdAtMillis = sharedPreferences.getLong(createdAtMillisPrefKey, 0L)
    val timeDifferenceMillis = System.currentTimeMillis() - createdAtMillis
    // Integer division truncates to whole days: 7.9 days gives 7, which still passes maxNumDaysOld
    // 7, while 8 days does not.
    val numDaysOld = (timeDifferenceMillis / DateUtils.DAY_IN_MILLIS).toInt()
    val shouldShow = numTimesShown < desiredNumTimes && (numDaysOld <= maxNumDaysOld)
    showAndUpdateCount(
        context,
        sharedPreferences,
        key,
        shouldShow,
        titleRes,
        descriptionRes,
        theme
    )
  }

  /**
   * Will show the different dialogs depending on how many time it has been shown so far
   */
  fun showSequence(
      context: Context, sharedPreferences: SharedPreferences,
      prefKey: String,
      titleResIds: IntArray,
      descriptionResIds: IntArray,
      theme: DialogThemeEtil = context.getDefaultDialogTheme(),
  ) {
    // Resources are resolved to strings up front, and the String overload pairs titles with
    // descriptions by index.
    val titleStrings = titleResIds.map { titleRes ->
      context.string(titleRes)
    }
    val descriptionStrings = descriptionResIds.map { descriptionRes ->
      context.string(descriptionRes)
    }
    showSequence(context, sharedPreferences, prefKey, titleStrings, descriptionStrings, theme)
  }

  fun showSequence(
      context: Context, sharedPreferences: SharedPreferences,
      prefKey: String,
      titleResIds: List<String>,
      descriptionResIds: List<String>,
      theme: DialogThemeEtil = context.getDefaultDialogTheme(),
  ) {
    val key = getUniqueKey(prefKey)
    val numTimesShown = sharedPreferences.getInt(key, 0)
    Timber.d("numTimesShown: $numTimesShown")

    // Each show raises the count by one, so the count is also the index of the next entry, and the
    // sequence ends once it reaches the list size.
    if (numTimesShown >= titleResIds.size) {
      Timber.d("numTimesShown: $numTimesShown is greater than available onboarding: ${titleResIds.size}")
      return
    }

    val lastTimeShownKey = key + "_last_shown_millis"
    // With no stored timestamp the default 0 makes the elapsed time huge, so the first entry shows
    // on the first call.
    val lastTimeShownMillis = sharedPreferences.getLong(lastTimeShownKey, 0L)
    val timeSinceLastViewMillis = System.currentTimeMillis() - lastTimeShownMillis
    val timeSinceLastViewDays = TimeUnit.MILLISECONDS.toDays(timeSinceLastViewMillis)
    // toDays truncates, so this needs two whole days: 47 hours gives 1 and skips, while 48 hours
    // gives 2 and shows.
    if (timeSinceLastViewDays > 1) {
      // The timestamp is saved first, and showAndUpdateCount with true then raises the count, so
      // the next eligible call shows the following entry.
      sharedPreferences.editLong(lastTimeShownKey, System.currentTimeMillis())
      showAndUpdateCount(
          context,
          sharedPreferences,
          key,
          true,
          titleResIds[numTimesShown],
          descriptionResIds[numTimesShown],
          theme
      )
    }
  }

  /**
   * Callers pass plain keys, and the fixed prefix is added once here, so showAndUpdateCount always
   * receives a key that is already prefixed.
   */
  private fun getUniqueKey(prefKey: String) = "o9g_" + prefKey

  /**
   * Only when [shouldShow] is true, increments how many times this dialog has been viewed
   * for the given [prefKey] and shows the dialog
   */
  private fun showAndUpdateCount(
      context: Context, sharedPreferences: SharedPreferences,
      prefKey: String,
      shouldShow: Boolean,
      titleResId: Int,
      @StringRes description: Int,
      theme: DialogThemeEtil = context.getDefaultDialogTheme(),
  ) {
    showAndUpdateCount(
        context,
        sharedPreferences,
        prefKey,
        shouldShow,
        context.string(titleResId),
        context.string(description),
        theme
    )
  }

  /**
   * Only when [shouldShow] is true, increments how many times this dialog has been viewed
   * for the given [prefKey] and shows the dialog
   */
  private fun showAndUpdateCount(
      context: Context, sharedPreferences: SharedPreferences,
      prefKey: String,
      shouldShow: Boolean,
      title: String,
      description: String,
      theme: DialogThemeEtil = context.getDefaultDialogTheme(),
  ) {
    if (shouldShow) {
      // The count is read again here rather than passed in, and it rises before the dialog opens,
      // so every show counts whether or not the user reads it.
      val numTimesShown = sharedPreferences.getInt(prefKey, 0)
      sharedPreferences.editInt(prefKey, numTimesShown + 1)
      DialogEtil.showCustomDialog(
          context,
          title,
          description,
          theme = theme
      )
    }
  }
}
