/*
 * Sorts QuantDKPlusItemData by updownrate in descending order, parsing rates and placing invalid
 * ones the same way as UpdownRateAscComparator.
 */
package com.talrevel.stock.chatroom.ui.text_live

import com.talrevel.stock.data.entity.QuantDKPlusItemData
import com.talrevel.stock.tool.CommonUtils
import com.zhxh.xlibkit.util.NumberUtils

object UpdownRateDescComparator : Comparator<QuantDKPlusItemData> {
    override fun compare(lhs: QuantDKPlusItemData, rhs: QuantDKPlusItemData): Int {
        // Empty or non-numeric rates sort after numeric ones and compare as equal among themselves.
        val lhsInvalid = CommonUtils.isEmpty(lhs.updownrate)
            || !NumberUtils.isNumber(lhs.updownrate.replace("%", ""))
        val rhsInvalid = CommonUtils.isEmpty(rhs.updownrate)
            || !NumberUtils.isNumber(rhs.updownrate.replace("%", ""))
        if (lhsInvalid || rhsInvalid) {
            // Booleans order false before true, so an invalid lhs against a valid rhs returns 1
            // and moves after it.
            return lhsInvalid.compareTo(rhsInvalid)
        }
        // The scaled difference is negated, so "2%" versus "-1%" gives -300 and the higher rate
        // comes first, while rates less than 0.01 apart still compare equal.
        return -1 * ((lhs.updownrate.replace("%", "")
            .replace("+", "")
            .toDouble() * 100 - rhs.updownrate.replace("%", "")
                .replace("+", "")
                .toDouble() * 100).toInt())
    }
}
