/*
 * Runs the trade password screen in one of three modes read from the launching request: 1 sets a
 * new password, 2 changes it after checking the old one, and 3 resets it. Each finished keypad
 * entry reaches the handler, which fills firstPwd, secondPwd and thirdPwd in order as the user
 * moves through the steps. Once the entries are confirmed, one request with ID 251 is queued, with
 * type 1, 7, 2 or 5. updateViewData reads the returned action and result code, then moves to the
 * next step, finishes the screen, or clears the stored entries.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.trade.HKTradeActivity;
import com.talrevel.stock.hkus.trade_page.detail_trade.TradeForeignBuyActivity;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.SecurityPasswordEditText;

/**
 * Tip:设置交易密码、修改密码、重置密码界面
 */

public class TradePwdSetResetActivity extends SystemBasicSubActivity implements SecurityPasswordEditText.SecurityEditCompleteListener {

    /**
     * mode = 1 设置新密码；2 修改原密码；3 重置交易密码
     */
    private int mode = -1;
    /**
     * In modes 1 and 3 this holds the first entry of the new password; in mode 2 it holds the old
     * password. An empty value means that step is not done yet.
     */
    private String firstPwd; // 第一次输入的密码
    private String secondPwd; // 第二次输入的密码
    /**
     * Only mode 2 uses this, for the repeated entry of the new password.
     */
    private String thirdPwd; // 修改密码时第三次输入的密码
    private LinearLayout passLayout; // 密码输入框+数字键盘
    private TextView passwordTipView; // 提示，输入/重新输入
    private SecurityPasswordEditText securityPwdEdit; // 加密输入密码组件
    private TextView passwordResultTipView; // 结果，不匹配... ...
    private String stockCode;// 交易的股票代码
    SecurityPasswordEditText.SecurityEditCompleteListener completeListener;

    //handler 处理输入完成的密码
    Handler pwdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String pwd = (String) msg.obj;

