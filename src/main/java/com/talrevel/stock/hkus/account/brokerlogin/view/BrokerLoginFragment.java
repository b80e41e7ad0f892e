/*
 * Runs the securities-account login screen in two steps: a fund account id and password, then, for
 * a device the server does not accept, a code sent to the user's phone. onFirstVisible does
 * one-time setup (default account type, text watchers, code-entry listener, EventBus
 * registration), and onFragmentResume refreshes stored account data and asks the presenter whether
 * verification is needed. Each user action goes to the presenter, whose results come back through
 * the LoginView callbacks. A successful login writes the login flags and account through
 * TjzAccountPrefs, UserSessionManager and AccountActions, then tells the LoginStateListener. A
 * forced password change goes to SetPwdActivity instead.
 */
package com.talrevel.stock.hkus.account.brokerlogin.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.Group;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean.TjzAccountBean;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.UserLogOutEvent;
import com.talrevel.stock.hkus.account.brokerlogin.bean.TjzDeviceVerifyBean;
import com.talrevel.stock.hkus.account.brokerlogin.bean.TjzLoginBean;
import com.talrevel.stock.hkus.account.brokerlogin.bean.TjzSecondLoginBean;
import com.talrevel.stock.hkus.account.brokerlogin.bean.TjzSendVerifyCodeBean;
import com.talrevel.stock.hkus.account.device_verify.view.DeviceVerifyActivity;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.cancel.AccountActions;
import com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.change_pwd.view.ChangePwdActivity;
import com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.set_pwd.view.SetPwdActivity;
import com.talrevel.stock.hkus.util.edittext.ClearEditText;
import com.talrevel.stock.hkus.util.edittext.SmartEditText;
import com.talrevel.stock.hkus.util.edittext.callback.TextChangeListener;
import com.talrevel.stock.brokerlogin.contract.LoginCallback;
import com.talrevel.stock.brokerlogin.contract.LoginView;
import com.talrevel.stock.brokerlogin.presenter.BrokerLoginPresenter;
import com.talrevel.stock.mask.SpanTextBuilder;
import com.talrevel.stock.tool.AnimationUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CountdownHKUSTextView;
import com.talrevel.stock.util.StockUtils;
import com.talrevel.stock.util.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 证券账户登录界面
 */
