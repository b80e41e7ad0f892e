/*
 * Sorts MarginStock items by summary, smallest first.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import java.util.Comparator

class SummaryAscComparator <T> : Comparator<T> {

    /**
     * Casts throw unless both arguments are non-null MarginStock; summaries 4.0 and 7.0 return a
     * negative value, so 4.0 comes first.
     */
    override fun compare(a: T?, b: T?): Int = compareValues((a as MarginStock).summary.toDouble(), (b as MarginStock).summary.toDouble())

}
