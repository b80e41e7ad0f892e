/*
 * Shows one consecutive-limit-up tier (2, 3 or 4 boards, or above four) as a titled block over a
 * three-column grid of stocks. bindLevel sets the title, its background and a tier colour.
 * applyItems then stamps the tier type and colour onto every item and builds the visible list:
 * either the first 15 stocks plus a show-more row, or a shorter list padded to full rows with
 * blank items. LevelAdapter picks one of two cell layouts by item type, and a tap on tv_name
 * either expands the list or opens a stock's detail page. The click handler can only expand the
 * list; a later bindLevel resets it to the collapsed form.
 */
package com.talrevel.stock.activity.quant

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.quant.quantproduct.DabanxianfengActivity
import com.talrevel.stock.activity.quant.quantproduct.data.LBJZItem
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.resolver.impl.StockDataContext
import com.talrevel.stock.util.dpToPx

class QuantDabanXianfengTab3ItemView : ConstraintLayout {
    private var levelAdapter: LevelAdapter? = null
    /**
     * Tier background colour as a hex string. It is parsed with Color.parseColor for every cell.
     */
    private lateinit var itemBgColor: String
    /**
     * allList keeps the full set for expansion, while visibleList is what the adapter shows after
     * each bind.
     */
    private lateinit var allList: MutableList<LBJZItem>
    private var visibleList: MutableList<LBJZItem> = mutableListOf()
    /**
     * Becomes true once the user expands this tier. bindLevel resets it to false.
     */
    var expand = false

    companion object {
        /**
         * The largest number of stocks shown before the show-more row. For example, 20 stocks show
         * as 15 cells plus one show-more row.
         */
        const val MAX_VISIBLE_COUNT = 15
    }

    /**
     * Only inflates the layout. The grid, adapter and click handling are set up by the first
     * bindLevel.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.quant_dabanxianfeng_bottom_tab3_item, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.quant_dabanxianfeng_bottom_tab3_item, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.quant_dabanxianfeng_bottom_tab3_item, this)
    }

    /**
     * Changes the caller's list in place: type and bgColor are overwritten on every item, and
     * either filler items or the show-more row end up in it.
     */
    private fun applyItems(type: Int, list: MutableList<LBJZItem>, bgColor: String) {
        list.forEach {
            it.type = type
            it.bgColor = bgColor
        }
        allList = list
        if (list.size > MAX_VISIBLE_COUNT) {
            // 追加到 subList 的“展开更多”项也会写入原列表，展开时会被过滤掉
            visibleList = list.subList(0, MAX_VISIBLE_COUNT)
            visibleList.add(LBJZItem(1, bgColor, "展开更多", "", "", "", ""))
        } else {
            // 用空项补齐到3的倍数
            val remainder = list.size % 3
            if (remainder > 0) {
                repeat(3 - remainder) {
                    list.add(LBJZItem(type, bgColor, "", "", "", "", ""))
                }
            }
            visibleList = list
            allList = list
        }
    }

