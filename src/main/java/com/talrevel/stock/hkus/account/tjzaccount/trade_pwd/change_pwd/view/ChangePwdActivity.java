/*
 * Drives one screen in two modes, chosen by an int extra: changing the trading password (old, new
 * and confirm fields) or resetting it (fund account plus email). In onCreate, view lookup, then
 * listener binding, then mode setup run in that order; the reset mode also fetches account info to
 * show the bound email. Text watchers enable each mode's submit button, and onClick validates
 * input before handing it to the presenter. The presenter reports back through the ChangePwdView
 * callbacks, which hide the loading dialog and show a success or failure dialog. The email typed
 * at submit is kept in a field so the reset success dialog can show it.
 */
package com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.change_pwd.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.AccountInfoTJZBean;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.cancel.AccountActions;
import com.talrevel.stock.hkus.account.tjzaccount.password.changepwd.contract.ChangePwdPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.password.changepwd.contract.ChangePwdView;
import com.talrevel.stock.hkus.account.tjzaccount.password.changepwd.presenter.ChangePwdPresenterImpl;
import com.talrevel.stock.hkus.interfaces.RiskCheckView;
import com.talrevel.stock.hkus.interfaces.RiskCheckViewHelper;
import com.talrevel.stock.hkus.popupwindow.AccountTypeWindow;
import com.talrevel.stock.hkus.util.edittext.ClearEditText;
import com.talrevel.stock.hkus.view.ModifySuccessDialog;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.util.PasswordRuleUtil;
import com.talrevel.stock.util.StockUtils;
import com.talrevel.stock.mask.DisplayUtil;
import com.talrevel.stock.mask.SpanTextBuilder;

/**
 * 修改密码/重置密码页面
 */
public class ChangePwdActivity extends SystemBasicSubActivity implements ChangePwdView,View.OnClickListener {

    /**
     * Also the default when the extra is missing; initData treats any value other than MODIFY_PWD
     * as reset mode.
     */
    public static final int MODIFY_PWD = 0;     // 修改密码页面
    public static final int RESET_PWD = 1;      // 找回密码页面
    /**
     * Written by openSelf and read by initData, so both sides must use this same key.
     */
    private static final String OP_TYPE_KEY = "op_type";     // 跳转键

    private ImageView backButton;       // 返回按钮
    private TextView titleText;         // 标题
    private ImageView oldPwdEye;        // 原来的密码的眼睛
    private ImageView newPwdEye;        // 新密码眼睛
    private ImageView confirmPwdEye;    // 重复新密码眼睛
    private ClearEditText oldPwdEdit;   // 原来的密码
    private ClearEditText newPwdEdit;   // 新密码
    private ClearEditText confirmPwdEdit;   // 重复新密码
    private ClearEditText fundAccountEdit;      // 资金帐号
    private ClearEditText resetPwdEdit;         // 重置密码页面的邮箱
    private Group modifyGroup;          // 修改密码相关UI
    private Group resetGroup;          // 重置密码相关UI
    private TextView accountTypeText;       // 帐号类型文字
    private TextView commitButton;          // 提交
    private TextView resetCommitButton;      // 重置密码页面提交
    private TextView emailText;     // 绑定邮箱
    /**
     * Anchor for the account type popup; its measured width also sets the popup's width.
     */
    private View fundAccountBg;

    private ModifySuccessDialog modifySuccessDialog;     // 修改密码成功回弹
    private ModifySuccessDialog resetSuccessDialog;     // 重置密码成功回弹
    /**
     * Created on the first tap of the account type label and reused afterwards, so its callback is
     * registered only once.
     */
    private AccountTypeWindow accountTypeWindow;        // 选择帐号类型弹出框

    /**
     * Built during field initialisation with the activity itself as the view, so the presenter's
     * results come back through showModifySuccess, showResetPwdSuccess and showErrView.
     */
    private ChangePwdPresenter presenter = new ChangePwdPresenterImpl(this);        // 业务逻辑层
    private int opType;     // 当前op类型
    /**
     * Captured at reset submit time rather than read from the field later, so the success dialog
     * shows the address that was actually sent.
     */
    private String email;   // 重置密码时输入的邮箱
    private String fundAccount;     // 资金帐号

