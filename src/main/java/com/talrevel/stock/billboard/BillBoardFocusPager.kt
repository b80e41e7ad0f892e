/*
 * Builds a white card with rounded corners and a shadow, holding a title row and one row per stock
 * entry in a vertical layout. The constructor adds the title, picking its text by the header type,
 * and keeps the list date. setData then appends either an empty-state view or the item rows, and
 * bindStockItem fills each row. Tapping a row calls openStockDetail, which passes that row's stock
 * fields and the stored list date to BillboardRealStockDetailActivity.
 */
package com.talrevel.stock.billboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.data.entity.kotlinData.BillBoardForce
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.tool.DensityUtils
import com.talrevel.stock.ui.component.layout.QMUILinearLayout

class BillBoardFocusPager(context: Context, fousHeaderType: Int, listDate: String) : QMUILinearLayout(
    context
) {

    /**
     * This is declared before the init block, so its empty default is set first and then replaced
     * by the constructor argument. openStockDetail sends it as the detail screen's start date.
     */
    var listDate: String = ""
    init {
        orientation = VERTICAL
        this.listDate = listDate
        setBackgroundColor(Color.WHITE)
        setBorderColor(Color.parseColor("#F4F5F7"))
        setRadiusAndShadow(
            DensityUtils.dipToPx(context, 2f),
            DensityUtils.dipToPx(context, 6f),
            0.3f
        )
        val title = LayoutInflater.from(context).inflate(
            R.layout.layout_biliborad_fous_title, this, false
        )
        val plateOfCirculate = title.findViewById<TextView>(R.id.plateOfCirculate)
        // TYPE_DRAGON selects the first title, and TYPE_POSITION or any other value selects the
        // second.
        plateOfCirculate.text = if (fousHeaderType == TYPE_DRAGON) "龙虎分析" else "席位分析"
        // The title is added during construction, so it is always the first child and every row
        // from setData appears below it.
        addView(title)
    }

    private fun openStockDetail(item: BillBoardForce.StockAttendInfo.StockAttend) {
        val initRequest = ActivityRequestContext()

        initRequest.stockCode = item.stockCode
        initRequest.stockName = item.stockName
        initRequest.startDate = listDate
        initRequest.id = item.id
        val bundle = Bundle()
        val intent = Intent()
        bundle.putSerializable("initRequest", initRequest)
        intent.putExtras(bundle)
        intent.setClass(MyApplication.instance, BillboardRealStockDetailActivity::class.java)
        // Android requires FLAG_ACTIVITY_NEW_TASK when a non-Activity context, here the
        // application instance, starts an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        MyApplication.instance.startActivity(intent)
    }

    private fun bindStockItem(itemView: View, attend: BillBoardForce.StockAttendInfo.StockAttend) {
        itemView.findViewById<TextView>(R.id.stockName).text = attend.stockName
        itemView.findViewById<TextView>(R.id.stockSymbol).text = attend.stockCode

        itemView.findViewById<TextView>(R.id.upDownRate).text = attend.riseAndFall;
        itemView.findViewById<TextView>(R.id.upDownRate).setTextColor(
            StockDisplayUtils.colorForAmount(attend.riseAndFall)
        )

        itemView.findViewById<TextView>(R.id.pureBuyCount).text = attend.netAmount
        itemView.findViewById<TextView>(R.id.pureBuyCount).setTextColor(
            StockDisplayUtils.colorForAmount(attend.netAmount)
        )

        // Only the first tag is displayed, and an empty tag list shows "--" instead.
        if (attend.tagName.isEmpty())
            itemView.findViewById<TextView>(R.id.biliboradAnalyze).text = "--"
        else
            itemView.findViewById<TextView>(R.id.biliboradAnalyze).text = attend.tagName[0]

        // The lambda captures this row's own entry, so each row opens the detail for its own
        // stock.
        itemView.setOnClickListener {
            openStockDetail(attend)
        }
    }

    /**
     * Rows are appended after whatever the layout already holds and nothing is removed, so a
     * second call adds a second set below the first. An empty list adds a single empty-tips view
     * instead of rows.
     */
    fun setData(data:List<BillBoardForce.StockAttendInfo.StockAttend>){
        val size = data.size
        if(size == 0){
            val emptyView = LayoutInflater.from(context).inflate(
                R.layout.ngw_tips_empty,this,false
            )
            addView(emptyView)
        } else {
            for (i in 0 until size) {
                val focusItemView = LayoutInflater.from(context).inflate(
                    R.layout.layout_biliborad_fous_item,
                    this,
                    false
                )
                // These params replace the ones the inflated row would get, so every row fills the
                // width and is 56dp tall.
                focusItemView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dipToPx(context, 56f)
                )
                val attendItem = data[i]
                bindStockItem(focusItemView, attendItem)
                // the last item has no divider below it
                if (i == size - 1) {
                    focusItemView.findViewById<View>(R.id.dividerLine).visibility = GONE
                } else {
                    // The divider is shown explicitly on every other row. For example, with three
                    // entries, indexes 0 and 1 show it and index 2 hides it.
                    focusItemView.findViewById<View>(R.id.dividerLine).visibility = View.VISIBLE
                }
                addView(focusItemView)
            }
        }
    }

    companion object {
        /**
         * Passed as fousHeaderType to choose the title text.
         */
        const val TYPE_DRAGON = 1
        const val TYPE_POSITION = 2
    }
}
