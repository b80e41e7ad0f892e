/*
 * Shows one person's stock-pool page: a header with avatar and optional live banner, a horizontal
 * row of pool tabs, a stock list for the selected pool, and two contact phone rows. onCreate reads
 * the person id and initial tab index from the intent, wires listeners in setEvent and calls
 * refreshData, whose reply to request 1041 is stored in pageData and pushed to the views by
 * bindPageData. Selecting a tab fills the list from that pool's own stocks and resets sorting.
 * Tapping the change-percent header flips sortOrder and reloads the current pool through request
 * 1040 into sortedStocks. Lists longer than five show only five until the expand row is tapped,
 * and the expandText label doubles as the collapsed or expanded state that several methods read.
 */
package com.talrevel.stock.find

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.allen.library.CircleImageView
import com.allen.library.shape.ShapeConstraintLayout
import com.allen.library.shape.ShapeLinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.reflect.TypeToken
import com.talrevel.base.ui.setVisible
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.BaseDataResponse
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.BigShotBean
import com.talrevel.stock.data.manager.AdLinkHandler
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.trade.TradeLoginEvent
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.strade.base.util.ToastUtil
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Uses mainTitleLayout, titleBackImg, titleNameView and mDisposables from SystemBasicSubActivity,
 * and overrides its refreshData and setLayout hooks.
 */
class BigShotIndexStockPoolActivity : SystemBasicSubActivity() {

    companion object {
        /**
         * Packs the person id and initial tab index as extras that onCreate reads back; userId
         * defaults to an empty string, but checkedIndex has no default, so every caller picks a
         * tab.
         */
        @JvmStatic
        public fun start(context: Context, userId: String  = "", checkedIndex: Int) {
            val intent = Intent(context, BigShotIndexStockPoolActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("checkedIndex", checkedIndex)
            context.startActivity(intent)
        }

        /**
         * Same as start, except that userId must be given.
         */
        @JvmStatic
        public fun intentStart(context: Context, userId: String, checkedIndex: Int) {
            start(context,userId,checkedIndex)
        }
    }

    /**
     * Gson type token that keeps the generic response type at runtime, used to parse the page
     * reply of request 1041 in refreshData.
     */
    class StockPoolPageToken : TypeToken<BaseDataResponse<BigShotBean.StockPoolPageDate>>()

    /**
     * Type token for the per-pool stock list returned by request 1040 in loadPoolStocks.
     */
    class StockListToken : TypeToken<BaseDataResponse<ArrayList<BigShotBean.Stock>>>()

    /**
     * Null until the first refreshData reply; bindAboutTel, updateLiveStatus and the tab listener
     * dereference it with !!, so they may run only after a reply has arrived.
     */
    private var pageData: BigShotBean.StockPoolPageDate? = null

    /**
     * Created once in setupPoolTabs; loadPoolStocks checks isInitialized, so a sort reply that
     * arrives before the first bind is dropped.
     */
    private lateinit var indexAdapter: BigShotActivity.IndexListAdapter

    /**
     * Tab to preselect, taken from the intent; because each button id equals its pool index, it is
     * passed straight to RadioGroup.check.
     */
    private var checkedIndex = 0

    // 涨跌幅排序方式
    private var sortOrder = 1
    // 当前股池ID
    private var poolId = ""
    // 当前股池按排序重新加载后的完整列表
    private var sortedStocks: ArrayList<BigShotBean.Stock>? = null
    /**
     * Sent as PersonId in refreshData.
     */
    private var userId =""

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so each arrow is sized to
     * its intrinsic minimum once, on first use.
     */
    private val upImg: Drawable? by lazy {
        val drawable = ContextCompat.getDrawable(this, R.drawable.bigshot_rank_up)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        drawable
    }

    private val downImg: Drawable? by lazy {
        val drawable = ContextCompat.getDrawable(this, R.drawable.bigshot_rank_down)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        drawable
    }

    // 更新涨跌幅排序图标
    private fun updateSortIcon() {
        // 0 shows the up arrow and 1, the default, the down arrow; it is the same value sent as
        // UpdownOrderBy.
        val drawable = if (sortOrder == 0) upImg else downImg
        findViewById<TextView>(R.id.indexListTitle4).setCompoundDrawables(null, null, drawable, null)
    }

    private fun openLiveLink(data: ADLinkData?, skipMessage: String) {
        // If the login-after-privacy check returns true, the tap ends here and no link is opened.
        if (UserSessionManager.toLoginAfterPrivacy(this)) return
        // With no link data, the skip message is shown as a toast; callers pass an empty string
        // when the page has none.
        if (data == null) {
            ToastUtil.showToast(this, skipMessage)
        } else {
            AdLinkHandler.handleAdClick(data, this)
        }

    }

    // 加载对应股池的股票数据
    private fun loadPoolStocks(poolId: String) {
        // The request carries the current sortOrder, so callers must change sortOrder before
        // calling.
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        params.add(KeyValueData("PoolId", poolId))
        params.add(KeyValueData("UpdownOrderBy", sortOrder)) // 传递排序参数

        // Request 1040 is tracked in mDisposables; its reply is applied only if the adapter exists
        // and pageData still lists a pool whose id equals the current poolId field.
        mDisposables.add(RxHttpRequest.requestWithTypeToken(false, false, 1040, params, StockListToken(), object : RxHttpRequest.ResultCallback<BaseDataResponse<ArrayList<BigShotBean.Stock>>> {
            override fun onResult(response: BaseDataResponse<ArrayList<BigShotBean.Stock>>) {

                if (::indexAdapter.isInitialized) {
                    pageData?.pools?.let { pools ->
                        for (index in 0 until pools.size) {
                            // 只刷新当前选中的股池
                            if (pools[index].poolId == this@BigShotIndexStockPoolActivity.poolId) {
                                // The full sorted list is kept so the expand row can later show
                                // all of it instead of the pool's unsorted stocks.
                                sortedStocks = response.data
                                // Example: 8 stocks while the label reads 展开 (collapsed) shows
                                // items 0 to 4, and while it reads 收起 shows all 8; five or fewer
                                // are shown in full.
                                if (response.data.size > 5) {
                                    val expandText = findViewById<TextView>(R.id.expandText)
                                    if (expandText.text.toString() == "展开") {
                                        indexAdapter.setNewData(ArrayList(response.data.subList(0, 5)))
                                    } else {
                                        indexAdapter.setNewData(response.data)
                                    }
                                } else {
                                    indexAdapter.setNewData(response.data)
                                }
                            }
                        }
                    }
                }
            }
        }))
    }

    /**
     * The empty view spans the screen width and two sixths of its height, divided first: a 1000 px
     * screen gives 1000/6 = 166, times 2 = 332.
     */
    private fun createEmptyView(recyclerView: RecyclerView, emptyText : String): View {
        val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, recyclerView, false)
        val emptyImg = emptyView.findViewById<ImageView>(R.id.emptyImg)
        val emptyDescription = emptyView.findViewById<TextView>(R.id.description)
        emptyDescription.text = emptyText
        emptyImg.setImageResource(R.drawable.emptybox)
        emptyView.layoutParams.width = AppEnvironment.screenWidth
        emptyView.layoutParams.height = AppEnvironment.screenHeight / 6 * 2
        return emptyView
    }


