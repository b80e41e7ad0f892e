package com.talrevel.trade.normal.fragment

import com.talrevel.base.util.DialogManager
import com.talrevel.trade.normal.entity.ReverseRepurchaseInfoEntity

/**
 * Shows the reverse-repurchase security list popup for a loaded list.
 *
 * @property fragment      outer NormalReverseAutoSettingFragment holding the selected indexes
 * @property isShenzhen    true when list is the ShenZhen market variant (controls which index field is read/written)
 * @property callback      receives the text of the chosen security
 */
internal class PopupAction(
        val fragment: NormalReverseAutoSettingFragment,
        val isShenzhen: Boolean,
        val callback: (String) -> Unit
) : (List<ReverseRepurchaseInfoEntity>?) -> Unit {

    override fun invoke(list: List<ReverseRepurchaseInfoEntity>?) {
        showPopup(list)
    }

    /**
     * Shows the reverse-repurchase security list popup; does nothing for a
     * null or empty list.
     */
    private fun showPopup(
            list: List<ReverseRepurchaseInfoEntity>?) {
        // Null and empty lists return here, so a popup with zero rows is never shown.
        if (list == null || list.isEmpty()) {
            return
        }

        // The !! throws NullPointerException if context is null when the list arrives.
        DialogManager.showListPopup(fragment.context!!,
                PopupAdapter(this, list))
    }

}
