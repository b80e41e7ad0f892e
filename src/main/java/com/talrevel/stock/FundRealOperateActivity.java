/*
 * Runs a real-money fund buy or sell screen, where operateType 1 means buy and 2 means sell, both
 * taken from initRequest. onCreate binds the views and sets the labels for the mode, then asks
 * FundPageNavigator for the fund's data; replies come back through updateViewData, which stores
 * operateResponse and feeResponse and fills in the available amount, the single limit and the risk
 * status. The shared text watcher and updateSubmitState keep submitDisabled in step with the
 * amount field, and a submit click checks the limits before opening the pay-password dialog. That
 * dialog posts to the Handler, which calls requestSubmitData; the buy or sell reply then either
 * opens the record detail and closes the page, or shows a retry or message dialog.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FundBankInfoData;
import com.talrevel.stock.data.entity.FundFeeResponse;
import com.talrevel.stock.data.entity.FundOperateResponse;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.FundConfirmDialog;
import com.talrevel.stock.ui.component.FundOrderConfirmDialog;

import java.util.Locale;

/**
 * 基金实盘操作页
 *
 */
public class FundRealOperateActivity extends SystemBasicSubActivity implements View.OnClickListener {
    /**
     * Raw text of moneyEdit, refreshed by the watcher and again at every click; it is sent as-is
     * with the buy or sell request.
     */
    private String amountInput;
    private String fundCode;
    private String fundName;
    private String marketType;

    private View titleBackButton;
    private TextView titleNameView;
    private TextView feeTitleView;
    private LinearLayout operateContainer;
    private View fundNameContainer;
    private TextView fundNameView;
    private TextView moneyTitleView;
    private EditText codeEdit;
    private EditText moneyEdit;
    private TextView availableView;
    private TextView availableTipsView;
    private TextView availablePlusView;
    private TextView submitTipsView;
    private View submitButton;
    private TextView submitTextView;

    private Button fourButton;
    private Button threeButton;
    private Button halfButton;
    private Button allButton;

    private View titleShareButton;
    private View superTransformView;
    private View tabContainer;
    private View feeContainer;
    private View bottomContainer;
    private TextView bottomTitleView;
    private TextView bottomTipsView;
    private TextView bottomMoreView;

    /**
     * Either 1 (buy) or 2 (sell), from initRequest; for any other value most of the switches in
     * this class do nothing.
     */
    private int operateType;
    /**
     * Set to true when the loaded response's isdeal is not "1"; no shown code sets it back to
     * false, so amount checks and submit stay blocked from then on.
     */
    private boolean dealDisabled;
    /**
     * Stays true until updateSubmitState sees a nonzero plain decimal amount and a fund code; a
     * submit click is ignored while it is true.
     */
    private boolean submitDisabled;

    private FundOperateResponse operateResponse;
    private FundFeeResponse feeResponse;


    /**
     * Single-order limit as decimal text, taken from the response's perMaxNum or, in bank-card
     * mode, from the card's onelimit.
     */
    private String maxSingleAmount;
    /**
     * Cash balance when buying, shares when selling, or the card limit in bank-card mode; the
     * quick-fill buttons divide this value.
     */
    private String availableAmount;

    /**
     * Either "0" or "1"; sent with each buy or sell request and changed only by a bank-card choice
     * in buy mode.
     */
    private String bankMode;

    /**
     * Filled from Handler message 2, just before requestSubmitData reads it.
     */
    private String tradePwd;
    /**
     * The value "1" makes a buy show the risk-mismatch dialog before the password step.
     */
    private String riskStatus;
    private String tradeTips;

    private String titleText;
    private String amountLabel;
    private String availableLabel;
    private String actionLabel;
    private String submitTitle;

