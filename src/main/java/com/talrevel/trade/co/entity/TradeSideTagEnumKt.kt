/*
 * Maps a numeric side key to its TradeSideTagEnum entry, returning OTHER_TAG for a null or
 * unmatched key.
 */
@file:JvmName("TradeSideTagEnumKt")

package com.talrevel.trade.co.entity

/**
 * 根据 key 拿到封装的结果
 */
fun getTagByEnum(side: Int?): TradeSideTagEnum {
    if (side == null){
        return TradeSideTagEnum.OTHER_TAG
    }
    TradeSideTagEnum.values().forEach {
        if (side == it.key){
            return it
        }
    }
    return TradeSideTagEnum.OTHER_TAG
}
