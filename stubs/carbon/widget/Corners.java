// Part of the UI-library stand-in (not served here): rounded corners and shadow colour for its views.
package carbon.widget;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

final class Corners {
  private Corners() {}

  /** Clips view to a rounded outline of radius px (at most half its shorter side); 0 clips none. */
  static void round(View view, float radius) {
    if (radius <= 0) {
      view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
      view.setClipToOutline(false);
      return;
    }
    view.setOutlineProvider(new ViewOutlineProvider() {
      @Override
      public void getOutline(View v, Outline outline) {
        float r = Math.min(radius, Math.min(v.getWidth(), v.getHeight()) / 2f);
        outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), r);
      }
    });
    view.setClipToOutline(true);
  }

  /** Colours the elevation shadow where the platform can (API 28+). */
  static void shadowColor(View view, int color) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      view.setOutlineSpotShadowColor(color);
      view.setOutlineAmbientShadowColor(color);
    }
  }
}
