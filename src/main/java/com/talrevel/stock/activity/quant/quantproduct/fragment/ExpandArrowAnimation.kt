/*
 * Makes a new 200 ms linear rotation from 0 to 180 degrees about the view's centre, the reverse of
 * CollapseArrowAnimation.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

object ExpandArrowAnimation : () -> RotateAnimation {
    override fun invoke(): RotateAnimation {
        return RotateAnimation(
                0f,
                180f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        ).apply {
            duration = 200
            // Holds the 180-degree end angle once the animation stops.
            fillAfter = true
            interpolator = LinearInterpolator()
        }
    }
}
