/*
 * Collects an amount for either a fund purchase (request type 1) or a transfer-in, and submits it
 * after a trade-password check. Bank card data is requested through FundPageNavigator on create
 * and on every resume. It arrives in updateViewData under request ID 295, where fillBankInfo
 * unlocks the amount field and stores the card's single-transaction limit in oneLimit. The
 * TextWatcher checks each edit against that limit and stores whether submitting is allowed as a
 * Boolean tag on the submit button, which onClick reads. A valid submit passes the risk-test gate
 * and then opens the password dialog; that dialog's handler message starts the buy request, whose
 * reply also uses ID 295 and is told apart by its action string.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FundBankInfoData;
import com.talrevel.stock.data.entity.FundBankInfoResponse;
import com.talrevel.stock.data.entity.FundTransactionResponse;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.FundConfirmDialog;
import com.talrevel.stock.ui.component.FundProgressDialog;

import java.util.Calendar;

public class FundChargeActivity extends SystemBasicScrollActivity implements View.OnClickListener {
    /**
     * "1" when the bound card has a non-empty transaction account id, otherwise "0"; it is passed
     * to the buy request as it stands.
     */
    private String transAccountFlag;
    /**
     * True when the bank-info reply's risk-test field equals "1"; in that case a valid submit
     * shows the risk-test prompt instead of the password dialog.
     */
    private boolean riskTestRequired;
    /**
     * Milliseconds that must pass after the previous submit tap before another one is handled.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    private String riskTestUrl;
    private String password;
    /**
     * The card's single-transaction limit as a decimal string; it stays null until bank info
     * arrives, and while it is empty the watcher keeps submit disabled.
     */
    private String oneLimit;
    private String stockCode;
    private TextView tipsView;
    private View titleBackBtn;
    FundProgressDialog progressDialog;
    private View titleShareBtn;
    private Button submitButton;
    private TextView titleNameView;
    private TextView titleRightView;
    private ImageView titleRightIcon;
    private EditText moneyEditText;
    private TextView clearMoneyView;
    private ImageView bankImage;
    private TextView bankNameView;
    private TextView bankTailNoView;
    private TextView bankLimitView;
    private TextView errTitleView;
    private View selectBankLayout;
    private TextView payLimitView;
    /**
     * 1 means purchase and any other value means transfer-in; it is read once from initRequest in
     * initData.
     */
    private int transType;

    /**
     * 输入金额输入框监听
     */
    private TextWatcher moneyWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit. Later checks override the submit state set by earlier ones,
            // so the final state comes from the limit check and the all-zero check at the end.
            String limitSumayYuan = s.toString();
            // The clear button is only toggled while the field has focus, so a change made without
            // focus leaves the button as it was.
            if (moneyEditText.hasFocus()) {
                if (!CommonUtils.isEmpty(limitSumayYuan.toString())) {
                    clearMoneyView.setVisibility(View.VISIBLE);
                } else {
                    clearMoneyView.setVisibility(View.GONE);
                    showErrTips(null);
                }
            }
            if (!CommonUtils.isEmpty(moneyEditText.getText().toString())) {
                setSubmitEnabled(submitButton, true);
            } else {
                setSubmitEnabled(submitButton, false);
            }
            // Matches a number with two or more decimals. The length cap then becomes the dot's
            // index plus 3, so no further digit can be typed: for "12.34" that is 2 + 3 = 5, and
            // the cap never exceeds 9. With fewer than two decimals the cap stays at 9.
            if (!(CommonUtils.isEmpty(moneyEditText.getText().toString())) && (moneyEditText.getText().toString().matches("\\d+\\.\\d\\d+"))) {
                int num = moneyEditText.getText().toString().indexOf(".") + 3;
                InputFilter[] filters = {new InputFilter.LengthFilter(num < 9 ? num : 9)};
                moneyEditText.setFilters(filters);
            } else {
                InputFilter[] filters = {new InputFilter.LengthFilter(9)};
                moneyEditText.setFilters(filters);
            }
            // Accepts a number without a leading zero, optionally ending in a dot ("5." parses to
            // 5.0), or 0 with one or two decimals such as "0.5"; anything else, like "05",
            // disables submit.
            if (moneyEditText.getText().toString().matches("[1-9]\\d*\\.?\\d*|0\\.\\d\\d?")) {
                // An empty limit means bank info has not loaded or the card list was empty, so
                // submit stays off.
                if (!CommonUtils.isEmpty(oneLimit)) {
                    if (Double.parseDouble(moneyEditText.getText().toString()) > Double.parseDouble(oneLimit)) {
                        showErrTips("买入金额超过银行卡限额");
                        setSubmitEnabled(submitButton, false);
                    } else {
                        setSubmitEnabled(submitButton, true);
                        showErrTips(null);
                    }
                } else {
                    setSubmitEnabled(submitButton, false);
                    showErrTips(null);
                }
            } else {
                setSubmitEnabled(submitButton, false);
                showErrTips(null);
            }
            // A value made only of zeros, dots or commas can never be submitted, e.g. "0.00",
            // which passes the previous pattern.
            if (moneyEditText.getText().toString().matches("[0,\\.]+")) {
                setSubmitEnabled(submitButton, false);
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: it inflates the inner layout and binds the views that initData
        // and the watcher use.
        initView();
        initData();
        refreshData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so bank info is requested on each return to
        // this screen as well as at start.
        refreshData();
    }

    private void initView() {
        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleRightView = (TextView) findViewById(R.id.tv_titleRight);
        titleNameView = (TextView) findViewById(R.id.tv_titleName);
        titleRightIcon = (ImageView) findViewById(R.id.iv_right);
        titleShareBtn.setVisibility(View.GONE);

        refreshScrollView.getLayoutParams().height = AppEnvironment.getRemainingHeight(44, this);

        // The form lives in its own layout that is added into the base scroll view, so its views
        // can only be found after this addView.
        View innerView = LayoutInflater.from(this).inflate(R.layout.fund_charge_innerlayout, null);
        scrollView.addView(innerView);
        submitButton = (Button) findViewById(R.id.submitChargeBtn);
        moneyEditText = (EditText) findViewById(R.id.et_money);
        clearMoneyView = (TextView) findViewById(R.id.clear_money);
        bankImage = (ImageView) findViewById(R.id.bankImg);
        bankNameView = (TextView) findViewById(R.id.bankName);
        bankTailNoView = (TextView) findViewById(R.id.bankTailNo);
        bankLimitView = (TextView) findViewById(R.id.bankLimit);
        payLimitView = (TextView) findViewById(R.id.tv_payLimit);
        selectBankLayout = findViewById(R.id.selectBankLayout);
        tipsView = (TextView) findViewById(R.id.tv_btn_tips);
        errTitleView = (TextView) findViewById(R.id.tv_err_title);
        setEvent();
    }

    private void initData() {
        //设置editText不可编辑
        moneyEditText.setEnabled(false);
        /**
         * type=1表示的是购买实盘，其它表示转入
         */
        transType = initRequest.getType();
        if (transType == 1) {//1表示购买
            titleNameView.setText("实盘买入");
            titleRightView.setText("限额说明");
            titleRightView.setTextColor(getResColor(R.color.fund_operate_blue));
            titleRightView.setVisibility(View.GONE);
            titleRightIcon.setVisibility(View.GONE);
            submitButton.setText("购买");
        } else {
            titleNameView.setText("转入");
            titleRightView.setText("限额说明");
            titleRightView.setTextColor(getResColor(R.color.fund_operate_blue));
            titleRightView.setVisibility(View.VISIBLE);
            titleRightIcon.setVisibility(View.GONE);
            submitButton.setText("转入");
            moneyEditText.setHint("建议转入100元以上");
        }
        // Besides showing the disabled look, this seeds the button's Boolean tag that onClick
        // casts, so it must run before any click is possible.
        setSubmitEnabled(submitButton, false);
        moneyEditText.requestFocus();
        bankLimitView.setCompoundDrawables(null, null, null, null);
        // This runs after setEvent attached a click listener, which had made the row clickable;
        // doing it in the other order would leave card selection enabled.
        selectBankLayout.setClickable(false);
        progressDialog = new FundProgressDialog(this, "正在支付，请稍等", 10, "支付完成");
    }

    private void setEvent() {
        moneyEditText.addTextChangedListener(moneyWatcher);
        submitButton.setOnClickListener(this);
        selectBankLayout.setOnClickListener(this);
        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        clearMoneyView.setOnClickListener(this);
    }

    /**
     * Keeps the button itself enabled so it still receives taps; onClick decides from the tag, and
     * only the background shows the state.
     */
    private void setSubmitEnabled(Button submitView, boolean enabled) {
        submitView.setTag(enabled);
        if (enabled) {
            submitView.setBackgroundResource(R.drawable.shape_pick_prize);
        } else {
            submitView.setBackgroundResource(R.drawable.shape_button_gray_n);
        }
    }

    @Override
    public void onClick(View v) {
        ActivityRequestContext mRequstContext = new ActivityRequestContext();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                bundle.putSerializable("initRequest", mRequstContext);
                Intent ootherIntent = new Intent(this, FundBankInfoListActivity.class);
                ootherIntent.putExtras(bundle);
                startActivityForResult(ootherIntent, 1001);
                break;
            case R.id.selectBankLayout:
                FundPageNavigator.openPayChannel("选择付款方式", 0);
                break;
            case R.id.clear_money:
                moneyEditText.setText("");
                clearMoneyView.setVisibility(View.GONE);
                break;
            case R.id.submitChargeBtn:
                // Taps within MIN_CLICK_DELAY_TIME of the previous one are dropped, and
                // lastClickTime is updated even when the later checks reject the tap.
                long currentClickTime = Calendar.getInstance().getTimeInMillis();
                if ((currentClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = currentClickTime;
                if (!(boolean) submitButton.getTag()) {
                    return;
                }
                boolean pass = true;
                // Repeats the limit check at submit time; text that is not a plain number, or an
                // empty limit, gets past this step and relies on the tag check above.
                if (moneyEditText.getText().toString().matches("\\d+\\.?\\d*")) {
                    if (!CommonUtils.isEmpty(oneLimit)) {
                        if (Double.parseDouble(moneyEditText.getText().toString()) > Double.parseDouble(oneLimit)) {
                            pass = false;
                            showErrTips("买入金额超过银行卡限额");
                        } else {
                            showErrTips(null);
                        }
                    } else {
                        showErrTips(null);
                    }
                } else {
                    showErrTips(null);
                }
                if (!pass) {
                    return;
                }
                if (riskTestRequired) {
                    //风险等级
                    showRiskTestDialog();
                    return;
                }

                // The password dialog reports back through resultHandler: message 2 to buy,
                // message 4 to reset the password.
                FundPageNavigator.showPayPwdDialog(resultHandler);
                break;
        }
    }

    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 carries the entered password in obj and starts the buy request with the
            // field's current text; message 4 opens the reset-password screen.
            switch (msg.what) {
                case 2:
                    password = (String) msg.obj;
                    progressDialog.show();
                    FundPageNavigator.requestBuyFund(moneyEditText.getText().toString(), stockCode, password, transAccountFlag);
                    break;
                case 4:
                    moveNextActivity(ForgetTradePwdActivity.class, null);
                    break;
            }
        }
    };

    /**
     * 请求用户银行卡信息
     */
    private void requestData() {
        FundPageNavigator.requestNewUserBank();
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        closeDialog(0);
        switch (requestID) {
            // Bank-info and buy replies share ID 295 and are told apart by the action parsed from
            // the reply text.
            case 295:
                setEnd();
                refreshComplete();
                String action = FundActionCodes.parseAction(resultStr);
                if ("getnewuserbank".equals(action)) {
                    FundBankInfoResponse response = GsonResponseParser.parseFundBankInfoResponse(resultStr);
                    if (response == null) {
                        return;
                    }
                    fillBankInfo(response);
                } else if ("buyfundnew".equals(action)) {
                    FundTransactionResponse tradeInfoResponse = GsonResponseParser.parseFundTransactionResponse(resultStr);
                    if (tradeInfoResponse == null) {
                        progressDialog.dismiss();
                        return;
                    }
                    // Result 1 means success: the progress dialog shows its finished state, the
                    // record detail opens and this screen closes.
                    if (tradeInfoResponse.getResult() == 1) {
                        progressDialog.showFinish();
                        FundPageNavigator.openRecordDetail(tradeInfoResponse.getAppsheetserialno(), 2, 1, "1");
                        finish();
                    } else {
                        // Only this exact message gets retry handling: onCancel reopens the
                        // password dialog, and onConfirm posts message 4 to open the reset screen.
                        // Any other failure shows the server message in a plain dialog.
                        if ("交易密码错误！".equals(tradeInfoResponse.getMessage())) {
                            progressDialog.dismiss();
                            new FundConfirmDialog(
                                    this, "提示", tradeInfoResponse.getMessage(), "重试", "找回密码",
                                    new FundConfirmDialog.ConfirmAction() {
                                        @Override
                                        public void onCancel() {
                                            FundPageNavigator.showPayPwdDialog(resultHandler);
                                        }

                                        @Override
                                        public void onConfirm() {
                                            resultHandler.sendEmptyMessage(4);
                                        }
                                    })
                                    .show();
                        } else {
                            progressDialog.dismiss();
                            CustomDialog customDialog = new CustomDialog(this, 0, null, false, "", tradeInfoResponse.getMessage());
                            customDialog.show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * The risk flag, test URL and field enabling are set before the empty-list check. With no card
     * the amount can be typed, but oneLimit stays unset, so submit stays disabled. Only the first
     * card in the list is used.
     */
    private void fillBankInfo(FundBankInfoResponse response) {
        riskTestRequired = "1".equals(response.getIsrisktest());
        riskTestUrl = response.getTesturl();
        moneyEditText.setEnabled(true);
        if (response.getBankInfoList() == null || response.getBankInfoList().size() == 0) {
            return;
        }
        FundBankInfoData bankInfoData = response.getBankInfoList().get(0);
        oneLimit = bankInfoData.getOnelimit();
        stockCode = initRequest.getStockCode();
        if (!CommonUtils.isEmpty(bankInfoData.getTransaccountid())) {
            transAccountFlag = "1";
        } else {
            transAccountFlag = "0";
        }
        bankNameView.setText(bankInfoData.getBankname());
        bankTailNoView.setText(bankInfoData.getCardno());
        // These two calls replace the texts set just above: the name label ends up as "name（card
        // no）" and the tail-number label shows the single and daily limits.
        bankNameView.setText(bankInfoData.getBankname() +"（"+bankInfoData.getCardno() + "）");
        bankTailNoView.setText("单笔限额 " + StockDisplayUtils.formatYuan(bankInfoData.getOnelimit()) + ", 单日限额 " + StockDisplayUtils.formatYuan(bankInfoData.getDaylimit()));

        CommonUtils.loadImage(bankInfoData.getBanklogo(), bankImage, R.drawable.bbs_img_default_rect);
        payLimitView.setText("该卡本次最多可转入" + oneLimit + "元");
        moneyEditText.setHint("建议转入100元以上");
        tipsView.setText("预计收益到账时间" + response.getPredict());
    }

    /**
     * Cancel does nothing; confirm opens the risk test at the URL from the latest bank-info reply.
     */
    private void showRiskTestDialog() {
        new FundConfirmDialog(
                this, "风险等级", "您还未进行过风险测试，请先进行风险测试确定自己的风险类型。", "取消", "去测试",
                new FundConfirmDialog.ConfirmAction() {
                    @Override
                    public void onCancel() {
                        //不做任何操作
                    }

                    @Override
                    public void onConfirm() {
                        FundPageNavigator.openRiskTest(0, riskTestUrl);
                    }
                })
                .show();
    }
    /**
     * Null or empty hides the message with INVISIBLE, so the label keeps its space and the layout
     * does not shift.
     */
    public void showErrTips(String errInfo) {
        if (CommonUtils.isEmpty(errInfo)) {
            errTitleView.setVisibility(View.INVISIBLE);
        } else {
            errTitleView.setVisibility(View.VISIBLE);
            errTitleView.setText(errInfo);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_scroll_base);
    }

    @Override
    protected void refreshData() {
        requestData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A chosen card with a transaction account id replaces the shown card and its limit and
        // sets the flag to "1"; otherwise only the flag becomes "0". data is read without a null
        // check, so a RESULT_OK reply has to carry a "result" extra.
        if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                FundBankInfoData result = (FundBankInfoData) data.getSerializableExtra("result");
                if (!CommonUtils.isEmpty(result.getTransaccountid())) {
                    CommonUtils.loadImage(result.getBanklogo(), bankImage, R.drawable.bbs_img_default_rect);
                    bankNameView.setText(result.getBankname());
                    bankTailNoView.setText(result.getCardno());
                    oneLimit = result.getOnelimit();
                    transAccountFlag = "1";
                } else {
                    transAccountFlag = "0";
                }
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                FundBankInfoData result = (FundBankInfoData) data.getSerializableExtra("result");
                if (!CommonUtils.isEmpty(result.getBankname())) {
                }
            }
        }
    }

}
