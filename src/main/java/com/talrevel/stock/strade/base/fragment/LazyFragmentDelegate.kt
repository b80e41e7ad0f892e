package com.talrevel.stock.strade.base.fragment

import android.os.Bundle
import android.support.v4.app.Fragment

/**
 * Works out when a fragment is really on screen (added, view created, resumed, not hidden, its
 * pager hint set and its parent visible) and calls the fragment's onSupportVisible /
 * onSupportInvisible on each change. The first time it becomes visible after its view was created,
 * onLazyInitView runs before onSupportVisible. The host forwards its lifecycle calls here.
 */
class LazyFragmentDelegate(private val supportFragment: ISupportFragment) {

    private val fragment: Fragment = supportFragment as Fragment

    private var supportVisible = false
    private var resumed = false
    private var firstVisible = true
    private var savedState: Bundle? = null

    fun isSupportVisible(): Boolean = supportVisible

    fun isVisible(): Boolean = supportVisible

    fun onCreate(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
    }

    fun onActivityCreated(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) savedState = savedInstanceState
        update()
    }

    fun onResume() {
        resumed = true
        update()
    }

    fun onPause() {
        resumed = false
        update()
    }

    fun onHiddenChanged(hidden: Boolean) {
        update()
    }

    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (fragment.isAdded) update()
    }

    fun onSaveInstanceState(outState: Bundle) {
    }

    fun onDestroyView() {
        if (supportVisible) {
            supportVisible = false
            supportFragment.onSupportInvisible()
        }
        // A new view gets its own lazy init.
        firstVisible = true
    }

    private fun computeVisible(): Boolean {
        if (!resumed || !fragment.isAdded || fragment.isHidden || !fragment.userVisibleHint || fragment.view == null) {
            return false
        }
        val parent = fragment.parentFragment ?: return true
        if (parent is ISupportFragment) return parent.isSupportVisible()
        return parent.isVisible && parent.userVisibleHint
    }

    /**
     * Re-evaluates visibility; on a change it notifies the fragment and then its children.
     */
    fun update() {
        val visible = computeVisible()
        if (visible == supportVisible) return
        supportVisible = visible
        if (visible) {
            if (firstVisible) {
                firstVisible = false
                supportFragment.onLazyInitView(savedState)
            }
            supportFragment.onSupportVisible()
        } else {
            supportFragment.onSupportInvisible()
        }
        if (fragment.isAdded) {
            for (child in fragment.childFragmentManager.fragments) {
                if (child is ISupportFragment) child.getSupportDelegate().update()
            }
        }
    }
}
