/*
 * Renders the row where the user enters the amount to authorize. Step buttons move the amount by
 * 100 and keep it inside the item's range. convert fills the EditText from the adapter's listener,
 * then attaches a watcher that re-checks the buttons and the minimum-funds warning and passes each
 * edit to handleMoney. refreshAuthorizeMoney redraws the totals and the confirm button on a full
 * bind and on an Int payload.
 */
package com.talrevel.trade.t0.logic

import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talrevel.base.provideadapter.BaseItemProvider2
import com.talrevel.base.ui.hideKeyboard
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.SpanBuilder
import com.talrevel.base.util.TextWatcherAdapter
import com.talrevel.trade.R
import com.talrevel.trade.t0.entity.RobotData
import com.talrevel.trade.util.TradeUtil

/**
 * 授权金额样式
 */
class AuthorizeMoneyProvider : BaseItemProvider2<MultiItemEntity>() {

    private val itemType =
        AuthorizeStockAdapter.TYPE_EXTRA
    private val layoutRes = R.layout.trade_item_t0_authorize_money


    /**
     * Null when the provider sits in another adapter type; callers use ?., so their side effects
     * are skipped.
     */
    private fun getHandler(): AuthorizeListener? {
        return (adapter as? AuthorizeStockAdapter)?.getHandler()
    }

    /**
     * Both step buttons are reset and the warning is hidden first, so a recycled row keeps no
     * state from an earlier value. With minValue 100, maxValue 10000 and minAmountOfFunds 6000:
     * "5000" keeps both buttons enabled and warns 最低授权6000.00; "100" also disables down; empty
     * text disables down and shows no warning.
     */
    private fun updateAuthorizeButtons(
        helper: BaseViewHolder,
        valueStr: String?,
        item: RobotData
    ) {
        helper.setGone(R.id.warnTips, false)
        helper.getView<View>(R.id.ivStrategyUp).isEnabled = true
        helper.getView<View>(R.id.ivStrategyDown).isEnabled = true
        if (valueStr.isNullOrEmpty()) {
            helper.getView<View>(R.id.ivStrategyDown).isEnabled = false
            return
        }
        val value = valueStr.toLong()
        // Only one branch can apply: a value both at or below minValue and at or above maxValue
        // disables only the down button.
        if (value <= item.minValue) {
            helper.getView<View>(R.id.ivStrategyDown).isEnabled = false
        } else if (value >= item.maxValue) {
            helper.getView<View>(R.id.ivStrategyUp).isEnabled = false
        }

        // A negative minAmountOfFunds turns the warning off. When the supplied text is present, it
        // replaces the number formatted to two decimals.
        if (item.minAmountOfFunds >= 0 && value < item.minAmountOfFunds) {
            val warnText = if (item.minAmountOfFundsText.isNullOrEmpty())
                String.format("最低授权%.2f", item.minAmountOfFunds)
            else
                String.format("最低授权%s", item.minAmountOfFundsText)
            helper.setText(
                R.id.warnTips,
                warnText
            )
            helper.setGone(R.id.warnTips, true)

        }
    }

    /**
     * 刷新授权信息
     */
    private fun refreshAuthorizeMoney(helper: BaseViewHolder) {
        val authInfo = getHandler()?.getAuthMoneyInfo()
        helper.setText(R.id.value_authorize_market_value, authInfo?.key)
        val userAuthMoney = getHandler()?.getUserAuthMoney()
        val fundOfAuthorization = userAuthMoney?.let { TradeUtil.formatWithWanUnit(it) }
        helper.setText(R.id.value_authorize_fund, String.format("%s元", fundOfAuthorization))
        val tvCountWarning = helper.getView<TextView>(R.id.tvCountWarning)
        // A trailing 万 is split off so only the number is colored: "1.5万" shows 1.5 in Base_NC12
        // followed by 万元, and "800" shows 800 followed by 元.
        if (authInfo?.value.isNullOrEmpty()) {
            tvCountWarning.visibility = View.GONE
        } else {
            val money = authInfo?.value!!
            val money1: String
            val money2: String
            if (money.contains("万")) {
                money1 = money.replace("万", "")
                money2 = "万元"
            } else {
                money1 = money
                money2 = "元"
            }

            tvCountWarning.setText(
                SpanBuilder.of("当前授权总值：")
                    .append(money1)
                    .color(ContextCompat.getColor(context, R.color.Base_NC12))
                    .append(money2)
                    .build()
            )

            tvCountWarning.visibility = View.VISIBLE
        }
        // Enabled only when buttonEnable returns true, so a missing handler leaves the button
        // disabled.
        helper.getView<View>(R.id.okBtn).isEnabled =
            getHandler()?.buttonEnable() == true

    }

