/*
 * Hosts BullBaoHomeListFragment in the common fragment layout, adding it once on first creation.
 * Its argument is derived from initRequest's curPage.
 */
package com.talrevel.stock.activity.bullbao

import android.os.Bundle
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity

class BullBaoHomeActivity : SystemBasicShareActivity() {

    override fun setLayout() {
        setContentView(R.layout.activity_common_fragment)
    }

    override fun refreshData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            // With curPage 3 the argument is 1; with curPage 0 or a null initRequest it is 0. This
            // transaction is placed on the back stack.
            supportFragmentManager.beginTransaction()
                    .add(R.id.contentFragment, BullBaoHomeListFragment.newInstance(if ((initRequest?.curPage ?: 0) != 0) 1 else 0))
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
        }
    }
}
