/*
 * Wraps a list of per-board settings together with one account-level switch. The class serves both
 * as a selectable item and as a list result whose setting info is the wrapper itself. The switch
 * is stored in the integer authIpoConbond and read or written through isChecked.
 */
package com.talrevel.trade.normal.entity

import com.talrevel.trade.normal.logic.ListResult
import com.talrevel.trade.normal.logic.SelectableItem

data class AutoMakeNewReverseSettingWrapperEntity(
    val userIPOConBonds: List<AutoMakeNewSettingEntity>,
    var authIpoConbond: Int,
    val borderOpenStatus: Int,
    val titleUrl: String,
    val tipsMsg: String?
) : SelectableItem, ListResult<AutoMakeNewSettingEntity> {
    /**
     * Fixed at -1, because this wrapper has no ipoType of its own to submit.
     */
    override val submitType: Int
        get() = -1
    override val statusText: String?
        get() = null

    override val settingInfo: SelectableItem
        get() = this

    override val list: List<AutoMakeNewSettingEntity>
        get() = userIPOConBonds

    override val showTipMsg: String?
        get() = tipsMsg

    /**
     * Any nonzero value reads as checked, so a stored 2 gives true, but setting true writes back
     * 1.
     */
    override var isChecked: Boolean
        get() = authIpoConbond != 0
        set(value) {
            authIpoConbond = if (value) 1 else 0
        }

}
