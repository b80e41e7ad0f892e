/*
 * Maps animation progress onto a pulse. Over the first third it rises from 0 to 1 along a half
 * sine, and over the remaining two thirds it falls back to 0 along a squared sine. 3.1416
 * approximates π.
 */
package com.talrevel.stock.tool;

import android.animation.TimeInterpolator;

public class SineEaseInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        float x = input * 6;
        // Input is scaled to 0–6, and this segment covers x<2 with T=2. At x=0 the value is 0, at
        // x=1 it is 0.5, and it approaches 1 as x nears 2.
        if (x >= 0 && x < 6 * (1 - 0.6666666f)) {
            float T = 0.333333333f * 6;
            return (float) (0.5d + 0.5d * Math.sin(3.1416f / T * (x - T / 2.0f - 0)));
        } else if (x >= 6 * (1 - 0.6666666f) && x < 6) {
            float T = 0.6666666f * 6;
            double sine = 0.5d + 0.5d * Math.sin(3.1416f / T * (x - 2.6666667f * 6 / 2.0f - 0));
            return  (float) Math.pow(sine, 2);
        }
        // Input of exactly 1.0, and any input outside [0,1), returns 0 here.
        return 0;
    }
}
