/*
 * Shows one paged, sortable list of funds in one of three layouts chosen by the titleType
 * argument: 0, 1, or any other value. A horizontal header of column titles holds the sort state in
 * selectedIndex and order. getSortCode turns that state into the Sort parameter, and requestData8
 * sends the request to one of two endpoints, whose results fill items behind rvMain. Each row
 * holds its own horizontal cell list. The header and every attached row list are registered with
 * one shared FundScrollerManager, which is cleared whenever page 1 replaces the list.
 * onViewCreated must run initSortState before initTitleList, because the header binding reads the
 * sort state.
 */
package com.talrevel.stock.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.FundBean
import com.talrevel.stock.data.entity.kotlinData.FundInsideListBean
import com.talrevel.stock.data.entity.kotlinData.FundListBean
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.util.FundScrollerManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_fund_list_content.*
import kotlin.jvm.JvmStatic

class FundDetailListContentFragment : BaseLazyLoadFragment() {

    /**
     * Set once from arguments in onCreate; it selects the title set, the row cell getter, the
     * sort-code table, the endpoint and what a click opens.
     */
    private var titleType = 0

    /**
     * Adapter position of the highlighted header column; getSortCode maps it to the Sort field.
     */
    private var selectedIndex = 0

    /**
     * 排序方式，接口值
     */
    private var order = 1

    /**
     * A 1-based page number. Refresh resets it to 1 and load-more raises it before requesting;
     * failed requests roll it back.
     */
    private var page = 1

    /**
     * Sent as the "Type" parameter to both endpoints; it is an empty string when the argument is
     * missing.
     */
    private var fundType = ""

    /**
     * Shared by the header rvTitle and every attached row's rvItem.
     */
    private val scrollerManager = FundScrollerManager()

    /**
     * Backing list of the rvMain adapter; it is changed in place, so the adapter must be notified
     * after every change.
     */
    private val items = ArrayList<FundBean>()

    // 根据列表类型和选中的标题列得到接口的排序字段
    private fun getSortCode(): Int {
        // Example: titleType 1 with selectedIndex 3 gives 2, and any index outside 1..6, including
        // 0, gives 12. For type 0 and for the other types, only column 1 differs from the rest.
        return when (titleType) {
            0 -> {
                if (selectedIndex == 1) 15 else 4
            }
            1 -> {
                when (selectedIndex) {
                    1 -> 1
                    2 -> 7
                    3 -> 2
                    4 -> 5
                    5 -> 6
                    6 -> 3
                    else -> 12
                }
            }
            else -> {
                if (selectedIndex == 1) 14 else 13
            }
        }
    }

