/*
 * Shows a dialog that takes the user through a one-tap subscription to a list of IPO stocks, in
 * three stages: the stock list, the purchasing state, and then a success view or a result view.
 * The stock list and broker id come from the fragment arguments. The confirm button switches to
 * the purchasing view and calls submitOrders, which posts the JSON from buildOrderBody to the
 * broker's normal API. The response's data and data1 become successList and failedList, and these
 * decide which end view is shown; a retry resends only failedList. PurchaseStatusAdapter draws
 * every stage's rows, choosing text by its step number and filling row fields from the matching
 * stockList entry.
 */
package com.talrevel.trade.normal.fragment

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allen.library.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.runActionAfterTimes
import com.talrevel.base.util.Logger
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.activity.TradeNormalInfoActivty
import com.talrevel.trade.normal.entity.IpoStockData
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.trello.rxlifecycle2.components.support.RxDialogFragment
import kotlin.properties.Delegates
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each show* method replaces the title, the button texts, the button click actions and the visible
 * step layout, so the dialog is always in whichever stage was shown last.
 */
class TradeNewStockPurchaseDialogFragment : RxDialogFragment() {

    companion object Factory {

        /**
         * The bundle keys "stockList" and "broker_id" must match the ones initView reads back.
         */
        fun newInstance(stockList: ArrayList<IpoStockData>, brokerId: Int): TradeNewStockPurchaseDialogFragment {
            val fragment = TradeNewStockPurchaseDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("stockList", stockList)
            bundle.putInt("broker_id", brokerId)
            fragment.arguments = bundle
            return fragment
        }
    }


    private var titleView: TextView? = null
    private var cancelButton: SuperButton? = null
    private var okButton: SuperButton? = null
    private var step1Layout: ConstraintLayout? = null
    private var step2Layout: ConstraintLayout? = null
    private var successLayout: ConstraintLayout? = null
    private var failureLayout: ConstraintLayout? = null

    private var newStockRecyclerView: RecyclerView? = null
    private var purchasingRecyclerView: RecyclerView? = null
    private var successRecyclerView: RecyclerView? = null
    private var failureRecyclerView: RecyclerView? = null

    private var adapter: PurchaseStatusAdapter? = null

    /**
     * Reading this before initView has assigned it throws IllegalStateException.
     */
    private var brokerId: Int by Delegates.notNull()

