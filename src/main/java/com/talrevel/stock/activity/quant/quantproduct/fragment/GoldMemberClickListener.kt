/*
 * Click handler that opens the h5url of the gold-member response through
 * RequestManager2.openWebUrl.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.view.View
import com.talrevel.stock.activity.quant.quantproduct.data.LhbGoldMember
import com.talrevel.stock.data.entity.LzyResponse
import com.talrevel.stock.data.manager.RequestManager2

internal class GoldMemberClickListener(private val response: LzyResponse<*>) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The unchecked cast throws on click unless response.data is an LhbGoldMember.
        RequestManager2.openWebUrl((response.data as LhbGoldMember).h5url)
    }
}
