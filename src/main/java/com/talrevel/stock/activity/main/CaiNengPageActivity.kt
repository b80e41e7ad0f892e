/*
 * Drives a scrolling landing screen whose content comes from one page request, keyed by the id
 * extra, plus a separate banner request, and which autoplays a top video. onCreate wires the
 * views, adapters and banners, then calls refreshData. Pull-to-refresh and the error retry also
 * call refreshData, and its callbacks fan the response out to bindMainVideo, setPersonData and
 * setBannerData. The two banners read from bannerDatas and personDatas, which are refilled in
 * place. The player and both banners are paused in onPause and resumed in onResume, and the player
 * is torn down in onDestroy.
 */
package com.talrevel.stock.activity.main

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.ch.xpopup.util.XPopupUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.ui.runActionAfterTimes
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.activity.main.adapter.CNBannerViewHolder
import com.talrevel.stock.activity.main.adapter.CaiNengVideoAdapter
import com.talrevel.stock.chatroom.model.ITXLivePlayImplCallback
import com.talrevel.stock.chatroom.model.TXLiveManager
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.BaseDataResponse
import com.talrevel.stock.data.entity.CNPageInfo
import com.talrevel.stock.data.entity.CNPersonInfo
import com.talrevel.stock.data.entity.CNShareInfo
import com.talrevel.stock.data.entity.CNVideoInfo
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ShareTypeEnum
import com.talrevel.stock.data.manager.AdLinkHandler
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.find.BigShotActivity
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.ui.component.NestedObservableScrollView
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.rtmp.ui.TXCloudVideoView
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 财能界主页面
 */
class CaiNengPageActivity : SystemBasicShareActivity(), OnRefreshListener {


    /**
     * Each view is found on first access and then reused. Every access shown here happens inside
     * onCreate after super.onCreate, or in later callbacks.
     */
    private val smartRefreshLayout by lazy {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
    }
    private val scrollView by lazy {
        findViewById<NestedObservableScrollView>(R.id.scrollView)
    }

    private val dkrwBanner by lazy {
        findViewById<ConvenientBanner<CNPersonInfo>>(R.id.dkrwBanner)
    }

    private val dkrwAllBtn by lazy {
        findViewById<TextView>(R.id.dkrwAllBtn)
    }

    private val wqhkRecyclerView by lazy {
        findViewById<RecyclerView>(R.id.wqhkRecyclerView)
    }


    private val wqhkAllBtn by lazy {
        findViewById<TextView>(R.id.wqhkAllBtn)
    }

    private val jcpdRecyclerView by lazy {
        findViewById<RecyclerView>(R.id.jcpdRecyclerView)
    }

    private val jcbdAllBtn by lazy {
        findViewById<TextView>(R.id.jcbdAllBtn)
    }

    private val cbBanner by lazy {
        findViewById<ConvenientBanner<ADLinkData>>(R.id.cbBanner)
    }

    private val videoTitleTxt by lazy {
        findViewById<TextView>(R.id.videoTitleTxt)
    }


    private val videoCardView by lazy {
        findViewById<CardView>(R.id.videoCardView)
    }

    private val loadView by lazy {
        findViewById<View>(R.id.loadView)
    }

    private val loadImg by lazy {
        findViewById<ImageView>(R.id.loadImg)
    }

    private val loadIcon by lazy {
        findViewById<ImageView>(R.id.loadIcon)
    }

    private val videoCoverImg by lazy {
        findViewById<ImageView>(R.id.videoCoverImg)
    }
    private val textureView by lazy {
        findViewById<TXCloudVideoView>(R.id.textureView)
    }

    private val muteBtn by lazy {
        findViewById<ImageView>(R.id.muteBtn)
    }

    private val topImage by lazy {
        findViewById<ImageView>(R.id.topImage)
    }

    private val jcpdTitleLayout by lazy {
        findViewById<View>(R.id.jcpdTitleLayout)
    }

