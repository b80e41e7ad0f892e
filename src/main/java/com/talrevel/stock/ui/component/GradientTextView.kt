/*
 * A text view that paints a vertical three-stop gradient behind its text.
 */
package com.talrevel.stock.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet

class GradientTextView @JvmOverloads constructor(context: Context, attr:AttributeSet?=null): AlignTextView(context,attr) {
    private val gradientPaint=Paint()

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // Rebuilt on each draw from the measured height, so it follows size changes; null
        // positions spread the three colors evenly from top to middle to bottom, and the rectangle
        // is drawn before super.onDraw so the text lands on top.
        val gradient=LinearGradient(0f, 0f, 0f, measuredHeight.toFloat(),
                intArrayOf(Color.parseColor("#FFFDF9"), Color.parseColor("#F9F2E1"),Color.parseColor("#FFFDF9")), null, Shader.TileMode.MIRROR)
        gradientPaint.setShader(gradient)
        canvas.drawRect(0f, 0f, measuredWidth.toFloat(),measuredHeight.toFloat(),gradientPaint)
        super.onDraw(canvas)
    }
}
