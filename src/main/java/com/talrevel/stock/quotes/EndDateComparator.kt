/*
 * Sorts QuoteFinanceDataBean items by endDate, newest first, by passing the second argument to
 * compareValues first.
 */
package com.talrevel.stock.quotes

import com.talrevel.stock.data.entity.kotlinData.QuoteFinanceDataBean
import kotlin.comparisons.compareValues

class EndDateComparator<T> : Comparator<T?> {
    override fun compare(o1: T?, o2: T?): Int =
        compareValues((o2 as QuoteFinanceDataBean).endDate, (o1 as QuoteFinanceDataBean).endDate)
}
