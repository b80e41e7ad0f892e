/*
 * Shows a related-articles screen that places one TopicFragment, built from initRequest.type with
 * false as its second argument, into fragmentContainer.
 */
package com.talrevel.stock.activity.quant.quantproduct

import android.os.Bundle
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.activity.quant.quantproduct.fragment.TopicFragment

class QuantTopicActivity : SystemBasicSubActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleNameView.text = "相关文章"

        val fragmentManager = supportFragmentManager

        val transaction = fragmentManager.beginTransaction()

        // Added directly in onCreate with no stored reference, so the activity never shows, hides
        // or calls the fragment afterwards.
        transaction.add(R.id.fragmentContainer, TopicFragment.create(initRequest.type, false))

        transaction.commit()
    }

    override fun setLayout() {
        setContentView(R.layout.activity_fragmentcontent_layout)
    }

    override fun refreshData() {

    }

}
