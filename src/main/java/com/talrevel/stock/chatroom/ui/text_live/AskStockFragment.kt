/*
 * Runs a one-to-one question tab inside a live room. It reads room, live and user ids, plus an
 * optional notice and private settings, from its arguments, then builds an input bar with an emoji
 * panel and hosts a child MessageFragment that shows the messages. Outgoing text is posted to the
 * backend through RxHttpRequest; the server's reply is wrapped around a locally built NIM chat
 * room message and pushed into the child fragment, and the same reply decides whether the input
 * bar or a quota panel is visible. History pages are fetched over HTTP when the child calls back
 * through MessageInputListener, and live messages arrive through a NIM receive observer.
 * loadTabContent creates the child fragment, wires the views and registers the observer, so it
 * must run before anything that touches messageFragment.
 */
package com.talrevel.stock.chatroom.ui.text_live

import com.talrevel.base.ui.requireView
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.talrevel.stock.R
import com.talrevel.stock.chatroom.ValueListener
import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage
import com.talrevel.stock.chatroom.model.entity.EmotionInfo
import com.talrevel.stock.chatroom.model.entity.MessageWrap
import com.talrevel.stock.chatroom.network.HistoryMessageUseCase.HistoryRequestValues
import com.talrevel.stock.chatroom.ui.dialog.PickTeacherDialog
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.LiveChatHistoryBean
import com.talrevel.stock.data.entity.kotlinData.PrivateSettingBean
import com.talrevel.stock.data.entity.kotlinData.SendMsgResultBean
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.face.EmojiUtils
import com.talrevel.stock.face.FacePanel2
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.util.LogUtil
import com.teldavan.library.network.exception.ApiException
import com.zentalia.futures.util.TimeUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date

/**
 * A RoomTabFragment whose content is built in loadTabContent. It receives the LiveRoomPresenter
 * through ValueListener and answers the child MessageFragment's input callbacks: history loading,
 * filtering and hiding the keyboard and emoji panel.
 */