    private fun setupPoolTabs() {
        // Adapter, layout manager and empty view are set up once, and later refreshes reuse them.
        if (!::indexAdapter.isInitialized) {
            indexAdapter = BigShotActivity.IndexListAdapter(R.layout.item_activity_indexstockpool)
            findViewById<RecyclerView>(R.id.indexRecyclerView).layoutManager = LinearLayoutManager(this)
            indexAdapter.setEmptyView(createEmptyView(findViewById<RecyclerView>(R.id.indexRecyclerView),"暂无入选个股"))
            findViewById<RecyclerView>(R.id.indexRecyclerView).adapter = indexAdapter
        }

        // Tabs are built only while the group is empty, so later refreshes keep the existing
        // buttons instead of adding more.
        if (findViewById<RadioGroup>(R.id.indexRadioGroup).childCount == 0) {
            findViewById<RadioGroup>(R.id.indexRadioGroup).removeAllViews()
            pageData?.pools?.let {
                for (index in 0 until it.size) {
                    val stockPool = it[index]
                    val radioButton = RadioButton(this)
                    // 按钮ID即股池下标
                    radioButton.id = index
                    val params: RadioGroup.LayoutParams = RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT, // 宽度不拉伸，就是真实大小
                        dpToPx(28)//应用尺寸
                    )
                    params.rightMargin = dpToPx(8) // 右边距

                    radioButton.buttonDrawable = null //不要默认的图样
                    radioButton.setBackgroundResource(R.drawable.radio_bigshot_red)// 改成自定义的样子
                    radioButton.setPadding(dpToPx(12), dpToPx(4), dpToPx(12), dpToPx(4)) // 自己再加内间距！

                    radioButton.layoutParams = params // 设置我们的自定义布局参数

                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    radioButton.text = stockPool.poolName

                    findViewById<RadioGroup>(R.id.indexRadioGroup).addView(radioButton)
                }
            }
        }

