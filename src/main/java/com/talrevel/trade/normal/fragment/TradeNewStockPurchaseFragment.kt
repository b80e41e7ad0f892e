/*
 * Shows the day's new stocks or convertible bonds for one broker, lets the user pick rows and
 * quantities, and submits them as one batch order. requestData loads the list and header texts,
 * resets each row's isCheck flag (0 selected, 1 not) and hands the list to StockListAdapter. The
 * row views write typed quantities and selections straight back into the shared IpoStockData
 * objects, and each checkbox change calls updateSelectState to redo the select-all box and
 * purchase button. The purchase button filters rows through hasAnyChecked and checkPurchaseRules,
 * sends buildPurchaseBody, shows the result dialog and then reloads.
 */
package com.talrevel.trade.normal.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperButton
import com.ch.xpopup.XPopup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.runActionAfterTimes
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.ScreenUtils
import com.talrevel.base.util.TextWatcherAdapter
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.TradeManager
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.activity.NewStockPurchaseActivity
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.entity.IpoStockData
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.normal.logic.PositionClickListener
import com.talrevel.trade.normal.util.brokerId
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.util.TradeUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

/**
 * Build it through create() so that the broker id and the isStockType flag are in its arguments;
 * restoreArguments reads that flag back.
 */
class TradeNewStockPurchaseFragment : BaseLazyLoadFragment() {

