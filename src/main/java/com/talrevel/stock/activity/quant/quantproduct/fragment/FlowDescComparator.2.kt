package com.talrevel.stock.activity.quant.quantproduct.fragment

import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock

import java.util.Comparator

class FlowDescComparator<T>  : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Swapping the arguments gives descending order by flow value.
        return compareValues((o2 as MarginStock).flow.toDouble(),(o1 as MarginStock).flow.toDouble())
    }
}
