/*
 * Hosts three alert-list fragments in a pager that cannot be swiped, one per market tab, and sends
 * a single title-bar edit button to whichever page is showing. onCreate builds the adapter and
 * fills the fragment list before attaching the adapter and tab strip, because getItem reads that
 * list. Edit state lives in editMode, which the button only reads. setEditText is public, and it
 * alone updates both the flag and the button label.
 */
package com.talrevel.stock

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.activity.main.fragment.FindSearchActivity
import com.talrevel.stock.fragment.UserAlertListFragment
import com.talrevel.stock.ui.component.NoTransViewPager
import com.talrevel.stock.ui.component.tabIndicator.TabSegment

class UserAlertListActivity : SystemBasicSubActivity() {

    private lateinit var pagerAdapter: UserAlertListPagerAdapter
    /**
     * The list order must match the tab order in onCreate, because both the adapter and the edit
     * button look fragments up by pager position.
     */
    private val fragments = arrayListOf<UserAlertListFragment>()
    /**
     * This getter calls findViewById on every access, so nothing is cached.
     */
    private val searchMaskBtn: TextView
        get() = findViewById(R.id.searchMaskBtn)
    private val titleRightBtn: TextView
        get() = findViewById(R.id.titleRightBtn)
    private var editMode = false
    private val tabSegment: TabSegment
        get() = findViewById(R.id.tabSegment)
    private val container: NoTransViewPager
        get() = findViewById(R.id.container)

    override fun setLayout() {
        setContentView(R.layout.activity_user_alert_list)
    }

    private fun loadFragments(){
        // Arguments 1, 2 and 3 land at positions 0, 1 and 2, matching the tabs added below.
        fragments.add(UserAlertListFragment.newInstance(1))
        fragments.add(UserAlertListFragment.newInstance(2))
        fragments.add(UserAlertListFragment.newInstance(3))
    }

    override fun refreshData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        mainTitleLine.visibility = View.GONE
        searchMaskBtn.setOnClickListener {
            startSearch()
        }
        titleNameView.text="管理"
        titleRightBtn.visibility = View.VISIBLE
        titleRightBtn.text = "编辑"
        titleRightBtn.setOnClickListener {
            // The fragment is chosen by currentItem, so on the second tab index 1 gives the
            // fragment created with 2.
            val fragment = fragments[container.currentItem]
            // The listener never changes editMode itself; only setEditText flips it.
            if (editMode){
                fragment.exitEditMode()
            }else{
                fragment.enterEditMode()
            }
        }

        pagerAdapter =
            UserAlertListPagerAdapter(
                supportFragmentManager
            )
        // This must run before the adapter is attached, or getItem would index an empty list.
        loadFragments()
        container.setNoScroll(true)
        container.adapter = pagerAdapter
        // With three pages, a limit of 3 keeps every fragment alive when the tab changes.
        container.offscreenPageLimit = 3
        tabSegment.addTab(
            TabSegment.TabItem(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.hushen
                ), null, "沪深", false, true
            )
        )
        tabSegment.addTab(
            TabSegment.TabItem(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ganggu
                ), null, "港股", false, true
            )
        )
        tabSegment.addTab(
            TabSegment.TabItem(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.meigu
                ), null, "美股", false, true
            )
        )
        tabSegment.setupWithViewPager(container, false, true)
    }

    private inner class UserAlertListPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(
            fm
        ) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            // The count is fixed at 3 rather than fragments.size, so it must stay in step with
            // loadFragments.
            return 3
        }
    }

    private fun startSearch() {
        FindSearchActivity.intentStart(this, 2)
    }

    fun setEditText(isEdit: Boolean) {
        titleRightBtn.text = if (isEdit) "完成" else "编辑"
        editMode = isEdit
    }

}