            // Example: entering "1234" and then "1234" sends the set request. Entering "1234" and
            // then "5678" clears both fields, so the next entry starts over as a first entry.
            if (mode == 1) { /* 设置交易密码 */
                if (CommonUtils.isEmpty(firstPwd)) { // 第一次输入的值
                    firstPwd = pwd;
                    clearPwd();
                    passwordTipView.setText("再输入一次");
                    passwordResultTipView.setVisibility(View.GONE);
                } else if (CommonUtils.isEmpty(secondPwd)) { // 第二次验证
                    if (firstPwd.equals(pwd)) {// 密码一致时
                        secondPwd = pwd;
                        sendPwdSet();
                    } else {// 密码不一致时
                        passwordResultTipView.setVisibility(View.VISIBLE);
                        passwordResultTipView.setText("密码不匹配，请再输一次");
                        clearPwd();
                        firstPwd = null;
                        secondPwd = null;
                    }
                }
            } else if (mode == 2) { /* 修改交易密码 */
                // The old password goes to the server for checking. The prompt only changes to the
                // new-password step when updateViewData gets a successful checktradelogin result.
                if (CommonUtils.isEmpty(firstPwd)) { // 第一次输入的值
                    firstPwd = pwd;
                    sendFirstPwdCheck();
                } else if (CommonUtils.isEmpty(secondPwd)) { // 第二次验证
                    secondPwd = pwd;
                    passwordResultTipView.setVisibility(View.GONE);
                    clearPwd();
                    passwordTipView.setText("再输一遍");
                } else if (CommonUtils.isEmpty(thirdPwd)) {// 第三次验证
                    // On a mismatch, only the new-password fields are cleared. firstPwd keeps the
                    // checked old password, so the user re-enters only the new one.
                    if (secondPwd.equals(pwd)) {// 二次密码一致时
                        thirdPwd = pwd;
                        showDialog(0);
                        sendModifyPwd();
                    } else {
                        passwordResultTipView.setVisibility(View.VISIBLE);
                        passwordResultTipView.setText("密码不匹配，请再输一次");
                        passwordTipView.setText("输入新密码");
                        clearPwd();
                        secondPwd = null;
                        thirdPwd = null;
                    }
                }
            } else if (mode == 3) { /* 重置交易密码 */
                // Works the same way as mode 1, except a confirmed pair sends the reset request
                // instead of the set request.
                if (CommonUtils.isEmpty(firstPwd)) { // 第一次输入的值
                    firstPwd = pwd;
                    clearPwd();
                    passwordTipView.setText("再输入一次");
                    passwordResultTipView.setVisibility(View.GONE);
                } else if (CommonUtils.isEmpty(secondPwd)) { // 第二次验证
                    if (firstPwd.equals(pwd)) {// 密码一致时
                        secondPwd = pwd;
                        sendResetPwd();
                    } else {// 密码不一致时
                        passwordResultTipView.setVisibility(View.VISIBLE);
                        passwordResultTipView.setText("密码不匹配，请再输一次");
                        clearPwd();
                        firstPwd = null;
                        secondPwd = null;
                    }
                }
            }
        }
    };
    private String extraId;
    private boolean needNavigate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData because the setup methods use the views. getData must
        // run before initData so that mode is set before the switch reads it.
        super.onCreate(savedInstanceState);
        initView();
        getData();
        initData();
        setEvent();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.tradepwdsetreset);
    }

    @Override
    protected void refreshData() {

    }

    private void getData() {
        // Without a request, mode stays -1. initData then sets nothing up, and the handler ignores
        // every entry.
        if (initRequest != null) {
            mode = initRequest.getIndex();
            extraId = initRequest.getId();
            needNavigate = initRequest.isBoo();
            stockCode = initRequest.getStockCode();
        }
    }

    private void initView() {
        passLayout = findViewById(R.id.setPassLayout);
        passwordTipView = findViewById(R.id.passwordTip);
        securityPwdEdit = findViewById(R.id.securityPwd);
        passwordResultTipView = findViewById(R.id.passwordResultTip);
    }

    private void initData() {
        switch (mode) {
            case 1:
                setupSetMode();
                break;
            case 2:
                setupModifyMode();
                break;
            case 3:
                setupResetMode();
                break;
            // Any other mode value leaves the screen unconfigured, and input is never acted on.
            default:
                break;
        }
    }


    private void setEvent() {
        securityPwdEdit.setSecurityEditCompleListener(this);
    }

    @Override
    public void onInputing() {

    }

    @Override
    public void onNumCompleted(String pwd) {
        // The entry is handed to pwdHandler rather than handled here, and it runs at least 100 ms
        // later.
        Message msg = new Message();
        msg.obj = pwd;
        pwdHandler.sendMessageDelayed(msg, 100);
    }

    public void clearPwd() {
        securityPwdEdit.clearSecurityEdit();
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        // All four requests use ID 251, so the action string in the parsed result tells which step
        // answered. A result code of 0 means success.
        if (requestID == 251) {
            CommonData resultData = CommonResolver.parseActionResult(result);
            if (resultData == null) {
                resetPwdInput();
                return;
            }
            String action = resultData.getAction();
            if (resultData.getResultCode() == 0) {
                // A successful old-password check keeps firstPwd as the old password and moves the
                // prompt to the new-password step.
                if ("checktradelogin".equals(action)) {
                    clearPwd();
                    passwordTipView.setText("输入新密码");
                } else {
                    //操作成功
                    ToastTool.showToast(resultData.getMessage());
                    // Navigation happens only after a successful first-time set when the launching
                    // request asked for it. With a stock code, the original request is passed to
                    // the buy screen.
                    if ("tradepwdset".equals(action) && needNavigate) {
                        if (!CommonUtils.isEmpty(stockCode)) {
                            moveNextActivity(TradeForeignBuyActivity.class, initRequest);
                        } else {
                            moveNextActivity(HKTradeActivity.class, null);
                        }
                    }
                    finish();
                }

            } else {
                if (resultData.getMessage() != null) {
                    ToastTool.showToast(resultData.getMessage());
                }
                // A failed old-password check clears only firstPwd, so the next entry is checked
                // again as the old password.
                if ("checktradelogin".equals(action)) {
                    clearPwd();
                    firstPwd = null;
                } else if ("updatepwdset".equals(action)) {  //修改失败后清空，用户重新输入
                    passwordTipView.setText("输入旧密码");
                    clearPwd();
                    firstPwd = null;
                    secondPwd = null;
                    thirdPwd = null;
                } else {
                    resetPwdInput();
                }
            }
        }
    }

    /**
     * Clears all three entries so input restarts from the first step. Mode 1 keeps its current
     * prompt text.
     */
    private void resetPwdInput() {
        clearPwd();
        firstPwd = null;
        secondPwd = null;
        thirdPwd = null;
        if (mode == 2) {
            passwordTipView.setText("输入旧密码");
        } else if (mode == 3) {
            passwordTipView.setText("输入新密码");
        }
    }

    /**
     * 发送设置交易密码请求
     */
    private void sendPwdSet() {
        // firstPwd is sent because secondPwd has already been checked as equal to it.
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        mActivityRequestContext.setRequestID(251);
        mActivityRequestContext.setType(1);
        mActivityRequestContext.setUserPw(this.firstPwd);
        addRequestToRequestCache(mActivityRequestContext);
    }

    /**
     * 发送重置交易密码请求
     */
    private void sendResetPwd() {
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        mActivityRequestContext.setRequestID(251);
        // Type 5 also carries extraId, which came from the launching request.
        mActivityRequestContext.setType(5);
        mActivityRequestContext.setUserPw(this.firstPwd);
        mActivityRequestContext.setId(this.extraId);
        addRequestToRequestCache(mActivityRequestContext);
    }

    /**
     * 发送第一次输入原密码请求
     */
    private void sendFirstPwdCheck() {
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        mActivityRequestContext.setRequestID(251);
        // Type 7 carries only the old password. Its reply arrives in updateViewData with the
        // checktradelogin action.
        mActivityRequestContext.setType(7);
        mActivityRequestContext.setUserPw(this.firstPwd);
        addRequestToRequestCache(mActivityRequestContext);
    }

    /**
     * 发送修改密码请求
     */
    private void sendModifyPwd() {
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        mActivityRequestContext.setRequestID(251);
        mActivityRequestContext.setType(2);
        // At this point secondPwd and thirdPwd have been matched, and firstPwd passed the server
        // check.
        mActivityRequestContext.setOldPw(this.firstPwd);
        mActivityRequestContext.setUserPw(this.secondPwd);
        addRequestToRequestCache(mActivityRequestContext);
    }

    /**
     * mode == 1 的界面设置
     */
    private void setupSetMode() {
        passLayout.setVisibility(View.VISIBLE);
        titleNameView.setText("设置交易密码");
        securityPwdEdit.showKeyboard();
    }

    /**
     * mode == 2 的界面设置
     */
    private void setupModifyMode() {
        // This reuses mode 1's layout and keyboard, then overrides the title and prompt and clears
        // any earlier entries.
        setupSetMode();
        this.firstPwd = null;
        this.secondPwd = null;
        this.thirdPwd = null;
        securityPwdEdit.clearSecurityEdit();
        titleNameView.setText("修改交易密码");
        passwordTipView.setText("输入旧密码");
        securityPwdEdit.showKeyboard();
    }

    /**
     * mode == 3 的界面设置
     */
    private void setupResetMode() {
        this.setupSetMode();
        titleNameView.setText("重置交易密码");
        passwordTipView.setText("输入新密码");
        // This is the same ID getData already stored, so extraId is set even when this method runs
        // on its own.
        this.extraId = initRequest.getId();
        securityPwdEdit.showKeyboard();
    }

}
