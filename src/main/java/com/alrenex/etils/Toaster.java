/*
 * Keeps one lazily created Toaster holding a single Toast reference; the static getter and setter
 * both call getInstance, so whichever runs first creates it.
 */
package com.alrenex.etils;

import android.widget.Toast;

public class Toaster {

  public static Toaster sInstance;
  private Toast currentToast;

  public static Toaster getInstance() {
    if (sInstance == null) {
      sInstance = new Toaster();
    }
    return sInstance;
  }

  public static Toast getCurrentToast() {
    return getInstance().currentToast;
  }

  public static void setCurrentToast(Toast currentToast) {
    getInstance().currentToast = currentToast;
  }

}
