/*
 * Shows a paged feed of topic posts under a banner image, loaded through request 874 with 15 items
 * per page. Pull-to-refresh resets page to 1 and scrolling to the end increments it, and both then
 * call refreshData. The shared page field is read again when the response arrives: on page 1 the
 * response replaces the list and the banner, and on later pages it is appended. TopicAdapter picks
 * each row's layout from liveInfo.styleType and attaches a LiveClickListener that opens the post's
 * topic.
 */
package com.talrevel.stock.activity.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.FindDataNewResponse
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.DataViewBean
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.LoadMoreView
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class DataViewActivity : SystemBasicSubActivity() {
    private var refreshLayout: SmartRefreshLayout? = null
    private var bannerView: ImageView? = null
    private var topicRecyclerView: RecyclerView? = null
    private var listAdapter: TopicAdapter? = null
    /**
     * One-based page index shared by the refresh listener, the load-more listener and the response
     * callback. The callback reads its value when the response arrives, not when the request was
     * sent.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleNameView.text = ""
        // The title starts empty and is replaced only when initRequest carries a non-null title.
        initRequest?.title?.let {
            titleNameView.text = it
        }
        refreshLayout = findViewById(com.hz.hkus.R.id.refreshLayout)
        bannerView = findViewById(com.hz.hkus.R.id.bannerView)
        topicRecyclerView = findViewById(R.id.topicRecyclerView)
        val layoutManager = LinearLayoutManager(this)
        topicRecyclerView?.layoutManager = layoutManager
        listAdapter = TopicAdapter()
        topicRecyclerView?.adapter = listAdapter
        topicRecyclerView?.addItemDecoration(ItemDecorationBuilder(this).listType(2).leftMargin(dpToPx(16)).rightMargin(dpToPx(16)).build())
        listAdapter?.run {
            setEnableLoadMore(true)
            setLoadMoreView(LoadMoreView())
            // The page is increased before the request, so after the first page the next load asks
            // for page 2 and the callback takes the append branch.
            setOnLoadMoreListener({
                page++
                refreshData()
            }, topicRecyclerView)
        }
        refreshLayout?.run {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 1 makes the callback replace the list and reload the banner
                    // instead of appending.
                    page = 1
                    refreshData()
                }
            })
        }
        // The first load uses page 1, so the banner and the initial list are filled.
        refreshData()
    }

    override fun setLayout() {
        setContentView(R.layout.activity_data_view)
    }

    override fun refreshData() {
        val list = ArrayList<KeyValueData>()
        list.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        list.add(KeyValueData("page", page))
        list.add(KeyValueData("size", 15))
        list.add(KeyValueData("type", 1))
        initRequest?.id?.let {
            list.add(KeyValueData("type", it))
        }
        // The response for request 874 is parsed into DataViewBean. The returned disposable is
        // added to mDisposables.
        mDisposables.add(RxHttpRequest.requestTypedFull<DataViewBean>(false, false, 874,
                list,
                false,
                DataViewBean::class.java,
                RxHttpRequest.ResultCallback<DataViewBean> {
                    // The refresh indicator is stopped on every successful response, whether or
                    // not it contains items.
                    refreshLayout?.finishRefresh()
                    it.run {
                        if (!CommonUtils.isListEmpty(it.data)) {
                            // For page 2 and later the items are appended after the current ones
                            // and the load-more footer returns to its idle state.
                            if (page > 1) {
                                listAdapter?.loadMoreComplete()
                                data?.let { data ->
                                    listAdapter?.addData(data)
                                }
                            } else {
                                // The banner image is loaded only with the first page, with
                                // banner_default as the placeholder.
                                CommonUtils.loadImage(it.image, bannerView, R.drawable.banner_default)
                                listAdapter?.setNewData(it.data)
                                listAdapter?.loadMoreComplete()
                            }
                        } else {
                            // An empty or missing data list ends paging; passing false keeps the
                            // end footer visible rather than hiding it.
                            listAdapter?.loadMoreEnd(false)
                        }
                    }
                },
                RxHttpRequest.ErrorCallback {
                    it.stackTrace
                    // A failed request also ends load-more, so scrolling does not keep retrying.
                    listAdapter?.loadMoreEnd(false)
                }))
    }

    /**
     * Binds each HotData row from its liveInfo and userInfo, changing which views are shown and
     * the title's minimum line count according to the kind of post.
     */
    class TopicAdapter : BaseQuickAdapter<FindDataNewResponse.HotData, BaseViewHolder>(R.layout.item_data_view) {
        override fun convert(helper: BaseViewHolder, topic: FindDataNewResponse.HotData) {
            val liveInfo = topic.liveInfo
            val topicTitle: TextView = helper.getView(R.id.topicTitle)
            helper.itemView.setOnClickListener(LiveClickListener(liveInfo))
            // Style 1 shows the title alone on two lines, style 2 adds the summary text, style 3
            // adds the cover image, and any other value shows the content text if present or
            // otherwise the first background image.
            when (liveInfo.styleType) {
                1 -> {
                    helper.setGone(R.id.topicContent, false)
                    helper.setGone(R.id.topicImg, false)
                    topicTitle.setMinLines(2)
                }
                2 -> {
                    helper.setGone(R.id.topicContent, true)
                    helper.setText(R.id.topicContent, liveInfo.summary)
                    helper.setGone(R.id.topicImg, false)
                    topicTitle.setMinLines(1)
                }
                3 -> {
                    helper.setGone(R.id.topicContent, false)
                    helper.setGone(R.id.topicImg, true)
                    topicTitle.setMinLines(2)
                    CommonUtils.loadImage(liveInfo.coverImg, helper.getView<ImageView>(R.id.topicImg), R.drawable.default_logo_small)
                }
                else -> {
                    // With content, the text is shown and the image hidden. Without it, the first
                    // backGroundUrl entry is used as the image only when the list is non-null and
                    // non-empty.
                    if (!CommonUtils.isStringEmpty(liveInfo.content)) {
                        helper.setVisible(R.id.topicContent, true)
                        helper.setGone(R.id.topicImg, false)
                        helper.setText(R.id.topicContent, liveInfo.content)
                        topicTitle.setMinLines(1)
                    } else {
                        helper.setGone(R.id.topicContent, false)
                        liveInfo.backGroundUrl?.let { imgUrl ->
                            if (imgUrl.isNotEmpty()) {
                                helper.setVisible(R.id.topicImg, true)
                                topicTitle.setMinLines(2)
                                CommonUtils.loadImage(imgUrl[0], helper.getView<ImageView>(R.id.topicImg), R.drawable.default_logo_small)
                            }
                        }
                    }
                }
            }
            // The title is drawn together with the icons from minIcon, which is spread into the
            // varargs call.
            CommonUtils.setTitleWithIcon(helper.getView(R.id.topicTitle), liveInfo.title, *liveInfo.minIcon)
            CommonUtils.loadImage(topic.userInfo.userLogoUrl, helper.getView<ImageView>(R.id.userImg), R.drawable.user_male)
            helper.setText(R.id.topicType, topic.userInfo.userName)
            helper.setText(R.id.topicTime, topic.liveInfo.addTime)
            // The separator dot is shown or hidden together with the read count.
            if (TextUtils.isEmpty(liveInfo.readNumText)) {
                helper.setGone(R.id.readNum, false)
                helper.setGone(R.id.dot, false)
            } else {
                helper.setText(R.id.readNum, liveInfo.readNumText + "")
                helper.setGone(R.id.readNum, true)
                helper.setGone(R.id.dot, true)
            }
            // The comment count is hidden both when its text is empty and when it is exactly "0".
            if (!TextUtils.isEmpty(liveInfo.replyNumText) && liveInfo.replyNumText != "0") {
                helper.setGone(R.id.commentNum, true)
                helper.setText(R.id.commentNum, liveInfo.replyNumText + "")
            } else {
                helper.setGone(R.id.commentNum, false)
            }
        }

        /**
         * Keeps the bound liveInfo and, on click, opens its topic by bbsId with the fixed
         * arguments "0" and true.
         */
        class LiveClickListener(private val liveInfo: FindDataNewResponse.LiveInfo) : View.OnClickListener {
            override fun onClick(v: View) {
                RequestManager2.openTopicDefault(liveInfo.bbsId, "0",true)
            }
        }
    }
}
