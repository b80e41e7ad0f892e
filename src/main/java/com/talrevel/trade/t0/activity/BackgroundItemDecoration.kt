/*
 * Draws an ornament drawable at the left edge of a RecyclerView when the first attached child is
 * an item of view type 273. The drawable and the scratch rect are each created lazily once and
 * reused on every onDraw pass. onDraw measures that child's decorated bounds into the rect and
 * places the drawable relative to the child's bottom edge.
 */
package com.talrevel.trade.t0.activity

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talrevel.base.display.DensityUtils
import com.talrevel.trade.R

class BackgroundItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val mTempRect: Rect by lazy { Rect() }

    private val drawable: Drawable? by lazy {
        ContextCompat.getDrawable(
            context,
            R.drawable.trade_pic_bg_ornament3_right
        )
    }

    private fun isBackgroundPosition(position: Int, parent: RecyclerView): Boolean {
        return if (parent.adapter != null) {
            // 273 为需要绘制背景装饰的条目类型
            parent.adapter!!.getItemViewType(position) == 273
        } else {
            false
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // With fewer than three attached children nothing is drawn, so a short list shows no
        // ornament even when its first item is type 273.
        if (parent.childCount < 3) return
        val view = parent.getChildAt(0)
        val adapterPosition = parent.getChildAdapterPosition(view)

        if (view.visibility != View.GONE) {
            // 判断类型是否是背景
            if (isBackgroundPosition(adapterPosition, parent)) {
                parent.getDecoratedBoundsWithMargins(view, mTempRect)
                val drawable = drawable
                // The bounds are 27dp wide at the left edge and run from 18dp above to 69dp below
                // the child's decorated bottom, so the drawable is 87dp tall; if the resource
                // gives no drawable, both calls are skipped.
                drawable?.setBounds(
                    0,
                    mTempRect.bottom - DensityUtils.dp2px(18),
                    DensityUtils.dp2px(27),
                    mTempRect.bottom + DensityUtils.dp2px(69)
                )
                drawable?.draw(c)
            }
        }
    }
}
