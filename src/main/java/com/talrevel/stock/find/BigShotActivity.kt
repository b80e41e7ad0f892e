/*
 * Shows an expert's profile page: it reads a user id from the launching Intent, requests the
 * profile through RxHttpRequest, and on each response refreshPage passes pageData to the header,
 * profit chart, simulated-portfolio, index stock pool, course and live sections, then adds a trend
 * fragment once. pageData is the state every section and adapter reads. The portfolio and chart
 * sections make their own TradeApiClient calls keyed by mocks.mocksUserId, and the stock pool
 * section switches lists through a RadioGroup whose button ids equal pool indexes. Collapsing the
 * AppBarLayout drives the toolbar's background alpha and icon set, and a touch listener on the
 * chart decides whether the chart or the page scrolls. EventBus events, received only between
 * onStart and onStop, trigger reloads, audio forwarding or the empty-content layout.
 */
package com.talrevel.stock.find

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.MarginLayoutParamsCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.allen.library.CircleImageView
import com.allen.library.shape.ShapeConstraintLayout
import com.allen.library.shape.ShapeLinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.reflect.TypeToken
import com.talrevel.base.ui.layout.dip
import com.talrevel.base.ui.setVisible
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicRequestActivity
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.BaseDataResponse
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.BigShotBean
import com.talrevel.stock.data.manager.AdLinkHandler
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.event.AudioPlayEvent
import com.talrevel.stock.event.EmptyEvent
import com.talrevel.stock.find.fragment.UserTrendFragment1
import com.talrevel.stock.fragment.trade.UserLoginEvent
import com.talrevel.stock.image.basic.ImageUtil
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.strade.SimTradeManager
import com.talrevel.stock.strade.activity.SimulateTradeDetailActivity
import com.talrevel.stock.strade.api.TradeApiClient
import com.talrevel.stock.strade.base.util.ToastUtil
import com.talrevel.stock.strade.base.widget.other.CheckTabView
import com.talrevel.stock.strade.base.widget.proxy.ClickProxy
import com.talrevel.stock.strade.base.widget.superview.SuperButton
import com.talrevel.stock.strade.entity.SimulateAdjustItemEntity
import com.talrevel.stock.strade.entity.SimulateUserEntity
import com.talrevel.stock.strade.simulate.SimulateTradeUtils
import com.talrevel.stock.strade.view.LineChartMarkView
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.ExpandableLayout
import com.talrevel.stock.util.LogUtil
import com.talrevel.stock.util.StatusBarUtil
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * 大咖人物主页
 */
class BigShotActivity : SystemBasicRequestActivity() {

    companion object {
        /**
         * Static launcher that Java callers can reach without naming Companion.
         */
        @JvmStatic
        fun intentStart(context: Context, userId: String = "") {
            val intent = Intent(context, BigShotActivity::class.java)
            // The key "userId" must match the one initData reads back. An omitted argument is sent
            // as an empty string, not null.
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }

    override fun setLayout() {
        // Supplies activity_bigshot, and every id looked up with findViewById in this class must
        // exist in that layout.
        setContentView(R.layout.activity_bigshot)
    }

    // ==== Title Bar State ====
    private var isTitleDark = false
    /**
     * The positive distance in pixels that the app bar has collapsed. The offset listener stores
     * the negated verticalOffset, so 0 means fully expanded.
     */
    private var scrollOffset = 0

    // ==== Drawables ====
    private val upImg: Drawable? by lazy {
        // Bounds are set to the minimum size because setCompoundDrawables, which refreshSortIcon
        // and the portfolio title use, draws nothing for a drawable that has no bounds.
        ContextCompat.getDrawable(this, R.drawable.bigshot_rank_up)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }
    /**
     * Shown by refreshSortIcon while updownOrderBy is non-zero. upImg is shown when it is 0.
     */
    private val downImg: Drawable? by lazy {
        ContextCompat.getDrawable(this, R.drawable.bigshot_rank_down)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }
    /**
     * Trailing arrow on the portfolio title. It is attached only when mocks.isShowRecord is not 0.
     */
    private val showArrowImg: Drawable? by lazy {
        ContextCompat.getDrawable(this, R.drawable.arrow_bigshot)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }

    // ==== Data ====
    private var pageData: BigShotBean.BigShot? = null
    /** The loaded page data, for the row listeners. */
    internal val bigShot: BigShotBean.BigShot?
        get() = pageData
    /**
     * Nullable because getStringExtra returns null for a missing extra. The full-pool link reads
     * it with !!, so it must be set before that link is tapped.
     */
    private var userId: String? = ""
    /**
     * Created once by initDynamicFragment and kept across refreshes. refreshData asks it to reload
     * with the same 3 it was created with.
     */
    private var dynamicFragment: UserTrendFragment1? = null
    /**
     * Drawn behind toolbarPerson at every alpha, and behind the title layout when the header is
     * expanded.
     */
    private var topBgRes = R.drawable.person_title_top_bg_genius
    /**
     * Created the first time the course section is shown. Later refreshes only replace its data.
     */
    private var videoAdapter: VideoAdapter? = null

    // ==== Profit Chart data ====
    private var profitChartType = 1
    /**
     * Rebuilt by each successful loadProfitChart. Being lateinit, it throws if read before the
     * first successful chart response.
     */
    internal lateinit var hS300Values: ArrayList<Entry>
    internal lateinit var combinationValues: ArrayList<Entry>

    // ==== Position detail ====
    private var entity: SimulateUserEntity? = null
    /**
     * The full deal list from the last successful user response. The record adapter receives at
     * most its first three items.
     */
    private var adjustItems: ArrayList<SimulateAdjustItemEntity> = ArrayList()

    // ==== Index stock pool ====
    private var updownOrderBy: Int = 1
    /**
     * The poolId of the last checked radio button. The sort header re-requests this pool, and it
     * stays empty until a radio button is checked through the listener.
     */
    private var currentPoolId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is made transparent so the header image shows through it. The toolbar is
        // then fitted to the status bar height.
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.fitStatusBarHeight(findViewById(R.id.toolbar), this)

        initTitleBar()
        // Must run before refreshData, because loadBigShot sends userId as PersonId.
        initData()
        // Creates the adjustment adapter before any request starts, so loadSimulateUser and
        // clearPositionList can always call setNewData on it.
        initPositionList()

        // Pull-to-refresh reloads the fragment and the profile. loadBigShot's result callback ends
        // the refresh animation.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            refreshData()
        }

        // "全部指数入选个股" 跳转
        findViewById<TextView>(R.id.goFullStockPool).setOnClickListener {
            // Passes the checked radio id, which is the pool index because each radio button is
            // created with id = i.
            BigShotIndexStockPoolActivity.start(
                this, userId!!,
                findViewById<RadioGroup>(R.id.indexRadioGroup).checkedRadioButtonId
            )
        }