    /**
     * Both strings start empty rather than null, so showResetPwdSuccess always has a non-null
     * email to append.
     */
    public ChangePwdActivity() {
        email = "";
        fundAccount = "";
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // With no intent, opType keeps its field default of 0, which equals MODIFY_PWD.
        if(getIntent() != null) {
            opType = getIntent().getIntExtra(OP_TYPE_KEY,MODIFY_PWD);
        }
        if(opType == MODIFY_PWD) {
            showModifyMode();
            titleText.setText(StockUtils.getStringRes(R.string.modify_pwd_title));
        } else {
            showResetMode();
            titleText.setText(StockUtils.getStringRes(R.string.reset_pwd_title));
            // Only reset mode fetches account info; every callback is forwarded to
            // RiskCheckViewHelper except showRiskResult, which fills in the bound email label.
            RequestManager2.fetchTjzAccountInfo(new RiskCheckView() {
                @Override
                public void showLoading() {
                    // Inside this anonymous class, this is the RiskCheckView instance, not the
                    // activity, so the helper receives the listener object itself.
                    RiskCheckViewHelper.showLoading(this);
                }

                @Override
                public void hideRiskLoading() {
                    RiskCheckViewHelper.hideRiskLoading(this);
                }

                @Override
                public void showRiskError(Throwable e) {
                    RiskCheckViewHelper.showRiskError(this, e);
                }

                @Override
                public void showRiskMessage(String message) {
                    RiskCheckViewHelper.showRiskMessage(this, message);
                }

                @Override
                public void showRiskButtons(String commitButtonText, String cancelButtonText) {
                    RiskCheckViewHelper.showRiskButtons(this, commitButtonText, cancelButtonText);
                }

                @Override
                public void showRiskToast(String message) {
                    RiskCheckViewHelper.showRiskToast(this, message);
                }

                @Override
                public void onRiskResult(String riskRank, String createDate, boolean showDate) {
                    RiskCheckViewHelper.onRiskResult(this, riskRank, createDate, showDate);
                }

                @Override
                public void showRiskResult(Object data) {
                    // Any payload that is not an AccountInfoTJZBean.DataBean is ignored and leaves
                    // the email label unchanged.
                    if(data instanceof AccountInfoTJZBean.DataBean) {
                        AccountInfoTJZBean.DataBean dataBean = (AccountInfoTJZBean.DataBean) data;
                        // The fixed prefix and the email are coloured separately, and each colour
                        // is picked by the current day or night mode.
                        emailText.setText(SpanTextBuilder.of("当前绑定邮箱为 ")
                                .foregroundColor(getResources().getColor(MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night))
                                .append(dataBean.getEmailEx())
                                .foregroundColor(getResources().getColor(MyApplication.isDayMode() ? R.color.C905 : R.color.C905_night))
                                .build());
                    }
                }

                @Override
                public void showRiskTip(boolean showTitle, String title, String message, String timeInfo) {
                    RiskCheckViewHelper.showRiskTip(this, showTitle, title, message, timeInfo);
                }

                @Override
                public void setRiskRequired(boolean required) {
                    RiskCheckViewHelper.setRiskRequired(this, required);
                }
            });
        }
    }


