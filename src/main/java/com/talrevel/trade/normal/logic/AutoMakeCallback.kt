package com.talrevel.trade.normal.logic

import com.talrevel.base.ui.TradeControlCheckBox
import com.talrevel.trade.normal.entity.AutoMakeNewRecordEntity
import com.talrevel.trade.normal.entity.AutoMakeNewSettingEntity

/**
 * 自动打新事件回调接口
 */
interface AutoMakeCallback {
    /**
     * 配置项选中事件
     * @auth_cb CheckBox 实例
     * @info 配置项
     * @position 位置
     */
    fun onAutoMakeSettingChecked(
        auth_cb: TradeControlCheckBox,
        info: AutoMakeNewSettingEntity,
        position: Int
    )

    /**
     * 申购记录项选中事件
     * @auth_cb CheckBox 实例
     * @info 申购记录
     * @parentItem 所属配置项
     */
    fun onAutoMakeRecordChecked(
        auth_cb: TradeControlCheckBox,
        info: AutoMakeNewRecordEntity,
        parentItem: AutoMakeNewSettingEntity
    )

    /**
     * Lets handlers ask whether automatic subscription is currently switched on.
     */
    fun isAutoMakeEnabled() : Boolean

}
