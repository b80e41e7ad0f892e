/*
 * Shows a paged, sortable list of bonds of one of two kinds, chosen by the integer extra read in
 * onCreate. A horizontal title row lets the user pick the sort column and direction. Each change
 * resets paging and calls refreshData, which sends the column, direction and page window in a
 * typed HTTP request. Pull-to-refresh reloads page 0 and load-more asks for the next page, and the
 * results either replace or extend the shared dataList shown by the content adapter. A serial
 * counter drops responses from requests that were replaced before they returned.
 */
package com.talrevel.stock.bond

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.activity.main.fragment.FindSearchActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.StockRiseFail
import com.talrevel.stock.data.entity.kotlinData.StockRiseFail.ItemData
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_bond_list.*

class BondListActivity : SystemBasicSubActivity() {
    /** 类型,传入 */
    var type = 0

    /** 第几页,用于下拉分页 */
    var pageIndex = 0
    /** 选中第几列,包括最新 */
    var selectedTitleIndex = 1
    /** 升序0,降序1 */
    var sortOrder = 1

    // Backing list shared with the content adapter; it is changed only in the response callback,
    // and the adapter is notified right after.
    private val dataList = ArrayList<ItemData>()

    // Rows per page: with pageIndex 2 the request asks for start 40 and end 60.
    private val pageSize = 20

    // Each refreshData call increments this counter, and a response is applied only if its
    // captured value still equals it, so only the latest request updates the list.
    private var requestSerial = 0

