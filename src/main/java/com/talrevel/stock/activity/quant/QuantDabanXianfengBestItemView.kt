/*
 * Shows one ranked sector card: a rank badge, the sector's name, count and change rate coloured by
 * its sign, and a list of the sector's stocks that can grow from three rows to all rows. Each
 * constructor inflates the same layout and then wires the more/less toggle in initView. bindPlate
 * fills the card and creates the list adapter the first time it runs. The toggle swaps the adapter
 * between allList and its three-item subList, flips expanded and reports the new state through
 * expandListener.
 */
package com.talrevel.stock.activity.quant

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.quant.quantproduct.data.BestPlateItem
import com.talrevel.stock.activity.quant.quantproduct.data.StockDetailsData
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.resolver.impl.StockDataContext
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.dpToPx

class QuantDabanXianfengBestItemView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.quant_dabanxianfeng_bestplate_view, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.quant_dabanxianfeng_bestplate_view, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.quant_dabanxianfeng_bestplate_view, this)
        initView()
    }

    /**
     * Both lists are set by bindPlate. subList is a view of the first three entries of allList and
     * is used only when allList holds more than three stocks.
     */
    private lateinit var allList: List<StockDetailsData>
    private lateinit var subList: List<StockDetailsData>
    /**
     * True while every stock is shown. bindPlate resets it to false on each bind.
     */
    private var expanded = false
    var expandListener: ExpandListener? = null

    /**
     * Called after inflate so the child views already exist. The handler picks its branch from the
     * current expanded value and only then flips it, so the listener receives the state that was
     * just shown.
     */
    private fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_view)
        recyclerView.isNestedScrollingEnabled = false
        findViewById<TextView>(R.id.tv_more).setOnClickListener {
            if (expanded) {
                adapter?.setNewData(subList)
                findViewById<TextView>(R.id.tv_more)!!.text =
                    "查看更多"
                // A rotation of 90 marks the collapsed arrow and -90 the expanded one. bindPlate
                // sets the same collapsed values.
                findViewById<ImageView>(R.id.iv_more)!!.rotation = 90f
            } else {
                adapter?.setNewData(allList)
                findViewById<TextView>(R.id.tv_more)!!.text = "收起"
                findViewById<ImageView>(R.id.iv_more)!!.rotation = -90f
            }
            expanded = !expanded
            expandListener?.onExpandChanged(expanded)
        }
    }


    /**
     * Created on the first bindPlate and reused afterwards, so the layout manager and divider
     * decoration are not added again on a rebind.
     */
    private var adapter: PlateStockAdapter? = null
    /**
     * pos chooses the rank badge. Values 1 to 4 map to ic_dbxf_item_2 through ic_dbxf_item_5, and
     * any other value, including 0, uses ic_dbxf_item_1. For example, pos 3 shows ic_dbxf_item_4.
     */
    fun bindPlate(pos: Int, item: BestPlateItem) {
        when (pos) {
            1 -> findViewById<ImageView>(R.id.iv_rang_tag).setBackgroundResource(R.drawable.ic_dbxf_item_2)
            2 -> findViewById<ImageView>(R.id.iv_rang_tag).setBackgroundResource(R.drawable.ic_dbxf_item_3)
            3 -> findViewById<ImageView>(R.id.iv_rang_tag).setBackgroundResource(R.drawable.ic_dbxf_item_4)
            4 -> findViewById<ImageView>(R.id.iv_rang_tag).setBackgroundResource(R.drawable.ic_dbxf_item_5)
            else -> {
                findViewById<ImageView>(R.id.iv_rang_tag).setBackgroundResource(R.drawable.ic_dbxf_item_1)
            }
        }
        findViewById<TextView>(R.id.tv_platename)!!.text = item.platename
        findViewById<TextView>(R.id.tv_platenum)!!.text = item.platenum
        findViewById<TextView>(R.id.tv_platerate)!!.text = item.platerate
        findViewById<TextView>(R.id.tv_platerate)!!.setTextColor(
            StockDisplayUtils.colorForChange(
                item.platerate
            )
        )
        if (adapter == null) {
            val layoutManager = LinearLayoutManager(context)
            findViewById<RecyclerView>(R.id.rv_view)?.layoutManager = layoutManager
            adapter =
                PlateStockAdapter()
            findViewById<RecyclerView>(R.id.rv_view)?.adapter = adapter
            findViewById<RecyclerView>(R.id.rv_view)?.addItemDecoration(
                ItemDecorationBuilder(context).listType(2)
                    .includeLastItem(true)
                    .leftMargin(dpToPx(16))
                    .rightMargin(dpToPx(16))
                    .build()
            )
        }

        // Every rebind replaces both lists and starts collapsed.
        allList = item.platestocklist
        expanded = false
        // With five stocks, three rows show and the toggle appears in its collapsed text and
        // arrow; tapping it shows all five. With three or fewer stocks, the toggle is hidden and
        // every stock shows.
        if (allList.size > 3) {
            subList = allList.subList(0, 3)
            findViewById<TextView>(R.id.tv_more)!!.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_more)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_more)!!.text = "查看更多"
            findViewById<ImageView>(R.id.iv_more)!!.rotation = 90f
            adapter?.setNewData(subList)

        } else {
            findViewById<TextView>(R.id.tv_more)!!.visibility = View.GONE
            findViewById<ImageView>(R.id.iv_more)!!.visibility = View.GONE
            adapter?.setNewData(allList)

        }
    }

    /**
     * Each row shows the stock's name, code, price, change rate and board-days text exactly as
     * given.
     */
    inner class PlateStockAdapter :
        BaseQuickAdapter<StockDetailsData, BaseViewHolder>(R.layout.item_dbxf_best_plate) {

        override fun convert(helper: BaseViewHolder, itemData: StockDetailsData) {
            helper.setText(R.id.stockName, itemData.stockname)
            helper.setText(R.id.stockCode, itemData.stockcode)
            helper.setText(R.id.price, itemData.price)
            helper.setText(R.id.tv_rate, itemData.updownrate)
            helper.setText(R.id.tv_boardfordays, itemData.boardfordays)
            // A new listener is set on each bind and captures that row's stock, so a recycled row
            // opens the stock it currently shows.
            helper.itemView.setOnClickListener(StockClickListener(itemData))
        }

        /**
         * Copies the stock's inner code, code, name and market into a StockDataContext, which
         * MarketTypeUtil.openStockDetail then opens.
         */
        inner class StockClickListener(val stock: StockDetailsData) : View.OnClickListener {
            override fun onClick(v: View?) {
                val stockDataContext = StockDataContext().apply {
                    innerCode = stock.innercode
                    stockCode = stock.stockcode
                    stockName = stock.stockname
                    stockMarket = stock.market
                }
                MarketTypeUtil.openStockDetail(stockDataContext)
            }

        }
    }

    /**
     * The host implements this to react after each toggle. The argument is true when the full list
     * is now shown.
     */
    interface ExpandListener {
        fun onExpandChanged(isExpand: Boolean)
    }
}
