/*
 * Builds a dialog-style view that must be created with a SystemBasicActivity context and shows
 * either a phone-and-code form or a tips layout, depending on UserManager login and phone-binding
 * state. A submit tap goes through getDKRight, which checks the fields and then either calls the
 * login flow or sends submitFreeCollect. The result of that request either posts a
 * close-and-refresh RxBus event or, on a nonzero code, fires a second request that hides this view
 * when the returned status is 3. The code button queues an SMS request on the activity and starts
 * a 60-second countdown. All HTTP subscriptions are collected in mDisposables.
 */
package com.talrevel.stock.ui.component

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.EntranceData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.QuantDkActiveResponse
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.ToastTool
import com.zhxh.xlibkit.rxbus.RxBus

import io.reactivex.disposables.CompositeDisposable

class GetDkDialogFromFindPageView : ConstraintLayout, View.OnClickListener {

    var outsideTouchArea: View? = null
    var closeDialogBtn: ImageView? = null
    var mobileEdit: EditText? = null
    var codeEdit: EditText? = null
    var getCode: TextView? = null
    var submitBtn: TextView? = null
    var countdown_progress: CountdownTextView? = null
    var loginGroup: Group? = null
    var loginedTips: TextView? = null
    var top_icon: ImageView? = null
    var dialogBg: ImageView? = null
    /**
     * Set by casting the constructor context in init; any other Context type throws
     * ClassCastException there.
     */
    internal lateinit var activity: SystemBasicActivity
    private lateinit var layoutInflater: LayoutInflater
    internal lateinit var dataView: ConstraintLayout
    /**
     * Sent as fromtype with the submit request and passed to the login call, so setFromType has to
     * run before the user submits for a new value to apply.
     */
    private var fromType: Int = 42
    protected var mDisposables: CompositeDisposable? = CompositeDisposable()

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    fun setFromType(fromtype: Int) {
        fromType = fromtype
    }

    /**
     * Inflating with attach set to true makes the findViewById calls below search the new
     * children; the form layout is chosen once here, from the login state at construction.
     */
    private fun init(context: Context) {
        //1. 资源引用
        activity = context as SystemBasicActivity
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        LayoutInflater.from(context).inflate(R.layout.layout_find_getdk_dialog, this, true)
        outsideTouchArea = findViewById(R.id.outsideTouchArea) as View
        closeDialogBtn = findViewById(R.id.closeDialogBtn) as ImageView
        mobileEdit = findViewById(R.id.mobileEdit) as EditText
        codeEdit = findViewById(R.id.codeEdit) as EditText
        getCode = findViewById(R.id.getCode) as TextView
        submitBtn = findViewById(R.id.submitBtn) as TextView
        countdown_progress = findViewById(R.id.countdown_progress) as CountdownTextView
        loginGroup=findViewById(R.id.loginGroup) as Group
        loginedTips=findViewById(R.id.loginedTips) as TextView
        top_icon=findViewById(R.id.top_icon) as ImageView
        dialogBg=findViewById(R.id.dialogBg) as ImageView

        //2. 监听器
        getCode!!.setOnClickListener(this)
        submitBtn!!.setOnClickListener(this)
        closeDialogBtn!!.setOnClickListener(this)
        outsideTouchArea!!.setOnClickListener(this)
        // outsideTouchArea and dialogBg match no branch in onClick, so their clicks are consumed
        // without any action.
        dialogBg!!.setOnClickListener(this)

        //3. 初始化逻辑
        updateLoginViews()
    }


    override fun onClick(v: View?) {
        // Throws on a null view; the close button ends the whole hosting activity rather than only
        // hiding this view.
        when (v!!.id) {
            R.id.submitBtn -> {
                getDKRight()
            }
            R.id.getCode -> {
                getCode!!.requestFocus()
                sendSmsCode()
            }
            R.id.closeDialogBtn->{
                activity.finish()
            }
        }

    }

    /**
     * This choice decides what getDKRight does later: the form group stays visible unless the user
     * is logged in without a bound phone.
     */
    private fun updateLoginViews() {
        if (UserManager.isLoggedIn()) {
            if (UserManager.isPhoneNotBound()) {
                //登录未绑定手机
                loginGroup!!.visibility=View.GONE
                loginedTips!!.visibility=View.VISIBLE
                top_icon!!.visibility=View.VISIBLE
                dialogBg!!.setBackgroundResource(R.drawable.tanchuang_gold_nologin)
            } else {
                //登录已绑定手机
                loginGroup!!.visibility=View.VISIBLE
                loginedTips!!.visibility=View.GONE
                top_icon!!.visibility=View.GONE
                dialogBg!!.setBackgroundResource(R.drawable.tanchuang_gold)
            }
        } else {
            //未登录
            loginGroup!!.visibility=View.VISIBLE
            loginedTips!!.visibility=View.GONE
            top_icon!!.visibility=View.GONE
            dialogBg!!.setBackgroundResource(R.drawable.tanchuang_gold)
        }
    }

