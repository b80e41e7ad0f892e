/*
 * Orders StockData rows for a sortable table column. compare looks up the column title at
 * sortIndex in MyStockNewFragment.titleNames, reads the matching field from each stock as a
 * string, and ranks the pair. Missing values, values containing "亏损" or "退市", and "--" rates are
 * placed by fixed rules before any numeric comparison. Signed values then go through compareRate,
 * and the rest are compared as floats or, failing that, as text. Descending order (sortValue 1 or
 * 2) comes from swapping the operands rather than negating a result.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.mystock.MyStockNewFragment

/**
 * @param sortIndex 排序的Index
 * @param sortValue 为1或2时降序，否则升序
 */
class StockComparator(val sortIndex: Int, val sortValue: Int) : Comparator<StockData> {

    /**
     * Ranks two values when at least one holds a sign. "--" sorts after everything in both
     * directions. The rest fall into sign groups, ordered "+", unsigned, "-" when descending and
     * the reverse when ascending, and only values in the same group are compared as floats of
     * their deal() forms. toFloat throws NumberFormatException if a deal() form is not numeric,
     * and nothing in this method catches it.
     */
    private fun compareRate(value1: String, value2: String, sortValue: Int): Int {
        if (value1.contains("--")||value2.contains("--")){
            if (value1.contains("--") && value2.contains("--")) {
                return 0
            } else if (value1.contains("--") && !value2.contains("--")) {
                return 1
            } else if (!value1.contains("--") && value2.contains("--")) {
                return -1
            }else{
                return if(sortValue==1||sortValue==2) {

                  (value2.deal()).toFloat().compareTo((value1.deal()).toFloat())
                }else{

                 (value1.deal()).toFloat().compareTo((value2.deal()).toFloat())
                }
            }

        }else{
            // Example, descending: "+2.1" against "-0.5" returns -1, so the "+" value comes first;
            // ascending returns 1 and it comes second.
            if(value1.startsWith("+")){
                return if(value2.startsWith("+")){
                    if(sortValue==1||sortValue==2){
                        (value2.deal()).toFloat().compareTo((value1.deal()).toFloat())
                    }else{
                        (value1.deal()).toFloat().compareTo((value2.deal()).toFloat())
                    }
                }else if(value2.startsWith("-")){
                    if(sortValue==1||sortValue==2){
                        -1
                    }else{
                        1
                    }
                }else{
                    if(sortValue==1||sortValue==2){
                        -1
                    }else{
                        1
                    }
                }
            }else if(value1.startsWith("-")){
                // Two "-" values take their operands in the opposite order from the "+" and
                // unsigned cases.
                return if(value2.startsWith("-")){
                    if(sortValue==1||sortValue==2){
                        (value1.deal()).toFloat().compareTo((value2.deal()).toFloat())
                    }else{
                        (value2.deal()).toFloat().compareTo((value1.deal()).toFloat())
                    }

                }else if(value2.startsWith("+")){
                    if(sortValue==1||sortValue==2){
                        1
                    }else{
                        -1
                    }
                }else{
                    if(sortValue==1||sortValue==2){
                        1
                    }else{
                        -1
                    }
                }
            }else{
                return if(value2.startsWith("+")){
                    if(sortValue==1||sortValue==2){
                        1
                    }else{
                        -1
                    }
                }else if(value2.startsWith("-")){
                    if(sortValue==1||sortValue==2){
                        -1
                    }else{
                        1
                    }
                }else{
                    // Both values unsigned: the larger float comes first when descending.
                    return if(sortValue==1||sortValue==2){

                        (value2.deal()).toFloat().compareTo((value1.deal()).toFloat())
                    }else{

                        (value1.deal()).toFloat().compareTo((value2.deal()).toFloat())
                    }
                }
            }
        }
    }

