/*
 * Drives a two-step screen that either resets a forgotten password or binds a phone number to the
 * account, chosen by the boolean extra "boo" read in getInitBundle. The first layout takes the
 * phone number and an SMS code: receiveBtn asks the server to send a code, and nextBtn checks it.
 * The second layout takes the new password and sends the reset or bind request. Each reply comes
 * back through updateViewData keyed by request ID, which switches layouts, starts the resend
 * countdown or closes the screen. A Timer thread drives the countdown and hands each tick to
 * btnHandler, so receiveBtn is only changed on the main thread.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.MD5.StringUtils;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

import java.util.Timer;
import java.util.TimerTask;

public class FindPasswordActivity extends SystemBasicSubActivity {

    /**
     * firstLayout holds the phone and code step and secondLayout the new-password step; only one
     * is visible at a time, and goBack checks which one is shown to decide whether to step back or
     * close.
     */
    private LinearLayout firstLayout, secondLayout;

    private EditText phoneView, authCodeView;
    private Button receiveBtn;

    private EditText newpw;

    private ImageView showWordBtn;

    private RelativeLayout nextBtn, finishBtn;

    /**
     * Phone number kept when nextBtn or receiveBtn is pressed; finishBtn reuses it rather than
     * re-reading phoneView, so the final request carries the number entered on the first step.
     */
    private String phoneStr;

    private TextView finishText;

    /**
     * True for binding a phone number, false for password recovery; it picks the titles, the
     * request IDs (22 and 101 versus 26 and 27) and what goes into each MD5 verify code.
     */
    private	 boolean isSetMobileBoo;

    @Override
    public void getInitBundle() {
        // With no extras the screen falls back to password recovery; with no intent at all the
        // field keeps its default of false.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                isSetMobileBoo=false;
            }else{
                isSetMobileBoo=bundle.getBoolean("boo");
            }
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.findpassword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen starts on the phone and code step with the password step hidden.
        firstLayout = (LinearLayout) findViewById(R.id.firstLayout);
        secondLayout = (LinearLayout) findViewById(R.id.secondLayout);

        firstLayout.setVisibility(View.VISIBLE);
        secondLayout.setVisibility(View.GONE);

        phoneView = (EditText) findViewById(R.id.phoneView);

        authCodeView = (EditText) findViewById(R.id.authCodeView);

        receiveBtn = (Button) findViewById(R.id.receiveBtn);

        nextBtn = (RelativeLayout) findViewById(R.id.nextBtn);

        nextBtn.setOnClickListener(btnListener);
        receiveBtn.setOnClickListener(btnListener);

        newpw = (EditText) findViewById(R.id.newpw);
        newpw.addTextChangedListener(newPwWatcher);


        showWordBtn = (ImageView) findViewById(R.id.showWordBtn);

        finishBtn = (RelativeLayout) findViewById(R.id.finishBtn);

        finishText= (TextView) findViewById(R.id.finishText);

        showWordBtn.setOnClickListener(btnListener);
        finishBtn.setOnClickListener(btnListener);

        // setTitleName reads isSetMobileBoo, so the mode has to be set by the time onCreate
        // reaches this call.
        setTitleName();
        // These instances are not scheduled here; startTimer schedules a new task each time,
        // because a TimerTask that has been scheduled or cancelled cannot be scheduled again.
        refreshTimer = new Timer();
        refreshTimerTask = new RefreshTimerTask();
    }

    /**
     * Sets the action label and page title for the current mode; goBack calls it again because a
     * successful code check (request 25) replaces the title in recovery mode.
     */
    public void setTitleName(){
        if(isSetMobileBoo){
            finishText.setText("绑定");
            titleNameView.setText("绑定手机号");
        }else{
            finishText.setText("完成修改");
            titleNameView.setText("密码找回");
        }
    }

    /**
     * cancelTimer nulls both, since a cancelled Timer accepts no new tasks; startTimer builds a
     * new Timer when it finds null.
     */
    private Timer refreshTimer;

    private RefreshTimerTask refreshTimerTask;

    // Counts down once per second, then re-enables the verification code button
    private class RefreshTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, so views are not touched here and each tick is posted to
            // btnHandler instead. Starting at 60, the first tick fires at once and shows 60, the
            // next shows 59, and so on down to 1; the sixty-first tick sees 0, posts message 1,
            // and cancelTimer puts the count back to 60.
            if (timeIndex == 0) {
                Message msg = new Message();
                msg.what = 1;
                btnHandler.sendMessage(msg);
                cancelTimer();
            } else {
                Message msg = new Message();
                msg.what = 0;
                Bundle data = new Bundle();
                data.putString("index", timeIndex + "");
                msg.setData(data);
                btnHandler.sendMessage(msg);
                timeIndex--;
            }
        }
    }

    /**
     * Both references are checked for null, so calling this with no countdown running only resets
     * timeIndex to 60.
     */
    private void cancelTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (refreshTimerTask != null) {
            refreshTimerTask.cancel();
        }
        refreshTimer = null;
        refreshTimerTask = null;
        timeIndex = 60;
    }

    /**
     * Starts the once-per-second countdown with no initial delay; updateViewData disables
     * receiveBtn first, so no new code can be requested until the task posts message 1.
     */
    private void startTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        refreshTimerTask = new RefreshTimerTask();
        refreshTimer.schedule(refreshTimerTask, 0, 1000);
    }


    /**
     * Built on the main thread as a field initializer, so handleMessage runs there: message 0
     * greys the button and shows the seconds left, message 1 enables it again and restores its
     * colours and text.
     */
    Handler btnHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    String index2 = msg.getData().getString("index");
                    receiveBtn.setBackgroundResource(R.drawable.login_gray);
                    receiveBtn.setTextColor(getResColor(R.color.color_second_text));
                    receiveBtn.setText(index2 + "秒");

                    break;
                case 1:
                    receiveBtn.setEnabled(true);
                    receiveBtn.setBackgroundResource(R.drawable.shape_pick_prize);
                    receiveBtn.setTextColor(getResColor(R.color.color_white));
                    receiveBtn.setText("获取验证码");

                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and dropping queued messages keeps a late tick from changing
        // receiveBtn after the activity is destroyed.
        cancelTimer();
        btnHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        // A null parse result means the reply could not be read at all; otherwise each request ID
        // checks the result with UserManager.isSucceed and shows the server message on failure.
        UserData resultItem = UserDataParseUtil.getUserResultData(resultStr);
        if(resultItem==null){
            if(isSetMobileBoo){
                ToastTool.showToast("绑定失败,请重试");
            }else{
                ToastTool.showToast("注册失败,请重试");
            }
        }else{
            String result = resultItem.getResult();
            // Request 26 is the recovery-mode code request; on success the button is locked and
            // the countdown starts.
            if (requestID == 26) {
                if (!UserManager.isSucceed(result)) {
                    ToastTool.showToast(resultItem.getMessage());
                } else {
                    receiveBtn.setEnabled(false);
                    startTimer();
                    ToastTool.showToast("验证码已下发");
                }
            } else if (requestID == 25) {
                // Request 25 is the code check from nextBtn: success moves to the password step,
                // and in recovery mode it also replaces the title, which goBack restores later.
                if (!UserManager.isSucceed(result)) {
                    ToastTool.showToast(resultItem.getMessage());
                }else {
                    if(!isSetMobileBoo){
                        titleNameView.setText("完成修改");
                    }
                    firstLayout.setVisibility(View.GONE);
                    secondLayout.setVisibility(View.VISIBLE);
                }
            } else if (requestID == 27) {
                // Requests 27 (reset password) and 101 (bind phone) end the flow, so success
                // closes the screen; binding also records the bound state in the static
                // UserManager.userMobile.
                if (!UserManager.isSucceed(result)) {
                    ToastTool.showToast(resultItem.getMessage());
                } else {
                    ToastTool.showToast("设置新密码成功");
                    finish();
                }
            }else if(requestID==101){
                if (!UserManager.isSucceed(result)) {
                    ToastTool.showToast(resultItem.getMessage());
                } else {
                    UserManager.userMobile = "已绑定";
                    ToastTool.showToast("绑定成功");
                    finish();
                }
            }else if(requestID==22){
                // Request 22 is the binding-mode code request and is handled the same way as
                // request 26.
                if (!UserManager.isSucceed(result)) {
                    ToastTool.showToast(resultItem.getMessage());
                } else {
                    receiveBtn.setEnabled(false);
                    startTimer();
                    ToastTool.showToast("验证码已下发");
                }
            }
        }
    }

    /**
     * Seconds left in the resend countdown; the Timer thread counts it down and cancelTimer sets
     * it back to 60.
     */
    private int timeIndex = 60;

    /**
     * Tracks whether newpw shows plain text; showWordBtn flips it together with the icon and the
     * input type.
     */
    private boolean isShowPassword = false;

    TextWatcher newPwWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // When CommonUtils.isSpace flags the text, one whitespace character is deleted and the
            // user is warned. Editing the Editable here calls afterTextChanged again, so the
            // shortened text is checked once more.
            String disableStr = editable.toString();

            if (CommonUtils.isSpace(disableStr)) {
                // Finds the first whitespace character; for "ab c" the scan stops at index 2 and
                // only that space is deleted.
                int spaceIndex = 0;
                while (!Character.isWhitespace(disableStr.charAt(spaceIndex))) spaceIndex++;
                editable.delete(spaceIndex, spaceIndex + 1);
                ToastTool.showToast("不可输入空格");
            }

        }
    };

    View.OnClickListener btnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ActivityRequestContext activityRequestContext;
            int id = v.getId();
            // Checks run in order (empty number, bad number format, empty code) and stop at the
            // first failure; only then is request 25 sent with the phone number and code.
            if (id == R.id.nextBtn) {
                phoneStr = phoneView.getText().toString();

                if (CommonUtils.isNull(phoneStr)) {
                    ToastTool.showToast("请输入手机号");
                    return;
                }

                if (!CommonUtils.isMobileNO(phoneStr)) {
                    ToastTool.showToast("手机号码格式错误");
                    return;
                }

                String authCode = authCodeView.getText().toString();

                if (CommonUtils.isNull(authCode)) {
                    ToastTool.showToast("请输入验证码");
                    return;
                }

                activityRequestContext = new ActivityRequestContext(25);
                activityRequestContext.setUserPhone(phoneStr);
                activityRequestContext.setVerifyCode(authCode);
                addRequestToRequestCache(activityRequestContext);

            } else if (id == R.id.receiveBtn) {
                // receiveBtn runs the same phone checks and then asks for a code with request 22
                // or 26; the countdown starts only when the success reply reaches updateViewData.
                phoneStr = phoneView.getText().toString();

                if (CommonUtils.isNull(phoneStr)) {
                    ToastTool.showToast("请输入手机号");
                    return;
                }

                if (!CommonUtils.isMobileNO(phoneStr)) {
                    ToastTool.showToast("手机号码格式错误");
                    return;
                }
                showDialog(0);
                activityRequestContext=new ActivityRequestContext();
                // The verify code carries a salted MD5 signature of the phone number
                if(isSetMobileBoo){
                    activityRequestContext.setRequestID(22);
                    activityRequestContext.setVerifyCode(StringUtils.toMD5(phoneStr + "SALT_PLACEHOLDER"));
                }else{
                    activityRequestContext.setRequestID(26);
                    // The string added to the phone number before hashing here differs from the
                    // one in the binding branch, so the two request IDs send different codes for
                    // the same number.
                    activityRequestContext.setVerifyCode(StringUtils.toMD5(phoneStr + "1SALT_PLACEHOLDER"));
                }
                activityRequestContext.setUserPhone(phoneStr);
                addRequestToRequestCache(activityRequestContext);
            } else if (id == R.id.showWordBtn) {
                // Switching between the password and visible-password input variations masks or
                // shows the text, and the icon is changed to match.
                if (isShowPassword) {
                    showWordBtn.setImageResource(R.drawable.pwd_hide);
                    isShowPassword = false;
                    newpw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    showWordBtn.setImageResource(R.drawable.pwd_show);
                    isShowPassword = true;
                    newpw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            } else if (id == R.id.finishBtn) {
                // The password must be non-empty and 6 to 16 characters long, both ends included:
                // 5 characters is rejected, 6 and 16 pass, and 17 is rejected.
                String newPwStr = newpw.getText().toString();

                if (CommonUtils.isNull(newPwStr)) {
                    ToastTool.showToast("请输入密码");
                    return;
                }

                int newPwLen = newPwStr.length();

                if (newPwLen < 6 || newPwLen > 16) {
                    ToastTool.showToast("请输入6到16位密码");
                    return;
                }
                showDialog(0);
                // Binding sends request 101 with the phone and password. Recovery sends request
                // 27, whose verify code is an MD5 of the phone number, the new password and a
                // fixed suffix, joined in that order.
                if(isSetMobileBoo){
                    activityRequestContext = new ActivityRequestContext(101);
                    activityRequestContext.setUserPhone(phoneStr);
                    activityRequestContext.setUserPw(newPwStr);
                    addRequestToRequestCache(activityRequestContext);
                }else{
                    activityRequestContext = new ActivityRequestContext(27);
                    activityRequestContext.setUserPhone(phoneStr);
                    activityRequestContext.setUserPw(newPwStr);
                    activityRequestContext.setVerifyCode(StringUtils.toMD5(phoneStr+newPwStr + "SALT_PLACEHOLDER"));
                    addRequestToRequestCache(activityRequestContext);
                }

            }
        }
    };

    @Override
    protected void goBack() {
        // On the password step, back returns to the phone step and restores the mode's title
        // instead of closing; on the phone step it closes the screen.
        if (firstLayout.isShown()) {
            finish();
        } else if (secondLayout.isShown()) {
            setTitleName();
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);

        }
    }

}