        // The listener is set again on every bind; it finds the pool by the checked button id,
        // which equals the pool index.
        findViewById<RadioGroup>(R.id.indexRadioGroup).setOnCheckedChangeListener { group, checkedId ->
            // 当前选中的股池
            val stockPool = pageData!!.pools[group.checkedRadioButtonId]

            // 根据股池的股票数量决定是否显示展开按钮
            if (stockPool.stocks.size > 5) {
                // A pool with more than five stocks starts with its first five shown, which
                // matches the label being reset to 展开 further down.
                val expandText = findViewById<TextView>(R.id.expandText)
                if (expandText.text.toString() == "收起") {
                    indexAdapter.setNewData(ArrayList(stockPool.stocks.subList(0, 5)))
                } else {
                    indexAdapter.setNewData(ArrayList(stockPool.stocks.subList(0, 5)))
                }

                // With more than four pools, choosing the fourth tab or later scrolls the tab
                // strip after 300 ms to half the screen width, e.g. 1080/4*2 = 540 px.
                if (pageData?.pools!!.size > 4 && checkedId >= 3) {
                    val x = AppEnvironment.screenWidth / 4 * 2
                    findViewById<HorizontalScrollView>(R.id.indexScrollView).postDelayed({
                        findViewById<HorizontalScrollView>(R.id.indexScrollView).scrollTo(x, 0)
                    }, 300)
                }

                findViewById<LinearLayout>(R.id.expandAllLayout).setVisible(true)
                // The click handler captures this stockPool, so it is replaced whenever another
                // tab is chosen.
                findViewById<LinearLayout>(R.id.expandAllLayout).setOnClickListener {
                    // 展开/收起列表
                    if (findViewById<TextView>(R.id.expandText).text.toString() == "展开") {
                        findViewById<ImageView>(R.id.expandArrow).setRotation(-180f)
                        findViewById<TextView>(R.id.expandText).text = "收起"
                        // Expanding prefers sortedStocks, which is non-null only after a sort
                        // reload of this pool, and falls back to the pool's own list.
                        indexAdapter.setNewData(sortedStocks ?: stockPool.stocks)
                    } else {
                        findViewById<ImageView>(R.id.expandArrow).setRotation(-360f)
                        findViewById<TextView>(R.id.expandText).text = "展开"
                        indexAdapter.setNewData(ArrayList((sortedStocks ?: stockPool.stocks).subList(0, 5)))
                    }
                }

            } else {
                // Five or fewer stocks are shown whole and the expand row is hidden.
                indexAdapter.setNewData(stockPool.stocks)
                findViewById<LinearLayout>(R.id.expandAllLayout).setVisible(false)
            }
            // Column titles are hidden when the pool has no stocks, leaving only the adapter's
            // empty view.
            if (stockPool.stocks.isNullOrEmpty()) {
                findViewById<Group>(R.id.listTitleGroup).setVisible(false)
            } else {
                findViewById<Group>(R.id.listTitleGroup).setVisible(true)
            }

             // getChildAt treats checkedId as a child position, which again relies on ids matching
             // positions.
             val checkedRadioButton = group.getChildAt(checkedId) as RadioButton
            // A newly checked tab resets sorting to the default order, drops any sorted list and
            // collapses the list, so arrow and label start fresh for each pool.
            if (checkedRadioButton.isChecked) {
                checkedRadioButton.setTypeface(null, Typeface.BOLD)
                checkedRadioButton.setTextColor(ContextCompat.getColor(this, R.color.NNC_RED))
                // 记录当前股池ID
                poolId = stockPool.poolId

                // 切换股池时重置排序
                sortOrder = 1
                sortedStocks = null
                findViewById<TextView>(R.id.expandText).text = "展开"
                findViewById<ImageView>(R.id.expandArrow).setRotation(0f)
                updateSortIcon()
            }
            // Then every other tab is set back to normal weight and colour.
            updateRadioStyles(checkedRadioButton)
        }


