/*
 * Shows a stock's detail fields as a two-column grid under a sticky market header. On first
 * visibility it copies the stock identifiers from initRequest and binds an adapter to the shared
 * items list, and each resume queues the initial request again. Responses come back through
 * updateViewData; ones with an accepted request id are parsed, passed through parseData, and
 * update the activity title and sticky header. populateItems then flattens the entity's sections
 * into items, reusing cached header rows.
 */
package com.talrevel.stock.detail

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.talrevel.stock.R
import com.talrevel.stock.data.entity.IEntityData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.StockHelper
import com.talrevel.stock.data.resolver.impl.StockImageParser
import com.talrevel.stock.fragment.basic.BaseFragment
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class StockDetailInfoFragment : BaseLazyLoadFragment() {

    /**
     * newInstance attaches an empty bundle, so the fragment reads its stock identifiers from
     * initRequest rather than from arguments.
     */
    companion object Factory {
        @JvmStatic
        fun newInstance(): StockDetailInfoFragment {
            val bundle = Bundle()
            val fragment = StockDetailInfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    // region Views
    var stickyHeader: MarketStickyHeader? = null
    var refreshLayout: SmartRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    // endregion

    // region State (通用)
    private var requestId:    Int = 0
    private var typeId:       Int = 0
    protected var timeType:   Int = 0
    private var entityData:   IEntityData? = null
    protected var innerCode:  String? = null
    protected var stockCode:  String? = null
    protected var stockName:  String? = null
    protected var stockMark:  String? = null
    // endregion

    // region Adapter
    private var adapter: StockDetailInfoAdapter? = null
    // endregion

    // region 静态配置 (通用)
    private val requestIds = intArrayOf(5, 6, 102, 146, 7)

    // 数据源
    private val items = arrayListOf<KeyValueData>()
    /**
     * Header rows keyed by section title, kept across refreshes so a title always maps to the same
     * KeyValueData instance.
     */
    private val cacheHeaderDatas : HashMap<String, KeyValueData> by lazy { hashMapOf<String, KeyValueData>()}

    // endregion

    /**
     * 构建列表数据：展平所有 section（header + 子项），一维 List 直接绑定 RecyclerView
     */
    private fun populateItems() {
        // Before the first valid response there is no entity, so the list is left as it is.
        val data = entityData ?: return
        val isETF = data.isEtf()

        // The resolved type decides which sections buildSections produces.
        val type     = StockHelper.resolveStockType(data, isETF)

        // 按 type 构建数据: Map<板块名，对应板块内容: 键值对>
        val headerCountMap = StockHelper.buildSections(type, data)

        // Cleared in place because the adapter holds this same list, and because repeated
        // responses would otherwise append duplicate rows.
        items.clear()
        // Each section becomes a header row followed by its entries, so section A with 3 pairs and
        // an empty section B give 5 rows: A, three pairs, B.
        headerCountMap.forEach { t, u ->
            items.add(getOrCreateKeyValue(t))
            if(u.isNotEmpty()){
                items.addAll(u)
            }
        }
        // The adapter is null until onFirstVisible, but the adapter created there starts from this
        // already filled list.
        adapter?.notifyDataSetChanged()
    }

    private fun resolveRequestType(){
        requestId = initRequest.requestID
        // Accepted ids map to themselves (146 gives requestIds[3], which is 146), and any other id
        // falls back to 5.
        typeId = when (requestId) {
            102 -> requestIds[2]
            6 ->  requestIds[1]
            146 ->  requestIds[3]
            7 ->  requestIds[4]
            else -> requestIds[0]
        }
    }

    /**
     * On a miss this stores a header with a null value and the title as key, then recurses once,
     * and the second call hits the cache.
     */
    private fun getOrCreateKeyValue(title: String): KeyValueData {
        if(cacheHeaderDatas.containsKey(title)){
          return cacheHeaderDatas[title]!!
        }
        val key = title
        val data = KeyValueData(null,key)
        cacheHeaderDatas[title] = data
        return getOrCreateKeyValue(title)
    }

    /**
     * Called on every resume, so the data is requested again whenever the fragment returns to the
     * foreground; nothing happens while initRequest is null.
     */
    private fun restartInitRequest() {
        initRequest?.let {
            it.isBoo = false
            baseActivity.isReStartRequestBoo = true
            addRequestToRequestCache(initRequest)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        stickyHeader = view.findViewById(R.id.stickyMarketHeaderSpace)
        // The refresh layout id comes from another module's R class.
        refreshLayout = view.findViewById(com.hz.hkus.R.id.refreshLayout)
        recyclerView = view.findViewById(R.id.rv_stock_detail_info)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // If initRequest is null these fields keep their defaults of null and 0.
        initRequest?.let {
            stockMark   = it.stockMark
            stockCode   = it.stockCode
            innerCode   = it.innerCode
            stockName   = it.stockName
            timeType   = it.timeType
        }
        resolveRequestType()


        stickyHeader?.setStockMarket(stockMark)

        // 初始化 RecyclerView（两列网格）
        recyclerView?.layoutManager = GridLayoutManager(context, 2)
        // The adapter shares items, so populateItems refreshes the grid without creating a new
        // adapter.
        adapter = StockDetailInfoAdapter(context, items)
        recyclerView?.adapter = adapter

    }

    override fun getLayoutId(): Int = R.layout.fragment_stock_detail_info


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        restartInitRequest()
    }

    override fun updateViewData(requestID: Int, resultStr: String?, tag: String?) {
        // Refreshing stops before the id check, so the spinner also ends for responses that are
        // ignored.
        refreshLayout?.finishRefresh(true)
        // 判定请求是否有效
        if(requestID != 5
                && requestID != 146
                && requestID != 6
                && requestID != 102
                && requestID != 7){
            // Responses to other requests are dropped.
            return
        }
        // 构建数据
        val callback = object : BaseFragment.ResultCallback<IEntityData?> {
            override fun onResult(data: IEntityData?) {
                // A null parse result leaves the previous entity and views unchanged.
                data?.let {
                    entityData = it   // 保存原始对象供 populateItems 使用
                    (baseActivity as StockDetailInfoActivity).setTitle(it)
                    stickyHeader!!.rebindData(it)
                    stickyHeader!!.setImages(it.getStockImageIcon())
                    stickyHeader!!.bindPlateClick(stockMark, it)
                    populateItems()   // 构建列表数据并刷新 RecyclerView
                }
            }
        }
        // Parsing uses the timeType and stockMark captured in onFirstVisible.
        val data: IEntityData? = StockImageParser.parseDetailEntity(
            requestID,
            resultStr,
            timeType,
            stockMark
        )
        parseData(data, callback)
    }



}
