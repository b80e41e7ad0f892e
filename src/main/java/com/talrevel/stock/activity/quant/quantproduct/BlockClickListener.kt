/*
 * Opens the plate page for one Block when its row is tapped, passing the block's innercode,
 * market, name and code, plus a market index derived from its market.
 */
package com.talrevel.stock.activity.quant.quantproduct

import android.view.View
import com.talrevel.stock.activity.quant.quantproduct.data.Block
import com.talrevel.stock.data.manager.RequestManager2

internal class BlockClickListener(private val item: Block?) : View.OnClickListener {

    override fun onClick(view: View?) {
        RequestManager2.openPlateOrStock(
                item?.innercode,
                item?.market,
                item?.platename,
                item?.platecode,
                RequestManager2.marketCodeToIndex(item?.market),
                item?.innercode
        )
    }

}
