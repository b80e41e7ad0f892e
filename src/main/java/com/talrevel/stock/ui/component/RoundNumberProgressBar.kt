/*
 * Draws a small circular progress indicator: a filled disc, a full track ring, a progress arc
 * sweeping clockwise from the top, and the progress number centred over them. onDraw paints these
 * in that order with one shared Paint, so each step sets the style, colour and stroke it needs
 * before drawing. The disc and track colours follow the app's day skin check unless skin support
 * is turned off.
 */
package com.talrevel.stock.ui.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.talrevel.stock.MyApplication

class RoundNumberProgressBar : View {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    /**
     * Shown as text and used for the arc sweep; max stays at 100 within this class, so progress
     * reads as a percentage of a full turn.
     */
    private var progress = 41
    private var max = 100
    /**
     * Ring thickness, converted from dp once when the view is created.
     */
    private var strokeWidth = dpToPx(1.5f)
    /**
     * Shared by every draw step and changed in place rather than reallocated per frame.
     */
    val mPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
        }
    }
    /**
     * Reused bounds for the track and the progress arc, refilled on each draw.
     */
    val rectF = RectF()

    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    /**
     * When false, the day colours are used whatever the current skin is.
     */
    private var needSkinSupport: Boolean = true

    private fun drawBackground(canvas: Canvas) {
        mPaint.style = Paint.Style.FILL
        if (!needSkinSupport) {
            mPaint.color = Color.parseColor("#FFE4E4")
        } else {
            if (MyApplication.isDaySkin()) {
                mPaint.color = Color.parseColor("#FFE4E4")
            } else {
                mPaint.color = Color.parseColor("#251919")
            }
        }
        mPaint.strokeWidth = 0f
        // The centre is the view centre and the radius is half the width, so the disc fills the
        // view when it is square, as the default size is.
        canvas.drawCircle((measuredWidth / 2).toFloat(), (measuredHeight / 2).toFloat(), (measuredWidth / 2).toFloat(), mPaint)
    }

    private fun drawProgressText(canvas: Canvas) {

        val progressText = progress.toString()

        mPaint.style = Paint.Style.FILL
        mPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
        mPaint.color = Color.parseColor("#F23030")

        val textStartX = measuredWidth / 2f - mPaint.measureText(progressText) / 2
        val fontMetricsInt = mPaint.fontMetricsInt
        // Centres the font box vertically: baseline = centre + half the box height - bottom; e.g.
        // top -30, bottom 8 gives centre + 19 - 8 = centre + 11.
        val textBaseY = measuredHeight / 2f + (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom
        canvas.drawText(progressText, textStartX, textBaseY, mPaint)

    }

    private fun drawProgressArc(canvas: Canvas) {
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = strokeWidth
        mPaint.strokeCap = Paint.Cap.ROUND

        if (!needSkinSupport) {
            mPaint.color = Color.parseColor("#0FF23030")
        } else {
            if (MyApplication.isDaySkin()) {
                mPaint.color = Color.parseColor("#0FF23030")
            } else {
                mPaint.color = Color.parseColor("#0D0D0D")
            }
        }

        // The oval is inset by 2dp so the 1.5dp stroke, centred on the oval edge, stays inside the
        // view bounds.
        val dpToPx = dpToPx(2f)

        rectF.apply {
            top = dpToPx
            left = dpToPx
            right = measuredWidth.toFloat() - dpToPx
            bottom = measuredHeight.toFloat() - dpToPx
        }

        // The full 360-degree track is drawn first so the progress arc overlays it.
        canvas.drawArc(rectF, 0f, 360f, false, mPaint)


        mPaint.color = Color.parseColor("#F23030")
        // Sweep in degrees: 41 * 360 / 100 = 147.6; starting at -90 puts the start at the top,
        // sweeping clockwise.
        val arcLength = (progress * 360).toFloat() / max
        canvas.drawArc(rectF, -90f, arcLength, false, mPaint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //绘制背景
        drawBackground(canvas)
        //画进度
        drawProgressArc(canvas)
        //画进度文字
        drawProgressText(canvas)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // Any non-exact spec replaces both dimensions with a 28dp square, discarding the size
        // super computed.
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            val defaultSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, resources.displayMetrics).toInt()
            setMeasuredDimension(defaultSize, defaultSize)
        }
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    fun setIsNeedSkinSupport(needSupport: Boolean) {
        this.needSkinSupport = needSupport
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        // postInvalidate schedules a redraw and may be called from a non-UI thread.
        postInvalidate()
    }
}