        // Checking the stored index waits 300 ms after the buttons are added; an index of 4 or
        // more also scrolls the strip by a full screen width.
        findViewById<RadioGroup>(R.id.indexRadioGroup).postDelayed({
            if (findViewById<RadioGroup>(R.id.indexRadioGroup).childCount > 0) {
                findViewById<RadioGroup>(R.id.indexRadioGroup).check(checkedIndex)

                if (checkedIndex >= 4) {
                    findViewById<HorizontalScrollView>(R.id.indexScrollView).scrollTo(AppEnvironment.screenWidth, 0)
                }
            }
        }, 300)


    }

    /**
     * Matches buttons by id, bolding and reddening the checked one and resetting all others.
     */
    private fun updateRadioStyles(checkedRadioButton: RadioButton) {
        for (index in 0 until findViewById<RadioGroup>(R.id.indexRadioGroup).childCount) {
            val radioButton = findViewById<RadioGroup>(R.id.indexRadioGroup).getChildAt(index) as RadioButton
            if (radioButton.id != checkedRadioButton.id) {
                radioButton.setTypeface(null, Typeface.NORMAL)
                radioButton.setTextColor(ContextCompat.getColor(this, R.color.text_content))
            } else {
                radioButton.setTypeface(null, Typeface.BOLD)
                radioButton.setTextColor(ContextCompat.getColor(this, R.color.NNC_RED))
            }
        }

    }


    /**
     * isShow comes from pageData.isShow == 1; when false the live banner is hidden and the avatar
     * border removed.
     */
    private fun updateLiveStatus(isShow: Boolean) {
        findViewById<ShapeConstraintLayout>(R.id.liveLayout).setVisible(isShow)
        if (isShow) {

                // isLiving == 1 marks a running live session: the tag is loaded as a disk-cached
                // GIF, and the avatar gets a border of width 2 and the outer ring.
                if (pageData!!.isLiving == 1) {
                    findViewById<ShapeLinearLayout>(R.id.linear_living_tag).setVisible(true)
                    findViewById<CircleImageView>(R.id.teacherAvatar).setBorderWidth(2)
                    Glide.with(this)
                        .load(R.drawable.icon_living)
                        .asGif() // 指定为GIF加载模式
                        .diskCacheStrategy(DiskCacheStrategy.ALL) // 启用缓存
                        .into(findViewById<ImageView>(R.id.iv_living_tag))
                    findViewById<CircleImageView>(R.id.borderCircle).setVisibility(View.VISIBLE)

                } else {
                    findViewById<ShapeLinearLayout>(R.id.linear_living_tag).setVisible(false)
                    findViewById<CircleImageView>(R.id.teacherAvatar).setBorderWidth(0)
                    findViewById<CircleImageView>(R.id.borderCircle).setVisibility(View.INVISIBLE)
                }

            findViewById<TextView>(R.id.stockPoolName).text = pageData?.liveDescrition
            findViewById<TextView>(R.id.watchingText).text = pageData?.liveEnter

            // The banner and the pool name text both open the same live link.
            findViewById<ShapeConstraintLayout>(R.id.liveLayout).setOnClickListener {
                // A missing liveSkipMessage is passed as an empty string.
                openLiveLink(pageData?.liveSkip, pageData?.liveSkipMessage.orEmpty())
            }

            findViewById<TextView>(R.id.stockPoolName).setOnClickListener {
                openLiveLink(pageData?.liveSkip, pageData?.liveSkipMessage.orEmpty())
            }
            // Only the first three visitor URLs are used, one per avatar slot; extra URLs are
            // skipped, and with fewer URLs the remaining slots keep their current image.
            for (index in 0 until pageData!!.liveVisitor.size) {
                val avatarUrl = pageData!!.liveVisitor[index]
                when (index) {
                    0 -> CommonUtils.loadImage(avatarUrl, findViewById<CircleImageView>(R.id.avatar1), R.drawable.default_user_icon)
                    1 -> CommonUtils.loadImage(avatarUrl, findViewById<CircleImageView>(R.id.avatar2), R.drawable.default_user_icon)
                    2 -> CommonUtils.loadImage(avatarUrl, findViewById<CircleImageView>(R.id.avatar3), R.drawable.default_user_icon)
                }
            }


        } else {
            findViewById<CircleImageView>(R.id.teacherAvatar).setBorderWidth(0)
            findViewById<CircleImageView>(R.id.borderCircle).setVisibility(View.INVISIBLE)
        }

    }




     private fun setEvent() {
         findViewById<TextView>(R.id.stockPoolName).postDelayed({
             findViewById<TextView>(R.id.stockPoolName).requestFocus()  // 强制聚焦
         }, 500)
         // Pull-to-refresh reloads the whole page, and refreshData's reply ends the refresh
         // animation.
         findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
             override fun onRefresh(refreshLayout: RefreshLayout) {

                 refreshData()
             }
         })

        // Past 80 px of vertical scroll the transparent title bar turns white, with a dark back
        // icon and a title; scrolling back up restores the transparent style.
        findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->

            if (scrollY > 80) {
                mainTitleLayout.setBackgroundColor(getResColor(R.color.white))
                titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon)
                titleNameView.text = "大咖股池"
            } else {
                mainTitleLayout.setBackgroundColor(getResColor(R.color.transparent))
                titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon)
                titleNameView.text = ""
            }
        }

         // Flips sortOrder between 1 and 0 and reloads only the current pool with the new order;
         // poolId stays empty until a tab has been checked.
         findViewById<TextView>(R.id.indexListTitle4).setOnClickListener {
             sortOrder = if (sortOrder == 1) 0 else 1
             updateSortIcon()
             loadPoolStocks(poolId)
         }

         // Each phone row dials whatever number bindAboutTel last placed in its text view.
         findViewById<ConstraintLayout>(R.id.tellayout1).setOnClickListener {
             CommonUtils.callPhone(this,findViewById<TextView>(R.id.tel1).text.toString())
         }

         findViewById<ConstraintLayout>(R.id.tellayout2).setOnClickListener {
             CommonUtils.callPhone(this,findViewById<TextView>(R.id.tel2).text.toString())
         }

    }

    /**
     * Does nothing while pageData is null; otherwise binds header images, the live banner, the
     * tabs and the phone rows, in that order.
     */
    private fun bindPageData() {
         pageData?.let {
             CommonUtils.loadImage(it.topImage, findViewById<ImageView>(R.id.topBg), 0)
             CommonUtils.loadImage(it.avatar, findViewById<CircleImageView>(R.id.teacherAvatar), R.drawable.default_user_icon)
             updateLiveStatus(it.isShow == 1)
             setupPoolTabs()
             bindAboutTel()
         }
     }

    private fun bindAboutTel() {
        val aboutTel = pageData!!.aboutTel
        // Only a list of exactly two entries is bound; any other size leaves both phone rows'
        // texts unchanged.
        if (aboutTel.size == 2) {
            findViewById<TextView>(R.id.tip1).text = aboutTel[0].title
            findViewById<TextView>(R.id.tel1).text = aboutTel[0].tel
            findViewById<TextView>(R.id.tip2).text = aboutTel[1].title
            findViewById<TextView>(R.id.tel2).text = aboutTel[1].tel
        }
    }


    /**
     * The title bar starts transparent under a translucent status bar, and the scroll listener in
     * setEvent switches its style later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        mainTitleLayout.setBackgroundColor(getResColor(R.color.transparent))
        mainTitleLine.setVisible(false)



        userId = intent.getStringExtra("userId").toString()
        // A missing index falls back to the first tab.
        checkedIndex = intent?.getIntExtra("checkedIndex",0) ?: 0
        // setEvent does not read pageData, so it can run before the first reply arrives.
        setEvent()
        refreshData()


    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Registration in onStart is paired with unregistration in onStop, so events arrive only
     * between the two.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Because the subscription is sticky, a login event already posted is delivered when onStart
     * registers, and it reloads the page.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserLogIn(event: TradeLoginEvent) {
        refreshData()
    }

    /**
     * Request 1041 fetches the page for PersonId = userId; each reply replaces pageData wholesale
     * and rebinds every section.
     */
    override fun refreshData() {
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        params.add(KeyValueData("PersonId", userId))
        mDisposables.add(RxHttpRequest.requestWithTypeToken(false, false, 1041, params, StockPoolPageToken(), object : RxHttpRequest.ResultCallback<BaseDataResponse<BigShotBean.StockPoolPageDate>> {
            override fun onResult(response: BaseDataResponse<BigShotBean.StockPoolPageDate>) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                pageData = response.data
                bindPageData()
            }
        }))

    }



    override fun setLayout() {
        setContentView(R.layout.activity_bigshot_stookpool)
    }

}
