/*
 * Shows a reply input bar that can swap between the system soft keyboard and an emoji panel sized
 * to the measured keyboard height, and sends the text with an optional image. Callers call init
 * first, then setReplyInfo or setReplyInfoAndToggle, which load any saved draft under a key built
 * from the contest, comment and topic IDs and then open the input; finishInput hides everything
 * and either saves or drops the draft. Picking a photo, a genius or a stock goes through other
 * activities, and the host passes their results back through isRequestCode and
 * handleActivityResult. Sending runs the upload on a single background thread and gives it a
 * main-looper Handler, where message 0 clears the draft and message 1 shows an error toast. The
 * keyboard height is cached in SharedPreferences, and upperView's LinearLayout weight is set to
 * zero during a swap and set back to one 200 ms later.
 */
package com.talrevel.stock.keybord

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.talrevel.stock.LocalSearchActivity
import com.talrevel.stock.R
import com.talrevel.stock.SearchGeniusActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.chatroom.util.JsonHelper
import com.talrevel.stock.data.entity.DraftLocalData
import com.talrevel.stock.data.entity.DynamicRecommandGenius
import com.talrevel.stock.data.manager.DraftManager
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.StatisticsManager
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.face.EmojiUtils
import com.talrevel.stock.face.FacePanel
import com.talrevel.stock.tool.BitmapUtils2
import com.talrevel.stock.tool.DensityUtils
import com.talrevel.stock.tool.FileUploader
import com.talrevel.stock.tool.ImageUtil2
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.util.ScreenUtil
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Setting
import java.io.File
import java.util.ArrayList
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 自定义表情工具类
 *
 * 使用方法：
 * 1、首先在 xml 里添加 SoftKeyboard
 *
 * ```
 *    <com.talrevel.stock.keybord.SoftKeyboard
 *        android:id="@+id/softKeyboard"
 *        android:layout_width="match_parent"
 *        android:layout_height="wrap_content"
 *        android:visibility="gone"
 *        android:layout_alignParentBottom="true"/>
 *```
 *
 * 2、调用 init 方法
 *
 * 3、调用 setOnSoftContainerVisibilityChangeListener 获取反馈
 *
 * 4、直接调用 setReplyInfo 方法可使用自定义表情
 *
 * 5、调用 finishInput 结束输入
 *
 * 6、调用 isRequestCode 方法判断返回码
 *
 * 7、调用 handleActivityResult 方法处理返回结果
 *
 */
class SoftKeyboard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context,attrs,defStyleAttr) {

    /**
     * Request codes 101 to 104 are the only codes isRequestCode accepts, so the host must forward
     * results with these codes to handleActivityResult.
     */
    companion object {
        /**
         * KEY_SOFT_KEYBOARD_HEIGHT in the PREFS_NAME file holds the last nonzero measured keyboard
         * height in pixels; 0 means no height has been measured yet.
         */
        private const val PREFS_NAME = "softKeyboard"
        private const val KEY_SOFT_KEYBOARD_HEIGHT = "softKeyboardHeight"
        private const val DEFAULT_ZERO = 0
        private const val CAMERA_PERMISSION_MESSAGE = "请在【设置-应用-财讯通-权限管理】中开启相机权限，开通后你可以使用拍照等功能"
        private const val STORAGE_PERMISSION_MESSAGE = "财讯通需要使用相机权限，以保证发图片功能的正常运行。"
        private const val DEFAULT_POST_TITLE = "回复帖子"
        private const val DEFAULT_REPLY_TITLE = "回复"

        private const val REQUEST_CAPTURE_PHOTO = 101
        private const val REQUEST_PICK_IMAGE = 102
        private const val REQUEST_PICK_GENIUS = 103
        private const val REQUEST_PICK_LOCAL_STOCK = 104

    }
    /**
     * onVisibilityChanged gets true from both setReplyInfo variants and false from finishInput;
     * onPostSent runs from handler message 0 after the draft has been cleared.
     */
    interface VisibilityListener{
        fun onVisibilityChanged(isShowing: Boolean)
        fun onEmojiPanelShown()
        fun onPostSent()
    }

    /**
     * Set only by init, so any method that touches activity throws if init has not run.
     */
    private lateinit var activity: SystemBasicActivity
    /**
     * Its layoutParams must be LinearLayout.LayoutParams, because collapseEmojiPanel and
     * restoreEmojiWeight cast them without a check.
     */
    private var upperView: View? = null //需要调整高度的view

    /**
     * inputMethodManager and preferences are assigned in setupListeners and then used with !!, so
     * keyboard and height methods need init to have run first.
     */
    private var inputMethodManager: InputMethodManager? = null
    private var preferences: SharedPreferences? = null
    /**
     * Makes setupEmojiPanel run once, on the first showEmojiPanel call, so the FacePanel is built
     * only once.
     */
    private var initialized = false
    /**
     * Replaced by the setReplyInfo variants (a loaded draft or a new one) and by
     * finishInput(false); it carries the content, the image path and the picked geniuses.
     */
    private lateinit var draftLocalData: DraftLocalData //草稿
    private var listener:VisibilityListener? = null

