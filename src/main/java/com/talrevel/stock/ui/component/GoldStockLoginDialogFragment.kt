/*
 * Shows a dialog where the user requests a stock pick or, in stock-code mode, a stock diagnosis,
 * entering a phone and SMS code when the session requires it. newInstance stores the Builder and
 * the arguments. onCreateView binds the views, then initData reads the arguments, fills title and
 * content, sets up the login fields for the current session, and subscribes to RxBus events.
 * Submitting sends request 829; SuccessCloseCallback posts its result back on RxBus, and the
 * subscription swaps the form for a result view. The showStockCode and fromType values read in
 * initData steer every later step.
 */
package com.talrevel.stock.ui.component

import android.content.Context
import android.os.Bundle
import android.support.constraint.Group
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.talrevel.stock.LocalSearchActivity
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.QuantDkActiveResponse
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.ToastTool
import com.zhxh.xlibkit.rxbus.RxBus

import io.reactivex.disposables.CompositeDisposable

class GoldStockLoginDialogFragment : DialogFragment(), View.OnClickListener{

    /**
     * Set only by newInstance, never restored from arguments; initData reads it, so the fragment
     * must be created through newInstance before its view is built.
     */
    private lateinit var mBuilder: Builder
    private lateinit var topImage: ImageView
    private lateinit var dialogTitle: TextView
    private lateinit var dialogContent: TextView
    private lateinit var loginGroup: Group
    private lateinit var  stockCode:TextView
    private lateinit var  divider1:View
    private lateinit var mobile: EditText
    private lateinit var code:EditText
    private lateinit var getCode: TextView
    private lateinit var getGoldStockBtn: TextView
    private lateinit var countdown_progress: CountdownTextView
    private lateinit var closeBtn: ImageView
    /**
     * Stock-code mode: shows the stock field, changes titles, result texts and fallback image, and
     * adds "stockcode" to request 829.
     */
    private var showStockCode = false
    /**
     * Replaced from arguments in initData; sent as "fromtype" and parsed with Integer.parseInt on
     * the login path, so it must hold digits there.
     */
    private var fromType = "17"

