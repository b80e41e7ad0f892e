/*
 * Hosts a stack of trade child fragments in a FrameLayout and moves among a financing home screen,
 * a broker picker and a login screen. newInstance stores the top padding in arguments,
 * restoreArguments reads it back, and initView applies it and opens the home screen. Picking a
 * broker or asking for login pushes the login screen; a successful login forwards the broker id to
 * the home fragment, pops the login entry and runs any pending action.
 */
package com.talrevel.trade.df.fragment

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.ui.layout.dp
import com.talrevel.base.ui.layout.matchParent
import com.talrevel.trade.R
import com.talrevel.trade.df.listener.DfBackListener
import com.talrevel.trade.df.listener.DfChooseBrokerListener
import com.talrevel.trade.util.LoginSuccessListener

class DfNgwHomeFragment:
    BaseLazyLoadFragment(),
    LoginSuccessListener,
    DfChooseBrokerListener,DfBackListener {

    companion object {
        /**
         * setInflateLazy is called after arguments are set, so the padding travels with the
         * fragment when it is recreated.
         */
        fun newInstance(inflateLazy: Boolean = false,paddingTop: Int=0) = DfNgwHomeFragment().apply {
            arguments = Bundle().apply {
                putInt("bundle_padding_top",paddingTop)
            }
            setInflateLazy(inflateLazy)
        }
    }
    private var paddingTop = 0
    override fun getLayoutId(): Int {
        return layoutId
    }

    private var layoutId = 0
    private var layoutView: View? = null

    override fun initView(view: View?) {
        if (view != null) {
            // A padding of zero or less leaves the margin untouched; the cast is safe-called, so
            // other layout params types are skipped.
            if (paddingTop>0) {
                (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = paddingTop
            }
            showTab(0)
        }
    }

    override fun onBrokerSelected(brokerId: Int) {
        this.brokerId = brokerId
        showTab(2)
    }

    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val layoutView = FrameLayout(context!!).apply {
            id = R.id.tradeContentLayout
            // height is applied first, then width; each step keeps the other dimension
            val contentHeight = matchParent()
            // A positive size is converted with dp; zero or negative values are passed through
            // unchanged.
            layoutParams = ViewGroup.MarginLayoutParams(layoutParams?.width ?: 0,
                if (contentHeight > 0) dp(contentHeight) else contentHeight)
            val contentWidth = matchParent()
            layoutParams = ViewGroup.MarginLayoutParams(if (contentWidth > 0) dp(contentWidth) else contentWidth,
                layoutParams?.height ?: 0)
        }
        this.layoutView = layoutView
        return layoutView
    }

    override fun onLoginSuccess() {
        val myType = TradeNgwFiniancingHomeFragment::class.java

        // The home fragment is found by its class name as tag; if it is missing or does not
        // implement DfChooseBrokerListener, nothing is forwarded.
        childFragmentManager.findFragmentByTag(myType.name)?.let {
            (it as? DfChooseBrokerListener)?.onBrokerSelected(brokerId)
        }
        try {
            // POP_BACK_STACK_INCLUSIVE removes the login entry and everything above it; any
            // exception is printed and swallowed, so the action below still runs.
            childFragmentManager.popBackStackImmediate(TradeDfLoginFragment::class.java.name,FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        action?.let {
            // The action runs 300 ms later and is then cleared; if no view was created, it stays
            // pending.
            layoutView?.postDelayed({
                 it()
                 this.action = null
            },300)
        }
    }

    private var action: (() -> Unit)? = null

    override fun showLoginWithAction(action: (() -> Unit)?) {
        this.action = action
        showTab(2)
    }

    override fun restoreArguments(args: Bundle?) {
        args?.let {
            paddingTop = it.getInt("bundle_padding_top")
        }
    }

    private var loginFilter: (() -> Boolean)? = null
    private val customAnimation: Array<Int> by lazy {
        arrayOf(R.anim.trade_slide_right_in, R.anim.trade_slide_left_out, R.anim.trade_slide_left_in, R.anim.trade_slide_right_out)
    }

    /**
     * When anim is false, no custom animations are passed.
     */
    private fun startFragment(aClass: Class<out BaseFragment>, anim: Boolean = true, bundle: Bundle? = null) =
        addFragment(aClass, R.id.tradeContentLayout, if (anim) customAnimation else null, false, true, bundle)

    /**
     * Index 0 opens home, 1 opens the broker picker, and any other value opens login.
     */
    private fun showTab(index: Int) {
        if (index == 0) {
            val bundle = Bundle().apply {
                putInt("broker_id",brokerId)
            }
            val fragment = startFragment(TradeNgwFiniancingHomeFragment::class.java,false, bundle = bundle)
            (fragment as? TradeNgwFiniancingHomeFragment)?.let { input ->
                loginFilter?.let {input.setLoginFilter(it) }
            }
        } else if (index == 1) {
            val bundle = Bundle().apply {
                putInt("BUNDLE_TYPE", 1)
            }
            startFragment(TradeDfChooseBrokerFragment::class.java,true, bundle = bundle)
        } else {
            val bundle = Bundle().apply {
                putInt("broker_id",brokerId)
                putInt("BUNDLE_TYPE", 1)
            }
            startFragment(TradeDfLoginFragment::class.java, true,bundle = bundle)
        }
    }

    /**
     * Used for home and login until onBrokerSelected replaces it.
     */
    private var brokerId: Int = 10

    fun setLoginFilter(loginFilter: () -> Boolean): DfNgwHomeFragment {
        this.loginFilter = loginFilter
        return this
    }

    override fun onPopResult(tag: String) {
        // Tag "1" drops the pending action so it never runs; every tag still pops one entry.
        if ("1".equals(tag)) {
            this.action = null
        }
        childFragmentManager.popBackStackImmediate()
    }
}