    /**
     * Has one thread and no queue: SynchronousQueue hands a task only to an idle thread, so a
     * second submitPost while an upload is still running is rejected with
     * RejectedExecutionException, which the send click catches and turns into message 1.
     */
    private val executor by lazy { ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, SynchronousQueue()) } //线程池
    init {
        // Attaches the children of layout_key_board directly to this view, which is why the
        // findViewById calls in this class can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_key_board,this,true)
    }

    /**
     * 初始化
     * @param activity
     * @param upperView 需要调整权重的View ，如listView 、nestScrollView
     */
    fun init(activity: SystemBasicActivity,upperView: View){
        // Must be the first call on this view: setupListeners reads activity to get the input
        // manager and the preferences.
        this.activity = activity
        this.upperView = upperView
        setupListeners()
    }
    /**
     * Handles what codes 0 and 1. It is passed to FileUploader.publishShare and is also used to
     * post every delayed UI step in this class.
     */
    private val handler: Handler =
            @SuppressLint("HandlerLeak")
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    when (msg.what) {
                        // Code 0 clears the draft under draftKey and closes the input with
                        // saveDraft false, so the sent text is not saved back as a draft.
                        // Statistics and task 46 are reported only when innerCode is empty.
                        0 -> {
                            DraftManager.clearDrafts(draftKey)
                            finishInput(false)
                            if (TextUtils.isEmpty(innerCode)) {
                                // currentType 0, 1 and 2 report types 30, 35 and 45; any other
                                // value reports nothing, but task 46 is still completed.
                                when (StatisticsManager.currentType) {
                                    0 -> {
                                        StatisticsManager.reportTypeWithData(30, topicId, commentId)
                                    }
                                    1 -> {
                                        StatisticsManager.reportTypeWithData(35, topicId, commentId)
                                    }
                                    2 -> {
                                        StatisticsManager.reportTypeWithData(45, topicId, commentId)
                                    }
                                }
                                RequestManager2.completeTask(46, null)
                            }
                            listener?.onPostSent()
                        }
                        // Code 1 shows the "message" string from the message data when it is
                        // present, otherwise a network hint. clickListener sends this code with no
                        // data, so that path always shows the hint.
                        1 -> {
                            val error = msg.data.getString("message")
                            if (error!= null) {
                                ToastTool.showNewToast(error)
                            } else {
                                ToastTool.showNewToast("请检测网络状态")
                            }
                        }
                    }
                }
            }

    //相机权限申请
    private fun requestCameraPermission(){
        // Asks for the camera first and for storage only after the camera is granted; launchCamera
        // runs only when both are granted.
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(Action<List<String>> {
                    AndPermission.with(activity)
                            .runtime()
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .onGranted(Action<List<String>> { launchCamera() })
                            .onDenied(Action<List<String>> {
                                // If storage access is permanently denied, the app settings screen
                                // opens; otherwise a toast is shown.
                                if (AndPermission.hasAlwaysDeniedPermission(activity, it)) {
                                    AndPermission.with(activity)
                                            .runtime()
                                            .setting()
                                            .onComeback(Setting.Action { })
                                            .start()
                                } else {
                                    ToastTool.showNewToast("授权失败，无法执行该功能！")
                                }
                            }).start()
                }).onDenied(Action<List<String>> {
                    // If the camera is permanently denied, the dialog offers the settings screen.
                    // Otherwise the dialog's OK button asks again by calling this method
                    // recursively.
                    if (AndPermission.hasAlwaysDeniedPermission(activity, it)) {
                        AlertDialog.Builder(activity)
                                .setCancelable(false) //不能点击外部
                                .setTitle("权限申请")
                                .setMessage(CAMERA_PERMISSION_MESSAGE)
                                .setPositiveButton("确定") { dialog, which ->
                                    AndPermission.with(activity) //打开设置界面
                                            .runtime()
                                            .setting()
                                            .onComeback(Setting.Action { })
                                            .start()
                                }.setNegativeButton("取消") { dialog, which -> dialog.dismiss() }.show()
                    } else {
                        AlertDialog.Builder(activity)
                                .setCancelable(false) //不能点击外部
                                .setTitle("权限申请")
                                .setMessage(STORAGE_PERMISSION_MESSAGE)
                                .setPositiveButton("确定") { dialog, which -> requestCameraPermission() }
                                .setNegativeButton("取消") { dialog, which -> dialog.dismiss() }.show()
                    }
                }).start()
    }


    /**
     * 打开相册
     */
    private fun openGallery() {
        // The host activity receives the result and must pass it to handleActivityResult under
        // REQUEST_PICK_IMAGE.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        activity.startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK_IMAGE) //跳转
    }

    /**
     * 回收bitmap
     */
    private fun recycleBitmap() {
        // An already recycled bitmap is skipped. The field is not set to null, so previewBitmap
        // can still point to a recycled bitmap until it is replaced.
        previewBitmap?.let {
            if (!it.isRecycled) {
                previewBitmap?.recycle()
            }
        }
    }

    /**
     * 过滤掉之前逗留在草稿里面
     */
    private fun filterGeniuses(): String {
        // Keeps only the geniuses whose userName still appears in the input text. Example:
        // geniuses A and B were picked and the text mentions only A, so geniuses becomes [A] and
        // the method returns [A] as JSON. If no name matches, geniuses becomes an empty list and
        // "" is returned; a null or empty list returns "" and is left as it is.
        val currentContent = findViewById<EditText>(R.id.etInput).text.toString()
        val geniuses = draftLocalData.geniuses
        if (!geniuses.isNullOrEmpty()) {
            val removeList = ArrayList<DynamicRecommandGenius.Genius>()
            geniuses.forEach { genius ->
                if (currentContent.contains(genius.userName)) {
                    removeList.add(genius)
                }
            }
            draftLocalData.geniuses = removeList
            return if (removeList.isNotEmpty()) {
                JsonHelper.getInstance().toJson(removeList)
            } else {
                ""
            }
        }
        return ""
    }

    /**
     * Does nothing when the panel is not shown, so showSoftKeyboard has no effect in that case.
     */
    fun hideEmojiPanel(showSoftKeyboard: Boolean = false) {
        if (findViewById<FrameLayout>(R.id.flSoftContainer).isShown) {
            findViewById<FrameLayout>(R.id.flSoftContainer).visibility = GONE
            findViewById<ImageView>(R.id.ivEmoj).setImageResource(R.drawable.new_topic_emoji)
            if (showSoftKeyboard) {
                showInput(true)
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard() {
        // Uses the input's window token and the manager set in setupListeners.
        inputMethodManager!!.hideSoftInputFromWindow(findViewById<EditText>(R.id.etInput).windowToken, 0)

    }


    /**
     * 设置监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        //监听光标事件
        findViewById<EditText>(R.id.etInput).setOnTouchListener(object : View.OnTouchListener {
            // Returning false lets the EditText handle the touch as usual, so the cursor still
            // moves while the panel is swapped for the keyboard.
            override fun onTouch(v: View?, event: MotionEvent): Boolean { //是否弹出表情界面
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    if (findViewById<FrameLayout>(R.id.flSoftContainer).isShown) {
                        // The order matters: upperView is fixed at its current height first, then
                        // the panel is hidden and the keyboard is shown, and the weight goes back
                        // to 1 only 200 ms later.
                        collapseEmojiPanel()
                        hideEmojiPanel(true)
                        restoreEmojiWeight()

                    }
                }
                return false
            }
        })
        //监听文本框输入
        findViewById<EditText>(R.id.etInput).addTextChangedListener(object : TextWatcher {

            // flag is true when the trimmed text differs before and after a change; tempCtrl holds
            // the trimmed text from before the change.
            private var flag = false
            private var tempCtrl: String? = null

            override fun afterTextChanged(s: Editable) {
                val ctrl = s.toString()
                // Send is enabled for any nonempty text, including text that is only whitespace.
                findViewById<TextView>(R.id.tvSend).isEnabled = ctrl.isNotEmpty()

                val selection = findViewById<EditText>(R.id.etInput).selectionStart   //标记光标的我位置 开始和结尾 （获得当前正在输入的位置）
                // front and back split the text at the cursor.
                val front = ctrl.substring(0, selection)  //获得当前位置之前的内容（光标之钱的所有内容）
                val back = ctrl.substring(selection)
                //表情符号的监听
                val lastEmojiIndex = front.lastIndexOf("[")
                val lastCloseIndex = front.lastIndexOf("]")
                // An unmatched "[" before the cursor means a tag is incomplete, so everything from
                // that "[" up to the cursor is removed. Example: "a[smile" with the cursor at 7
                // becomes "a" with the cursor at 1. Typing a lone "[" is therefore removed at
                // once.
                if (lastEmojiIndex > lastCloseIndex) {
                    findViewById<EditText>(R.id.etInput).setText(EmojiUtils.createExpressionString(activity, front.substring(0, lastEmojiIndex) + back, findViewById<EditText>(R.id.etInput).textSize))
                    findViewById<EditText>(R.id.etInput).setSelection(lastEmojiIndex)
                }

                // When the trimmed text has changed, the whole text is rendered again with emoji
                // spans. setText calls this watcher again, and that nested call ends because the
                // trimmed text is now unchanged, which sets flag to false.
                if (flag) {
                    if ("" == tempCtrl) { //之前内容为空时光标移到末尾
                        findViewById<EditText>(R.id.etInput).setText(EmojiUtils.createExpressionString(activity, ctrl, findViewById<EditText>(R.id.etInput).textSize))
                        findViewById<EditText>(R.id.etInput).setSelection(ctrl.length)// 控制光标停留的位置

                    } else {
                        findViewById<EditText>(R.id.etInput).setText(EmojiUtils.createExpressionString(activity, ctrl, findViewById<EditText>(R.id.etInput).textSize))
                        findViewById<EditText>(R.id.etInput).setSelection(selection)// 控制光标停留的位置
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                tempCtrl = s.toString().trim()

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                flag = tempCtrl != s.toString().trim()
            }
        })

        // Tapping the input area does the same panel-to-keyboard swap as touching the text field.
        findViewById<RelativeLayout>(R.id.llInput).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                if (findViewById<FrameLayout>(R.id.flSoftContainer).isShown) {
                    collapseEmojiPanel()
                    hideEmojiPanel(true)
                    restoreEmojiWeight()

                }

            }
        })

        // Both views share clickListener, which chooses the action by view id.
        findViewById<ImageView>(R.id.ivEmoj).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tvSend).setOnClickListener(clickListener)
        // These must be set before any height is measured. SOFT_INPUT_ADJUST_RESIZE makes the
        // window shrink for the keyboard, and the visible frame in getSoftKeyboardHeight depends
        // on that.
        inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager //输入管理
        preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) //保存键盘高度
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) //设置软件输入的模式
    }


    /**
     * 设置表情包
     */
    private fun setupEmojiPanel() { //表情添加
        // FacePanel fills llEmoj; its delete and select callbacks edit etInput at the cursor.
        val emojPanel = FacePanel(activity, findViewById<View>(R.id.llEmoj))
        emojPanel.setFaceOpreateListener(object : FacePanel.FaceOperateListener {

            override fun onDelete() {  //点击了删除
                // When the cursor is at 0, or at -1 because there is no selection, nothing is
                // deleted.
                val selectionStart = findViewById<EditText>(R.id.etInput).selectionStart
                val str = findViewById<EditText>(R.id.etInput).text.toString()

                // substring(selectionStart - 1, selectionStart) is the character before the
                // cursor, so it equals "]" when the cursor sits after a "]". Then a whole tag is
                // removed, back to the last "[" before it. Example: "hi[smile]" with the cursor at
                // 9 becomes "hi". Anywhere else one character is deleted.
                if (selectionStart > 0) {
                    val subStr = str.substring(selectionStart - 1, selectionStart)
                    if ("]" == subStr) {
                        val i = str.lastIndexOf("[", selectionStart - 1)
                        if (i >= 0) {
                            findViewById<EditText>(R.id.etInput).text.delete(i, selectionStart)
                            return
                        }
                    }
                    findViewById<EditText>(R.id.etInput).text.delete(selectionStart - 1, selectionStart)
                }
            }

            override fun onFaceSelected(spanEmojiStr: SpannableString?) { //添加字符串
                if (spanEmojiStr != null) {
                    val index = findViewById<EditText>(R.id.etInput).selectionStart  //获得光标位置
                    val str = findViewById<EditText>(R.id.etInput).text.toString()
                    // A cursor at -1 or at the end appends the span as given. In the middle, the
                    // String concatenation drops the spans, so the whole text is rendered again.
                    // Example: "ab" with the cursor at 1 plus "[x]" gives "a[x]b" with the cursor
                    // at 4.
                    if (index < 0 || index >= str.length) { //指定的位置是处在最后
                        findViewById<EditText>(R.id.etInput).append(spanEmojiStr)  //追加一个字符串
                    } else { //指定的位置在中间
                        val preStr = str.substring(0, index)
                        val lastStr = str.substring(index)
                        val finalStr = preStr + spanEmojiStr + lastStr  //添加表情
                        findViewById<EditText>(R.id.etInput).setText(EmojiUtils.createExpressionString(activity, finalStr, findViewById<EditText>(R.id.etInput).textSize))
                        findViewById<EditText>(R.id.etInput).setSelection(index + spanEmojiStr.length) //选定
                    }
                }
            }
        })
    }


    /**
     * Set only by the setReplyInfo variants and sent with each post; draftKey also names the draft
     * slot that is cleared after a successful send.
     */
    private var parentType = 0
    private var topicId = ""
    private var commentId = ""
    private var title = "" //标题
    private var forumId = ""//板块ID
    private var shareState = ""
    private var draftKey = ""
    /**
     * Set by setIsNavigationBarShow; it decides whether the navigation bar height is also
     * subtracted in getSoftKeyboardHeight.
     */
    private var isNavigationBarShow = false


    /**
     * Measures again on every call, so each check also stores a nonzero height as a side effect.
     */
    private fun hasSoftKeyboardHeight(): Boolean { //软键盘高度不为0时返回true
        return getSoftKeyboardHeight() != DEFAULT_ZERO
    }

    /*点击监听*/
    private val clickListener = View.OnClickListener {
        // Only the ivEmoj and tvSend ids trigger an action; any other view that uses this listener
        // does nothing here.
        when (it.id) {
            R.id.ivEmoj -> {
                toggleEmojiPanel()
            }
            R.id.tvSend -> {
                // Any exception thrown while starting the send, including a task the executor
                // rejects because an upload is still running, becomes handler message 1.
                try {
                    submitPost()
                } catch (e: Exception) {
                    e.printStackTrace()
                    handler.sendEmptyMessage(1)
                }
            }
        }

    }


    /**
     * Built once in showChooseDialog and then reused.
     */
    private var chooseDialog: BottomDialog? = null

    /**
     * Set by launchCamera before the capture intent starts, and read back in handleActivityResult
     * for REQUEST_CAPTURE_PHOTO.
     */
    private lateinit var mPhotoPath: String
    private lateinit var mPhotoFile: File
    /**
     * Preview thumbnail of the draft image; loaded in setData and handleActivityResult, and
     * recycled before each replacement and in finishInput.
     */
    private var previewBitmap: Bitmap? = null

    /**
     * 切换表情界面输入（键盘与表情切换）
     */
    private fun toggleEmojiPanel() {
        // If the panel is shown, this swaps back to the keyboard. Otherwise the icon changes to a
        // keyboard; when the keyboard takes up space (a nonzero measured height), upperView is
        // fixed in place while the keyboard is hidden and the panel opens in its place.
        if (findViewById<FrameLayout>(R.id.flSoftContainer).isShown) {
            findViewById<ImageView>(R.id.ivEmoj).setImageResource(R.drawable.new_topic_emoji)
            collapseEmojiPanel()//收起表情界面
            hideEmojiPanel(true) //隐藏表情界面
            restoreEmojiWeight()

        } else {
            findViewById<ImageView>(R.id.ivEmoj).setImageResource(R.drawable.new_topic_keyboard)
            if (hasSoftKeyboardHeight()) {
                collapseEmojiPanel()
                showEmojiPanel()
                restoreEmojiWeight()
            } else {
                showEmojiPanel()
            }
        }
    }


    private fun openSearchGenius() { //打开牛人
        // The keyboard is hidden only if it takes up space, and the picker starts 100 ms later;
        // the result returns under REQUEST_PICK_GENIUS.
        if (hasSoftKeyboardHeight()) {
            hideKeyboard()
        }
        handler.postDelayed({
            activity.moveNextActivityForResult(SearchGeniusActivity::class.java, true, REQUEST_PICK_GENIUS)
        }, 100)

    }

    @SuppressLint("InflateParams")
    private fun showChooseDialog() { //布局加载
        // Every child of the dialog's content layout gets clickListener.
        if (chooseDialog == null) {
            chooseDialog = BottomDialog(activity, R.layout.layout_new_topic_choose_dialog)
            for (index in 0 until chooseDialog!!.contentLayout!!.childCount) { //设置监听
                chooseDialog!!.contentLayout!!.getChildAt(index).setOnClickListener(clickListener)
            }
        }
        if (hasSoftKeyboardHeight()) {  //隐藏键盘
            hideKeyboard()
        }
        // The dialog is shown 100 ms after hideKeyboard has been requested.
        handler.postDelayed({ chooseDialog?.show()
        }, 100)
    }


    private fun openLocalSearch() { //股票搜索界面
        if (hasSoftKeyboardHeight()) {
            hideKeyboard()
        }
        handler.postDelayed({
            // requestID -1 and type 2 are passed to LocalSearchActivity unchanged; the result
            // comes back under REQUEST_PICK_LOCAL_STOCK.
            val requestContext = ActivityRequestContext()
            requestContext.requestID = -1
            requestContext.type = 2
            activity.moveActivityForResult(LocalSearchActivity::class.java, requestContext, REQUEST_PICK_LOCAL_STOCK)

        }, 100)
    }


    @SuppressLint("InflateParams")
    /**
     *  隐藏表情
     */
    private fun collapseEmojiPanel() { // 隐藏表情,更改布局高度 upperView
        // Fixes upperView at its current pixel height with zero weight so its size stays the same
        // while the keyboard and the panel swap; restoreEmojiWeight sets the weight back later.
        // The params are changed in place, so the change takes effect on the next layout pass.
        val params = upperView!!.layoutParams as LinearLayout.LayoutParams
        params.height = upperView!!.height
        params.weight = 0f // upper view is not weighted anymore.
    }


    private fun submitPost() { //提交帖子
        // filterGeniuses and reading the text run on the main thread; only image decoding and the
        // upload run on the executor thread. finishInput then runs at once with saveDraft true, so
        // the text stays as a draft until message 0 clears it.
        val geniusesStr = filterGeniuses() //过滤牛人信息
        var imgBytes: ByteArray? = null
        draftLocalData.content = findViewById<EditText>(R.id.etInput).text.toString()
        executor.execute {
            draftLocalData.imageUri?.let {
                if (it.isNotEmpty()) {
                    // The image is loaded with a width limit, rotated by the degree that
                    // readPictureDegree reports, and turned into bytes; with no image path,
                    // imgBytes stays null.
                    imgBytes = BitmapUtils2.bitmapToBytes(ImageUtil2.rotateBitmap((BitmapUtils2.loadBitmapLimitWidth(it)), ImageUtil2.readPictureDegree(it)))
                }
            }
            // The handler is passed along with the token, the post fields and the JSON of the
            // geniuses that remain.
            FileUploader.publishShare(imgBytes, "https://forum-api.example/api/bbspost_app.ashx", UserSessionManager.getUserTokenOrDevice(),
                    innerCode, parentType, topicId, commentId, title, draftLocalData.content, forumId, shareState, geniusesStr, handler)
        }
        finishInput()
    }

    private var innerCode = ""

    /**
     * 获取软键盘高度
     */
    private fun getSoftKeyboardHeight(): Int {
        // Keyboard height = decor view height minus the visible frame height minus the status bar
        // height, and minus the navigation bar height too when isNavigationBarShow is set.
        // Example: decor 1920, visible 1000, status bar 60 gives 860; with the keyboard closed the
        // visible height is 1860, which gives 0.
        val r = Rect()
        val window = activity.window
        val decorView = window.decorView
        getWindowVisibleDisplayFrame(r)
        val visibleDisplayHeight = r.bottom - r.top
        val totalHeight = decorView.height
        var soft = (totalHeight - visibleDisplayHeight)
        if (isNavigationBarShow) {
            soft -= (ScreenUtil.getStatusBarHeight(activity) + ScreenUtil.getNavigationBarHeight(activity))
        } else {
            soft -= ScreenUtil.getStatusBarHeight(activity)
        }
        Log.e("TAG-di", "$totalHeight--$visibleDisplayHeight--$soft")
        // 0 is never stored, so the saved value is the last nonzero result; a negative result is
        // stored as well.
        if (soft != DEFAULT_ZERO) { //保存高度数据
            preferences!!.edit().putInt(KEY_SOFT_KEYBOARD_HEIGHT, soft).apply()
        }
        return soft
    }

    /**
     * 获取默认软键盘高度
     */
    private fun getSoftKeyboardHeightLocalValue(): Int {
        // Returns 0 until a nonzero height has been measured.
        return preferences!!.getInt(KEY_SOFT_KEYBOARD_HEIGHT, 0)
    }

    /**
     * 显示表情
     */
    private fun showEmojiPanel() {
        // Uses the stored height when there is one and hides the keyboard first in that case;
        // otherwise it measures now. When both give 0, for example on first use with the keyboard
        // closed, it falls back to 280 dp.
        var softKeyboardHeight = getSoftKeyboardHeightLocalValue()
        if (softKeyboardHeight == DEFAULT_ZERO) {
            softKeyboardHeight = getSoftKeyboardHeight()
        } else {
            hideKeyboard()
        }
        if (softKeyboardHeight == 0) {
            softKeyboardHeight = DensityUtils.dipToPx(context, 280f)
        }

        // The container and llEmoj get the same height, so the panel takes the keyboard's place.
        findViewById<FrameLayout>(R.id.flSoftContainer).layoutParams.height = softKeyboardHeight
        findViewById<View>(R.id.llEmoj).layoutParams.height = softKeyboardHeight
        findViewById<FrameLayout>(R.id.flSoftContainer).visibility = VISIBLE
        if (!initialized) {
            initialized = true
            setupEmojiPanel()
        }
    }

    /**
     * 显示键盘
     */
    private fun showInput(saveSoftKeyboardHeight: Boolean) {
        // Focus comes first because showSoftInput acts on the focused view. With
        // saveSoftKeyboardHeight, the height is measured again after 200 ms and the panel is
        // resized if it differs, so the next toggle uses the current keyboard height; the
        // measurement also stores it.
        findViewById<EditText>(R.id.etInput).requestFocus()
        inputMethodManager!!.showSoftInput(findViewById<EditText>(R.id.etInput), 0) //软件输入框显示
        if (saveSoftKeyboardHeight) { //延时200ms获取高度 （如果发现不一致则重新赋值）
            handler.postDelayed({
                val softKeyboardHeight = getSoftKeyboardHeight()
                if (softKeyboardHeight != findViewById<FrameLayout>(R.id.flSoftContainer).layoutParams.height) {
                    findViewById<FrameLayout>(R.id.flSoftContainer).layoutParams.height = softKeyboardHeight
                    findViewById<View>(R.id.llEmoj).layoutParams.height = softKeyboardHeight
                }
            }, 200)
        }


    }

    private fun launchCamera() { //打开相机
        // Needs mounted external storage. It creates an empty file named with the current time in
        // app_cache on external storage and passes it to the camera as EXTRA_OUTPUT; the path
        // stays in mPhotoPath for handleActivityResult.
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            try {
                // 创建存放图片的文件夹
                val sdcardFileDir = File(Environment.getExternalStorageDirectory().absolutePath + "/app_cache")
                if (!sdcardFileDir.exists()) {
                    sdcardFileDir.mkdir()
                }
                // 本地图片的名字
                mPhotoPath = sdcardFileDir.absolutePath + "/photo_temp" + System.currentTimeMillis() + ".jpg"

                mPhotoFile = File(mPhotoPath)
                mPhotoFile.delete()

                if (!mPhotoFile.exists()) {
                    mPhotoFile.createNewFile()
                }

                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, AndPermission.getFileUri(activity, mPhotoFile))
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivityForResult(intent, REQUEST_CAPTURE_PHOTO)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastTool.showNewToast("数据为空")
            }
        } else {
            ToastTool.showNewToast("无sd卡")
        }
    }

    /**
     * 恢复表情权重
     */
    private fun restoreEmojiWeight(){
        // After 200 ms the weight goes back to 1, so upperView fills the space left by the panel
        // or the keyboard again.
        handler.postDelayed({ val params = upperView!!.layoutParams as LinearLayout.LayoutParams
                                    params.weight = 1f
        },200)
    }

    /**
     *处理数据初始化
     */
    private fun setData(hint: String){
        // Makes this view visible, restores the draft text with emoji spans, and loads a thumbnail
        // (size argument 200) when the draft has an image path.
        visibility = VISIBLE
        findViewById<EditText>(R.id.etInput).hint = hint //显示提示
        findViewById<EditText>(R.id.etInput).setText(EmojiUtils.createExpressionString(activity, draftLocalData.content, findViewById<EditText>(R.id.etInput).textSize))
        if (draftLocalData.imageUri != null && draftLocalData.imageUri!!.isNotEmpty()) {
            recycleBitmap()
            previewBitmap = BitmapUtils2.loadThumbnail(draftLocalData.imageUri, 200)
        }
    }

    /**
     * 结束输入
     * @param saveDraft 是否保存输入内容为草稿
     */
    fun finishInput(saveDraft:Boolean = true) {
        // The keyboard and the panel are hidden first. With saveDraft true, geniuses no longer
        // mentioned are dropped and the draft is saved under draftKey, or under commentId and then
        // topicId when draftKey is empty. With false, the draft is replaced by a new empty one.
        // Either way the text is cleared, which runs the watcher, and the listener gets false.
        hideKeyboard()
        hideEmojiPanel(false)
        visibility =  GONE
        if (saveDraft) {
            filterGeniuses() //过滤牛人信息
            // topicId is set only while it is still null, so the first ID stays with the draft.
            if (draftLocalData.topicId==null) { //设置ID（评论ID或者回复ID + 原ID）
                draftLocalData.topicId = if (!TextUtils.isEmpty(commentId)) commentId else topicId
            }
            draftLocalData.content = findViewById<EditText>(R.id.etInput).text.toString() //设置内容
            val key = if (!TextUtils.isEmpty(draftKey)) draftKey else if (!TextUtils.isEmpty(commentId)) commentId else topicId
            DraftManager.saveDraftByTopic(key, draftLocalData) //保存
        }else{
            draftLocalData = DraftLocalData()
        }
        findViewById<EditText>(R.id.etInput).setText("") //内容置空
        recycleBitmap()
        listener?.onVisibilityChanged(false)
    }

    /**
     * Lets the host send only this view's request codes to handleActivityResult.
     */
    fun isRequestCode(requestCode: Int): Boolean {
        return arrayOf(REQUEST_CAPTURE_PHOTO, REQUEST_PICK_IMAGE, REQUEST_PICK_GENIUS, REQUEST_PICK_LOCAL_STOCK).contains(requestCode)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.e("requestCode : ", requestCode.toString())
        when (requestCode) {
            REQUEST_CAPTURE_PHOTO -> {
                // Recycled first, so a cancelled capture also discards the old preview.
                recycleBitmap()
                // A cancelled capture keeps no image.
                if (Activity.RESULT_OK != resultCode)
                    return
                if ("" == mPhotoPath)
                    return

                draftLocalData.imageUri = mPhotoPath
                // The thumbnail is loaded with size argument 300 and rotated by the file's
                // reported degree.
                previewBitmap = BitmapUtils2.loadThumbnail(mPhotoPath, 300)
                previewBitmap = ImageUtil2.rotateBitmap(previewBitmap, ImageUtil2.readPictureDegree(mPhotoPath)) //图片旋转
            }

            REQUEST_PICK_IMAGE -> {
                var cursor: Cursor? = null
                try {
                    data ?: return
                    val uri = data.data
                    if (uri == null) {
                        Toast.makeText(activity, "选择图片文件出错", Toast.LENGTH_LONG).show()
                        return
                    }

                    val filePathColumns = arrayOf(MediaStore.Images.Media.DATA)
                    // Queries the DATA column for the picked uri. For a documents uri the document
                    // id, for example "image:42", is split on ":" and "42" is looked up by _ID in
                    // the external images table.
                    cursor = activity.contentResolver.query(uri, filePathColumns, null, null, null)
                    var filePath: String //保存照片的地址
                    if (cursor != null) { //不为空  即从相册选取
                        val columnIndex = cursor.getColumnIndex(filePathColumns[0])
                        cursor.moveToFirst()
                        filePath = cursor.getString(columnIndex)
                        // getString can return null at runtime even though filePath is declared
                        // non-null; in that case, for a documents uri on API 19 and up, the path
                        // is looked up again by id.
                        if (filePath == null) {
                            if (uri.toString().contains("documents") && Build.VERSION.SDK_INT >= 19) {  //获取Media图片库数据
                                val wholeID = DocumentsContract.getDocumentId(uri)
                                val id = wholeID.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                                cursor = activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumns, MediaStore.Images.Media._ID + "=?", arrayOf(id), null)

                                if (cursor != null) {
                                    val columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                                    if (cursor.moveToFirst()) {
                                        filePath = cursor.getString(columnIndex)
                                    }
                                }
                            }
                        }
                    } else {
                        filePath = uri.toString().split("://".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                    }

                    draftLocalData.imageUri = filePath
                    recycleBitmap()
                    previewBitmap = ImageUtil2.rotateBitmap(BitmapUtils2.loadThumbnail(filePath, 300), ImageUtil2.readPictureDegree(filePath))
                } catch (e: Exception) {
                    // Failures are only printed; no toast is shown.
                    e.printStackTrace()
                } finally {
                    cursor?.close()
                }
            }

            REQUEST_PICK_GENIUS ->{
                if (Activity.RESULT_OK == resultCode) {
                    // Appends " @name " at the end of the text, not at the cursor, and adds the
                    // genius to the draft; filterGeniuses drops it later if that name is removed
                    // from the text.
                    val selectedUserId = data?.getStringExtra("userId")
                    val selectedUserName = data?.getStringExtra("userName")
                    findViewById<EditText>(R.id.etInput).append(" @$selectedUserName ")
                    val havingGeniuses = draftLocalData.geniuses ?: ArrayList()
                    havingGeniuses.add(DynamicRecommandGenius.Genius(selectedUserId, selectedUserName, null, null))
                    draftLocalData.geniuses = havingGeniuses
                }
            }

            REQUEST_PICK_LOCAL_STOCK ->{
                if (Activity.RESULT_OK == resultCode) { //返回存在的股票
                    // The stock text is appended at the end of the text, with a space on each
                    // side.
                    val stockText = data?.getStringExtra("stockText")
                    findViewById<EditText>(R.id.etInput).append(" $stockText ")
                }
            }
        }

        // After 200 ms the keyboard is shown again unless the emoji panel is visible;
        // showInput(false) does not measure again. Branches that return early never reach this
        // step.
        handler.postDelayed({
            if (!findViewById<FrameLayout>(R.id.flSoftContainer).isShown) {
                showInput(false)
            }
        }, 200)
    }


    /**
     * 设置数据
     * @param innerCode：比赛ID
     * @param parentType：比赛类型
     * @param id：回复中的id
     * @param commentId  ：查询帖子的ID（如果是主帖子是两个相等的，如果不是则是回复的）
     * @param hint   ：输入文本提示
     * @param title ：标题
     * @param fid ：子板块ID
     * @param shareState  ：
     */
    fun setReplyInfo(id: String = "", commentId: String = "", hint: String = "股评大神就是你...", innerCode: String = "", parentType: Int = 0, title: String = "", fid: String = "", shareState: String = "") {
        // The title argument is used only for contests (nonempty innerCode); otherwise the fixed
        // post title or reply title is chosen by whether commentId is empty.
        this.innerCode = innerCode
        this.parentType = parentType
        topicId = id //主帖子ID
        this.commentId = commentId  //回复ID
        this.title = if (TextUtils.isEmpty(innerCode)) { //竞赛的标题为空
            if (TextUtils.isEmpty(commentId)) { //帖子回复ID为空
                DEFAULT_POST_TITLE//主帖子
            } else {
                DEFAULT_REPLY_TITLE //回复贴
            }
        } else {
            title
        }
        forumId = fid //子板块ID
        this.shareState = shareState

        // Examples: no innerCode and commentId "c1" gives "c1"; innerCode "m", empty commentId and
        // topicId "t" gives "m&t"; innerCode "m" alone gives "m&".
        draftKey = if (TextUtils.isEmpty(innerCode)) { //竞赛ID为空
            if (TextUtils.isEmpty(commentId)) { //回复评论ID
                topicId  //主帖子ID
            } else {
                commentId //回复ID
            }
        } else {
            if (!TextUtils.isEmpty(commentId)) { //回复ID不为空
                "$innerCode&$commentId" //比赛ID-回复ID
            } else if (!TextUtils.isEmpty(topicId)) { //主题ID不为空
                "$innerCode&$topicId" //比赛ID-主帖ID
            } else {
                "$innerCode&" //比赛ID
            }
        }
        // Only the first stored draft is used; if there is none, a new empty draft is created.
        val drafts = DraftManager.getDrafts(draftKey)
        draftLocalData = if (drafts.isNullOrEmpty()) { //草稿
            DraftLocalData() //新类
        } else {
            drafts[0]
        }
        setData(hint)
        // Opens the keyboard and measures its height again after 200 ms.
        showInput(true)
        listener?.onVisibilityChanged(true)
    }


    /**
     * 返回草稿
     */
    fun getDraft() = draftLocalData


    /**
     * Sets up the fields and the draft exactly as setReplyInfo does, but ends with
     * toggleEmojiPanel instead of showInput, so the emoji panel opens when it is hidden and the
     * keyboard returns when the panel is shown.
     */
    fun setReplyInfoAndToggle(id: String = "", commentId: String = "", hint: String = "股评大神就是你...", innerCode: String = "", parentType: Int = 0, title: String = "", fid: String = "", shareState: String = "") {
        this.innerCode = innerCode
        this.parentType = parentType
        topicId = id
        this.commentId = commentId
        this.title = if (TextUtils.isEmpty(innerCode)) {
            if (TextUtils.isEmpty(commentId)) {
                DEFAULT_POST_TITLE
            } else {
                DEFAULT_REPLY_TITLE
            }
        } else {
            title
        }
        forumId = fid
        this.shareState = shareState

        draftKey = if (TextUtils.isEmpty(innerCode)) {
            if (TextUtils.isEmpty(commentId)) {
                topicId
            } else {
                commentId
            }
        } else {
            if (!TextUtils.isEmpty(commentId)) {
                "$innerCode&$commentId"
            } else if (!TextUtils.isEmpty(topicId)) {
                "$innerCode&$topicId"
            } else {
                "$innerCode&"
            }
        }
        val drafts = DraftManager.getDrafts(draftKey)
        draftLocalData = if (drafts.isNullOrEmpty()) {
            DraftLocalData()
        } else {
            drafts[0]
        }
        setData(hint)
        toggleEmojiPanel()
        listener?.onVisibilityChanged(true)
    }


    /**
     * Affects only later calls to getSoftKeyboardHeight, including the ones made by the
     * hasSoftKeyboardHeight checks.
     */
    fun setIsNavigationBarShow(show: Boolean) {
        isNavigationBarShow = show
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnSoftContainerVisibilityChangeListener(onSoftContainerChangeListener: VisibilityListener){
        listener = onSoftContainerChangeListener
    }
}
