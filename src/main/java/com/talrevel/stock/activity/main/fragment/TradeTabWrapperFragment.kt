/*
 * Hosts one trade tab's content inside a code-built FrameLayout and chooses the child by the
 * position that newInstance stores in the arguments. On first visibility it records the session
 * value and pads the container for positions 1 to 3. Position 1 then gets the HK trade fragment;
 * every other position loads the broker list and shows a web fragment. Finally the fragment
 * registers on EventBus. A sticky TradeLogoutEvent sets isReloadPending, and the next resume uses
 * it to rebuild position 1. On resume, a changed session value reloads the broker tab for the
 * other positions. addFragment swaps out any child tagged with the same class name and hides the
 * others.
 */
package com.talrevel.stock.activity.main.fragment

import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.talrevel.stock.R
import com.talrevel.stock.chatroom.ui.custom_live.CustomWebFragment
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.fragment.trade.TradeLogoutEvent
import com.talrevel.stock.hkus.tjz.HKUSTradeTabFragment
import com.talrevel.stock.trade.BrokerListRepository
import com.talrevel.stock.tool.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 交易页Tab容器
 */
open class TradeTabWrapperFragment : BaseLazyLoadFragment() {

    companion object {
        /**
         * Bundle key under which newInstance stores the position that onFirstVisible reads back.
         */
        const val TAB_POSITION_KEY = "bundle_tab_position"

        @JvmStatic
        fun newInstance(position: Int): BaseLazyLoadFragment {
            val bundle = Bundle().apply {
                putInt(TAB_POSITION_KEY, position)
            }
            // Only the position is stored here; it is read later in onFirstVisible, not at
            // creation.
            return TradeTabWrapperFragment()
                .apply { arguments = bundle }
                .apply { isInflateLazy = false }
        }
    }

    /**
     * Session value seen at the last load; onFragmentResume compares it with the current value to
     * tell when the user has changed.
     */
    private var userToken: String? = null
    /**
     * Stays 0 until onFirstVisible reads the argument; positions 1 to 7 drive the branches in this
     * class.
     */
    private var tabPosition: Int = 0
    /**
     * Set by onUserLogOut and cleared when onFragmentResume rebuilds the HK fragment; only tab
     * position 1 acts on it.
     */
    var isReloadPending = false

