/*
 * Shows a screen of pre-market auction data: index cards with an intraday two-line chart, an
 * up/down distribution view, a stock list and a tabbed block list. Loading starts with request
 * 919, which sets the subscription flag and product URL, and only its success sends requests 909
 * (stock list) and 910 (blocks). The shared `subscribed` flag and `productUrl` control whether
 * list rows are masked and where a tap goes. `onCreate` must run `initView` before `initData` and
 * `setEvent`, because both use the views found there. A separate agreement request may show a
 * dialog whose close callback ends the activity, and the share button captures `shareView` as an
 * image.
 */
package com.talrevel.stock.activity.quant.quantproduct

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hz.hkus.R
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.activity.quant.ChartForTimeView
import com.talrevel.stock.activity.quant.UpDownChartForOpenCatchStockView
import com.talrevel.stock.activity.quant.quantproduct.data.AgreementQuantBean
import com.talrevel.stock.activity.quant.quantproduct.data.BlockData
import com.talrevel.stock.activity.quant.quantproduct.data.OepnStock
import com.talrevel.stock.activity.quant.quantproduct.data.OpenCatchStockData
import com.talrevel.stock.activity.quant.quantproduct.data.OpenTimes
import com.talrevel.stock.activity.quant.quantproduct.data.OpenTopBean
import com.talrevel.stock.activity.quant.quantproduct.data.OpenTopData
import com.talrevel.stock.activity.quant.quantproduct.data.Productmisc
import com.talrevel.stock.activity.quant.quantproduct.fragment.AgreementDialogFragment
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ShareTypeEnum
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.quotes.BitmapCallback
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.NetworkUtil
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.util.ViewShotUtils
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Implements `AgreementDialogFragment.CloseListener` so that closing the agreement dialog comes
 * back here through `closeDialog`.
 */
class OpenCatchStockActivity : SystemBasicShareActivity(), AgreementDialogFragment.CloseListener {

    private var serviceLayout: ConstraintLayout? = null
    private var superviseLayout: ConstraintLayout? = null
    private var servicePhoneText: TextView? = null
    private var supervisePhoneText: TextView? = null
    private var subscribeText: TextView? = null
    private var loadingView: ImageView? = null
    private var noDataView: TextView? = null
    /**
     * Copied from the 919 response before the list and block requests are sent. `StockListAdapter`
     * reads it on each bind and each tap, and each new `BlockAdapter` gets a copy.
     */
    private var subscribed = false
    private var indexGroup: Group? = null
    /**
     * Stays uninitialised until the first successful agreement response. Later successes reuse
     * this fragment, so it keeps the content of the first bean it was built from.
     */
    lateinit var agreementDialog: AgreementDialogFragment
    private var listView: RecyclerView? = null
    private var blocksListView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var blockGroup: RadioGroup? = null
    private var shareView: View? = null
    /**
     * Backing list given to `StockListAdapter` when the adapter is built. Refreshes replace the
     * adapter's data through `setNewData`.
     */
    private var openStockList = arrayListOf<OepnStock>()
    private var listAdapter: StockListAdapter? = null
    private var blockAdapter: BlockAdapter? = null
    /**
     * Last response of request 910, kept so the radio tabs can switch between industries, concepts
     * and territories without a new request. It is null until the first response arrives.
     */
    private var blockData: BlockData? = null


    /**
     * Slot for element 0 of `indexquote.stocks`. The second and third groups below hold elements 1
     * and 2.
     */
    private var firstIndexLayout: ConstraintLayout? = null
    private var firstIndexName: TextView? = null
    private var firstIndexRate: TextView? = null
    private var firstEndTime: TextView? = null

    private var secondIndexLayout: ConstraintLayout? = null
    private var secondIndexName: TextView? = null
    private var secondIndexRate: TextView? = null
    private var secondEndTime: TextView? = null


    private var thirdIndexLayout: ConstraintLayout? = null
    private var thirdIndexName: TextView? = null
    private var thirdIndexRate: TextView? = null
    private var thirdEndTime: TextView? = null

    private var chartView: ChartForTimeView? = null
    private var tipsText: TextView? = null

    private var updownChartView: UpDownChartForOpenCatchStockView? = null
    private var dangerTipText: TextView? = null


    /**
     * Closing the agreement dialog closes the whole screen, not only the dialog.
     */
    override fun closeDialog() {
        finish()
    }


