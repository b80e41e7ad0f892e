/*
 * Runs a login screen with two panels: phone number plus SMS code on the "left" and account plus
 * password on the "right", switched by radio buttons built from topicList. A shared TextWatcher
 * copies typed text into cached fields and keeps each submit button's Boolean tag in step, and
 * validateInput reads that tag and those fields before a request is sent. Requests go through
 * addRequestToRequestCache and come back to updateViewData by request ID, which hands login
 * replies to mobileLogin or updateLogin. After a successful login, requestType decides whether the
 * screen opens the main page, posts bus events, sends a follow-up request or just closes. For
 * requestType 100 to 105, onResume submits the phone login itself from initRequest.
 */
package com.talrevel.stock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hz.hkus.util.SpanUtils;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.FundBindStepData;
import com.talrevel.stock.data.entity.FundOpenAccountResponse;
import com.talrevel.stock.data.entity.FundTopicData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LoginNewResponse;
import com.talrevel.stock.data.entity.QuantDkActiveResponse;
import com.talrevel.stock.data.entity.SmsTypeEnum;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.FinancialResponseParser;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.data.resolver.impl.StockJsonParser2;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.UserLoginInfoCache;
import com.talrevel.stock.fragment.trade.LoginExitEvent;
import com.talrevel.stock.fragment.trade.LoginSuccessEvent;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.thirdlogin.ThirdLoginView;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.tool.AppActivityStack;
import com.talrevel.stock.tool.NotifyListener;
import com.talrevel.stock.ui.component.AudioCodeView;
import com.talrevel.stock.ui.component.CountdownTextView;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;
import com.talrevel.stock.ui.component.TimedLinkMovementMethod;
import com.talrevel.trade.util.UnderlineClickableSpan;
import com.zhxh.xlibkit.rxbus.RxBus;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Login screen for both modes, acting as the click listener for every button wired in setupViews;
 * login results arrive through the inherited updateViewData and commonLogin.
 */
public class LoginNewActivity extends ThirdPartyLoginActivity implements View.OnClickListener {
    /**
     * Request code for the forgot-password screen; onActivityResult only reads a FundBindStepData
     * from the "result" extra when this code comes back with RESULT_OK.
     */
    public static final int RESULT_LOGIN_INFO = 1111;

    /**
     * Fields prefixed "left" belong to the phone plus SMS code panel and fields prefixed "right"
     * to the account plus password panel; only one container is visible at a time.
     */
    private LinearLayout firstLoginLayout;
    CheckBox rightAgreementCheck;
    View fullLayoutView, leftContainer, rightSubmitButton;
    EditText leftPhoneEdit, leftCodeEdit;
    private ConstraintLayout constraintLayout;
    private ConstraintSet constraintSet;
    TextView leftPhoneClear, leftCodeClear;
    CountdownTextView countdownView;
    View leftSubmitButton;
    TextView leftVerifyView, rightVerifyView;
    RadioGroup loginTypeGroup;
    AudioCodeView audioCodeView;
    CheckBox leftAgreementCheck;

    View rightContainer, closeButton;
    EditText rightAccountEdit, rightPasswordEdit;
    TextView rightAccountClear, rightPasswordClear;
    TextView localNumberLoginView;
    TextView firstTipView;
    ThirdLoginView thirdLoginView;

    /**
     * Cached input values. validateInput and the request builders read these rather than the
     * EditTexts, so every code path that puts text into a field must also set the matching cache
     * field.
     */
    String leftPhone, leftCode, rightAccount, rightPassword;
    // Bundle 传递的股票代码
    String stockCode;
    String regReliefUrl;
    String privateUrl;
    String customMobile;
    /**
     * When 1, onResume and onPause swap in the fast bottom slide animations.
     */
    int curPage;
    /**
     * Set by the "DK_FROM_STOCKDETAIL" bus event; changes which close event handleEntranceCheck
     * and onEntranceResult post.
     */
    boolean fromStockDetail;
    //全局一个布尔值控制
    boolean booEnabled = false;

    /**
     * Holds two entries, id 0 for phone login and id 1 for account login. Their ids become the
     * RadioButton ids and the keys switchLoginType acts on.
     */
    List<FundTopicData> topicList = new ArrayList<>();
    int selectedTopicId;
    /**
     * Filled from the forgot-password screen's result; fillFromBindStep copies its phone number
     * into both panels.
     */
    private FundBindStepData bindStepData;//交易账户绑定手机开户相关数据
    private boolean canLogin = true;
    /**
     * boundUser is set from the SMS-code reply (request 448). When skipInit is true, onCreate
     * stops right after super.onCreate, and no views are bound or listeners set.
     */
    boolean boundUser = false, skipInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the superclass already sees the value during its own
        // creation.
        findViews = false;
        super.onCreate(savedInstanceState);
        if (skipInit) {
            return;
        }
        // DaoUtil must be ready before saveLoginInfoIfTest or showQuickLoginPopup touch the
        // login-info store. bindViews has to run before setupViews, because setupViews uses every
        // bound view.
        DaoUtil.init(this);
        bindViews();
        setupViews();
        // Sends the agreement request (450); its reply fills the two URLs the agreement links
        // open, so a tap made before the reply arrives opens whatever those fields hold at that
        // moment.
        refreshData();

        // Values 0 and 1 both show the first-login layout and the third-party login row, then hide
        // the row again for channel type 1; any other value changes nothing.
        notifyListener = new NotifyListener() {
            @Override
            public void onNotify(int no) {
                if (no == 0) {
                    firstLoginLayout.setVisibility(View.VISIBLE);
                    thirdLoginView.setVisibility(View.VISIBLE);
                    if (ChannelManager.isChannelType1())
                        thirdLoginView.setVisibility(View.GONE);
                } else if (no == 1) {
                    firstLoginLayout.setVisibility(View.VISIBLE);
                    thirdLoginView.setVisibility(View.VISIBLE);
                    if (ChannelManager.isChannelType1())
                        thirdLoginView.setVisibility(View.GONE);
                }
            }
        };
        // For flow types 100 to 105 the full layout is hidden, because onResume submits the phone
        // login on its own. The stock-detail listener is only registered here.
        if (isFromLoginFlow(requestType)) {
            registerStockDetailListener();
            fullLayoutView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.login_new);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both buttons are refreshed on every resume, since fields may have changed while another
        // screen was in front.
        updateSubmitState(leftSubmitButton);
        updateSubmitState(rightSubmitButton);
        if (curPage == 1) {
            this.overridePendingTransition(R.anim.bottom_in_fast, R.anim.nochange_inout_fast);
        }
        // Runs before the login check, so returning from the forgot-password screen still fills
        // the phone fields before anything else.
        fillFromBindStep();
        // finish() does not stop this method, so it returns right away for a logged-in user.
        if (UserSessionManager.isLogin()) {
            finish();
            return;
        }
        // In a flow type, the phone, code and stock code come from initRequest and the login is
        // submitted without user input. This repeats on each resume until the user is logged in.
        if(initRequest!=null && isFromLoginFlow(requestType)){
            leftPhone = initRequest.getUserPhone();
            leftCode = initRequest.getVerifyCode();
            stockCode = initRequest.getStockCode();
            requestMobileLogin();
        }

