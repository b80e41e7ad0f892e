/*
 * Runs an account verification screen. It reads a display mobile, a message and an encrypted
 * mobile from the launching intent's extras, decrypts the mobile with ResponseDecoder, and lets
 * the user request an SMS code and then submit it. Both requests are queued through
 * addRequestToRequestCache as an ActivityRequestContext. Only the reply to request 449 is handled,
 * in updateViewData, which on result "1" logs the user in and closes the screen. A 60 second
 * CountDownTimer and the countingDown flag stop the get-code button from sending again until the
 * timer finishes.
 */
package com.talrevel.stock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.crypto.ResponseDecoder
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.UserResolver
import com.talrevel.stock.fragment.trade.TradeLoginEvent
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.ToastTool
import org.greenrobot.eventbus.EventBus

class CheckAccountActivity : SystemBasicSubActivity() {

    private lateinit var displayMobile: String
    private lateinit var mobile: String
    private lateinit var message: String
    private lateinit var encryptedMobile: String
    private var countingDown: Boolean = false
    private var verifyCode: String? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * Calls onFinish directly after cancel so the button text, alpha and countingDown are reset.
     * It does nothing when no timer has been started.
     */
    private fun cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer!!.onFinish()
        }
    }

    /**
     * Sends the entered code, the decrypted mobile and device identifiers as request 449, whose
     * reply reaches updateViewData. It is called only from the confirm click, when verifyCode is
     * non-empty.
     */
    private fun submitVerifyCode() {
        showDialog(0)
        val keyValueDataList = ArrayList<KeyValueData>().apply {
            add(KeyValueData("mobile", mobile))
            add(KeyValueData("code", verifyCode))
            add(KeyValueData("deviceUserToken", UserSessionManager.getUserTokenOrDevice()))
            add(KeyValueData("deviceid", CommonUtils.toDeviceId(AppEnvironment.imei)))
            add(KeyValueData("company", "ngw"))
            add(KeyValueData("mac", ""))
            add(KeyValueData("androidid", AppEnvironment.deviceId))
            add(KeyValueData("oaid", AppEnvironment.oaid))
        }

        val mRequestContext = ActivityRequestContext()
        mRequestContext.requestID = 449
        mRequestContext.keyValueDatas = keyValueDataList
        addRequestToRequestCache(mRequestContext)
    }

    /**
     * Requests an SMS code for the decrypted mobile as request 448. updateViewData takes no action
     * for this ID.
     */
    private fun requestVerifyCode() {
        val keyValueDataList = ArrayList<KeyValueData>().apply {
            add(KeyValueData("mobile", mobile))
            add(KeyValueData("smsType", 29))
        }
        val mRequestContext = ActivityRequestContext()
        mRequestContext.requestID = 448
        mRequestContext.keyValueDatas = keyValueDataList
        addRequestToRequestCache(mRequestContext)
    }

    private fun startCountTimer() {
        // Counts down 60000 ms in 1000 ms steps. onTick shows whole seconds through integer
        // division, so 59500 ms shows 59. The field keeps only the latest timer, and that is the
        // one cancelCountDown stops.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_get_verify).text = "重新获取"
                findViewById<TextView>(R.id.tv_get_verify).setAlpha(1f)
                countingDown = false
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_get_verify).text = "${millisUntilFinished / 1000}秒后重新发送"
            }
        }.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)

        titleNameView.text = "帐号验证"

        // Calling toString on a null extra, or on null extras, gives the text "null" rather than
        // throwing, so these lateinit fields are always set.
        displayMobile = intent.extras?.get("displayMobile").toString()
        message = intent.extras?.get("message").toString()
        encryptedMobile = intent.extras?.get("mcrpt").toString()
        // The decrypted mobile is what the requests send and what is stored as loginSource.
        // displayMobile is only shown on screen.
        mobile = ResponseDecoder.decryptMode(encryptedMobile)

        findViewById<TextView>(R.id.tv_message).text = message
        findViewById<EditText>(R.id.et_phone_number).setText("绑定手机：$displayMobile")

        findViewById<EditText>(R.id.et_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Keeps verifyCode in step with the field and picks one confirm background for
                // empty text and another for any other text.
                verifyCode = s.toString()
                if (TextUtils.isEmpty(verifyCode)) {
                    findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(R.drawable.shape_red_c2_a30_bg)
                } else {
                    findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(R.drawable.shape_red_c2_bg)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<TextView>(R.id.tv_get_verify).setOnClickListener {
            // countingDown blocks a second request while the timer runs. It is set here and
            // cleared in the timer's onFinish.
            if (!countingDown) {
                requestVerifyCode()
                startCountTimer()
                findViewById<TextView>(R.id.tv_get_verify).alpha = 0.45f
                countingDown = true
            }
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // verifyCode stays null until the first edit, so this check covers both an untouched
            // field and a cleared one.
            if (verifyCode != null && !TextUtils.isEmpty(verifyCode)) {
                submitVerifyCode()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelCountDown()
    }

    override fun setLayout() {
        setContentView(R.layout.activity_check_account)
    }

    override fun updateViewData(requestID: Int, result: String?) {
        super.updateViewData(requestID, result)
        // A null parse shows a retry toast, result "1" completes the login, and any other result
        // shows the server's message.
        if (requestID == 449) {
            val user = UserResolver.parseUserLogin(result)
            if (user == null) {
                ToastTool.showToast("登录失败,请重试")
                return
            }
            val messageID = user.result
            if (messageID != null && "1" == messageID) {
                // The session is recorded first, then the background fetches, TradeLoginEvent and
                // broadcast follow, and finish closes the screen.
                UserSessionManager.loginSource = mobile
                UserSessionManager.onLogin(user, this)
                RequestManager2.fetchDataInBackground()
                RequestManager2.checkOpenStatusDefault()
                EventBus.getDefault().post(TradeLoginEvent())
                val intent = Intent()
                intent.action = "notification_quite"
                sendBroadcast(intent)
                finish()
            } else {
                ToastTool.showToast(user.message)
            }
        }
    }

    override fun refreshData() {
    }

    companion object {
        @JvmStatic
        fun intentStart(context: Context, bundle: Bundle) {
            val intent = Intent(context, CheckAccountActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
