/*
 * Hosts a one-to-one ask-a-question chat screen. It reads room, live and user ids from the
 * launching intent, embeds a MessageFragment in flContainer, and loads the live's settings to set
 * the title, the notice, an optional date picker and an optional teacher picker. The fragment
 * calls back through MessageInputListener to load history pages and hide input, while this
 * activity posts typed text to the server and echoes the server's returned message into the
 * fragment. Quota numbers from the send and history responses decide whether the input bar or the
 * limit notice shows. Picked images are rotated, saved and compressed one by one on a worker
 * thread, then uploaded from a background thread, with imageHandler passing each image between
 * stages.
 */
package com.talrevel.stock.chatroom.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.SpannableString
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage
import com.talrevel.stock.chatroom.model.entity.EmotionInfo
import com.talrevel.stock.chatroom.model.entity.MessageWrap
import com.talrevel.stock.chatroom.network.HistoryMessageUseCase
import com.talrevel.stock.chatroom.ui.dialog.PickTeacherDialog
import com.talrevel.stock.chatroom.ui.text_live.MessageFragment
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.MessageData
import com.talrevel.stock.data.entity.kotlinData.LiveChatHistoryBean
import com.talrevel.stock.data.entity.kotlinData.LiveChatSettingBean
import com.talrevel.stock.data.entity.kotlinData.LiveChatSettingDataBean
import com.talrevel.stock.data.entity.kotlinData.SendMsgResultBean
import com.talrevel.stock.data.manager.SharedPreferencesManager
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.face.EmojiUtils
import com.talrevel.stock.face.FacePanel2
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.tool.FileUploader
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.util.LogUtil
import com.zentalia.futures.util.TimeUtils
import kotlinx.android.synthetic.main.activity_ask_stock.*
import me.nereo.multi_image_selector.MultiImageSelector

import java.util.Calendar
import java.util.Collections
import java.util.concurrent.Executors

class AskStockActivity : SystemBasicSubActivity(), MessageFragment.MessageInputListener {

    /**
     * Chat room id from the intent. loadHistoryMessages overwrites it with the room id the
     * fragment asks for, and every locally built message is addressed to it.
     */
    private lateinit var mRoomId: String
    private lateinit var mUserId: String
    /**
     * Live id that keys every server request; notifyLeave sends nothing when it is empty.
     */
    private lateinit var mLiveId: String

    private lateinit var messageFragment: MessageFragment
    private lateinit var timePickerView: TimePickerView
    /**
     * Next 1-based history page to request. It is advanced when a request is built, rolled back on
     * error, and reset to 1 when a date is picked.
     */
    private var pageIndex = 1
    /**
     * Height of the input box on its first non-zero layout, used as the single-line baseline for
     * choosing the input background.
     */
    private var inputHeight = 0
    /**
     * Optional origin link, forwarded as FromUrl with each sent message; null when the launcher
     * passed none.
     */
    private var sourceUrl: String? = null

    private var liveSetting: LiveChatSettingDataBean? = null
    /**
     * Date chosen in the picker, formatted with TimeUtils.DEFAULT_SDF; empty until a date is
     * picked.
     */
    private var selectedDate: String = ""
    /**
     * Created only in loadLiveSettings when the favorite switch is on, which is also the only
     * place ivFavorite is made visible.
     */
    private lateinit var teacherDialog: PickTeacherDialog

    /**
     * Forwards received IM messages to the fragment; registered in onCreate and removed in
     * onDestroy through observeMessages.
     */
    private val messageObserver: Observer<List<IMMessage>> = Observer { imMessages ->
        LogUtil.log("AskStockActivity", imMessages.toString())
        messageFragment.addMessages(imMessages)
    }

    /**
     * Stores true under ask_stock_show_hint once the red-dot hint is dismissed. loadLiveSettings
     * shows the dot only while that flag is false, so the dot stays hidden on later visits.
     */
    private fun hideFavoriteHint() {
        iv_hint_favorite.visibility = View.GONE
        SharedPreferencesManager.putBooleanPreference(this, "ask_stock_show_hint", true)
    }

    /**
     * Builds a fresh dialog filled with the favorite teacher items from the settings; the teacher
     * id a user picks goes to selectTeacher.
     */
    private fun showTeacherDialog() {
        teacherDialog = PickTeacherDialog(this)
        teacherDialog.setListener { userId ->
            selectTeacher(userId)
        }
        teacherDialog.setTeachers(liveSetting?.privateSetting?.favorite?.items)
    }