class AskStockFragment : RoomTabFragment(), ValueListener<LiveRoomPresenter>,
        MessageFragment.MessageInputListener {

    /**
     * Created in loadTabContent; any use before then throws UninitializedPropertyAccessException.
     */
    private lateinit var messageFragment: MessageFragment
    private var presenter: LiveRoomPresenter? = null
    /**
     * Starts as the "roomId" argument, but loadHistoryMessages overwrites it with the room id of
     * each history request.
     */
    private lateinit var roomId: String
    private lateinit var liveId: String
    /**
     * Target of sent messages (ToUserId), and the fallback sender account when the server reply
     * has no user id.
     */
    private lateinit var userId: String
    /**
     * Set only by applyPrivateSettings, and only when the favorite setting's onOff equals 1.
     */
    private lateinit var teacherDialog: PickTeacherDialog
    /**
     * Assigned when initTimePicker builds the picker, which happens only when the calendar setting
     * is switched on.
     */
    private lateinit var timePickerView: TimePickerView

    private var notice: String? = null
    private var privateSetting: PrivateSettingBean? = null
    /**
     * Height of the input field on one line, captured on a layout pass; 0 means it has not been
     * measured yet.
     */
    private var msgHeight = 0
    private var faceView: FacePanel2? = null

    /**
     * Kept as a field so the same instance is passed both when registering and when unregistering
     * in observeMessages. Each received batch goes straight to the child fragment with no
     * filtering.
     */
    private val messageObserver =  Observer<List<IMMessage>> { list ->
        LogUtil.log("AskStockActivity", list.toString())
        messageFragment.addMessages(list)
    }


    private val emojiListener = EmojiActionListener()


    /**
     * Subscribes (true) or unsubscribes (false) messageObserver on the NIM message service.
     * loadTabContent registers it and onDestroy unregisters it.
     */
    private fun observeMessages(register: Boolean) {
        NIMClient.getService(MsgServiceObserve::class.java)
                .observeReceiveMessage(messageObserver, register)
    }


    /**
     * Shows the notice bar when a notice argument exists. It then builds the date picker and the
     * teacher dialog only for settings whose switch equals 1; a null privateSetting or a null
     * sub-setting skips that part.
     */
    private fun applyPrivateSettings() {
        if (TextUtils.isEmpty(notice)) {
            requireView().findViewById<RelativeLayout>(R.id.noticeLayout).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.noticeTv).text = notice
            requireView().findViewById<RelativeLayout>(R.id.noticeLayout).visibility = View.VISIBLE
            // The close icon only hides the bar; the bar shows again if this method runs again.
            requireView().findViewById<ImageView>(R.id.noticeImg).setOnClickListener { requireView().findViewById<RelativeLayout>(R.id.noticeLayout).visibility = View.GONE }
            // Selection is set in a posted task, so it runs after the view has been attached and
            // laid out.
            requireView().findViewById<TextView>(R.id.noticeTv).post { requireView().findViewById<TextView>(R.id.noticeTv).isSelected = true }

        }

        privateSetting?.let {
            it.calendar?.let {
                if (it.calendarOnOff == 1) {
                    // Reads beginDate again through the nullable chain; the !! throws if the
                    // calendar setting has no beginDate.
                    initTimePicker(privateSetting?.calendar?.beginDate!!)
                }
            }

            it.favorite?.let {
                if (it.onOff == 1) {
                    initTeacherDialog()
                }
            }
        }
    }

    /**
     * Builds the teacher picker from the favorite items. The Int the dialog reports on a pick is
     * sent to loadTeacherMessages as the userId field.
     */
    private fun initTeacherDialog() {
        teacherDialog = PickTeacherDialog(context!!)
        teacherDialog.setListener(object : PickTeacherDialog.OnTeacherPickListener {
            override fun onTeacherPicked(i: Int) {
                loadTeacherMessages(i)
            }

        })
        teacherDialog.setTeachers(privateSetting?.favorite?.items)
    }


    /**
     * Last date chosen in the picker, formatted with TimeUtils.DEFAULT_SDF; empty until a date is
     * picked.
     */
    private var beginDate = ""

    /**
     * Builds the history date picker. It is limited to the range from beginDate up to now and
     * opens on the current date.
     */
    private fun initTimePicker(beginDate: String) {
        val calendar = Calendar.getInstance()
        try {
            // Expects three "-"-separated numbers, year first. The middle one is a 1-based month
            // and becomes Calendar's 0-based month, so a middle part of 3 sets month index 2.
            // Hours and minutes keep the current time.
            val split = beginDate.split("-")
            calendar.set(split[0].toInt(), split[1].toInt() - 1, split[2].toInt())
        } catch (e: Exception) {
            calendar.set(2020, 8, 17)
        }
        val builder = TimePickerBuilder(context,
                OnTimeSelectListener { date: Date, _: View ->
                    this.beginDate = TimeUtils.date2String(date, TimeUtils.DEFAULT_SDF)
                    // On confirm, auto scroll is re-enabled, the chosen date becomes the child's
                    // current date, and the child starts a history load before the picker closes.
                    messageFragment.enableAutoScroll()
                    messageFragment.setCurrentDate(this.beginDate)
                    messageFragment.onLoadHistory(roomId, "", -1, null)
                    // timePickerView is already assigned here, because the listener can only fire
                    // after build().
                    timePickerView.dismiss()
                })

        builder.setBgColor(Color.WHITE)
                .setTitleBgColor(Color.parseColor("#F9F9F9"))
                .setCancelText("取消")
                .setItemVisibleCount(9)
                .setSubmitText("完成").setCancelColor(Color.parseColor("#141416"))

        builder.setSubmitColor(ContextCompat.getColor(context!!, R.color.NC12)).setDividerColor(Color.parseColor("#14141416"))
                .setDate(Calendar.getInstance())
                .setRangDate(calendar, Calendar.getInstance())
                .setTextColorCenter(Color.parseColor("#333333"))
                .setContentTextSize(20)
                .build().also { timePickerView = it }
    }


    private val emptyErrorCallback = object : RxHttpRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
        }
    }

    private val emptyResultCallback = object : RxHttpRequest.ResultCallback<String> {
        override fun onResult(result: String?) {
        }
    }

    /**
     * Shared by the teacher pick and send requests. It converts the throwable through
     * ApiException.handleException and shows its message as a centered toast.
     */
    private val toastErrorCallback = object : RxHttpRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            ToastTool.showCenterToast(ApiException.handleException(throwable).message)
        }
    }


    /**
     * Posts the picked id as userId, together with the session token and liveId. On success the
     * dialog confirms its selection and the empty placeholder is hidden; the response's code is
     * not checked. A failure shows a toast.
     */
    private fun loadTeacherMessages(userId: Int) {
        val dataList: MutableList<KeyValueData> = ArrayList()
        dataList.add(KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()))
        dataList.add(KeyValueData("liveId", liveId))
        dataList.add(KeyValueData("userId", userId))
        mDisposables.add(RxHttpRequest.requestTypedPostWithError(true, false, 980, dataList, PickResult::class.java, object : RxHttpRequest.ResultCallback<PickResult> {
            override fun onResult(result: PickResult) {
                teacherDialog.confirmSelection()
                val emptyView = requireView().findViewById<TextView>(R.id.view_empty)
                if (emptyView.visibility == View.VISIBLE)
                    emptyView.visibility = View.GONE
            }
        }, toastErrorCallback))
    }


    /**
     * Response model for the pick request; only code is mapped.
     */
    data class PickResult(val code: Int)


    /**
     * Posts the text to the backend and, depending on the quota counts in the reply, echoes it
     * into the child fragment and shows either the input bar or the quota panel.
     */
    private fun sendMessage(msg: String) {

        val msgContent = requireView().findViewById<EditText>(R.id.msgContent)
        /**
         * clearFocus fires the focus listener set in initView, which runs hideInputPanel. The
         * input is therefore emptied and hidden before the request, even if sending then fails.
         */
        msgContent.text.clear()
        msgContent.clearFocus()
        val dataList: MutableList<KeyValueData> = ArrayList()
        dataList.add(KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()))
        dataList.add(KeyValueData("liveId", liveId))
        dataList.add(KeyValueData("ToUserId", userId))
        dataList.add(KeyValueData("content", msg))
        mDisposables.add(RxHttpRequest.requestTypedPostWithError(true, false, 969, dataList, SendMsgResultBean::class.java, object : RxHttpRequest.ResultCallback<SendMsgResultBean> {
            override fun onResult(bean: SendMsgResultBean) {
                // Missing counts become 0.
                val limitNum = bean.data?.limitNum?.toInt() ?: 0
                val usedNum = bean.data?.usedNum?.toInt() ?: 0

                // The quota text is always set as the input hint.
                requireView().findViewById<EditText>(R.id.msgContent).hint = bean.data?.limitText
                val emptyView = requireView().findViewById<TextView>(R.id.view_empty)
                if (emptyView.visibility == View.VISIBLE)
                    emptyView.visibility = View.GONE

                // Worked cases with limitNum 10: usedNum 11 shows the quota panel and hides the
                // input without echoing the message. usedNum 10 shows the panel, hides the input
                // and keyboard, and still echoes the message. usedNum 9 keeps the input visible
                // and echoes the message. With both counts missing, 0 == 0 takes the middle case.
                val limit = usedNum > limitNum
                if (limit) {
                    requireView().findViewById<Group>(R.id.group_limit).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvLimit).text = bean.data?.limitText
                    requireView().findViewById<View>(R.id.inputView).setVisibility(View.INVISIBLE)
                } else {
                    if (usedNum == limitNum) {
                        requireView().findViewById<Group>(R.id.group_limit).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvLimit).text = bean.data?.limitText
                        requireView().findViewById<View>(R.id.inputView).setVisibility(View.INVISIBLE)
                        hideKeyboard();
                    } else {
                        requireView().findViewById<Group>(R.id.group_limit).visibility = View.INVISIBLE
                        requireView().findViewById<View>(R.id.inputView).setVisibility(View.VISIBLE);
                    }

                    // The echo is a NIM custom chat room message built locally for roomId, with
                    // the server's message payload attached through MessageWrap. Its sender is the
                    // server's userId, or this fragment's userId when that is missing.
                    val newMsg = bean.data?.message
                    val sendMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, null).also {
                        it.fromAccount = newMsg?.userId ?: userId
                    }
                    val message = MessageWrap.getInstance(sendMessage, newMsg)
                    messageFragment.onMessageReceived(roomId, message);
                }

            }
        }, toastErrorCallback))
    }


    /**
     * Next history page to request, counting from 1. loadHistoryMessages advances it, and its
     * error path steps it back.
     */
    private var pageIndex = 1
    /**
     * Missing string arguments fall back to empty strings, so the lateinit ids are always set. A
     * private_setting that is not a PrivateSettingBean leaves privateSetting null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        roomId = arguments?.getString("roomId") ?: ""
        liveId = arguments?.getString("liveId") ?: ""
        userId = arguments?.getString("userId") ?: ""
        notice = arguments?.getString("notice")

        (arguments?.getSerializable("private_setting") as? PrivateSettingBean)?.let { privateSetting = it }
    }

    /**
     * The NIM observer is removed when the fragment is destroyed, not when its view is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        //取消消息监听
        observeMessages(false)
    }


    /**
     * Each time the tab pauses, the server is told that the user left this live.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        leaveLive()
    }


    /**
     * Skips the request when liveId is empty; the reply goes to emptyResultCallback, which ignores
     * it.
     */
    private fun leaveLive() {
        if (liveId.isEmpty())
            return
        val dataList: MutableList<KeyValueData> = ArrayList()
        dataList.add(KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()))
        dataList.add(KeyValueData("liveId", liveId))
        RxHttpRequest.requestStringPost(true, false, 997, dataList, emptyResultCallback)
    }


    /**
     * Wires the input bar listeners and creates the emoji panel. loadTabContent calls it before
     * the child fragment is created.
     */
    private fun initView() {
        requireView().findViewById<CheckBox>(R.id.checkBox).visibility = View.GONE

        // Runs on every layout pass. The first height recorded becomes the one-line baseline, and
        // any taller measurement means the text has wrapped, so the small-corner background is
        // used. If that first height is 0, it is taken again on the next pass.
        requireView().findViewById<EditText>(R.id.msgContent).viewTreeObserver.addOnGlobalLayoutListener {
            if (msgHeight == 0) {
                msgHeight = requireView().findViewById<EditText>(R.id.msgContent).measuredHeight
            }
            if (requireView().findViewById<EditText>(R.id.msgContent).measuredHeight > msgHeight) {//换行
                requireView().findViewById<LinearLayout>(R.id.editLayout)
                        .setBackgroundResource(R.drawable.chat_room_input_small_corner_bg)
            } else {//单行
                requireView().findViewById<LinearLayout>(R.id.editLayout)
                        .setBackgroundResource(R.drawable.chat_room_input_big_corner_bg)
            }
        }

        //输入textView点击发生改变
        requireView().findViewById<EditText>(R.id.msgContent).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Runs on ACTION_DOWN. The listener returns false, so the EditText still handles
                // the touch and takes focus.
                hideFaceEmoj()
                showSendButton()
            }
            false
        }

        requireView().findViewById<EditText>(R.id.msgContent).onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) {
                        // Losing focus, including through the clearFocus in sendMessage, hides the
                        // send button, the emoji panel and the keyboard.
                        hideInputPanel()
                    }
                }

        //表情按钮
        requireView().findViewById<ImageView>(R.id.faceBtn).setOnClickListener {
            // The send button is shown and the keyboard hidden right away; the panel itself opens
            // later, in showFaceLayout's delayed task.
            requireView().findViewById<Button>(R.id.sendBtn).visibility = View.VISIBLE
            hideSoftInput(requireView().findViewById<ImageView>(R.id.faceBtn))
            showFaceLayout()
        }

        //初始化表情面板
        val faceView = FacePanel2(context, requireView().findViewById<View>(R.id.faceLayout))
        // Kept in a field so the panel outlives this method; its clicks go to emojiListener.
        this.faceView = faceView
        faceView.setFaceOpreateListener(emojiListener)


        //发送消息
        requireView().findViewById<Button>(R.id.sendBtn).setOnClickListener {
            // Validation uses a copy trimmed at both ends of every character up to a space (spaces
            // and control characters), but the untrimmed text is what gets sent. An empty field
            // gives the range 0..-1, an empty subsequence, so it is rejected as empty.
            val msgContent = requireView().findViewById<EditText>(R.id.msgContent)
            val content = msgContent.text.toString()
            if (TextUtils.isEmpty(content.subSequence(IntRange(0, content.length - 1)).trim { it <= ' ' }.toString())) {
                Toast.makeText(context, "请输入内容后再发送", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Length is counted on the trimmed text: 499 characters pass, and 500 or more are
            // rejected with a toast.
            if (content.subSequence(IntRange(0, content.length - 1)).trim { it <= ' ' }.toString().length>=500) {
                Toast.makeText(context, "输入的内容需小于500字", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            sendMessage(content)
        }
    }


    private fun refreshData() {
        applyPrivateSettings()
    }

    /**
     * Shows the send button and asks the child fragment to refresh; messageFragment must already
     * exist.
     */
    private fun showSendButton() {
        requireView().findViewById<Button>(R.id.sendBtn).visibility = View.VISIBLE
        messageFragment.refreshMessages()
    }


    /**
     * 显示表情键盘
     */
    fun showFaceLayout() {
        // Handler() binds to the calling thread's looper, so the panel and the send button appear
        // on that thread 50 ms after the click.
        Handler().postDelayed({
            //显示表情键盘
            requireView().findViewById<View>(R.id.faceLayout).visibility = View.VISIBLE
            showSendButton()
        }, 50)
    }

    override fun onValue(presenter: LiveRoomPresenter?) {
        this.presenter = presenter
    }

    /**
     * The order matters. Views are wired first; then the child fragment is created and committed
     * with commitNowAllowingStateLoss, which adds it synchronously. refreshData and the NIM
     * observer, which feed it, therefore run only after it has been added.
     */
    override fun loadTabContent() {
        initView()

        val bundle = Bundle()
        // The child receives liveId under the "room_id" key, not roomId.
        bundle.putString("room_id", liveId)
        bundle.putString("userId", userId)
        bundle.putBoolean("bool", false)
        bundle.putBoolean("isVipRoom", false)
        bundle.putBoolean("is_hkus_room", false)
        bundle.putBoolean("is_p2p", true)
        messageFragment = MessageFragment.newInstance(bundle)
        messageFragment.setRiskNoticeVisible(true)
        // This fragment becomes the child's MessageInputListener, so the child's requests for
        // history, filtering and keyboard hiding run here.
        messageFragment.setInputListener(this)
        childFragmentManager.beginTransaction()
                .add(R.id.flContainer, messageFragment)
                .commitNowAllowingStateLoss()

        refreshData()
        observeMessages(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Returns a new list holding every message in its original order. Both flags are ignored, and
     * an empty input gives an empty list.
     */
    override fun filterMessage(messages: MutableList<ChatRoomMessage>,
                               isOnlyTeacherMsg: Boolean,
                               isHKUSRoom: Boolean): MutableList<ChatRoomMessage> {
        val result: MutableList<ChatRoomMessage> = ArrayList()
        if (messages.size > 0) {
            for (msg in messages) {
                result.add(msg)
            }
        }

        return result
    }

    override fun hideFaceEmoj() {
        requireView().findViewById<View>(R.id.faceLayout).visibility = View.GONE
    }

    override fun hideKeyboard() {
        hideSoftInput(requireView().findViewById<ImageView>(R.id.faceBtn))
    }

    /**
     * Unlike hideKeyboard, it also hides the send button and the emoji panel; the focus-loss
     * listener calls it.
     */
    fun hideInputPanel() {
        requireView().findViewById<Button>(R.id.sendBtn).visibility = View.GONE
        hideFaceEmoj()
        hideSoftInput(requireView().findViewById<ImageView>(R.id.faceBtn))
    }


    /**
     * Receives emoji panel events and edits msgContent directly.
     */
    inner class EmojiActionListener : FacePanel2.OnFaceOperateListener {
        override fun onDeleteClick() {
            // 如果点击了Del按钮,需要删除一个表情或者一个[]内的字符
            val editText = requireView().findViewById<EditText>(R.id.msgContent)
            // With no selection, selectionStart is -1, and the start > 0 check turns the delete
            // into a no-op; at position 0 there is nothing to remove.
            val start = editText.selectionStart
            val content: String = requireView().findViewById<EditText>(R.id.msgContent).text.toString()
            if (start > 0) { //输入框有内容
                val index = start - 1
                // substring takes the character before the cursor, so it equals "]" when the
                // cursor sits right after a "]".
                val lastStr1 = content.substring(index, start)
                if ("]" == lastStr1 && content.lastIndexOf("[", index) >= 0) {
                    // Uses the last "[" before the cursor. For "ab[smile]" with the cursor at 9 it
                    // deletes 2..9 and leaves "ab". In every other case exactly one character
                    // before the cursor is removed.
                    val lastIndex = content.lastIndexOf("[", index)
                    //删除[]中间的所有字符
                    requireView().findViewById<EditText>(R.id.msgContent).text.delete(lastIndex, start)
                } else {
                    //删除光标前的一个字符
                    requireView().findViewById<EditText>(R.id.msgContent).text.delete(index, start)
                }
            }
        }

        /**
         * Appends the converted emoji at the end of the text, wherever the cursor is; a null
         * string is ignored.
         */
        override fun onEmojiClick(spanEmojiStr: SpannableString?) {
            if (null != spanEmojiStr) {
                val editText = requireView().findViewById<EditText>(R.id.msgContent)
                // The emoji is rendered at the EditText's text size.
                editText.append(EmojiUtils.createExpressionString(context, spanEmojiStr.toString(), editText.textSize))
            }
        }

        /**
         * Emotion clicks are ignored.
         */
        override fun onEmotionClick(emotionInfo: EmotionInfo?) {}
    }


    /**
     * Fetches one page of 20 history entries over HTTP and wraps each entry around a locally built
     * NIM custom message. It then updates the quota panel and the empty view and hands the page to
     * the child fragment.
     */
    override fun loadHistoryMessages(requestValues: HistoryRequestValues?) {
        roomId = requestValues?.roomId.toString()
        val refresh = pageIndex == 1
        val dataList: MutableList<KeyValueData> = ArrayList()
        dataList.add(KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()))
        dataList.add(KeyValueData("liveId", liveId))
        // Post-increment: the request carries the current page and the next call asks for the
        // following one; a failed request steps the page back.
        dataList.add(KeyValueData("pageIndex", pageIndex++))
        dataList.add(KeyValueData("pageSize", "20"))
        mDisposables.addAll(RxHttpRequest.requestTypedWithError(967, dataList, LiveChatHistoryBean::class.java, object : RxHttpRequest.ResultCallback<LiveChatHistoryBean> {
            override fun onResult(bean: LiveChatHistoryBean) {
                val messageList = bean.data?.messages ?: mutableListOf()
                // Sorted with ChatRoomCustomMessage as the comparator, so the order passed to
                // addHistory follows that comparator rather than the server's order.
                Collections.sort(messageList, ChatRoomCustomMessage())
                val result: MutableList<MessageWrap> = ArrayList()


                for (message in messageList) {
                    val sendMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, null).also {
                        it.fromAccount = message.userId
                    }
                    val wrap = MessageWrap.getInstance(sendMessage, message)
                    result.add(wrap)
                }

                val usedCount = bean.data?.usedNum ?: 0
                val limitCount = bean.data?.limitNum ?: 0

                // Unlike sendMessage, equal counts count as reaching the limit here: 10 used of 10
                // shows the quota panel, while 9 of 10 shows the input with the quota text as its
                // hint. Missing counts give 0 >= 0, so the panel shows.
                val limit = usedCount >= limitCount
                if (limit) {
                    requireView().findViewById<TextView>(R.id.tvLimit).text = bean.data?.limitText
                    requireView().findViewById<Group>(R.id.group_limit).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.inputView).setVisibility(View.INVISIBLE)
                } else {

                    requireView().findViewById<Group>(R.id.group_limit).visibility = View.INVISIBLE
                    requireView().findViewById<View>(R.id.inputView).setVisibility(View.VISIBLE)
                    requireView().findViewById<EditText>(R.id.msgContent).hint = bean.data?.limitText
                }

                // Any non-empty top-level message from the server is shown as a toast.
                if (!TextUtils.isEmpty(bean.message)) {
                    ToastTool.showCenterToast(bean.message)
                }

                val emptyView = requireView().findViewById<TextView>(R.id.view_empty)
                // The request has already advanced pageIndex, so 2 means this response answers
                // page 1. The empty placeholder shows only when the first page is empty; later
                // pages always hide it.
                if (pageIndex == 2) {
                    emptyView.visibility = if (messageList.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    emptyView.visibility = View.GONE
                }
                // Hands the converted page to the child fragment.
                messageFragment.addHistory(result, false, null)

            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(throwable: Throwable) {
                // Stepping back makes the next call ask for the same page again.
                pageIndex--
                ToastTool.showCenterToast(ApiException.handleException(throwable).message)
            }
        }))
    }

}
