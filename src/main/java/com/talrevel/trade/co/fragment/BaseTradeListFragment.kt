/*
 * Base for paged list screens: it puts a RecyclerView inside a pull-to-refresh layout, optionally
 * under a row of weighted column titles, and turns each load result into a content, empty or error
 * state. initView wires the refresh listener, builds the view tree, shows the loading state and
 * calls requestData. onRefresh resets the shared page counter to 1 and onLoadMore advances it, and
 * both then request again. Subclasses report results through onDataLoaded or onError, which read
 * that counter to choose between replacing the list and appending to it. The adapter is created on
 * first use and is attached to the RecyclerView at that moment.
 */
package com.talrevel.trade.co.fragment

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 基础交易列表 Fragment，封装下拉刷新、分页加载、空视图及错误页管理。
 *
 * @param T 列表数据项类型
 */
abstract class BaseTradeListFragment<T> : BaseLazyLoadFragment(), OnRefreshLoadMoreListener {

    /** 下拉刷新/上拉加载容器 */
    protected lateinit var smartRefreshLayout: SmartRefreshLayout

    /**
     * Assigned only in initView, so it must not be read before initView has run.
     */
    lateinit var recyclerView: RecyclerView
        private set

    /** 子类负责创建具体 Adapter，以便各自定义 item 布局、点击事件 */
    protected abstract fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    /** 提供 adapter 供子类追加数据、调用 notifyXXX 等方法 */
    protected val mAdapter: BaseQuickAdapter<T, BaseViewHolder> by lazy {
        // The first access creates the adapter and installs it on recyclerView; if recyclerView is
        // still unassigned, this access throws because the property is lateinit.
        createAdapter().also { setupRecyclerView(recyclerView, it) }
    }

    /** Fragment 布局 id，默认使用自带主布局 */
    override fun getLayoutId(): Int = R.layout.trade_fragment_trade_list

    /** 当前页码，从 1 开始 */
    private var page: Int = 1

    /** 是否允许下拉刷新 */
    protected open fun isRefreshEnabled(): Boolean = true

    /** 子类若不开启加载更多，返回 false */
    protected open fun isLoadMoreEnabled(): Boolean = true

    /** 传给状态管理器的空数据描述 */
    protected open fun getEmptyMessage(): String? = null

