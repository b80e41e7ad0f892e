/*
 * A ScrollView that grows with its content up to a limit and scrolls beyond it. The limit comes
 * from its styled attribute, or defaults to 270dp.
 */
package com.talrevel.stock.chatroom

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ScrollView
import com.talrevel.stock.R

class MaxHeightScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ScrollView(context, attrs, defStyleAttr) {

    private val maxHeight: Int

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
        // Index 0 is the first attribute in the MaxHeightScrollView styleable. The default is
        // converted from 270dp to pixels.
        this.maxHeight = array.getDimensionPixelSize(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270f, context.resources.displayMetrics).toInt())
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is replaced entirely, so the view is always measured with its
        // own limit as an AT_MOST bound.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST))
    }
}
