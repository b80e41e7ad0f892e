package com.talrevel.stock.activity.quant.quantproduct.fragment

import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock

import java.util.Comparator

/**
 * Ascending by flow parsed as a Double; non-numeric text throws.
 */
class FlowAscComparator<T>  : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as MarginStock).flow.toDouble(),(o2 as MarginStock).flow.toDouble())
    }
}
