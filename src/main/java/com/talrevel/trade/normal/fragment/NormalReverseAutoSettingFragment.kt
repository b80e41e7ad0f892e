/*
 * Drives a screen for creating or editing an automatic reverse-repo order: the user picks
 * weekdays, a daily time, an exchange and bond, an amount, a price type and an expiry, then
 * submits. initView binds the views and calls requestData, which loads assets, bond lists, working
 * days and config, and in edit mode the saved setting that applyRepurchaseInfo copies into the
 * widgets. Most input changes go through updateCommissionAmount, which checks the amount against
 * funds and the 1000 minimum and enables or disables the trade button. submitOrder turns the
 * widget state into parameters for the add or edit request.
 */
package com.talrevel.trade.normal.fragment

import com.talrevel.base.util.StringUtils2
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.ch.xpopup.XPopup
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.ui.setInputTextBold
import com.talrevel.base.util.SpanBuilder
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.activity.TitleBarStyle
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.dialog.TradeConditionNormalMessageDialog
import com.talrevel.trade.normal.dialog.TradeNormalCsChooseTimeDialog
import com.talrevel.trade.normal.entity.ReverseRepurchaseInfoEntity
import com.talrevel.trade.normal.entity.SmartOrderConfigInfo
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.ComplexSpanUtils
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.util.UnderlineClickableSpan
import com.talrevel.trade.util.parseFloatOrZero
import com.talrevel.trade.widget.SnappingStepper
import java.math.BigDecimal
import java.text.SimpleDateFormat

/**
 * The fragment is its own click listener for the time, variety and trade buttons. The date tabs,
 * weekday toggles and radio groups get separate listeners in initView.
 */
