/*
 * Hosts the user tab screen by inflating activity_user_tab. It has nothing to refresh.
 */
package com.talrevel.stock.activity.main

import android.os.Bundle
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity

class UserTabActivity:SystemBasicShareActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set before super.onCreate, so it already holds while the base class's
        // onCreate runs.
        isRegistermMessageStateListener = true
        super.onCreate(savedInstanceState)
    }

    override fun setLayout() {
        setContentView(R.layout.activity_user_tab)
    }

    override fun refreshData() {
        // do nothing
    }
}