    override fun getItemViewType(): Int {
        return itemType
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun convert(helper: BaseViewHolder, itemProxy: MultiItemEntity) {
        (itemProxy as? RobotData)?.let { item ->
            helper.setText(R.id.value_useful_money, item.availableCapitalText)
            // These taps go to the adapter's item-child click listener; bank_transfer instead
            // calls the handler directly.
            helper.addOnClickListener(R.id.okBtn, R.id.wechat_btn, R.id.phone_btn)
            val bankTransfer = helper.getView<View>(R.id.bank_transfer)
            val ivStrategyUp = helper.getView<View>(R.id.ivStrategyUp)
            val ivStrategyDown = helper.getView<View>(R.id.ivStrategyDown)
            val stockNum = helper.getView<EditText>(R.id.stockNum)
            helper.setText(R.id.tvTips, item.bottomText)
            bankTransfer.visibility = View.VISIBLE

            bankTransfer.setOnClickListener {
                getHandler()?.jumpBankTransfer()
            }
            // Shown only when both the mini-program name and path are non-empty.
            helper.setGone(
                R.id.wechat_btn,
                !(item.customerInfo?.miniProgramsName.isNullOrEmpty()
                        || item.customerInfo?.miniProgramsPath.isNullOrEmpty())
            )
            // Example: "9950" with maxValue 10000 becomes 10050, which is clamped to "10000";
            // empty text counts as 0.
            ivStrategyUp.setOnClickListener {
                stockNum.hideKeyboard()
                val totalDouble =
                    if (!TextUtils.isEmpty(stockNum.text.toString())) stockNum.text.toString()
                        .toDouble() else 0.00
                val count =
                    CollectionUtils.add(100.00, totalDouble).toLong()
                stockNum.setText(clampValue(count, item))
            }
            // From empty text, 0 - 100 gives -100, which clampValue raises to minValue.
            ivStrategyDown.setOnClickListener {
                stockNum.hideKeyboard()
                val totalDouble =
                    if (!TextUtils.isEmpty(stockNum.text.toString())) stockNum.text.toString()
                        .toDouble() else 0.00
                val count =
                    CollectionUtils.subtract(
                        totalDouble,
                        100.00
                    ).toLong()
                stockNum.setText(clampValue(count, item))
            }

            // The row may be recycled, so the watcher stored in the tag by an earlier bind is
            // removed before the text is reset; otherwise it would fire with the old item and
            // helper.
            if (stockNum.tag != null && stockNum.tag is TextWatcher) {
                stockNum.removeTextChangedListener(stockNum.tag as TextWatcher?)
            }
            // The text is filled before the new watcher is added, so this initial value is not
            // sent back through handleMoney.
            stockNum.setText(getHandler()?.getUserAuthMoney())
            updateAuthorizeButtons(helper, stockNum.text.toString(), item)
            val changed = object : TextWatcherAdapter() {
                override fun afterTextChanged(editable: Editable) {
                    updateAuthorizeButtons(
                        helper,
                        editable.toString(),
                        item
                    )
                    getHandler()?.handleMoney(if (TextUtils.isEmpty(editable.toString())) "0" else stockNum.text.toString())
                }
            }
            stockNum.tag = changed
            stockNum.addTextChangedListener(changed)
            refreshAuthorizeMoney(helper)

        }
    }


    override fun convertPayloads(
        helper: BaseViewHolder,
        item: MultiItemEntity,
        payloads: MutableList<Any>
    ) {
        super.convertPayloads(helper, item, payloads)
        // Only the first payload is checked. Any Int there, such as PAYLOAD_UPDATE, refreshes the
        // totals without rebinding the input.
        if (payloads.isNotEmpty() && payloads[0] is Int) {
            refreshAuthorizeMoney(helper)
        }
    }


    /**
     * 对授权金额进行范围限定
     */
    private fun clampValue(value: Long, item: RobotData): String {
        // Bounds are inclusive: with minValue 100 and maxValue 10000, 50 becomes "100", 20000
        // becomes "10000" and 500 stays "500".
        return when {
            value < item.minValue -> {
                item.minValue.toString()
            }
            value > item.maxValue -> {
                item.maxValue.toString()
            }
            else -> {
                value.toString()
            }
        }
    }


}
