/*
 * Binds the rows of a group's child list of new-bond authorization records. fillChildList
 * configures the given CommonListView with a row layout and a bind lambda. The lambda fills each
 * row from one AutoMakeNewRecordEntity and uses two pieces of shared state: the callback stored on
 * this adapter and the parent setting item it captured. Each row's checkbox reflects the record's
 * authorization flag, and a click on it is forwarded to the callback together with the record and
 * its parent item.
 */
package com.talrevel.trade.normal.adapter

import android.view.View
import com.allen.library.SuperButton
import com.talrevel.base.ui.TradeControlCheckBox
import com.talrevel.base.ui.listview.CommonListView
import com.talrevel.base.ui.listview.BaseViewHolder2
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.AutoMakeNewRecordEntity
import com.talrevel.trade.normal.entity.AutoMakeNewSettingEntity
import com.talrevel.trade.normal.logic.AutoMakeCallback
import com.talrevel.trade.util.TradeUtil

/**
 * Description: 新债授权记录设置适配器<br>
 */
class AutoMakeNewReverseSettingAdapter(data: ArrayList<AutoMakeNewSettingEntity>, callback: AutoMakeCallback) :
    BaseAutoMakeNewSettingAdapter(data, callback) {
    /**
     * Kept as its own field because the constructor parameter is only handed to the base class;
     * the bind lambda reads it on every bind and every click.
     */
    private val callback2: AutoMakeCallback = callback
    /**
     * Override of the base adapter's hook that returns the fixed label for new bonds.
     */
    override fun getIpoActionText(): String = "新债"

    /**
     * The item is captured by the bind lambda, so each record row is enabled according to its own
     * parent setting's checked state.
     */
    override fun fillChildList(commonList: CommonListView<AutoMakeNewRecordEntity>, item: AutoMakeNewSettingEntity) {
        commonList.configure {
            this.apply {
                _layoutId = R.layout.item_trade_hx_auto_make_new_reverse_setting
                // Runs once per record row. The icon is the suggest image only when suggest is
                // exactly 1. Every price gets the 元 suffix. The checkbox is checked for any
                // nonzero userAuthorityFlag, so 2 also counts as checked. It is enabled only when
                // the callback reports auto-make enabled and the parent item is checked.
                bindListener = { data: AutoMakeNewRecordEntity, holder: BaseViewHolder2 ->
                    holder.setText(R.id.reverse_stock_name, data.securityName)
                    holder.setText(R.id.reverse_stock_code, String.format("（%s）", data.securityId))
                    holder.setText(R.id.value_reverse_rate, data.levelName)
                    holder.setText(R.id.up_date_value, data.publicTime)
                    holder.setImageResource(
                        R.id.status_image,
                        if (data.suggest == 1) R.drawable.trade_normal_auto_make_new_suggest else R.drawable.trade_normal_auto_make_new_no_suggest
                    )
                    holder.setText(R.id.transfer_value_value, String.format("%s元", data.convertPriceText))
                    holder.setText(R.id.predict_open_price_value, String.format("%s元", data.expectPriceText))
                    holder.setText(R.id.link_stock_value, data.relateSecurityName)
                    holder.setText(R.id.open_price_value, String.format("%s元", data.relateSecurityPrice))
                    if (data.ipoStatusText.isNullOrEmpty()) {
                        // A null or empty status hides both the label and its value, so no blank
                        // status line is left in the row.
                        holder.setVisible(R.id.apply_status, false)
                        holder.setVisible(R.id.apply_status_value, false)
                    } else {
                        // Visibility is set in both branches, so what the row shows never depends
                        // on the view's earlier state.
                        holder.setVisible(R.id.apply_status, true)
                        holder.setVisible(R.id.apply_status_value, true)
                        holder.setText(R.id.apply_status_value, data.ipoStatusText)
                    }
                    val marketType = holder.getView<SuperButton>(R.id.market_type)
                    TradeUtil.styleMarketTagShifted(mContext, marketType, data.marketType)
                    val authStockCb = holder.getView<TradeControlCheckBox>(R.id.auth_stock_cb)
                    authStockCb.controlType = 1
                    authStockCb.isChecked = data.userAuthorityFlag != 0
                    authStockCb.isEnabled = callback2.isAutoMakeEnabled() && item.isChecked
                    authStockCb.setOnClickListener { v: View ->
                        callback2.onAutoMakeRecordChecked(
                            v as TradeControlCheckBox,
                            data,
                            item
                        )
                    }
                }
            }
        }
    }
}
