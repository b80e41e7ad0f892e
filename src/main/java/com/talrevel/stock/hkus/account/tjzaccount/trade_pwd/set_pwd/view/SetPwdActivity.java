/*
 * Collects the old, new and confirm trade passwords, checks them on the device, and passes them
 * with the fund account id and type to the presenter. openSelf puts the old password and account
 * data in the intent and keeps the callback in a static field, then starts the screen. initData
 * reads those extras back and hides the old-password field when an old password was passed in.
 * afterTextChanged shows each eye icon and enables commit only when both new fields are non-empty.
 * The commit click shows a loading dialog, and the SetPwdView methods showErrView and
 * showSetPwdSuccess dismiss it. On success it also records login state, calls the callback and
 * closes.
 */
package com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.set_pwd.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.hkus.account.tjzaccount.setpwd.contract.SetPwdPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.setpwd.contract.SetPwdView;
import com.talrevel.stock.hkus.account.tjzaccount.setpwd.presenter.SetPwdPresenterImpl;
import com.talrevel.stock.hkus.util.edittext.ClearEditText;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.PasswordRuleUtil;
import com.talrevel.stock.util.StockUtils;

/**
 * @description 设置交易密码
 */

public class SetPwdActivity extends SystemBasicSubActivity implements View.OnClickListener, SetPwdView, TextWatcher {

    /**
     * These extra keys are written by openSelf and read by initData, so both sides must use the
     * same constants.
     */
    private static final String KEY_OLD_PWD = "old_pwd";
    private static final String KEY_FUND_ACCOUNT_ID = "fund_account_id";
    private static final String KEY_FUND_ACCOUNT_TYPE = "fund_account_type";

    /**
     * Static, so it is shared by every instance: openSelf sets it before startActivity, and the
     * most recent openSelf call wins.
     */
    private static SetPwdCallback callback;
    /**
     * Built when the field is initialised, with this activity as the view that gets the results.
     */
    private SetPwdPresenter presenter = new SetPwdPresenterImpl(this);

    private ImageView backButton;
    private ImageView oldPwdEyeButton;//旧密码-显示/隐藏密码
    private ImageView newPwdEyeButton;//新密码-显示/隐藏密码
    private ImageView confirmPwdEyeButton;//确认密码-显示/隐藏密码
    private ClearEditText oldPwdEdit, newPwdEdit, confirmPwdEdit;//旧密码、新密码、确认密码
    private TextView commitButton;
    private View oldPwdBackground;

