/*
 * Shows a ranked stock table with a fixed left list of names, codes and tags, beside a
 * horizontally scrolling strip of four value columns that each hold their own vertical list.
 * fetchRankData requests rankings for the current sortIndex and sortType. applyRankData then
 * refills the stocks and columns lists that both adapters read, and notifies them. Vertical
 * scrolls are mirrored across the lists in syncRecyclers, and a horizontal scroll realigns the
 * visible columns to the left list. Pull-to-refresh, the refresh button, header taps and every
 * resume after the first all reach fetchRankData through triggerRefresh, refreshData, loadData and
 * requestData.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.hz.hkus.util.SpanUtils
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStockColumInfo
import com.talrevel.stock.data.entity.DragonTigerRankInfoDTO
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.LzyResponse
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.keybord.DisplayUtil
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.quotes.adapter.GravitySnapHelper
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.disposables.Disposable

/**
 * 龙虎榜
 */
class DragonTigerBoardNowNewFragment : BaseLazyLoadFragment() {
    companion object {
        /**
         * Lazy inflation is switched on before the fragment is returned, so the view is built by
         * the base class later rather than at creation.
         */
        fun newInstance(): DragonTigerBoardNowNewFragment {
            val fragment = DragonTigerBoardNowNewFragment().apply {
                arguments = Bundle()
            }
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    // Views
    private lateinit var topBgView: View
    private lateinit var onBoardCountView: TextView
    private lateinit var refreshButton: ImageView
    private lateinit var titleRecycler: RecyclerView
    private lateinit var dataRecycler: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var contentLayout: View

    private var rankRequest: Disposable? = null
    /**
     * Running sum of the horizontal scroll deltas of the column strip; applyRankData reuses it
     * after new data arrives.
     */
    private var scrollOffset = 0
    /**
     * This same list instance is the title adapter's data, so it must be changed in place with
     * clear and addAll, never reassigned.
     */
    private var stocks = ArrayList<MarginStock>()
    /**
     * ColumnAdapter reads this list directly; it is shared with the adapter and refilled in place
     * like stocks.
     */
    internal var columns = ArrayList<MarginStockColumInfo>()
    /**
     * The sort direction cycles through -1, 0 and 1. Only 1 is sent to the server as 1; both -1
     * and 0 are sent as 2.
     */
    internal var sortType = -1
    /**
     * Position of the sorted column; 1 selects the second column on first load.
     */
    internal var sortIndex = 1

    /**
     * The number of entries here sets how many columns are built. Each entry's index becomes the
     * second argument of MarginStockColumInfo.
     */
    private val columnTitles = listOf("", "", "", "")
    private val leftWidth = DisplayUtil.dpToPxInt(83)
    private val rowHeight = DisplayUtil.dpToPxInt(33)

    /**
     * Holds the title list plus every bound column list; a user scroll on any one of them is
     * replayed on all the others.
     */
    private val syncRecyclers = ArrayList<RecyclerView>()
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // scrollBy on the other lists leaves them idle, so their own onScrolled calls stop
            // here and are not forwarded again.
            if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) return
            Log.e("tag", "" + dy + "" + dx)
            for (i in 0 until syncRecyclers.size) {
                if (syncRecyclers[i] != recyclerView) {
                    syncRecyclers[i].scrollBy(dx, dy)
                }
            }

        }
    }

    internal val hostActivity: SystemBasicActivity
        get() = baseActivity

     internal fun attachSyncRecycler(recyclerView: RecyclerView) {
        // Re-registering is skipped, which keeps the shared listener from being added twice to a
        // recycled view.
        if (syncRecyclers.contains(recyclerView)) return
        syncRecyclers.add(recyclerView)
        // Every other scroll listener on this recycler is removed, leaving only the shared one.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Column lists are not re-added here; ColumnAdapter attaches them again as it rebinds the
     * columns after notifyDataSetChanged.
     */
    private fun resetSyncRecyclers() {
        syncRecyclers.clear()
        attachSyncRecycler(titleRecycler)
    }

    fun getTitleScrollOffset(): Int {
        val layoutManager = titleRecycler.layoutManager as LinearLayoutManager
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        val firstView = layoutManager.findViewByPosition(firstPosition)
        if (firstView != null) {
            // This assumes every row has the same height. For example, first position 3, row
            // height 99 and top -20 give 297 + 20 = 317.
            return firstPosition * firstView.height - firstView.top
        }
        return 0
    }

    private fun initTitleRecycler() {
        titleRecycler.layoutManager = LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false)
        titleRecycler.adapter =
            object : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_lhb_detail_left_data, stocks) {

                override fun convert(helper: BaseViewHolder, item: MarginStock) {
                    helper.setText(R.id.tvStockName, item.stockname)
                    helper.setText(R.id.tvStockCode, item.stockcode)
                    bindTags(helper, item)
                    helper.itemView.setOnClickListener(StockClickListener(item))
                }

                private fun bindTags(helper: BaseViewHolder, item: MarginStock) {
                    val tagLayout = helper.getView<FlexboxLayout>(R.id.stockTagsLayout)
                    // Holders are recycled, so tags from an earlier stock are cleared before the
                    // current ones are added.
                    tagLayout.removeAllViews()
                    if (item.tags == null || item.tags.isEmpty()) {
                        tagLayout.visibility = View.GONE
                    } else {
                        tagLayout.visibility = View.VISIBLE
                        for (tag in item.tags) {
                            // The tag type is shifted down by one, so a tag of type 2 takes the
                            // type 1 colours and type 3 takes the type 2 colours.
                            addTagButton(tag.type - 1, tag.label, tagLayout)
                        }
                    }
                }

                // Builds a 17dp-high pill with 9sp single-line text, 1dp left and top margins, and
                // 2dp side padding. Types 1 and 2 override the text colour; any other type keeps
                // NC12.
                private fun addTagButton(type: Int, lable: String, layout: FlexboxLayout) {
                    val superButton = SuperButton(mContext)
                    val tagTextView = superButton
                    val layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        dpToPx(17)
                    )
                    layoutParams.setMargins(dpToPx(1), dpToPx(1), 0, 0)
                    tagTextView.layoutParams = layoutParams
                    tagTextView.text = lable
                    tagTextView.maxLines = 1
                    tagTextView.setPadding(dpToPx(2), dpToPx(0), dpToPx(2), dpToPx(0))
                    tagTextView.setShapeCornersRadius(dpToPx(1).toFloat())
                    tagTextView.setShapeSolidColor(Color.parseColor(""))
                    tagTextView.setTextColor(ContextCompat.getColor(mContext, R.color.NC12))
                    tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.toFloat())
                    tagTextView.gravity = Gravity.CENTER
                    if (type == 1) {
                        tagTextView.setShapeSolidColor(Color.parseColor(""))
                        tagTextView.setTextColor(ContextCompat.getColor(mContext, R.color.NC14))
                    }
                    if (type == 2) {
                        tagTextView.setShapeSolidColor(Color.parseColor(""))
                        tagTextView.setTextColor(ContextCompat.getColor(mContext, R.color.NC4))
                    }
                    // Called after every shape and colour setter, so the shape is built from the
                    // values set above.
                    tagTextView.setUseShape()
                    layout.addView(tagTextView)

                }
            }
    }

    private fun initDataRecycler() {
        dataRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only horizontal movement is added here, since this list scrolls sideways.
                scrollOffset += dx
                // After a sideways scroll, each visible column's inner list is moved to the title
                // list's vertical offset. For example, a title offset of 300 and a column offset
                // of 120 give scrollBy(0, 180).
                val titleOffset = titleRecycler.computeVerticalScrollOffset()
                val childCount = dataRecycler.childCount
                for (i in 0 until childCount) {
                    val childRecyclerView = dataRecycler.getChildAt(i) as? View
                    val rv = childRecyclerView?.let {
                        it.findViewById<RecyclerView>(R.id.rvData)

                    }
                    val dataOffset = rv?.computeVerticalScrollOffset() ?: 0
                    if (dataOffset != titleOffset) {
                        rv?.scrollBy(0, titleOffset - dataOffset)
                    }
                }
            }
        })


        // Snaps the column strip so a column edge rests at the start after a fling.
        val snapHelper = GravitySnapHelper(Gravity.START)
        snapHelper.attachToRecyclerView(dataRecycler)

        dataRecycler.layoutManager = LinearLayoutManager(baseActivity, RecyclerView.HORIZONTAL, false)
        dataRecycler.adapter = ColumnAdapter(this, R.layout.item_lhb_detail_right, columns)
    }

    private fun bindViews(view: View) {
        topBgView = view.findViewById(R.id.topBg)
        onBoardCountView = view.findViewById(R.id.onBoardCount)
        refreshButton = view.findViewById(R.id.refreshBtn)
        titleRecycler = view.findViewById(R.id.rvTitle)
        dataRecycler = view.findViewById(R.id.rvData)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        contentLayout = view.findViewById(R.id.content_layout)
    }

    private fun loadData() {
        requestData()
    }


    /**
     * Refills the data both adapters share. An empty or null list still clears both tables and
     * notifies the adapters, so stale rows disappear.
     */
    private fun applyRankData(list: List<MarginStock>?) {
        // The sync list is emptied first; columns rebound by the notify below register their lists
        // again.
        resetSyncRecyclers()
        stocks.clear()
        columns.clear()

        if (list.isNullOrEmpty()) {
            titleRecycler.adapter?.notifyDataSetChanged()
            dataRecycler.adapter?.notifyDataSetChanged()
            return
        }

        stocks.addAll(list)
        // Every column gets the full stock list and picks its own field from the stocks when its
        // cells are bound.
        columns.addAll(columnTitles.mapIndexed { index, title ->
            MarginStockColumInfo(title, index, list)
        })

        titleRecycler.adapter?.notifyDataSetChanged()
        dataRecycler.adapter?.notifyDataSetChanged()

        // The name list returns to the top, and the column strip is asked to return to the stored
        // horizontal offset.
        titleRecycler.scrollToPosition(0)
        dataRecycler.scrollTo(scrollOffset, 0)
    }

    /**
     * Builds a JSON body from the sort state and wraps it as the single key-value parameter
     * jsonStringBody, then hands it to RxHttpRequest with request code 1014.
     */
    private fun fetchRankData() {
        val requestBodyMap = HashMap<String, Any>()
        requestBodyMap.put("sorttype", if (sortType == 1) 1 else 2)
        // sortname is the column position plus one, capped at 4. For example, sortIndex 1 gives 2,
        // while 3 or any larger index gives 4.
        val indexNum = when (sortIndex) {
            0 -> 1
            1 -> 2
            2 -> 3
            else -> 4
        }
        requestBodyMap.put("sortname", indexNum)
        val jsonStringBody = Gson().toJson(requestBodyMap)

        val requestParamList = arrayListOf(
            KeyValueData("jsonStringBody", jsonStringBody)
        )

        RxHttpRequest.requestWithTypeToken(
            true,
            false,
            1014,
            requestParamList,
            RankInfoTypeToken(),
            object : RxHttpRequest.ResultCallback<LzyResponse<DragonTigerRankInfoDTO>> {
                override fun onResult(response: LzyResponse<DragonTigerRankInfoDTO>) {
                    tipsHelper?.hideLoading()
                    refreshLayout?.finishRefresh()
                    // The !! throws if the response carries no data, before the table or the
                    // header text is touched.
                    val data = response.data!!
                    applyRankData(data.stocks)
                    // The header text is the date, then redtext coloured with C12, then two spaces
                    // and the tips text.
                    val dateSpan = SpanUtils.from(data.date+"").appendText(data.redtext).setForegroundColor(ContextCompat.getColor(baseActivity, R.color.C12)).appendText("  " + data.tips).create()
                    onBoardCountView.setText(dateSpan)
                }

            })

    }

    /**
     * Disposes rankRequest only when it is set and not already disposed.
     */
    private fun cancelRankRequest() {
        if (rankRequest != null && !rankRequest!!.isDisposed) {
            rankRequest?.dispose()
        }
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        cancelRankRequest()
    }

    override fun onFragmentResume(isFirstResume: Boolean) {
        super.onFragmentResume(isFirstResume)
        // The first resume is skipped because initView already starts a load.
        if (!isFirstResume) {
            refreshData()
        }
    }

    /**
     * Loading starts only after both tables have adapters, so the first result has somewhere to
     * go.
     */
    override fun initView(rootView: View?) {
        bindViews(rootView!!)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout?) {
                triggerRefresh()
            }
        })
        // autoRefresh plays the pull-to-refresh animation and then fires the onRefresh listener
        // registered above, so the button and a pull take the same path.
        refreshButton.setOnClickListener({
            refreshLayout.autoRefresh()
        })
        initDataRecycler()
        initTitleRecycler()
        setTipView(contentLayout)
        tipsHelper?.showLoading(true)
        refreshData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dragontiger_now_new
    }

    override fun requestData() {
        fetchRankData()
    }

    internal fun triggerRefresh() {
        refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun refreshData() {
        loadData()
    }
}
