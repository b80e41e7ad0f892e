/*
 * Lists the user's auto-subscription records 20 at a time, with pull-to-refresh and load-more from
 * SmartRefreshLayout. recordType comes from the arguments and chooses the API call, the item
 * provider, the empty-view text and whether a click opens a detail page. lastId is the paging
 * cursor: "0" marks a first-page load, and after each non-empty response it becomes the last
 * item's rowId. requestData resets the cursor and loads, while onLoadMore continues from the
 * cursor.
 */
package com.talrevel.trade.normal.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.provideadapter.BaseProviderMultiAdapter
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.entity.AutoMakeNewRecordEntity
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.normal.logic.AutoMakeNewRecordAdapter
import com.talrevel.trade.normal.logic.AutoMakeNewRecordReverseProvider
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.putBrokerId
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class AutoMakeNewRecordFragment: BaseLazyLoadFragment() , OnRefreshLoadMoreListener {


    override fun getLayoutId() = R.layout.trade_normal_fragment_make_new_record

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var smartRefreshLayout: SmartRefreshLayout

    /**
     * The adapter is built on the first access to mAdapter, inside a load callback, so
     * mRecyclerView must already be assigned by initView. Building it also attaches the layout
     * manager, the adapter itself and the empty view to the list.
     */
    private val adapterLazy = lazy {
        val recordAdapter = RecordMultiAdapter().apply {
            addItemProvider(
                    when (recordType) {
                        // Exactly one provider is registered, which fits RecordMultiAdapter
                        // reporting type 0 for every row. Types 0 and 1 use
                        // AutoMakeNewRecordAdapter; every other type uses the reverse provider.
                        0, 1 -> AutoMakeNewRecordAdapter()
                        else -> AutoMakeNewRecordReverseProvider()
                    }
            )
        }
        recordAdapter.setOnItemClickListener {
            _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            recordAdapter.getItem(position)?.let {
                // Only types 0 and 1 open the detail screen; clicks on rows of any other type do
                // nothing.
                if (recordType == 0 || recordType == 1) {
                    TradeNormalFragmentActivity.start(
                            context!!,
                            getBrokerId(),
                            TradeNormalFragmentEnum.NEW_STOCK_CALENDAR_DETAIL,
                            Bundle().apply {
                                putString("BUNDLE_STOCK_NAME", it.securityName)
                                putString("BUNDLE_STOCK_INNER_CODE", it.securityId)
                            }
                    )
                }
            }
        }
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = recordAdapter
        recordAdapter.setEnableLoadMore(true)
        val view = layoutInflater.inflate(R.layout.view_trade_hx_position_empty, mRecyclerView, false)
        view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.base_transparent))
        view.findViewById<TextView>(R.id.position_txt).apply {
            // The template depends on the type (0 and 2 use one, 1 and 3 the other), and the
            // inserted word depends on whether the type is 0/1 or something else. For example,
            // type 2 takes the first template with the second word.
            text = String.format(
                    if (recordType == 0 || recordType == 2) "您当前没有打新%s记录" else "您当前没有中签%s记录",
                    when (recordType) {
                        0, 1 -> "股"
                        else -> "债"
                    }
            )
        }
        // INVISIBLE hides the button but keeps its space in the empty layout.
        view.findViewById<View>(R.id.position_get_click).apply { visibility = View.INVISIBLE }
        recordAdapter.setEmptyView(view)
        recordAdapter
    }

    private val mAdapter: BaseProviderMultiAdapter<AutoMakeNewRecordEntity> by adapterLazy

    private var recordType = 0

    /**
     * Paging cursor. "0" means the next response replaces the list rather than appending to it.
     */
    private var lastId = "0"

    /**
     * Types 1 to 3 send rowCount and startRowId, while type 0 and any unknown type send pageSize
     * and lastId. Every call asks for 20 rows from the current cursor.
     */
    private fun buildRecordRequest() = TradeBrokerManager.getInstance().getNormalApi(getBrokerId()).let {
        when (recordType) {
            1 -> {
                it.getUserIPOMatchRecords(mapOf("rowCount" to 20, "startRowId" to lastId))
            }
            2 -> {
                it.getUserIPOConBondRecords(mapOf("rowCount" to 20, "startRowId" to lastId))
            }
            3 -> {
                it.getUserIPOConBondMatchRecords(mapOf("rowCount" to 20, "startRowId" to lastId))
            }
            else -> {
                it.getUserIPORecords(mapOf("pageSize" to 20, "lastId" to lastId))
            }
        }
    }

    private fun loadRecords(){
        val observable = buildRecordRequest().compose(ioMain(this))
        observable.subscribeResult(
                onSuccess = {
                    if ("0" == lastId) {
                        mAdapter.setNewData(it.data)
                        smartRefreshLayout.finishRefresh()
                        if (it.data.isNullOrEmpty()) {
                            showEmptyView()
                        } else {
                            showContentView()
                        }
                    } else {
                        // On load-more, an empty or null page appends nothing and only stops the
                        // load-more spinner.
                        if (it?.data?.isNotEmpty() == true) {
                            mAdapter.addData(it.data!!)
                        }
                        smartRefreshLayout.finishLoadMore()
                    }
                    // true when there is no further page to load
                    smartRefreshLayout.setNoMoreData(!(it.data?.isNotEmpty()==true&&
                            it.data!!.size >= 20))
                    if (it.data?.isNotEmpty() == true) {
                        // The cursor moves only when rows arrived; after an empty page it stays,
                        // so the next load asks for the same position.
                        lastId = it.data!![it.data!!.size - 1].rowId
                    }
                },
                onFailure = {
                    if ("0" == lastId) {
                        mAdapter.setNewData(null)
                        showErrorView(it?.message)
                        smartRefreshLayout.finishRefresh()
                    } else {
                        smartRefreshLayout.finishLoadMore()
                    }
                },
                fragment = this,
                showDialog = false,
                showToast = false
        )

    }

    override fun initView(view: View?) {
        view ?: return
        mRecyclerView = view.findViewById(R.id.recyclerView)
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout)
        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        // The status layout has to be set up on the list before showLoadingView can show anything.
        initStatusLayoutManager(mRecyclerView)
        showLoadingView()
        requestData()
    }

    override fun onLoadMore(refreshlayout: RefreshLayout?) {
        loadRecords()
    }

    /**
     * A pull-to-refresh goes through requestData, so the cursor is reset and the response replaces
     * the list.
     */
    override fun onRefresh(p0: RefreshLayout?) {
        requestData()
    }

    override fun requestData() {
        lastId = "0"
        loadRecords()
    }

    override fun restoreArguments(args: Bundle?) {
        args?.let {
            // The value is not range-checked. A missing key reads as 0, which gives the default
            // IPO record call.
            recordType = it.getInt("BUNDLE_TYPE")
        }
    }

    companion object {
        fun newInstance(brokerId: Int, type: Int): AutoMakeNewRecordFragment {
            return AutoMakeNewRecordFragment().apply {
                // putBrokerId is called on the Bundle and its result is used as that Bundle, and
                // then the record type is added to it.
                arguments = Bundle().putBrokerId(brokerId).apply {
                    putInt("BUNDLE_TYPE", type)
                }
            }
        }
    }

}
