/*
 * Runs the purchase screen for one product: it loads the product and its payment methods, takes an
 * amount and a payment choice, and carries the purchase through a verification step. Requests are
 * queued with addRequestToRequestCache, and their responses come back through updateViewData. That
 * method branches on request ID 196 or 197 and then on the action string of the parsed basic data.
 * A buy-info action fills the page, a purchase action stores the charge type and opens an SMS or
 * password dialog, and a confirm action opens the result screen. Dialogs report back through
 * Handler messages whose codes drive requestChargeConfirm, payRequest or navigation. The fields
 * buyInfo, buyType, selectedBank and chargeTypeData are set by responses and clicks and read by
 * later requests.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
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
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FinacialBankInfo;
import com.talrevel.stock.data.entity.FinacialBuyInfo;
import com.talrevel.stock.data.entity.FinacialChargeTypeData;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.CustomFinancialDialog;
import com.talrevel.stock.ui.component.FincialPayPwdDialog;
import com.talrevel.stock.ui.component.FincialSMSDialog;

/**
 * 理财购买支付
 * 
 */
public class FinacialPayActivity extends SystemBasicScrollActivity implements
        View.OnClickListener {

    private TextView productName;
    private TextView ketoujine;
    private TextView qitoujine;
    private TextView yuqinianhua;
    private TextView licaiqixian;
    private EditText investNum;
    /**
     * Set only by a "purchase" response; requestChargeConfirm reads its message as the request id,
     * so confirmation must come after that response.
     */
    FinacialChargeTypeData chargeTypeData;
    private RelativeLayout discountLayout;
    private LinearLayout selectPaymentLayout;
    private TextView discountTip;
    private Button payBtn;
    private CheckBox agreeCheckBox;
    private TextView agreementText;
    private TextView errorInfo;
    private FinacialBuyInfo buyInfo;
    private String productId;
    /**
     * Held across calls so showSmsDialog can check whether a verification dialog is already on
     * screen before showing another.
     */
    private FincialSMSDialog smsDialog;
    /**
     * Pay type sent with the buy and confirm requests. It starts as "1" and is replaced from
     * buyInfo, or from the user's pick, each time setPageInfo runs.
     */
    private String buyType = "1";
    /**
     * Remembers the payment method the user tapped, so a later refresh keeps that choice instead
     * of the server's default pay type.
     */
    private String selectedBuyType;

    /**
     * The payment list entry whose pay type matches buyType; showPwdDialog shows no dialog while
     * this is null.
     */
    private FinacialBankInfo selectedBank;

    protected void setLayout() {
        setContentView(R.layout.finacial_scroll_base);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setEvent, because setEvent attaches listeners to the views that
        // initView looks up.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the product data each time the screen returns to the foreground, for example
        // after coming back from the charge or forgot-password screens.
        refreshData();
    }

    private void initView() {
        LinearLayout innerView = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.finacial_pay_innerlayout, null);
        // The inner layout is added to the scroll view first; the findViewById calls below only
        // find its views after this.
        mScrollView.addView(innerView);
        productName = (TextView) findViewById(R.id.productName);
        ketoujine = (TextView) findViewById(R.id.ketoujine);
        qitoujine = (TextView) findViewById(R.id.qitoujine);
        yuqinianhua = (TextView) findViewById(R.id.yuqinianhua);
        licaiqixian = (TextView) findViewById(R.id.licaiqixian);
        investNum = (EditText) findViewById(R.id.investNum);
        discountLayout = (RelativeLayout) findViewById(R.id.discountLayout);
        selectPaymentLayout = (LinearLayout) findViewById(R.id.selectPaymentLayout);

        discountTip = (TextView) findViewById(R.id.discountTip);
        payBtn = (Button) findViewById(R.id.payBtn);
        agreeCheckBox = (CheckBox) findViewById(R.id.agreeCheckBox);
        agreementText = (TextView) findViewById(R.id.agreementText);
        errorInfo = (TextView) findViewById(R.id.errorInfo);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        titleNameView.setText("购买");
        if (initRequest != null) {
            // Without an incoming request, productId stays null and refreshData never queues a
            // load.
            productId = initRequest.getId();
        }
    }

    private void setEvent() {
        investNum.addTextChangedListener(textWatcher);
        payBtn.setOnClickListener(this);
        discountLayout.setOnClickListener(this);
        agreementText.setOnClickListener(this);

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                String money = investNum.getText().toString();
                // Mirrors the check in textWatcher, so the button is enabled only when the amount
                // is non-empty and the agreement box is checked, whichever of the two changes
                // last.
                if (!CommonUtils.isNull(money) && isChecked) {
                    changeButtonBg(payBtn, true);
                } else {
                    changeButtonBg(payBtn, false);
                }
            }
        });
    }

    /**
     * 改变按钮的背景
     */
    private void changeButtonBg(Button btn, boolean flag) {
        // The background is set on btn, but clickability is always set on payBtn; every call here
        // passes payBtn, so both refer to the same button.
        if (flag) {
            btn.setBackgroundResource(R.drawable.shape_button_finacial);
            payBtn.setClickable(true);
        } else {
            btn.setBackgroundResource(R.drawable.shape_button_gray_n);
            payBtn.setClickable(false);
        }

    }

    /**
     * 输入框变化的监听器
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Echoes the typed amount in the button label, so typing 500 shows 立即支付(500元) while
            // the agreement is checked.
            if (s.length() > 0 && agreeCheckBox.isChecked()) {
                changeButtonBg(payBtn, true);
                payBtn.setText("立即支付(" + s.toString() + "元)");
            } else {
                changeButtonBg(payBtn, false);
                payBtn.setText("立即支付");
            }
        }
    };

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void refreshData() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        // Request 196 with type 20 carries the product id. Its response is handled in
        // updateViewData, where a "buyinfonew" action fills the page.
        activityRequestContext.setRequestID(196);
        activityRequestContext.setType(20);
        activityRequestContext.setFid(productId);

        // The request is built every time but queued only when a product id was received.
        if (!CommonUtils.isNull(productId)) {
            addRequestToRequestCache(activityRequestContext);
        }

    }

    @Override
    protected void updateViewData(int requestID, String content) {
        super.updateViewData(requestID, content);

        // Both the page-load ID 196 and the purchase-flow ID 197 share this handler, and the
        // branch taken depends on the action in the response, not on the ID.
        if (requestID == 196 || requestID == 197) {
            // Ends the pull-down refresh indicator for either request ID.
            refreshComplete();

            // 基本数据
            TradeLCBasicData basicData = TradeLCDataParseUtil
                    .getBasicData(content);
            // When handleResultBySelf returns false, the message is shown in the else-branch below
            // according to its alert type.
            if (TradeLCManager.handleResultBySelf(basicData, this, null)) {
                // 购买结果
                if (basicData.getAction().equals("purchase")) {
                    FinacialChargeTypeData result = TradeLCDataParseUtil
                            .getChargeTypeInfo(content);
                    this.chargeTypeData = result;

                    // Chooses SMS or password verification from the confirm type sent by the
                    // server.
                    setVerifyType(result);

                } else if (basicData.getAction().equals(
                        "purchasebybankconfirm")) {// 购买确认结果
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setType(2);
                    // Passes the whole raw response to the result screen through the main-title
                    // field.
                    requestContext.setMainTitleName(content);
                    moveNextActivity(FinancialPurchaseResultActivity.class,
                            requestContext);
                    // Finishing here means pressing back on the result screen does not return to
                    // this payment form.
                    finish();
                } else if (basicData.getAction().equals("buyinfonew")) {// 购买信息
                    FinacialBuyInfo result = TradeLCDataParseUtil
                            .getBuyInfo(content);
                    this.buyInfo = result;
                    setPageInfo();
                }
            } else if (basicData != null && basicData.getMessage() != null) {
                String alerttype = basicData.getAlerttype();
                // Alert types: 1 shows the message in the header error view, 2 in a plain dialog,
                // 3 in a dialog whose buttons go to pwdhandler, and 5 in one whose buttons go to
                // cancelPwdhandler. Any other type becomes a toast.
                if ("1".equals(alerttype)) { // 头部错误
                    errorInfo.setVisibility(View.VISIBLE);
                    errorInfo.setText(basicData.getMessage());
                } else if ("2".equals(alerttype)) { // 弹框错误
                    CustomDialog dialog = new CustomDialog(this, 0, null, false, "", basicData.getMessage());
                    dialog.show();
                }else if ("3".equals(alerttype)) { //密码错误
                    CustomDialog dialog = new CustomDialog(this, pwdhandler, true, "", basicData.getMessage(),"", "忘记密码", "重试");
                    dialog.show();
                }else if ("5".equals(alerttype)) { //其他弹窗错误（充值）
                    CustomDialog dialog = new CustomDialog(this, cancelPwdhandler, true, "", basicData.getMessage(),"", "忘记密码", "取消");
                    dialog.show();
                }else {
                    ToastTool.showToast(basicData.getMessage());
                }
            }

        }
    }

    /**
     * 设置页面数据
     */
    private void setPageInfo() {
        if (buyInfo != null) {
            // A user-selected payment method wins over the server default, so refreshes from
            // onResume or pull-down keep the user's choice.
            if(CommonUtils.isNull(selectedBuyType)){
                buyType = buyInfo.getPaytype();
            }else {
                buyType = selectedBuyType;
            }

            yuqinianhua.setText(buyInfo.getProfit());
            ketoujine.setText(buyInfo.getBalance());
            qitoujine.setText(buyInfo.getPurchaseprize());
            licaiqixian.setText(buyInfo.getTimelimit());
            productName.setText(buyInfo.getProductname());
            investNum.setHint(buyInfo.getAmount());

            agreementText.setText("我已阅读并同意《" + buyInfo.getProductname()
                    + "服务协议》" + buyInfo.getRegion());

            SpannableStringBuilder builder = new SpannableStringBuilder(
                    agreementText.getText().toString());

            ForegroundColorSpan blackSpan = new ForegroundColorSpan(
                    getResColor(R.color.color_link_blue));

            // The blue span starts at index 7, the 《 after the eight-character prefix, and covers
            // the product name, the four characters 服务协议 and 》. For a name of length 3, 《 is at 7,
            // the name at 8 to 10, 服务协议 at 11 to 14 and 》 at 15, and the exclusive end is
            // 7+1+3+4+1 = 16.
            builder.setSpan(
                    blackSpan,
                    7,
                    7 + 1 + buyInfo.getProductname().length() + 4 + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementText.setText(builder);
            // Runs after buyType is settled above, so the matching payment entry is marked as
            // selected.
            showPayment();
        }

    }

    /**
     * 显示支付方式
     */
    private void showPayment() {
        // With an empty or null payment list, the old rows and selectedBank are left as they were.
        if (buyInfo.getPaymentList() != null
                && buyInfo.getPaymentList().size() > 0) {

            // Clearing first keeps child index j equal to list index j, which the click handler
            // below relies on.
            selectPaymentLayout.removeAllViews();

            View itemView;

            for (int i = 0; i < buyInfo.getPaymentList().size(); i++) {
                final int pos = i;

                FinacialBankInfo myBankEntity = buyInfo.getPaymentList()
                        .get(i);

                itemView = LayoutInflater.from(this).inflate(
                        R.layout.item_finacial_select_payment, null);
                // The view id is the row position, which lies outside the R.id values that onClick
                // checks, so row taps reach only the row's own listener.
                itemView.setId(i);

                ImageView bankImg = (ImageView) itemView
                        .findViewById(R.id.bankImg);
                TextView bankName = (TextView) itemView
                        .findViewById(R.id.bankName);
                TextView bankTailNo = (TextView) itemView
                        .findViewById(R.id.bankTailNo);
                ImageView selectedImg = (ImageView) itemView
                        .findViewById(R.id.selectedImg);

                CommonUtils.showImage(myBankEntity.getBanklogo(),
                        bankImg, R.drawable.bbs_img_default_rect);
                bankName.setText(myBankEntity.getBankname());
                bankTailNo.setText(myBankEntity.getBankcard());

                // If several entries share the pay type, the last one becomes selectedBank. If
                // none match, selectedBank keeps its earlier value, null on first load.
                if (buyType.equals(myBankEntity.getPaytype())) {
                    selectedImg.setVisibility(View.VISIBLE);
                    selectedBank = myBankEntity;
                }

                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Walks every row and shows the check mark only on the tapped position,
                        // then records that row's pay type and bank as the current and remembered
                        // choice.
                        for (int j = 0; j < buyInfo.getPaymentList().size(); j++) {
                            View itemView = selectPaymentLayout
                                    .getChildAt(j);
                            ImageView selectedImg = (ImageView) itemView
                                    .findViewById(R.id.selectedImg);
                            if (j != pos) {
                                selectedImg.setVisibility(View.GONE);
                            } else {
                                selectedImg.setVisibility(View.VISIBLE);
                                buyType = buyInfo.getPaymentList()
                                        .get(j).getPaytype();
                                selectedBuyType = buyType;
                                selectedBank = buyInfo.getPaymentList().get(j);
                            }
                        }
                    }
                });

                selectPaymentLayout.addView(itemView);
            }
        }
    }

    /**
     * 查看协议
     * 
     * @param url
     */
    private void seeAgreement(String url) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(-1);
        activityRequestContext.setUrl(url);
        // The title repeats the product name used in the agreement text, followed by 服务协议.
        activityRequestContext.setTitle(buyInfo.getProductname() + "服务协议");
        moveNextActivity(WebActivity.class, activityRequestContext);
    }

    /**
     * 设置验证类型
     * 
     * @param result
     */
    private void setVerifyType(FinacialChargeTypeData result) {
        if (result != null) {
            // Confirm type "1" asks for an SMS code and "2" asks for the payment password. Any
            // other value opens no dialog, and the flow stops here.
            if (result.getConfirmType().equals("1")) { // 短信验证码
                showSmsDialog(result.getMobilelast());
            } else if (result.getConfirmType().equals("2")) {// 支付密码验证 弹出支付密码框

                showPwdDialog();
            }
        }
    }

    /**
     * 显示短信验证码框
     * 
     * @param mobilelast
     */
    private void showSmsDialog(String mobilelast) {
        if (smsDialog == null) {
            smsDialog = new FincialSMSDialog(FinacialPayActivity.this,
                    handler, mobilelast);

        }
        // A new dialog is shown only when none is currently showing, so a repeated purchase
        // response does not stack two SMS dialogs.
        if (!smsDialog.isShowing()) {
            smsDialog = new FincialSMSDialog(FinacialPayActivity.this,
                    handler, mobilelast);

            smsDialog.show();
        }
    }

    /**
     * 显示支付密码框
     */
    private void showPwdDialog() {
        // The dialog receives the selected bank's logo, name and card number plus the amount as
        // typed.
        FincialPayPwdDialog loginDialog = null;
        if(buyInfo != null && selectedBank != null){
            // The dialog shows the bank chosen in showPayment; without one, no dialog is shown.
            loginDialog = new FincialPayPwdDialog(this,
                    handler, "", selectedBank.getBanklogo(), selectedBank.getBankname(),
                    selectedBank.getBankcard(), investNum.getText().toString());
        }

        if (loginDialog != null) {
            loginDialog.show();
        }
    }

    /**
     * 设置选择支付方式
     */
    private void requestBuyType() {
        // Request 197 with type 17 sends the product id, the current buyType and the amount. A
        // "purchase" response to it then triggers setVerifyType.
        if (buyInfo != null) {
            // Shows the progress dialog before queuing the request.
            showDialog(0);
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(197);
            activityRequestContext.setType(17);
            activityRequestContext.setFid(buyInfo.getProductid());
            activityRequestContext.setMid(buyType);
            activityRequestContext.setGrantMoney(investNum.getText().toString());

            addRequestToRequestCache(activityRequestContext);
        }

    }

    /**
     * 支付
     */
    private void requestChargeConfirm(String smsCode, String confirmType) {
        // Expects buyInfo and chargeTypeData to be set by earlier responses, so it is reached only
        // from the SMS or password dialogs opened after a "purchase" response.
        showDialog(0);
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(197);
        activityRequestContext.setType(18);
        activityRequestContext.setGrantMoney(investNum.getText().toString());
        activityRequestContext.setVerifyCode(smsCode);
        // The confirm type travels in the sign field: "1" for an SMS code and "2" for a payment
        // password, matching the handler message codes.
        activityRequestContext.setSign(confirmType);
        activityRequestContext.setFid(buyInfo.getProductid());
        activityRequestContext.setPayType(buyType);
        activityRequestContext.setId(chargeTypeData.getMessage());

        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * Used by the alert-type 3 dialog: code 0 opens the forgot-password screen and code 1 retries
     * the whole pay flow through payRequest.
     */
    private Handler pwdhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    moveNextActivity(FinancialForgetPassActivity.class, null);
                    break;
                case 1:
                    payRequest();
                    break;
            }
        }
    };

    //用于充值弹窗，只有忘记密码一个选项
    private Handler cancelPwdhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 0 is acted on; any other code, such as the cancel button, does nothing.
            switch (msg.what) {
                case 0:
                    moveNextActivity(FinancialForgetPassActivity.class, null);
                    break;
            }
        }
    };

    /**
     * Used by the insufficient-balance dialog in payRequest: code 0 opens the charge screen with
     * type 1, and other codes do nothing.
     */
    private Handler noEnoughHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setType(1);
                    moveNextActivity(FinancialChargeActivity.class, requestContext);
                    break;
            }
        }
    };
    /**
     * Receives results from the SMS and password dialogs. Codes 1 and 2 carry the entered string
     * in msg.obj, code 3 restarts the buy request, and code 4 opens forgot-password.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    //短信验证码确定
                    String smsCode = (String) msg.obj;
                    requestChargeConfirm(smsCode, "1");
                    break;
                case 2:
                    //支付密码确定
                    String pwd = (String) msg.obj;
                    requestChargeConfirm(pwd, "2");
                    break;
                case 3:
                    //立即支付点击
                    String money = investNum.getText().toString();
                    // Unlike payRequest, this path skips the balance check and does not hide
                    // errorInfo.
                    if (!CommonUtils.isNull(money)) { // 金额不为空
                        if (agreeCheckBox.isChecked()) {// 同意协议

                            requestBuyType();
                        } else {
                            ToastTool.showToast("您还未同意服务协议");
                        }
                    }
                    break;
                case 4:
                    //忘记密码
                    moveNextActivity(FinancialForgetPassActivity.class, null);
                    break;
            }

        }
    };

    /**
     * 支付请求
     */
    private void payRequest() {
        String money = investNum.getText().toString();
        if (!CommonUtils.isNull(money)) {//金额不为空
            double inputMoney = 0;
            double balance = 0;
            // The balance check applies only to pay type "2". For example, an input of 800 against
            // a balance of 500 opens the insufficient-balance dialog and stops the request.
            if ("2".equals(buyType) && buyInfo != null) {//分别获取输入金额和可用余额
                // A lone "." cannot be parsed as a number, so it is rewritten to 0.0 in both the
                // local string and the input field before parsing.
                if (".".equals(money)){//输入只有一个'.',重置为0
                    money = "0.0";
                    investNum.setText("0.0");
                }

                inputMoney = Double.parseDouble(money);
                balance = Double.parseDouble(buyInfo.getMybalance());
                if (inputMoney > balance) {//输入金额大于可用余额,弹窗提示
                    CustomFinancialDialog dialog = new CustomFinancialDialog(this,noEnoughHandler, true, "", "余额不足","", "充值", "取消");
                    dialog.show();
                    return;
                }
            }
            // Clears any header error left from an earlier alert type 1 before a new attempt.
            errorInfo.setVisibility(View.GONE);
            if (agreeCheckBox.isChecked()) {// 同意协议

                requestBuyType();

            } else {
                ToastTool.showToast("您还未同意服务协议");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. Taps on discountLayout, and on any other view routed here, fall
        // through to the default branch and do nothing.
        switch (v.getId()) {
            case R.id.payBtn:
                payRequest();
                break;

            case R.id.agreementText:// 查看协议
                // The agreement link comes from buyInfo, so taps before the product data has
                // loaded are ignored.
                if (buyInfo != null) {
                    seeAgreement(buyInfo.getAgreementlink());
                }
                break;

            default:
                break;
        }
    }

}