    /**
     * Types 2 to 4 are the n-board tiers and 5 is the above-four tier. The type also selects the
     * cell layout in LevelAdapter. Each call returns the block to its collapsed form.
     */
    fun bindLevel(type: Int, list: MutableList<LBJZItem>) {
        when (type) {
            2 -> {
                findViewById<TextView>(R.id.tv_name).setBackgroundResource(R.drawable.shape_dbxf_tab3_2_item_bg)
                findViewById<TextView>(R.id.tv_name).text = "2连板"
                itemBgColor = "#F2F3FE"
            }
            3 -> {
                findViewById<TextView>(R.id.tv_name).setBackgroundResource(R.drawable.shape_dbxf_tab3_3_item_bg)
                findViewById<TextView>(R.id.tv_name).text = "3连板"
                itemBgColor = "#F0F8FE"
            }
            4 -> {
                findViewById<TextView>(R.id.tv_name).setBackgroundResource(R.drawable.shape_dbxf_tab3_4_item_bg)
                findViewById<TextView>(R.id.tv_name).text = "4连板"
                itemBgColor = "#FFF8F2"
            }
            5 -> {
                findViewById<TextView>(R.id.tv_name).text = "4板以上"
                findViewById<TextView>(R.id.tv_name).setBackgroundResource(R.drawable.shape_dbxf_tab3_more_item_bg)
                itemBgColor = "#FEF5F2"
            }
        }
        applyItems(type, list, itemBgColor)
        expand = false
        // The adapter, click handler, grid manager and spacing decoration are created once. Later
        // binds only replace the data.
        if (levelAdapter == null) {
            val layoutManager = GridLayoutManager(context, 3)
            findViewById<RecyclerView>(R.id.rvContent).layoutManager =
                layoutManager
            levelAdapter = LevelAdapter()
            levelAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.tv_name) {
                    val data = adapter.getItem(position) as LBJZItem
                    // A type-1 item is the show-more row. Expanding rebuilds the list from allList
                    // without type-1 items, because the appended row is also present in allList.
                    if (data.type == 1) {
                        if (!expand) {
                            val listNew = mutableListOf<LBJZItem>()
                            allList.forEach {
                                if (it.type != 1) {
                                    listNew.add(it)
                                }
                            }
                            adapter.setNewData(listNew)
                            adapter.notifyDataSetChanged()
                            expand = !expand
                        }
                    } else {
                        // A cell with an empty stock code opens nothing.
                        if (TextUtils.isEmpty(data.stockcode)) return@setOnItemChildClickListener
                        val stockDataContext = StockDataContext().apply {
                            innerCode = data.innercode
                            stockCode = data.stockcode
                            stockName = data.stockname
                            stockMarket = data.market
                        }
                        MarketTypeUtil.openStockDetail(stockDataContext)
                    }
                }
            }
            findViewById<RecyclerView>(R.id.rvContent).adapter =
                levelAdapter
            // 添加3dp间距的网格分割线
            findViewById<RecyclerView>(R.id.rvContent).addItemDecoration(
                DabanxianfengActivity.GridSpaceItemDecoration(
                    3,
                    dpToPx(3),
                    dpToPx(3)
                )
            )
        }
        // Runs on every bind, including the first, after the adapter exists.
        levelAdapter?.setNewData(visibleList)
    }

    /**
     * Uses two layouts. View type 1 covers items of type 1 to 4, which are the show-more row and
     * tiers 2 to 4. View type 0 covers tier 5, whose cells also carry a board tag.
     */
    private inner class LevelAdapter :
        BaseMultiItemQuickAdapter<LBJZItem, BaseViewHolder>(mutableListOf()) {
        init {
            addItemType(1, R.layout.quant_dabanxianfeng_bottom_tab3_right_item)
            addItemType(0, R.layout.quant_dabanxianfeng_bottom_tab3_right_item_level5)
            // A cell whose itemType is 1 spans all three columns. Every other cell takes one
            // column.
            setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
                override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
                    val item = getItem(position)
                    return when (item?.itemType) {
                        1 -> 3
                        else -> 1
                    }
                }
            })
        }

        /**
         * Types outside 1 to 5 fall back to the base adapter's view type.
         */
        override fun getItemViewType(position: Int): Int {
            return when (data[position].type) {
                1, 2, 3, 4 -> 1
                5 -> 0
                else -> super.getItemViewType(position)
            }
        }

        /**
         * Fills the whole cell with the tier colour. The show-more row gets blue text and the
         * arrow icon, and other cells get dark text. If the icon view cannot be used, the
         * exception is printed and styling continues.
         */
        private fun bindItemStyle(helper: BaseViewHolder, item: LBJZItem) {
            val textName = helper.getView<TextView>(R.id.tv_name)
            helper.itemView.setBackgroundColor(Color.parseColor(item.bgColor))
            try {
                val imageview = helper.getView<ImageView>(R.id.iv_more_ic)
                if (item.type == 1) {
                    imageview.visibility = View.VISIBLE
                } else {
                    imageview.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (item.type == 1) {
                textName.setTextColor(Color.parseColor("#1B78FF"))
            }else{
                textName.setTextColor(Color.parseColor("#333333"))
            }
        }

        override fun convert(helper: BaseViewHolder, data: LBJZItem) {
            // Chooses the layout by view type at the holder's position. Tier-5 cells show the name
            // plus the eveboard tag, and the tag is hidden when the name is empty.
            when (getItemViewType(helper.layoutPosition)) {
                0 -> {
                    helper.setText(R.id.tv_name, data.stockname)
                    if (TextUtils.isEmpty(data.stockname)) {
                        helper.setGone(R.id.tv_tag, false)
                    } else {
                        helper.setGone(R.id.tv_tag, true)
                        helper.setText(R.id.tv_tag, data.eveboard)
                    }
                }
                1 -> {
                    helper.setText(R.id.tv_name, data.stockname)
                }
            }
            bindItemStyle(helper, data)
            // Registers tv_name as a child click target, so taps reach the
            // setOnItemChildClickListener set in bindLevel.
            helper.addOnClickListener(
                R.id.tv_name
            )
        }
    }

}
