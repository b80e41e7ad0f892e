/*
 * Shows one stock list twice: in a top UpdownView and in a RecyclerView. It also fetches lock tips
 * that update the shared DingStatus state and the adapter. refreshData fires both requests. It
 * runs on every onResume, on pull-to-refresh, and one second after a CLOSE_REFRESH_CURRENT_PAGE
 * bus event. Tapping a ball in the top view selects and scrolls to the row with the same index.
 * Request subscriptions go into mDisposables. The handler's pending callbacks and the bus
 * registration are cleared in onDestroy.
 */
package com.talrevel.stock.stockwatching

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.LockTips
import com.talrevel.stock.data.entity.kotlinData.UpTopStockData
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.stockwatching.adapter.UpStockDetailsAdapter
import com.talrevel.stock.stockwatching.view.UpdownView
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.TopSmoothScroller
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import binding.bindView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zhxh.xlibkit.rxbus.RxBus
import java.lang.ref.WeakReference

/**
 * 龙头 页面
 */
class UpTopStockActivity:SystemBasicSubActivity(), UpdownView.BallClickInterface, OnRefreshListener {
    private val updownTopView: UpdownView by bindView(R.id.updownTopView)
    private val updownListRecyclerView:RecyclerView by bindView(R.id.updownListRecyclerView)
    private val refreshLayout:SmartRefreshLayout by bindView( com.hz.hkus.R.id.refreshLayout)
    private lateinit var upStockAdapter:UpStockDetailsAdapter
    private lateinit var upLayoutManager: LinearLayoutManager
    /**
     * Replaced by each lock-tips response. Only its url is read here, to copy into DingStatus.
     */
    private var lockTipData=LockTips("","","","")