        // Saved credentials are used once. Both fields are filled, a password login is sent, and
        // the stored values are cleared so a later resume does not send it again.
        if (!CommonUtils.isEmpty(UserSessionManager.savedPhone) && !CommonUtils.isEmpty(UserSessionManager.savedUserId)) {
            rightAccount = UserSessionManager.savedPhone;
            rightPassword = UserSessionManager.savedUserId;
            rightAccountEdit.setText(UserSessionManager.savedPhone);
            rightPasswordEdit.setText(UserSessionManager.savedUserId);
            loginWithPassword();
            UserSessionManager.savedPhone = null;
            UserSessionManager.savedUserId = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (curPage == 1) {
            this.overridePendingTransition(R.anim.nochange_inout_fast, R.anim.bottom_activity_out_fast);
        }
        onLeave();
    }

    private void onLeave() {
    }

    /**
     * True only for the six values 100 through 105; for example 103 gives true, and 1 or 6 give
     * false.
     */
    private boolean isFromLoginFlow(int data){
        return data== 100 || data== 101 || data== 102||data== 103||data== 104||data== 105;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the RxBus subscription made in registerStockDetailListener.
        RxBus.getDefault().unregister(this);
        // Resets the inherited flag that updateLogin sets when the user name has to be changed.
        repeatNameRequired = false;
    }

    @Override
    protected void refreshData() {
        requestPrivacyInfo();
    }

    /**
     * One watcher serves all four EditTexts and works out the source by focus. Text set into a
     * field without focus therefore leaves the cache unchanged, which is why other code sets the
     * cache fields directly.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String ss = s.toString();
            if (CommonUtils.containsSpace(ss)) {
                // Every space is removed. Changing the Editable here calls afterTextChanged
                // again with the cleaned text, which updates the cached field.
                s.replace(0, s.length(), ss.replaceAll("\\s", ""));
                ToastTool.showToast("不可输入空格");
                return;
            }
            if (leftPhoneEdit.hasFocus()) {
                leftPhone = ss;
                if (!CommonUtils.isEmpty(ss)) {
                    leftPhoneClear.setVisibility(View.VISIBLE);
                } else {
                    leftPhoneClear.setVisibility(View.GONE);
                }
                // The format warning only shows once exactly 11 characters are entered, so a
                // number still being typed, such as 7 digits, gives no toast.
                if (!CommonUtils.isMobile(ss) && 11 == ss.length()) {
                    ToastTool.showToast("手机号格式有误");
                }
            } else if (leftCodeEdit.hasFocus()) {
                leftCode = ss;
                if (!CommonUtils.isEmpty(ss)) {
                    leftCodeClear.setVisibility(View.VISIBLE);
                } else {
                    leftCodeClear.setVisibility(View.GONE);
                }
            } else if (rightAccountEdit.hasFocus()) {
                rightAccount = ss;
                if (!CommonUtils.isEmpty(ss)) {
                    rightAccountClear.setVisibility(View.VISIBLE);
                } else {
                    rightAccountClear.setVisibility(View.GONE);
                }
            } else if (rightPasswordEdit.hasFocus()) {
                rightPassword = ss;
                if (!CommonUtils.isEmpty(ss)) {
                    rightPasswordClear.setVisibility(View.VISIBLE);
                } else {
                    rightPasswordClear.setVisibility(View.GONE);
                }
            }
            // The watcher does not know which panel changed, so both buttons are re-evaluated.
            updateSubmitState(leftSubmitButton);
            updateSubmitState(rightSubmitButton);
        }
    };

    /**
     * Reads the EditText contents, not the cache fields, and stores a Boolean tag that
     * validateInput casts. The tag must be set before the first click, which setupViews does.
     * Views with other ids are ignored.
     */
    private void updateSubmitState(View view) {
        switch (view.getId()) {
            case R.id.btnLeftSubmit:
                if (!CommonUtils.isEmpty(leftPhoneEdit.getText().toString()) && !CommonUtils.isEmpty(leftCodeEdit.getText().toString())) {
                    leftSubmitButton.setTag(true);
                    leftSubmitButton.setBackgroundResource(R.drawable.ali_login_bg);
                } else {
                    leftSubmitButton.setTag(false);
                    leftSubmitButton.setBackgroundResource(R.drawable.ali_login_bg_disable);
                }
                break;
            case R.id.btnRightSubmit:
                if (!CommonUtils.isEmpty(rightAccountEdit.getText().toString()) && !CommonUtils.isEmpty(rightPasswordEdit.getText().toString())) {
                    rightSubmitButton.setTag(true);
                    rightSubmitButton.setBackgroundResource(R.drawable.ali_login_bg);
                } else {
                    rightSubmitButton.setTag(false);
                    rightSubmitButton.setBackgroundResource(R.drawable.ali_login_bg_disable);
                }
                break;
        }
    }

    /**
     * Only ids 0 and 1 do anything. Focus moves to the first field only when neither field of the
     * shown panel already has it, so a cursor the user placed is kept. INVISIBLE keeps the tip's
     * space in account mode.
     */
    private void switchLoginType(int anInt) {
        switch (anInt) {
            case 0:// 手机验证码登录
                leftContainer.setVisibility(View.VISIBLE);
                rightContainer.setVisibility(View.GONE);
                firstTipView.setVisibility(View.VISIBLE);
                if (!leftPhoneEdit.hasFocus() && !leftCodeEdit.hasFocus()) {
                    leftPhoneEdit.requestFocus();
                }
                break;
            case 1:// 帐号密码登录
                leftContainer.setVisibility(View.GONE);
                rightContainer.setVisibility(View.VISIBLE);
                firstTipView.setVisibility(View.INVISIBLE);
                if (!rightAccountEdit.hasFocus() && !rightPasswordEdit.hasFocus()) {
                    rightAccountEdit.requestFocus();
                }
                break;
        }
    }

