package com.talrevel.stock.quotes

import android.os.Bundle
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.fragment.HSFragment

/**
 * The Shanghai/Shenzhen (沪深) market page (HSFragment) as a screen of its own.
 */
class HSHomePageActivity : SystemBasicSubActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleNameView.text = "沪深"
        // After a recreation the fragment manager already holds the page.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, HSFragment.newInstance())
                .commit()
        }
    }

    override fun setLayout() {
        setContentView(R.layout.activity_fragmentcontent_layout)
    }

    override fun refreshData() {
    }
}