    /**
     * Builds the date picker, whose selectable range runs from beginDate to today.
     */
    private fun initTimePicker(beginDate: String) {
        val startDate = Calendar.getInstance()
        try {
            // beginDate is read as year, month and day separated by dashes. Calendar months start
            // at 0, so a month part of 3 is stored as 2.
            val dateParts = beginDate.split("-")
            startDate.set(
                dateParts[0].toInt(),
                dateParts[1].toInt() - 1,
                dateParts[2].toInt()
            )
        } catch (e: Exception) {
            // A non-numeric part, or fewer than three parts, throws, and the start then falls back
            // to a fixed date.
            startDate.set(2020, 9 - 1, 17)
        }

        // Picking a date switches the list to that day: auto-scroll is re-enabled, paging restarts
        // at page 1, and the fragment reloads history for the room.
        val timePickerBuilder = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            selectedDate = TimeUtils.date2String(date, TimeUtils.DEFAULT_SDF)
            messageFragment.enableAutoScroll()
            messageFragment.setCurrentDate(selectedDate)
            pageIndex = 1
            messageFragment.onLoadHistory(mRoomId, "", -1, null)
            timePickerView.dismiss()
        })
        timePickerBuilder
            .setBgColor(-1)
            .setTitleBgColor(Color.parseColor("#F9F9F9"))
            .setCancelText("取消")
            .setItemVisibleCount(9)
            .setSubmitText("完成")
            .setCancelColor(Color.parseColor("#141416"))
            .setSubmitColor(ContextCompat.getColor(this, R.color.NC12))
            .setDividerColor(Color.parseColor("#14141416"))
            .setDate(Calendar.getInstance())
            .setRangDate(startDate, Calendar.getInstance())
            .setTextColorCenter(Color.parseColor("#333333"))
            .setContentTextSize(20)

        timePickerView = timePickerBuilder.build()
    }

    private fun showSendButton() {
        // 显示发送按钮
        sendBtn.visibility = View.VISIBLE
        // 列表滑动到底部
        messageFragment.scrollToBottom()
    }

    private val permissionRequestCode = 101
    private val imagePickRequestCode = 2
    private var selectedImages: ArrayList<String>? = null

    /**
     * Opens the multi-image selector with the camera allowed, up to 9 images, and earlier picks
     * preselected. On API 16 and later without storage read permission, it only asks for
     * permission and returns, so the selector opens on a later call once permission is held.
     */
    private fun pickImages() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val permission = Manifest.permission.READ_EXTERNAL_STORAGE
            val rationale = this.getString(R.string.mis_permission_rationale)
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermission(permission, rationale, permissionRequestCode)
                return
            }
        }

        MultiImageSelector.create()
            .showCamera(true)
            .count(9)
            .multi()
            .origin(selectedImages)
            .start(this, imagePickRequestCode)
    }

    /**
     * Connects the emoji panel to the input box. A chosen emoji is appended as an expression span
     * sized to the input's text size.
     */
    private val faceOperateListener =
        object : FacePanel2.OnFaceOperateListener {
            override fun onEmotionSelected(emotionInfo: EmotionInfo?) {
            }

            // If the character before the cursor is "]", everything from the last "[" before
            // it up to the cursor is removed as one token, e.g.
            // "hi[smile]" becomes "hi". Otherwise only one character is removed. Nothing happens
            // at position 0.
            override fun onDelete() {
                val index = msgContent.selectionStart
                val message = msgContent.text.toString()
                if (index > 0) {
                    val text = message.substring(index - 1, index)
                    val post = message.lastIndexOf("[", index - 1)
                    if ("]" == text && post >= 0) {
                        msgContent.text.delete(post, index)
                        return
                    }
                    msgContent.text.delete(index - 1, index)
                }
            }

            override fun onEmojiSelected(emojiContext: SpannableString?) {
                emojiContext?.let {
                    msgContent.append(
                        EmojiUtils.createExpressionString(
                            this@AskStockActivity,
                            it.toString(),
                            msgContent.textSize
                        )
                    )
                }
            }
        }

    /**
     * Registers or unregisters messageObserver for received messages. The same instance is passed
     * both times, so the unregister matches the register.
     */
    private fun observeMessages(register: Boolean) {
        val service = NIMClient.getService(MsgServiceObserve::class.java)
        service.observeReceiveMessage(messageObserver, register)
    }

    /**
     * Returns a new list holding every message in the given order; an empty input gives an empty
     * list.
     */
    override fun filterMessage(
        messages: List<ChatRoomMessage>,
        isOnlyTeacherMsg: Boolean,
        isHKUSRoom: Boolean
    ): List<ChatRoomMessage> {

        val results = ArrayList<ChatRoomMessage>()

        if (messages.size > 0) {
            for (item in messages) {
                results.add(item)
            }
        }

        return results
    }

    /**
     * When the system reports that a rationale is due, it is shown in a dialog and the request is
     * made only after OK; Cancel closes the dialog without requesting. Otherwise the request is
     * made at once.
     */
    private fun requestPermission(permission: String, rationale: String, requestCode: Int) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            AlertDialog.Builder(this)
                .setTitle(R.string.mis_permission_dialog_title)
                .setMessage(rationale)
                .setPositiveButton(
                    R.string.mis_permission_dialog_ok
                ) { _, _ ->
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(permission),
                        requestCode
                    )
                }
                .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                .create()
                .show()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(permission),
                requestCode
            )
        }
    }

    override fun setLayout() {
        setContentView(R.layout.activity_ask_stock)
    }

    /**
     * Wires the header, input box, emoji panel and send button. It runs in onCreate before
     * messageFragment is assigned, so these listeners reach the fragment only when they fire.
     */
    fun initView() {
        noticeTv.isSelected = true
        titleBackImg.setOnClickListener {
            finish()
        }
        noticeImg.setOnClickListener {
            noticeLayout.visibility = View.GONE
        }
        ivDate.setOnClickListener {
            // The picker is built only when the settings enable the calendar, so taps before that,
            // or with the calendar off, do nothing.
            if (::timePickerView.isInitialized) {
                timePickerView.show()
            }
        }
        iv_hint_favorite.setOnClickListener {
            hideFavoriteHint()
        }
        ivFavorite.setOnClickListener {
            if (iv_hint_favorite.visibility == View.VISIBLE) {
                hideFavoriteHint()
            }
            teacherDialog.show()
        }
        checkBox.visibility = View.GONE

        // Runs on every layout. The first non-zero height becomes the baseline, and any taller
        // height, such as wrapped lines, switches to the small-corner background.
        msgContent.viewTreeObserver.addOnGlobalLayoutListener {
            if (inputHeight == 0) {
                inputHeight = msgContent.measuredHeight
            }
            if (msgContent.measuredHeight > inputHeight) {
                editLayout.setBackgroundResource(R.drawable.chat_room_input_small_corner_bg)
            } else {
                editLayout.setBackgroundResource(R.drawable.chat_room_input_big_corner_bg)
            }
        }

        // Returning false lets the EditText still handle the touch, so the cursor moves and the
        // keyboard opens as usual.
        msgContent.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hideFaceEmoj()
                showSendButton()
            }
            return@setOnTouchListener false
        }

        msgContent.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                shouldCollapseInputPanel()
            }
        }

        faceBtn.setOnClickListener {
            sendBtn.visibility = View.VISIBLE
            hideKeyboard(faceBtn)
            showFaceEmoj()
        }

        facePanel = FacePanel2(this, faceLayout)
        facePanel?.setFaceOpreateListener(faceOperateListener)

        // Trimming drops leading and trailing spaces and control characters. Blank input and
        // trimmed text of 500 or more characters are rejected with a toast, so 499 characters is
        // the longest accepted; the untrimmed text is what gets sent.
        sendBtn.setOnClickListener {
            val content = msgContent.text.toString()
            if (TextUtils.isEmpty(content.trim { it <= ' ' })) {
                Toast.makeText(this, "请输入内容后再发送", Toast.LENGTH_SHORT).show()
            } else if (content.trim { it <= ' ' }.length >= 500) {
                Toast.makeText(this, "输入的内容需小于500字", Toast.LENGTH_SHORT).show()
            } else {
                sendMessage(content)
            }
        }
    }

    override fun refreshData() {
        loadLiveSettings()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        sourceUrl = intent.getStringExtra("sourceUrl")
        mRoomId = intent.getStringExtra("roomId") ?: ""
        mLiveId = intent.getStringExtra("liveId") ?: ""
        mUserId = intent.getStringExtra("userId") ?: ""
        initView()

        // The fragment's room_id argument is filled with the live id, not mRoomId.
        val messagePageArgs = Bundle()
        messagePageArgs.putString("room_id", mLiveId)
        messagePageArgs.putString("userId", mUserId)
        messagePageArgs.putBoolean("bool", false)
        messagePageArgs.putBoolean("isVipRoom", false)
        messagePageArgs.putBoolean("is_hkus_room", false)
        messagePageArgs.putBoolean("is_p2p", true)
        messageFragment = MessageFragment.newInstance(messagePageArgs)
        messageFragment.setRiskNoticeVisible(true)
        messageFragment.setInputListener(this)

        // Committing now attaches the fragment synchronously, so it is in place before the
        // settings response and the message observer can call into it.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.flContainer, messageFragment)
            .commitNowAllowingStateLoss()

        refreshData()
        observeMessages(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        observeMessages(false)
    }

    /**
     * Every picked image is queued on one new single-thread executor, so images are rotated, saved
     * and compressed one at a time in pick order. Each finished image reaches imageHandler as a
     * what-3 message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == imagePickRequestCode && resultCode == Activity.RESULT_OK) {
            //获取选择器返回的数据
            selectedImages = data?.getStringArrayListExtra("select_result")
            val threadPool = Executors.newSingleThreadExecutor()
            selectedImages?.forEach { i ->
                val task = SaveImageTask(i, this, threadPool)
                threadPool.execute(task)
            }
        }
    }

    /**
     * Uploads on a new thread, sending the user token, version name and pack type as form fields.
     * uniqueString tags the upload, and progress is reported to imageHandler.
     */
    private fun uploadImage(path: String, uniqueString: String) {
        // 后台线程上传图片
        Thread(Runnable {
            val data = ArrayList<KeyValueData>()
            data.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
            data.add(KeyValueData("version", AppEnvironment.versionName))
            data.add(KeyValueData("packtype", AppEnvironment.packType))
            FileUploader.uploadWithParams(path, "https://api.example/api/addchatmessage.ashx", data, imageHandler, uniqueString)
        }).start()
    }

    /**
     * Created during activity construction on the main thread, so it handles messages there. A
     * what-3 message carries a compressed image path from SaveImageTask and starts that image's
     * upload under a new unique id; other codes get only the base handling.
     */
    val imageHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 缓存发送前压缩图阶段
            if (msg.what == 3) {
                val imgPath: String = msg.obj as String
                val messageData = MessageData()
                messageData.logoPhotoUrl = UserSessionManager.getUserLogoUrl()
                messageData.msgType = "0"
                // 默认开始传送图片
                messageData.sendingProgress = 0
                messageData.isImg = "1"

                messageData.sdPath = imgPath
                messageData.msgContent = Uri.decode(imgPath)
                val uploadId = CommonUtils.getUniqueId()
                messageData.uploadId = uploadId
                uploadImage(imgPath, uploadId)
            }
        }
    }

    private var facePanel: FacePanel2? = null

    //获取设置项
    private fun loadLiveSettings() {
        // Requests the live's settings (request 968) and, on success, applies the title, calendar,
        // favorite and notice settings. The date picker and teacher dialog are built only when
        // their switch equals 1, and a blank notice hides the notice bar.
        val data = ArrayList<KeyValueData>()
        val userToken = UserSessionManager.getUserTokenOrDevice()
        data.add(KeyValueData("userToken", userToken))
        data.add(KeyValueData("liveId", mLiveId))

        RxHttpRequest.requestTyped(
            968,
            data,
            LiveChatSettingBean::class.java,
            RxHttpRequest.ResultCallback { bean ->
                liveSetting = bean.data
                // 使用设置项
                val notice = liveSetting?.privateSetting?.notice
                tvTitle.setText(liveSetting?.privateSetting?.title ?: "")
                if (liveSetting?.privateSetting?.calendar?.calendarOnOff == 1) {
                    initTimePicker(liveSetting?.privateSetting?.calendar?.beginDate!!)
                }

                if (liveSetting?.privateSetting?.favorite?.onOff == 1) {
                    ivFavorite.visibility = View.VISIBLE
                    //小圆点显示/隐藏
                    if (!SharedPreferencesManager.getBooleanPreference(this, "ask_stock_show_hint", false)) {
                        iv_hint_favorite.visibility = View.VISIBLE
                    }
                    showTeacherDialog()
                }

                if (TextUtils.isEmpty(notice)) {
                    noticeLayout.visibility = View.GONE
                } else {
                    noticeTv.text = notice
                    noticeLayout.visibility = View.VISIBLE
                }
            })
    }

    /**
     * Posts the chosen teacher (request 980). On success the dialog confirms the choice and the
     * empty view is hidden; on failure a centered toast shows the error.
     */
    private fun selectTeacher(userId: Int) {
        val data = ArrayList<KeyValueData>()
        val userToken = UserSessionManager.getUserTokenOrDevice()
        data.add(KeyValueData("userToken", userToken))
        data.add(KeyValueData("liveId", mLiveId))
        data.add(KeyValueData("userId", userId))

        RxHttpRequest.requestTypedPostWithError(
            true,
            false,
            980,
            data,
            PickResult::class.java,
            RxHttpRequest.ResultCallback {
                teacherDialog.confirmSelection()
                if (view_empty.visibility == View.VISIBLE) {
                    view_empty.visibility = View.GONE
                }
            },
            ShowErrorToastForSelect
        )
    }

    /**
     * Sends a leave notice (request 997) whose reply is ignored. It is called from finish and
     * after the first history page loads.
     */
    private fun notifyLeave() {
        if (mLiveId.isEmpty()) {
            return
        }
        val data = ArrayList<KeyValueData>()
        val userToken = UserSessionManager.getUserTokenOrDevice()
        data.add(KeyValueData("userToken", userToken))
        data.add(KeyValueData("liveId", mLiveId))

        RxHttpRequest.requestStringPost(true, false, 997, data, IgnoreResultCallback)
    }

    /**
     * Typed result for the teacher pick; success triggers the callback, and code is not read.
     */
    data class PickResult(val code: Int)

    /**
     * Clears the input and drops its focus before posting. If the box had focus, the focus
     * listener then collapses the send button, emoji panel and keyboard.
     */
    private fun sendMessage(msg: String) {
        msgContent.text.clear()
        msgContent.clearFocus()
        val data = ArrayList<KeyValueData>()
        val userToken = UserSessionManager.getUserTokenOrDevice()
        data.add(KeyValueData("userToken", userToken))
        data.add(KeyValueData("liveId", mLiveId))
        data.add(KeyValueData("ToUserId", mUserId))
        data.add(KeyValueData("content", msg))
        if (!sourceUrl.isNullOrEmpty()) {
            data.add(KeyValueData("FromUrl", sourceUrl!!))
        }

        val disposable = RxHttpRequest.requestTypedPostWithError(
            true, false, 969, data,
            SendMsgResultBean::class.java,
            RxHttpRequest.ResultCallback { bean ->
                val limitNum = bean.data?.limitNum?.toInt() ?: 0
                val usedNum = bean.data?.usedNum?.toInt() ?: 0
                msgContent.hint = bean.data?.limitText
                if (view_empty.visibility == View.VISIBLE) {
                    view_empty.visibility = View.GONE
                }
                // Missing quota numbers count as 0. For example, with a limit of 5: used 4 keeps
                // the input; used 5 shows the limit text, hides the input and keyboard, and still
                // echoes the message; used 6 shows the limit and echoes nothing.
                if (usedNum > limitNum) {
                    group_limit.visibility = View.VISIBLE
                    tvLimit.text = bean.data?.limitText
                    inputView.visibility = View.INVISIBLE
                } else {
                    if (usedNum == limitNum) {
                        group_limit.visibility = View.VISIBLE
                        tvLimit.text = bean.data?.limitText
                        inputView.visibility = View.INVISIBLE
                        hideKeyboard()
                    } else {
                        group_limit.visibility = View.INVISIBLE
                        inputView.visibility = View.VISIBLE
                    }

                    val chatMessage: ChatRoomCustomMessage? = bean.data?.message
                    // The server's message is wrapped in a custom chat room message, with the
                    // server's user id as sender or mUserId when that is absent, and handed to the
                    // fragment as if it had been received.
                    val imMessage: IMMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(mRoomId, null)
                    val fromUserId = chatMessage?.userId ?: mUserId
                    imMessage.fromAccount = fromUserId
                    val message: MessageWrap = MessageWrap.getInstance(imMessage, chatMessage)
                    messageFragment.onMessageReceived(mRoomId, message)
                }
            },
            ShowErrorToastForSend
        )
        mDisposables.add(disposable)
    }

    /**
     * Called by the fragment for each history page. pageIndex is read and then advanced while the
     * request is built, so the first call sends page 1 and leaves pageIndex at 2; the error
     * callback rolls it back so the same page is requested again.
     */
    override fun loadHistoryMessages(requestValues: HistoryMessageUseCase.HistoryRequestValues?) {
        val firstPage = pageIndex == 1
        mRoomId = requestValues?.roomId.toString()
        val data = ArrayList<KeyValueData>()
        val userToken = UserSessionManager.getUserTokenOrDevice()
        data.add(KeyValueData("userToken", userToken))
        data.add(KeyValueData("liveId", mLiveId))
        data.add(KeyValueData("pageIndex", pageIndex++))
        data.add(KeyValueData("pageSize", "20"))

        val disposable = RxHttpRequest.requestTypedWithError(
            967, data, LiveChatHistoryBean::class.java,
            RxHttpRequest.ResultCallback {
                val messages = it.data?.messages ?: ArrayList<ChatRoomCustomMessage>()
                // A ChatRoomCustomMessage instance serves as the comparator, so the page is
                // ordered by its rule before wrapping.
                Collections.sort(messages, ChatRoomCustomMessage())

                val imMessages: ArrayList<MessageWrap> = ArrayList()
                messages.forEach { messageBean ->
                    val imMessage: IMMessage =
                        ChatRoomMessageBuilder.createChatRoomCustomMessage(mRoomId, null)
                    imMessage.fromAccount = messageBean.userId
                    imMessages.add(MessageWrap.getInstance(imMessage, messageBean))
                }

                val usedNum = it.data?.usedNum ?: 0
                val limitNum = it.data?.limitNum ?: 0
                // Unlike the send response, reaching the limit exactly already hides the input
                // here.
                if (usedNum >= limitNum) {
                    tvLimit.text = it.data?.limitText
                    group_limit.visibility = View.VISIBLE
                    inputView.visibility = View.INVISIBLE
                } else {
                    group_limit.visibility = View.INVISIBLE
                    inputView.visibility = View.VISIBLE
                    msgContent.hint = it.data?.limitText
                }

                if (firstPage) {
                    notifyLeave()
                }
                if (!TextUtils.isEmpty(it.message)) {
                    ToastTool.showCenterToast(it.message)
                }
                // pageIndex equal to 2 means the page just loaded was the first one, so only an
                // empty first page shows the empty view.
                if (pageIndex == 2) {
                    view_empty.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    view_empty.visibility = View.GONE
                }

                messageFragment.addHistory(imMessages, false, null)
            },
            RxHttpRequest.ErrorCallback {
                pageIndex--
                ShowErrorToastForSend.onError(it)
            }
        )
        mDisposables.add(disposable)
    }

    override fun hideFaceEmoj() {
        faceLayout.visibility = View.GONE
    }

    fun showFaceEmoj() {
        // The panel and send button appear 50 ms after the keyboard hide request issued just
        // before.
        Handler().postDelayed({
            faceLayout.visibility = View.VISIBLE
            showSendButton()
        }, 50)
    }

    /**
     * Collapses the whole input area; called when the input box loses focus.
     */
    fun shouldCollapseInputPanel() {
        sendBtn.visibility = View.GONE
        hideFaceEmoj()
        hideKeyboard(faceBtn)
    }

    override fun hideKeyboard() {
        hideKeyboard(faceBtn)
    }

    /**
     * Any exit that goes through finish, including the back arrow, also sends the leave notice.
     */
    override fun finish() {
        super.finish()
        notifyLeave()
    }

    companion object {
        @JvmStatic
        fun intentStart(context: Context, roomId: String?, userId: String?, liveId: String?) {
            intentStart(context, roomId, userId, liveId, null)
        }

        @JvmStatic
        fun intentStart(
            context: Context,
            roomId: String?,
            userId: String?,
            liveId: String?,
            sourceUrl: String?
        ) {
            val intent = Intent(context, AskStockActivity::class.java)
            intent.putExtra("roomId", roomId ?: "")
            intent.putExtra("userId", userId ?: "")
            intent.putExtra("liveId", liveId ?: "")
            if (!sourceUrl.isNullOrEmpty()) {
                intent.putExtra("sourceUrl", sourceUrl)
            }
            context.startActivity(intent)
        }
    }
}
