/*
 * Starts an activity of the given class from the supplied activity, then finishes the supplied
 * activity.
 */
package com.alrenex.etils.etil;

import android.app.Activity;
import android.content.Intent;

public class ActivityEtil {

  public static void launchActivityAndFinish(Activity activityToFinish, Class destinationClass) {
    activityToFinish.startActivity(new Intent(activityToFinish, destinationClass));
    activityToFinish.finish();
  }

}
