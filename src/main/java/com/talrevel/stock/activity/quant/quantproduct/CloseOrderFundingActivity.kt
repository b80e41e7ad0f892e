/*
 * Loads a stock list with request 907, then block data with request 908, and shows both in this
 * screen. The 907 result also fills the service-phone panel, the subscribe button and the quote
 * time. Its subscribed flag and url are kept in fields that the stock list adapter reads each time
 * it binds a row; they are also copied into every new BlockAdapter. Unsubscribed users see masked
 * stock names, and their taps open the subscription page. A radio group switches the block list
 * between three categories, pull-to-refresh runs both requests again, and a separate request 883
 * may show an agreement dialog whose closing finishes the activity.
 */
package com.talrevel.stock.activity.quant.quantproduct

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.activity.quant.quantproduct.data.AgreementQuantBean
import com.talrevel.stock.activity.quant.quantproduct.data.BlockData
import com.talrevel.stock.activity.quant.quantproduct.data.CloseDatails
import com.talrevel.stock.activity.quant.quantproduct.data.CloseStock
import com.talrevel.stock.activity.quant.quantproduct.data.CloseStockBean
import com.talrevel.stock.activity.quant.quantproduct.data.CloseStockData
import com.talrevel.stock.activity.quant.quantproduct.data.Productmisc
import com.talrevel.stock.activity.quant.quantproduct.fragment.AgreementDialogFragment
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.Action
import com.talrevel.stock.ui.component.ExpandableLayout
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 尾盘抢筹
 */
class CloseOrderFundingActivity : SystemBasicSubActivity(), AgreementDialogFragment.CloseListener {

    /**
     * Pull-to-refresh container. The 907 callback and the 908 callback both call finishRefresh on
     * it.
     */
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * Created on the first successful 883 response and then reused. Check isInitialized before
     * reading it.
     */
    lateinit var agreementDialog: AgreementDialogFragment

    private var listView: RecyclerView? = null
    private var blocksListView: RecyclerView? = null
    private var blockGroup: RadioGroup? = null
    private var servicePhoneView: TextView? = null
    private var supervisePhoneView: TextView? = null

    private var customerServiceLayout: ConstraintLayout? = null
    private var supervisionLayout: ConstraintLayout? = null

    private var dangerTipView: TextView?=null


    /**
     * Rebuilt on every 908 result and null before the first one, so changing the radio selection
     * before block data arrives does nothing.
     */
    private var blockAdapter: BlockAdapter? = null
    /**
     * Created in initData. The 907 callback calls setNewData on it, so initData must run before
     * refreshData.
     */
    private lateinit var listAdapter: StockListAdapter
    /**
     * Last 908 response. The radio listener picks industries, concepts or territories out of it.
     */
    private var blockData: BlockData? = null


    /**
     * Copied from each 907 result. StockListAdapter reads it at bind time, so rows bound after
     * notifyDataSetChanged pick up the new value.
     */
    private var subscribed = false
    /**
     * Backing list handed to StockListAdapter when it is constructed. Each 907 result replaces it,
     * and the new list is passed to setNewData.
     */
    private var stocks = arrayListOf<CloseStock>()
    /**
     * Subscription page from the latest 907 result, opened when an unsubscribed user taps a row.
     */
    private var url = ""





    /**
     * Runs on every 907 result. Each run replaces both dial listeners, so a tap dials the numbers
     * from the most recent response.
     */
    private fun setupServicePhones(productMisc: Productmisc) {
        dangerTipView?.text = productMisc.dangertip
        servicePhoneView?.text = productMisc.servicephone
        supervisePhoneView?.text = productMisc.supervisephone

        customerServiceLayout?.setOnClickListener { CommonUtils.dial(this@CloseOrderFundingActivity, productMisc.servicephone) }
        supervisionLayout?.setOnClickListener { CommonUtils.dial(this@CloseOrderFundingActivity, productMisc.supervisephone) }
    }


