package com.talrevel.stock.data.entity.kotlinData

//资讯模块的带锁，自选获取(需要登录)需要
//这条资讯(不一定有图)/贴子/动态
open class LockType(
    var id: String,
    var islock: Int? = 0,
    var unlocktype: Int? = 0, //解锁类型 1. 特权解锁 2.金币解锁
    var unlockgourl: String? = "", // 解锁跳转指定地址 3 专门特权*（没有权限才返回*）
    var hasrecord:Int? = 0 //金币支付 特权是否还有权限，0 过期或无权限 ，1 用户在有效期内，购买了该特权信息
){

    /**
     * 是否锁贴
     * 1:锁，0:没有锁
     */
    val isLock: Boolean get() {
        // A null islock reads as unlocked; only 1 locks.
        return islock != null && 1 == islock
    }

    /**
     * 是否是可以解锁的
     */
    val isDK: Boolean get() {
        // Only unlocktype 1 counts; null or 2 gives false.
        return unlocktype != null && 1 == unlocktype
    }


    /**
     * 是否有可以解锁记录
     */
    val isDkHasRecord: Boolean get() {
        // Only hasrecord 1 counts; null and 0 mean none.
        return  hasrecord != null && 1 == hasrecord
    }

    /**
     * 是否是补充的dk
     */
    val isSP: Boolean get() {
        return unlocktype != null && 2 == unlocktype
    }
}