    private val wqhkTitleLayout by lazy {
        findViewById<View>(R.id.wqhkTitleLayout)
    }

    private val dkrwTitleLayout by lazy {
        findViewById<View>(R.id.dkrwTitleLayout)
    }

    private val topVideoInfoView by lazy {
        findViewById<View>(R.id.topVideoInfoView)
    }


    /**
     * Supplies the content view that the lazy findViewById lookups above depend on.
     */
    override fun setLayout() {
        setContentView(R.layout.activity_cai_neng_page)
    }

    /**
     * Set from the intent in onCreate before refreshData first runs, so the request parameters and
     * detail-screen launches can read it.
     */
    private lateinit var pageId: String

    /**
     * Created on the first call to setLoadingVisible(true) and reused for every later spin of
     * loadImg.
     */
    private var loadingAnimation: Animation? = null

    /**
     * Stays null until a page response arrives with share data, so the share button does nothing
     * before then.
     */
    private var shareInfo: CNShareInfo? = null

    /**
     * Holds the latest video passed to bindMainVideo, which may be null. The play-end listener
     * reads this field rather than a captured value, so it always re-binds the newest video.
     */
    private var mainVideoInfo: CNVideoInfo? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        // Adds 26dp of horizontal padding on both sides of the back button, which widens its touch
        // area without changing the icon.
        titleBackBtn.setPadding(XPopupUtils.dp2px(this, 26F), 0, XPopupUtils.dp2px(this, 26F), 0)
        StatusBarUtil.setLightStatusBarText(this)

        // A missing extra becomes an empty string, so pageId is always initialized before any
        // request reads it.
        pageId = intent.getStringExtra("id") ?: ""

        smartRefreshLayout.setOnRefreshListener(this)
        scrollView.setOnScrollChangedListener(object : NestedObservableScrollView.OnScrollChangedListener {
            override fun onScrollChanged2(
                view: NestedObservableScrollView,
                l: Int,
                t: Int,
                oldl: Int,
                oldt: Int
            ) {
                // Uses the view's current scrollY instead of the t argument, then passes it to the
                // title fade logic.
                onScrollChanged(view.scrollY)
            }
        })

