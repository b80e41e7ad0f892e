/*
 * Shows a paged list of a user's feed entries in a RecyclerView that is built in code, and routes
 * taps on each row to other screens. Control starts in onLayoutInflaterView, which creates and
 * stores recyclerView, and then in onFirstVisible, which loads page 1. Each response is parsed and
 * either replaces or extends the adapter data. mAdapter is created lazily and attaches itself to
 * recyclerView, so recyclerView must be assigned before the adapter is first used. bindItem fills
 * each row and tags its views with the item so that the shared btnListener can read it back, while
 * likes go through LikeClickListener, which changes the item locally and refreshes a single row.
 */
package com.talrevel.stock.find.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.chatroom.model.LiveManager
import com.talrevel.stock.data.entity.DynamicGenius
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.NoteDetailResponse
import com.talrevel.stock.data.entity.TopicContentData
import com.talrevel.stock.data.entity.TopicData
import com.talrevel.stock.data.entity.TradeChanceStock
import com.talrevel.stock.data.manager.ChannelEventReporter
import com.talrevel.stock.data.manager.CoursePayManager
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.TopicHelper
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.DynamicDataParser
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.topic.NewTopicActivity
import com.teldavan.library.network.cache.CacheLog.Logger

class PersonalReplyFragment: BaseLazyLoadFragment(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Page number sent as "index". Page 1 replaces the list and later pages are appended. It is
     * only ever incremented here.
     */
    private var pageIndex = 1
    private lateinit var recyclerView: RecyclerView
    /**
     * The also block reads the lateinit recyclerView, so touching mAdapter before
     * onLayoutInflaterView has run throws UninitializedPropertyAccessException. In practice the
     * first access comes from the load callback or from binding, both of which happen after the
     * view exists.
     */
    private val mAdapter by lazy {
        object : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_dynamic_personal_page) {
            override fun convert(helper: BaseViewHolder, item: Any?) {
                // adapterPosition is passed on so that bindGoodButton can fetch the same item from
                // mAdapter.data.
                bindItem(helper, item, helper.adapterPosition)
            }
        }.also {
            it.setOnLoadMoreListener(this, recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = it
        }
    }

    init {
        // Set in the constructor so the flag is already in effect before any lifecycle callback
        // runs.
        setInflateLazy(true)
    }

    /**
     * Binds a single row. Views are looked up on every bind, and only TopicData values are bound;
     * a null value or any other type leaves the row's views untouched.
     */
    fun bindItem(helper: BaseViewHolder, value: Any?, position: Int) {
        val userImg = helper.getView<View>(R.id.userImg) as ImageView
        val userIndentify = helper.getView<View>(R.id.user_indentify) as ImageView
        val userName = helper.getView<View>(R.id.userName) as TextView
        val img1 = helper.getView<View>(R.id.img1) as ImageView
        val img2 = helper.getView<View>(R.id.img2) as ImageView
        val img3 = helper.getView<View>(R.id.img3) as ImageView
        val img4 = helper.getView<View>(R.id.img4) as ImageView
        val time = helper.getView<View>(R.id.time) as TextView
        val title = helper.getView<View>(R.id.title) as TextView
        val content = helper.getView<View>(R.id.content) as TextView
        val contentImg = helper.getView<View>(R.id.content_img) as ImageView
        val sourceContentLayout = helper.getView<View>(R.id.sourceContentLayout) as LinearLayout
        val sourceUserName = helper.getView<View>(R.id.sourceUserName) as TextView
        val sourceFloor = helper.getView<View>(R.id.sourceFloor) as TextView
        val sourceTitle = helper.getView<View>(R.id.sourceTitle) as TextView
        val sourceContent = helper.getView<View>(R.id.sourceContent) as TextView
        val sourceContentImg = helper.getView<View>(R.id.source_content_img) as ImageView
        val sourceTopic = helper.getView<View>(R.id.sourceTopic) as TextView
        val goodBtn = helper.getView<View>(R.id.goodBtn) as LinearLayout
        val replyBtn = helper.getView<View>(R.id.replyBtn) as LinearLayout
        val goodImg = helper.getView<View>(R.id.goodImg) as ImageView
        val goodNum = helper.getView<View>(R.id.goodNum) as TextView
        val replyNum = helper.getView<View>(R.id.replyNum) as TextView
        val personLayout = helper.getView<View>(R.id.personLayout) as RelativeLayout
        val layoutFooter = helper.getView<View>(R.id.layoutFooter) as LinearLayout
        val itemLayout = helper.getView<View>(R.id.itemLayout) as LinearLayout
        val topicSpecialLayout = helper.getView<View>(R.id.topicSpecialLayout) as LinearLayout//话题类型底部
        if (value != null && value is TopicData) {
            val data = value
            CommonUtils.loadImage(data.userLogoUrl, userImg, R.drawable.bbs_img_default)
            // These dynamicType values hide the topic footer. For example, "9" gives GONE and "1"
            // gives VISIBLE. The same set hides the source block at the end of this method.
            if ("9" == data.dynamicType || "11" == data.dynamicType || "16" == data.dynamicType || "17" == data.dynamicType || "18" == data.dynamicType || "19" == data.dynamicType || "20" == data.dynamicType || "21" == data.dynamicType || "22" == data.dynamicType || "23" == data.dynamicType || "24" == data.dynamicType || "25" == data.dynamicType || "26" == data.dynamicType) {
                topicSpecialLayout.visibility = View.GONE
            } else {
                topicSpecialLayout.visibility = View.VISIBLE
            }
            bindContentText(title, data.titleList)
            TopicHelper.bindUserIconsPrimary(data.userIcons, img1, img2, img3, img4)
            bindImages(data, data.imageList, contentImg)
            if (!CommonUtils.isEmpty(data.addTime)) {
                time.text = data.addTime
            }
            if (!CommonUtils.isEmpty(data.userName)) {
                userName.text = data.userName
            }
            // The tag lets the sourceUserName branch of btnListener cast it back to TopicData.
            // When there is no source name, the tag and the listener are cleared, so a tap does
            // nothing.
            if (!CommonUtils.isEmpty(data.sourceUserName)) {
                sourceUserName.text = data.sourceUserName
                sourceUserName.tag = value
                sourceUserName.setOnClickListener(btnListener)
            } else {
                sourceUserName.text = ""
                sourceUserName.tag = null
                sourceUserName.setOnClickListener(null)
            }
            // Only the first content entry is rendered into the body text.
            val contentList = data.contentList
            if (contentList != null && contentList.isNotEmpty()) {
                val valueItem = contentList[0]
                TopicHelper.bindTopicText(context as SystemBasicSubActivity?, content, valueItem)
            }
            itemLayout.tag = value
            itemLayout.setOnClickListener(btnListener)
            // Type "1" hides the quoted source block and types "2" and "3" show it. Any other
            // value leaves its visibility as it was.
            val type = data.type
            if ("1" == type) {
                sourceContentLayout.visibility = View.GONE
            } else if ("2" == type || "3" == type) {
                sourceContentLayout.visibility = View.VISIBLE
                if (!CommonUtils.isEmpty(data.sourceSign)) {
                    sourceFloor.visibility = View.VISIBLE
                    // Floor label, for example sourceSign "5" shows "5楼". It is hidden when empty.
                    sourceFloor.text = data.sourceSign + "楼"
                } else {
                    sourceFloor.visibility = View.GONE
                }
                sourceContentLayout.tag = value
                sourceContentLayout.setOnClickListener(btnListener)
                bindImages(data, data.sourceImageList, sourceContentImg)
                // Type "2" puts the source title in sourceTitle, while type "3" puts it in
                // sourceTopic and hides sourceTitle. Both use the prefix "来自主帖：".
                if ("2" == type) {
                    sourceTitle.visibility = View.VISIBLE
                    sourceTitle.text = "来自主帖：" + data.sourceTitle
                } else {
                    sourceTitle.visibility = View.GONE
                }
                if ("3" == type) {
                    sourceTopic.visibility = View.VISIBLE
                    sourceTopic.setText("来自主帖：" + data.sourceTitle)
                    if (contentList != null && contentList.size > 0) {
                        val valueItem = contentList[0]
                        TopicHelper.bindTopicText(context as SystemBasicSubActivity?, content, valueItem)
                    }
                } else {
                    sourceTopic.visibility = View.GONE
                }
            }
            // A count of "0" is shown as the word "回复" instead of a number, while "12" stays "12".
            // An empty value leaves the view unchanged.
            if (!CommonUtils.isEmpty(data.replyNum)) {
                replyNum.visibility = View.VISIBLE
                replyNum.text = data.replyNum
                if ("0" == data.replyNum) {
                    replyNum.text = "回复"
                }
            }
            // The first entry of the source content list fills the quoted text.
            val list = data.getsContentList()
            if (list != null && list.size > 0) {
                val valueItem = list[0]
                TopicHelper.bindTopicText(context as SystemBasicSubActivity?, sourceContent, valueItem)
            }
            userImg.tag = value
            userImg.setOnClickListener(btnListener)
            personLayout.tag = value
            personLayout.setOnClickListener(btnListener)
            // textdefault 0 makes a zero like count show "点赞". SOURCE_STATUS makes
            // LikeClickListener report "statu_like".
            bindGoodButton(context as SystemBasicSubActivity, position, mAdapter.data, goodImg, goodNum, goodBtn, mAdapter, 0, TopicHelper.SOURCE_STATUS)
            replyBtn.tag = value
            replyBtn.setOnClickListener(btnListener)
            TopicHelper.bindTopicReplyButton(context as SystemBasicSubActivity?, replyBtn, TopicHelper.SOURCE_STATUS)
            // A sourceDeleteSign of "1" hides the source name, title and topic line. The else
            // branch restores only the name; the title and topic keep whatever the type branch
            // set.
            if (!CommonUtils.isEmpty(data.sourceDeleteSign) && "1" == data.sourceDeleteSign) {
                sourceUserName.setVisibility(View.GONE)
                sourceTitle.setVisibility(View.GONE)
                sourceTopic.setVisibility(View.GONE)
            } else {
                sourceUserName.setVisibility(View.VISIBLE)
            }
            // This runs last, so for these dynamic types it overrides the source block visibility
            // set by the type branch above.
            if ("9" == data.dynamicType || "11" == data.dynamicType || "16" == data.dynamicType || "17" == data.dynamicType || "18" == data.dynamicType || "19" == data.dynamicType || "20" == data.dynamicType || "21" == data.dynamicType || "22" == data.dynamicType || "23" == data.dynamicType || "24" == data.dynamicType || "25" == data.dynamicType || "26" == data.dynamicType) {
                sourceContentLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Shared click handler for the rows. Each branch casts v.tag to the type that binding stored
     * on that view, so a tag of a different type throws ClassCastException. Ids without a branch
     * are ignored.
     */
    var btnListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.buySell -> TopicHelper.onStockTagClick(context as SystemBasicActivity?, v)
                R.id.buy -> //股票查看
                    TopicHelper.onStockViewClick(context as SystemBasicSubActivity?, v)
                R.id.personStockLayout -> {
                    val stock = v.tag as TradeChanceStock
                    RequestManager2.openPersonPageOrLive(50, stock.userId, stock.userName, true)
                }
                R.id.personLayout, R.id.userImg -> {
                    val data = v.tag as TopicData
                    RequestManager2.openPersonPageOrLive(50, data.userID, data.userName, true)
                }
                R.id.itemLayout -> {
                    if ((v.tag as Any) is TopicData) {
                        val data = v.tag as TopicData
                        // For type "9", isBuy "1" opens the stock screen by listID; any other
                        // value opens the course detail by courseID.
                        if ("9" == data.dynamicType) {
                            val isBuy = data.isBuy
                            val cid = data.courseID
                            val lid = data.listID
                            if ("1" == isBuy) {
                                RequestManager2.openStockByType(54, lid, 0, "", "", "", "", "", true)
                            } else {
                                CoursePayManager.openCourseDetail(context as SystemBasicActivity?, cid)
                            }
                        } else if ("23" == data.dynamicType || "22" == data.dynamicType) { //文字直播
                            // When the login check returns true, this returns at once, which skips
                            // both the live screen and the event report at the end of the branch.
                            if (UserSessionManager.toLoginAfterPrivacy(context as SystemBasicActivity?)) return
                            LiveManager.moveToTextLive(context as SystemBasicActivity?, data.liveid)
                        } else if ("21" == data.dynamicType || "19" == data.dynamicType || "16" == data.dynamicType || "26" == data.dynamicType) {
                            CoursePayManager.openCourseDetail(context as SystemBasicActivity?, data.courseID)
                        } else if ("17" == data.dynamicType || "20" == data.dynamicType || "24" == data.dynamicType || "25" == data.dynamicType) {
                            // These types open the video screen using the video id, live id, user
                            // id and video type from the item.
                            LiveManager.moveToVideo(context as SystemBasicActivity?,
                                    data.videoid,
                                    data.liveid,
                                    data.userID,
                                    data.videotype)
                        } else {
                            // All remaining dynamic types open the topic by its mainID and topId.
                            jumpToTopic(data as TopicData, 1)
                        }
                    }
                    // Reported after every itemLayout tap that gets past the login check,
                    // whichever screen was opened.
                    ChannelEventReporter.reportEvent(context, "statu_content")
                }
                R.id.layoutFooter, R.id.title -> {
                    if ((v.tag as Any) is TopicData) {
                        val data = v.tag as TopicData
                        jumpToTopic(data, 1)
                    }
                    ChannelEventReporter.reportEvent(context, "statu_content")
                }
                R.id.replyBtn -> {
                    val data = v.tag as TopicData
                    // The third argument is true when the item has no replies, meaning an empty or
                    // "0" replyNum.
                    NewTopicActivity.intentStart(baseActivity, data.mainID, TextUtils.isEmpty(data.replyNum) || "0" == data.replyNum)
                    ChannelEventReporter.reportEvent(context, "statu_comment")

                }
                R.id.sourceUserName -> {
                    val data = v.tag as TopicData
                    RequestManager2.openPersonPageOrLive(50, data.sourceUserID, data.sourceUserName, true)
                }
                R.id.tradeLayout -> TopicHelper.onStockQuickTrade(context as SystemBasicActivity?, v)
                R.id.sourceContentLayout -> {

                    val data = v.tag as TopicData
                    jumpToTopic(data, 2)
                    ChannelEventReporter.reportEvent(context, "statu_content")
                }
                R.id.ll_genius -> { //个人主页

                    val data = v.tag as DynamicGenius
                    RequestManager2.openPersonPageOrLive(50, data.userID, data.userName, true)

                }
                R.id.btn_follow -> {
                    val data = v.tag as DynamicGenius

                    // The login gate returns before any follow request is sent.
                    if (UserSessionManager.toLogin(context)) {
                        return
                    }

                    // Follow toggles: the request is sent and the local flag is flipped right
                    // away, without waiting for the server. The whole list is then redrawn so
                    // every row showing this user updates.
                    if (!data.isFollow) {
                        //请求服务器添加
                        RequestManager2.requestOperate(46, "add", data.userID)
                        data.setIsFollow(true)
                    } else {
                        RequestManager2.requestOperate(46, "del", data.userID)
                        data.setIsFollow(false)
                    }
                    mAdapter.notifyDataSetChanged()
                }
                R.id.tv_note_geniusname, R.id.iv_note_genius -> {
                    val value = v.tag as NoteDetailResponse
                    RequestManager2.openPersonPageOrLive(50, value.userID, value.userName, true)
                }
            }
        }
    }

    /**
     * Reads the item from dynamicList at position rather than using the bound value. A position of
     * -1 or an item that is not TopicData throws; the exception is caught and printed, and the
     * click listener is then not replaced for that bind.
     */
    private fun bindGoodButton(activity: SystemBasicSubActivity, position: Int, dynamicList: MutableList<Any>, goodImg: ImageView,
                               goodNum: TextView, goodLayout: LinearLayout, adapter: RecyclerView.Adapter<*>, textdefault: Int, source: Int) {
        try {
            val data = dynamicList[position] as TopicData
            var topdownvalue = data.topDownValue
            // The first check only sets the icon, while the second also sets the count and colour
            // when the value is non-empty. A non-null empty value therefore gets the unliked icon
            // and no count update.
            if (topdownvalue != null) {
                if ("1" == topdownvalue) {
                    goodImg.setImageResource(R.drawable.personal_page_prised_icon)
                } else {
                    goodImg.setImageResource(R.drawable.personal_page_prise_icon)
                }
            }
            if (!CommonUtils.isEmpty(data.topDownValue)) {
                if ("1" == data.topDownValue) {
                    goodNum.text = "" + data.topNum
                    goodImg.setImageResource(R.drawable.personal_page_prised_icon)
                    goodNum.setTextColor(activity.getResColor(R.color.NC12))
                } else {
                    // Placeholder for zero or fewer likes: textdefault 0 gives "点赞", 1 gives "0"
                    // and 2 gives an empty string. Any other value leaves the text as it was.
                    if (data.topNum > 0) {
                        goodNum.text = "" + data.topNum
                    } else {
                        if (textdefault == 0) {
                            goodNum.text = "点赞"
                        } else if (textdefault == 1) {
                            goodNum.text = "0"
                        } else if (textdefault == 2) {
                            goodNum.text = ""
                        }
                    }
                    goodImg.setImageResource(R.drawable.personal_page_prise_icon)
                    goodNum.setTextColor(activity.getResColor(R.color.NC4))
                }
            }
            // A fresh listener is attached on every bind and captures this row's position, item
            // and list.
            goodLayout.setOnClickListener(LikeClickListener(source, activity, data, dynamicList, position, adapter))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 点赞接口
     */
    class LikeClickListener(private val sourceType: Int, private val activity: SystemBasicSubActivity, private val topicData: TopicData, private val dynamicList: MutableList<Any>,
                            private val position: Int, private val adapter: RecyclerView.Adapter<*>) : View.OnClickListener {
        /**
         * The event is reported before the login check, so it is logged even when the user is sent
         * to log in. The like is then toggled optimistically: topDownValue "1" with topNum 5
         * becomes "0" and 4, and the request is sent with 0. Otherwise it becomes "1" and 6, and
         * the request is sent with 1. Only that row is redrawn, and bindGoodButton then reads the
         * new values.
         */
        override fun onClick(v: View?) {
            if (sourceType == TopicHelper.SOURCE_FIND_BBS) {
                ChannelEventReporter.reportEvent(activity, "find_bbs_like")
            } else if (sourceType == TopicHelper.SOURCE_STATUS) {
                ChannelEventReporter.reportEvent(activity, "statu_like")
            }
            if (UserSessionManager.toLoginPage(activity, 1)) return
            val value = topicData.topDownValue
            val mainId = topicData.mainID
            val topId = topicData.topId
            val sign = topicData.sign
            var num = topicData.topNum
            if ("1" == value) {
                topicData.topDownValue = "0"
                num -= 1
                RequestManager2.requestTopicSort(89, mainId, topId, 0)
            } else {
                topicData.topDownValue = "1"
                num += 1
                RequestManager2.requestTopicSort(89, mainId, topId, 1)
            }
            topicData.topNum = num
            // Writes the changed item back at the position it was read from in bindGoodButton.
            dynamicList[position] = topicData
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Advances the page before requesting it, so the request asks for the next page.
     */
    override fun onLoadMoreRequested() {
        pageIndex++
        loadDynamicList()
    }

    /**
     * Requests one page of 20 entries with type 4, the current pageIndex and the user token or
     * device id. The subscription is added to mDisposables so it can be disposed together with the
     * fragment's other requests.
     */
    private fun loadDynamicList() {
        val params = arrayListOf<KeyValueData>()
        params.add(KeyValueData("type", 4))
        params.add(KeyValueData("index", pageIndex))
        params.add(KeyValueData("size", 20))
        params.add(KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()))
        RxHttpRequest.requestString(300, params, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(result: String) {
                Logger.log("requestDynamic", result)
                val dynamicList = DynamicDataParser.parseDynamicList(result)
                // Page 1 replaces the data, which also covers the first load. Later pages are
                // added after the current rows.
                if (pageIndex == 1) {
                    mAdapter.setNewData(dynamicList)
                } else {
                    mAdapter.appendData(dynamicList)
                }
                // An empty page ends paging, so the adapter stops calling onLoadMoreRequested. For
                // example, if page 3 returns 0 items, loading ends. A non-empty page re-arms
                // load-more for the next scroll.
                if (dynamicList.isEmpty()) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreComplete()
                }
            }
        }).run {
            mDisposables.add(this)
        }
    }

    /**
     * Builds the list view in code rather than from a layout id and stores it for mAdapter to
     * attach to. A null parent makes the !! throw NullPointerException.
     */
    override fun onLayoutInflaterView(inflater: LayoutInflater, parent: ViewGroup?): View {
        return RecyclerView(parent?.context!!).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            recyclerView = this
        }
    }
    /**
     * Each "Complex" or "Text" entry is bound in turn into the same TextView and makes it visible.
     * A null or empty list hides the view, and a list with no matching entries leaves its
     * visibility unchanged.
     */
    private fun bindContentText(textView: TextView?, list: List<TopicContentData>?) {
        if (list != null && list.size > 0) {
            val counts = list.size
            for (i in 0 until counts) {
                val valueItem = list[i]
                if ("Complex" == valueItem.type || "Text" == valueItem.type) {
                    TopicHelper.bindTopicText(context as SystemBasicSubActivity?, textView, valueItem)
                    textView!!.visibility = View.VISIBLE
                }
            }
        } else {
            textView!!.visibility = View.GONE
        }
    }
    /**
     * Shows only the first image. The displayed URL is the image URL with sizeData.small appended
     * when present, so "a.jpg" with small "_s" loads "a.jpg_s". A tap opens the image browser with
     * the plain URL without the suffix. A null or empty list hides the image.
     */
    private fun bindImages(topicData: TopicData, imglist: List<TopicContentData>?, contentImg: ImageView) {
        if (imglist != null && imglist.size > 0) {
            contentImg.visibility = View.VISIBLE
            TopicHelper.sizeTopicImage(context, contentImg, imglist[0])
            var detailImg = imglist[0].imgUrl
            if (topicData.sizeData != null && topicData.sizeData!!.small != null) {
                detailImg += topicData.sizeData!!.small
            }
            CommonUtils.loadImage(detailImg, contentImg, R.drawable.bbs_img_default)
            val originalUrl = imglist[0].imgUrl
            contentImg.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val urls = arrayOf<String>(originalUrl)
                    CommonUtils.openImageBrowser(0, urls, context)
                }
            })
        } else {
            contentImg.visibility = View.GONE
        }
    }
    /**
     * The first time the fragment becomes visible, the initial page is loaded with the current
     * pageIndex, which starts at 1.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        loadDynamicList()
    }

    /**
     * No layout resource is used, because onLayoutInflaterView supplies the view.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    /** 跳转话题 */
    private fun jumpToTopic(topicData: TopicData?, level: Int) {
        // A null item does nothing. Otherwise the topic is opened by mainID and topId.
        if (topicData != null) {
            val topid = topicData.topId
            RequestManager2.openTopicDefault(topicData.mainID, topid, true)
        }
    }
    /**
     * Thin wrapper used for later pages, so that appending and replacing read differently in
     * loadDynamicList.
     */
    private fun <T, K : BaseViewHolder> BaseQuickAdapter<T, K>.appendData(newData: Collection<T>) {
        addData(newData)
    }
}
