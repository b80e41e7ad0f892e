/*
 * Runs a multi-step setup screen: a real-name identity check, binding a bank card with an SMS
 * code, and setting a trade password, plus two modes that only change or reset the trade password.
 * getData reads the starting step from the launching request into currentStep. That value then
 * decides which panel initData shows, which check the shared TextWatcher runs, and how
 * delayhandler reads each password entry. Every user action builds an ActivityRequestContext with
 * request ID 196 and a type number, then queues it with addRequestToRequestCache. Replies return
 * through updateViewData, which moves to the next step or shows errors based on the reply's action
 * string.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.SecurityPasswordEditText;

/**
 * Implements the password widget's completion callback and one click listener shared by every
 * button; onClick dispatches by view ID.
 */
public class FinacialBindStepsActivity extends SystemBasicSubActivity implements SecurityPasswordEditText.SecurityEditCompleteListener,
        View.OnClickListener {
    private ImageView step2, step3;
    private View step2LeftLine, step2RightLine, step3LeftLine, step3RightLine;
    private TextView step2Description, step3Description;
    private LinearLayout realNameLayout, bindCardLayout, setPassLayout, bankLayout, mobileLayout, stepLayout;
    // 实名认证
    private EditText realName, idNum;
    private Button submitIdBtn;
    /**
     * Password entries collected in order by delayhandler, where null means that slot is still
     * awaited. Modes 3 and 5 use only the first two. Mode 4 uses all three: old password, new
     * password, then its repeat.
     */
    private String firstpwd, secondpwd, thirdpwd;
    /**
     * Taken from the launching request in reset mode and sent with the reset request.
     */
    private String serNo;
    // 绑定银行卡
    private TextView selectedBank, cardOwnerName, passwordTip, passwordResultTip, errorInfo_mobile, errorInfo_card;
    private RelativeLayout selectBankCardLayout;
    private Button ensureCardInfoBtn;// onClick
    private ImageView info, scan;
    private EditText cardNo, mobile, verifyCode;
    private Button getCodeBtn, submitCardInfoBtn;
    private TextView agreementText1, agreementText2;
    private CheckBox agreeCheckBox;
    private CountDownTimer countDownTimer;
    private SecurityPasswordEditText securityPwd;
    /**
     * Set true when the widget reports a full entry and false while the user is still typing.
     */
    private boolean isCompelete = false;
    /**
     * 1 real name, 2 bank card, 3 set password, 4 change password, 5 reset password; the initial 1
     * is replaced by getData when a launching request exists.
     */
    private int currentStep = 1;
    /**
     * Last successful reply; submitCardInfo sends its message as the order number and does nothing
     * while this is null.
     */
    private TradeLCBasicData basicData;
    /**
     * Stays -1 until FinancialSelectBank returns a non-empty bank name, then becomes 1;
     * ensureCardInfo and the confirm button state depend on it.
     */
    private int hasBank = -1;

    /**
     * One watcher shared by all five input fields; it only re-evaluates button backgrounds for
     * steps 1 and 2, so edits in other steps change nothing.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (currentStep) {
                case 1:
                    checkRealName();
                    break;
                case 2:
                    checkBankCard();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    ;

    @Override
    protected void setLayout() {

        setContentView(R.layout.finacial_bind_steps);// 实名认证绑定
    }

    @Override
    protected void refreshData() {
    }

    ;

    /**
     * initView must bind views before getData writes cardOwnerName, and getData must run before
     * initData so the requested step is the one shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getData();
        initData();
        setEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        cardNo = null;
    }

    /**
     * initRequest comes from the base class; when it is absent currentStep stays 1. For any index
     * above 1 the owner name comes from the request, because the step that would supply it is
     * skipped.
     */
    private void getData() {
        if (initRequest != null) {
            currentStep = initRequest.getIndex();
            if (currentStep > 1) {// 绑定银行卡--这里就需要获取用户名
                cardOwnerName.setText(initRequest.getUserName());
            }
        }
    }

    /**
     * Indexes outside 1 to 5 fall back to step 1.
     */
    private void initData() {
        switch (currentStep) {
            case 1:
                showStep1();
                break;
            case 2:
                showStep2();
                break;
            case 3:
                showStep3();
                break;
            case 4:// 修改密码
                updatePwd();
                break;
            case 5:
                resetPwd();
                break;
            default:
                showStep1();
                break;
        }

    }

    private void setEvent() {
        realName.addTextChangedListener(textWatcher);
        idNum.addTextChangedListener(textWatcher);
        cardNo.addTextChangedListener(textWatcher);
        mobile.addTextChangedListener(textWatcher);
        verifyCode.addTextChangedListener(textWatcher);
        securityPwd.setSecurityEditCompleListener(this);
        getCodeBtn.setOnClickListener(this);
        submitIdBtn.setOnClickListener(this);
        submitCardInfoBtn.setOnClickListener(this);
        info.setOnClickListener(this);
        scan.setOnClickListener(this);
        selectBankCardLayout.setOnClickListener(this);
        ensureCardInfoBtn.setOnClickListener(this);
        agreementText1.setOnClickListener(this);
        agreementText2.setOnClickListener(this);
        // Unlike checkBankCard, this looks only at the card number and the box, not at hasBank;
        // ensureCardInfo itself rejects a missing bank.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String cardNum = cardNo.getText().toString();
                if (!CommonUtils.isNull(cardNum) && isChecked) {
                    changeButtonBg(ensureCardInfoBtn, true);
                } else {
                    changeButtonBg(ensureCardInfoBtn, false);
                }
            }
        });

    }

    /**
     * Colors the progress bar: steps up to the given one get the selected icon and main colors,
     * later ones the neutral line color. Step 1 has no views here, and any other value leaves the
     * bar as it is.
     */
    private void showStepTop(int step) {
        switch (step) {
            case 1:
                step2.setImageResource(R.drawable.step2_n);
                step2LeftLine.setBackgroundColor(getResColor(R.color.color_new_line));
                step2RightLine.setBackgroundColor(getResColor(R.color.color_new_line));
                step2Description.setTextColor(getResColor(R.color.color_new_line));
                step3.setImageResource(R.drawable.step3_n);
                step3LeftLine.setBackgroundColor(getResColor(R.color.color_new_line));
                step3RightLine.setBackgroundColor(getResColor(R.color.color_new_line));
                step3Description.setTextColor(getResColor(R.color.color_new_line));
                break;
            case 2:
                step2.setImageResource(R.drawable.step2_s);
                step2LeftLine.setBackgroundColor(getResColor(R.color.color_finacial_main));
                step2RightLine.setBackgroundColor(getResColor(R.color.color_finacial_main));
                step2Description.setTextColor(getResColor(R.color.color_financial_txt_red));
                step3.setImageResource(R.drawable.step3_n);
                step3LeftLine.setBackgroundColor(getResColor(R.color.color_new_line));
                step3RightLine.setBackgroundColor(getResColor(R.color.color_new_line));
                step3Description.setTextColor(getResColor(R.color.color_new_line));
                break;
            case 3:
                step2.setImageResource(R.drawable.step2_s);
                step2LeftLine.setBackgroundColor(getResColor(R.color.color_finacial_main));
                step2RightLine.setBackgroundColor(getResColor(R.color.color_finacial_main));
                step2Description.setTextColor(getResColor(R.color.color_financial_txt_red));
                step3.setImageResource(R.drawable.step3_s);
                step3LeftLine.setBackgroundColor(getResColor(R.color.color_finacial_main));
                step3RightLine.setBackgroundColor(getResColor(R.color.color_finacial_main));
                step3Description.setTextColor(getResColor(R.color.color_financial_txt_red));
                break;

            default:
                break;
        }
    }

    private void showStep1() {
        realNameLayout.setVisibility(View.VISIBLE);
        bindCardLayout.setVisibility(View.GONE);
        setPassLayout.setVisibility(View.GONE);
        titleNameView.setText("实名认证");
        showStepTop(1);
        // Set after drawing so later watcher and handler calls act on this panel.
        currentStep = 1;
    }

    private void showStep2() {
        realNameLayout.setVisibility(View.GONE);
        bindCardLayout.setVisibility(View.VISIBLE);
        setPassLayout.setVisibility(View.GONE);
        titleNameView.setText("绑定银行卡");
        showStepTop(2);
        currentStep = 2;
        cardNo.requestFocus();
        // Prefers the name typed in step 1; when the screen opens directly at step 2 that field is
        // empty, so the application-wide name is used.
        if (!CommonUtils.isNull(realName.getText().toString())) {
            cardOwnerName.setText(realName.getText().toString());
        } else {
            cardOwnerName.setText(((MyApplication)getApplication()).FINANCIAL_REALNAME);
        }
    }

    private void showStep3() {
        realNameLayout.setVisibility(View.GONE);
        bindCardLayout.setVisibility(View.GONE);
        setPassLayout.setVisibility(View.VISIBLE);
        titleNameView.setText("设置密码");
        showStepTop(3);
        currentStep = 3;
        securityPwd.editText.requestFocus();
    }

    /**
     * Reuses the step-3 panel, hides the progress bar and clears all three entries so the sequence
     * restarts at the old password. updateViewData also calls it after a failed change reply.
     */
    private void updatePwd() {
        showStep3();
        stepLayout.setVisibility(View.GONE);
        firstpwd = null;
        secondpwd = null;
        thirdpwd = null;
        securityPwd.clearSecurityEdit();
        titleNameView.setText("修改交易密码");
        // Overrides the 3 that showStep3 just set, so delayhandler uses the three-entry change
        // flow.
        currentStep = 4;
        passwordTip.setText("输入旧密码");
        securityPwd.requestEditFocus();
    }

    /**
     * Unlike updatePwd, this does not clear stored entries. initRequest is present here, because
     * currentStep can only be 5 when getData read it from the request.
     */
    private void resetPwd() {
        showStep3();
        stepLayout.setVisibility(View.GONE);
        titleNameView.setText("重置交易密码");
        currentStep = 5;
        passwordTip.setText("输入新密码");
        serNo = initRequest.getId();
        securityPwd.requestEditFocus();
    }

    // 开启倒计时
    private void startCountTimer() {
        // A 60 s countdown with 1 s ticks. Each tick shows the whole seconds left, e.g. 59000 ms
        // shows 59, and keeps the button unclickable until onFinish restores it.
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                getCodeBtn.setText((millisUntilFinished / 1000) + "秒后重新获取");
                getCodeBtn.setBackgroundResource(R.drawable.shape_button_gray_n);
                getCodeBtn.setClickable(false);
            }

            @Override
            public void onFinish() {
                getCodeBtn.setText("重新获取");
                getCodeBtn.setClickable(true);
                changeButtonBg(getCodeBtn, true);
            }
        }.start();
    }

    // 结束倒计时
    private void endCountTimer() {
        // cancel stops further ticks but does not call onFinish, so it is called directly to
        // restore the button text and clickability at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    // 实名认证按钮状态
    private void checkRealName() {
        // Only emptiness is checked. The background is the only enabled state shown and the button
        // stays clickable, so submitIdInfo repeats the check.
        String name = realName.getText().toString().trim();
        String id = idNum.getText().toString().trim();

        if (!"".equals(name) && !"".equals(id)) {
            changeButtonBg(submitIdBtn, true);
        } else {
            changeButtonBg(submitIdBtn, false);
        }

    }

    /**
     * Two separate checks: the submit button needs card, mobile and code; the confirm button needs
     * a chosen bank, a card number and the ticked agreement box.
     */
    private void checkBankCard() {
        String cardNum = cardNo.getText().toString().trim();
        String mobileStr = mobile.getText().toString().trim();
        String code = verifyCode.getText().toString().trim();

        if (!"".equals(cardNum)
                && !"".equals(mobileStr)
                && !"".equals(code)) {
            changeButtonBg(submitCardInfoBtn, true);
        } else {
            changeButtonBg(submitCardInfoBtn, false);
        }

        if (hasBank != -1 && !"".equals(cardNum) && agreeCheckBox.isChecked()) {
            changeButtonBg(ensureCardInfoBtn, true);
        } else {
            changeButtonBg(ensureCardInfoBtn, false);
        }

    }

    /**
     * Only swaps the drawable and leaves clickability unchanged, so click handlers validate input
     * again themselves.
     */
    private void changeButtonBg(Button button, boolean flag) {
        if (flag) {
            button.setBackgroundResource(R.drawable.shape_button_finacial);
        } else {
            button.setBackgroundResource(R.drawable.shape_button_gray_n);
        }
    }

    /**
     * Handling is deferred 100 ms through delayhandler, so clearing the widget and changing tips
     * happen after this callback returns.
     */
    @Override
    public void onNumCompleted(String num) {// 完成一次输入
        isCompelete = true;
        Message msg = new Message();
        msg.obj = num;
        delayhandler.sendMessageDelayed(msg, 100);
    }

    @Override
    public void onInputing() {// 输入中
        isCompelete = false;
    }

    /**
     * Fills the next empty password slot for the current mode. Example in mode 4: the old password
     * fills firstpwd, a new one fills secondpwd, and the repeat must equal secondpwd. Otherwise
     * the new-password entries restart while the old one is kept.
     */
    Handler delayhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String num = (String) msg.obj;
            if (currentStep == 3) {
                // Mode 3: the first entry is stored and the second must match it; a mismatch
                // clears both so the user starts over. Once both are filled, further entries do
                // nothing until a failed settradepwd reply clears them.
                if (CommonUtils.isNull(firstpwd)) {
                    firstpwd = num;
                    clearPwd();
                    passwordTip.setText("再输入一次");
                    passwordResultTip.setVisibility(View.GONE);
                } else if (CommonUtils.isNull(secondpwd)) {
                    if (firstpwd.equals(num)) {
                        secondpwd = num;
                        setPwd();
                    } else {
                        passwordResultTip.setVisibility(View.VISIBLE);
                        passwordResultTip.setText("密码不匹配，请再输一次");
                        clearPwd();
                        firstpwd = null;
                        secondpwd = null;
                    }
                }
            } else if (currentStep == 4) {
                if (CommonUtils.isNull(firstpwd)) {
                    firstpwd = num;
                    clearPwd();
                    passwordTip.setText("输入新密码");
                } else if (CommonUtils.isNull(secondpwd)) {
                    secondpwd = num;
                    passwordResultTip.setVisibility(View.GONE);
                    clearPwd();
                    passwordTip.setText("再输一遍");
                } else if (CommonUtils.isNull(thirdpwd)) {
                    // On a mismatch only the new password and its repeat are cleared; firstpwd
                    // still holds the old password, so the next entry counts as a new password.
                    if (secondpwd.equals(num)) {
                        thirdpwd = num;
                        showDialog(0);
                        updatePwdRequest();
                    } else {
                        passwordResultTip.setVisibility(View.VISIBLE);
                        passwordResultTip.setText("密码不匹配，请再输一次");
                        passwordTip.setText("输入新密码");
                        clearPwd();
                        secondpwd = null;
                        thirdpwd = null;
                    }
                }

            } else if (currentStep == 5) {
                // Same two-entry check as mode 3, but a match sends resetPwdRequest. A failed
                // tradepwdsetbycode reply clears both entries.
                if (CommonUtils.isNull(firstpwd)) {
                    firstpwd = num;
                    clearPwd();
                    passwordTip.setText("再输入一次");
                    passwordResultTip.setVisibility(View.GONE);
                } else if (CommonUtils.isNull(secondpwd)) {
                    if (firstpwd.equals(num)) {
                        secondpwd = num;
                        resetPwdRequest();
                    } else {
                        passwordResultTip.setVisibility(View.VISIBLE);
                        passwordResultTip.setText("密码不匹配，请再输一次");
                        clearPwd();
                        firstpwd = null;
                        secondpwd = null;
                    }
                }
            }

        }
    };

    public void clearPwd() {
        securityPwd.clearSecurityEdit();
    }

    /**
     * Sends the two matching entries as type 8; the reply arrives in updateViewData.
     */
    private void setPwd() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(196);
        requestContext.setType(8);
        requestContext.setFirstPwd(firstpwd);
        requestContext.setSecondPwd(secondpwd);
        addRequestToRequestCache(requestContext);

    }

    /**
     * Sends the old password, the new password and its repeat as type 26.
     */
    private void updatePwdRequest() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(196);
        requestContext.setType(26);
        requestContext.setFirstPwd(firstpwd);
        requestContext.setSecondPwd(secondpwd);
        requestContext.setThirdPwd(thirdpwd);
        addRequestToRequestCache(requestContext);

    }

    /**
     * Only the first entry and serNo are sent; the matching repeat is not included.
     */
    private void resetPwdRequest() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(196);
        requestContext.setType(30);
        requestContext.setFirstPwd(firstpwd);
        requestContext.setId(serNo);
        addRequestToRequestCache(requestContext);

    }

    /**
     * One dispatcher for every registered view; IDs without a case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info:
                CustomDialog dialog = new CustomDialog(this, 0, null, false, "持卡人说明", "为保证帐户资金安全，只能绑定认证用户本人的银行卡\n");
                dialog.show();
                break;
            case R.id.submitIdBtn:// 确认身份信息
                submitIdInfo();
                break;
            case R.id.selectBankCardLayout:// 选择银行卡
                selectBank();
                break;
            case R.id.ensureCardInfoBtn:// 确认银行卡信息
                ensureCardInfo();
                break;
            case R.id.agreementText1:// 查看授权协议
                // An empty agreement URL on the application object makes the link do nothing.
                String url1 = ((MyApplication) getApplication()).FINANCIAL_AUTH_AGREEMENT;
                if (CommonUtils.isNull(url1)) {
                    return;
                }
                seeAgreement(agreementText1.getText().toString(), url1);
                break;
            case R.id.agreementText2:// 查看支付服务协议
                String url2 = ((MyApplication) getApplication()).FINANCIAL_PAY_AGREEMENT;
                if (CommonUtils.isNull(url2)) {
                    return;
                }
                seeAgreement(agreementText2.getText().toString(), url2);
                break;
            case R.id.getCodeBtn:// 获取验证码
                // 1.判断是否可点击
                if (!v.isClickable()) {
                    return;
                }
                // 2.判断输入
                String cardNum = cardNo.getText().toString().replace(" ", "").trim();
                String mobileStr = mobile.getText().toString().trim();
                if (cardNum.equals("") || mobileStr.equals("")) {
                    ToastTool.showToast("请输入银行卡号，手机号");
                    return;
                }
                // 3.发起请求
                startCountTimer();
                getCode();
                break;
            case R.id.submitCardInfoBtn:// 提交银行卡信息
                submitCardInfo();
                break;
        }
    }

    /**
     * Uses request ID -1 rather than 196 and only carries the URL and title to WebActivity.
     */
    private void seeAgreement(String title, String url) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setUrl(url);
        requestContext.setTitle(title);
        moveNextActivity(WebActivity.class, requestContext);
    }

    /**
     * Checks for empty fields again because the button is always clickable, then sends the trimmed
     * ID number and name as type 3.
     */
    private void submitIdInfo() {
        String name = realName.getText().toString().trim();
        String id = idNum.getText().toString().trim();

        if ("".equals(name) || "".equals(id)) {// 不合法
            return;
        }
        showDialog(0);
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(196);
        requestContext.setType(3);
        requestContext.setIcCode(id);
        requestContext.setUserName(name);
        addRequestToRequestCache(requestContext);
    }

    /**
     * Repeats the emptiness check from onClick; the card number sent is the space-free form.
     */
    private void getCode() {
        String cardNum = cardNo.getText().toString().replace(" ", "").trim();
        String mobileStr = mobile.getText().toString().trim();

        if ("".equals(cardNum) || "".equals(mobileStr)) {// 不合法
            return;
        }

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(196);
        requestContext.setType(4);
        requestContext.setBankCode(cardNum);
        requestContext.setUserPhone(mobileStr);
        addRequestToRequestCache(requestContext);
    }

    // 点击了选择银行卡
    private void selectBank() {
        Intent intent = new Intent();
        intent.setClass(this, FinancialSelectBank.class);
        startActivityForResult(intent, 1);
    }

    // 确认银行卡信息
    private void ensureCardInfo() {

        errorInfo_card.setVisibility(View.GONE);
        errorInfo_mobile.setVisibility(View.GONE);

        // 1.判断是否选择银行
        if (hasBank == -1) {
            ToastTool.showToast("您还未选择银行");
            return;
        }
        // 2.判断是否同意
        if (!agreeCheckBox.isChecked()) {
            ToastTool.showToast("您还未阅读并同意授权书和支付服务协议");
            return;
        }
        String cardNum = cardNo.getText().toString();
        if (CommonUtils.isNull(cardNum)) {
            return;
        }
        showDialog(0);
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(196);
        requestContext.setType(37);
        requestContext.setBankAccount(selectedBank.getText().toString());
        requestContext.setBankCode(cardNum);
        addRequestToRequestCache(requestContext);
    }

    // 提交银行卡信息
    private void submitCardInfo() {
        if (basicData == null) {
            return;
        }
        errorInfo_card.setVisibility(View.GONE);
        errorInfo_mobile.setVisibility(View.GONE);
        String code = verifyCode.getText().toString().trim();

        if ("".equals(code)) {// 不合法
            return;
        }
        showDialog(0);

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(196);
        requestContext.setType(5);
        requestContext.setOrderNO(basicData.getMessage());
        requestContext.setVerifyCode(verifyCode.getText().toString());
        addRequestToRequestCache(requestContext);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        if (requestID == 196) {
            // This local shadows the field and is stored only on success, so failed replies never
            // replace the order data kept in the field.
            TradeLCBasicData basicData = TradeLCDataParseUtil.getBasicData(resultStr);
            if (TradeLCManager.handleResultBySelf(basicData, this, null)) {
                // 到此没有错误
                this.basicData = basicData;
                if (basicData.getAction().equals("idcheck")) {// 实名认证成功
                    ToastTool.showToast("实名认证成功");
                    // LC_IDENTIFY_STEP on the application records progress: 2 after the identity
                    // check, 3 after card binding, and -1 once a password flow ends.
                    showStep2();
                    ((MyApplication) getApplication()).LC_IDENTIFY_STEP = 2;
                } else if (basicData.getAction().equals("bindcard")) {// 银行卡绑定
                    verifyCode.requestFocus();
                    ToastTool.showToast("短信已发送");
                } else if (basicData.getAction().equals("bindcardconfirm")) {
                    ToastTool.showToast("绑定银行卡成功");
                    showStep3();
                    ((MyApplication) getApplication()).LC_IDENTIFY_STEP = 3;
                } else if (basicData.getAction().equals("settradepwd")) {
                    ToastTool.showToast("密码设置成功");
                    finish();
                    ((MyApplication) getApplication()).LC_IDENTIFY_STEP = -1;
                } else if (basicData.getAction().equals("updatepwd")) {
                    ToastTool.showToast(basicData.getMessage());
                    ((MyApplication) getApplication()).LC_IDENTIFY_STEP = -1;
                    finish();
                } else if (basicData.getAction().equals("tradepwdsetbycode")) {
                    ToastTool.showToast(basicData.getMessage());
                    ((MyApplication) getApplication()).LC_IDENTIFY_STEP = -1;
                    finish();
                } else if (basicData.getAction().equals("bankcardcheck")) {// 校验银行卡
                    // A passed card check swaps the bank-selection block for the mobile and code
                    // block.
                    bankLayout.setVisibility(View.GONE);
                    mobileLayout.setVisibility(View.VISIBLE);
                }

            } else {
                // Failures that carry no message are ignored entirely.
                if (basicData != null && basicData.getMessage() != null) {
                    String action = basicData.getAction();
                    String aletType = basicData.getAlerttype();
                    String message = basicData.getMessage();
                    if ("updatepwd".equals(action)) {// 修改密码
                        // A failed change restarts the whole three-entry sequence; alert type 1
                        // shows the server message in the tip.
                        updatePwd();
                        if ("1".equals(aletType)) {// 输入错误
                            passwordTip.setText(message);
                        } else if ("3".equals(aletType)) {

                        }
                    } else if ("idcheck".equals(action)) {
                        CustomDialog customDialog = new CustomDialog(this, 0, null, false, "", message);
                        customDialog.show();
                    } else if ("bankcardcheck".equals(action)) {// 校验银行卡
                        if ("1".equals(aletType)) {
                            errorInfo_card.setVisibility(View.VISIBLE);
                            errorInfo_card.setText(message);
                        } else if ("2".equals(aletType)) {
                            CustomDialog customDialog = new CustomDialog(this, 0, null, false, "提示", message);
                            customDialog.show();
                        } else {
                            ToastTool.showToast(message);
                        }
                    } else if ("bindcardconfirm".equals(action)) {// 短信
                        // Ends the countdown so a new code can be requested at once. Alert type 1
                        // shows the message under the mobile field, type 2 in a dialog, and other
                        // types show nothing.
                        endCountTimer();
                        if ("1".equals(aletType)) {// 错误
                            errorInfo_mobile.setVisibility(View.VISIBLE);
                            errorInfo_mobile.setText(message);
                        } else if ("2".equals(aletType)) {
                            CustomDialog customDialog = new CustomDialog(this, 0, null, false, "", message);
                            customDialog.show();
                        }
                    } else {
                        if ("bindcard".equals(action)) {// 验证码没能发送成功
                            endCountTimer();
                        } else if ("settradepwd".equals(action) || "tradepwdsetbycode".equals(action)) {
                            // A failed set or reset clears the entries so the two-entry sequence
                            // restarts.
                            clearPwd();
                            firstpwd = null;
                            secondpwd = null;
                        }
                        ToastTool.showToast(message);
                    }

                }

            }
        }
    }

    /**
     * Binds every view field; all later setup and handlers assume these are non-null, which is why
     * onCreate runs this first.
     */
    private void initView() {
        step2 = (ImageView) findViewById(R.id.step2);
        step3 = (ImageView) findViewById(R.id.step3);
        step2LeftLine = findViewById(R.id.step2LeftLine);
        step2RightLine = findViewById(R.id.step2RightLine);
        step3LeftLine = findViewById(R.id.step3LeftLine);
        step3RightLine = findViewById(R.id.step3RightLine);
        step2Description = (TextView) findViewById(R.id.step2Description);
        step3Description = (TextView) findViewById(R.id.step3Description);
        stepLayout = (LinearLayout) findViewById(R.id.stepLayout);
        realNameLayout = (LinearLayout) findViewById(R.id.realNameLayout);
        realName = (EditText) findViewById(R.id.realName);
        idNum = (EditText) findViewById(R.id.idNum);
        submitIdBtn = (Button) findViewById(R.id.submitIdBtn);
        bindCardLayout = (LinearLayout) findViewById(R.id.bindCardLayout);
        bankLayout = (LinearLayout) findViewById(R.id.bankLayout);
        mobileLayout = (LinearLayout) findViewById(R.id.mobileLayout);
        selectedBank = (TextView) findViewById(R.id.selectedBank);
        selectBankCardLayout = (RelativeLayout) findViewById(R.id.selectBankCardLayout);
        ensureCardInfoBtn = (Button) findViewById(R.id.ensureCardInfoBtn);
        cardOwnerName = (TextView) findViewById(R.id.cardOwnerName);
        info = (ImageView) findViewById(R.id.info);
        scan = (ImageView) findViewById(R.id.scan);
        cardNo = (EditText) findViewById(R.id.cardNo);
        mobile = (EditText) findViewById(R.id.mobile);
        verifyCode = (EditText) findViewById(R.id.verifyCode);
        getCodeBtn = (Button) findViewById(R.id.getCodeBtn);
        submitCardInfoBtn = (Button) findViewById(R.id.submitCardInfoBtn);
        agreementText1 = (TextView) findViewById(R.id.agreementText1);
        agreementText2 = (TextView) findViewById(R.id.agreementText2);
        agreeCheckBox = (CheckBox) findViewById(R.id.agreeCheckBox);
        errorInfo_mobile = (TextView) findViewById(R.id.errorInfo_mobile);
        errorInfo_card = (TextView) findViewById(R.id.errorInfo_card);

        setPassLayout = (LinearLayout) findViewById(R.id.setPassLayout);
        passwordTip = (TextView) findViewById(R.id.passwordTip);
        securityPwd = (SecurityPasswordEditText) findViewById(R.id.securityPwd);
        passwordResultTip = (TextView) findViewById(R.id.passwordResultTip);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 is expected to carry an Intent with a "bank" extra; an empty name leaves
        // the earlier choice and hasBank unchanged. The confirm button background is not refreshed
        // here, only on the next text change or checkbox toggle.
        if (resultCode == 2) {// 返回了银行卡
            String bank = data.getStringExtra("bank");
            if (!CommonUtils.isNull(bank)) {
                selectedBank.setText(bank);
                hasBank = 1;
            }
        }
    }

    /**
     * Message what 0 opens the forgot-password screen and closes this one; other values are
     * ignored.
     */
    private Handler pwdhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:// 忘记密码-跳转到忘记密码界面
                    moveNextActivity(FinancialForgetPassActivity.class, null);
                    FinacialBindStepsActivity.this.finish();
                    break;
            }
        }
    };
}
