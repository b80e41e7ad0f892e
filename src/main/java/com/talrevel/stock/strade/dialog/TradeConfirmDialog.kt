/*
 * Confirmation popup for a simulated buy or sell order. setOrderInfo stores the trade type, order
 * type, account, security, price, amount and a confirm callback. It must be called before the view
 * is created, because onDialogViewCreated reads those fields once to fill the layout. tradeType
 * picks buy (1) or sell (2) wording, and SimulateTradeUtils gives the color that tints the price,
 * the amount and both buttons. Cancel just dismisses; confirm hands both buttons to the callback
 * and does not dismiss.
 */
package com.talrevel.stock.strade.dialog

import com.talrevel.base.ui.requireView
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.view.Gravity
import android.view.View
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.base.fragment.BaseDialogFragment
import com.talrevel.stock.strade.base.widget.proxy.ClickProxy
import com.talrevel.stock.strade.base.widget.superview.SuperButton
import com.talrevel.stock.strade.simulate.SimulateTradeUtils

class TradeConfirmDialog : BaseDialogFragment() {

    /**
     * "0" shows the stored price and the plain delegate wording; any other value shows the
     * market-price text and market wording.
     */
    private var orderType = "0"
    private var account: String = ""
    private var securitiesCode: String = ""
    private var securitiesName: String = ""
    private var price: String = ""
    private var amount: String = ""
    /**
     * 1 selects buy texts and 2 selects sell texts; any other value keeps the layout's default
     * titles but still applies the color and the order data.
     */
    private var tradeType = 1
    /**
     * Defaults to a no-op, so confirm does nothing until setOrderInfo supplies a callback.
     */
    private var confirmCallback: (SuperButton, SuperButton) -> Unit = { _, _ -> }

    @SuppressLint("SetTextI18n")
    override fun onDialogViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onDialogViewCreated(view, savedInstanceState)
        // For example, tradeType 2 with orderType "1" shows the sell-out confirm title and the
        // market delegate sell-out wording.
        when (tradeType) {
            1 -> {
                requireView().findViewById<AppCompatTextView>(R.id.strade_title_actv)
                    .setText(R.string.strade_buy_in_confirm)
                requireView().findViewById<AppCompatTextView>(R.id.strade_delegate_type_actv)
                    .setText(if (orderType == "0") R.string.strade_delegate_buy_in else R.string.strade_market_delegate_buy_in)
                requireView().findViewById<AppCompatTextView>(R.id.strade_price_title_actv)
                    .setText(R.string.strade_buy_in_price)
                requireView().findViewById<AppCompatTextView>(R.id.strade_amount_title_actv)
                    .setText(R.string.strade_buy_in_amount)
                requireView().findViewById<SuperButton>(R.id.strade_confirm_sb)
                    .setText(R.string.strade_confirm_buy_in)
            }
            2 -> {
                requireView().findViewById<AppCompatTextView>(R.id.strade_title_actv)
                    .setText(R.string.strade_sell_out_confirm)
                requireView().findViewById<AppCompatTextView>(R.id.strade_delegate_type_actv)
                    .setText(if (orderType == "0") R.string.strade_delegate_sell_out else R.string.strade_market_delegate_sell_out)
                requireView().findViewById<AppCompatTextView>(R.id.strade_price_title_actv)
                    .setText(R.string.strade_sell_out_price)
                requireView().findViewById<AppCompatTextView>(R.id.strade_amount_title_actv)
                    .setText(R.string.strade_sell_out_amount)
                requireView().findViewById<SuperButton>(R.id.strade_confirm_sb)
                    .setText(R.string.strade_confirm_sell_out)
            }
        }
        // The color is computed once here and shared by the price, the amount and both buttons.
        val tradeColor = SimulateTradeUtils.getTradeTypeColor(mContext, tradeType)
        requireView().findViewById<AppCompatTextView>(R.id.strade_price_actv)
            .setTextColor(tradeColor)
        requireView().findViewById<AppCompatTextView>(R.id.strade_amount_actv)
            .setTextColor(tradeColor)
        requireView().findViewById<SuperButton>(R.id.strade_cancel_sb)
            .apply {
                // The cancel button is outlined and its text is drawn in the trade color, while
                // the confirm button below is filled with that color.
                setShapeStrokeColor(tradeColor).setUseShape()
                setTextColor(tradeColor)
            }
        requireView().findViewById<SuperButton>(R.id.strade_confirm_sb)
            .apply {
                setShapeSolidColor(tradeColor).setUseShape()
            }
        requireView().findViewById<AppCompatTextView>(R.id.strade_sim_account_actv)
            .text = account
        requireView().findViewById<AppCompatTextView>(R.id.strade_securities_code_actv)
            .text = securitiesCode
        requireView().findViewById<AppCompatTextView>(R.id.strade_securities_name_actv)
            .text = securitiesName
        // With orderType "1" the entered price is hidden and the market-price string is shown
        // instead.
        requireView().findViewById<AppCompatTextView>(R.id.strade_price_actv)
            .text = if (orderType == "0") price else mContext.getString(R.string.strade_market_price)
        // The amount is followed by the stock unit string, e.g. "100" then the unit text.
        requireView().findViewById<AppCompatTextView>(R.id.strade_amount_actv)
            .text = "$amount${getString(R.string.strade_stock_unit)}"
        requireView().findViewById<SuperButton>(R.id.strade_cancel_sb)
            .setOnClickListener(ClickProxy(View.OnClickListener {
                    dismiss()
                }))
        requireView().findViewById<SuperButton>(R.id.strade_confirm_sb)
            .setOnClickListener(ClickProxy(View.OnClickListener {
                    // The dialog stays open after this; the callback gets both buttons and decides
                    // what to do with them and whether to dismiss.
                    confirmCallback.invoke(
                        requireView().findViewById(R.id.strade_cancel_sb),
                        requireView().findViewById(R.id.strade_confirm_sb)
                    )
                }))
    }

    override fun getLayoutId(): Int = R.layout.strade_dialog_trade_confirm

    /**
     * Only stores values; the visible text is filled once, at view creation, so later calls do not
     * refresh a dialog that is already shown.
     */
    fun setOrderInfo(
        tradeType: Int,
        orderType: String,
        account: String,
        securitiesCode: String,
        securitiesName: String,
        price: String,
        amount: String,
        confirmUnit: (SuperButton, SuperButton) -> Unit
    ) {
        this.tradeType = tradeType
        this.orderType = orderType
        this.account = account
        this.securitiesCode = securitiesCode
        this.securitiesName = securitiesName
        this.price = price
        this.amount = amount
        this.confirmCallback = confirmUnit
    }

    /**
     * Centered at 75% width; an outside tap does not cancel it, and back-key cancelling is not set
     * here.
     */
    override fun onStart() {
        withWidthRate(0.75f)
        withHeightRate(0f)
        withDimAmount(0.5f)
        withGravity(Gravity.CENTER)
        withCancelOutside(false)
        withAnimStyle(R.style.StradeAlphaDialogAnimationStyle)
        super.onStart()
    }

    companion object {

        /**
         * Returns an empty dialog; setOrderInfo must be called on it before it is shown.
         */
        @JvmStatic
        fun newInstance(): TradeConfirmDialog = TradeConfirmDialog()
    }
}
