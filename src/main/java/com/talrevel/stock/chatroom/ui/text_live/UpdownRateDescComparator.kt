package com.talrevel.stock.chatroom.ui.text_live

import com.talrevel.stock.data.entity.QuantDKPlusItemData
import com.talrevel.stock.tool.CommonUtils
import com.zhxh.xlibkit.util.NumberUtils

object UpdownRateDescComparator : Comparator<QuantDKPlusItemData> {
    override fun compare(lhs: QuantDKPlusItemData, rhs: QuantDKPlusItemData): Int {
        // Empty or non-numeric rates compare as equal, so such items keep no defined order.
        if (CommonUtils.isEmpty(rhs.updownrate)
            || CommonUtils.isEmpty(lhs.updownrate)
            || !NumberUtils.isNumber(lhs.updownrate.replace("%", ""))
            || !NumberUtils.isNumber(rhs.updownrate.replace("%", ""))
        ) {
            return 0
        }
        // Descending: "+5.23%" becomes 523 and "1.10%" becomes 110, giving -413, so lhs sorts
        // first; gaps under 0.01 are truncated to 0.
        return -1 * ((lhs.updownrate.replace("%", "")
            .replace("+", "")
            .toDouble() * 100 - rhs.updownrate.replace("%", "")
                .replace("+", "")
                .toDouble() * 100).toInt())
    }
}
