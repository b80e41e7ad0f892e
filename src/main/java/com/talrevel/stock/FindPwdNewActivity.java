/*
 * Runs a password-recovery or phone-binding flow across three stacked containers: an optional step
 * that verifies the original phone by SMS code, a step that verifies a mobile number and its SMS
 * code, and a step that takes the new password. Which step appears first depends on type, and
 * which requests are sent depends on isBind. Clicks and one shared TextWatcher update the
 * newMobile, verifyCode and newPassword fields. Each request goes through
 * addRequestToRequestCache. updateViewData matches the response's request id to decide whether to
 * move to the next container, show an error toast, or finish with a result.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.crypto.PasswordEncryptor;
import com.talrevel.stock.data.entity.FundBindStepData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LoginNewResponse;
import com.talrevel.stock.data.entity.SmsTypeEnum;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.AudioCodeView;
import com.talrevel.stock.ui.component.CountdownTextView;
import com.talrevel.stock.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 找回密码 / 绑定手机号
 */
public class FindPwdNewActivity extends SystemBasicSubActivity implements View.OnClickListener {
    //预第一步
    View closeButton;
    /**
     * The three step containers. Transitions in initData, goBack and updateViewData show one and
     * hide the others, and goBack reads isShown on them to decide where to go.
     */
    private RelativeLayout preContainer;
    private LinearLayout firstContainer;
    private LinearLayout secondContainer;
    private TextView verifyDescText;
    private EditText preCodeEdit;
    private TextView preGetCodeText;
    private TextView preClearDown;
    private CountdownTextView preCountdown;
    /**
     * The Boolean tag on each submit button, set by updateButtonState, is what onClick reads to
     * ignore taps while the step's input is incomplete.
     */
    private View preSubmitButton;
    private LinearLayout helpLayout;              //客户电话
    //第一步
    private EditText firstUpEdit;
    private EditText firstDownEdit;
    private TextView firstVerifyText;
    private View firstSubmitButton;
    //第二步
    private EditText secondEdit;
    private ImageView showWordButton;
    private View secondSubmitButton;
    private TextView finishText;
    private TextView firstUpClear, firstDownClear;
    private TextView titleText;


    private CountdownTextView firstCountdown;
    /**
     * Tracks whether secondEdit shows plain text; showWordBtn flips it together with the input
     * type and eye icon.
     */
    private boolean passwordVisible = false;

    /**
     * isBind picks the SMS type (26 or 23) and the final submit request (470 or 451). type decides
     * only the starting container and the back behaviour, and it picks the audio-code SMS type.
     */
    private boolean isBind;         //绑定手机号流程
    private int type;               //0：找回密码，1：绑定手机（先验证原手机号），2：绑定手机
    /**
     * Used as the number being verified in the pre step and sent as oldmobile when binding.
     */
    private String phone;           //原手机号
    /**
     * Filled from the 450 response; until then a tap on the help layout does nothing.
     */
    private String customerMobile;  //客服电话

    private FundBindStepData bindStepData;

