/*
 * Runs a fund buy or sell screen in a real mode (page 1001) and a simulated mode (page 1000); page
 * 1002 shows a tab bar that opens one of the two from a stored preference. onResume calls
 * switchTabMode, which through applyPageState and refreshData asks for account data.
 * updateViewData receives each reply, routes it on the action code in the reply body or on the
 * request ID, stores the parsed response and fills the views. While the user types, the shared
 * TextWatcher checks the amount against limits held in string fields and toggles the error line
 * and submit button. A real submit may first show a risk prompt and then a pay-password dialog
 * whose result returns through messageHandler, while a simulated submit posts request 199; on
 * success a detail screen opens and this one closes.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FundAvailableResponse;
import com.talrevel.stock.data.entity.FundBankInfoData;
import com.talrevel.stock.data.entity.FundDelegateAddResponse;
import com.talrevel.stock.data.entity.FundFeeResponse;
import com.talrevel.stock.data.entity.FundOperateResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.FundConfirmDialog;
import com.talrevel.stock.ui.component.FundOrderConfirmDialog;
import com.talrevel.stock.ui.component.FundPayPwdDialog;
import com.talrevel.stock.ui.component.FundProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FundTabOperateActivity extends SystemBasicSubActivity implements View.OnClickListener {

    /**
     * Created anew on each real-mode submit that passes validation, and handed messageHandler.
     */
    FundPayPwdDialog payPwdDialog;
    /**
     * Built in each onResume and shown only for buys in requestSubmitData; updateViewData finishes
     * or dismisses it when the buy reply arrives.
     */
    FundProgressDialog progressDialog;

    /**
     * applyPageState shows this row for page 1000 and hides it for 1001 and 1002.
     */
    private View tabContainerView;
    private Button realTabBtn, virtualTabBtn;

    /**
     * Tapping it opens the fee table from feeResponse; it is visible on page 1000 and hidden for
     * real-mode buys.
     */
    private View feeDetailView;
    //手续费
    private TextView feeTipsView;
    //底部提示
    private TextView bottomTipsView;
    //全部
    private TextView allAmountView;
    //错误提示
    private TextView errorTipsView;

    // 响应类
    private FundOperateResponse operateResponse;
    /**
     * Reply to request 200 or 203 in simulated mode. It is kept across resumes, so
     * requestVirtualFundInfo reuses it instead of asking again, and a non-null value also lets
     * submit go ahead.
     */
    private FundAvailableResponse availableResponse;
    /**
     * Parsed from replies with request ID 304; while it is null, tapping the fee detail does
     * nothing.
     */
    private FundFeeResponse feeResponse;

    /**
     * Minimum gap in milliseconds between two accepted submit taps; lastClickTime holds the time
     * of the last accepted tap.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    // Header View
    private View backBtn;
    private View shareBtn;
    private String pageTitle;
    /**
     * Real/simulated tab bar, shown by switchTabMode for page 1002; for page 1000 titleNameView
     * takes its place.
     */
    private View tabContainer;
    private TextView titleNameView;

    // Top View
    private LinearLayout operateContainer;
    private TextView fundNameView;// 基金名称布局
    private TextView moneyTitleView;// 输入框描述
    private TextView availableView; // 可用资金
    private TextView submitView; // 提交按钮文字
    private View fundNameRow;// 基金名称行

    private EditText codeEdit;// 基金代码输入框
    private EditText moneyEdit; // 基金金额输入框

    private View submitBtn;// 确定按钮

    // Bank View
    private View selectBankLayout; // 选择银行布局
    private ImageView bankImg; // 银行图标
    private TextView bankNameView, bankTailView, bankLimitView;// 银行名字,银行尾号,银行限额

    // Button Container
    private Button fourPercentBtn, threePercentBtn, halfBtn, allBtn;// 按钮
    private Button goStepBtn;// 按钮
    private View dataContainer, guideContainer; // 数据布局与引导布局
    /**
     * Copy of the starting page code from the launch request; curPage can change afterwards when a
     * tab is tapped.
     */
    private int initialPage; // 初始化页面
    /**
     * Only the value "1" lets a buyer open the payment channel picker, and it also shows the bank
     * limit line.
     */
    private String choiceFlag;// 付款方式可选标记
    private String operateTitle, amountLabel, submitLabel, submitTitle;// 提示名字
    // 记录该页面到底是实盘界面还是模拟界面
    private int curPage, tradeType;
    /**
     * sellBlocked is set when the real-mode reply marks the fund as not tradable, and it then
     * stops amount checks and submission; inited lets the one-time part of applyOperateResponse
     * run once per onCreate.
     */
    private boolean sellBlocked, inited;
    /**
     * True while submit taps should be ignored; initData starts it true, and refreshSubmitState
     * and setButtonState clear it.
     */
    private boolean submitDisabled;
    /**
     * bankLinked is "1" when the chosen bank entry has a transaction account id and "0" otherwise;
     * validateBuyInput picks its limits from it.
     */
    private String innerCode, stockCode, fundName, bankLinked, money, market;//账户信息
    /**
     * All amounts and limits are kept as strings and parsed with Double.parseDouble at each check,
     * so a reply must have filled them before the checks run.
     */
    private String availableAmount, maxAvailable, leastMoney, bankOneLimit, bankDayLimit, perMaxNum, perMinNum;
    private String riskTip, riskTestUrl, riskStatus;
    /**
     * Filled from handler message 2 just before requestSubmitData sends it with the order.
     */
    private String payPassword;
    private String tradeTips;

    //风险测评
    private boolean riskTested;

    //输入框文字变化监听
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 判断是editText是否有焦点
            if (codeEdit.hasFocus()) {
                // Codes longer than six characters are cut back. The setText fires this watcher
                // again, and on that pass the text is six characters long, so it stops.
                stockCode = codeEdit.getText().toString();
                if (stockCode.length() > 6) {
                    stockCode = stockCode.substring(0, 6);
                    codeEdit.setText(stockCode);
                }
            } else if (moneyEdit.hasFocus()) {
                // A blocked sale returns before refreshSubmitState, leaving the button state as it
                // was.
                if (sellBlocked) {
                    return;
                }
                money = moneyEdit.getText().toString();
                // Page 1000 checks against simulated limits and 1001 against real ones; any other
                // page code falls to default, clears no error and only refreshes the button state.
                switch (curPage) {
                    case 1000:
                        // 正则：非负数的判断，过滤小数点最后一位也算数字
                        if (money.matches("\\d+\\.?\\d*")) {
                            // 验证输入数据
                            if (validateSellInput()) {
                                showErrTips(null);
                            }
                        } else {
                            showErrTips(null);
                        }
                        break;
                    case 1001:
                        if (money.matches("\\d+\\.?\\d*")) {
                            // 验证输入数据
                            if (validateBuyInput()) {
                                showErrTips(null);
                                // 有手续费数据时显示
                                if (operateResponse != null && !CommonUtils.isEmpty(operateResponse.getCharge())
                                        && !CommonUtils.isEmpty(operateResponse.getNewCharge())) {
                                    // Discount "1" shows the single rate; otherwise the old rate
                                    // is struck through and the new rate is drawn in red.
                                    if ("1".equals(operateResponse.getDiscount())) {
                                        String charge = operateResponse.getCharge() + "%";
                                        feeTipsView.setText("手续费：" + charge);
                                    } else {
                                        String charge = operateResponse.getCharge() + "%";
                                        String newCharge = operateResponse.getNewCharge() + "%";
                                        SpannableString string = new SpannableString("手续费：" + charge + " " + newCharge);
                                        // Index 4 is the length of the four-character label
                                        // prefix. With charge 1.5 and new charge 0.15, the text is
                                        // the prefix plus "1.5% 0.15%": the strike covers indices
                                        // 4 to 8, and the red span runs from 9, after the space,
                                        // to the end at 14.
                                        string.setSpan(new StrikethroughSpan(), 4, 4 + charge.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        string.setSpan(new ForegroundColorSpan(getResColor(R.color.fund_operate_red)), ("手续费：" + charge).length() + 1, ("手续费：" + charge + " " + newCharge).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        feeTipsView.setText(string);
                                    }
                                }
                            }
                        } else {
                            showErrTips(null);
                        }
                        break;
                    default:
                        break;
                }
                // Empty text, or text made only of zeros, commas and dots such as "0.00", counts
                // as no amount: the error is cleared and the fee or available line goes back to
                // its default text.
                if (CommonUtils.isEmpty(money) || money.matches("[0,\\.]+")) {
                    showErrTips(null);
                    if (operateResponse != null) {
                        // Only buys show a fee, so sells leave feeTipsView untouched here.
                        if (tradeType == 1) {
                            //折扣
                            if ("1".equals(operateResponse.getDiscount())) {
                                String charge = operateResponse.getCharge() + "%";
                                feeTipsView.setText("手续费：" + charge);
                            } else {
                                String charge = operateResponse.getCharge() + "%";
                                String newCharge = operateResponse.getNewCharge() + "%";
                                SpannableString string = new SpannableString("手续费：" + charge + " " + newCharge);
                                string.setSpan(new StrikethroughSpan(), 4, 4 + charge.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                string.setSpan(new ForegroundColorSpan(getResColor(R.color.fund_operate_red)), ("手续费：" + charge).length() + 1, ("手续费：" + charge + " " + newCharge).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                feeTipsView.setText(string);
                            }
                        }
                    } else if (availableResponse != null) {
                        switch (tradeType) {
                            case 1:
                                availableView.setText("可用资金  " + availableAmount);
                                break;
                            case 2:
                                availableView.setText("");
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            // Runs after each branch except the blocked-sale return, so the button reflects the
            // latest text.
            refreshSubmitState();
        }
    };

    /**
     * Receives dialog results: 1 continues a submit, 2 carries the entered trade password in obj,
     * and 4 opens the password recovery screen.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 确定
                    switch (curPage) {
                        case 1001:// 实盘
                            // Real mode asks for the trade password next; the order goes out only
                            // when message 2 arrives.
                            FundPageNavigator.showPayPwdDialog(messageHandler);
                            break;
                        case 1000:// 模拟
                            // 请求提交模拟数据
                            requestVirtualSubmit();
                            break;
                        default:
                            break;
                    }
                    break;
                case 2: // 交易密码框提交
                    // The cast expects the sender to have put a String in obj.
                    payPassword = (String) msg.obj;
                    // 提交
                    requestSubmitData();
                    break;
                case 4://找回密码
                    moveNextActivity(ForgetTradePwdActivity.class, null);
                    break;
                default:
                    break;
            }
        }
    };

    // 验证实盘输入框
    private boolean validateBuyInput() {
        money = moneyEdit.getText().toString();
        switch (tradeType) {
            case 1:
                // 是否有绑定银行卡
                if ("1".equals(bankLinked) && Double.parseDouble(money) > Double.parseDouble(bankOneLimit)) {
                    showErrTips("买入金额超过银行卡限额");
                    return false;
                }
                // 是否有绑定银行卡
                if ("1".equals(bankLinked) && Double.parseDouble(money) > Double.parseDouble(bankDayLimit)) {
                    showErrTips("累计买入超过银行卡每日限额");
                    return false;
                }
                //现金宝账户对比
                if ("0".equals(bankLinked) && Double.parseDouble(money) > Double.parseDouble(maxAvailable)) {
                    showErrTips("现金宝可用金额不足，请使用银行卡");
                    return false;
                }
                if (Double.parseDouble(money) < Double.parseDouble(perMinNum)) {
                    showErrTips("最低买入金额" + perMinNum + "元");
                    return false;
                }
                showErrTips(null);
                return true;
            case 2:
                // 出售的话默认按份额去计算
                if (Double.parseDouble(money) > Double.parseDouble(maxAvailable)) {
                    showErrTips("最多卖出" + maxAvailable + "份");
                    return false;
                }
                // The minimum applies only while the holding is larger than it, so a holding of 50
                // shares with a minimum of 100 can still be sold in full.
                if (Double.parseDouble(maxAvailable) > Double.parseDouble(perMinNum) && Double.parseDouble(money) < Double.parseDouble(perMinNum)) {
                    showErrTips("最少卖出" + perMinNum + "份");
                    return false;
                }
                showErrTips(null);
                return true;
        }
        // Any other tradeType accepts the input without checks.
        return true;
    }

    // 验证模拟输入框
    private boolean validateSellInput() {
        money = moneyEdit.getText().toString();
        switch (tradeType) {
            case 1:
                if (Double.parseDouble(money) > Double.parseDouble(availableAmount)) {
                    showErrTips("可用资金不足");
                    return false;
                }
                if (Double.parseDouble(money) < Double.parseDouble(leastMoney)) {
                    showErrTips("最低买入金额" + leastMoney + "元");
                    return false;
                }
                showErrTips(null);
                return true;
            case 2:
                if (Double.parseDouble(money) > Double.parseDouble(availableAmount)) {
                    showErrTips("最多卖出" + availableAmount + "份");
                    return false;
                }
                if (Double.parseDouble(availableAmount) > Double.parseDouble(leastMoney) && Double.parseDouble(money) < Double.parseDouble(leastMoney)) {
                    showErrTips("最少卖出" + leastMoney + "份");
                    return false;
                }
                showErrTips(null);
                return true;
        }
        return true;
    }

    // 隐藏错误提示
    private void hideErrTitle() {
        errorTipsView.setVisibility(View.GONE);
    }

    // 刷新重做页面
    private void applyPageState(int page) {
        refreshData();
        hideErrTitle();
        //页面刷新
        switch (page) {
            case 1001:
            case 1002:
                selectBankLayout.setVisibility(View.VISIBLE);
                realTabBtn.setBackgroundResource(R.drawable.b_top_red_left_s);
                virtualTabBtn.setBackgroundResource(R.drawable.b_top_red_right);
                realTabBtn.setTextColor(getResColor(R.color.color_white));
                virtualTabBtn.setTextColor(getResColor(R.color.color_fund_f23030));
                availableView.setVisibility(View.GONE);
                if (tradeType == 1) {
                    feeTipsView.setVisibility(View.VISIBLE);
                } else {
                    feeTipsView.setVisibility(View.GONE);
                }
                tabContainerView.setVisibility(View.GONE);
                allAmountView.setVisibility(View.VISIBLE);
                // feeDetailView is hidden only for buys; for sells it keeps whatever visibility it
                // already had.
                if (tradeType == 1) {
                    feeDetailView.setVisibility(View.GONE);
                }
                break;
            case 1000:
                selectBankLayout.setVisibility(View.GONE);
                bottomTipsView.setVisibility(View.GONE);
                realTabBtn.setBackgroundResource(R.drawable.trade_foreign_top_red_left);
                virtualTabBtn.setBackgroundResource(R.drawable.trade_foreign_top_red_right_s);
                realTabBtn.setTextColor(getResColor(R.color.color_fund_f23030));
                virtualTabBtn.setTextColor(getResColor(R.color.color_white));
                availableView.setVisibility(View.VISIBLE);
                feeTipsView.setVisibility(View.GONE);
                tabContainerView.setVisibility(View.VISIBLE);
                allAmountView.setVisibility(View.GONE);
                feeDetailView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    // 设置买卖文字
    private void applyOperateTexts(int tradeType) {
        switch (tradeType) {
            case 1:
                operateTitle = curPage == 1001 ? "实盘-基金购买" : "模拟-基金购买";
                amountLabel = "金额";
                submitLabel = "购买";
                submitTitle = "委托购买确认";
                allAmountView.setVisibility(View.GONE);
                break;
            case 2:
                operateTitle = curPage == 1001 ? "实盘-基金卖出" : "模拟-基金卖出";
                amountLabel = "份额";
                submitLabel = "卖出";
                submitTitle = "委托卖出确认";
                allAmountView.setVisibility(View.VISIBLE);
                allAmountView.setText("全部");
                break;
            default:
                break;
        }
        titleNameView.setText(operateTitle);
        moneyTitleView.setText(amountLabel);
        submitView.setText(submitLabel);
    }

    // 切换实盘/模拟标签
    private void switchTabMode(int curPage) {
        switch (curPage) {
            case 1002:
                tabContainer.setVisibility(View.VISIBLE);
                titleNameView.setVisibility(View.GONE);
                // An empty or "real" value opens the real tab, and any other stored value opens
                // the simulated tab; the tab click handlers write this key.
                if (CommonUtils.isEmpty(SharedPreferencesManager.getStringPreferenceOrEmpty(this, "fund_tab_real_virtual"))
                        || "real".equals(SharedPreferencesManager.getStringPreferenceOrEmpty(this, "fund_tab_real_virtual"))) {
                    onClick(realTabBtn);
                } else {
                    onClick(virtualTabBtn);
                }
                return;
            case 1000:
                tabContainer.setVisibility(View.GONE);
                titleNameView.setVisibility(View.VISIBLE);
                bottomTipsView.setVisibility(View.GONE);
                break;
        }
        applyPageState(curPage);
        bottomTipsView.setVisibility(View.GONE);
    }

    //根据均分进行计算处理
    private void fillAmountByRatio(int ratio) {
        switch (curPage) {
            case 1001:
                if (CommonUtils.isEmpty(maxAvailable)) {
                    return;
                }
                double maxAmount = Double.parseDouble(maxAvailable);
                money = String.format(Locale.US, "%.2f", maxAmount / ratio);
                moneyEdit.setText(money);
                moneyEdit.setSelection(money.length());
                break;
            case 1000:
                if (CommonUtils.isEmpty(availableAmount)) {
                    return;
                }
                money = String.format(Locale.US, "%.2f", Double.parseDouble(availableAmount) / ratio);
                moneyEdit.setText(money);
                moneyEdit.setSelection(money.length());
                break;
            default:
                break;
        }
    }

    // 实盘数据布局
    private void applyOperateResponse(FundOperateResponse response) {
        riskTested = "1".equals(response.getIsrisktest());
        riskTestUrl = response.getTesturl();
        riskStatus = response.getCustriskstatus();
        choiceFlag = response.getIschoice();
        if (!CommonUtils.isEmpty(response.getRisktip())) {
            riskTip = response.getRisktip();
        } else {
            // Fallback risk message used when the reply carries none.
            riskTip = "该基金分析按等级与你的风险测评等级（保守型）不匹配，是否继续购买";
        }
        if (inited) {
            return;
        }
        inited = true;
        moneyEdit.setEnabled(true);
        innerCode = response.getInnerCode();
        market = response.getMarket();
        fundName = response.getFundname();
        tradeTips = response.getTradeTips();
        if (!CommonUtils.isEmpty(response.getAdviseTips())) {
            bottomTipsView.setVisibility(View.VISIBLE);
            bottomTipsView.setText(response.getAdviseTips());
        } else {
            bottomTipsView.setVisibility(View.VISIBLE);
            // A risk status of "0" selects the wording that says the fund does not match; this is
            // the same status that triggers the risk prompt on a buy submit.
            if ("0".equals(riskStatus)) {
                bottomTipsView.setText("您选择的基金是：" + initRequest.getStockName() + "\n风险等级为：" + response.getFundrisk() + "\n不符合您的风险承受等级");
            } else {
                bottomTipsView.setText("您选择的基金是：" + initRequest.getStockName() + "\n风险等级为：" + response.getFundrisk() + "\n符合您的风险承受等级");
            }
        }
        // True only when the first bank entry exists; every bank-data read below depends on it.
        boolean hasBankData = response.getBankData() != null && !response.getBankData().isEmpty()
                && response.getBankData().get(0) != null;
        //银行卡业务判断
        if (hasBankData) {
            FundBankInfoData cardInfo = response.getBankData().get(0);
            if (cardInfo != null && !CommonUtils.isEmpty(cardInfo.getTransaccountid())) {
                bankLinked = "1";
            } else {
                bankLinked = "0";
            }
        } else {
            bankLinked = "0";
        }
        // 买卖布局
        switch (tradeType) {
            case 1:
                bottomTipsView.setVisibility(View.VISIBLE);
                // 判断是否为可交易基金
                if (!"1".equals(response.getIsdeal())) {
                    sellBlocked = true;
                }
                // A missing available amount falls back to the string "9999999" so the
                // Double.parseDouble checks still get a number.
                maxAvailable = !CommonUtils.isEmpty(response.getAvailable()) ? response.getAvailable() : "9999999";
                perMaxNum = response.getPerMaxNum();
                perMinNum = response.getPerMiniNum();
                if (hasBankData) {
                    bankOneLimit = response.getBankData().get(0).getOnelimit();
                    bankDayLimit = response.getBankData().get(0).getDaylimit();
                    bankNameView.setText(response.getBankData().get(0).getBankname() + "（" + response.getBankData().get(0).getCardno() + "）");
                    bankTailView.setText("单笔限额 " + StockDisplayUtils.formatYuan(response.getBankData().get(0).getOnelimit()) + ", 单日限额 " + StockDisplayUtils.formatYuan(response.getBankData().get(0).getDaylimit()));
                    CommonUtils.loadImage(response.getBankData().get(0).getBanklogo(), bankImg, R.drawable.bbs_img_default_rect);
                }
                moneyEdit.setHint(tradeTips);
                if ("1".equals(response.getDiscount())) {
                    String charge = response.getCharge() + "%";
                    feeTipsView.setText("手续费：" + charge);
                } else {
                    String charge = response.getCharge() + "%";
                    String newCharge = response.getNewCharge() + "%";
                    SpannableString string = new SpannableString("手续费：" + charge + " " + newCharge);
                    string.setSpan(new StrikethroughSpan(), 4, 4 + charge.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    string.setSpan(new ForegroundColorSpan(getResColor(R.color.fund_operate_red)), ("手续费：" + charge).length() + 1, ("手续费：" + charge + " " + newCharge).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    feeTipsView.setText(string);
                }
                // The bank limit line is shown only when the payment method can be chosen.
                if ("1".equals(choiceFlag)) {
                    bankLimitView.setVisibility(View.VISIBLE);
                } else {
                    bankLimitView.setVisibility(View.GONE);
                }
                break;
            case 2:
                bottomTipsView.setVisibility(View.GONE);
                if (!"1".equals(response.getIsdeal())) {
                    sellBlocked = true;
                }
                maxAvailable = !CommonUtils.isEmpty(response.getAvailable()) ? response.getAvailable() : "9999999";
                perMaxNum = response.getPerMaxNum();
                perMinNum = response.getPerMiniNum();
                if (hasBankData) {
                    bankOneLimit = response.getBankData().get(0).getOnelimit();
                    bankDayLimit = response.getBankData().get(0).getDaylimit();
                    if (!CommonUtils.isEmpty(response.getBankData().get(0).getTransaccountid())) {
                        bankNameView.setText(response.getBankData().get(0).getBankname() + "（" + response.getBankData().get(0).getCardno() + "）");
                        bankTailView.setText("转回至银行卡");
                    } else {
                        bankNameView.setText(response.getBankData().get(0).getBankname());
                        bankTailView.setText("转回至现金宝账户");
                    }
                    CommonUtils.loadImage(response.getBankData().get(0).getBanklogo(), bankImg, R.drawable.bbs_img_default_rect);
                }
                // For sells the hint states the share cap taken from maxAvailable.
                moneyEdit.setHint("最多可卖" + maxAvailable + "份");
                break;
            default:
                break;
        }
        pageTitle = "基金实盘交易";
        // This overrides the earlier visibility calls, so after the first setup only buys keep the
        // bottom tips.
        bottomTipsView.setVisibility(tradeType == 1 ? View.VISIBLE : View.GONE);
    }

    // 购买模拟数据布局
    private void applyBuyAvailable(FundAvailableResponse response) {
        moneyEdit.setEnabled(true);
        innerCode = response.getInnerCode();
        market = response.getMarket();
        fundName = response.getFundName();
        availableAmount = response.getAvailable();
        leastMoney = response.getLeastMoney();
        availableView.setText("可用资金  " + availableAmount);
        tradeTips = response.getTradeTips();
        moneyEdit.setHint(tradeTips);
        pageTitle = "基金模拟交易";
    }

    // 卖出模拟数据布局
    private void applySellAvailable(FundAvailableResponse response) {
        moneyEdit.setEnabled(true);
        innerCode = response.getInnerCode();
        market = response.getMarket();
        fundName = response.getFundName();
        availableAmount = response.getAmount();
        leastMoney = CommonUtils.isEmpty(response.getLeastMoney()) ? "0" : response.getLeastMoney();
        availableView.setText("");
        tradeTips = response.getTradeTips();
        if (!CommonUtils.isEmpty(tradeTips)) {
            moneyEdit.setHint(tradeTips);
        } else {
            moneyEdit.setHint("最多可卖" + availableAmount + "份");
        }
        pageTitle = "基金模拟交易";
    }


    // 显示风险测评弹窗
    private void showRiskTestDialog() {
        // Confirming opens the risk test page at riskTestUrl; cancelling only closes the dialog.
        FundConfirmDialog dialog = new FundConfirmDialog(this, "风险等级", "您还未进行过风险测试，请先进行风险测试确定自己的风险类型。", "取消", "去测试", new FundConfirmDialog.ConfirmAction() {
            @Override
            public void onConfirm() {
                FundPageNavigator.openRiskTest(0, riskTestUrl);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    // 初始化数据
    private void initData() {
        inited = false;
        shareBtn.setVisibility(View.GONE);
        moneyEdit.setEnabled(false);
        sellBlocked = false;
        submitDisabled = true;
        tradeType = initRequest.getType();
        curPage = initRequest.getCurPage();
        initialPage = initRequest.getCurPage();
        bankLinked = "0";
        fundName = initRequest.getStockName();
        stockCode = initRequest.getStockCode();
        pageTitle = "基金交易";
        applyOperateTexts(tradeType);//买卖
        operateContainer.setBackgroundColor(getResColor(R.color.color_fund_bg));
        codeEdit.setText(stockCode);
        // The code box is fixed to the launch code; the user enters only the amount.
        codeEdit.setEnabled(false);
        // Names longer than ten characters get a smaller text size so they fit on the row.
        if (!CommonUtils.isEmpty(fundName) && fundName.length() > 10) {
            fundNameView.setTextSize(15);
        }
        fundNameView.setText(fundName);
        moneyEdit.requestFocus();
        submitBtn.setBackgroundResource(R.drawable.shape_button_gray_n);
    }

    // 初始化组件
    private void initView() {
        backBtn = findViewById(R.id.fund_titleBackBtn);
        shareBtn = findViewById(R.id.fund_titleShareBtn);
        tabContainer = findViewById(R.id.fundTabContainer);
        titleNameView = (TextView) findViewById(R.id.tv_titleName);
        realTabBtn = (Button) findViewById(R.id.btn_fund_real);
        virtualTabBtn = (Button) findViewById(R.id.btn_fund_virtual);
        feeTipsView = (TextView) findViewById(R.id.tv_fee_tips);
        feeDetailView = findViewById(R.id.feeDetail);
        errorTipsView = (TextView) findViewById(R.id.tv_err_title);
        operateContainer = (LinearLayout) findViewById(R.id.fund_operate_container);
        fundNameView = (TextView) findViewById(R.id.tv_fund_name);
        moneyTitleView = (TextView) findViewById(R.id.tv_money_title);
        availableView = (TextView) findViewById(R.id.tv_fund_available);
        submitView = (TextView) findViewById(R.id.tv_fund_submit);
        fundNameRow = findViewById(R.id.fundName);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        moneyEdit = (EditText) findViewById(R.id.edit_money);
        allAmountView = (TextView) findViewById(R.id.tv_money_all);
        bottomTipsView = (TextView) findViewById(R.id.tv_bottom_tips);
        submitBtn = findViewById(R.id.fund_submit);
        selectBankLayout = findViewById(R.id.selectBankLayout);
        bankImg = (ImageView) findViewById(R.id.bankImg);
        bankNameView = (TextView) findViewById(R.id.bankName);
        bankTailView = (TextView) findViewById(R.id.bankTailNo);
        bankLimitView = (TextView) findViewById(R.id.bankLimit);
        tabContainerView = findViewById(R.id.tab_container);
        fourPercentBtn = (Button) findViewById(R.id.fourBtn);
        threePercentBtn = (Button) findViewById(R.id.threeBtn);
        halfBtn = (Button) findViewById(R.id.halfBtn);
        allBtn = (Button) findViewById(R.id.allBtn);
        dataContainer = findViewById(R.id.data_container);
        guideContainer = findViewById(R.id.guide_container);
        goStepBtn = (Button) findViewById(R.id.go_step);
        codeEdit.addTextChangedListener(inputWatcher);
        moneyEdit.addTextChangedListener(inputWatcher);
        submitBtn.setOnClickListener(this);
        fundNameRow.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        realTabBtn.setOnClickListener(this);
        virtualTabBtn.setOnClickListener(this);
        feeDetailView.setOnClickListener(this);
        selectBankLayout.setOnClickListener(this);
        fourPercentBtn.setOnClickListener(this);
        threePercentBtn.setOnClickListener(this);
        halfBtn.setOnClickListener(this);
        allBtn.setOnClickListener(this);
        allAmountView.setOnClickListener(this);
        goStepBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        stockCode = codeEdit.getText().toString();
        money = moneyEdit.getText().toString();
        fundName = fundNameView.getText().toString();
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            // 全部
            case R.id.tv_money_all:
                fillAmountByRatio(1);
                break;
            // 四分之一
            case R.id.fourBtn:
                fillAmountByRatio(4);
                break;
            // 三分之一
            case R.id.threeBtn:
                fillAmountByRatio(3);
                break;
            // 二分之一
            case R.id.halfBtn:
                fillAmountByRatio(2);
                break;
            // 全部
            case R.id.allBtn:
                fillAmountByRatio(1);
                break;
            case R.id.fundName:
                if (operateResponse == null) {
                    return;
                }
                break;
            // 查看手续费
            case R.id.feeDetail:
                if (feeResponse == null) {
                    return;
                }
                DialogHelper.showFundTableDialog(feeResponse.getFeeList(), feeResponse.getTitle(), R.color.fund_operate_blue);
                break;
            // 提交
            case R.id.fund_submit:
                // Taps closer together than MIN_CLICK_DELAY_TIME are dropped: a second tap 400 ms
                // after an accepted one returns here, and lastClickTime keeps the first tap's
                // time.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = currentTime;
                // Nothing is submitted until real or simulated data has arrived.
                if (operateResponse == null && availableResponse == null) {
                    return;
                }
                if (sellBlocked || submitDisabled) {
                    return;
                }
                if (CommonUtils.isEmpty(stockCode) || CommonUtils.isEmpty(money)) {
                    showErrTips("数据不能为空，请重新填写");
                    return;
                }
                showErrTips(null);
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // 先判断是否需要进行风测
                if (curPage == 1001 && riskTested) {
                    showRiskTestDialog();
                    return;
                }
                switch (curPage) {
                    // 实盘
                    case 1001:
                        // 风险等级不匹配时先提示
                        if (tradeType == 1 && "0".equals(riskStatus)) {
                            FundOrderConfirmDialog confirmDialog = new FundOrderConfirmDialog(this,
                                    messageHandler, riskTip, "", "", "", 3, "风险提示");
                            confirmDialog.show();
                        } else {
                            if (validateBuyInput()) {
                                payPwdDialog = new FundPayPwdDialog(this, messageHandler);
                                if (!payPwdDialog.isShowing()) {
                                    payPwdDialog.show();
                                }
                            }
                        }
                        break;
                    // 模拟
                    case 1000:
                        if (validateSellInput()) {
                            // Simulated mode goes through the same handler message, and message 1
                            // branches on curPage to send request 199.
                            messageHandler.sendEmptyMessage(1);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.selectBankLayout:
                switch (tradeType) {
                    case 1:
                        // Buyers may change the payment method only when choiceFlag is "1";
                        // sellers can always pick where the money goes.
                        if (!"1".equals(choiceFlag)) {
                            return;
                        }
                        FundPageNavigator.openPayChannel("选择付款方式", tradeType);
                        break;
                    case 2:
                        FundPageNavigator.openPayChannel("选择赎回到", tradeType);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.btn_fund_real:
                moneyEdit.setHint("");
                // Saves the chosen tab for the next page-1002 entry and then refreshes the page;
                // the hint stays empty until new data sets one.
                SharedPreferencesManager.putStringPreference(this, "fund_tab_real_virtual", "real");
                curPage = 1001;
                applyPageState(curPage);
                dataContainer.setVisibility(View.VISIBLE);
                guideContainer.setVisibility(View.GONE);
                break;
            case R.id.btn_fund_virtual:
                moneyEdit.setHint("");
                dataContainer.setVisibility(View.VISIBLE);
                guideContainer.setVisibility(View.GONE);
                SharedPreferencesManager.putStringPreference(this, "fund_tab_real_virtual", "virtual");
                curPage = 1000;
                applyPageState(curPage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come before initData, because initData writes to the bound views.
        initView();
        if (curPage == 1002) {
            curPage = 1001;
        }
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing operateResponse makes requestRealFundInfo fetch fresh real data on each resume,
        // while availableResponse is kept and reused.
        if (operateResponse != null) {
            operateResponse = null;
        }
        // switchTabMode leads to applyPageState and then refreshData, which sends the data
        // requests.
        switchTabMode(curPage);
        // Recreated on each resume; requestSubmitData shows it for buys.
        progressDialog = new FundProgressDialog(this, "正在购买，请稍等", 10, "购买完成");
        codeEdit.setText(initRequest.getStockCode());
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.fund_tab_operate);
    }

    @Override
    protected void refreshData() {
        // In real mode the account-opening button text changes unless the application's identify
        // step is 4, with step 0 getting a different label from the other steps; real data is then
        // requested. Any other page code requests simulated data.
        if (curPage == 1001) {
            if (4 != ((MyApplication) getApplication()).FUND_IDENTIFY_STEP) {
                if (((MyApplication) getApplication()).FUND_IDENTIFY_STEP == 0) {
                    goStepBtn.setText("基金开户");
                } else {
                    goStepBtn.setText("基金开户未完成 继续开户");
                }
            }
            requestRealFundInfo();
        } else {
            requestVirtualFundInfo();
        }
    }

    // 请求实盘数据
    public void requestRealFundInfo() {
        // 已有数据时直接使用，不再请求
        if (operateResponse != null) {
            applyOperateResponse(operateResponse);
            return;
        }
        // The reply comes back to updateViewData under the getbuyfundinfo or getsellfundinfonew
        // action and fills operateResponse. Sells also ask for fund info type "12", the same code
        // requestVirtualFeeInfo uses for sells.
        FundPageNavigator.requestBuyOrSellFundInfo(stockCode, tradeType);
        if (tradeType == 2) {
            FundPageNavigator.requestFundInfo(stockCode, "12");
        }
    }

    // 提交数据
    public void requestSubmitData() {
        // Uses money, stockCode and bankLinked as left by the last onClick and watcher pass, plus
        // payPassword from message 2. Buys show progressDialog and sells show dialog 0; the
        // matching reply branch in updateViewData closes it.
        switch (tradeType) {
            case 1:// 买
                progressDialog.show();
                FundPageNavigator.requestBuyFund(money, stockCode, payPassword, bankLinked);
                break;
            case 2:// 卖
                showDialog(0);
                FundPageNavigator.requestSellFund(money, stockCode, payPassword, bankLinked);
                break;
            default:
                break;
        }
    }

    // 请求手续费
    public void requestVirtualFeeInfo() {
        // Buy maps to "11" and sell to "12"; any other tradeType leaves type null.
        String type = null;
        switch (tradeType) {
            case 1:// 买
                type = "11";
                break;
            case 2:// 卖
                type = "12";
                break;
            default:
                break;
        }
        FundPageNavigator.requestFundInfo(stockCode, type);
    }

    // 请求模拟数据
    public void requestVirtualFundInfo() {
        // Without a stock code no request is built.
        if (CommonUtils.isEmpty(stockCode)) {
            return;
        }
        ActivityRequestContext mRequestContext = new ActivityRequestContext();
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        switch (tradeType) {
            case 1:// 买
                // A cached buy reply is reused and the method returns early, so no fee request is
                // sent on this path.
                if (availableResponse != null) {
                    applyBuyAvailable(availableResponse);
                    return;
                } else {
                    // Replies with ID 200 are parsed as buy availability in updateViewData, and ID
                    // 203 as sell availability.
                    mRequestContext.setRequestID(200);
                    keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
                    keyValueDatas.add(new KeyValueData("fundcode", stockCode));
                    keyValueDatas.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
                }
                break;
            case 2:// 卖
                if (availableResponse != null) {
                    applySellAvailable(availableResponse);
                    return;
                } else {
                    mRequestContext.setRequestID(203);
                    keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
                    keyValueDatas.add(new KeyValueData("code", stockCode));
                    keyValueDatas.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
                }
                break;
            default:
                break;
        }
        mRequestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(mRequestContext);
        // 请求模拟手续费
        requestVirtualFeeInfo();
    }

    // 请求模拟提交
    public void requestVirtualSubmit() {
        ActivityRequestContext mRequestContext;
        List<KeyValueData> keyValueDatas;
        switch (tradeType) {
            case 1:// 买
                showDialog(0);
                mRequestContext = new ActivityRequestContext();
                keyValueDatas = new ArrayList<KeyValueData>();
                mRequestContext.setRequestID(199);
                keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
                keyValueDatas.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
                keyValueDatas.add(new KeyValueData("fundcode", stockCode));
                keyValueDatas.add(new KeyValueData("type", "11"));
                keyValueDatas.add(new KeyValueData("money", money));
                keyValueDatas.add(new KeyValueData("share", ""));
                keyValueDatas.add(new KeyValueData("buy", ""));
                mRequestContext.setKeyValueDatas(keyValueDatas);
                addRequestToRequestCache(mRequestContext);
                break;
            case 2:// 卖
                showDialog(0);
                mRequestContext = new ActivityRequestContext();
                keyValueDatas = new ArrayList<KeyValueData>();
                mRequestContext.setRequestID(199);
                keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
                keyValueDatas.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
                keyValueDatas.add(new KeyValueData("fundcode", stockCode));
                keyValueDatas.add(new KeyValueData("type", "12"));
                keyValueDatas.add(new KeyValueData("money", money));
                mRequestContext.setKeyValueDatas(keyValueDatas);
                addRequestToRequestCache(mRequestContext);
                break;
            default:
                break;
        }
    }

    // 显示错误信息
    public void showErrTips(String tips) {
        // A null or empty tip hides the line and styles submit as enabled; any other text shows
        // the line and greys the button, and refreshSubmitState treats a visible error line as
        // blocking.
        if (CommonUtils.isEmpty(tips)) {
            errorTipsView.setVisibility(View.GONE);
            setButtonState(submitBtn, true);
        } else {
            errorTipsView.setVisibility(View.VISIBLE);
            errorTipsView.setText(tips);
            setButtonState(submitBtn, false);
        }
    }

    // 判断是否能提交状态
    private void refreshSubmitState() {
        // Greys and disables submit when the amount or code is empty, the amount is only zeros,
        // commas and dots (this pattern also matches the empty string), it is not a plain decimal,
        // the sale is blocked, or the error line shows. For example, "0.50" passes, while "00" and
        // "." block; otherwise the button gets the buy or sell colour.
        if (CommonUtils.isEmpty(money)
                || CommonUtils.isEmpty(stockCode)
                || money.matches("[0,\\.]*") //正则表达式:0或.都可以
                || !money.matches("\\d+\\.?\\d*")
                || sellBlocked
                || errorTipsView.getVisibility() != View.GONE) {
            submitDisabled = true;
            submitBtn.setBackgroundResource(R.drawable.shape_button_gray_n);
        } else {
            switch (tradeType) {
                case 1:
                    submitBtn.setBackgroundResource(R.drawable.shape_fund_buy);
                    break;
                case 2:
                    submitBtn.setBackgroundResource(R.drawable.shape_fund_sell);
                    break;
                default:
                    break;
            }
            sellBlocked = false;
            submitDisabled = false;
        }
    }

    // 设置提交按钮状态
    private void setButtonState(View btn, boolean commitState) {
        // The state is also stored in the view tag. Both branches leave submitDisabled false, so
        // whether taps are blocked is decided by the refreshSubmitState call that follows in the
        // watcher.
        btn.setTag(commitState);
        if (commitState) {
            switch (tradeType) {
                case 1:
                    btn.setBackgroundResource(R.drawable.shape_fund_buy);
                    break;
                case 2:
                    btn.setBackgroundResource(R.drawable.shape_fund_sell);
                    break;
                default:
                    break;
            }
            submitDisabled = false;
        } else {
            btn.setBackgroundResource(R.drawable.shape_button_gray_n);
            submitDisabled = false;
        }
    }

    @Override
    protected void goBack() {
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chosen FundBankInfoData arrives under the "result" extra for request code 1003; an
        // entry without a bank name is ignored.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            FundBankInfoData bankInfoData = (FundBankInfoData) data.getSerializableExtra("result");
            if (CommonUtils.isEmpty(bankInfoData.getBankname())) {
                return;
            }

            switch (tradeType) {
                case 1:
                    // A buy choice without a transaction account id is handled as a cash account:
                    // its single limit becomes maxAvailable, the cap validateBuyInput uses when
                    // bankLinked is "0".
                    if (CommonUtils.isEmpty(bankInfoData.getTransaccountid())) {
                        maxAvailable = bankInfoData.getOnelimit();
                        bankLinked = "0";
                        showErrTips(null);
                        errorTipsView.setVisibility(View.GONE);
                        bankNameView.setText(bankInfoData.getBankname());
                        bankTailView.setText("可用金额 " + bankInfoData.getOnelimit() + "元");
                        CommonUtils.loadImage(bankInfoData.getBanklogo(), bankImg, R.drawable.bbs_img_default_rect);
                    } else {
                        // A card choice replaces the single and daily limits that validateBuyInput
                        // compares against.
                        bankOneLimit = bankInfoData.getOnelimit();
                        bankDayLimit = bankInfoData.getDaylimit();
                        bankLinked = "1";
                        showErrTips(null);
                        errorTipsView.setVisibility(View.GONE);
                        bankNameView.setText(bankInfoData.getBankname() + "（" + bankInfoData.getCardno() + "）");
                        bankTailView.setText("单笔限额 " + StockDisplayUtils.formatYuan(bankInfoData.getOnelimit())
                                + ", 单日限额 " + StockDisplayUtils.formatYuan(bankInfoData.getDaylimit()));
                        CommonUtils.loadImage(bankInfoData.getBanklogo(), bankImg, R.drawable.bbs_img_default_rect);
                    }
                    break;
                case 2:
                    // For sells the choice only changes bankLinked and the labels; no limit is
                    // stored.
                    if (CommonUtils.isEmpty(bankInfoData.getTransaccountid())) {
                        bankLinked = "0";
                        showErrTips(null);
                        bankNameView.setText(bankInfoData.getBankname());
                        bankTailView.setText("转回至现金宝账户");
                        CommonUtils.loadImage(bankInfoData.getBanklogo(), bankImg, R.drawable.bbs_img_default_rect);
                    } else {
                        bankLinked = "1";
                        showErrTips(null);
                        bankNameView.setText(bankInfoData.getBankname() + "（" + bankInfoData.getCardno() + "）");
                        bankTailView.setText("转回至银行卡");
                        CommonUtils.loadImage(bankInfoData.getBanklogo(), bankImg, R.drawable.bbs_img_default_rect);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void updateViewData(final int requestID, final String reponse) {
        // Action codes parsed from the body are checked first, so those replies never reach the
        // request ID checks below; other replies are matched on request ID.
        if ("buyfundnew".equals(FundActionCodes.parseAction(reponse))) {
            FundOperateResponse response = GsonResponseParser.parseFundOperateResponse(reponse);
            if (response == null) {
                progressDialog.dismiss();
                return;
            }
            // A result of 1 means success: the progress dialog shows its finished state, the
            // record detail opens, the message is shown as a toast and the screen closes.
            if (response.getResult() == 1) {
                progressDialog.showFinish();
                ((MyApplication) getApplication()).openAccountResponse.setIsPosition(1);
                FundPageNavigator.openRecordDetailForResult(response.getTransId(), 2, 1);
                ToastTool.showToast(response.getMessage());
                goBack();
            } else {
                // A wrong password is recognised by an exact match on the server message; any
                // other failure text is shown in a plain dialog.
                if ("交易密码错误！".equals(response.getMessage())) {
                    progressDialog.dismiss();
                    FundConfirmDialog builder = new FundConfirmDialog(FundTabOperateActivity.this,
                            "提示",
                            response.getMessage(),
                            "重试",
                            "找回密码",
                            new FundConfirmDialog.ConfirmAction() {
                                @Override
                                public void onConfirm() {
                                    // The confirm action posts message 4, which opens the password
                                    // recovery screen.
                                    messageHandler.sendEmptyMessage(4);
                                }

                                @Override
                                public void onCancel() {
                                    // The cancel action asks for the trade password again; its
                                    // result comes back as message 2 and resubmits.
                                    FundPageNavigator.showPayPwdDialog(messageHandler);
                                }
                            });
                    builder.show();
                } else {
                    progressDialog.dismiss();
                    new CustomDialog(FundTabOperateActivity.this, 0, null,
                            false, "", response.getMessage()).show();
                }
            }
        } else if ("sellfundnew".equals(FundActionCodes.parseAction(reponse))) {
            // Dialog 0 from requestSubmitData is closed before parsing, so it is cleared even when
            // the reply cannot be parsed.
            closeDialog(0);
            FundOperateResponse response = GsonResponseParser.parseFundOperateResponse(reponse);
            if (response == null) {
                return;
            }
            if (response.getResult() == 1) {
                FundPageNavigator.openRecordDetailForResult(response.getTransId(), 2, 1);
                ToastTool.showToast(response.getMessage());
                goBack();
            } else {
                if ("交易密码错误！".equals(response.getMessage())) {
                    FundConfirmDialog builder = new FundConfirmDialog(FundTabOperateActivity.this,
                            "提示", response.getMessage(), "重试", "找回密码", new FundConfirmDialog.ConfirmAction() {
                        @Override
                        public void onConfirm() {
                            messageHandler.sendEmptyMessage(4);
                        }

                        @Override
                        public void onCancel() {
                            FundPageNavigator.showPayPwdDialog(messageHandler);
                        }
                    });
                    builder.show();
                } else {
                    new CustomDialog(FundTabOperateActivity.this, 0, null,
                            false, "", response.getMessage()).show();
                }
            }
        } else if ("getbuyfundinfo".equals(FundActionCodes.parseAction(reponse))
                || "getsellfundinfonew".equals(FundActionCodes.parseAction(reponse))) {
            FundOperateResponse response = GsonResponseParser.parseFundOperateResponse(reponse);
            // Stored even when null, so a failed parse leaves operateResponse empty and the next
            // requestRealFundInfo asks again.
            operateResponse = response;
            if (response == null) {
                return;
            }
            applyOperateResponse(response);
        } else if (requestID == 200) {
            FundAvailableResponse response = GsonResponseParser.parseFundAvailableResponse(reponse);
            // A null result is stored as well, which makes requestVirtualFundInfo request again
            // next time instead of using the cache.
            availableResponse = response;
            if (response == null) {
                return;
            }
            applyBuyAvailable(response);
        } else if (requestID == 203) {
            FundAvailableResponse response = GsonResponseParser.parseFundAvailableResponse(reponse);
            availableResponse = response;
            if (response == null) {
                return;
            }
            applySellAvailable(response);
        } else if (requestID == 304) {
            // Only stored here; it is used when the fee detail is tapped.
            feeResponse = GsonResponseParser.parseFundFeeResponse(reponse);
            if (feeResponse == null) {
                return;
            }
        } else if (requestID == 199) {
            // Closes dialog 0 opened by requestVirtualSubmit before the reply is parsed.
            closeDialog(0);
            switch (tradeType) {
                case 1:
                case 2:
                    FundDelegateAddResponse response = GsonResponseParser.parseFundDelegateAddResponse(reponse);
                    if (response == null) {
                        return;
                    }
                    // On success the trade detail screen opens with the delegate ID and this
                    // screen closes; the toast is shown whether or not the order succeeded.
                    if (response.getResult() == 1) {
                        ActivityRequestContext mRequestContext = new ActivityRequestContext();
                        mRequestContext.setId(response.getDelegateID());
                        mRequestContext.setType(1);
                        mRequestContext.setCurPage(2);
                        moveNextActivity(FundTradeDetailActivity.class, mRequestContext);
                        finish();
                    }
                    ToastTool.showToast(response.getMessage());
                    break;
            }
        }
    }

}
