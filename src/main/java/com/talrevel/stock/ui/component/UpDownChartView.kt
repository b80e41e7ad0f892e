/*
 * Compound layout that inflates a fixed layout into itself and shows a market up/down breakdown: a
 * distribution chart plus counts of rising, falling, flat, limit-up, limit-down and suspended
 * stocks. Child views are looked up by id on each access, so they resolve only after the
 * constructor's inflate. setData fills the chart and the count texts, and applySkin recolours the
 * flat and suspended counts for the current skin mode.
 */
package com.talrevel.stock.ui.component

import android.content.Context
import android.graphics.Color
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.UpDownDetailData
import skin.support.widget.SkinCompatLinearLayout
import java.util.Locale

open class UpDownChartView : SkinCompatLinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors chain here, so the layout is inflated once per instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private var skinApplied = false

    /**
     * Each getter runs findViewById again on every access rather than caching the view.
     */
    private val upDownDistributionTitle get() = findViewById<TextView>(R.id.upDownDistributionTitle)

    private val upDownDistributionView get() = findViewById<UpDownBarChartDetailView>(R.id.upDownDisView)

    private val upNum get() = findViewById<TextView>(R.id.upNum)
    private val downNum get() = findViewById<TextView>(R.id.downNum)
    private val noFloatNum get() = findViewById<TextView>(R.id.noFloatNum)
    private val upLimitNum get() = findViewById<TextView>(R.id.upLimitNum)
    private val downLimitNum get() = findViewById<TextView>(R.id.downLimitNum)
    private val suspendedNum get() = findViewById<TextView>(R.id.suspendedNum)

    private fun initView(context: Context) {
        orientation = LinearLayout.VERTICAL
        // attachToRoot true places the inflated children directly under this layout, stacked
        // vertically.
        LayoutInflater.from(context).inflate(R.layout.layout_updown_bar_chart_view, this, true)
    }

    override fun applySkin() {
        super.applySkin()
        // Mode 1 uses white for these two counts; any other mode uses the C1 colour resource.
        if (MyApplication.SKIN_MODE == 1) {
            noFloatNum.setTextColor(Color.WHITE)
            suspendedNum.setTextColor(Color.WHITE)
        }else{
            noFloatNum.setTextColor(ContextCompat.getColor(context, R.color.C1))
            suspendedNum.setTextColor(ContextCompat.getColor(context, R.color.C1))
        }
    }

    @ColorInt
    fun getSentimentColor(context: Context, marketsentiment: Double): Int {
        // The threshold is exclusive: 0.59 gives C13, while 0.6 and above give C12.
        return if (marketsentiment < 0.6) ContextCompat.getColor(context, R.color.C13)
        else ContextCompat.getColor(context, R.color.C12)
    }

    fun hideTitle() {
        // GONE also frees the title's space in the layout.
        upDownDistributionTitle.visibility = View.GONE
    }

    /**
     * Forwards the flag to the chart and keeps a local copy.
     */
    fun setApplySkin(apply: Boolean) {
        upDownDistributionView.setApplySkin(apply)
        skinApplied = apply
    }

    fun setData(upDownDetailData : UpDownDetailData.DataBean){
        val subsection = upDownDetailData.subsection
        // A null section leaves the chart as it was; likewise a null summary leaves the old count
        // texts.
        if (subsection != null){
            upDownDistributionView.setValues(subsection.stockdata)
        }
        val stocksummary = upDownDetailData.stocksummary
        if (stocksummary != null){
            // Each count is formatted with Locale.CHINA plus a fixed suffix; %d has no grouping
            // flag, so 1234 prints as 1234 followed by the suffix.
            upNum.text = String.format(Locale.CHINA, "%d家", stocksummary.up)
            upLimitNum.text = String.format(Locale.CHINA, "%d家", stocksummary.limitup)
            downNum.text = String.format(Locale.CHINA, "%d家", stocksummary.down)
            downLimitNum.text = String.format(Locale.CHINA, "%d家", stocksummary.limitdown)
            noFloatNum.text = String.format(Locale.CHINA, "%d家", stocksummary.flat)
            suspendedNum.text = String.format(Locale.CHINA, "%d家", stocksummary.suspended)
        }
    }

}