    /**
     * The "" defaults are replaced in initData by getStringExtra, which returns null for a missing
     * extra, so these may hold null afterwards.
     */
    private String oldPwd = "";
    private String fundAccountId = "";
    private String fundAccountType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first, because bindListeners and initData use the views it finds.
        initView();
        bindListeners();
        initData();
    }

    private void initView() {
        backButton = findViewById(R.id.iv_set_pwd_back);
        oldPwdEyeButton = findViewById(R.id.iv_old_pwd_edit_show_pwd1);
        newPwdEyeButton = findViewById(R.id.iv_set_pwd_show_pwd1);
        confirmPwdEyeButton = findViewById(R.id.iv_set_pwd_show_pwd2);
        oldPwdEdit = findViewById(R.id.old_pwd_edit_tv);
        newPwdEdit = findViewById(R.id.cet_set_pwd_new_pwd);
        confirmPwdEdit = findViewById(R.id.cet_set_pwd_new_pwd_confirm);
        commitButton = findViewById(R.id.tv_set_pwd_commit);
        oldPwdBackground = findViewById(R.id.v_set_pwd_et_bg1);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        oldPwdEyeButton.setOnClickListener(this);
        newPwdEyeButton.setOnClickListener(this);
        confirmPwdEyeButton.setOnClickListener(this);
        oldPwdEdit.addTextChangedListener(this);
        newPwdEdit.addTextChangedListener(this);
        confirmPwdEdit.addTextChangedListener(this);
    }

    private void initData() {
        if (getIntent() != null) {
            oldPwd = getIntent().getStringExtra(KEY_OLD_PWD);
            fundAccountId = getIntent().getStringExtra(KEY_FUND_ACCOUNT_ID);
            fundAccountType = getIntent().getStringExtra(KEY_FUND_ACCOUNT_TYPE);
        }
        // Only the text and hint colours depend on day or night mode; no other logic reads this
        // branch.
        if (MyApplication.isDayMode()) {
            oldPwdEdit.setTextColor(StockUtils.getColorCompat(R.color.C905));
            newPwdEdit.setTextColor(StockUtils.getColorCompat(R.color.C905));
            confirmPwdEdit.setTextColor(StockUtils.getColorCompat(R.color.C905));
            oldPwdEdit.setHintTextColor(StockUtils.getColorCompat(R.color.C904_skin));
            newPwdEdit.setHintTextColor(StockUtils.getColorCompat(R.color.C904_skin));
            confirmPwdEdit.setHintTextColor(StockUtils.getColorCompat(R.color.C904_skin));
        } else {
            oldPwdEdit.setTextColor(StockUtils.getColorCompat(R.color.C905_night));
            newPwdEdit.setTextColor(StockUtils.getColorCompat(R.color.C905_night));
            confirmPwdEdit.setTextColor(StockUtils.getColorCompat(R.color.C905_night));
            oldPwdEdit.setHintTextColor(StockUtils.getColorCompat(R.color.C906_night));
            newPwdEdit.setHintTextColor(StockUtils.getColorCompat(R.color.C906_night));
            confirmPwdEdit.setHintTextColor(StockUtils.getColorCompat(R.color.C906_night));
        }
        // Commit starts out non-clickable. afterTextChanged enables it once the new and confirm
        // fields both hold text.
        commitButton.setClickable(false);
        // 没有传入旧密码时，显示旧密码输入框
        oldPwdBackground.setVisibility(CommonUtils.isEmpty(oldPwd) ? View.VISIBLE : View.GONE);
        oldPwdEdit.setVisibility(!CommonUtils.isEmpty(oldPwd) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_set_pwd);
    }

    @Override
    protected void refreshData() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        oldPwdEyeButton.setVisibility((TextUtils.isEmpty(oldPwdEdit.getText()) ? View.GONE : View.VISIBLE));
        newPwdEyeButton.setVisibility((TextUtils.isEmpty(newPwdEdit.getText()) ? View.GONE : View.VISIBLE));
        confirmPwdEyeButton.setVisibility((TextUtils.isEmpty(confirmPwdEdit.getText()) ? View.GONE : View.VISIBLE));
        // The old-password field plays no part here; it is checked only when commit is clicked.
        if (!TextUtils.isEmpty(newPwdEdit.getText())
                && !TextUtils.isEmpty(confirmPwdEdit.getText())) {
            commitButton.setBackgroundResource(R.drawable.shape_commit_selected_bg);
            commitButton.setClickable(true);
        } else {
            commitButton.setBackgroundResource(R.drawable.shape_commit_unselected_bg);
            commitButton.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_set_pwd_back:
                finish();
                break;
            case R.id.tv_set_pwd_commit:
                // A typed old password is used only when none came through the intent. An empty
                // field leaves oldPwd empty, and nothing is sent.
                if (CommonUtils.isEmpty(oldPwd)) {
                    if (oldPwdEdit != null && oldPwdEdit.getText() != null) {
                        if (!CommonUtils.isEmpty(oldPwdEdit.getText().toString())) {
                            oldPwd = oldPwdEdit.getText().toString();
                        }
                    }
                }
                // This catches both an empty intent value and an empty field. Once a typed value
                // is stored in oldPwd, later commits reuse it, because the check above skips the
                // field whenever oldPwd is non-empty.
                if (CommonUtils.isEmpty(oldPwd)) {
                    ToastTool.showToast("旧密码不能为空");
                    return;
                }
                if (newPwdEdit.getText() == null || confirmPwdEdit.getText() == null) {
                    ToastTool.showToast("输入内容不能为空");
                    return;
                }
                // The length check is inclusive: "Abcdefg1" has 8 chars and passes, while a
                // 16-char entry shows this toast.
                if (!isValidPwdLength(newPwdEdit.getText()) || !isValidPwdLength(confirmPwdEdit.getText())) {
                    ToastTool.showToast("密码必须在8～15个字符内");
                    return;
                }
                // Both entries must pass the uppercase-and-digit rule before they are compared.
                // For example, new "Abcdefg1" with confirm "abcdefg1" shows the rule toast, not
                // the mismatch toast.
                if (PasswordRuleUtil.containsUpperCaseAndDigit(newPwdEdit.getText().toString()) &&
                        PasswordRuleUtil.containsUpperCaseAndDigit(confirmPwdEdit.getText().toString())) {
                    if (!TextUtils.equals(newPwdEdit.getText(), confirmPwdEdit.getText())) {
                        ToastTool.showToast("两次输入的密码不一致,请确认后重新输入");
                        return;
                    }
                } else {
                    ToastTool.showToast("密码必须至少含有一个大写字母和数字。");
                    return;
                }
                // Either showErrView or showSetPwdSuccess dismisses this dialog.
                showLoadingDialog("密码修改中...");
                // Only the new field's text is sent; the confirm field serves only for the
                // equality check above.
                presenter.submitChangePwd(oldPwd, newPwdEdit.getText().toString(), fundAccountId, fundAccountType);
                break;
            case R.id.iv_old_pwd_edit_show_pwd1:
                togglePasswordVisibility(oldPwdEyeButton, oldPwdEdit);
                break;
            case R.id.iv_set_pwd_show_pwd1:
                togglePasswordVisibility(newPwdEyeButton, newPwdEdit);
                break;
            case R.id.iv_set_pwd_show_pwd2:
                togglePasswordVisibility(confirmPwdEyeButton, confirmPwdEdit);
                break;
        }
    }

    /**
     * 显示隐藏密码
     *
     * @param ivShow 显示隐藏密码的小眼睛
     * @param cetPwd 密码输入框
     */
    private void togglePasswordVisibility(ImageView ivShow, ClearEditText cetPwd) {
        // The icon's selected state records whether plain text is showing: selected means visible,
        // so a click masks the text again.
        if (ivShow.isSelected()) {
            ivShow.setSelected(false);
            ivShow.setImageResource(R.drawable.password_close_eyes);
            cetPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            ivShow.setSelected(true);
            ivShow.setImageResource(R.drawable.password_open_eyes);
            cetPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // After the display mode changes, the cursor goes back to the end of the text so further
        // typing appends.
        if (cetPwd.getText() != null) {
            cetPwd.setSelection(cetPwd.getText().toString().length());
        }
    }

    /**
     * Counts chars, inclusive at 8 and 15; data must be non-null, which the commit branch checks
     * before calling.
     */
    private boolean isValidPwdLength(CharSequence data) {
        return data.length() >= 8 && data.length() <= 15;
    }

    /**
     * 设置密码页面
     *
     * @param oldPwd 旧密码，为空时显示旧密码输入框
     */
    public static void openSelf(Context context, String fundAccountId, String fundAccountType, String oldPwd, SetPwdCallback callback1) {
        Intent intent = new Intent(context, SetPwdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_OLD_PWD, oldPwd);
        intent.putExtra(KEY_FUND_ACCOUNT_ID, fundAccountId);
        intent.putExtra(KEY_FUND_ACCOUNT_TYPE, fundAccountType);
        // The callback is stored before the activity starts, so showSetPwdSuccess can find it
        // later from the new instance.
        callback = callback1;
        context.startActivity(intent);
    }

    @Override
    public void showErrView(int tag) {
        // Only the loading dialog is dismissed here; tag is not used and no message is shown.
        hideLoading();
    }

    @Override
    public void showSetPwdSuccess() {
        // The loading dialog is dismissed before the success dialog appears. Login state, broker
        // type and login time are then recorded before the callback runs and the screen finishes.
        hideLoading();
        showSuccessDialog("设置成功", this);
        TjzAccountPrefs.setTjzLogin(true);
        UserSessionManager.setBrokerType(1, true);
        TjzAccountPrefs.setTjzLoginTime(System.currentTimeMillis());
        if (callback != null) {
            callback.onSuccess();
        }
        finish();
    }

    /**
     * Supplied through openSelf; its onSuccess runs only from showSetPwdSuccess, never on error.
     */
    public interface SetPwdCallback {
        void onSuccess();
    }
}