    private fun initRefresh() {
        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Pull-to-refresh restarts from the first page, so the response replaces the list
                // instead of adding to it.
                pageIndex = 0
                refreshData()
            }
        })
        refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // The page is advanced before the request, and the response for any page above 0
                // is appended.
                pageIndex++
                refreshData()
            }
        })
    }

    // Everything set up here reads type, so type must already be set when this runs.
    private fun initView() {
        setupTitleBar()
        setupTitleList()


        initRefresh()
        setupContentList()
    }


    private fun setupTitleBar() {
        translatedStatusBar()

        setStatusBarPaddingAndHeight(mainTitleLayout)

        mainTitleLayout.setBackgroundResource(R.drawable.shape_mine_top_bg)
        mainTitleLine.visibility = View.GONE


        //设置标题栏透明
        titleBackBtn.setBackgroundResource(R.color.transparent)
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon)

        titleSearchBtn.visibility = View.VISIBLE
        titleSearchBtnImg.setImageResource(R.drawable.find_search_new)

        titleSearchBtn.setOnClickListener {
            //跳转到搜索
            FindSearchActivity.intentStart(this)
        }
        titleNameView.setTextColor(Color.WHITE)
        // Type 0 (TYPE_GUOZHAI) gets one title, and every other value gets the other.
        titleNameView.text = if (type == TYPE_GUOZHAI) "国债" else "可转债"
    }

    private fun setupContentList() {

        rvContent.layoutManager = LinearLayoutManager(this)
        // The row layout is picked by type when the adapter is created; the adapter holds dataList
        // itself, so later changes to it appear after the notify calls.
        rvContent.adapter = object : BaseQuickAdapter<ItemData, BaseViewHolder>(if (type == TYPE_GUOZHAI) R.layout.item_bond_stock_list_no_skin else R.layout.item_bond_stock_list__no_skin, dataList) {
            override fun convert(helper: BaseViewHolder, item: ItemData) {

                helper.setText(R.id.tvFundName, item.stockname)
                    .setText(R.id.tvFundCode, item.stockcode)
                    .setText(R.id.tvValue1, item.nowpx)
                    .setText(R.id.tvValue2, item.updownrate)

                // One color, taken from the change rate, is applied to the price, the rate and the
                // third column, so the whole row reads the same way.
                var upAndDownColor = StockDisplayUtils.colorForChangeText(item.updownrate)
                helper.setTextColor(R.id.tvValue1, upAndDownColor)
                    .setTextColor(R.id.tvValue2, upAndDownColor)
                // The third column shows the absolute change for one bond type and the premium
                // rate for the other, matching the title labels.
                if (type == TYPE_GUOZHAI) {
                    helper.setText(R.id.tvValue3, item.updown)
                        .setTextColor(R.id.tvValue3, upAndDownColor)
                } else {
                    helper.setText(R.id.tvValue3, item.premiumRate)
                        .setTextColor(R.id.tvValue3, upAndDownColor)
                }

                helper.itemView.setOnClickListener {
                    // The market id is derived from the item's market string before the stock or
                    // fund page is opened.
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.market), item.innercode, item.stockcode, item.stockname, item.market)
                }

            }
        }
    }

    private fun setupTitleList() {
        var list = if (type == TYPE_GUOZHAI) arrayListOf("最新", "涨跌幅", "涨跌额") else arrayListOf("最新", "涨跌幅", "转股溢价率")

        rvTitle.layoutManager = LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false)
        rvTitle.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bond_inner_title, list) {
            /** 需要排序的列 */
            val visibleIndices = if (type == TYPE_GUOZHAI) intArrayOf(1) else intArrayOf(1, 2)
            override fun convert(baseViewHolder: BaseViewHolder, item: String) {
                //set width start
                var params = baseViewHolder.itemView.getLayoutParams()
                // Widths are split from the measured row width: three equal thirds for one type;
                // otherwise the first two get 1/3.3 each and the third gets 1.3/3.3, so 330px
                // gives 100, 100 and 130.
                if (type == TYPE_GUOZHAI) {
                    params.width = rvTitle.getMeasuredWidth() / 3
                } else {
                    var ratio = if (baseViewHolder.adapterPosition == 2) 1.3f else 1.0f
                    params.width = (rvTitle.getMeasuredWidth() * ratio / 3.3f).toInt()
                }
                baseViewHolder.itemView.setLayoutParams(params)
                //set width end

                baseViewHolder.setText(R.id.tvTitle, item)
                // Columns that cannot be sorted hide both the sort icon and the other view, then
                // return before a click listener is set.
                if (!visibleIndices.contains(baseViewHolder.adapterPosition)) {
                    baseViewHolder.setGone(2131300433, false).setGone(R.id.imageSort, false)
                    return
                }

                // The selected column swaps the other view for the direction icon, rising for 0
                // and falling for 1.
                if (selectedTitleIndex == baseViewHolder.adapterPosition) {
                    //设置排序图标
                    baseViewHolder.setVisible(2131300433, false)
                        .setVisible(R.id.imageSort, true)
                    if (sortOrder == 0) {
                        baseViewHolder.setImageResource(R.id.imageSort, R.drawable.rise_img)
                    } else {
                        baseViewHolder.setImageResource(R.id.imageSort, R.drawable.fall_img)
                    }
                } else {
                    baseViewHolder.setVisible(2131300433, true)
                        .setVisible(R.id.imageSort, false)
                }

                baseViewHolder.itemView.setOnClickListener {
                    // Tapping the column that is already selected only flips sortOrder between 0
                    // and 1; tapping another column selects it and resets to descending (1).
                    val tempSelectedIndex = selectedTitleIndex
                    selectedTitleIndex = baseViewHolder.adapterPosition
                    //如果是同一个,就只切换排序方式,即更新当前item
                    if (tempSelectedIndex == selectedTitleIndex) {
                        //切换排序方式
                        sortOrder = 1 - sortOrder
                        notifyItemChanged(selectedTitleIndex)
                    } else {
                        sortOrder = 1//一律是降序
                        //刷新之前选中的和当前选中的两条
                        notifyItemChanged(tempSelectedIndex)
                        notifyItemChanged(selectedTitleIndex)
                    }


                    //重新刷新数据
                    pageIndex = 0
                    // Any sort change reloads from page 0, so the list is replaced rather than
                    // appended to in a new order.
                    refreshData()
                }

            }

        }
    }


    override fun setLayout() {
        setContentView(R.layout.activity_bond_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Type must be read before initView, because the title text, column labels, widths and row
        // layout all depend on it; if the extra is missing, type is 0.
        type = intent.getIntExtra(KEY_TYPE, 0)
        initView()
        refreshData()
    }


    override fun refreshData() {

        // The request parameters are: block by type, direction from sortOrder, and a sort code by
        // selected column (0→4, 1→15, otherwise 14 or 49 by type). The page window is start =
        // pageIndex × 20 and end = (pageIndex + 1) × 20.
        var block = if (type == TYPE_GUOZHAI) "9" else "10"
        val list = ArrayList<KeyValueData>()
        list.add(KeyValueData("block", block))
        list.add(KeyValueData("type", sortOrder))
        var sort = when (selectedTitleIndex) {
            0 -> 4//最新
            1 -> 15//涨跌幅
            else -> if (type == TYPE_GUOZHAI) 14 else 49//涨跌额,转股溢价率
        }

        list.add(KeyValueData("sort", sort))
        list.add(KeyValueData("start", pageIndex * pageSize))
        list.add(KeyValueData("end", (pageIndex + 1) * pageSize))

        // The page and serial are captured now because pageIndex and requestSerial can change
        // before the response arrives.
        val requestPage = pageIndex
        val serial = ++requestSerial
        mDisposables.add(RxHttpRequest.requestTyped(4, list, StockRiseFail::class.java
            , object : RxHttpRequest.ResultCallback<StockRiseFail> {
            override fun onResult(bean: StockRiseFail) {
                // A replaced response returns here, before it touches the list or the refresh
                // indicators.
                if (serial != requestSerial) return
                if (requestPage == 0) {
                    dataList.clear()
                    dataList.addAll(bean.list)
                    rvContent.adapter?.notifyDataSetChanged()
                } else {
                    // The old size is the insert position, so only the new rows are bound; for
                    // example, 20 existing rows plus 20 new ones insert at 20 with a count of 20.
                    var size = dataList.size
                    dataList.addAll(bean.list)
                    rvContent.adapter?.notifyItemRangeInserted(size, bean.list.size)
                }

                // Both finish calls are made no matter which gesture started the request.
                refresh.finishRefresh()
                refresh.finishLoadMore()
            }
        }))

    }


    companion object {
        const val KEY_TYPE = "TYPE"

        const val TYPE_GUOZHAI = 0
        const val TYPE_KEZHUANZHAI = 1

        /**
         * JvmStatic lets Java code call this directly on the class; the type is stored under
         * KEY_TYPE and read back in onCreate.
         */
        @JvmStatic
        fun intentStart(context: Context, type: Int) {
            var intent = Intent(context, BondListActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            context.startActivity(intent)
        }

    }

}
