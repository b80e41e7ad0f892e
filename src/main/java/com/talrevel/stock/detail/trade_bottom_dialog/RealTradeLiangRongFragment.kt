/*
 * Shows a bottom-dialog panel with four trade buttons for one stock, identified by the arguments
 * packed in newInstance and read back in onCreate. initView relabels the buttons, fills the
 * account row and attaches one shared listener to every child view. If a trade session is logged
 * in, a tap goes through checkDfLogin, whose token check either opens the trade child via
 * showTradeFragment or falls back to showLoginFragment. With no session, the external login page
 * opens instead. The trade and login children are shown through the parent's FragmentShower under
 * two fixed tags. They report back through integer-coded callbacks that can reopen each other,
 * dismiss the dialog or jump to MainActivity.
 */
package com.talrevel.stock.detail.trade_bottom_dialog

import android.content.Intent
import android.os.Bundle
import android.support.constraint.Group
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.activity.main.MainActivity
import com.talrevel.stock.data.entity.kotlinData.ChangeStockQuoteEvent
import com.talrevel.trade.TradeManager
import com.talrevel.trade.inter.OnQuickTradeCallbackListener
import com.talrevel.trade.inter.OnQuickTradeChangeListener
import org.greenrobot.eventbus.EventBus

/**
 * 融资融券交易
 */
class RealTradeLiangRongFragment : TradeBottomBaseFragment() {

    var innerCode: String = ""
    var stockCode: String = ""
    var stockName: String = ""
    var stockMarket: String = ""

    companion object Factory{
        /**
         * Stores the four stock identifiers in the arguments Bundle so they survive fragment
         * recreation; onCreate reads them back under the same keys, and innerCode goes under
         * currentInnerCode.
         */
        fun newInstance(currentStockCode:String, currentStockName:String, currentStockMarket:String, innerCode:String): RealTradeLiangRongFragment {
            val fragment = RealTradeLiangRongFragment()
            val args = Bundle()
            args.putString("currentStockCode",currentStockCode)
            args.putString("currentStockName",currentStockName)
            args.putString("currentStockMarket",currentStockMarket)
            args.putString("currentInnerCode",innerCode)
            fragment.arguments = args
            return fragment
        }
    }