    /**
     * 初始化View
     */
    private void initView() {
        // Requires the content view to be set already, since these ids are looked up in the
        // activity_change_pwd layout that setLayout installs.
        fundAccountBg = findViewById(R.id.v_change_pwd_reset_fund_account_et_bg);
        backButton = findViewById(R.id.iv_change_pwd_back);
        titleText = findViewById(R.id.tv_change_pwd_title);
        oldPwdEye = findViewById(R.id.iv_change_pwd_show_pwd1);
        newPwdEye = findViewById(R.id.iv_change_pwd_show_pwd2);
        confirmPwdEye = findViewById(R.id.iv_change_pwd_show_pwd3);
        oldPwdEdit = findViewById(R.id.cet_change_pwd_old_pwd);
        newPwdEdit = findViewById(R.id.cet_change_pwd_new_pwd);
        confirmPwdEdit = findViewById(R.id.cet_change_pwd_new_pwd_confirm);
        fundAccountEdit = findViewById(R.id.cet_change_pwd_reset_pwd_fund_account);
        resetPwdEdit = findViewById(R.id.cet_change_pwd_reset_pwd);
        modifyGroup = findViewById(R.id.group_change_pwd_modify);
        resetGroup = findViewById(R.id.group_change_pwd_reset);
        accountTypeText = findViewById(R.id.tv_change_pwd_account_type);
        commitButton = findViewById(R.id.tv_change_pwd_commit);
        resetCommitButton = findViewById(R.id.tv_change_pwd_reset_commit);
        emailText = findViewById(R.id.email_tv);
    }

    /**
     * 启动自己
     * @param opType 是修改密码还是重置密码
     */
    public static void openSelf(Context context, int opType) {
        Intent intent = new Intent(context, ChangePwdActivity.class);
        intent.putExtra(OP_TYPE_KEY,opType);
        // Android requires this flag when the given context is not an Activity, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        // Every click goes to this activity's onClick, which dispatches on the view id.
        backButton.setOnClickListener(this);
        oldPwdEye.setOnClickListener(this);
        newPwdEye.setOnClickListener(this);
        confirmPwdEye.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        resetCommitButton.setOnClickListener(this);
        accountTypeText.setOnClickListener(this);
        // Each watcher re-checks all of its mode's fields on every edit, not only the field that
        // changed.
        oldPwdEdit.addTextChangedListener(modifyWatcher);
        newPwdEdit.addTextChangedListener(modifyWatcher);
        confirmPwdEdit.addTextChangedListener(modifyWatcher);
        resetPwdEdit.addTextChangedListener(resetWatcher);
        fundAccountEdit.addTextChangedListener(resetWatcher);
    }

