/*
 * Shows a paged list of new-issue subscription records, for stocks or bonds depending on a flag,
 * under a header banner that opens the automatic subscription page. newInstance stores the broker
 * id and type in the arguments, and restoreArguments reads the type back. On first visibility the
 * fragment sets up the status layout, adapter, header and listeners, then calls requestData.
 * requestData reloads the banner and fetches page pageIndex; pull-to-refresh resets that page to 1
 * and load-more raises it. The header icon created in initData is shared state that requestBanner
 * writes into, so the banner appears only after initData has run.
 */
package com.talrevel.trade.normal.fragment

import com.talrevel.base.util.StringUtils2
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.network.ioMain
import com.talrevel.trade.widget.decoration.ItemDecorationBuilder
import com.talrevel.base.util.ScreenUtils
import com.talrevel.trade.R
import com.talrevel.trade.TradeManager
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.entity.TradeIpoRecordEntity
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.normal.util.brokerId
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.util.TradeUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class NewStockPurchaseRecordFragment : BaseLazyLoadFragment() {
    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var makeNewStatusIcon: ImageView? = null
    private var recordAdapter: RecordAdapter? = null
    /**
     * Backing list handed to RecordAdapter at construction; later pages reach the screen through
     * adapter calls, not through this field.
     */
    private var records = ArrayList<TradeIpoRecordEntity>()
    /**
     * Page number sent to the record API; 1 means the first page. It also decides whether a
     * response replaces or appends rows, and whether a failure shows the full error view.
     */
    private var pageIndex = 1
    /**
     * Also chooses the record endpoint, the banner ipoType and the header click target; it stays
     * true when the argument is missing.
     */
    private var isStockType = true//是否股票   true股票  false 债券
    override fun getLayoutId(): Int {
        return R.layout.trade_fragment_newstock_purchase_record
    }
    companion object {
        /**
         * The boolean key here must match the one read in restoreArguments.
         */
        fun newInstance(brokerId: Int, isStockType: Boolean): NewStockPurchaseRecordFragment {
            val fragment = NewStockPurchaseRecordFragment()
            fragment.arguments = Bundle().putBrokerId(brokerId).apply { putBoolean("isStockType", isStockType) }
            return fragment
        }
    }

    override fun initView(view: View?) {
        super.initView(view)
        recyclerView = view?.findViewById(R.id.recyclerView)
        refreshLayout = view?.findViewById(R.id.refreshLayout)
    }

    /**
     * Sends ipoType 1 for bonds and 0 for stocks, and loads the returned URL into the header icon.
     * A null or empty URL leaves the icon unchanged, and failures show no toast.
     */
    private fun requestBanner() {
        val api = TradeBrokerManager.getInstance().getNormalApi(brokerId)
                .getIPOBannerImg(mapOf("ipoType" to if (!isStockType) 1 else 0))
                .compose(ioMain(this))

        api.subscribeResult({
            if (!it.data?.bannerUrl.isNullOrEmpty()) {
                makeNewStatusIcon?.let { iconView -> TradeUtil.loadImage(context!!, iconView, it.data?.bannerUrl) }
            }
        }, showToast = false)
    }


    /**
     * The empty view hides its action button and uses the default empty icon. Height is computed
     * with integer division before multiplying, so a 1000 px screen gives 1000 / 6 * 5 = 166 * 5 =
     * 830 px.
     */
    private fun createEmptyView(recyclerView: RecyclerView): View {
        val view = layoutInflater.inflate(R.layout.base_layout_status_layout_manager_empty, recyclerView, false)
        val statusLayoutManagerIvStatusEmptyImg: ImageView = view.findViewById(R.id.status_layout_manager_iv_status_empty_img)
        val statusLayoutManagerBtStatusEmptyClick: TextView = view.findViewById(R.id.status_layout_manager_bt_status_empty_click)
        statusLayoutManagerBtStatusEmptyClick.run {
            visibility = View.GONE
        }
        statusLayoutManagerIvStatusEmptyImg.run {
            this.setImageResource(R.drawable.base_status_layout_manager_ic_empty)
        }
        val layoutParams = view.layoutParams
        layoutParams.width = ScreenUtils.getScreenSize(context).x
        layoutParams.height = ScreenUtils.getScreenSize(context).y / 6 * 5
        return view
    }

    /**
     * Needs the views found in initView. It runs once from onFirstVisible; a second call would add
     * another divider decoration and another header.
     */
    private fun initData() {
        recordAdapter = RecordAdapter()
        val linearLayoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.adapter = recordAdapter
        val builder = ItemDecorationBuilder(activity)
        recyclerView?.addItemDecoration(
                builder.dividerHeight(4).leftMargin(DensityUtils.dp2px(15))
                        .rightMargin(DensityUtils.dp2px(15))
                        .build()
        );
        // Load-more asks for the next page by raising pageIndex before the request is made.
        recordAdapter?.setOnLoadMoreListener({
            pageIndex++
            requestData()
        }, recyclerView)
        val view = layoutInflater.inflate(R.layout.view_trade_normal_newstock_record_header, recyclerView, false)
        recordAdapter?.addHeaderView(view)
        // Keeps the banner header on screen even while the empty view is shown.
        recordAdapter?.setHeaderAndEmpty(true)
        makeNewStatusIcon = view?.findViewById(R.id.make_new_status_icon)
        // Stocks open through TradeManager with index 0; bonds open the AUTO_MAKE_NEW fragment
        // page with BUNDLE_TYPE 1 and index 0.
        makeNewStatusIcon?.setOnClickListener {
            activity?.let {
                if (isStockType){
                    TradeManager.startAutoMakeNewStockPage(brokerId, it, 0)
                }else{
                    TradeNormalFragmentActivity.start(it,
                            brokerId, TradeNormalFragmentEnum.AUTO_MAKE_NEW,
                            Bundle().apply {
                                putInt("BUNDLE_TYPE", 1)
                                putInt("bundle_index", 0)
                            })
                }

            }
        }
        // Resetting to page 1 makes the response replace the list instead of appending to it.
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                pageIndex = 1
                requestData()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * The status layout must exist before showLoadingView, and the adapter must exist before
     * requestData. Otherwise the null-safe adapter calls in the response handler silently do
     * nothing.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        initStatusLayoutManager(recyclerView)
        showLoadingView()
        initData()
        requestData()
    }



    /**
     * Later resumes refresh only the banner, not the record list.
     */
    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        if (!firstResume) {
            requestBanner()
        }
    }

    /**
     * Every data request also reloads the banner. The result handler first ends the refresh and
     * load-more spinners, then decides between empty, replace and append.
     */
    override fun requestData() {
        super.requestData()
        requestBanner()
        val api = if (isStockType) {
            TradeBrokerManager.getInstance().getNormalApi(this.brokerId)
                .getNewStockPurchaseRecord(pageIndex)
        } else {
            TradeBrokerManager.getInstance().getNormalApi(this.brokerId)
                    .getNewBoundPurchaseRecord(pageIndex)
        }.compose(ioMain(this))
        api.subscribeResult({
            showContentView()
            refreshLayout?.finishRefresh()
            recordAdapter?.loadMoreComplete()
            // Example: the first page returns null or an empty list, so the list is cleared, the
            // empty view is shown, and load-more ends without a footer.
            if ((it.data.isNullOrEmpty()) && pageIndex == 1) {
                recordAdapter?.setNewData(null)
                recordAdapter?.setEmptyView(recyclerView?.let { listView -> createEmptyView(listView) })
                recordAdapter?.loadMoreEnd(true)
            } else {
                // The first page replaces the rows and later pages append them.
                // disableLoadMoreIfNotFullPage turns load-more off when the rows do not fill the
                // list.
                if (pageIndex == 1) {
                    recordAdapter?.setNewData(it.data)
                    recordAdapter?.disableLoadMoreIfNotFullPage(recyclerView)
                } else {
                    it.data?.let { pageRecords -> recordAdapter?.addData(pageRecords) }
                    recordAdapter?.disableLoadMoreIfNotFullPage(recyclerView)
                }
                // A later page with no rows means there is nothing more to load.
                if (it.data.isNullOrEmpty()){
                    recordAdapter?.loadMoreEnd(true)
                }
            }
        }, {
            // Only a first-page failure replaces the content with the error view. Failures on
            // later pages keep the loaded rows and end load-more.
            if (pageIndex == 1) {
                showErrorView(it?.message)
            }
            refreshLayout?.finishRefresh()
            recordAdapter?.loadMoreComplete()
            recordAdapter?.loadMoreEnd(true)
        }, fragment = this, showDialog = false, showToast = false)
    }

    override fun restoreArguments(args: Bundle?) {
        isStockType = args?.getBoolean("isStockType") ?: true
    }

    private inner class RecordAdapter : BaseQuickAdapter<TradeIpoRecordEntity, BaseViewHolder>(R.layout.item_trade_newstock_record, records) {
        /**
         * Every optional step-3 and result view is hidden first because rows are recycled. Without
         * this reset, a winning number from one record could show on another.
         */
        override fun convert(helper: BaseViewHolder, item: TradeIpoRecordEntity) {
            helper.setText(R.id.stockName, item.symbol)
                    .setText(R.id.stockCode, "（${item.securityId}）")
                    .setText(R.id.detailsBtn, "申购价格：${item.price}")
                    .setText(R.id.step1Tip, "申购(${item.purchasedDay})")
                    .setText(R.id.step1Text, item.purchsedNoticeText)
                    .setText(R.id.step2Tip, "配号(${item.numberDay})")
            TradeUtil.styleMarketTag(mContext, helper.getView<SuperButton>(R.id.market_type), item.exchangeId)
            helper.setText(R.id.step2Text, item.startNumberNoticeText)
            helper.setGone(R.id.successWinResult, false)
            helper.setGone(R.id.step3Text, false)
            helper.setGone(R.id.step3Tip, false)
            helper.setGone(R.id.shotImg, false)
            helper.setGone(R.id.step2TextNumber, false)
            // Either published flag reveals the step-3 date and the number-quantity text.
            if (item.isPublishedMatchNumber||item.isPublishedNumber) {
                helper.setGone(R.id.step2TextNumber, true)
                helper.setGone(R.id.step3Tip, true)
                helper.setGone(R.id.step3Tip, true)
                helper.setText(R.id.step3Tip, "中签(${item.matchNumberDay})")
                helper.setText(R.id.step2TextNumber, item.numberQuantityNoticeText)
                helper.setGone(R.id.step3Tip, true)
                // When the winning result is published, the row shows the number, the image and a
                // success message. If the server text is empty, a built-in message with
                // matchNumberVolume is used instead.
                if (item.isPublishedMatchNumber) {//发布成功了，则显示 登记本 和 成功的条码
                    helper.setGone(R.id.step3Text, true)
                            .setText(R.id.step3Text, String.format("中签号码：%s", StringUtils2.nullToEmpty(item.matchNumberId)))
                    helper.setGone(R.id.shotImg, item.isPublishedMatchNumber)
                    helper.setGone(R.id.successWinResult, true)
                    if (item.matchNumberNoticeText.isNullOrEmpty()) {
                        helper.setText(R.id.successWinResult, "恭喜！您中签了！成功申购${item.matchNumberVolume}股,请尽快准备好认购可用资金")
                    } else {
                        helper.setText(R.id.successWinResult, item.matchNumberNoticeText)
                    }
                } else if (!TextUtils.isEmpty(item.matchNumberNoticeText)) {//此处是 未发布配号   发布配号为空   发布配号结果不为空   就直接将发布配号结果显示出来
                    helper.setGone(R.id.step3Text, true)
                        .setText(R.id.step3Text, item.matchNumberNoticeText)
                }
            }
        }

    }
}