    /**
     * Full-width empty placeholder. Its height uses integer division before multiplying: a 1920 px
     * screen gives 1920 / 6 = 320, then 320 * 2 = 640 px.
     */
    private fun createEmptyView(parent: RecyclerView): View {
        val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, parent, false)
        (emptyView.findViewById<ImageView>(R.id.emptyImg)).setImageResource(R.drawable.quant_emptyview)
        emptyView.layoutParams.apply {
            width = AppEnvironment.screenWidth
            height = AppEnvironment.screenHeight / 6 * 2
        }
        return emptyView
    }

    private var bottomText: TextView? = null
    private var renewalLayout: LinearLayout? = null
    private var validDate: TextView? = null

    /**
     * Subscribed users see "有效期至" followed by the expiry time. Others see "立即订阅", and a tap opens
     * WebActivity on data.url. When subscribed, a tap does nothing.
     */
    private fun setupSubscribeButton(data: CloseStockData) {
        bottomText?.text = if (data?.subscribed == true) "有效期至" + data?.expirytime else "立即订阅"

        bottomText?.setOnClickListener {
            if (!data.subscribed) data.url.let {
                moveNextActivity(WebActivity::class.java, ActivityRequestContext().also {
                    it.url = data.url
                })
            }
        }
    }


    /**
     * Builds the stock list adapter and attaches it with a 2-unit divider inset by 16 dp on each
     * side. This needs listView, so initView must run first.
     */
    private fun initData() {
        listAdapter = StockListAdapter()
        listView?.apply {
            this.layoutManager = LinearLayoutManager(this@CloseOrderFundingActivity)
            this.adapter = listAdapter
            addItemDecoration(ItemDecorationBuilder(this@CloseOrderFundingActivity)
                    .dividerHeight(2)
                    .leftMargin(16.dpToPx())
                    .rightMargin(16.dpToPx())
                    .build())
        }
        // If listView was not found, the empty view is set to null.
        listAdapter.emptyView = listView?.let { rv -> createEmptyView(rv) }
    }


    /**
     * Looks up every view used later. Fields stay null when an id is missing, which the safe calls
     * elsewhere tolerate.
     */
    private fun initView() {
        listView = findViewById(R.id.listView)
        blocksListView = findViewById(R.id.blocksListView)
        refreshLayout = findViewById(com.hz.hkus.R.id.refreshLayout)
        blockGroup = findViewById(R.id.blockGroup)
        dangerTipView = findViewById(R.id.dangerTipView)

        customerServiceLayout = findViewById(R.id.customerServiceLayout)

        supervisionLayout = findViewById(R.id.supervisionLayout)

        servicePhoneView = findViewById(R.id.servicePhoneView)
        supervisePhoneView = findViewById(R.id.supervisePhoneView)

        bottomText = findViewById(R.id.bottomText)
        renewalLayout = findViewById(R.id.renewalLayout)
        validDate = findViewById(R.id.validDate)

    }

    private fun setEvent() {
        // A pull to refresh reissues both requests through refreshData.
        refreshLayout?.setOnRefreshListener { refreshLayout -> refreshData() }

        // Checked ids other than the three block radios are ignored. If block data has not loaded
        // yet, the adapter receives null.
        blockGroup?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radioBlock1 -> blockAdapter?.setNewData(blockData?.data?.industries)
                R.id.radioBlock2 -> blockAdapter?.setNewData(blockData?.data?.concepts)
                R.id.radioBlock3 -> blockAdapter?.setNewData(blockData?.data?.territories)
            }
        }
    }


    /**
     * Callback from AgreementDialogFragment: closing the dialog closes the whole screen.
     */
    override fun closeDialog() {
        finish()
    }

    /**
     * The order matters: views are found, adapters are built and listeners are set before
     * refreshData starts callbacks that write into them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        quoteTitleName.text = "尾盘抢筹"
        quoteTitleInfo.setTextColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.NC1_skin))
        initView()
        initData()
        setEvent()
        refreshData()

        // The agreement request runs only through CommonUtils.checkThenRun, using the same id that
        // requestQuantDialog later sends.
        CommonUtils.checkThenRun("4446", object : Action {
            override fun perform() {
                requestQuantDialog("4446")
            }
        })
    }


    /**
     * Sends the two requests in a chain. Request 908 is only sent from inside the 907 success
     * callback, so the BlockAdapter it builds receives the subscribed flag and url just stored.
     * Both disposables go into mDisposables.
     */
    override fun refreshData() {
        val pairs = arrayListOf<KeyValueData>()
        pairs.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 907, pairs, false, CloseStockBean::class.java, object : RxHttpRequest.ResultCallback<CloseStockBean> {
            override fun onResult(bean: CloseStockBean) {
                refreshLayout?.finishRefresh()
                // Store these before any rebinding, because StockListAdapter and the later
                // BlockAdapter both read them.
                subscribed = bean.data.subscribed
                url = bean.data.url

                stocks = bean.data.stocks
                quoteTitleInfo.text = bean.data.quotetime
                // setNewData swaps the backing list. The extra notifyDataSetChanged rebinds every
                // row against the new subscribed value.
                listAdapter.setNewData(stocks)
                setupServicePhones(bean.data.productmisc)
                setupSubscribeButton(bean.data)
                listAdapter.notifyDataSetChanged()

                // The block request sends no parameters. Its errors go to ErrorIgnoringCallback,
                // while errors from 907 go to ErrorLoggingCallback.
                mDisposables.add(RxHttpRequest.requestTypedFull(false, false, 908, null, false, BlockData::class.java, object : RxHttpRequest.ResultCallback<BlockData> {
                    override fun onResult(data: BlockData) {
                        refreshLayout?.finishRefresh()
                        blockData = data
                        val intList = data.data.industries

                        // A new adapter is made for each result and always starts on industries,
                        // whichever radio button is checked.
                        blockAdapter = BlockAdapter(intList).apply {
                            this.isSubscribed = this@CloseOrderFundingActivity.subscribed
                            this.subscribeUrl = this@CloseOrderFundingActivity.url
                            this.setTitles("抢筹量比", "今日涨幅")
                        }

                        // The layout manager and adapter are set again on every 908 result.
                        blocksListView?.apply {
                            this.layoutManager = LinearLayoutManager(this@CloseOrderFundingActivity)
                            this.adapter = blockAdapter
                        }
                        blockAdapter?.notifyDataSetChanged()
                    }
                }, ErrorIgnoringCallback))
            }
        }, ErrorLoggingCallback))
    }


    /**
     * Asks for agreement data for productId and, if bean.success is true, shows the dialog.
     * Unsuccessful responses are dropped silently.
     */
    fun requestQuantDialog(productId: String) {
        val pairs: ArrayList<KeyValueData> = ArrayList()
        pairs.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        pairs.add(KeyValueData("courseId", productId))
        mDisposables!!.add(RxHttpRequest.requestTyped(883, pairs, AgreementQuantBean::class.java, object : RxHttpRequest.ResultCallback<AgreementQuantBean> {

            override fun onResult(bean: AgreementQuantBean) {
                if (bean.success) {
                    // Once the dialog exists, later responses reuse the same instance, which was
                    // built from the first bean.
                    if (this@CloseOrderFundingActivity::agreementDialog.isInitialized) {
                        // Do not show the dialog a second time while it is still visible
                        if (agreementDialog.dialog != null && agreementDialog.dialog.isShowing) {
                            return
                        }
                    } else {
                        agreementDialog = AgreementDialogFragment.create(bean)
                        agreementDialog.setListener(this@CloseOrderFundingActivity)
                    }
                    // Shown under the tag "agreementdialog" on each successful response, unless
                    // the isShowing check above returned early.
                    agreementDialog.show(supportFragmentManager, "agreementdialog")
                }

            }

        }))
    }

    override fun setLayout() {
        setContentView(R.layout.quant_close_order_funding)
    }

    /**
     * Binds one detail row. The status icon is status_right only when istrade is true; false or
     * null both give status_notright.
     */
    private class CloseDetailsAdapter : BaseQuickAdapter<CloseDatails, BaseViewHolder>(R.layout.item_close_orderfunding_stock_details) {
        override fun convert(helper: BaseViewHolder, item: CloseDatails) {
            helper.setText(R.id.time, item?.time)
            helper.setText(R.id.price, item?.price)
            helper.setText(R.id.value, item?.tradeamount)
            helper.setText(R.id.volumeRatio, item?.tradeqrr)

            if (item?.istrade == true) {
                helper.setImageResource(R.id.statusImg, R.drawable.status_right)
            } else {
                helper.setImageResource(R.id.statusImg, R.drawable.status_notright)
            }
        }
    }

    /**
     * Inner class, so it reads the activity's subscribed and url at bind time instead of keeping
     * copies of them.
     */
    private inner class StockListAdapter : BaseQuickAdapter<CloseStock, BaseViewHolder>(R.layout.item_close_orderfunding_stock, stocks) {
        override fun convert(helper: BaseViewHolder, stock: CloseStock) {
            val detailsLayout = helper.getView<ExpandableLayout>(R.id.detailsLayout)
            val operateBtn = helper.getView<TextView>(R.id.operateBtn)
            // The expand arrow button is enabled only for subscribed users.
            operateBtn.isEnabled = subscribed
            val detailsListView = helper.getView<RecyclerView>(R.id.detailsListView)

            // Unsubscribed rows hide the real name and code behind a prompt and asterisks.
            if (subscribed) {
                helper.setText(R.id.stockName, stock?.stockname)
                helper.setTextColor(R.id.stockName, ContextCompat.getColor(this@CloseOrderFundingActivity, R.color.NC1))
                helper.setText(R.id.stockcode, stock?.stockcode)
                helper.setTextColor(R.id.stockcode, ContextCompat.getColor(this@CloseOrderFundingActivity, R.color.NC4))
            } else {
                helper.setText(R.id.stockName, "订阅查看")
                helper.setTextColor(R.id.stockName, ContextCompat.getColor(this@CloseOrderFundingActivity, R.color.NC12))
                helper.setText(R.id.stockcode, "******")
                helper.setTextColor(R.id.stockcode, ContextCompat.getColor(this@CloseOrderFundingActivity, R.color.NC12))
            }

            // Volume ratio, trade amount and change rate are shown whether or not the user is
            // subscribed. The colors come from StockDisplayUtils.
            helper.setText(R.id.qiangchouliangbi, stock?.tradeqrr)
            helper.setTextColor(R.id.qiangchouliangbi, StockDisplayUtils.colorForNegative(stock?.tradeqrr))

            helper.setText(R.id.value3, stock?.tradeamount)

            helper.setText(R.id.value4, stock?.updownrate)
            helper.setTextColor(R.id.value4, StockDisplayUtils.colorForChangeVariant(stock?.updownrate))

            // Subscribed users open the stock page. Everyone else goes to the subscription url.
            helper.itemView.setOnClickListener {
                if (subscribed)
                    stock?.apply { moveToStock(innercode, stockcode, stockname, market) }
                else RequestManager2.openWebUrl(url)
            }
            // For subscribed users this only collapses: it does nothing when already collapsed,
            // and it also sets the layout to GONE and resets the arrow to point down.
            detailsLayout.setOnClickListener {
                if (subscribed) {
                    if (detailsLayout.isExpanded) {
                        detailsLayout.collapse()
                        detailsLayout.visibility = View.GONE
                        operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CloseOrderFundingActivity, R.drawable.arrow_blue_down), null)
                    }

                } else RequestManager2.openWebUrl(url)
            }

            // Toggles the details panel. Each expand builds a new CloseDetailsAdapter from
            // stock.details and attaches it, so the rows reflect the current item.
            helper.getView<TextView>(R.id.value5).setOnClickListener {
                if (subscribed) {
                    if (detailsLayout.isExpanded) {
                        detailsLayout.collapse()
                        operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CloseOrderFundingActivity, R.drawable.arrow_blue_down), null)
                    } else {
                        detailsLayout.expand()
                        operateBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CloseOrderFundingActivity, R.drawable.arrow_blue_up), null)

                        val detailsList = stock?.details
                        val childAdapter = CloseDetailsAdapter()

                        detailsListView.apply {
                            this.layoutManager = LinearLayoutManager(this@CloseOrderFundingActivity)
                            this.adapter = childAdapter
                        }
                        // Placeholder shown when details is empty or null.
                        childAdapter.emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, detailsListView, false).apply {
                            (findViewById<ImageView>(R.id.emptyImg)).setImageResource(R.drawable.quant_emptyview)
                        }
                        childAdapter.setNewData(detailsList)

                        // Lifting a finger inside the details
                        // list clicks detailsLayout, which collapses it. Returning false lets the
                        // list still handle the touch.
                        detailsListView.setOnTouchListener { _, motionEvent ->
                            if (motionEvent.action == MotionEvent.ACTION_UP) detailsLayout.performClick()
                            return@setOnTouchListener false
                        }

                    }
                } else RequestManager2.openWebUrl(url)

            }
        }
    }


}
