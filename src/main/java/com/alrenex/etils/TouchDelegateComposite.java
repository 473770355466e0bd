package com.alrenex.etils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets one view grow the touch area of several children, where the platform class holds only one.
 */
public class TouchDelegateComposite extends TouchDelegate {
  private final List<TouchDelegate> mTouchDelegates = new ArrayList<TouchDelegate>();
  private static final Rect emptyRect = new Rect();

  public TouchDelegateComposite(View view) {
    // The empty rect is never used for hit testing, because onTouchEvent is overridden and only
    // hands the event on.
    super(emptyRect, view);
  }

  public void addDelegate(TouchDelegate delegate) {
    // Null delegates are dropped, so the loop never has to check for them.
    if (delegate != null) {
      mTouchDelegates.add(delegate);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent motionEvent) {
    boolean res = false;
    float x = motionEvent.getX();
    float y = motionEvent.getY();
    // Every delegate gets the event; the result is true if any of them handled it.
    for (TouchDelegate delegate : mTouchDelegates) {
      // A delegate that handles the event moves it onto its own view, so each one gets it back at
      // the touched point.
      motionEvent.setLocation(x, y);
      boolean isPreviousEventWithinBounds = delegate.onTouchEvent(motionEvent);
      // Once any delegate has handled the event the result stays true, but later delegates still
      // receive it.
      if (isPreviousEventWithinBounds || res) {
        res = true;
      }
    }
    return res;
  }
}
