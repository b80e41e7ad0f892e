/*
 * Shows a dialog that checks a mobile number by SMS code and then sends a "freecollect" request,
 * or lets the user log in through that form. Factory.create must build it first, because it stores
 * the Builder and puts fromType in the arguments. onCreateView then wires the views and reads that
 * state. Login state picks the path: the loginGroup form needs a typed mobile and code, while a
 * logged-in user with no bound phone submits the stored mobile. Two RxBus events, one of which
 * this dialog posts itself on success, close it, and onDestroyView cancels any pending requests.
 */
package com.talrevel.stock.stockwatching

import android.content.Context
import android.os.Bundle
import android.support.constraint.Group
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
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

import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.QuantDkActiveResponse
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.ui.component.CountdownTextView
import com.zhxh.xlibkit.rxbus.RxBus

import io.reactivex.disposables.CompositeDisposable

class DKLoginDialogFragment : DialogFragment(), View.OnClickListener {

    private var mode: Int = 0

    /**
     * Set only by Factory.create, before the view exists. initData reads its title and content.
     */
    private lateinit var mBuilder: Builder

    private lateinit var dialogTitle: TextView

    private lateinit var dialogContent: TextView

    /**
     * Its visibility, set by updateLoginGroup, is the switch submitLogin uses to pick a path.
     */
    private lateinit var loginGroup: Group

    private lateinit var mobile: EditText

    private lateinit var code: EditText

    private lateinit var getCode: TextView

    private lateinit var getDKBtn: TextView

    private lateinit var countdown_progress: CountdownTextView

    private lateinit var closeBtn: ImageView

    /**
     * Stays "0" until initData copies the argument. It is sent as text in requestFreeCollect and
     * parsed to Int for loginWithDetails, so it must hold numeric text.
     */
    private var fromType = "0"

    /**
     * Holds the subscriptions of request callbacks, so clearing it in onDestroyView stops results
     * arriving after the view is gone.
     */
    protected var disposables: CompositeDisposable? = CompositeDisposable()

    private fun initData() {
        // Reads the value Factory.create stored under the same "fromtype" key.
        fromType = arguments?.getSerializable("fromtype") as String
        showTitle(mBuilder.title)
        showContent(mBuilder.content)
        // Must run after initView, because it writes loginGroup.
        updateLoginGroup()
        // requestFreeCollect posts this event on success. The callback removes the event for this
        // key and type, then closes the dialog.
        RxBus.getDefault().subscribe(this, "CLOSE_REFRESH_CURRENT_PAGE", object : RxBus.RxEventCallback<String?>() {
            override fun onEvent(t: String?) {
                RxBus.getDefault().removeEvent("CLOSE_REFRESH_CURRENT_PAGE", String::class.java)
                dismiss()
            }
        })

        // Same pattern for the timeout event: remove it, then dismiss.
        RxBus.getDefault().subscribe(this, "DK_OUTTIME", object : RxBus.RxEventCallback<String?>() {
            override fun onEvent(t: String?) {
                RxBus.getDefault().removeEvent("DK_OUTTIME", String::class.java)
                dismiss()
            }
        })
    }

    private fun initView(root: View) {
        dialogTitle = root.findViewById(R.id.dialogTitle)
        dialogContent = root.findViewById(R.id.dialogContent)
        loginGroup = root.findViewById(R.id.loginGroup)
        mobile = root.findViewById(R.id.mobile)
        code = root.findViewById(R.id.code)
        getCode = root.findViewById(R.id.getCode)
        getDKBtn = root.findViewById(R.id.getDKBtn)
        countdown_progress = root.findViewById(R.id.countdown_progress)
        closeBtn = root.findViewById(R.id.closeBtn)
        // All three views route to onClick, which dispatches by view id.
        getCode.setOnClickListener(this)
        getDKBtn.setOnClickListener(this)
        closeBtn.setOnClickListener(this)
    }

    private fun submitLogin() {
        val requestCode = 103

        // Visible when logged out, or when logged in with a bound phone.
        if (loginGroup.visibility == View.VISIBLE) {

            val mobile = this.mobile.text.toString()
            val inputCode = code.text.toString()

            // The mobile is checked first, so when both fields are empty only the mobile field
            // shakes and nothing is sent.
            if (TextUtils.isEmpty(mobile)) {
                shakeView(this.mobile)
                return
            }
            if (TextUtils.isEmpty(inputCode)) {
                shakeView(code)
                return
            }

            // Same test as sendSmsCode. A logged-in user with a bound phone is verified directly
            // with the typed code; anyone else goes through loginWithDetails.
            if (UserManager.isLoggedIn() && !UserManager.isPhoneNotBound()) {
                requestFreeCollect(true, mobile, inputCode)
            } else {
                UserManager.loginWithDetails(activity as SystemBasicActivity?, requestCode, mobile,
                        inputCode, "", fromType.toInt(), 1, "")
            }

        } else {
            // A hidden form means logged in without a bound phone, so the stored mobile is sent
            // with an empty code.
            val mobile = UserManager.userMobile()
            requestFreeCollect(false, mobile, "")
        }

    }

