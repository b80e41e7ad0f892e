/*
 * Holds app-wide DK access state in a companion object and acts on it. UpTopStockActivity writes
 * status and url from its lock-tips response. showDialog and openTrade branch on status. Because
 * status starts at typeA, callers get the login dialog and the plain trade path until a response
 * changes it.
 */
package com.talrevel.stock.stockwatching

import com.talrevel.stock.FindPwdNewActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.QuantNavigator
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.ui.component.FundConfirmDialog

class DingStatus {
    companion object {
        val typeA = "1"
        val typeB = "2"
        val typeC = "3"
        val typeE = "25"
        val typeF = "26"
        val typeG = "27"
        val typeH = "28"
        var status: String = typeA

        var url = ""

        /**
         * The ding type the stock-move (异动) page asks the status for; its list adapter shows
         * the dialog with the same typeG.
         */
        val dingType = typeG

        /**
         * The status that unlocks the DK content: showDialog and openTrade treat typeB as
         * permitted.
         */
        val permittedStatus = typeB

        /**
         * Listener for the bind-phone dialog. Confirming opens FindPwdNewActivity with a request
         * context set to true and type 2. Cancelling does nothing beyond the dialog's own
         * handling.
         */
        private class FundConfirmListener(private val activity: SystemBasicActivity) : FundConfirmDialog.ConfirmAction {
            override fun onConfirm() {
                activity.moveNextActivity(FindPwdNewActivity::class.java, ActivityRequestContext().apply {
                    setBoo(true)
                    setType(2)
                })
            }

            override fun onCancel() {

            }

        }

        private fun showBindPhoneDialog(activity: SystemBasicActivity) {
            activity.run {
                FundConfirmDialog(this, "提示", "您还没有绑定手机号，绑定后才可以领取", "暂不领取", "去绑定", FundConfirmListener(this)).show()
            }
        }

        /**
         * The builder is handed to create first, and title and content are set on it afterwards,
         * before show is called. The fragment is shown under the "dialog" tag.
         */
        private fun showLoginDialog(activity: SystemBasicActivity, title: String, content: String, fromType: String) {
            val builder = DKLoginDialogFragment.Builder(activity)
            val fragment = DKLoginDialogFragment.create(fromType, builder)
            builder.withTitle(title)
            builder.withContent(content)
            fragment.show(activity.supportFragmentManager, "dialog")
            return
        }

        /**
         * Returns true on every branch. For typeB nothing else happens. For typeC a DK web page
         * opens with the stored url and fromType. Any other status, including the initial typeA,
         * shows the login fragment.
         */
        fun showDialog(activity: SystemBasicActivity, title: String, content: String, fromType: String): Boolean {
            if (status == typeB) {
                return true
            } else if (status == typeC) {
                QuantNavigator.openQuantTypeWebWithExeType(2, "DK趋势", url, "", "", "", fromType)
            } else {
                showLoginDialog(activity, title, content, fromType)
            }
            return true
        }

        /**
         * The market string is turned into a market id for both calls. Only typeB takes the FromDk
         * route. Every other status uses openFundOrStock with the same arguments.
         */
        fun openTrade(market: String, innercode: String, stockcode: String, stockname: String) {
            if (status == typeB) {
                RequestManager2.openFundOrStockFromDk(MarketTypeUtil.getMarketId(market), innercode, stockcode, stockname, market)
            } else {
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(market), innercode, stockcode, stockname, market)
            }
        }
    }
}
