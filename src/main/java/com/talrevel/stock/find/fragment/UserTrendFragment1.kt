/*
 * Shows one user's feed of posts in a lazily loaded list, using one of two requests chosen by the
 * isTeacher argument: request 970 parsed as TeacherTrendBean, or request 473 parsed as
 * UserTrendResponse with boundary-id paging. newInstance stores the arguments, and initView reads
 * them back and builds the RecyclerView and its adapter. Each onFragmentResume resets boundaryId
 * to "0" and reloads, while load-more requests reuse the current boundaryId to fetch the next
 * page. Child clicks on items toggle likes locally and send the like request and statistics, or
 * they open a topic, a person page or the share sheet. Video and audio playback inside the adapter
 * is paused, released or reattached as visibility, orientation and events change.
 */
package com.talrevel.stock.find.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.data.bean.TeacherTrendBean
import com.talrevel.stock.data.entity.DisplayItem
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ShareTypeEnum
import com.talrevel.stock.data.entity.UserTrendData
import com.talrevel.stock.data.entity.UserTrendResponse
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.StatisticsManager
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.event.AudioPlayEvent
import com.talrevel.stock.event.EmptyEvent
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.topic.NewTopicActivity
import org.greenrobot.eventbus.EventBus

/**
 * 个人动态
 */