    /**
     * The event is sticky, so it is removed once received; a later subscriber will not see it
     * again.
     */
    private void registerStockDetailListener() {
        RxBus.getDefault().subscribe(this, "DK_FROM_STOCKDETAIL", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                fromStockDetail = true;
                RxBus.getDefault().removeSticky("DK_FROM_STOCKDETAIL", String.class);
            }
        });
    }

    private void setupViews() {
        // Pan mode moves the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //兼容原来的初始操作，从本地传递过来的数据进行初始化操作
        if (initRequest != null) {
            // Values from initRequest replace the field defaults. The force-logout extra is
            // checked after them, so its type 5 wins over the type from initRequest.
            curPage = initRequest.getCurPage();
            booEnabled = initRequest.isBoo();
            requestType = initRequest.getType();
        }
        if (getIntent() != null && getIntent().getBooleanExtra("isforcelogout", false)) {//被强制退出登录
            requestType = 5;
        }

        //默认显示手机登录
        selectedTopicId = 0;
        // The topic list has to be filled before renderTopicButtons, which returns at once on an
        // empty list.
        FundTopicData fundTopicData1 = new FundTopicData();
        fundTopicData1.setId(0);
        fundTopicData1.setName("手机登录");

        FundTopicData fundTopicData2 = new FundTopicData();
        fundTopicData2.setId(1);
        fundTopicData2.setName("帐号登录");

        topicList.add(fundTopicData1);
        topicList.add(fundTopicData2);
        renderTopicButtons();
        updateSubmitState(leftSubmitButton);
        updateSubmitState(rightSubmitButton);
        leftPhoneEdit.addTextChangedListener(inputWatcher);
        leftCodeEdit.addTextChangedListener(inputWatcher);
        rightAccountEdit.addTextChangedListener(inputWatcher);
        rightPasswordEdit.addTextChangedListener(inputWatcher);
        // A click on the account field opens the saved-account popup, which only appears in the
        // test channel.
        rightAccountEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuickLoginPopup();
            }
        });
        closeButton.setOnClickListener(this);
        leftSubmitButton.setOnClickListener(this);
        rightSubmitButton.setOnClickListener(this);
        leftVerifyView.setOnClickListener(this);
        rightVerifyView.setOnClickListener(this);
        leftPhoneClear.setOnClickListener(this);
        leftCodeClear.setOnClickListener(this);
        rightAccountClear.setOnClickListener(this);
        rightPasswordClear.setOnClickListener(this);


        //注册协议与隐私政策链接
        leftAgreementCheck.setMovementMethod(TimedLinkMovementMethod.getInstance());
        // Each link reads regReliefUrl or privateUrl when it is tapped, so a 450 reply that
        // arrives later is still used.
        leftAgreementCheck.setText(SpanUtils.from("我已阅读并同意").appendText("《星河注册协议》").setForegroundColor(ContextCompat.getColor(this, R.color.color_banner_blue)).setClickSpan(new UnderlineClickableSpan(false, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                FundPageNavigator.openWebPage("星河注册协议", regReliefUrl);
                return null;
            }
        })).appendText("及").appendText("《隐私政策》").setForegroundColor(ContextCompat.getColor(this, R.color.color_banner_blue)).setClickSpan(new UnderlineClickableSpan(false, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                FundPageNavigator.openWebPage("隐私政策", privateUrl);
                return null;
            }
        })).create());

        //注册协议与隐私政策链接
        rightAgreementCheck.setMovementMethod(TimedLinkMovementMethod.getInstance());
        rightAgreementCheck.setText(SpanUtils.from("我已阅读并同意").appendText("《星河注册协议》").setForegroundColor(ContextCompat.getColor(this, R.color.color_banner_blue)).setClickSpan(new UnderlineClickableSpan(false, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                FundPageNavigator.openWebPage("星河注册协议", regReliefUrl);
                return null;
            }
        })).appendText("及").appendText("《隐私政策》").setForegroundColor(ContextCompat.getColor(this, R.color.color_banner_blue)).setClickSpan(new UnderlineClickableSpan(false, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                FundPageNavigator.openWebPage("隐私政策", privateUrl);
                return null;
            }
        })).create());

        // Keeps the two agreement boxes equal. CompoundButton only notifies on a real change, so
        // each mirrored call stops after one hop.
        leftAgreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rightAgreementCheck.setChecked(isChecked);
            }
        });
        rightAgreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                leftAgreementCheck.setChecked(isChecked);
            }
        });
        // renderTopicButtons attaches its listeners after the initial check, so the first panel
        // has to be shown here explicitly.
        switchLoginType(selectedTopicId);
        // Channel type 1 never shows third-party login.
        if (ChannelManager.isChannelType1())
            thirdLoginView.setVisibility(View.GONE);
        thirdLoginView.setLoginInterface(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_LOGIN_INFO == requestCode && Activity.RESULT_OK == resultCode) {
            // Expects a non-null result Intent that carries the "result" extra. This runs before
            // onResume, so the fill is repeated there.
            bindStepData = (FundBindStepData) data.getSerializableExtra("result");
            fillFromBindStep();
        }
    }

    private void bindViews() {
        firstLoginLayout = (LinearLayout) findViewById(R.id.firstLoginLayout);
        loginTypeGroup = (RadioGroup) findViewById(R.id.rg_login_type);
        fullLayoutView = findViewById(R.id.fullLayout);
        leftContainer = findViewById(R.id.left_container);
        leftPhoneEdit = (EditText) findViewById(R.id.edit_left_up);
        leftCodeEdit = (EditText) findViewById(R.id.edit_left_down);
        leftPhoneClear = (TextView) findViewById(R.id.clear_left_up);
        leftCodeClear = (TextView) findViewById(R.id.clear_left_down);
        countdownView = (CountdownTextView) findViewById(R.id.countdown_left_progress);
        leftSubmitButton = findViewById(R.id.btnLeftSubmit);
        leftAgreementCheck = (CheckBox) findViewById(R.id.tv_bottom_left_tips);
        rightAgreementCheck = (CheckBox) findViewById(R.id.tv_bottom_right_tips);

        rightContainer = findViewById(R.id.right_container);
        rightAccountEdit = (EditText) findViewById(R.id.edit_right_up);
        rightPasswordEdit = (EditText) findViewById(R.id.edit_right_down);
        rightAccountClear = (TextView) findViewById(R.id.clear_right_up);
        rightPasswordClear = (TextView) findViewById(R.id.clear_right_down);
        firstTipView = (TextView) findViewById(R.id.tvFirstTip);
        localNumberLoginView = (TextView) findViewById(R.id.tvLocalNumberLogin);
        rightSubmitButton = findViewById(R.id.btnRightSubmit);
        closeButton = findViewById(R.id.btnClose);
        leftVerifyView = (TextView) findViewById(R.id.tv_left_verify);
        rightVerifyView = (TextView) findViewById(R.id.tv_right_verify);

        audioCodeView = (AudioCodeView) findViewById(R.id.audioLayout);
        thirdLoginView = (ThirdLoginView) findViewById(R.id.thirdLoginView);

        //本机号码一键登录
        localNumberLoginView.setOnClickListener((View view) -> {
            RequestManager2.openLoginDefault();
            finish();
        });
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Tags are refreshed first, so validateInput sees the current text state.
        updateSubmitState(leftSubmitButton);
        updateSubmitState(rightSubmitButton);
        // Validation gates every click; ids that validateInput does not list always pass.
        if (!validateInput(i)) {
            return;
        }
        if (i == R.id.btnRightSubmit) {//密码登录
            if (!rightAgreementCheck.isChecked()) {
                ToastTool.showToast("请同意相关协议");
                return;
            }
            loginWithPassword();
        } else if (i == R.id.btnLeftSubmit) {//手机号和验证码登录
            if (!leftAgreementCheck.isChecked()) {
                ToastTool.showToast("请同意相关协议");
                return;
            }
            submitMobileLogin();
        } else if (i == R.id.tv_left_verify) {//获取验证码
            leftCodeEdit.requestFocus();
            sendSmsCode();
            leftVerifyView.setClickable(false);
            leftVerifyView.setVisibility(View.INVISIBLE);
            countdownView.setVisibility(View.VISIBLE);
            countdownView.start(60L, 60);
            countdownView.setOnFinish(new CountdownTextView.CountdownFinishCallback() {

                @Override
                public void onFinish() {
                    leftVerifyView.setClickable(true);
                    leftVerifyView.setVisibility(View.VISIBLE);
                    countdownView.setVisibility(View.GONE);
                }
            });
            // 10 seconds after sending, the voice-code option appears with the current phone
            // number, whether or not the countdown is still running.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    audioCodeView.setVisibility(View.VISIBLE);
                    audioCodeView.setMobileAndSmsType(leftPhone, SmsTypeEnum.Sms_Login_With_Mobile.getValue());
                }
            }, 10000);
        } else if (i == R.id.tv_right_verify) {
            // Opens the forgot-password screen for a result, which comes back through
            // RESULT_LOGIN_INFO.
            ActivityRequestContext context = new ActivityRequestContext();
            context.setBoo(false);
            context.setType(0);
            moveActivityForResult(FindPwdNewActivity.class, context, RESULT_LOGIN_INFO);
        } else if (i == R.id.btnClose) {
            goBack();
        } else if (i == R.id.clear_left_up) {
            leftPhoneClear.setVisibility(View.GONE);
            leftPhone = "";
            leftPhoneEdit.setText("");
        } else if (i == R.id.clear_left_down) {
            leftCodeClear.setVisibility(View.GONE);
            leftCode = "";
            leftCodeEdit.setText("");
        } else if (i == R.id.clear_right_up) {
            rightAccountClear.setVisibility(View.GONE);
            rightPassword = "";
            rightPasswordEdit.setText(rightPassword);
            rightAccount = "";
            rightAccountEdit.setText(rightAccount);
            rightAccountEdit.requestFocus();
        } else if (i == R.id.clear_right_down) {
            rightPasswordClear.setVisibility(View.GONE);
            rightPassword = "";
            rightPasswordEdit.setText("");
        }
    }

    /**
     * Checks the agreement box of whichever panel is visible; when it is unchecked, it shows a
     * toast and returns false.
     */
    @Override
    public boolean isPrivayOk() {
        if (rightContainer.getVisibility() == View.VISIBLE) {
            if (!rightAgreementCheck.isChecked()) {
                ToastTool.showToast("请同意相关协议");
                return false;
            }
        } else {
            if (!leftAgreementCheck.isChecked()) {
                ToastTool.showToast("请同意相关协议");
                return false;
            }
        }
        return true;
    }

    /**
     * A submit button whose tag is false fails at once with no toast. After that come the
     * messages: an empty phone gives "请输入手机号", and a non-empty phone that isCommonUtils.isMobile
     * rejects gives the format toast. The account panel checks that its fields are not empty, with
     * no format rule.
     */
    private boolean validateInput(int id) {
        if (id == R.id.btnLeftSubmit) {
            if (!((boolean) leftSubmitButton.getTag())) {
                return false;
            }
            if (CommonUtils.isEmpty(leftPhone)) {
                ToastTool.showToast("请输入手机号");
                return false;
            } else if (!CommonUtils.isMobile(leftPhone)) {
                ToastTool.showToast("手机号格式有误");
                return false;
            }
            if (CommonUtils.isEmpty(leftCode)) {
                ToastTool.showToast("请输入验证码");
                return false;
            }
        } else if (id == R.id.btnRightSubmit) {
            if (!((boolean) rightSubmitButton.getTag())) {
                return false;
            }
            if (CommonUtils.isEmpty(rightAccount)) {
                ToastTool.showToast("请输入用户名");
                return false;
            }
            if (CommonUtils.isEmpty(rightPassword)) {
                ToastTool.showToast("请输入密码");
                return false;
            }
        } else if (id == R.id.tv_left_verify) {
            if (CommonUtils.isEmpty(leftPhone)) {
                ToastTool.showToast("请输入手机号");
                return false;
            } else if (!CommonUtils.isMobile(leftPhone)) {
                ToastTool.showToast("手机号格式有误");
                return false;
            }
        }
        return true;
    }

    private void loginWithPassword() {
        // The progress dialog opens before the request is queued.
        showDialog(0);
        // Password login uses a request context built with id 24.
        ActivityRequestContext atocRequest = new ActivityRequestContext(24);
        atocRequest.setUserName(rightAccount);
        atocRequest.setUserPw(rightPassword);
        addRequestToRequestCache(atocRequest);
    }

    private void submitMobileLogin() {
        requestMobileLogin();
    }

    /**
     * 手机号 + 验证码登录请求
     */
    void requestMobileLogin() {
        showDialog(0);
        List<KeyValueData> t = new ArrayList<>();
        t.add(new KeyValueData("mobile", leftPhone));
        t.add(new KeyValueData("code", leftCode));
        t.add(new KeyValueData("deviceUserToken", UserSessionManager.getUserTokenOrDevice()));
        t.add(new KeyValueData("deviceid", CommonUtils.encodeDeviceId(AppEnvironment.imei)));
        t.add(new KeyValueData("company", "ngw"));
        t.add(new KeyValueData("mac", ""));
        t.add(new KeyValueData("androidid", AppEnvironment.deviceId));
        t.add(new KeyValueData("oaid", AppEnvironment.oaid));
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(449);
        request.setKeyValueDatas(t);
        addRequestToRequestCache(request);
    }

    /**
     * On result "1", the test-channel credentials are saved; otherwise the keyboard is hidden from
     * the password field.
     */
    @Override
    public void commonLogin(UserData userData) {
        super.commonLogin(userData);
        if ("1".equals(userData.getResult())) {
            saveLoginInfoIfTest();
        } else {
            hideKeyboard(rightPasswordEdit);
        }
    }

    /**
     * Parses the phone-login reply. On success it first starts the session, background fetches, a
     * sticky LoginSuccessEvent and a broadcast, then routes by requestType. For example, type 2
     * requests pay status, and type 104 asks for the gold stock. Types with no case, such as 0, 5
     * or 100, open MainActivity and finish.
     */
    public void mobileLogin(String responseErr) {
        UserData userData = UserResolver.parseUserLogin(responseErr);
        if (userData == null) {
            ToastTool.showToast("登录失败,请重试");
            return;
        }
        String result = userData.getResult();
        if (result != null && "1".equals(result)) {
            UserSessionManager.loginSource = leftPhone;
            UserSessionManager.onLogin(userData, this);

            RequestManager2.fetchDataInBackground();
            RequestManager2.checkOpenStatusDefault();

            LoginSuccessEvent event = new LoginSuccessEvent();
            EventBus.getDefault().postSticky(event);

            Intent intent = new Intent();
            intent.setAction("notification_quite");
            sendBroadcast(intent);
            // A first login outside a flow type posts USER_REGISTER_SUCCESS, then opens
            // MainActivity unless requestType is 1, and finishes.
            if (!isFromLoginFlow(requestType)&&"1".equals(userData.getFirstLoginState())) {
                RxBus.getDefault().post("USER_REGISTER_SUCCESS", result);
                if (requestType != 1) {
                    moveNextActivity(MainActivity.class, null);
                }
                finish();
                return;
            }
            if (!booEnabled && requestType == 1) {
                finish();
                return;
            }
            // Type 2 stays open until the 196 reply, where saveTradeBasicInfo finishes the screen.
            // Type 3 stays open with no further action.
            if (requestType == 2) {
                requestPayStatus();
                return;
            } else if (requestType == 3) {
                return;
            } else if (requestType == 4) {
                if (BrokerTradeHelper.hasCurrentBroker()) {
                    BrokerTradeHelper.openCurrentBroker(this);
                } else {
                    BrokerTradeHelper.openBrokerSelectSimple(1, false, this);
                }
                finish();
                return;
            } else if (requestType == -2) {
                finish();
                return;
            } else if (requestType == 6) {
                // The user or device token is appended right onto the end of initRequest's URL,
                // and that object is changed in place before being passed to WebActivity.
                String url = initRequest.getUrl() + UserSessionManager.getUserTokenOrDevice();
                initRequest.setUrl(url);
                moveNextActivity(WebActivity.class, initRequest);
                finish();
                return;
            }
            // Types 101, 103 and 105 send request 797 with the phone, code and initRequest profile
            // values; handleEntranceCheck then decides what to post and when to close.
            if (isFromLoginFlow(requestType) && (101 == requestType || 103 == requestType || 105 == requestType)) {
                List<KeyValueData> t = new ArrayList<>();
                t.add(new KeyValueData("action", "freecollect"));
                t.add(new KeyValueData("courseid", "4357"));
                t.add(new KeyValueData("mobile", leftPhone));
                t.add(new KeyValueData("code", leftCode));
                t.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
                t.add(new KeyValueData("verify", 0));
                t.add(new KeyValueData("nickname", initRequest.getRelationName()));
                t.add(new KeyValueData("fromtype", initRequest.getFriendType()));
                t.add(new KeyValueData("sex", initRequest.getReplyType()));
                mDisposables.add(RxHttpRequest.requestTyped(797, t, QuantDkActiveResponse.class, qudkActiveResponse -> handleEntranceCheck(result, qudkActiveResponse)));
            } else if (isFromLoginFlow(requestType) && (102 == requestType)) {
                RxBus.getDefault().post("MOBILE_LOGIN", result);
                finish();
                return;
            } else if (isFromLoginFlow(requestType) && (104 == requestType)) {
                requestGoldStock();
                return;
            } else {
                moveNextActivity(MainActivity.class, null);
                finish();
            }
        } else {
            // On failure the server's message is shown. Flow types also post MOBILE_LOGIN_FAILED
            // and close, since their layout is hidden.
            ToastTool.showToast(userData.getMessage());
            if (isFromLoginFlow(requestType)) {
                RxBus.getDefault().post("MOBILE_LOGIN_FAILED", result);
                finish();
            }
        }
    }

    /**
     * Parses a login reply (request 139). Any result other than null or "0" is handled first by
     * the user-name check: a state of "-1" opens UpdateUserNameActivity and only updates the
     * stored user. Result "1" then logs in and routes like a shorter mobileLogin.
     */
    public void updateLogin(String resultStr) {
        UserData userData = UserResolver.parseUserLogin(resultStr);
        if (userData == null) {
            ToastTool.showToast("登录失败,请重试");
            return;
        }
        String result = userData.getResult();
        if (result != null && !"0".equals(result)) {
            repeatNameRequired = false;
            // 用户名重复时跳转到设置用户名页面
            if ("-1".equals(userData.getUserNameState())) {
                ActivityRequestContext context = new ActivityRequestContext();
                context.setType(1);
                context.setUserName(userData.getRepeatName());
                moveNextActivity(UpdateUserNameActivity.class, context);
                // The title and tip are changed to the set-user-name text, and the flag stays set
                // until onDestroy or the next reply.
                titleRefreshBtn.setVisibility(View.GONE);
                titleNameView.setText("设置用户名");
                firstTipView.setText("请设置用户名：");
                repeatNameRequired = true;
                UserSessionManager.updateUser(userData, this);
                return;
            }
            if ("1".equals(result)) {
                ToastTool.showToast(userData.getMessage());
                UserSessionManager.onLogin(userData, this);
                if (!booEnabled && requestType == 1) {
                    finish();
                    return;
                }
                if (requestType == 2) {
                    requestPayStatus();
                    return;
                }
                if (requestType == 3) {
                    return;
                }
                moveNextActivity(MainActivity.class, null);
                finish();
            } else {
                ToastTool.showToast(userData.getMessage());
            }
            return;
        }
        // For result "0" or null, a message is shown only when the reply carries one.
        if (!CommonUtils.isEmpty(userData.getMessage())) {
            ToastTool.showToast(userData.getMessage());
        }
    }

    /**
     * 登录后领取个股信息
     */
    private void requestGoldStock() {
        List<KeyValueData> p = new ArrayList<>();
        p.add(new KeyValueData("action", "getgoldstock"));
        p.add(new KeyValueData("mobile", leftPhone));
        p.add(new KeyValueData("code", leftCode));
        p.add(new KeyValueData("code", leftCode));
        p.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        p.add(new KeyValueData("verify", 0));
        p.add(new KeyValueData("nickname", initRequest.getRelationName()));
        p.add(new KeyValueData("fromtype", initRequest.getFriendType()));
        p.add(new KeyValueData("sex", initRequest.getReplyType()));
        if (!CommonUtils.isEmpty(stockCode)) p.add(new KeyValueData("stockcode", stockCode));
        mDisposables.add(RxHttpRequest.requestTyped(829, p, QuantDkActiveResponse.class, res -> onGoldStockResponse(res)));
    }

    /**
     * 通知领取结果并关闭页面
     *
     * @param response 领取接口的返回
     */
    private void onGoldStockResponse(QuantDkActiveResponse response) {
        if (-1 == response.getCode()) {
            RxBus.getDefault().post("GET_GOLDSTOCK_SUCCESS_CLOSE", response.getMessage());
        } else {
            RxBus.getDefault().post("GET_GOLDSTOCK_SUCCESS_CLOSE", String.valueOf(response.getCode()));
        }
        finish();
    }

    /**
     * 领取成功则通知并关闭，否则查询入口状态
     *
     * @param responseErr 登录结果
     * @param response    领取接口的返回
     */
    private void handleEntranceCheck(final String responseErr, QuantDkActiveResponse response) {
        if (response.getCode() == 0) {
            if (fromStockDetail) {
                RxBus.getDefault().post("GET_SUCCESS_CLOSE", responseErr);
            } else {
                if (requestType == 103 || requestType == 105) {
                    RxBus.getDefault().post("CLOSE_REFRESH_CURRENT_PAGE", responseErr);
                    finish();
                    return;
                }
                RxBus.getDefault().post("GET_SUCCESS_CLOSE", responseErr);
            }
            finish();
            return;
        }
        List<KeyValueData> p = new ArrayList<>();
        p.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        p.add(new KeyValueData("innercode", ""));
        mDisposables.add(RxHttpRequest.requestTyped(519, p, EntranceData.class, entranceData -> onEntranceResult(responseErr, response, entranceData)));
    }

    /**
     * With no entrance data or no dkInfo, the screen just closes. Status 2 only notifies for type
     * 103 when not from stock detail. Any other status posts REFRESH_QUANT_GUIDE; status 3 also
     * posts DK_OUTTIME, then shows the first reply's message. Every path ends in finish().
     */
    private void onEntranceResult(final String responseErr, final QuantDkActiveResponse response, EntranceData entranceData) {
        if (entranceData != null && entranceData.getDkInfo() != null) {
            EntranceData.Menu dkInfo = entranceData.getDkInfo();
            if (dkInfo.getStatus() == 2) {
                if (!fromStockDetail && requestType == 103) {
                    RxBus.getDefault().post("CLOSE_REFRESH_CURRENT_PAGE", responseErr);
                }
            } else {
                RxBus.getDefault().post("REFRESH_QUANT_GUIDE", responseErr);
                if (dkInfo.getStatus() == 3) {
                    RxBus.getDefault().post("DK_OUTTIME", responseErr);
                    if (requestType == 105) {
                        ToastTool.showToast(response.getMessage());
                        finish();
                        return;
                    }
                }
                ToastTool.showToast(response.getMessage());
            }
        }
        finish();
    }

    /**
     * Only in the "_test" channel and with a non-empty account is the pair stored, and
     * showQuickLoginPopup later lists it.
     */
    private void saveLoginInfoIfTest() {
        //测试渠道下缓存登录账号
        if (ChannelManager.getChannelName(this).equals("_test") && !CommonUtils.isEmpty(rightAccount)) {
            DaoUtil.getUserLoginInfoManager().getLogInfoList(rightAccount);
            DaoUtil.getUserLoginInfoManager().saveLoginInfo(rightAccount, rightPassword);
        }
    }

    /**
     * The reply comes back as request 448; a result other than 1 shows its message, otherwise
     * boundUser is updated.
     */
    private void sendSmsCode() {
        List<KeyValueData> p = new ArrayList<>();
        p.add(new KeyValueData("mobile", leftPhone));
        p.add(new KeyValueData("smsType", 29));
        ActivityRequestContext r = new ActivityRequestContext();
        r.setRequestID(448);
        r.setKeyValueDatas(p);
        addRequestToRequestCache(r);
    }


    private void requestPrivacyInfo() {
        List<KeyValueData> p = new ArrayList<>();
        p.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext r = new ActivityRequestContext();
        r.setRequestID(450);// 协议
        r.setKeyValueDatas(p);
        addRequestToRequestCache(r);
    }

    /**
     * The reply comes back as request 196 and, when valid, is saved by saveTradeBasicInfo.
     */
    private void requestPayStatus() {
        ActivityRequestContext r = new ActivityRequestContext();
        r.setRequestID(196);
        r.setType(7);
        addRequestToRequestCache(r);
    }

    /**
     * Sets the cache fields directly, because the fields may not have focus when their text is
     * set, so inputWatcher would skip them. Cursors are moved to the end, and both panels get the
     * same number.
     */
    private void fillFromBindStep() {
        //填充手机号字段
        if (bindStepData != null && !bindStepData.isNull() && !CommonUtils.isEmpty(bindStepData.getPhone())) {
            leftPhone = bindStepData.getPhone();
            rightAccount = bindStepData.getPhone();
            leftPhoneEdit.setText(leftPhone);
            leftPhoneEdit.setSelection(leftPhone.length());
            rightAccountEdit.setText(rightAccount);
            rightAccountEdit.setSelection(rightAccount.length());
            leftPhoneClear.setVisibility(View.VISIBLE);
            rightAccountClear.setVisibility(View.VISIBLE);
            updateSubmitState(leftSubmitButton);
            updateSubmitState(rightSubmitButton);
        }

    }

    @Override
    protected void updateViewData(int requestID, final String responseErr) {
        // The superclass handles the reply first; the branches below only add handling for this
        // screen.
        super.updateViewData(requestID, responseErr);
        // An empty agreement reply is ignored, which leaves the link URLs as they were.
        if (requestID == 450) {
            if (CommonUtils.isEmpty(responseErr)) {
                return;
            }
            LoginNewResponse loginNewResponse = CommonResolver.fromJson4(responseErr, LoginNewResponse.class);
            if (loginNewResponse == null) return ;
            regReliefUrl = loginNewResponse.getMessageInfo().getRegRelief();
            privateUrl = loginNewResponse.getMessageInfo().getNgwPrivateUrl();
            customMobile = loginNewResponse.getMessageInfo().getCustomMobile();
        } else if (requestID == 449) {
            this.mobileLogin(responseErr);
        } else if (requestID == 448) {
            Log.i("test", responseErr);
            LoginNewResponse loginNewResponse = CommonResolver.fromJson4(responseErr, LoginNewResponse.class);
            if (loginNewResponse == null) return ;
            if (1 != loginNewResponse.getResult()) {
                ToastTool.showToast(loginNewResponse.getMessage());
            } else {
                boundUser = loginNewResponse.getBoundUser() == 1;
            }
        } else if (requestID == 139) {
            updateLogin(responseErr);
        } else if (requestID == 70) {
            StockJsonParser2.addSelfStocks(requestID, responseErr);
        } else if (requestID == 196) {
            TradeLCBasicData mBankData = FinancialResponseParser.parseBankAccountInfo(responseErr);
            boolean isSuccess = TradeLCManager.handleResult(mBankData, this, null);
            // Saved only when TradeLCManager accepts the data and the action is "getpaystatus".
            if (isSuccess && mBankData.getAction().equals("getpaystatus")) {
                try {
                    saveTradeBasicInfo(mBankData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestID == 294) {
            // Only an "initstep" action is parsed and saved; other actions on 294 are ignored.
            if ("initstep".equals(FundActionCodes.parseAction(responseErr))) {
                FundOpenAccountResponse fundOpenAccountResponse = GsonResponseParser.parseFundOpenAccountResponse(responseErr);
                if (fundOpenAccountResponse == null) return ;
                try {
                    saveOpenAccountResult(fundOpenAccountResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestID == 625) {
            // The voice-code reply is passed to the audio view, which handles it itself.
            if (audioCodeView != null)
                audioCodeView.handleResult(requestID, responseErr);
        }
    }

    /**
     * Text fields only overwrite the application values when not empty, while the maintenance flag
     * and real name are always copied. The step is then derived: realStatus 0 gives 1; realStatus
     * 1 with bankStatus 0 gives 2; both 1 with tradepwdStatus 0 gives 3, or -1 for any other
     * tradepwdStatus. Combinations outside these keep the old step. The screen then closes.
     */
    private void saveTradeBasicInfo(TradeLCBasicData data) {
        if (data == null) return;
        if (!CommonUtils.isEmpty(data.getMobile())) {//保存银行账户预留手机号
            ((MyApplication) getApplication()).FINANCIAL_MOBILE = data.getMobile();
        }
        if (!CommonUtils.isEmpty(data.getSupportbank())) {//保存支持的银行
            ((MyApplication) getApplication()).FINANCIAL_SUPPROT_BANK_TIP = data.getSupportbank();
        }
        if (!CommonUtils.isEmpty(data.getSurpportTel())) {//客服电话
            ((MyApplication) getApplication()).FINANCIAL_SERVICE_TEL = data.getSurpportTel();
        }
        if (!CommonUtils.isEmpty(data.getAuthagreementlink())) {
            ((MyApplication) getApplication()).FINANCIAL_AUTH_AGREEMENT = data.getAuthagreementlink();
        }
        if (!CommonUtils.isEmpty(data.getPayagreementlink())) {
            ((MyApplication) getApplication()).FINANCIAL_PAY_AGREEMENT = data.getPayagreementlink();
        }
        ((MyApplication) getApplication()).FINANCIAL_BANK_MAINTAIN = data.getBankMaintain();
        ((MyApplication) getApplication()).FINANCIAL_REALNAME = data.getRealName();
        if (data.getRealStatus() == 0) {
            ((MyApplication) getApplication()).LC_IDENTIFY_STEP = 1;
        } else if (data.getRealStatus() == 1) {
            if (data.getBankStatus() == 0) {
                ((MyApplication) getApplication()).LC_IDENTIFY_STEP = 2;
            } else if (data.getBankStatus() == 1) {
                if (data.getTradepwdStatus() == 0) {
                    ((MyApplication) getApplication()).LC_IDENTIFY_STEP = 3;
                } else {
                    ((MyApplication) getApplication()).LC_IDENTIFY_STEP = -1;
                }
            }
        }
        finish();
    }

    /**
     * Stores the whole reply plus its init step and phone step on the application, then closes the
     * screen.
     */
    private void saveOpenAccountResult(FundOpenAccountResponse responseData) {
        ((MyApplication) getApplication()).openAccountResponse = responseData;//保存开户返回结果
        ((MyApplication) getApplication()).FUND_IDENTIFY_STEP = responseData.getInitStep();
        ((MyApplication) getApplication()).FUND_BIND_PHONE = responseData.getPhoneStep();//保存开户状态
        finish();
    }

    /**
     * 手机登录和帐号登录
     */
    private void renderTopicButtons() {
        if (topicList == null || topicList.isEmpty()) {
            return;
        }
        loginTypeGroup.removeAllViews();
        RadioButton fundButton;
        RadioGroup.LayoutParams fundParams;
        for (int i = 0; i < topicList.size(); i++) {
            FundTopicData data = topicList.get(i);
            fundButton = new RadioButton(this);
            fundButton.setBackgroundResource(R.drawable.radio_fund_type);
            fundButton.setButtonDrawable(android.R.color.transparent);
            fundButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            fundButton.setTypeface(Typeface.DEFAULT_BOLD);
            fundButton.setGravity(Gravity.CENTER);
            if (data.getId() == selectedTopicId) {
                fundButton.setTextColor(getResColor(R.color.NC12));
                fundButton.setChecked(true);
            } else {
                fundButton.setTextColor(getResColor(R.color.NC4));
                fundButton.setChecked(false);
            }
            fundParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
            // A 20 dp right margin spaces the buttons across the group.
            fundParams.setMargins(0, 0, AppEnvironment.dpToPx(20F, this), 0);
            fundButton.setLayoutParams(fundParams);
            fundButton.setId(data.getId());
            fundButton.setText(data.getName());
            loginTypeGroup.addView(fundButton);
            fundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        compoundButton.setTextColor(getResColor(R.color.NC12));
                        selectedTopicId = compoundButton.getId();
                        switchLoginType(selectedTopicId);
                    } else {
                        compoundButton.setTextColor(getResColor(R.color.NC4));
                    }
                }
            });
        }
    }

    /**
     * A clickable span that forwards the click to a wrapped listener, clears the clicked view's
     * background first, and draws its text in a fixed opaque color with no underline.
     */
    public static class LinkClickableSpan extends ClickableSpan implements View.OnClickListener {
        private View.OnClickListener mListener;

        public LinkClickableSpan(View.OnClickListener listener) {
            this.mListener = listener;
        }

        @Override
        public void onClick(View v) {
            v.setBackgroundColor(Color.TRANSPARENT);
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(0xff498ff2);
            ds.setUnderlineText(false);
        }
    }

    /**
     * A null message shows nothing. Commas become line breaks, so "a,b" shows as two lines, and
     * the dialog has a single dismiss button.
     */
    public final void showResultDialog(Context context, String message, String title) {
        if (message == null) {
            return;
        }
        String messageInfo = message.replace(",", "\n");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(messageInfo).setNegativeButton("知道了", null);
        alertDialog.create().show();
    }

    private void showQuickLoginPopup() {
        // Outside the "_test" channel there is no popup.
        if (!ChannelManager.getChannelName(this).equals("_test")) return;
        List<UserLoginInfoCache> list = DaoUtil.getUserLoginInfoManager().queryAll(UserLoginInfoCache.class);
        if (list != null && list.size() > 0) {
            // Reverses the order queryAll returned before listing the accounts.
            Collections.reverse(list);
            PopupWindow popupWindow = new PopupWindow();
            // The popup matches the account field's width, is 200 dp tall, and closes on an
            // outside touch.
            popupWindow.setWidth(rightAccountEdit.getWidth());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_background));
            popupWindow.setHeight(DensityUtils.dipToPx(this, 200));
            View view = LayoutInflater.from(this).inflate(R.layout.layout_quick_login, null);
            RecyclerView recyclerView = view.findViewById(R.id.quick_login_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // While the popup is open, a watcher closes it on any change to the account text. The
            // watcher is removed once the popup is dismissed.
            TextWatcher dismissWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (popupWindow.isShowing()) popupWindow.dismiss();
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            rightAccountEdit.addTextChangedListener(dismissWatcher);
            popupWindow.setOnDismissListener(() -> rightAccountEdit.post(() -> rightAccountEdit.removeTextChangedListener(dismissWatcher)));
            recyclerView.setAdapter(new RecyclerView.Adapter<BaseViewHolder>() {
                @Override
                public int getItemCount() {
                    return list.size();
                }

                @Override
                public void onBindViewHolder(final BaseViewHolder baseViewHolder, final int i) {
                    baseViewHolder.setText(R.id.quick_login_item_name, list.get(i).getName());
                    baseViewHolder.setOnClickListener(R.id.quick_login_item_name, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each field gets focus before its text is set, so inputWatcher files
                            // the text under the right cache field. The cache fields are also set
                            // directly, and the account name is trimmed.
                            UserLoginInfoCache cache = list.get(i);
                            rightAccountEdit.requestFocus();
                            rightAccount = cache.getName().trim();
                            rightAccountEdit.setText(rightAccount);
                            rightAccountEdit.setSelection(rightAccount.length());
                            rightPassword = cache.getPwd();
                            rightPasswordEdit.requestFocus();
                            rightPasswordEdit.setText(rightPassword);
                            rightPasswordEdit.setSelection(rightPassword.length());
                            popupWindow.dismiss();
                        }
                    });
                }

                @Override
                public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(LoginNewActivity.this).inflate(R.layout.layout_quick_login_item, parent, false);
                    return new BaseViewHolder(view);
                }
            });

            popupWindow.setContentView(view);

            popupWindow.showAsDropDown(rightAccountEdit);
        }
    }

    /**
     * Clears the session, and opens MainActivity when this screen is the only activity on the
     * stack, so the app is not left empty. A sticky LoginExitEvent is then posted for later
     * subscribers before the screen closes.
     */
    @Override
    protected void goBack() {
        UserSessionManager.clearUser(this);
        int hasActivity = AppActivityStack.getActivityCount();
        AppActivityStack.getInstance().getActivityNames();
        if (hasActivity <= 1) {
            moveNextActivity(MainActivity.class, null);
        }
        LoginExitEvent event = new LoginExitEvent();
        EventBus.getDefault().postSticky(event);
        finish();
    }
}
