/*
 * Shows the holdings of one stock under a trading robot strategy in a dialog. newInstance stores
 * the broker, strategy, exchange and security ids as arguments. onCreateView inflates the layout
 * and calls initView, which binds the views, reads those arguments and starts the network request.
 * A successful response is written into the views by bindStockInfo; a failed one shows a toast.
 * onStart sets the window to 80% of the screen width, and show adds the fragment with a commit
 * that allows state loss.
 */
package com.talrevel.trade.t0.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.allen.library.SuperButton
import com.talrevel.base.network.ioMain
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.entity.RobotStockPositionInfo
import com.norrira.base.util.StockColorUtils

import kotlin.properties.Delegates

class PositionInfoDialogFragment : DialogFragment() {

    private var closeView: ImageView? = null
    private var stockNameView: TextView? = null
    private var stockCodeView: TextView? = null
    private var positionValueView: TextView? = null
    private var positionCostView: TextView? = null
    private var positionNumView: TextView? = null
    private var availableNumView: TextView? = null
    private var gainLossView: TextView? = null
    private var gainLossRateView: TextView? = null
    private var todayGainLossView: TextView? = null
    private var todayGainLossRateView: TextView? = null
    private var positionPercentView: TextView? = null
    /**
     * lateinit, so it must be assigned in initView before bindStockInfo runs; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var positionTypeButton: SuperButton

    private var strategyId: String? = ""
    private var exchangeId: String? = ""
    private var securityId: String? = ""
    /**
     * notNull delegate: any read before initView assigns it throws IllegalStateException.
     */
    private var brokerId: Int by Delegates.notNull()

    /**
     * Runs only from the request callback, after initView has bound every view. Each gain/loss
     * figure gets its colour from StockColorUtils, based on the same text it displays.
     */
    private fun bindStockInfo(stock: RobotStockPositionInfo){
        stockNameView?.text = stock.stockName
        stockCodeView?.text = stock.stockCode
        positionValueView?.text = stock.marketCapitalizationText
        positionCostView?.text = stock.costText
        positionNumView?.text = "${stock.positionCount}股"
        availableNumView?.text = "${stock.numberOfAvailable}股"
        gainLossView?.text = stock.profitAndLossAmount
        gainLossView?.setTextColor(StockColorUtils.getPriceColor(stock.profitAndLossAmount))
        gainLossRateView?.text = stock.profitAndLossRate
        gainLossRateView?.setTextColor(StockColorUtils.getPriceColor(stock.profitAndLossRate))
        todayGainLossView?.text = stock.currentProfitAndLossAmount
        todayGainLossView?.setTextColor(StockColorUtils.getPriceColor(stock.currentProfitAndLossAmount))
        todayGainLossRateView?.text = stock.currentProfitAndLossRate
        todayGainLossRateView?.setTextColor(StockColorUtils.getPriceColor(stock.currentProfitAndLossRate))
        positionPercentView?.text = stock.positionsRadioText
        val tradeBrokerManager = TradeBrokerManager.getInstance()
        // Needs the fragment still attached, because context!! throws if the response arrives
        // after detach. The label depends on the session's current login type: NORMAL_LOGIN gives
        // the first label, and any other value gives the second.
        positionTypeButton.text = if (tradeBrokerManager.getBrokerSessionFor(context!!).currentTLoginTradeType ==TradeRobotManager.RobotTradeLoginType.NORMAL_LOGIN.value) { "普通" } else { "两融" }
    }


    companion object {
        /**
         * These keys must match the ones initView reads back; the broker id uses "broker_id" while
         * the rest use camel-case names.
         */
        fun newInstance(brokerId: Int, strategyId: String, exchangeId: String, securityId: String): PositionInfoDialogFragment {
            val dialogFragment = PositionInfoDialogFragment()
            val args = Bundle()
            args.putString("strategyId", strategyId)
            args.putString("exchangeId", exchangeId)
            args.putString("securityId", securityId)
            args.putInt("broker_id", brokerId)
            dialogFragment.arguments = args
            return dialogFragment
        }
    }

    private fun initView(view: View){
        dialog.setCanceledOnTouchOutside(false)
        positionTypeButton = view.findViewById(R.id.positionTypeTag)
        closeView = view.findViewById(R.id.iv_dialog_close)
        stockNameView = view.findViewById(R.id.stockName)
        stockCodeView = view.findViewById(R.id.stockCode)
        positionValueView = view.findViewById(R.id.positionValue)
        positionCostView = view.findViewById(R.id.positionCost)
        positionNumView = view.findViewById(R.id.positionNum)
        availableNumView = view.findViewById(R.id.avaliableNum)
        gainLossView = view.findViewById(R.id.gainLoss)
        gainLossRateView = view.findViewById(R.id.gainLossRate)
        todayGainLossView = view.findViewById(R.id.todayGainLoss)
        todayGainLossRateView = view.findViewById(R.id.todayGainLossRate)
        positionPercentView = view.findViewById(R.id.positionPercent)

        // The fallback of 10 applies only when arguments is null. If a bundle exists but lacks the
        // key, getInt returns 0 instead.
        brokerId = arguments?.getInt("broker_id")?:10
        // These can end up null when a key is missing, and that null is then sent as the map value
        // in requestData.
        strategyId = arguments?.getString("strategyId")
        exchangeId = arguments?.getString("exchangeId")
        securityId = arguments?.getString("securityId")

        // Called last, so the ids above are already set and the views exist before the callback
        // writes to them.
        requestData()
    }

    private fun requestData(){
        val brokerRobotAPI = TradeBrokerManager.getInstance().getBrokerRobotApi(brokerId)
        // Request parameters: the strategy token comes from the broker session's robot login
        // state, and the other three come from the arguments.
        val params = mapOf(
                "StrategyToken" to TradeBrokerManager.getInstance().getBrokerSessionFor(context!!).getRobotLoginState(),
                "StrategyId" to strategyId,
                "ExchangeId" to exchangeId,
                "SecurityId" to securityId)
        val observable = brokerRobotAPI.robotStockPositionInfo(params).compose(ioMain(context))
        // Binding happens only when error_no is 0 and data is non-null. Any other case shows
        // error_info, which may itself be null when error_no is 0 but data is missing.
        observable.subscribeWithLoginCheck ( { data ->
            if (data.error_no == 0 && data.data != null){
                bindStockInfo(data.data!!)
            }else{
                ToastUtils2.showClearToast(data.error_info)
            }
        }, fragment = this, showDialog = true)
    }

    private fun setEvent(){
        closeView?.setOnClickListener {
            this.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.trade_dialog_robot_positioninfo, container, false)
        initView(view!!)
        setEvent()
        return view
    }

    /**
     * Width is 80% of the display, e.g. a 1080px-wide screen gives 864px. The height keeps the
     * window's current height attribute.
     */
    override fun onStart() {
        super.onStart()
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        val params = dialog?.window?.attributes
        if (params != null) {
            val height = params.height
            //设置对话框高和宽的值
            dialog?.window?.setLayout((metrics.widthPixels * 0.8).toInt(), height)
        }
    }

    /**
     * Replaces the default show. commitAllowingStateLoss avoids an IllegalStateException after
     * onSaveInstanceState, but the add may be lost on restore. A null manager means nothing is
     * shown.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        val ft = manager?.beginTransaction()
        ft?.add(this, tag)
        ft?.commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
