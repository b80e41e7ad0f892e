/*
 * Shows one comment thread of a topic as a paged list, whose first item is the main comment, with
 * a bottom bar for writing replies and a saved draft. start() puts topicId and isStar into the
 * intent. onCreate registers with EventBus, wires the views in initView, then reads the extras and
 * fetches page 1 in initData. refreshData appends each page to commentList, which the adapter
 * shares. Pull-to-refresh and a sent post clear the list and reset pageIndex to 1, and load-more
 * advances it. When the keyboard closes or a post is sent, the current draft is shown in
 * tvComment.
 */
package com.talrevel.stock.topic

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.DraftLocalData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.NewTopicData
import com.talrevel.stock.data.entity.kotlinData.NewTopicDataComment
import com.talrevel.stock.data.manager.DraftManager
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.face.EmojiUtils
import com.talrevel.stock.keybord.DispatchLinearLayout
import com.talrevel.stock.keybord.SoftKeyboard
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.WindowResizeWorkaround
import com.talrevel.stock.ui.component.loading.LoadingDialog
import com.talrevel.stock.tool.DensityUtils
import com.talrevel.stock.util.NavigationBarUtils
import com.teldavan.library.network.cache.CacheLog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_new_topic_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NewTopicCommentDetailActivity : SystemBasicSubActivity() {

    /**
     * Read from the intent in initData and used by every request and draft lookup; touching it
     * earlier throws because it is lateinit.
     */
    private lateinit var topicId: String

    private var isStar: Boolean = false

    /**
     * The latest server response; onPostSent posts it on EventBus after reloading.
     */
    private lateinit var mNewTopicData: NewTopicData

    /**
     * First item of the most recent non-empty page; its mainID is the target of every reply. While
     * it is null, tapping tvComment or ivEmoji does nothing.
     */
    private var mainComment: NewTopicDataComment? = null

    /**
     * 1-based page sent as "index": load-more advances it, refresh and a sent post reset it, and a
     * failed request rolls it back.
     */
    private var pageIndex = 1

    /**
     * Backing list handed to the adapter by reference, so every change must be followed by a
     * notify call.
     */
    private val commentList = ArrayList<NewTopicDataComment>()

    private val adapter = NewTopicAdapter(commentList, true)

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog.Builder(this).setIconType(1).create()
    }

    /**
     * Reads the extras first because refreshData and showDraft(null) both need topicId.
     */
    private fun initData() {
        topicId = intent.getStringExtra("topicId")
        isStar = intent.getBooleanExtra("isStar", false)
        loadingDialog.show()
        refreshData()
        showDraft(null)
    }

    private fun initView() {
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        WindowResizeWorkaround.assistActivity(this)
        ivBack.setOnClickListener { finish() }

        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The list is cleared before the request, so page 1 replaces the old items instead
                // of being appended after them.
                commentList.clear()
                adapter.notifyDataSetChanged()
                pageIndex = 1
                refreshData()
            }
        })
        refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the request; if it fails, onError steps it back, so a failed
                // page 3 is asked for again on the next load-more.
                pageIndex += 1
                refreshData()
            }
        })

        rvContent.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Only position 0, the main comment, gets a 10dp gap below it.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.bottom = DensityUtils.dp2px(this@NewTopicCommentDetailActivity,10)
                } else {
                    outRect.bottom = 0
                }
            }
        })
        rvContent.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvContent.adapter = adapter
        adapter.setOnReplyClickListener(object :NewTopicAdapter.OnReplyClickListener{
            // One array reused for both screen-position reads.
            val location = IntArray(2)

            override fun onReply(position: Int, item: NewTopicDataComment) {
                if (UserSessionManager.toLoginPage(this@NewTopicCommentDetailActivity, 1)) return
                // findViewByPosition is null for rows that are not laid out, and then the reply is
                // not started.
                val view = rvContent.layoutManager?.findViewByPosition(position) ?: return
                view.getLocationOnScreen(location)
                val y1 = location[1]
                // Bottom edge of the replied row in screen coordinates, kept to compare with the
                // keyboard's top.
                val y2 = y1 + view.measuredHeight
                CacheLog.log("location", location[1].toString())
                // A reply targets the thread's mainID and the tapped comment's id, prefilled with
                // "@" and the user name.
                skBoard.setReplyInfo(mainComment!!.mainID.toString(), item.id.toString(), "@${item.userName}")
                // Once the keyboard is up, scroll the replied item above it
                Handler().postDelayed({
                    skBoard.getLocationOnScreen(location)
                    CacheLog.log("location", location[1].toString())
                    // For example, a row bottom at 1500 and a keyboard top at 1200 scroll the
                    // content by 300 so the row sits above the keyboard.
                    if (y2 > location[1]) {
                        scroller.fling(y2 - location[1])
                        scroller.smoothScrollBy(0, y2 - location[1])
                    }
                }, 300)
            }
        })

        tvComment.setOnClickListener {
            if (UserSessionManager.toLoginPage(this, 1)) return@setOnClickListener
            // A plain comment passes topicId where a reply passes the comment id. ivEmoji below
            // does the same and also toggles the emoji panel.
            mainComment?.mainID?.let { mainID -> skBoard.setReplyInfo(mainID.toString(), topicId) }
        }
        ivEmoji.setOnClickListener {
            if (UserSessionManager.toLoginPage(this, 1)) return@setOnClickListener
            mainComment?.mainID?.let { mainID -> skBoard.setReplyInfoAndToggle(mainID.toString(), topicId) }
        }
        skBoard.init(this, refresh)
        skBoard.setOnSoftContainerVisibilityChangeListener(object : SoftKeyboard.VisibilityListener {
            override fun onVisibilityChanged(isShowing: Boolean) {
                if (!isShowing) {
                    // The draft is refreshed only on hiding, and the bottom bar is hidden while
                    // the keyboard shows.
                    showDraft(skBoard.getDraft())
                }
                clShowComment.visibility = if (isShowing) View.GONE else View.VISIBLE
            }

            override fun onPostSent() {
                commentList.clear()
                adapter.notifyDataSetChanged()
                pageIndex = 1
                // The reload and the EventBus post wait one second after sending.
                Handler().postDelayed({
                    refreshData()
                    EventBus.getDefault().post(mNewTopicData)
                }, 1000)
                showDraft(skBoard.getDraft())
            }

            override fun onEmojiPanelShown() {}
        })

        // A touch down while the keyboard is visible hides it and consumes the gesture
        val touchListener = object : DispatchLinearLayout.OnDispatchTouchEventListener {
            // Set only on ACTION_DOWN, so the choice holds for the whole gesture. One instance
            // serves both layouts, so they share the flag.
            private var handled = false
            override fun onDispatchTouchEvent(ev: MotionEvent): Boolean {
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    if (skBoard.visibility == View.VISIBLE) {
                        skBoard.hideEmojiPanel()
                        handled = true
                    } else {
                        handled = false
                    }
                }
                return handled
            }
        }
        dllContent.setOnDispatchTouchEventListener(touchListener)
        dllTitle.setOnDispatchTouchEventListener(touchListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are forwarded only for request codes the keyboard claims.
        if (skBoard.isRequestCode(requestCode)) {
            skBoard.handleActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any request starts and unregistered in onDestroy.
        EventBus.getDefault().register(this)
        initView()
        initData()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Checked again on each resume, since the navigation bar can change while the screen is in
        // the background.
        skBoard.setIsNavigationBarShow(NavigationBarUtils.hasNavigationBar(this))
    }

    override fun refreshData() {
        val hParams = mutableListOf<KeyValueData>()
        val token = UserSessionManager.getUserTokenOrDevice()
        hParams.add(KeyValueData("usertoken", token))
        hParams.add(KeyValueData("index", pageIndex))
        hParams.add(KeyValueData("id", topicId))
        hParams.add(KeyValueData("sorttype", 2))

        mDisposables.add(RxHttpRequest.requestTypedWithError(314, hParams, NewTopicData::class.java, object : RxHttpRequest.ResultCallback<NewTopicData> {
            override fun onResult(data: NewTopicData) {
                // Load-more stays on while dataIndex < dataTotalPage. Page 2 of 3 keeps it on, and
                // page 3 of 3 turns it off, which shows tvHaveNoMore.
                refresh.setEnableLoadMore(data.dataIndex < data.dataTotalPage)
                mNewTopicData = data
                // Which indicator to stop is chosen from the server's dataIndex, not from
                // pageIndex.
                if (data.dataIndex == 1) {
                    refresh.finishRefresh()
                } else {
                    refresh.finishLoadMore()
                }
                mNewTopicData.setting?.let { adapter.setSettings(it) }
                // An empty page leaves the list and mainComment as they were.
                if (data.data.isNotEmpty()) {
                    // Reset from every non-empty page, later pages included.
                    mainComment = data.data[0]
                    tvMainTopic.visibility = View.VISIBLE
                    tvMainTopic.setOnClickListener {
                        // Opens the full topic for the main comment and closes this screen.
                        NewTopicActivity.intentStart(this@NewTopicCommentDetailActivity, mainComment?.mainID.toString())
                        finish()
                    }
                    commentList.addAll(data.data)
                    rvContent.visibility = View.VISIBLE
                    rvContent.adapter?.notifyDataSetChanged()
                    tvHaveNoMore.visibility = if (refresh.isEnableLoadMore()) View.GONE else View.VISIBLE
                }

                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(throwable: Throwable) {
                // Both indicators are stopped because either one may be running.
                refresh.finishRefresh()
                refresh.finishLoadMore()
                if (pageIndex > 1) {
                    pageIndex -= 1
                }
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
            }
        }))
    }

    override fun setLayout() {
        setContentView(R.layout.activity_new_topic_detail)
    }

    fun showDraft(draft: DraftLocalData?) {
        // With no draft given, the first saved draft for topicId is used, or an empty
        // DraftLocalData if none exists.
        val mDraft = draft ?: let { DraftManager.getDrafts(topicId).let { data -> if (data != null && data.isNotEmpty()) data[0] else DraftLocalData() } }
        // Blank content shows the placeholder hint, and anything else is rendered with emoji
        // images at the text size.
        if (TextUtils.isEmpty(mDraft?.content.toString().trim())) {
            tvComment.text = "股评大神就是你..."
        } else {
            tvComment.text = EmojiUtils.createExpressionString(this, mDraft?.content, tvComment.textSize)
        }
    }

    /**
     * Called for each NewTopicDataComment posted on EventBus while the activity is registered.
     */
    @Subscribe
    fun setLikeView(headInfo: NewTopicDataComment) {
    }


    companion object {
        /**
         * Puts topicId and isStar into the intent under the same keys initData reads.
         */
        fun start(context: Context, topicId: String, isStar: Boolean) {
            val intent = Intent(context, NewTopicCommentDetailActivity::class.java)
            intent.putExtra("topicId", topicId)
            intent.putExtra("isStar", isStar)
            context.startActivity(intent)
        }
    }
}
