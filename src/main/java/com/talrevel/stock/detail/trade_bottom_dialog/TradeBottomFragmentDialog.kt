/*
 * Builds a non-modal dialog docked to the bottom of the screen that hosts child fragments in one
 * content area, keeping one of them visible at a time. newInstance packs the stock fields into
 * arguments, onCreate reads them back into properties, and onCreateView inflates the layout and
 * shows the common trade fragment. Each show goes through attachChildFragment, which finds or
 * creates the fragment by tag, hides every other child and commits. The trade callback must be set
 * before that fragment is created, because it is copied only at creation.
 */
package com.talrevel.stock.detail.trade_bottom_dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.talrevel.stock.R

import kotlin.jvm.JvmStatic

class TradeBottomFragmentDialog : DialogFragment(), FragmentShower {

    /**
     * Assigned in onCreate; reading these earlier throws an uninitialized-property exception.
     */
    lateinit var stockCode: String;
    lateinit var stockName: String;
    lateinit var stockMarket: String;
    lateinit var innerCode: String;
    var isAGT: Boolean = false;
    var buyBtnText: String = ""
    var sellBtnText: String = ""
    var tjzBuyBtnText: String = ""
    var tjzSellBtnText: String = ""

    lateinit var customView: ViewGroup;

    /**
     * Copied into the common fragment only when that fragment is created, so later changes do not
     * reach an existing one.
     */
    private var actionCallBack: TradeActionCallBack? = null

    interface TradeActionCallBack {
        fun onBuy();
        fun onSell();
    }

    fun setTradeActionCallBack(mHKUSTradeActionCallBack: TradeActionCallBack?) {
        actionCallBack = mHKUSTradeActionCallBack
    }

    // Shows the tagged child fragment in the container (creating it if needed) and hides all others.
    private fun attachChildFragment(
            tag: String, containerId: Int, newInstanceCallback: (() -> Fragment?)? = null): Fragment? {
        val fragmentManager = childFragmentManager
        var fragment: Fragment? = fragmentManager.findFragmentByTag(tag)
        val transaction = fragmentManager.beginTransaction()
        // If the factory is null or returns null, nothing is committed and null is returned.
        if (fragment == null) {
            try {
                fragment = newInstanceCallback?.invoke()
                if (fragment != null) {
                    transaction.add(containerId, fragment, tag)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            if (fragment.isAdded) {
                if (fragment.isHidden) {
                    transaction.show(fragment)
                }
            } else {
                transaction.add(containerId, fragment, tag)
            }
        }
        if (fragment != null) {
            hideOtherFragments(fragmentManager, transaction, fragment)
            // The commit runs asynchronously and can be lost if state was already saved, so the
            // returned fragment may not be attached yet.
            transaction.commitAllowingStateLoss()
        }
        return fragment
    }

    private fun showChildFragment(tag: String, newInstanceCallback: (() -> Fragment)? = null): Fragment? {
        return attachChildFragment(tag, R.id.fl_content, newInstanceCallback)
    }

    private fun hideOtherFragments(fragmentManager: FragmentManager, transaction: FragmentTransaction, currentFragment: Fragment) {
        // Covers every child fragment, not just the ones in the given container.
        for (item: Fragment in fragmentManager.fragments) {
            if (item !== currentFragment) {
                if (!item.isHidden) {
                    transaction.hide(item)
                }
            }
        }
    }

    private fun addCommonFragment() {
        // When a fragment with this tag already exists, this lambda is skipped, so its callback
        // and parent dialog are not reassigned.
        showChildFragment("TradeBottomCommonFragment") {
            return@showChildFragment TradeBottomCommonFragment.create(stockCode, stockName, stockMarket, innerCode, isAGT, buyBtnText, sellBtnText, tjzBuyBtnText, tjzSellBtnText).also{
                it.actionCallBack = actionCallBack
                it.parentDialog = this
            }
        }
    }

    /**
     * Always targets the fl_content container, whatever the tag.
     */
    override fun showFragment(tag: String, newInstanceCallback: (() -> Fragment)?): Fragment? {
        return showChildFragment(tag, newInstanceCallback)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to empty strings and false.
        stockCode = arguments?.getString("stockCode") ?: ""
        stockName = arguments?.getString("stockName") ?: ""
        stockMarket = arguments?.getString("stockMarket") ?: ""
        innerCode = arguments?.getString("innerCode") ?: ""
        isAGT = arguments?.getBoolean("isAGT") ?: false
        buyBtnText = arguments?.getString("buyBtnText") ?: ""
        sellBtnText = arguments?.getString("sellBtnText") ?: ""
        tjzBuyBtnText = arguments?.getString("tjzBuyBtnText") ?: ""
        tjzSellBtnText = arguments?.getString("tjzSellBtnText") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the layout root gets no layout params from a container.
        customView = inflater.inflate(R.layout.layout_trade_dialog, null, false) as ViewGroup;
        // The layout must contain fl_content; the asynchronous commit lets the returned view be in
        // place first.
        addCommonFragment();
        return customView;
    }

    override fun onStart() {
        super.onStart()
        // Throws if the dialog has no window.
        val params: WindowManager.LayoutParams = dialog.window!!.attributes
        dialog.window?.decorView?.setPadding(0,0,0,0)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        params.dimAmount = 0.0f
        // Assignment replaces all existing flags; this flag lets touches outside the dialog reach
        // the window behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL

        // Writing the attributes back makes the size, gravity, dim and flag changes take effect.
        dialog.window!!.attributes = params
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object {

        /**
         * Bundle keys must match those read in onCreate.
         */
        @JvmStatic
        fun newInstance(
                stockCode: String,
                stockName: String,
                stockMarket: String,
                innerCode: String,
                isAGT: Boolean,
                buyBtnText: String,
                sellBtnText: String,
                tjzBuyBtnText: String,
                tjzSellBtnText: String) = TradeBottomFragmentDialog().apply {
            arguments = Bundle().apply {
                putString("stockCode", stockCode);
                putString("stockName", stockName);
                putString("stockMarket", stockMarket);
                putString("innerCode", innerCode);
                putBoolean("isAGT", isAGT);
                putString("buyBtnText", buyBtnText);
                putString("sellBtnText", sellBtnText);
                putString("tjzBuyBtnText", tjzBuyBtnText);
                putString("tjzSellBtnText", tjzSellBtnText);
            }

        }
    }


}
