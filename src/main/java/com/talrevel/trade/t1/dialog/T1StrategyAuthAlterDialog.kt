/*
 * Edits a strategy's authorization settings: whether it is enabled, the authorized funds, a
 * stop-loss amount, and a trade method (position 0, position 1 for fixed hands or position 2 for a
 * fixed amount). It also edits what to do when funds fall short and the fixed hands or amount. A
 * caller fills the state with setData and the limit fields before the popup is shown, because
 * onCreate copies that state into the views once. After that, text watchers and the two selection
 * popups keep the fields in step with the user's edits. The checkbox only reports the wanted state
 * through switchUnit, while applyAuthEnabled changes it, and the confirm button validates the
 * fields and hands them to modifyModeFundUnit.
 */
package com.talrevel.trade.t1.dialog

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.view.View
import com.ch.xpopup.XPopup
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.base.display.getStringArray
import com.talrevel.base.util.DecimalUtils
import com.talrevel.base.util.MoneyWatcher
import com.talrevel.base.util.TextWatcherAdapter
import com.talrevel.trade.R
import com.talrevel.trade.entity.FollowInfoEntity
import com.talrevel.trade.util.TradeUtil
import kotlinx.android.synthetic.main.t1_dialog_strategy_auth_alter.view.*

/**
 * 功能：T1策略授权修改
 */
class T1StrategyAuthAlterDialog(context: Context) : CenterPopupView(context) {

    // Labels for the trade method selector, loaded in onCreate. Their positions are the indices
    // into followModes and the values that applyFundMode handles.
    private lateinit var tradeMethodList: ArrayList<String>

    private var tradeMethodPosition = 0

    private lateinit var tradeNoEnoughMethodList: ArrayList<String>

    private var noEnoughMethodPosition = 0

    // Read by the confirm button. When false, confirm dismisses without validating or calling
    // modifyModeFundUnit.
    private var authEnabled = true

    // Funds already authorized, as loaded by setData. The confirm check adds this to canAuthFunds,
    // so the current allocation counts as available again.
    private var trustFund: String = "0"

    private var authFunds: String = "0"

    private var stopLossAmount: String = "0"

    private var initialStopLossRatio: String = "0"

    // A percentage, not a fraction: setData stores the entity ratio times 100, and confirm
    // recomputes it from the stop-loss amount and the funds.
    private var stopLossRatio: String = "0"

    // Position found by matching the entity's follow mode in followModes. If no entry matches, it
    // keeps whatever value it held before.
    private var followModeIndex = 0

    /** 下标为交易方式位置, 值为对应的跟买方式 */
    private val followModes: Array<Int> = arrayOf(1, 3, 2)

    private var initialHands: String = ""

    private var customHands: String = ""

    private var initialMoney: String = ""

    private var customMoney: String = ""

    private var oddLotMode = 0

    // Limit read by the confirm check, so it must be set before the user confirms.
    var canAuthFunds: String = "0"

    var minAuthFunds: String = "0"

    var maxAuthFunds: String = "0"

    // Upper bound of the stop-loss ratio in percent, compared with stopLossRatio on confirm.
    var maxStopLossRate: String = "95"

    // Receives the negation of the checkbox's checked state when the box is clicked. Nothing here
    // changes authEnabled in response; that is done through applyAuthEnabled.
    var switchUnit: (Boolean) -> Unit = { }

    // Called when confirm passes, with authFunds, stopLossRatio in percent, the trade method
    // position (not its followModes value), the not-enough position, customHands and customMoney.
    // The dialog is not dismissed here.
    var modifyModeFundUnit: (String, String, Int, Int, String, String) -> Unit = { _, _, _, _, _, _ ->

    }

    override fun getImplLayoutId(): Int = R.layout.t1_dialog_strategy_auth_alter

