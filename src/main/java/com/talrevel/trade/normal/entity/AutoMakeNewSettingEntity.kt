/*
 * Describes the auto-apply setting of a single market board, parsed with Gson. Each annotated
 * field also accepts an alternate JSON key, so both naming schemes fill the same object.
 * submitType and isChecked are views over ipoType and autoApply, and isExpand holds local expand
 * state.
 */
package com.talrevel.trade.normal.entity

import com.google.gson.annotations.SerializedName

/**
 *
 * @Description:单个功能实体
 */
data class AutoMakeNewSettingEntity(
    //市场板块id
    @SerializedName(alternate = ["marketBoardId"], value = "ipoType") val ipoType: Int,
    //市场板块名称
    @SerializedName(alternate = ["marketBoardName"], value = "title") val title: String,//科创板，创业板
    //市场板块状态描述
    val subTitle: String? = null,//全部申购，不申购
    //0，不申购，1，全部申购
    @SerializedName(alternate = ["authorityFlag"], value ="autoApply") var autoApply: Int,
    //边框开启状态 默认0， 开启状态=1
    val borderOpenStatus:Int,

    //左侧上方文本
    val tradeDateText: String,

    //底部描述
    val tipsMsg: String?,

    //跳转url
    val subTitleUrl: String?,

    // 右侧下方文本
    val ipoSubTitle: String?,
    //板块数据
    @SerializedName(alternate = ["datList"], value ="userIPOSecuritySettings") val userIPOSecuritySettings: MutableList<AutoMakeNewRecordEntity>?,
    var isExpand: Boolean = false,
    //说明弹窗的文本和图片
    val content: String? = null,
    val image: String? = null,

    ) {
    val submitType: Int
        get() = ipoType
    /**
     * Reads true only when autoApply is 1, so a stored 2 gives false. Setting false writes 0 and
     * setting true writes 1.
     */
    var isChecked: Boolean
        get() = autoApply==1
        set(value) {autoApply = if (value) 1 else 0}
}
