/*
 * Runs the bank-card binding screen of a fund account flow: the user enters a bank card number,
 * reserved phone number and card location, asks for an SMS code, then confirms. Every field edit
 * goes through one shared text watcher, which updates a draft FundBindStepData and recomputes
 * which of the three submit buttons count as enabled. Each server call is queued as an
 * ActivityRequestContext with request ID 294 and a string action id; updateViewData later
 * dispatches on that id to advance the screen. The draft is saved to shared preferences in onPause
 * and written back into the fields in onResume, so input survives leaving the screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FundBankInfoData;
import com.talrevel.stock.data.entity.FundBaseResponse;
import com.talrevel.stock.data.entity.FundBindStepData;
import com.talrevel.stock.data.entity.FundCityInfoData;
import com.talrevel.stock.data.entity.FundOpenAccountResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class FundAddBankActivity extends SystemBasicSubActivity implements View.OnClickListener {
    private View titleBackButton;
    private View titleShareButton;
    private TextView titleNameText;
    private ImageView rightImage;

    private View stepContainer1;
    private EditText realNameEdit;
    private EditText idNumberEdit;
    private Button submitIdButton;

    private View stepContainer2;
    private LinearLayout bankLayout;
    private LinearLayout mobileLayout;
    private Button secondCardInfoButton;
    private EditText bankNoEdit;
    private EditText phoneNoEdit;
    private EditText verifyCodeEdit;
    private Button getCodeButton;
    private Button submitCardInfoButton;

    private View stepContainer3;
    private View secondBankContainer;
    private View secondCardLocation;
    private ImageView bankNameImage;
    private TextView bankNameText;
    private TextView cardLocationText;
    private TextView secondBottomText;
    private TextView secondTipText;

    private View clearRealNameView;
    private View clearIdNumberView;
    private View clearBankNoView;
    private View clearPhoneNoView;
    private View clearVerifyCodeView;
    private TextView mobileText;
    private CountDownTimer countDownTimer;

    /**
     * Draft of the user's input across all steps; it is loaded from and saved to the
     * "fund_bind_step_data" preference, and it is the only source of province and city for the
     * authentication request.
     */
    private FundBindStepData bindStepData;
    /**
     * Card location handed to the city picker and replaced by its result; restoreFromBindData
     * writes into it, so it must exist before that method runs.
     */
    private FundCityInfoData cityInfo;
    private int step = 2;
    /**
     * Returns false to swallow a click. A button counts as enabled only when its tag is
     * Boolean.TRUE, set by setButtonEnabled, so a grayed button still gets clicks but they stop
     * here. Ids with no case here, such as the back button and getCodeBtn, always pass. For
     * example, a phone number of 10 digits fails the length check before the location is looked
     * at.
     */
    private boolean validateClick(int id){
        switch (id){
            case R.id.submitIdBtn:
                if(!Boolean.TRUE.equals(submitIdButton.getTag())){
                    return false;
                }
                if(CommonUtils.isEmpty(realNameEdit.getText().toString())){
                    ToastTool.showToast("姓名不能为空");
                    return false;
                }
                if(CommonUtils.isEmpty(idNumberEdit.getText().toString())){
                    ToastTool.showToast("身份证号码不能为空");
                    return false;
                }
                break;
            case R.id.secondCardInfoBtn:
                if(!Boolean.TRUE.equals(secondCardInfoButton.getTag())){
                    return false;
                }
                if(CommonUtils.isEmpty(bankNoEdit.getText().toString())){
                    ToastTool.showToast("请输入银行卡号");
                    return false;
                }
                if(CommonUtils.isEmpty(phoneNoEdit.getText().toString())){
                    ToastTool.showToast("请输入银行预留手机号");
                    return false;
                }
                if(phoneNoEdit.getText().toString().length() < 11){
                    ToastTool.showToast("手机号长度不足11位");
                    return false;
                }
                if(CommonUtils.isEmpty(cardLocationText.getText().toString())){
                    ToastTool.showToast("请选择发卡地点");
                    return false;
                }

                break;
            case R.id.submitCardInfoBtn:
                if(!Boolean.TRUE.equals(submitCardInfoButton.getTag())){
                    return false;
                }
                if(CommonUtils.isEmpty(verifyCodeEdit.getText().toString())){
                    ToastTool.showToast("验证码不能为空");
                    return false;
                }
                break;
        }
        return true;
    }
    /**
     * A single shared instance, used by saveBindStep to turn the draft into JSON.
     */
    private static Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be found before initData, which writes into them and reads the draft.
        initView();
        initData();
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_add_bank);
    }

    /**
     * Sends the typed SMS code under the action id "authenticationopenaccount"; a success reply
     * moves on to FundRiskGuideActivity and closes this screen.
     */
    private void requestOpenAccount(){
        showDialog(0);

        List<KeyValueData> lists = new ArrayList<KeyValueData>();
        lists.add(new KeyValueData("item", verifyCodeEdit.getText().toString()));

        ActivityRequestContext requestCache = new ActivityRequestContext();
        requestCache.setRequestID(294);
        requestCache.setId("authenticationopenaccount");
        requestCache.setKeyValueDatas(lists);
        addRequestToRequestCache(requestCache);
    }

    /**
     * Sends bank number, phone, province and city, in that order, under "authentication". All four
     * entries share the key "item", so their order in the list is the only thing that tells them
     * apart here. Province and city come from the draft, not from the location label.
     */
    private void requestAuthentication(){
        showDialog(0);

        List<KeyValueData> lists = new ArrayList<KeyValueData>();
        lists.add(new KeyValueData("item", bankNoEdit.getText().toString()));
        lists.add(new KeyValueData("item", phoneNoEdit.getText().toString()));
        lists.add(new KeyValueData("item", bindStepData.getProvince()));
        lists.add(new KeyValueData("item", bindStepData.getCity()));

        ActivityRequestContext requestCache = new ActivityRequestContext();
        requestCache.setRequestID(294);
        requestCache.setId("authentication");
        requestCache.setKeyValueDatas(lists);
        addRequestToRequestCache(requestCache);
    }



    /**
     * Looks up the bank for the current card number. It is called on every edit of the bank field,
     * and a blank or all-space number sends nothing.
     */
    private void queryBankByCard(){
        if(!"".equals(bankNoEdit.getText().toString().trim())){
            List<KeyValueData> lists = new ArrayList<KeyValueData>();
            lists.add(new KeyValueData("item", bankNoEdit.getText().toString().trim()));
            ActivityRequestContext requestCache = new ActivityRequestContext();
            requestCache.setRequestID(294);
            requestCache.setId("getbankbycard");
            requestCache.setKeyValueDatas(lists);
            addRequestToRequestCache(requestCache);
        }
    }

    /**
     * Asks whether a user with the typed name exists; it is called on each edit of the name field,
     * and only sends when the trimmed name is not empty.
     */
    private void checkUserExists(){
        String realNameVal = realNameEdit.getText().toString().trim();

        if(!"".equals(realNameVal)&&!"".equals(realNameEdit)){
            List<KeyValueData> lists = new ArrayList<KeyValueData>();
            lists.add(new KeyValueData("item", realNameVal));
            ActivityRequestContext requestCache = new ActivityRequestContext();
            requestCache.setRequestID(294);
            requestCache.setId("isexistsuser");
            requestCache.setKeyValueDatas(lists);
            addRequestToRequestCache(requestCache);
        }

    }

    /**
     * Sends the ID number first and then the name under "idcheck", and only when both trimmed
     * values are non-empty. A success reply opens step two.
     */
    private void checkIdCard(){
        String realNameVal = realNameEdit.getText().toString().trim();
        String idNumberVal = idNumberEdit.getText().toString().trim();

        if(!"".equals(realNameVal)&&!"".equals(idNumberVal)){
            showDialog(0);
            List<KeyValueData> lists = new ArrayList<KeyValueData>();
            lists.add(new KeyValueData("item", idNumberVal));
            lists.add(new KeyValueData("item", realNameVal));
            ActivityRequestContext requestCache = new ActivityRequestContext();
            requestCache.setRequestID(294);
            requestCache.setId("idcheck");
            requestCache.setKeyValueDatas(lists);
            addRequestToRequestCache(requestCache);
        }

    }








    /**
     * Shows only the second container and refills its fields from the draft. The location label is
     * rebuilt as "province city" only when both parts are present; otherwise it is cleared, which
     * keeps the card info button from passing validation.
     */
    private void showStepTwo(){
        stepContainer1.setVisibility(View.GONE);
        stepContainer2.setVisibility(View.VISIBLE);
        stepContainer3.setVisibility(View.GONE);

        bankNoEdit.setText(bindStepData.getBankNo());
        phoneNoEdit.setText(bindStepData.getPhone());
        if(!CommonUtils.isEmpty(bindStepData.getProvince()) && !CommonUtils.isEmpty(bindStepData.getCity())){
            cardLocationText.setText(bindStepData.getProvince()+" "+bindStepData.getCity());
        }else{
            cardLocationText.setText("");
        }
        // Setting text above fires the shared watcher, which refreshes the button states.
        bankNoEdit.requestFocus();
    }


    /**
     * Loads the saved draft, falling back to an empty one when nothing parses, so later setter
     * calls always have an object to write to.
     */
    private void initData(){
        titleNameText.setText("添加银行卡");
        step = 2;
        // Created before restoreFromBindData, which writes the saved province and city into it.
        cityInfo = new FundCityInfoData();

        String bindDataStr = SharedPreferencesManager.getStringPreferenceOrEmpty(this, "fund_bind_step_data");
        bindStepData = GsonResponseParser.parseFundBindStepData(bindDataStr);
        if(bindStepData == null){
            bindStepData = new FundBindStepData();
        }

        rightImage.setImageResource(R.drawable.icon_fund_question_big);
        rightImage.setVisibility(View.GONE);
        titleShareButton.setVisibility(View.VISIBLE);

        secondBankContainer.setVisibility(View.GONE);

        restoreFromBindData();

        // Runs after restoreFromBindData, so showStepTwo's "province city" label replaces the one
        // restore built from cityInfo. The screen always opens on step two.
        secondCardInfoButton.setText("添加");
        submitCardInfoButton.setText("完成绑定");
        showStepTwo();
    }


    /**
     * Looks up every view by id, then wires listeners last, once all referenced views exist.
     */
    private void initView(){
        titleBackButton=findViewById(R.id.fund_titleBackBtn);
        titleShareButton = findViewById(R.id.fund_titleShareBtn);
        titleNameText = (TextView) findViewById(R.id.tv_titleName);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        stepContainer1 = findViewById(R.id.fund_bind_step_container1);
        realNameEdit = (EditText) findViewById(R.id.et_realName);
        idNumberEdit = (EditText) findViewById(R.id.et_IDNumber);
        submitIdButton = (Button) findViewById(R.id.submitIdBtn);

        stepContainer2 = findViewById(R.id.fund_bind_step_container2);
        bankLayout = (LinearLayout) findViewById(R.id.bankLayout);
        mobileLayout = (LinearLayout) findViewById(R.id.mobileLayout);
        secondCardInfoButton = (Button) findViewById(R.id.secondCardInfoBtn);
        bankNoEdit = (EditText) findViewById(R.id.et_bankNo);
        phoneNoEdit = (EditText) findViewById(R.id.et_phoneNo);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verifyCode);
        getCodeButton = (Button) findViewById(R.id.getCodeBtn);
        submitCardInfoButton = (Button) findViewById(R.id.submitCardInfoBtn);

        stepContainer3 = findViewById(R.id.fund_bind_step_container3);
        secondBankContainer = findViewById(R.id.second_bank_container);

        secondCardLocation = findViewById(R.id.second_card_location);
        bankNameImage = (ImageView) findViewById(R.id.iv_bank_name);
        bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        cardLocationText = (TextView) findViewById(R.id.tv_card_location);
        secondBottomText = (TextView) findViewById(R.id.tv_second_bottom1);
        secondTipText = (TextView)findViewById(R.id.tv_second_tip1);

        clearRealNameView = findViewById(R.id.clear_realName);
        clearIdNumberView = findViewById(R.id.clear_IDNumber);
        clearBankNoView = findViewById(R.id.clear_bankNo);
        clearPhoneNoView = findViewById(R.id.clear_phoneNo);
        clearVerifyCodeView = findViewById(R.id.clear_verifyCode);

        mobileText = (TextView) findViewById(R.id.tv_mobile);
        setEvent();
    }
    /**
     * One text watcher serves all five inputs and tells them apart by focus, and the activity is
     * the click listener for every button and clear icon.
     */
    private void setEvent(){
        realNameEdit.addTextChangedListener(textWatcher);
        idNumberEdit.addTextChangedListener(textWatcher);
        bankNoEdit.addTextChangedListener(textWatcher);
        phoneNoEdit.addTextChangedListener(textWatcher);
        verifyCodeEdit.addTextChangedListener(textWatcher);

        getCodeButton.setOnClickListener(this);
        submitIdButton.setOnClickListener(this);
        submitCardInfoButton.setOnClickListener(this);
        secondCardInfoButton.setOnClickListener(this);
        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);
        secondCardLocation.setOnClickListener(this);
        secondBottomText.setOnClickListener(this);

        clearRealNameView.setOnClickListener(this);
        clearIdNumberView.setOnClickListener(this);
        clearBankNoView.setOnClickListener(this);
        clearPhoneNoView.setOnClickListener(this);
        clearVerifyCodeView.setOnClickListener(this);
    }



    /**
     * Any running timer is cancelled first, so only one countdown ever writes to the code button.
     * The timer runs 60000 ms with a tick each 1000 ms. For a tick with 45000 ms left, 45000 /
     * 1000 gives a label of 45 seconds.
     */
    private void startCountTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(1 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
                getCodeButton.setBackgroundResource(R.drawable.shape_button_gray_n);
                // Clickability is turned off during the countdown because getCodeBtn is not
                // guarded by validateClick.
                getCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                // When time runs out, the button is clickable again and its tag is set back to
                // enabled.
                getCodeButton.setText("重新获取");
                getCodeButton.setClickable(true);
                setButtonEnabled(getCodeButton,true);
            }
        }.start();
    }

    /**
     * The tag is boxed into a Boolean, which validateClick tests with Boolean.TRUE.equals. Only
     * the background changes; the view's own enabled state is left as it is.
     */
    private void setButtonEnabled(Button button,boolean isEnabled){
        button.setTag(isEnabled);
        if(isEnabled){
            button.setBackgroundResource(R.drawable.shape_button_finacial);
        }else{
            button.setBackgroundResource(R.drawable.shape_button_gray_n);
        }
    }

    /**
     * Stops the countdown and calls onFinish by hand, because cancel alone would leave the gray
     * countdown label on the button.
     */
    private void cancelCountTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }




    @Override
    public void onClick(View v) {
        // All clicks pass through the button checks first, so a disabled or incomplete step does
        // nothing.
        if(!validateClick(v.getId())){
            return;
        }
        switch (v.getId()){
            case R.id.fund_titleBackBtn:
                this.finish();
                break;
            case R.id.submitIdBtn:
                checkIdCard();
                break;
            case R.id.getCodeBtn:
                // The countdown starts as soon as the request is queued, whatever the server later
                // replies.
                requestAuthentication();
                startCountTimer();
                break;
            case R.id.secondCardInfoBtn:
                requestAuthentication();
                startCountTimer();
                break;
            case R.id.submitCardInfoBtn:
                // This button only shows a toast; requestOpenAccount is not called from here.
                ToastTool.showToast("完成绑卡");
                break;
            case R.id.tv_second_bottom1:
                // Opens the bank list with an ActivityRequestContext of type 1 under
                // "initRequest"; its reply comes back to onActivityResult with code 1001.
                ActivityRequestContext requestCache = new ActivityRequestContext();
                requestCache.setType(1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("initRequest",requestCache);

                Intent intent = new Intent(FundAddBankActivity.this, FundBankInfoListActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent,1001);

                break;
            case R.id.second_card_location:

            {
                // The intent variable was declared in the previous case and is in scope across the
                // whole switch, but it is not yet assigned on this path, so a new one is made
                // here. The current location goes along as "resultCity" so the picker can show it.
                intent = new Intent();
                intent.putExtra("resultCity", cityInfo);
                intent.setClass(FundAddBankActivity.this, FundCityListActivity.class);
                startActivityForResult(intent, 1002);
            }
            break;
            case R.id.clear_verifyCode:
                // Clearing the text below fires the watcher, which hides nothing more but disables
                // any submit button that depended on this field.
                clearVerifyCodeView.setVisibility(View.GONE);
                verifyCodeEdit.setText("");
                break;
            case R.id.clear_phoneNo:
                clearPhoneNoView.setVisibility(View.GONE);
                phoneNoEdit.setText("");
                break;
            case R.id.clear_bankNo:
                clearBankNoView.setVisibility(View.GONE);
                bankNoEdit.setText("");
                break;
            case R.id.clear_IDNumber:
                clearIdNumberView.setVisibility(View.GONE);
                idNumberEdit.setText("");
                break;
            case R.id.clear_realName:
                clearRealNameView.setVisibility(View.GONE);
                realNameEdit.setText("");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1001 is the bank list reply and 1002 is the city picker reply, matching the codes
        // used in onClick.
        if(requestCode == 1001){
            if(resultCode == RESULT_OK){
                FundBankInfoData fundBankInfoData = (FundBankInfoData) data.getSerializableExtra("result");
                String bankName = fundBankInfoData.getBankname();
                if(!CommonUtils.isEmpty(bankName)){

                }
            }
        }else if(requestCode == 1002){
            if (resultCode == RESULT_OK) {
                // Province and city are stored apart in the draft because requestAuthentication
                // sends them as separate values; the label uses the combined text from cityInfo.
                String city = data.getStringExtra("city");
                String province = data.getStringExtra("province");
                cityInfo = (FundCityInfoData) data.getSerializableExtra("result");
                bindStepData.setProvince(province);
                bindStepData.setCity(city);
                cardLocationText.setText(cityInfo.getCityInfo());
                // The location label is a TextView the watcher does not observe, so the card info
                // button's state has to be recomputed here by hand.
                if(CommonUtils.isEmpty(bankNoEdit.getText().toString()) || CommonUtils.isEmpty(phoneNoEdit.getText().toString()) || CommonUtils.isEmpty(cardLocationText.getText().toString())){
                    setButtonEnabled(secondCardInfoButton,false);
                }else{
                    setButtonEnabled(secondCardInfoButton,true);
                }
            }
        }
    }

    /**
     * A single watcher for all five inputs; it works out which field changed from which one has
     * focus, and then rechecks all three submit buttons.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();

            // Each branch shows a clear icon only while its field has text, and copies the text
            // into the draft as the user types.
            if(realNameEdit.hasFocus()){
                if(!CommonUtils.isEmpty(str)){
                    clearRealNameView.setVisibility(View.VISIBLE);
                }else{
                    clearRealNameView.setVisibility(View.GONE);
                }
                boolean idRealName = str.matches("\\d+\\.?\\d*");
                checkUserExists();
                bindStepData.setUserName(str);
            }else if(idNumberEdit.hasFocus()){
                if(!CommonUtils.isEmpty(str)){
                    clearIdNumberView.setVisibility(View.VISIBLE);
                }else{
                    clearIdNumberView.setVisibility(View.GONE);
                }

                bindStepData.setIdNubmer(str);
            }else if(bankNoEdit.hasFocus() && s == bankNoEdit.getText()){
                if(!CommonUtils.isEmpty(str)){
                    clearBankNoView.setVisibility(View.VISIBLE);
                }else{
                    clearBankNoView.setVisibility(View.GONE);
                }
                queryBankByCard();
                bindStepData.setBankNo(str);
            }else if(phoneNoEdit.hasFocus()){
                if(!CommonUtils.isEmpty(str)){
                    clearPhoneNoView.setVisibility(View.VISIBLE);
                }else{
                    clearPhoneNoView.setVisibility(View.GONE);
                }
                bindStepData.setPhone(str);
            }else if(verifyCodeEdit.hasFocus()){
                if(!CommonUtils.isEmpty(str)){
                    clearVerifyCodeView.setVisibility(View.VISIBLE);
                }else{
                    clearVerifyCodeView.setVisibility(View.GONE);
                }
            }

            // These checks run for every edit, whatever the field. For example, with card and
            // phone filled but no location, the card info button stays disabled.
            if(!CommonUtils.isEmpty(realNameEdit.getText().toString()) && !CommonUtils.isEmpty(idNumberEdit.getText().toString())){
                setButtonEnabled(submitIdButton,true);
            }else{
                setButtonEnabled(submitIdButton,false);
            }

            if(!CommonUtils.isEmpty(bankNoEdit.getText().toString()) && !CommonUtils.isEmpty(phoneNoEdit.getText().toString()) && !CommonUtils.isEmpty(cardLocationText.getText().toString())){
                setButtonEnabled(secondCardInfoButton,true);
            }else{
                setButtonEnabled(secondCardInfoButton,false);
            }

            if(!CommonUtils.isEmpty(verifyCodeEdit.getText().toString())){
                setButtonEnabled(submitCardInfoButton,true);
            }else{
                setButtonEnabled(submitCardInfoButton,false);
            }


        }
    };
    /**
     * Saving on every pause keeps the draft when the user goes to the bank list or city picker, or
     * leaves the app.
     */
    @Override
    protected void onPause() {
        super.onPause();
        saveBindStep();
    }

    /**
     * Stops the countdown so its ticks no longer touch this screen's buttons once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Only non-empty fields are written, so an empty field here leaves the draft's earlier value
     * in place. Province and city are not read back from the label; they are kept in the draft by
     * onActivityResult.
     */
    private void saveBindStep(){
        if(!CommonUtils.isEmpty(realNameEdit.getText().toString())){
            bindStepData.setUserName(realNameEdit.getText().toString());
        }

        if(!CommonUtils.isEmpty(idNumberEdit.getText().toString())){
            bindStepData.setIdNubmer(idNumberEdit.getText().toString());
        }

        if(!CommonUtils.isEmpty(bankNoEdit.getText().toString())){
            bindStepData.setBankNo(bankNoEdit.getText().toString());
        }

        if(!CommonUtils.isEmpty(phoneNoEdit.getText().toString())){
            bindStepData.setPhone(phoneNoEdit.getText().toString());
        }

        if(!CommonUtils.isEmpty(cardLocationText.getText().toString())){

        }

        // Stored as JSON under the same key that initData reads.
        SharedPreferencesManager.putStringPreference(this, "fund_bind_step_data", gson.toJson(bindStepData));

    }

    /**
     * Also runs right after onCreate, so on a first start the draft is applied twice: once in
     * initData and once here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        restoreFromBindData();
    }

    /**
     * Writes only the non-empty draft values into the fields and shows their clear icons. The card
     * info button can be enabled here but is never disabled; disabling is left to the watcher and
     * onActivityResult.
     */
    private void restoreFromBindData(){
        if(bindStepData == null){
            return;
        }
        if(!CommonUtils.isEmpty(bindStepData.getUserName())){
            realNameEdit.setText(bindStepData.getUserName());
            clearRealNameView.setVisibility(View.VISIBLE);
        }
        if(!CommonUtils.isEmpty(bindStepData.getIdNubmer())){
            idNumberEdit.setText(bindStepData.getIdNubmer());
            clearIdNumberView.setVisibility(View.VISIBLE);
        }
        if(!CommonUtils.isEmpty(bindStepData.getBankNo())){
            bankNoEdit.setText(bindStepData.getBankNo());
            clearBankNoView.setVisibility(View.VISIBLE);
        }
        if(!CommonUtils.isEmpty(bindStepData.getPhone())){
            phoneNoEdit.setText(bindStepData.getPhone());
            clearPhoneNoView.setVisibility(View.VISIBLE);
        }
        if(!CommonUtils.isEmpty(bindStepData.getProvince()) && !CommonUtils.isEmpty(bindStepData.getCity())){
            cityInfo.setProvince(bindStepData.getProvince());
            cityInfo.setSelectCity(bindStepData.getCity());
            cardLocationText.setText(cityInfo.getCityInfo());
        }
        if(!CommonUtils.isEmpty(bankNoEdit.getText().toString()) && !CommonUtils.isEmpty(phoneNoEdit.getText().toString()) && !CommonUtils.isEmpty(cardLocationText.getText().toString())){

                setButtonEnabled(secondCardInfoButton,true);

        }
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        FundBaseResponse baseData = null;
        String id = FundActionCodes.parseAction(resultStr);
        if("isexistsuser".equals(id)){
            baseData = GsonResponseParser.parseFundOpenAccountResponse(resultStr);
            if(baseData == null){
                return;
            }
            if(baseData.getResult() == 1){
                ToastTool.showToast("该用户已经存在");
            }
        }else  if("idcheck".equals(id)){
            baseData = GsonResponseParser.parseFundOpenAccountResponse(resultStr);
            if(baseData == null){
                return;
            }
            if(baseData.getResult() == 1){
                ToastTool.showToast("身份认证成功");
                // A verified identity moves the user to the card details step.
                showStepTwo();
            }else{
                CustomDialog customDialog = new CustomDialog(FundAddBankActivity.this, 0, null, false, "", baseData.getMessage());
                customDialog.show();
            }

        } else if("getbankbycard".equals(id)){
            FundOpenAccountResponse awakeData = GsonResponseParser.parseFundOpenAccountResponse(resultStr);
            if(awakeData == null){
                return;
            }
            if(awakeData.getResult() == 1){
                // Shows the bank that matches the card number: its logo, with a fallback drawable,
                // and its name, which is taken from the reply's message field.
                secondBankContainer.setVisibility(View.VISIBLE);
                CommonUtils.loadImage(awakeData.getBanklogo(), bankNameImage,R.drawable.default_ptr_rotate);
                bankNameText.setText(awakeData.getMessage());
            }
        }else if("authentication".equals(id)){
            baseData = GsonResponseParser.parseFundOpenAccountResponse(resultStr);
            if(baseData == null){
                return;
            }
            if(baseData.getResult() == 1){
                // Once the card is accepted, the card entry area is swapped for the phone area,
                // which shows the number the code was sent to.
                bankLayout.setVisibility(View.GONE);
                mobileLayout.setVisibility(View.VISIBLE);
                mobileText.setText(phoneNoEdit.getText().toString().trim());
            }else{
                CustomDialog customDialog = new CustomDialog(FundAddBankActivity.this, 0, null, false, "", baseData.getMessage());
                customDialog.show();
            }
        }else if("authenticationopenaccount".equals(id)){
            baseData = GsonResponseParser.parseFundOpenAccountResponse(resultStr);
            if(baseData == null){
                return;
            }
            if(baseData.getResult() == 1){
                ToastTool.showToast(baseData.getMessage());

                // The next screen is opened before this one finishes.
                moveNextActivity(FundRiskGuideActivity.class, new ActivityRequestContext());
                finish();
            }else{
                CustomDialog customDialog = new CustomDialog(FundAddBankActivity.this, 0, null, false, "", baseData.getMessage());
                customDialog.show();
            }
        }
    }


    /**
     * Left empty, so a refresh does nothing on this screen.
     */
    @Override
    protected void refreshData() {

    }
}
