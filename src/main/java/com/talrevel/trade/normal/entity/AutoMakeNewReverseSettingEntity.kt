/*
 * Holds one market board's settings plus an optional record list; as a multi-item entity, its item
 * type picks the row layout.
 */
package com.talrevel.trade.normal.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class AutoMakeNewReverseSettingEntity(
    val marketBoardId: Int,
    val marketBoardName: String,
    var authorityFlag: Int,
    val sort: Int,
    val tipsMsg: String,
    val subTitleUrl:String,
    val subTitle:String,
    val datList:List<AutoMakeNewRecordEntity>?
) : MultiItemEntity {
    /**
     * Returns 0 when datList has at least one record, and 1 when it is null or empty.
     */
    override fun getItemType(): Int =
        if(!datList.isNullOrEmpty()){
            0
        }else{
            1
        }

}
