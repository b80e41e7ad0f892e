/*
 * Runs a simulated fund trading screen in which the launch request's operation index picks buy,
 * subscribe or redeem labels. Once a six-character code is in the code field, it queues an info
 * request (id 200 for cash, 203 for holdings) plus a fee lookup. updateViewData receives parsed
 * results by request id, may switch the operation type from the server's flags, and stores the
 * available amount. The amount watcher, the quick-fill buttons and the submit checks all compare
 * against that amount. Submitting validates the amount and shows an in-layout confirmation
 * overlay, whose confirm button queues request 199; a successful result opens the trade detail
 * screen and closes this one.
 */
package com.talrevel.stock;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FundAvailableResponse;
import com.talrevel.stock.data.entity.FundDelegateAddResponse;
import com.talrevel.stock.data.entity.FundFeeResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 基金模拟操作页面（买入、卖出、申购、分拆、合并）
 */
public class FundVirtualOperateActivity extends SystemBasicSubActivity implements View.OnClickListener {

    /**
     * Session token, or the device value when there is none, and an empty string when that is
     * empty too; it is sent as "usertoken" in every request built here.
     */
    private String userToken;
    /**
     * Stays -1 until initData reads it from the launch request; requestSubmitData sends nothing
     * when it is 0.
     */
    private int tradeType = -1;
    /**
     * 持仓数据数据
     **/
    private FundAvailableResponse availableResponse;
    /**
     * Filled only by result 304; tapping the fee title shows its table only once this is non-null.
     */
    private FundFeeResponse feeResponse;
    /**
     * 基金代码，名称，操作值
     **/
    private String stockCode, stockName, money, operateType,
            availableAmount,
            operateTitle,//标题
            amountLabel,//标明输入框
            availableLabel,//可用额度
            actionLabel,//按钮上显示的操作值
            submitLabel,//弹窗上显示的提交名称
            overLimitTip,
            marketName,
            tradeTips;
    /**
     * Clicks on fundNameLayout and transformButton reach onClick but their cases do nothing.
     */
    private View titleBackButton, titleShareButton, dialogSubmitButton, dialogCancelButton, fundNameLayout, transformButton;
    /**
     * 标题
     **/
    private TextView titleNameView, feeTitleView, feeOldView, feeNewView,
            fundNameView,
            submitTipsView, availableView, availableTipsView, availablePlusView, submitTextView,
            moneyTitleView,
            dialogTitleView, dialogMarketView, dialogCodeView, dialogNameView, dialogMoneyView;
    /**
     * dialogLayout is a full-screen overlay inside this layout that acts as the confirmation
     * dialog; goBack and result 199 both check whether it is visible.
     */
    private LinearLayout dialogLayout, operateContainer;
    /**
     * 代码，金额
     **/
    private EditText codeEdit, moneyEdit;