    private fun initContentList() {
        rvMain.layoutManager = LinearLayoutManager(baseActivity)
        rvMain.adapter = object : BaseQuickAdapter<FundBean, BaseViewHolder>(R.layout.item_fund_inside, items) {
            override fun convert(holder: BaseViewHolder, item: FundBean) {
                val rv = holder.getView<RecyclerView>(R.id.rvItem)
                // For type 0 the row opens the fund or stock by market id, inner code, code, name
                // and market; for other types it opens item.url.
                holder.itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View) {
                        if (titleType == 0) {
                            RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.market), item.innercode, item.fundCode, item.fundName, item.market)
                        } else {
                            RequestManager2.openWebUrl(item.url)
                        }
                    }
                })
                holder.setText(R.id.tvFundName, item.fundName)
                holder.setText(R.id.tvFundCode, item.fundCode)
                rv.layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false)
                // The getter follows the same titleType split as the header titles, so the cells
                // line up under their column titles.
                val list = when(titleType) {
                    0 -> item.getInsideItemList()
                    1 -> item.getOutSideNormalItemList()
                    else -> item.getOutSideCoinItemList()
                }
                rv.adapter = object : BaseQuickAdapter<Pair<String, Int?>, BaseViewHolder>(R.layout.item_fund_inner_data, list) {
                    override fun convert(innerHolder: BaseViewHolder, innerItem: Pair<String, Int?>) {
                        val glp = innerHolder.itemView.layoutParams
                        // The width copies the header rule so cells line up with titles: with more
                        // than two cells each gets a third of rvTitle's measured width, otherwise
                        // half. For example, a 900 px header gives 300 px cells. This relies on
                        // rvTitle having been measured before rows bind.
                        glp.width = if (itemCount > 2) rvTitle.measuredWidth / 3 else rvTitle.measuredWidth / 2
                        innerHolder.itemView.layoutParams = glp
                        // An explicit colour in second takes priority; otherwise the colour is
                        // derived from the cell text itself.
                        if (innerItem.second != null) {
                            innerHolder.setTextColor(R.id.tvData, innerItem.second!!)
                        } else {
                            innerHolder.setTextColor(R.id.tvData, StockDisplayUtils.colorForChangeVariant(innerItem.first))
                        }
                        innerHolder.setText(R.id.tvData, innerItem.first)
                        // Repeats the row's click action on each cell, so tapping inside the
                        // nested list acts the same as tapping the row.
                        innerHolder.itemView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(p0: View) {
                                if (titleType == 0) {
                                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.market), item.innercode, item.fundCode, item.fundName, item.market)
                                } else {
                                    RequestManager2.openWebUrl(item.url)
                                }
                            }
                        })
                    }
                }
            }

            // Row lists leave the shared manager when detached and rejoin on attach, so recycled
            // holders are registered only while they are on screen.
            override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
                super.onViewDetachedFromWindow(holder)
                val rv = holder.getView<RecyclerView>(R.id.rvItem)
                rv?.let {
                    scrollerManager.unregister(it)
                }
            }

            override fun onViewAttachedToWindow(holder: BaseViewHolder) {
                super.onViewAttachedToWindow(holder)
                val rv = holder.getView<RecyclerView>(R.id.rvItem)
                rv?.let {
                    scrollerManager.register(it)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fund_list_content
    }

    private fun initRefresh() {
        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Restarting at page 1 makes the result callback replace items instead of
                // appending to them.
                page = 1
                requestData8()
            }
        })
        refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // The page is raised before the request; the callbacks lower it again on failure,
                // so the next load-more retries the same page.
                page += 1
                requestData8()
            }
        })
    }

    private fun initSortState() {
        // The defaults are: type 0 starts on column 1 with order 1, type 1 on column 1 with order
        // 0, and other types on column 0 with order 0.
        when (titleType) {
            0 -> {
                selectedIndex = 1
                order = 1
            }
            1 -> {
                selectedIndex = 1
                order = 0
            }
            else -> {
                selectedIndex = 0
                order = 0
            }
        }
    }

    private fun initTitleList() {
        // The length of the chosen array is the adapter's itemCount, which decides the
        // third-or-half column width.
        val mData = when (titleType) {
            0 -> FundBean.TITLES_INSIDE
            1 -> FundBean.TITLES_OUT_SIDE_NORMAL
            else -> FundBean.TITLES_OUT_SIDE_COIN
        }
        rvTitle.layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false)
        rvTitle.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_fund_inner_title, mData) {
            override fun convert(holder: BaseViewHolder, item: String) {
                val glp = holder.itemView.layoutParams
                glp.width = if (itemCount > 2) rvTitle.measuredWidth / 3 else rvTitle.measuredWidth / 2
                holder.itemView.layoutParams = glp
                holder.setText(R.id.tvTitle, item)
                // Only the selected column shows the direction arrow; every other column shows the
                // default sort icon.
                if (selectedIndex == holder.adapterPosition) {
                    holder.setVisible(R.id.ivSortDefault, false)
                    holder.setVisible(R.id.ivSortIndicator, true)
                    // 内部基金的 order 与显示方向相反
                    val showDown = if (titleType == 0) order == 1 else order == 0
                    if (showDown) {
                        holder.setImageResource(R.id.ivSortIndicator, R.drawable.fall_img)
                    } else {
                        holder.setImageResource(R.id.ivSortIndicator, R.drawable.rise_img)
                    }
                } else {
                    holder.setVisible(R.id.ivSortDefault, true)
                    holder.setVisible(R.id.ivSortIndicator, false)
                }
                val adapter = this
                holder.itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Tapping the selected column again flips order between 0 and 1 and
                        // redraws only that title. Tapping another column resets order to the
                        // per-type default and redraws both the old and the new title. Either way
                        // the list reloads from page 1.
                        val lastSelect = selectedIndex
                        selectedIndex = holder.adapterPosition
                        if (lastSelect == selectedIndex) {
                            order = 1 - order
                            adapter.notifyItemChanged(selectedIndex)
                        } else {
                            // 点击新项，重置Order为默认值
                            order = if (titleType == 0) 1 else 0
                            adapter.notifyItemChanged(lastSelect)
                            adapter.notifyItemChanged(selectedIndex)
                        }
                        page = 1
                        requestData8()
                    }
                })
            }
        }
        // The header is registered once here with the extra true flag; row lists register on
        // attach instead.
        scrollerManager.register(rvTitle, true)

        // The divider stays hidden while the first title is fully visible, meaning the header sits
        // at its start, and appears once it scrolls away.
        rvTitle.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val fcv = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                horizonlScrollDivider.visibility = if (fcv == 0) View.INVISIBLE else View.VISIBLE
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to "" and 0, which selects the type 0 layout.
        fundType = arguments?.getString("fundType") ?: ""
        titleType = arguments?.getInt("titleType") ?: 0
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The first network load waits until the lazy-load base reports the first visibility.
        requestData8()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must come before initTitleList, whose binding reads selectedIndex and order.
        initSortState()
        initTitleList()
        initContentList()
        initRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun requestData8() {
        // Type 0 uses request 951 with a Start/End range; every other type uses request 948 with
        // PageSize/PageIndex.
        when (titleType) {
            0 -> {
                requestInsideList()
            }
            else -> {
                requestFundList()
            }
        }
    }

    private fun requestInsideList() {
        val params = mutableListOf<KeyValueData>().apply {
            add(KeyValueData("Type", fundType))
            add(KeyValueData("Sort", getSortCode()))
            // 内部基金接口的 Order 取反
            add(KeyValueData("Order", 1 - order))
            // Example: page 3 sends Start 40 and End 60, a window of 20 items per page.
            add(KeyValueData("Start", (page - 1) * 20))
            add(KeyValueData("End", page * 20))
        }

        mDisposables.add(RxHttpRequest.requestTypedWithError((951), params, FundInsideListBean::class.java,
                object : RxHttpRequest.ResultCallback<FundInsideListBean> {
                    override fun onResult(bean: FundInsideListBean) {
                        if (bean.success) {
                            bean.data?.list?.let {
                                // Page 1 replaces the list and clears the scroller registrations
                                // before a full notify. Later pages append and notify only the
                                // range inserted after the old size.
                                if (page == 1) {
                                    items.clear()
                                    items.addAll(it)
                                    scrollerManager.clearScrollers()
                                    rvMain.adapter?.notifyDataSetChanged()
                                } else {
                                    val p = items.size
                                    items.addAll(it)
                                    rvMain.adapter?.notifyItemRangeInserted(p, bean.data.list.size)
                                }
                                // Load-more stays enabled while fewer items are loaded than the
                                // server count. For example, count 45 with 45 items loaded after
                                // page 3 turns it off.
                                refresh.setEnableLoadMore(items.size < bean.data.count)
                            }
                        }
                        // An unsuccessful reply on a later page rolls the page back, and page 1 is
                        // never lowered. Both finish calls run on every outcome, so whichever
                        // indicator is active gets closed.
                        if (!bean.success && page > 1) page -= 1
                        refresh.finishRefresh()
                        refresh.finishLoadMore()
                    }
                }, object : RxHttpRequest.ErrorCallback {
            // A network error applies the same rollback and closes both indicators.
            override fun onError(e: Throwable) {
                if (page > 1) page -= 1
                refresh.finishRefresh()
                refresh.finishLoadMore()
            }

        }))
    }

    private fun requestFundList() {
        val params = mutableListOf<KeyValueData>().apply {
            add(KeyValueData("Type", fundType))
            add(KeyValueData("Sort", getSortCode()))
            // Order is sent unchanged here, and PageIndex is the 1-based page itself.
            add(KeyValueData("Order", order))
            add(KeyValueData("PageSize", 20))
            add(KeyValueData("PageIndex", page))
        }

        mDisposables.add(RxHttpRequest.requestTypedWithError((948), params, FundListBean::class.java,
                object : RxHttpRequest.ResultCallback<FundListBean> {
                    override fun onResult(bean: FundListBean) {
                        bean.data?.let { list ->
                            if (bean.success) {
                                val size = list.size
                                if (page == 1) {
                                    items.clear()
                                    items.addAll(list)
                                    scrollerManager.clearScrollers()
                                    rvMain.adapter?.notifyDataSetChanged()
                                } else {
                                    val p = items.size
                                    items.addAll(list)
                                    rvMain.adapter?.notifyItemRangeInserted(p, list.size)
                                }
                                // This endpoint gives no total, so a full page of 20 keeps
                                // load-more enabled and a shorter page turns it off. A total that
                                // is an exact multiple of 20 therefore ends on a full page with
                                // load-more still enabled.
                                refresh.setEnableLoadMore(size == 20)
                            }
                        }
                        // Same rollback as the inside list: only a later page is lowered, and both
                        // indicators are finished.
                        if (!bean.success && page > 1) page -= 1
                        refresh.finishRefresh()
                        refresh.finishLoadMore()
                    }
                }, object : RxHttpRequest.ErrorCallback {
            override fun onError(e: Throwable) {
                if (page > 1) page -= 1
                refresh.finishRefresh()
                refresh.finishLoadMore()
            }

        }))
    }

    companion object FragmentFactory {
        @JvmStatic
        fun newInstance(fundType: String, titleType: Int): FundDetailListContentFragment {
            val fragment = FundDetailListContentFragment()
            val args = Bundle()
            args.putString("fundType", fundType)
            args.putInt("titleType", titleType)
            fragment.arguments = args
            return fragment
        }
    }
}
