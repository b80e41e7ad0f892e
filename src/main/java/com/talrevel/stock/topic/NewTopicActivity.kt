/*
 * Shows one topic article: a web view loads the article page, and native views below it list
 * comments, an ad banner and recommended items, with like, share and a comment input. Loading
 * starts in onCreate: getTopicCommentData fetches page one of the current sort order, its first
 * item becomes headInfo, and initHeadInfo then builds the author bar, the share and like handlers,
 * and loads the article URL into the web view. When that page finishes loading, onPageFinished
 * reveals the lower sections and requests the banner and recommendations. The hot and time comment
 * lists each keep their own page counter and load-more flag, and sortby decides which list the
 * adapter shows and which counter a load-more advances. Pages in the web view call back into this
 * activity through the methods marked JavascriptInterface.
 */
package com.talrevel.stock.topic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ScrollView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.ImagePagerActivity
import com.talrevel.stock.R
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.activity.main.fragment.find.genius.FindGeniusTabAdapter
import com.talrevel.stock.activity.main.fragment.find.genius.GeniusChildClickListener
import com.talrevel.stock.activity.main.fragment.find.genius.GeniusItemClickListener
import com.talrevel.stock.activity.quant.quantproduct.CloseOrderFundingActivity
import com.talrevel.stock.activity.quant.quantproduct.DabanxianfengActivity
import com.talrevel.stock.activity.quant.quantproduct.DragonTigerBoardActivity
import com.talrevel.stock.activity.quant.quantproduct.FundFlowActivity
import com.talrevel.stock.activity.quant.quantproduct.MarginFinancingActivity
import com.talrevel.stock.activity.quant.quantproduct.NorthFlowMoneyActivity
import com.talrevel.stock.activity.quant.quantproduct.OpenCatchStockActivity
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.DraftLocalData
import com.talrevel.stock.data.entity.FindDataNewResponse
import com.talrevel.stock.data.entity.FriendData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.RecommandDataResponse
import com.talrevel.stock.data.entity.ShareTypeEnum
import com.talrevel.stock.data.entity.TaskInfoData
import com.talrevel.stock.data.entity.kotlinData.NewTopicData
import com.talrevel.stock.data.entity.kotlinData.NewTopicDataComment
import com.talrevel.stock.data.manager.AdLinkHandler
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.manager.DraftManager
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.StatisticsManager
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.face.EmojiUtils
import com.talrevel.stock.keybord.DispatchLinearLayout
import com.talrevel.stock.keybord.SoftKeyboard
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.DensityUtils
import com.talrevel.stock.tool.ImageUtil2
import com.talrevel.stock.tool.IndexListener
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.tool.WindowResizeWorkaround
import com.talrevel.stock.ui.component.loading.LoadingDialog
import com.talrevel.stock.util.NavigationBarUtils
import com.teldavan.library.network.cache.CacheLog
import com.bramevan.library.utils.NetworkUtils
import com.bramevan.library.widget.recyclerview.divider.HorizontalDividerItemDecoration

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.net.URLEncoder
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_new_topic.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NewTopicActivity : SystemBasicShareActivity() {

    companion object {
        /**
         * Starts this screen for topic ID. The id and the openInput flag are packed into an
         * ActivityRequestContext, which is stored as a serializable extra under the key
         * "initRequest". FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance
         * of this screen in the task.
         */
        @JvmStatic
        fun intentStart(context: Context, ID: String, openInput: Boolean = false) {
            val intent = Intent(context, NewTopicActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            ActivityRequestContext().apply {
                mid = ID
                this.openInput = openInput
                intent.putExtras(Bundle().also { bundle ->
                    bundle.putSerializable("initRequest", this)
                })
                context.startActivity(intent)
            }
        }

        /**记录文章的访问类型 */
        fun recordTopicAccess(bbsId: String, type: Int) {
            // Sends bbsId and an access type. In this file, type 1 is sent from initData when the
            // article opens, and type 2 is sent from the share callback after a share that was not
            // cancelled.
            val param = arrayListOf<KeyValueData>().apply {
                add(KeyValueData("bbsId", bbsId))
                add(KeyValueData("type", type))
            }
            RxHttpRequest.requestTyped(595, param, Any::class.java, RxHttpRequest.ResultCallback<Any> { })
        }

        /**完成任务 */
        fun completeTask(taskId:Int){
            // Posts the given task id with operate 1 and the value of
            // UserSessionManager.getUserTokenOrDevice(). In this file the only caller is the share
            // callback in initHeadInfo, which passes 47.
            CacheLog.log("start", "start check")
            val param = arrayListOf<KeyValueData>().apply {
                add(KeyValueData("assignId", taskId))
                add(KeyValueData("operate", 1))
                add(KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()))
            }
            RxHttpRequest.requestTyped(834, param, TaskInfoData::class.java,
                    RxHttpRequest.ResultCallback<TaskInfoData> { }
            )
        }
    }

    /**
     * Built on first use. Only the pre-KitKat branches of onResume and onPause touch audio focus.
     */
    private val audioManager: AudioManager by lazy { getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    /**
     * Set from the first item of a page-one response in getTopicCommentData. Most readers
     * dereference it with !!, so initHeadInfo, and the handlers it installs, only run after it has
     * been assigned.
     */
    private var headInfo: NewTopicDataComment? = null//评论头部
    /**
     * Reassigned on every successful getTopicCommentData response. initHeadInfo, setFavorite and
     * the share listener read it, so none of them may run before the first response arrives.
     */
    private lateinit var mNewTopicData: NewTopicData
    /**
     * commentAdapter is built over this list, so hot comments are shown first. sortby starts at 1
     * to match.
     */
    private val hotCommentList = arrayListOf<NewTopicDataComment>()//热门评论
    /**
     * A 1-based page number sent as "index". loadMore raises it, the error callback lowers it
     * again, and refreshes reset it to 1.
     */
    private var hotCommentPage = 1
    private val timeCommentList = arrayListOf<NewTopicDataComment>()//按时间排序的评论
    private var timeCommentPage = 1

    /**
     * The adapter holds a reference to whichever list is currently shown. The sort buttons swap
     * that reference with setNewData, so addAll on the shown list followed by notifyDataSetChanged
     * updates the screen.
     */
    private val commentAdapter = NewTopicAdapter(hotCommentList)

    /**
     * True while the server's dataIndex differs from dataTotalPage for that sort. The sort buttons
     * apply it to the refresh layout when the user switches order.
     */
    private var hotCommentCanLoadMore = false
    private var timeCommentCanLoadMore = false
    /**
     * Gates the one-time part of initHeadInfo. refreshData and onStarEvent set it to true, and it
     * is cleared once the head section has been built.
     */
    private var refreshHead = true
    private var sortby = 1//1是热门 0是时间
    /**
     * Replaced in initHeadInfo by headInfo.isShowComment == 1. While it is false, loadMore pages
     * through recommendations instead of comments, and returned comments are discarded.
     */
    private var showComment = true//是否显示底部评论列表

    /**
     * Lazy, so the dialog is built with this activity as context the first time initData shows it.
     */
    private val loadingDialog by lazy {
        LoadingDialog.Builder(this)
                .setIconType(1)
                .create()
    }

    override fun setLayout() {
        setContentView(R.layout.activity_new_topic)
    }

    private fun initView() {
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        WindowResizeWorkaround.assistActivity(this)
        // Tapping outside dismisses the dialog. Otherwise it stays until a comment response or an
        // error dismisses it.
        loadingDialog.setCanceledOnTouchOutside(true)

        // Must run before initData. initHeadInfo loads the URL into wvContent, which is a lateinit
        // that initWeb creates.
        initWeb()

        ivBack.setOnClickListener { finish() }

        // Pull-to-refresh resets every page counter and refetches page one, which rebuilds the
        // head section.
        refresh.setOnRefreshListener {
            refreshData()
        }

        refresh.setOnLoadMoreListener {
            loadMore()
        }

        recommandRv.layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false)
        // Starts empty; requestHotRecommand fills or extends it.
        findGeniusTabAdapter = FindGeniusTabAdapter(this, arrayListOf())
        //给adapter设置监听器
        findGeniusTabAdapter.onItemChildClickListener = GeniusChildClickListener(this)
        findGeniusTabAdapter.onItemClickListener = GeniusItemClickListener(this)
        recommandRv.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this)
                        .color(getResColor(R.color.NC10))
                        .size(DensityUtils.dipToPx(this, 0.5f))
                        .margin(DensityUtils.dipToPx(this, 16f))
                        .build()
        )
        recommandRv.adapter = findGeniusTabAdapter
        commentRv.layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false)
        commentRv.adapter = commentAdapter

        (adBanner as ConvenientBanner<ADLinkData>)
                .setPages(object : CBViewHolderCreator {
                    override fun getLayoutId(): Int {
                        return R.layout.layout_banner_img_mine
                    }

                    override fun createHolder(itemView: View): Holder<*> {
                        return NewTopicBannerViewHolder(itemView, this@NewTopicActivity)
                    }
                }, bannerDataList)
                .setPageIndicator(intArrayOf(R.drawable.shape_rect_mine_unselect, R.drawable.shape_rect_mine_select))
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
        // The index passed to clickAd is the banner page index, used directly on bannerDataList.
        adBanner.setOnItemClickListener { index -> clickAd(index) }

        // Switching order only swaps the shown list, the load-more state and the footer; no
        // request is made. The hot list therefore shows whatever getTopicMainCommentData or
        // earlier pages put into it.
        commentByHotTv.setOnClickListener {
            commentByTimeTv.isEnabled = true
            commentByTimeTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            commentByHotTv.isEnabled = false
            commentByHotTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            sortby = 1
            refresh.setEnableLoadMore(hotCommentCanLoadMore)
            commentAdapter.setNewData(hotCommentList)
            showNoMoreData()
        }

        // Mirror of the hot button. Setting sortby to 0 also makes loadMore and
        // getTopicCommentData use timeCommentPage.
        commentByTimeTv.setOnClickListener {
            commentByTimeTv.isEnabled = false
            commentByTimeTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            commentByHotTv.isEnabled = true
            commentByHotTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            sortby = 0
            refresh.setEnableLoadMore(timeCommentCanLoadMore)
            commentAdapter.setNewData(timeCommentList)
            showNoMoreData()
        }

        skBoard.init(this, refresh)
        skBoard.setOnSoftContainerVisibilityChangeListener(object : SoftKeyboard.VisibilityListener {
            override fun onVisibilityChanged(isShowing: Boolean) {
                // When the input panel closes, tvComment shows the draft the keyboard returns, so
                // the preview matches the unsent text.
                if (!isShowing) {
                    showDraft(skBoard.getDraft())
                }
            }

            override fun onEmojiPanelShown() {
            }

            // After a post, both lists are emptied. One second later, page one of the other sort
            // is refetched through getTopicMainCommentData (the argument is the opposite of
            // sortby), and the current sort restarts from page one. refreshHead is not set here,
            // so initHeadInfo skips rebuilding the head.
            override fun onPostSent() {
                showDraft(skBoard.getDraft())
                handler.postDelayed({
                    hotCommentList.clear()
                    timeCommentList.clear()
                    if (sortby == 0) {
                        getTopicMainCommentData(1)
                    } else {
                        getTopicMainCommentData(0)
                    }
                    hotCommentPage = 1
                    timeCommentPage = 1
                    getTopicCommentData()
                }, 1000)
            }
        })

        // One listener instance serves both dllContent and dllTitle, so consumed is shared between
        // them. The decision is made on ACTION_DOWN and the same result is returned for the rest
        // of that gesture. A touch that starts while skBoard is visible hides the emoji panel and
        // consumes the whole gesture; otherwise events pass through.
        val dispatchLinearLayoutListener = object : DispatchLinearLayout.OnDispatchTouchEventListener {
            private var consumed = false
            override fun onDispatchTouchEvent(ev: MotionEvent): Boolean {
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    if (skBoard.visibility == View.VISIBLE) {
                        skBoard.hideEmojiPanel()
                        consumed = true
                    } else {
                        consumed = false
                    }
                }
                return consumed
            }

        }

        dllContent.setOnDispatchTouchEventListener(dispatchLinearLayoutListener)
        dllTitle.setOnDispatchTouchEventListener(dispatchLinearLayoutListener)

        // Reused buffer for getLocationOnScreen; index 1 holds the on-screen y.
        var wvPointArray = IntArray(2)
        scroller.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (!readAll) {
                wvContent.getLocationOnScreen(wvPointArray)
                val wvY = wvPointArray[1]
                clShowComment.getLocationOnScreen(wvPointArray)
                val commentY = wvPointArray[1]
                // Compares on-screen positions. For example, a web view at y -1800 with height
                // 2000 ends at 200; if clShowComment's top is at 900, then 200 < 900 and the
                // article counts as read.
                if (wvY + wvContent.measuredHeight < commentY) {
                    readAll = true
                    readAll()
                }
            }
        }
    }

    /**文章连接加载 */
    private lateinit var wvContent: WebView

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWeb() {
        // enableSlowWholeDocumentDraw makes WebView draw the whole document rather than only the
        // visible part. It has to be called before any WebView is created, so it comes before the
        // constructor below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw()
        }
        // Created in code rather than in the layout. initHeadInfo inserts it into dllContent at
        // index 0.
        wvContent = WebView(this)

        //去掉js接口漏洞
        wvContent.removeJavascriptInterface("searchBoxJavaBridge_")
        wvContent.removeJavascriptInterface("accessibility")
        wvContent.removeJavascriptInterface("accessibilityTraversal")
        // The same object is exposed under two names, so page scripts can call the
        // JavascriptInterface methods through either ngw or android.
        wvContent.addJavascriptInterface(this, "ngw")
        wvContent.addJavascriptInterface(this, "android")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            // Nested scrolling is turned off so scrolling goes to the outer NestedScrollView,
            // whose listener drives the read-to-end check.
            wvContent.isNestedScrollingEnabled = false
        wvContent.setInitialScale(1)

        wvContent.settings.apply {
            javaScriptEnabled = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                useWideViewPort = true
                layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            } else {
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            }
            loadWithOverviewMode = true
            // useWideViewPort is set on every version here, so the KitKat branch above only
            // changes the layout algorithm.
            useWideViewPort = true
            // 显示放大缩小图标
            builtInZoomControls = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // With setSupportZoom(false) the page cannot be zoomed, even though built-in zoom
            // controls are enabled above.
            setSupportZoom(false)
        }

        wvContent.webChromeClient = object : WebChromeClient() {

            // The custom view was added at index 0 of flVideoContainer, so removing index 0
            // removes it.
            override fun onHideCustomView() {
                super.onHideCustomView()
                flVideoContainer.visibility = View.GONE
                flVideoContainer.removeViewAt(0)
            }

            // Full-screen video from the page is shown in flVideoContainer. The close button hands
            // control back to WebView through its callback.
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                flVideoContainer.visibility = View.VISIBLE
                ivVideoClose.setOnClickListener { callback?.onCustomViewHidden() }
                flVideoContainer.addView(view, 0)
            }
        }

        wvContent.webViewClient = object : WebViewClient() {
            // Waits 500 ms after load before revealing the share and comment sections and
            // requesting the banner and recommendations. initTime is reset here, so the
            // five-second count in readAll starts from when the page is shown.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                handler.postDelayed({
                    clShare.visibility = View.VISIBLE
                    if (showComment) {
                        commentDivV.visibility = View.VISIBLE
                        commentTitleCl.visibility = View.VISIBLE
                        commentRv.visibility = View.VISIBLE
                    } else {
                        clShowComment.visibility = View.GONE
                        commentDivV.visibility = View.GONE
                        commentTitleCl.visibility = View.GONE
                        commentRv.visibility = View.GONE
                    }
                    requestBanner()
                    requestHotRecommand()
                    initTime = System.currentTimeMillis()

                    // Opens the comment input automatically only when the caller asked for it and
                    // the article allows comments.
                    if (initRequest.openInput && headInfo?.isShowComment == 1) {
                        tvComment.performClick()
                    }
                }, 500)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val urlNewString = request.url.toString()
                    if (urlNewString.startsWith("niu://niumark.markdown")) {
                        TopicLinkHandler.openUrl(urlNewString, this@NewTopicActivity)
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                        && url.startsWith("niu://niumark.markdown")) {
                    TopicLinkHandler.openUrl(url, this@NewTopicActivity)
                    return true
                }
                // 其他站点的页面交给系统浏览器，不在带有 ngw/android 接口的文章页内加载
                if ((url.startsWith("http:") || url.startsWith("https:"))
                        && !Uri.parse(url).host.equals(Uri.parse(headInfo?.h5url ?: "").host, true)) {
                    // If no app can open the link, the exception is swallowed, but true is still
                    // returned, so the web view does not load it either.
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: Exception) {
                    }
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
    }


    /**
     * Does nothing unless initRequest is set. Otherwise it shows the loading dialog, fetches page
     * one of the current sort, preloads the other sort (0 when sortby is 1), shows the saved draft
     * and records access type 1.
     */
    private fun initData() {
        initRequest?.also {
            loadingDialog.show()
            refreshData()
            getTopicMainCommentData(if (sortby == 0) 1 else 0)
            showDraft(null)
            Companion.recordTopicAccess(it.mid,1)
        }
    }

    /**
     * With comments shown, this advances the page of the visible sort. With comments hidden,
     * bottom loading pages through recommendations instead.
     */
    private fun loadMore() {
        if (showComment) {
            if (sortby == 1) {
                hotCommentPage++
            } else {
                timeCommentPage++
            }
            getTopicCommentData()
        } else {
            recommandPage += 1
            requestHotRecommand()
        }
    }

    /**刷新数据：重置页码并重新请求评论与文章头部信息 */
    override fun refreshData() {
        // Only the list for the current sort is cleared; the other keeps its content until it is
        // refetched. Every lower section is hidden until responses and onPageFinished show them
        // again.
        hotCommentPage = 1
        timeCommentPage = 1
        recommandPage = 1
        if (sortby == 1) {
            hotCommentList.clear()
        } else {
            timeCommentList.clear()
        }
        refreshHead = true

        clShare.visibility = View.INVISIBLE
        adBanner.visibility = View.GONE
        recommandDivV.visibility = View.GONE
        recommandTitleTv.visibility = View.GONE
        recommandRv.visibility = View.GONE
        commentDivV.visibility = View.GONE
        commentTitleCl.visibility = View.GONE
        commentRv.visibility = View.GONE
        llEmpty.visibility = View.GONE
        tvHaveNoMore.visibility = View.GONE

        // Page one of this response has refreshHead set to true, so initHeadInfo rebuilds the head
        // and reloads the article URL.
        getTopicCommentData()
    }

    /**
     * Set from headInfo.userID in initHeadInfo. requestRelation and requestHotRecommand read it,
     * and it is null before the first response.
     */
    var mainUserId: String? = null//用户ID（是否本人、关注等判断需要）

    /**获取指定排序方式的第一页评论 */
    private fun getTopicMainCommentData(sortby: Int) {
        // The sortby parameter shadows the field, so the callback fills the list named by the
        // argument, not the one currently shown. It always asks for index 1 with page size 20. It
        // does not notify the adapter; if that list is on screen, changes appear on the next
        // notify or swap.
        RequestManager2.requestTopicPage(initRequest.mid, initRequest.page, 0)

        val param = arrayListOf<KeyValueData>()

        param.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        param.add(KeyValueData("mid", initRequest.mid))
        param.add(KeyValueData("type", 0))
        param.add(KeyValueData("id", null))
        param.add(KeyValueData("size", 20))
        param.add(KeyValueData("sorttype", 2))
        param.add(KeyValueData("sortby", sortby))
        param.add(KeyValueData("index", 1))

        mDisposables.add(
                RxHttpRequest.requestTyped(120, param,
                        NewTopicData::class.java,
                        object : RxHttpRequest.ResultCallback<NewTopicData> {
                            override fun onResult(data: NewTopicData) {
                                if (sortby == 1) {
                                    hotCommentCanLoadMore = data.dataIndex != data.dataTotalPage
                                } else {
                                    timeCommentCanLoadMore = data.dataIndex != data.dataTotalPage
                                }

                                // Page one begins with the article's head item, as
                                // getTopicCommentData also treats it, so that item is dropped
                                // before the comments are added.
                                if (data.data != null && data.data.size > 0) {
                                    data.data.removeAt(0)
                                }

                                if (sortby == 1) {
                                    hotCommentList.addAll(data.data)
                                } else {
                                    timeCommentList.addAll(data.data)
                                }
                            }

                        })
        )
    }

    /**获取评论列表 */
    private fun getTopicCommentData() {
        // Same request as getTopicMainCommentData, but it uses the field sortby and the matching
        // page counter, and it handles errors.
        RequestManager2.requestTopicPage(initRequest.mid, initRequest.page, 0)

        val param = arrayListOf<KeyValueData>()

        param.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        param.add(KeyValueData("mid", initRequest.mid))
        param.add(KeyValueData("type", 0))
        param.add(KeyValueData("id", null))
        param.add(KeyValueData("size", 20))
        param.add(KeyValueData("sorttype", 2))
        param.add(KeyValueData("sortby", sortby))
        param.add(KeyValueData("index", if (sortby == 1) hotCommentPage else timeCommentPage))

        mDisposables.add(
                RxHttpRequest.requestTypedWithError(120, param,
                        NewTopicData::class.java,
                        object : RxHttpRequest.ResultCallback<NewTopicData> {
                            override fun onResult(data: NewTopicData) {
                                if (loadingDialog.isShowing) {
                                    loadingDialog.dismiss()
                                }
                                mNewTopicData = data
                                if (mNewTopicData.setting != null) {
                                    commentAdapter.setSettings(mNewTopicData.setting!!)
                                }
                                if (sortby == 1) {
                                    hotCommentCanLoadMore = data.dataIndex != data.dataTotalPage
                                } else {
                                    timeCommentCanLoadMore = data.dataIndex != data.dataTotalPage
                                }
                                // Only a page-one response yields headInfo, and initHeadInfo runs
                                // only if that page is not empty. An empty page one leaves
                                // headInfo as it was.
                                if (data.dataIndex == 1) {//刷新
                                    refresh.finishRefresh()
                                    if (mNewTopicData.data.isNotEmpty()) {
                                        headInfo = mNewTopicData.data[0]
                                        mNewTopicData.data.removeAt(0)
                                        initHeadInfo()
                                    }
                                } else {
                                    refresh.finishLoadMore()
                                }

                                //显示评论时按是否到最后一页设置加载更多，不显示评论时始终可加载更多
                                refresh.setEnableLoadMore(if (showComment) {
                                    // For example, dataIndex 2 of dataTotalPage 3 enables load
                                    // more, while 3 of 3 disables it.
                                    mNewTopicData.dataIndex != mNewTopicData.dataTotalPage
                                } else {
                                    true
                                })

                                if (!showComment) {//不评论时直接清理评论列表
                                    mNewTopicData.data.clear()
                                }

                                if (sortby == 1) {
                                    hotCommentList.addAll(mNewTopicData.data)
                                } else {
                                    timeCommentList.addAll(mNewTopicData.data)
                                }
                                // Needed because the list is changed in place and the adapter
                                // holds that same instance.
                                commentAdapter.notifyDataSetChanged()

                                showNoMoreData()
                            }

                        },
                        object : RxHttpRequest.ErrorCallback {
                            override fun onError(t: Throwable) {
                                if (loadingDialog.isShowing) {
                                    loadingDialog.dismiss()
                                }
                                // Undoes the increment loadMore made, so a retry requests the same
                                // page. The counter never drops below 1.
                                if (sortby == 1) {
                                    if (hotCommentPage > 1) hotCommentPage--
                                } else {
                                    if (timeCommentPage > 1) timeCommentPage--
                                }
                                // Both calls are made because the failed request may have come
                                // from either a refresh or a load-more.
                                refresh.finishRefresh()
                                refresh.finishLoadMore()
                            }
                        }
                )
        )
    }

    /**
     * Runs on every non-empty page-one response. Share visibility is updated each time; everything
     * after the refreshHead check runs once per refresh cycle.
     */
    private fun initHeadInfo() {
        mainUserId = headInfo!!.userID.toString()

        val shareVisible = if (mNewTopicData.allowShare == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        ivShare.visibility = shareVisible
        llShare.visibility = shareVisible

        if (!refreshHead) {
            return
        }

        refreshHead = false
        val data = headInfo ?: return
        //添加作者信息
        if (TextUtils.isEmpty(data.userLogoUrl)) {
            ivAuthor.visibility = View.INVISIBLE
        } else {
            ivAuthor.visibility = View.VISIBLE
            CommonUtils.displayImage(headInfo!!.userLogoUrl, ivAuthor, R.drawable.user_male)
        }
        // showType 1 hides the avatar, shows showTitle, and installs no profile links. Any other
        // value makes the avatar visible, overriding the INVISIBLE set above for an empty logo
        // URL, and the avatar and name open the author's page.
        if (data.showType == 1) {//直接显示文字内容
            tvAuthor.text = data.showTitle
            ivAuthor.visibility = View.GONE
        } else {
            ivAuthor.visibility = View.VISIBLE
            tvAuthor.text = headInfo!!.userName
            ivAuthor.setOnClickListener {
                RequestManager2.openPersonPageOrLive(50, headInfo!!.userID.toString(), headInfo!!.userName, true)
            }
            tvAuthor.setOnClickListener {
                RequestManager2.openPersonPageOrLive(50, headInfo!!.userID.toString(), headInfo!!.userName, true)
            }
        }

        /**分享回调 */
        val listener = object : IndexListener {
            // index is the id of the clicked view. Anything other than cancelShareBtn counts as a
            // completed share: it records access type 2, reports a statistic chosen by
            // StatisticsManager.currentType (0, 1 or 2, none for other values), and completes task
            // 47.
            override fun onIndexChanged(index: Int) {
                CacheLog.log("share", "share")
                if (index == R.id.cancelShareBtn) {//取消分享
                } else {//分享成功后继续
                    Companion.recordTopicAccess(mNewTopicData.mainId.toString(), 2)
                    when (StatisticsManager.currentType) {
                        0 -> {
                            //首页-说点啥-分析-分享
                            StatisticsManager.reportTypeWithData(29, mNewTopicData.mainId.toString(), "")
                        }
                        1 -> {
                            //市场-说点啥-分析-分享
                            StatisticsManager.reportTypeWithData(34, mNewTopicData.mainId.toString(), "")

                        }
                        2 -> {
                            //发现-说点啥-分析-分享
                            StatisticsManager.reportTypeWithData(44, mNewTopicData.mainId.toString(), "")

                        }
                    }
                    completeTask(47)
                }
            }

        }

        // Both link share and image share are prepared. ivShare uses image share once shareStock
        // has stored mBitmap, and link share while mBitmap is still null.
        setShareInfo(mNewTopicData.title, mNewTopicData.content, mNewTopicData.shareUrl, ShareTypeEnum.TOPIC_10.value, mNewTopicData.mainId.toString(), 1, listener)
        setShareTopicImageData()
        ivShare.setOnClickListener {
            setShowDownload(true)
            if (mBitmap == null)
                openShare(mNewTopicData.title, mNewTopicData.content, mNewTopicData.shareUrl, ShareTypeEnum.TOPIC_10.value, mNewTopicData.mainId.toString(), 1, listener)
            else
                openShareImg("", "", mBitmap, ShareTypeEnum.TOPIC_10.value, "")
        }

        // Each channel button forwards its own view id to handler as the message code.
        val l: View.OnClickListener = View.OnClickListener { view -> handler.sendEmptyMessage(view.id) }
        weixinIv.setOnClickListener(l)
        weixinBtn.setOnClickListener(l)
        circleIv.setOnClickListener(l)
        circleBtn.setOnClickListener(l)
        qqIv.setOnClickListener(l)
        qqBtn.setOnClickListener(l)
        qzoneIv.setOnClickListener(l)
        qzoneBtn.setOnClickListener(l)

        // Decided here, once the head has arrived. onPageFinished and loadMore read it later.
        showComment = headInfo != null && headInfo!!.isShowComment == 1
        if (showComment) {
            commentDivV.visibility = View.VISIBLE
        } else {
            clShowComment.visibility = View.GONE
            commentDivV.visibility = View.GONE
            commentTitleCl.visibility = View.GONE
            commentRv.visibility = View.GONE
        }

        //加载文章内容
        if (initRequest.topicTag != null && initRequest.topicTagColor != null) {
            // The label and color are appended only when both are present. The label is
            // URL-encoded as UTF-8, and the color is appended unchanged.
            wvContent.loadUrl("${headInfo!!.h5url}?bbsid=${
                initRequest.mid
            }&showpreview=0&usertoken=${UserSessionManager.getUserTokenOrDevice()}" +
                    "&label=${URLEncoder.encode(initRequest.topicTag, "UTF-8")}" +
                    "&tcolor=${initRequest.topicTagColor}")
        } else {
            wvContent.loadUrl("${headInfo!!.h5url}?bbsid=${
                initRequest.mid
            }&showpreview=0&usertoken=${UserSessionManager.getUserTokenOrDevice()}")
        }
        //只记录不含参数的地址，避免把用户令牌写入日志
        CacheLog.log("url", wvContent.url?.substringBefore("?"))
        // Added only once. Later refreshes reuse the view already in dllContent and just load the
        // new URL.
        if (wvContent.parent == null) {
            dllContent.addView(wvContent, 0, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT))
        }

        //设置点赞
        setLikeView(data)
        // op starts as the current like state and is replaced before each send.
        val likeParams = arrayListOf<KeyValueData>().apply {
            add(KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()))
            add(KeyValueData("mid", headInfo!!.mainID.toString()))
            add(KeyValueData("id", headInfo!!.id.toString()))
            add(KeyValueData("op", headInfo!!.like))
        }
        // likeOp is the last element of likeParams and is changed in place, so the same list sends
        // the new state on every click. For example, with like 1 a click sets like to 0, op to
        // "0", lowers likeNum by one, and sends.
        val likeOp = likeParams[likeParams.size - 1]
        likeIv.setOnClickListener {
            likeBtn.performClick()
        }
        likeBtn.setOnClickListener {
            // When toLoginPage returns true, nothing here changes.
            if (!UserSessionManager.toLoginPage(this, 1)) {
                if (headInfo!!.like == 1) {//取消点赞
                    headInfo!!.like = 0
                    likeOp.value = "0"
                    headInfo!!.likeNum--
                    mDisposables.addAll(RxHttpRequest.requestString(89, likeParams, RxHttpRequest.ResultCallback<String> { }))
                } else {
                    headInfo!!.like = 1
                    likeOp.value = "1"
                    headInfo!!.likeNum++
                    mDisposables.addAll(RxHttpRequest.requestString(89, likeParams, RxHttpRequest.ResultCallback<String> { }))
                    when (StatisticsManager.currentType) {
                        0 -> {//首页-说点啥-赞一下
                            StatisticsManager.reportTypeWithData(31, headInfo!!.mainID.toString(), headInfo!!.id.toString())
                        }
                        1 -> {//市场-说点啥-赞一下
                            StatisticsManager.reportTypeWithData(36, headInfo!!.mainID.toString(), headInfo!!.id.toString())
                        }
                        2 -> {//发现-说点啥-赞一下
                            StatisticsManager.reportTypeWithData(46, headInfo!!.mainID.toString(), headInfo!!.id.toString())
                        }
                    }
                    ToastTool.showLikeToast(this)
                }
                // Redraws from headInfo, which now holds the toggled state.
                setLikeView(headInfo!!)
            }
        }

        setFavorite()

        requestRelation()
    }

    /**请求相关推荐 */
    private var recommandPage = 1
    /**
     * With comments shown, it always asks for page 1 with size 3. With comments hidden, it asks
     * for recommandPage with size 5, which loadMore advances.
     */
    private fun requestHotRecommand() {
        val param = arrayListOf<KeyValueData>()
        param.add(KeyValueData("uid", mainUserId))
        param.add(KeyValueData("excludeid", headInfo?.mainID.toString()))//文章的id
        param.add(KeyValueData("pageIndex", if (showComment) 1 else recommandPage))
        param.add(KeyValueData("size", if (showComment) 3 else 5))

        mDisposables.add(RxHttpRequest.requestStringWithError(939, param,
                object : RxHttpRequest.ResultCallback<String> {
                    override fun onResult(result: String) {
                        val r = CommonResolver.fromJson4(result, RecommandDataResponse::class.java)
                        // Page 1 replaces the adapter data. Later pages end the load-more and
                        // append after 500 ms. With comments hidden, an empty result turns load
                        // more off.
                        if (recommandPage == 1) {
                            if (r.data != null && r.data.recommend != null) {
                                val clickBeans = ArrayList<FindDataNewResponse.FindDataType>()
                                for (click in r.data.recommend) {
                                    val item = FindDataNewResponse.FindDataType()
                                    item.type = click.type
                                    item.setData(click.data)
                                    clickBeans.add(item)
                                }
                                findGeniusTabAdapter.setNewData(clickBeans)

                                if (!showComment && r.data.recommend.isEmpty()) {
                                    refresh.setEnableLoadMore(false)
                                }
                            }
                        } else {
                            refresh.finishLoadMore(0)
                            if (r.data != null && r.data.recommend != null) {
                                val clickBeans = ArrayList<FindDataNewResponse.FindDataType>()
                                for (click in r.data.recommend) {
                                    val item = FindDataNewResponse.FindDataType()
                                    item.type = click.type
                                    item.setData(click.data)
                                    clickBeans.add(item)
                                }
                                recommandRv.postDelayed({ findGeniusTabAdapter.addData(clickBeans) }, 500)
                                if (!showComment && r.data.recommend.isEmpty()) {
                                    refresh.setEnableLoadMore(false)
                                }
                            }

                        }
                        // The section is shown after any successful response, even an empty one;
                        // errors hide it.
                        recommandDivV.visibility = View.VISIBLE
                        recommandTitleTv.visibility = View.VISIBLE
                        recommandRv.visibility = View.VISIBLE
                    }

                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(t: Throwable) {
                        recommandDivV.visibility = View.GONE
                        recommandTitleTv.visibility = View.GONE
                        recommandRv.visibility = View.GONE
                    }

                }))
    }

    private lateinit var findGeniusTabAdapter: FindGeniusTabAdapter
    /**
     * Parses the response as a JSON array of ADLinkData. A parse failure or an empty array hides
     * the banner.
     */
    private fun requestBanner() {
        val param = arrayListOf<KeyValueData>()
        param.add(KeyValueData("bannerType", "144"))

        mDisposables.add(RxHttpRequest.requestStringWithError(938, param,
                object : RxHttpRequest.ResultCallback<String> {
                    override fun onResult(result: String) {
                        try {
                            val type = object : TypeToken<ArrayList<ADLinkData>>() {

                            }.type
                            val list = Gson().fromJson<ArrayList<ADLinkData>>(result, type) as ArrayList<ADLinkData>
                            if (list.isEmpty()) {
                                adBanner.visibility = View.GONE
                            } else {
                                adBanner.visibility = View.VISIBLE
                                bannerDataList.clear()
                                bannerDataList.addAll(list)

                                // Turning starts only if it is not already running, with a 5000 ms
                                // interval. Looping is enabled only when there is more than one
                                // page.
                                adBanner.notifyDataSetChanged()
                                if (!adBanner.isTurning())
                                    adBanner.startTurning(5000L)
                                adBanner.setCanLoop(bannerDataList.size > 1)
                            }
                        } catch (t: Throwable) {
                            t.printStackTrace()
                            adBanner.visibility = View.GONE
                        }
                    }

                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(t: Throwable) {
                        adBanner.visibility = View.GONE
                    }

                }))
    }

    /**
     * Returns early when no banners are loaded.
     */
    private fun clickAd(index: Int) {
        if (bannerDataList.isEmpty()) return
        val bannerData = bannerDataList[index]
        AdLinkHandler.handleAdClick(bannerData, this)
        StatisticsManager.reportTypeWithData(3, bannerData?.bannerID, "")
    }

    /**查询与作者的关注关系 */
    private fun requestRelation() {
        // Runs only for a known author who is not the current user, and again from onResume. Heads
        // with showType 1 get no follow button.
        if (!CommonUtils.isEmptyValue(mainUserId) && !UserSessionManager.isCurrentUser(mainUserId)) {
            if (headInfo!!.showType == 1) {
                tvFollow.visibility = View.GONE
                return
            }
            val param = arrayListOf<KeyValueData>()
            param.apply {
                add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
                add(KeyValueData("relationID", mainUserId))
            }
            mDisposables.add(
                    RxHttpRequest.requestTyped<FriendData>(68, param, FriendData::class.java,
                            RxHttpRequest.ResultCallback<FriendData> { }
                    )
            )
        }
    }

    /**设置收藏 */
    private fun setFavorite() {
        // Passes whether favorited equals 1 to the adapter.
        commentAdapter.setStar(mNewTopicData.favorited == 1)
    }

    /**更改点赞显示状态 */
    private fun setLikeView(data: NewTopicDataComment) {
        // like 0 gives the unliked style; any other value shows liked.
        if (data.like == 0) {
            likeBtn.text = "赞一下"
            likeBtn.setTextColor(getResColor(R.color.NC2))
            likeIv.setImageResource(R.drawable.new_topic_support_big)
        } else {
            likeBtn.text = "已赞"
            likeBtn.setTextColor(getResColor(R.color.NC12))
            likeIv.setImageResource(R.drawable.new_topic_supported_big)
        }
    }

    private val bannerDataList = arrayListOf<ADLinkData>()

    /**
     * The captured Bitmap is delivered on the main thread, where mBitmap and shareContentType are
     * set and shareLayout is hidden again. When cutImage returns null, nothing is emitted and
     * mBitmap keeps its previous value.
     */
    private fun shareStock() {
        val c = Observable.create(ObservableOnSubscribe<Bitmap> { emitter ->
            cutImage()?.apply {
                emitter.onNext(this)
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Bitmap> { bitmap ->
                    try {
                        shareLayout.visibility = View.GONE
                        shareContentType = 1
                        mBitmap = bitmap
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
        mDisposables.add(c)
    }

    /**将 shareLayout 中的内容截成一张图 */
    private fun cutImage(): Bitmap? {
        // Crops the captured ScrollView from its top-left corner to the screen width by
        // shareImgLayout's measured height. For example, a width of 1080 and a layout height of
        // 1600 give a 1080×1600 image.
        val bitmap = ImageUtil2.captureScrollView(findViewById<View>(R.id.shareLayout) as ScrollView)
        if (bitmap == null) {
            ToastTool.showToast("截图分享失败")
            return null
        } else {
            return Bitmap.createBitmap(bitmap, 0, 0, AppEnvironment.screenWidth, findViewById<View>(R.id.shareImgLayout).measuredHeight)

        }
    }

    /**
     * Only heads with userType 1 get an image share. shareLayout is made INVISIBLE so it is laid
     * out but not seen, its text is filled, and the capture is posted to run after layout.
     */
    fun setShareTopicImageData() {
        if (headInfo == null) return
        if (headInfo!!.userType != 1)
            return

        shareLayout.visibility = View.INVISIBLE
        val content: String
        // The time line is addTime, followed by a space and week when week is not empty.
        if (TextUtils.isEmpty(headInfo!!.week)) {
            content = headInfo!!.addTime
        } else {
            content = headInfo!!.addTime + " " + headInfo!!.week
        }
        share_news_time.text = content
        share_news_content.text = headInfo!!.content

        if (findViewById<ConstraintLayout>(R.id.shareImgLayout) != null)
            findViewById<ConstraintLayout>(R.id.shareImgLayout).post(object : Runnable {
                override fun run() {
                    shareStock()
                }
            })
    }

    /**
     * Receives NewTopicData posted on EventBus. It resets both pages and sets refreshHead, so the
     * head is rebuilt from the reloaded page one.
     */
    @Subscribe
    fun onStarEvent(data: NewTopicData) {
        hotCommentPage = 1
        timeCommentPage = 1
        refreshHead = true
        if (sortby == 1) {
            hotCommentList.clear()
        } else {
            timeCommentList.clear()
        }
        getTopicCommentData()
    }

    /**
     * Resumes the web view and calls the page's replay() on KitKat and later; earlier versions
     * abandon audio focus instead. It also rechecks the follow relation and the signed-in user's
     * avatar.
     */
    override fun onResume() {
        super.onResume()
        skBoard.setIsNavigationBarShow(NavigationBarUtils.hasNavigationBar(this))
        wvContent.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wvContent.evaluateJavascript("javascript:replay()") { }
        } else {
            audioManager.abandonAudioFocus(null)
        }
        requestRelation()
        val userLogoUrl = UserSessionManager.getUserLogoUrl()
        if (TextUtils.isEmpty(userLogoUrl)) {
            ivAuthor2.setImageResource(R.drawable.default_user_icon_unlogin)
        } else {
            CommonUtils.displayImage(userLogoUrl, ivAuthor2, R.drawable.default_user_icon_unlogin)
        }
    }

    /**
     * Mirrors onResume: it calls the page's pause() on KitKat and later, or requests transient
     * audio focus on earlier versions. It shuts down the read timer and clears readAll so the
     * scroll check runs again.
     */
    override fun onPause() {
        super.onPause()
        wvContent.onPause()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wvContent.evaluateJavascript("javascript:pause()") { }
        } else {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        }
        scheduledService?.shutdownNow()
        readAll = false
    }

    /**
     * The web view is destroyed before super.onDestroy. The unregister matches the register in
     * onCreate.
     */
    override fun onDestroy() {
        wvContent.destroy()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Works on the current sort's list. llEmpty shows when that list is empty and comments are
     * shown; otherwise tvHaveNoMore shows when comments are shown and no more pages remain. For
     * example, 5 hot items with hotCommentCanLoadMore false show "no more".
     */
    private fun showNoMoreData() {
        if (sortby == 1) {
            if (hotCommentList.isEmpty() && showComment) {
                llEmpty.visibility = View.VISIBLE
                tvHaveNoMore.visibility = View.GONE
            } else {
                llEmpty.visibility = View.GONE
                tvHaveNoMore.visibility = if (showComment && !hotCommentCanLoadMore) View.VISIBLE else View.GONE
            }
        } else {
            if (timeCommentList.isEmpty() && showComment) {
                llEmpty.visibility = View.VISIBLE
                tvHaveNoMore.visibility = View.GONE
            } else {
                llEmpty.visibility = View.GONE
                tvHaveNoMore.visibility = if (showComment && !timeCommentCanLoadMore) View.VISIBLE else View.GONE
            }
        }
    }


    /**
     * Image share of the article uses the web view's content.
     */
    override fun shareDownload() {
        ShareImageUtil.shareWebView(this, wvContent)
    }

    /**
     * With null, it uses the first saved draft for this mid, or an empty draft if none is saved.
     * Blank content shows the placeholder; other content is parsed for emoji at tvComment's text
     * size.
     */
    fun showDraft(draftLocalData: DraftLocalData?) {
        var draft = draftLocalData
        if (draft == null) {
            val mid = initRequest.mid
            val list = DraftManager.getDrafts(mid ?: "")
            draft = if (list != null && list.isNotEmpty()) {
                list[0]
            } else {
                DraftLocalData()
            }
        }
        if (TextUtils.isEmpty(draft?.content.toString().trim())) {
            tvComment.text = "股评大神就是你..."
        } else {
            tvComment.text = EmojiUtils.parseEmoji(this, draft?.content, tvComment.textSize)
        }
    }

    /**
     * Back first closes the emoji panel, then steps back through web history, and only then leaves
     * the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (skBoard.isShown) {
                skBoard.hideEmojiPanel()
                return true
            } else if (wvContent.canGoBack()) {
                wvContent.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**横屏时全屏，竖屏时退出全屏 */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Landscape switches to full screen, for example while a video is shown; portrait restores
        // the normal window.
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE//横屏
            -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            Configuration.ORIENTATION_PORTRAIT//竖屏
            -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            else -> {
            }
        }
    }


    /**
     * EventBus registration comes before initView and initData, so star events are received from
     * the start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        autoRequestFlag = false
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        initView()
        initData()
        initTime = System.currentTimeMillis()
    }

    /**
     * The start of reading time, reset again in onPageFinished.
     */
    private var initTime: Long = 0
    private var readAll = false
    private var scheduledService: ScheduledExecutorService? = null

    /**文章读完后，在页面打开满5秒时执行一次任务 */
    private fun readAll() {
        // The delay makes up the rest of five seconds since initTime. Opened 3000 ms ago gives
        // 2000 ms; opened 7000 ms ago gives -2000, which is clamped to 0.
        val realDelay = 5000 - (System.currentTimeMillis() - initTime)//已阅读时间补偿
        scheduledService = Executors.newScheduledThreadPool(1)
        scheduledService?.schedule(Runnable { }, if (realDelay <= 0) {
            0
        } else {
            realDelay
        }, TimeUnit.MILLISECONDS)
    }

    /**
     * Receives a JSON string from the page. Malformed input is caught and printed.
     */
    @JavascriptInterface
    fun toBannerPage(bannerInfo: String) {
        try {
            AdLinkHandler.handleAdClick(Gson().fromJson(bannerInfo, ADLinkData::class.java), this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**在新的Web页面中打开链接 */
    @JavascriptInterface
    fun toFullScreen(url: String?) {
        // Opens the URL in WebActivity with requestID -1; url may be null.
        val context = ActivityRequestContext()
        context.requestID = -1
        context.url = url
        moveNextActivity(WebActivity::class.java, context)
    }


    /**
     * Results with skBoard's request codes go to it first; super still receives every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (skBoard.isRequestCode(requestCode)) {
            skBoard.handleActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**判断是否是WIFI环境 */
    @JavascriptInterface
    fun isWifi(): Boolean {
        // Wi-Fi counts only when the network is available and Wi-Fi is connected. Otherwise a
        // toast warns about mobile data and false is returned to the page.
        val isWifi = NetworkUtils.isNetworkAvailable(this) && NetworkUtils.isWifiConnected(this)
        if (!isWifi) {
            ToastTool.showCenterToast("非WIFI环境，当前播放将使用手机流量")
        }
        return isWifi
    }

    /**图片预览 */
    @JavascriptInterface
    fun previewImage(urls: Array<String>, current: Int) {
        // Passes the URL array and the starting index to ImagePagerActivity.
        var intent = Intent(this, ImagePagerActivity::class.java)
        intent.putExtra("image_urls", urls)
        intent.putExtra("image_index", current)
        startActivity(intent)
    }

    /**量化挂件处理 */
    @JavascriptInterface
    fun toQuantProduct(productId: String) {
        // Always closes this screen after navigating.
        toQuantProductNew(productId, true)
    }

    /**量化挂件处理 */
    @JavascriptInterface
    fun toQuantProductNew(productId: String, isClose: Boolean?) {
        // Each known product id opens its own screen, and an unknown id opens nothing. isClose
        // must not be null; true finishes this screen even when nothing was opened.
        when (productId) {
            "4441" -> moveNextActivity(NorthFlowMoneyActivity::class.java, null) // 北向资金流入
            "4442" -> moveNextActivity(MarginFinancingActivity::class.java, null) // 融资余额
            "4443" -> moveNextActivity(OpenCatchStockActivity::class.java, null) // 开盘抓股
            "4444" -> moveNextActivity(DragonTigerBoardActivity::class.java, null) // 龙虎榜买
            "4445" -> moveNextActivity(FundFlowActivity::class.java, null)// 资金流向
            "4446" -> moveNextActivity(CloseOrderFundingActivity::class.java, null)// 尾盘抓资金
            "4457" -> moveNextActivity(DabanxianfengActivity::class.java, null)// 打板先锋
        }
        if (isClose!!) {
            finish()
        }
    }

    /** 行情 */
    @JavascriptInterface
    fun toQuote(innerCode: String, stockCode: String, stockName: String, stockMarket: String) {
        // The market id is derived from stockMarket before opening the quote.
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stockMarket), innerCode, stockCode, stockName, stockMarket)
    }
}
