/*
 * Shows a row or column of star images that use drawable level 1 when unlit and level 2 when lit.
 * setMaxStars rebuilds every star view, while setStars only changes their levels. setStarsViews
 * reads children by index and expects exactly the maxStars views that setMaxViews built.
 */
package com.talrevel.trade.t0.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import com.talrevel.trade.R

class StrategyStarBar : LinearLayout {
    private var stars = 0
    private var maxStars = 3

    /**
     * item 间隔
     */
    private var itemMargin = 0

    /** 构造器  */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // itemMargin must be set before setMaxViews runs, because the stars use it for spacing; it
        // is 4dp converted to pixels for the display density.
        itemMargin = (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4f, resources
                .displayMetrics
        )).toInt()
        setMaxViews()
    }


    /**
     * 设置全部星星数量
     */
    private fun setMaxViews() {
        removeAllViews()
        if (maxStars <= 0) {
            return
        }
        for (i in 0 until maxStars) {
            val starImg = ImageView(context)
            val params: LayoutParams
            // Each star gets zero length and weight 1 along the orientation, so the stars share
            // the space equally, with itemMargin before every star after the first. The
            // orientation is read only here, so a later orientation change takes effect at the
            // next setMaxStars.
            if (orientation == HORIZONTAL) {
                params = LayoutParams(0, LayoutParams.MATCH_PARENT)
                if (i > 0) {
                    params.setMargins(itemMargin, 0, 0, 0)
                }
            } else {
                params = LayoutParams(LayoutParams.MATCH_PARENT, 0)
                if (i > 0) {
                    params.setMargins(0, itemMargin, 0, 0)
                }
            }
            params.weight = 1f
            starImg.layoutParams = params
            starImg.scaleType = ImageView.ScaleType.CENTER
            starImg.setImageResource(R.drawable.trade_list_step_star)
            starImg.setImageLevel(1)
            addView(starImg)
        }
    }


    /**
     * 设置亮星星数量
     */
    private fun setStarsViews() {
        // stars is clamped into 0..maxStars: with 3 stars, setStars(5) lights all three and
        // setStars(-1) lights none.
        if (stars < 0) {
            stars = 0
        }
        if (stars > maxStars) {
            stars = maxStars
        }
        for (i in 0 until maxStars) {
            val starImg = getChildAt(i) as ImageView
            if (i < stars) {
                starImg.setImageLevel(2)
            } else {
                starImg.setImageLevel(1)
            }
        }
    }


    /**
     * 设置全部星星数量
     */
    fun setMaxStars(stars: Int) {
        this.maxStars = stars
        setMaxViews()
        // The current lit count is reapplied to the new views and clamped to the new maximum.
        setStarsViews()
    }

    /**
     * 设置高亮星星数量
     */
    fun setStars(stars: Int) {
        this.stars = stars
        setStarsViews()
    }
}
