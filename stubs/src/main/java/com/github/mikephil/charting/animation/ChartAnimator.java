// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), written from its callers in this app.
package com.github.mikephil.charting.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/** Holds the drawing phases (0..1) and animates them, redrawing through the listener. */
public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener mListener;
    protected float mPhaseY = 1f;
    protected float mPhaseX = 1f;

    public ChartAnimator() {
        mListener = null;
    }

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    private ObjectAnimator animator(int duration, String property) {
        ObjectAnimator a = ObjectAnimator.ofFloat(this, property, 0f, 1f);
        a.setDuration(duration);
        if (mListener != null) {
            a.addUpdateListener(mListener);
        }
        return a;
    }

    public void animateX(int durationMillis) {
        animator(durationMillis, "phaseX").start();
    }

    public void animateY(int durationMillis) {
        animator(durationMillis, "phaseY").start();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ObjectAnimator a = animator(durationMillis, "phaseY");
        a.setInterpolator(Easing.getEasingFunctionFromOption(easing));
        a.start();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animator(durationMillisX, "phaseX").start();
        animator(durationMillisY, "phaseY").start();
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseY(float phase) {
        mPhaseY = Math.max(0f, Math.min(1f, phase));
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public void setPhaseX(float phase) {
        mPhaseX = Math.max(0f, Math.min(1f, phase));
    }
}