    private inner class TradeButtonClickListener : View.OnClickListener{
        override fun onClick(view: View) {
            // resource ids of the clickable children of the layout
            when(view.id){
                2131300364, 2131306235->{
                    // Each pair of ids maps to one trade type from 0 to 3. checkDfLogin returns
                    // false only when no session exists, which is the one case that opens the
                    // login page; otherwise the trade child is shown later, after the token check.
                    if (!checkDfLogin(2) { showTradeFragment(2) }) {
                        startHuaxinLoginPage()
                    }
                }
                2131300371, 2131306241->{
                    if (!checkDfLogin(0) { showTradeFragment(0) }) {
                        startHuaxinLoginPage()
                    }
                }
                2131300419, 2131306421->{
                    if (!checkDfLogin(3) { showTradeFragment(3) }) {
                        startHuaxinLoginPage()
                    }
                }
                2131300421, 2131306426->{
                    if (!checkDfLogin(1) { showTradeFragment(1) }) {
                        startHuaxinLoginPage()
                    }
                }
                2131300444->{
                    openMainActivity()
                    dismiss()
                }
            }
        }

    }
    val clickListener: View.OnClickListener = TradeButtonClickListener()
    /**
     * Limits the quote-change event to the first 999 result this fragment receives, across every
     * trade child it opens.
     */
    private var notifyQuoteFlag = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to empty strings, so the fields are never null when passed
        // to the trade fragment factory.
        stockCode = arguments?.getString("currentStockCode") ?: ""
        stockName = arguments?.getString("currentStockName") ?: ""
        stockMarket = arguments?.getString("currentStockMarket") ?: ""
        innerCode = arguments?.getString("currentInnerCode") ?: ""
    }

    override fun initView(root: View?) {
    updateLoginInfoView()
        rootView.findViewById<ImageView>(R.id.ivBack).setImageResource(R.drawable.trade_dialog_rong_buy)
        rootView.findViewById<TextView>(R.id.tvBack).text = "融资买入"
        rootView.findViewById<ImageView>(R.id.ivSearch).setImageResource(R.drawable.trade_dialog_rong_sell)
        rootView.findViewById<TextView>(R.id.tvSearch).text = "融券卖出"
        rootView.findViewById<TextView>(R.id.tvBuy).text = "普通买入"
        rootView.findViewById<TextView>(R.id.tvSell).text = "普通卖出"
        // Every direct child gets the same listener; its when only reacts to the ids it lists, so
        // other children accept clicks and do nothing.
        for (index in 0 until (rootView as ViewGroup).childCount){
            (rootView as ViewGroup).getChildAt(index).setOnClickListener(clickListener)
        }
    }

    /**
     * 更新登录信息
     */
    private fun updateLoginInfoView() {
        // The group is shown first and hidden again below when no user id is available, so the row
        // is visible only for a logged-in session with a non-empty id.
        rootView.findViewById<Group>(R.id.groupLoginInfo).visibility = View.VISIBLE
        var userName: String? = if (TradeManager.isDfTradeLogin()) {
            TradeManager.getHuaxinDfTradeUserId()
        } else {
            null
        }

        if (userName.isNullOrEmpty()) {
            rootView.findViewById<Group>(R.id.groupLoginInfo).visibility = View.GONE
            return
        }
        try {
            // Keeps the first two and last three characters, so an 8-character id abcdefgh becomes
            // ab*****fgh. A 5-character id gets the stars inserted with nothing removed. Shorter
            // ids throw, and after the catch the id is left unmasked.
            userName = userName.replaceRange(2, userName.length - 3, "*****").toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        rootView.findViewById<ImageView>(R.id.ivTitle).setImageResource(R.drawable.trade_dialog_huaxin)
        rootView.findViewById<TextView>(R.id.tvName).text = "华鑫证券"
        rootView.findViewById<TextView>(R.id.tvUserName).text = userName
    }


    override fun getLayoutId(): Int =R.layout.fragment_real_trade

    /**
     * Returns whether a session exists, not whether it is valid. The token result arrives later
     * through the lambda, which runs hxCallback when the token is valid or opens the login child
     * for the same type when it is not.
     */
    private fun checkDfLogin(type: Int, hxCallback: () -> Unit): Boolean {
        return if (TradeManager.isDfTradeLogin()) {
            TradeManager.checkDfToken(requireContext(), 10) { isValid ->
                if (isValid) {
                    hxCallback.invoke()
                } else {
                    showLoginFragment(type)
                }
            }
            true
        } else {
            false
        }
    }
    /**
     * 弹出委托交易相关弹窗
     */
    private fun showTradeFragment(type: Int) {
        // For trade child codes, 401 reopens login for this type, 1 logs out and jumps to
        // MainActivity, and any code other than 999 or 401 closes the dialog.
        val tradeCallback: (Int) -> Unit = {
            when(it){
                401 ->{
                    showLoginFragment(type)
                }
                999 ->{
                    if (notifyQuoteFlag){
                        EventBus.getDefault().post(ChangeStockQuoteEvent())
                    }
                    notifyQuoteFlag = false
                }
                1 ->{
                    TradeManager.logoutDfTrade()
                    openMainActivity()
                    dismiss()
                }
                else ->{
                    dismiss()
                }
            }
        }
        // The lambda builds a trade child for the current stock and type. If the returned fragment
        // is already added, it is switched to the new type, and its callback is replaced on each
        // call so that 401 handling uses this type.
        val fragment = (parentFragment as? FragmentShower)?.showFragment(tradeTag) {
            TradeManager.newInstancQuickDfTradeFragment(stockCode, stockMarket, stockName, innerCode, type, tradeCallback)
        }
        if (fragment != null && fragment.isAdded) {
            (fragment as? OnQuickTradeChangeListener)?.onChangeTradeType(type)
        }
        (fragment as? OnQuickTradeCallbackListener)?.setCallback(tradeCallback)
    }

    private fun startHuaxinLoginPage() {
        // A successful login only refreshes the account row; the user must tap a button again to
        // trade.
        TradeManager.startHuaxinDfLoginPageForResult(context!!) {
            if (it) {
                updateLoginInfoView()
            }
        }
    }


    /**
     * 弹出登录接口
     */
    private fun showLoginFragment(type: Int) {
        // For login child codes, 0 continues to the trade child for the type that needed login, 3
        // closes the dialog and 2 jumps to MainActivity; other codes are ignored.
        val loginCallback: (Int) -> Unit = {
            when(it){
                0 ->{
                    showTradeFragment(type)
                }
                3 ->{
                    dismiss()
                }
                2 ->{
                    openMainActivity()
                    dismiss()
                }
            }
        }
        val fragment = (parentFragment as? FragmentShower)?.showFragment(loginTag) {
            TradeManager.newInstancQuickDfLoginFragment(loginCallback)
        }
        if (fragment != null) {
            (fragment as? OnQuickTradeCallbackListener)?.setCallback(loginCallback)
        }

    }

    private fun openMainActivity() {
        // A sticky post keeps the Int 1 available to subscribers that register after the activity
        // starts; the index extra of 3 travels with the intent.
        EventBus.getDefault().postSticky(1)
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("index", 3)
        startActivity(intent)
    }

        /**
         * Each child kind is requested from FragmentShower.showFragment under its own constant
         * tag.
         */
        private val loginTag = "hxDfLoginTag"
    private val tradeTag = "hxDfTradeTag"
}
