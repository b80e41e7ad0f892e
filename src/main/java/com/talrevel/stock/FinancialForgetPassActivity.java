/*
 * Lets a user recover the trading password by entering an ID card number and a verification code.
 * The get-code button starts a 60-second countdown and sends request 196 of type 29; submit sends
 * request 196 of type 31 with the code and card number. Both replies arrive under request ID 196
 * and are told apart by their action string. A confirmed code closes this screen and opens
 * FinacialBindStepsActivity, while a failure that comes with a message ends the countdown early. A
 * shared TextWatcher on both fields switches the submit button's background.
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
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

public class FinancialForgetPassActivity extends SystemBasicSubActivity {

    private EditText idCard;

    private TextView mobileTip;

    private EditText verifyCode;

    private Button getCodeBtn;

    private Button submitBtn;

    /**
     * The countdown started by the latest get-code click; it is cancelled on success, on a failure
     * with a message, and in onDestroy.
     */
    private CountDownTimer countDownTimer;



    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_find_pass);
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
        // Cancelling here stops ticks from updating getCodeBtn after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initView(){
        idCard=(EditText)findViewById(R.id.idCard);
        mobileTip=(TextView)findViewById(R.id.mobileTip);
        verifyCode=(EditText)findViewById(R.id.verifyCode);
        getCodeBtn=(Button)findViewById(R.id.getCodeBtn);
        submitBtn=(Button)findViewById(R.id.submitBtn);
    }

    private void initData(){
        titleNameView.setText("找回交易密码");
        // The bound mobile number is read from a field on the application; when it is empty the
        // tip keeps its layout text.
        String mobile=((MyApplication)getApplication()).FINANCIAL_MOBILE;

        if(!CommonUtils.isNull(mobile)){
            mobileTip.setText("您绑定的手机号  "+mobile);
        }
    }

    private void setEvent(){
        idCard.addTextChangedListener(textWatcher);
        verifyCode.addTextChangedListener(textWatcher);
        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the request is sent, so the button is blocked at
                // once, even if the request later fails.
                startCountTimer();
                requestCode();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String id=idCard.getText().toString();
                String code=verifyCode.getText().toString();

                // Nothing is sent unless both fields are non-empty, which matches the rule the
                // text watcher uses for the submit button's background.
                if (!id.equals("")&&!code.equals("")){
                    requestConfirmCode();
                }

            }
        });
    }

    private void requestCode(){
        ActivityRequestContext requestContext=new ActivityRequestContext();
        requestContext.setRequestID(196);
        requestContext.setType(29);
        addRequestToRequestCache(requestContext);
    }

    private void requestConfirmCode(){
        ActivityRequestContext requestContext=new ActivityRequestContext();
        requestContext.setRequestID(196);
        requestContext.setType(31);
        // The verification code is sent in the id slot, and the card number in the card ID slot.
        requestContext.setId(verifyCode.getText().toString());
        requestContext.setCardID(idCard.getText().toString());
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);

        if (requestID == 196) {
            TradeLCBasicData basicData = TradeLCDataParseUtil.getBasicData(resultStr);
            if (TradeLCManager.handleResult(basicData, this, null)) {
                if (basicData.getAction().equals("pwdsetgetcode")) {
                    ToastTool.showToast("已发送");
                }else if (basicData.getAction().equals("vocecheck")){
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    finish();
                    ActivityRequestContext requestContext=new ActivityRequestContext();
                    requestContext.setIndex(5);
                    requestContext.setId(basicData.getMessage());
                    moveNextActivity(FinacialBindStepsActivity.class, requestContext);
                }
            } else {
                // Only a failed reply that has a message ends the countdown early and enables the
                // button again; other failures let the countdown run to its end.
                if (basicData != null && basicData.getMessage() != null) {
                    endCountTimer();
                }
            }
        }

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are read on each change, so an edit in either one re-checks the whole
            // form.
            String id = idCard.getText().toString();
            String code=verifyCode.getText().toString();

            if (id.equals("")||code.equals("")){
                changeButtonBg(submitBtn,false);
            }else{
                changeButtonBg(submitBtn,true);
            }
        }
    };

    private void startCountTimer() {
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the whole seconds left; for example, 42500 ms left shows 42. The gray
                // background and the disabled click are applied again on each tick.
                getCodeBtn.setText(millisUntilFinished / 1000 + "秒后重新获取");
                getCodeBtn.setBackgroundResource(R.drawable.shape_button_gray_n);
                getCodeBtn.setClickable(false);
            }

            @Override
            public void onFinish() {
                getCodeBtn.setText("重新获取");
                getCodeBtn.setClickable(true);
                changeButtonBg(getCodeBtn,true);
            }
        }.start();
    }


    private void endCountTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Calls onFinish by hand, because cancel does not call it, so the button gets back its
            // "重新获取" text, its click and its enabled background.
            countDownTimer.onFinish();
        }
    }



    /**
     * True gives the enabled background, false the gray one; only the background changes, not
     * whether the button can be clicked.
     */
    private void changeButtonBg(Button button,boolean flag){
        if (flag){
            button.setBackgroundResource(R.drawable.shape_button_finacial);
        }else{
            button.setBackgroundResource(R.drawable.shape_button_gray_n);
        }

    }
}
