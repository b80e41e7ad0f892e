/*
 * Holds five groups of new-stock entries, each a heading string paired with a list, and merges
 * them into one list. getAllList visits the groups in order 0 to 4 and skips empty lists. It
 * stamps each entry's type with its group index and puts a heading with the group size on the
 * first entry of each group. It changes the entries in place, so calling it again rewrites those
 * same fields.
 */
package com.talrevel.trade.normal.entity

import com.google.gson.annotations.SerializedName

class NewStockCalendarPlan {
    var data0: String? = null
    var data1: String? = null
    var data2: String? = null
    var data3: String? = null
    var data4: String? = null

    var data0list: ArrayList<NewStockData>? = ArrayList()
    var data1list: ArrayList<NewStockData>? = ArrayList()
    var data2list: ArrayList<NewStockData>? = ArrayList()
    var data3list: ArrayList<NewStockData>? = ArrayList()
    var data4list: ArrayList<NewStockData>? = ArrayList()

    /**
     * Each list is dereferenced with !!, so a list set to null throws NullPointerException here
     * instead of being skipped. The result keeps group order: group 0's entries first, then group
     * 1's, and so on.
     */
    fun getAllList(): ArrayList<NewStockData> {
        val newAllList = ArrayList<NewStockData>()
        if (data0list!!.isNotEmpty()) {
            // For example, if data0 is "X" and data0list holds 3 entries, the first entry's
            // firstTitle becomes "X(3)". A null heading is formatted as "null(3)".
            data0list?.get(0)?.firstTitle = String.format("%s(%d)", data0, data0list!!.size)
            for (popNewStockData in data0list!!) {
                popNewStockData.type = 0
            }
            newAllList.addAll(data0list!!)
        }

        if (data1list!!.isNotEmpty()) {
            data1list?.get(0)?.firstTitle = String.format("%s(%d)", data1, data1list!!.size)
            for (popNewStockData in data1list!!) {
                popNewStockData.type = 1
            }
            newAllList.addAll(data1list!!)
        }

        if (data2list!!.isNotEmpty()) {
            data2list?.get(0)?.firstTitle = String.format("%s(%d)", data2, data2list!!.size)
            for (popNewStockData in data2list!!) {
                popNewStockData.type = 2
            }
            newAllList.addAll(data2list!!)
        }

        if (data3list!!.isNotEmpty()) {
            data3list?.get(0)?.firstTitle = String.format("%s(%d)", data3, data3list!!.size)
            for (popNewStockData in data3list!!) {
                popNewStockData.type = 3
            }
            for (i in data3list!!.indices) {
                data3list?.get(i)?.type = 3
            }
            newAllList.addAll(data3list!!)
        }

        if (data4list!!.isNotEmpty()) {
            data4list?.get(0)?.firstTitle = String.format("%s(%d)", data4, data4list!!.size)
            for (popNewStockData in data4list!!) {
                popNewStockData.type = 4
            }
            newAllList.addAll(data4list!!)
        }
        return newAllList;
    }

    /**
     * One entry row: type and firstTitle are filled by getAllList, and stockcode is read by Gson
     * from either a "stockcode" or a "bondcode" key.
     */
    data class NewStockData(
            var type: Int,
            var purchasecode: String,
            var secuabbr:String,
            var issuingpx: String,
            var issuingpe: String,
            var lotpubdate: String,
            var purchaselimit: String,
            var htmarket: String,
            var market: String,
            var listingdate: String,
            var purchasedate: String,
            var innercode: String,
            @SerializedName(value = "stockcode", alternate = ["bondcode"])
            var stockcode: String,
            var detailmarket: String,
            var lotrate: String,
            var tradingcode: String,
            var lotnum: String,
            var issuingprice:String?,
            var issuingamount:String?,
            var onlineissuingamount:String?,
            var valuelimit:String?,
            var mainbusiness:String?,
            /**
             * 申购日单列头部使用
             */
            var firstTitle:String?,
            val issueprice:String,//发行价
            val tostockprice:String,//可转股价
            val bondabbr:String//债券简称
    )
}
