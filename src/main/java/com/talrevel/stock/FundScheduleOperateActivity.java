/*
 * Runs the scheduled-investment order screen for one fund, where operate type 3 looks the fund up
 * by fund code and submits "setinvestment", and type 4 looks it up by plan number and submits
 * "updateinvestment". onCreate binds the views, reads the fund from the intent and sends the info
 * request. updateViewData routes each reply by its parsed action string: the info reply goes to
 * bindFundInfo, which fills in limits, bank card, deduct days and agreement links, and the order
 * reply opens the next page or an error dialog. Between those steps, the amount watcher, the
 * agreement toggle and showErrTips share amount, submitDisabled and tipsChecked to decide whether
 * submit is enabled. A tap on submit passes risk checks and a pay-password dialog, and
 * resultHandler then sends the order.
 */
package com.talrevel.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FundBankInfoData;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.FundScheduleOperateResponse;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.FundTransactionResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.FundConfirmDialog;
import com.talrevel.stock.ui.component.FundOrderConfirmDialog;
import com.talrevel.stock.ui.component.FundPayPwdDialog;
import com.talrevel.stock.ui.component.FundProgressDialog;
import com.talrevel.stock.ui.component.ListPopup;
import com.talrevel.stock.ui.component.TimedLinkMovementMethod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 定投买入
 */

public class FundScheduleOperateActivity extends SystemBasicSubActivity implements View.OnClickListener {

