/*
 * Lets the user verify a mobile number by SMS. The number is first sent with verifyId to get a
 * code and a check id; the code is then submitted with that check id. Both steps use request 265,
 * told apart by type 1 or 2 on the way out and by BrokerResolver.action on the way back. A
 * 60-second countdown locks the get-code button, and text changes keep each button enabled only
 * for usable input. On success the number is saved for verifyId, and verifyId is returned as
 * brokerId when sourceType is 2.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.resolver.impl.BrokerResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

public class VerifyMobileActivity extends SystemBasicSubActivity {
    private EditText mobileEdit;// 手机号
    private EditText verifyCodeEdit;// 验证码
    private Button getCodeButton, submitButton;
    private int sourceType;// 来源
    private CountDownTimer countDownTimer;// 计时器
    private String verifyId;// 标识Id
    /**
     * Filled from BrokerResolver.isSet when the code request succeeds and sent with the submit
     * request. It stays null if submit is pressed before that.
     */
    private String checkId;// 标识Id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no initial request, verifyId stays null and sourceType stays 0, so no result is set
        // on success.
        if (initRequest != null) {
            verifyId = initRequest.getId();
            sourceType = initRequest.getType();
        }
        titleNameView.setText("手机号注册");
        titleRefreshBtn.setVisibility(View.GONE);
        mobileEdit = findViewById(R.id.mobile);
        verifyCodeEdit = findViewById(R.id.verifyCode);
        getCodeButton = findViewById(R.id.getCodeBtn);
        submitButton = findViewById(R.id.submitBtn);
        getCodeButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);

        // Both buttons start disabled and are re-evaluated only by the text watcher, so nothing is
        // enabled until the user types.
        getCodeButton.setEnabled(false);
        submitButton.setEnabled(false);
        mobileEdit.addTextChangedListener(textWatcher);
        verifyCodeEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountTimer();
    }

    // 文本输入框的编辑事件
    private TextWatcher textWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtonStates();// 更新按钮的状态
        }
    };

    /**
     * The background is switched along with the enabled flag: red when the button is usable, gray
     * otherwise.
     */
    private void setButtonEnabled(Button button, boolean enabled) {
        if (enabled) {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.shape_button_red);
        } else {
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.shape_button_gray_n);
        }
    }

    /**
     * Get-code needs exactly 11 trimmed characters and a clickable button, so it stays off while a
     * countdown has made the button unclickable. Submit only needs both fields to be non-empty.
     * Example: "12345678901" with the timer idle enables get-code, while ten digits disable it.
     */
    private void updateButtonStates() {
        String mobile = mobileEdit.getText().toString().trim();
        String verifyCode = verifyCodeEdit.getText().toString().trim();

        if (!CommonUtils.isEmpty(mobile) && getCodeButton.isClickable() && mobile.length() == 11) {
            setButtonEnabled(getCodeButton, true);
        } else {
            setButtonEnabled(getCodeButton, false);
        }
        if (CommonUtils.isEmpty(mobile) || CommonUtils.isEmpty(verifyCode)) {
            setButtonEnabled(submitButton, false);
        } else {
            setButtonEnabled(submitButton, true);
        }

    }

    // 取消验证码的计时
    private void cancelCountTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    // 单击事件
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.getCodeBtn:// 获取验证码
                    String phone = mobileEdit.getText().toString().trim();
                    if (CommonUtils.isEmpty(phone)) {
                        ToastTool.showToast("请输入手机号");
                    } else {
                        startCountTimer();
                        requestVerifyCode();
                    }
                    break;
                case R.id.submitBtn:// 提交
                    submitVerifyCode();
                    break;
                default:
                    break;
            }
        }
    };

    // 获取验证码
    private void requestVerifyCode() {
        String userPhone = mobileEdit.getText().toString().trim();
        if (CommonUtils.isEmpty(userPhone)) return;
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(265);
        requestContext.setType(1);
        requestContext.setId(verifyId);
        requestContext.setUserPhone(userPhone);
        addRequestToRequestCache(requestContext);
    }

    // 提交验证码
    private void submitVerifyCode() {
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        if (CommonUtils.isEmpty(verifyCode)) return;
        showDialog(0);
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(265);
        requestContext.setType(2);
        requestContext.setUserPhone(mobile);
        requestContext.setVerifyCode(verifyCode);
        requestContext.setId(checkId);
        addRequestToRequestCache(requestContext);
    }

    // 返回
    private void returnBrokerId(String brokerID) {
        if (sourceType == 2) {
            Intent intent = new Intent();
            intent.putExtra("brokerId", brokerID);
            setResult(4, intent);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.verifymobile);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        if (requestID == 265) {
            // parseStatus leaves its values in BrokerResolver's static fields, and the branches
            // below read them from there.
            BrokerResolver.parseStatus(resultStr);
            // Code step: success stores the check id for the later submit. Failure stops the
            // countdown and shows the server message.
            if ("smsmessagecheck".equals(BrokerResolver.action)) {
                if ("1".equals(BrokerResolver.result)) {
                    checkId = BrokerResolver.isSet;
                } else {
                    cancelCountTimer();
                    ToastTool.showToast(BrokerResolver.message);
                }
            } else if ("smsmessageverify".equals(BrokerResolver.action)) {
                cancelCountTimer();
                if ("1".equals(BrokerResolver.result)) {
                    BrokerTradeHelper.saveOpenTradeMobile(this, verifyId, mobileEdit.getText().toString().trim());
                    returnBrokerId(verifyId);
                    finish();
                } else {
                    ToastTool.showToast(BrokerResolver.message);
                }
            }
        }

    }

    /**
     * Counts down 60 s in 1 s steps. Each tick shows the whole seconds left (42500 ms left shows
     * 42) and keeps the button gray and unclickable. onFinish restores the text and enables the
     * button whatever the phone field holds.
     */
    private void startCountTimer() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText((millisUntilFinished / 1000) + "秒");
                getCodeButton.setBackgroundResource(R.drawable.shape_button_gray_n);
                getCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("获取验证码");
                getCodeButton.setClickable(true);
                setButtonEnabled(getCodeButton, true);
            }
        }.start();
    }
}
