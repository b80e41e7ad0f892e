/*
 * Builds a scrolling news screen in which one RecyclerView of paged news items carries a header
 * view. The header holds a top-news list, a menu grid, a banner card stack with a numbered title
 * strip, a teacher row, two subscribe lists and a ConvenientBanner. onCreate runs initData, which
 * sets adapters and binds the lateinit header views, then setEvent and refreshData; refreshData
 * fires three independent requests whose callbacks fill the page body, the news pages and the
 * banner. The card stack holds the banners twice and grows on swipe so it loops, and a Timer
 * advances it every five seconds. currentCardPosition and autoScrollPosition are shared by the
 * card callbacks, the title strip and that timer.
 */
package com.talrevel.stock.quicknews

import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.util.DiffUtil
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.shape.ShapeLinearLayout
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.base.ui.layout.dp2px
import com.talrevel.base.ui.setVisible
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.activity.main.fragment.find.top.BannerViewHolder
import com.talrevel.stock.linkify.LinkifyClickHandler
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.BaseDataResponse
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.QuickNewsData
import com.talrevel.stock.data.manager.AdLinkHandler
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.StatisticsManager
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.find.TeachersActivity
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.topic.NewTopicActivity
import com.talrevel.stock.util.LogUtil
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeableMethod
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class QuickNewsActivity : SystemBasicShareActivity() ,CardStackListener{

    /**
     * Passes the activity as the CardStackListener, so the swipe callbacks below receive this
     * manager's events. Being lazy, it is first created inside setupCardStack.
     */
    private val manager: CardStackLayoutManager by lazy {
        CardStackLayoutManager(this@QuickNewsActivity, this)
    }

    override fun onCardDisappeared(view: View?, position: Int) {
        val textView = view?.findViewById(R.id.name) as TextView?
    }

    /**
     * Any finger drag cancels the timer so auto-scroll does not move the stack under the user.
     * onCardAppeared starts it again once the next card settles.
     */
    override fun onCardDragging(direction: Direction?, ratio: Float) {
        stopAutoScroll()
    }

    override fun onCardSwiped(direction: Direction?) {
        // Extends the stack before it runs out: when manager.getTopPosition() reaches itemCount - itemCount /
        // 2, one more copy of the banners is appended. With 3 banners shown twice (6 cards) this
        // fires at 3 and the stack grows to 9; with 7 cards integer division gives 7 - 3 = 4.
        if (manager.getTopPosition() == cardStackAdapter.itemCount - cardStackAdapter.itemCount / 2){
            // cardBanners is assigned in bindBannerCards before the adapter gets any data, so it
            // is set whenever cards exist to be swiped.
            cardStackAdapter.addData(cardBanners!!)
        }
    }

    override fun onCardCanceled() {
    }

    /**
     * Keeps the title strip, the position counters and the timer in step with the card now on top.
     * startAutoScroll returns early when a timer is already running, so calling it for every card
     * is harmless.
     */
    override fun onCardAppeared(view: View?, position: Int) {
        val textView = view?.findViewById(R.id.name) as TextView?
        val bannerSection = quickNewsBean?.bannerSection
        if (bannerSection?.banners != null) {
            // The stack holds repeated copies of the banners, so the adapter position is folded
            // back onto a banner index. With 3 banners, position 4 highlights title 1.
            highlightIndexTitle(position % bannerSize)
        }
        currentCardPosition = position
        // Syncing the timer's counter here means the next tick scrolls to position + 1, even after
        // a manual swipe or a title click moved the stack.
        autoScrollPosition = position
        startAutoScroll()
    }

    override fun onCardRewound() {
    }

    /**
     * Adapter position of the card on top. It is written by onCardAppeared and by title-strip
     * clicks, and read by the click handler to work out relative jumps.
     */
    private var currentCardPosition = 0
    /**
     * Incremented by each timer tick before the smooth scroll, and reset to the shown position by
     * onCardAppeared.
     */
    private var autoScrollPosition = 0
    private var timer: Timer? = null  // Timer for auto-scrolling
    /**
     * Inflated with no parent and attached as the news list's header in setupNewsList. initViews
     * then resolves the lateinit views below from it, so those fields are only valid after
     * setupNewsList.
     */
    private val header: View by lazy { layoutInflater.inflate(R.layout.header_quick_news, null) }
    private val cardStackAdapter: CardAdapter by lazy { CardAdapter() }
    /**
     * Starts invisible. appendNewsPage attaches it and shows it only once a later page comes back
     * empty.
     */
    private val footer:View? by lazy { layoutInflater.inflate(R.layout.gold_vip_footer, null)?.apply {
        visibility = View.INVISIBLE
    } }




    /**
     * One-based page index sent by loadNews. refreshData resets it to 1, and the load-more
     * listener increments it.
     */
    private var page = 1
    private lateinit var subTitle2 :TextView
    private lateinit var bannerView:ConvenientBanner<ADLinkData>
    private lateinit var menuRecyclerView :RecyclerView
    private lateinit var cardStackView :CardStackView
    private lateinit var indexTitleLayout :LinearLayout
    private lateinit var more1 :TextView
    private lateinit var moreTeacher :TextView
    private lateinit var subTitle3 :TextView
    private lateinit var teacherRecyclerView :RecyclerView
    private lateinit var topNewsRecyclerView:RecyclerView


    /**
     * Body of the latest main-page response. It is null until the first callback, and setData
     * binds nothing while it is null.
     */
    private var quickNewsBean:QuickNewsData.QuickNewsBean?=null

    private var newsAdapter:NewsAdapter?=null
    /**
     * cardBanners and bannerSize are assigned together in bindBannerCards. bannerSize is the
     * modulus that maps stack positions back to title indices.
     */
    private var cardBanners:ArrayList<QuickNewsData.Banner>?=null
    private var bannerSize = 0
    private var teacherAdapter: TeacherAdapter?=null
    private  var bannerList: ArrayList<ADLinkData>? = null

    /**
     * Starts the page-body request, resets paging and reloads news, then requests the banner list.
     * The three responses can arrive in any order because each one binds a different part of the
     * header.
     */
    override fun refreshData() {
        val paramsList = ArrayList<KeyValueData>().apply {
            add(KeyValueData("usertoken",UserSessionManager.getUserTokenOrDevice()))
        }

        mDisposables.add(RxHttpRequest.requestWithTypeToken(false, false, 1020, paramsList, object : TypeToken<BaseDataResponse<QuickNewsData.QuickNewsBean>>() {} ,RxHttpRequest.ResultCallback<BaseDataResponse<QuickNewsData.QuickNewsBean>> {
            // Only a non-null response ends the pull-to-refresh animation and rebinds the header.
            it?.run {
                refreshLayout.finishRefresh()
                quickNewsBean = it.data
                setData()
            }
        }))
        // Resetting the page before loadNews makes appendNewsPage take its page-1 branch, which
        // replaces the list instead of appending to it.
        page = 1
        loadNews()
        requestBanner()
    }

    private fun resetState(){

    }

    private val refreshLayout:SmartRefreshLayout  by lazy {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    /**
     * Must run after initData. more1, moreTeacher and cardStackView are lateinit fields set there,
     * and newsAdapter must already exist for the load-more listener to be attached.
     */
    private fun setEvent() {
        val newsRecyclerView = findViewById<RecyclerView>(R.id.newsRecyclerView)
        newsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Reads the card stack's window position on every scroll. A y of 0 or less means
                // the stack's top has moved up to or above the window's top edge.
                val location = IntArray(2)
                cardStackView.getLocationInWindow(location)
                LogUtil.debug("dddddd", "坐标：${location[1]}")
                if (location[1] <= 0) {
                    findViewById<ImageView>(R.id.topSpaceView).visibility = View.VISIBLE
                    // stopAutoScroll nulls the timer, so this block runs once per transition and
                    // only while a timer was running.
                    timer?.let { stopAutoScroll()
                        newsRecyclerView.setBackgroundColor(ContextCompat.getColor(this@QuickNewsActivity, R.color.white))
                    }

                } else {
                    findViewById<ImageView>(R.id.topSpaceView).visibility = View.GONE
                    // The Elvis operator calls startAutoScroll only while no timer exists, so
                    // repeated scroll events do not keep restarting it or resetting the
                    // background.
                    timer ?: startAutoScroll().apply {
                        newsRecyclerView.setBackgroundColor(ContextCompat.getColor(this@QuickNewsActivity, R.color.transparent))
                    }

                }
            }
        })


        more1.setOnClickListener { moveNextActivity(MainNewsActivity::class.java, null) }
        moreTeacher.setOnClickListener {  moveNextActivity(TeachersActivity::class.java, null) }


        refreshLayout.setOnRefreshListener { refreshData() }
        // Sharing needs the header from the page body. The current user id is appended to its
        // share URL as a query parameter.
        titleShareBtn.setOnClickListener {
            quickNewsBean?.header?.let {
                openShare(
                    it.name,  it.intro, it.shareUrl + "&userid=" + UserSessionManager.getUserId(), it.shareImage, 0
                )
            }

        }


        newsAdapter?.setOnLoadMoreListener({
            // Advancing the page before loadNews makes the request ask for the next page, which
            // appendNewsPage then appends.
            page++
            loadNews()
        }, newsRecyclerView)

    }


    /**
     * Every lookup goes through the inflated header, not the activity layout. bannerView's id
     * comes from the com.hz.hkus R class.
     */
    private fun initViews() {
        header.apply {
            subTitle2 = findViewById(R.id.subTitle2)
            bannerView = findViewById(com.hz.hkus.R.id.bannerView)
            menuRecyclerView = findViewById(R.id.menuRecyclerView)
            cardStackView = findViewById(R.id.card_stack_view)
            indexTitleLayout = findViewById(R.id.indexTitleLayout)
            more1 = findViewById(R.id.more1)
            moreTeacher = findViewById(R.id.moreTeacher)
            subTitle3 = findViewById(R.id.subTitle3)
            teacherRecyclerView = findViewById(R.id.teacherRecyclerView)
            topNewsRecyclerView = findViewById(R.id.topNewsRecyclerView)
        }



    }

    /**
     * setupNewsList must come first because it calls initViews, which assigns the header views
     * that the other setup methods configure.
     */
    private fun initData() {
        setupNewsList()
        setupCardStack()
        setupTopNewsList()
        setupTeacherList()
    }

    /**
     * Each bind method reads quickNewsBean. The surrounding let is what allows bindTopNews to use
     * the non-null assertion.
     */
    private fun setData() {
        quickNewsBean?.let {
            resetState()
            bindTopNews()
            bindBannerCards()
            bindTeacherSection()
            bindSubscribeSections()
            bindMenu()
        }
    }

    override fun setLayout() {
        setContentView(R.layout.activity_quick_news)
    }



    /**
     * Halts both the card timer and the banner rotation while the screen is not in front. onResume
     * restarts them.
     */
    override fun onPause() {
        super.onPause()
        stopAutoScroll()
        if (bannerView.isTurning()){
            bannerView.stopTurning()
        }
    }

    /**
     * The title bar views come from the base activity. After that, setup has to run in the order
     * initData, setEvent, refreshData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon)
        titleNameView.text = "资讯速递"
        titleShareBtn.visibility = View.VISIBLE
        titleShareImg.setImageResource(R.drawable.titlebar_black_shareicon)
        mainTitleLine.visibility = View.GONE
        initData()
        setEvent()
        refreshData()
    }
    override fun onResume() {
        super.onResume()
        // Only restarts once cards are loaded. Before then, the first onCardAppeared starts the
        // timer.
        if (cardStackAdapter.data.isNullOrEmpty().not()) {
            startAutoScroll()
        }
        // bindBanner and the banner error callback hide the banner for an empty list or a failed
        // request, so only a visible banner resumes turning.
        if (bannerView.visibility == View.VISIBLE && !bannerView.isTurning()) {
            bannerView.startTurning(5000L)
        }

    }

    /**
     * A new adapter is built on every bind over the menu list. The 4-column grid manager comes
     * from setupTopNewsList, and a single LinkifyClickHandler serves every item.
     */
    private fun bindMenu() {
        menuRecyclerView.setVisible(quickNewsBean?.menu.isNullOrEmpty().not())
        val linkifyClickHandler = LinkifyClickHandler(this, false)
        menuRecyclerView.adapter = object : BaseQuickAdapter<QuickNewsData.Menu, BaseViewHolder>(R.layout.item_quicknews_menu_top, quickNewsBean?.menu) {
            override fun convert(helper: BaseViewHolder, item: QuickNewsData.Menu) {
                loadImage(item.icon, helper.getView(R.id.teacherImage))
                loadImage(item.tip, helper.getView(R.id.ivStatus))
                helper.setText(R.id.classType, item.text)
                helper.itemView.setOnClickListener {
                    linkifyClickHandler.handleLinkify(item.linkify,item.text);
                    // Each click both follows the item's link and reports its pointType.
                    StatisticsManager.reportType(item.pointType)
                }
            }

        }
    }

    /**
     * Hides the stack, its subtitle and the more link when there are no banners. Otherwise it
     * rebuilds the title strip as one entry plus one spacer per banner and fills the stack.
     */
    private fun bindBannerCards() {
        val bannerSection = quickNewsBean?.bannerSection
        if (bannerSection?.banners.isNullOrEmpty()){
            cardStackView.visibility = View.GONE
            subTitle2.visibility = View.GONE
            more1.visibility = View.GONE
            return
        }
        bannerSection?.apply {
            cardStackView.visibility = View.VISIBLE
            subTitle2.visibility = View.VISIBLE
            more1.visibility = View.VISIBLE
            bannerSize = bannerSection.banners!!.size
            this@QuickNewsActivity.cardBanners = bannerSection.banners
            indexTitleLayout.removeAllViews()

            for (index in 0 until cardBanners!!.size) {
                val itemView: View = layoutInflater.inflate(R.layout.item_gold_title, null)
                val tag: TextView = itemView.findViewById(R.id.titleTag)
                val numImg: ImageView = itemView.findViewById(R.id.numImg)
                val title: TextView = itemView.findViewById(R.id.titleSmall)
                // The first three titles use number images. Later ones hide the image and show the
                // number as text, so index 3 shows "4".
                when (index) {
                    0 -> {
                        numImg.visibility = View.VISIBLE
                        tag.text = ""
                        numImg.setImageResource(R.drawable.number1)
                    }

                    1 -> {
                        numImg.visibility = View.VISIBLE
                        tag.text = ""
                        numImg.setImageResource(R.drawable.number2)
                    }

                    2 -> {
                        numImg.visibility = View.VISIBLE
                        tag.text = ""
                        numImg.setImageResource(R.drawable.number3)
                    }

                    else -> {
                        numImg.visibility = View.GONE
                        tag.text = (index + 1).toString()
                    }
                }

                title.text = cardBanners!![index].name
                // highlightIndexTitle finds entries by this integer tag. The spacers have no tag,
                // so they are never matched.
                itemView.tag = index
                itemView.setOnClickListener {
                    stopAutoScroll()
                    // Both branches below work out to currentCardPosition + index - clickPosition,
                    // which keeps the jump within the current copy of the banners. With 3 banners,
                    // current 4 (title 1) and index 2: 4 - (1 - 2) = 5, and 5 % 3 = 2.
                    val clickPosition = currentCardPosition % bannerSize
                    if (clickPosition != index) {
                        val targetPosition: Int
                        if (index > currentCardPosition) {
                            targetPosition = currentCardPosition + (index - clickPosition)
                        } else {
                            targetPosition = currentCardPosition - (clickPosition - index)
                        }
                        // Jumps without animation and sets the highlight and position here
                        // directly, since the timer was stopped at the start of the click.
                        cardStackView.scrollToPosition(targetPosition)
                        highlightIndexTitle(targetPosition % bannerSize)
                        currentCardPosition = targetPosition
                    }
                }
                indexTitleLayout.addView(itemView)
                val space = View(this@QuickNewsActivity)
                // LayoutParams sizes are raw pixels, so this spacer is 33 by 10 px whatever the
                // screen density.
                val layoutParams = LinearLayout.LayoutParams(33, 10)
                space.layoutParams = layoutParams
                indexTitleLayout.addView(space)
            }
            // CardStackView 的 adapter 设置
            cardStackAdapter.setNewData(cardBanners)
            // Adding the same banners again gives the stack two copies, so 3 banners become 6
            // cards. This leaves room for onCardSwiped to append more before the end.
            cardStackAdapter.addData(cardBanners!!)
            highlightIndexTitle(0)
        }
    }

    /**
     * Reads the banner count through non-null assertions, so it is only safe after a body with a
     * banner section has been bound. The selected title gets the red text and selected background;
     * every other title gets the caption colour.
     */
    fun highlightIndexTitle(selectIndex: Int) {
        val size = quickNewsBean!!.bannerSection.banners.size
        for (i in 0 until size) {
            // findViewWithTag compares tags with equals, so the boxed loop index matches the boxed
            // index set in bindBannerCards.
            val itemView = indexTitleLayout.findViewWithTag<ConstraintLayout?>(i)
            if (itemView != null) {
                val tag: TextView = itemView.findViewById(R.id.titleTag)
                val title: TextView = itemView.findViewById(R.id.titleSmall)
                if (i == selectIndex) {
                    tag.setBackgroundResource(R.drawable.selected_title_bg)
                    title.setTextColor(ContextCompat.getColor(this, R.color.NNC_RED))
                } else {
                    tag.setBackgroundResource(R.drawable.unselected_title_bg)
                    title.setTextColor(ContextCompat.getColor(this, R.color.text_caption))
                }
            }
        }
    }


    /**
     * Pages and the click listener are set even for an empty list, and then the banner is hidden.
     * A non-empty list turns every 5 seconds and loops only when it has more than one page.
     */
    private fun bindBanner(bannerList: List<ADLinkData>) {
        bannerView.setPages(object : CBViewHolderCreator {
            override fun getLayoutId(): Int {
                return R.layout.layout_banner_top_quicknews
            }
            override fun createHolder(itemView: View): Holder<*> {
                return BannerViewHolder(itemView, this@QuickNewsActivity)
            }
        }, bannerList)
            .setPageIndicator(intArrayOf(R.drawable.shape_rect_mine_unselect, R.drawable.shape_rect_mine_select))
            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
        bannerView.setOnItemClickListener { position -> this.onBannerItemClick(position,bannerList) }
        if (bannerList.isNullOrEmpty()){
            bannerView.visibility = View.GONE

            return
        }
        bannerView.setIndicatorImageViewSpace(6)
        bannerView.notifyDataSetChanged()
        if (!bannerView.isTurning()) {
            bannerView.startTurning(5000L)
        }
        bannerView.setCanLoop(bannerList.size > 1)
        bannerView.visibility = View.VISIBLE

    }

    /***
     * banner 事件处理
     */
    private fun onBannerItemClick(position: Int, list: List<ADLinkData>) {
        if (list.isEmpty()) {
            return
        }
        val data = list[position]
        AdLinkHandler.handleAdClick(data, this)
        StatisticsManager.reportTypeWithData(3, data.bannerID, "")
    }

    // Start auto-scrolling
    private fun startAutoScroll() {
        // This guard keeps a single timer alive, even though onCardAppeared calls this method on
        // every card.
        if (timer == null) {
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the timer's own thread, so the scroll is posted to the UI
                    // thread.
                    runOnUiThread {
                        // Each tick moves exactly one card forward. onCardAppeared then sets this
                        // counter to the card actually shown.
                        autoScrollPosition ++
                        cardStackView.smoothScrollToPosition(autoScrollPosition)
                    }
                }
            }, 2000, 5000) // Start after 2 seconds and repeat every 5 seconds
        }
    }

    // Stop auto-scrolling
    private fun stopAutoScroll() {
        // A cancelled java.util.Timer cannot be scheduled again, so it is dropped here to make the
        // next startAutoScroll build a fresh one.
        timer?.cancel()
        timer = null
    }
    /**
     * Shows section one only when it has recommends. It loads the section image with a fallback
     * background and tints the list container, and it builds a new adapter on every bind.
     */
    private fun bindSubscribeSectionOne(subscribeSection: QuickNewsData.SubscribeBean) {
        val sectionView = findViewById<View>(R.id.subscribe1Layout)
        sectionView.setVisible(subscribeSection.recommends.isNullOrEmpty().not())
        val topImg: ImageView = sectionView.findViewById(R.id.topImg)
        val listLinearLayout: ShapeLinearLayout = sectionView.findViewById(R.id.listLinearLayout)
        val recyclerView = sectionView.findViewById<RecyclerView>(R.id.recyclerView)
        CommonUtils.displayImage(subscribeSection.recommendImage, topImg, R.drawable.quicknews_subscribe_top_bg)
        listLinearLayout.shapeBuilder?.setShapeSolidColor( Color.parseColor("#FEEDE7"))?.into(listLinearLayout)
        val adapter = SubscribeAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setNewData(subscribeSection.recommends)
    }


    /**
     * Mirrors section one, using the members list, the member image and a different tint.
     */
    private fun bindSubscribeSectionTwo(subscribeSection: QuickNewsData.SubscribeBean) {
        val sectionView = findViewById<View>(R.id.subscribe2Layout)
        sectionView.setVisible(subscribeSection.members.isNullOrEmpty().not())
        val topImg: ImageView = sectionView.findViewById(R.id.topImg)
        val listLinearLayout: ShapeLinearLayout = sectionView.findViewById(R.id.listLinearLayout)
        val recyclerView = sectionView.findViewById<RecyclerView>(R.id.recyclerView)
        CommonUtils.displayImage(subscribeSection.memoberImage, topImg, R.drawable.quicknews_subscribe_top_bg)
        listLinearLayout.shapeBuilder?.setShapeSolidColor( Color.parseColor("#FFECD6"))?.into(listLinearLayout)
        val adapter = SubscribeAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setNewData(subscribeSection.members)
    }

    /**
     * The header is attached before initViews so the views it resolves are the ones shown inside
     * the list.
     */
    private fun setupNewsList() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.newsRecyclerView).layoutManager = layoutManager
        newsAdapter = NewsAdapter()
        findViewById<RecyclerView>(R.id.newsRecyclerView).adapter = newsAdapter
        newsAdapter?.addHeaderView(header)
        initViews()

    }


  /**
   * Cards stack from the right with three visible, are offset and scaled, have no rotation and
   * swipe only horizontally. AutomaticAndManual lets both finger swipes and the timer's smooth
   * scrolls move cards, and automatic swipes leave to the left.
   */
  private fun setupCardStack() {

      // 卡片堆叠布局与滑动设置
      manager.setStackFrom(StackFrom.Right)
      manager.setVisibleCount(3)
      manager.setTranslationInterval(6.0f)
      manager.setScaleInterval(0.9f)
      manager.setSwipeThreshold(0.1f)
      manager.setMaxDegree(0.0f)
      manager.setDirections(Direction.HORIZONTAL)


      manager.setSwipeAnimationSetting(com.yuyakaido.android.cardstackview.SwipeAnimationSetting.Builder().setDirection(Direction.Left).build())
      manager.setCanScrollHorizontal(true)
      manager.setCanScrollVertical(false)
      manager.setSwipeableMethod( SwipeableMethod.AutomaticAndManual)
      manager.setOverlayInterpolator(LinearInterpolator())

    cardStackView.layoutManager = manager
      cardStackView.adapter = cardStackAdapter
      val itemAnimator = cardStackView.itemAnimator
      // Disables change animations so rebinding an item does not run a cross-fade.
      if (itemAnimator is DefaultItemAnimator) {
          itemAnimator.setSupportsChangeAnimations(false)
      }
    }

    /**
     * Shows or hides the subtitle and both sections as a group. The per-section binders then hide
     * whichever section has an empty list, so they must run after this.
     */
    private fun bindSubscribeSections() {
        // 检查 subscribeSection 是否为空
        if (quickNewsBean?.subscribeSection == null) {
            findViewById<TextView>(R.id.subTitle4).setVisible(false)
            findViewById<View>(R.id.subscribe1Layout).setVisible(false)
            findViewById<View>(R.id.subscribe2Layout).setVisible(false)
        } else {
            findViewById<TextView>(R.id.subTitle4).setVisible(true)
            findViewById<View>(R.id.subscribe1Layout).setVisible(true)
            findViewById<View>(R.id.subscribe2Layout).setVisible(true)
        }
        quickNewsBean?.subscribeSection?.apply {
            findViewById<TextView>(R.id.subTitle4).text = name
            bindSubscribeSectionOne(quickNewsBean!!.subscribeSection!!)
            bindSubscribeSectionTwo(quickNewsBean!!.subscribeSection!!)
        }

    }

    /**
     * A new adapter is created on each bind. Text width is capped at the screen width minus 32, 8
     * and 7 dp of spacing, and the first row reserves a further 17 dp for its hot icon.
     */
    private fun bindTopNews() {
        val articles = quickNewsBean!!.articleSection?.articles
        val adapter: BaseQuickAdapter<QuickNewsData.Article, BaseViewHolder?> = object : BaseQuickAdapter<QuickNewsData.Article, BaseViewHolder?>(R.layout.item_quicknews_topnews, articles) {

            override fun convert(helper: BaseViewHolder?, b: QuickNewsData.Article?) {
                helper?.setText(R.id.content, b?.title)
                val textView = helper?.getView<TextView>(R.id.content)
                // Assuming density 3 on a 1080 px screen: 1080 - 96 - 24 - 21 = 939 px. The first
                // row gets 939 - 51 = 888 px.
                textView?.maxWidth = AppEnvironment.screenWidth - 32.dpToPx() - 8.dpToPx() - 7.dpToPx()
                helper?.apply {
                    when (adapterPosition) {
                        0 -> {
                            // Rows 0 to 2 get rank images, and only row 0 shows the hot icon.
                            setImageResource(R.id.topimg, R.drawable.topnews_1)
                            setVisible(R.id.hotNewsImg, true)
                            textView?.maxWidth = AppEnvironment.screenWidth - 32.dpToPx() - 17.dpToPx() - 8.dpToPx() - 7.dpToPx()
                        }
                        1 -> {
                            setImageResource(R.id.topimg, R.drawable.topnews_2)
                            setGone(R.id.hotNewsImg, false)
                        }
                        2 -> {
                            setImageResource(R.id.topimg, R.drawable.topnews_3)
                            setGone(R.id.hotNewsImg, false)
                        }
                        else -> setGone(R.id.hotNewsImg, false)
                    }
                }

                helper?.itemView?.setOnClickListener { NewTopicActivity.intentStart(this@QuickNewsActivity, b?.id?:"") }
            }
        }
        topNewsRecyclerView.adapter = adapter
    }

    /**
     * The title, the more link and the list are shown only when the section has at least one
     * teacher. The existing adapter's data is replaced rather than a new adapter being built.
     */
    private fun bindTeacherSection() {

        if (quickNewsBean?.teacherSection != null && quickNewsBean?.teacherSection?.teachers.isNullOrEmpty().not()) {
            subTitle3.visibility = View.VISIBLE
            moreTeacher.visibility = View.VISIBLE
            teacherRecyclerView.visibility = View.VISIBLE
            quickNewsBean?.teacherSection?.apply {
                subTitle3.text = name
                teacherAdapter?.setNewData(teachers)
            }
        }else{
            subTitle3.visibility = View.GONE
            moreTeacher.visibility = View.GONE
            teacherRecyclerView.visibility = View.GONE
        }

    }

    /**
     * Besides the top-news list, this also gives the menu a 4-column vertical grid that bindMenu
     * relies on.
     */
    private fun setupTopNewsList() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        topNewsRecyclerView.layoutManager = layoutManager

        val gridLayoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        menuRecyclerView.layoutManager = gridLayoutManager

    }

    private fun setupTeacherList() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        teacherRecyclerView.layoutManager = layoutManager
        teacherAdapter = TeacherAdapter()
        teacherRecyclerView.adapter = teacherAdapter

    }

    /**
     *  item_quicknews_getgold
     */
    inner class CardAdapter : BaseQuickAdapter<QuickNewsData.Banner, BaseViewHolder?>(R.layout.item_quicknews_getgold) {
        /**
         * The label tag is visible only when a label exists. The cover loads through
         * RequestManager2.activity as the Glide context, and a click opens the banner's URL titled
         * with its name.
         */
        override fun convert(helper: BaseViewHolder?, item: QuickNewsData.Banner?) {

            val descriptionView = helper?.getView<TextView>(R.id.description)
            val coverImageView = helper?.getView<ImageView>(R.id.item_image)
            val nameText = helper?.getView<TextView>(R.id.name)
            val updateTime = helper?.getView<TextView>(R.id.updateTime)
            helper?.setText(R.id.tag, item?.label)
            helper?.setGone(R.id.tag, !item?.label.isNullOrEmpty())
            updateTime?.text = item?.updateTime
            nameText?.text = item?.name.toString()
            descriptionView?.text = item?.intro
            Glide.with(RequestManager2.activity).load(item?.backgroundUrl).into(coverImageView!!)
            helper?.itemView?.setOnClickListener { RequestManager2.openWebWithTitle(item?.url, item?.name) }

        }


    }



    inner class NewsAdapter:BaseQuickAdapter<QuickNewsData.News,BaseViewHolder>(R.layout.item_quicknews) {

       /**
        * Shows title, time and view count with a suffix. A click opens the topic by id, passing an
        * empty string when the id is null.
        */
       override fun convert(helper: BaseViewHolder?, b: QuickNewsData.News?) {
           helper?.setText(R.id.newsTitle,b?.title)
           helper?.setText(R.id.updateTime,b?.createTime)
           helper?.setText(R.id.readCount,"${b?.viewCount}阅")
           CommonUtils.displayImage(b?.cover, helper?.getView(R.id.newsImg), R.drawable.default_img)
           helper?.itemView?.setOnClickListener {
               NewTopicActivity.intentStart(this@QuickNewsActivity, b?.id?:"")
           }
        }
    }

   inner class SubscribeAdapter: BaseQuickAdapter<QuickNewsData.Recommand, BaseViewHolder>(R.layout.item_qucik_news_subscribe) {
        override fun convert(helper: BaseViewHolder?, b: QuickNewsData.Recommand?) {
            helper?.setText(R.id.recommandTitle, b?.name)
            helper?.setText(R.id.recommandDecription, b?.description)
            helper?.setText(R.id.hotValue, b?.hotValue)
            val recommandImg = helper?.getView<ImageView>(R.id.recommandImg)
            // With several rows, every row but the last gets a 4 dp bottom margin and the last
            // gets 16 dp; a single row keeps 16 dp. Three rows give 4, 4 and 16.
            var bottomMargin = 16
           if (itemCount > 1) {
               bottomMargin = if (helper?.adapterPosition == itemCount-1) {
                   16
               }else{
                   4
               }
           }
            (recommandImg?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                this.bottomMargin = bottomMargin.dp2px()
            }
            CommonUtils.displayImage(b?.icon, recommandImg, R.drawable.default_img)
            // The hot icon is shown and loaded only when a tip is present.
            if (CommonUtils.isEmpty(b?.tip)) {
                helper?.setGone(R.id.hotImg, false)
            } else {
                helper?.setVisible(R.id.hotImg, true)
                CommonUtils.displayImage(b?.tip, helper?.getView<ImageView>(R.id.hotImg), R.drawable.default_img)
            }
            helper?.itemView?.setOnClickListener {
                // A handler is made on each click, and nothing happens when the item has no link.
                val linkifyClickHandler = LinkifyClickHandler(this@QuickNewsActivity)
                b?.linkify?.let {
                    linkifyClickHandler.handleLinkify(it,b?.name.orEmpty())
                }
            }
        }
    }

    /**
     * 老师
     */
    inner class TeacherAdapter: BaseQuickAdapter<QuickNewsData.Teacher, BaseViewHolder>(R.layout.item_teacher_column){
        /**
         * Splits the screen into three columns after 32 dp of padding and 28 dp of gaps. On a 360
         * dp-wide screen that gives (360 - 32 - 28) / 3 = 100 dp. It is computed once, on the
         * first bind.
         */
        private val itemWidthLazy :Lazy<Int> = lazy<Int> {
            (AppEnvironment.screenWidth - 32.dpToPx() - (4*7).dpToPx()) / 3
        }

        override fun convert(helper: BaseViewHolder, item: QuickNewsData.Teacher?) {
            helper.getView<View>(R.id.contentLayout).layoutParams.width = itemWidth
            mContext.let {
                Glide.with(it)
                    .load(item?.avatar)
                    .into(helper.getView(R.id.teacherImage))
            }
            helper.setText(R.id.teacherNameText, item?.userName)
            // A null or empty course name becomes an empty string.
            helper.setText(R.id.teacherIntroText, item?.courseName.let { it.takeIf { !it.isNullOrEmpty() }?:"" })
            helper.itemView.setOnClickListener {
                RequestManager2.openPersonPageOrLive(50, item?.userId,item?.userName, true)
            }
        }

        private val itemWidth:Int get() = itemWidthLazy.value
    }

    /**
     * A null or empty URL skips the load. Otherwise Glide caches both the source and the
     * transformed images on disk.
     */
    private fun loadImage(url:String? ,imageView: ImageView){
        if(CommonUtils.isEmpty(url)) return
        Glide.with(this).load(url).diskCacheStrategy(
            DiskCacheStrategy.ALL
        ).into(imageView)
    }

    private fun repeatCards() {
        val oldList = cardStackAdapter.data
        val  newList = cardStackAdapter.data + cardStackAdapter.data
         DiffUtil.calculateDiff(SpotDiffCallback(oldList, newList))
         cardStackAdapter.addData(newList)
         cardStackAdapter.notifyDataSetChanged()
    }
    /**
     * 新闻
     */
    private fun loadNews() {
        val paramsList = ArrayList<KeyValueData>().apply {
            add(KeyValueData("usertoken",UserSessionManager.getUserTokenOrDevice()))
            add(KeyValueData("page", page))
            add(KeyValueData("rows",20))
        }

        mDisposables.add(RxHttpRequest.requestWithTypeToken(false,
            false,
            1022,
            paramsList,
            object : TypeToken<BaseDataResponse<QuickNewsData.BottomNewsBean>>(){},
            RxHttpRequest.ResultCallback<BaseDataResponse<QuickNewsData.BottomNewsBean>> {
                it?.run {
                    val td = data as QuickNewsData.BottomNewsBean
                    appendNewsPage(td)
                }

            }
        ))

    }

    /**
     * On page 1, the result replaces the list, load-more is switched off when it does not fill the
     * screen, and an empty view is set when there are no items; load-more is then re-armed. On
     * later pages, an empty result ends loading and shows the footer, while items are appended.
     */
    private fun appendNewsPage(bottomNewsBean: QuickNewsData.BottomNewsBean) {
        if (page == 1) {
            newsAdapter?.setNewData(bottomNewsBean.items)
            newsAdapter?.disableLoadMoreIfNotFullPage()
            if (bottomNewsBean.items.isEmpty()){
                newsAdapter?.setEmptyView(R.layout.ngw_tips_empty, findViewById<RecyclerView>(R.id.newsRecyclerView))
            }
            newsAdapter?.loadMoreComplete()
            newsAdapter?.setEnableLoadMore(true)
        } else {
            if (bottomNewsBean.items.isEmpty()){
                newsAdapter?.loadMoreEnd()
                // A View with a parent cannot be added again, so the footer is attached only on
                // the first empty page and simply shown after that.
                if (footer?.parent == null) {
                    newsAdapter?.addFooterView(footer)
                }
                footer?.visibility = View.VISIBLE
            }else{
                newsAdapter?.addData(bottomNewsBean.items)
                newsAdapter?.loadMoreComplete()
            }
        }
    }

    /**
     * The response comes back as a raw string that Gson parses into a banner list. A request error
     * hides the banner instead.
     */
    private fun requestBanner() {
        val paramsList = ArrayList<KeyValueData>().apply {
            add(KeyValueData("usertoken",UserSessionManager.getUserTokenOrDevice()))
            add(KeyValueData("bannerType","153"))
        }
        mDisposables.add(
            RxHttpRequest.requestStringWithError(
                932,
                paramsList,
                RxHttpRequest.ResultCallback<String?> {
                    val list:List<ADLinkData> = Gson().fromJson(it,object : TypeToken<List<ADLinkData?>?>() {}.type)
                    bindBanner(list)

                },
                RxHttpRequest.ErrorCallback {
                    bannerView.visibility = View.GONE
                }
            )
        )

    }



}
