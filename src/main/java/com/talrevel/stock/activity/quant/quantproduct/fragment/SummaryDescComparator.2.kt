package com.talrevel.stock.activity.quant.quantproduct.fragment

import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock

import java.util.Comparator

class SummaryDescComparator<T>  : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Swapping the arguments gives descending order by summary value.
        return compareValues((o2 as MarginStock).summary.toDouble(),(o1 as MarginStock).summary.toDouble())
    }
}
