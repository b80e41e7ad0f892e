/*
 * Circular progress ring drawn as a gradient-stroked arc that starts at twelve o'clock and sweeps
 * clockwise in proportion to progress over maxProgress. Any side not given an exact size defaults
 * to 42dp, and setProgress triggers a redraw.
 */
package com.talrevel.stock.activity.main.fragment.find.audio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

class ProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val strokeWidth= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2f,context.resources.displayMetrics)

    // 最大值
    private var maxProgress: Long = 100

    // 当前进度
    private var progress: Long = 80


    /**
     * Built lazily so the gradient is created at first draw, after measuring; it spans the height
     * measured then and is not rebuilt if the view is later resized.
     */
    private val paintLazy = lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = this@ProgressView.strokeWidth
            style = Paint.Style.STROKE
            shader = LinearGradient(measuredWidth/2f, 0f, measuredWidth/2f, measuredHeight.toFloat(), Color.parseColor("#FF6337"), Color.parseColor("#FB3520"), Shader.TileMode.MIRROR)
        } }
    private val mPaint by paintLazy


    private val arcBounds =  RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For the defaults 80 of 100 this is 288 degrees; the multiply yields a Float, so the
        // division is floating point and a max of 0 gives infinity instead of throwing.
        val sweepAngle = progress * 360f / maxProgress
        // Bounds are inset by half the stroke width so the stroke stays inside the view.
        arcBounds.left= strokeWidth/2f
        arcBounds.top= strokeWidth/2f
        arcBounds.right= measuredWidth-strokeWidth/2f
        arcBounds.bottom= measuredHeight-strokeWidth/2f
        canvas.drawArc(arcBounds, -90f, sweepAngle, false, mPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var finalWidthMeasureSpec = widthMeasureSpec
        var finalHeightMeasureSpec = heightMeasureSpec

        // 设置默认宽高
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            finalWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42f, context.resources.displayMetrics).toInt(),
                MeasureSpec.EXACTLY
            )
        }

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            finalHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42f, context.resources.displayMetrics).toInt(),
                MeasureSpec.EXACTLY
            )
        }

        setMeasuredDimension(finalWidthMeasureSpec, finalHeightMeasureSpec)
    }

    // 方法用于设置最大值
    fun setMaxProgress(max: Long) {
        maxProgress = max
    }

    // 方法用于设置当前进度
    fun setProgress(progress: Long) {
        this.progress = progress
        // postInvalidate allows this to be called from a non-UI thread.
        postInvalidate() // 重新绘制进度
    }
}