    /**
     * Milliseconds that must pass between two accepted submit taps; for example, taps at 5000 and
     * 5600 ms accept only the first.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last accepted submit tap, in epoch milliseconds; 0 means no tap has been
     * accepted yet, so the first tap always passes the guard.
     */
    private long lastClickTime = 0;
    private LinearLayout operateContainer;
    private View titleBackView;
    private View titleShareView;
    private TextView titleNameView;
    private TextView titleRightView;
    private ImageView titleRightIcon;
    private TextView moneyTitleView;
    private TextView timeTitleView;
    private EditText moneyInput;
    private EditText timeInput;
    private TextView submitText;
    private View submitView;
    private View bankLayout;
    private ImageView bankLogoView;
    private TextView bankNameView;
    private TextView bankTailView;
    private TextView bankLimitView;
    private TextView buyTipsView;
    private TextView errorTitleView;
    private TextView timeAllView;
    private TextView timeTipsView;
    /**
     * Whether the agreement box is ticked; submit stays disabled while this is false, whatever the
     * amount.
     */
    private boolean tipsChecked;
    private ImageView buyTipsIcon;
    private View buyTipsContainer;
    /**
     * Runs on every edit of the amount field, including the programmatic setText in bindFundInfo,
     * so limit checks and the submit state are refreshed even when the server fills in the amount.
     */
    private TextWatcher moneyWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Copies the text into amount first because refreshSubmitState and the checks below read
        // that field, not the EditText.
        public void afterTextChanged(Editable s) {
            amount = moneyInput.getText().toString();
            // An unticked agreement or an empty deduct day disables submit outright; only when
            // both are present does refreshSubmitState judge the amount itself.
            if(!tipsChecked||CommonUtils.isEmpty(timeInput.getText().toString())){
                submitDisabled = true;
                submitView.setBackgroundResource(R.drawable.shape_button_gray_n);
            }else{
                refreshSubmitState();
            }
            // The regex accepts digits with an optional single dot and optional decimals, e.g.
            // "12" or "12.5"; only then is it safe to call checkAmountLimits, which parses the
            // text with Double.parseDouble.
            if (amount.matches("\\d+\\.?\\d*")) {
                if (tipsChecked&&checkAmountLimits()) {
                    showErrTips(null);
                }
            } else {
                showErrTips(null);
                setSubmitEnabled(submitView, false);
            }
            // Once two or more decimals are typed, the length cap is set to end two places after
            // the dot. For example, "12.34" has the dot at 2, so the cap is 5 and no third decimal
            // can be typed; the cap never exceeds 9.
            if (!CommonUtils.isEmpty(moneyInput.getText().toString()) &&
                    moneyInput.getText().toString().matches("\\d+\\.\\d\\d+")) {
                int sub = moneyInput.getText().toString().indexOf(".");
                int num = sub + 3;
                InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(num < 9 ? num : 9)};
                moneyInput.setFilters(filters);
            } else {
                InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(9)};
                moneyInput.setFilters(filters);
            }
        }
    };

    // 参数
    private boolean riskTestRequired;
    private String riskTestUrl;
    private String riskStatus;
    private String riskTipText;
    /**
     * 3 or 4 in this screen's flows; it selects the request ids, the labels, and whether limit
     * checks run.
     */
    private int operateType;
    private FundRealCompoundData fundData;
    /**
     * Null until the info reply arrives; submit, the help button and checkAmountLimits all bail
     * out while it is null.
     */
    private FundScheduleOperateResponse fundScheduleInfo;
    /**
     * Mirrors the amount field's text and is re-read from the field by several methods before use;
     * it is the value sent in the order.
     */
    private String amount;
    private String fundName;
    private String minAmount;
    private String maxAmount;
    private String singleLimit;
    private String dailyLimit;
    private String payPassword;
    /**
     * "1" when a bank card with a transaction account is selected, which enables the per-card
     * single and daily limit checks; "0" otherwise, in which case maxAmount holds the available
     * amount instead.
     */
    private String bankMode;
    private String minAmountHint;
    private String deductDay;
    private boolean canTrade;
    /**
     * Checked by the submit handler; the button's background is changed alongside it but is not
     * consulted.
     */
    private boolean submitDisabled;
    private FundPayPwdDialog payPwdDialog;
    ListPopup timeSelectPopup;
    List<FundTableData> fundTableList;
    FundProgressDialog progressDialog;

    /**
     * Clickable span that forwards the tap to the given listener and draws the link in a fixed
     * blue without underline.
     */
    class LinkSpan extends ClickableSpan implements View.OnClickListener {

        private OnClickListener listener;

        public LinkSpan(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            // Clears the background the tap may leave on the TextView before delegating.
            widget.setBackgroundColor(Color.TRANSPARENT);
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(0xff498ff2);//设置文字颜色
            ds.setUnderlineText(false);
        }
    }

    /**
     * Must run after initView, because it writes to views found there. The fund comes from the
     * intent extra "serializable" and must be non-null, since its name is read right away.
     */
    private void initData() {
        moneyInput.setEnabled(false);
        fundTableList = new ArrayList<>();
        fundData = (FundRealCompoundData) getIntent().getSerializableExtra("serializable");
        // initRequest comes from the base activity; its type drives every type-dependent branch
        // below.
        operateType = initRequest.getType();
        fundName = fundData.getFundname();
        bankMode = "1";
        titleShareView.setVisibility(View.VISIBLE);
        titleRightIcon.setVisibility(View.GONE);
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setTextColor(getResColor(R.color.color_first_text));
        titleRightView.setText("定投帮助");

        if (!CommonUtils.isEmpty(fundName)) {
            // Names longer than 10 characters get a smaller title font so they fit.
            if (fundName.length() > 10) {
                titleNameView.setTextSize(15);
            }
        }
        titleNameView.setText(fundName);
        bankMode = "0";


        // Submit starts disabled until an amount is entered and validated.
        submitDisabled = true;

        // For types 3 and 4 this re-enables the amount field that was disabled above, and switches
        // the labels to the scheduled-investment wording.
        setupTypeLabels(operateType);

        operateContainer.setBackgroundColor(getResColor(R.color.color_fund_bg));

        // Created once here and reused for every submit; updateViewData either finishes it on
        // success or dismisses it on failure.
        progressDialog = new FundProgressDialog(FundScheduleOperateActivity.this, "正在定投，请稍等", 10, "定投成功");

        // The agreement starts ticked; bindFundInfo ticks it again when info arrives.
        tipsChecked = true;
    }



    /**
     * Looks up every view and wires the click listener; initData and bindFundInfo rely on these
     * fields being set first.
     */
    private void initView() {
        titleBackView = findViewById(R.id.fund_titleBackBtn);
        titleShareView = findViewById(R.id.fund_titleShareBtn);
        titleNameView = findViewById(R.id.tv_titleName);
        titleRightView = findViewById(R.id.tv_titleRight);
        titleRightIcon = findViewById(R.id.iv_right);
        timeTipsView = findViewById(R.id.tv_time_tips);
        buyTipsView = findViewById(R.id.tv_buy_tips);
        buyTipsIcon = findViewById(R.id.iv_buy_tips);
        errorTitleView = findViewById(R.id.tv_err_title);
        buyTipsContainer = findViewById(R.id.buy_tips_container);
        operateContainer = findViewById(R.id.fund_operate_container);
        moneyTitleView = findViewById(R.id.tv_money_title);
        timeTitleView = findViewById(R.id.tv_time_title);
        submitText = findViewById(R.id.tv_fund_submit);
        moneyInput = findViewById(R.id.edit_money);
        timeInput = findViewById(R.id.edit_time);
        timeAllView = findViewById(R.id.tv_time_all);
        submitView = findViewById(R.id.fund_submit);

        bankLayout = findViewById(R.id.selectBankLayout);
        bankLogoView = findViewById(R.id.bankImg);
        bankNameView = findViewById(R.id.bankName);
        bankTailView = findViewById(R.id.bankTailNo);
        bankLimitView = findViewById(R.id.bankLimit);


        // The watcher is attached before any programmatic setText, so the server-provided amount
        // also passes through it.
        moneyInput.addTextChangedListener(moneyWatcher);
        submitView.setOnClickListener(this);
        titleBackView.setOnClickListener(this);
        titleShareView.setOnClickListener(this);
        timeAllView.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        buyTipsView.setOnClickListener(this);
        buyTipsIcon.setOnClickListener(this);
        buyTipsContainer.setOnClickListener(this);
    }

    /**
     * Judges only the amount and the error label; callers check the agreement and the deduct day
     * before calling.
     */
    private void refreshSubmitState(){
        // Disables on empty text, text made only of zeros, dots or commas (e.g. "0.00"),
        // non-numeric text, or a visible error message.
        if (CommonUtils.isEmpty(amount) || amount.matches("[0,\\.]*") ||
                !amount.matches("\\d+\\.?\\d*") || errorTitleView.getVisibility() == View.VISIBLE) {
            submitDisabled = true;
            submitView.setBackgroundResource(R.drawable.shape_button_gray_n);
        } else {
            if (operateType == 3 || operateType == 4) {
                submitView.setBackgroundResource(R.drawable.shape_fund_buy);
            }
            submitDisabled = false;
        }
    }

    /**
     * Keeps the button's tag, its background and submitDisabled in step; the buy background is
     * applied only for types 3 and 4.
     */
    private void setSubmitEnabled(View button, boolean enabled) {
        button.setTag(enabled);
        if (enabled) {
            if (operateType == 3 || operateType == 4) {
                button.setBackgroundResource(R.drawable.shape_fund_buy);
            }
            submitDisabled = false;
        } else {
            button.setBackgroundResource(R.drawable.shape_button_gray_n);
            submitDisabled = true;
        }
    }

    //input money amount check
    private boolean checkAmountLimits() {
        // Checks run in order: single-card limit, daily-card limit (both only in bank mode "1"),
        // then the fund maximum and minimum, and the first failure shows its message. Amount, the
        // limits in use, maxAmount and minAmount must parse as numbers, since Double.parseDouble
        // throws on null or non-numeric text. For example, with minimum "100", an amount of "50"
        // shows "最低买入金额100元" and returns false.
        boolean valid = false;
        amount = moneyInput.getText().toString();
        if (operateType == 3 || operateType == 4) {
            if (fundScheduleInfo == null) return valid;
            // In bank mode "1" the card limits come first, so an amount over the card's single
            // limit reports that limit even if it is also below the fund minimum.
            if ("1".equals(bankMode) && Double.parseDouble(amount) > Double.parseDouble(singleLimit)) {
                showErrTips("银行卡单笔限额为" + singleLimit);
                return valid;
            }

            if ("1".equals(bankMode) && Double.parseDouble(amount) > Double.parseDouble(dailyLimit)) {
                showErrTips("银行卡每日限额为" + dailyLimit);
                return valid;
            }

            // In bank mode "0", bindFundInfo and onActivityResult set maxAmount to the available
            // amount, so this check then caps the order at that balance.
            if (Double.parseDouble(amount) > Double.parseDouble(maxAmount)) {
                showErrTips("最高买入金额" + maxAmount + "元");
                return valid;
            }

            if (Double.parseDouble(amount) < Double.parseDouble(minAmount)) {
                showErrTips("最低买入金额" + minAmount + "元");
                return valid;
            }
        } else {
            // Types other than 3 and 4 skip every limit check.
            return true;
        }
        // All checks passed: this hides any earlier error and, if the field is non-empty, enables
        // submit.
        showErrTips(null);
        valid = true;
        return valid;
    }

    /**
     * Clearing the text also runs the watcher.
     */
    private void clearAmount() {
        moneyInput.setText("");
        errorTitleView.setVisibility(View.GONE);
    }

    /**
     * Only types 3 and 4 change the layout; any other type keeps the default labels and the
     * disabled amount field.
     */
    private void setupTypeLabels(int operateType) {
        if (operateType == 3 || operateType == 4) {
            moneyInput.setEnabled(true);
            moneyTitleView.setText("每期定投：");
            timeTitleView.setText("定投日：");
            timeAllView.setVisibility(View.VISIBLE);
            submitText.setText("确定");
            buyTipsContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fills the screen from the info reply; updateViewData stores the reply in fundScheduleInfo
     * before calling this, so the watcher's limit check can run when the amount is set below.
     */
    private void bindFundInfo(final FundScheduleOperateResponse response) {
        riskTestUrl = response.getTesturl();
        riskTestRequired = "1".equals(response.getIsrisktest());
        riskStatus = response.getCustriskstatus();
        if (!CommonUtils.isEmpty(response.getRisktip())) {
            riskTipText = response.getRisktip();
        } else {
            riskTipText = "该基金分析按等级与你的风险测评等级（保守型）不匹配，是否继续购买";
        }
        // Bank mode is "1" only when the first bank entry exists and has a transaction account id.
        if(response.getBankData()==null||response.getBankData().isEmpty()||response.getBankData().get(0)==null||CommonUtils.isEmpty(response.getBankData().get(0).getTransaccountid())){
            bankMode = "0";
        }else{
            bankMode = "1";
        }
        moneyInput.setEnabled(true);
        if (operateType == 3 || operateType == 4) {
            fundTableList = response.getList();
            canTrade = "1".equals(response.getIsdeal());
            // An empty maximum falls back to "9999999" so the maximum check always has a number to
            // parse.
            maxAmount = CommonUtils.isEmpty(response.getPermax()) ? "9999999" : response.getPermax();
            minAmount = response.getPerminnum();
            if (response.getBankData() != null && !response.getBankData().isEmpty()
                    && response.getBankData().get(0) != null) {
                singleLimit = response.getBankData().get(0).getOnelimit();
                dailyLimit = response.getBankData().get(0).getDaylimit();
                if ("1".equals(bankMode)) {
                    bankNameView.setText(response.getBankData().get(0).getBankname()
                            + "（" + response.getBankData().get(0).getCardno() + "）");
                    bankTailView.setText("单笔限额 " +
                            StockDisplayUtils.formatYuan(response.getBankData().get(0).getOnelimit()) +
                            ", 单日限额 " +
                            StockDisplayUtils.formatYuan(response.getBankData().get(0).getDaylimit()));
                } else {
                    bankNameView.setText(response.getBankData().get(0).getBankname());
                    bankTailView.setText("可用金额 " + response.getBankData().get(0).getOnelimit() + "元");
                    // Without a card account, the first entry's one-limit value is shown as the
                    // available amount and becomes the order maximum.
                    maxAmount = response.getBankData().get(0).getOnelimit();
                }
                bankLimitView.setVisibility(View.GONE);
                CommonUtils.loadImage(response.getBankData().get(0).getBanklogo(),
                        bankLogoView, R.drawable.bbs_img_default_rect);
            }

            if( ! CommonUtils.isEmpty(response.getChoice())){
                // The reply's choice is used directly as an index into the deduct-day list; with
                // no choice the first entry is selected, so the list must be non-empty.
                selectDeductDay(fundTableList.get(Integer.parseInt(response.getChoice()) - 0));
            }else{
                selectDeductDay(fundTableList.get(0));
            }

            // Limits and the minimum are already set at this point, because this setText triggers
            // the watcher, which parses them.
            if( ! CommonUtils.isEmpty(response.getAmount())){
                moneyInput.setText(response.getAmount());
                amount = response.getAmount();
                moneyInput.setSelection(amount.length());
            } else {
                moneyInput.requestFocus();
            }

            // This sets only the background; submitDisabled stays whatever the watcher left it.
            if( ! CommonUtils.isEmpty(moneyInput.getText().toString())){
                submitView.setBackgroundResource(R.drawable.shape_fund_buy);
            } else {
                submitDisabled = true;
                submitView.setBackgroundResource(R.drawable.shape_button_gray_n);

            }

            // Character offsets in this text: 《定投协议》 covers indices 21 to 26 and 《银行转账授权协议》 covers
            // 28 to 37, matching the end-exclusive spans 21–27 and 28–38 set below. Changing the
            // text means recounting these offsets.
            SpannableString styledText = StockDisplayUtils.colorizeSubstring(
                    "      点击确定即表示您已阅读并同意 《定投协议》 《银行转账授权协议》",
                    "我已阅读并同意",
                    R.color.color_first_text);
            // Each link opens the agreement page whose address came in the reply.
            styledText.setSpan(new LinkSpan(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FundPageNavigator.openWebPage("定投协议", response.getInvestment());
                }
            }), 21, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new LinkSpan(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FundPageNavigator.openWebPage("银行转账授权协议", response.getInvestmentbank());
                }
            }), 28, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without a link movement method the ClickableSpans would not receive taps.
            buyTipsView.setMovementMethod(TimedLinkMovementMethod.getInstance());
            buyTipsView.setText(styledText);

            buyTipsIcon.setVisibility(View.VISIBLE);
            buyTipsIcon.setImageResource(R.drawable.icon_fund_selected);
            tipsChecked = true;

            buyTipsView.setText(styledText);
            // The hint repeats the server's minimum, e.g. "最低定投金额100元" for a minimum of "100".
            minAmountHint = "最低定投金额" + minAmount + "元";
            moneyInput.setHint(minAmountHint);

        }
    }

    /**
     * Shows the entry's key as the chosen day and its value as the next deduction date, keeps its
     * day for the order request, and stores the entry on the fund for the later pages.
     */
    private void selectDeductDay(FundTableData fundTableData) {
        timeInput.setText(fundTableData.getKey());
        timeTipsView.setText("下次扣款日期 " + fundTableData.getValue());
        this.deductDay = fundTableData.getDay();
        fundData.setTableData(fundTableData);
    }

    //风险测评dialog
    private void showRiskTestDialog() {
        // Confirming opens the risk test at the address from the info reply; cancelling only
        // closes the dialog.
        final FundConfirmDialog dialog = new FundConfirmDialog(this, "风险等级"
                , "您还未进行过风险测试，请先进行风险测试确定自己的风险类型。"
                , "取消", "去测试", new FundConfirmDialog.ConfirmAction() {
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



    @Override
    protected void goBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1003 with RESULT_OK is handled, and the result extra is read without a null
        // check.
        if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK) {
                FundBankInfoData infoData = (FundBankInfoData) data.getSerializableExtra("result");
                if (!CommonUtils.isEmpty(infoData.getBankname())) {
                    // Handles only operate types 1 and 2; other types leave the selection
                    // unchanged.
                    switch (operateType) {
                        case 1:
                            if (!CommonUtils.isEmpty(infoData.getTransaccountid())) {
                                singleLimit = infoData.getOnelimit();
                                dailyLimit = infoData.getDaylimit();
                                bankMode = "1";
                                errorTitleView.setVisibility(View.GONE);
                                bankNameView.setText(infoData.getBankname() + "（" + infoData.getCardno() + "）");
                                bankTailView.setText("单笔限额 " +
                                        StockDisplayUtils.formatYuan(infoData.getOnelimit()) +
                                        ", 单日限额 " +
                                        StockDisplayUtils.formatYuan(infoData.getDaylimit()));
                                CommonUtils.loadImage(infoData.getBanklogo(), bankLogoView, R.drawable.bbs_img_default_rect);
                            } else {
                                // A choice without a card account switches to bank mode "0" and
                                // makes its one-limit value the order maximum.
                                maxAmount = infoData.getOnelimit();
                                bankMode = "0";
                                errorTitleView.setVisibility(View.GONE);
                                bankNameView.setText(infoData.getBankname());
                                bankTailView.setText("可用金额 " + infoData.getOnelimit() + "元");
                                CommonUtils.loadImage(infoData.getBanklogo(), bankLogoView, R.drawable.bbs_img_default_rect);
                            }
                            break;
                        case 2:
                            if (!CommonUtils.isEmpty(infoData.getTransaccountid())) {
                                bankNameView.setText(infoData.getBankname());
                                bankTailView.setText("转回至银行卡");
                                CommonUtils.loadImage(infoData.getBanklogo(), bankLogoView, R.drawable.bbs_img_default_rect);
                            } else {
                                bankNameView.setText(infoData.getBankname());
                                bankTailView.setText("转回至现金宝账户");
                                CommonUtils.loadImage(infoData.getBanklogo(), bankLogoView, R.drawable.bbs_img_default_rect);
                            }
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_submit:
                // Taps arriving within MIN_CLICK_DELAY_TIME of the last accepted tap are dropped
                // before any other check runs.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = currentTime;
                // The order needs the info reply and the server's deal flag (canTrade) before it
                // can go ahead.
                if (fundScheduleInfo == null) return;
                if (submitDisabled || !canTrade) return;
                if (CommonUtils.isEmpty(amount)) {
                    showErrTips("数据不能为空，请重新填写");
                    return;
                }
                showErrTips(null);
                // Uses the focused view's window token, so a view must hold focus here.
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                //风险评测判定
                if (riskTestRequired) {
                    // A required risk test takes priority; otherwise, a risk status of "0" shows
                    // the warning dialog, which reports back through resultHandler.
                    showRiskTestDialog();
                } else if ("0".equals(riskStatus)) {
                    new FundOrderConfirmDialog(this, resultHandler,
                            riskTipText, "", "", "", 3, "风险提示").show();
                } else {
                    // Amount limits are checked again here, because the limits may have changed
                    // since the amount was typed, e.g. after a new bank choice.
                    if (checkAmountLimits()) {
                        payPwdDialog = new FundPayPwdDialog(this, resultHandler);
                        if(!payPwdDialog.isShowing())
                            payPwdDialog.show();
                    }
                }
                break;
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                if (fundScheduleInfo == null) break;
                FundPageNavigator.openWebPage("", fundScheduleInfo.getInvestmenthelp());
                break;
            case R.id.tv_time_all:
                InputMethodManager imm1 = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // A new popup is created on each tap over the current deduct-day list;
                // timeItemClickListener closes it.
                timeSelectPopup = new ListPopup(this, fundTableList, timeItemClickListener);
                timeSelectPopup.showAtLocation((View) findViewById(R.id.scroll_container),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.iv_buy_tips:
            case R.id.tv_buy_tips:
            case R.id.buy_tips_container:
                // Unchecking the agreement always disables submit. Re-checking enables it only if
                // the amount field is non-empty, holds a number and shows no error.
                if (tipsChecked) {
                    buyTipsIcon.setImageResource(R.drawable.icon_fund_selectno);
                    tipsChecked = false;
                    setSubmitEnabled(submitView, false);
                } else {
                    buyTipsIcon.setImageResource(R.drawable.icon_fund_selected);
                    tipsChecked = true;
                    if(!CommonUtils.isEmpty(moneyInput.getText().toString())){
                        refreshSubmitState();
                    }
                }
                break;

            case R.id.selectBankLayout:
                // Bank selection reacts only for types 1 and 2; for types 3 and 4 the tap does
                // nothing.
                switch (operateType) {
                    case 1:
                        FundPageNavigator.openPayChannel("选择付款方式", 3);
                        break;
                    case 2:
                        FundPageNavigator.openPayChannel("选择赎回到", operateType);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles a tap on a deduct-day row: the row's tag carries its FundTableData.
     */
    private View.OnClickListener timeItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            timeSelectPopup.dismiss();
            FundTableData fundTable = (FundTableData) view.getTag();
            // Only rows whose view id is 54 apply the selection; any other id just closes the
            // popup.
            switch (view.getId()) {
                case 54:
                    selectDeductDay(fundTable);
                    // A day change re-enables submit only when an amount is present and the
                    // agreement is ticked; it does not re-run the limit checks.
                    if(!CommonUtils.isEmpty(moneyInput.getText().toString())&&tipsChecked){
                        submitDisabled = false;
                        submitView.setBackgroundResource(R.drawable.shape_fund_buy);
                    }
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // View lookup, then data setup, then the first request: initData needs the views, and the
        // request needs operateType and fundData.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void refreshData() {
        // Reloads the fund's scheduled-investment info for the current operate type.
        requestRealFundInfo();
    }

    /**
     * Type 3 looks up by fund code, type 4 by plan number; for any other type no action id is set.
     * The reply is matched by its action string in updateViewData, not by request id 345.
     */
    public void requestRealFundInfo() {
        ActivityRequestContext context = new ActivityRequestContext();
        List<KeyValueData> mPostData = new ArrayList<>();
        switch (operateType) {
            case 3:
                context.setId("getinvestmentinfo");
                mPostData.add(new KeyValueData("item", fundData.getFundcode()));
                break;
            case 4:
                context.setId("updateinvestmentinfo");
                mPostData.add(new KeyValueData("item", fundData.getBuyplanno()));
                break;
        }
        context.setRequestID(345);
        context.setKeyValueDatas(mPostData);
        addRequestToRequestCache(context);

    }

    /**
     * Shows the progress dialog before queueing, and updateViewData closes it when the reply
     * arrives.
     */
    public void requestSubmitData() {
        progressDialog.show();
        ActivityRequestContext context = new ActivityRequestContext();
        List<KeyValueData> mPostData = new ArrayList<>();
        // The parameters are positional, each under the key "item": fund code, amount, deduct day,
        // then an empty value (type 3) or the plan number (type 4), then the pay password, so
        // their order must not change.
        mPostData.add(new KeyValueData("item", fundData.getFundcode()));
        mPostData.add(new KeyValueData("item", amount));
        mPostData.add(new KeyValueData("item", deductDay));
        switch (operateType) {
            case 3:
                mPostData.add(new KeyValueData("item", ""));
                mPostData.add(new KeyValueData("item", payPassword));
                context.setRequestID(345);
                context.setKeyValueDatas(mPostData);
                context.setId("setinvestment");
                break;
            case 4:
                mPostData.add(new KeyValueData("item", fundData.getBuyplanno()));
                mPostData.add(new KeyValueData("item", payPassword));
                context.setRequestID(345);
                context.setKeyValueDatas(mPostData);
                context.setId("updateinvestment");
                break;
        }
        addRequestToRequestCache(context);
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_schedule_operate);
    }

    /**
     * A non-empty message, or an empty amount field, shows the error label and disables submit.
     * Null with a filled field hides the label and enables submit, so callers pass null to clear
     * an error.
     */
    public void showErrTips(String str) {
        amount = moneyInput.getText().toString();
        if (!CommonUtils.isEmpty(str) || CommonUtils.isEmpty(amount)) {
            errorTitleView.setVisibility(View.VISIBLE);
            errorTitleView.setText(str);
            setSubmitEnabled(submitView, false);
        } else {
            errorTitleView.setVisibility(View.GONE);
            setSubmitEnabled(submitView, true);
        }
    }

    /**
     * Messages from the risk and pay-password dialogs: 1 opens the password dialog, 2 carries the
     * entered password in obj and sends the order, and 4 opens the forgotten-password screen.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    FundPageNavigator.showPayPwdDialog(resultHandler);
                    break;
                case 2:
                    // The password is kept in a field because requestSubmitData reads it from
                    // there.
                    payPassword = (String) msg.obj;
                    requestSubmitData();
                    break;
                case 4:
                    moveNextActivity(ForgetTradePwdActivity.class, null);
                default:
                    break;
            }
        }
    };

    @Override
    protected void updateViewData(int requestID, String returnString) {
        super.updateViewData(requestID, returnString);
        // Replies are told apart by their action string, because both requests here use request id
        // 345.
        if ("setinvestment".equals(FundActionCodes.parseAction(returnString))
                || "updateinvestment".equals(FundActionCodes.parseAction(returnString))) {
            FundTransactionResponse response = GsonResponseParser.parseFundTransactionResponse(returnString);
            if (response == null) {
                progressDialog.dismiss();
                return;
            }
            // A result of 1 is success: the progress dialog finishes, the fund is updated with the
            // amount and returned plan number, the next page opens for the type, and this screen
            // closes.
            if (response.getResult() == 1) {
                progressDialog.showFinish();
                ((MyApplication) getApplication()).openAccountResponse.setIsPosition(1);
                fundData.setMoney(amount);
                fundData.setBuyplanno(response.getBuyplanno());
                switch (operateType) {
                    case 3:
                        FundPageNavigator.openScheduleFinish(fundData, 0);
                        break;
                    case 4:
                        FundPageNavigator.openScheduleDetail(fundData, 0);
                        break;
                }
                ToastTool.showToast(response.getMessage());
                goBack();
            } else if ("交易密码错误！".equals(response.getMessage())) {
                progressDialog.dismiss();
                final FundConfirmDialog dialog = new FundConfirmDialog(FundScheduleOperateActivity.this, "提示"
                        , response.getMessage(), "重试", "找回密码", new FundConfirmDialog.ConfirmAction() {
                    @Override
                    public void onConfirm() {
                        resultHandler.sendEmptyMessage(4);
                    }

                    @Override
                    public void onCancel() {
                        FundPageNavigator.showPayPwdDialog(resultHandler);
                    }
                });
                dialog.show();
            } else {
                progressDialog.dismiss();
                // Any other failure shows the server's message in a plain dialog.
                new CustomDialog(this, 0, null, false, "", response.getMessage()).show();
            }
        } else if ("getinvestmentinfo".equals(FundActionCodes.parseAction(returnString))
                || "updateinvestmentinfo".equals(FundActionCodes.parseAction(returnString))) {
            FundScheduleOperateResponse response = CommonResolver.fromJson4(returnString, FundScheduleOperateResponse.class);
            // Stored before the null check, so a reply that fails to parse leaves fundScheduleInfo
            // null and keeps submit blocked.
            fundScheduleInfo = response;
            if (response == null)
                return;
            bindFundInfo(response);
        }
    }
}
