/*
 * Holds one margin statistics snapshot, keeping every balance, amount, ratio and time as a String
 * that callers must parse before arithmetic.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class MarginStatistics(var financingbalance :String,//槓桿融資餘額
                          var financingbuy :String,//槓桿融資買入額
                          var marginbalance:String,//槓桿融券台幣餘額
                          var marginselling:String,//槓桿融券賣出額
                          var proportion:String, //	槓桿融券與槓桿融資之市值比，為浮點數
                          var time: String)//統計時間