public class BrokerLoginFragment extends BaseLazyLoadFragment
        implements LoginView, TextWatcher {

    @BindView(R.id.fingerprint_describe_tv)
    TextView fingerprintDescribeTV;
    @BindView(R.id.fingerprint_img)
    ImageView fingerprintImg;
    @BindView(R.id.fingerprint_broker_login_effect_time_tv)
    TextView fingerprintEffectTimeTV;
    @BindView(R.id.fingerprint_broker_login_modify_time_tv)
    TextView fingerprintModifyTimeTV;
    @BindView(R.id.fingerprint_change_pwd_unlock_tv)
    TextView fingerprintChangePwdTV;
    @BindView(R.id.fingerprint_broker_login_forget_pwd_tv)
    TextView fingerprintForgetPwdTV;
    @BindView(R.id.device_verify_tv)
    TextView deviceVerifyTV;
    @BindView(R.id.tv_broker_login_account_id)
    TextView brokerLoginAccountId;
    /**
     * The verify, password-login and fingerprint-login groups are the screen's panels;
     * showVerifyGroup, showLoginGroup and hideVerifyGroup switch between them, and
     * isLoginPanelVisible reads the last two.
     */
    @BindView(R.id.group_broker_login_verify)
    Group groupVerify;
    @BindView(R.id.group_broker_login)
    Group groupLogin;
    @BindView(R.id.group_broker_login_fingerprint)
    Group groupFingerprintLogin;

    @BindView(R.id.get_voice_verification_code_tv)
    TextView getVoiceVerificationCodeTV;

    @BindView(R.id.iv_broker_login_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_broker_login_name)
    TextView tvName;
    @BindView(R.id.tv_broker_login_title)
    TextView tvTitle;

    @BindView(R.id.v_broker_login_line1)
    View vLine1;
    @BindView(R.id.v_broker_login_line2)
    View vLine2;
    @BindView(R.id.topView)
    View vTop;

    @BindView(R.id.iv_broker_login_switch)
    ImageView ivSwitch;
    @BindView(R.id.tv_broker_login_account_type)
    TextView tvAccountType;

    @BindView(R.id.et_broker_login_fund_id)
    ClearEditText etFundId;
    @BindView(R.id.et_broker_login_pwd)
    ClearEditText etPwd;
    @BindView(R.id.et_broker_login_verify_code)
    SmartEditText etVerifyCode;

    @BindView(R.id.iv_broker_login_show1)
    ImageView ivShow1;
    @BindView(R.id.tv_broker_login_forget_pwd)
    TextView tvForgetPwd;

    @BindView(R.id.tv_broker_login_commit)
    TextView tvCommit;

    @BindView(R.id.tv_broker_login_effect_time)
    TextView tvEffectTime;
    @BindView(R.id.tv_broker_login_modify_time)
    TextView tvModifyTime;

    /**
     * Countdown on the resend button; startCountdown disables it and sets its text format, and its
     * finish callback makes it clickable again.
     */
    @BindView(R.id.tv_broker_login_get_code)
    CountdownHKUSTextView downCountTV;
    @BindView(R.id.tv_broker_login_pre_phone_number)
    TextView prePhoneNumberTV;

    /**
     * Account type code sent with every request; "2001" is shown as the cash account and any other
     * value as the margin account. It stays empty until onFirstVisible, onFragmentResume or
     * switchAccountType sets it.
     */
    private String accountType = "";
    private String fundAccountId = "";
    /**
     * Kept after commit so that a forced password change can pass the entered password to
     * SetPwdActivity.
     */
    private String password = "";
    private String verifyCode = "";   //验证码
    private int loginValidMinutes = 0;//重新登录的时间间隔

    private boolean isVerifyRequired = false;
    private boolean isAccountOverTime;  //证券账号是否已经过期
    private boolean isVerifyPending;
    /**
     * Set from each first-step login result; false sends the user to the verification-code step
     * instead of finishing the login.
     */
    private boolean isValidDevice = false;

    /**
     * Built at field initialisation with this fragment as its view, so every network result
     * returns through the LoginView methods below.
     */
    private LoginCallback presenter = new BrokerLoginPresenter(this);

    /**
     * The login title is restored on resume when a login panel is visible; the device title is set
     * once a code has been sent.
     */
    private static final String TITLE_BROKER_LOGIN = "证券账户登录";
    private static final String TITLE_NEW_DEVICE_VERIFY = "新设备校验";

    /**
     * 监听登陆状态
     */
    private LoginStateListener loginStateListener;

    /**
     * The arguments bundle is empty; all state comes from preferences and the views.
     */
    public static BrokerLoginFragment newInstance() {
        Bundle args = new Bundle();
        BrokerLoginFragment fragment = new BrokerLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_broker_login;
    }

    @Override
    public void updateViewData(int requestId, String s, String s1) {
    }

    /**
     * Runs on every resume, after the one-time setup, and reloads everything that may have changed
     * while the screen was hidden: effect time, account type, stored fund id, theme colours and
     * logo.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        //证券账户有效登录时间
        loginValidMinutes = TjzAccountPrefs.getEffectTime();

        //选中账户类型
        accountType = TextUtils.isEmpty(StockUtils.getAccountType2()) ?
                accountType : StockUtils.getAccountType2();

        if (!TextUtils.isEmpty(StockUtils.getAccountType2())) {
            tvAccountType.setText("2001".equals(StockUtils.getAccountType2()) ? "现金账户" : "融资账户");
        }
        tvEffectTime.setText(String.format("登录有效时间%s分钟", loginValidMinutes));
        fingerprintEffectTimeTV.setText(String.format("登录有效时间%s分钟", loginValidMinutes));
        // A stored id of 12345 shows as "(12345)"; an empty one shows nothing.
        brokerLoginAccountId.setText(CommonUtils.isEmpty(StockUtils.getFundAccountId2()) ? "" :
                String.format("(%s)", StockUtils.getFundAccountId2()));
        etFundId.setText(StockUtils.getFundAccountId2());
        // The fund id can be typed only when none is stored; with a stored id the field is locked
        // and its clear button hidden.
        etFundId.setEnabled(TextUtils.isEmpty(StockUtils.getFundAccountId2()));
        if (!TextUtils.isEmpty(etFundId.getText())) {
            etFundId.setHideClose(true);
        }
        // Day mode uses the day colours, shows the two divider lines and loads the normal logo;
        // night mode hides the lines and loads the dark logo URL. Name and logo change only when
        // the H5 config data is present.
        if (MyApplication.isDayMode()) {
            etPwd.setTextColor(StockUtils.getColorCompat(R.color.C905));
            etFundId.setTextColor(StockUtils.getColorCompat(R.color.C905));
            etVerifyCode.setItemTextColor(StockUtils.getColorCompat(R.color.C905));
            etVerifyCode.setRectColor(StockUtils.getColorCompat(R.color.C908));
            etFundId.setHintTextColor(StockUtils.getColorCompat(R.color.C904_skin));
            etPwd.setHintTextColor(StockUtils.getColorCompat(R.color.C904_skin));

            vLine1.setVisibility(View.VISIBLE);
            vLine2.setVisibility(View.VISIBLE);
            if (MyApplication.getInstance().accountH5ConfigData != null) {
                //设置桃金证券名称
                String taojinSecuritiesName = MyApplication.getInstance().accountH5ConfigData.getTaojinSecuritiesName();
                //设置logo
                String taojinLogoUrl = MyApplication.getInstance().accountH5ConfigData.getTaojinLogoUrl();

                if (!TextUtils.isEmpty(taojinLogoUrl)) {
                    Glide.with(baseActivity).load(taojinLogoUrl).into(ivLogo);
                }
                tvName.setText(taojinSecuritiesName);
            }
        } else {
            etPwd.setTextColor(StockUtils.getColorCompat(R.color.C905_night));
            etFundId.setTextColor(StockUtils.getColorCompat(R.color.C905_night));
            etVerifyCode.setItemTextColor(StockUtils.getColorCompat(R.color.C905_night));
            etVerifyCode.setRectColor(StockUtils.getColorCompat(R.color.C908_night));
            etFundId.setHintTextColor(StockUtils.getColorCompat(R.color.C906_night));
            etPwd.setHintTextColor(StockUtils.getColorCompat(R.color.C906_night));

            vLine1.setVisibility(View.GONE);
            vLine2.setVisibility(View.GONE);
            if (MyApplication.getInstance().accountH5ConfigData != null) {
                //设置桃金证券名称
                String taojinSecuritiesName = MyApplication.getInstance().accountH5ConfigData.getTaojinSecuritiesName();
                String taojinLogoUrl = MyApplication.getInstance().accountH5ConfigData.getTaojinLogoUrlBlack();

                if (!TextUtils.isEmpty(taojinLogoUrl)) {
                    Glide.with(baseActivity).load(taojinLogoUrl).into(ivLogo);
                }
                tvName.setText(taojinSecuritiesName);
            }
        }

        // The title is set only for a login panel, so a verify panel that is showing keeps its
        // device-check title.
        if (groupLogin.getVisibility() == View.VISIBLE ||
                groupFingerprintLogin.getVisibility() == View.VISIBLE) {
            tvTitle.setText(TITLE_BROKER_LOGIN);
        }

        applyStatusBarStyle();

        // Read back from the field, which was just filled from the stored id, so the field's text
        // is the value that is sent.
        String fundId = etFundId != null && etFundId.getText() != null ?
                etFundId.getText().toString() : "";
        // Sends the session token or device, the fund id, the account type, the device id and
        // model, and whether the stored account is not yet logged in.
        presenter.onVerifyRequired(UserSessionManager.getUserTokenOrDevice(),
                fundId,
                accountType, AppEnvironment.deviceId, AppEnvironment.getDeviceModel(),
                TjzAccountPrefs.isAccountNotLoggedIn(StockUtils.getFundAccountId2()));

        // A login that is already recorded is reported at once, so the host can move on without
        // the user logging in again.
        if (TjzAccountPrefs.isTjzLogin() && loginStateListener != null) {
            loginStateListener.onLoginSucceeded();
        }
    }

    /**
     * One-time setup; the EventBus registration made here is paired with the unregister in
     * onDetach.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        adjustTopViewPadding();
        applyStatusBarStyle();

        //默认现金账户
        tvAccountType.setText("现金账户");
        // Matches the cash-account label set just above.
        accountType = "2001";

        //比对密码是否输入
        etPwd.addTextChangedListener(this);
        etFundId.addTextChangedListener(this);

        //点击登录不可用
        tvCommit.setClickable(false);
        // Second login step: when the code has been fully entered, the code and fund id go to
        // presenter.onMessage, and the result arrives in onSecondLoginResult.
        etVerifyCode.setTextChangeListener(new TextChangeListener() {
            @Override
            public void onFinish() {
                if (etVerifyCode.getText() != null) {
                    verifyCode = etVerifyCode.getText().toString();
                }
                if (etFundId.getText() != null) {
                    fundAccountId = etFundId.getText().toString();
                }
                presenter.onMessage(fundAccountId, verifyCode);
                showLoading();
            }

            @Override
            public void onTextChanged(CharSequence charSequence) {

            }
        });

        // These resets run after the watchers are attached, so onTextChanged runs and leaves the
        // commit button disabled and the eye icon hidden.
        etPwd.setText("");
        etFundId.setText("");
        clearVerifyCode();

        //没有收到验证码?
        String voiceDesc = "语音验证码";
        // The prompt uses the grey theme colour and the voice-code link uses the subject colour.
        CharSequence spBuilder =
                SpanTextBuilder.of("未收到验证码？点此获取")
                        .foregroundColor(getResources().getColor(MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night))
                        .append(voiceDesc)
                        .foregroundColor(getResources().getColor(R.color.gpn_subject_color)).build();
        getVoiceVerificationCodeTV.setText(spBuilder);
        // Starts on the password panel with the voice-code link hidden.
        hideVerifyGroup();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLoginResult(TjzLoginBean.DataBean loginData) {
        hideLoading();
        handleLoginResult(loginData);
    }

    /**
     * Any response hides the loading dialog. Code 0 with data switches to the verify panel and
     * title; the phone line, keyboard and countdown follow only when a phone number came back. Any
     * other code shows the server message, and a null bean or data changes nothing else.
     */
    @Override
    public void onVerifyCodeSent(TjzSendVerifyCodeBean verifyCodeBean) {
        hideLoading();
        if (verifyCodeBean != null && verifyCodeBean.getData() != null) {
            TjzSendVerifyCodeBean.DataBean dataBean = verifyCodeBean.getData();
            //发送成功
            if (verifyCodeBean.getCode() == 0) {
                showVerifyGroup();
                tvTitle.setText(TITLE_NEW_DEVICE_VERIFY);
                if (prePhoneNumberTV != null && !CommonUtils.isEmpty(dataBean.getPhoneNo())) {
                    prePhoneNumberTV.setMovementMethod(LinkMovementMethod.getInstance());
                    CharSequence spBuilder =
                            SpanTextBuilder.of("已发送验证码至 ")
                                    .foregroundColor(getResources().getColor(MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night))
                                    .append(dataBean.getPhoneNo())
                                    .foregroundColor(getResources().getColor(MyApplication.isDayMode() ? R.color.C905 : R.color.C905_night))
                                    .build();
                    prePhoneNumberTV.setText(spBuilder);

                    showVerifyCodeStep();
                }
            } else {
                ToastTool.showToast(verifyCodeBean.getMessage());
            }
        }
    }

    /**
     * Result of the code step; it hides the keyboard and clears focus first, and has no device
     * check because the device has just been verified.
     */
    @Override
    public void onSecondLoginResult(TjzSecondLoginBean.DataBean loginData) {
        hideLoading();
        setSoftInputHidden(baseActivity);
        if (etVerifyCode != null) {
            etVerifyCode.clearFocus();
        }
        // A forced change opens SetPwdActivity, whose callback saves the account and opens the
        // trade screen; the login flags are not written in this branch.
        if (loginData.isForceChangePwd()) {
            //强制修改密码
            SetPwdActivity.openSelf(baseActivity,
                    loginData.getFundAccountId(),
                    loginData.getFundAccountType(),
                    password,
                    () -> {
                        AccountActions.saveTjzAccount(
                                loginData.getFundAccountId(),
                                loginData.getFundAccountType(),
                                loginData.getTradeToken(),
                                loginData.getFullFundAccountId());
                        AccountActions.openMainTrade(baseActivity, 3);
                    });
            return;
        }

        // The flags, login time and account are written only when a listener is set, and
        // onLoginSucceeded is called after they are stored.
        if (loginStateListener != null) {
            //标志位
            TjzAccountPrefs.setTjzLogin(true);
            UserSessionManager.setBrokerType(1, true);
            TjzAccountPrefs.setTjzLoginTime(System.currentTimeMillis());
            AccountActions.saveTjzAccount(
                    loginData.getFundAccountId(),
                    loginData.getFundAccountType(),
                    loginData.getTradeToken(),
                    loginData.getFullFundAccountId());
            loginStateListener.onLoginSucceeded();
        }
    }

    @OnClick({R.id.tv_broker_login_forget_pwd,
            R.id.tv_broker_login_modify_time,
            R.id.fingerprint_broker_login_forget_pwd_tv,
            R.id.fingerprint_broker_login_modify_time_tv,
            R.id.fingerprint_change_pwd_unlock_tv,
            R.id.fingerprint_img,
            R.id.iv_broker_login_switch,
            R.id.tv_broker_login_account_type,
            R.id.iv_broker_login_show1,
            R.id.tv_broker_login_commit,
            R.id.tv_broker_login_get_code,
            R.id.get_voice_verification_code_tv})
    public void onViewClick(View view) {
        // Each fingerprint-panel control shares its handler with the matching password-panel
        // control.
        switch (view.getId()) {
            case R.id.fingerprint_broker_login_forget_pwd_tv:
            case R.id.tv_broker_login_forget_pwd:
                ChangePwdActivity.openSelf(baseActivity, 1);
                break;
            case R.id.fingerprint_broker_login_modify_time_tv:
            case R.id.tv_broker_login_modify_time:
                DeviceVerifyActivity.openSelf(baseActivity);
                break;
            case R.id.fingerprint_change_pwd_unlock_tv:
                showLoginGroup();
                break;
            case R.id.iv_broker_login_switch:
                hideKeyboard5(baseActivity, etFundId);
                hideKeyboard5(baseActivity, etPwd);
                hideKeyboard5(baseActivity, etVerifyCode);
                // With no open-account status recorded the listener is asked for registration;
                // otherwise it is asked for account opening.
                if (TextUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue)) {
                    if (loginStateListener != null) {
                        loginStateListener.onRegisterRequested();
                    }
                } else {
                    if (loginStateListener != null) {
                        loginStateListener.onOpenAccountRequested();
                    }
                }
                break;
            case R.id.tv_broker_login_account_type:
                //跳转帮助中心
                try {
                    RequestManager2.openWebUrl(MyApplication.getInstance().accountH5ConfigData.getTaojinAccountHelpUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_broker_login_show1:
                togglePasswordVisibility(ivShow1, etPwd);
                break;
            // First login step; the fund id and password are captured into fields for later use by
            // the code step and forced password change.
            case R.id.tv_broker_login_commit:
                if (etFundId.getText() != null) {
                    fundAccountId = etFundId.getText().toString();
                }
                if (etPwd.getText() != null) {
                    password = etPwd.getText().toString();
                }
                //每次登录前重置验证码输入框
                clearVerifyCode();
                presenter.onFundAccountInfo(fundAccountId, password, accountType);
                showLoading();
                break;
            // Asks for a code of type 0 with a loading dialog and starts the countdown at once,
            // before any reply arrives.
            case R.id.tv_broker_login_get_code: {
                String fundId = etFundId != null && etFundId.getText() != null ?
                        etFundId.getText().toString() : "";
                requestVerifyCode(fundId, 0);
                //开启倒计时
                startCountdown();
                break;
            }
            // Voice code is type 1 and has neither a loading dialog nor a countdown; quick repeat
            // clicks only show a toast.
            case R.id.get_voice_verification_code_tv:
                if (AnimationUtil.isNotRapidClick()){
                    String fundId = etFundId != null && etFundId.getText() != null ?
                            etFundId.getText().toString() : "";
                    requestVerifyCode(fundId, 1);
                }else {
                    ToastTool.showToast("请勿频繁点击");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showErrView(int code) {
        hideKeyboard5(baseActivity, etFundId);
        hideKeyboard5(baseActivity, etPwd);
        hideLoading();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky, a logout posted before registration still arrives; removing it afterwards
     * stops it from being delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogOut(UserLogOutEvent event) {
        if (deviceVerifyTV != null) {
            deviceVerifyTV.setVisibility(View.GONE);
        }
        if (getVoiceVerificationCodeTV != null) {
            getVoiceVerificationCodeTV.setVisibility(View.GONE);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Recomputed on every edit to either field: both non-empty gives the selected background and a
     * clickable button, otherwise the unselected one. For example "123" with an empty password
     * stays disabled.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editableId = etFundId.getText();
        Editable editablePwd = etPwd.getText();
        if (editableId != null && editablePwd != null) {
            String id = etFundId.getText().toString();
            String pwd = etPwd.getText().toString();
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(pwd)) {
                tvCommit.setBackgroundResource(R.drawable.shape_corner_selected_ff424a);
                tvCommit.setClickable(true);
            } else {
                tvCommit.setBackgroundResource(R.drawable.shape_corner_unselected_ff424a);
                tvCommit.setClickable(false);
            }
            // Once the fund id has text its clear button is hidden.
            if (!TextUtils.isEmpty(etFundId.getText())) {
                etFundId.setHideClose(true);
            }
        }

        // The eye toggle shows only while the password has text.
        ivShow1.setVisibility(TextUtils.isEmpty(etPwd.getText()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The device-verify entry is shown only when the server reports the device as valid.
     */
    @Override
    public void onDeviceVerifyResult(TjzDeviceVerifyBean.DataBean dataBean) {
        if (dataBean != null && deviceVerifyTV != null) {
            deviceVerifyTV.setVisibility(dataBean.isIsValidDevice() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * show and hide
     */
    public void showLoginGroup() {
        // Leaves the verify group as it is; hideVerifyGroup hides that one before calling here.
        if (groupLogin != null) {
            groupLogin.setVisibility(View.VISIBLE);
        }
        if (groupFingerprintLogin != null) {
            groupFingerprintLogin.setVisibility(View.GONE);
        }
    }

    /**
     * The verify panel replaces both login panels.
     */
    public void showVerifyGroup() {
        if (groupVerify != null) {
            groupVerify.setVisibility(View.VISIBLE);
        }
        if (groupLogin != null) {
            groupLogin.setVisibility(View.GONE);
        }
        if (groupFingerprintLogin != null) {
            groupFingerprintLogin.setVisibility(View.GONE);
        }
    }

    /**
     * The voice link is hidden together with the verify group, so it stays hidden until a
     * countdown tick shows it again.
     */
    public void hideVerifyGroup() {
        if (groupVerify != null) {
            groupVerify.setVisibility(View.GONE);
            getVoiceVerificationCodeTV.setVisibility(View.GONE);
        }
        showLoginGroup();
    }

    /**
     * 切换账户类型
     *
     * @param accountType accountType
     */
    public void switchAccountType(String accountType) {
        // Switching type clears the fund id, password and code, then saves the type into the
        // stored account, creating one if none exists. For example "2002" gives the margin label,
        // since only "2001" shows cash.
        this.accountType = accountType;
        if (etFundId != null) {
            etFundId.setText("");
        }
        if (etPwd != null) {
            etPwd.setText("");
        }
        clearVerifyCode();
        TjzAccountBean accountBean = TjzAccountPrefs.getTjzAccountData();
        if (accountBean != null) {
            accountBean.setAccountType(accountType);
            TjzAccountPrefs.setTjzAccountData(accountBean);
        } else {
            TjzAccountBean tjzAccountBean = new TjzAccountBean();
            tjzAccountBean.setAccountType(accountType);
            TjzAccountPrefs.setTjzAccountData(tjzAccountBean);
        }
        if (tvAccountType != null) {
            tvAccountType.setText("2001".equals(accountType) ?
                    "现金账户" : "融资账户");
        }
    }

    /**
     * Without a listener, successful logins are neither recorded nor reported.
     */
    public void setLoginStateListener(LoginStateListener callback) {
        loginStateListener = callback;
    }


    /**
     * 判断是否处于登录界面
     *
     * @return boolean
     */
    public boolean isLoginPanelVisible() {
        // && binds tighter than ||, so this is true when either the password group or the
        // fingerprint group is visible.
        return groupLogin != null && groupLogin.getVisibility() == View.VISIBLE
                || groupFingerprintLogin != null
                && groupFingerprintLogin.getVisibility() == View.VISIBLE;
    }

    /**
     * Implemented by the host to react to register, open-account and login-success events.
     */
    public interface LoginStateListener {

        void onRegisterRequested();

        void onOpenAccountRequested();

        /**
         * 登陆成功
         */
        void onLoginSucceeded();

    }

    /**
     * Called only when a sent code came with a phone number: it focuses the code box, opens the
     * keyboard and starts the resend countdown.
     */
    private void showVerifyCodeStep() {
        showKeyboard4(baseActivity, etVerifyCode);
        startCountdown();
    }

    private void adjustTopViewPadding() {
        StatusBarUtil.fitTopView(vTop, baseActivity);
    }

    /**
     * SKIN_MODE equal to 1 selects the dark status bar; any other value selects the light one.
     */
    private void applyStatusBarStyle() {
        if (MyApplication.SKIN_MODE == 1) {
            //黑色
            StatusBarUtil.setDarkStatusBar(baseActivity);
        } else {
            //亮色
            StatusBarUtil.setLightStatusBar(baseActivity);
        }
    }

    /**
     * Runs before each first-step result is handled, so a new verification starts with the default
     * countdown format, no phone line and an empty code.
     */
    private void resetVerifyViews() {
        if (downCountTV != null) {
            downCountTV.setFormat("重新获取(%ss)");
        }
        if (prePhoneNumberTV != null) {
            prePhoneNumberTV.setText("");
        }
        clearVerifyCode();
    }

    private void clearVerifyCode() {
        if (etVerifyCode != null) {
            etVerifyCode.setText("");
        }
    }

    /**
     * The selected state of the icon records whether the password is shown: selected shows plain
     * text, unselected masks it. The cursor is then moved to the end of the text.
     */
    private void togglePasswordVisibility(ImageView ivShow, ClearEditText cetPwd) {
        if (ivShow.isSelected()) {
            ivShow.setSelected(false);
            ivShow.setImageResource(R.drawable.password_close_eyes);
            cetPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            ivShow.setSelected(true);
            ivShow.setImageResource(R.drawable.password_open_eyes);
            cetPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        if (cetPwd.getText() != null) {
            Editable etable = cetPwd.getText();
            cetPwd.setSelection(etable.toString().length());
        }
    }

    /**
     * Type 0 (resend button, automatic request) shows a loading dialog; type 1 (voice link) does
     * not. onVerifyCodeSent hides loading when a reply arrives.
     */
    private void requestVerifyCode(String fundId, int codeType) {
        // 仅 codeType 为 0 时显示 loading
        if (codeType == 0){
            showLoadingDialog("请求验证码");
        }
        presenter.onDeviceRegistered(UserSessionManager.getUserTokenOrDevice(),
                fundId,
                accountType, codeType);
    }

    /**
     * The device check comes before the password check, so an unknown device is never logged in by
     * this step.
     */
    private void handleLoginResult(TjzLoginBean.DataBean loginData) {
        isValidDevice = loginData.isValidDevice();
        resetVerifyViews();
        // 检查设备是否合法
        if (!isValidDevice){
            String fundId = etFundId != null && etFundId.getText() != null ?
                    etFundId.getText().toString() : "";
            requestVerifyCode(fundId, 0);
            return;
        }
        //登陆成功
        if (loginData.isForceChangePwd()) {
            SetPwdActivity.openSelf(baseActivity,
                    loginData.getFundAccountId(),
                    loginData.getFundAccountType(),
                    password,
                    () -> {
                        AccountActions.saveTjzAccount(
                                loginData.getFundAccountId(),
                                loginData.getFundAccountType(),
                                loginData.getTradeToken(),
                                loginData.getFullFundAccountId());
                        AccountActions.openMainTrade(baseActivity, 3);
                    });
            return;
        }
        // Same success path as onSecondLoginResult, and also done only when a listener is set.
        if (loginStateListener != null) {
            //标志位
            TjzAccountPrefs.setTjzLogin(true);
            UserSessionManager.setBrokerType(1, true);
            //记录登录时间
            TjzAccountPrefs.setTjzLoginTime(System.currentTimeMillis());
            AccountActions.saveTjzAccount(
                    loginData.getFundAccountId(),
                    loginData.getFundAccountType(),
                    loginData.getTradeToken(), loginData.getFullFundAccountId());
            loginStateListener.onLoginSucceeded();
        }
    }

    /**
     * Each call replaces the finish callback. While ticking, the voice link is shown only if the
     * verify panel is on screen; on finish the button is clickable again with the text "重新获取".
     */
    private void startCountdown() {
        if (downCountTV != null) {
            if (MyApplication.isDayMode()) {
                downCountTV.setTextColor(StockUtils.getColorCompat(R.color.C906));
            } else {
                downCountTV.setTextColor(StockUtils.getColorCompat(R.color.C906_night));
            }
            downCountTV.setFormat("重新获取(%ss)");
            downCountTV.setClickable(false);
            downCountTV.startWithOffset(60, 60, 10);
            downCountTV.setOnFinish(new CountdownHKUSTextView.CountdownHKUSCallback() {
                @Override
                public void onTick() {
                    if (getVoiceVerificationCodeTV != null && groupVerify.isShown()) {
                        getVoiceVerificationCodeTV.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                    try {
                        if (downCountTV != null) {
                            downCountTV.setClickable(true);
                            downCountTV.setTextColor(StockUtils.getColorCompat(R.color.C901));
                            downCountTV.setText("重新获取");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Returns to the password panel and clears the code and password; the fund id is kept for the
     * next attempt.
     */
    public void onAccountOverTime(boolean isTjzAccountOverTime) {
        isAccountOverTime = isTjzAccountOverTime;
        if (groupVerify != null && groupLogin != null) {
            hideVerifyGroup();
        }
        // 清除验证码
        clearVerifyCode();
        if (etPwd != null) {
            etPwd.setText("");
        }
    }


    /**
     * 隐藏软键盘
     *
     * @param activity context
     * @param editText 哪个EditText
     */
    public void hideKeyboard5(Activity activity, EditText editText) {
        //隐藏软键盘
        CommonUtils.hideSoftInput(activity, editText);
    }

    /**
     * 将软键盘状态设为隐藏
     *
     * @param activity context
     */
    public void setSoftInputHidden(Activity activity) {
        // Changes only the window's soft-input mode, which is set to hidden so the keyboard does
        // not come back after the code step.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 显示键盘
     */
    public void showKeyboard4(Activity activity, EditText editText) {
        // The field takes focus first so that showSoftInput opens the keyboard for it, and the
        // window mode is then set so the keyboard stays open.
        editText.requestFocus();  //输入框获取焦点
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);  //打开软键盘
    }
}