    // For example, a window 1080 px wide gives a popup 864 px wide.
    override fun getPopupWidth(): Int = (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()

    // Runs once the layout exists, so setData must be called first for its values to appear. The
    // watchers are attached before the fields are pushed into the boxes at the end, so later edits
    // flow back into the fields.
    override fun onCreate() {
        super.onCreate()
        tradeMethodList =
            context.getStringArray(R.array.trade_staretgy_trade_methods).toCollection(ArrayList())
        tradeNoEnoughMethodList =
            context.getStringArray(R.array.trade_staretgy_no_enough_methods).toCollection(
                ArrayList()
            )
        auth_cb.controlType = 1
        applyAuthEnabled(authEnabled)
        // Repeated clicks caught by TradeUtil's guard are ignored, so switchUnit fires once per
        // tap.
        auth_cb.setOnClickListener {
            if (TradeUtil.isRepeatedClick(auth_cb)) {
                return@setOnClickListener
            }
            switchUnit(!auth_cb.isChecked)
        }

        // 授权资金
        auth_funds_acet.addTextChangedListener(MoneyWatcher(auth_funds_acet) {
            authFunds = it
        })

        // 止损金额
        stop_loss_acet.addTextChangedListener(MoneyWatcher(stop_loss_acet) {
            stopLossAmount = it
        })

        // 固定股数
        custom_hands_acet.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                customHands = s.toString()
            }
        })

        // 固定金额
        custom_money_acet.addTextChangedListener(MoneyWatcher(custom_money_acet) {
            customMoney = it
        })
        // 交易方式
        trade_method_sb.setOnClickListener {
            // A fresh select popup is built on each tap and destroyed on dismiss. Choosing a
            // method updates the position, the label and, through applyFundMode, which input rows
            // are shown.
            XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .asCustom(T1StrategyAuthSelectDialog(context).apply {
                    selectedPosition = tradeMethodPosition
                    valueList = tradeMethodList
                    onSelected = { index, value ->
                        tradeMethodPosition = index
                        this@T1StrategyAuthAlterDialog.trade_method_sb.text = value
                        applyFundMode(index)
                    }
                })
                .show()
        }

        // 不足时的处理方式
        no_enough_sb.setOnClickListener {
            XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .asCustom(T1StrategyAuthSelectDialog(context).apply {
                    selectedPosition = noEnoughMethodPosition
                    valueList = tradeNoEnoughMethodList
                    onSelected = { index, value ->
                        noEnoughMethodPosition = index
                        this@T1StrategyAuthAlterDialog.no_enough_sb.text = value
                    }
                })
                .show()
        }

        cancel_sb.setOnClickListener {
            dismiss()
        }
        sure_sb.setOnClickListener {
            // Empty funds or stop-loss text stops here silently, with no message shown.
            if (authEnabled) {
                // 校验
                if (TextUtils.isEmpty(authFunds) || TextUtils.isEmpty(stopLossAmount)) {
                    return@setOnClickListener
                }
                // Funds must lie between the min and the max and must not exceed canAuthFunds plus
                // trustFund. For example, with canAuthFunds 5000 and trustFund 3000, 8500 fails
                // even when the max is 10000.
                if (DecimalUtils.isGreater(minAuthFunds, authFunds) || DecimalUtils.isGreater(authFunds, maxAuthFunds) || DecimalUtils.isGreater(authFunds, DecimalUtils.add2(canAuthFunds, trustFund))) {
                    val msg =
                        context.getString(
                            R.string.trade_min_auth_is_max_auth_is,
                            DecimalUtils.compactNumber(minAuthFunds),
                            DecimalUtils.compactNumber(maxAuthFunds)
                        )
                    showErrorDialog(msg)
                    return@setOnClickListener
                }
                // Ratio in percent: a stop loss of 500 over funds of 10000 gives 0.05, and times
                // 100 gives 5.
                stopLossRatio = DecimalUtils.multiply2(
                    DecimalUtils.divideWithFallbackScale(
                        stopLossAmount,
                        authFunds,
                        12
                    ), "100", 10
                )
                // The largest allowed stop-loss amount, shown in the error message. For example,
                // 95 × 10000 / 100 = 9500.
                val max = DecimalUtils.multiply2(maxStopLossRate, authFunds)
                val ce = DecimalUtils.divide2(max, "100")

                if (DecimalUtils.isGreater(stopLossRatio, maxStopLossRate)) {
                    val msg =
                        context.getString(
                            R.string.trade_stop_loss_should_below,
                            DecimalUtils.compactNumber(ce)
                        )
                    showErrorDialog(msg)
                    return@setOnClickListener
                }

                // Fixed hands must be present, not zero and at most 10000. Asterisks are stripped
                // from the message strings before they are shown.
                when (tradeMethodPosition) {
                    1 -> {
                        if (TextUtils.isEmpty(customHands)) {
                            return@setOnClickListener
                        }
                        if (DecimalUtils.isEqual(customHands, "0")) {
                            context.getString(R.string.trade_can_not_be_0_hand)
                                .replace("*", "")
                                .let { msg -> showErrorDialog(msg) }
                            return@setOnClickListener
                        }

                        if (DecimalUtils.isGreater(
                                customHands,
                                "10000"
                            )
                        ) {
                            context.getString(R.string.trade_can_not_be_more_10000_hands)
                                .replace("*", "")
                                .let { msg -> showErrorDialog(msg) }
                            return@setOnClickListener
                        }
                    }
                }

                // A fixed amount must be present, not zero and not above the authorized funds.
                when (tradeMethodPosition) {
                    2 -> {
                        if (TextUtils.isEmpty(customMoney)) {
                            return@setOnClickListener
                        }
                        if (DecimalUtils.isEqual(customMoney, "0")) {
                            context.getString(R.string.trade_can_not_be_0_yuan)
                                .replace("*", "")
                                .let { msg -> showErrorDialog(msg) }
                            return@setOnClickListener
                        }
                        if (DecimalUtils.isGreater(customMoney, authFunds)) {
                            context.getString(
                                R.string.trade_can_not_more_than,
                                DecimalUtils.formatThousands(authFunds)
                            ).replace("*", "")
                                .let { msg -> showErrorDialog(msg) }
                            return@setOnClickListener
                        }
                    }
                }
                modifyModeFundUnit(
                    authFunds,
                    stopLossRatio,
                    tradeMethodPosition,
                    noEnoughMethodPosition,
                    customHands,
                    customMoney
                )
            } else {
                // While authorization is off, confirm only closes the dialog.
                dismiss()
            }
        }

        // Sets visibility for the loaded method. The labels below read the lists at
        // tradeMethodPosition and noEnoughMethodPosition, so both must be valid indices.
        applyFundMode(tradeMethodPosition)

        when (tradeMethodPosition) {
            // Replaces the raw value that applyFundMode just wrote with TradeUtil.integerPart's
            // result. Through the hands watcher, this result also becomes customHands.
            1 -> custom_hands_acet.setText(TradeUtil.integerPart(customHands))
            2 -> custom_money_acet.setText(customMoney)
        }

        trade_method_sb.text = tradeMethodList[tradeMethodPosition]
        no_enough_sb.text = tradeNoEnoughMethodList[noEnoughMethodPosition]

        content_actv.text =
            Html.fromHtml(
                context.getString(
                    R.string.trade_your_avaiable_funds_is,
                    DecimalUtils.formatThousands(canAuthFunds)
                )
            )

        auth_funds_acet.setText(authFunds)
        stop_loss_acet.setText(stopLossAmount)

    }

    // Sets the flag, the checkbox and the enabled state of every input together. It touches views,
    // so it relies on the layout having been created.
    fun applyAuthEnabled(newStatus: Boolean) {
        authEnabled = newStatus
        auth_cb.isChecked = authEnabled
        auth_funds_acet.isEnabled = authEnabled
        stop_loss_acet.isEnabled = authEnabled
        trade_method_sb.isEnabled = authEnabled
        no_enough_sb.isEnabled = authEnabled
        custom_hands_acet.isEnabled = authEnabled
        custom_money_acet.isEnabled = authEnabled
    }

    // With null, every field returns to its default and authorization is off. Otherwise, the
    // entity's values fill the state.
    fun setData(followInfoEntity: FollowInfoEntity?) {
        if (followInfoEntity != null) {
            authEnabled = followInfoEntity.status == 1
            trustFund = followInfoEntity.trustFund
            authFunds = followInfoEntity.trustFund
            // For example, an entity ratio of 0.05 becomes "5.00".
            initialStopLossRatio = DecimalUtils.multiply2(followInfoEntity.stopLossRatio, "100", 2)
            stopLossRatio = initialStopLossRatio
            stopLossAmount = followInfoEntity.stopLossAmount
            // Maps the follow mode back to a position: follow mode 1 gives position 0, 3 gives
            // position 1, and 2 gives position 2.
            for (index in followModes.indices) {
                if (followModes[index] == followInfoEntity.followMode) {
                    followModeIndex = index
                    break
                }
            }
            tradeMethodPosition = followModeIndex
            oddLotMode = followInfoEntity.oddLotMode
            // oddLotMode is used directly as an index into the not-enough list.
            noEnoughMethodPosition = followInfoEntity.oddLotMode
            // 1 固定股数, 2 固定金额
            if (tradeMethodPosition == 1) {
                // Only the box for the loaded method receives followParam. For position 0, both
                // boxes keep their earlier values.
                initialHands = followInfoEntity.followParam
                customHands = followInfoEntity.followParam
                initialMoney = ""
                customMoney = ""
            } else if (tradeMethodPosition == 2) {
                initialHands = ""
                customHands = ""
                initialMoney = followInfoEntity.followParam
                customMoney = followInfoEntity.followParam
            }
        } else {
            authEnabled = false
            trustFund = "0"
            authFunds = "0"
            initialStopLossRatio = "0"
            stopLossRatio = "0"
            followModeIndex = 0
            tradeMethodPosition = 0
            oddLotMode = 0
            noEnoughMethodPosition = 0
            initialHands = ""
            customHands = ""
            initialMoney = ""
            customMoney = ""
            stopLossAmount = "0"
        }
    }

    // Position 1 hides the not-enough selector, while positions 0 and 2 show it. Positions 1 and 2
    // also refill their box from the stored field, and positions outside 0–2 change nothing.
    private fun applyFundMode(position: Int) {
        when (position) {
            0 -> {
                custom_title_actv.visibility = View.GONE
                custom_unit_sb.visibility = View.GONE
                custom_hands_acet.visibility = View.GONE
                custom_money_acet.visibility = View.GONE
                no_enough_title_actv.visibility = View.VISIBLE
                no_enough_sb.visibility = View.VISIBLE
            }
            // 固定股数
            1 -> {
                custom_title_actv.visibility = View.VISIBLE
                custom_title_actv.text = context.getString(R.string.trade_custom_hands)
                custom_unit_sb.visibility = View.VISIBLE
                custom_unit_sb.text = context.getString(R.string.trade_hand)
                custom_hands_acet.visibility = View.VISIBLE
                custom_hands_acet.setText(customHands)
                custom_money_acet.visibility = View.GONE
                no_enough_title_actv.visibility = View.GONE
                no_enough_sb.visibility = View.GONE
            }
            // 固定金额
            2 -> {
                custom_title_actv.visibility = View.VISIBLE
                custom_title_actv.text = context.getString(R.string.trade_custom_amount)
                custom_unit_sb.visibility = View.VISIBLE
                custom_unit_sb.text = context.getString(R.string.trade_yuan)
                custom_hands_acet.visibility = View.GONE
                custom_money_acet.visibility = View.VISIBLE
                custom_money_acet.setText(customMoney)
                no_enough_title_actv.visibility = View.VISIBLE
                no_enough_sb.visibility = View.VISIBLE
            }
        }
    }

    // Reports a failed setting in an alert titled with the failure string. The dialog beneath it
    // stays open.
    private fun showErrorDialog(content: String) {
        XPopup.Builder(context)
            .asCustom(T1AlertDialog(context).apply {
                title = context.getString(R.string.trade_set_failed)
                this.content = content
                sureText = context.getString(R.string.trade_sure)
            })
            .show()
    }
}