    /**
     * Holds request 829's subscription so onDestroyView can dispose it.
     */
    protected var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initView must run before initData, because initData writes into the views that initView
        // binds.
        val view = inflater.inflate(R.layout.layout_getgoldstock_dialog, container, false)!!
        initView(view)
        initData()
        return view
    }

    private fun initData() {
        // Both keys are put by newInstance; if a key is missing, the cast of null to a non-null
        // type throws.
        fromType = arguments?.getSerializable("fromtype") as String
        showStockCode = arguments?.getSerializable("isShowStockCode") as Boolean
        val builder = mBuilder
        // loadTopImage reads showStockCode, so it must follow the line above.
        loadTopImage()
        setDialogTitle(builder.title)
        setDialogContent(builder.content)
        // Runs after setDialogTitle and sets the title in every branch, so its text replaces the
        // Builder title.
        refreshLoginViews()

        // Result of request 829, posted by SuccessCloseCallback; the registration is removed on
        // the first event, so one result is handled per subscription.
        RxBus.getDefault().subscribe(this, "GET_GOLDSTOCK_SUCCESS_CLOSE", object : RxBus.RxEventCallback<String>() {
            override fun onEvent(success: String) {
                RxBus.getDefault().removeEvent("GET_GOLDSTOCK_SUCCESS_CLOSE", String::class.java)
                showResultDialog(success)
            }
        })

        // Puts the posted code into the stock field; this registration is also removed after its
        // first event.
        RxBus.getDefault().subscribe(this, "GET_GOLDSTOCK_STOCKCODE", object : RxBus.RxEventCallback<String>() {
            override fun onEvent(newCode: String) {
                RxBus.getDefault().removeEvent("GET_GOLDSTOCK_STOCKCODE", String::class.java)
                stockCode!!.text = newCode
            }
        })

        // Opens LocalSearchActivity limited to A-shares; the host activity must be a
        // SystemBasicActivity or the cast throws.
        stockCode!!.setOnClickListener {
            val searchContext = ActivityRequestContext()
            searchContext.isAStock = true
            (activity as SystemBasicActivity).moveNextActivity(LocalSearchActivity::class.java, searchContext)
        }
    }

    private fun initView(view: View) {
        topImage = view.findViewById(R.id.topImage)
        dialogTitle = view.findViewById(R.id.dialogTitle)
        dialogContent = view.findViewById(R.id.dialogContent)
        loginGroup = view.findViewById(R.id.loginGroup)
        mobile = view.findViewById(R.id.mobile)
        code = view.findViewById(R.id.code)
        getCode = view.findViewById(R.id.getCode)
        getGoldStockBtn = view.findViewById(R.id.getGoldStockBtn)
        countdown_progress = view.findViewById(R.id.countdown_progress)
        closeBtn = view.findViewById(R.id.closeBtn)
        stockCode = view.findViewById(R.id.stockCode)
        divider1 = view.findViewById(R.id.divider1)

        // Only these three views go through onClick; the stock field's listener is set in
        // initData.
        getCode.setOnClickListener(this)
        getGoldStockBtn.setOnClickListener(this)
        closeBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.getCode -> {
                // Focus moves to the code field so the user can type the SMS code while it is
                // sent.
                code!!.requestFocus()
                //发送短信验证码
                sendSmsCode()
            }
            R.id.getGoldStockBtn -> submitGetGold()
            R.id.closeBtn -> dismiss()
            else -> {
            }
        }
    }

    /**
     * 提交领金股
     */
    private fun submitGetGold() {
        val stockName = stockCode!!.text.toString()
        // The trimmed text is used only for the empty check and the login call; requestGetGold
        // reads the field again untrimmed.
        val stockCode1 = stockName.trim()
        if (showStockCode && TextUtils.isEmpty(stockCode1)) {
            shakeView(stockCode!!)
            return
        }
        // refreshLoginViews hides this group only for a logged-in session that needs phone
        // binding. With the group visible, phone and code are required. A logged-in session that
        // needs no binding requests directly with verify=1; any other session goes through the
        // login flow, which receives the phone, code, numeric fromType and stock code.
        if (loginGroup!!.visibility == View.VISIBLE) {
            val userPhone = mobile!!.text.toString()
            val userCode = code!!.text.toString()
            if (TextUtils.isEmpty(userPhone)) {
                shakeView(mobile!!)
                return
            }
            if (TextUtils.isEmpty(userCode)) {
                shakeView(code!!)
                return
            }
            if (UserSessionManager.isLogin() && !UserSessionManager.needBindPhone()) {
                requestGetGold(true, userPhone, userCode)
            } else {
                UserSessionManager.toLoginWithFriend(activity as SystemBasicActivity?, 104, userPhone, userCode, "", Integer.parseInt(fromType), 1, stockCode1)
            }
        } else {
            // Hidden-group path: the stored phone is used with an empty code, so requestGetGold
            // adds getMobile=1 and verify=0.
            dialogTitle!!.text = "领金股"
            dialogContent!!.text = "投资机会稍纵即逝，马上领取拥抱金股"
            if (showStockCode) {
                dialogTitle!!.text = "名师诊股对症下药"
                dialogContent!!.text = ""
            }
            val userPhone = UserSessionManager.getUserPhone()
            requestGetGold(false, userPhone, "")
        }
    }

    /**
     * 发起http请求   领金股点击请求
     */
    private fun requestGetGold(isSanfangAccount: Boolean, mo: String, cod: String) {
        // Parameters for request 829. Example: a bound, logged-in user outside stock mode sends
        // action, mobile, code, usertoken, verify=1 and fromtype. The stored-phone path also sends
        // getMobile=1, with verify=0 and code "".
        val keyValueDatas = ArrayList<KeyValueData>()
        keyValueDatas.add(KeyValueData("action", "getgoldstock"))
        keyValueDatas.add(KeyValueData("mobile", mo))
        keyValueDatas.add(KeyValueData("code", cod))
        if (showStockCode) {
            val name = stockCode!!.text.toString()
            keyValueDatas.add(KeyValueData("stockcode", name))
        }
        if (!isSanfangAccount) {
            keyValueDatas.add(KeyValueData("getMobile", "1"))
        }
        val token = UserSessionManager.getUserTokenOrDevice()
        keyValueDatas.add(KeyValueData("usertoken", token))
        val sanFangValue = if (isSanfangAccount) 1 else 0
        keyValueDatas.add(KeyValueData("verify", sanFangValue))
        keyValueDatas.add(KeyValueData("fromtype", fromType))
        // The reply reaches SuccessCloseCallback, which posts it to the
        // GET_GOLDSTOCK_SUCCESS_CLOSE subscription from initData.
        compositeDisposable!!.add(RxHttpRequest.requestTyped(829, keyValueDatas, QuantDkActiveResponse::class.java, SuccessCloseCallback))

    }

    /**
     * 发送短信验证码
     */
    private fun sendSmsCode() {
        val userPhone = mobile!!.text.toString()
        // An empty phone only shakes the field: no request and no countdown start.
        if (TextUtils.isEmpty(userPhone)) {
            shakeView(mobile!!)
            return
        }
        // The label stays blank during the countdown and is restored in onFinish.
        getCode.setText("")
        val keyValueDatas = ArrayList<KeyValueData>()
        keyValueDatas.add(KeyValueData("mobile", userPhone)) // 手机号
        // Same session test as in submitGetGold, so the SMS type matches the path the code is
        // later submitted on: 30 for bound logged-in users, 29 otherwise.
        if (UserSessionManager.isLogin() && !UserSessionManager.needBindPhone()) {
            // 正式用户领金股
            keyValueDatas.add(KeyValueData("smsType", 30)) // 短信类型
        } else {
            // 免登陆用户领金股
            keyValueDatas.add(KeyValueData("smsType", 29)) // 短信类型
        }
        // Request 448 is queued through the host activity's request cache, not RxHttpRequest, so
        // its reply is not handled in this class.
        val context = ActivityRequestContext()
        context.setRequestID(448)
        context.keyValueDatas = keyValueDatas
        (getContext() as SystemBasicActivity).addRequestToRequestCache(context)
        countdown_progress!!.visibility = View.VISIBLE
        countdown_progress!!.start(60, 60f)
        countdown_progress!!.setOnFinish(object : CountdownTextView.CountdownFinishCallback {
            override fun onFinish() {
                getCode.setText("获取验证码")
                countdown_progress!!.visibility = View.GONE

            }
        })
    }
    /**
     * Validation feedback in place of a message: CycleInterpolator(7f) makes the shake animation
     * swing back and forth seven times.
     */
    private fun shakeView(view: View) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.shake)
        val cycleInterpolator = CycleInterpolator(7f)
        animation.interpolator = cycleInterpolator
        view.startAnimation(animation)
    }

    /**
     * A null or empty content, as judged by CommonUtils.isEmpty, hides the view instead of showing
     * blank text.
     */
    private fun setDialogContent(content: String?) {
        if (!CommonUtils.isEmpty(content)) {
            dialogContent!!.visibility = View.VISIBLE
            dialogContent!!.text = content
        } else {
            dialogContent!!.visibility = View.GONE
        }
    }


    /**
     * Maps the result string from SuccessCloseCallback. "0" shows success text, "-2" and "-3" show
     * the same tip, and "-4" shows VIP text that depends on the mode. Any other value, including a
     * server message for code -1, is only toasted and leaves the form open. The keyboard is hidden
     * first.
     */
    private fun showResultDialog(success: String) {
        val context = context
        CommonUtils.hideSoftInput(context, code!!)
        when (success) {
            "0" -> {
                var contentText = "稍后助理将与您电话联系，发布金股信息，请您注意接听电话，祝您投资顺利！"
                if (showStockCode) {
                    contentText = "稍后助理将与您电话联系，预约名师为您全方位诊断个股，请您注意接听电话，祝您投资顺利！"
                }
                val titleText = "提交成功"
                val btnText = "我知道了"
                showResultView(contentText, titleText, btnText)
            }
            "-2" -> {
                var contentText1 = "马上联系您的投资助理，领取盘前金股，祝您投资愉快！\""
                if (showStockCode) {
                    contentText1 = "稍后助理将与您电话联系，预约名师为您全方位诊断个股，请您注意接听电话，祝您投资顺利！"
                }
                val titleText = "温馨提示"
                val btnText = "我知道了"
                showResultView(contentText1, titleText, btnText)
            }
            "-3" -> {
                var contentText1 = "马上联系您的投资助理，领取盘前金股，祝您投资愉快！\""
                if (showStockCode) {
                    contentText1 = "稍后助理将与您电话联系，预约名师为您全方位诊断个股，请您注意接听电话，祝您投资顺利！"
                }
                val titleText = "温馨提示"
                val btnText = "我知道了"
                showResultView(contentText1, titleText, btnText)
            }
            "-4" -> {
                val contentText = "您已是蓝湾咨询的VIP用户，诊股是您的专属服务，联系您的助教咨询即可，紧跟导师节奏，祝您投资愉快！"
                val titleText = "温馨提示"
                val btnText = "我知道了"
                if (showStockCode) {
                    showResultView(contentText, titleText, btnText)
                } else {
                    showResultView("您已是蓝湾咨询的VIP用户，请留意产品导师的股票提示，祝您投资愉快！", "温馨提示", "我知道了")
                }
            }
            else -> ToastTool.showToast(success)
        }
    }
    companion object {
        /**
         * The builder goes straight into the field because it is not in the bundle; the other
         * values are stored as Serializables and read back by initData and loadTopImage.
         */
        fun newInstance(fromtype: String, isShowStockCode: Boolean, topImgUrl: String, builder: Builder): GoldStockLoginDialogFragment {
            val fragment = GoldStockLoginDialogFragment()
            fragment.mBuilder = builder
            val bundle = Bundle()
            bundle.putSerializable("fromtype", fromtype)
            bundle.putSerializable("topImgUrl", topImgUrl)
            bundle.putSerializable("isShowStockCode", isShowStockCode)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Three session cases. Not logged in: login group shown, content hidden. Logged in and needing
     * phone binding: group hidden, content kept. Logged in otherwise: group shown, content hidden.
     * Stock-code mode then overrides the title and shows the stock field and its divider.
     */
    private fun refreshLoginViews() {
        if (UserSessionManager.isLogin()) {
            // 已登陆
            if (UserSessionManager.needBindPhone()) {
                // 免登陆
                loginGroup!!.visibility = View.GONE
                dialogTitle!!.text = "领金股"
            } else {
                // 三方登陆
                loginGroup!!.visibility = View.VISIBLE
                dialogTitle!!.text = "领金股"
                dialogContent!!.visibility = View.GONE
            }
        } else {
            loginGroup!!.visibility = View.VISIBLE
            dialogTitle!!.text = "领金股"
            dialogContent!!.visibility = View.GONE
        }

        when {
            showStockCode -> {
                dialogTitle!!.text = "名师诊股对症下药"
                stockCode!!.visibility = View.VISIBLE
                divider1!!.visibility = View.VISIBLE
            }
            else -> {
                stockCode!!.visibility = View.GONE
                divider1!!.visibility = View.GONE
            }
        }

    }


    /**
     * Turns the form into a result panel: inputs are hidden, and the main button is rewired from
     * submitGetGold to a close action. That action posts LIVE_GETGOLD_FINISH first when not in
     * stock-code mode.
     */
    private fun showResultView(contentText: String, titleText: String, btnText: String) {
        countdown_progress!!.visibility = View.GONE
        dialogContent!!.text = contentText
        dialogTitle!!.text = titleText
        if (!TextUtils.isEmpty(contentText)) {
            dialogContent!!.visibility = View.VISIBLE
        } else {
            dialogContent!!.visibility = View.GONE
        }
        loginGroup!!.visibility = View.GONE
        stockCode!!.visibility = View.GONE
        divider1!!.visibility = View.GONE
        getGoldStockBtn!!.text = btnText
        getGoldStockBtn!!.setOnClickListener {
            if (!showStockCode) {
                //刷新领金股状态
                RxBus.getDefault().post("LIVE_GETGOLD_FINISH", "")

            }
            dismiss()
        }
    }

    /**
     * Unlike setDialogContent, an empty title leaves the view's text and visibility as they were.
     */
    private fun setDialogTitle(title: String?) {
        if (!CommonUtils.isEmpty(title)) {
            dialogTitle!!.visibility = View.VISIBLE
            dialogTitle!!.text = title
        }
    }

    private fun loadTopImage() {
        val topImgUrl = arguments?.getSerializable("topImgUrl") as String
        // The mode picks the fallback image: it is the error image for a URL load, or the
        // background when there is no URL.
        val errorImgId = if (showStockCode) R.drawable.liveroom_dialog_top_bg else R.drawable.getgold_top_bg

        if (!CommonUtils.isEmpty(topImgUrl)) {
            CommonUtils.loadImage(topImgUrl, topImage!!, errorImgId)
        } else {
            topImage!!.setBackgroundResource(errorImgId)
        }
    }

    /**
     * Carries the optional title and content; withTitle and withContent return the same instance
     * so calls can be chained.
     */
    class Builder(context: Context)
    {

        var context: Context? = context

        /**
         * 标题
         */
        var title: String? = ""

        /**
         * 内容
         */
        var content: String? = ""

        /**
         * 设置显示标题文字
         */
        fun withTitle(showDialogTitle: String?): Builder {
            this.title = showDialogTitle
            return this
        }

        /**
         * 设置显示dialogContent
         */
        fun withContent(showContent: String?): Builder {
            this.content = showContent
            return this
        }



    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        val activity = activity
        if (activity != null) {
            val manager = activity.windowManager
            if (manager != null) {
                val display = manager.defaultDisplay
                if (display != null) {
                    display.getMetrics(dm)
                }
            }
        }
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            // The width is 70% of the screen width and the height is kept from the window.
            // Example: 1080 px wide gives (1080 * 0.7).toInt() = 756.
            window?.setLayout((dm.widthPixels * 0.7).toInt(), dialog.window!!.attributes.height)
        }
        // A tap outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        var ft: FragmentTransaction? = null
        if (manager != null) {
            ft = manager.beginTransaction()
        }
        ft?.add(this, tag)
        // Committing with state loss lets show run after the host state is saved without throwing;
        // a null manager means nothing is shown.
        ft?.commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        // Disposes any in-flight request 829 before the views go away.
        compositeDisposable?.clear()
        super.onDestroyView()
    }
}
