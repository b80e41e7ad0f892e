/*
 * Shows a pull-to-refresh list of live sessions for one chat room and lets the user book or cancel
 * reminders, jump to the running live, or play a replay. loadTabContent builds the RecyclerView
 * and its click listeners, then calls loadPreviewData, which fetches the list and swaps it into
 * previewList and the adapter. Button clicks either send a reminder request through toggleReminder
 * or hand playback to the LiveRoomPresenter received in onValue. A chat-room message observer is
 * registered on resume and removed on pause, and it reloads the list when a tip message reports a
 * live state. selectedIndex and isClicked track which row is shown as the one currently replaying.
 */
package com.talrevel.stock.chatroom.ui.text_live

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.chatroom.ValueListener
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2
import com.talrevel.stock.data.entity.BaseDataResponse
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.LivePreviewData
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zhxh.xbuttonlib.XButton

/**
 * Receives its presenter through ValueListener.onValue; until that call, every presenter action
 * here is skipped by its null check.
 */
class LivePreviewFragment : RoomTabFragment(), ValueListener<LiveRoomPresenter> {
    private lateinit var adapter: BaseQuickAdapter<LivePreviewData.PreviewLive, BaseViewHolder>
    /**
     * Copied from the room argument in onCreate and sent as liveid with both the list request and
     * the reminder request.
     */
    private var liveId: String? = null
    private var room: LiveRoomEntity2.Room? = null
    private var presenter: LiveRoomPresenter? = null
    /**
     * Set once the user starts a replay from this list; the live-row handlers reset the old replay
     * row only when it is true.
     */
    private var isClicked = false
    private var emptyView: View? = null
    private val refreshLayout by viewbinder.ViewBinder.bindView<SmartRefreshLayout>(
            this, com.hz.hkus.R.id.refreshLayout)
    private val recyclerView by viewbinder.ViewBinder.bindView<RecyclerView>(
            this, R.id.recyclerView)

    /**
     * Replaced wholesale on every successful load and handed to the adapter with setNewData, so
     * rows must be read through this field rather than through a list saved earlier.
     */
    private var previewList = ArrayList<LivePreviewData.PreviewLive>()
    /**
     * Index of the row shown as replaying, or -1 for none; a replay click sets it, and so does a
     * load that lands on a replay row.
     */
    private var selectedIndex: Int = -1
    /**
     * True until the first successful load after creation or after a pull-to-refresh; only that
     * load scrolls to the server's position.
     */
    private var firstLoad: Boolean = true

    override fun onValue(presenter: LiveRoomPresenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must hold the room under the roomEntity key; the cast runs before liveId
        // is read from it.
        room = arguments?.getSerializable("roomEntity") as LiveRoomEntity2.Room
        liveId = room?.liveId
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Unregistering here pairs with the registration in onFragmentResume, so chat messages are
        // handled only between resume and pause.
        registerMessageObserver(false)
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // On the first resume without a presenter, nothing is fetched here; the initial load comes
        // from loadTabContent.
        if (!firstResume && presenter == null) {
            loadPreviewData()
        }
        // With a presenter, the list is reloaded only while no video is playing, so a running
        // replay keeps its row state.
        if (presenter != null) {
            if (!presenter!!.isVideoPlaying) {
                loadPreviewData()
            }
        }
        registerMessageObserver(true)
    }

    override fun loadTabContent() {
        setupRecyclerView()
        bindListeners()
        loadPreviewData()
    }

    override fun getLayoutId(): Int = 0