        // setEvent installs the app bar minimum height and the chart's touch arbitration.
        // refreshData then starts the first load.
        setEvent()
        refreshData()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
        // Overwrites the empty-string default; a missing extra leaves userId null.
        userId = intent?.getStringExtra("userId")
    }

    // ==================== Title Bar ====================

    private fun initTitleBar() {
        titleShareBtn.setVisible(true)
        mainTitleLine.setVisible(false)
        // Starts fully transparent, so the header image shows under the toolbar until the user
        // scrolls.
        setToolbarAlpha(0)

        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                scrollOffset = -verticalOffset
                // Below 110px the alpha follows the offset. Offset 55 gives 55/183.4 ≈ 0.30 and
                // round(76.5) = 76, and offset 109 gives round(151.6) = 152, so this branch never
                // reaches 255 itself.
                if (scrollOffset < 110) {
                    val factor = abs(scrollOffset) / 183.4f
                    val alpha = Math.round(factor * 255)
                    setToolbarAlpha(alpha)

                    // isTitleDark starts false, so the first callback runs this block and sets it
                    // true. It is true while the white back and share icons show, and each block
                    // runs only once per crossing of the 110px threshold.
                    if (!isTitleDark) {
                        mainTitleLayout.setBackgroundResource(topBgRes)
                        isTitleDark = !isTitleDark
                        titleBackImg.setImageResource(R.drawable.personal_page_white_title_back)
                        StatusBarUtil.setStatusBarTextWhite(this)
                        titleShareImg.setImageResource(R.drawable.titlebar_white_shareicon)
                        titleNameView.text = ""
                    }
                } else {
                    // Drawable.getAlpha exists only from API 19, hence the KITKAT guard. Once the
                    // background is fully opaque, later collapsed offsets return before reapplying
                    // the background and icons.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                        && findViewById<LinearLayout>(R.id.toolbarPerson).background.alpha == 255
                    ) return@OnOffsetChangedListener

                    setToolbarAlpha(255)
                    // Reached only after the expanded block has set isTitleDark true. It switches
                    // to the black icons, shows the page title and makes the status-bar text dark.
                    if (isTitleDark) {
                        findViewById<LinearLayout>(R.id.toolbarPerson).setBackgroundResource(topBgRes)
                        isTitleDark = !isTitleDark
                        titleBackImg.setImageResource(R.drawable.personal_page_black_title_back)
                        titleNameView.text = "大咖人物"
                        StatusBarUtil.setStatusBarTextBlack(this)
                        titleShareImg.setImageResource(R.drawable.titlebar_black_shareicon)
                    }
                }
            })
    }

    private fun setToolbarAlpha(alpha: Int) {
        // The title layout is cleared so only toolbarPerson's background shows through.
        mainTitleLayout.setBackgroundResource(R.color.transparent)
        findViewById<LinearLayout>(R.id.toolbarPerson).setBackgroundResource(topBgRes)
        // The alpha (0–255) applies only to the background drawable, not the view, so the
        // toolbar's icons and text stay fully opaque.
        findViewById<LinearLayout>(R.id.toolbarPerson).background.alpha = alpha
    }

    // ==================== Data Loading ====================

    private fun loadBigShot() {
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        // userId is sent as it stands, including null or empty when no extra was given.
        params.add(KeyValueData("PersonId", userId))

        // Kept in mDisposables with this screen's other RxHttpRequest calls.
        mDisposables.add(
            RxHttpRequest.requestWithTypeToken(
                false, false, 1039, params,
                object : TypeToken<BaseDataResponse<BigShotBean.BigShot>>() {},
                object : RxHttpRequest.ResultCallback<BaseDataResponse<BigShotBean.BigShot>> {
                    override fun onResult(response: BaseDataResponse<BigShotBean.BigShot>) {
                        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        // Finished on every result, whether or not data came back, so the
                        // pull-to-refresh spinner always stops.
                        refreshLayout?.finishRefresh()
                        // If data is null, refreshPage returns at once and the sections keep
                        // whatever they last showed.
                        pageData = response.data
                        refreshPage()
                    }
                }
            )
        )
    }

    private fun loadIndexStocks(poolId: String) {
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        params.add(KeyValueData("PoolId", poolId))
        // Either 1 or 0, toggled by tapping the fourth list title.
        params.add(KeyValueData("UpdownOrderBy", updownOrderBy))

        mDisposables.add(
            RxHttpRequest.requestWithTypeToken(
                false, false, 1040, params,
                object : TypeToken<BaseDataResponse<ArrayList<BigShotBean.Stock>>>() {},
                object : RxHttpRequest.ResultCallback<BaseDataResponse<ArrayList<BigShotBean.Stock>>> {
                    override fun onResult(response: BaseDataResponse<ArrayList<BigShotBean.Stock>>) {
                        // The adapter exists only after refreshIndexPools has run once. A response
                        // that arrives before then is dropped.
                        if (::indexAdapter.isInitialized) {
                            // Only the first three stocks are shown; five returned stocks become a
                            // new list of indexes 0–2. Copying into an ArrayList detaches it from
                            // the response list.
                            if (response.data.size > 3) {
                                indexAdapter.setNewData(ArrayList(response.data.subList(0, 3)))
                            } else {
                                indexAdapter.setNewData(response.data)
                            }
                        }
                    }
                }
            )
        )
    }

    private fun refreshPage() {
        // With no data, none of the sections is touched.
        pageData ?: return
        bindHeader()
        // Configures the chart before refreshPositionLayout requests chart data, so the loaded
        // entries are drawn with these axis and marker settings.
        initProfitChart()
        refreshPositionLayout()
        refreshIndexLayout()
        refreshCourseLayout()
        refreshLiveLayout()
        // Runs last. It adds the trend fragment only on the first refresh that has data, because
        // it needs pageData.userId.
        initDynamicFragment()
    }

    // ==================== Header Binding ====================

    private fun bindHeader() {
        val s = pageData ?: return

        CommonUtils.loadImage(s.topImage, findViewById<ImageView>(R.id.topBg), R.drawable.banner_default)

        // 执业证书编号
        findViewById<TextView>(R.id.cerNum).text = "执业证书编号：${s.certificateNo}"
        findViewById<TextView>(R.id.introduceText).text = s.description
        findViewById<TextView>(R.id.item1).text = s.idea
        findViewById<TextView>(R.id.item2).text = s.experience
        findViewById<TextView>(R.id.item3).text = s.skill
        findViewById<TextView>(R.id.majorInfo).text = s.investmentOrientation

        // 标签
        addTagViews(findViewById(R.id.teachersTagLayout), s.tags)

        // 分享按钮
        titleShareBtn.setOnClickListener {
            // The listener is replaced on every bind, so the share text always comes from the
            // latest profile rather than the first one.
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TITLE, s.userName)
            shareIntent.putExtra(Intent.EXTRA_TEXT, s.description)
            startActivity(Intent.createChooser(shareIntent, s.userName))
        }
    }

    // ==================== Skips ====================

    fun skipTo(data: ADLinkData?, skipMessage: String) {
        // When toLoginAfterPrivacy returns true, nothing more happens here. Otherwise a null link
        // shows skipMessage as a toast, and a non-null link goes to AdLinkHandler.
        if (!UserSessionManager.toLoginAfterPrivacy(this)) {
            if (data == null) {
                ToastUtil.showToast(this, skipMessage)
            } else {
                AdLinkHandler.handleAdClick(data, this)
            }
        }
    }

    fun goSimulate(mock: BigShotBean.Mock, userName: String) {
        // Copies the page avatar into the mock before launching. pageData and its userAvatar must
        // be non-null here.
        mock.mocksUserAvatar = pageData?.userAvatar!!
        BigShotSimulateActivity.intentStart(this, mock, userName)
    }

    // ==================== Index Layout ====================

    private fun refreshIndexLayout() {
        val s = pageData
        // A missing selection hides the section, and the block below is skipped because selection
        // is then null.
        if (s == null || s.selection == null) {
            findViewById<ShapeConstraintLayout>(R.id.indexLayout).setVisible(false)
        }
        val selection = s?.selection
        if (selection != null) {
            // isShow 0 hides the section. Otherwise hasPermission 0 shows the lock group in place
            // of the list, its titles and the full-pool link.
            if (selection.isShow == 0) {
                findViewById<ShapeConstraintLayout>(R.id.indexLayout).setVisible(false)
            } else {
                findViewById<ShapeConstraintLayout>(R.id.indexLayout).setVisible(true)
                if (selection.hasPermission == 0) {
                    findViewById<Group>(R.id.indexLockGroup).setVisible(true)
                    findViewById<Group>(R.id.listTitleGroup).setVisible(false)
                    findViewById<TextView>(R.id.goFullStockPool).setVisible(false)
                    findViewById<RecyclerView>(R.id.indexRecyclerView).setVisible(false)
                } else {
                    findViewById<Group>(R.id.indexLockGroup).setVisible(false)
                    findViewById<TextView>(R.id.goFullStockPool).setVisible(true)
                    findViewById<Group>(R.id.listTitleGroup).setVisible(true)
                    findViewById<RecyclerView>(R.id.indexRecyclerView).setVisible(true)
                }
                // Pools are built in both permission states, so the radio row is filled even while
                // the list is locked.
                refreshIndexPools()
            }
        }
        // Listeners are reassigned on every refresh, replacing the previous ones.
        // selectionSkipMessage must be non-null when the lock is tapped.
        findViewById<ShapeLinearLayout>(R.id.indexLockLayout).setOnClickListener {
            skipTo(pageData?.selectionSkip, pageData?.selectionSkipMessage!!)
        }
        // title 4 click → toggle sort
        findViewById<TextView>(R.id.indexListTitle4).setOnClickListener {
            // Toggles between 1 and 0. Each tap resets the sort icon and re-requests the current
            // pool with the new order.
            updownOrderBy = if (updownOrderBy == 1) 0 else 1
            refreshSortIcon()
            loadIndexStocks(currentPoolId)
        }
    }

    private fun refreshSortIcon() {
        // Any non-zero order shows downImg and 0 shows upImg; for example, the default 1 shows
        // downImg.
        val drawable = if (updownOrderBy != 0) downImg else upImg
        findViewById<TextView>(R.id.indexListTitle4).setCompoundDrawables(null, null, drawable, null)
    }

    private fun refreshIndexPools() {
        // The adapter and layout manager are attached once. Later calls only change the data and
        // radio state.
        if (!::indexAdapter.isInitialized) {
            indexAdapter = IndexListAdapter(R.layout.item_indexstockpool)
            findViewById<RecyclerView>(R.id.indexRecyclerView).layoutManager = LinearLayoutManager(this)
            indexAdapter.setEmptyView(createEmptyView(findViewById(R.id.indexRecyclerView), "暂无入选个股"))
            findViewById<RecyclerView>(R.id.indexRecyclerView).adapter = indexAdapter
        }

        // With no pools, the list titles and full-pool link are hidden. The later check(0) then
        // finds no pool to show.
        if (pageData!!.selection.pools.isEmpty()) {
            findViewById<TextView>(R.id.goFullStockPool).setVisible(false)
            findViewById<Group>(R.id.listTitleGroup).setVisible(false)
        }

        // only build the radio buttons once
        if (findViewById<RadioGroup>(R.id.indexRadioGroup).childCount == 0) {
            findViewById<RadioGroup>(R.id.indexRadioGroup).removeAllViews()
            // Buttons are built only while the group is empty, which is the first refresh. Later
            // refreshes reuse the buttons made then.
            val size = pageData!!.selection.pools.size
            for (i in 0 until size) {
                val pool = pageData!!.selection.pools[i]
                val radioButton = RadioButton(this).apply {
                    // Setting id = i makes each button's id its pool index. The checked listener,
                    // getChildAt and the full-pool link all rely on this.
                    id = i
                    layoutParams = RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        dpToPx(28)
                    ).apply { rightMargin = dpToPx(8) }
                    // With the radio circle removed, the button is drawn only by its background
                    // and text-color selectors.
                    setButtonDrawable(null)
                    setBackgroundResource(R.drawable.radio_bigshot_red)
                    setTextColor(getResColor(R.drawable.radio_text_bigshot))
                    setPadding(dpToPx(12), dpToPx(4), dpToPx(12), dpToPx(4))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    text = pool.poolName
                }
                findViewById<RadioGroup>(R.id.indexRadioGroup).addView(radioButton)
            }
        }

        // Set again on each refresh, replacing the previous listener. The guard ignores the -1
        // that clearCheck reports.
        findViewById<RadioGroup>(R.id.indexRadioGroup).setOnCheckedChangeListener { group, checkedId ->
            if (pageData!!.selection.pools.isEmpty() || checkedId < 0) return@setOnCheckedChangeListener
            // Here checkedRadioButtonId equals checkedId, and both are the pool index.
            val pool = pageData!!.selection.pools[group.checkedRadioButtonId]

            // Same three-item cap as loadIndexStocks, applied to the stocks that came with the
            // profile.
            if (pool.stocks.size > 3) {
                indexAdapter.setNewData(ArrayList(pool.stocks.subList(0, 3)))
            } else {
                indexAdapter.setNewData(pool.stocks)
            }
            // getChildAt(checkedId) finds the checked button because ids follow child order.
            val radio = group.getChildAt(checkedId) as RadioButton

            // With more than four pools, checking the fourth or a later one scrolls the row by
            // half the screen width after 300 ms. A 1080px screen gives 1080 / 4 * 2 = 540.
            if (pageData!!.selection.pools.size > 4 && checkedId >= 3) {
                val left = AppEnvironment.screenWidth / 4 * 2
                findViewById<HorizontalScrollView>(R.id.indexScrollView).postDelayed({
                    findViewById<HorizontalScrollView>(R.id.indexScrollView).scrollTo(left, 0)
                }, 300)
            }

            // The list titles and the full-pool link follow whether the chosen pool has any
            // stocks.
            if (pool.stocks.isNullOrEmpty()) {
                findViewById<TextView>(R.id.goFullStockPool).setVisible(false)
                findViewById<Group>(R.id.listTitleGroup).setVisible(false)
            } else {
                findViewById<TextView>(R.id.goFullStockPool).setVisible(true)
                findViewById<Group>(R.id.listTitleGroup).setVisible(true)
            }

            // Only a checked button is bolded in red and becomes the current pool. The sort order
            // is reset to 1 and the icon updated.
            if (radio.isChecked) {
                radio.setTypeface(null, Typeface.BOLD)
                radio.setTextColor(ContextCompat.getColor(this, R.color.NNC_RED))
                currentPoolId = pool.poolId
                updownOrderBy = 1
                refreshSortIcon()
            }
            // Resets every other button to normal weight. The checked button keeps the style set
            // above.
            updateRadioStyles(radio)
        }
        // clearCheck followed by check(0) makes the listener fire even when button 0 was already
        // checked, so the first pool's stocks are shown again on every refresh.
        findViewById<RadioGroup>(R.id.indexRadioGroup).clearCheck()
        findViewById<RadioGroup>(R.id.indexRadioGroup).check(0)
        // after check(0), sync the list title with the first pool
        if (findViewById<RadioGroup>(R.id.indexRadioGroup).checkedRadioButtonId == 0) {
            // Guards the index-0 read when the pool list is empty.
            if (!pageData!!.selection.pools.isEmpty()) {
                val stocks = pageData!!.selection.pools[0].stocks
                if (stocks.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.goFullStockPool).setVisible(false)
                    findViewById<Group>(R.id.listTitleGroup).setVisible(false)
                } else {
                    findViewById<TextView>(R.id.goFullStockPool).setVisible(true)
                    findViewById<Group>(R.id.listTitleGroup).setVisible(true)
                }
            }
        }
    }

    // ==================== ProfitChart ====================

    private fun initProfitChart() {
        findViewById<CheckTabView>(R.id.profitTimeView).setOnCheckTabChangedListener(object : CheckTabView.OnCheckTabChangedListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Tab positions map to a type one higher, so checkedId 2 sends type "3". The mock
                // account id must be non-null when a tab changes.
                profitChartType = checkedId + 1
                loadProfitChart(pageData?.mocks?.mocksUserId!!)
            }
        })

        val chart = findViewById<LineChart>(R.id.lineChart)
        chart.description.setEnabled(false)
        chart.setNoDataText(getString(R.string.strade_no_data))
        chart.setNoDataTextColor(ContextCompat.getColor(chart.context, R.color.text_caption))
        chart.setDrawGridBackground(false)
        // Zoom by double tap and pinch is off, and tap highlighting is disabled. Highlights come
        // only from the long press handled below.
        chart.setDoubleTapToZoomEnabled(false)
        chart.setScaleEnabled(false)
        chart.setTouchEnabled(true)
        chart.setHighlightPerTapEnabled(false)

        chart.legend.setEnabled(false)

        val xAxis = chart.xAxis
        xAxis.setTextColor(ContextCompat.getColor(chart.context, R.color.text_caption))
        xAxis.setTextSize(10f)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        // Forces exactly two labels, at the first and last x. Avoiding clipping keeps both labels
        // inside the chart.
        xAxis.setLabelCount(2, true)
        xAxis.setAvoidFirstLastClipping(true)

        // Only the right axis draws labels and grid lines.
        chart.axisLeft.setEnabled(false)

        val axisRight = chart.axisRight
        axisRight.setTextColor(ContextCompat.getColor(chart.context, R.color.text_caption))
        axisRight.setTextSize(10f)
        axisRight.setEnabled(true)
        axisRight.setDrawAxisLine(false)
        axisRight.setDrawGridLines(true)
        axisRight.setDrawLabels(true)
        // Forces six evenly spaced labels across the range.
        axisRight.setLabelCount(6, true)
        axisRight.setGridColor(Color.parseColor("#EEEEEE"))
        axisRight.setGridLineWidth(1f)
        // Values are printed as percentages with two decimals; 3.456 becomes "3.46%".
        axisRight.setValueFormatter { value, _ -> String.format("%.2f%%", value) }

        // The marker formats x with the x-axis formatter and is bound to this same chart.
        val markView = LineChartMarkView(chart.context, chart.xAxis.valueFormatter)
        markView.setChartView(findViewById<LineChart>(R.id.lineChart))
        chart.setMarker(markView)

        // A highlight lasts only for the gesture: a long press highlights the entry at the touch
        // x, and the end of the gesture clears it.
        chart.setOnChartGestureListener(object : OnChartGestureListener {
            override fun onChartGestureEnd(event: MotionEvent?, gestureType: ChartTouchListener.ChartGesture?) {
                findViewById<LineChart>(R.id.lineChart).highlightValues(null)
            }

            override fun onChartLongPressed(event: MotionEvent?) {
                if (event != null) {
                    // Converts the touch pixels to chart values. Entries use their list index as
                    // x, so point.x selects the day.
                    val point = findViewById<LineChart>(R.id.lineChart).getTransformer(YAxis.AxisDependency.LEFT)
                        .getValuesByTouchPoint(event.x, event.y)
                    // Data set 0 is the combination line, because loadProfitChart adds it first.
                    findViewById<LineChart>(R.id.lineChart).highlightValue(point.x.toFloat(), 0)
                }
            }

            override fun onChartGestureStart(event: MotionEvent?, gestureType: ChartTouchListener.ChartGesture?) {}
            override fun onChartDoubleTapped(event: MotionEvent?) {}
            override fun onChartFling(event: MotionEvent?, endEvent: MotionEvent?, velocityX: Float, velocityY: Float) {}
            override fun onChartScale(event: MotionEvent?, scaleX: Float, scaleY: Float) {}
            override fun onChartSingleTapped(event: MotionEvent?) {}
            override fun onChartTranslate(event: MotionEvent?, dX: Float, dY: Float) {}
        })
        chart.invalidate()
    }

    // ==================== Live Layout ====================

    private fun refreshLiveLayout() {
        // Visible only when live.isShow is 1. A null live hides the bar.
        findViewById<ShapeLinearLayout>(R.id.bottomLayout).setVisible(pageData?.live?.isShow == 1)
        findViewById<ShapeLinearLayout>(R.id.bottomLayout).setOnClickListener {
            // A missing liveSkipMessage is passed as an empty string.
            skipTo(pageData?.liveSkip, pageData?.liveSkipMessage.orEmpty())
        }
    }

    // ==================== Position Layout ====================

    private fun refreshPositionLayout() {
        val s = pageData
        // Without mocks, the section is hidden and the block below is skipped.
        if (s == null || s.mocks == null) {
            findViewById<ShapeConstraintLayout>(R.id.positionLayout).setVisible(false)
        }
        val mocks = s?.mocks
        if (mocks != null) {
            // Chart and account data are requested whenever mocks exist, even if isShow 0 then
            // hides the section.
            loadProfitChart(mocks.mocksUserId)
            loadSimulateUser()

            if (mocks.isShow == 0) {
                findViewById<ShapeConstraintLayout>(R.id.positionLayout).setVisible(false)
            } else {
                findViewById<ShapeConstraintLayout>(R.id.positionLayout).setVisible(true)
                findViewById<ShapeLinearLayout>(R.id.stockPoolLayout).setVisible(true)

                // Requires pageData.userAvatar to be non-null; the mock title shows the account's
                // own name.
                CommonUtils.loadImage(pageData!!.userAvatar, findViewById<CircleImageView>(R.id.mockUserImg), R.drawable.default_user_icon)
                findViewById<TextView>(R.id.mockPoolNameTitle).text = mocks.mocksUserName

                // isShowRecord 0 hides the record list and link and drops the title arrow.
                // Otherwise the arrow shows, and hasPermission chooses between the lock group and
                // the list.
                if (mocks.isShowRecord == 0) {
                    findViewById<ConstraintLayout>(R.id.changePositionLayout).setVisible(false)
                    findViewById<TextView>(R.id.goCurrentPosition).setVisible(false)
                    findViewById<TextView>(R.id.mockPoolNameTitle).setCompoundDrawables(null, null, null, null)
                } else {
                    findViewById<TextView>(R.id.mockPoolNameTitle).setCompoundDrawables(null, null, showArrowImg, null)
                    findViewById<ConstraintLayout>(R.id.changePositionLayout).setVisible(true)
                    if (mocks.hasPermission == 0) {
                        findViewById<Group>(R.id.changePositionNoPermittionGroup).setVisible(true)
                        findViewById<RecyclerView>(R.id.changePositionRecyclerView).setVisible(false)
                        findViewById<View>(R.id.positionBottomDivider).setVisible(false)
                        findViewById<TextView>(R.id.goCurrentPosition).setVisible(false)
                    } else {
                        findViewById<Group>(R.id.changePositionNoPermittionGroup).setVisible(false)
                        findViewById<RecyclerView>(R.id.changePositionRecyclerView).setVisible(true)
                        findViewById<View>(R.id.positionBottomDivider).setVisible(true)
                        findViewById<TextView>(R.id.goCurrentPosition).setVisible(true)
                        loadProfitChart(mocks.mocksUserId)
                    }
                    findViewById<ShapeLinearLayout>(R.id.positionLockLayout).setOnClickListener {
                        // mocksSkipMessage must be non-null when the lock is tapped.
                        skipTo(pageData?.mocksSkip, pageData?.mocksSkipMessage!!)
                    }
                    // Set only in the branch where records are shown, so with isShowRecord 0 this
                    // code attaches no listener to the pool card.
                    findViewById<ShapeLinearLayout>(R.id.stockPoolLayout).setOnClickListener {
                        goSimulate(mocks, mocks.mocksUserName)
                    }
                }
            }
        }
    }

    // ==================== Course Layout ====================

    private fun refreshCourseLayout() {
        // With no theme, the course section is left as it was.
        pageData?.theme ?: return
        val s = pageData!!

        if (s.theme.isShow == 0) {
            findViewById<ShapeConstraintLayout>(R.id.courseLayout).setVisible(false)
        } else {
            findViewById<ShapeConstraintLayout>(R.id.courseLayout).setVisible(true)
            findViewById<TextView>(R.id.courseName).text = s.theme.title
            findViewById<TextView>(R.id.courseNum).text = s.theme.playNum

            // The horizontal list and its empty view are set up once. Later refreshes only swap
            // the video list.
            if (videoAdapter == null) {
                videoAdapter = VideoAdapter()
                findViewById<RecyclerView>(R.id.courseRecyclerView).layoutManager = LinearLayoutManager(this).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }
                findViewById<RecyclerView>(R.id.courseRecyclerView).adapter = videoAdapter
                videoAdapter!!.setEmptyView(createEmptyView(findViewById(R.id.courseRecyclerView), "暂无课程"))
            }
            // An empty video list shows the empty view built above.
            videoAdapter!!.setNewData(s.theme.videos)
        }
    }

    // ==================== Tags ====================

    private fun addTagViews(flexBox: FlexboxLayout, tags: Array<String>) {
        // Old tags are removed first, so repeated refreshes do not stack them.
        flexBox.removeAllViews()
        for (text in tags) {
            // Each tag becomes an 18dp-high pill with 2dp corners, 10sp text, 8dp right spacing
            // and a 1dp top margin.
            val view = SuperButton(this).apply {
                setShapeCornersRadius(2f)
                setShapeSolidColor(Color.parseColor("#FFF0DE"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                setUseShape()
                setTextColor(Color.parseColor("#BE7300"))
                setPadding(dpToPx(6), dpToPx(2), dpToPx(6), dpToPx(2))
                layoutParams = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(18)
                ).apply {
                    rightMargin = dpToPx(8)
                    topMargin = dpToPx(1)
                }
                gravity = Gravity.CENTER
                this.text = text
            }
            flexBox.addView(view)
        }
    }

    // ==================== Dynamic Fragment ====================

    private fun initDynamicFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // A transaction is begun on every call but committed only when the fragment is created.
        // The fragment is therefore added once, into contentLayout, under tag "1".
        if (dynamicFragment == null) {
            // Receives the page's userId and 3, the same number refreshData later passes to
            // loadData.
            dynamicFragment = UserTrendFragment1.newInstance(pageData!!.userId, 3, true).also {
                transaction.add(R.id.contentLayout, it, "1")
                transaction.commit()
            }
        }
    }

    /**
     * 显示空数据布局
     */
    private fun showEmptyLayout() {
        val transaction = supportFragmentManager.beginTransaction()
        // Removes the trend fragment if it exists, then shows the empty text in place of the
        // content frame.
        dynamicFragment?.let { transaction.remove(it); transaction.commit() }
        findViewById<FrameLayout>(R.id.contentLayout).setVisible(false)
        findViewById<TextView>(R.id.emptyBottonView).setVisible(true)
        findViewById<ShapeConstraintLayout>(R.id.floatTitleLayout).setVisible(false)

        val childView = findViewById<AppBarLayout>(R.id.appBarLayout).getChildAt(0)
        val params = childView.layoutParams as AppBarLayout.LayoutParams
        // The default height is the screen minus the status bar minus 49dp. A 1920px screen with a
        // 60px bar at 3x density gives 1920 − 60 − 147 = 1713.
        var appbarLayoutHeight = AppEnvironment.screenHeight - StatusBarUtil.getStatusBarHeight(this) - dpToPx(49)
        val live = pageData?.live
        // When live exists but is hidden, the height becomes the screen minus 16dp. Either value
        // is then capped at the header's measured height.
        if (live != null && live.isShow == 0) {
            appbarLayoutHeight = AppEnvironment.screenHeight - dpToPx(16)
        }

        if (appbarLayoutHeight > findViewById<View>(R.id.headerLayout).height) {
            appbarLayoutHeight = findViewById<View>(R.id.headerLayout).height
        }
        // Replaces the 44dp-plus-status-bar minimum that setEvent set on the same child.
        childView.minimumHeight = appbarLayoutHeight
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onDynamicEmpty(event: EmptyEvent) {
        // Only state 0 switches to the empty layout. Any other state is just consumed.
        if (event.state == 0) {
            findViewById<ShapeConstraintLayout>(R.id.floatTitleLayout).visibility = View.INVISIBLE
            showEmptyLayout()
        }
        // Removing the sticky event stops it from being redelivered at the next registration in
        // onStart.
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onPlayStatus(event: AudioPlayEvent) {
        LogUtil.debug("audioTest", "播放状态Activity：${event.statusValue}")
        // Nothing happens until the fragment exists. This sticky event is not removed, so the last
        // one is redelivered on each onStart.
        dynamicFragment?.handleEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onUserLogIn(event: UserLoginEvent) {
        // Sticky and never removed, so a login posted earlier also triggers a reload at each later
        // onStart.
        refreshData()
    }

    /**
     * 创建空视图
     */
    private fun createEmptyView(recyclerView: RecyclerView, emptyText: String): View {
        // Inflated with the RecyclerView as parent but not attached, so layoutParams is non-null
        // and can be resized below.
        val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, recyclerView, false)
        val emptyImg = emptyView.findViewById<ImageView>(R.id.emptyImg)
        val description = emptyView.findViewById<TextView>(R.id.description)
        description.text = emptyText
        emptyImg.setImageResource(R.drawable.emptybox)
        val layoutParams = emptyView.layoutParams
        // Width is the screen minus 24dp, and height is a third of the screen using integer math:
        // 1920 / 6 * 2 = 640.
        layoutParams.width = AppEnvironment.screenWidth - dpToPx(24)
        layoutParams.height = AppEnvironment.screenHeight / 6 * 2
        return emptyView
    }

    private fun updateRadioStyles(checkButton: RadioButton) {
        val count = findViewById<RadioGroup>(R.id.indexRadioGroup).childCount
        for (i in 0 until count) {
            val radioButton = findViewById<RadioGroup>(R.id.indexRadioGroup).getChildAt(i) as RadioButton
            // Buttons are matched by id. Every button except checkButton gets normal weight and
            // the content color.
            if (radioButton.id != checkButton.id) {
                radioButton.setTypeface(null, Typeface.NORMAL)
                radioButton.setTextColor(ContextCompat.getColor(this, R.color.text_content))
            }
        }
    }

    override fun refreshData() {
        // On the first call the fragment is still null, so only the profile loads.
        // initDynamicFragment creates the fragment afterwards.
        dynamicFragment?.loadData(3)
        loadBigShot()
    }

    // ==== EventBus lifecycle ====
    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means events arrive only while the screen
        // is started. Sticky events posted in between are delivered at the next onStart.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    // ==================== Position List ====================

    private lateinit var adjustRecordListAdapter: AdjustRecordListAdapter
    /**
     * Created by refreshIndexPools. loadIndexStocks checks isInitialized before using it.
     */
    private lateinit var indexAdapter: IndexListAdapter

    private fun initPositionList() {
        adjustRecordListAdapter = AdjustRecordListAdapter()
        findViewById<RecyclerView>(R.id.changePositionRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@BigShotActivity)
            // Change animations are off, so replacing the rows with setNewData does not cross-fade
            // them.
            itemAnimator = (DefaultItemAnimator().apply {
                supportsChangeAnimations = false
            })
            setHasFixedSize(true)
            // A 1px #EEEEEE divider, inset 12dp on both sides, between rows.
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this@BigShotActivity)
                    .size(1)
                    .color(Color.parseColor("#EEEEEE"))
                    .margin(dpToPx(12))
                    .build()
            )
            adapter = adjustRecordListAdapter
        }
        adjustRecordListAdapter.setEmptyView(createEmptyView(findViewById(R.id.changePositionRecyclerView), "暂无调仓记录"))
        // Clicks come from the three child ids registered in the adapter's convert. The view id
        // selects the action.
        adjustRecordListAdapter.setOnItemChildClickListener { _, view, position ->
            val item = adjustRecordListAdapter.getItem(position)
            if (item != null) {
                when (view.id) {
                    R.id.strade_detail_sb -> {
                        // Opens the trade detail for the mock account, whose id must be non-null,
                        // along with the row's stock and list ids.
                        SimTradeManager.getSimTradeInterface().toStockSimTradeDetailPage(
                            this@BigShotActivity, pageData?.mocks?.mocksUserId!!,
                            item.stockCode, item.stockName, item.innerCode, item.market, item.listID)
                    }
                    R.id.strade_follow_order_sb -> {
                        // position is "0" when parseDirection returns 1, and "1" otherwise.
                        val map = mapOf(
                            "position" to if (SimulateTradeUtils.parseDirection(item.dealType) == 1) "0" else "1",
                            "stockName" to item.stockName,
                            "stockCode" to item.stockCode,
                            "innerCode" to item.innerCode)
                        SimulateTradeDetailActivity.start(this@BigShotActivity, map)
                    }
                    R.id.strade_to_stock_v -> {
                        SimTradeManager.getSimTradeInterface().toStockQuotePage(
                            this, item.stockCode, item.stockName, item.innerCode, item.market)
                    }
                }
            }
        }
        findViewById<TextView>(R.id.goCurrentPosition).setOnClickListener(ClickProxy(View.OnClickListener {
            // Does nothing until the profile has loaded. The page's mocks and userName are passed
            // on.
            pageData?.let { goSimulate(it.mocks, it.userName) }
        }))
    }

    private fun setEvent() {
        val childView = findViewById<AppBarLayout>(R.id.appBarLayout).getChildAt(0)
        // The collapsed app bar keeps 44dp plus the status bar: 132 + 60 = 192px at 3x density.
        childView.minimumHeight = dpToPx(44) +
                StatusBarUtil.getStatusBarHeight(this)

        // hand the gesture back to the parent once the drag is mostly vertical
        findViewById<LineChart>(R.id.lineChart).setOnTouchListener { _, event ->
            when (event.action) {
                // On down, the start point is stored; on move, the drag is measured from it.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        touchDownX = event.x
                        touchDownY = event.y

                    } else if (event.action == MotionEvent.ACTION_MOVE) {
                        val xDistance = touchDownX - event.x
                        val yDistance = touchDownY - event.y
                        LogUtil.debug("测1","触摸-----"+(abs(yDistance) - abs(xDistance)))
                        // Mostly vertical drags go back to the page: dy 150 and dx 30 give 120 >
                        // 100, so the parent may intercept and scroll. Below 100, the parent is
                        // told not to intercept, so the chart keeps the drag.
                        if (abs(yDistance) - abs(xDistance) > 100) {
                            findViewById<LineChart>(R.id.lineChart).parent.requestDisallowInterceptTouchEvent(false)
                            return@setOnTouchListener false
                        }
                        findViewById<LineChart>(R.id.lineChart).parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    LogUtil.debug("测1","抬起触摸-----"+event.action)
                    // Lifting the finger restores interception for the next gesture.
                    findViewById<LineChart>(R.id.lineChart).parent.requestDisallowInterceptTouchEvent(false)
                }
                else -> {
                    LogUtil.debug("测1","其他-----"+event.action)
                }
            }
            // Always returns false, so the chart's own touch handling, including the long-press
            // highlight, still runs.
            return@setOnTouchListener false
        }
    }

    /**
     * Start point of the current chart touch, in view pixels, written on ACTION_DOWN.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f

    /**
     * 加载组合盈亏走势图表
     * */
    private fun loadProfitChart(mockUserId: String) {
        launch(
            {},
            TradeApiClient.getInstance().getSwwApi().profitChartDataGet(
                mapOf("userId" to mockUserId,
                    "type" to profitChartType.toString())),
            { result ->
                if (result.isSuccess) {
                    // Both lists are rebuilt on each success, with the point's index as x: the
                    // first day is x 0 and the tenth is x 9. A failed result leaves the previous
                    // chart as it was.
                    hS300Values = ArrayList()
                    combinationValues = ArrayList()
                    result.data.dayProfits.forEachIndexed { index, point ->
                        hS300Values.add(Entry(index.toFloat(), point.hS300Value.toFloat()))
                        combinationValues.add(Entry(index.toFloat(), point.combinationValue.toFloat()))
                    }
                    val chart = findViewById<LineChart>(R.id.lineChart)
                    // The combination set is added first, so it is data set 0, the one the long
                    // press highlights.
                    chart.data = LineData(LineDataSet(combinationValues, ""), LineDataSet(hS300Values, ""))
                    chart.invalidate()
                }
            },
            {},
            showLoading = true
        )
    }

    private fun loadSimulateUser() {
        val api = TradeApiClient.getInstance().getSwwApi()
        // The mock account id must be non-null. It is read when the call is made, not when the
        // result arrives.
        val mocksUserId = pageData?.mocks?.mocksUserId!!
        launch({}, api.userGet(mapOf("userId" to mocksUserId)),
            {
                if (it.isSuccess) {
                    entity = it.data
                    // The four rate texts fall back to strade_default_rate. Only the first three
                    // get a rise or fall color.
                    findViewById<TextView>(R.id.profitValue1).text = SimulateTradeUtils.getStringOrDefault(
                        this@BigShotActivity, it.data.totalYieldRate, R.string.strade_default_rate
                    )
                    findViewById<TextView>(R.id.profitValue1).setTextColor(
                        SimulateTradeUtils.getChangeColor(this@BigShotActivity, it.data.totalYieldRate)
                    )

                    findViewById<TextView>(R.id.profitValue2).text = SimulateTradeUtils.getStringOrDefault(
                        this@BigShotActivity, it.data.monthYieldRate, R.string.strade_default_rate
                    )
                    findViewById<TextView>(R.id.profitValue2).setTextColor(
                        SimulateTradeUtils.getChangeColor(this@BigShotActivity, it.data.monthYieldRate)
                    )

                    findViewById<TextView>(R.id.profitValue3).text = SimulateTradeUtils.getStringOrDefault(
                        this@BigShotActivity, it.data.dayYieldRate, R.string.strade_default_rate
                    )
                    findViewById<TextView>(R.id.profitValue3).setTextColor(
                        SimulateTradeUtils.getChangeColor(this@BigShotActivity, it.data.dayYieldRate)
                    )

                    findViewById<TextView>(R.id.profitValue4).text = SimulateTradeUtils.getStringOrDefault(
                        this@BigShotActivity, it.data.winRate, R.string.strade_default_rate
                    )

                    // An empty deal list hides the link and divider. Otherwise they show only when
                    // hasPermission and isShowRecord are both 1.
                    if (it.data.stockDealItems.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.goCurrentPosition).setVisible(false)
                        findViewById<View>(R.id.positionBottomDivider).setVisible(false)
                    } else {
                        val mocks = pageData?.mocks
                        if (mocks != null) {
                            if (mocks.hasPermission == 1 && mocks.isShowRecord == 1) {
                                findViewById<TextView>(R.id.goCurrentPosition).setVisible(true)
                                findViewById<View>(R.id.positionBottomDivider).setVisible(true)
                            } else {
                                findViewById<TextView>(R.id.goCurrentPosition).setVisible(false)
                                findViewById<View>(R.id.positionBottomDivider).setVisible(false)
                            }
                        }
                    }

                    if (!it.data.stockDealItems.isNullOrEmpty()) {
                        // Three or more items are cut to the first three, copied into a new list.
                        // Fewer items are passed as they are.
                        adjustItems = it.data.stockDealItems!!
                        adjustRecordListAdapter.setNewData(
                            if (adjustItems.size >= 3)
                                ArrayList(adjustItems.subList(0, 3))
                            else
                                adjustItems
                        )

                    } else {
                        clearPositionList()
                    }
                } else {
                    // A failed result empties the list and shows the same network-error toast as
                    // the error callback.
                    clearPositionList()
                    ToastUtil.showToast(this@BigShotActivity, getString(R.string.strade_network_error))
                }
            }, {
                ToastUtil.showToast(this@BigShotActivity, getString(R.string.strade_network_error))
            },
            showLoading = true
        )
    }

    private fun clearPositionList() {
        // Passing null empties the adapter, so its empty view shows.
        adjustRecordListAdapter.setNewData(null)
        findViewById<TextView>(R.id.goCurrentPosition).setVisible(false)
        findViewById<View>(R.id.positionBottomDivider).setVisible(false)
    }

    /**
     * 组合调仓列表 Adapter
     */
    class AdjustRecordListAdapter : BaseQuickAdapter<SimulateAdjustItemEntity, BaseViewHolder>(R.layout.item_adjust_record_list) {

        /**
         * Off by default. When set, each bound row also shows the stock code in parentheses.
         */
        var showStockCode: Boolean = false

        fun setShowCode(show: Boolean) { showStockCode = show }

        override fun convert(helper: BaseViewHolder, item: SimulateAdjustItemEntity) {
            // The direction pill's fill and text color both come from dealType, and its text is
            // dealType itself.
            helper.getView<SuperButton>(R.id.strade_direction_sb)
                .setShapeSolidColor(SimulateTradeUtils.getSellOrBuyBgColor(mContext, item.dealType))
                .setUseShape()
            helper.setText(R.id.strade_direction_sb, item.dealType)
                .setTextColor(R.id.strade_direction_sb, SimulateTradeUtils.getSellOrBuyColor(mContext, item.dealType))
                .setText(R.id.strade_stock_name_actv, item.stockName)
                .setText(R.id.strade_time_actv, item.dealDate)
                .setText(R.id.strade_deal_amount_actv, "${item.price}/${item.amount}${mContext.getString(R.string.strade_stock_unit)}")
                .addOnClickListener(R.id.strade_to_stock_v)
                .addOnClickListener(R.id.strade_follow_order_sb)
                .addOnClickListener(R.id.strade_detail_sb)
            if (showStockCode) {
                helper.setText(R.id.strade_stock_code_actv, "(${item.stockCode})")
            }
        }
    }

    /**
     * 指数入选个股 Adapter
     */
    class IndexListAdapter(layoutId: Int) : BaseQuickAdapter<BigShotBean.Stock, BaseViewHolder>(layoutId) {

        override fun convert(helper: BaseViewHolder, item: BigShotBean.Stock?) {
            item ?: return
            helper.setText(R.id.stockName, item.stockName)
                .setText(R.id.stockCode, item.stockCode)
                .setText(R.id.stockTag, item.tag)
                .setText(R.id.followDate, item.buyDate)
                .setText(R.id.outDate, item.sellDate)
                .setText(R.id.detailsText, item.remark)
                .setText(R.id.updownRate, item.updownRate)
            // The rise or fall color is applied only when updownRate is non-null.
            item.updownRate?.let { helper.setTextColor(R.id.updownRate, ImageUtil.getChangeColor(it)) }

            val detailsLayout = helper.getView<LinearLayout>(R.id.detailsLayout)
            val expandLayout = helper.getView<ExpandableLayout>(R.id.expandLayout)
            val detailsArrow = helper.getView<ImageView>(R.id.detailsArrow)

            // Rows start collapsed on every bind, so a recycled row does not keep the previous
            // item's expansion.
            expandLayout.collapse()
            detailsLayout.setOnClickListener { expandLayout.toggle() }
            // The arrow rotates with expansion: 0° collapsed, 90° halfway, 180° open.
            expandLayout.setOnExpansionUpdateListener { expansionFraction ->
                detailsArrow.rotation = expansionFraction * 180
            }

            val stockTag = helper.getView<com.allen.library.SuperButton>(R.id.stockTag)
            // setGone with true makes the tag visible. The empty-or-null case below passes false
            // to hide it, and any other text keeps the layout's styling.
            helper.setGone(R.id.stockTag, true)
            // Each of the three known tag texts gets its own text color and a fill of the same hue
            // with alpha byte 1A.
            when (item.tag) {
                "长线" -> {
                    stockTag.setTextColor(Color.parseColor("#1B78FF"))
                    stockTag.setShapeSolidColor(Color.parseColor("#1A1B78FF")).setUseShape()
                }
                "短线" -> {
                    stockTag.setTextColor(Color.parseColor("#F23030"))
                    stockTag.setShapeSolidColor(Color.parseColor("#1AFF424A")).setUseShape()
                }
                "中线" -> {
                    stockTag.setTextColor(Color.parseColor("#FF8900"))
                    stockTag.setShapeSolidColor(Color.parseColor("#1AFF8900")).setUseShape()
                }
                "", null -> helper.setGone(R.id.stockTag, false)
            }

            // Casts the row's context to AppCompatActivity and converts market to Int for the
            // quote page.
            helper.itemView.setOnClickListener {
                SimTradeManager.getSimTradeInterface().toStockQuotePage(
                    helper.itemView.context as AppCompatActivity, item.stockCode, item.stockName, item.innerCode, item.market.toInt())
            }
        }

    }

    /**
     * 大咖课程视频 Adapter
     */
    inner class VideoAdapter : BaseQuickAdapter<BigShotBean.Video, BaseViewHolder>(R.layout.item_bigshot_course) {

        /**
         * An inner class, so every bind reads the activity's current pageData.
         */
        override fun convert(helper: BaseViewHolder, item: BigShotBean.Video) {
            helper.setText(R.id.courseTitle, item.title)
            CommonUtils.loadImage(item.cover, helper.getView<ImageView>(R.id.courseImg), R.drawable.default_img)
            // The later call overrides this one: the VIP tag is visible only when a theme exists
            // with hasPermission 0.
            helper.setVisible(R.id.vipTag, pageData?.theme?.hasPermission == 1)
            helper.getView<ImageView>(R.id.vipTag).setVisible(pageData?.theme != null && pageData?.theme?.hasPermission == 0)
            CommonUtils.loadImage(item.vipUrl, helper.getView<ImageView>(R.id.vipTag), R.drawable.course_viptag)

            // Taps do nothing without a theme. Otherwise themeSkipMessage must be non-null.
            helper.itemView.setOnClickListener {
                if (pageData != null && pageData!!.theme != null) {
                    skipTo(pageData?.themeSkip, pageData?.themeSkipMessage!!)
                }
            }

            // only the first item gets a 12dp start margin
            if (helper.layoutPosition == 0) {
                // Both branches set the start margin, so a recycled view that was first in the
                // list gets its 12dp reset to 0 at other positions.
                val params = helper.itemView.layoutParams as? ViewGroup.MarginLayoutParams
                params?.let { MarginLayoutParamsCompat.setMarginStart(it, dip(12)) }
            } else {
                val params = helper.itemView.layoutParams as? ViewGroup.MarginLayoutParams
                params?.let { MarginLayoutParamsCompat.setMarginStart(it, dip(0)) }
            }
        }
    }
}
