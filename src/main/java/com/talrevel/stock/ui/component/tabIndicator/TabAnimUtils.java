/*
 * Shared easing curve and integer interpolation for tab animations.
 */
package com.talrevel.stock.ui.component.tabIndicator;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

public class TabAnimUtils {

  public static final Interpolator interpolator = new FastOutSlowInInterpolator();

  public static int lerp(int startValue, int endValue, float fraction) {
    // The offset is rounded, so lerp(0, 100, 0.255f) gives 0 + round(25.5) = 26.
    return startValue + Math.round(fraction * (endValue - startValue));
  }

}
