/*
 * Shows one event theme: a collapsing header with the theme's image, title and description, above
 * a list of its stocks. onCreate reads the theme id, builds the list, wires the app bar and click
 * listeners, then fetches the theme. Each fetch, whether from pull-to-refresh or the sort toggle,
 * refills the header and replaces the whole list. As the app bar collapses the toolbar fades in,
 * and its title text appears only after a fetched response has been stored in data.
 */
package com.talrevel.stock.stockwatching

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.EventThemeData
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.stockwatching.adapter.StockThemeAdapter
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotterknife.bindView

class EventThemeActivity : SystemBasicSubActivity(), OnRefreshListener {

    private val refreshLayout : SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)
    private val headerView : ImageView by bindView(R.id.headerView)
    private val blockTitle : TextView by bindView(R.id.blockTitle)
    private val blockInfoBrief : TextView by bindView(R.id.blockInfoBrief)
    private val titleBack : ImageView by bindView(R.id.titleBack)
    private val titleSettingBtn : ImageView by bindView(R.id.titleSettingBtn)
    private val appBarLayout : AppBarLayout by bindView(R.id.appBarLayout)

    private val emotionTitleLayout : ConstraintLayout by bindView(R.id.emotionTitleLayout)
    private val toolbarFind : Toolbar by bindView(R.id.toolbarFind)
    private val titleName : TextView by bindView(R.id.titleName)
    private val updownRateTag : TextView by bindView(R.id.updownRateTag)
    private val themeRecyclerView : RecyclerView by bindView(R.id.themeRecyclerView)

    /**
     * Read from initRequest in initData; must be set before requestData sends it as the id
     * parameter.
     */
    private lateinit var themeId: String
    /**
     * Sent as the sort parameter; the rate tag flips it between 1 and 0.
     */
    private var sortType = 1
    private lateinit var stockAdapter: StockThemeAdapter
    /**
     * Holds the latest fetched theme and stays uninitialized until the first successful response,
     * which is why updateTitleAlpha checks isInitialized before reading the title.
     */
    private lateinit var data: EventThemeData
    /**
     * Makes the navigation bar drawable apply only once per stretch below the 110 px threshold;
     * cleared once the bar collapses past it.
     */
    private var isToolbarBackgroundSet = false
    private var scrollOffset = 0

    /**
     * Tints the toolbar layout at the given alpha over a fixed dark color. The title shows only
     * for alpha 122 to 255 with data loaded, and its text fades by alpha / 255, so at 139 it shows
     * at about 0.55 opacity.
     */
    private fun updateTitleAlpha(alpha: Int) {
        emotionTitleLayout.setBackgroundColor(Color.argb(alpha, 0x1D, 0x1F, 0x38))
        if (122 > alpha || 255 < alpha || !::data.isInitialized) {
            titleName.text = ""
        } else {
            titleName.text = data.data.title
            titleName.alpha = alpha / 255f
        }
    }

    override fun setLayout() {
        setContentView(R.layout.layout_event_theme)
    }

    private fun bindHeader(data: EventThemeData.Data) {
        CommonUtils.displayImage(data.imgurl, headerView, R.drawable.default_logo)
        blockTitle.text = data.title
        blockInfoBrief.text = data.description
    }

    private fun initData() {
        themeId = initRequest.getId()
    }

    private fun initView() {
        titleSettingBtn.visibility = View.GONE
        stockAdapter = StockThemeAdapter(this)
        themeRecyclerView.layoutManager = LinearLayoutManager(this)
        themeRecyclerView.adapter = stockAdapter
        themeRecyclerView.addItemDecoration(createItemDecoration())
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        return ItemDecorationBuilder(this).listType(2)
            .middleSpace(1)
            .build()
    }

    /**
     * Sends request 813 with the user token (or device id), the theme id and the current sort, and
     * keeps the subscription in mDisposables. A successful response ends the refresh animation,
     * stores the data for the title, refills the header and replaces the stock list; errors go to
     * EventThemeErrorIgnorer and are dropped.
     */
    private fun requestData() {
        val keyValueData = ArrayList<KeyValueData>()
        val usertoken = UserSessionManager.getUserTokenOrDevice()
        keyValueData.add(KeyValueData("usertoken", usertoken))
        keyValueData.add(KeyValueData("id", themeId))
        keyValueData.add(KeyValueData("sort", sortType))
        val request = ActivityRequestContext()
        request.setRequestID(813)
        request.setKeyValueDatas(keyValueData)
        mDisposables.add(
            RxHttpRequest.requestTypedWithError(
                813,
                keyValueData,
                EventThemeData::class.java,
                object : RxHttpRequest.ResultCallback<EventThemeData> {
                    override fun onResult(data: EventThemeData) {
                        refreshLayout.finishRefresh()
                        this@EventThemeActivity.data = data
                        bindHeader(data.data)
                        stockAdapter.setNewData(data.data.stocks)
                    }
                },
                EventThemeErrorIgnorer
        ))
    }

    private fun setEvent() {
        titleBack.setOnClickListener { finish() }
        refreshLayout.setOnRefreshListener(this)
        updownRateTag.setOnClickListener {
            // Bounds must be set explicitly because setCompoundDrawables draws each drawable at
            // its own bounds.
            var drawable = resources.getDrawable(R.drawable.rise_img)
            drawable.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            )
            var drawable2 = resources.getDrawable(R.drawable.fall_img)
            drawable2.setBounds(
                0,
                0,
                drawable2.minimumWidth,
                drawable2.minimumHeight
            )
            // Switching to 0 shows rise_img and switching to 1 shows fall_img, then the list is
            // refetched in the new order.
            if (sortType == 1) {
                sortType = 0
                updownRateTag.setCompoundDrawables(null, null, drawable, null)
            } else {
                sortType = 1
                updownRateTag.setCompoundDrawables(null, null, drawable2, null)
            }
            requestData()
        }
    }

    /**
     * Pull-to-refresh refetches directly, since refreshData is empty.
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        requestData()
    }

    private fun setupAppBarListener() {
        // Starts transparent with no title before any offset arrives.
        updateTitleAlpha(0)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                appBarLayout.post {
                    // verticalOffset is 0 when expanded and negative while collapsing, so this is
                    // the collapsed distance in pixels.
                    scrollOffset = -verticalOffset
                    if (scrollOffset < 110) {
                        // Alpha scales over 183.4 px, but this branch stops at 110, so it tops out
                        // near 152: offset 50 gives round(69.5) = 70 with no title, offset 100
                        // gives 139 with the title shown.
                        val alpha = Math.round(Math.abs(scrollOffset) / 183.4f * 255)
                        updateTitleAlpha(alpha)
                        if (!isToolbarBackgroundSet) {
                            // On the first frame below the threshold this drawable replaces the
                            // color just set; later frames set the tinted color again.
                            emotionTitleLayout.setBackgroundResource(R.drawable.emotion_navigation_bar)
                            isToolbarBackgroundSet = !isToolbarBackgroundSet
                        }
                    } else {
                        // Already fully opaque: nothing to update
                        if (Build.VERSION.SDK_INT >= 19 && toolbarFind.background != null
                        ) {
                            // Drawable.getAlpha needs API 19, hence the version check.
                            if (toolbarFind.background!!.alpha == 255) return@post
                        }
                        // At 110 px and beyond the toolbar jumps to full opacity with the title,
                        // and clearing the flag lets the drawable apply again on the way back
                        // down.
                        updateTitleAlpha(255)
                        if (isToolbarBackgroundSet) isToolbarBackgroundSet = !isToolbarBackgroundSet
                    }
                }
            }
        })
    }

    private fun setupStatusBar() {
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarTextMode(this)
        StatusBarUtil.setPaddingForStatusBar(emotionTitleLayout, this)
    }

    override fun refreshData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()

        // themeId and stockAdapter are lateinit, so both must be set before requestData runs and
        // its callback fills the list.
        initData()
        initView()
        setupAppBarListener()
        setEvent()
        requestData()
    }

}