class NormalReverseAutoSettingFragment : BaseLazyLoadFragment(), View.OnClickListener,
    TitleBarStyle {
    /**
     * Shows the amount actually applied to the repo: the entered amount rounded down to a multiple
     * of 1000 by updateCommissionAmount.
     */
    private lateinit var usefulNumber: TextView
    internal lateinit var validDateBtn: TextView
    /**
     * Shows available funds, truncated to decimalScale places, once loadAssetsInfo succeeds.
     */
    private lateinit var usefulMoney: TextView
    /**
     * Share-of-funds buttons. btn_1 to btn_3 map to 0.25, 0.5 and 0.75 of available assets. btn_4
     * maps to no ratio, which calcPrice treats as the whole balance.
     */
    private lateinit var commissionRadioGroup: RadioGroup
    /**
     * Visible only when the entered amount exceeds available funds or is below the 1000 minimum.
     */
    private lateinit var errorText: TextView

    /**
     * Ratio restored from a saved setting. updatePriceFromRatio reapplies it whenever assets
     * arrive. It stays null for new orders.
     */
    private var ratio: BigDecimal? = null
    /**
     * Amount string last produced from a ratio. Typing a different value clears it and unchecks
     * the ratio buttons.
     */
    private var price: String? = null
    /**
     * Position of the chosen bond in each exchange's cache. Both start at 0 and are set from a
     * saved setting's securityId.
     */
    internal var shenzhenIndex: Int = 0
    internal var shanghaiIndex: Int = 0
    /**
     * Per-exchange bond caches filled by loadBondsByExchange. A null or empty cache causes a new
     * request.
     */
    private var shenzhenReverseRepurchaseInfos: List<ReverseRepurchaseInfoEntity>? = null
    private var shanghaiInvestReverseRepurchaseInfos: List<ReverseRepurchaseInfoEntity>? = null

    /**
     * Expiry tabs for 5, 10 and 60 trading days plus long-term validity. At most one is activated,
     * and it is tracked in activeDateTab.
     */
    private lateinit var radioDateTab1: TextView
    private lateinit var radioDateTab2: TextView
    private lateinit var radioDateTab3: TextView
    private lateinit var radioDateTab4: TextView
    /**
     * Upcoming trading days. Entry n-1 is the n-th trading day, and saved dates are matched
     * against these strings in the sdf pattern.
     */
    private var workingDays: List<String>? = null

    /**
     * Holds one toggle child per weekday. If child i is activated, day i+1 is included in
     * applyWeekDay.
     */
    private lateinit var radio1Group: ViewGroup
    /**
     * Amount stepper. Its text is validated in updateCommissionAmount and sent unchanged as
     * balance.
     */
    private lateinit var etCommissionNum: SnappingStepper
    /**
     * Shows the selected bond as its term plus name. Tapping it opens the variety picker for the
     * current exchange.
     */
    private lateinit var buyVariValue: TextView
    /**
     * Exchange choice: radioCommissionWay1 is Shenzhen (exchangeId 2) and radioCommissionWay2 is
     * Shanghai (exchangeId 1).
     */
    private lateinit var radioGroupCommissionWay: RadioGroup
    /**
     * Daily execution time as HH:mm; initView sets it to 15:10.
     */
    private lateinit var buyTimeValue: TextView
    private lateinit var createContentLayout: View
    private lateinit var agreementCheckBox: CheckBox
    /**
     * Enabled only when updateTradeButton finds every input filled and the amount valid.
     */
    private lateinit var tradeBtn: Button
    /**
     * radioQuotations1 submits priceType 1; any other selection submits 3.
     */
    private lateinit var radioGroupQuotations: RadioGroup

    private lateinit var bottomText: TextView
    /**
     * Id of the setting being edited. Null or empty means a new order, and that choice decides the
     * title, how the amount is prefilled, and whether the add or edit request is sent.
     */
    private var smartOrderId: String? = null
    internal var expireDate: String? = null // 智能条件单到期日期。为0为长期有效，非0为yyyy-MM-dd格式日期

    override fun getLayoutId(): Int = R.layout.fragment_trade_reverse_auto_setting

    /**
     * Binds every view and listener before requestData, so the async callbacks find their views
     * initialized. Nothing happens when rootView is null.
     */
    override fun initView(rootView: View?) {
        rootView?.let {
            bottomText = it.findViewById(R.id.bottomText)
            usefulNumber = it.findViewById(R.id.useful_number)
            usefulMoney = it.findViewById(R.id.useful_money)
            commissionRadioGroup = it.findViewById(R.id.commissionRadioGroup)
            errorText = it.findViewById(R.id.error_text)

            radioGroupQuotations = it.findViewById(R.id.radioGroupQuotations)
            etCommissionNum = it.findViewById(R.id.etCommissionNum)
            buyVariValue = it.findViewById(R.id.buy_vari_value)
            buyVariValue.setOnClickListener(this)
            radioGroupCommissionWay = it.findViewById(R.id.radioGroupCommissionWay)
            buyTimeValue = it.findViewById(R.id.buy_time_value)
            buyTimeValue.setOnClickListener(this)
            agreementCheckBox = it.findViewById(R.id.agreementCheckBox)
            createContentLayout = it.findViewById(R.id.createContentLayout)
            tradeBtn = it.findViewById(R.id.tradeBtn)
            tradeBtn.setOnClickListener(this)
            validDateBtn = it.findViewById(R.id.valid_date_btn)

            radioDateTab1 = it.findViewById(R.id.radioDateTab1)
            radioDateTab1.setOnClickListener(dateTabListener)

            radioDateTab2 = it.findViewById(R.id.radioDateTab2)
            radioDateTab2.setOnClickListener(dateTabListener)

            radioDateTab3 = it.findViewById(R.id.radioDateTab3)
            radioDateTab3.setOnClickListener(dateTabListener)

            radioDateTab4 = it.findViewById(R.id.radioDateTab4)
            radioDateTab4.setOnClickListener(dateTabListener)


            // Opening the expiry picker is handed to a RepurchaseClickListener that holds this
            // fragment.
            validDateBtn.setOnClickListener(
                RepurchaseClickListener(this)
            )
            radio1Group = it.findViewById(R.id.radio_1)
            // Every weekday starts selected. Each tap flips its activated state and revalidates,
            // because updateTradeButton requires at least one active day.
            for (x in 0 until radio1Group.childCount) {
                val childAt = radio1Group.getChildAt(x)
                childAt.isActivated = true
                childAt.setOnClickListener { childTmp ->
                    childTmp.isActivated = !childTmp.isActivated
                    recalcCommissionNow()
                }
            }

            // Builds each exchange label from the name plus the minimum-purchase note, with the
            // builder's color and a 0.85 size proportion.
            ComplexSpanUtils.with(it.findViewById<TextView>(R.id.radioCommissionWay1))
                .append("深市")
                .append("(最低申购1千起)")
                .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_979dac))
                .setProportion(0.85f)
                .create()
            ComplexSpanUtils.with(it.findViewById<TextView>(R.id.radioCommissionWay2))
                .append("沪市")
                .append("(最低申购1千起)")
                .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_979dac))
                .setProportion(0.85f)
                .create()

            // Switching exchange refreshes the shown bond from that exchange's stored index,
            // resets the stepper step and revalidates the amount.
            radioGroupCommissionWay.setOnCheckedChangeListener { _, _ ->
                updateValidityTerm()
                etCommissionNum.setValueSlowStep(getSlowStep())
                updateCommissionAmount()
            }

            // On each edit the stepper value is synced to the typed text. If the text differs from
            // an amount set by a ratio button, the ratio selection is dropped so the two cannot
            // disagree.
            etCommissionNum.tvStepperContent.setInputTextBold { text, start, before, count ->
                etCommissionNum.setValueString(text.toString())
                if (!price.isNullOrEmpty() && price != text.toString()) {
                    price = null
                    commissionRadioGroup.clearCheck()
                }
                recalcCommissionNow()
                updateCommissionAmount()
            }

            etCommissionNum.setValueSlowStep(getSlowStep())
            // clearCheck also fires this listener with no checked id. The null and isChecked guard
            // stops that from reapplying a ratio.
            commissionRadioGroup.setOnCheckedChangeListener { group, checkedId ->
                val checkedButton = group.findViewById<RadioButton>(checkedId)
                if (checkedButton != null && checkedButton.isChecked) {
                    applyRatioById(checkedId)
                }
            }
            // LinkMovementMethod lets the clickable span inside the checkbox label receive taps.
            agreementCheckBox.movementMethod = LinkMovementMethod.getInstance()
            val agreementText = SpanBuilder.from("我已阅读并同意")
                .append("《智能条件单使用协议》")
                .setForegroundColor(ContextCompat.getColor(context!!, R.color.t0_NC13))
                .setClickSpan(UnderlineClickableSpan {
                    // ruleUrl comes from smartOrderConfig, which stays null until
                    // loadSmartOrderConfig succeeds.
                    TradeUtil.openWebPageForced(
                        context,
                        smartOrderConfig?.ruleUrl,
                        "智能条件单使用协议"
                    )
                })
                .append("，并知晓智能条件单不保证成交，执行交易的委托为本人意愿。")
                .build()
            agreementCheckBox.text = agreementText
            // Ticking the agreement is one of the trade-button conditions, so every change
            // revalidates.
            agreementCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                recalcCommissionNow()
            }

            buyTimeValue.text = "15:10"
            // In edit mode a loading view covers the content until the saved setting loads or
            // fails in loadInitialData.
            if (smartOrderId.isNullOrEmpty()) {
                activity?.findViewById<TextView>(R.id.tv_tradeTopTitle)?.text = "新建自动逆回购"
            } else {
                activity?.findViewById<TextView>(R.id.tv_tradeTopTitle)?.text = "修改自动逆回购"
                initStatusLayoutManager(createContentLayout)
                showLoadingView()
            }
            requestData()

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.buy_time_value -> {
                // Type 2 asks the dialog for a time of day; hour 9 and minute 5 become 09:05.
                showChooseTimeDialogFor(2) { date, position, hour, minute ->
                    buyTimeValue.text = String.format("%s:%s", padTwoDigits(hour), padTwoDigits(minute))
                    recalcCommissionNow()
                }
            }
            R.id.buy_vari_value -> {
                // pickVariety expects true for Shenzhen, so the Shanghai check is negated.
                pickVariety(!isShanghaiSelected()) {
                    buyVariValue.text = it
                    recalcCommissionNow()
                }
            }
            R.id.tradeBtn -> {
                submitOrder()
            }
        }
    }

    /**
     * Maps each tab to a count of trading days, with -1 for long-term. The previously active tab
     * is deactivated first, so only one stays highlighted.
     */
    private val dateTabListener = View.OnClickListener {
        activeDateTab?.isActivated = false
        it.isActivated = true
        activeDateTab = it
        val position = when (it.id) {
            R.id.radioDateTab1 -> 5
            R.id.radioDateTab2 -> 10
            R.id.radioDateTab3 -> 60
            R.id.radioDateTab4 -> -1
            else -> 1
        }
        applyValidDate(position)
    }

    /**
     * Fires four independent loaders whose callbacks can finish in any order. That is why both the
     * assets path and the saved-setting path call updatePriceFromRatio.
     */
    override fun requestData() {
        updateValidityTerm()
        loadAssetsInfo()
        loadInitialData()
        loadSmartOrderConfig()
    }

    /**
     * Loads the current exchange's bond list, from cache when possible, and shows the bond at the
     * stored index as term days plus name. An empty or missing list leaves the text unchanged.
     */
    private fun updateValidityTerm(){
        val isShenzhen = !isShanghaiSelected()
        loadBondsByExchange(isShenzhen){
            if(it.isNullOrEmpty()){
                return@loadBondsByExchange
            }
            val indexValue = if (isShenzhen) shenzhenIndex else shanghaiIndex
            it[indexValue].let {
                buyVariValue.text = String.format("%s天期/%s", it.validityTerm, it.securityName)
            }
        }
    }

    /**
     * Starts at zero, so validation rejects any positive amount as exceeding funds until
     * loadAssetsInfo succeeds.
     */
    private var availableAssets: BigDecimal = TradeUtil.getZeroBigDecimal()
    /**
     * Number of decimal places kept when showing available funds, truncated with ROUND_DOWN.
     */
    private var decimalScale = 2

    private fun isShanghaiSelected(): Boolean {
        return radioGroupCommissionWay.checkedRadioButtonId == R.id.radioCommissionWay2
    }

    /**
     * Returns 1000 for either exchange. It is used both as the minimum amount and as the lot size
     * for rounding.
     */
    private fun getMinAmount(): BigDecimal {
        return if (isShanghaiSelected()) thounBigDecimal else thounBigDecimal
    }

    /**
     * Makes loadInitialData run only once. It is reset after a failed detail request so a later
     * requestData can retry.
     */
    private var initialLoad = true
    /**
     * Stores the available balance, then revalidates the amount and reapplies any restored ratio.
     * For a new order the amount is prefilled with the whole balance, truncated to two places:
     * 12345.678 shows as 12345.67.
     */
    private fun loadAssetsInfo() {
        TradeBrokerManager.getInstance().getNormalApi(getBrokerId())
            .getAssetsInfo()
            .compose(
                RxSchedulers.ioMain(this)
            ).subscribeResult(
                { data ->
                    if (!data.data?.available.isNullOrEmpty()) {
                        availableAssets = data.data?.available!!.toBigDecimal()
                        updateCommissionAmount()
                        // Reapplies a ratio restored by applyRepurchaseInfo. That ratio may have
                        // been computed against a zero balance if the detail response arrived
                        // first.
                        updatePriceFromRatio()
                    }
                    val formatted = availableAssets.setScale(decimalScale, BigDecimal.ROUND_DOWN).toString()
                    // Edit mode keeps the restored amount instead of overwriting it with the
                    // balance.
                    if(smartOrderId.isNullOrEmpty()){
                        etCommissionNum.setValueString(formatted)
                        etCommissionNum.tvStepperContent.setText(formatted)
                    }
                    usefulMoney.text = String.format("可用资金：%s元", formatted)
                },
                fragment = this,
                showDialog = false,
                showToast = false
            )
    }

    /**
     * Checks the typed amount in this order: empty, above available funds, below the 1000 minimum.
     * Each failure shows its message (empty just hides it) and disables trading. Text that is not
     * a number counts as 0. Finally it shows the amount rounded down to a multiple of 1000:
     * 12345.67 has remainder 345.67, giving 12000.
     */
    private fun updateCommissionAmount() {
        var requestedAmount: BigDecimal? = null
        if (etCommissionNum.tvStepperContent.text == null || etCommissionNum.tvStepperContent.text.isNullOrEmpty()) {
            errorText.visibility = View.GONE
            updateTradeButton(false)
        } else {
            requestedAmount = etCommissionNum.tvStepperContent.text.toString().toBigDecimalOrNull() ?: BigDecimal(0)
            // compareTo returning 1 means the amount is strictly greater than the balance.
            if (requestedAmount.compareTo(availableAssets) == 1) {
                errorText.text = "当前金额超过了您的账户可用资金，请银行转账"
                errorText.visibility = View.VISIBLE
                updateTradeButton(false)
            } else if (requestedAmount.compareTo(getMinAmount()) < 0) {
                errorText.text = String.format(
                    "当前金额不满足%s最低%s元的申购要求",
                    if (isShanghaiSelected()) "沪市" else "深市",
                    if (isShanghaiSelected()) "1000" else "1000"
                )
                errorText.visibility = View.VISIBLE
                updateTradeButton(false)
            } else {
                errorText.visibility = View.GONE
                updateTradeButton(true)
            }
        }
        // Stays 0 when the field is empty.
        var purchaseAmount = "0"
        if (requestedAmount != null) {
            val remainder = requestedAmount.remainder(getMinAmount())
            // toLong drops the fractional scale, so 12000.00 becomes 12000.
            val remainingAmount = (requestedAmount.subtract(remainder).toLong()).toString()
            purchaseAmount = remainingAmount
        }
        usefulNumber.text = String.format("逆回购申购资金：%s元", purchaseAmount)
    }

    /**
     * Combines the caller's amount check with the other required inputs: time, agreement, bond
     * text, amount text, expiry, and at least one active weekday.
     */
    private fun updateTradeButton(conditionsMet: Boolean) {
        var hasSelectedDay = false
        for (k in 0 until radio1Group.childCount) {
            if (radio1Group.getChildAt(k).isActivated) {
                hasSelectedDay = true
            }
        }
        val quantity = etCommissionNum.tvStepperContent.textEx
        tradeBtn.isEnabled = !buyTimeValue.text.isNullOrEmpty()
                && agreementCheckBox.isChecked
                && !buyVariValue.text.isNullOrEmpty()
                && !quantity.isNullOrEmpty()
                && !expireDate.isNullOrEmpty()
                && hasSelectedDay
                && conditionsMet
    }

    /**
     * Step for the stepper's slow increments; 1000 for both exchanges.
     */
    private fun getSlowStep(): Double {
        return if (isShanghaiSelected()) 1e3 else 1e3
    }

    private val thounBigDecimal: BigDecimal by lazy { 1e3.toBigDecimal() }

    /**
     * Multiplies available assets by the ratio and truncates to 2 decimals: 10000.555 × 0.25 =
     * 2500.13875, which gives 2500.13. A null ratio returns the balance truncated the same way, so
     * btn_4 means all funds.
     */
    private fun calcPrice(percent: BigDecimal?): BigDecimal {
        return availableAssets.multiply(percent ?: return availableAssets.setScale(
            2,
            BigDecimal.ROUND_DOWN
        )).setScale(2, BigDecimal.ROUND_DOWN)
    }

    private val tenWanBigDecimal: BigDecimal by lazy { 1e5.toBigDecimal() }
    /**
     * The values 0.25, 0.5 and 0.75 back the ratio buttons btn_1, btn_2 and btn_3 in
     * applyRatioById.
     */
    private val fourBigDecimal: BigDecimal by lazy { (0.25).toBigDecimal() }
    private val thirdBigDecimal: BigDecimal by lazy { (0.75).toBigDecimal() }
    private val twoBigDecimal: BigDecimal by lazy { (0.5).toBigDecimal() }
    /**
     * Pattern of workingDays entries and of the expiry label. normalsdf is the yyyy-MM-dd pattern
     * used for expireDate.
     */
    private val sdf: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy年MM月dd日")
    }
    private val normalsdf: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd")
    }

    /**
     * Does nothing until a ratio has been restored. Otherwise it writes the computed amount to
     * both the stepper value and its text. It records the amount as price first, so the text
     * watcher sees a match and keeps the ratio selection.
     */
    private fun updatePriceFromRatio() {
        ratio?.let {
            val priceData = calcPrice(it)
            val dataValue = priceData.toString()
            price = dataValue
            etCommissionNum.setValueString(dataValue)
            etCommissionNum.tvStepperContent.setText(dataValue)
        }
    }
    /**
     * The highlighted expiry tab, or null. Every tab change deactivates it first.
     */
    private var activeDateTab: View? = null

    /** Highlights the date tab for this many trading days (5, 10 or 60); any other count clears it. */
    internal fun selectDateTabByPosition(days: Int) {
        activeDateTab?.isActivated = false
        activeDateTab = when (days) {
            5 -> radioDateTab1
            10 -> radioDateTab2
            60 -> radioDateTab3
            else -> null
        }
        activeDateTab?.isActivated = true
    }

    /**
     * Returns null when the days are not loaded, the list is empty, or the position is past the
     * end, so callers get null instead of an index error for large counts.
     */
    private fun getWorkingDayAt(position: Int): String? {
        val days = workingDays ?: return null
        if (days.isEmpty() || days.size <= position) {
            return null
        }
        return days[position]
    }

    /**
     * A negative position selects long-term validity, stored as "0". Otherwise the expiry is the
     * position-th trading day: position 5 reads index 4, converted to yyyy-MM-dd for expireDate,
     * and the label shows the original string with the count. If working days are missing,
     * expireDate becomes empty, which keeps the trade button disabled.
     */
    private fun applyValidDate(position: Int) {
        if (position < 0) {
            expireDate = "0"
            validDateBtn.text = "长期有效"
            return
        }
        expireDate = formatExpireDate(getWorkingDayAt(position - 1))
        validDateBtn.text =
            String.format(
                "%s（%d个交易日）收盘之前有效",
                StringUtils2.nullToEmpty(getWorkingDayAt(position - 1)),
                position
            )
    }

    /**
     * Sets the amount from a ratio button. btn_4 and any other id pass null, which calcPrice
     * treats as the whole balance. Storing price before setText lets the text watcher accept the
     * new text and keep the selection.
     */
    private fun applyRatioById(checkedId: Int) {
        val ratio = when (checkedId) {
            R.id.btn_1 -> fourBigDecimal
            R.id.btn_2 -> twoBigDecimal
            R.id.btn_3 -> thirdBigDecimal
            else -> null
        }
        val priceData = calcPrice(ratio)
        val dataValue = priceData.toString()
        price = dataValue
        etCommissionNum.setValueString(dataValue)
        etCommissionNum.tvStepperContent.setText(dataValue)
    }
    /**
     * Uses the same mapping as selectDateTabByPosition: 5, 10 or 60 highlight a tab, and any other
     * value leaves none active.
     */
    private fun selectDateTab(diff: Int){
        activeDateTab?.isActivated = false
        val view = when (diff) {
            5 -> radioDateTab1
            10 -> radioDateTab2
            60 -> radioDateTab3
            else -> null
        }
        activeDateTab = view
        view?.isActivated = true
    }

    /**
     * Lets user events and input changes share one validation path.
     */
    private fun recalcCommissionNow() = updateCommissionAmount()

    /**
     * New order: shows a bond for the current exchange and, once working days load, defaults to
     * long-term validity. Edit: fetches the saved setting, copies it into the widgets and reveals
     * the content, or shows an empty view with the error message.
     */
    private fun loadInitialData() {
        if (!initialLoad) return
        initialLoad = false
        if (smartOrderId.isNullOrEmpty()) {
            loadBondsByExchange(!isShanghaiSelected()) {
                if (it?.isNotEmpty() == true) {
                    val exchangeData = it.get(shanghaiIndex)
                    buyVariValue.text = String.format("%s天期/%s", exchangeData.validityTerm, exchangeData.securityName)
                }
            }
            // selectLongTermValid acts only while expireDate is still empty, so it does not
            // override a date already picked.
            loadWorkingDays { selectLongTermValid() }
        } else {
            TradeBrokerManager.getInstance().getNormalApi(getBrokerId())
                .getReverseRepoAutoSettingDetail(smartOrderId!!)
                .compose(
                    RxSchedulers.ioMain(this)
                ).subscribeResult(
                    {
                        it.data?.let { data -> applyRepurchaseInfo(data) }
                        showContentView()
                    },
                    {
                        // Allows requestData to retry the detail request.
                        initialLoad = true
                        showEmptyView(it?.message)
                    },
                    fragment = this,
                    showDialog = false,
                    showToast = false
                )
        }
    }

    /**
     * Copies a saved setting into the widgets: weekdays, time, exchange and bond, amount or ratio,
     * price type and expiry. Several steps go through async loaders, so their effects may land
     * after this method returns.
     */
    private fun applyRepurchaseInfo(info: ReverseRepurchaseInfoEntity) {
        // Apply weekdays
        for (tag in 0 until radio1Group.childCount) {
            // Clears all weekday defaults first, so only the saved days end up active.
            radio1Group.getChildAt(tag).isActivated = false
        }
        if (!info.applyWeekDays.isNullOrEmpty()) {
            for (day in info.applyWeekDays!!) {
                // Saved days are 1-based and values outside 1..childCount are ignored; day 3
                // activates child 2.
                if (day in 1..radio1Group.childCount) {
                    radio1Group.getChildAt(day - 1)?.isActivated = true
                }
            }
        }
        // Apply time
        if (!info.applyTime.isNullOrEmpty()) {
            buyTimeValue.text = info.applyTime
        }
        // Apply exchange and security
        val isShenzhen = info.exchangeId == "2"
        if (isShenzhen) {
            // check fires the exchange listener, which reloads the bond text and revalidates the
            // amount.
            radioGroupCommissionWay.check(R.id.radioCommissionWay1)
        } else {
            radioGroupCommissionWay.check(R.id.radioCommissionWay2)
        }
        loadBondsByExchange(isShenzhen = isShenzhen, {
            it?.let {bonds->
                if (bonds.isNotEmpty()) {
                    // Finds the saved securityId in the list and keeps its position. If nothing
                    // matches, the previous index stays in use.
                    for (id in bonds.indices) {
                        if (bonds[id].securityId == info.securityId) {
                            if (isShenzhen) {
                                shenzhenIndex = id
                            } else {
                                shanghaiIndex = id
                            }
                        }
                    }
                    val indexValue = if (isShenzhen) shenzhenIndex else shanghaiIndex
                    bonds.get(indexValue).let {
                        buyVariValue.text = String.format("%s天期/%s", it.validityTerm, it.securityName)
                    }
                }
            }
        })
        // Apply ratio & balance
        if (!info.balanceText.isNullOrEmpty()) {
            // A ratio that parseFloatOrZero reads as 0 or less means a fixed amount, written
            // directly. Otherwise the ratio is stored and its button checked, which sets the
            // amount through applyRatioById.
            if (info.ratio.parseFloatOrZero() <= 0) {
                etCommissionNum.setValueString(info.balanceText)
                etCommissionNum.tvStepperContent.setText(info.balanceText)
            } else {
                ratio = info.ratio!!.toBigDecimal()
                when (info.ratio) {
                    "0.25" -> commissionRadioGroup.check(R.id.btn_1)
                    "0.5" -> commissionRadioGroup.check(R.id.btn_2)
                    "0.75" -> commissionRadioGroup.check(R.id.btn_3)
                    "1" -> commissionRadioGroup.check(R.id.btn_4)
                }
            }
        }
        // Recomputes the amount from the restored ratio against the current balance; with no ratio
        // this does nothing.
        updatePriceFromRatio()
        // priceType 3 maps to radioQuotations2, mirroring submitOrder. Other values leave the
        // group as it is.
        if (info.priceType == 3) {
            radioGroupQuotations.check(R.id.radioQuotations2)
        }
        // Apply expiry date
        expireDate = info.expireDate
        // A saved "0" means long-term: the fourth tab is highlighted, and working days are still
        // fetched for later picks.
        if (expireDate == "0") {
            radioDateTab4.isActivated = true
            validDateBtn.text = "长期有效"
            activeDateTab = radioDateTab4
            loadWorkingDays()
        } else {
            // The saved yyyy-MM-dd date is reformatted with sdf and looked up among working days.
            // Its 1-based position is the trading-day count: a match at index 9 gives 10 and
            // highlights the second tab. Other counts only update the label. If workingDays is
            // already loaded, loadWorkingDays returns without running this block.
            val month = normalsdf.parse(expireDate)
            val dateString = sdf.format(month)
                loadWorkingDays {
                    if(!workingDays.isNullOrEmpty()){
                        workingDays?.forEachIndexed { index, s ->
                            val seq = index + 1
                            if (s == dateString) {
                                if (seq == 5) {
                                    radioDateTab1.isActivated = true
                                    activeDateTab = radioDateTab1
                                } else if (seq == 10) {
                                    radioDateTab2.isActivated = true
                                    activeDateTab = radioDateTab2
                                } else if (seq == 60) {
                                    radioDateTab3.isActivated = true
                                    activeDateTab = radioDateTab3
                                }
                                validDateBtn.text = String.format("%s（%d个交易日）收盘之前有效", dateString, seq)
                            }
                        }
                    }
                }
        }
    }

    /**
     * Builds the selectable hours and the allowed minutes for each: 9 offers 30..59, 11 and 15
     * offer 0..30, and the others offer 0..59. For showType 3 the day list is cut to its first 60
     * entries. The dialog is cached in chooseTimeDialog.
     */
    private fun showChooseTimeDialog(
        dataList: List<String>,
        showType: Int,
        callback: (String, Int, Int, Int) -> Unit
    ) {
        val hours = listOf(9, 10, 11, 13, 14, 15)
        val minutes = mutableListOf<List<Int>>()
        for (k in hours) {
            minutes.add((0..59).toList())
            when (k) {
                9 -> minutes[minutes.size - 1] = (30..59).toList()
                11, 15 -> minutes[minutes.size - 1] = (0..30).toList()
            }
        }
        val selected = if (showType == 3 && dataList.size > 60) dataList.subList(0, 60) else dataList
        val timeDialog = TradeNormalCsChooseTimeDialog(context!!, selected, hours, minutes)
        chooseTimeDialog = timeDialog
        timeDialog.setCallback(callback)
        timeDialog.setShowType(showType)
        XPopup.Builder(context).asCustom(timeDialog).show()
    }

    /**
     * Created once by showChooseTimeDialog and then reused, keeping the day list and hours it was
     * built with.
     */
    private var chooseTimeDialog: TradeNormalCsChooseTimeDialog? = null
    /**
     * Reuses the cached dialog with the new callback and type when one exists. Otherwise it loads
     * working days if needed, showing progress and error toasts, and then builds the dialog; an
     * empty result opens nothing.
     */
    internal fun showChooseTimeDialogFor(type: Int, callback: (String, Int, Int, Int) -> Unit) {
        chooseTimeDialog?.let {
            it.setCallback(callback)
            it.setShowType(type)
            it.show()
            return
        }
        if(workingDays.isNullOrEmpty()){
            TradeBrokerManager.getInstance().getNormalApi(getBrokerId())
                .getOneYearWorkingDays(mapOf("status" to 1))
                .compose((RxSchedulers.ioMain(this))).subscribeResult(
                    { data ->
                        workingDays = data.data
                        if (data.data.isNullOrEmpty()) {
                            return@subscribeResult
                        }
                        showChooseTimeDialog(workingDays!!, type, callback)
                    },
                    context = context,
                    showDialog = true,
                    showToast = true
                )
        }else{
            workingDays?.let {
                showChooseTimeDialog(it, type, callback)
            }
        }
    }

    /**
     * Zero-pads single digits: 7 gives 07, and 15 stays 15.
     */
    private fun padTwoDigits(value: Int) = if (value < 10) "0$value" else value.toString()

    /**
     * Fetches only when needed: if a non-empty list is already cached, it returns at once and
     * never runs the callback. A fetched result is stored even if empty, and the callback then
     * runs.
     */
    private fun loadWorkingDays(callback: ( () -> Unit)? = null) {
        workingDays?.let { if (it.isNotEmpty()) return@loadWorkingDays }
        TradeBrokerManager.getInstance().getNormalApi(getBrokerId())
            .getOneYearWorkingDays(mapOf("status" to 1))
            .compose(
                (RxSchedulers.ioMain(this))
            ).subscribeResult(
                {
                    workingDays = it.data
                    callback?.invoke()
                },
                showDialog = false,
                showToast = false
            )
    }

    private var smartOrderConfig: SmartOrderConfigInfo? = null
    /**
     * Fetches once per fragment. The config supplies the agreement link and, when non-empty, the
     * description shown in bottomText.
     */
    private fun loadSmartOrderConfig() {
        if (smartOrderConfig != null) return
        TradeBrokerManager.getInstance().getNormalApi(getBrokerId())
            .getSmartOrderConfig(
                TradeSdkInfo.versionCode, 2,
                TradeSdkInfo.versionName
            )
            .compose(
                (RxSchedulers.ioMain(this))
            ).subscribeResult(
                {
                    smartOrderConfig = it.data
                    if (!smartOrderConfig?.reverseRepoDescription.isNullOrEmpty()) {
                        bottomText.text = smartOrderConfig?.reverseRepoDescription
                    }
                },
                showDialog = false,
                showToast = false
            )
    }

    /**
     * Passes a PopupAction, built from this fragment, the exchange flag and the callback, as the
     * bond-list callback, so it receives the cached or fetched list.
     */
    private fun pickVariety(exchangeType: Boolean, callback: (String) -> Unit) {
        loadBondsByExchange(exchangeType,  PopupAction(
                this, exchangeType, callback
        ))
    }

    /**
     * Calls back synchronously from the cache when it holds bonds. Otherwise it requests
     * exchangeId 2 for Shenzhen or 1 for Shanghai, caches the result even if null, and calls back
     * with it. Only the success path calls back.
     */
    private fun loadBondsByExchange(
        isShenzhen: Boolean,
        callback: (list: List<ReverseRepurchaseInfoEntity>?) -> Unit
    ) {
        val cache = if (isShenzhen) shenzhenReverseRepurchaseInfos else shanghaiInvestReverseRepurchaseInfos
        if (cache != null && cache.isNotEmpty()) {
            callback(cache)
            return
        }
        TradeBrokerManager.getInstance().getNormalApi(getBrokerId())
            .getReverseRepoBonds(mapOf("exchangeId" to if (isShenzhen) 2 else 1))
            .compose(
                (RxSchedulers.ioMain(this))
            ).subscribeResult(
                { data ->
                    if (isShenzhen) shenzhenReverseRepurchaseInfos = data.data
                    else shanghaiInvestReverseRepurchaseInfos = data.data
                    callback(data.data)
                },
                fragment = this,
                showDialog = false,
                showToast = false
            )
    }

    /**
     * Defaults to long-term validity only when no expiry has been chosen yet.
     */
    private fun selectLongTermValid() {
        if(expireDate.isNullOrEmpty()){
            activeDateTab = radioDateTab4
            radioDateTab4.isActivated = true
            applyValidDate(-1)
        }
    }
    /**
     * Converts the sdf pattern to yyyy-MM-dd by replacing the year and month characters with
     * hyphens and dropping the day character. Null or empty input returns an empty string.
     */
    internal fun formatExpireDate(d: String?): String {
        if (d.isNullOrEmpty()) return d ?: ""
        return d.replace("年", "-").replace("月", "-").replace("日", "")
    }

    /**
     * Returns true when the response carries signCode -2, after showing a prompt whose confirm
     * button opens skipUrl. Any other code, or a null response, returns false so the caller shows
     * its generic error dialog.
     */
    private fun handleSignRequired(res: ResWrapper<String>?): Boolean {
        res?.let {
            if (it.signCode == -2) {
                XPopup.Builder(context).isDestroyOnDismiss(true)
                    .asCustom(
                        TradeConditionConfirmDialog(requireContext()).apply {
                            closeShow = false
                            title = "温馨提示"
                            content = it.tip
                            cancleText = "稍后再说"
                            okText = "签署协议"
                            action = {
                                TradeUtil.openWebPage(requireContext(), it.skipUrl, null, null)
                                true
                            }
                        }
                    ).show()
                return true
            }
        }
        return false
    }

    /**
     * Collects the form into request parameters and sends the add or edit request depending on
     * smartOrderId. Success shows a toast and closes the activity.
     */
    private fun submitOrder() {
        // Active weekday children become 1-based, comma-joined days: children 0, 2 and 4 give
        // "1,3,5" once the trailing comma is removed.
        val dayList = StringBuilder()
        for (i in 0 until radio1Group.childCount) {
            val ch = radio1Group.getChildAt(i)
            if (ch.isActivated) {
                dayList.append(i + 1).append(",")
            }
        }
        if (dayList.isNotEmpty()) {
            val last = dayList.lastIndexOf(",")
            if (last >= 0) {
                dayList.deleteCharAt(last)
            }
        }

        val isShenzhen = isShanghaiSelected().not()
        // Reads the bond at the stored index from the current exchange's cache. If that cache is
        // null, securityId is sent as null.
        val selectedEntity = if (isShenzhen) shenzhenReverseRepurchaseInfos?.get(shenzhenIndex)
            else shanghaiInvestReverseRepurchaseInfos?.get(shanghaiIndex)
        // The ratio is sent as a string. With no checked button it sends "0", meaning a fixed
        // amount, which is how applyRepurchaseInfo reads it back.
        val ratioValue = when (commissionRadioGroup.checkedRadioButtonId) {
            R.id.btn_1 -> "0.25"
            R.id.btn_2 -> "0.5"
            R.id.btn_3 -> "0.75"
            R.id.btn_4 -> "1"
            else -> "0"
        }
        // balanceType is always 2, and balance is the raw field text, not the rounded purchase
        // amount.
        val params = hashMapOf<String, Any?>(
            "applyWeekDay" to dayList.toString(),
            "applyTime" to buyTimeValue.text.toString(),
            "balanceType" to 2,
            "ratio" to ratioValue,
            "exchangeId" to if(isShenzhen) 2 else 1,
            "securityId" to selectedEntity?.securityId,
            "balance" to etCommissionNum.tvStepperContent.text.toString(),
            "priceType" to if (radioGroupQuotations.checkedRadioButtonId == R.id.radioQuotations1) 1 else 3,
            "expireDate" to expireDate
        )

        if (smartOrderId.isNullOrEmpty()) {
            TradeBrokerManager.getInstance().getNormalApi(getBrokerId())
                .addReverseRepoAutoSetting(params)
                .compose((RxSchedulers.ioMain(this)))
                .subscribeResult(
                    {
                        ToastUtils2.showSuccessToast(
                            if (smartOrderId.isNullOrEmpty()) "新建成功" else "修改成功"
                        )
                        activity?.finish()
                    },
                    {
                        // The error's tag may carry a wrapped sign response. If it signals a
                        // missing agreement, that prompt replaces the message dialog.
                        val signData = it?.tag as? ResWrapper<ResWrapper<String>>
                        val signRes = signData?.data
                        if (!handleSignRequired(signRes)) {
                            XPopup.Builder(context).asCustom(
                                TradeConditionNormalMessageDialog(
                                    context!!,
                                    it?.message
                                )
                            ).show()
                        }
                    },
                    context = context,
                    fragment = this,
                    showDialog = true,
                    showToast = false
                )
        } else {
            // Edit requests carry the setting id as settingId, and their failure path has no sign
            // check.
            params["settingId"] = smartOrderId
            TradeBrokerManager.getInstance().getNormalApi(getBrokerId())
                .editReverseRepoAutoSetting(params)
                .compose((RxSchedulers.ioMain(this)))
                .subscribeResult(
                    {
                        ToastUtils2.showSuccessToast(
                            if (smartOrderId.isNullOrEmpty()) "新建成功" else "修改成功"
                        )
                        activity?.finish()
                    },
                    {
                        XPopup.Builder(context).asCustom(
                            TradeConditionNormalMessageDialog(
                                context!!,
                                it?.message
                            )
                        ).show()
                    },
                    context = context,
                    fragment = this,
                    showDialog = true,
                    showToast = false
                )
        }
    }

    /**
     * initView reads smartOrderId to choose the title and the load path, so this must run first.
     */
    override fun restoreArguments(bundle: Bundle?) {
        smartOrderId = bundle?.getString("smartOrderId")
    }
}
