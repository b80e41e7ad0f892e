/*
 * Hosts a QuantDkPlusHistoryFragment inside the shared fragment layout; the activity only sets the
 * content view and adds that fragment once.
 */
package com.talrevel.stock.activity.quant

import android.os.Bundle
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity

class QuantDkPlusHistoryActivity : SystemBasicShareActivity() {
    companion object {
        const val TYPE_DEFAULT = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Add only on first creation, since after recreation the fragment manager restores the
        // fragment itself and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.contentFragment, QuantDkPlusHistoryFragment.newInstance())
                    .addToBackStack(null).commitAllowingStateLoss()
        }
    }

    override fun refreshData() {
    }

    override fun setLayout() {
        setContentView(R.layout.activity_common_fragment)
    }

}
