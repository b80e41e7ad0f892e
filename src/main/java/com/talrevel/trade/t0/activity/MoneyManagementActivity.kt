/*
 * Hosts a MoneyAuthFragment in which the user picks an amount of capital for a strategy, then
 * submits that amount once a password is confirmed. The fragment reports every amount change to
 * step2MoneyChanged. That method checks the amount against the min and max, enables or disables
 * the confirm button, and stores either the amount or a toast message. Tapping confirm shows the
 * stored message, or opens a PasswordDialogFragment whose success callback runs commitSettings.
 * commitSettings closes the screen only when both error_no and result are zero.
 */
package com.talrevel.trade.t0.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.entity.BaseRobotData
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.dialog.PasswordDialogFragment
import com.talrevel.trade.t0.entity.RobotData
import com.talrevel.trade.t0.fragment.MoneyAuthFragment
import com.talrevel.trade.util.TradeUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class MoneyManagementActivity : BaseActivity(), MoneyAuthFragment.Step2CallBack {
    /**
     * Required by the callback interface; any text the fragment sends is ignored here.
     */
    override fun step2Text(data: String?) {

    }


    override fun requestData() {
    }

    private lateinit var step2Fragment: MoneyAuthFragment
    /**
     * Last amount accepted by step2MoneyChanged; it stays 0.0 until an in-range amount is
     * reported, and commitSettings submits it.
     */
    private var availableCapital = 0.0
    private lateinit var tvTitle: TextView
    private lateinit var commitBtn: TextView
    private lateinit var contentRefresh: SmartRefreshLayout

    private var strategyId: String = ""

    override fun getLayoutId() = R.layout.trade_robot_add_stock

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle = findViewById(R.id.tvTitle)
        commitBtn = findViewById(R.id.commitBtn)
        contentRefresh = findViewById(R.id.contentRefresh)
        findViewById<View>(R.id.titleBackImg).setOnClickListener {
            finish()
        }
        tvTitle.text = "资金管理"
        commitBtn.text = "确定"

        // getStringExtra returns a platform type, so assigning it to this non-null String throws
        // if the extra is missing; start always supplies it.
        strategyId = intent.getStringExtra("strategyId")
        // The fragment starts from an initial amount of 0.0; showCount may be null, because start
        // accepts a nullable value.
        step2Fragment = MoneyAuthFragment.newInstance(
            getBrokerId(),
            strategyId,
            0.0,
            intent.getStringExtra("showCount")
        )
        supportFragmentManager.beginTransaction().apply {

            add(R.id.contentRefreshLayout, step2Fragment, "2")
            commit()
        }
        // Pull-to-refresh is delegated to the fragment, which is handed the refresh layout itself.
        contentRefresh.setOnRefreshListener(OnRefreshListener { step2Fragment.refreshWith(contentRefresh) })

        commitBtn.setOnClickListener { view ->
            if (TradeUtil.isRepeatedClick(view))
                return@setOnClickListener
            // Only true when the latest amount reported by the fragment was in range; otherwise
            // the stored message from that report is shown again.
            if (secondStepBool) {
                val dialogFragment =
                    PasswordDialogFragment.create(getBrokerId())
                dialogFragment.callback =
                    object : PasswordDialogFragment.PassWordCompeleteCallBack {
                        override fun passwordRight() {
                            // Settings are submitted only after the password dialog reports
                            // success.
                            commitSettings()
                        }
                    }
                dialogFragment.show(supportFragmentManager, "password")
            } else {
                ToastUtils2.showClearToast(step2ToastText)
            }
        }
    }


    private var secondStepBool: Boolean = false
    private var step2ToastText: String = ""

    private fun commitSettings() {
        // Sends the strategy token from the broker session's robot login state, the last accepted
        // amount and the strategy id, all as string values.
        TradeBrokerManager.getInstance().getBrokerRobotApi(getBrokerId())
            .commitSettingStep2(
                mapOf<String, String>(
                    "StrategyToken" to TradeBrokerManager.getInstance().getBrokerSession(getBrokerId())
                        .getRobotLoginState(),
                    "AvailableCapital" to availableCapital.toString(), "StrategyId" to strategyId
                )
            )
            .compose(RxSchedulers.ioMainAct(this))
            .subscribeWithLoginCheck(
                { response: BaseRobotData<RobotData> ->
                    if (response.error_no == 0 && response.data?.result == 0) {
                        finish()
                    } else {
                        ToastUtils2.showClearToast(response.error_info)
                    }
                },
                context = this,
                showDialog = true
            )
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this)
    }

    override fun step2MoneyChanged(minMoney: Double, maxMoney: Double, currentMoney: Double) {
        // The range check is inclusive: with min 1000 and max 5000, both 1000 and 5000 enable the
        // button, while 999.99 disables it.
        if (!(currentMoney >= minMoney && currentMoney <= maxMoney)) {
            commitBtn.isEnabled = false
            secondStepBool = false
            // An inverted range always gives the too-small message: with min 1000, max 500 and
            // current 700, the first condition holds. If neither condition holds, as with a NaN
            // amount, the previous message is kept.
            if (currentMoney < minMoney || maxMoney < minMoney) {
                step2ToastText = "授权资金小于最低授权金额"
            } else if (currentMoney > maxMoney) {
                step2ToastText = "授权资金大于最高授权金额"
            }
            ToastUtils2.showClearToast(step2ToastText)
        } else {
            commitBtn.isEnabled = true
            // availableCapital only changes here, so a later out-of-range report keeps the last
            // valid amount but blocks submitting through secondStepBool.
            availableCapital = currentMoney
            secondStepBool = true
        }
    }

    companion object {
        /**
         * broker_id, strategyId and showCount are put as extras; initView reads strategyId and
         * showCount back.
         */
        fun start(context: Context, brokerId: Int, strategyId: String, showCount: String?) {
            context.startActivity(Intent(context, MoneyManagementActivity::class.java).apply {
                putExtra("broker_id", brokerId)
                putExtra("strategyId", strategyId)
                putExtra("showCount", showCount)
            })
        }
    }

}