class UserTrendFragment1 : BaseLazyLoadFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Assigned in initView; setupRecyclerView dereferences it with !!, so it must run after that
     * assignment.
     */
    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Assigned only in setupRecyclerView. handleEvent checks isInitialized because an event can
     * arrive before initView, but the other callers assume initView has already run.
     */
    private lateinit var dynamicNewAdapter: UserTrendNewAdapter
    private var isTeacher = false
    private var userId = ""
    private var dynamicType = 0             //动态类型
    /**
     * "0" marks the first page. The user path replaces the list while it is "0" and appends once
     * it has moved to a response's minBoundaryId.
     */
    private var boundaryId = "0"            //上拉和下来时的id的边界
    /**
     * Handed to the adapter's constructor as its starting data.
     */
    private var items: MutableList<DisplayItem> = ArrayList()

    /**
     * 页脚
     */
    private val footer: View? by lazy {
        // Inflated once, on first use from setupRecyclerView. The spacer is shown only when the
        // hosting context's class name exactly equals the BigShotActivity name, so a subclass of
        // that activity does not match.
        val foot = layoutInflater.inflate(R.layout.gold_vip_footer, null)
        if (foot != null) {
            if (mContext.javaClass.name == "com.talrevel.stock.find.BigShotActivity") {
                val spaceView = foot.findViewById<View>(R.id.spaceView)
                spaceView.visibility = View.VISIBLE
            }
        }
        foot
    }

    companion object {
        /** Reads the fragment's dynamicNewAdapter; used by its property reference. */
        @JvmStatic
        fun getDynamicAdapter(fragment: UserTrendFragment1): UserTrendNewAdapter = fragment.dynamicNewAdapter

        /** Replaces the fragment's dynamicNewAdapter; used by its property reference. */
        @JvmStatic
        fun setDynamicAdapter(fragment: UserTrendFragment1, adapter: UserTrendNewAdapter) {
            fragment.dynamicNewAdapter = adapter
        }

        /**
         * @param userId      用户id
         * @param dynamicType 动态类型
         * @param isTeacher   是否是老师
         */
        fun newInstance(userId: String, dynamicType: Int, isTeacher: Boolean): UserTrendFragment1 {
            // The keys written here must stay identical to the ones initView reads. Keeping them
            // in the arguments Bundle lets them survive fragment recreation.
            val args = Bundle()
            val fragment = UserTrendFragment1()
            args.putString("userId", userId)
            args.putInt("dynamicType", dynamicType)
            args.putBoolean("isTeacher", isTeacher)
            fragment.arguments = args
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    private fun openShare(topicData: TeacherTrendBean.DataBean?) {

        // Sharing happens only when the host activity is a SystemBasicShareActivity; otherwise a
        // forward tap does nothing. A null topicData passes a null title, content and URL.
        val activity = activity
        if (activity is SystemBasicShareActivity) {
            val systemBasicActivity = activity as SystemBasicShareActivity?
            systemBasicActivity!!.openShare(topicData?.shareTitle, topicData?.shareContent, topicData?.shareUrl, ShareTypeEnum.LIVE_ROOM.value, UserSessionManager.getUserIdOrDevice(true))
        }
    }

    /**
     * recyclerView初始化
     */
    private fun setupRecyclerView() {
        // Called from initView after recyclerView is found.
        layoutManager = LinearLayoutManager(context)
        recyclerView!!.layoutManager = layoutManager
        dynamicNewAdapter = UserTrendNewAdapter(items)
        dynamicNewAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                //拿到item
                val item = dynamicNewAdapter.getItem(position)
                if (item != null) {
                    //如果是动态
                    if (item is UserTrendData) {
                        // For regular posts, goodBtn toggles the like, while replyBtn and every
                        // other child view open the topic through openUserTrendTopic.
                        if (R.id.goodBtn == view.id) {
                            //点赞
                            if (UserSessionManager.toLoginWithType(activity, 1)) {
                                return
                            }
                            val mainID = item.mainID
                            val topicID = item.topId
                            val isLike = item.like
                            // A likeNum that does not parse counts as 0, so "abc" on an unliked
                            // post becomes "1".
                            var likeNumInt = item.likeNum.toIntOrNull() ?: 0
                            // "1" means liked, and a tap flips it. For example, like "1" with
                            // likeNum "5" becomes "0" and "4", and the request carries 0. An
                            // unliked post goes up by one and the request carries 1.
                            if ("1" == isLike) {
                                item.like = "0"
                                likeNumInt--
                                RequestManager2.requestTopicSort(89, mainID, topicID, 0)
                            } else {
                                item.like = "1"
                                likeNumInt++
                                RequestManager2.requestTopicSort(89, mainID, topicID, 1)
                                // Only a new like is reported. StatisticsManager.currentType 0, 1
                                // or 2 selects event 31, 36 or 46, and any other value reports
                                // nothing.
                                val sourceFrom = StatisticsManager.currentType
                                when (sourceFrom) {
                                    0 -> {
                                        StatisticsManager.reportTypeWithData(31, mainID, topicID)
                                    }
                                    1 -> {
                                        StatisticsManager.reportTypeWithData(36, mainID, topicID)
                                    }
                                    2 -> {
                                        StatisticsManager.reportTypeWithData(46, mainID, topicID)
                                    }
                                    else -> {
                                    }
                                }
                            }
                            // The item is changed in place and only its row is redrawn, so the
                            // display updates without waiting for the server's reply.
                            item.likeNum = likeNumInt.toString()
                            dynamicNewAdapter.notifyItemChanged(position)
                        } else if (R.id.replyBtn == view.id) {
                            //去回复
                            openUserTrendTopic(item)

                        } else {
                            //点击进入详情
                            openUserTrendTopic(item)
                        }

                    } else if (item is TeacherTrendBean.DataBean) {
                        //如果是主播动态
                        if (R.id.goodBtn == view.id) {
                            //点赞
                            if (UserSessionManager.toLoginWithType(activity, 1)) {
                                return
                            }
                            // Anchor items use itemId as both the main and the topic id, and they
                            // keep isLike and likeNum as ints rather than strings; the toggle rule
                            // is otherwise the same.
                            val mainID = item.itemId.toString()
                            val topicID = mainID
                            val isLike = item.isLike.toString()
                            var likeNum = item.likeNum
                            if ("1" == isLike) {
                                item.isLike = 0
                                likeNum--
                                RequestManager2.requestTopicSort(89, mainID, topicID, 0)
                            } else {
                                item.isLike = 1
                                likeNum++
                                RequestManager2.requestTopicSort(89, mainID, topicID, 1)
                                val sourceFrom = StatisticsManager.currentType
                                when (sourceFrom) {
                                    0 -> {
                                        StatisticsManager.reportTypeWithData(31, mainID, topicID)
                                    }
                                    1 -> {
                                        StatisticsManager.reportTypeWithData(36, mainID, topicID)
                                    }
                                    2 -> {
                                        StatisticsManager.reportTypeWithData(46, mainID, topicID)
                                    }
                                    else -> {
                                    }
                                }
                            }
                            item.likeNum = likeNum
                            dynamicNewAdapter.notifyItemChanged(position)

                        } else if (R.id.replyBtn == view.id) {
                            //去回复
                            navigateTopic(item)
                        } else if (com.talrevel.stock.strade.R.id.tvTitle == view.id) {
                            // Tapping the title opens the author's person page or live room,
                            // passing source 50 and the author's id and name.
                            RequestManager2.openPersonPageOrLive(50, item.userId.toString(), item.userName, true)
                        } else if (R.id.forwardBtn == view.id) {
                            openShare(item)
                        } else {
                            //进入详情
                            navigateTopic(item)

                        }
                    }
                }
            }
        })
        // Binding load-more to this fragment makes scrolling to the end call onLoadMoreRequested,
        // which requests with the current boundaryId.
        dynamicNewAdapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView!!.adapter = dynamicNewAdapter
        dynamicNewAdapter.addFooterView(footer)
        // The empty layout appears whenever loadData clears the list with setNewData(null).
        dynamicNewAdapter.setEmptyView(R.layout.ngw_list_empty, recyclerView)
    }

    private fun navigateTopic(topicData: TeacherTrendBean.DataBean?) {
        // Login is checked before the null check, so a tap while logged out goes to login even for
        // a null item. The flag passed to NewTopicActivity is true only when replyNum is 0.
        if (UserSessionManager.toLoginAfterPrivacy(baseActivity)) {
            return
        }
        if (topicData == null) return
        if (topicData.replyNum == 0) {
            NewTopicActivity.intentStart(baseActivity, topicData.itemId.toString(), true)
        } else {
            NewTopicActivity.intentStart(baseActivity, topicData.itemId.toString(), false)
        }
    }
    //打开贴子
    private fun openUserTrendTopic(topicData: UserTrendData?) {
        if (UserSessionManager.toLoginAfterPrivacy(baseActivity)) {
            return
        }
        if (topicData == null) return
        // Follows the same rule as navigateTopic, with replyNum held as a string: null, empty or
        // "0" pass true, while "3" passes false.
        if (TextUtils.isEmpty(topicData!!.replyNum) || "0" == topicData!!.replyNum) {
            NewTopicActivity.intentStart(baseActivity, topicData!!.mainID, true)
        } else {
            NewTopicActivity.intentStart(baseActivity, topicData!!.mainID, false)

        }
    }

    override fun initView(view: View?) {
        super.initView(view)
        recyclerView = view!!.findViewById(R.id.recyclerView)
        // Relies on arguments from newInstance; a fragment built without them, or without a
        // userId, throws here.
        userId = arguments!!.getString("userId")!!
        dynamicType = arguments!!.getInt("dynamicType")
        isTeacher = arguments!!.getBoolean("isTeacher")
        setupRecyclerView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The player is reattached on return to portrait only after the fragment has been shown
        // once.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && hasFirstVisible()) {
            dynamicNewAdapter.attachVideoPlayer()
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
    }


    override fun onFragmentPause() {
        super.onFragmentPause()
        // Playback stops whenever the fragment leaves view; onFragmentResume(firstResume) goes
        // further and releases the videos.
        dynamicNewAdapter.pauseAllVideos()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Resetting to "0" makes the next user-path response replace the list instead of appending
        // to it, so each return to the fragment reloads from the first page.
        boundaryId = "0"
        loadData(dynamicType)

    }

    override fun onLoadMoreRequested() {
        loadData(dynamicType)
    }

    override fun onResume() {
        super.onResume()
    }

    fun handleEvent(event4s: AudioPlayEvent) {
        // Audio events are forwarded only after setupRecyclerView has created the adapter; earlier
        // events are dropped.
        if (this::dynamicNewAdapter.isInitialized) dynamicNewAdapter.onAudioPlayEvent(event4s)
    }

    fun loadData(dynamicType: Int) {
        // Stored so that later load-more calls from onLoadMoreRequested reuse the same type.
        this.dynamicType = dynamicType
        val list = ArrayList<KeyValueData>()
        list.add(KeyValueData("userId", userId))
        list.add(KeyValueData("type", dynamicType))
        list.add(KeyValueData("boundaryId", boundaryId))
        list.add(KeyValueData("direction", -1))
        list.add(KeyValueData("order", -1))
        // Pages hold 20 items, and boundaryId tells the server where the previous page ended.
        list.add(KeyValueData("size", 20))
        list.add(KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()))

        if (isTeacher) {
            mDisposables.add(RxHttpRequest.requestString(970, list, object : RxHttpRequest.ResultCallback<String> {
                override fun onResult(resultJson: String) {
                    val response = CommonResolver.fromJson4<TeacherTrendBean>(resultJson, TeacherTrendBean::class.java)
                    // A response that cannot be parsed clears the list, which shows the empty
                    // view, and stops load-more.
                    if (response == null) {
                        dynamicNewAdapter.setNewData(null)
                        dynamicNewAdapter.loadMoreEnd(true)
                        return
                    }
                    if (response.data.isEmpty()) {
                        // Only an empty first page posts EmptyEvent(0); a non-empty page posts
                        // EmptyEvent(-1).
                        if ("0" == boundaryId) {
                            dynamicNewAdapter.setNewData(null)
                            dynamicNewAdapter.loadMoreEnd(true)
                            EventBus.getDefault().post(EmptyEvent(0))
                        } else {
                            dynamicNewAdapter.loadMoreEnd(true)

                        }
                    } else {
                        EventBus.getDefault().post(EmptyEvent(-1))
                        // A non-empty anchor response always replaces the list and ends load-more.
                        // This path leaves boundaryId unchanged, so it shows a single page.
                        dynamicNewAdapter.loadMoreComplete()
                        dynamicNewAdapter.setNewData(response.data as MutableList<DisplayItem>)
                        dynamicNewAdapter.loadMoreEnd(true)
                    }
                }
            }))
        } else {
            mDisposables.add(RxHttpRequest.requestString(473, list, object : RxHttpRequest.ResultCallback<String> {
                override fun onResult(resultStr: String) {
                    val response = CommonResolver.fromJson4<UserTrendResponse>(resultStr, UserTrendResponse::class.java)
                    if (response == null) {
                        dynamicNewAdapter.setNewData(null)
                        dynamicNewAdapter.loadMoreEnd(true)
                        return

                    }

                    // Unlike the anchor path, an empty user page posts no EmptyEvent; it clears
                    // the list only on the first page.
                    if (response.data.isEmpty()) {
                        if ("0" == boundaryId) {
                            dynamicNewAdapter.setNewData(null)
                            dynamicNewAdapter.loadMoreEnd(true)
                        } else {
                            dynamicNewAdapter.loadMoreEnd(true)

                        }
                        return
                    }
                    // A page appends when paging has started or when "0" equals maxBoundaryId, and
                    // replaces the list otherwise. For example, a first load with boundaryId "0",
                    // max "120" and min "101" replaces the list. The next load, sent with "101",
                    // appends.
                    if ("0" != boundaryId || boundaryId == response!!.maxBoundaryId) {
                        dynamicNewAdapter.loadMoreComplete()
                        dynamicNewAdapter.addData(response!!.data)
                    } else {
                        dynamicNewAdapter.loadMoreComplete()
                        dynamicNewAdapter.setNewData(response!!.data as MutableList<DisplayItem>)
                    }
                    // The next request starts from this page's minBoundaryId. When min equals max,
                    // for example a page with min and max both "88", load-more ends.
                    boundaryId = response!!.minBoundaryId
                    if (boundaryId == response!!.maxBoundaryId) {
                        dynamicNewAdapter.loadMoreEnd(true)
                    }
                }
            }))
        }
    }

    override fun updateViewData(requestID: Int, resultStr: String?, tag: String?) {
        super.updateViewData(requestID, resultStr, tag)
        when (tag) {
            "UserTrendFragment" -> {

            }
        }
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // Runs whenever the base class calls this overload, and it releases every video in the
        // adapter rather than only pausing it.
        dynamicNewAdapter.releaseAllVideos()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.find_dynamic_tab_layout
}