    /**
     * The only feedback given for an empty phone or code field.
     */
    private fun shakeView(view: View) {
        val shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake)//晃动动画
        shakeAnimation.interpolator = CycleInterpolator(7f)//CycleInterpolator 为动画效果，指定晃动的周期，正弦周期的倍数
        view.startAnimation(shakeAnimation)
    }

    /**
     * 注册
     */
    private fun getDKRight() {
        // With the form visible, an empty phone or code shakes that field and stops. A hidden form
        // means the user is logged in without a bound phone, so the stored mobile is sent with an
        // empty code.
        if(loginGroup!!.visibility==View.VISIBLE){
            val phoneStr = mobileEdit!!.text.toString()
            val codeStr = codeEdit!!.text.toString()
            if (TextUtils.isEmpty(phoneStr)) {
                shakeView(mobileEdit!!)
                return
            }
            if (TextUtils.isEmpty(codeStr)) {
                shakeView(codeEdit!!)
                return
            }
            CommonUtils.hideSoftInput(context, codeEdit)
            // A logged-in user with a bound phone submits directly; anyone else goes through
            // loginWithDetails with the entered phone and code.
            if(UserManager.isLoggedIn()&&!UserManager.isPhoneNotBound()){
                //已登录并绑定
                submitFreeCollect(true,phoneStr,codeStr)
            }else{
                UserManager.loginWithDetails(activity, 105, phoneStr, codeStr, "", fromType, 1, "")
            }
        }else{
            CommonUtils.hideSoftInput(context, codeEdit)
            //微信号登录
            submitFreeCollect(false,UserManager.userMobile(),"")
        }
    }

    /**
     * 提交用户信息
     */
    private fun submitFreeCollect(isSanfangAccount: Boolean, mobile: String, code: String) {
        // With the flag true the request carries verify 1 and no getMobile; with the flag false it
        // carries getMobile 1 and verify 0.
        val list = arrayListOf<KeyValueData>()
        list.add(KeyValueData("action", "freecollect"))
        list.add(KeyValueData("courseid", "4357"))
        list.add(KeyValueData("mobile", mobile))
        list.add(KeyValueData("code", code))
        if(!isSanfangAccount){
            list.add(KeyValueData("getMobile", "1"))
        }
        list.add(KeyValueData("usertoken", UserManager.getUserTokenOrDevice()))
        val verifyValue=when(isSanfangAccount){
            true->{1}
            false->{0}
        }
        list.add(KeyValueData("verify",verifyValue))
        list.add(KeyValueData("fromtype", fromType))

        mDisposables!!.add(RxHttpRequest.requestTyped(797,
                list,QuantDkActiveResponse::class.java,object: RxHttpRequest.ResultCallback<QuantDkActiveResponse>{
            override fun onResult(b: QuantDkActiveResponse) {
                // On failure the message is shown, then a second request rechecks the status; only
                // status 3 there hides this view and posts the same close event with the first
                // response's message.
                if(b.code!=0){
                    // 如果失败,再请求一次,判断一下DK状态
                    ToastTool.showToast(b.message)
                    val list = arrayListOf<KeyValueData>()
                    list.add(KeyValueData("userToken", UserManager.getUserTokenOrDevice()))
                    list.add(KeyValueData("innercode", ""))
                    mDisposables!!.add(RxHttpRequest.requestTyped(519,
                            list,EntranceData::class.java,object: RxHttpRequest.ResultCallback<EntranceData>{
                        override fun onResult(data: EntranceData) {
                            val dkInfo = data.dkInfo
                            dkInfo?.let {
                                if (dkInfo.status == 3) {
                                    visibility=View.GONE
                                    RxBus.getDefault().post("CLOSE_REFRESH_CURRENT_PAGE",b.message)
                                }
                            }

                        }

                    }))
                }else{
                    // On success the close-and-refresh event is posted before the toast.
                    RxBus.getDefault().post("CLOSE_REFRESH_CURRENT_PAGE",b.message)
                    ToastTool.showToast(b.message)

                }

            }

        }))
    }

    private fun sendSmsCode() {
        val mobileStr = mobileEdit!!.text.toString()
        if (TextUtils.isEmpty(mobileStr)) {
            shakeView(mobileEdit!!)
            return
        }
        // Clearing the label makes room for the countdown view; setOnFinish below puts the text
        // back and hides the countdown.
        getCode!!.text = ""
        val list = arrayListOf<KeyValueData>()
        list.add(KeyValueData("mobile", mobileStr))
        // The same bound-phone check as in getDKRight picks the smsType value.
        if (UserManager.isLoggedIn() && !UserManager.isPhoneNotBound()) {
            //已登录并绑定
            list.add(KeyValueData("smsType", 30))
        } else {
            list.add(KeyValueData("smsType", 29))
        }
        // The request is queued through the activity's request cache instead of RxHttpRequest;
        // nothing here reads its result, and the countdown starts as soon as it is queued.
        val request = ActivityRequestContext()
        request.requestID = 448
        request.keyValueDatas = list
        (context as SystemBasicActivity).addRequestToRequestCache(request)
        countdown_progress!!.visibility = View.VISIBLE
        countdown_progress!!.start(60, 60f)  //秒数
        countdown_progress!!.setOnFinish {
            getCode!!.text = "获取验证码"
            countdown_progress!!.visibility = View.GONE
        }
    }

}
