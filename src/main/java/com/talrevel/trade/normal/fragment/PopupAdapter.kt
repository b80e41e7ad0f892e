/*
 * Feeds the reverse-repurchase popup its list, fixed title and row layout, opening on the index
 * the fragment stored for the current market. Each row shows interest days on the right and
 * term/name on the left, recoloured when current. A selection writes its position back to that
 * same fragment field, then hands the row's term/name text to the action's callback.
 */
package com.talrevel.trade.normal.fragment

import android.content.Context
import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.dialog.PopupItemProvider
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.ReverseRepurchaseInfoEntity

/**
 * [PopupItemProvider] backing the reverse-repurchase security list,
 * wrapping a list + [PopupAction].
 */
internal class PopupAdapter(
        private val action: PopupAction,
        private val items: List<ReverseRepurchaseInfoEntity>
) : PopupItemProvider<ReverseRepurchaseInfoEntity> {

    override fun getTitle(): String = "选择逆回购品种"

    override fun getItems(): List<ReverseRepurchaseInfoEntity> = items

    override fun getLayoutId(): Int = R.layout.trade_t0_popu_center_impl_item

    override fun getIcon(): Int? = null

    /**
     * Reads the same field that onItemSelected writes, chosen by isShenzhen, so reopening the
     * popup starts on the last pick for that market.
     */
    override fun getInitialPosition(): Int = if (action.isShenzhen) {
        action.fragment.shenzhenIndex
    } else {
        action.fragment.shanghaiIndex
    }

    override fun convert(
            context: Context,
            helper: BaseViewHolder,
            data: ReverseRepurchaseInfoEntity,
            isCurrentSelected: Boolean) {
        helper.setText(R.id.item_right_content,
                String.format("%s天", data.interestDay))

        helper.setText(R.id.item_content,
                String.format("%s天期/%s",
                        data.validityTerm, data.securityName))

        helper.setTextColor(R.id.item_content,
                ContextCompat.getColor(context,
                        if (isCurrentSelected) R.color.Base_NC12
                        else R.color.Base_NC3))
    }

    override fun onItemSelected(
            position: Int,
            data: ReverseRepurchaseInfoEntity) {
        if (action.isShenzhen) {
            action.fragment.shenzhenIndex = position
        } else {
            action.fragment.shanghaiIndex = position
        }

        // Built with the same format as the row label: validityTerm 7 and securityName N give
        // "7天期/N".
        action.callback(
                String.format("%s天期/%s",
                        data.validityTerm, data.securityName))
    }

}
