/*
 * Holds one stock's quote row as parsed from JSON, with prices and rates kept as display strings.
 * The class compares two snapshots of the same stock to see whether its shown quote fields
 * changed, and it maps column titles to field values in the order the titles are given. Identity
 * in equals and hashCode rests only on stockcode and stockname. Derived flags sort a row by market
 * through MarketTypeUtil and read US pre- and after-hours state from uspqphshow.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName
import com.talrevel.stock.data.entity.StockTagItem
import com.talrevel.stock.data.manager.MarketTypeUtil
import java.io.Serializable

/**
 * The alternate names let Gson accept either the camel-case or the all-lowercase JSON key for the
 * tag and OTC fields. Because equals and hashCode are overridden, data-class equality does not use
 * every property, but copy and toString still cover them all.
 */
data class StockData(
        @SerializedName("tagDisplay", alternate = ["tagdisplay"])
        var tagDisplay: String,
        @SerializedName("tagColor", alternate = ["tagcolor"])
        var tagColor: String,
        val tagmodels: List<StockTagItem>,

        var iswarn: Boolean,                //股票是否预警

        var innercode: String,
        var fid: String,
        var market: String,
        val rankmarket: Int,
        var stockcode: String,
        var boardname: String,
        val stockname: String,
        var delay: String,              //0延 1实时
        var nowprice: String,               //现价
        var updown: String,                 //涨跌额
        var updownrate: String,
        var nowpxtxt: String,
        var updownratetxt: String,
        var updownrateshow: String,
        val suspend: String,            //停牌状态信息
        //流通市值
        val totalvalue: String,
        //港股字段
        val beforetradingstatus: Int,       //港股盘标识
        // 美股字段
        var uspqphshow: String,                 //美股盘前盘后状态信息  1：盘前 2：盘后
        var uspx: String,                   //盘前盘后价格
        var usupdownrate: String,               //盘前盘后涨跌幅

        //两市字段
        var qratio: String,                 //量比
        val realtotalvalue: String,     //总市值

        var turnoverrate: String,           //换手率
        var tradingvolume: String,          //总手
        var tradingamount: String,          //金额
        var preclose: String,               //昨收
        var highp: String,                 //最高
        var openp: String,                  //今开

        var lowp: String,                  //最低
        var innervol: String,               //内盘
        var outervol: String,               //外盘
        var fiveraiserate: String,          //5日涨跌
        var amplitude: String,              //振幅
        var wb: String,                     //委比


        var monthupdownrate: String,        //本月涨幅
        var yearupdownrate: String,         //今年涨幅
        var addtime: String,                //自选日期
        var addpx: String,                  //自选价格
        var addupdownrate: String,          //自选收益

        @SerializedName("otcH5Url", alternate = ["otch5url"])
        var otcH5Url: String,
        var dpe: String = "--"                      //动态市盈率
) : Serializable {
    fun dataSame(stock: StockData): Boolean {
        // When either innercode or stockcode differs, the method returns true at once and compares
        // no quote fields.
        return if (this.innercode != stock.innercode || this.stockcode != stock.stockcode) { //股票不同
            true
        } else {
            // For the same stock, the result is true only when every listed field matches exactly
            // as a string. A change in any field outside this list, such as preclose or openp,
            // still counts as the same data.
            this.nowprice == stock.nowprice && //最新价格
             this.updownrateshow == stock.updownrateshow && //涨跌幅
             this.highp == stock.highp && //最高
             this.lowp == stock.lowp &&  //最低
             this.tradingamount == stock.tradingamount && //成交金额
             this.tradingvolume == stock.tradingvolume && //成交量
             this.amplitude == stock.amplitude && //振幅
            //美股数据
             this.uspx == stock.uspx &&            //盘前盘后
             this.usupdownrate == stock.usupdownrate
        }
    }

    // Two rows with equal stockcode and stockname are equal even when market, innercode or any
    // price differs.
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other is StockData) {
            // Both fields must match, so the same code under a different name is not equal.
            return this.stockcode == other.stockcode && this.stockname == other.stockname
        }
        return false
    }

    //转换为内部数据
    fun getInnerList(titleList: ArrayList<String>): ArrayList<String> {
        // The initial capacity is only a size hint; the list can end up shorter than titleList.
        val dataList = ArrayList<String>(titleList.size)
        titleList.forEach {
            // Titles with no matching branch add nothing, so later values shift left. For example,
            // ["最新", "X", "涨幅"] yields [nowprice, updownrateshow], and a repeated title adds its
            // value again.
            when (it) {
                "最新" -> dataList.add(this.nowprice)
                "涨幅" -> dataList.add(this.updownrateshow)
                "最高" -> dataList.add(this.highp)
                "最低" -> dataList.add(this.lowp)
                "金额" -> dataList.add(this.tradingamount)
                "总手" -> dataList.add(this.tradingvolume)
                "振幅" -> dataList.add(this.amplitude)
                "涨跌" -> dataList.add(this.updown)
                "量比" -> dataList.add(this.qratio)
                "换手" -> dataList.add(this.turnoverrate)
                "委比" -> dataList.add(this.wb)
                "本月涨幅" -> dataList.add(this.monthupdownrate)
                "今年涨幅" -> dataList.add(this.yearupdownrate)
                "市盈率" -> dataList.add(this.dpe)
                "流通市值" -> dataList.add(this.totalvalue)
                "总市值" -> dataList.add(this.realtotalvalue)
                "自选日期" -> dataList.add(this.addtime)
                "自选价格" -> dataList.add(this.addpx)
                "自选收益" -> dataList.add(this.addupdownrate)
            }
        }
        return dataList
    }

    // Each of these flags calls MarketTypeUtil on every read, so reassigning market changes the
    // result. Since getMarketType returns one value per market, at most one of the flags tested
    // against 1 to 5 is true.
    val isXSBType: Boolean
        get() = MarketTypeUtil.getMarketType(market) == 4
    //港股
    val isHkType: Boolean
        get() = MarketTypeUtil.getMarketType(market) == 1

    //美股
    val isUSType: Boolean
        get() = MarketTypeUtil.getMarketType(market) == 2

    // This is true for an index market, or for a type 0 market that is an A-share, fund or bond
    // market and not excluded.
    val isHSType: Boolean
        get() = MarketTypeUtil.isIndexMarket(market) ||
                (MarketTypeUtil.getMarketType(market) == 0 && MarketTypeUtil.isAShareOrFundOrBond(market) && !MarketTypeUtil.isExcludedMarket(market))

    //基金
    val isFund: Boolean
        get() = MarketTypeUtil.getMarketType(market) == 3

    val isFundGroupType: Boolean
        get() = MarketTypeUtil.getMarketType(market) == 5

    // This is false for any uspqphshow value other than "1" or "2".
    val isShowPanqianOrPanhou: Boolean
        get() = isPanQian || isPanHou

    //延实标志
    val isShowDelayImg: Boolean
        get() = delay == "1"

    val isPanQian: Boolean
        get() = uspqphshow == "1"

    val isPanHou: Boolean
        get() = uspqphshow == "2"

    //新三板的基金
    val isFundM: Boolean
        get() = market == "20" ||
                market == "19"

    // Uses only stockcode and stockname, the same fields as equals. Reassigning stockcode changes
    // the hash, so an instance should not be mutated while it is a key in a hash-based set or map.
    override fun hashCode(): Int {
        // For example, stockcode "A" (hash 65) and stockname "B" (hash 66) give 31 * 65 + 66 =
        // 2081.
        return 31 * (stockcode?.hashCode() ?: 0) + (stockname?.hashCode() ?: 0)
    }

    override fun toString(): String {
        // This lists every constructor property, but none of the derived flags such as isHkType or
        // isPanQian.
        return "StockData(tagDisplay=$tagDisplay, tagColor=$tagColor, tagmodels=$tagmodels, iswarn=$iswarn, innercode=$innercode, fid=$fid, market=$market, rankmarket=$rankmarket, stockcode=$stockcode, boardname=$boardname, stockname=$stockname, delay=$delay, nowprice=$nowprice, updown=$updown, updownrate=$updownrate, nowpxtxt=$nowpxtxt, updownratetxt=$updownratetxt, updownrateshow=$updownrateshow, suspend=$suspend, totalvalue=$totalvalue, beforetradingstatus=$beforetradingstatus, uspqphshow=$uspqphshow, uspx=$uspx, usupdownrate=$usupdownrate, qratio=$qratio, realtotalvalue=$realtotalvalue, turnoverrate=$turnoverrate, tradingvolume=$tradingvolume, tradingamount=$tradingamount, preclose=$preclose, highp=$highp, openp=$openp, lowp=$lowp, innervol=$innervol, outervol=$outervol, fiveraiserate=$fiveraiserate, amplitude=$amplitude, wb=$wb, monthupdownrate=$monthupdownrate, yearupdownrate=$yearupdownrate, addtime=$addtime, addpx=$addpx, addupdownrate=$addupdownrate, otcH5Url=$otcH5Url, dpe=$dpe)"
    }
}
