/*
 * Shows one broker's order records as five swipeable tabs: cancel, today's orders, today's deals,
 * history orders and history deals. The header holds the page title and the account name. start
 * puts the broker id and the starting tab into the intent. initView reads the starting tab, builds
 * one TradeNormalChildFragment per tab in a SimpleFragmentPagerAdapter, links the TabSegment to
 * the ViewPager, and keeps the header title in step with the selected page. A touch listener on
 * the tab strip switches two edge views as the strip is dragged to either end.
 */
package com.talrevel.trade.normal.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.normal.TradeNormalManager
import com.talrevel.trade.normal.entity.TradeNormalListFragmentEnum
import com.talrevel.trade.normal.fragment.TradeNormalChildFragment
import com.talrevel.trade.normal.util.getBrokerId

/**
 * @Description:    一般的委托信息
 */
class TradeNormalInfoActivty : BaseActivity(){

    /**
     * Tab to open first; it is replaced only by an intent extra in the range 0..4.
     */
    private var currentIndex = TradeNormalListFragmentEnum.TRADE_CANCLE_ORDER.type

    private lateinit var backBtn : View
    private lateinit var topTitle : TextView//顶部标题
    private lateinit var topAccount : TextView//顶部账号名字
    private lateinit var indicator: TabSegment
    private lateinit var viewPager: ViewPager
    private lateinit var tabLeftView: View//左边指示是否处在最右侧
    private lateinit var tabRightView: View//右边指示是否处在最左侧

    companion object{
        /**
         * currentIndex defaults to 0, the first tab; initView ignores values outside 0..4.
         */
        fun start(context: Context, brokerId : Int,currentIndex : Int = 0){
            val intent = Intent(context,TradeNormalInfoActivty::class.java)
            intent.putExtra("broker_id", brokerId)
            intent.putExtra("bundle_index", currentIndex)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.trade_activity_trade_hx_all_info
    }
    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        tabLeftView = findViewById(R.id.tabLeftView)
        tabRightView = findViewById(R.id.tabRightView)
        backBtn = findViewById(R.id.tradeTopTitleBackBtn)
        topTitle = findViewById(R.id.tv_tradeTopTitle)
        topAccount = findViewById(R.id.tv_account)
        indicator = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)

        backBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        intent?.let {
            //先获取上个界面的位置，然后再新建所有的fragmnet，然后跳转到接收到的位置
            val index = it.getIntExtra("bundle_index",TradeNormalListFragmentEnum.TRADE_CANCLE_ORDER.type)
            // Only the five page positions are accepted, so an extra of 7 leaves currentIndex at
            // its default.
            if (index in 0..4) currentIndex = index
        }
        // The order must match the fragment list below, because onPageSelected uses the page
        // position as an index into this array.
        val titleString = arrayOf("撤单","当日委托","当日成交","历史委托","历史成交")
        val mFragmentAdapter = SimpleFragmentPagerAdapter(supportFragmentManager,listOf(
            TradeNormalChildFragment.newInstance3(getBrokerId(),TradeNormalListFragmentEnum.TRADE_CANCLE_ORDER),
            TradeNormalChildFragment.newInstance3(getBrokerId(),TradeNormalListFragmentEnum.TRADE_TODAY_COMMISSION),
            TradeNormalChildFragment.newInstance3(getBrokerId(),TradeNormalListFragmentEnum.TRADE_TODAY_DEAL),
            TradeNormalChildFragment.newInstance3(getBrokerId(),TradeNormalListFragmentEnum.TRADE_HISTORY_COMMISSION),
            TradeNormalChildFragment.newInstance3(getBrokerId(),TradeNormalListFragmentEnum.TRADE_HISTORY_DEAL),
        ),titleString)
        viewPager.adapter = mFragmentAdapter
        // A limit of 5 keeps every one of the five pages alive, so no list fragment is destroyed
        // when moving between tabs.
        viewPager.offscreenPageLimit = 5
        // This listener is registered before currentItem is set below, so the initial jump to a
        // saved tab also updates the title.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener(){
            override fun onPageSelected(position: Int) {
                topTitle.text = titleString[position]
            }
        })
        indicator.setMode(0)
        indicator.setIndicatorDrawable(ContextCompat.getDrawable(this, R.drawable.trade_red_homepage_indicator_drawable))
        indicator.setupWithViewPager(viewPager)
        // Moving to another page fires onPageSelected, which sets the title. Page 0 is already
        // current, so no selection event fires there and the title has to be set directly.
        if (currentIndex != 0){
            viewPager.currentItem = currentIndex
        }else{
            topTitle.text = titleString[currentIndex]
        }
        //设置顶部账号名字
        topAccount.text = TradeNormalManager.buildTitle(TradeBrokerManager.getInstance().getBrokerSession(getBrokerId()))

        // The listener only watches the scroll position as the strip is dragged.
        indicator.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_MOVE -> {
                        val childAt = indicator.getChildAt(0)
                        val measuredWidth = childAt.measuredWidth
                        // With content 1000 wide and a strip 400 wide, a scrollX of 598 or more
                        // counts as the right end (1000 <= 598+400+2), and a scrollX of 2 or less
                        // counts as the left end. Positions in between keep the last visibility
                        // state.
                        if (measuredWidth <= v.scrollX + v.width + 2) {
                            //到最右
                            tabLeftView.visibility = View.VISIBLE
                            tabRightView.visibility = View.GONE

                        }else if (v.scrollX <= 2){
                            //到最左
                            tabLeftView.visibility = View.GONE
                            tabRightView.visibility = View.VISIBLE
                        }
                    }
                }
                // Returning false leaves the drag to the tab strip's own scrolling.
                return false
            }

        })
    }
    override fun onStatusBarColor() {
        // The status bar becomes transparent, and StatusBarUtil's top padding is applied to the
        // title bar layout.
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        StatusBarUtil.setPaddingTop(findViewById(R.id.tradeTopTitleLayout))
    }

    override fun getBusinessType(): String {
        return "tag_1"
    }
    /**
     * Left empty; this activity makes no data request of its own.
     */
    override fun requestData() {

    }
}