    /**
     * isSanfangAccount true adds verify=1 and no getMobile. For false, e.g. from the hidden-form
     * path, it adds getMobile=1 and verify=0 with code "".
     */
    private fun requestFreeCollect(isSanfangAccount: Boolean, mobile: String, code: String) {
        val list = arrayListOf<KeyValueData>()
        list.add(KeyValueData("action", "freecollect"))
        list.add(KeyValueData("courseid", "4357"))
        list.add(KeyValueData("mobile", mobile))
        list.add(KeyValueData("code", code))
        if (!isSanfangAccount) {
            list.add(KeyValueData("getMobile", "1"))
        }
        list.add(KeyValueData("usertoken", UserManager.getUserTokenOrDevice()))
        list.add(KeyValueData("verify", when {
            isSanfangAccount -> 1
            else -> 0
        }))
        list.add(KeyValueData("fromtype", fromType))
        // Only code 0 broadcasts the close event, shows the message and dismisses. Any other code
        // only shows the message and leaves the dialog open for another try.
        disposables!!.add(RxHttpRequest.requestTyped(797, list, QuantDkActiveResponse::class.java,
                object : RxHttpRequest.ResultCallback<QuantDkActiveResponse> {
                    override fun onResult(t: QuantDkActiveResponse) {
                        t.let {
                            if (it.code == 0) {
                                RxBus.getDefault().post("CLOSE_REFRESH_CURRENT_PAGE", it.message)

                                ToastTool.showToast(it.message)
                                dismiss()
                            } else {
                                ToastTool.showToast(it.message)
                            }
                        }
                    }
                }
        ))
    }

    private fun sendSmsCode() {
        val mobile = this.mobile.text.toString()
        if (TextUtils.isEmpty(mobile)) {
            shakeView(this.mobile)
            return
        }
        // Blanks the label while the countdown view sits over it; setOnFinish puts the text back.
        getCode.text = ""
        val list = arrayListOf<KeyValueData>()
        list.add(KeyValueData("mobile", mobile))
        // smsType follows the same login-state test as submitLogin.
        if (UserManager.isLoggedIn() && !UserManager.isPhoneNotBound()) {//已经登录了
            list.add(KeyValueData("smsType", 30))
        } else {
            list.add(KeyValueData("smsType", 29))
        }
        // The request is not sent here but queued on the host activity, which must be a
        // SystemBasicActivity.
        val context = ActivityRequestContext()
        context.requestID = 448
        context.keyValueDatas = list
        (this.context as SystemBasicActivity).addRequestToRequestCache(context)
        // The countdown starts as soon as the request is queued, whatever the request's outcome.
        countdown_progress.visibility = View.VISIBLE
        countdown_progress.start(60, 60f)
        countdown_progress.setOnFinish {
            getCode.text = "获取验证码"
            countdown_progress.visibility = View.GONE
        }
    }

    private fun shakeView(view: View) {
        val shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake)
        // The interpolator repeats the shake 7 times within one run of the animation.
        val cycleInterpolator = CycleInterpolator(7f) //动画重复的次数
        shakeAnimation.interpolator = cycleInterpolator
        view.startAnimation(shakeAnimation)
    }

    private fun showContent(content: String?) {
        // Builder fields default to "", so the content view stays hidden unless withContent gives
        // it text.
        if (!CommonUtils.isEmpty(content)) {
            dialogContent.visibility = View.VISIBLE
            dialogContent.text = content
        } else {
            dialogContent.visibility = View.GONE
        }
    }

    private fun updateLoginGroup() {
        if (UserManager.isLoggedIn()) {
            if (UserManager.isPhoneNotBound()) {
                loginGroup.visibility = View.GONE
            } else {
                loginGroup.visibility = View.VISIBLE
            }
        } else {
            loginGroup.visibility = View.VISIBLE
        }
    }

    private fun showTitle(title: String?) {
        if (!CommonUtils.isEmpty(title)) {
            dialogTitle.visibility = View.VISIBLE
            dialogTitle.text = title
        } else {
            dialogTitle.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.closeBtn -> {
                dismiss()
            }
            R.id.getCode -> {
                // Focus moves to the code field before the SMS request, ready for the user to type
                // the code.
                code.requestFocus()
                sendSmsCode()
            }
            R.id.getDKBtn -> {
                submitLogin()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog is created without a title bar.
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // initView has to run before initData, since initData fills the views that initView looks
        // up.
        val root = inflater.inflate(R.layout.layout_stockwatch_dialog, container, false)!!
        initView(root)
        initData()
        return root
    }

    override fun onDestroyView() {
        // clear() cancels pending requests but keeps the container usable if the view is created
        // again.
        disposables?.clear()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The width is 80% of the screen, e.g. 1080 px becomes 864 px, while the height stays as
        // the window already had it.
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        dialog?.window?.setLayout(
                (dm.widthPixels * 0.8).toInt(), dialog.window!!.attributes.height)
        // Outside taps are ignored, so only closeBtn, a successful result or an RxBus event closes
        // it.
        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * commitAllowingStateLoss lets the dialog be shown even after the host has saved its state,
     * instead of throwing.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        val transaction = manager?.beginTransaction()
        transaction?.add(this, tag)
        transaction?.commitAllowingStateLoss()
    }

    /**
     * Each setter returns the same Builder so calls can be chained before passing it to create.
     */
    class Builder(context: Context) {
        var context: Context? = null
        var title: String? = ""
        var content: String? = ""

        fun withContent(showContent: String?): Builder {
            this.content = showContent
            return this
        }

        fun withTitle(showDialogTitle: String?): Builder {
            this.title = showDialogTitle
            return this
        }

        init {
            this.context = context
        }
    }

    companion object Factory {

        /**
         * The builder is kept on the instance itself, while fromType goes into the argument Bundle
         * that initData reads.
         */
        fun create(fromType: String, builder: Builder): DKLoginDialogFragment {
            val fragment = DKLoginDialogFragment()
            fragment.mBuilder = builder
            val bundle = Bundle()
            bundle.putSerializable("fromtype", fromType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
