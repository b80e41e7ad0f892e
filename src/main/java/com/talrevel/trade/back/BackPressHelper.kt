/*
 * Routes a back press from an activity or a fragment to the fragments its manager holds. Only
 * visible fragments that implement BackPressHandler are asked, so each one can decide whether it
 * handles the press. If none handles it, the manager's back stack is popped when it has entries.
 */
package com.talrevel.trade.back

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager

object BackPressHelper {

    private fun dispatchBack(fragmentManager: FragmentManager): Boolean {
        val fragments = fragmentManager.fragments
        // Goes in reverse order so the most recently added fragment gets the first chance; the
        // first true ends the loop.
        for (i in fragments.size - 1 downTo 0) {
            val fragment = fragments[i]
            if (tryHandleBack(fragment)) {
                return true
            }
        }
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
            return true
        }
        return false
    }

    fun handleFragmentBack(fragment: Fragment): Boolean {
        val childFragmentManager = fragment.childFragmentManager
        return dispatchBack(childFragmentManager)
    }

    fun handleActivityBack(fragmentActivity: FragmentActivity): Boolean {
        return dispatchBack(fragmentActivity.supportFragmentManager)
    }

    fun tryHandleBack(fragment: Fragment?): Boolean {
        // Hidden fragments, fragments whose user-visible hint is false, and fragments that do not
        // implement the handler all report false.
        return if (fragment?.isVisible==true&&fragment.userVisibleHint&&fragment is BackPressHandler) {
            fragment.onBackPressed()

        } else false

    }
}
