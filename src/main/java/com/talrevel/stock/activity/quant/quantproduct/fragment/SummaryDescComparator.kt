/*
 * Sorts MarginStock items by summary, largest first.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import java.util.Comparator

class SummaryDescComparator <T> : Comparator<T> {

    /**
     * The arguments are swapped compared with the ascending form: summaries 4.0 and 7.0 return a
     * positive value, so 7.0 comes first.
     */
    override fun compare(a: T?, b: T?): Int = compareValues((b as MarginStock).summary.toDouble(), (a as MarginStock).summary.toDouble())
}
