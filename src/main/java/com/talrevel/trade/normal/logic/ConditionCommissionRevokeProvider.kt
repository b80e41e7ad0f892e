/*
 * Form section that chooses how a commission is revoked: not forced (type 0) or after a wait (type
 * 1) given as hours, minutes and seconds. Clicks on both options go through revokeClickListener.
 * It records cancelType and moves the activated state between radio_revoke_not_force and the
 * radioiv image. bindView must run before any other member, because it selects the not-forced
 * option and fills the default wait of 0 h 1 min 0 s. appendParams writes into the nested
 * smartOrderInfo map and turns the three fields into a total in seconds.
 */
package com.talrevel.trade.normal.logic

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeConditionOrder
import com.talrevel.trade.util.DecimalRangeInputFilter

class ConditionCommissionRevokeProvider(context: Context) : BaseConditionProvider(context) {
    private lateinit var et_hours: EditText

    private lateinit var et_mine: EditText

    private lateinit var et_second: EditText

    private lateinit var radio_revoke_not_force: TextView

    private lateinit var radio_revoke_force: View

    override fun getLayoutId(): Int =
            R.layout.item_trade_cs_create_commission_revoke

    private lateinit var radioiv:ImageView


    override fun bindView(itemview: View) {
        radio_revoke_not_force = itemview.findViewById(R.id.radio_revoke_not_force)
        radio_revoke_force = itemview.findViewById(R.id.radio_revoke_force)
        et_hours = itemview.findViewById(R.id.et_hours)
        et_mine = itemview.findViewById(R.id.et_mine)
        et_second = itemview.findViewById(R.id.et_second)
        radioiv = itemview.findViewById(R.id.radioiv)
        radio_revoke_not_force.setOnClickListener(revokeClickListener)
        radio_revoke_force.setOnClickListener(revokeClickListener)

        // performClick runs the listener, so cancelType becomes CANCEL_TYPE_NOT_FORCE before any
        // restore.
        radio_revoke_not_force.performClick()

        // Minutes and seconds get DecimalRangeInputFilter with 0.0–59.0; the hours field has no
        // filter.
        et_second.filters = arrayOf<InputFilter>(DecimalRangeInputFilter(0.0, 59.0))
        et_mine.filters = arrayOf<InputFilter>(DecimalRangeInputFilter(0.0, 59.0))
        // Preloads a 60-second wait so that switching to wait mode starts with a valid time.
        resetWaitTime()
    }

    override fun applyStyle() {
        // The checkbox drawable and the text colour both follow the side, with blue variants for
        // the sell side.
        setLeftDrawable(radio_revoke_not_force, ContextCompat.getDrawable(context,if (isBuySide())R.drawable.trade_selector_cs_commission_way_actived else R.drawable.trade_selector_cs_commission_way_actived_blue))
        radioiv.setImageDrawable(ContextCompat.getDrawable(context,if (isBuySide())R.drawable.trade_selector_cs_commission_way_actived else R.drawable.trade_selector_cs_commission_way_actived_blue))
        val  color = ContextCompat.getColor(context,if (isBuySide())R.color.login_t0_NC13 else R.color.t0_NC13)
        et_hours.setTextColor(color)
        et_mine.setTextColor(color)
        et_second.setTextColor(color)
    }

    override fun isValid(): Boolean =
        if (cancelType == CANCEL_TYPE_WAIT) {
            hasWaitTime()
        } else true

    override fun appendParams(param: HashMap<String, Any>, isAddType: Boolean) {
        // If smartOrderInfo is missing or is not a HashMap, nothing is written.
        val trade = param["smartOrderInfo"] as? HashMap<String, Any>
        trade?.let {
            it["cancelType"] = cancelType
            if (cancelType == CANCEL_TYPE_WAIT) {
                it["cancelWaitSeconds"] = waitSeconds
            }
        }
    }

    override fun restoreFromOrder(order: TradeConditionOrder) {
        // Any cancelType other than 0 restores wait mode along with its seconds.
        if (order.cancelType == CANCEL_TYPE_NOT_FORCE) {
            radio_revoke_not_force.performClick()
        } else {
            radio_revoke_force.performClick()
            setWaitSeconds(order.cancelWaitSeconds)
        }
    }

    /**
     * -1 means no option has been handled yet, so the listener skips deactivation on the first
     * click.
     */
    private var cancelType: Int = -1

    private fun hasWaitTime(): Boolean {
        if (isFilled(et_hours) || isFilled(et_mine) || isFilled(et_second)) {
            return true
        }
        return false
    }

    private fun resetWaitTime() {
        et_hours.setText("0")
        et_mine.setText("1")
        et_second.setText("0")
    }

    private fun isFilled(et: EditText): Boolean {
        return ! (et.text == null || et.text.length == 0) && ! "0".equals(et.text.toString())
    }

    /**
     * Splits a total into the three fields: 3725 gives 3725/3600 = 1 h, remainder 125, 125/60 = 2
     * min, remainder 5 s. Zero or negative input shows all zeros.
     */
    private fun setWaitSeconds(waitSeconds: Long) {
        if (waitSeconds <= 0) {
            et_hours.setText("0")
            et_mine.setText("0")
            et_second.setText("0")
            return
        }
        var remainingSeconds = waitSeconds
        val hours = remainingSeconds / (60 * 60)

        if (hours > 0) {
            et_hours.setText(hours.toString())
            remainingSeconds -= hours * (60 * 60)
        } else {
            et_hours.setText("0")
        }

        val min = remainingSeconds / 60
        if (min > 0) {
            et_mine.setText(min.toString())
            remainingSeconds -= min * 60
        } else {
            et_mine.setText("0")
        }

        if (remainingSeconds > 0) {
            et_second.setText(remainingSeconds.toString())
        } else {
            et_second.setText("0")
        }

    }

    /**
     * Recomputed on every read; "0", "1", "0" gives 60. Text that is not a whole number makes
     * toLong throw, and empty fields add nothing.
     */
    private val waitSeconds: Long
        get() {
            var waitSeconds = 0L
            if (et_hours.text != null && et_hours.text
                            .isNotEmpty()) {
                val hours = et_hours.text.toString().toLong()
                waitSeconds += hours * 60 * 60

            }
            if (et_mine.text != null && et_mine.text
                            .isNotEmpty()) {
                val minutes = et_mine.text.toString().toLong()
                waitSeconds += minutes * 60

            }

            if (et_second.text != null && et_second.text
                            .isNotEmpty()) {
                val seconds = et_second.text.toString().toLong()
                waitSeconds += seconds

            }

            return waitSeconds
        }

    /**
     * Any view other than radio_revoke_not_force is treated as the wait option.
     */
    private val revokeClickListener = View.OnClickListener { v ->
        val idType = if (v.id == R.id.radio_revoke_not_force) {
            CANCEL_TYPE_NOT_FORCE
        } else {
            CANCEL_TYPE_WAIT
        }

        // The wait state is shown on radioiv rather than on radio_revoke_force, so the previous
        // indicator is switched off through that image.
        if (cancelType != -1) {
            (if (cancelType == CANCEL_TYPE_NOT_FORCE)radio_revoke_not_force else radioiv).isActivated = false
        }
        (if (idType == CANCEL_TYPE_NOT_FORCE)radio_revoke_not_force else radioiv).isActivated = true
        cancelType = idType
    }

    companion object {
        /**
         * These values are sent as cancelType and compared against the order when restoring.
         */
        val CANCEL_TYPE_NOT_FORCE = 0
        val CANCEL_TYPE_WAIT = 1
    }

}
