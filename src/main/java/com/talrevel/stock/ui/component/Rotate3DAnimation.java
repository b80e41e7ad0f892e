/*
 * Animation that spins the view one full turn about its vertical centre line, over 800 ms with
 * deceleration.
 */
package com.talrevel.stock.ui.component;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * 自定义动画效果，绕Y轴旋转一周
 */
public class Rotate3DAnimation extends Animation{
    int pivotX;
    int pivotY;
    Camera camera;
    public Rotate3DAnimation() {
        camera = new Camera();
    }
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final Matrix matrix = t.getMatrix();
        // save and restore keep each frame's rotation from adding to the last; at interpolated
        // time 0.5 the view is turned 180 degrees.
        camera.save();
        camera.rotateY(360*interpolatedTime);
        camera.getMatrix(matrix);
        // Moving the centre to the origin before the rotation and back after it makes the turn
        // happen about the view's centre.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
        camera.restore();
    }
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.pivotX = width/2;
        this.pivotY = height/2;
        // Set in initialize, so any duration or interpolator set earlier is replaced.
        this.setDuration(800);
        this.setInterpolator(new DecelerateInterpolator());
    }
}
