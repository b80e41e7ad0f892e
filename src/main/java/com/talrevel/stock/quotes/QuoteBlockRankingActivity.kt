/*
 * Shows a ranked list of stock blocks for the block type passed in `initRequest`, fetched with
 * request 823, under a header whose change column can be sorted. `onCreate` sets up the status
 * bar, then the titles and `rankingType` from the request, then the list and pull-to-refresh.
 * `onResume`, a pull-to-refresh and a tap on the change header all reach `refreshData`, which
 * calls `requestRankingData`. That request sends the current `sortOrder` and `rankingType` and
 * puts the returned rows into the adapter. `sortOrder` is shared by the two icon methods and the
 * request, so an icon change and the next request always agree.
 */
package com.talrevel.stock.quotes

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageButton
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RegionData
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.quotes.adapter.RegionRankingAdapter
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class QuoteBlockRankingActivity : SystemBasicSubActivity(), OnRefreshListener {

    private val titleBack by lazy { findViewById<ImageButton>(R.id.titleBack) }
    private val titleName by lazy { findViewById<TextView>(R.id.tv_title_name) }
    private val firstTitle by lazy { findViewById<TextView>(R.id.tv_first_title) }
    private val secondTitle by lazy { findViewById<TextView>(R.id.tv_second_title) }
    private val thirdTitle by lazy { findViewById<TextView>(R.id.tv_third_title) }
    private val rankingRecyclerView by lazy { findViewById<RecyclerView>(R.id.rankingRecyclerView) }
    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }

    /**
     * Block type codes compared against `initRequest.type` in `initViews` and sent as `ptype` in
     * each request.
     */
    private val INDUSTRY = 1
    private val PLATE = 2
    private val REGION = 3
    private val THEME = 4
    private val NIU_GU_WANG = 5

    /**
     * These public getters expose the private codes above, so other code can read the same values.
     */
    val BLOCK_INDUSTRY:Int
        get() = INDUSTRY

    val BLOCK_PLATE:Int
        get() = PLATE

    val BLOCK_REGION:Int
        get() = REGION
    val BLCOK_THEME:Int
        get() = THEME

    val BLCOK_NIU_GU_WANG:Int
        get() = NIU_GU_WANG


    /**
     * Starts as THEME but is always overwritten in `initViews` before any request is sent.
     */
    private var rankingType = THEME  // 1:行业, 2:板块, 3:地域，4：概念板块,5:牛股王
    private var sortOrder = 1       //1:降序 ，0:升序

    override fun setLayout() {
        setContentView(R.layout.layout_region_ranking)
    }

    private fun setupStatusBar() {
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setLightMode(this)
    }

    private fun initViews() {
        titleName.text = "概念板块"
        firstTitle.text = "板块名称"
        secondTitle.text = "涨跌幅"
        thirdTitle.text = "领涨股"
        // `initRequest` must be non-null before `onCreate` runs, or the `!!` throws here. A type
        // that matches no branch below keeps the default titles set above.
        rankingType = initRequest!!.type


        if (initRequest!!.type == INDUSTRY) {
            titleName.text = "行业板块"
            firstTitle.text = "行业名称"
        }else if (initRequest!!.type == THEME) {
            titleName.text = "概念板块"
            firstTitle.text = "板块名称"
        }else if (initRequest!!.type == REGION) {
            titleName.text = "地域板块"
            firstTitle.text = "地域名称"
        }else if (initRequest!!.type == PLATE) {
            titleName.text = "概念板块"
            firstTitle.text = "板块名称"
        }else if (initRequest!!.type == NIU_GU_WANG) {
            titleName.text = "牛股王板块"
            firstTitle.text = "板块名称"
        }

        // Only draws the icon for the current order here; `sortOrder` is not changed at this
        // point.
        updateSortIcon(secondTitle)
        // The toggle must run before `refreshData`, so the request carries the new order. For
        // example, `sortOrder` 1 becomes 0, the rise icon shows, and the request sends "type" 0.
        secondTitle.setOnClickListener { 
            toggleSortIcon(secondTitle)
            refreshData()
        }

        titleBack.setOnClickListener { finish() }
    }

    private fun updateSortIcon(textView: TextView) {
        val downDrawable = resources.getDrawable(R.drawable.fall_img)
        // 这一步必须要做,否则不会显示.
        downDrawable.setBounds(0, 0, downDrawable.minimumWidth, downDrawable.minimumHeight)
        val risedrawable = resources.getDrawable(R.drawable.rise_img)
        // 这一步必须要做,否则不会显示.
        risedrawable.setBounds(0, 0, downDrawable.minimumWidth, downDrawable.minimumHeight)

        // `sortOrder` 1 shows the fall icon and any other value shows the rise icon.
        if (sortOrder == 1){
            textView.setCompoundDrawables(null,null,downDrawable,null)
        } else {
            textView.setCompoundDrawables(null,null,risedrawable,null)
        }
    }
    /**
     * Flips `sortOrder` between 1 and 0 and shows the icon for the new value. This is the only
     * place in the activity that changes the sort order.
     */
    private fun toggleSortIcon(textView: TextView) {
        val downDrawable = resources.getDrawable(R.drawable.fall_img)
        // 这一步必须要做,否则不会显示.
        downDrawable.setBounds(0, 0, downDrawable.minimumWidth, downDrawable.minimumHeight)
        val risedrawable = resources.getDrawable(R.drawable.rise_img)
        // 这一步必须要做,否则不会显示.
        risedrawable.setBounds(0, 0, risedrawable.minimumWidth, risedrawable.minimumHeight)

        if (sortOrder == 1){
            textView.setCompoundDrawables(null,null,risedrawable,null)
            sortOrder = 0
        } else {
            textView.setCompoundDrawables(null,null,downDrawable,null)
            sortOrder = 1
        }
    }

    /**
     * Assigned in `initRecyclerView` during `onCreate`. Responses are only requested from
     * `onResume` onward, so the adapter exists by the time `setNewData` is called.
     */
    private lateinit var rankingAdapter: RegionRankingAdapter
    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rankingRecyclerView.layoutManager = linearLayoutManager
        rankingAdapter = RegionRankingAdapter()
        rankingRecyclerView.adapter = rankingAdapter

        val spaceBuilder = ItemDecorationBuilder(this)
        rankingRecyclerView.addItemDecoration(
            spaceBuilder.leftSpace(15)
                .build()
        )

        // The activity itself handles pulls through `onRefresh`, which sends the same request as
        // the sort tap and `onResume`.
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        refreshData()
    }

    /**
     * Always asks for rows 0 to 500, with the sort order as "type" and the block code as "ptype".
     */
    private fun requestRankingData() {

        val keyValues = ArrayList<KeyValueData>()
        val context = ActivityRequestContext()
        context.requestID = 823
        keyValues.add(KeyValueData("type", sortOrder))
        keyValues.add(KeyValueData("start", 0))
        keyValues.add(KeyValueData("end", 500))
        keyValues.add(KeyValueData("ptype", rankingType))
        keyValues.add(KeyValueData("sort", 15))
        context.keyValueDatas = keyValues
        RxHttpRequest.requestTypedWithError(823,
            keyValues,
            RegionData::class.java,
            RxHttpRequest.ResultCallback { data ->
                refreshLayout.finishRefresh(true)
                // An empty result ends the refresh spinner but leaves the rows already shown in
                // place.
                if (CommonUtils.isEmptyList(data.list)) {
                    return@ResultCallback
                }
                rankingAdapter.setNewData(data.list)
            },
            RxHttpRequest.ErrorCallback {
                // A failed request ends the refresh as failed and turns off load-more on the
                // layout.
                refreshLayout.finishRefresh(false)
                refreshLayout.setEnableLoadMore(false)
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
        // `initViews` sets `rankingType` before `initRecyclerView` runs, and both finish before
        // `onResume` sends the first request.
        initViews()
        initRecyclerView()
    }


    /**
     * Reloads the ranking each time the activity returns to the foreground, not only on first
     * launch.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    override fun refreshData() {
        requestRankingData()
    }

}
