/*
 * Shows a ranked list in one of two modes chosen by initRequest?.type. With type 1 it lists stocks
 * under the entry from initRequest and fetches request 792; otherwise it lists regions and fetches
 * request 791. The mode decides the header texts, which header column toggles sorting, which
 * adapter is created and which request refreshData sends. The sortOrder field is shared: header
 * clicks flip it and redraw the arrow, and every request sends it as the "type" parameter. Data
 * reloads on each resume, on pull-to-refresh and after each sort toggle.
 */
package com.talrevel.stock.quotes

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageButton
import android.widget.TextView

import binding.bindView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RegionData
import com.talrevel.stock.data.entity.kotlinData.RegionDetailsData
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.quotes.adapter.RegionDetailsRankingAdapter
import com.talrevel.stock.quotes.adapter.RegionRankingAdapter
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Implements OnRefreshListener so that the pull-to-refresh layout can call onRefresh on this
 * activity.
 */
class RegionRankingActivity : SystemBasicSubActivity(), OnRefreshListener {

    private val titleBack: ImageButton by bindView(R.id.titleBack)
    private val titleName: TextView by bindView(2131305626)
    private val rankingRecyclerView: RecyclerView by bindView(R.id.rankingRecyclerView)
    private val refreshLayout: SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)
    private val firstTitle: TextView by bindView(R.id.tv_first_title)
    private val secondTitle: TextView by bindView(R.id.tv_second_title)
    private val thirdTitle: TextView by bindView(R.id.tv_third_title)

    /**
     * Starts at 1, so the first load asks for descending order. It is sent to the server as
     * "type", so it only ever takes the values 0 and 1.
     */
    private var sortOrder = 1 //0为升序，1为降序

    /**
     * Only one of the two lateinit adapters is created, by initRecyclerView and according to the
     * mode. Reading the other one throws UninitializedPropertyAccessException, so any code that
     * uses an adapter must make the same type check.
     */
    private lateinit var rankingAdapter: RegionRankingAdapter //地域

    private lateinit var rankingDetailsAdapter: RegionDetailsRankingAdapter //地域股票

    /**
     * Flips sortOrder and shows the arrow for the new order. From 1 it shows the rise arrow and
     * sets 0; from 0 it shows the fall arrow and sets 1. It must run before refreshData so that
     * the request carries the new order.
     */
    private fun toggleSortArrow(textView: TextView) {
        val downDrawable = resources.getDrawable(R.drawable.fall_img)
        downDrawable.setBounds(0, 0, downDrawable.minimumWidth, downDrawable.minimumHeight)
        val drawableUp = resources.getDrawable(R.drawable.rise_img)
        // The rise arrow takes its bounds from the fall arrow's minimum size, so both arrows fill
        // the same space. setCompoundDrawables needs bounds that are already set.
        drawableUp.setBounds(0, 0, downDrawable.minimumWidth, downDrawable.minimumHeight)
        if (sortOrder == 1) {
            textView.setCompoundDrawables(null, null, drawableUp, null)
            sortOrder = 0
        } else {
            textView.setCompoundDrawables(null, null, downDrawable, null)
            sortOrder = 1
        }
    }

    /**
     * Order matters: the status bar first, then the header, which draws the first arrow from
     * sortOrder, then the list and the refresh listener.
     */
    private fun initData() {
        initWindow()
        initTitleBar()
        initRecyclerView()
    }

    private fun initRecyclerView() {

        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        rankingRecyclerView.layoutManager = linearLayoutManager

        if (initRequest?.type == 1) {
            rankingDetailsAdapter = RegionDetailsRankingAdapter()
            rankingRecyclerView.adapter = rankingDetailsAdapter
        } else {
            rankingAdapter = RegionRankingAdapter()
            rankingRecyclerView.adapter = rankingAdapter
        }

        rankingRecyclerView.addItemDecoration(ItemDecorationBuilder(this).leftSpace(15).build())
        // Registers this activity, so a pull gesture reaches onRefresh and from there refreshData.
        refreshLayout.setOnRefreshListener(this)
    }

    private fun initWindow() {
        StatusBarUtil.setupStatusBar(this)
        StatusBarUtil.applyStatusBarStyle(this)
    }

    private fun initTitleBar() {
        if (initRequest?.type == 1) {
            titleName.text = initRequest.mainTitleName
            firstTitle.text = "名称代码"
            secondTitle.text = "最新价"
            thirdTitle.text = "涨跌幅"
            // Draws the arrow for the current sortOrder without changing it, so the header matches
            // the first request.
            updateSortArrow(thirdTitle)
            thirdTitle.setOnClickListener {
                toggleSortArrow(thirdTitle)
                refreshData()
            }
        } else {
            titleName.text = "地域板块"
            firstTitle.text = "地域代码"
            secondTitle.text = "涨跌幅"
            thirdTitle.text = "领涨股"
            updateSortArrow(secondTitle)
            secondTitle.setOnClickListener {
                toggleSortArrow(secondTitle)
                refreshData()
            }
        }
        titleBack.setOnClickListener {
            finish()
        }
    }

    /**
     * Parameters for request 792 are the sort order, the parent id from initRequest.id and a fixed
     * sort value of 15. The list is filled inside the apply block, and that same list is then
     * passed to requestTypedWithError.
     */
    private fun requestDetailsData() {
        val request: ArrayList<KeyValueData> = arrayListOf()
        ActivityRequestContext().apply {
            requestID = 792
            request.add(KeyValueData("type", sortOrder))
            request.add(KeyValueData("pid", initRequest.id))
            request.add(KeyValueData("sort", 15))
            keyValueDatas = request
        }
        RxHttpRequest.requestTypedWithError(792, request, RegionDetailsData::class.java, object : RxHttpRequest.ResultCallback<RegionDetailsData> {
            override fun onResult(data: RegionDetailsData) {
                refreshLayout.finishRefresh(true)
                // An empty or missing list leaves the rows already shown in place. Only a
                // non-empty result replaces them through setNewData.
                if (!CommonUtils.isListEmpty(data.list))
                    rankingDetailsAdapter.setNewData(data.list)
            }
        }, object : RxHttpRequest.ErrorCallback {
            // Ends both refresh and load-more as failed so the header animation stops. The adapter
            // keeps its old rows.
            override fun onError(e: Throwable?) {
                refreshLayout.finishRefresh(false)
                refreshLayout.finishLoadMore(false)
            }
        })
    }

    /**
     * The region request asks for rows 0 to 100 in the current sortOrder.
     */
    private fun requestRegionData() {
        val request: ArrayList<KeyValueData> = arrayListOf()
        ActivityRequestContext().apply {
            requestID = 791
            request.add(KeyValueData("type", sortOrder))
            request.add(KeyValueData("start", 0))
            request.add(KeyValueData("end", 100))
            keyValueDatas = request
        }

        RxHttpRequest.requestTypedWithError(791, request, RegionData::class.java, object : RxHttpRequest.ResultCallback<RegionData> {

            override fun onResult(data: RegionData) {
                refreshLayout.finishRefresh(true)
                if (!CommonUtils.isListEmpty(data.list))
                    rankingAdapter.setNewData(data.list)
            }

        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(e: Throwable?) {
                refreshLayout.finishRefresh(false)
                refreshLayout.finishLoadMore(false)
            }
        })
    }

    /**
     * Unlike toggleSortArrow, this only reads sortOrder: 1 shows the fall arrow and 0 shows the
     * rise arrow.
     */
    private fun updateSortArrow(textView: TextView) {
        val downDrawable = resources.getDrawable(R.drawable.fall_img)
        downDrawable.setBounds(0, 0, downDrawable.minimumWidth, downDrawable.minimumHeight)
        val drawableUp = resources.getDrawable(R.drawable.rise_img)
        drawableUp.setBounds(0, 0, downDrawable.minimumWidth, downDrawable.minimumHeight)
        if (sortOrder == 1) textView.setCompoundDrawables(null, null, downDrawable, null) else textView.setCompoundDrawables(null, null, drawableUp, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    /** 下拉刷新*/
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        refreshData()
    }

    /**
     * Reloads each time the screen comes to the front, which includes the first time it is shown
     * after onCreate.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    /**
     * This branch uses the same type check as initRecyclerView, so each request fills the adapter
     * that was actually created.
     */
    override fun refreshData() {
        if (initRequest?.type == 1) {
            requestDetailsData()
        } else {
            requestRegionData()
        }
    }

    /**
     * Supplies the layout whose view ids the bindView fields look up.
     */
    override fun setLayout() {
        setContentView(R.layout.layout_region_ranking)
    }

}
