/*
 * Shows the robot strategy's step-2 capital authorization and lets the user set the authorized
 * amount. onCreate reads the arguments, initView binds the views and finds a Step2CallBack host,
 * and onFirstVisible wires the listeners. Each resume, and each refreshWith call, runs
 * requestRobotStep, whose successful reply goes to updateUI to fill the hint, the total and the
 * amount field. updateUI writes minFunds and availableCapitalValue, and the text watcher reads
 * them back whenever the amount changes.
 */
package com.talrevel.trade.t0.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.hideKeyboard
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.TextWatcherAdapter
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.df.activity.TradeDfBankTransferActivity
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.activity.RobotBankTransferActivity
import com.talrevel.trade.t0.entity.RobotData
import com.talrevel.trade.util.DecimalRangeInputFilter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MoneyAuthFragment :BaseLazyLoadFragment() {


    companion object {
        /**
         * Puts the arguments under the keys that onCreate reads back, and turns on lazy inflation
         * so the view is built only when it is first shown.
         */
        fun newInstance(brokerId: Int, strategyId: String, count: Double, showCount: String?): MoneyAuthFragment {
            val bundle = Bundle()
            val tPositionFragment = MoneyAuthFragment()
            bundle.putInt("broker_id", brokerId)
            bundle.putString("strategyId", strategyId)
            bundle.putDouble("count", count)
            bundle.putString("showCount", showCount)
            tPositionFragment.arguments = bundle
            tPositionFragment.setInflateLazy(true)
            return tPositionFragment
        }
    }

    /**
     * Implemented by the parent fragment or the activity, which receive the server text and every
     * amount change.
     */
    interface Step2CallBack {
        fun step2Text(data: String?)
        fun step2MoneyChanged(minMoney: Double, maxMoney: Double, currentMoney: Double)
    }

    private var availableCapital: Double = 0.0
    /**
     * Placeholder limits, used only until updateUI replaces them with server values.
     */
    private var availableCapitalValue = 1000000.0
    private var minFunds = 200000.0
    private lateinit var step2CallBack: Step2CallBack
    private var refreshLayout: SmartRefreshLayout? = null
    private var yinzhengzhuanzhang: TextView? = null
    private var totalValue: TextView? = null
    private var money: EditText? = null
    private var minus: ImageView? = null
    private var plus: ImageView? = null
    private var divider1: View? = null
    private var tvSupportHint: View? = null
    private var tvSupport: TextView? = null
    private var strategyId: String = ""
    private var count: Double = 0.toDouble()
    private var showCount = ""


    /**
     * Resolved on first use, with the broker id from the arguments.
     */
    private val brokerInfo by lazy {
        BrokerManager.getInstance().getBrokerSession(getBrokerId())
    }


    private fun updateUI(data: RobotData) {
        /**
         * 1.可用额度
         */
        availableCapital = data.availableCapital
        // 最低资金金额
        minFunds = data.minAmountOfFunds
        // Parsed from the display text, so the upper bound matches the total the user sees.
        availableCapitalValue = data.availableCapitalText.toDouble()
        //提示
        tvSupport?.apply {
            // The lower bound is mentioned only when the available capital is above the minimum.
            text = if (availableCapitalValue > minFunds) {
                "授权资金须小于账户可用余额,且大于${data.minAmountOfFundsText}元"
            } else {
                "授权资金须小于账户可用余额"
            }
        }


        /**
         * 2.当前授权金额
         */
        if (::step2CallBack.isInitialized) {
            // The host may implement neither interface, so the call is guarded.
            step2CallBack.step2Text(data.text)
        }
        totalValue?.text = data.availableCapitalText
        // An amount passed in by the caller takes precedence over the full available capital.
        if (TextUtils.isEmpty(showCount)) {
            money?.setText(data.availableCapitalText)
        } else {
            money?.setText(showCount)
        }


        /**
         * 3.当前设置的额度是否低于最低限制额度
         */
        if (count != 0.0) {
            // Overwrites the server minimum after the hint text is built, so the text watcher gets
            // this value instead. Example: count 2500 gives 2500 % 1000 = 500 > 0, then (2.5 +
            // 1).toInt() = 3, so 300.0. Count 3000 gives 3000 / 1000 = 3, so also 300.0.
            minFunds = if (count % 1000 > 0) {
                (100 * (count / 1000 + 1).toInt()).toDouble()
            } else {
                (100 * (count.toInt() / 1000)).toDouble()
            };
        }

    }

    private fun requestRobotStep() {
        val observable = BrokerManager.getInstance().getBrokerRobotApi(getBrokerId())
            .settingStep2(mapOf(Pair("StrategyToken", brokerInfo.getRobotLoginState()), Pair("StrategyId", strategyId), Pair("Page", 1)))
            .compose(ioMain(this))
        // The third handler stops the refresh indicator. refreshLayout stays null until
        // refreshWith is called, so a request made on resume has no indicator to stop.
        observable.subscribeWithLoginCheck({ result ->
            if (result.error_no == 0 && result.data != null) {
                // Failed replies and empty data only show the server's error text, and the UI
                // keeps its old values.
                updateUI(result.data!!)
            } else {
                ToastUtils2.showClearToast(result.error_info)
            }
        }, null, { refreshLayout?.finishRefresh() }, null, this)

    }


    private fun setEvent() {
        yinzhengzhuanzhang?.visibility = View.VISIBLE
        divider1?.visibility = View.GONE
        tvSupportHint?.visibility = View.GONE
        yinzhengzhuanzhang?.setOnClickListener {
            // A normal login opens the robot transfer screen. Any other login type opens the
            // general transfer screen.
            if (brokerInfo.currentTLoginTradeType == TradeRobotManager.RobotTradeLoginType.NORMAL_LOGIN.value) {
                RobotBankTransferActivity.start(activity!!, getBrokerId(), strategyId)
            } else {

                // The general transfer screen needs the normal token fields, so the T-login token
                // and user id are copied into them when no normal token exists.
                if (!brokerInfo.isNormalTokenPresent()) {
                    brokerInfo.tradeDfUserToken = brokerInfo.tradeDfTUserToken
                    brokerInfo.tradeDfUserId = brokerInfo.tradeDfTBrokerUserId
                }
                startActivity(Intent(context,TradeDfBankTransferActivity::class.java).putBrokerId(getBrokerId()))
            }
        }
        // Limits typed input to the range 0 to Int.MAX_VALUE.
        money?.filters = arrayOf(DecimalRangeInputFilter(0.0, Int.MAX_VALUE))
        plus?.setOnClickListener {
            var current = 0.0
            money?.hideKeyboard()
            // A blank field counts as 0, so the plus button then produces 100.
            if (money?.text.isNullOrBlank()) {
                current = 0.0
            } else {
                current = money?.text.toString().toDouble()
            }
            // The result is cut to a whole number by toLong, so a value of 1234.5 loses its
            // fraction after one step.
            money?.setText(CollectionUtils.add(100.0, current).toLong().toString())
            if (!money?.text.isNullOrEmpty()) {
                // Puts the cursor after the new text.
                money?.setSelection(money?.text?.length ?: 0)
            }
        }
        minus?.setOnClickListener {
            var current = 0.0
            money?.hideKeyboard()
            if (money?.text.isNullOrBlank()) {
                current = 0.0
            } else {
                current = money?.text.toString().toDouble()
            }
            // Same steps as plus, but subtracts 100.
            money?.setText(CollectionUtils.subtract(current, 100.0).toLong().toString())
            if (!money?.text.isNullOrEmpty()) {
                money?.setSelection(money?.text?.length ?: 0)
            }
        }

        // setText calls from updateUI and the buttons trigger this too, so the host hears about
        // each amount shown, not only typed ones.
        money?.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s.toString())) {
                    //更新资金
                    step2CallBack.step2MoneyChanged(minFunds, availableCapitalValue, money!!.text.toString().toDouble())

                }

            }
        })
    }


    /**
     * The host passes its refresh layout so this request can end that layout's refresh.
     */
    fun refreshWith(refresh: SmartRefreshLayout) {
        refreshLayout = refresh
        requestRobotStep()


    }

    override fun getLayoutId(): Int {
        return R.layout.trade_fragment_robot_step2
    }

    override fun initView(view: View?) {

        // The parent fragment is checked first. If neither the parent nor the activity implements
        // Step2CallBack, the callback stays uninitialized.
        if (parentFragment != null && parentFragment is Step2CallBack) {
            step2CallBack = parentFragment as Step2CallBack
        } else if (activity is Step2CallBack) {
            step2CallBack = activity as Step2CallBack
        }

        tvSupport = view?.findViewById<View>(R.id.tvSupport) as TextView?
        divider1 = view?.findViewById(R.id.divider_1)
        tvSupportHint = view?.findViewById(R.id.tvSupportHint)
        yinzhengzhuanzhang = view?.findViewById<View>(R.id.yinzhengzhuanzhang) as TextView?
        totalValue = view?.findViewById<View>(R.id.totalValue) as TextView?
        money = view?.findViewById<View>(R.id.money) as EditText?
        minus = view?.findViewById<View>(R.id.minus) as ImageView?
        plus = view?.findViewById<View>(R.id.plus) as ImageView?
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取 Bundle
        val bundle = arguments
        if (bundle != null) {
            // Falls back to TradeRobotManager's default when no strategy id was given.
            strategyId = bundle.getString("strategyId") ?: TradeRobotManager.getDefaultBrokerType()
            showCount = bundle.getString("showCount") ?: ""
            // A missing count reads as 0.0, which skips the minimum recalculation in updateUI.
            count = bundle.getDouble("count")
        }

    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        setEvent()
    }

    /**
     * Reloads the step data on every resume, so values changed elsewhere, such as after a
     * transfer, appear when the fragment comes back.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        requestData()
    }

    override fun requestData() {
        requestRobotStep()
    }

    @SuppressLint("CheckResult")
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
