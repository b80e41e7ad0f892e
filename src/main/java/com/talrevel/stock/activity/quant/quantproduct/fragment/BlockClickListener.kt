/*
 * Click handler that opens the plate or stock described by a MarginBlock through
 * RequestManager2.openPlateOrStock.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.view.View
import com.talrevel.stock.activity.quant.quantproduct.data.MarginBlock
import com.talrevel.stock.data.manager.RequestManager2

internal class BlockClickListener(private val block: MarginBlock?) : View.OnClickListener {
    override fun onClick(view: View) {
        // A null block passes null for every field; innercode fills both the first and the last
        // argument.
        RequestManager2.openPlateOrStock(
            block?.innercode,
            block?.market,
            block?.platename,
            block?.platecode,
            RequestManager2.marketCodeToIndex(block?.market),
            block?.innercode
        )
    }

}
