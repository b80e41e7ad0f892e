/*
 * Dialog action that opens the result tag's adequacyUrl as a web page in the fragment's context
 * and always reports true.
 */
package com.talrevel.trade.normal.fragment

import com.talrevel.trade.common.net.ApiResult
import com.talrevel.trade.util.TradeUtil

class OpenAdequacyUrlAction(
    private val parent: TradeHxErrorHandler, private val result: ApiResult
) : () -> Boolean {
    override fun invoke(): Boolean {
        // The !! relies on TradeHxErrorHandler creating this action only after it has checked that
        // tag is non-null.
        TradeUtil.openWebPage(parent.fragment.requireContext(), result.tag!!.adequacyUrl, null, null)
        return true
    }
}