        titleNameView.text = "财能界"
        titleNameView.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.titleReplyBtn).visibility = View.VISIBLE

        mainTitleLine.visibility = View.GONE

        // Starts with a fully transparent title background and white icons, which matches
        // titleHidden = true and the light status bar text set above.
        updateTitleStyle(0, 0)

        findViewById<RelativeLayout>(R.id.titleReplyBtn).setOnClickListener {
            this.shareInfo?.let {

                openShare(
                    it.titile, it.description, it.url, ShareTypeEnum.CN_SHARE.value,
                    "1", false, false, it.thumbUrl
                )
            }

        }

        // The first list opens the detail screen with type 0 and the second with type 1. The "all"
        // buttons further down use the same types but pass no item.
        jcpdAdapter = CaiNengVideoAdapter()
        jcpdAdapter.setOnItemClickListener { adapter, view, position ->
            val item = this.jcpdAdapter.getItem(position)
            item?.let {
                CaiNengVideoDetailActivity.start(this, pageId, type = 0, item = it)
            }

        }
        jcpdRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        jcpdRecyclerView.adapter = jcpdAdapter

        wqhkAdapter = CaiNengVideoAdapter()
        wqhkAdapter.setOnItemClickListener { adapter, view, position ->
            val item = this.wqhkAdapter.getItem(position)
            item?.let {
                CaiNengVideoDetailActivity.start(this, pageId, type = 1, item = it)
            }

        }
        wqhkRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        wqhkRecyclerView.adapter = wqhkAdapter


        // Banner pages are bound to the bannerDatas list object itself. setBannerData refills that
        // same list and then calls notifyDataSetChanged rather than passing a new list.
        cbBanner.setPages(object : CBViewHolderCreator {
            override fun createHolder(itemView: View): Holder<ADLinkData> {
                return CNBannerViewHolder(itemView, this@CaiNengPageActivity)
            }

            override fun getLayoutId(): Int {
                return R.layout.layout_banner_img_cn
            }


        }, bannerDatas).setPageIndicator(
            intArrayOf(
                R.drawable.shape_rect_mine_unselect,
                R.drawable.shape_rect_mine_select
            )
        ).setPageIndicatorAlign(
            ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL
        )

        cbBanner.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                clickAd(position)
            }
        })

        // This height only applies until persons arrive; adjustPersonBannerHeight then replaces
        // it. For example, if XPopupUtils.getWindowWidth(this) minus dip2px(32) is 1000, the height is 466.
        val personImageHeight = (0.4664723F * (XPopupUtils.getWindowWidth(this) - DensityUtils.dip2px(32))).roundToInt()

        // Person pages load each person's image into the layout's imageView. The page list is
        // personDatas, which setPersonData refills in place.
        dkrwBanner.setPages(object : CBViewHolderCreator {
            override fun createHolder(itemView: View): Holder<CNPersonInfo> {
                return object : Holder<CNPersonInfo>(itemView) {

                    private var imageView: ImageView? = null

                    override fun updateUI(data: CNPersonInfo) {
                        val imgUrl = data.imageUrl
                        Glide.with(this@CaiNengPageActivity)
                            .load(imgUrl)
                            .into(imageView)
                    }

                    override fun initView(view: View) {
                        imageView = view.findViewById(R.id.imageView)
                    }

                }
            }

            override fun getLayoutId(): Int {
                return R.layout.layout_banner_cai_neng_d_k
            }

        }, personDatas).setPageIndicator(
            intArrayOf(
                R.drawable.shape_rect_mine_unselect,
                R.drawable.shape_rect_mine_select
            )
        ).setPageIndicatorAlign(
            ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL
        )
        // Applies the estimated height right away, so the banner has a size before any person data
        // arrives.
        dkrwBanner.layoutParams = dkrwBanner.layoutParams.apply {
            height = personImageHeight
        }

        // position indexes personDatas. Any exception from that lookup or from launching the
        // person screen is printed and swallowed.
        dkrwBanner.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                try {
                    val cn = personDatas[position]
                    BigShotActivity.intentStart(this@CaiNengPageActivity, cn.personId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })


        // The activated state serves as the mute flag. It starts as muted and is handed to
        // setPlayerMute here and every time bindMainVideo starts playback.
        muteBtn.isActivated = true
        muteBtn.setOnClickListener {
            // The toggle is ignored until bindMainVideo has initialized the player. Inside this
            // lambda, javaClass resolves to this activity's class, which is the same key used by
            // the other TXLiveManager calls.
            if (TXLiveManager.getInstance(javaClass).isInited) {
                muteBtn.isActivated = !muteBtn.isActivated
                TXLiveManager.getInstance(javaClass).setPlayerMute(this, muteBtn.isActivated)
            }

        }

        dkrwAllBtn.runActionAfterTimes {
            CaiNengDaKaListActivity.start(this, pageId)
        }

        jcbdAllBtn.runActionAfterTimes {
            CaiNengVideoDetailActivity.start(this, pageId, type = 0)
        }
        wqhkAllBtn.runActionAfterTimes {
            CaiNengVideoDetailActivity.start(this, pageId, type = 1)
        }

        // The loading tip stays up until a response callback replaces it with hideTips, showEmpty
        // or showError.
        setTipView(findViewById(R.id.tipsNetErrorView))
        tipsHelper.showLoading(true)


        refreshData()


    }

    /**
     * Tracks which of the two title states is showing. The status bar and the title text are
     * changed only when scrolling crosses the threshold, not on every scroll event.
     */
    private var titleHidden = true

    private val titleScrollThreshold = DensityUtils.dp2px(100F)

    /**
     * At or below the threshold the background alpha grows in step with scroll. For example, with
     * a 300 px threshold, a scrollY of 150 gives 150 / 300 * 255 = 127.5, which rounds to 128. The
     * abs keeps the alpha non-negative for negative scroll values. Past the threshold the title is
     * switched once to the opaque, skin-dependent style.
     */
    private fun onScrollChanged(scrollY: Int) {


        if (scrollY <= titleScrollThreshold) {
            updateTitleStyle(0, (abs(scrollY).toFloat() / titleScrollThreshold * 255).roundToInt())
            if (!titleHidden) {
                StatusBarUtil.setLightStatusBarText(this)
                titleHidden = true
                titleNameView.visibility = View.GONE
            }
        } else {
            if (titleHidden) {

                updateTitleStyle(1, 0)
                if (MyApplication.SKIN_MODE == 1) {
                    StatusBarUtil.setLightStatusBarText(this)
                } else {
                    StatusBarUtil.setDarkStatusBarText(this)
                }

                titleHidden = false
                titleNameView.visibility = View.VISIBLE
            }
        }


    }


    /**
     * A flag of 0 applies the given alpha with white icons. Any other flag makes the background
     * fully opaque and picks white icons for SKIN_MODE 1 and black icons otherwise. mutate() keeps
     * the alpha change from reaching other users of the same background drawable.
     */
    private fun updateTitleStyle(alphaFlag: Int, alphaValue: Int) {

        if (alphaFlag == 0) {

            mainTitleLayout.background.mutate().alpha = alphaValue
            titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon)
            findViewById<ImageView>(R.id.titleRightImg).setImageResource(R.drawable.titlebar_white_shareicon)

        } else {

            when (MyApplication.SKIN_MODE) {
                1 -> {
                    titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon)
                    findViewById<ImageView>(R.id.titleRightImg).setImageResource(R.drawable.titlebar_white_shareicon)
                }
                else -> {
                    titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon)
                    findViewById<ImageView>(R.id.titleRightImg).setImageResource(R.drawable.titlebar_black_shareicon)
                }
            }
            mainTitleLayout.background.mutate().alpha = 255
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        TXLiveManager.getInstance(CaiNengPageActivity::class.java).onDestroyLive()

    }

    /**
     * Pauses live playback and stops both banners from auto-turning while the screen is hidden.
     * onResume restarts them.
     */
    override fun onPause() {
        super.onPause()
        TXLiveManager.getInstance(CaiNengPageActivity::class.java).onPauseLive()
        cbBanner.stopTurning()
        dkrwBanner.stopTurning()


    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        refreshData()
    }

    /**
     * Each banner is restarted with a 5000 ms turn interval only if it is not already turning,
     * which avoids starting it twice.
     */
    override fun onResume() {
        super.onResume()
        TXLiveManager.getInstance(CaiNengPageActivity::class.java).onResumeLive()
        if (!cbBanner.isTurning()) {
            cbBanner.startTurning(5000)
        }

        if (!dkrwBanner.isTurning()) {
            dkrwBanner.startTurning(5000)

        }

    }

    /**
     * Fires the banner request and the page request independently, with the user token (or device
     * value) and pageId as parameters. Both disposables join mDisposables.
     */
    override fun refreshData() {
        requestBanner()
        val par = ArrayList<KeyValueData>()
        val userToken = UserSessionManager.getUserTokenOrDevice()
        par.add(KeyValueData("UserToken", userToken))
        par.add(KeyValueData("PageId", pageId))

        mDisposables.addAll(
            RxHttpRequest.requestTokenCached(
                false,
                false,
                1034,
                par,
                false,
                PageInfoTypeToken(),
                object : RxHttpRequest.ResultCallback<BaseDataResponse<CNPageInfo>> {

                    override fun onResult(response: BaseDataResponse<CNPageInfo>) {

                        // A null data payload shows the empty state. A non-null one updates every
                        // section and hides the tips.
                        val pageInfo = response.data
                        if (pageInfo != null) {

                            // The placeholder and the error fallback are the same bundled image,
                            // so topImage is never left blank.
                            Glide.with(this@CaiNengPageActivity)
                                .load(pageInfo.topImage)
                                .placeholder(R.mipmap.cn_top_bg)
                                .error(R.mipmap.cn_top_bg)
                                .into(topImage)

                            bindMainVideo(pageInfo.mainVideo)

                            setPersonData(pageInfo.persons)

                            // Each video section is hidden when its list is null or empty.
                            // Otherwise it is shown and its adapter's data is replaced, so a
                            // refresh does not append duplicates.
                            if (pageInfo.fantastic.isNullOrEmpty()) {
                                jcpdTitleLayout.visibility = View.GONE
                                jcpdRecyclerView.visibility = View.GONE
                            } else {
                                jcpdTitleLayout.visibility = View.VISIBLE
                                jcpdRecyclerView.visibility = View.VISIBLE
                                jcpdAdapter.setNewData(pageInfo.fantastic)
                            }

                            if (pageInfo.replay.isNullOrEmpty()) {
                                wqhkTitleLayout.visibility = View.GONE
                                wqhkRecyclerView.visibility = View.GONE
                            } else {
                                wqhkTitleLayout.visibility = View.VISIBLE
                                wqhkRecyclerView.visibility = View.VISIBLE
                                wqhkAdapter.setNewData(pageInfo.replay)
                            }

                            shareInfo = pageInfo.share
                            tipsHelper?.hideTips()

                        } else {
                            tipsHelper?.showEmpty()
                        }


                        // smartRefreshLayout.finishRefresh() is called on both the success and error paths,
                        // whatever the data.
                        smartRefreshLayout.finishRefresh()

                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    // Shows an error tip whose click shows the loading tip again and reruns the
                    // whole refreshData sequence.
                    override fun onError(e: Throwable?) {
                        tipsHelper?.showError(true, "接口请求失败",
                            View.OnClickListener {

                                tipsHelper?.showLoading(
                                    true
                                )
                                refreshData()
                            })

                        smartRefreshLayout.finishRefresh()
                    }
                })
        )
    }

    /**
     * Subclassing TypeToken keeps the full generic response type at runtime, so the request can
     * parse the body into BaseDataResponse<CNPageInfo>.
     */
    private class PageInfoTypeToken : TypeToken<BaseDataResponse<CNPageInfo>>()


    private fun setPersonData(persons: List<CNPersonInfo>?) {


        /**
         * A null or empty list hides the section. personDatas is left unchanged in that case.
         */
        if (persons.isNullOrEmpty()) {
            dkrwTitleLayout.visibility = View.GONE
            dkrwBanner.visibility = View.GONE
        } else {
            // personDatas must be filled before adjustPersonBannerHeight reads element 0 and
            // before dkrwBanner.notifyDataSetChanged().
            personDatas.clear()
            personDatas.addAll(persons)

            adjustPersonBannerHeight()
            dkrwBanner.notifyDataSetChanged()
            if (!dkrwBanner.isTurning()) {
                dkrwBanner.startTurning(5000)
            }
            // Looping is turned on only when there is more than one person.
            dkrwBanner.setCanLoop(persons.size > 1)

            dkrwTitleLayout.visibility = View.VISIBLE
            dkrwBanner.visibility = View.VISIBLE

        }


    }


    private val bannerDatas = ArrayList<ADLinkData>()
    private val personDatas = ArrayList<CNPersonInfo>()

    private lateinit var jcpdAdapter: CaiNengVideoAdapter
    private lateinit var wqhkAdapter: CaiNengVideoAdapter


    /**
     * Mirrors setPersonData for the ad banner. A null or empty list only hides the banner, and
     * otherwise the shared list is replaced and shown.
     */
    private fun setBannerData(list: List<ADLinkData>?) {
        if (list.isNullOrEmpty()) {
            cbBanner.visibility = View.GONE
        } else {
            bannerDatas.clear()
            bannerDatas.addAll(list)
            cbBanner.notifyDataSetChanged()
            if (!cbBanner.isTurning()) {
                cbBanner.startTurning(5000)
            }
            cbBanner.setCanLoop(list.size > 1)
            cbBanner.visibility = View.VISIBLE
        }


    }


    /**
     * Shows or hides the overlay that covers the video while it loads. onPlayStart hides it, and
     * bindMainVideo shows it whenever playback is started.
     */
    private fun setLoadingVisible(isShow: Boolean) {
        if (isShow) {
            loadView.visibility = View.VISIBLE
            if (loadingAnimation == null) {
                loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_anim)
            }
            loadImg.startAnimation(loadingAnimation)
        } else {
            loadView.visibility = View.GONE
            loadImg.clearAnimation()
        }


    }


    /**
     * Each call either shows a still cover, when the URL is missing or empty, or makes sure the
     * player is playing this URL. It then rebinds the click and title. bindMainVideo is called
     * from page responses and again from onPlayEnd.
     */
    private fun bindMainVideo(videoInfo: CNVideoInfo?) {
        mainVideoInfo = videoInfo
        if (videoInfo == null) {
            topVideoInfoView.visibility = View.GONE
            return
        }
        topVideoInfoView.visibility = View.VISIBLE

        // The player is set up only once. Its listener re-binds the most recently bound videoInfo
        // when playback ends, and hides the loading view once playback starts.
        if (!TXLiveManager.getInstance(CaiNengPageActivity::class.java).isInited) {
            TXLiveManager.getInstance(CaiNengPageActivity::class.java)
                .initPlayer(this@CaiNengPageActivity, textureView)
            TXLiveManager.getInstance(CaiNengPageActivity::class.java)
                .setPlayerMute(this@CaiNengPageActivity, muteBtn.isActivated)
            TXLiveManager.getInstance(CaiNengPageActivity::class.java).setPlayListener(object :
                ITXLivePlayImplCallback() {
                override fun onPlayEnd() {
                    bindMainVideo(mainVideoInfo)
                }

                override fun onPlayStart() {
                    setLoadingVisible(false)
                }
            })
        }




        // In the cover case, the player views and the mute button are hidden and the thumbnail is
        // loaded instead.
        val videoUrl = videoInfo.url
        if (videoUrl.isNullOrEmpty()) {
            muteBtn.visibility = View.GONE
            textureView.visibility = View.GONE
            videoCoverImg.visibility = View.VISIBLE
            Glide.with(this@CaiNengPageActivity)
                .load(videoInfo.thumbUrl)
                .into(videoCoverImg)
        } else {
            videoCoverImg.visibility = View.GONE
            muteBtn.visibility = View.VISIBLE
            textureView.visibility = View.VISIBLE
            // If the player is already playing the same URL, it is left alone, so a refresh does
            // not restart the video. A different URL, or no playback at all, restarts the player
            // with the current mute state and shows the loading overlay.
            if (TXLiveManager.getInstance(CaiNengPageActivity::class.java).isPlaying) {
                if (videoUrl != TXLiveManager.getInstance(CaiNengPageActivity::class.java).playingUrl) {
                    TXLiveManager.getInstance(CaiNengPageActivity::class.java)
                        .setPlayerMute(this@CaiNengPageActivity, muteBtn.isActivated)
                    TXLiveManager.getInstance(CaiNengPageActivity::class.java)
                        .startPlayer(videoUrl, 4)
                    setLoadingVisible(true)
                }
            } else {
                TXLiveManager.getInstance(CaiNengPageActivity::class.java)
                    .setPlayerMute(this@CaiNengPageActivity, muteBtn.isActivated)
                TXLiveManager.getInstance(CaiNengPageActivity::class.java)
                    .startPlayer(videoUrl, 4)
                setLoadingVisible(true)
            }
        }
        // The listener is replaced on every bind, so a tap always opens the most recently bound
        // video with type 1.
        topVideoInfoView.setOnClickListener {
            if (videoInfo != null) {
                CaiNengVideoDetailActivity.start(this, pageId, type = 1, item = videoInfo)
            }

        }
        // A null or empty title is shown as an empty string.
        videoTitleTxt.text = if (videoInfo.title.isNullOrEmpty()) "" else videoInfo.title


    }


    /**
     * Sizes the person banner from the first person's stated image dimensions. For example, a
     * screenWidth of 1000 with a 690x322 image gives 1000 * 322 / 690 = 466.67, which rounds to
     * 467. When imageWidth is 0 or the result is not positive, the image is downloaded to read its
     * real size.
     */
    private fun adjustPersonBannerHeight() {
        if (personDatas.isEmpty()) {
            return
        }
        val p = personDatas[0]
        val screenWidth = XPopupUtils.getWindowWidth(this) - DensityUtils.dip2px(32)
        val bannerHeight = if (p.imageWidth == 0) {
            0
        } else {
            (screenWidth * (p.imageHeight.toFloat() / p.imageWidth)).roundToInt()
        }

        if (bannerHeight > 0) {

            dkrwBanner.layoutParams = dkrwBanner.layoutParams.apply {
                height = bannerHeight
            }
        } else {
            //解析

            Glide.with(this@CaiNengPageActivity)
                .load(personDatas[0].imageUrl)
                .asBitmap()
                .into(object : SimpleTarget<Bitmap>() {
                    // Uses the decoded bitmap's aspect ratio with the same screenWidth. For
                    // example, a 750x350 bitmap at a width of 1000 gives 466.67, which rounds to
                    // 467. A null resource leaves the height as it was.
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {

                        val parseHeight: Int
                        if (resource != null) {
                            parseHeight =
                                (resource.height.toFloat() / resource.width * screenWidth).roundToInt()
                            dkrwBanner.layoutParams = dkrwBanner.layoutParams.apply {
                                height = parseHeight


                            }

                        }
                    }

                })
        }


    }

    /**
     * position comes from cbBanner's click callback and indexes bannerDatas. Returns early when
     * that list is empty.
     */
    private fun clickAd(position: Int) {
        if (bannerDatas.isEmpty()) {
            return
        }

        val adLinkData = bannerDatas[position]
        AdLinkHandler.handleAdClick(adLinkData, this)

    }

    /**
     * Supplies the runtime List<ADLinkData> type that Gson needs to parse the raw banner response.
     */
    private class BannerListTypeToken : TypeToken<List<ADLinkData>>()

    /**
     * Requests the banner list and parses the string response with Gson. setBannerData handles the
     * result, and any request error just hides the banner.
     */
    private fun requestBanner() {

        val par = ArrayList<KeyValueData>()
        val userToken = UserSessionManager.getUserTokenOrDevice()
        par.add(KeyValueData("usertoken", userToken))
        par.add(KeyValueData("bannerType", "154"))
        mDisposables.add(
            RxHttpRequest.requestStringWithError(
                932,
                par,
                object : RxHttpRequest.ResultCallback<String> {
                    override fun onResult(response: String) {
                        val list =
                            Gson().fromJson<List<ADLinkData>>(response, BannerListTypeToken().type)

                        setBannerData(list)


                    }

                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(e: Throwable?) {
                        cbBanner.visibility = View.GONE
                    }
                }

            )
        )

    }


    companion object {

        /**
         * The page id may be null here. onCreate turns a missing extra into an empty string.
         */
        @JvmStatic
        fun start(context: Context, pageId: String?) {
            val intent = Intent(context, CaiNengPageActivity::class.java)
            intent.putExtra("id", pageId)
            context.startActivity(intent)
        }


    }

}
