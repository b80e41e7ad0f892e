/*
 * Recovers a trade password in three server calls, all sent with request id 251 and distinguished
 * by type. initData sends type 6, and a "getphone" reply fills userPhone and the phone tip. The
 * get-code button sends type 3 with that phone and runs a 60-second CountdownTextView. Submit
 * sends type 4 with the verification code and ID-card number. updateViewData branches on the
 * reply's action string, and a successful "smsmessagecheck" closes this screen and opens
 * TradePwdSetResetActivity with index 3 and the server message as its id.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CountdownTextView;

/**
 * Description:找回交易密码
 */
public class ForgetTradePwdActivity extends SystemBasicSubActivity {

    private EditText idCardEdit;
    private TextView mobileTipView;
    private EditText verifyCodeEdit;
    private Button getCodeButton;
    private Button submitButton;
    /**
     * Created only in startCountTimer; cancelCountTimer and onDestroy check it for null before
     * using it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Stays null until a "getphone" reply arrives; requestCode sends whatever value it holds at
     * that moment.
     */
    private String userPhone;
    CountdownTextView countdownView;

    /**
     * Attached to both input fields, so any edit re-evaluates the submit button from both texts
     * together.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String idCode = idCardEdit.getText().toString();
            String verifyCode = verifyCodeEdit.getText().toString();
            // Only the background changes here; the button stays clickable, so the submit listener
            // repeats this emptiness check.
            if (idCode.equals("") || verifyCode.equals("")) {
                setButtonEnabledStyle(submitButton, false);
            } else {
                setButtonEnabledStyle(submitButton, true);
            }
        }
    };

    private void initData() {
        titleNameView.setText("找回交易密码");
        mobileTipView.setText("您绑定的手机号  ");
        requestSmsCheck();
    }

    private void initView() {
        idCardEdit = (EditText) findViewById(R.id.idCard);
        mobileTipView = (TextView) findViewById(R.id.mobileTip);
        verifyCodeEdit = (EditText) findViewById(R.id.verifyCode);
        getCodeButton = (Button) findViewById(R.id.getCodeBtn);
        submitButton = (Button) findViewById(R.id.submitBtn);
        countdownView = (CountdownTextView) findViewById(R.id.countdown_left_progress);
    }

    /**
     * Swaps the background drawable only; clickability is left as it was.
     */
    private void setButtonEnabledStyle(Button button, boolean isEnabled) {
        if (isEnabled) {
            button.setBackgroundResource(R.drawable.login_btn);
        } else {
            button.setBackgroundResource(R.drawable.login_btn_disable);
        }
    }

    private void cancelCountTimer() {
        if (countDownTimer != null) {
            // Calling onFinish right after cancel restores the button's text, clickability and
            // style immediately, because cancel on its own does not run onFinish.
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    /**
     * 提交验证
     */
    private void submitVerify() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(251);
        activityRequestContext.setType(4);//验证验证码
        // Sends the typed verification code and ID-card number as entered, without trimming.
        activityRequestContext.setVerifyCode(verifyCodeEdit.getText().toString());
        activityRequestContext.setCardID(idCardEdit.getText().toString());
        addRequestToRequestCache(activityRequestContext);
    }

    private void requestSmsCheck() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(251);
        activityRequestContext.setType(6);
        addRequestToRequestCache(activityRequestContext);
    }
    /**
     * 请求验证码
     */
    private void requestCode() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(251);
        // If the "getphone" reply has not arrived yet, this request goes out with a null phone.
        activityRequestContext.setUserPhone(userPhone);
        activityRequestContext.setType(3);
        addRequestToRequestCache(activityRequestContext);
    }

    private void setEvent() {
        idCardEdit.addTextChangedListener(inputWatcher);
        verifyCodeEdit.addTextChangedListener(inputWatcher);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden and made unclickable for the 60-second countdown, so
                // another send cannot start until the countdown's finish callback, or a failed
                // send, restores it.
                requestCode();
                verifyCodeEdit.requestFocus();
                getCodeButton.setClickable(false);
                getCodeButton.setVisibility(View.INVISIBLE);
                countdownView.setVisibility(View.VISIBLE);
                countdownView.start(60L,60f);
                countdownView.setOnFinish(new CountdownTextView.CountdownFinishCallback() {
                    @Override
                    public void onFinish() {
                        getCodeButton.setClickable(true);
                        getCodeButton.setVisibility(View.VISIBLE);
                        countdownView.setVisibility(View.GONE);
                    }
                });
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idCode = idCardEdit.getText().toString();
                String verifyCode = verifyCodeEdit.getText().toString();
                // Nothing is sent while either field is empty.
                if (idCode.equals("") || verifyCode.equals("")) {
                    return;
                }
                submitVerify();
            }
        });
    }

    private void startCountTimer() {
        // Counts down 60 s in one-second ticks. Each tick rewrites the label with the whole
        // seconds left, so 42,500 ms shows 42.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText((millisUntilFinished / 1000) + "秒后重新获取");
                getCodeButton.setBackgroundResource(R.drawable.shape_button_gray_n);
                getCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("重新获取");
                getCodeButton.setClickable(true);
                setButtonEnabledStyle(getCodeButton, true);
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEvent();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Cancelling stops ticks from touching views after the screen is destroyed.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_find_pass);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        switch (requestID) {
            case 251:
                // Replies are handled first by result code, where 0 means success, and then by the
                // action name the server echoes.
                CommonData CommonData = CommonResolver.parseActionResult(resultStr);
                if (CommonData.getResultCode() == 0) {
                    if (CommonData.getAction().equals("sendsmsmessage")) {
                        ToastTool.showToast("已发送");
                    } else if (CommonData.getAction().equals("smsmessagecheck")) {
                        // This screen finishes before the reset screen opens, so going back from
                        // the reset screen skips this one.
                        finish();
                        ActivityRequestContext activityRequestContext = new ActivityRequestContext(-1);
                        activityRequestContext.setIndex(3);
                        activityRequestContext.setId(CommonData.getMessage());
                        moveNextActivity(TradePwdSetResetActivity.class, activityRequestContext);
                    } else if (CommonData.getAction().equals("getphone")) {
                        userPhone = CommonData.getMessage();
                        // An empty phone is shown as-is after the prefix; a non-empty one is
                        // formatted by setPhoneText with the same prefix.
                        if (CommonUtils.isEmpty(userPhone)) {
                            mobileTipView.setText("您绑定的手机号  " + userPhone);
                        } else {
                            CommonUtils.setPhoneText(userPhone, mobileTipView, "您绑定的手机号  ");
                        }
                    }
                } else {
                    // A failure with a null message shows nothing. A failed send restores the
                    // get-code button and hides the countdown, undoing the click handler's state.
                    if (CommonData.getMessage() != null) {
                        if (CommonData.getAction().equals("sendsmsmessage")) {
                            cancelCountTimer();
                            getCodeButton.setClickable(true);
                            getCodeButton.setVisibility(View.VISIBLE);
                            countdownView.setVisibility(View.GONE);
                        }
                        ToastTool.showToast(CommonData.getMessage());
                    }
                }
                break;
        }
    }

}
