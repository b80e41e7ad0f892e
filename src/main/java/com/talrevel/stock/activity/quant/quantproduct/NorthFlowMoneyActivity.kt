/*
 * Switches between a northbound and a southbound data fragment inside one container, driven by a
 * custom tab layout. The launching intent's "index" extra picks the starting tab in initData. Tab
 * selections then call showFragment, which creates each fragment when it is first needed, shows
 * the chosen one and hides the other. The share button screenshots whichever fragment is visible.
 * While the activity is resumed, it listens on EventBus for AgreementCloseEvent, which selects the
 * first tab again.
 */
package com.talrevel.stock.activity.quant.quantproduct

import com.talrevel.stock.activity.quant.quantproduct.event.AgreementCloseEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.activity.main.fragment.FindSearchActivity
import com.talrevel.stock.activity.quant.quantproduct.fragment.NorthTotalDataFragment
import com.talrevel.stock.activity.quant.quantproduct.fragment.SouthTotalDataFragment
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom
import kotlinx.android.synthetic.main.quant_northflow_money.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NorthFlowMoneyActivity : SystemBasicShareActivity(),SubscribeCallback {

    /**
     * Looked up with findViewById in initView, which must run before setEvent and initData because
     * both use this view.
     */
    private var tabLayout : TabLayoutIndicatorWidthCustom?  = null
    private var fragmentContainer: FrameLayout? = null

    private lateinit var totalFragment : NorthTotalDataFragment
    private lateinit var southFragment : SouthTotalDataFragment

    companion object{

        @JvmStatic
        fun intentStart(context: Context, index: Int = 0) {
            val intent = Intent(context, NorthFlowMoneyActivity::class.java)
            intent.putExtra("index", index)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(clDataViewTitle)
        tvTitle.text = "北向资金"
        initView()
        setEvent()
        initData()
    }
    override fun refreshData() {

    }

    override fun onResume() {
        super.onResume()
        // Registering in onResume and unregistering in onPause limit event delivery to the time
        // the activity is in the foreground.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

    }


    override fun setLayout() {
        setContentView(R.layout.quant_northflow_money)
    }

    private fun initView(){

        tabLayout = findViewById(R.id.tabLayout)
        fragmentContainer = findViewById(R.id.fragmentContainer)

        ivSearch.setOnClickListener {
            FindSearchActivity.intentStart(this@NorthFlowMoneyActivity)
        }

        ivShare.setOnClickListener {
            // The north fragment is shared when it exists and is not hidden; otherwise the south
            // fragment is shared.
            if( ::totalFragment.isInitialized && !totalFragment.isHidden ){
                totalFragment.shareScreenshot()
            }else{
                southFragment.shareScreenshot()
            }

        }

        ivBack.setOnClickListener { goBack() }

    }

    private fun setEvent(){


        tabLayout?.addOnTabSelectedListener(object : TabLayoutIndicatorWidthCustom.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayoutIndicatorWidthCustom.Tab) {
                // Position 0 maps to the north fragment, and any other position maps to the south
                // fragment.
                if( tab.position == 0)
                {
                    showFragment(0)
                }else{
                    showFragment(1)
                }

            }

            override fun onTabUnselected(tab: TabLayoutIndicatorWidthCustom.Tab) {
            }

            override fun onTabReselected(tab: TabLayoutIndicatorWidthCustom.Tab){
            }

        } )

    }



    private fun initData(){
        // Defaults to 0 when the extra is absent, so a plain launch starts on the north tab.
        val currentIndex = intent.getIntExtra("index", 0)
        tabLayout?.getTabAt(currentIndex)!!.select()
        showFragment(currentIndex)
    }

    private fun showFragment(index : Int){
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Each branch creates its fragment only on first use and afterwards just shows it. It then
        // hides the other fragment if that one was ever created. An index other than 0 or 1
        // commits an empty transaction.
        if (index == 0) {
            if (!::totalFragment.isInitialized) {
                totalFragment = NorthTotalDataFragment.newInstance()
                transaction.add(R.id.fragmentContainer, totalFragment, "1")
            } else {
                transaction.show(totalFragment)
            }

            if (::southFragment.isInitialized) {
                transaction.hide(southFragment)
            }

        }
        else if( index == 1 ){

            if (!::southFragment.isInitialized) {
                southFragment = SouthTotalDataFragment.newInstance()
                transaction.add(R.id.fragmentContainer, southFragment, "1")
            } else {
                transaction.show(southFragment)
            }

            if (::totalFragment.isInitialized) {
                transaction.hide(totalFragment)
            }

        }
        transaction.commit()
    }

    override fun hasSubscribed(subscribe: Boolean, time: String, url: String) {

    }

    // 收到事件后切回第一个标签页
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun onCloseDialogEvent(event: AgreementCloseEvent?) {
        // ThreadMode.MAIN delivers the event on the main thread, so the tab view can be changed
        // here directly.
        tabLayout?.getTabAt(0)!!.select()
    }
}