    /**
     * When the network is unavailable, the method shows the no-data text and returns early. In
     * that case no data request is sent and no agreement dialog is requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        quoteTitleName.text = "竞价先知"
        quoteTitleInfo.setTextColor(ContextCompat.getColor(this, R.color.NC1))
        initView()
        initData()
        setEvent()
        loadingView?.showLoadingView()
        if (!NetworkUtil.isNetworkAvailable()) {
            loadingView?.hideLoadingView()
            noDataView?.showNoDataText()
            return
        }
        refreshData()
        // The same id is sent as `courseId` by `requestQuantDialog`. The block runs only when
        // `CommonUtils.checkAndRun` chooses to run it.
        CommonUtils.checkAndRun("4443") {
            requestQuantDialog("4443")
        }

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only binds view references and the share button. Adapters and listeners are attached later
     * in `initData` and `setEvent`.
     */
    private fun initView() {
        refreshLayout = findViewById(R.id.refreshLayout)
        indexGroup = findViewById(R.id.indexGroup)
        listView = findViewById(R.id.listView)
        blocksListView = findViewById(R.id.blocksListView)
        blockGroup = findViewById(R.id.blockGroup)


        firstIndexLayout = findViewById(R.id.index1Layout)
        firstIndexName = findViewById(R.id.indexName1)
        firstIndexRate = findViewById(R.id.indexUpdownrate1)
        firstEndTime = findViewById(R.id.endTime1)

        secondIndexLayout = findViewById(R.id.index2Layout)
        secondIndexName = findViewById(R.id.indexName2)
        secondIndexRate = findViewById(R.id.indexUpdownrate2)
        secondEndTime = findViewById(R.id.endTime2)


        thirdIndexLayout = findViewById(R.id.index3Layout)
        thirdIndexName = findViewById(R.id.indexName3)
        thirdIndexRate = findViewById(R.id.indexUpdownrate3)
        thirdEndTime = findViewById(R.id.endTime3)

        chartView = findViewById(R.id.chart1View)
        tipsText = findViewById(R.id.tips)

        updownChartView = findViewById(R.id.updownView)

        dangerTipText = findViewById(R.id.dangerTip)
        serviceLayout = findViewById(R.id.serviceLayout)
        superviseLayout = findViewById(R.id.superviseLayout)
        servicePhoneText = findViewById(R.id.servicePhone)
        supervisePhoneText = findViewById(R.id.supervisePhone)
        subscribeText = findViewById(R.id.bottomText)


        loadingView = findViewById(R.id.loadingView)
        noDataView = findViewById(R.id.noDataText)
        shareView = findViewById(R.id.shareView)
        titleShareBtn.visibility = View.VISIBLE
        titleShareBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                share()
            }
        })
    }


    /**
     * A pull-to-refresh first selects the first tab. If another tab was checked, `check` fires the
     * listener below, which shows industries from the cached `blockData` until the new 910
     * response replaces the adapter.
     */
    private fun setEvent() {
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {

            override fun onRefresh(refreshlayout: RefreshLayout) {
                blockGroup?.check(R.id.radioBlock1)
                refreshData()
            }
        })
        // Maps each radio id to one category of the cached block data. Before the first 910
        // response, `blockAdapter` is null, so a tab change does nothing.
        blockGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                when (checkedId) {
                    R.id.radioBlock1 -> blockAdapter?.setNewData(blockData?.data?.industries)
                    R.id.radioBlock2 -> blockAdapter?.setNewData(blockData?.data?.concepts)
                    R.id.radioBlock3 -> blockAdapter?.setNewData(blockData?.data?.territories)
                }
            }

        })
    }


    /**
     * The stock list adapter is created and attached once here. Later refreshes only swap its
     * data, while the block adapter is rebuilt on every response.
     */
    private fun initData() {
        val layoutManager = LinearLayoutManager(this)
        listView?.layoutManager = layoutManager
        listAdapter = StockListAdapter()
        listView?.adapter = listAdapter
        listView?.addItemDecoration(
            ItemDecorationBuilder(this)
                .listType(2)
                .leftMargin(16.dpToPx())
                .rightMargin(16.dpToPx())
                .build()
        )
    }

    /**
     * The same `map`, holding only the user token or device id, is sent with all three requests.
     * Requests 909 and 910 run in parallel after 919 succeeds, and each success calls
     * `finishRefresh`, so the indicator stops when the first of them returns.
     */
    override fun refreshData() {
        val map = arrayListOf<KeyValueData>()
        map.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(
            RxHttpRequest.requestTypedFull(
                false,
                false,
                919,
                map,
                false,
                OpenTopBean::class.java,
                object : RxHttpRequest.ResultCallback<OpenTopBean> {
                    override fun onResult(bean: OpenTopBean) {
                        loadingView!!.hideLoadingView()
                        // These must be set before the inner requests start, because the list rows
                        // and the new block adapter read them.
                        subscribed = bean.data.subscribed
                        productUrl = bean.data.url
                        // `bindIndexData` also calls `bindIndexChart`, which hides the loading
                        // view and shows or hides the no-data text.
                        bindIndexData(bean.data)
                        bindProductMisc(bean.data.productmisc)
                        bindSubscribeInfo(bean.data)
                        mDisposables.add(
                            RxHttpRequest.requestTypedFull(
                                false,
                                false,
                                909,
                                map,
                                false,
                                OpenCatchStockData::class.java,
                                object : RxHttpRequest.ResultCallback<OpenCatchStockData> {
                                    override fun onResult(data: OpenCatchStockData) {
                                        refreshLayout?.finishRefresh()
                                        listAdapter?.setNewData(data.data)
                                    }

                                }, object : RxHttpRequest.ErrorCallback {
                                    override fun onError(e: Throwable) {
                                        e.stackTrace
                                    }
                                }
                            )
                        )

                        mDisposables.add(
                            RxHttpRequest.requestTypedFull(
                                false,
                                false,
                                910,
                                map,
                                false,
                                BlockData::class.java,
                                object : RxHttpRequest.ResultCallback<BlockData> {
                                    override fun onResult(data: BlockData) {
                                        refreshLayout?.finishRefresh()

                                        // Cached for the tab listener in `setEvent`.
                                        blockData = data

                                        // A new adapter is built on each response, starting on the
                                        // industries tab, so it takes the current `subscribed` and
                                        // `productUrl` values. The layout manager is also replaced
                                        // each time.
                                        blockAdapter = BlockAdapter(data.data.industries)
                                        blockAdapter?.isSubscribed = subscribed
                                        blockAdapter?.subscribeUrl = productUrl
                                        blockAdapter?.setTitles("竞价量比", "竞价涨幅")
                                        val layoutManager = LinearLayoutManager(this@OpenCatchStockActivity)
                                        blocksListView?.layoutManager = layoutManager
                                        blocksListView?.adapter = blockAdapter
                                        blockAdapter?.notifyDataSetChanged()
                                    }

                                }, object : RxHttpRequest.ErrorCallback {
                                    override fun onError(e: Throwable) {
                                        e.stackTrace
                                    }
                                }
                            )
                        )
                    }
                }, object : RxHttpRequest.ErrorCallback {
                    // Only a failure of request 919 is handled here. It stops both the loading
                    // animation and the refresh indicator.
                    override fun onError(e: Throwable) {
                        e.stackTrace
                        loadingView?.hideLoadingView()
                        refreshLayout?.finishRefresh()
                    }
                }
            )
        )


    }

    /**
     * All three index cards are hidden first, then one card is shown per stock present. For
     * example, two stocks show the first and second cards and leave the third hidden. Stocks past
     * index 2 are ignored, and an empty list also hides the chart.
     */
    private fun bindIndexData(data: OpenTopData) {
        firstIndexLayout?.visibility = View.GONE
        secondIndexLayout?.visibility = View.GONE
        thirdIndexLayout?.visibility = View.GONE
        if (CommonUtils.isEmpty(data.indexquote.stocks)) {
            firstIndexLayout?.visibility = View.GONE
            secondIndexLayout?.visibility = View.GONE
            thirdIndexLayout?.visibility = View.GONE
            chartView?.visibility = View.GONE
        } else {
            firstIndexLayout?.visibility = View.VISIBLE
            chartView?.visibility = View.VISIBLE
            data.indexquote.stocks.forEachIndexed { index, it ->
                when (index) {
                    0 -> {
                        firstIndexName?.text = it.stockname
                        firstIndexRate?.text = it.updownrate
                        // The colour comes from the sign of the rate string, through
                        // `StockDisplayUtils.colorForSignedValue`.
                        firstIndexRate?.setTextColor(StockDisplayUtils.colorForSignedValue(it.updownrate))
                        firstEndTime?.text = it.tip
                    }

                    1 -> {
                        secondIndexLayout?.visibility = View.VISIBLE
                        secondIndexName?.text = it.stockname
                        secondIndexRate?.text = it.updownrate
                        secondIndexRate?.setTextColor(StockDisplayUtils.colorForSignedValue(it.updownrate))
                        secondEndTime?.text = it.tip
                    }

                    2 -> {
                        thirdIndexLayout?.visibility = View.VISIBLE
                        thirdIndexName?.text = it.stockname
                        thirdIndexRate?.text = it.updownrate
                        thirdIndexRate?.setTextColor(StockDisplayUtils.colorForSignedValue(it.updownrate))
                        thirdEndTime?.text = it.tip
                    }

                    else -> {
                    }
                }
            }
        }

        // The quote time is written into the title bar's info text. The distribution view is then
        // set up to hide its title, show its first tip layout, and draw `distributedatas`.
        quoteTitleInfo.text = data.quotetime
        bindIndexChart(data)
        updownChartView?.hideDistributionTitle()
        updownChartView?.showTip1Layout()
        updownChartView?.setData(data.distributedatas)
        tipsText?.text = data.indexquote.quotememo
    }

    /**
     * The no-data text appears only when both series are empty, so one non-empty series is enough
     * to hide it. The loading view is hidden in both cases.
     */
    private fun bindIndexChart(data: OpenTopData) {
        if (CommonUtils.isEmpty(data.indexquote.fs50quotes)
            && CommonUtils.isEmpty(data.indexquote.sh50quotes)
        ) {
            loadingView?.hideLoadingView()
            noDataView?.showNoDataText()
        } else {
            loadingView?.hideLoadingView()
            noDataView?.hideNoDataText()
        }
        val line1Data = arrayListOf<Any>()
        val line2Data = arrayListOf<Any>()

        val xCoordinateList = arrayListOf<String>()
        data.indexquote.fs50quotes.forEach {
            val quote = it as OpenTimes
            line1Data.add(quote.curp)
        }
        data.indexquote.sh50quotes.forEach {
            val quote = it as OpenTimes
            line2Data.add(quote.curp)
        }

        // The x-axis uses six fixed labels, from 9:00 to 11:30 in half-hour steps, whatever the
        // number of points received.
        xCoordinateList.add("9:00")
        xCoordinateList.add("9:30")
        xCoordinateList.add("10:00")
        xCoordinateList.add("10:30")
        xCoordinateList.add("11:00")
        xCoordinateList.add("11:30")
        chartView?.setXCoordinateSpecical(true)
        chartView?.setDeal(false)
        chartView?.setShowXAll(true)
        chartView?.setXCoordinateList(xCoordinateList)
        chartView?.setLine1Data(line1Data)
        chartView?.setLine2Data(line2Data)
        // Redraws the chart with the new settings and series.
        chartView?.invalidate()
    }

    /**
     * When subscribed, the text shows the expiry time and a tap does nothing. Otherwise it shows a
     * subscribe prompt, and a tap opens `data.url` in `WebActivity`. The listener is replaced on
     * every refresh, so it always uses the latest response.
     */
    private fun bindSubscribeInfo(data: OpenTopData) {
        val text = if (data.subscribed) {
            "有效期至${data.expirytime}"
        } else {
            "立即订阅"
        }
        subscribeText?.text = text
        subscribeText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!data.subscribed) {
                    val context = ActivityRequestContext()
                    context.setUrl(data.url)
                    moveNextActivity(WebActivity::class.java, context)
                }
            }
        })
    }

    /**
     * The click listeners capture this response's phone numbers, and each refresh replaces them.
     */
    private fun bindProductMisc(misc: Productmisc) {
        dangerTipText?.text = misc.dangertip
        servicePhoneText?.text = misc.servicephone
        supervisePhoneText?.text = misc.supervisephone
        serviceLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                CommonUtils.callPhone(this@OpenCatchStockActivity, misc.servicephone)
            }

        })
        superviseLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                CommonUtils.callPhone(this@OpenCatchStockActivity, misc.supervisephone)
            }

        })
    }

    /**
     * Sends the user token and the given course id. Nothing is shown when `bean.success` is false,
     * and no error callback is passed.
     */
    fun requestQuantDialog(productId: String) {
        val list = arrayListOf<KeyValueData>()
        list.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        list.add(KeyValueData("courseId", productId))
        mDisposables!!.add(
            RxHttpRequest.requestTyped(
                883,
                list,
                AgreementQuantBean::class.java,
                object : RxHttpRequest.ResultCallback<AgreementQuantBean> {
                    override fun onResult(bean: AgreementQuantBean) {
                        if (bean.success) {
                            // On a later success, if the existing dialog is already showing, the
                            // method returns without showing it again. Otherwise the same fragment
                            // is shown again.
                            if (::agreementDialog.isInitialized) {
                                // an already visible agreement dialog is not shown twice
                                val dialog: Dialog? = agreementDialog.dialog
                                if (dialog != null && dialog.isShowing) {
                                    return
                                }
                            } else {
                                agreementDialog = AgreementDialogFragment.create(bean)
                                agreementDialog.setListener(this@OpenCatchStockActivity)
                            }
                            agreementDialog.show(supportFragmentManager, "agreementdialog")
                        }
                    }

                })
        )
    }


    /**
     * Gives the base activity the content layout for this screen.
     */
    override fun setLayout() {
        setContentView(R.layout.quant_open_catch_stock)
    }

    private var productUrl: String = ""

    /**
     * Declared as an inner class so it reads the activity's current `subscribed` and `productUrl`
     * at bind time and at tap time. It is not handed copies of them.
     */
    private inner class StockListAdapter :
        BaseQuickAdapter<OepnStock, BaseViewHolder>(R.layout.item_open_catchstock, openStockList) {


        override fun convert(helper: BaseViewHolder, item: OepnStock) {
            // Unsubscribed users see a placeholder name in colour NC12 and a masked code. The four
            // numeric columns below are shown either way.
            if (subscribed) {
                helper.setText(R.id.stockName, item.stockname)
                helper.setTextColor(R.id.stockName, ContextCompat.getColor(this@OpenCatchStockActivity, R.color.NC1))
                helper.setText(R.id.stockcode, item.stockcode)
                helper.setTextColor(R.id.stockcode, ContextCompat.getColor(this@OpenCatchStockActivity, R.color.NC4))
            } else {
                helper.setText(R.id.stockName, "订阅查看")
                helper.setTextColor(R.id.stockName, ContextCompat.getColor(this@OpenCatchStockActivity, R.color.NC12))
                helper.setText(R.id.stockcode, "******")
                helper.setTextColor(R.id.stockcode, ContextCompat.getColor(this@OpenCatchStockActivity, R.color.NC12))
            }
            // Each value column is coloured with `StockDisplayUtils.colorForNegative` applied to
            // its own string.
            helper.setText(R.id.value2, item.tradeqrr)
            helper.setTextColor(R.id.value2, StockDisplayUtils.colorForNegative(item.tradeqrr))

            helper.setText(R.id.value3, item.updownrate)
            helper.setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(item.updownrate))

            helper.setText(R.id.value4, item.nowupdownrate)
            helper.setTextColor(R.id.value4, StockDisplayUtils.colorForNegative(item.nowupdownrate))

            helper.setText(R.id.value5, item.preupdownrate)
            helper.setTextColor(R.id.value5, StockDisplayUtils.colorForNegative(item.preupdownrate))

            // `subscribed` is read when the row is tapped. An unsubscribed tap opens `productUrl`
            // instead of the stock page.
            helper.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!subscribed) {
                        RequestManager2.openWebUrl(productUrl)
                        return
                    }
                    // Opens the stock page with the row's inner code, stock code, name and market.
                    moveToStock(item.innercode, item.stockcode, item.stockname, item.market)
                }
            })
        }

    }

    /**
     * Scrolls the refresh layout to the top, then waits 200 ms before capturing `shareView`, so
     * the capture happens after the scroll. The `Handler` is created on the thread that calls
     * `share`.
     */
    fun share() {
        refreshLayout?.scrollTo(0, 0)
        Handler().postDelayed(object : Runnable {
            override fun run() {

                ViewShotUtils.captureView(shareView, object : BitmapCallback {
                    override fun onBitmapReady(bitmap: Bitmap) {
                        // `runOnUiThread` makes `openShareImg` run on the main thread, whichever
                        // thread delivers the bitmap.
                        runOnUiThread {
                            openShareImg("", "", bitmap, ShareTypeEnum.DATA_VIEWS.value, "")
                        }
                    }

                })
            }

        }, 200)

    }

    /**
     * Member extensions, usable only inside this activity. This one shows the view and plays the
     * loading GIF through Glide.
     */
    fun ImageView.showLoadingView() {
        visibility = View.VISIBLE
        Glide.with(this@OpenCatchStockActivity).load(R.drawable.loading5).asGif().into(this)
    }

    /**
     * Only hides the view. The GIF is not cleared.
     */
    fun ImageView.hideLoadingView() {
        visibility = View.GONE
    }

    /**
     * Only changes visibility. The text itself comes from the layout.
     */
    fun TextView.showNoDataText() {
        visibility = View.VISIBLE
    }

    fun TextView.hideNoDataText() {
        visibility = View.GONE
    }

}
