/*
 * Holds one market watch result as nested values: StockWatchData wraps a Data object that groups
 * sentiment counts, an event block, limit lists and up/down movers, reusing stock types from other
 * data classes.
 */
package com.talrevel.stock.data.entity.kotlinData

class StockWatchData(val data: Data) {
    data class Data(val marketemotion: Emotion, val eventvent: EventData.Data,
                    val limitfaucet: LimitFaucet, val mainmasukura: Mainmasukura, val unusualstocks: Unusualstocks)
    /**
     * Every count here is a String, so it must be parsed before any arithmetic; only feelscore is
     * an Int.
     */
    data class Emotion(val limitup:String,val limitdown:String,
                       val flat:String,val up:String,val down:String,
                       val suspended:String,val marketsentimentdisplay:String,
                       val marketcolor:String,val feelscore:Int,val feeldesc:String)

    data class LimitFaucet(val stocks: ArrayList<UpTopStockData.Stock>,val bottomskip: BottomSkip)

    data class Mainmasukura(val bottomskip: BottomSkip,val stocks:ArrayList<MainBuyData.MainStock>)

    data class Unusualstocks(val higherstocks:ArrayList<StockMoveData.Stock>,val lowerstocks:ArrayList<StockMoveData.Stock>)

    /**
     * skipurl is the one mutable, nullable field and stays null unless given.
     */
    data class BottomSkip(val skiptype:String,var skipurl:String? = null,val tagname:String)
}
