/*
 * Draws a horizontal, round-capped progress bar. onDraw paints a full-width track line and, when
 * progress is above zero, a second line over it whose length is proportional to currentProgress
 * out of maxProgress. setProgress is the only way progress changes: it clamps the target and
 * animates currentProgress from 0 up to it, redrawing on every animation frame. The paint's stroke
 * width is the view's height, so both lines fill the bar vertically.
 */
package com.talrevel.stock.ui.component.progress

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.annotation.Keep
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.talrevel.stock.util.dpToPx

/**
 * Description: 一个简单的进度条
 */
class SimpleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    @Keep
    private var currentProgress = 0
    /**
     * Denominator for the fill length and upper bound for clamping; nothing shown changes it, so
     * progress is on a 0 to 100 scale.
     */
    private var maxProgress = 100

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Created on first access, which happens in onDraw after measuring, so the stroke width takes
     * the measured height at that moment and is not updated afterwards.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
            strokeWidth = measuredHeight.toFloat()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = Color.parseColor("#F5F6F7")
        // Both ends are inset by half the stroke because round caps extend that far past each end
        // point, which keeps the caps inside the view.
        canvas.drawLine(
            paint.strokeWidth / 2,
            measuredHeight.toFloat() / 2,
            measuredWidth - paint.strokeWidth / 2,
            measuredHeight.toFloat() / 2,
            paint
        )
        // At zero the fill is skipped entirely, leaving only the track.
        if (currentProgress > 0) {
            paint.color = Color.parseColor("#FF424A")
            // The end x is stroke / 2 + (width - stroke) * progress / max. For example, with a width
            // of 330, a height of 30 and progress 50, it is 15 + 300 * 50 / 100 = 165.
            canvas.drawLine(
                paint.strokeWidth / 2,
                measuredHeight.toFloat() / 2,
                paint.strokeWidth / 2 + (measuredWidth - paint.strokeWidth).toFloat() * currentProgress / maxProgress,
                measuredHeight.toFloat() / 2,
                paint
            )
        }
    }

    /**
     * Any width or height mode other than EXACTLY is replaced, and the fallback for height is 10dp
     * converted to pixels.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        setMeasuredDimension(
            if (widthMode != MeasureSpec.EXACTLY) {
                MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY)
            } else {
                widthMeasureSpec
            },
            if (heightMode != MeasureSpec.EXACTLY) {
                MeasureSpec.makeMeasureSpec(10.dpToPx(), MeasureSpec.EXACTLY)
            } else {
                heightMeasureSpec
            }
        )
    }

    /**
     * Clamps to 0..maxProgress, so 150 becomes 100 and -5 becomes 0, then animates linearly from 0
     * to that value over one second; every call restarts from 0 rather than from the current
     * value.
     */
    fun setProgress(progress: Int) {
        var animValue = progress
        when {
            animValue < 0 -> animValue = 0
            animValue > maxProgress -> animValue = maxProgress
        }
        val animator: ValueAnimator = ObjectAnimator.ofInt(0, animValue)
        animator.addUpdateListener {
            currentProgress = it.animatedValue as Int
            // postInvalidate schedules onDraw through the view's message queue, so the listener
            // may run on any thread.
            postInvalidate()
        }
        animator.interpolator = LinearInterpolator()
        animator.duration = 1000L
        animator.start()
    }
}
