/*
 * Makes a new 200 ms linear rotation from 180 to 0 degrees about the view's centre on each call.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

object CollapseArrowAnimation : () -> RotateAnimation {
    override fun invoke(): RotateAnimation {
        return RotateAnimation(
                180f,
                0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        ).apply {
            duration = 200
            // Keeps the arrow at its end angle after the animation finishes.
            fillAfter = true
            interpolator = LinearInterpolator()
        }
    }
}
