/*
 * Shows an intro screen with three tappable views: each runs ReverseListIntroActivity.checkLogin
 * with a callback that opens a TradeManager page and finishes the host activity. A radio group
 * switches the text of a title view depending on which button is checked. Views can also be looked
 * up through an id-keyed cache, which is emptied when the view hierarchy is destroyed.
 */
package com.talrevel.stock.trade.fragment

import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import com.talrevel.stock.R
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.fragment.basic.BaseFragment
import com.talrevel.stock.trade.ReverseListIntroActivity
import com.talrevel.trade.TradeManager

class ReverseIntroMyFragment: BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragmet_intro_reverse_repurchase_mine

    override fun initView(view: View?) {
        view?.let {
            val loginBtn = it.findViewById<View>(R.id.login_btn)
            val openBtn = it.findViewById<View>(R.id.open_account_btn)
            loginBtn.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // The lambda is handed to checkLogin, so opening the page and finishing the
                    // activity happen only if checkLogin invokes it.
                    ReverseListIntroActivity.checkLogin(baseActivity) {
                        activity?.let {
                            TradeManager.startHuaxinReverseVarietiesPage(it, 1)
                        }
                        // Called after the page is started; if activity is null, both steps are
                        // skipped.
                        activity?.finish()
                    }
                }
            })
            openBtn.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // Same flow as the login button, except that the activity given to checkLogin
                    // comes from RequestManager2 rather than this fragment.
                    ReverseListIntroActivity.checkLogin(RequestManager2.activity) {
                        activity?.let {
                            TradeManager.startHuaxinReverseVarietiesPage(it, 1)
                        }
                        activity?.finish()
                    }
                }
            })
            val incomeTitle = it.findViewById<TextView>(R.id.incomeTitle)
            val radioGroup = it.findViewById<RadioGroup>(R.id.radio_details)
            radioGroup.setOnCheckedChangeListener(object: RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    // Any id other than raido2, including -1 when the group is cleared, shows the
                    // default title.
                    incomeTitle.text= when(checkedId) {
                        R.id.raido2-> getString(R.string.app_trade_reverse_repurchase_mine_right_title)
                        else-> getString(R.string.trade_reverse_repurchase_mine_right_title)
                    }
                }
            })
            val iconView = it.findViewById<View>(R.id.status_icon)
            iconView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    ReverseListIntroActivity.checkLogin(baseActivity) {
                        // Passes baseActivity without a null check, unlike the other two
                        // callbacks, which go through activity?.let.
                        TradeManager.startHuaxinReverseVarietiesPageForAutoDialog(baseActivity)
                        activity?.finish()
                    }
                }
            })
        }
    }

    /**
     * Nothing is loaded for this screen.
     */
    override fun requestData() {

    }

    /**
     * Stays null until the first findCachedView call creates it.
     */
    private var viewCache: HashMap<Int, View>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    // Looks a view up in the fragment's root once and keeps it for later calls
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf<Int, View>()
        }
        // A null lookup, for example when the fragment has no view, is not stored, so a later call
        // tries findViewById again.
        return viewCache!![viewId] ?: view?.findViewById<View>(viewId)?.apply {
            viewCache!![viewId] = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here keeps views from the destroyed hierarchy from being returned
        // once a new view is created.
        clearViewCache()
    }
}
