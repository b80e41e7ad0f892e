/*
 * Drives a four-step form for authorizing funds to follow a strategy. The user first enters an
 * amount of funds, then a stop-loss as either an amount or a percentage, then a following method
 * and an odd-lot option, and a successful submit shows the fourth, result step. setStep is the
 * single place that switches the visible step layout and the progress indicator, and going to step
 * 1 also wipes every input and selection. Text watchers copy what the user types into the string
 * fields, check it against limits and enable or disable each step's next button. requestData loads
 * the limits and the available balance into those same fields, and submitFollow reads them all to
 * build the follow request. onViewReady fills the two option lists before requestData runs,
 * because setStep(1) reads their first entries.
 */
package com.talrevel.trade.t1.fragment

import com.talrevel.base.ui.requireView
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.allen.library.SuperButton
import com.ch.xpopup.XPopup
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.display.getStringArray
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.ui.TradeShadowLayout
import com.talrevel.base.ui.round.TradeRoundTextView
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.DecimalUtils
import com.talrevel.base.util.MoneyWatcher
import com.talrevel.base.util.PercentWatcher
import com.talrevel.base.util.TextWatcherAdapter
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.common.net.subscribeWithTag
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.normal.util.brokerId
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t1.activity.T1StrategyFollowActivity
import com.talrevel.trade.t1.dialog.T1StartegyAuthMethodTipsDialog
import com.talrevel.trade.t1.dialog.T1StrategyAuthSelectDialog
import com.talrevel.trade.util.TradeUtil

/**
 * Amounts are kept as decimal strings and compared or combined only through DecimalUtils. No field
 * is turned into a number until submitFollow builds the request.
 */
class T1StrategyFollowAuthFragment : BaseFragment() {

    /**
     * Strategy to follow, read from the arguments in initView. It stays 0 when the argument is
     * missing and is sent as-is in the request.
     */
    private var strategyId: Long = 0
    /**
     * Labels of the following methods, loaded from a string array. A position in this list is what
     * tradeMethodIndex holds, and it selects both the custom input shown and the followModes entry
     * sent.
     */
    private lateinit var tradeMethodList: ArrayList<String>
    /**
     * Chosen following method position: 0 needs no custom value, 1 asks for a number of hands and
     * 2 asks for an amount (see updateCustomInput and submitFollow).
     */
    private var tradeMethodIndex = 0
    /**
     * Labels for the odd-lot option; the chosen position is sent unchanged as oddLotMode.
     */
    private lateinit var tradeNoEnoughMethodList: ArrayList<String>
    /**
     * Chosen odd-lot option position, sent as oddLotMode and reset to 0 by setStep(1).
     */
    private var noEnoughMethodIndex = 0
    /**
     * Set by setStep to the step it shows.
     */
    private var currentStep = 1
    /**
     * Latest text from the funds field. It is also the base for converting between stop-loss
     * amount and percentage, and the ceiling for a custom amount.
     */
    private var authFunds = "0" //授权金额
    /**
     * Stop-loss as a percentage string, such as "20" for 20%, not a fraction; submitFollow divides
     * it by 100 before sending.
     */
    private var stopLossRatio = "0" //止损比例
    private var customHands = "0" //自定义手数
    private var customMoney = "0" //自定义金额
    /**
     * Filled from the first fund account's available balance. Until that response arrives it is
     * "0", so any positive funds entry fails the available-funds check.
     */
    private var licensableFunds = "0" //可授权资金
    /**
     * Both bounds come from the follow config response. While they are still "0", the minimum
     * check passes for any entry.
     */
    private var minAuthFunds = "0" //最低授权限制
    private var maxAuthFunds = "0" //最大授权资金限制
    /**
     * Percentage cap, not a fraction. requestData replaces this default with the server value
     * times 100, e.g. 0.95 becomes 95.
     */
    private var maxStopLossRate = "95" //最大止损比例
    /**
     * Maps tradeMethodIndex to the followMode sent: position 0 sends 1, position 1 (hands) sends 3
     * and position 2 (amount) sends 2. The order here must match the order of the trade method
     * string array.
     */
    private val followModes = arrayOf(1, 3, 2)