    private fun bindListeners() {
        // Pull-to-refresh sets firstLoad again, so the reloaded list also scrolls to the server's
        // position.
        refreshLayout!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                firstLoad = true
                loadPreviewData()
            }
        })
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // The button's tag holds the row item set in convert, and buttonstatus picks the
                // action: 1 books a reminder (type 0), 2 cancels it (type 1), 3 refreshes the
                // current room, 4 starts a replay, and any other value does nothing.
                if (view.getId() == R.id.changeBtn) {
                    val preLive = view.getTag() as LivePreviewData.PreviewLive
                    val buttonStatus = preLive.buttonstatus
                    when (buttonStatus) {
                        1 -> toggleReminder(0, position, preLive.livepreviewid)
                        2 -> toggleReminder(1, position, preLive.livepreviewid)
                        3 -> if (presenter != null) {
                            presenter!!.refreshCurrentRoom()
                        }
                        4 -> {
                            isClicked = true
                            // The previously replaying row is put back to status 4 with the
                            // watch-replay label before the new row is marked, so at most one row
                            // shows as replaying.
                            if (selectedIndex != -1) {
                                previewList.get(selectedIndex).button = "观看回放"
                                previewList.get(selectedIndex).buttonstatus = 4
                                adapter.notifyItemChanged(selectedIndex)
                            }
                            selectedIndex = position
                            // The third argument is true only when the room exists and its
                            // passwordStatus is 1.
                            if (presenter != null) presenter!!.playDefaultVideo(preLive!!.buttonurl,
                                    false, room != null && room!!.passwordStatus == 1)
                            // Status 6 marks the playing row; the when above has no branch for 6,
                            // so pressing that button again does nothing.
                            previewList.get(position).button = "回放中"
                            previewList.get(position).buttonstatus = 6
                            adapter.notifyItemChanged(position)
                        }
                        else -> {
                        }
                    }
                } else if (view.getId() == R.id.onLive) {
                    // Going to the live row ends any replay started from this list, so that row is
                    // reset to status 4 before the room and the player are refreshed.
                    if (isClicked && selectedIndex > -1) {
                        previewList.get(selectedIndex).button = "观看回放"
                        previewList.get(selectedIndex).buttonstatus = 4
                        adapter.notifyItemChanged(selectedIndex)
                    }
                    if (presenter != null) {
                        presenter!!.refreshCurrentRoom()
                    }
                    refreshPresenter()
                }
            }
        })
    }


    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(baseActivity)
        recyclerView!!.setLayoutManager(layoutManager)
        adapter = PreviewAdapter()
        recyclerView!!.setAdapter(adapter)
        refreshLayout!!.setEnableLoadMore(false)
        emptyView = LayoutInflater.from(context).inflate(R.layout.ngw_list_empty, recyclerView, false)
    }

    /**
     * A single instance is kept so that the same object is passed both when registering and when
     * unregistering.
     */
    private val messageObserver = object : Observer<List<ChatRoomMessage?>?> {
        override fun onEvent(messages: List<ChatRoomMessage?>?) {
            dispatchChatMessages(messages)
        }
    }

    /**
     * register true adds the observer to the NIM chat-room service and false removes it.
     */
    private fun registerMessageObserver(register: Boolean) {
        NIMClient.getService(ChatRoomServiceObserver::class.java)
                .observeReceiveMessage(messageObserver, register)
    }

    // Only the first tip message carrying a live state is handled.
    private fun dispatchChatMessages(messages: List<ChatRoomMessage?>?) {
        if (messages == null || messages.isEmpty()) {
            return
        }

        for (message in messages) {
            // Messages other than the tip type are skipped before their remote extension is read.
            if (message!!.getMsgType() !== MsgTypeEnum.tip) {
                continue
            }
            if (message!!.getRemoteExtension().containsKey("livestate")) {

                val status = message!!.getRemoteExtension().get("livestate") as String?
                if (TextUtils.equals(status, "0") && null != message!!.getSessionId()) {
                    loadPreviewData()
                } else if (TextUtils.equals(status, "1")) {
                    loadPreviewData()
                }
                return
            }
        }
    }


    /**
     * Built over the initial previewList; later loads give it the new list through setNewData.
     */
    private inner class PreviewAdapter : BaseQuickAdapter<LivePreviewData.PreviewLive, BaseViewHolder>(R.layout.live_preview, previewList) {
        override fun convert(helper: BaseViewHolder, item: LivePreviewData.PreviewLive?) {
            //是不是第一条
            if (helper.getLayoutPosition() == 0) {
                helper.setVisible(R.id.toPreView, true)
            } else {
                helper.setGone(R.id.toPreView, false)
            }
            // Recycled holders keep the previous row's visibility, so every bind first hides the
            // views that a status branch below may turn on: liveNearTag here and onLive further
            // down.
            helper.setGone(R.id.liveNearTag, false)
            helper.setText(R.id.livePreviewTime, item!!.time)
            helper.setText(R.id.liveTitle, item!!.description)
            helper.setText(R.id.changeBtn, item!!.button)
            helper.setText(R.id.liveTeacherName, item!!.username)

            // The count and its text are joined with no separator; for example lookcount 12 is
            // placed directly in front of the looktext.
            helper.setText(R.id.watchedCount, item!!.lookcount.toString() + item!!.looktext)
            val userImg = item!!.userimage
            CommonUtils.loadImage(userImg, helper.getView(R.id.liveTeacherImg), R.drawable.user_male)

            // Up to four watcher avatars are shown: user1 gets the first image, 2 or 3 images hide
            // the unused slots, and 4 or more images fill all four slots and ignore the rest.
            if (!item!!.lookerimages.isEmpty()) {
                helper.setVisible(R.id.watchImgLayout, true)
                CommonUtils.loadImage(item!!.lookerimages.get(0),
                        helper.getView(R.id.user1), R.drawable.user_male)
                if (item!!.lookerimages.size == 1) {
                    helper.setGone(R.id.user2, false)
                    helper.setGone(R.id.user3, false)
                    helper.setGone(R.id.user4, false)
                } else if (item!!.lookerimages.size == 2) {
                    CommonUtils.loadImage(item!!.lookerimages.get(1),
                            helper.getView(R.id.user2), R.drawable.user_male)
                    helper.setVisible(R.id.user2, true)
                    helper.setGone(R.id.user3, false)
                    helper.setGone(R.id.user4, false)
                } else if (item!!.lookerimages.size == 3) {
                    CommonUtils.loadImage(item!!.lookerimages.get(1),
                            helper.getView(R.id.user2), R.drawable.user_male)
                    CommonUtils.loadImage(item!!.lookerimages.get(2),
                            helper.getView(R.id.user3), R.drawable.user_male)
                    helper.setVisible(R.id.user2, true)
                    helper.setVisible(R.id.user3, true)
                    helper.setGone(R.id.user4, false)
                } else {
                    CommonUtils.loadImage(item!!.lookerimages.get(1),
                            helper.getView(R.id.user2), R.drawable.user_male)
                    CommonUtils.loadImage(item!!.lookerimages.get(2),
                            helper.getView(R.id.user3), R.drawable.user_male)
                    CommonUtils.loadImage(item!!.lookerimages.get(3),
                            helper.getView(R.id.user4), R.drawable.user_male)
                    helper.setVisible(R.id.user2, true)
                    helper.setVisible(R.id.user3, true)
                    helper.setVisible(R.id.user4, true)
                }
            } else {
                helper.setGone(R.id.watchImgLayout, false)
            }
            if (!CommonUtils.isEmpty(item!!.backgroundimge)) {
                helper.setVisible(R.id.liveBanner, true)
                val backgroundimge = item!!.backgroundimge
                CommonUtils.loadImage(backgroundimge,
                        helper.getView(R.id.liveBanner), R.drawable.default_logo_samll_9)
            } else {
                helper.setGone(R.id.liveBanner, false)
            }
            helper.setGone(R.id.onLive, false)
            // The row item is stored on both the item view and the change button; the child-click
            // handler reads it back from the button.
            helper.itemView.setTag(item)
            // Registering these ids routes their clicks to the OnItemChildClickListener set in
            // bindListeners, which also receives the adapter position.
            helper.addOnClickListener(R.id.changeBtn)
            helper.addOnClickListener(R.id.onLive)
            val changeBtn = helper.getView<XButton>(R.id.changeBtn)
            changeBtn.setVisibility(View.VISIBLE)
            changeBtn.setTag(item)

            // Status 3 is the live row: its time text is replaced by statustext, onLive is shown
            // with the item's button label and changeBtn is hidden; status 2 shows the near tag.
            when (item!!.status) {
                1 -> helper.setImageResource(R.id.pointImg, R.drawable.live_preview_point_off)
                2 -> {
                    helper.setImageResource(R.id.pointImg, R.drawable.live_preview_point_going)
                    helper.setVisible(R.id.liveNearTag, true)
                }
                3 -> {
                    helper.setImageResource(R.id.pointImg, R.drawable.live_preview_point_on)
                    helper.setText(R.id.livePreviewTime, item!!.statustext)
                    helper.setVisible(R.id.onLive, true)
                    helper.setGone(R.id.changeBtn, false)
                    helper.setText(R.id.onLive, item!!.button)
                }
                4 -> helper.setImageResource(R.id.pointImg, R.drawable.live_preview_point_off)
                else -> {
                }
            }
            // buttonstatus 2 gets its own colour set, 5 hides the button, and every other value,
            // including 6, uses the default colour set.
            when (item!!.buttonstatus) {
                2 -> {
                    changeBtn.setPressedColor(Color.parseColor("#E8E8E8"))
                    changeBtn.setSolidColor(Color.parseColor("#E8E8E8"))
                    changeBtn.setTextColor(Color.parseColor("#878790"))
                }
                5 -> helper.setGone(R.id.changeBtn, false)
                else -> {
                    changeBtn.setPressedColor(Color.parseColor("#21458cf5"))
                    changeBtn.setSolidColor(Color.parseColor("#21458cf5"))
                    changeBtn.setTextColor(Color.parseColor("#458CF5"))
                }
            }
            // Tapping anywhere on a status 3 row does the same as its onLive button; taps on rows
            // with other statuses do nothing.
            helper.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (item!!.status == 3) {
                        if (isClicked && selectedIndex > -1) {
                            previewList.get(selectedIndex).button = "观看回放"
                            previewList.get(selectedIndex).buttonstatus = 4
                            adapter.notifyItemChanged(selectedIndex)
                        }
                        if (presenter != null) {
                            presenter!!.refreshCurrentRoom()
                        }
                        refreshPresenter()
                    }

                }
            })

        }

    }

    /**
     * Sends the user token or device id and liveId, plus position and livestatus when
     * RoomActivity.findEnterData is set; the response's position names the row to highlight and
     * scroll to.
     */
    private fun loadPreviewData() {
        val requestContext = ActivityRequestContext()
        val keyValueDatas = ArrayList<KeyValueData>()
        keyValueDatas.add(KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()))
        keyValueDatas.add(KeyValueData("liveid", liveId))
        val enterData = RoomActivity.findEnterData
        if (enterData != null) {
            keyValueDatas.add(KeyValueData("position", enterData.liveId))
            keyValueDatas.add(KeyValueData("livestatus", enterData.userId))
        }
        requestContext.keyValueDatas = keyValueDatas

        mDisposables.add(RxHttpRequest.requestTypedWithError(838,
                keyValueDatas, LivePreviewData::class.java, object : RxHttpRequest.ResultCallback<LivePreviewData> {
            override fun onResult(t: LivePreviewData) {
                previewList = t.data
                // When enter data is set and the row at the server's position is a replay (status
                // 4), that row is marked as replaying (status 6) before it is shown.
                if (RoomActivity.findEnterData != null && previewList.get(t.position).buttonstatus == 4) {
                    selectedIndex = t.position
                    previewList.get(t.position).button = "回放中"
                    previewList.get(t.position).buttonstatus = 6
                }

                // The adapter is pointed at the new list, and the pull indicator is stopped here
                // on success, just as onError stops it on failure.
                adapter.setNewData(previewList)
                refreshLayout!!.finishRefresh()
                adapter.notifyDataSetChanged()
                if (firstLoad) {
                    firstLoad = false
                    // Only the first load scrolls; the scroll is posted 500 ms later and puts row
                    // t.position at the top with no offset, e.g. position 3 leaves rows 0 to 2
                    // above the visible area.
                    recyclerView!!.postDelayed(object : Runnable {
                        override fun run() {
                            (recyclerView!!.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(t.position, 0)
                        }
                    }, 500)
                }
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(e: Throwable) {
                refreshLayout!!.finishRefresh()
            }
        }))
    }


    private fun refreshPresenter() {
        presenter?.refreshPlayer()
    }


    /**
     * type 0 books a reminder and type 1 cancels it; when toLogin returns true the method returns
     * at once and no request is sent.
     */
    private fun toggleReminder(type: Int, position: Int, livepreviewid: String?) {
        if (UserSessionManager.toLogin(getActivity())) return

        val requestContext = ActivityRequestContext()
        val keyValueDatas = ArrayList<KeyValueData>()
        keyValueDatas.add(KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()))
        keyValueDatas.add(KeyValueData("liveid", liveId))
        keyValueDatas.add(KeyValueData("livepreviewid", livepreviewid))
        keyValueDatas.add(KeyValueData("type", type))
        requestContext.keyValueDatas = keyValueDatas

        mDisposables.add(RxHttpRequest.requestTypedWithError(839,
                keyValueDatas, BaseDataResponse::class.java, object : RxHttpRequest.ResultCallback<BaseDataResponse<*>> {
            override fun onResult(t: BaseDataResponse<*>) {
                // On code 0 the row changes only if its status still matches the request: 1 with
                // type 0 becomes 2 with one more watcher counted, and 2 with type 1 becomes 1 with
                // one fewer; e.g. lookcount 10 becomes 11 after a booking.
                if (t.getCode() == 0) {
                    Toast.makeText(baseActivity, t.getMessage(), Toast.LENGTH_SHORT).show()
                    val tag = previewList.get(position).buttonstatus
                    if (tag == 1 && type == 0) { // 可以预约
                        previewList.get(position).buttonstatus = 2
                        previewList.get(position).button = "取消提醒"
                        previewList.get(position).lookcount = previewList.get(position).lookcount + 1
                    } else if (tag == 2 && type == 1) { //已预约
                        previewList.get(position).buttonstatus = 1
                        previewList.get(position).button = "开播提醒"
                        previewList.get(position).lookcount = previewList.get(position).lookcount - 1
                    }
                    adapter.notifyItemChanged(position)

                } else {
                    // On any non-zero code the server message is shown and the row stays as it
                    // was; request errors reach the empty onError below.
                    Toast.makeText(baseActivity, t.getMessage(), Toast.LENGTH_SHORT).show()
                }
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(e: Throwable) {
            }
        }))
    }

    /**
     * Puts the replaying row back to status 4 with the watch-replay label while keeping
     * selectedIndex; nothing happens when no row was selected or the list is empty.
     */
    fun resetPlayingItem() {
        if (selectedIndex != -1) {
            if (!previewList.isEmpty()) {
                previewList.get(selectedIndex).button = "观看回放"
                previewList.get(selectedIndex).buttonstatus = 4
                adapter.notifyItemChanged(selectedIndex)
            }
        }
    }
}