    /**
     * Quick-fill buttons that put 1/4, 1/3, 1/2 or all of availableAmount into the amount field.
     */
    private Button quarterButton, thirdButton, halfButton, allButton;
    /**
     * 提交按钮
     **/
    private View submitButton;
    /**
     * 对话框
     **/
    private ProgressDialog progressDialog = null;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper; the progress
     * and tip helpers go through it so callers on other threads can use them.
     */
    private Handler handler = new Handler();
    /**
     * 是否被停止
     **/
    private boolean stopped;
    /**
     * 操作状态、是否能提交操作
     **/
    private boolean operateDisabled, submitDisabled;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_virtual_operate);
    }

    /**
     * initView must run before initData, because initData and applyOperateLabels write into the
     * views that initView looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }


    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * initData<br>
     * 初始化数据
     * <br>
     */
    private void initData() {
        titleShareButton.setVisibility(View.GONE);
        // The operation starts enabled but submission starts blocked until refreshSubmitState sees
        // a valid amount.
        operateDisabled = false;
        submitDisabled = true;
        userToken = CommonUtils.isEmpty(UserSessionManager.getUserTokenOrDevice()) ? "" : UserSessionManager.getUserTokenOrDevice();
        // The operation string from the launch request decides the labels, which request id is
        // sent and which checks run on submit; server responses may later overwrite it.
        this.operateType = this.initRequest.getFundOperateIndex();

        tradeType = initRequest != null ? initRequest.getUserTradeType() : 1;
        stockName = this.initRequest.getStockName();
        stockCode = this.initRequest.getStockCode();

        // Default market label for the confirmation overlay until result 200 or 203 sets one from
        // the response's market value.
        marketName = "基金模拟交易";
        applyOperateLabels(operateType);
        operateContainer.setBackgroundColor(getResColor(R.color.color_fund_bg));

        submitTipsView.setText("");

        // Setting the text fires codeWatcher, so a six-character code queues the info request at
        // once.
        codeEdit.setText(stockCode);
        // The code field is locked, so the fund stays the one passed in by the launch request.
        codeEdit.setEnabled(false);
        if (!CommonUtils.isEmpty(stockName)) {
            // Names longer than 10 characters are shown at 15sp so they fit.
            if (stockName.length() > 10) {
                fundNameView.setTextSize(15);
            }
        }
        fundNameView.setText(stockName);
        moneyEdit.requestFocus();

    }


    /**
     * initView<br>
     * 初始化view
     * <br>
     */
    private void initView() {
        titleBackButton = this.findViewById(R.id.fund_titleBackBtn);
        titleShareButton = this.findViewById(R.id.fund_titleShareBtn);
        titleNameView = (TextView) this.findViewById(R.id.tv_titleName);
        feeTitleView = (TextView) this.findViewById(R.id.tv_fee_title);
        feeOldView = (TextView) this.findViewById(R.id.tv_fee_old);
        feeNewView = (TextView) this.findViewById(R.id.tv_fee_new);

        operateContainer = (LinearLayout) this.findViewById(R.id.fund_operate_container);
        fundNameView = (TextView) this.findViewById(R.id.tv_fund_name);
        moneyTitleView = (TextView) this.findViewById(R.id.tv_money_title);
        availableView = (TextView) this.findViewById(R.id.tv_fund_available);
        availableTipsView = (TextView) this.findViewById(R.id.tv_fund_available_tips);
        availablePlusView = (TextView) this.findViewById(R.id.tv_fund_available_plus);
        submitTextView = (TextView) this.findViewById(R.id.tv_fund_submit);
        fundNameLayout = this.findViewById(R.id.fundName);
        submitTipsView = (TextView) this.findViewById(R.id.tv_submit_tips);
        codeEdit = (EditText) this.findViewById(R.id.edit_code);
        moneyEdit = (EditText) this.findViewById(R.id.edit_money);

        submitButton = this.findViewById(R.id.fund_submit);
        quarterButton = (Button) this.findViewById(R.id.fourBtn);
        thirdButton = (Button) this.findViewById(R.id.threeBtn);
        halfButton = (Button) this.findViewById(R.id.halfBtn);
        allButton = (Button) this.findViewById(R.id.allBtn);

        dialogLayout = (LinearLayout) this.findViewById(R.id.dialogLayout);
        dialogMarketView = (TextView) this.findViewById(R.id.dialogMarket);
        dialogCodeView = (TextView) this.findViewById(R.id.dialogCode);
        dialogNameView = (TextView) this.findViewById(R.id.dialogName);
        dialogMoneyView = (TextView) this.findViewById(R.id.dialogMoney);

        dialogTitleView = (TextView) this.findViewById(R.id.dialogTitle);
        dialogSubmitButton = this.findViewById(R.id.dialog_submit);
        dialogCancelButton = this.findViewById(R.id.dialog_cancel);
        transformButton = this.findViewById(R.id.btn_super_transform);


        // Semi-transparent black ARGB backdrop behind the confirmation overlay.
        dialogLayout.setBackgroundColor(0x90000000);
        // The watchers are attached here, before initData sets any text, so that the code set in
        // initData already triggers a request.
        codeEdit.addTextChangedListener(codeWatcher);
        moneyEdit.addTextChangedListener(moneyWatcher);
        submitButton.setOnClickListener(this);
        dialogSubmitButton.setOnClickListener(this);
        dialogCancelButton.setOnClickListener(this);
        fundNameLayout.setOnClickListener(this);

        quarterButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        halfButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);
        transformButton.setOnClickListener(this);
        // The fee title opens the fee table built from feeResponse.
        feeTitleView.setOnClickListener(this);
    }

    /**
     * 代码输入框：限制为6位，满6位时请求基金信息
     */
    private TextWatcher codeWatcher = new TextWatcher() {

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
            // Keeps at most six characters. For example, "1234567" becomes "123456", and the
            // setText call re-enters this watcher with six characters, which then sends the
            // request.
            stockCode = s.toString();
            if (stockCode.length() > 6) {
                stockCode = stockCode.substring(0, 6);
                codeEdit.setText(stockCode);
            } else if (stockCode.length() == 6) {
                requestVirtualFundInfo();
            }
            // Runs after every change so the submit button tracks a code that has been cleared or
            // shortened.
            refreshSubmitState();
        }

    };

    private TextWatcher moneyWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // While the operation is disabled, typed text is not copied into money and the button
            // state is not refreshed.
            if (operateDisabled)//操作被禁用时不处理
                return;
            money = s.toString();
            // Accepts digits with an optional dot and fraction, such as "12", "12." or "12.5";
            // ".5" and "" fail, so no parse is attempted on them.
            if (money.matches("\\d+\\.?\\d*")) {
                if (!CommonUtils.isEmpty(availableAmount)) {
                    // With availableAmount "1000" and input "1500" this only shows a warning; the
                    // text stays, and the submit checks reject it later.
                    if (Double.parseDouble(money) > Double.parseDouble(availableAmount)) {
                        ToastTool.showToast(overLimitTip);//显示超出可用金额的警告
                    }
                }
            }
            refreshSubmitState();
        }

    };

    @Override
    protected void goBack() {
        // Back closes the confirmation overlay first and leaves the screen only when the overlay
        // is hidden.
        if (dialogLayout.isShown()) {
            dialogLayout.setVisibility(View.GONE);
        } else {
            this.finish();
        }
    }


    /**
     * 按钮操作设置
     * <br>1.能否点击
     * <br>2.背景设置
     */
    private void refreshSubmitState() {
        // The button is blocked when money or code is empty, when the amount holds only zeros,
        // dots or commas (such as "0", "0.00" or "."), when it is not in the numeric form, or when
        // the operation is disabled. "0.50" passes because of the 5.
        if (CommonUtils.isEmpty(money) || CommonUtils.isEmpty(stockCode) || money.matches("[0,\\.]*") || !money.matches("\\d+\\.?\\d*") || operateDisabled) {
            submitDisabled = true;
            submitButton.setBackgroundResource(R.drawable.shape_button_gray_n);
        } else {
            // Only the buy, subscribe and redemption types get a coloured background; other types
            // keep whatever background the button already had.
            if ("fundPurchase".equals(operateType) || "fundSubscribe".equals(operateType)) {
                submitButton.setBackgroundResource(R.drawable.shape_fund_buy);
            } else if ("fundRedemption".equals(operateType)) {
                submitButton.setBackgroundResource(R.drawable.shape_fund_sell);
            }
            operateDisabled = false;
            submitDisabled = false;
        }
    }

    /**
     * 应用标签
     */
    private void applyOperateLabels(String operate) {
        // Subscribe, purchase and the default case set identical labels. Split and merge leave
        // submitLabel and overLimitTip as they were and leave availablePlusView visible.
        if ("fundSubscribe".equals(operate)) {//基金申购
            this.operateTitle = "模拟-基金购买";
            this.amountLabel = "购买金额";
            this.availableLabel = "可用资金：";
            this.actionLabel = "购买";
            this.submitLabel = "委托购买确认";
            this.overLimitTip = "超过可用金额";
            availablePlusView.setVisibility(View.GONE);
        } else if ("fundPurchase".equals(operate)) {//基金购买
            this.operateTitle = "模拟-基金购买";
            this.amountLabel = "购买金额";
            this.availableLabel = "可用资金：";
            this.actionLabel = "购买";
            this.submitLabel = "委托购买确认";
            this.overLimitTip = "超过可用金额";
            availablePlusView.setVisibility(View.GONE);
        } else if ("fundRedemption".equals(operate)) {//基金赎回
            this.operateTitle = "模拟-基金卖出";
            this.amountLabel = "卖出份额";
            this.availableLabel = "可用份额：";
            this.actionLabel = "卖出";
            this.submitLabel = "委托卖出确认";
            this.overLimitTip = "超过可用份额";
            availablePlusView.setVisibility(View.GONE);
        } else if ("fundSplit".equals(operate)) {//基金分拆
            this.operateTitle = "模拟-基金分拆";
            this.amountLabel = "分拆份额";
            this.availableLabel = "可用份额：";
            this.actionLabel = "分拆";
        } else if ("fundMerger".equals(operate)) {//基金合并
            this.operateTitle = "模拟-基金合并";
            this.amountLabel = "合并份额：";
            this.availableLabel = "可用份额：";
            this.actionLabel = "合并";
        } else {//默认为基金购买
            this.operateTitle = "模拟-基金购买";
            this.amountLabel = "购买金额";
            this.availableLabel = "可用资金：";
            this.actionLabel = "购买";
            this.submitLabel = "委托购买确认";
            this.overLimitTip = "超过可用金额";
            availablePlusView.setVisibility(View.GONE);
        }
        // Pushes the chosen labels into four views; this also runs after server results, so the
        // visible labels can change after the screen opens.
        titleNameView.setText(operateTitle);
        moneyTitleView.setText(amountLabel);
        submitTextView.setText(actionLabel);
        availableView.setText(availableLabel);
    }

    @Override
    protected void updateViewData(int mFlag, String resultStr) {
        // Result of the order submission queued by requestVirtualSubmit.
        if (mFlag == 199) {//交易数据的提交
            if ("fundPurchase".equals(operateType) || "fundSubscribe".equals(operateType)) {
                FundDelegateAddResponse addResponse;
                // The overlay is hidden before parsing, so it closes even when the response cannot
                // be parsed.
                if (dialogLayout.isShown()) {
                    dialogLayout.setVisibility(View.GONE);
                }
                addResponse = GsonResponseParser.parseFundDelegateAddResponse(resultStr);
                if (addResponse != null) {
                    // On result 1 it opens the trade detail screen with the delegate id, type 1
                    // and page 2, then finishes; the server message is shown whether or not the
                    // order succeeded.
                    if (addResponse.getResult() == 1) {//委托单提交成功
                        ActivityRequestContext context = new ActivityRequestContext();
                        context.setId(addResponse.getDelegateID());
                        context.setType(1);
                        context.setCurPage(2);
                        moveNextActivity(FundTradeDetailActivity.class, context);
                        this.finish();
                    }
                    ToastTool.showToast(addResponse.getMessage());
                }
            } else if ("fundRedemption".equals(operateType)) {
                FundDelegateAddResponse addResponse;
                if (dialogLayout.isShown()) {
                    dialogLayout.setVisibility(View.GONE);
                }
                addResponse = GsonResponseParser.parseFundDelegateAddResponse(resultStr);
                if (addResponse != null) {
                    if (addResponse.getResult() == 1) {//委托单提交成功
                        ActivityRequestContext context = new ActivityRequestContext();
                        context.setId(addResponse.getDelegateID());
                        context.setType(1);
                        context.setCurPage(2);
                        moveNextActivity(FundTradeDetailActivity.class, context);
                        this.finish();
                    }
                    // In the redemption branch the screen finishes whenever a response was parsed,
                    // whatever its result.
                    this.finish();
                    ToastTool.showToast(addResponse.getMessage());
                }
            }
        } else if (mFlag == 200) {// 获取资金信息
            // Cash information for buying, queued with request id 200.
            availableResponse = GsonResponseParser.parseFundAvailableResponse(resultStr);
            if (availableResponse != null) {
                // A purchase flag of "1" or "2" selects purchase; otherwise a subscribe flag of
                // "1" selects subscribe; otherwise the operation is disabled. Once disabled, only
                // initData resets the flag, so typed amounts are ignored and the button stays
                // blocked.
                if ("1".equals(availableResponse.getIsPurchase()) || "2".equals(availableResponse.getIsPurchase())) {
                    operateType = "fundPurchase";
                    applyOperateLabels("fundPurchase");
                } else if ("1".equals(availableResponse.getIsSubscribe())) {
                    operateType = "fundSubscribe";
                    applyOperateLabels("fundSubscribe");
                } else {
                    operateDisabled = true;
                }
                // The market fee is struck through across its full length so it reads as the old
                // price next to the favoured fee.
                if (!CommonUtils.isEmpty(availableResponse.getFeeMarket())) {
                    SpannableString spannableString = new SpannableString(availableResponse.getFeeMarket());
                    spannableString.setSpan(new StrikethroughSpan(), 0, availableResponse.getFeeMarket().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    feeOldView.setText(spannableString);
                }
                if (!CommonUtils.isEmpty(availableResponse.getFeeFavor())) {
                    feeNewView.setText(availableResponse.getFeeFavor());
                }
                stockName = availableResponse.getFundName();
                // This cash figure becomes the limit for the amount watcher, the quick-fill
                // buttons and the display line below.
                availableAmount = availableResponse.getAvailable();
                fundNameView.setText(stockName);
                // Overwrites the "可用资金：" label that applyOperateLabels set a moment earlier with
                // the yen amount.
                availableView.setText("￥" + availableAmount);
                availableTipsView.setText("可用资金");
                availablePlusView.setVisibility(View.GONE);
                tradeTips = availableResponse.getTradeTips();
                submitTipsView.setText(tradeTips);

                // Market values "20" and "19" map to the simulated-fund label; any other value
                // gets the stock-market label.
                marketName = "20".equals(availableResponse.getMarket())||"19".equals(availableResponse.getMarket())?"基金模拟交易":"股票市场";
            }
        } else if (mFlag == 203) {//获取持仓信息
            // Holdings information for selling, queued with request id 203.
            availableResponse = GsonResponseParser.parseFundAvailableResponse(resultStr);
            if (availableResponse != null) {
                if ("1".equals(availableResponse.getIsRedemption())) {
                    operateType = "fundRedemption";
                    applyOperateLabels("fundRedemption");
                } else {
                    operateDisabled = true;
                }
                if (!CommonUtils.isEmpty(availableResponse.getFeeMarket())) {
                    SpannableString spannableString = new SpannableString(availableResponse.getFeeMarket());
                    spannableString.setSpan(new StrikethroughSpan(), 0, availableResponse.getFeeMarket().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    feeOldView.setText(spannableString);
                }
                if (!CommonUtils.isEmpty(availableResponse.getFeeFavor())) {
                    feeNewView.setText(availableResponse.getFeeFavor());
                }
                stockName = availableResponse.getFundName();
                // For redemption the limit is the held share count rather than cash.
                availableAmount = availableResponse.getAmount();
                fundNameView.setText(availableResponse.getFundName());
                availableView.setText(availableResponse.getAmount() + "份");
                availableTipsView.setText("可用份额");
                availablePlusView.setText("份");
                // The unit text is set, but the view stays hidden because the amount line already
                // ends with "份".
                availablePlusView.setVisibility(View.GONE);
                tradeTips = availableResponse.getTradeTips();
                submitTipsView.setText(tradeTips);
                marketName = "20".equals(availableResponse.getMarket())||"19".equals(availableResponse.getMarket())?"基金模拟交易":"股票市场";
            }
        } else if (mFlag == 304) {//获取收费信息
            // Kept only for the fee table dialog; nothing else reads it.
            feeResponse = GsonResponseParser.parseFundFeeResponse(resultStr);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first re-reads code, amount and name from the views, so each case below
        // works on the current input rather than on stale fields.
        stockCode = codeEdit.getText().toString();
        money = moneyEdit.getText().toString();
        stockName = fundNameView.getText().toString();
        switch (v.getId()) {
            case R.id.fund_titleBackBtn://返回
                this.finish();
                break;
            case R.id.fundName:
                break;
            case R.id.fourBtn://四分之一
                fillMoneyByDiscount(4);
                break;
            case R.id.threeBtn://三分之一
                fillMoneyByDiscount(3);
                break;
            case R.id.halfBtn:
                fillMoneyByDiscount(2);
                break;
            case R.id.allBtn:
                fillMoneyByDiscount(1);
                break;
            case R.id.fund_submit://点击提交按钮，首先进行判断，并显示相应的对话框
                // Nothing happens until a 200 or 203 response has arrived, because every check
                // below reads limits from it.
                if(availableResponse == null)return;
                if (operateDisabled || submitDisabled) {//如果操作被禁用，则返回
                    return;
                }
                if (CommonUtils.isEmpty(stockCode) || CommonUtils.isEmpty(money)) {
                    ToastTool.showToast("数据不能为空，请重新填写");
                    return;
                } else {
                    //隐藏虚拟键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard so it does not cover the confirmation overlay.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if ("fundSubscribe".equals(operateType) || "fundPurchase".equals(operateType)) {
                    // The amount must lie between leastMoney and available. With available 1000
                    // and leastMoney 10, "5" gets the minimum message and "1200" gets the
                    // not-enough message.
                    if (Double.parseDouble(money) > Double.parseDouble(availableResponse.getAvailable())) {
                        ToastTool.showToast("可用金额不够");
                        return;
                    }
                    if (Double.parseDouble(money) < Double.parseDouble(availableResponse.getLeastMoney())) {
                        ToastTool.showToast("买入金额需要大于等于" + availableResponse.getLeastMoney() + "元！");
                        return;
                    }
                } else if ("fundRedemption".equals(operateType)) {
                    // The shares must not exceed the holding. A partial sale needs at least 5
                    // shares, but selling the whole holding is allowed below 5: with 3.2 held, 3.2
                    // passes and 2 is rejected.
                    if (Double.parseDouble(money) > Double.parseDouble(availableResponse.getAmount())) {
                        ToastTool.showToast("卖出份额超过可用份额");
                        return;
                    }
                    if (Double.parseDouble(money) < Double.parseDouble(availableResponse.getAmount())) {
                        if (Double.parseDouble(money) < 5) {
                            ToastTool.showToast("部分卖出份额需要大于等于5份！");
                            return;
                        }
                    }
                }
                dialogTitleView.setText(submitLabel);
                String nameLow;
                // Names over eight characters are split after the eighth character, and the spaces
                // indent the rest under the "3.名称：" label.
                if (stockName.length() <= 8) {
                    nameLow = stockName;
                } else {
                    nameLow = stockName.substring(0, 8) + "\n               " + stockName.substring(8);
                }
                dialogMarketView.setText("1.市场：" + marketName);
                dialogCodeView.setText("2.代码：" + stockCode);
                dialogNameView.setText("3.名称：" + nameLow);
                // Redemption shows a share count; the other types show a yen amount.
                if ("fundRedemption".equals(operateType)) {
                    dialogMoneyView.setText("4.份额：" + money + "份");
                } else {
                    dialogMoneyView.setText("4.金额：￥" + money + "元");
                }
                // Only shows the summary; the order is sent when the overlay's confirm button is
                // pressed.
                dialogLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_super_transform://超级转换
                break;
            case R.id.tv_fee_title:
                if (feeResponse != null) {
                    DialogHelper.showFundTableDialog(feeResponse.getFeeList(), feeResponse.getTitle(), R.color.fund_operate_blue);
                }
                break;
            case R.id.dialog_submit://dialog提交
                // Checks the numeric form again, because money was just re-read from the field at
                // the top of onClick.
                if (money.matches("\\d+\\.?\\d*")) {
                    requestSubmitData();
                } else {
                    ToastTool.showToast("输入金额格式有误");
                    return;
                }
                break;
            case R.id.dialog_cancel://dialog上的取消按钮
                dialogLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 更新页面数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Queues the info and fee requests for the current code. Resetting the code text
        // afterwards fires codeWatcher, which queues them again when the code has six characters.
        refreshData();
        this.codeEdit.setText(this.initRequest.getStockCode());

    }

    @Override
    protected void refreshData() {
        requestVirtualFundInfo();
    }

    /**
     * 按可用额度的 1/discount 填入金额
     */
    private void fillMoneyByDiscount(int discount) {
        // Before any 200 or 203 result availableAmount is empty, so the quick-fill buttons do
        // nothing.
        if (!CommonUtils.isEmpty(availableAmount)) {
            // Locale.US keeps a dot as the decimal separator, so the result matches the amount
            // regex. For example, available "1000" with discount 3 gives "333.33". Setting the
            // text runs moneyWatcher and refreshes the button.
            money = String.format(Locale.US, "%.2f", Double.parseDouble(availableAmount) / discount);
            moneyEdit.setText(money);
        }
    }

    /**
     * 获取模拟页面的数据
     */
    public void requestVirtualFundInfo() {
        // Without a code no request is queued, not even the fee lookup.
        if (CommonUtils.isEmpty(stockCode)) {
            return;
        }
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Subscribe and purchase both ask for cash with request id 200 and a "fundcode" key;
        // redemption asks for holdings with id 203 and a "code" key. Split, merge and other types
        // still queue a context, but with no parameters and no id set here.
        if ("fundSubscribe".equals(operateType)) {
            requestContext.setRequestID(200);
            keyValueDatas.add(new KeyValueData("usertoken", userToken));
            keyValueDatas.add(new KeyValueData("fundcode", stockCode));
        } else if ("fundPurchase".equals(operateType)) {//获取可用现金的信息
            requestContext.setRequestID(200);
            keyValueDatas.add(new KeyValueData("usertoken", userToken));
            keyValueDatas.add(new KeyValueData("fundcode", stockCode));
        } else if ("fundRedemption".equals(operateType)) {//获取可用份额信息
            requestContext.setRequestID(203);
            keyValueDatas.add(new KeyValueData("usertoken", userToken));
            keyValueDatas.add(new KeyValueData("code", stockCode));
        } else if ("fundSplit".equals(operateType)) {//分拆
        } else if ("fundMerger".equals(operateType)) {//合并
        }
        requestContext.setKeyValueDatas(keyValueDatas);
        this.addRequestToRequestCache(requestContext);
        // The fee lookup is issued with every info request.
        requestVirtualFeeInfo();
    }

    /**
     * 获取手续费
     */
    public void requestVirtualFeeInfo() {
        String stockType;
        // The fee lookup uses type "12" for redemption and "11" for everything else, matching the
        // type sent on submission.
        if ("fundRedemption".equals(operateType)) {//基金赎回
            stockType = "12";
        } else {//购买，申购对应的是一样的参数
            stockType = "11";
        }
        FundPageNavigator.requestFundInfo(stockCode, stockType);
    }

    /**
     * 提交数据
     */
    public void requestSubmitData() {
        // A trade type of 0 means nothing is sent, and the overlay stays open.
        if (tradeType != 0) {
            requestVirtualSubmit();
        }
    }

    /**
     * 提交
     */
    public void requestVirtualSubmit() {
        // All three operations use request id 199. Buy and subscribe send type "11" with empty
        // "share" and "buy" values; redemption sends type "12" and passes the share count under
        // "money".
        List<KeyValueData> datas = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        if ("fundSubscribe".equals(operateType)) {//申购
            requestContext.setRequestID(199);
            datas.add(new KeyValueData("usertoken", userToken));
            datas.add(new KeyValueData("fundcode", stockCode));
            datas.add(new KeyValueData("type", "11"));
            datas.add(new KeyValueData("money", money));
            datas.add(new KeyValueData("share", ""));
            datas.add(new KeyValueData("buy", ""));
        } else if ("fundPurchase".equals(operateType)) {//购买
            requestContext.setRequestID(199);
            datas.add(new KeyValueData("usertoken", userToken));
            datas.add(new KeyValueData("fundcode", stockCode));
            datas.add(new KeyValueData("type", "11"));
            datas.add(new KeyValueData("money", money));
            datas.add(new KeyValueData("share", ""));
            datas.add(new KeyValueData("buy", ""));
        } else if ("fundRedemption".equals(operateType)) {//基金赎回
            requestContext.setRequestID(199);
            datas.add(new KeyValueData("usertoken", userToken));
            datas.add(new KeyValueData("fundcode", stockCode));
            datas.add(new KeyValueData("type", "12"));
            datas.add(new KeyValueData("money", money));
        } else if ("fundSplit".equals(operateType)) {//分拆
        } else if ("fundMerger".equals(operateType)) {//合并
        }
        requestContext.setKeyValueDatas(datas);
        this.addRequestToRequestCache(requestContext);
    }

    /**
     * The progress dialog is created once and reused. The posted step is skipped while the
     * activity is finishing, so no dialog is attached to a closing window.
     */
    protected void showProgress() {
        handler.post(new Runnable() {
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(FundVirtualOperateActivity.this);
                    progressDialog.setMessage("数据请求中...");
                }
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Dismisses only a dialog that exists and is showing, and is likewise skipped while finishing.
     */
    protected void dismissProgress() {
        handler.post(new Runnable() {
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts a long toast to the handler's thread, so callers on other threads can show tips.
     */
    public void showTip(final String tip) {
        handler.post(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(FundVirtualOperateActivity.this,
                        tip, Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }
}
