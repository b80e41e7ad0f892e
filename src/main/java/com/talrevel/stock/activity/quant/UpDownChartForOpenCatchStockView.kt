/*
 * Shows how stocks split between rising and falling, as a bar chart child plus count labels for
 * up, down, flat, limit-up, limit-down and suspended stocks. The view inflates its own layout into
 * itself, and the bound fields then find their children there. setData fills the chart and the
 * labels from one data bean, and applySkin recolors the flat and suspended labels by skin mode.
 * The two tip layouts are switched so that only one of them is visible at a time.
 */
package com.talrevel.stock.activity.quant

import android.content.Context
import android.support.annotation.ColorInt
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.UpDownDetailData
import viewbinding.bindView
import java.util.Locale
import skin.support.widget.SkinCompatLinearLayout

class UpDownChartForOpenCatchStockView : SkinCompatLinearLayout {

    /**
     * Each binding is looked up by id on first access, so these fields can be read only after
     * initView has inflated the layout.
     */
    private val upDownDistributionTitle: TextView by bindView(R.id.upDownDistributionTitle)
    private val upDownDistributionView: UpDownBarChartDetailForOpenCatchStockView by bindView(R.id.upDownDisView)
    private val upNum: TextView by bindView(R.id.upNum)
    private val downNum: TextView by bindView(R.id.downNum)
    private val noFloatNum: TextView by bindView(R.id.noFloatNum)
    private val upLimitNum: TextView by bindView(R.id.upLimitNum)
    private val downLimitNum: TextView by bindView(R.id.downLimitNum)
    private val suspendedNum: TextView by bindView(R.id.suspendedNum)
    private val tip1Layout: ConstraintLayout by bindView(R.id.tipsLayout1)
    private val tip2Layout: ConstraintLayout by bindView(R.id.tip2Layout)
    private val tvUpCount: TextView by bindView(R.id.tvUpCount)
    private val tvDownCount: TextView by bindView(R.id.tvDownCount)
    private val tvLevelCount: TextView by bindView(R.id.tvLevelCount)

    private var applySkinEnabled: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors chain to this one, so every construction path inflates the layout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        orientation = LinearLayout.VERTICAL
        // attachToRoot is true, so the layout's views become direct children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_updown_bar_chart_opencatchstock_view, this, true)
    }

    override fun applySkin() {
        super.applySkin()
        // In skin mode 1 the labels get -1, which as an ARGB int is opaque white; every other mode
        // uses C1.
        if(MyApplication.SKIN_MODE ==1){
            noFloatNum.setTextColor(-1)
            suspendedNum.setTextColor(-1)
        }else{
            noFloatNum.setTextColor(ContextCompat.getColor(context, R.color.C1))
            suspendedNum.setTextColor(ContextCompat.getColor(context, R.color.C1))
        }
    }

    @ColorInt
    fun colorForSentiment(context: Context, marketsentiment: Double): Int {
        // The boundary value falls in the upper band: 0.59 gives C13, while 0.6 gives C12.
        return if (marketsentiment < 0.6) {
            //x<0.6时
            ContextCompat.getColor(context, R.color.C13)
        } else {
            //x>=0.6时
            ContextCompat.getColor(context, R.color.C12)
        }
    }

    fun hideDistributionTitle() {
        upDownDistributionTitle.visibility = View.GONE
    }


    fun showTip1Layout() {
        tip2Layout.visibility = View.GONE
        tip1Layout.visibility = View.VISIBLE
    }

    fun showTip2Layout() {
        tip1Layout.visibility = View.GONE
        tip2Layout.visibility = View.VISIBLE
    }

    fun setApplySkin(apply: Boolean) {
        // The flag is passed on to the chart child and also kept in this view.
        upDownDistributionView.setApplySkin(apply)
        applySkinEnabled = apply
    }

    fun setData(upDownDetailData: UpDownDetailData.DataBean) {
        //折现数据
        upDownDetailData.subsection?.let {
            upDownDistributionView.setValues(it.stockdata)
        }
        //个数统计
        upDownDetailData.stocksummary?.let {
            // The up, down and flat counts are each written twice: with the 家 suffix in the detail
            // labels and as bare numbers in the tv*Count labels.
            upNum.text = String.format(Locale.CHINA, "%d家", it.up)
            tvUpCount.text = String.format(Locale.CHINA, "%d", it.up)
            upLimitNum.text = String.format(Locale.CHINA, "%d家", it.limitup)
            downNum.text = String.format(Locale.CHINA, "%d家", it.down)
            tvDownCount.text = String.format(Locale.CHINA, "%d", it.down)
            downLimitNum.text = String.format(Locale.CHINA, "%d家", it.limitdown)
            noFloatNum.text = String.format(Locale.CHINA, "%d家", it.flat)
            tvLevelCount.text = String.format(Locale.CHINA, "%d", it.flat)
            suspendedNum.text = String.format(Locale.CHINA, "%d家", it.suspended)
        }
    }
}