    @Override
    protected void setLayout() {
        setContentView(R.layout.find_pwd_new);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData reads and configures the views it
        // looks up.
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeightInsertView(findViewById(R.id.statusBarInsert));
        StatusBarUtil.setStatusBarStyle(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the tag/background of all three submit buttons, so the tags match whatever
        // text the edits hold when the screen returns.
        updateButtonState(preSubmitButton);
        updateButtonState(firstSubmitButton);
        updateButtonState(secondSubmitButton);
    }

    @Override
    protected void refreshData() {

    }

    AudioCodeView preAudioCode;
    AudioCodeView firstAudioCode;

    /**
     * Only looks up views; listeners and visibility are set later in initData.
     */
    private void initView() {

        preContainer = findViewById(R.id.pre_container);
        firstContainer = findViewById(R.id.first_container);
        secondContainer = findViewById(R.id.second_container);

        // Two audio-code views, one per code-entry step. updateViewData forwards request 625
        // results only to whichever of them is visible.
        preAudioCode = findViewById(R.id.audioLayout);
        firstAudioCode = findViewById(R.id.audioLayout1);

        //预第一步

        verifyDescText = findViewById(R.id.verify_desc_tv);
        preCodeEdit = findViewById(R.id.edit_pre_code);
        preGetCodeText = findViewById(R.id.tv_pre_getcode);
        preClearDown = findViewById(R.id.clear_pre_down);
        preCountdown = findViewById(R.id.countdown_pre_progress);
        preSubmitButton = findViewById(R.id.btnPreSubmit);
        helpLayout = findViewById(R.id.help_layout);

        //第一步
        firstUpEdit = findViewById(R.id.edit_first_up);
        firstDownEdit = findViewById(R.id.edit_first_down);
        firstVerifyText = findViewById(R.id.tv_first_verify);
        firstSubmitButton = findViewById(R.id.btnFirstSubmit);
        //第二步
        secondEdit = findViewById(R.id.edit_second_up);

        firstUpClear = findViewById(R.id.clear_first_up);
        firstDownClear = findViewById(R.id.clear_first_down);
        titleText = findViewById(R.id.tv_pwc_title);
        firstCountdown = findViewById(R.id.countdown_first_progress);
        showWordButton = findViewById(R.id.showWordBtn);
        secondSubmitButton = findViewById(R.id.btnSecondSubmit);
        finishText = findViewById(R.id.finishText);
        closeButton = findViewById(R.id.btnClose);


    }

    /**
     * 启动页面初始化数据
     */
    private void initData() {
        // isBind and type are read separately from initRequest, and the rest of the activity
        // branches on each independently.
        isBind = initRequest.isBoo();
        type = initRequest.getType();
        // type 1 starts on the pre step and asks for the customer-service number that the help
        // layout dials. Every other type starts directly on the first step.
        if (type == 1) {
            requestCustomerMobile();
            phone = initRequest.getUserPhone();
            titleText.setVisibility(View.GONE);
            preContainer.setVisibility(View.VISIBLE);
            firstContainer.setVisibility(View.GONE);
            secondContainer.setVisibility(View.GONE);
            // The prompt shows the original phone only in the form returned by
            // CommonUtils.maskPhone.
            verifyDescText.setText("为了保证您的账户安全，请验证手机号(" + CommonUtils.maskPhone(phone) + ")进行下一步操作");
        } else {
            titleText.setVisibility(View.VISIBLE);
            preContainer.setVisibility(View.GONE);
            firstContainer.setVisibility(View.VISIBLE);
            secondContainer.setVisibility(View.GONE);
        }
        // Every clickable view routes into onClick, which dispatches on the view id.
        preSubmitButton.setOnClickListener(this);
        firstSubmitButton.setOnClickListener(this);
        firstVerifyText.setOnClickListener(this);

        // One watcher is shared by all four edits; it tells them apart by which edit currently has
        // focus.
        preCodeEdit.addTextChangedListener(textWatcher);
        firstUpEdit.addTextChangedListener(textWatcher);
        firstDownEdit.addTextChangedListener(textWatcher);
        secondEdit.addTextChangedListener(textWatcher);
        preGetCodeText.setOnClickListener(this);
        preClearDown.setOnClickListener(this);
        showWordButton.setOnClickListener(this);
        secondSubmitButton.setOnClickListener(this);

        firstUpClear.setOnClickListener(this);
        firstDownClear.setOnClickListener(this);

        closeButton.setOnClickListener(this);
        helpLayout.setOnClickListener(this);

        // Sets an initial Boolean tag on each submit button. Without it, the (boolean) v.getTag()
        // cast in onClick would get null.
        updateButtonState(preSubmitButton);
        updateButtonState(firstSubmitButton);
        updateButtonState(secondSubmitButton);
        this.setTitleName();
    }

    /**
     * 监听输入内容刷新按钮状态
     */
    private void updateButtonState(View v) {
        // Recomputes the enabled flag for one submit button from its step's edits. Only the
        // button's tag and background change, and the button itself stays clickable.
        switch (v.getId()) {
            //预第一步按钮
            case R.id.btnPreSubmit:
                // The pre-step code must be exactly 4 characters. For example, "123" or "12345"
                // gives false and "1234" gives true.
                if (CommonUtils.isEmpty(preCodeEdit.getText().toString()) || preCodeEdit.getText().toString().length() != 4) {
                    preSubmitButton.setTag(false);
                    preSubmitButton.setBackgroundResource(R.drawable.ali_login_bg_disable);
                } else {
                    preSubmitButton.setTag(true);
                    preSubmitButton.setBackgroundResource(R.drawable.ali_login_bg);
                }
                break;
            //第一步按钮
            case R.id.btnFirstSubmit:
                // Step one needs both the mobile and the code to be non-empty. Format checks
                // happen only on click.
                if (CommonUtils.isEmpty(firstUpEdit.getText().toString()) || CommonUtils.isEmpty(firstDownEdit.getText().toString())) {
                    firstSubmitButton.setTag(false);
                    firstSubmitButton.setBackgroundResource(R.drawable.ali_login_bg_disable);
                } else {
                    firstSubmitButton.setTag(true);
                    firstSubmitButton.setBackgroundResource(R.drawable.ali_login_bg);
                }
                break;
            //第二步按钮
            case R.id.btnSecondSubmit:
                // Step two is enabled by any non-empty password. Length and content rules are
                // checked in onClick.
                if (!CommonUtils.isEmpty(secondEdit.getText().toString())) {
                    secondSubmitButton.setTag(true);
                    secondSubmitButton.setBackgroundResource(R.drawable.ali_login_bg);
                } else {
                    secondSubmitButton.setTag(false);
                    secondSubmitButton.setBackgroundResource(R.drawable.ali_login_bg_disable);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared between the watcher, onClick and the submit methods. newMobile holds the original
     * phone during the pre step and the entered mobile afterwards.
     */
    String newMobile, verifyCode, newPassword;

    /**
     * Both unused callbacks are kept empty, and all the work happens in afterTextChanged.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            // Removes only the first whitespace character found. Deleting from the Editable calls
            // afterTextChanged again, so a string with two spaces is trimmed over two passes, with
            // a toast each time.
            if (CommonUtils.containsSpace(str)) {
                int spaceIndex = 0;
                while (!Character.isWhitespace(str.charAt(spaceIndex))) spaceIndex++;
                s.delete(spaceIndex, spaceIndex + 1);
                ToastTool.showToast("不可输入空格");
            }

            // The focused edit decides which field and which clear button are updated. Text set on
            // an unfocused edit, such as by a clear button, only refreshes the button states
            // below.
            if (preCodeEdit.hasFocus()) {
                if (!CommonUtils.isEmpty(str)) {
                    preClearDown.setVisibility(View.VISIBLE);
                } else {
                    preClearDown.setVisibility(View.GONE);
                }
            } else if (firstUpEdit.hasFocus()) {
                newMobile = str;
                if (!CommonUtils.isEmpty(str)) {
                    firstUpClear.setVisibility(View.VISIBLE);
                } else {
                    firstUpClear.setVisibility(View.GONE);
                }
                // The format toast appears only once 11 characters are typed, so partial numbers
                // do not raise it while typing.
                if (!CommonUtils.isMobileFormat(str)) {
                    if (str.length() == 11) {
                        ToastTool.showToast("手机号格式有误");
                    }
                }
            } else if (firstDownEdit.hasFocus()) {
                verifyCode = str;
                if (!CommonUtils.isEmpty(str)) {
                    firstDownClear.setVisibility(View.VISIBLE);
                } else {
                    firstDownClear.setVisibility(View.GONE);
                }
            } else if (secondEdit.hasFocus()) {
                newPassword = str;
            }

            // All three buttons are refreshed on every change, since the watcher does not know
            // which step's edit triggered it.
            updateButtonState(preSubmitButton);
            updateButtonState(firstSubmitButton);
            updateButtonState(secondSubmitButton);
        }
    };

    /**
     * 发送验证请求
     * 23 找回密码
     * 26 绑定手机号
     */
    private void sendVerifyRequest(int requestId, int type, String phone, String code) {
        // Builds a verification request carrying the phone, code and SMS type, tagged with the
        // caller's request id. The id (469 or 378) is what updateViewData later matches on.
        ActivityRequestContext rContext = new ActivityRequestContext(requestId);
        rContext.setUserPhone(phone);
        rContext.setVerifyCode(code);
        rContext.setType(type);
        addRequestToRequestCache(rContext);
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        // Shows a progress dialog before queuing, then sends either the bind request (470) or the
        // reset request (451) depending on isBind.
        showDialog(0);
        if (isBind) {
            List<KeyValueData> entity = new ArrayList<>();
            entity.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            entity.add(new KeyValueData("oldmobile", phone));
            // The codes are read straight from the two code edits rather than from verifyCode,
            // since verifyCode is overwritten between the pre step and step one.
            entity.add(new KeyValueData("oldcode", preCodeEdit.getText().toString()));
            entity.add(new KeyValueData("newmobile", newMobile));
            entity.add(new KeyValueData("newcode", firstDownEdit.getText().toString()));
            // Both branches pass the password through PasswordEncryptor.encrypt before it is
            // placed in the request.
            entity.add(new KeyValueData("password", PasswordEncryptor.encrypt(newPassword)));

            ActivityRequestContext rContext = new ActivityRequestContext();
            rContext.setRequestID(470);
            rContext.setKeyValueDatas(entity);
            addRequestToRequestCache(rContext);
        } else {
            // The reset path sends only the step-one mobile, its code and the encrypted password,
            // with no token.
            List<KeyValueData> entity = new ArrayList<>();
            entity.add(new KeyValueData("mobile", newMobile));
            entity.add(new KeyValueData("code", verifyCode));
            entity.add(new KeyValueData("newpwd", PasswordEncryptor.encrypt(newPassword)));

            ActivityRequestContext rContext = new ActivityRequestContext();
            rContext.setRequestID(451);
            rContext.setKeyValueDatas(entity);
            addRequestToRequestCache(rContext);
        }
    }

    /**
     * 请求客户电话
     */
    private void requestCustomerMobile() {
        // Sends the user token (or the device value from getUserTokenOrDevice) as request 450. Its
        // response sets customerMobile.
        List<KeyValueData> entity = new ArrayList<>();
        entity.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext rContext = new ActivityRequestContext();
        rContext.setRequestID(450);
        rContext.setKeyValueDatas(entity);
        addRequestToRequestCache(rContext);
    }

    /**
     * 请求验证码
     */
    private void requestSmsCode() {
        // Both branches send request 448 for newMobile and differ only in smsType: 26 when
        // binding, 23 otherwise. Callers must set newMobile first.
        if (isBind) {
            List<KeyValueData> entity = new ArrayList<>();
            entity.add(new KeyValueData("mobile", newMobile));
            entity.add(new KeyValueData("smsType", 26));
            ActivityRequestContext rContext = new ActivityRequestContext();
            rContext.setRequestID(448);
            rContext.setKeyValueDatas(entity);
            addRequestToRequestCache(rContext);
        } else {
            List<KeyValueData> entity = new ArrayList<>();
            entity.add(new KeyValueData("mobile", newMobile));
            entity.add(new KeyValueData("smsType", 23));
            ActivityRequestContext rContext = new ActivityRequestContext();
            rContext.setRequestID(448);
            rContext.setKeyValueDatas(entity);
            addRequestToRequestCache(rContext);
        }
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {

        // Both submit tags are refreshed before dispatch, so the step-one and step-two tag checks
        // below see the current text.
        int id = v.getId();
        this.updateButtonState(firstSubmitButton);
        this.updateButtonState(secondSubmitButton);

        if (id == R.id.btnClose) {
            goBack();
        } else if (id == R.id.btnPreSubmit) {
            //预第一步：绑定手机，验证原手机号
            try {
                // The pre step verifies the original phone, so newMobile is set to phone here and
                // replaced later by the step-one input.
                newMobile = phone;
                verifyCode = preCodeEdit.getText().toString();
                if (CommonUtils.isEmpty(verifyCode)) {
                    ToastTool.showToast("请输入验证码");
                    return;
                }
                // The emptiness toast comes before the tag check, so an empty code still gets a
                // message. A non-empty code that is not 4 characters long returns silently.
                if (!(boolean) v.getTag()) {
                    return;
                }
                this.sendVerifyRequest(469, 26, newMobile, verifyCode);

            } catch (Exception e) {

            }

        } else if (id == R.id.clear_pre_down) {
            preClearDown.setVisibility(View.GONE);
            // Clearing the field resets verifyCode explicitly. setText("") runs the watcher, but
            // the watcher changes only focus-specific fields.
            verifyCode = "";
            preCodeEdit.setText("");
        } else if (id == R.id.help_layout) {
            //客户电话
            if (!CommonUtils.isEmpty(customerMobile)) {
                // Hyphens are stripped before dialing. For example, "010-1234" becomes
                // "tel:0101234", and ACTION_DIAL only opens the dialer.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerMobile.replace("-", "")));
                startActivity(intent);
            }
        } else if (id == R.id.clear_first_up) {
            firstUpClear.setVisibility(View.GONE);
            newMobile = "";
            firstUpEdit.setText("");
        } else if (id == R.id.clear_first_down) {
            firstDownClear.setVisibility(View.GONE);
            verifyCode = "";
            firstDownEdit.setText("");
        } else if (id == R.id.btnFirstSubmit) {
            //第一步
            newMobile = firstUpEdit.getText().toString();
            verifyCode = firstDownEdit.getText().toString();
            // A false tag means one of the fields is empty, so the click is dropped without a
            // toast.
            if (!(boolean) v.getTag()) {
                return;
            }
            if (CommonUtils.isEmpty(newMobile)) {
                ToastTool.showToast("请输入手机号");
                return;
            }
            // isValidPhone is the click-time check, separate from the isMobileFormat check the
            // watcher uses for its toast.
            if (!CommonUtils.isValidPhone(newMobile)) {
                ToastTool.showToast("手机号码格式错误");
                return;
            }
            if (CommonUtils.isEmpty(verifyCode)) {
                ToastTool.showToast("请输入验证码");
                return;
            }
            // Both cases send request 378; only the SMS type differs, 26 for binding and 23 for
            // password recovery.
            if (isBind) {
                this.sendVerifyRequest(378, 26, newMobile, verifyCode);
            } else {
                this.sendVerifyRequest(378, 23, newMobile, verifyCode);
            }
        } else if (id == R.id.tv_first_verify) {
            //第一步获取验证码
            newMobile = firstUpEdit.getText().toString();
            if (CommonUtils.isEmpty(newMobile)) {
                ToastTool.showToast("请输入手机号");
                return;
            }
            if (!CommonUtils.isValidPhone(newMobile)) {
                ToastTool.showToast("手机号码格式错误");
                return;
            }
            // Focus moves to the code edit, so text typed next is tracked as verifyCode by the
            // watcher.
            firstDownEdit.requestFocus();
            this.requestSmsCode();
            firstVerifyText.setVisibility(View.INVISIBLE);
            firstCountdown.setVisibility(View.VISIBLE);
            // The get-code link is hidden while the countdown runs. The finish callback brings it
            // back enabled and hides the countdown, and a failed 448 response does the same
            // earlier.
            firstCountdown.start(60L, 60.0F);
            firstCountdown.setOnFinish(new CountdownTextView.CountdownFinishCallback() {
                @Override
                public void onFinish() {
                    firstVerifyText.setVisibility(View.VISIBLE);
                    firstVerifyText.setEnabled(true);
                    firstCountdown.setVisibility(View.GONE);
                }
            });

            // After 10000 ms the audio-code view appears for the same mobile. Its SMS type is
            // mapped from type: 0 gives Sms_Findpass_23, 1 or 2 give Sms_Unbind_Mobile_26, and any
            // other type leaves 0.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    firstAudioCode.setVisibility(View.VISIBLE);
                    int type = 0;
                    if (FindPwdNewActivity.this.type == 0) { type = SmsTypeEnum.Sms_Findpass_23.getValue(); } else if (FindPwdNewActivity.this.type == 1) { type = SmsTypeEnum.Sms_Unbind_Mobile_26.getValue(); } else if (FindPwdNewActivity.this.type == 2) { type = SmsTypeEnum.Sms_Unbind_Mobile_26.getValue(); }
                    firstAudioCode.setMobileAndSmsType(newMobile, type);
                }
            }, 10000);
        } else if (id == R.id.showWordBtn) {
            // The input type is switched between password and visible-password variations, so the
            // text stays but its masking changes.
            if (passwordVisible) {
                showWordButton.setImageResource(R.drawable.login_eye);
                passwordVisible = false;
                secondEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                showWordButton.setImageResource(R.drawable.login_eye_select);
                passwordVisible = true;
                secondEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        } else if (id == R.id.btnSecondSubmit) {
            // The tag check goes first, so an empty password returns silently because its tag is
            // false.
            newPassword = secondEdit.getText().toString();
            if (!(boolean) v.getTag()) {
                return;
            }
            if (CommonUtils.isEmpty(newPassword)) {
                ToastTool.showToast("请输入密码");
                return;
            }
            // Rejects digits-only passwords. For example, "123456" is refused here, "abc12" then
            // fails the 6–16 length rule, and "abc123" passes both.
            if (CommonUtils.matchesRegex(newPassword, "^\\d+$")) {
                ToastTool.showToast("密码不能是纯数字");
                return;
            }
            int length = newPassword.length();
            if (length < 6 || length > 16) {
                ToastTool.showToast("请输入6到16位密码");
                return;
            }

            // The keyboard is hidden before submitting, while the progress dialog is shown.
            CommonUtils.hideSoftInput(this, secondEdit);
            this.submitNewPassword();
        } else if (id == R.id.tv_pre_getcode) {
            //预第一步，获取验证码
            newMobile = phone;
            if (!CommonUtils.isValidPhone(newMobile)) {
                ToastTool.showToast("手机号码格式错误");
                return;
            }
            preCodeEdit.requestFocus();
            this.requestSmsCode();
            preGetCodeText.setVisibility(View.INVISIBLE);
            preCountdown.setVisibility(View.VISIBLE);
            preCountdown.start(60L, 60.0F);
            preCountdown.setOnFinish(new CountdownTextView.CountdownFinishCallback() {
                @Override
                public void onFinish() {
                    preGetCodeText.setVisibility(View.VISIBLE);
                    preGetCodeText.setEnabled(true);
                    preCountdown.setVisibility(View.GONE);
                }
            });

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    preAudioCode.setVisibility(View.VISIBLE);
                    int type = 0;
                    if (FindPwdNewActivity.this.type == 0) { type = SmsTypeEnum.Sms_Findpass_23.getValue(); } else if (FindPwdNewActivity.this.type == 1) { type = SmsTypeEnum.Sms_Unbind_Mobile_26.getValue(); } else if (FindPwdNewActivity.this.type == 2) { type = SmsTypeEnum.Sms_Unbind_Mobile_26.getValue(); }
                    preAudioCode.setMobileAndSmsType(newMobile, type);
                }
            }, 10000);
        }
    }