    /**
     * Every size is given in dp and converted, so bottomSpace 15 becomes 15.dpToPx() pixels.
     */
    private fun createItemDecoration(bottomSpace: Int): RecyclerView.ItemDecoration {
        val decoration: RecyclerView.ItemDecoration = ItemDecorationBuilder(this)
                .listType(4)
                .middleSpace(15.dpToPx())
                .leftMargin(15.dpToPx())
                .rightMargin(15.dpToPx())
                .bottomSpace(bottomSpace.dpToPx())
                .build()
        return decoration
    }
    /**
     * Must run before any request is sent, because the callbacks and ballClick use the lateinit
     * upStockAdapter and upLayoutManager. onCreate calls this before onResume starts the first
     * refreshData.
     */
    private fun initView(){
        titleNameView.text="涨停龙头"
        // This activity is passed as the OnRefreshListener listener, so onRefresh below is what calls
        // refreshData.
        refreshLayout.setOnRefreshListener(this)
        updownTopView.setBallClickListener(this)
        upLayoutManager = LinearLayoutManager(this)
        updownListRecyclerView.layoutManager=upLayoutManager
        updownListRecyclerView.addItemDecoration(createItemDecoration(15))
        upStockAdapter= UpStockDetailsAdapter(this)
        updownListRecyclerView.adapter=upStockAdapter
        // The sticky event is removed when it arrives, so it is not delivered again on a later
        // subscription. The refresh is posted through handler, so onDestroy can drop it if it is
        // still pending.
        RxBus.getInstance().subscribe(this, "CLOSE_REFRESH_CURRENT_PAGE", object :
            RxBus.RxEventCallback<String>() {
            override fun onEvent(data: String?) {
                RxBus.getInstance().removeSticky("CLOSE_REFRESH_CURRENT_PAGE", String::class.java)
                handler.postDelayed({
                    refreshData()
                }, 1000)

            }
        })
    }
    /**
     * Asks for dingtype typeF, not DingStatus.dingType. On success the status and url are written
     * to DingStatus, where showDialog and openTrade read them. The whole adapter is then rebound
     * with the new tips.
     */
    private fun requestLockTips(){
        ActivityRequestContext().apply {
            requestID=815
            val keyValues= arrayListOf<KeyValueData>()
            keyValues.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
            keyValues.add(KeyValueData("action", "dingstatus"))
            keyValues.add(KeyValueData("courseid", "4357"))
            keyValues.add(KeyValueData("dingtype", DingStatus.typeF))
            mDisposables.add(RxHttpRequest.requestTypedWithError(requestID,keyValues, LockTips::class.java,object : RxHttpRequest.ResultCallback<LockTips>{
                override fun onResult(result: LockTips) {
                    DingStatus.status=result.status
                    lockTipData=result
                    DingStatus.url=lockTipData.url
                    upStockAdapter.lockTips = result
                    upStockAdapter.notifyDataSetChanged()
                }
            }, LockTipsErrorHandler()))
        }
    }
    /**
     * Errors are ignored, so DingStatus keeps whatever status and url it held before.
     */
    private class LockTipsErrorHandler : RxHttpRequest.ErrorCallback{
        override fun onError(e: Throwable) {

        }
    }
    /**
     * Calls finishRefresh on success, so a pull-to-refresh ends once this response arrives. The
     * lock-tips response does not affect it.
     */
    private fun requestData(){
        val keyValueDatas= arrayListOf<KeyValueData>()
        keyValueDatas.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        ActivityRequestContext().apply {
            this.requestID=808
            this.keyValueDatas=keyValueDatas
            mDisposables.add(RxHttpRequest.requestTypedWithError(requestID, keyValueDatas, UpTopStockData::class.java,object :  RxHttpRequest.ResultCallback<UpTopStockData>{
                override fun onResult(result: UpTopStockData) {
                    refreshLayout.finishRefresh()
                    // The top view is hidden below 10 stocks: 9 stocks gives GONE and 10 gives
                    // VISIBLE. It still receives the list in either case.
                    if(result.data.stocks.size<10){
                        updownTopView.visibility=View.GONE
                    }else{
                        updownTopView.visibility=View.VISIBLE
                    }
                    updownTopView.setStockList(result.data.stocks)
                    this@UpTopStockActivity.upStockAdapter.setNewData(result.data.stocks)

                }
            }, RequestErrorHandler())
            )
        }

    }
    /**
     * An inner class, because it needs the activity's refreshLayout. finishRefresh(false) ends the
     * refresh marked as failed.
     */
    private inner class RequestErrorHandler : RxHttpRequest.ErrorCallback{
        override fun onError(e: Throwable) {
            refreshLayout.finishRefresh(false)
        }
    }
    /**
     * The instant scrollToPosition comes first. A smooth scroll to the same index then follows
     * through the layout manager.
     */
    override fun ballClick(index: Int) {
        upStockAdapter.setSelectedPosition(index)
        updownListRecyclerView.scrollToPosition(index)
        val scroller=TopSmoothScroller(this)
        scroller.targetPosition=index
        upLayoutManager.startSmoothScroll(scroller)
    }
    companion object{
        /**
         * Keeps only a weak reference to the activity. handleMessage returns early when the
         * activity is gone and otherwise does nothing. The delayed refresh is a posted runnable,
         * not a message.
         */
        private class WeakHandler(upTopStockActivity: UpTopStockActivity) : Handler(){
            private val activity:WeakReference<UpTopStockActivity>
            init {
                activity= WeakReference(upTopStockActivity)
            }
            override fun handleMessage(msg: Message?) {
                val temp=activity.get()
                temp ?:return
            }

        }
    }
    /**
     * Created with the activity object, so it already exists when initView posts to it.
     */
    private val handler = WeakHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending delayed refresh, so refreshData cannot run after destruction.
        handler.removeCallbacksAndMessages(null)
        RxBus.getInstance().unregister(this)
    }
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        refreshData()
    }

    /**
     * Because this runs on every return to the screen, the first load also happens here, not in
     * onCreate.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    override fun refreshData() {
        requestData()
        requestLockTips()
    }

    override fun setLayout() {
        setContentView(R.layout.layout_uptopstock)
    }
}
