/*
 * Drives the validity-period section of a condition order. It offers three tabs for 5, 10 and 60
 * trading days and a date button that asks the callback for a chosen day count. The shared state
 * is expireTime: tab clicks, the date callback, restoreFromOrder and selectDefaultTab write it,
 * and isValid and appendParams read it. bindView must run before any other member touches the
 * lateinit views, and that includes applyStyle, restoreFromOrder and selectDefaultTab.
 */
package com.talrevel.trade.normal.logic

import com.talrevel.base.util.StringUtils2
import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeConditionOrder
import com.talrevel.trade.util.TradeUtil
import java.text.SimpleDateFormat

class ConditionValideDateProvider(context: Context) : BaseConditionProvider(context) {

    private lateinit var valid_date_btn: TextView

    private lateinit var radioDateTab1: TextView

    private lateinit var radioDateTab2: TextView

    private lateinit var radioDateTab3: TextView

    /**
     * Holds the tab currently activated, so the next selection can deactivate it. It is null when
     * the day count matches no tab.
     */
    private var selectedTab: View? = null

    private var expireTime: String? = null

    private val tabClickListener = View.OnClickListener { v ->
        selectedTab?.isActivated = false
        v.isActivated = true
        selectedTab = v
        // The index is a zero-based offset passed to getStockCodeAt, and the label shows index +
        // 1. For example, radioDateTab2 gives 9, so the label reads 10个交易日 and the text returned
        // for offset 9 becomes both the label date and expireTime.
        val index = when (v.id) {
            R.id.radioDateTab1 -> 4
            R.id.radioDateTab2 -> 9
            R.id.radioDateTab3 -> 59
            else -> 0
        }
        valid_date_btn.text = String.format(
            "%s（%d个交易日）收盘之前有效",
            StringUtils2.nullToEmpty(callback?.getStockCodeAt(index)),
            index + 1
        )
        expireTime = formatExpireTime(callback?.getStockCodeAt(index))
    }

    /**
     * Both formats are used only in restoreFromOrder, to turn the stored yyyy-MM-dd value back
     * into the displayed 年月日 form.
     */
    private val sdf by lazy { SimpleDateFormat("yyyy年MM月dd日") }
    private val normalsdf by lazy { SimpleDateFormat("yyyy-MM-dd") }

    override fun bindView(view: View) {
        valid_date_btn = view.findViewById(R.id.valid_date_btn)

        radioDateTab1 = view.findViewById<TextView>(R.id.radioDateTab1).apply {
            setOnClickListener(tabClickListener)
        }
        radioDateTab2 = view.findViewById<TextView>(R.id.radioDateTab2).apply {
            setOnClickListener(tabClickListener)
        }
        radioDateTab3 = view.findViewById<TextView>(R.id.radioDateTab3).apply {
            setOnClickListener(tabClickListener)
        }
        valid_date_btn.setOnClickListener {
            callback?.let { callback ->
                callback.requestAuctionData(3) { dateLabel, month, date, full ->
                    selectedTab?.isActivated = false
                    // The callback reports a zero-based count. Adding 1 maps 5, 10 and 60 onto the
                    // three tabs. Any other count activates no tab but still updates the label and
                    // expireTime.
                    selectedTab = when (month + 1) {
                        5 -> radioDateTab1
                        10 -> radioDateTab2
                        60 -> radioDateTab3
                        else -> null
                    }
                    selectedTab?.isActivated = true
                    valid_date_btn.text = String.format(
                        "%s（%d个交易日）收盘之前有效",
                        dateLabel,
                        month + 1
                    )
                    expireTime = formatExpireTime(dateLabel)
                }
            }
        }
    }

    // 将“yyyy年MM月dd日”转为“yyyy-MM-dd”
    private fun formatExpireTime(dateText: String?) = if (dateText.isNullOrEmpty()) {
        // A null input becomes an empty string and an empty input is returned unchanged. Other
        // text only has its characters replaced and is not checked as a date.
        dateText ?: ""
    } else {
        dateText.replace("年", "-").replace("月", "-")
            .replace("日", "")
    }

    override fun appendParams(param: HashMap<String, Any>, isAddType: Boolean) {
        (param["smartOrderInfo"] as? HashMap<String, Any?>)?.let {
            // Nothing is written if smartOrderInfo is missing or is not a HashMap, or if
            // expireTime is still null or empty.
            if (!expireTime.isNullOrEmpty()) {
                it["expireTime"] = expireTime
            }
        }
    }

    override fun applyStyle() {
        // All three tabs get the same colour state list and background, with a red variant on the
        // buy side, so only their activated state tells them apart.
        val colorList = ContextCompat.getColorStateList(
            context, if (isBuySide()) {
                R.color.trade_condition_activied_text_color_red
            } else {
                R.color.trade_condition_activied_text_color
            }
        )
        radioDateTab1.setTextColor(colorList)
        radioDateTab2.setTextColor(colorList)
        radioDateTab3.setTextColor(colorList)
        val drawableId = if (isBuySide()) {
            R.drawable.trade_selector_activied_condition_bg_red
        } else {
            R.drawable.trade_selector_activied_condition_bg
        }
        radioDateTab1.setBackgroundResource(drawableId)
        radioDateTab2.setBackgroundResource(drawableId)
        radioDateTab3.setBackgroundResource(drawableId)
    }

    override fun isValid(): Boolean {
        return !expireTime.isNullOrEmpty()
    }

    override fun getLayoutId(): Int {
        return R.layout.item_trade_cs_create_commission_valide_date
    }

    override fun restoreFromOrder(order: TradeConditionOrder) {
        // expireTime is taken straight from the order before parsing. appendParams and isValid
        // therefore still see it when parsing fails; in that case the error is only printed and
        // the tabs and label stay as they were. The fetchDayCount path updates the tab and label
        // but leaves expireTime as stored.
        expireTime = order.expireTime
        if (!expireTime.isNullOrEmpty() && expireTime != null) {
            try {
                val date = sdf.format(normalsdf.parse(expireTime))
                callback?.let { callback ->
                    callback.fetchDayCount(date) { month ->
                        selectedTab?.isActivated = false
                        selectedTab = when (month + 1) {
                            5 -> radioDateTab1
                            10 -> radioDateTab2
                            60 -> radioDateTab3
                            else -> null
                        }
                        selectedTab?.isActivated = true
                        valid_date_btn.text = String.format(
                            "%s（%d个交易日）收盘之前有效",
                            date,
                            month + 1
                        )
                    }
                }
            } catch (error: Exception) {
                error.printStackTrace()
            }
        }
    }

    fun selectDefaultTab() {
        // This acts only when no expiry has been set yet, so a restored or chosen value is never
        // overwritten. The default is the 60-day tab, read at offset 59.
        if (expireTime == null || expireTime!!.isEmpty()) {
            selectedTab = radioDateTab3
            selectedTab?.isActivated = true
            valid_date_btn.text =
                String.format(
                    "%s（%d个交易日）收盘之前有效",
                    StringUtils2.nullToEmpty(callback?.getStockCodeAt(59)),
                    60
                )
            expireTime = formatExpireTime(callback?.getStockCodeAt(59))
        }
    }
}
