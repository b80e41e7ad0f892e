package com.talrevel.stock.data.entity.kotlinData

/**
 * 购买信息
 **/
data class PurchaseInfo(
        /**
         * 课程id
         */
        val courseid:String,
        /**
         * 课程名称
         */
        val coursename:String,
        /**
         * 开始时间
         */
        val starttime:String,
        /**
         * 结束时间
         */
        val endtime:String,
        /**
         * 状态
         */
        val status:Int,
        /**
         * 试看状态
         */
        val trialstatus:Int

)