    override fun onDetach() {
        super.onDetach()
        // Pairs with the register call at the end of onFirstVisible.
        EventBus.getDefault().unregister(this)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        userToken = UserSessionManager.getUserTokenOrDevice()
        // Missing arguments fall back to 0, which takes the loadBrokerTab branch.
        tabPosition = arguments?.getInt(TAB_POSITION_KEY) ?: 0
        // 首次加载逻辑写在这里
        if (tabPosition in intArrayOf(1, 2, 3)) {
            setStatusBarPaddingAndHeight(rootView)
        }
        // Example: position 1 adds HKUSTradeTabFragment; position 5 loads the broker list and
        // shows the futures URL.
        when (tabPosition) {
            1 -> {
                addHkTradeFragment()
            }
            else -> {
                loadBrokerTab()
            }
        }
        // Registering last means a sticky logout event posted earlier reaches onUserLogOut only
        // after the first child has been added.
        EventBus.getDefault().register(this)
    }

    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        // The first resume comes right after onFirstVisible has already loaded the content, so
        // only later resumes check for reloads.
        if (first) return
        if (tabPosition == 1 && isReloadPending){
            isReloadPending = false
            //清除旧的港股通交易、重新添加
            addHkTradeFragment()
        }
        // If getUserTokenOrDevice now returns something different, positions other than 1 reload
        // the broker tab; position 1 only records the new value.
        if (userToken != UserSessionManager.getUserTokenOrDevice()) {
            if (tabPosition != 1) {
                loadBrokerTab()
            }
            userToken = UserSessionManager.getUserTokenOrDevice()
        }
    }

    override fun onLayoutInflaterView(inflater: LayoutInflater, parent: ViewGroup?): View {
        // Child fragments are added to R.id.tradeContentView, so this container must carry that
        // id; -1 is MATCH_PARENT for both dimensions.
        return FrameLayout(this.baseActivity).apply {
            id = R.id.tradeContentView
            layoutParams = ViewGroup.LayoutParams(-1, -1)
        }
    }

    override fun getLayoutId(): Int {
        // No layout resource is used because the view comes from onLayoutInflaterView.
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 以类名为 tag 添加 fragment：先移除已存在的同名 fragment，再添加新实例，并隐藏其他 fragment
     */
    protected open fun addFragment(
        aClass: Class<out Fragment>,
        containerId: Int,
        args: Bundle? = null
    ) {
        val manager = childFragmentManager
        val name = aClass.name
        // Tagging by class name keeps at most one child per class, and re-adding replaces it with
        // a fresh instance.
        var fragment: Fragment? = manager.findFragmentByTag(name)
        if (fragment != null) {
            // Committed synchronously so the old instance is gone before a new one is added under
            // the same tag.
            manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
            fragment = null
        }
        try {
            // newInstance needs a public no-arg constructor; if creation or the commit throws, the
            // error is only printed.
            fragment = aClass.newInstance().apply { arguments = args }
            manager.beginTransaction()
                .add(containerId, fragment, name)
                .commitNowAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Hiding runs only when the fragment exists and state is not yet saved, which keeps these
        // transactions off a saved manager.
        if (fragment != null && !fragment.isStateSaved) {
            hideOtherFragments(manager, fragment)
        }
    }

    /**
     * 隐藏除当前 fragment 以外的其他可见 fragment
     */
    protected fun hideOtherFragments(fragmentManager: FragmentManager, currentFragment: Fragment) {
        val list = fragmentManager.fragments
        list.forEach { fragment ->
            if (fragment != currentFragment && !fragment.isHidden) {
                fragmentManager.beginTransaction()
                    .hide(fragment)
                    .commitNowAllowingStateLoss()
            }
        }
    }

    /**
     * 加载券商Tab
     */
    private fun loadBrokerTab() {
        // The flag is true for positions 4 to 7; the callback picks a URL by position, and any
        // returned disposable goes into mDisposables.
        BrokerListRepository.loadBrokerList(tabPosition in intArrayOf(4, 5, 6, 7)) { info ->
            val hkusUrl = info.hkusUrl
            val fundUrl = info.fundUrl
            val qihuoUrl = info.qihuoUrl
            val bundle = Bundle()
            when (tabPosition) {
                // Every branch sets "click_is_need_to_new_page" to true; only the URL differs, and
                // unlisted positions fall back to fundUrl.
                1, 4 -> bundle.apply { putString("url", hkusUrl); putBoolean("click_is_need_to_new_page", true) }//港股美股
                2, 5 -> bundle.apply { putString("url", qihuoUrl);putBoolean("click_is_need_to_new_page",true) }//期货
                3, 6 -> bundle.apply { putString("url", fundUrl);putBoolean("click_is_need_to_new_page",true) }//基金
                else -> bundle.apply { putString("url", fundUrl);putBoolean("click_is_need_to_new_page",true) }//基金
            }
           // Each callback replaces the previous CustomWebFragment because of the class-name tag.
           addFragment(CustomWebFragment::class.java, R.id.tradeContentView, bundle)

        }?.run(mDisposables::add)

    }

    /**
     * 添加港股通Fragment
     */
    private fun addHkTradeFragment() {
        // Arguments for HKUSTradeTabFragment, under the keys that class reads.
        val bundle=Bundle().apply {
            putString("tag","HKTradeFragment")
            putInt("tabIndex", 0)
            putBoolean("canChangeTrade", false)
            putBoolean("fromHkTradeActivity", true)
        }
        addFragment(
            HKUSTradeTabFragment::class.java,
            R.id.tradeContentView,
            bundle
        )

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onUserLogOut(event: TradeLogoutEvent?) {
        // Because the subscription is sticky, a logout posted before registration still sets the
        // flag; removing the event stops it being delivered again.
        isReloadPending = true
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * 根据状态栏高度设置顶部内边距
     */
    private fun setStatusBarPaddingAndHeight(toolBar: View) {
        // From API 23, the status bar height plus 45dp is added to the existing top padding: with
        // a 72px bar at density 3, 72 + 135 = 207px. Below 23, the top padding is replaced by 45dp
        // alone.
        if (Build.VERSION.SDK_INT >= 23) {
            val statusBarHeight = DensityUtils.getStatusBarHeight(context)
            var fixBarHeight = 45f
            fixBarHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                fixBarHeight,
                resources.displayMetrics
            )

            val h = statusBarHeight + fixBarHeight.toInt()
            toolBar.setPadding(
                toolBar.paddingLeft,
                h + toolBar.paddingTop,
                toolBar.paddingRight,
                toolBar.paddingBottom
            )
        } else {
            val fixBarHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                45f,
                resources.displayMetrics
            ).toInt()
            toolBar.setPadding(
                toolBar.paddingLeft,
                fixBarHeight,
                toolBar.paddingRight,
                toolBar.paddingBottom
            )
        }
    }

}