    /**
     * When sortIndex is past the end of the title list, every pair compares equal.
     */
    override fun compare(stock1: StockData?, stock2: StockData?): Int {
        if (sortIndex >= MyStockNewFragment.titleNames.size) {
            return 0
        }

            // Both values start empty, so a null stock, or a title with no case below, yields ""
            // and falls to the missing-value rules; two such values compare as 0.
            var value1: String? = ""
            var value2: String? = ""
            if (stock1 == null) value1 = ""
            if (stock2 == null) value2 = ""
            // The column title, not sortIndex itself, chooses the field, so reordering titleNames
            // changes which field each index sorts by.
            when (MyStockNewFragment.titleNames.get(sortIndex)) {
                "委比" -> {
                    if (stock1 != null) value1 = stock1.wb
                    if (stock2 != null) value2 = stock2.wb
                }

                "最低" -> {
                    // The low and high prices have "+" and "-" removed, so they skip compareRate
                    // and take the plain numeric path.
                    if (stock1 != null) value1 = stock1.lowp?.replace("+", "")?.replace("-", "")
                    if (stock2 != null) value2 = stock2.lowp?.replace("+", "")?.replace("-", "")
                }
                "最新" -> {
                    if (stock1 != null) value1 = stock1.nowprice
                    if (stock2 != null) value2 = stock2.nowprice
                }
                "最高" -> {
                    if (stock1 != null) value1 = stock1.highp?.replace("+", "")?.replace("-", "")
                    if (stock2 != null) value2 = stock2.highp?.replace("+", "")?.replace("-", "")
                }
                "涨幅" -> {
                    if (stock1 != null) value1 = stock1.updownrateshow
                    if (stock2 != null) value2 = stock2.updownrateshow
                }
                "涨跌" -> {
                    if (stock1 != null) value1 = stock1.updown
                    if (stock2 != null) value2 = stock2.updown
                }
                "换手" -> {
                    if (stock1 != null) value1 = stock1.turnoverrate
                    if (stock2 != null) value2 = stock2.turnoverrate
                }
                "振幅" -> {
                    if (stock1 != null) value1 = stock1.amplitude
                    if (stock2 != null) value2 = stock2.amplitude
                }
                "量比" -> {
                    if (stock1 != null) value1 = stock1.qratio
                    if (stock2 != null) value2 = stock2.qratio
                }
                "总手" -> {
                    if (stock1 != null) value1 = stock1.tradingvolume
                    if (stock2 != null) value2 = stock2.tradingvolume
                }
                "金额" -> {
                    if (stock1 != null) value1 = stock1.tradingamount
                    if (stock2 != null) value2 = stock2.tradingamount
                }
                "市盈率" -> {
                    if (stock1 != null) value1 = stock1.dpe
                    if (stock2 != null) value2 = stock2.dpe
                }
                "总市值" -> {
                    if (stock1 != null) value1 = stock1.realtotalvalue
                    if (stock2 != null) value2 = stock2.realtotalvalue
                }
                "流通市值" -> {
                    if (stock1 != null) value1 = stock1.totalvalue
                    if (stock2 != null) value2 = stock2.totalvalue
                }
                "今年涨幅" -> {
                    if (stock1 != null) value1 = stock1.yearupdownrate
                    if (stock2 != null) value2 = stock2.yearupdownrate
                }
                "本月涨幅" -> {
                    if (stock1 != null) value1 = stock1.monthupdownrate
                    if (stock2 != null) value2 = stock2.monthupdownrate
                }
                "自选价格" -> {
                    if (stock1 != null) value1 = stock1.addpx
                    if (stock2 != null) value2 = stock2.addpx
                }
                "自选收益" -> {
                    if (stock1 != null) value1 = stock1.addupdownrate
                    if (stock2 != null) value2 = stock2.addupdownrate
                }
                "自选日期" -> {
                    if (stock1 != null) value1 = stock1.addtime
                    if (stock2 != null) value2 = stock2.addtime
                }

            }
            if(value1.isNullOrEmpty()&&!value2.isNullOrEmpty()){//有些数值，没有的话降序时置在底部
                // Ascending mirrors this and puts the missing value first.
                return if (sortValue == 1 || sortValue == 2) 1 else -1
            }else if(!value1.isNullOrEmpty()&&value2.isNullOrEmpty()){
                return if (sortValue == 1 || sortValue == 2) -1 else 1
            }else if(value1.orEmpty().deal().isEmpty()&&value2.orEmpty().deal().isNotEmpty()){
                return if (sortValue == 1 || sortValue == 2) 1 else -1
            }else if(value1.orEmpty().deal().isNotEmpty()&&value2.orEmpty().deal().isEmpty()){
                return if (sortValue == 1 || sortValue == 2) -1 else 1
            }
            else if (value1.isNullOrEmpty() && value2.isNullOrEmpty()) {
                return 0
            }
            // Every earlier return covers a null or empty operand, so both values are non-empty
            // here and the !! assertions hold.
            if (value1!!.contains("亏损") || value2!!.contains("亏损")) {
                // A value containing "亏损" goes after one without it in both directions, since
                // sortValue is not consulted; the same holds for "退市" below. Because this test
                // runs first, a "亏损" value also goes after a "退市" value.
                return if (value1.contains("亏损") && value2!!.contains("亏损")) 0 else if (value1.contains("亏损") && !value2!!.contains("亏损")) 1 else -1
            } else if (value1.contains("退市") || value2.contains("退市")) {
                return if (value1.contains("退市") && value2.contains("退市")) 0 else if (value1.contains("退市") && !value2.contains("退市")) 1 else -1
            }else if(value1.contains("+")||value1.contains("-")||value2!!.contains("+")||value2.contains("-")){
                // A "+" or "-" anywhere in either string sends the pair to compareRate, though
                // compareRate only checks the leading character to pick the sign groups.
                return compareRate(value1,value2!!,sortValue)
            }else {
                // whether each value can be read as a number
                var n1 = false
                var n2 = false
                // toFloat throws NumberFormatException for text that is not a number; catching it
                // leaves the flag false.
                try {
                    value1.deal().toFloat()
                    n1 = true
                } catch (ex: NumberFormatException) {
                }

                try {
                    value2.deal().toFloat()
                    n2 = true
                } catch (ex: NumberFormatException) {
                }

                // When the floats are equal but the raw strings differ, the deal() strings are
                // compared as text. Distinct spellings of the same number then get a non-zero
                // order wherever their deal() forms differ.
                if (n1 && n2) {
                    val result2 = if (n1 && n2) value2.deal().toFloat().compareTo(value1.deal().toFloat()) else 0
                    val result1 = if (n1 && n2) value1.deal().toFloat().compareTo(value2.deal().toFloat()) else 0
                    return if (sortValue == 1 || sortValue == 2) {
                        if (result2 == 0 && value2 != value1) {
                            value2.deal().compareTo(value1.deal())
                        } else result2
                    } else {
                        if (result1 == 0 && value2 != value1) {
                            value1.deal().compareTo(value2.deal())
                        } else result1
                    }
                } else {
                    // When exactly one value parses, the numeric one comes first in either
                    // direction. Two non-numeric values are ordered as strings in the requested
                    // direction.
                    return if (value1 == value2) 0 else if (!n1 && !n2) {
                        if (sortValue == 1 || sortValue == 2) value2.compareTo(value1) else value1.compareTo(value2)
                    } else if (n1) -1 else 1
                }
            }
        }
}
