/*
 * Lets a user set a new login password from a phone number, an SMS verification code and the new
 * password. The phone number comes from initRequest, from the response to request 67, or from what
 * the user types. Tapping the code button starts countdownView, sends request 448 and shows
 * audioCodeView 10 seconds later. A successful 448 response starts a Timer countdown that relabels
 * getCodeButton once a second through countdownHandler. The finish button checks the input and
 * sends request 451. updateViewData routes every response by its request ID, and on success the
 * activity closes, going back to LoginNewActivity when the request type is 1.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PersonData;
import com.talrevel.stock.data.entity.SmsTypeEnum;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.PersonDataParser;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.tool.AppActivityStack;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.AudioCodeView;
import com.talrevel.stock.ui.component.CountdownTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SetLoginPwd extends SystemBasicSubActivity implements View.OnClickListener {
    /**
     * Runs countdownTask once a second. stopCountdown cancels and nulls it, and startCountdown
     * creates a new one when it is null.
     */
    private Timer timer;
    /**
     * A TimerTask can be scheduled only once, so startCountdown builds a fresh instance each time
     * instead of reusing this one.
     */
    private CountdownTask countdownTask;      //任务
    private EditText etPhone, etVerifyCode, etNewPwd;
    private TextView getCodeButton, clearVerifyButton, clearPwdButton;
    private RelativeLayout finishButton;
    private ImageView showPwdButton;
    /**
     * Seconds left in the countdown shown on getCodeButton. The task decrements it on the Timer
     * thread, and stopCountdown resets it to 60.
     */
    private int countdownSeconds = 60;
    /**
     * Whether the new password is currently shown as plain text. togglePwdVisibility keeps this
     * flag, the eye icon and the input type in step.
     */
    private boolean pwdVisible = false;
    /**
     * The number sent as "mobile" in requests 448 and 451. Once it is set, requestSmsCode no
     * longer copies edits made to etPhone.
     */
    private String phoneNumber;//用户手机号

    /**
     * Used to hide the soft keyboard on submit and on background touches. It is assigned in
     * initData.
     */
    InputMethodManager inputMethodManager;
    private CountdownTextView countdownView;
    private AudioCodeView audioCodeView;


    /**
     * Runs on the Timer's background thread, so it posts messages to countdownHandler instead of
     * touching views. Each run sends what=0 with the current value and then decrements. Starting
     * from 60, it shows 60 down to 1 one second apart, and on the 61st run it sees 0, sends what=1
     * and stops.
     */
    private class CountdownTask extends TimerTask {
        @Override
        public void run() {
            if (countdownSeconds == 0) {
                Message msg = new Message();
                msg.what = 1;
                countdownHandler.sendMessage(msg);
                // Cancelling the timer from inside its own task ends future runs. Resetting to 60
                // lets the next startCountdown count the full minute again.
                stopCountdown();
                return;
            }
            Message msg = new Message();
            msg.what = 0;
            Bundle bundle = new Bundle();
            bundle.putString("index", countdownSeconds + "");
            msg.setData(bundle);
            countdownHandler.sendMessage(msg);
            countdownSeconds--;

        }
    }

    /**
     * Created as an activity field on the main thread, so handleMessage runs on the UI thread and
     * can update getCodeButton. what=0 shows the grey "N秒" state, and what=1 restores the
     * clickable look.
     */
    Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Bundle b = msg.getData();
                    String num = b.getString("index");
                    getCodeButton.setBackgroundResource(R.drawable.login_gray);
                    getCodeButton.setTextColor(getResColor(R.color.color_second_text));
                    getCodeButton.setText(num + "秒");
                    break;
                // Enables the button again after the successful 448 response disabled it.
                case 1:
                    getCodeButton.setEnabled(true);
                    getCodeButton.setBackgroundResource(R.drawable.shape_pick_prize);
                    getCodeButton.setTextColor(getResColor(R.color.color_white));
                    getCodeButton.setText("获取验证码");
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Order matters here: initView must fill the view fields before initData, setEvent and
     * requestData use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEvent();
        requestData();
    }

    private void initView() {
        etPhone = (EditText) findViewById(R.id.loginMobile);
        etVerifyCode = findViewById(R.id.et_verifyCode);
        etNewPwd = findViewById(R.id.newPwd);
        getCodeButton = findViewById(R.id.btn_getCode);
        showPwdButton = findViewById(R.id.showWordBtn);
        finishButton = findViewById(R.id.btn_finish);
        countdownView = findViewById(R.id.countdown_left_progress);
        clearVerifyButton = findViewById(R.id.clear1);
        clearPwdButton = findViewById(R.id.clear2);
        audioCodeView = findViewById(R.id.audioLayout);
    }

    /**
     * A phone number passed in through initRequest is shown and locked. Without one, the field
     * stays editable with a phone keypad. The timer and task are created here but not scheduled.
     * The last call sets the finish button's first, disabled look.
     */
    private void initData() {
        titleNameView.setText("设置登录密码");
        if (initRequest != null && !CommonUtils.isNullOrEmpty(initRequest.getUserPhone())) {
            phoneNumber = initRequest.getUserPhone();
            CommonUtils.setPhoneText(initRequest.getUserPhone(), etPhone);
            etPhone.setEnabled(false);
            etPhone.setFocusable(false);
            etPhone.setKeyListener(null);
        } else {
            etPhone.setEnabled(true);
            etPhone.setFocusable(true);
            etPhone.setFocusableInTouchMode(true);
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        timer = new Timer();
        countdownTask = new CountdownTask();
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        updateFinishButtonState();
    }

    /**
     * Either object may be null, so this can run from the task and later again from onDestroy.
     */
    private void stopCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        timer = null;
        countdownTask = null;
        countdownSeconds = 60;
    }

    /**
     * Only when no phone number arrived through initRequest does it ask the server for one. The
     * response comes back as request 67 in updateViewData, which calls fillPhone.
     */
    private void requestData() {
        if (initRequest == null || CommonUtils.isNullOrEmpty(initRequest.getUserPhone())) {
            RequestManager2.requestUpdateSlogan(67, -1, "");
        }

    }

    /**
     * A non-empty number is stored and displayed, and a null key listener blocks typing. An empty
     * number leaves the field editable with a phone input type.
     */
    private void fillPhone(String phoneNumber) {
        if (!CommonUtils.isNullOrEmpty(phoneNumber)) {
            this.phoneNumber = phoneNumber;
            CommonUtils.setPhoneText(phoneNumber, etPhone);
            etPhone.setKeyListener(null);
        } else {
            etPhone.setEnabled(true);
            etPhone.setFocusable(true);
            etPhone.setFocusableInTouchMode(true);
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }

    /**
     * One shared onClick handles all five buttons by view ID. Each text watcher re-checks the
     * finish button after every edit.
     */
    private void setEvent() {
        getCodeButton.setOnClickListener(this);
        showPwdButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        clearVerifyButton.setOnClickListener(this);
        clearPwdButton.setOnClickListener(this);
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button for the code is hidden when the field is empty. It shows only
                // while getCodeButton is not visible, which is during the countdownView phase.
                if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
                    clearVerifyButton.setVisibility(View.GONE);
                } else if (getCodeButton.getVisibility() != View.VISIBLE) {
                    clearVerifyButton.setVisibility(View.VISIBLE);
                }
                updateFinishButtonState();
            }
        });
        etNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etNewPwd.getText().toString())) {
                    clearPwdButton.setVisibility(View.GONE);
                } else {
                    clearPwdButton.setVisibility(View.VISIBLE);
                }
                updateFinishButtonState();
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateFinishButtonState();
            }
        });
    }

    /**
     * The finish button is enabled only when phone, code and password are all non-empty. The 6–16
     * length rule is checked later in submitNewPwd.
     */
    private void updateFinishButtonState() {
        String password = etNewPwd.getText().toString();
        String verifyCode = etVerifyCode.getText().toString();
        String phone = etPhone.getText().toString();
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(phone)) {
            finishButton.setEnabled(true);
            finishButton.setBackgroundResource(R.drawable.login_btn);
        } else {
            finishButton.setEnabled(false);
            finishButton.setBackgroundResource(R.drawable.login_btn_disable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getCode:
                // With an empty phone field the tap does nothing: no countdown and no request.
                if (CommonUtils.isNullOrEmpty(etPhone.getText().toString())) {
                    break;
                }
                // Hides the code button and runs countdownView for 60 seconds. Its finish callback
                // brings the button back and hides the countdown.
                getCodeButton.setVisibility(View.INVISIBLE);
                getCodeButton.setClickable(false);
                countdownView.setVisibility(View.VISIBLE);
                countdownView.start(60L, 60.0F);
                countdownView.setOnFinish(new CountdownTextView.CountdownFinishCallback() {
                    @Override
                    public void onFinish() {
                        getCodeButton.setClickable(true);
                        getCodeButton.setVisibility(View.VISIBLE);
                        countdownView.setVisibility(View.GONE);
                    }
                });
                // Sent right after the UI switch, so the countdown runs whether or not the request
                // later succeeds.
                requestSmsCode();

                // After 10000 ms, offers the audio code option for the phone text at that moment,
                // with the Sms_Findpass_23 value. Its result arrives as request 625.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        audioCodeView.setVisibility(View.VISIBLE);
                        audioCodeView.setMobileAndSmsType(etPhone.getText().toString(), SmsTypeEnum.Sms_Findpass_23.getValue());
                    }
                }, 10000);
                break;
            case R.id.btn_finish:
                submitNewPwd();
                break;
            case R.id.showWordBtn:
                togglePwdVisibility();
                break;
            case R.id.clear1:
                etVerifyCode.setText("");
                break;
            case R.id.clear2:
                etNewPwd.setText("");
                break;
        }
    }

    /**
     * Falls back to the typed number when phoneNumber is still empty. It then queues request 448
     * with mobile and smsType 23, showing dialog 0 until the response reaches updateViewData.
     */
    private void requestSmsCode() {
        if (CommonUtils.isNullOrEmpty(etPhone.getText().toString())) {
            return;
        }
        if (CommonUtils.isNullOrEmpty(phoneNumber)) {
            this.phoneNumber = etPhone.getText().toString();
        }
        showDialog(0);
        List<KeyValueData> keyValueDataList = new ArrayList<KeyValueData>();
        keyValueDataList.add(new KeyValueData("mobile", this.phoneNumber));
        keyValueDataList.add(new KeyValueData("smsType", 23));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(448);
        activityRequestContext.setKeyValueDatas(keyValueDataList);
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * Checks run in this order: code present, password present, hide keyboard, then length 6 to 16
     * inclusive. For example, a 5-character password shows a toast and nothing is sent, while a
     * 16-character one passes.
     */
    private void submitNewPwd() {
        String verifyCode = etVerifyCode.getText().toString();
        if (CommonUtils.isNullOrEmpty(verifyCode)) {
            ToastTool.showToast("请输入验证码");
            return;
        }
        String newPwd = etNewPwd.getText().toString();
        if (CommonUtils.isNullOrEmpty(newPwd)) {
            ToastTool.showToast("请输入密码");
            return;
        }
        if (SetLoginPwd.this.getCurrentFocus() != null && SetLoginPwd.this.getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(SetLoginPwd.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        int length = newPwd.length();
        if (length < 6 || length > 16) {
            ToastTool.showToast("请输入6到16位密码");
            return;
        }
        showDialog(0);
        try {
            ActivityRequestContext activityRequestContext = new ActivityRequestContext(451);
            List<KeyValueData> keyValueDataList = new ArrayList<KeyValueData>();
            keyValueDataList.add(new KeyValueData("mobile", phoneNumber));
            keyValueDataList.add(new KeyValueData("code", verifyCode));
            // A logged-in user sends the session token (or device value), and a guest sends the
            // application's forceCloseTempUserToken.
            String userToken = UserSessionManager.getUserTokenOrDevice();
            if (!UserSessionManager.isLogin()) {
                userToken = MyApplication.instance.forceCloseTempUserToken;
            }
            keyValueDataList.add(new KeyValueData("usertoken", userToken));

            // The password is URL-encoded as UTF-8, so "a b" is sent as "a+b". UTF-8 is a charset
            // every Java platform supports, so the catch below does not trigger for this name.
            keyValueDataList.add(new KeyValueData("newpwd", URLEncoder.encode(newPwd, "utf-8")));

            activityRequestContext.setKeyValueDatas(keyValueDataList);
            addRequestToRequestCache(activityRequestContext);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips the flag, the icon and the input type together. Changing the input type can move the
     * cursor, so it is put back at the end when there is text.
     */
    private void togglePwdVisibility() {
        if (pwdVisible) {
            showPwdButton.setImageResource(R.drawable.setpassword_nodisplay);
            pwdVisible = false;
            etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            showPwdButton.setImageResource(R.drawable.setpassword_display);
            pwdVisible = true;
            etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        String content = etNewPwd.getText().toString();

        if (!CommonUtils.isNullOrEmpty(content) && content.length() >= 0) {
            etNewPwd.setSelection(etNewPwd.length());
        }
    }

    /**
     * Reuses the timer if present, otherwise creates one, since stopCountdown nulls it. The first
     * tick fires at once and then every 1000 ms.
     */
    private void startCountdown() {
        if (timer == null)
            timer = new Timer();
        countdownTask = new CountdownTask();
        timer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Touches that no child view consumes reach the activity. On ACTION_DOWN the keyboard is
     * hidden, and the event still goes on to the base handler.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Binds the layout whose view IDs initView looks up.
     */
    @Override
    protected void setLayout() {
        this.setContentView(R.layout.setloginpwd);
    }

    /**
     * The base class handles the response first, then this routes it by request ID. A null parse
     * result is ignored without any message to the user.
     */
    @Override
    protected void updateViewData(final int requestID, final String arg) {
        super.updateViewData(requestID, arg);
        // The phone lookup started by requestData, with its result passed to fillPhone.
        if (requestID == 67) {
            PersonData personData = PersonDataParser.parseVerifyIntent(arg);
            if (personData == null) return;
            String phoneNum = personData.getPhoneNum();
            fillPhone(phoneNum);
        } else if (requestID == 448) {
            UserData userData = UserResolver.parseUserAuth(arg);
            if (userData == null) return;
            if (!UserSessionManager.isSuccess(userData.getResult())) {
                ToastTool.showToast(userData.getMessage());
            } else {
                getCodeButton.setEnabled(false);
                startCountdown();
                ToastTool.showToast("验证码已下发");
            }
        } else if (requestID == 451) {
            UserData userData = UserResolver.parseUserAuth(arg);
            if (userData == null) return;
            if (!UserSessionManager.isSuccess(userData.getResult())) {
                ToastTool.showToast(userData.getMessage());
            } else {
                ToastTool.showToast("设置新密码成功");
                finish();
                if (initRequest != null && initRequest.getType() == 1) {
                    AppActivityStack.getInstance().finishAllActivities();
                    moveNextActivity(LoginNewActivity.class, null);
                }
            }
        } else if (requestID == 625) {
            if (audioCodeView != null) {
                audioCodeView.handleResult(requestID, arg);
            }
        }

    }


    /**
     * Left empty, so a refresh from the base class has no effect on this screen.
     */
    @Override
    protected void refreshData() {
    }

    /**
     * Stops the Timer so its thread no longer posts messages to countdownHandler after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        stopCountdown();
        super.onDestroy();
    }
}