    /**
     * While this is false, each onCreateView call resets the dialog to the step 1 stock list.
     */
    var initialized = false
    private var stockList: ArrayList<IpoStockData>? = arrayListOf()
    /**
     * Replaced by the purchase response or by the setters below; showSuccessState and
     * showResultState read it.
     */
    private var successList: ArrayList<IpoStockData>? = arrayListOf()
    /**
     * On a request failure it is set to the whole stockList, so a retry resends every stock.
     */
    private var failedList: ArrayList<IpoStockData>? = arrayListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.trade_dialog_trade_newstock_purchase, container, false)
        // initView reads the arguments, so brokerId and stockList are set before showInitialState
        // uses them.
        this.initView(view!!)
        this.setEvent()

        if (!initialized) {
            showInitialState()
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val params = dialog?.window?.attributes
        if (params != null) {
            // Width is 80% of the screen width (a 1080 px screen gives 864 px), and the window
            // keeps its current height.
            val width = (displayMetrics.widthPixels * 0.8).toInt()
            val height = params.height
            dialog?.window?.setLayout(width, height)
        }
    }

    /**
     * commitAllowingStateLoss lets the dialog be shown after the host has saved its state without
     * throwing, but this transaction may then be lost on restore.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        val ft = manager?.beginTransaction()
        ft?.add(this, tag)
        ft?.commitAllowingStateLoss()
    }

    /**
     * Only stores the list; nothing is redrawn until a show* method runs again.
     */
    fun setFailedList(failedList: ArrayList<IpoStockData>?) {
        this.failedList = failedList
    }

    fun setSuccessList(successList: ArrayList<IpoStockData>?) {
        this.successList = successList
    }

    private fun initView(view: View) {
        // In a DialogFragment the dialog already exists by the time onCreateView runs, so it can
        // be configured here.
        this.dialog.setCanceledOnTouchOutside(false)
        this.titleView = view.findViewById(R.id.dialogTitle)
        this.cancelButton = view.findViewById(R.id.cancelBtn)
        this.okButton = view.findViewById(R.id.okBtn)
        this.step1Layout = view.findViewById(R.id.step1Layout)
        this.step2Layout = view.findViewById(R.id.step2Layout)
        this.successLayout = view.findViewById(R.id.finishPurchaseSuccessLayout)
        this.failureLayout = view.findViewById(R.id.finishPurchaseHasFailureLayout)
        this.newStockRecyclerView = view.findViewById(R.id.newStockRecyclerView)
        this.purchasingRecyclerView = view.findViewById(R.id.purchasingRecyclerView)
        this.successRecyclerView = view.findViewById(R.id.purchaseFinshSuccessRecyclerView)
        this.failureRecyclerView = view.findViewById(R.id.finishPurchaseHasFailureRecyclerView)

        // The fallback of 10 applies only when there are no arguments at all; a bundle without the
        // key makes getInt return 0.
        brokerId = arguments?.getInt("broker_id") ?: 10
        // Unchecked cast; the result is null when the key is absent.
        stockList = arguments?.getSerializable("stockList") as ArrayList<IpoStockData>?
    }

    private fun showInitialState() {
        this.titleView?.text = "新股申购提醒"
        this.cancelButton?.text = "稍后再说"
        this.okButton?.text = "一键申购"
        this.cancelButton?.visibility = View.VISIBLE
        this.okButton?.visibility = View.VISIBLE
        this.step1Layout?.visibility = View.VISIBLE

        // The view switches to the purchasing state before the request is sent, so the list shows
        // step 2 while the call is in flight.
        this.okButton?.runActionAfterTimes {
            showPurchasingState()
            submitOrders()
        }
        this.cancelButton?.runActionAfterTimes {
            dismiss()
        }
        adapter = PurchaseStatusAdapter()
        val linearLayoutManager = LinearLayoutManager(activity)
        this.newStockRecyclerView?.layoutManager = linearLayoutManager
        this.newStockRecyclerView?.adapter = adapter
        adapter?.setNewData(stockList)
        adapter?.updateStep(1)
        val layoutParams = newStockRecyclerView?.layoutParams
        // With more than 7 stocks (8, for example), the list is held at 150 dp so that it scrolls
        // instead of growing the dialog.
        if (stockList!!.size > 7 && layoutParams != null) {
            layoutParams?.height = DensityUtils.dp2px(150)
        }
        newStockRecyclerView?.layoutParams = layoutParams

    }

    /**
     * Hides both buttons, so the user has no action until submitOrders reaches a result view; the
     * new adapter replaces the field.
     */
    private fun showPurchasingState() {
        this.titleView?.text = "申购中"
        this.cancelButton?.visibility = View.GONE
        this.okButton?.visibility = View.GONE
        this.step1Layout?.visibility = View.GONE
        this.step2Layout?.visibility = View.VISIBLE
        adapter = PurchaseStatusAdapter()
        val linearLayoutManager = LinearLayoutManager(activity)
        this.purchasingRecyclerView?.layoutManager = linearLayoutManager
        this.purchasingRecyclerView?.adapter = adapter
        adapter?.setNewData(stockList)
        adapter?.updateStep(2)
    }

    /**
     * Shown only when the response has no failures and at least one success.
     */
    fun showSuccessState() {
        this.titleView?.text = "申购完成"
        this.cancelButton?.text = "返回"
        this.okButton?.text = "查看委托"
        this.cancelButton?.visibility = View.VISIBLE
        this.okButton?.visibility = View.VISIBLE
        this.step1Layout?.visibility = View.GONE
        this.step2Layout?.visibility = View.GONE
        this.successLayout?.visibility = View.VISIBLE
        adapter = PurchaseStatusAdapter()
        val linearLayoutManager = LinearLayoutManager(activity)
        this.successRecyclerView?.layoutManager = linearLayoutManager
        this.successRecyclerView?.adapter = adapter
        adapter?.setNewData(successList)
        adapter?.updateStep(3)
        this.okButton?.runActionAfterTimes {
            // The confirm button now opens TradeNormalInfoActivty for this broker with the
            // argument 1.
            TradeNormalInfoActivty.start(context!!, brokerId, 1)
        }
        this.cancelButton?.runActionAfterTimes {
            dismiss()
        }

    }

    /**
     * allFailure true means the request itself failed; false means the server answered but the
     * result was mixed or empty.
     */
    fun showResultState(allFailure: Boolean) {
        this.titleView?.text = "申购完成"
        this.cancelButton?.text = "返回"
        this.okButton?.text = "重试"
        this.cancelButton?.visibility = View.VISIBLE
        this.okButton?.visibility = View.VISIBLE
        this.step1Layout?.visibility = View.GONE
        this.step2Layout?.visibility = View.GONE
        this.failureLayout?.visibility = View.VISIBLE
        // A local adapter, so the adapter field still points to the previous stage's adapter.
        val adapter = PurchaseStatusAdapter()
        val linearLayoutManager = LinearLayoutManager(activity)
        this.failureRecyclerView?.layoutManager = linearLayoutManager
        this.failureRecyclerView?.adapter = adapter

        if (allFailure) {
            // Step 5 lists failedList with a fixed upload-failure tip on each row.
            adapter.updateStep(5)
            adapter.setNewData(failedList)
        } else {
            adapter.updateStep(4)
            // Successes are listed first, then failures; in step 4 a row shows its own msg when it
            // has one, or the success tip otherwise.
            val showList = ArrayList<IpoStockData>()
            if (successList?.isNotEmpty() == true) {
                showList.addAll(successList!!)
            }
            if (failedList?.isNotEmpty() == true) {
                showList.addAll(failedList!!)
            }
            adapter.setNewData(showList)
        }

        // The retry sends only failedList, through buildOrderBody(true).
        this.okButton?.runActionAfterTimes {
            submitOrders(true)
        }
        this.cancelButton?.runActionAfterTimes {
            dismiss()
        }
    }

    private fun initData() {

    }

    private fun setEvent() {

    }

    /**
     * The request runs through ioMain(this) and subscribeResult with this fragment and no toast; a
     * failure callback marks every stock as failed and shows the all-failure view.
     */
    private fun submitOrders(isRetry: Boolean = false) {
        BrokerManager.getInstance().getNormalApi(brokerId)
                .newStockPurchase(buildOrderBody(isRetry))
                .compose(ioMain(this))
                .subscribeResult(
                        onSuccess = {
                            successList = it.data
                            failedList = it.data1
                            if (failedList.isNullOrEmpty() && successList!!.isNotEmpty()) {
                                // The success view needs failedList null or empty and successList
                                // non-empty; if both lists are empty, the mixed result view is
                                // shown with an empty list.
                                showSuccessState()
                            } else {
                                showResultState(false)
                            }

                        }, onFailure = {
                    failedList = stockList
                    showResultState(true)
                }, fragment = this, showToast = false)
    }

    /**
     * Builds a body of the form {"orders":[...]} with one order per stock, in list order.
     */
    private fun buildOrderBody(isRetry: Boolean): RequestBody {
        // A retry after a request failure still resends all stocks, because the failure callback
        // copies stockList into failedList.
        val list = if (isRetry) failedList!! else stockList!!
        val orderJson = JSONObject()

        val orders = JSONArray()
        list.forEach {
            var data = it
            // use the caller's own entry when the same stock is in the original list
            if (stockList?.isNotEmpty() == true && stockList!!.contains(data)) {
                // contains and indexOf use IpoStockData equality, so a server entry equal to an
                // original one is swapped for the original object.
                data = stockList!![stockList!!.indexOf(data)]
            }
            val order = JSONObject()
            order.put("marketId", data.marketId)
            order.put("exchangeId", data.exchangeId)
            order.put("securityId", data.securityId)
            // side, priceType, timeCondition and quantityCondition are the same fixed values in
            // every order.
            order.put("side", 73)
            order.put("priceType", 4)
            order.put("price", data.price)
            // A non-zero onlineLimit wins: onlineLimit 1000 with quantity 500 sends 1000, while
            // onlineLimit 0 sends 500.
            order.put("quantity",if (data.onlineLimit == 0) data.quantity else data.onlineLimit)
            order.put("timeCondition", 0)
            order.put("quantityCondition", 0)
            // The symbol sent is underlyingSymbol when that is non-empty, else symbol, the same
            // choice the adapter uses for display.
            if (!TextUtils.isEmpty(data.underlyingSymbol)) {
                order.put("symbol", data.underlyingSymbol)
            } else {
                order.put("symbol", data.symbol)
            }
            orders.put(order)
        }
        orderJson.put("orders", orders)
        // Logs the complete order JSON.
        Logger.log("orderJson", orderJson.toString())

        // The body is sent as UTF-8 JSON.
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        return RequestBody.create(mediaType, orderJson.toString())
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * It starts on the stockList reference, but every show* method calls setNewData with its own
     * list.
     */
    private inner class PurchaseStatusAdapter : BaseQuickAdapter<IpoStockData, BaseViewHolder>(R.layout.item_trade_newstock_dialog, stockList) {

        /**
         * Step 1 is the stock list, 2 is purchasing, 3 is all success, 4 is a mixed result and 5
         * is a request failure.
         */
        var step = 1

        fun updateStep(step: Int) {
            this.step = step
        }

        override fun convert(helper: BaseViewHolder, item: IpoStockData) {
            // Changes the item in place: the underlying id and symbol are copied from the equal
            // stockList entry, and quantity is set to that entry's purchaseNum, so steps 3 and 4
            // show the purchase count from the original list.
            if (stockList!!.contains(item)) {
                val index = stockList!!.indexOf(item)
                item.underlyingSecurityId = stockList!![index].underlyingSecurityId
                item.underlyingSymbol = stockList!![index].underlyingSymbol
                item.quantity = stockList!![index].purchaseNum
            }
            val stockTextView = helper.getView<TextView>(R.id.stockText)
            val tipTextView = helper.getView<TextView>(R.id.stockTextTip)
            when (step) {
                1 -> {
                    // Rows show "symbol（id）", using the underlying symbol and id when an
                    // underlying symbol exists.
                    val text = if (!TextUtils.isEmpty(item.underlyingSymbol)) String.format("%s（%s）", item.underlyingSymbol, item.underlyingSecurityId) else String.format("%s（%s）", item.symbol, item.securityId)
                    stockTextView.text = text
                    stockTextView.setTextColor(ContextCompat.getColor(context!!, R.color.Base_NC13))
                    tipTextView.visibility = View.GONE
                    // Tapping a row opens the new-stock calendar detail; the bundle carries
                    // underlyingSymbol as the name and securityId as the code.
                    stockTextView.runActionAfterTimes {
                        val context = context!!
                        val bundle = Bundle()
                        bundle.putString("BUNDLE_STOCK_NAME", item.underlyingSymbol)
                        bundle.putString("BUNDLE_STOCK_INNER_CODE", item.securityId)
                        TradeNormalFragmentActivity.start(context, brokerId, TradeNormalFragmentEnum.NEW_STOCK_CALENDAR_DETAIL, bundle)
                    }
                }
                2 -> {
                    // The purchasing text shows onlineLimit as the share count, even where the
                    // order falls back to quantity.
                    val text = if (!TextUtils.isEmpty(item.underlyingSymbol)) String.format("%s（%s）%s股正在申购...", item.underlyingSymbol, item.underlyingSecurityId, item.onlineLimit) else String.format("%s（%s）%s股正在申购...", item.symbol, item.securityId, item.onlineLimit)
                    stockTextView.text = text
                    stockTextView.setTextColor(ContextCompat.getColor(context!!, R.color.Base_NC1))
                    tipTextView.visibility = View.GONE
                }
                3 -> {
                    // Shows quantity, which the copy above has set from purchaseNum for any stock
                    // found in stockList.
                    val text = if (!TextUtils.isEmpty(item.underlyingSymbol)) String.format("%s（%s） 提交申购%s股", item.underlyingSymbol, item.underlyingSecurityId, item.quantity) else String.format("%s（%s） 提交申购%s股", item.symbol, item.securityId, item.quantity)
                    stockTextView.text = text
                    stockTextView.setTextColor(ContextCompat.getColor(context!!, R.color.Base_NC1))
                    tipTextView.visibility = View.VISIBLE
                    tipTextView.text = "申购成功"
                }
                4 -> {
                    // An empty msg is read as success; otherwise the server's msg is shown as the
                    // tip.
                    if (item.msg.isNullOrEmpty()) {
                        val text = if (!TextUtils.isEmpty(item.underlyingSymbol)) String.format("%s（%s） 提交申购%s股", item.underlyingSymbol, item.underlyingSecurityId, item.quantity) else String.format("%s（%s） 提交申购%s股", item.symbol, item.securityId, item.quantity)
                        stockTextView.text = text
                        stockTextView.setTextColor(ContextCompat.getColor(context!!, R.color.Base_NC1))
                        tipTextView.visibility = View.VISIBLE
                        tipTextView.text = "申购成功"
                    } else {
                        val text = if (!TextUtils.isEmpty(item.underlyingSymbol)) String.format("%s（%s） 提交申购%s股", item.underlyingSymbol, item.underlyingSecurityId, item.quantity) else String.format("%s（%s） 提交申购%s股", item.symbol, item.securityId, item.quantity)
                        stockTextView.text = text
                        stockTextView.setTextColor(ContextCompat.getColor(context!!, R.color.Base_NC1))
                        tipTextView.visibility = View.VISIBLE
                        tipTextView.text = item.msg
                    }

                }
                // Only the tip is set; stockText keeps whatever text the item layout gives it.
                5 -> {
                    tipTextView.visibility = View.VISIBLE
                    tipTextView.text = "（申购过程中服务器上传失败）"
                }
            }
        }
    }
}
