/*
 * Renders the expandable list of new-stock settings: each parent row shows a title, an optional
 * subtitle, a check box and a nested child list or an empty-state text. Subclasses supply the
 * action wording and fill the nested list. Check-box taps go straight to the shared
 * AutoMakeCallback along with the row's position. Tapping the market header flips the item's
 * isExpand flag and sends payload 0. That payload makes convertPayloads update only the visibility
 * of the expandable parts, so the nested list is not rebound.
 */
package com.talrevel.trade.normal.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.ui.TradeControlCheckBox
import com.talrevel.base.ui.listview.CommonListView
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.AutoMakeNewRecordEntity
import com.talrevel.trade.normal.entity.AutoMakeNewSettingEntity
import com.talrevel.trade.normal.logic.AutoMakeCallback

/**
 * ================================================
 * 描    述：自动优新股 股票列表
 * ================================================
 */
abstract class BaseAutoMakeNewSettingAdapter(
        list: ArrayList<AutoMakeNewSettingEntity>,
        private val callback: AutoMakeCallback
) : BaseQuickAdapter<AutoMakeNewSettingEntity, BaseViewHolder>(R.layout.item_trade_hx_auto_make_new_reverse_stock_parent_setting, list) {
    /**
     * Its text replaces the word "申购" in the empty-state message, so it should read as the verb
     * for this subclass's action.
     */
    open protected abstract fun getIpoActionText(): String
    /**
     * Called on every full bind, before the empty or non-empty branch sets the list's data and
     * visibility.
     */
    open protected abstract fun fillChildList(commonList: CommonListView<AutoMakeNewRecordEntity>, item: AutoMakeNewSettingEntity)

    override fun convert(helper: BaseViewHolder, item: AutoMakeNewSettingEntity?) {
        item?.let {
            helper.setText(R.id.stockName, it.title)

            // With BaseViewHolder, setGone(id, true) shows a view and false hides it as GONE, so a
            // null or empty subtitle takes up no space.
            it.subTitle.let {
                if (it.isNullOrEmpty()) {
                    helper.setGone(R.id.subTitle, false)
                } else {
                    helper.setGone(R.id.subTitle, true)
                            .addOnClickListener(R.id.subTitle)
                            .setText(R.id.subTitle, it)
                }
            }

            helper.getView<TradeControlCheckBox>(R.id.auth_cb).apply {
                this.controlType = 1
                this.isChecked = item.isChecked
                // Enabled state is asked of the callback on every bind, so a change there appears
                // only when rows are rebound.
                this.isEnabled = callback.isAutoMakeEnabled()
                this.setOnClickListener {
                    // The position is read when the click happens, not when the row is bound, so
                    // it stays correct after items above move.
                    callback.onAutoMakeSettingChecked(it as TradeControlCheckBox, item, helper.adapterPosition)
                }
            }

            val commonList = helper.getView<CommonListView<AutoMakeNewRecordEntity>>(R.id.common_list)
            fillChildList(commonList, item)

            val emptyView = helper.getView<TextView>(R.id.empty_child_view)
            // With no settings, only the empty text can be shown and the nested list is forced to
            // GONE. For example, an ipoSubTitle of "今日申购" becomes "今日无" plus getIpoActionText().
            if (item.userIPOSecuritySettings.isNullOrEmpty()) {
                emptyView.text = item.ipoSubTitle?.replace("申购", "无".plus(getIpoActionText()))
                emptyView.visibility = View.VISIBLE
                // This overrides the VISIBLE set just above, so the empty text ends up shown only
                // while the item is expanded.
                helper.setGone(R.id.empty_child_view, item.isExpand)
                commonList.visibility = View.GONE
            } else {
                emptyView.visibility = View.GONE
                helper.setGone(R.id.common_list, item.isExpand)
                commonList.setNewData(item.userIPOSecuritySettings)
            }

            helper.setGone(R.id.list_title_view, item.isExpand)

            val arrowIcon = helper.getView<View>(R.id.arrow_tag)
            arrowIcon.isActivated = item.isExpand
            helper.getView<View>(R.id.market_view).setOnClickListener {
                item.isExpand = !item.isExpand
                // Payload 0 is the value convertPayloads checks for. Any other payload value would
                // leave the row's views unchanged.
                notifyItemChanged(helper.adapterPosition, 0)
            }
            helper.setText(R.id.list_title, item.ipoSubTitle)
            helper.setText(R.id.list_title_date, String.format("（%s）", item.tradeDateText))
        }
    }

    override fun convertPayloads(helper: BaseViewHolder, item: AutoMakeNewSettingEntity?, payloads: MutableList<Any>) {
        if (item == null || payloads.isNullOrEmpty()) return

        // Mirrors the expand logic of convert. Only one of the empty view and the nested list is
        // toggled, chosen by whether settings exist.
        if (payloads[0] == 0) {
            helper.setGone(R.id.list_title_view, item.isExpand)
            if (item.userIPOSecuritySettings.isNullOrEmpty()) {
                helper.setGone(R.id.empty_child_view, item.isExpand)
            } else {
                helper.setGone(R.id.common_list, item.isExpand)
            }
            val arrowIcon = helper.getView<View>(R.id.arrow_tag)
            arrowIcon.isActivated = item.isExpand
        }
    }

    /**
     * 第二级 item 点击事件
     */
    protected var mChildOnItemClickListener: CommonListView.ItemClickListener<AutoMakeNewRecordEntity>? = null

    /**
     * Only stores the listener; this class never invokes it.
     */
    fun setChildOnItemClickListener(listener: CommonListView.ItemClickListener<AutoMakeNewRecordEntity>) {
        mChildOnItemClickListener = listener
    }

}