    /**
     * 后退按钮
     */
    @Override
    protected void goBack() {
        // Back from the pre step, or from step one when type is not 1, closes the activity. From
        // step one in the type 1 flow it returns to the pre step, and from step two it returns to
        // step one.
        if (preContainer.isShown()) {
            finish();
        } else if (firstContainer.isShown() && type == 1) {
            this.setTitleName();
            preContainer.setVisibility(View.VISIBLE);
            firstContainer.setVisibility(View.GONE);
            secondContainer.setVisibility(View.GONE);
        } else if (firstContainer.isShown() && type != 1) {
            finish();
        } else if (secondContainer.isShown()) {
            // setTitleName resets the title and finish text, which updateViewData may have changed
            // to "输入新密码".
            this.setTitleName();
            preContainer.setVisibility(View.GONE);
            firstContainer.setVisibility(View.VISIBLE);
            secondContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateViewData(int mStatus, String result_str) {
        // mStatus carries the id of the finished request; 0 is ignored after the base class has
        // handled it.
        super.updateViewData(mStatus, result_str);
        if (mStatus == 0) return;
        // Every non-zero response is first parsed as UserData, and a null result ends handling for
        // all ids, including 450 and 625.
        UserData data = UserResolver.parseUserAuth(result_str);
        if (data == null) return;
        String result = data.getResult();
        // A failed SMS request restores the visible step's get-code link and hides its countdown.
        // A successful one disables the link while the countdown is running.
        if (mStatus == 448) {
            if (!UserSessionManager.isSuccess(result)) {
                // The pre step is detected by preContainer visibility, since both get-code paths
                // share request id 448.
                if (preContainer.isShown()) {
                    preGetCodeText.setVisibility(View.VISIBLE);
                    preGetCodeText.setEnabled(true);
                    preCountdown.setVisibility(View.GONE);
                    ToastTool.showToast(data.getMessage());
                } else {
                    firstVerifyText.setVisibility(View.VISIBLE);
                    firstVerifyText.setEnabled(true);
                    firstCountdown.setVisibility(View.GONE);
                    ToastTool.showToast(data.getMessage());
                }
            } else {
                if (preContainer.isShown()) {
                    preGetCodeText.setEnabled(false);
                } else {
                    firstVerifyText.setEnabled(false);
                }
                ToastTool.showToast("验证码已下发");
            }
        } else if (mStatus == 378) {
            // Step-one verification result. On success the step-one get-code UI is reset and the
            // flow moves to the password container.
            if (!UserSessionManager.isSuccess(result)) {
                ToastTool.showToast(data.getMessage());
            } else {
                firstVerifyText.setVisibility(View.VISIBLE);
                firstVerifyText.setEnabled(true);
                firstCountdown.setVisibility(View.GONE);

                firstContainer.setVisibility(View.GONE);
                secondContainer.setVisibility(View.VISIBLE);
                // The password field and variable are cleared, so no earlier entry carries over
                // when step two is re-entered after going back.
                newPassword = "";
                secondEdit.setText("");
                secondEdit.requestFocus();
                titleText.setVisibility(View.VISIBLE);
                titleText.setText("输入新密码");
            }
        } else if (mStatus == 451) {
            // Password-reset result. On success the new mobile is returned to the caller through
            // finishWithBindResult before closing.
            if (!UserSessionManager.isSuccess(result)) {
                ToastTool.showToast(data.getMessage());
            } else {
                ToastTool.showToast("设置新密码成功");
                finishWithBindResult();
                finish();
            }
        } else if (mStatus == 469) {
            // Pre-step verification result. On success the pre-step get-code UI is reset and step
            // one is shown with the binding title.
            if (!UserSessionManager.isSuccess(result)) {
                ToastTool.showToast(data.getMessage());
            } else {
                preGetCodeText.setVisibility(View.VISIBLE);
                preGetCodeText.setEnabled(true);
                preCountdown.setVisibility(View.GONE);

                preContainer.setVisibility(View.GONE);
                firstContainer.setVisibility(View.VISIBLE);
                secondContainer.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                titleText.setText("绑定手机号");
            }
        } else if (mStatus == 470) {
            // Bind result. The success handling is the same as for 451.
            if (!UserSessionManager.isSuccess(result)) {
                ToastTool.showToast(data.getMessage());
            } else {
                ToastTool.showToast("设置新密码成功");
                finishWithBindResult();
                finish();
            }
        } else if (mStatus == 101) {
            // On success it returns newMobile under "mobile", resets the application's
            // FUND_BIND_PHONE and the open-account step, and marks savedPassword.
            if (!UserSessionManager.isSuccess(result)) {
                ToastTool.showToast(data.getMessage());
            } else {
                Intent intent = new Intent();
                intent.putExtra("mobile", newMobile);
                setResult(RESULT_OK, intent);
                ((MyApplication) getApplication()).FUND_BIND_PHONE = 0;
                RequestManager2.initOpenAccountStep();
                UserSessionManager.savedPassword = "已绑定";
                ToastTool.showToast("绑定成功");
                FindPwdNewActivity.this.finish();
            }
        } else if (mStatus == 450) {
            // Customer-service number response. It is parsed separately as LoginNewResponse, and
            // an empty or unparsable body leaves customerMobile unset.
            if (CommonUtils.isEmpty(result_str)) return;
            LoginNewResponse loginResponse = CommonResolver.fromJson4(result_str, LoginNewResponse.class);
            if (loginResponse == null) return;
            customerMobile = loginResponse.getMessageInfo().getCustomMobile();
        } else if (mStatus == 625) {
            // Audio-code results go only to audio views that are visible, meaning those shown by
            // the 10-second delayed runnable.
            if (preAudioCode != null && preAudioCode.getVisibility() == View.VISIBLE) {
                preAudioCode.handleResult(mStatus, result_str);
            }
            if (firstAudioCode != null && firstAudioCode.getVisibility() == View.VISIBLE) {
                firstAudioCode.handleResult(mStatus, result_str);
            }
        }
    }

    /**
     * Sets the finish text and title from isBind; goBack calls it again to undo the step-specific
     * titles.
     */
    public void setTitleName() {
        if (isBind) {
            finishText.setText("绑定");
            ((TextView) findViewById(R.id.tv_pwc_title)).setText("绑定手机号");
        } else {
            finishText.setText("完成");
            ((TextView) findViewById(R.id.tv_pwc_title)).setText("找回密码");
        }
    }

    /**
     * Returns the new mobile to the caller as a FundBindStepData extra under "result", also stores
     * it in UserSessionManager.loginSource, and then closes the activity.
     */
    private void finishWithBindResult() {
        bindStepData = new FundBindStepData();
        // The step data is cleared before the phone is set, so the returned object carries only
        // newMobile on top of its cleared state.
        bindStepData.clear();
        bindStepData.setPhone(newMobile);
        UserSessionManager.loginSource = newMobile;
        Intent it = new Intent();
        it.putExtra("result", bindStepData);
        this.setResult(RESULT_OK, it);
        finish();
    }

}
