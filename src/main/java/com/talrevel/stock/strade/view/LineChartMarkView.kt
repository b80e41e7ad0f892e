package com.talrevel.stock.strade.view

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.talrevel.stock.strade.R
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Marker of the profit curves: the x label (through the x axis formatter), then each line's
 * label and value at that x as a percentage, in the line's colour.
 */
class LineChartMarkView(context: Context, private val xAxisValueFormatter: IAxisValueFormatter?) :
    MarkerView(context, R.layout.strade_layout_line_chart_mark_view) {

    private val dateView: TextView = findViewById(R.id.strade_mark_date_actv)
    private val lineViews: List<TextView> = listOf(
        findViewById(R.id.strade_mark_first_actv),
        findViewById(R.id.strade_mark_second_actv)
    )

    override fun refreshContent(e: Entry, highlight: Highlight?) {
        val chart = chartView as? BarLineChartBase<*>
        dateView.text = try {
            xAxisValueFormatter?.getFormattedValue(e.x, chart?.xAxis) ?: ""
        } catch (t: Throwable) {
            ""
        }
        val data = chart?.data
        lineViews.forEachIndexed { index, view ->
            val set = if (data != null && index < data.dataSetCount) data.getDataSetByIndex(index) else null
            val entry = set?.getEntryForXValue(e.x, Float.NaN)
            if (set == null || entry == null) {
                view.visibility = GONE
            } else {
                view.visibility = VISIBLE
                view.setTextColor(set.color)
                view.text = "${set.label}: ${formatPercent(entry.y)}"
            }
        }
        super.refreshContent(e, highlight)
    }

    private fun formatPercent(value: Float): String {
        return BigDecimal(value.toString()).multiply(BigDecimal(100))
            .setScale(2, RoundingMode.HALF_UP).toPlainString() + "%"
    }

    /** Centred above the touched point. */
    override fun getOffset(): MPPointF {
        return MPPointF(-(width / 2f), -height.toFloat())
    }
}
