package com.talrevel.stock.activity.quant.quantproduct.fragment

import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock

import java.util.Comparator

/**
 * Ascending by netcash parsed as a Double; non-numeric text throws.
 */
class NetcashAscComparator<T>  : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as MarginStock).netcash.toDouble(),(o2 as MarginStock).netcash.toDouble())
    }
}
