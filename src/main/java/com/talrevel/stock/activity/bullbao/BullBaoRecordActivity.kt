/*
 * Hosts BullBaoRecordFragment in the common fragment layout and forwards initRequest.type to it
 * unchanged. Unlike the home activity, it does not add the transaction to the back stack.
 */
package com.talrevel.stock.activity.bullbao

import android.os.Bundle
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity

class BullBaoRecordActivity : SystemBasicShareActivity() {

    override fun setLayout() {
        setContentView(R.layout.activity_common_fragment)
    }

    override fun refreshData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The add is skipped on recreation because the restored fragment is already attached.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.contentFragment, BullBaoRecordFragment.newInstance(initRequest.type))
                    .commitAllowingStateLoss()
        }
    }

    /**
     * Type codes 1 and 2 are declared here; onCreate does not check initRequest.type against them.
     */
    companion object {
        const val TYPE_MULTI = 1
        const val TYPE_CONVERT = 2
    }
}
