/*
 * Shared, stateless listener that opens one fixed instrument through
 * RequestManager2.openFundOrStockWithParent, using hard-coded arguments.
 */
package com.talrevel.stock.activity.main.fragment.find

import android.view.View
import com.talrevel.stock.data.manager.RequestManager2

internal object IndexClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RequestManager2.openFundOrStockWithParent(
            6,
            "2318",
            "000001",
            "上证指数",
            "3",
            "2"
        )
    }
}
