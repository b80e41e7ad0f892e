/*
 * Groups nine separate lists of StockDetailsData with one selection index; every property is a
 * mutable var, so holders can replace lists after construction.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

import java.util.ArrayList

data class DbxfDetailsData(
    var cixingu: ArrayList<StockDetailsData>,
    var jijiangkaiban: ArrayList<StockDetailsData>,
    var jijiangzhangting: ArrayList<StockDetailsData>,
    var jingjiazhangting: ArrayList<StockDetailsData>,
    var lianzhangqiangshi: ArrayList<StockDetailsData>,
    var xingushoukaiban: ArrayList<StockDetailsData>,
    var zhangtingban: ArrayList<StockDetailsData>,
    var zhangtingdakai: ArrayList<StockDetailsData>,
    var zuorizhangting: ArrayList<StockDetailsData>,
    var selectIndex: Int = 0
) {
}
