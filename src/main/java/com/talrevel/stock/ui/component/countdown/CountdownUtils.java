/*
 * Static helpers for a countdown: converting dp and sp to pixels, and formatting numbers as
 * two-digit strings.
 */
package com.talrevel.stock.ui.component.countdown;

import android.content.Context;

final class CountdownUtils {

  public static int dpToPx(Context context, float dpValue) {
    if (dpValue <= 0) {
      return 0;
    }

    final float scale = context.getResources().getDisplayMetrics().density;

    return (int) (dpValue * scale + 0.5f);
  }

  /**
   * Always returns two digits. Values above 99 drop their last digit (456 gives "45"), values of 9
   * or less gain a leading zero (7 gives "07"), and 10 to 99 are unchanged.
   */
  public static String formatMillisecond(int millisecond) {
    if (millisecond > 99) {
      return String.valueOf(millisecond / 10);
    } else if (millisecond <= 9) {
      return "0" + millisecond;
    } else {
      return String.valueOf(millisecond);
    }
  }

  public static String formatTwoDigits(int time) {
    return time < 10 ? "0" + time : String.valueOf(time);
  }

  public static float spToPx(Context context, float spValue) {
    if (spValue <= 0) {
      return 0;
    }

    final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
    return spValue * fontScale;
  }
}