    /**
     * One watcher serves both edit fields, so it branches on which field has focus.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if (codeEdit.hasFocus()) {
                fundCode = codeEdit.getText().toString();
                // Text longer than six characters is cut to six and written back. That setText
                // fires the watcher again with exactly six characters, which requests the fund
                // data; for example "0000011" becomes "000001" and is then fetched.
                if (fundCode.length() > 6) {
                    fundCode = fundCode.substring(0, 6);
                    codeEdit.setText(fundCode);
                } else if (fundCode.length() == 6) {
                    requestFundInfo();
                }
            } else if (moneyEdit.hasFocus()) {
                // Returns before updateSubmitState, so while dealing is blocked, amount edits
                // leave the button state as it is.
                if (dealDisabled)
                    return;
                amountInput = moneyEdit.getText().toString();
                // Only text such as "12", "12." or "12.5" is checked, and only once
                // availableAmount has loaded.
                if (amountInput.matches("\\d+\\.?\\d*"))
                    if (!CommonUtils.isEmpty(availableAmount)) {
                        // The single limit is checked first. With a limit of 5000 and 3000
                        // available, typing 6000 shows only the limit toast, while 4000 shows the
                        // balance or share toast.
                        if (Double.parseDouble(amountInput) > Double.parseDouble(maxSingleAmount)) {
                            ToastTool.showToast("超过单次限额");
                        } else if (Double.parseDouble(amountInput) > Double.parseDouble(availableAmount))
                            switch (operateType) {
                                case 1:
                                    ToastTool.showToast("超过可用余额");
                                    break;
                                case 2:
                                    ToastTool.showToast("超过可用份额");
                                    break;
                                default:
                                    break;
                            }
                    }
            }
            // Runs after edits to either field, so a code change also re-checks the submit state.
            updateSubmitState();
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    /**
     * Must run after initView, because every view it writes to is looked up there.
     */
    private void initData() {
        titleShareButton.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.VISIBLE);
        dealDisabled = false;
        submitDisabled = true;
        // The mode and the fund code come only from initRequest; the code field is then disabled,
        // so the user can't type another code.
        operateType = initRequest.getType();
        bankMode = "0";

        fundName = initRequest.getStockName();
        fundCode = initRequest.getStockCode();
        marketType = "基金交易";

        applyOperateMode(operateType);

        //设置背景色和提示内容
        operateContainer.setBackgroundColor(getResColor(R.color.color_fund_bg));
        submitTipsView.setText("");

        codeEdit.setText(fundCode);
        codeEdit.setEnabled(false);

