/*
 * Holds a quote time, count, open status and a HuntStock list.
 */
package com.talrevel.stock.data.entity.kotlinData

data class QuoteBean(val time:String,val count:Int,val openstatus:String,val list:ArrayList<HuntStock>) {

}