    /** 子类若需自定义 RecyclerView 样式可覆写该方法 */
    open fun setupRecyclerView(recyclerView: RecyclerView, adapter: BaseQuickAdapter<T, BaseViewHolder>) {
        // A default LinearLayoutManager lays the items out in a vertical list.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    /** 子类可通过重写设置粘性列头，返回  Pair(标题, 宽度权重) */
    protected open fun getHeaderColumns(): Array<Pair<String, Float>>? = null

    /** 子类可对包裹 RecyclerView 的 FrameLayout 做额外配置 */
    protected open fun configureFrameLayout(viewGroup: FrameLayout) = Unit

    /** 子类可包裹列头布局，默认原样返回 */
    protected open fun wrapStickHeader(linearLayout: LinearLayout): ViewGroup = linearLayout

    override fun initView(view: View?) {
        // On this early return, smartRefreshLayout and recyclerView stay unassigned, so a later
        // onDataLoaded or onError would hit uninitialized lateinit properties.
        if (view == null || context == null) return
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout)
        // 先配置 refresh 控件，再创建列表
        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        smartRefreshLayout.setEnableRefresh(isRefreshEnabled())
        smartRefreshLayout.setEnableLoadMore(isLoadMoreEnabled())
        recyclerView = RecyclerView(context!!)
        val columns = getHeaderColumns()
        // Both null and a zero-length array take this plain branch with no header row.
        if (columns.isNullOrEmpty()) {
            // 不需要列头直接套在 FrameLayout 里
            val containerView = FrameLayout(context!!).apply {
                addView(recyclerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                configureFrameLayout(this)
            }
            smartRefreshLayout.setRefreshContent(containerView)
        } else {
            val headerLayout = LinearLayout(context!!).apply {
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp(33)
                )
                setPadding(DensityUtils.dp(16), 0, DensityUtils.dp(16), 0)
                setBackgroundColor(Color.parseColor("#F7F8FA"))
            }
            // Alignment by position: with three columns, index 0 is left-aligned, 1 is centred and
            // 2 is right-aligned. With a single column, index 0 is also the last index, so the
            // right-aligned branch, which is checked first, wins.
            getHeaderColumns()!!.forEachIndexed { index, pair ->
                val titleView = TextView(headerLayout.context).apply {
                    textSize = 12f
                    setTextColor(ContextCompat.getColor(context!!, R.color.Base_NC4))
                    text = pair.first
                    gravity = when {
                        index == getHeaderColumns()!!.size - 1 -> Gravity.RIGHT or Gravity.CENTER_VERTICAL
                        index == 0 -> Gravity.LEFT or Gravity.CENTER_VERTICAL
                        else -> Gravity.CENTER
                    }
                }
                // A width of 0 plus a weight shares the row by ratio, so weights 2, 1 and 1 give
                // half, a quarter and a quarter of the width left after the 16dp side padding.
                headerLayout.addView(titleView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    weight = pair.second
                })
            }
            val headerContent: ViewGroup = wrapStickHeader(headerLayout)
            // The id is set on the returned wrapper, not the inner row, so a lookup by
            // stickHeaderView finds whatever wrapStickHeader produced.
            headerContent.id = R.id.stickHeaderView

            val contentLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(headerContent)
                addView(recyclerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            smartRefreshLayout.setRefreshContent(contentLayout)
        }
        // 初始化状态管理器
        initStatusLayoutManager(recyclerView, false, getEmptyMessage())
        // The loading state is shown before the request starts, so it is in place until
        // onDataLoaded or onError replaces it.
        showLoadingView()
        requestData()
    }

    /** 在数据加载完成时调用，统一处理刷新状态、空视图与分页 */
    protected fun onDataLoaded(data: List<T>?) {
        if (smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh()
        }
        val firstPage = isFirstPage()
        // On page 1 an empty or null result shows the empty view and leaves the adapter untouched;
        // otherwise the list is replaced. Later pages only append.
        if (firstPage) {
            if (CollectionUtils.isEmpty(data)) {
                showEmptyView()
            } else {
                mAdapter.setNewData(data)
                showContentView()
            }
        } else {
            data?.let { mAdapter.addData(it) }
        }
        if (isLoadMoreEnabled()) {
            // A page with fewer than 20 items is treated as the last one: 15 items on page 2 are
            // appended and no-more-data is set, while exactly 20 items leaves load-more active.
            if (data == null || data.isEmpty()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                smartRefreshLayout.finishLoadMore()
                // 本页不足 20 条时传 true
                smartRefreshLayout.setNoMoreData(data.size < 20)
            }
        } else {
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    /** 是否为第一页 */
    protected open fun isFirstPage(): Boolean = page == 1

    /** 错误统一处理 */
    protected fun onError(message: String?) {
        if (smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh()
        }
        if (isFirstPage()) {
            showErrorView(message)
        } else {
            smartRefreshLayout.finishLoadMore(false)
            // Rolls the counter back, so after a failure on page 3 the next onLoadMore asks for
            // page 3 again instead of skipping it.
            page -= 1
            ToastUtils2.showClearToast(message)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // The counter is advanced before requestData runs, so the request reads the new page
        // number.
        page += 1
        requestData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        page = 1
        requestData()
    }

    private var viewCache: HashMap<Int, View>? = null

    fun findCachedView(id: Int): View? {
        viewCache ?: HashMap<Int, View>().also { viewCache = it }
        // Only non-null lookups from the current root view are stored, so a missing id is looked
        // up again on every call.
        return viewCache!![id] ?: view?.findViewById<View>(id)?.also { viewCache!![id] = it }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache here stops views from a destroyed hierarchy from being returned once
        // the view is recreated.
        clearViewCache()
    }

}