    private var refreshLayout: SmartRefreshLayout? = null
    private var quotaText: TextView? = null
    /**
     * Server text for the empty view. requestData stores it before buildEmptyView reads it, and a
     * null or empty value falls back to the default no-new-issues text.
     */
    private var emptyTips: String? = null
    private var recyclerView: RecyclerView? = null
    private var bottomLayout: View? = null
    private var selectAllBox: CheckBox? = null
    private var purchaseButton: SuperButton? = null
    private var adapter: StockListAdapter? = null
    private var dateText: TextView? = null
    private var countText: TextView? = null
    private var statusIcon: ImageView? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_newstock_purchase
    }

    /**
     * true lists new stocks and false lists convertible bonds. It picks the API calls, the ipoType
     * sent for the banner, the labels and the code column shown in each row.
     */
    private var stockType = true

    /**
     * The key must match the one written in create(); without arguments the fragment defaults to
     * the stock list.
     */
    override fun restoreArguments(args: Bundle?) {
        stockType = args?.getBoolean("isStockType") ?: true
    }

    override fun initView(view: View?) {
        super.initView(view)
        refreshLayout = view?.findViewById(R.id.refreshLayout)
        recyclerView = view?.findViewById(R.id.purchaseRecyclerView)
        recyclerView?.isFocusable = false
        bottomLayout = view?.findViewById(R.id.bottomLayout)
        selectAllBox = view?.findViewById(R.id.selectAllBox)
        purchaseButton = view?.findViewById(R.id.purchaseBtn)
    }

    /**
     * Runs once. The status layout must wrap the list before showLoadingView, and initData builds
     * the adapter and header whose views requestData later fills.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        initStatusLayoutManager(recyclerView)
        showLoadingView()
        initData()
        setEvent()
    }

    /**
     * Redraws the select-all box and purchase button from the isCheck flags and re-registers both
     * click listeners. With an empty list it only hides the bottom bar and returns without
     * touching them.
     */
    private fun updateSelectState() {
        if (stockList.isNullOrEmpty()) {
            bottomLayout?.visibility = View.GONE
            return
        }
        // The flag stays true while no opened row (marketOpenStatus 0) is left unselected; the
        // counter counts rows that are selected or not opened. Example: three opened rows with
        // isCheck 0, 1, 0 clear the flag and give a count of 2, so the button is enabled and
        // select-all is unchecked. The count stays 0 and the button is disabled only when every
        // row is opened and unselected.
        var isAllOpenAndAllSelected = true
        var isAnyOpenAndAnySelectedOrOpen = 0
        stockList?.forEach {
            if (it.marketOpenStatus == 0 && it.isCheck != 0) {
                isAllOpenAndAllSelected = false
            } else {
                isAnyOpenAndAnySelectedOrOpen++
            }
        }
        if (isAllOpenAndAllSelected) {
            purchaseButton?.isEnabled = true
            selectAllBox?.isChecked = true
        } else if (isAnyOpenAndAnySelectedOrOpen != 0) {
            purchaseButton?.isEnabled = true
            selectAllBox?.isChecked = false
        } else {
            purchaseButton?.isEnabled = false
            selectAllBox?.isChecked = false
        }
        // Checking select-all selects every opened row and clears the rest; unchecking clears all
        // rows. It then refreshes the rows and recomputes this state.
        selectAllBox?.setOnClickListener {
            stockList!!.forEach {
                if (selectAllBox!!.isChecked) {
                    if (it.marketOpenStatus == 0) {
                        it.isCheck = 0
                    } else {
                        it.isCheck = 1
                    }
                } else {
                    it.isCheck = 1
                }
            }
            adapter?.notifyDataSetChanged()
            updateSelectState()
        }
        // Order: hide the keyboard, require a selected unpurchased row, validate quantities, then
        // send. Nothing is sent when either check fails.
        purchaseButton?.runActionAfterTimes {
            (activity as BaseActivity).hideIputKeyboard(context!!)
            if (hasAnyChecked()) {
                if (checkPurchaseRules()) {
                    // Only rows that are selected and not yet purchased go into the request body.
                    TradeBrokerManager.getInstance().getNormalApi(brokerId).newStockPurchase(buildPurchaseBody())
                            .compose(ioMain(this))
                            .subscribeResult({
                                // data holds the accepted orders and data1 the rejected ones. If
                                // both are empty, only the server message is shown.
                                val successList = it.data
                                val failList = it.data1
                                if(!successList.isNullOrEmpty() || !failList.isNullOrEmpty()){
                                    // The dialog gets the whole stockList, not only the submitted
                                    // rows.
                                    val dialog: TradeNewStockPurchaseDialogFragment = TradeNewStockPurchaseDialogFragment.newInstance(stockList!!,brokerId)
                                    dialog.initialized = true
                                    dialog.show(fragmentManager, "newStock")
                                    // After 100 ms the dialog shows the success state only when
                                    // nothing failed. Any failure, even alongside successes, shows
                                    // the mixed result with both lists. successList is non-empty
                                    // whenever failList is empty, because of the outer check.
                                    Handler().postDelayed({
                                        if ((failList.isNullOrEmpty() && successList!!.isNotEmpty())) {
                                            dialog.setSuccessList(successList)
                                            dialog.showSuccessState()
                                        } else {
                                            dialog.setFailedList(failList)
                                            dialog.setSuccessList(successList)
                                            dialog.showResultState(false)
                                        }
                                    }, 100)
                                    // Reloads the list right after showing the dialog, without
                                    // waiting for the delayed update.
                                    requestData()
                                }else{
                                    //只有message
                                    DialogManager.showNormalMessage(context!!, it.message, null)
                                }
                            }, { error ->
                                if (error != null && error.code == -98 && error.tag != null
                                        && !error.tag.adequacyUrl.isNullOrEmpty()
                                        && !error.tag.alterMsg.isNullOrEmpty()) {
                                    // 需要签署协议时弹出确认框
                                    val builder = XPopup.Builder(context).isDestroyOnDismiss(true)
                                    // Error -98 that carries both an agreement URL and a message
                                    // offers to open that URL as a web page.
                                    val dialog = TradeConditionConfirmDialog(requireContext())
                                    dialog.closeShow = false
                                    dialog.title = "温馨提示"
                                    dialog.content = error.tag.alterMsg
                                    dialog.cancleText = "稍后再说"
                                    dialog.okText = "签署协议"
                                    dialog.action = {
                                        TradeUtil.openWebPage(requireContext(), error.tag.adequacyUrl, null, null)
                                        true
                                    }
                                    builder.asCustom(dialog).show()
                                } else {
                                    // Reached for every other error, including -98 without both
                                    // adequacyUrl and alterMsg.
                                    DialogManager.showNormalMessage(context!!, error?.message, null)
                                }
                            }, fragment = this, showDialog = false, showToast = false)
                }
            } else {
                ToastUtils2.showInfoToast("请勾选新股")
            }
        }
    }

    /**
     * True when at least one row is both selected (isCheck 0) and not yet purchased.
     * checkPurchaseRules and buildPurchaseBody use the same filter, so all three see the same
     * rows.
     */
    private fun hasAnyChecked(): Boolean {
        if (stockList.isNullOrEmpty()) return false
        return stockList!!.any {
            it.isCheck == 0 && it.purchasedQuantity == 0
        }
    }

    //申购规则
    private fun checkPurchaseRules(): Boolean {
        // Checks the selected, unpurchased rows in list order and stops at the first breach with a
        // message dialog. Order matters: a quantity of 300 with minVolume 500 reports the minimum,
        // not the lot size. Lot example: 1500 on marketType 1 gives 1500 % 1000 = 500 and fails,
        // while on any other market 1500 % 500 = 0 and passes.
        for (data in stockList!!) {
            if (data.isCheck == 0 && data.purchasedQuantity == 0) {
                when {
                    data.purchaseNum < data.minVolume -> {
                        DialogManager.showNormalMessage(context!!,"${data.underlyingSymbol}申购最低${data.minVolume}股", null).show()
                        return false
                    }
                    data.purchaseNum > data.onlineLimit -> {
                        DialogManager.showNormalMessage(context!!,"${data.underlyingSymbol}超过申购上限${data.onlineLimit}股，请返回修改", null).show()
                        return false
                    }
                    //最小申购单位必须为1000的整数倍
                    data.purchaseNum % 1000 != 0 && data.marketType == 1 -> {
                        DialogManager.showNormalMessage(context!!,"${data.underlyingSymbol} 最小申购单位必须为1000的整数倍，请返回修改", null).show()
                        return false
                    }
                    data.purchaseNum % 500 != 0 && data.marketType != 1 -> {
                        DialogManager.showNormalMessage(context!!,"${data.underlyingSymbol}最小申购单位必须为500的整数倍，请返回修改", null).show()
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Builds {"orders": [...]} with one entry per selected, unpurchased row, using the row's
     * exchange, security, price and typed quantity. side, priceType, timeCondition and
     * quantityCondition are the same fixed values for every order.
     */
    private fun buildPurchaseBody(): RequestBody {
        val json: JSONObject = JSONObject()
        val jsonArray = JSONArray()
        stockList?.forEach {
            if (it.isCheck == 0 && it.purchasedQuantity == 0) {
                val item = JSONObject()
                item.put("exchangeId", it.exchangeId)
                item.put("securityId", it.securityId)
                item.put("side", 73)
                item.put("priceType", 4)
                item.put("price", it.price)
                item.put("quantity", it.purchaseNum)
                item.put("timeCondition", 0)
                item.put("quantityCondition", 0)
                jsonArray.put(item)
            }
        }
        json.put("orders", jsonArray)
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
    }
    /**
     * Creates the adapter over the current stockList and a header whose text views requestData
     * fills later. The header starts with a zero count such as 新股(0只).
     */
    private fun initData() {
        val manager = LinearLayoutManager(activity)
        adapter = StockListAdapter()
        recyclerView?.layoutManager = manager
        adapter?.apply {
            addHeaderView(layoutInflater.inflate(R.layout.trade_normal_newstock_purchase_header, recyclerView, false).apply {
                countText = findViewById(R.id.zhaiNumberText)
                dateText = findViewById(R.id.tv_date)
                quotaText = findViewById(R.id.purchaseNumTips)
                countText?.text = String.format("%s(0只)", if (stockType) "新股" else "可转债")
                statusIcon = findViewById(R.id.make_new_status_icon)
                // For stocks, the header icon opens TradeManager's auto-make-new stock page. For
                // bonds, it opens the AUTO_MAKE_NEW fragment page with BUNDLE_TYPE 1 and
                // bundle_index 0.
                statusIcon?.setOnClickListener {
                    activity?.let {
                        if (stockType) {
                            TradeManager.startAutoMakeNewStockPage(brokerId, it, 0)
                        } else {
                            TradeNormalFragmentActivity.start(context, brokerId, TradeNormalFragmentEnum.AUTO_MAKE_NEW, Bundle().apply {
                                putInt("BUNDLE_TYPE", 1)
                                putInt("bundle_index", 0)
                            })
                        }
                    }
                }
            })
        }
        // Keeps the header visible while the empty view is shown.
        adapter?.setHeaderAndEmpty(true)
        recyclerView?.adapter = adapter
    }

    /**
     * Built anew each time a loaded list is empty, so it picks up the latest emptyTips.
     */
    private fun buildEmptyView(recyclerView: RecyclerView): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.trade_normal_layout_status_layout_manager_empty, recyclerView, false)
        val statusIV = view.findViewById<ImageView>(R.id.status_layout_manager_iv_status_empty_img)
        val resetBTN = view.findViewById<TextView>(R.id.status_layout_manager_bt_status_empty_click)
        resetBTN.text = if (stockType) "查看新股日历" else "查看新债日历"
        val tipsTV = view.findViewById<TextView>(R.id.status_layout_manager_tv_status_empty_content)
        tipsTV.text = if (emptyTips.isNullOrEmpty()) {
            if (stockType) "今日无新股" else "今日无新债"
        } else {
            emptyTips
        }
        statusIV.setImageResource(R.drawable.base_status_layout_manager_ic_empty)
        resetBTN.run {
            // Sizes the root to the full screen width and five sixths of the height. The integer
            // division runs first, so a 1920-pixel height gives 1920 / 6 * 5 = 1600.
            val lp = view.layoutParams
            lp.width = ScreenUtils.getScreenSize(this@TradeNewStockPurchaseFragment.context).x
            lp.height = ScreenUtils.getScreenSize(this@TradeNewStockPurchaseFragment.context).y / 6 * 5
            // Does nothing unless the parent fragment implements PositionClickListener.
            runActionAfterTimes {
                (parentFragment as? PositionClickListener)?.apply {
                    onPositionClick(1)
                }
            }
        }
        return view
    }

    /**
     * Pull-to-refresh reruns requestData; both of its result handlers call finishRefresh.
     */
    private fun setEvent() {
        refreshLayout?.setOnRefreshListener(OnRefreshListener {
            requestData()
        })
    }

    /**
     * Every resume reloads the list, so it is fetched again after returning from other pages.
     */
    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        requestData()
    }

    /**
     * Starts two independent requests: first the banner and node URL, then the list itself. The
     * list handler sets emptyTips and the header texts, replaces stockList, and then resets
     * selections and control states.
     */
    override fun requestData() {
        super.requestData()
        TradeBrokerManager.getInstance().getNormalApi(brokerId).getIPOBannerImg(mapOf("ipoType" to if (stockType) 0 else 1))
                .compose(ioMain(this))
                .subscribeResult({
                    // The banner loads into the header icon only when a URL is present and the
                    // header has been built. The node URL goes to the host activity's stock or
                    // bond field, even when it is null.
                    val banner = it.data
                    if (banner != null && !banner.bannerUrl.isNullOrEmpty()) {
                        statusIcon?.let { icon ->
                            TradeUtil.loadImage(context!!, icon, banner.bannerUrl)
                        }
                    }
                    (activity as? NewStockPurchaseActivity)?.apply {
                        if (stockType) {
                            stockNodeUrl = it.data?.nodeUrl
                        } else {
                            bondNodeUrl = it.data?.nodeUrl
                        }
                    }
                }, showToast = false)

        (if (stockType) {
            TradeBrokerManager.getInstance().getNormalApi(brokerId).getNewStockPurchaseInfo()
        } else {
            //可转债
            TradeBrokerManager.getInstance().getNormalApi(brokerId).getNewBoundPurchaseInfo()
        })
                .compose(ioMain<ResWrapper<ArrayList<IpoStockData>>>(this))
                .subscribeResult({
                    showContentView()
                    emptyTips = it.emptyIpoInfosText
                    refreshLayout?.finishRefresh()
                    quotaText?.text = it.ipoQuotaText
                    dateText?.text = it.date
                    stockList = it.data
                    // A server subTitle overrides the count. Otherwise the text reads, for
                    // example, 新股(3只) for three stocks, or (0只) when the list is null.
                    countText?.text = if (!it.subTitle.isNullOrEmpty()) {
                        it.subTitle
                    } else {
                        String.format("%s(%d只)", if (stockType) "新股" else "可转债", stockList?.size
                                ?: 0)
                    }
                    // Called before the flags below are reset, so its effect here is to hide the
                    // bottom bar for an empty list and to re-register the click listeners. The
                    // button and select-all states are set again below.
                    updateSelectState()
                    if (stockList.isNullOrEmpty()) {
                        adapter?.setEmptyView(recyclerView?.let { buildEmptyView(it) })
                    } else {
                        // Unpurchased opened rows start selected, and purchased or unopened rows
                        // start unselected. The flag stays true only while every row is purchased
                        // or has marketOpenStatus 1; then the button and select-all box are
                        // disabled. isAllBought is reassigned on each pass, so it ends true only
                        // if the flag held throughout and the last row is purchased.
                        var isAllOpenAndAllSelected = true
                        var isAllBought = true
                        stockList?.forEach {
                            if (it.purchasedQuantity == 0) {
                                if (it.marketOpenStatus == 0) {
                                    it.isCheck = 0
                                } else {
                                    it.isCheck = 1
                                }
                            } else {
                                it.isCheck = 1
                            }
                            isAllOpenAndAllSelected = isAllOpenAndAllSelected && (it.purchasedQuantity != 0 || it.marketOpenStatus == 1)
                            isAllBought = isAllOpenAndAllSelected && it.purchasedQuantity != 0
                        }
                        if (isAllOpenAndAllSelected) {
                            purchaseButton?.isEnabled = false
                            selectAllBox?.isChecked = isAllBought
                            selectAllBox?.isEnabled = false
                        } else {
                            purchaseButton?.isEnabled = true
                            selectAllBox?.isChecked = false
                            selectAllBox?.isEnabled = true
                        }
                        // The adapter was built over an earlier list object, so the new one must
                        // be handed over here.
                        adapter?.setNewData(stockList)
                    }
                    (activity as BaseActivity).hideIputKeyboard(context!!)
                }, {
                    refreshLayout?.finishRefresh()
                    showErrorView(it?.message)
                }, fragment = this, showDialog = false, showToast = false)
    }

    /**
     * Binds each IpoStockData row. Rows are recycled, so every view state and listener is set on
     * each bind, and user edits are written straight into item.
     */
    inner class StockListAdapter : BaseQuickAdapter<IpoStockData, BaseViewHolder>(R.layout.item_trade_newstock_purchase, stockList) {

        override fun convert(helper: BaseViewHolder, item: IpoStockData) {
            helper.setText(R.id.newPurchaseStockName, item.underlyingSymbol)
            helper.setText(R.id.newPurchaseStockCode, "（${if (stockType) {
                item.underlyingSecurityId
            } else {
                item.securityId
            }}）")
            helper.setText(R.id.purchasePrice, "申购价格：${item.price}")
            helper.setText(R.id.marketTag, item.marketTypeMark)
            TradeUtil.styleMarketTag(mContext, helper.getView<SuperButton>(R.id.marketTag), item.marketType)
            val volumeUnit = item.volumeUnit
            val editText = helper.getView<EditText>(R.id.newPurchaseStockNumEdit)
            // Only rows with marketOpenStatus 0 can be edited; for other rows the field, plus and
            // minus are disabled.
            val tmpOpenSuccess = item.marketOpenStatus == 0
            editText.isEnabled = tmpOpenSuccess
            // For unopened rows, markets 1 and 2 link the open tag to the account-opening page and
            // markets 3 and 4 to the broker's web pages. Other marketType values get no hint or
            // link.
            when (item.marketType) {
            //沪
                1 -> {
                    if (!tmpOpenSuccess) {
                        helper.getView<View>(R.id.openTag).setOnClickListener {
                            TradeManager.startOpenAccountPage(brokerId, context!!)
                        }
                        editText.hint = "需要开通沪市"
                    }
                }
            //深
                2 -> {
                    if (!tmpOpenSuccess) {
                        helper.getView<View>(R.id.openTag).setOnClickListener {
                            TradeManager.startOpenAccountPage(brokerId, context!!)
                        }
                        editText.hint = "需要开通深市"
                    }
                }
            //科创板
                3 -> {
                    if (!tmpOpenSuccess) {
                        helper.getView<View>(R.id.openTag).setOnClickListener {
                            TradeUtil.openWebPage(context,
                                    TradeBrokerManager.getInstance().getBrokerSession(brokerId).broker.starUrl,
                                    "开通科创板权限")
                        }
                        editText.hint = "需要开通科创板"
                    }
                }
            //创业板
                4 -> {
                    if (!tmpOpenSuccess) {
                        helper.getView<View>(R.id.openTag).setOnClickListener {
                            TradeUtil.openWebPage(context,
                                    TradeBrokerManager.getInstance().getBrokerSession(brokerId).broker.gemUrl,
                                    "开通创业板权限")
                        }
                        editText.hint = "需要开通创业板"
                    }
                }
            }
            // setGone(id, true) shows the view, so the open tag appears only for unopened rows,
            // which is also when its listener was set above.
            helper.setGone(R.id.openTag, !tmpOpenSuccess)

            val textTip = helper.getView<TextView>(R.id.not_suggest_hint)
            if (item.suggest == 0 && !item.suggestText.isNullOrEmpty()) {
                textTip.visibility = View.VISIBLE
                textTip.text = item.suggestText
            } else {
                textTip.visibility = View.GONE
            }
            // Plus steps by volumeUnit up to onlineLimit. For example, 1000 with unit 500 and
            // limit 10000 becomes 1500. A step past the limit only shows a toast, and an empty
            // field becomes 0.
            helper.getView<ImageView>(R.id.plus).setOnClickListener {
                val numStr = editText.text.toString()
                if (numStr.isEmpty()) {
                    editText.setText("0")
                } else {
                    val num = numStr.toInt()
                    if (num + volumeUnit <= item.onlineLimit) {
                        editText.setText("${num + volumeUnit}")
                    } else {
                        ToastUtils2.showInfoToast("超过该股票申购上限${item.onlineLimit}股")
                    }
                }
            }
            // Minus refuses to go below zero or minVolume. With unit 500 and minVolume 1000, a
            // value of 1000 stays and a toast appears.
            helper.getView<ImageView>(R.id.minus).setOnClickListener {
                val numStr = editText.text.toString()
                if (numStr.isEmpty()) {
                    editText.setText("0")
                } else {
                    val num = numStr.toInt()
                    if (num - volumeUnit >= 0 && num - volumeUnit >= item.minVolume) {
                        editText.setText("${num - volumeUnit}")
                    } else {
                        ToastUtils2.showInfoToast("该股票申购最低${item.minVolume}股")
                    }
                }
            }
            (editText.tag as? TextWatcherAdapter)?.let {
                editText.removeTextChangedListener(it)
            }

            // The watcher from the previous bind is kept in the tag and removed above. Without
            // that, a recycled field would also write into the row it showed before.
            val tmpWatcher: TextWatcherAdapter = object : TextWatcherAdapter() {
                // Bold text for a value, normal for the hint. An emptied field keeps the last
                // purchaseNum.
                override fun afterTextChanged(s: Editable) {
                    editText.typeface = if (s.isEmpty()) {
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                    } else {
                        Typeface.defaultFromStyle(Typeface.BOLD)
                    }
                    if (TextUtils.isEmpty(s.toString())) {
                        return
                    } else {
                        item.purchaseNum = s.toString().toInt()
                    }
                }
            }
            // Added before the setText calls below, so the default value shown is also written
            // into purchaseNum.
            editText.tag = tmpWatcher
            editText.addTextChangedListener(tmpWatcher)

            val checkBox = helper.getView<CheckBox>(R.id.selectBox)
            if (item.purchasedQuantity == 0) {
                helper.setGone(R.id.operateTypeSuccessTag, false)
                helper.setGone(R.id.newPurchaseStockNumText, false)
                helper.setGone(R.id.purchaseNumLayout, true)
                // An untouched row (purchaseNum 0) shows onlineLimit, which the watcher then
                // stores, so the default order size is the online limit.
                editText.setText(if (item.purchaseNum == 0) item.onlineLimit.toString() else item.purchaseNum.toString())
                checkBox.isEnabled = true
                checkBox.isChecked = item.isCheck == 0
                // Tapping the name toggles the box only for opened rows, and the toggle runs the
                // listener below.
                helper.getView<TextView>(R.id.newPurchaseStockName).setOnClickListener {
                    if (item.marketOpenStatus == 0) {
                        checkBox.isChecked = !checkBox.isChecked
                    }
                }
                // Maps checked to isCheck 0 and unchecked to 1, then refreshes select-all and the
                // button.
                checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        item.isCheck = 0
                    } else {
                        item.isCheck = 1
                    }
                    updateSelectState()
                }
                // Set after the listener, so unopened rows end with a disabled box.
                checkBox.isEnabled = tmpOpenSuccess
            } else {
                //显示已申购股数
                helper.setGone(R.id.operateTypeSuccessTag, true)
                // Purchased rows count as selected, so updateSelectState never treats them as
                // unselected opened rows. hasAnyChecked still skips them by purchasedQuantity.
                item.isCheck = 0
                helper.setGone(R.id.newPurchaseStockNumText, true)
                helper.setGone(R.id.purchaseNumLayout, false)
                checkBox.isChecked = true
                checkBox.isEnabled = false
                helper.setText(R.id.newPurchaseStockNumText, "${item.purchasedQuantity}股")
            }
            // Unopened rows show an empty field. The watcher returns early on empty text, so
            // purchaseNum keeps its value.
            if (!tmpOpenSuccess) {
                editText.setText("")
            }
            helper.getView<ImageView>(R.id.minus).isEnabled = tmpOpenSuccess
            helper.getView<ImageView>(R.id.plus).isEnabled = tmpOpenSuccess
            // Tapping the price opens the calendar detail page for this security, passing its name
            // and securityId.
            helper.getView<TextView>(R.id.purchasePrice).setOnClickListener {
                TradeNormalFragmentActivity.start(context!!, brokerId, TradeNormalFragmentEnum.NEW_STOCK_CALENDAR_DETAIL, Bundle().apply {
                    putString("BUNDLE_STOCK_NAME", item.underlyingSymbol)
                    putString("BUNDLE_STOCK_INNER_CODE", item.securityId)
                })
            }
        }
    }

    /**
     * Starts empty rather than null and is passed to the adapter at construction. requestData
     * replaces it with the server list, and the adapter rows edit its items in place.
     */
    private var stockList: ArrayList<IpoStockData>? = arrayListOf()

    companion object {
        // Writes the broker id and the isStockType key that restoreArguments reads, and turns on
        // setInflateLazy for the base fragment.
        fun create(brokerId: Int, isStockType: Boolean): TradeNewStockPurchaseFragment {
            val bundle = Bundle().putBrokerId(brokerId)
            bundle.putBoolean("isStockType", isStockType)
            return TradeNewStockPurchaseFragment().apply {
                arguments = bundle
                setInflateLazy(true)
            }
        }
    }
}
