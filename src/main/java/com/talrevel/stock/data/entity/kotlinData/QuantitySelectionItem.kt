package com.talrevel.stock.data.entity.kotlinData

/**
 * 量化选股
 **/
class QuantitySelectionItem(id: String,
                            /**
                             * 名称
                             */
                            val name: String,
                            /**
                             * 胜率
                             */
                            val winrate: String? = "",
                            /**
                             * 简短描述
                             */
                            val shortdesc: String? = "",
                            /**
                             * 标签
                             */
                            val tags: String?,
                            /**
                             * 选股时间
                             */
                            val selectedtime: String?,
                            /**
                             * 股票
                             */
                            val stocks: Stocks?,
                            /**
                             * 选股方式
                             */
                            val selecttype:Int?,
                            val iscourse:Int?,
                            val status:Int?,
                            /**
                             * 攻略主标题卖点信息
                             */
                            val strategecopy:String?,
                            islock: Int?,
                            unlocktype: Int?,
                            unlockgourl: String?,
                            hasrecord: Int?):LockType(id,islock, unlocktype, unlockgourl, hasrecord){

}