        // Names longer than ten characters get a smaller text size of 15 so they fit.
        if (!CommonUtils.isEmpty(fundName) && fundName.length() > 10) {
            fundNameView.setTextSize(15);
        }
        fundNameView.setText(fundName);
        moneyEdit.requestFocus();
        // The button starts gray to match submitDisabled = true until a valid amount is entered.
        submitButton.setBackgroundResource(R.drawable.shape_button_gray_n);
    }

    /**
     * Looks up every view that later code touches; all the clickable views share this activity's
     * onClick, which dispatches on the view id.
     */
    private void initView() {
        titleBackButton = findViewById(R.id.fund_titleBackBtn);
        titleShareButton = findViewById(R.id.fund_titleShareBtn);
        titleNameView = (TextView) findViewById(R.id.tv_titleName);
        feeTitleView = (TextView) findViewById(R.id.tv_fee_title);
        operateContainer = (LinearLayout) findViewById(R.id.fund_operate_container);

        fundNameView = (TextView) findViewById(R.id.tv_fund_name);
        moneyTitleView = (TextView) findViewById(R.id.tv_money_title);

        availableView = (TextView) findViewById(R.id.tv_fund_available);
        availableTipsView = (TextView) findViewById(R.id.tv_fund_available_tips);
        availablePlusView = (TextView) findViewById(R.id.tv_fund_available_plus);
        submitTextView = (TextView) findViewById(R.id.tv_fund_submit);
        fundNameContainer = (View) findViewById(R.id.fundName);
        submitTipsView = (TextView) findViewById(R.id.tv_submit_tips);

        codeEdit = (EditText) findViewById(R.id.edit_code);
        moneyEdit = (EditText) findViewById(R.id.edit_money);
        submitButton = (View) findViewById(R.id.fund_submit);

        fourButton = (Button) findViewById(R.id.fourBtn);
        threeButton = (Button) findViewById(R.id.threeBtn);
        halfButton = (Button) findViewById(R.id.halfBtn);
        allButton = (Button) findViewById(R.id.allBtn);

        superTransformView = findViewById(R.id.btn_super_transform);
        tabContainer = findViewById(R.id.tab_container);
        feeContainer = findViewById(R.id.fee_container);
        bottomContainer = findViewById(R.id.bottom_container);
        bottomTitleView = (TextView) findViewById(R.id.tv_bottom_title);
        bottomTipsView = (TextView) findViewById(R.id.tv_bottom_tips);
        bottomMoreView = (TextView) findViewById(R.id.tv_bottom_more);

        codeEdit.addTextChangedListener(textWatcher);
        moneyEdit.addTextChangedListener(textWatcher);
        submitButton.setOnClickListener(this);
        fundNameContainer.setOnClickListener(this);

        fourButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        halfButton.setOnClickListener(this);
        allButton.setOnClickListener(this);

        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);

        superTransformView.setOnClickListener(this);
        feeTitleView.setOnClickListener(this);
        bottomMoreView.setOnClickListener(this);
    }

    /**
     * Disables submit when the amount or code is empty, when the amount is made only of zeros,
     * commas or dots (such as "0" or "0.00"), when it is not a plain decimal, or while dealing is
     * blocked. For example, "0.5" passes every check and gets the buy or sell background.
     */
    private void updateSubmitState() {
        if (CommonUtils.isEmpty(amountInput) || CommonUtils.isEmpty(fundCode) || amountInput.matches("[0,\\.]*") || !amountInput.matches("\\d+\\.?\\d*") || dealDisabled) {
            submitDisabled = true;
            submitButton.setBackgroundResource(R.drawable.shape_button_gray_n);
        } else {
            switch (operateType) {
                case 1:
                    submitButton.setBackgroundResource(R.drawable.shape_fund_buy);
                    break;
                case 2:
                    submitButton.setBackgroundResource(R.drawable.shape_fund_sell);
                    break;
            }
            dealDisabled = false;
            submitDisabled = false;
        }
    }

    /**
     * Sets the label fields inside the switch, then copies them into the views. Buy hides the
     * whole available row; sell keeps the available value and its label visible but hides the plus
     * view.
     */
    private void applyOperateMode(int operateType) {
        switch (operateType) {
            case 1:
                titleText = "实盘-基金购买";
                amountLabel = "买入金额";
                availableLabel = "可用资金：";
                actionLabel = "购买";
                submitTitle = "委托买入确认";
                availablePlusView.setVisibility(View.GONE);
                availableView.setVisibility(View.GONE);
                availableTipsView.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                break;
            case 2:
                titleText = "实盘-基金卖出";
                amountLabel = "卖出份额";
                availableLabel = "可用份额：";
                actionLabel = "卖出";
                submitTitle = "委托卖出确认";
                availablePlusView.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                bottomTitleView.setText("卖出资金回到");
                bottomTipsView.setText("余额宝");
                break;
        }
        titleNameView.setText(titleText);
        moneyTitleView.setText(amountLabel);
        submitTextView.setText(actionLabel);
        availableTipsView.setText(availableLabel);
    }

    /**
     * Divides availableAmount by the divisor and formats it to two decimals with Locale.US, so the
     * decimal mark is always "." and matches the watcher's pattern. For example, 1000 divided by 3
     * gives "333.33". Nothing happens before availableAmount has loaded.
     */
    private void fillAmountByDiscount(int discount) {
        if (!CommonUtils.isEmpty(availableAmount)) {
            amountInput = String.format(Locale.US, "%.2f", Double.parseDouble(availableAmount) / discount);
            // setText fires the shared watcher, so when the amount field has focus the limit
            // toasts and the submit state are re-evaluated.
            moneyEdit.setText(amountInput);
        }
    }

    /**
     * Buy takes the available amount from linghuobao and shows it with a currency sign; sell takes
     * it from amount (shares) and shows it bare. Both modes block dealing unless isdeal is "1".
     */
    private void bindOperateResponse(FundOperateResponse response) {
        switch (operateType) {
            case 1:
                if (!"1".equals(response.getIsdeal()))
                    dealDisabled = true;
                availableAmount = response.getLinghuobao();
                bottomTipsView.setText("￥"+availableAmount);
                availableView.setText("￥"+availableAmount);
                availablePlusView.setVisibility(View.GONE);
                break;
            case 2:
                if (!"1".equals(response.getIsdeal()))
                    dealDisabled = true;
                availableAmount = response.getAmount();
                bottomTipsView.setText("零活宝");
                availableView.setText(availableAmount);
                availablePlusView.setVisibility(View.VISIBLE);
                break;
        }
        fundName = response.getFundname();
        // The single limit, risk status and trade tips come from the same response for both modes,
        // and they replace any earlier values, including a card limit.
        maxSingleAmount = response.getPerMaxNum();
        riskStatus = response.getCustriskstatus();

        fundNameView.setText(fundName);
        tradeTips = response.getTradeTips();
        submitTipsView.setText(tradeTips);
        // A market code of "20" or "19" picks the first label; any other code, including null,
        // picks the second.
        marketType = ("20".equals(response.getMarket())) || ("19".equals(response.getMarket())) ? "基金实盘交易" : "股票市场";
    }

    protected void goBack() {
        finish();
    }

    /**
     * Handles only request code 1003 with RESULT_OK; the chosen account arrives as the
     * serializable extra "result". An empty bank name leaves everything unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1003 || resultCode != RESULT_OK)
            return;
        FundBankInfoData fundBankInfoData = (FundBankInfoData) data.getSerializableExtra("result");

        if (CommonUtils.isEmpty(fundBankInfoData.getBankname()))
            return;
        switch (operateType) {
            case 1:
                // A non-empty transaccountid means a bank card was chosen for payment. Both the
                // single limit and the available amount become the card's limit, and bankMode "1"
                // is sent with the buy. Otherwise both values return to the loaded
                // operateResponse, or are cleared while that response has not loaded yet.
                if (!CommonUtils.isEmpty(fundBankInfoData.getTransaccountid())) {
                    bottomTitleView.setText(fundBankInfoData.getBankname() + "（" + fundBankInfoData.getCardno() + "）");
                    // The card limit is appended to the prefix and that part is colored with
                    // color_fund_f23030.
                    bottomTipsView.setText(StockDisplayUtils.colorizeSubstring("最多支付" + fundBankInfoData.getOnelimit(), fundBankInfoData.getOnelimit(), R.color.color_fund_f23030));
                    maxSingleAmount = fundBankInfoData.getOnelimit();
                    availableAmount = fundBankInfoData.getOnelimit();
                    tabContainer.setVisibility(View.GONE);
                    feeContainer.setVisibility(View.VISIBLE);
                    feeContainer.setBackgroundColor(getResColor(R.color.color_fund_bg));
                    bankMode = "1";
                } else {
                    bottomTitleView.setText(fundBankInfoData.getBankname());
                    bottomTipsView.setText(fundBankInfoData.getOnelimit());
                    maxSingleAmount = operateResponse == null ? null : operateResponse.getPerMaxNum();
                    availableAmount = operateResponse == null ? null : operateResponse.getLinghuobao();
                    tabContainer.setVisibility(View.VISIBLE);
                    feeContainer.setVisibility(View.VISIBLE);
                    feeContainer.setBackgroundColor(getResColor(R.color.color_white));
                    bankMode = "0";
                }
                break;
            case 2:
                // In sell mode only the labels and container visibility change; the limits and
                // bankMode stay as they are.
                if (!CommonUtils.isEmpty(fundBankInfoData.getTransaccountid())) {
                    bottomTitleView.setText("卖出资金回到");
                    bottomTipsView.setText(fundBankInfoData.getBankname() + "（" + fundBankInfoData.getCardno() + "）");
                    tabContainer.setVisibility(View.GONE);
                    feeContainer.setVisibility(View.VISIBLE);
                    feeContainer.setBackgroundColor(getResColor(R.color.color_fund_bg));
                } else {
                    bottomTitleView.setText("卖出资金回到");
                    bottomTipsView.setText(fundBankInfoData.getBankname());
                    tabContainer.setVisibility(View.VISIBLE);
                    feeContainer.setVisibility(View.VISIBLE);
                    feeContainer.setBackgroundColor(getResColor(R.color.color_white));
                }
                break;
        }
    }

    /**
     * Messages come from the confirm and pay-password dialogs that receive this handler. Code 1
     * opens the password dialog, code 2 carries the entered password in obj and submits, and code
     * 4 opens the password-reset screen; other codes are ignored.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 二次确认
                    FundPageNavigator.showPayPwdDialog(handler);
                    return;
                case 2:// 输入交易密码后
                    tradePwd = (String) msg.obj;
                    requestSubmitData();
                    return;
                case 4:// 交易密码错误，重置
                    moveNextActivity(ForgetTradePwdActivity.class, null);
            }
        }
    };

    /**
     * Reads the code, amount and name from the views first, so every branch below works on what is
     * shown on screen.
     */
    public void onClick(View v) {
        fundCode = codeEdit.getText().toString();
        amountInput = moneyEdit.getText().toString();
        fundName = fundNameView.getText().toString();

        switch (v.getId()) {
            case R.id.fund_titleBackBtn:// 返回
                finish();
                break;
            case R.id.fundName://基金名称
                // Opening the fund's detail page needs the loaded response, because it supplies
                // the market, inner code and code.
                if (operateResponse == null)
                    return;
                RequestManager2.openFundOrStockWithParent(MarketTypeUtil.parseMarket(operateResponse.getMarket()), operateResponse
                        .getInnerCode(), operateResponse.getFundcode(), operateResponse
                        .getFundname(), operateResponse.getMarket(), "real");
                break;
            case R.id.fund_submit:
                // Submit is ignored until operateResponse has loaded, and a null response returns
                // without any toast.
                if (operateResponse == null)
                    return;
                if (dealDisabled || submitDisabled)
                    break;
                if (CommonUtils.isEmpty(fundCode) || CommonUtils.isEmpty(amountInput)) {
                    ToastTool.showToast("数据不能为空，请重新填写");
                    break;
                }
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                switch (operateType) {
                    case 1:
                        // Buy checks run in order: single limit, available amount, then the
                        // per-order minimum. For example, with perMiniNum "10", an input of 5 gets
                        // the minimum toast. Only after all three pass does riskStatus decide
                        // between the risk dialog and the password dialog.
                        if (Double.parseDouble(amountInput) > Double.parseDouble(maxSingleAmount)) {
                            ToastTool.showToast("超过单次限额");
                        } else if (Double.parseDouble(amountInput) > Double.parseDouble(availableAmount)) {
                            ToastTool.showToast("可用金额不够");
                        } else if (Double.parseDouble(amountInput) < Double.parseDouble(operateResponse.getPerMiniNum())) {
                            ToastTool.showToast("买入金额需要大于等于" + operateResponse.getPerMiniNum() + "元！");
                        } else {
                            if ("1".equals(riskStatus)) {
                                new FundOrderConfirmDialog(FundRealOperateActivity.this, handler, "该基金分析按等级与你的风险测评等级（保守型不匹配），\n是否继续购买", "", "", "", 3, "风险提示").show();
                            } else {
                                FundPageNavigator.showPayPwdDialog(handler);
                            }
                        }
                        break;
                    case 2:
                        // Sell compares against operateResponse's share amount, not
                        // availableAmount. A partial sale below 5 shares is rejected, but selling
                        // all of a holding passes that check: holding 3 shares, an input of 3
                        // passes, while 2 is rejected. The per-order minimum is still checked
                        // afterwards.
                        if (Double.parseDouble(amountInput) > Double.parseDouble(maxSingleAmount))
                            ToastTool.showToast("超过单次限额");
                        else if (Double.parseDouble(amountInput) > Double.parseDouble(operateResponse.getAmount()))
                            ToastTool.showToast("卖出份额超过可用份额");
                        else if ((Double.parseDouble(amountInput) < Double.parseDouble(operateResponse.getAmount())) && Double.parseDouble(amountInput) < 5)
                            ToastTool.showToast("部分卖出份额需要大于等于5份！");
                        else if (Double.parseDouble(amountInput) < Double.parseDouble(operateResponse.getPerMiniNum()))
                            ToastTool.showToast("卖出份额需要大于等于" + operateResponse.getPerMiniNum() + "份！");
                        else {
                            FundPageNavigator.showPayPwdDialog(handler);
                        }
                        break;
                }
                break;
            // The quick-fill buttons pass divisors of 4, 3, 2 and 1, which fill one quarter, one
            // third, half or all of the available amount.
            case R.id.fourBtn:// 1/4
                fillAmountByDiscount(4);
                break;
            case R.id.threeBtn:// 1/3
                fillAmountByDiscount(3);
                break;
            case R.id.halfBtn:// 一半
                fillAmountByDiscount(2);
                break;
            case R.id.allBtn:// 全部
                fillAmountByDiscount(1);
                break;
            case R.id.btn_super_transform:// 超级转换
                break;
            case R.id.tv_fee_title:
                // The fee table can open only after the reply to request 304 has been parsed into
                // feeResponse.
                if (feeResponse == null)
                    break;
                DialogHelper.showFundTableDialog(feeResponse.getFeeList(), feeResponse.getTitle(), R.color.fund_operate_blue);
                break;
            case R.id.tv_bottom_more:
                // Opens the channel picker with a title that depends on the mode: payment method
                // for a buy, redemption target for a sell.
                switch (operateType) {
                    case 1:
                        FundPageNavigator.openPayChannel("选择付款方式", operateType);
                        break;
                    case 2:
                        FundPageNavigator.openPayChannel("选择赎回到", operateType);
                        break;
                }
                break;
        }
    }

    /**
     * Views first, then the initial state, then the network request whose reply fills the
     * remaining fields.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
    }

    protected void onResume() {
        super.onResume();
        // Puts initRequest's code back in the field on every resume, overwriting any other text
        // there.
        codeEdit.setText(initRequest.getStockCode());
    }


    protected void refreshData() {
        requestFundInfo();
    }

    /**
     * Sends two requests: the buy-or-sell info for the mode, and a fund info request with "11" for
     * buy or "12" for sell. Replies reach updateViewData.
     */
    public void requestFundInfo() {
        FundPageNavigator.requestBuyOrSellFundInfo(fundCode , operateType);
        switch (operateType) {
            case 1:
                FundPageNavigator.requestFundInfo(fundCode , "11");//购买
                break;
            case 2:
                FundPageNavigator.requestFundInfo(fundCode , "12");//卖出
                break;
        }
    }

    /**
     * Sends the amount, code, password and bankMode as they stand at this moment; amountInput was
     * last refreshed by the submit click.
     */
    public void requestSubmitData() {
        switch (operateType) {
            case 1:
                FundPageNavigator.requestBuyFund(amountInput, fundCode, tradePwd, bankMode);
                break;
            case 2:
                FundPageNavigator.requestSellFund(amountInput, fundCode, tradePwd, bankMode);
                break;
        }
    }

    /**
     * Layout hook that the base activity calls to set the content view.
     */
    protected void setLayout() {
        setContentView(R.layout.fund_real_operate);
    }

    /**
     * Dispatches on the action parsed from the reply text, except for the fee reply, which is
     * recognized only by requestID 304.
     */
    protected void updateViewData(int requestID, String resultStr) {
        if ("buyfundnew".equals(FundActionCodes.parseAction(resultStr))) {
            FundOperateResponse fundOperateResponse = GsonResponseParser.parseFundOperateResponse(resultStr);
            if (fundOperateResponse == null) {
                return;
            } else if (fundOperateResponse.getResult() == 1) {
                FundPageNavigator.openRecordDetailForResult(fundOperateResponse.getTransId(), 2, 1);
                ToastTool.showToast(fundOperateResponse.getMessage());
                finish();
            } else if ("交易密码错误！".equals(fundOperateResponse.getMessage())) {
                new FundConfirmDialog(this, "提示", fundOperateResponse.getMessage(), "重试", "找回密码", new FundConfirmDialog.ConfirmAction() {
                    @Override
                    public void onCancel() {
                        FundPageNavigator.showPayPwdDialog(handler);
                    }

                    @Override
                    public void onConfirm() {
                        handler.sendEmptyMessage(4);
                    }
                }).show();
            } else {
                // 其他提示框
                new CustomDialog(this, 0, null, false, "", fundOperateResponse.getMessage()).show();
            }
        } else if ("sellfundnew".equals(FundActionCodes.parseAction(resultStr))) {
            FundOperateResponse fundSellResponse = GsonResponseParser.parseFundOperateResponse(resultStr);
            if (fundSellResponse == null) ;
            else if (fundSellResponse.getResult() == 1) {
                FundPageNavigator.openRecordDetailForResult(fundSellResponse.getTransId(), 2, 1);
                ToastTool.showToast(fundSellResponse.getMessage());
                finish();
            } else if ("交易密码错误！".equals(fundSellResponse.getMessage())) {
                new FundConfirmDialog(this, "提示", fundSellResponse.getMessage(), "重试", "找回密码", new FundConfirmDialog.ConfirmAction() {
                    @Override
                    public void onCancel() {
                        FundPageNavigator.showPayPwdDialog(handler);
                    }

                    @Override
                    public void onConfirm() {
                        handler.sendEmptyMessage(4);
                    }
                }).show();
            } else {
                // 其他提示框
                new CustomDialog(this, 0, null, false, "", fundSellResponse.getMessage()).show();
            }
        } else if ("getbuyfundinfo".equals(FundActionCodes.parseAction(resultStr)) || "getsellfundinfonew".equals(FundActionCodes.parseAction(resultStr))) {
            // Buy-info and sell-info replies both land here. If parsing fails, operateResponse
            // stays null, so submit and fund-name taps keep being ignored.
            operateResponse = GsonResponseParser.parseFundOperateResponse(resultStr);
            if (operateResponse == null) {
                return;
            } else {
                bindOperateResponse(operateResponse);
            }
        } else if (requestID == 304) {
            // Kept for the fee-table dialog opened from the fee title.
            feeResponse = GsonResponseParser.parseFundFeeResponse(resultStr);
            if (feeResponse == null)
                return;
        }
    }
}
