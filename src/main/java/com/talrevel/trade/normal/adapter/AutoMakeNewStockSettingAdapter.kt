/*
 * Binds the rows of a group's child list of new-stock authorization records. It configures each
 * row the same way as the new-bond adapter but uses a different layout, and each row shows a
 * purchase price and a volume in shares. The market tag is styled from the parent item's ipoType
 * rather than from the record. Row clicks are also passed on to the adapter's child item listener.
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
 * Description: 新股授权记录设置适配器<br>
 */
class AutoMakeNewStockSettingAdapter(
    data: ArrayList<AutoMakeNewSettingEntity>,
    callback: AutoMakeCallback
) : BaseAutoMakeNewSettingAdapter(data, callback) {
    /**
     * Separate field because the constructor parameter is only passed to the base class; the row
     * lambda needs its own reference.
     */
    private val callback3: AutoMakeCallback = callback
    /**
     * Override of the base adapter's hook that returns the fixed label for new stocks.
     */
    override fun getIpoActionText(): String = "新股"

    override fun fillChildList(
        commonList: CommonListView<AutoMakeNewRecordEntity>,
        item: AutoMakeNewSettingEntity
    ) {
        commonList.configure {
            this.apply {
                _layoutId = R.layout.item_trade_hx_auto_make_new_stock_setting
                // Per-row binding. The checkbox is checked for any nonzero userAuthorityFlag. It
                // is enabled only when auto-make is enabled on the callback and the parent item is
                // checked. Its clicks go to the callback with the record and the parent item.
                bindListener = { data: AutoMakeNewRecordEntity, holder: BaseViewHolder2 ->
                    holder.setText(R.id.reverse_stock_name, data.securityName)
                    holder.setText(
                        R.id.reverse_stock_code,
                        String.format("（%s）", data.securityId)
                    )
                    holder.setText(R.id.purchasePrice, "申购价格：" + data.ipoPrice)
                    holder.setText(R.id.stock_result_num, String.format("%s股", data.limitVolume))

                    val marketType = holder.getView<SuperButton>(R.id.market_type)
                    TradeUtil.styleMarketTagShifted(mContext, marketType, item.ipoType)
                    if (data.ipoStatusText.isNullOrEmpty()) {
                        // With no status text, the result label is hidden entirely rather than
                        // left blank.
                        holder.setVisible(R.id.stock_result_text, false)
                    } else {
                        holder.setVisible(R.id.stock_result_text, true)
                        holder.setText(R.id.stock_result_text, data.ipoStatusText)
                    }
                    val authStockCb = holder.getView<TradeControlCheckBox>(R.id.auth_stock_cb)
                    authStockCb.controlType = 1
                    authStockCb.isChecked = data.userAuthorityFlag != 0
                    authStockCb.isEnabled = callback3.isAutoMakeEnabled() && item.isChecked
                    authStockCb.setOnClickListener { v: View ->
                        callback3.onAutoMakeRecordChecked(
                            v as TradeControlCheckBox,
                            data,
                            item
                        )
                    }
                }
                // Forwards the clicked record and its view to mChildOnItemClickListener; when that
                // listener is null, the safe call makes the click do nothing.
                clickListener = { t, view ->
                    mChildOnItemClickListener?.onItemClick(
                        t,
                        view
                    )
                }
            }
        }
    }
}
