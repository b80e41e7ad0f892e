/*
 * Lets the user log in with, set, or change a reward trade password on one screen with three
 * layouts, picking the layout from the passwordType read off the inherited initRequest. onCreate
 * runs initView, initData and setEvent in that order: the first binds the widgets, the second
 * picks the mode, and the third attaches one shared TextWatcher and this click listener. Each
 * submit builds an ActivityRequestContext with request ID 133 and a type code: 1 for login, 39 for
 * set, 40 for change. updateViewData parses the reply and stores or clears
 * TradePzLoginManager.tradeCert before finishing.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.TradePzBasicData;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;
import com.talrevel.stock.tool.ToastTool;

public class TradePzLoginActivity extends SystemBasicSubActivity implements View.OnClickListener {

    /**
     * Holds -1 until initData reads the mode; 1 means set password, 2 means change password, and
     * any other value selects the login layout. Both the watcher and updateViewData branch on it.
     */
    private int passwordType = -1;

    private EditText pwdEdit;
    private Button loginBtn;

    // 设置密码部分
    private Button setPwdBtn;
    private LinearLayout loginLayout, setPwdLayout, updatePwdLayout;
    private EditText firstPwdEdit, secondPwdEdit;

    private EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;
    private Button updatePwdBtn;

    /**
     * One watcher is shared by all six password fields, so it ignores which field changed and
     * rechecks the inputs of the current mode instead.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (passwordType) {
                case 1: // 设置密码
                    checkSetPasswordInput();
                    break;
                case 2: // 修改密码
                    checkUpdatePasswordInput();
                    break;
                default:
                    // Any mode other than 1 or 2 checks only the text of the field that fired,
                    // which is the login field in the login layout.
                    checkPasswordInput(editable);
                    break;
            }

        }
    };

    /**
     * 设置按钮样式
     */
    private void setButtonStyle(Button button, boolean hasListener) {
        // Only the background changes; the listener set in setEvent stays, so a grey button still
        // receives clicks and the submit methods repeat their own checks.
        if (hasListener) {
            button.setBackgroundResource(R.drawable.shape_pick_prize);
        } else {
            button.setBackgroundResource(R.drawable.shape_button_gray_n);
        }
    }

    /**
     * Whitespace-only input counts as empty, e.g. "  " trims to "" and greys the login button.
     */
    private void checkPasswordInput(Editable editable) {
        String password = editable.toString();
        if (!"".equals(password.trim())) {
            setButtonStyle(loginBtn, true);
        } else {
            setButtonStyle(loginBtn, false);
        }
    }

    private void initData() {
        titleNameView.setText("奖励交易密码");
        titleRefreshBtn.setVisibility(View.GONE);

        // If initRequest is null, passwordType stays -1 and no other layout is hidden here.
        loginLayout.setVisibility(View.VISIBLE);
        if (null != initRequest) {
            passwordType = initRequest.getPasswordType();
            if (passwordType == 1) {
                titleNameView.setText("设置奖励交易密码");
                showOnlyLayout(setPwdLayout);
            } else if (passwordType == 2) {
                titleNameView.setText("修改奖励交易密码");
                showOnlyLayout(updatePwdLayout);
            } else {
                showOnlyLayout(loginLayout);
            }
        }
    }

    private void initView() {
        pwdEdit = findViewById(R.id.pz_pwd);

        loginBtn = findViewById(R.id.pz_login);
        loginLayout = findViewById(R.id.loginLayout);
        setPwdLayout = findViewById(R.id.setPasswordLayout);
        updatePwdLayout = findViewById(R.id.updatePasswordLayout);
        // 设置密码部分
        setPwdBtn = findViewById(R.id.setPasswordBtn);
        updatePwdBtn = findViewById(R.id.updatePasswordBtn);

        firstPwdEdit = findViewById(R.id.set_first_password);
        secondPwdEdit = findViewById(R.id.set_second_password);

        oldPwdEdit = findViewById(R.id.oldPassword);
        newPwdEdit = findViewById(R.id.newPassword);
        confirmPwdEdit = findViewById(R.id.makesureNewPassword);
    }

    /**
     * Checks run in order on trimmed text: empty, then mismatch, then length. Blank fields return
     * silently, "abc"/"abd" toasts the mismatch, "12345" twice toasts the length, and " 123456 "
     * twice passes as "123456".
     */
    private void submitSetPassword() {
        String firstPwd = firstPwdEdit.getText().toString().trim();
        String secondPwd = secondPwdEdit.getText().toString().trim();
        if ("".equals(firstPwd) || "".equals(secondPwd)) {
            return;
        }
        if (!firstPwd.equals(secondPwd)) {
            ToastTool.showToast("两次密码输入不一致");
            return;
        }
        if (secondPwd.length() < 6) {
            ToastTool.showToast("密码长度不够6位");
            return;
        }
        showDialog(0);
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(133);
        activityRequestContext.setType(39);
        // Only secondPwd is sent; it equals firstPwd once the checks above have passed.
        activityRequestContext.setUserPw(secondPwd);
        addRequestToRequestCache(activityRequestContext);
    }

    private void checkSetPasswordInput() {
        String firstPwd = firstPwdEdit.getText().toString().trim();
        String secondPwd = secondPwdEdit.getText().toString().trim();
        if ("".equals(firstPwd) || "".equals(secondPwd)) {
            setButtonStyle(setPwdBtn, false);
        } else {
            setButtonStyle(setPwdBtn, true);
        }
    }

    /**
     * Hides all three layouts before showing the chosen one, so exactly one of them is visible
     * afterwards.
     */
    private void showOnlyLayout(LinearLayout layout) {
        loginLayout.setVisibility(View.GONE);
        setPwdLayout.setVisibility(View.GONE);
        updatePwdLayout.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * All three buttons route to onClick, which dispatches on the view ID.
     */
    private void setEvent() {
        loginBtn.setOnClickListener(this);
        setPwdBtn.setOnClickListener(this);
        updatePwdBtn.setOnClickListener(this);

        pwdEdit.addTextChangedListener(textWatcher);
        firstPwdEdit.addTextChangedListener(textWatcher);
        secondPwdEdit.addTextChangedListener(textWatcher);

        oldPwdEdit.addTextChangedListener(textWatcher);
        newPwdEdit.addTextChangedListener(textWatcher);
        confirmPwdEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Only an empty field is rejected here; the text is not trimmed, so it is sent exactly as
     * typed.
     */
    private void login() {
        if (!"".equals(pwdEdit.getText().toString())) {
            showDialog(0);
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(133);
            activityRequestContext.setType(1);
            activityRequestContext.setUserPw(pwdEdit.getText().toString());
            addRequestToRequestCache(activityRequestContext);
        }
    }

    /**
     * Empty fields return without a toast; otherwise the new password must match its confirmation
     * and be at least 6 characters after trimming.
     */
    private void submitUpdatePassword() {
        String oldPwd = oldPwdEdit.getText().toString().trim();
        String newPwd = newPwdEdit.getText().toString().trim();
        String confirmPwd = confirmPwdEdit.getText().toString().trim();
        if (!"".equals(oldPwd) && !"".equals(newPwd) && !"".equals(confirmPwd)) {
            if (!newPwd.equals(confirmPwd)) {
                ToastTool.showToast("新密码两次输入不一致");
                return;
            }
            if (newPwd.length() < 6) {
                ToastTool.showToast("密码长度不够6位");
                return;
            }
            showDialog(0);
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(133);
            activityRequestContext.setType(40);
            // confirmPwd equals newPwd at this point, so either holds the new password; type 40
            // also carries the old one.
            activityRequestContext.setUserPw(confirmPwd);
            activityRequestContext.setOldPw(oldPwd);
            addRequestToRequestCache(activityRequestContext);
        }
    }

    private void checkUpdatePasswordInput() {
        String oldPwd = oldPwdEdit.getText().toString().trim();
        String newPwd = newPwdEdit.getText().toString().trim();
        String confirmPwd = confirmPwdEdit.getText().toString().trim();
        if ("".equals(oldPwd) || "".equals(newPwd) || "".equals(confirmPwd)) {
            setButtonStyle(updatePwdBtn, false);
        } else {
            setButtonStyle(updatePwdBtn, true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pz_login: // 登录
                login();
                break;
            case R.id.setPasswordBtn: // 确认设置密码
                submitSetPassword();
                break;
            case R.id.updatePasswordBtn: // 确认修改密码
                submitUpdatePassword();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEvent();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.login_pz);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestID, String errorInfo) {
        super.updateViewData(requestID, errorInfo);
        // Every password request uses ID 133, so replies are told apart by their bizcode rather
        // than by the request ID.
        if (requestID == 133) {
            TradePzBasicData basicData = TradePzResponseParser.parseBasicData(errorInfo);
            // A reply that does not parse is ignored without any message.
            if (basicData == null) {
                return;
            }
            if (basicData.getErrorNo() != 0) {
                ToastTool.showToast(basicData.getErrorInfo());
                return;
            }
            if (basicData.getBizcode().equals("login")) { // 登录
                TradePzLoginManager.tradeCert = basicData.getTradecert();
                finish();
            }
            // Both setting (type 39) and changing (type 40) come back with this bizcode. Setting
            // keeps the returned cert as the login, while changing clears the stored cert.
            if (basicData.getBizcode().equals("modifypwd")) { // 设置密码
                ToastTool.showToast("设置成功");
                if (passwordType == 1) {
                    TradePzLoginManager.tradeCert = basicData.getTradecert();
                } else if (passwordType == 2) {
                    TradePzLoginManager.tradeCert = null;
                }
                finish();
            }
        }
    }
}
