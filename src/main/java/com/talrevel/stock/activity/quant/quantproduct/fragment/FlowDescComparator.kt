/*
 * Sorts MarginStock items by flow, largest first.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import java.util.Comparator

class FlowDescComparator<T> : Comparator<T> {

    /**
     * The arguments are swapped compared with the ascending form: flows 1.5 and 3.0 return a
     * positive value, so 3.0 comes first.
     */
    override fun compare(a: T?, b: T?): Int = compareValues((b as MarginStock).flow.toDouble(), (a as MarginStock).flow.toDouble())

}