    /**
     * 第一次进始化数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must fill the view fields before bindListeners and initData
        // dereference them, and initData sets the title and mode visibility on those views.
        super.onCreate(savedInstanceState);
        initView();
        bindListeners();
        initData();

    }

    @Override
    protected void refreshData() {

    }

    /**
     * 每次要刷新的数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Colours are reapplied on each resume rather than once in onCreate, so a day or night
        // switch made while away shows on return.
        if(MyApplication.isDayMode()) {
            oldPwdEdit.setTextColor(StockUtils.getColorCompat(R.color.C905));
            newPwdEdit.setTextColor(StockUtils.getColorCompat(R.color.C905));
            confirmPwdEdit.setTextColor(StockUtils.getColorCompat(R.color.C905));
            resetPwdEdit.setTextColor(StockUtils.getColorCompat(R.color.C905));
            fundAccountEdit.setTextColor(StockUtils.getColorCompat(R.color.C905));
            oldPwdEdit.setHintTextColor(StockUtils.getColorCompat(R.color.C904_skin));
            newPwdEdit.setHintTextColor(StockUtils.getColorCompat(R.color.C904_skin));
            confirmPwdEdit.setHintTextColor(StockUtils.getColorCompat(R.color.C904_skin));
            resetPwdEdit.setHintTextColor(StockUtils.getColorCompat(R.color.C904_skin));
            fundAccountEdit.setHintTextColor(StockUtils.getColorCompat(R.color.C904_skin));
        } else {
            oldPwdEdit.setTextColor(StockUtils.getColorCompat(R.color.C905_night));
            newPwdEdit.setTextColor(StockUtils.getColorCompat(R.color.C905_night));
            confirmPwdEdit.setTextColor(StockUtils.getColorCompat(R.color.C905_night));
            resetPwdEdit.setTextColor(StockUtils.getColorCompat(R.color.C905_night));
            fundAccountEdit.setTextColor(StockUtils.getColorCompat(R.color.C905_night));
            oldPwdEdit.setHintTextColor(StockUtils.getColorCompat(R.color.C906_night));
            newPwdEdit.setHintTextColor(StockUtils.getColorCompat(R.color.C906_night));
            confirmPwdEdit.setHintTextColor(StockUtils.getColorCompat(R.color.C906_night));
            resetPwdEdit.setHintTextColor(StockUtils.getColorCompat(R.color.C906_night));
            fundAccountEdit.setHintTextColor(StockUtils.getColorCompat(R.color.C906_night));
        }
        // Re-reads the stored account type each time the screen becomes visible again.
        refreshAccountType();
    }

    /**
     * 设置layout
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_change_pwd);
    }

    /**
     * 切换密码眼睛
     */
    private void togglePasswordVisibility(ImageView imageView, ClearEditText editText) {
        // The eye icon's selected state is the only toggle flag: selected means the password is
        // shown as plain text, unselected means it is masked.
        if(imageView.isSelected()) {
            imageView.setSelected(false);
            imageView.setImageResource(R.drawable.password_close_eyes);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            imageView.setSelected(true);
            imageView.setImageResource(R.drawable.password_open_eyes);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Changing the transformation method can move the cursor, so it is put back at the end;
        // for a 6-character entry the selection becomes 6.
        if(editText.getText() != null) {
            editText.setSelection(editText.getText().toString().length());
        }
    }

    /**
     * 检查帐号类型
     */
    private void refreshAccountType() {
        // Only the exact stored value "2002" gives the margin account label; null, empty or any
        // other value gives the cash account label.
        if("2002".equals(TjzAccountPrefs.getResetPwdAccountType())) {
            accountTypeText.setText("融资账户");
        } else {
            accountTypeText.setText("现金账户");
        }
    }

    /**
     * 修改密码模式
     */
    private void showModifyMode() {
        modifyGroup.setVisibility(View.VISIBLE);
        resetGroup.setVisibility(View.GONE);
    }

    /**
     * 重置密码
     */
    private void showResetMode() {
        // The eye icons are hidden separately from the groups here, which shows they are not
        // managed by the Group visibility in this layout.
        modifyGroup.setVisibility(View.GONE);
        resetGroup.setVisibility(View.VISIBLE);
        oldPwdEye.setVisibility(View.GONE);
        newPwdEye.setVisibility(View.GONE);
        confirmPwdEye.setVisibility(View.GONE);
    }

    /**
     * 修改密码页面的监听器
     * 在密码栏内输入内容，眼睛图标出现
     * 在所有的密码栏都输入内容，提交按钮变可点击状态
     */
    private TextWatcher modifyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An eye appears only while its own field has text, so an empty field has no
            // visibility toggle.
            oldPwdEye.setVisibility(TextUtils.isEmpty(oldPwdEdit.getText()) ? View.GONE : View.VISIBLE);
            newPwdEye.setVisibility(TextUtils.isEmpty(newPwdEdit.getText()) ? View.GONE : View.VISIBLE);
            confirmPwdEye.setVisibility(TextUtils.isEmpty(confirmPwdEdit.getText()) ? View.GONE : View.VISIBLE);
            // Only emptiness is checked here; length, character rules and matching are enforced
            // when the button is tapped.
            if(TextUtils.isEmpty(oldPwdEdit.getText())
                    || TextUtils.isEmpty(newPwdEdit.getText())
                    || TextUtils.isEmpty(confirmPwdEdit.getText())) {
                commitButton.setBackgroundResource(R.drawable.shape_commit_unselected_bg);
                commitButton.setClickable(false);
            } else {
                commitButton.setBackgroundResource(R.drawable.shape_commit_selected_bg);
                commitButton.setClickable(true);
            }
        }
    };

    /**
     * 重置密码页面的监听器
     * 在資金帐号栏和邮箱栏都输入内容，提交按钮变可点击状态
     */
    private TextWatcher resetWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both the email and the fund account must be non-empty, and this watcher is the only
            // place the fund account is checked before submit.
            if(TextUtils.isEmpty(resetPwdEdit.getText()) || TextUtils.isEmpty(fundAccountEdit.getText())) {
                resetCommitButton.setClickable(false);
                resetCommitButton.setBackgroundResource(R.drawable.shape_commit_unselected_bg);
            } else {
                resetCommitButton.setClickable(true);
                resetCommitButton.setBackgroundResource(R.drawable.shape_commit_selected_bg);
            }
        }
    };

    /**
     * 密码长度是否正确
     */
    private boolean isValidPasswordLength(CharSequence text) {
        // Both bounds are inclusive: 8 and 15 characters pass, while 7 or 16 fail.
        return text.length() >= 8 && text.length() <= 15;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_change_pwd_back:
                finish();
                break;
            case R.id.iv_change_pwd_show_pwd1:
                togglePasswordVisibility(oldPwdEye, oldPwdEdit);
                break;
            case R.id.iv_change_pwd_show_pwd2:
                togglePasswordVisibility(newPwdEye, newPwdEdit);
                break;
            case R.id.iv_change_pwd_show_pwd3:
                togglePasswordVisibility(confirmPwdEye, confirmPwdEdit);
                break;
            case R.id.tv_change_pwd_account_type:
                // The window and its callback are set up once, on the first tap.
                if(accountTypeWindow == null) {
                    accountTypeWindow = new AccountTypeWindow(this);
                    accountTypeWindow.setOutsideTouchable(true);
                    accountTypeWindow.setCallback(new AccountTypeWindow.AccountTypeListener() {
                        @Override
                        public void onVisibilityChanged(boolean isShow) {
                            // While the popup is open the label cannot be tapped, so a second show
                            // call cannot stack on top of the first.
                            if(isShow) {
                                accountTypeText.setClickable(false);
                            } else {
                                // Clickability returns 100 ms after dismissal, so the touch that
                                // closed the window is not also taken as a new click that reopens
                                // it.
                                accountTypeText.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        accountTypeText.setClickable(true);
                                    }
                                },100L);
                            }
                            // The arrow icon on the right side of the label points up while the
                            // popup is open and down when it is closed.
                            accountTypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,isShow ? R.drawable.number_up : R.drawable.number_down,0);
                        }

                        @Override
                        public void onTypeSelected(int type) {
                            // The label is rebuilt by refreshAccountType, which reads the type
                            // from TjzAccountPrefs, not from the type argument passed here.
                            refreshAccountType();
                        }
                    });
                }
                // Posting defers sizing until the anchor has been laid out; the popup is then
                // sized to the anchor's width plus 10 dp and shifted 5 dp left and up.
                fundAccountBg.post(new Runnable() {
                    @Override
                    public void run() {
                        accountTypeWindow.setWidth(fundAccountBg.getWidth() + DisplayUtil.dpToPx(10.0F));
                        accountTypeWindow.showAsDropDown(fundAccountBg,
                                -DisplayUtil.dpToPx(5.0F),
                                -DisplayUtil.dpToPx(5.0F));
                    }
                });

                break;
            case R.id.tv_change_pwd_commit:
                // Clearing focus first ends editing in all three fields before their text is read.
                oldPwdEdit.clearFocus();
                newPwdEdit.clearFocus();
                confirmPwdEdit.clearFocus();
                if(oldPwdEdit.getText() == null
                        || newPwdEdit.getText() == null
                        || confirmPwdEdit.getText() == null) {
                    ToastTool.showToast("输入内容不能为空");
                    return;
                }
                // Only the new password must pass the length and character rules. The old
                // password is sent as typed, so one set under older rules can still be changed.
                if(!(isValidPasswordLength(newPwdEdit.getText())
                        && isValidPasswordLength(confirmPwdEdit.getText()))){
                    ToastTool.showToast("密码必须在8～15个字符内");
                    return;
                }

                // Checks run in a fixed order: length, then character rule, then match; the first
                // failure shows its toast and stops the submit.
                if(!(PasswordRuleUtil.hasUpperCaseAndDigit(newPwdEdit.getText().toString())
                        && PasswordRuleUtil.hasUpperCaseAndDigit(confirmPwdEdit.getText().toString()))) {
                    ToastTool.showToast("密码必须至少含有一个大写字母和数字。");
                    return;
                }

                // Comparison is by content, so two separately typed identical strings count as
                // equal.
                if(!TextUtils.equals(newPwdEdit.getText(),confirmPwdEdit.getText())) {
                    ToastTool.showToast("两次输入的密码不一致,请确认后重新输入");
                    return;
                }

                // The loading dialog stays up until the presenter calls showModifySuccess or
                // showErrView, and both of those hide it.
                showLoadingDialog("密码修改中...");
                // The confirm text is sent as the new password; it equals the new field's text
                // once the check above has passed.
                presenter.changePwd(oldPwdEdit.getText().toString(),confirmPwdEdit.getText().toString());
                break;
            case R.id.tv_change_pwd_reset_commit:
                if(resetPwdEdit.getText() == null){
                    return;
                }
                // Only the email format is validated on this path; the fund account needs only to
                // be non-empty, as resetWatcher enforces.
                if(!(PasswordRuleUtil.isEmail(resetPwdEdit.getText()))) {
                    ToastTool.showToast("邮箱格式不正确");
                    return;
                }
                showLoadingDialog("信息验证中...");
                // Stored in fields so showResetPwdSuccess can later show the email that was
                // actually submitted.
                email = resetPwdEdit.getText().toString();
                fundAccount = fundAccountEdit.getText().toString();
                // When no account type has been stored, "2001" is sent instead.
                presenter.resetPwd(fundAccount,email,TextUtils.isEmpty(TjzAccountPrefs.getResetPwdAccountType()) ?
                        "2001" : TjzAccountPrefs.getResetPwdAccountType());
                break;
        }
    }

    @Override
    public void showErrView(int isFromResetOrOpen) {
        // Loading is hidden for every error code, but only code 1 also shows the failure dialog;
        // any other code ends silently.
        hideLoading();
        if(isFromResetOrOpen == 1) {
            showFailueDialog("验证失败",this);
        }
    }

    @Override
    public void showModifySuccess() {
        hideLoading();
        // The dialog and its callback are created once, and later successes reuse the same
        // instance.
        if(modifySuccessDialog == null) {
            modifySuccessDialog = new ModifySuccessDialog(this);
            modifySuccessDialog.setContentText(StockUtils.getStringRes(R.string.modify_success_content));
            modifySuccessDialog.setCallback(new ModifySuccessDialog.ConfirmCallback() {
                @Override
                public void confirm() {
                    // Confirming logs out of the account, so the user has to sign in again after a
                    // password change.
                    AccountActions.logoutTjzAccount(ChangePwdActivity.this, 2, true);
                }
            });
        }
        modifySuccessDialog.show();
    }

    @Override
    public void showResetPwdSuccess() {
        hideLoading();
        if(resetSuccessDialog == null) {
            resetSuccessDialog = new ModifySuccessDialog(this);
            resetSuccessDialog.setCallback(new ModifySuccessDialog.ConfirmCallback() {
                @Override
                public void confirm() {
                    // If logged in, the login flag is cleared before logout; otherwise the main
                    // trade screen is opened directly.
                    if(TjzAccountPrefs.isTjzLogin()) {
                        TjzAccountPrefs.setTjzLogin(false);
                        AccountActions.logoutTjzAccount(ChangePwdActivity.this, 2, false);
                    } else {
                        AccountActions.openMainTrade(ChangePwdActivity.this, 2);
                    }
                }
            });
        }
        // The content is rebuilt on every show, unlike the callback, because the submitted email
        // can differ between attempts.
        resetSuccessDialog.setContentText(SpanTextBuilder.of("您的一次性登录密码(OTP)\n已经发送至您绑定的邮箱(")
                .append(email)
                .foregroundColor(StockUtils.getColorCompat(R.color.C901))
                .append(")，系统将退出您的登录。请使用您的一次性密码登录后重新设置交易密码")
                .foregroundColor(StockUtils.getColorCompat(MyApplication.isDayMode() ? R.color.login_907 : R.color.login_907_night))
                .build());
        resetSuccessDialog.show();
    }
}
