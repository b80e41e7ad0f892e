/*
 * Draws the tooltip for a highlighted point on the income-detail chart. refreshContent fills three
 * text lines from the entry's ChartItemEntity data, using the value series that the hosting
 * RobotIncomeDetailActivity reports as selected for this tab. getOffsetForDrawingAtPoint then
 * keeps the marker inside the chart's bounds.
 */
package com.talrevel.trade.t0.widget

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.talrevel.base.display.DensityUtils
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.talrevel.trade.R
import com.talrevel.trade.t0.activity.RobotIncomeDetailActivity
import com.talrevel.trade.t0.entity.ChartItemEntity

class IncomdeDetailMarkerView(context: Context, private val tabPosition: Int) : MarkerView(context,R.layout.view_t0_income_detail_marker) {

    private var line1: TextView = findViewById(R.id.line1)
    private var line2: TextView = findViewById(R.id.line2)
    private var line3: TextView = findViewById(R.id.line3)

    /** Reused result of getOffsetForDrawingAtPoint. */
    private val mOffset2 = MPPointF()

    init {
        // By default the marker sits 10dp right of and 14dp above the touched point, and
        // getOffsetForDrawingAtPoint starts from this offset.
        setOffset(DensityUtils.dp2px(10).toFloat(), -DensityUtils.dp2px(14).toFloat())
    }

    /**
     * Every call returns the same mOffset2 object. A marker that would cross the right edge flips
     * to the left of the point and keeps the same gap: with posX 900, width 200, offset.x 30 and a
     * chart 1000 wide, the offset becomes -230, so the marker spans 670 to 870. Vertically the
     * marker is pinned to the top or bottom edge instead.
     */
    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        var offset = this.offset
        mOffset2.x = offset.x
        mOffset2.y = offset.y

        val chart = this.chartView


        val width: Float = this.width.toFloat()
        val height: Float = this.height.toFloat()
        if (posX + mOffset2.x < 0) {
            mOffset2.x = -posX
        } else if (chart != null && posX + width + mOffset2.x > chart.width) {
            mOffset2.x = -(width + offset.x)
        }
        if (posY + mOffset2.y < 0) {
            mOffset2.y = -posY
        } else if (chart != null && posY + height + mOffset2.y > chart.height) {
            mOffset2.y = chart.height - posY - height
        }
        return mOffset2
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        val item = e?.data
        val item2 = if (item is ChartItemEntity) item else null
        line1.text = item2?.date
        // When the context is not a RobotIncomeDetailActivity, line2 and line3 keep the text from
        // the previous refresh.
        var lineIndex = (context as? RobotIncomeDetailActivity)?.getRadioPosition(tabPosition)
        lineIndex?.let {
            val value = item2?.getValue(tabPosition, lineIndex)
            line3.text = value
            line2.text = "${item2?.getValueLable(tabPosition, it)}："
            // Value strings that begin with a minus sign get one colour, and all other values get
            // the second.
            line3.setTextColor(if(value?.startsWith("-") == true){
                Color.parseColor("#1BFF8E")
            }else{
                Color.parseColor("#FF8A64")
            })
        }
        // This call comes after the text changes because MarkerView.refreshContent measures and
        // lays out the view, so the width and height used for clamping match the new text.
        super.refreshContent(e, highlight)
    }

}