    /**
     * Shows one step. Every indicator dot up to and including that step is marked selected,
     * connector lines and labels up to it take the accent colour, later ones stay grey, and only
     * that step's layout is visible. Step 1 also resets all inputs and both selections, so going
     * back to it starts the form over. Any value other than 1 to 4 changes nothing but
     * currentStep.
     */
    private fun setStep(step: Int) {

        // Closes the keyboard first so it does not stay open over the new step's layout.
        CollectionUtils.hideKeyboard(activity)
        currentStep = step
        when (step) {
            1 -> {
                requireView().findViewById<View>(R.id.auth_step_1_v).setBackgroundResource(R.drawable.trade_t1_auth_step_selected)
                requireView().findViewById<View>(R.id.auth_step_2_v).setBackgroundResource(R.drawable.trade_t1_auth_step_unselected)
                requireView().findViewById<View>(R.id.auth_step_3_v).setBackgroundResource(R.drawable.trade_t1_auth_step_unselected)
                requireView().findViewById<View>(R.id.auth_step_4_v).setBackgroundResource(R.drawable.trade_t1_auth_step_unselected)
                requireView().findViewById<View>(R.id.auth_step_2_line_v).setBackgroundColor(getColor(R.color.trade_c_d8d8d8))
                requireView().findViewById<View>(R.id.auth_step_3_line_v).setBackgroundColor(getColor(R.color.trade_c_d8d8d8))
                requireView().findViewById<View>(R.id.auth_step_4_line_v).setBackgroundColor(getColor(R.color.trade_c_d8d8d8))
                requireView().findViewById<AppCompatTextView>(R.id.auth_step_1_actv).setTextColor(getColor(R.color.trade_colorAccent))
                requireView().findViewById<AppCompatTextView>(R.id.auth_step_2_actv).setTextColor(getColor(R.color.trade_c_9ea5b0))
                requireView().findViewById<AppCompatTextView>(R.id.auth_step_3_actv).setTextColor(getColor(R.color.trade_c_9ea5b0))
                requireView().findViewById<AppCompatTextView>(R.id.auth_step_4_actv).setTextColor(getColor(R.color.trade_c_9ea5b0))
                requireView().findViewById<LinearLayout>(R.id.step_1_layout).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.step_2_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.step_3_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.step_4_layout).visibility = View.GONE

                //清除数据
                requireView().findViewById<AppCompatEditText>(R.id.auth_funds_acet).setText("")
                requireView().findViewById<AppCompatEditText>(R.id.stop_loss_amount_acet).setText("")
                requireView().findViewById<AppCompatEditText>(R.id.stop_loss_rate_acet).setText("")
                // Back to the first option in both lists. The buttons show entry 0 and the custom
                // inputs are reset to match, so both lists must already be loaded here.
                tradeMethodIndex = 0
                noEnoughMethodIndex = 0
                requireView().findViewById<SuperButton>(R.id.trade_method_sb).text = tradeMethodList[0]
                requireView().findViewById<SuperButton>(R.id.no_enough_method_sb).text =
                    tradeNoEnoughMethodList[0]
                // With index 0, this hides the custom hands and amount inputs and re-enables step
                // 3's next button.
                updateCustomInput(tradeMethodIndex)

            }
            // Steps 2 to 4 only change visibility and colours and keep every entered value, so the
            // funds and stop-loss survive moving forward.
            2 -> {
                requireView().findViewById<View>(R.id.auth_step_1_v).setBackgroundResource(R.drawable.trade_t1_auth_step_selected)
                requireView().findViewById<View>(R.id.auth_step_2_v).setBackgroundResource(R.drawable.trade_t1_auth_step_selected)
                requireView().findViewById<View>(R.id.auth_step_3_v).setBackgroundResource(R.drawable.trade_t1_auth_step_unselected)
                requireView().findViewById<View>(R.id.auth_step_4_v).setBackgroundResource(R.drawable.trade_t1_auth_step_unselected)
                requireView().findViewById<View>(R.id.auth_step_2_line_v).setBackgroundColor(getColor(R.color.trade_colorAccent))
                requireView().findViewById<View>(R.id.auth_step_3_line_v).setBackgroundColor(getColor(R.color.trade_c_d8d8d8))
                requireView().findViewById<View>(R.id.auth_step_4_line_v)
                    .setBackgroundColor(getColor(R.color.trade_c_d8d8d8))
                requireView().findViewById<AppCompatTextView>(R.id.auth_step_1_actv)
                    .setTextColor(getColor(R.color.trade_colorAccent))
                requireView().findViewById<AppCompatTextView>(R.id.auth_step_2_actv)
                    .setTextColor(getColor(R.color.trade_colorAccent))
                requireView().findViewById<AppCompatTextView>(R.id.auth_step_3_actv)
                    .setTextColor(getColor(R.color.trade_c_9ea5b0))
                requireView().findViewById<AppCompatTextView>(R.id.auth_step_4_actv)
                    .setTextColor(getColor(R.color.trade_c_9ea5b0))
                requireView().findViewById<LinearLayout>(R.id.step_1_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.step_2_layout).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.step_3_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.step_4_layout).visibility = View.GONE

            }
            3 -> {
                requireView().findViewById<View>(R.id.auth_step_1_v).setBackgroundResource(R.drawable.trade_t1_auth_step_selected)
                requireView().findViewById<View>(R.id.auth_step_2_v).setBackgroundResource(R.drawable.trade_t1_auth_step_selected)
                requireView().findViewById<View>(R.id.auth_step_3_v).setBackgroundResource(R.drawable.trade_t1_auth_step_selected)
                requireView().findViewById<View>(R.id.auth_step_4_v).setBackgroundResource(R.drawable.trade_t1_auth_step_unselected)
                requireView().findViewById<View>(R.id.auth_step_2_line_v).setBackgroundColor(getColor(R.color.trade_colorAccent))
                requireView().findViewById<View>(R.id.auth_step_3_line_v).setBackgroundColor(getColor(R.color.trade_colorAccent))
                requireView().findViewById<View>(R.id.auth_step_4_line_v)
                    .setBackgroundColor(getColor(R.color.trade_c_d8d8d8))
                requireView().findViewById<AppCompatTextView>(R.id.auth_step_1_actv)
                    .setTextColor(getColor(R.color.trade_colorAccent))
                requireView().findViewById<AppCompatTextView>(R.id.auth_step_2_actv)
                    .setTextColor(getColor(R.color.trade_colorAccent))
                requireView().findViewById<AppCompatTextView>(R.id.auth_step_3_actv)
                    .setTextColor(getColor(R.color.trade_colorAccent))
                requireView().findViewById<AppCompatTextView>(R.id.auth_step_4_actv)
                    .setTextColor(getColor(R.color.trade_c_9ea5b0))
                requireView().findViewById<LinearLayout>(R.id.step_1_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.step_2_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.step_3_layout).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.step_4_layout).visibility = View.GONE
            }
            4 -> {
                requireView().findViewById<View>(R.id.auth_step_1_v).setBackgroundResource(R.drawable.trade_t1_auth_step_selected)
                requireView().findViewById<View>(R.id.auth_step_2_v).setBackgroundResource(R.drawable.trade_t1_auth_step_selected)
                requireView().findViewById<View>(R.id.auth_step_3_v).setBackgroundResource(R.drawable.trade_t1_auth_step_selected)
                requireView().findViewById<View>(R.id.auth_step_4_v).setBackgroundResource(R.drawable.trade_t1_auth_step_selected)
                requireView().findViewById<View>(R.id.auth_step_2_line_v).setBackgroundColor(getColor(R.color.trade_colorAccent))
                requireView().findViewById<View>(R.id.auth_step_3_line_v).setBackgroundColor(getColor(R.color.trade_colorAccent))
                requireView().findViewById<View>(R.id.auth_step_4_line_v).setBackgroundColor(getColor(R.color.trade_colorAccent))
                requireView().findViewById<AppCompatTextView>(R.id.auth_step_1_actv)
                    .setTextColor(getColor(R.color.trade_colorAccent))
                requireView().findViewById<AppCompatTextView>(R.id.auth_step_2_actv)
                    .setTextColor(getColor(R.color.trade_colorAccent))
                requireView().findViewById<AppCompatTextView>(R.id.auth_step_3_actv)
                    .setTextColor(getColor(R.color.trade_colorAccent))
                requireView().findViewById<AppCompatTextView>(R.id.auth_step_4_actv)
                    .setTextColor(getColor(R.color.trade_colorAccent))
                requireView().findViewById<LinearLayout>(R.id.step_1_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.step_2_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.step_3_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.step_4_layout).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Adapts step 3 to the chosen method position. Position 0 shows no custom input and lets the
     * user continue at once. Position 1 shows an empty hands field and hides the behaviour
     * section. Position 2 shows an empty amount field and keeps the behaviour section. For 1 and 2
     * the next button starts disabled and only that field's watcher enables it once a valid value
     * is typed; other positions leave the views as they were.
     */
    private fun updateCustomInput(position: Int) {

        when (position) {
            0 -> {
                requireView().findViewById<AppCompatTextView>(R.id.trade_custom_title_actv).visibility =
                    View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.trade_custom_tips_actv).visibility =
                    View.GONE
                requireView().findViewById<SuperButton>(R.id.trade_custom_unit).visibility = View.GONE
                requireView().findViewById<AppCompatEditText>(R.id.trade_custom_hands_acet).visibility =
                    View.GONE
                requireView().findViewById<AppCompatEditText>(R.id.trade_custom_money_acet).visibility =
                    View.GONE
                requireView().findViewById<TradeShadowLayout>(R.id.trade_behaviour_root_layout).visibility =
                    View.VISIBLE
                // Method 0 needs no custom value, so step 3 can be submitted right away.
                requireView().findViewById<AppCompatTextView>(R.id.step_3_next_actv).isEnabled = true
            }
            // Hands mode. The amount field is hidden but keeps its text; customMoney is ignored at
            // submit anyway, because followParam is chosen by index.
            1 -> {
                //按照手数
                requireView().findViewById<AppCompatTextView>(R.id.trade_custom_title_actv).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.trade_custom_title_actv).text =
                    getString(R.string.trade_custom_hands)
                requireView().findViewById<AppCompatTextView>(R.id.trade_custom_tips_actv).visibility =
                    View.GONE
                requireView().findViewById<SuperButton>(R.id.trade_custom_unit).visibility = View.VISIBLE
                requireView().findViewById<SuperButton>(R.id.trade_custom_unit).text =
                    getString(R.string.trade_hand)
                requireView().findViewById<AppCompatEditText>(R.id.trade_custom_hands_acet).visibility =
                    View.VISIBLE

                // Clears any earlier entry so a value typed under another method cannot carry
                // over.
                requireView().findViewById<AppCompatEditText>(R.id.trade_custom_hands_acet).setText("")

                requireView().findViewById<AppCompatEditText>(R.id.trade_custom_money_acet).visibility =
                    View.GONE
                requireView().findViewById<TradeShadowLayout>(R.id.trade_behaviour_root_layout).visibility =
                    View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.step_3_next_actv).isEnabled = false
            }
            2 -> {
                //按照金额
                requireView().findViewById<AppCompatTextView>(R.id.trade_custom_title_actv).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.trade_custom_title_actv).text =
                    getString(R.string.trade_custom_amount)
                requireView().findViewById<AppCompatTextView>(R.id.trade_custom_tips_actv).visibility =
                    View.GONE
                requireView().findViewById<SuperButton>(R.id.trade_custom_unit).visibility = View.VISIBLE
                requireView().findViewById<SuperButton>(R.id.trade_custom_unit).text =
                    getString(R.string.trade_yuan)
                requireView().findViewById<AppCompatEditText>(R.id.trade_custom_hands_acet).visibility =
                    View.GONE
                requireView().findViewById<AppCompatEditText>(R.id.trade_custom_money_acet).visibility =
                    View.VISIBLE

                requireView().findViewById<AppCompatEditText>(R.id.trade_custom_money_acet).setText("")


                // Unlike hands mode, the behaviour section stays visible for amount mode.
                requireView().findViewById<TradeShadowLayout>(R.id.trade_behaviour_root_layout).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.step_3_next_actv).isEnabled = false
            }
        }
    }

    /**
     * Sends the follow request with all collected values. When the response's errorCode is 0 it
     * moves to step 4; any other code shows its error message. Example: funds 10000, stop-loss 20
     * and amount mode with 3000 give stopLossRatio 0.2, trustFund 10000.0, followMode 2 and
     * followParam 3000.0.
     */
    private fun submitFollow() {
        TradeBrokerManager.getInstance().getT1Api(brokerId)
            .t1Follow(
                mapOf(
                    "initStatus" to 1,
                    "stopLossRatio" to DecimalUtils.divide2(
                        stopLossRatio,
                        "100",
                        4
                    ).toDouble(),
                    "trustFund" to authFunds.toDouble(),
                    "strategyId" to strategyId,
                    "followMode" to followModes[tradeMethodIndex],
                    "followParam" to when (tradeMethodIndex) {
                        // Only the field matching the chosen method is read.
                        1 -> {
                            //手数
                            customHands.toInt()
                        }
                        2 -> {
                            //金额
                            customMoney.toDouble()
                        }
                        else -> {
                            // Method 0 sends 0 as followParam.
                            0
                        }
                    },
                    "oddLotMode" to noEnoughMethodIndex
                )
            ).compose(RxSchedulers.ioMain(this))
            .subscribeWithTag(onSuccess = {
                if (it.errorCode == 0) {
                    // Step 4 is the result page; its confirm button hands control back to the
                    // activity.
                    setStep(4)
                } else {
                    ToastUtils2.showClearToast(it.errorMsg)
                }
            }, context = context, fragment = this, showDialog = true, showToast = true)
    }

    /**
     * Layout inflated by BaseFragment; it must contain every view id looked up in this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.t1_fragment_strategy_follow_auth
    }

    override fun initView(view: View?) {
        // Missing arguments or a missing key fall back to 0 rather than failing.
        strategyId = arguments?.getLong("BUNDLE_STRATEGY_ID") ?: 0L
    }

    /**
     * Wires all watchers and buttons, then loads data. The option lists are loaded first because
     * setStep(1), called from requestData, reads their first entries.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        tradeMethodList = getStringArray(R.array.trade_staretgy_trade_methods).toCollection(ArrayList())
        tradeNoEnoughMethodList = getStringArray(R.array.trade_staretgy_no_enough_methods).toCollection(ArrayList())

        // The funds entry is checked in order: below minimum, then above the available balance,
        // then above the maximum, and the first match wins. Example with min 10000, available
        // 50000 and max 100000: 5000 shows the minimum message, 60000 the available-funds message,
        // and 40000 enables next.
        requireView().findViewById<AppCompatEditText>(R.id.auth_funds_acet)
            .addTextChangedListener(MoneyWatcher(requireView().findViewById<AppCompatEditText>(R.id.auth_funds_acet)) {
                // Stored before validation, so authFunds holds the text even when it is rejected.
                authFunds = it
                if (TextUtils.isEmpty(it)) {
                    requireView().findViewById<AppCompatTextView>(R.id.step_1_next_actv).isEnabled =
                        false
                    requireView().findViewById<AppCompatTextView>(R.id.auth_funds_remind_actv).visibility =
                        View.GONE

                } else {
                    if (DecimalUtils.isGreater(minAuthFunds, it)) {
                        //授权资金低于最低授权资金
                        requireView().findViewById<AppCompatTextView>(R.id.step_1_next_actv).isEnabled =
                            false
                        requireView().findViewById<AppCompatTextView>(R.id.auth_funds_remind_actv)
                            .text = getString(R.string.trade_less_than_min_auth)
                        requireView().findViewById<AppCompatTextView>(R.id.auth_funds_remind_actv).visibility =
                            View.VISIBLE
                    } else if (DecimalUtils.isGreater(it, licensableFunds)) {
                        //授权资金不能高于可用资金
                        requireView().findViewById<AppCompatTextView>(R.id.step_1_next_actv).isEnabled =
                            false
                        requireView().findViewById<AppCompatTextView>(R.id.auth_funds_remind_actv)
                            .text = getString(R.string.trade_more_than_max_auth)
                        requireView().findViewById<AppCompatTextView>(R.id.auth_funds_remind_actv).visibility =
                            View.VISIBLE
                    } else if (DecimalUtils.isGreater(it, maxAuthFunds)) {
                        //授权资金大于最大授权资金
                        requireView().findViewById<AppCompatTextView>(R.id.step_1_next_actv).isEnabled =
                            false
                        requireView().findViewById<AppCompatTextView>(R.id.auth_funds_remind_actv)
                            .text = "*超过授权上限"
                        requireView().findViewById<AppCompatTextView>(R.id.auth_funds_remind_actv).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<AppCompatTextView>(R.id.step_1_next_actv).isEnabled =
                            true
                        requireView().findViewById<AppCompatTextView>(R.id.auth_funds_remind_actv).visibility =
                            View.GONE
                    }
                }
            })
        // Amount entered as stop-loss: converts it to a percentage of authFunds and writes that
        // into the rate field. The rate field's watcher writes the amount field in turn, so each
        // path updates the other field.
        requireView().findViewById<AppCompatEditText>(R.id.stop_loss_amount_acet)
            .addTextChangedListener(
                MoneyWatcher(
                    requireView().findViewById<AppCompatEditText>(R.id.stop_loss_amount_acet)
                ) {
                    // Clearing the amount clears the rate and blocks step 2.
                    if (TextUtils.isEmpty(it)) {
                        requireView().findViewById<AppCompatEditText>(R.id.stop_loss_rate_acet)
                            .setText("")
                        requireView().findViewById<AppCompatTextView>(R.id.step_2_next_actv).isEnabled =
                            false
                        requireView().findViewById<AppCompatTextView>(R.id.stop_loss_tips_actv).visibility =
                            View.GONE
                    } else {
                        // The ratio is taken to 4 decimal places and then multiplied by 100: an
                        // amount of 2000 on funds of 10000 gives 0.2000 and then 20.
                        stopLossRatio = DecimalUtils.multiply2(
                            DecimalUtils.divide2(it, authFunds, 4),
                            "100"
                        )
                        requireView().findViewById<AppCompatEditText>(R.id.stop_loss_rate_acet)
                            .setText("$stopLossRatio%")

                        // Compared against the cap in percent, e.g. 20 against 95 passes. A
                        // passing value shows the money left after the stop-loss, 10000 minus 2000
                        // giving 8000.
                        if (DecimalUtils.isGreater(
                                stopLossRatio,
                                maxStopLossRate
                            )
                        ) {
                            //止损比例不能超过最大止损比例
                            requireView().findViewById<AppCompatTextView>(R.id.step_2_next_actv).isEnabled =
                                false
                            requireView().findViewById<AppCompatTextView>(R.id.stop_loss_tips_actv).text =
                                getString(
                                    R.string.trade_stop_loss_no_more_than,
                                    "$maxStopLossRate%"
                                )
                            requireView().findViewById<AppCompatTextView>(R.id.stop_loss_tips_actv).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<AppCompatTextView>(R.id.step_2_next_actv).isEnabled =
                                true
                            requireView().findViewById<AppCompatTextView>(R.id.stop_loss_tips_actv).text =
                                getString(
                                    R.string.trade_loss_to_total_stop_run, DecimalUtils.formatThousands(DecimalUtils.subtract2(
                                        authFunds,
                                        it
                                    ))
                                )
                            requireView().findViewById<AppCompatTextView>(R.id.stop_loss_tips_actv).visibility =
                                View.VISIBLE
                        }
                    }

                })

        // Percentage entered as stop-loss: keeps stopLossRatio equal to the typed value and
        // derives the amount shown in the amount field.
        requireView().findViewById<AppCompatEditText>(R.id.stop_loss_rate_acet)
            .addTextChangedListener(
                PercentWatcher(
                    requireView().findViewById<AppCompatEditText>(R.id.stop_loss_rate_acet)
                ) {
                    // Set before the empty check, so an empty field leaves stopLossRatio empty.
                    stopLossRatio = it
                    if (TextUtils.isEmpty(it)) {
                        requireView().findViewById<AppCompatEditText>(R.id.stop_loss_amount_acet)
                            .setText("")
                        requireView().findViewById<AppCompatTextView>(R.id.step_2_next_actv).isEnabled =
                            false
                        requireView().findViewById<AppCompatTextView>(R.id.stop_loss_tips_actv).visibility =
                            View.GONE
                    } else {
                        // 20% of funds 10000: 20 / 100 = 0.2, times 10000 = 2000, then shown with
                        // thousands separators.
                        val stopLossAmount =
                            DecimalUtils.multiply2(DecimalUtils.divide2(it, "100"), authFunds)
                        requireView().findViewById<AppCompatEditText>(R.id.stop_loss_amount_acet)
                            .setText(DecimalUtils.formatThousands(stopLossAmount))

                        // Uses the typed percentage directly, against the same cap as the amount
                        // path.
                        if (DecimalUtils.isGreater(
                                it,
                                maxStopLossRate
                            )
                        ) {
                            //止损比例不能超过最大止损比例
                            requireView().findViewById<AppCompatTextView>(R.id.step_2_next_actv).isEnabled =
                                false
                            requireView().findViewById<AppCompatTextView>(R.id.stop_loss_tips_actv).text =
                                getString(
                                    R.string.trade_stop_loss_no_more_than,
                                    "$maxStopLossRate%"
                                )
                            requireView().findViewById<AppCompatTextView>(R.id.stop_loss_tips_actv).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<AppCompatTextView>(R.id.step_2_next_actv).isEnabled =
                                true
                            requireView().findViewById<AppCompatTextView>(R.id.stop_loss_tips_actv).text =
                                getString(
                                    R.string.trade_loss_to_total_stop_run, DecimalUtils.formatThousands(
                                        DecimalUtils.subtract2(
                                            authFunds,
                                            stopLossAmount
                                        )
                                    )
                                )
                            requireView().findViewById<AppCompatTextView>(R.id.stop_loss_tips_actv).visibility =
                                View.VISIBLE
                        }
                    }

                })

        // Custom hands must be non-empty, not 0 and not above 10000; only then can step 3 be
        // submitted. A plain TextWatcher is used here, so the text is taken exactly as typed.
        requireView().findViewById<AppCompatEditText>(R.id.trade_custom_hands_acet)
            .addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    // Saved even when invalid; submitFollow converts it with toInt only in hands
                    // mode.
                    customHands = s.toString()
                    // An empty field disables next but leaves any earlier tip visible.
                    if (TextUtils.isEmpty(s)) {
                        requireView().findViewById<AppCompatTextView>(R.id.step_3_next_actv).isEnabled =
                            false
                    } else if (DecimalUtils.isEqual(s.toString(), "0")) {
                        //手数不能为0
                        requireView().findViewById<AppCompatTextView>(R.id.trade_custom_tips_actv).text =
                            getString(R.string.trade_can_not_be_0_hand)
                        requireView().findViewById<AppCompatTextView>(R.id.trade_custom_tips_actv).visibility =
                            View.VISIBLE
                        requireView().findViewById<AppCompatTextView>(R.id.step_3_next_actv).isEnabled =
                            false
                    } else if (DecimalUtils.isGreater(s.toString(), "10000")) {
                        //手数不能超过10000
                        requireView().findViewById<AppCompatTextView>(R.id.trade_custom_tips_actv).text =
                            getString(R.string.trade_can_not_be_more_10000_hands)
                        requireView().findViewById<AppCompatTextView>(R.id.trade_custom_tips_actv).visibility =
                            View.VISIBLE
                        requireView().findViewById<AppCompatTextView>(R.id.step_3_next_actv).isEnabled =
                            false
                    } else {
                        requireView().findViewById<AppCompatTextView>(R.id.trade_custom_tips_actv).visibility =
                            View.GONE
                        requireView().findViewById<AppCompatTextView>(R.id.step_3_next_actv).isEnabled =
                            true
                    }
                }

            })

        // Custom amount must be non-empty, not 0 and not above authFunds, e.g. 12000 is rejected
        // when 10000 is authorized.
        requireView().findViewById<AppCompatEditText>(R.id.trade_custom_money_acet)
            .addTextChangedListener(
                MoneyWatcher(
                    requireView().findViewById<AppCompatEditText>(R.id.trade_custom_money_acet)
                ) {
                    customMoney = it
                    if (TextUtils.isEmpty(it)) {
                        requireView().findViewById<AppCompatTextView>(R.id.step_3_next_actv).isEnabled =
                            false
                    } else if (DecimalUtils.isEqual(it, "0")) {
                        //金额不能为0
                        requireView().findViewById<AppCompatTextView>(R.id.trade_custom_tips_actv).text =
                            getString(R.string.trade_can_not_be_0_yuan)
                        requireView().findViewById<AppCompatTextView>(R.id.trade_custom_tips_actv).visibility =
                            View.VISIBLE
                        requireView().findViewById<AppCompatTextView>(R.id.step_3_next_actv).isEnabled =
                            false
                    } else if (DecimalUtils.isGreater(it, authFunds)) {
                        //不能大于当前授权资金
                        requireView().findViewById<AppCompatTextView>(R.id.trade_custom_tips_actv).text =
                            getString(R.string.trade_can_not_more_than, DecimalUtils.formatThousands(authFunds))
                        requireView().findViewById<AppCompatTextView>(R.id.trade_custom_tips_actv).visibility =
                            View.VISIBLE
                        requireView().findViewById<AppCompatTextView>(R.id.step_3_next_actv).isEnabled =
                            false
                    } else {
                        requireView().findViewById<AppCompatTextView>(R.id.trade_custom_tips_actv).visibility =
                            View.GONE
                        requireView().findViewById<AppCompatTextView>(R.id.step_3_next_actv).isEnabled =
                            true
                    }
                })

        // Moves to step 2 and shows the entered funds text on steps 2 and 3, as the base for the
        // stop-loss and the custom amount.
        requireView().findViewById<AppCompatTextView>(R.id.step_1_next_actv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // When TradeUtil.isRepeatedClick reports a repeated click, the tap is ignored.
                    if (TradeUtil.isRepeatedClick(v)) {
                        return
                    }
                    setStep(2)

                    //传递授权资金给下一步
                    requireView().findViewById<AppCompatTextView>(R.id.current_auth_funds_2_actv).text =
                        requireView().findViewById<AppCompatEditText>(R.id.auth_funds_acet).text

                    //传递授权资金给下一步
                    requireView().findViewById<AppCompatTextView>(R.id.current_auth_funds_3_actv).text =
                        requireView().findViewById<AppCompatEditText>(R.id.auth_funds_acet).text
                }
            })
        requireView().findViewById<AppCompatTextView>(R.id.step_2_next_actv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (TradeUtil.isRepeatedClick(v)) {
                        return
                    }
                    setStep(3)
                }
            })

        // Step 3's button submits; step 4 is shown only after a successful response in
        // submitFollow.
        requireView().findViewById<AppCompatTextView>(R.id.step_3_next_actv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (TradeUtil.isRepeatedClick(v)) {
                        return
                    }
                    submitFollow()
                }
            })

        // Confirm on step 4 asks the host activity to show its page 2; in any other host activity
        // the tap does nothing.
        requireView().findViewById<SuperButton>(R.id.sure_sb)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (TradeUtil.isRepeatedClick(v)) {
                        return
                    }
                    activity?.let {
                        if (it is T1StrategyFollowActivity) {
                            it.changePage(2)
                        }
                    }
                }
            })

        // Shows a popup explaining the following methods; nothing happens when the fragment has no
        // context.
        requireView().findViewById<AppCompatImageView>(R.id.trade_method_intro_aciv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    context?.also {
                        XPopup.Builder(it).asCustom(T1StartegyAuthMethodTipsDialog(it)).show()
                    }
                }
            })
        // Opens a picker preselected on the current method. Choosing one updates the index, the
        // button label and the custom inputs, which also clears any custom value already typed.
        requireView().findViewById<SuperButton>(R.id.trade_method_sb)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    context?.also {
                        XPopup.Builder(it)
                            .asCustom(T1StrategyAuthSelectDialog(it).apply {
                                selectedPosition = tradeMethodIndex
                                valueList = tradeMethodList
                                // The index is stored for submitFollow, which reads
                                // tradeMethodIndex to pick followMode and followParam.
                                onSelected = { position, value ->
                                    tradeMethodIndex = position
                                    requireView().findViewById<SuperButton>(R.id.trade_method_sb)
                                        .setText(value)
                                    updateCustomInput(position)
                                }
                            })
                            .show()
                    }
                }
            })

        // Same picker for the odd-lot option. A choice only updates its index and label, with no
        // effect on other inputs.
        requireView().findViewById<SuperButton>(R.id.no_enough_method_sb)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    context?.also {
                        XPopup.Builder(it)
                            .asCustom(T1StrategyAuthSelectDialog(it).apply {
                                selectedPosition = noEnoughMethodIndex
                                valueList = tradeNoEnoughMethodList
                                onSelected = { position, value ->
                                    noEnoughMethodIndex = position
                                    requireView().findViewById<SuperButton>(R.id.no_enough_method_sb)
                                        .setText(value)
                                }
                            })
                            .show()
                    }
                }
            })

        // Initial labels show the first option of each list, matching the 0 indexes.
        requireView().findViewById<SuperButton>(R.id.trade_method_sb).text = tradeMethodList[0]
        requireView().findViewById<SuperButton>(R.id.no_enough_method_sb).text = tradeNoEnoughMethodList[0]
        requestData()
    }

    /**
     * Resets the form to step 1, then starts two independent requests: one for the limits and the
     * stop-loss cap, one for the available balance. The responses may arrive in either order, and
     * the funds watcher validates against whatever has arrived, falling back to the "0" defaults.
     */
    override fun requestData() {
        super.requestData()
        // Runs before the loads, so the form is reset even if a request fails.
        setStep(1) //初始化

        TradeBrokerManager.getInstance().getT1Api(brokerId)
            .getT1FollowConfig().compose(RxSchedulers.ioMain(this))
            .subscribeWithTag(onSuccess = {
                if (it.errorCode == 0) {
                    // Stored as strings from the response and compared later through DecimalUtils.
                    minAuthFunds = it.data.followBalanceMin //最低授权限制
                    maxAuthFunds = it.data.followBalanceMax //最大授权资金限制
                    // The server rate is scaled by 100 to 2 decimals with trailing zeros dropped,
                    // e.g. 0.95 gives 95.00 and then 95.
                    maxStopLossRate =
                        DecimalUtils.stripTrailingZeros(
                            DecimalUtils.multiply2(
                                it.data.followStopLessRate,
                                "100",
                                2
                            )
                        )
                    // Labels are set here, so they show the config values only after a successful
                    // response.
                    requireView().findViewById<AppCompatTextView>(R.id.min_auth_funds_actv).text =
                        Html.fromHtml(
                            getString(R.string.trade_min_auth_funds, DecimalUtils.compactNumber(minAuthFunds))
                        )
                    requireView().findViewById<TradeRoundTextView>(R.id.auth_tips_actv).text =
                        getString(
                            R.string.trade_auth_tips, DecimalUtils.compactNumber(minAuthFunds),
                            DecimalUtils.compactNumber(maxAuthFunds)
                        )
                    requireView().findViewById<TradeRoundTextView>(R.id.trade_stop_loss_tips_actv).text =
                        getString(R.string.trade_stop_loss_tips, maxStopLossRate)
                } else {
                    ToastUtils2.showClearToast(it.errorMsg)
                }
            }, context = context, fragment = this, showDialog = true, showToast = true)

        // The balance response is handled only when TradeRobotManager.checkErrorCode returns true
        // for its code. Because context is force-unwrapped there, the fragment must still be
        // attached when the response arrives.
        TradeBrokerManager.getInstance().getT1Api(brokerId)
            .getT1FollowAccountInfo().compose(RxSchedulers.ioMain(this))
            .subscribeWithTag(onSuccess = {
                if (TradeRobotManager.checkErrorCode(it.errorCode, context!!)) {
                    if (it.errorCode == 0) {
                        // Only the first fund account is used. A null or empty list gives "0",
                        // which makes every positive funds entry exceed the available balance.
                        licensableFunds = if (it.data.fundAccountInfo?.isNotEmpty() == true) {
                            it.data.fundAccountInfo!![0].available
                        } else {
                            "0"
                        }
                        // Shown with thousands separators, while licensableFunds keeps the
                        // unformatted value for comparisons.
                        requireView().findViewById<AppCompatTextView>(R.id.licensable_funds_actv).text =
                            DecimalUtils.formatThousands(licensableFunds)
                    } else {
                        ToastUtils2.showClearToast(it.errorMsg)
                    }
                }
            }, context = context, fragment = this, showDialog = true, showToast = true)
    }
}
