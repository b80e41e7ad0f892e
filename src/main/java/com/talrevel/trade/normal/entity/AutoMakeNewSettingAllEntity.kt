/*
 * Models one account switch, with its title, tips text and per-board settings. It serves as both a
 * list result and a selectable item, and its setting info is the object itself. submitType comes
 * from ipoType, statusText comes from title, and isChecked reads and writes isAutoApply.
 */
package com.talrevel.trade.normal.entity

import com.talrevel.trade.normal.logic.ListResult
import com.talrevel.trade.normal.logic.SelectableItem

/**
 *
 * @Description:全部实体
 */
data class AutoMakeNewSettingAllEntity(

    // 账户设置中的开关
    val title: String,
    // 账户设置中的开关的代码
    val ipoType: Int,
    // 是否开启开关（1 为开启，0 为关闭）
    var isAutoApply: Int,
    // 介绍信息
    val tipsMsg: String,
    val userIPOSecuritySettings: List<AutoMakeNewSettingEntity>
) : ListResult<AutoMakeNewSettingEntity>, SelectableItem {

    override val submitType: Int
        get() = ipoType
    override val statusText: String?
        get() = title
    override val settingInfo: SelectableItem
        get() = this

    override val list: List<AutoMakeNewSettingEntity>
        get() = userIPOSecuritySettings

    override val showTipMsg: String?
        get() = tipsMsg

    /**
     * Only exactly 1 reads as checked, so a stored 2 gives false, unlike the wrapper's nonzero
     * test.
     */
    override var isChecked: Boolean
        get() = isAutoApply == 1
        set(value) {
            isAutoApply = if (value) 1 else 0
        }

}
