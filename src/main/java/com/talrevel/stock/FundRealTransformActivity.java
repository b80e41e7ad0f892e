/*
 * Runs a fund conversion screen, which moves a number of shares out of one fund into another. On
 * create it binds views, reads the outgoing fund code and name and the target fund from
 * initRequest, and requests the fund's conversion info. That reply reaches updateViewData under
 * the action "gettrafundinfo", where showOperateInfo stores the available shares, minimum amount,
 * risk status and conversion mode. The amount field, the fraction buttons and the target fund
 * returned by onActivityResult all update moneyText and updateSubmitState. Submit validates the
 * amount, may show a risk dialog, then collects the trading password through the handler, which
 * calls requestSubmitData; the "trans" reply then opens the record page or a retry/recover dialog.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FundOperateResponse;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.FundConfirmDialog;
import com.talrevel.stock.ui.component.FundOrderConfirmDialog;
import com.talrevel.stock.ui.component.TimedLinkMovementMethod;

import java.util.Locale;

public class FundRealTransformActivity extends SystemBasicSubActivity implements View.OnClickListener {

    private TextView fundInView;
    private TextView fundOutView;
    private EditText moneyEdit;
    private View fundInContainer, fundOutContainer, submitContainer;

    private Button allButton, halfButton, threeButton, fourButton;

    private String stockCode, marketType;
    /**
     * moneyText mirrors the amount field as typed. availableVolume and perMiniNum are the
     * available and minimum share counts from the info reply, kept as strings and parsed with
     * Double.parseDouble wherever they are compared.
     */
    private String moneyText, availableVolume, perMiniNum;

    private TextView typeTipsView;
    private TextView availableEstimateView;
    private TextView availableView, submitView, superTipsView;
    private TextView bottomTipsView;
    /**
     * custRiskStatus "0" sends submit through the risk dialog first. parentId is the target fund
     * code, and updateSubmitState requires it to be non-empty.
     */
    private String custRiskStatus, parentId, fundInName, fundOutName;
    /**
     * A value of 1 selects the plain conversion layout in showOperateInfo; any other value selects
     * the super conversion layout. It stays 0 until a reply carries a non-empty issuper.
     */
    private int superType;
    /**
     * While true, the watcher ignores edits, updateSubmitState keeps submit disabled and the
     * submit click returns early; initData sets it false.
     */
    private boolean inputLocked;
    /**
     * Starts true and is recomputed only by updateSubmitState; the submit click returns early
     * while it holds.
     */
    private boolean submitDisabled;

    private TextView titleNameView;
    private ImageView rightIcon;
    private View titleBackBtn, titleShareBtn;

    private String riskTip;

    /**
     * Last fund picked through onActivityResult; only its code and name are read.
     */
    private FundRealCompoundData compoundData;

    //record pwd entered
    private String password;
    /**
     * Last parsed info reply. Submit and both help dialogs read it, so submit does nothing until
     * the first reply has been parsed.
     */
    private FundOperateResponse operateResponse;
    private TextWatcher moneyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Copies the text into moneyText and shows a toast when a well-formed number exceeds
        // availableVolume, e.g. "120" against "100". The toast does not block anything; submit
        // checks the limit again.
        @Override
        public void afterTextChanged(Editable s) {
            if (inputLocked) {
                return;
            }
            moneyText = s.toString();
            if (moneyText.matches("\\d+\\.?\\d*")) {
                if (!CommonUtils.isEmpty(availableVolume) && Double.parseDouble(moneyText) > Double.parseDouble(availableVolume)) {
                    ToastTool.showToast("超过可转换份额");
                }
            }
            updateSubmitState();
        }
    };
    /**
     * Handles messages from the dialogs that are given this handler: 1 opens the password dialog,
     * 2 carries the entered password in obj and submits it, and 4 opens the forgotten-password
     * screen. Other codes are ignored.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    FundPageNavigator.showPayPwdDialog(handler);
                    break;
                case 2:
                    // The password must be stored before requestSubmitData runs, because that
                    // method reads it from this field.
                    password = (String) msg.obj;
                    requestSubmitData();
                    break;
                case 4:
                    moveNextActivity(ForgetTradePwdActivity.class, null);
                    break;
                default:
                    break;
            }

        }

    };

    private void initData() {
        rightIcon.setImageResource(R.drawable.icon_fund_question_big);
        titleShareBtn.setVisibility(View.GONE);
        // parentId starts as the target fund from the launching request and may later be replaced
        // in onActivityResult.
        parentId = initRequest.getParentId();
        fundInName = initRequest.getRelationName();
        stockCode = initRequest.getStockCode();
        fundOutName = initRequest.getStockName();
        inputLocked = false;
        submitDisabled = true;
        // Names of 12 or more characters get a smaller font size.
        if (fundOutName.length() >= 12) {
            fundOutView.setTextSize(15);
        }
        if (fundInName.length() >= 12) {
            fundInView.setTextSize(15);
        }
        fundOutView.setText(fundOutName);
        fundInView.setText(fundInName);
        moneyEdit.requestFocus();

        marketType = "基金市场";
    }

    /**
     * binding view and set click listener
     */
    private void initView() {

        fundInView = (TextView) findViewById(R.id.edit_fund_in);
        fundOutView = (TextView) findViewById(R.id.edit_fund_out);
        moneyEdit = (EditText) findViewById(R.id.edit_money_count);

        fundOutContainer = findViewById(R.id.fund_out_container);
        fundInContainer = findViewById(R.id.fund_in_container);
        submitContainer = findViewById(R.id.fund_submit);
        availableEstimateView = (TextView) findViewById(R.id.tv_available_estimate);
        availableView = (TextView) findViewById(R.id.tv_fund_available);
        submitView = (TextView) findViewById(R.id.tv_fund_submit);
        superTipsView = (TextView) findViewById(R.id.tv_super_tips);
        typeTipsView = (TextView) findViewById(R.id.tv_type_tips);
        bottomTipsView = (TextView) findViewById(R.id.tv_bottom_tips);

        moneyEdit.addTextChangedListener(moneyWatcher);

        // title bar
        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleNameView = (TextView) findViewById(R.id.tv_titleName);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        // btns
        fourButton = (Button) findViewById(R.id.fourBtn);
        threeButton = (Button) findViewById(R.id.threeBtn);
        halfButton = (Button) findViewById(R.id.halfBtn);
        allButton = (Button) findViewById(R.id.allBtn);

        fourButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        halfButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        // submit button
        submitContainer.setOnClickListener(this);
        // operations
        fundOutContainer.setOnClickListener(this);
        fundInContainer.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // click tips
        typeTipsView.setOnClickListener(this);
        // titlebar buttons
        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
    }

    /**
     * Enables submit only when an amount and a target fund are both present, the amount is digits
     * with an optional single dot and fraction, the amount is not made only of zeros, commas or
     * dots, and input is not locked. For example "0.00" and ".5" keep submit disabled, while "5."
     * enables it. The background drawable follows the flag.
     */
    private void updateSubmitState() {
        if (CommonUtils.isEmpty(moneyText) || CommonUtils.isEmpty(parentId) || moneyText.matches("[0,\\.]*") || !moneyText.matches("\\d+\\.?\\d*") || inputLocked) {
            submitDisabled = true;
            submitContainer.setBackgroundResource(R.drawable.shape_button_gray_n);
        } else {
            submitContainer.setBackgroundResource(R.drawable.shape_pick_prize);
            submitDisabled = false;
        }
    }

    /**
     * Fills the amount with availableVolume divided by the given count, formatted to two decimals
     * with Locale.US so the separator is a dot that the regex checks accept; e.g. "100" with 3
     * gives "33.33". setText fires moneyWatcher, which refreshes the submit state. Nothing happens
     * before the info reply supplies availableVolume.
     */
    private void applyDiscount(int disCount) {
        if (!CommonUtils.isEmpty(availableVolume)) {
            moneyText = String.format(Locale.US, "%.2f", Double.parseDouble(availableVolume) / disCount);
            moneyEdit.setText(moneyText);
        }
    }

    /**
     * show fund info and set up the normal or super transform mode
     *
     * @param fundResp fund info response
     */
    private void showOperateInfo(final FundOperateResponse fundResp) {
        marketType = "基金市场";

        // A missing risk tip falls back to a fixed default text, which the risk dialog shows on
        // submit.
        if (!CommonUtils.isEmpty(fundResp.getRisktip())) {
            riskTip = fundResp.getRisktip();
        } else {
            riskTip = "该基金分析按等级与你的风险测评等级（保守型）不匹配，是否继续购买";
        }

        availableVolume = fundResp.getFundvol();
        perMiniNum = fundResp.getPerMiniNum();
        custRiskStatus = fundResp.getCustriskstatus();
        // superType keeps its previous value when issuper is empty.
        if (!CommonUtils.isEmpty(fundResp.getIssuper())) {
            superType = Integer.parseInt(fundResp.getIssuper());
        }
        // normal trans or super trans
        typeTipsView.setText(fundResp.getTradeTips());
        availableView.setText(fundResp.getFundvol());
        availableEstimateView.setText(fundResp.getEstimateAmount());
        bottomTipsView.setText(fundResp.getTradeTips());
        // Mode 1 shows the plain conversion title, the title-bar help button and the tappable type
        // tips. Any other value shows the super conversion title, a minimum-share hint and the
        // super tips line.
        if (superType == 1) {

            titleShareBtn.setVisibility(View.VISIBLE);
            titleNameView.setText("基金实盘-转换");
            submitView.setText("转换");
            superTipsView.setVisibility(View.GONE);
            typeTipsView.setVisibility(View.VISIBLE);
            moneyEdit.setHint("请输入份额数量");
        } else {

            titleShareBtn.setVisibility(View.GONE);
            titleNameView.setText("基金实盘-超级转换");
            submitView.setText("超级转换");
            superTipsView.setVisibility(View.VISIBLE);
            typeTipsView.setVisibility(View.GONE);
            moneyEdit.setHint("最低转出" + fundResp.getPerMiniNum() + "份");
            // The question text is appended to the server tip and then found with indexOf, so the
            // clickable range covers exactly its five characters. A tap opens tipurl in a web
            // page, or does nothing if tipurl is empty.
            String tipOrigin = fundResp.getTip() + "超级转换？";
            SpannableString spannableString = StockDisplayUtils.colorizeSubstring(tipOrigin, "超级转换？", R.color.color_banner_blue);
            spannableString.setSpan(new ClickableListenerSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isEmpty(fundResp.getTipurl())) {
                        return;
                    }
                    FundPageNavigator.openWebPage("", fundResp.getTipurl());
                }
            }), tipOrigin.indexOf("超级转换？"), tipOrigin.indexOf("超级转换？") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A link movement method is needed for taps to reach the ClickableSpan.
            superTipsView.setMovementMethod(TimedLinkMovementMethod.getInstance());
            superTipsView.setText(spannableString);

        }

    }

    @Override
    protected void goBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK returns the chosen target fund as a serialized
        // FundRealCompoundData. Its code replaces parentId, so later info and transfer requests
        // use that fund.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            compoundData = (FundRealCompoundData) data.getSerializableExtra("result");
            parentId = compoundData.getFundcode();
            fundInName = compoundData.getFundname();
            fundInView.setText(compoundData.getFundname());
            updateSubmitState();
        }
    }

    @Override
    public void onClick(View v) {

        // Reading the field first lets every branch, submit included, see the current text even
        // when the watcher skipped it.
        moneyText = moneyEdit.getText().toString();
        switch (v.getId()) {
            case R.id.threeBtn:
                applyDiscount(3);
                break;
            case R.id.fourBtn:
                applyDiscount(4);
                break;
            case R.id.halfBtn:
                applyDiscount(2);
                break;
            case R.id.allBtn:

                applyDiscount(1);
                break;
            // Checks run in this order: info reply present, input not locked, submit enabled, fund
            // name and amount present, amount at least perMiniNum, amount at most availableVolume.
            // For example, with perMiniNum "10" and availableVolume "100", both "5" and "150" stop
            // here with a toast.
            case R.id.fund_submit:
                // 极端情况
                if (operateResponse == null) {
                    return;
                }
                if (inputLocked) {
                    return;
                }

                if (submitDisabled) {
                    return;
                }
                if (CommonUtils.isEmpty(fundInName) || CommonUtils.isEmpty(moneyText)) {
                    ToastTool.showToast("数据不能为空，请重新填写");
                    break;
                }
                if (Double.parseDouble(moneyText) < Double.parseDouble(perMiniNum)) {
                    ToastTool.showToast("转出份额不低于" + perMiniNum + "份");
                    break;
                }
                if (Double.parseDouble(moneyText) > Double.parseDouble(availableVolume)) {
                    ToastTool.showToast("转出份额超过可用份额");
                    break;
                }
                CommonUtils.hideSoftInput(this, moneyEdit);
                //拼接
                String tempStr1 = "";
                String tempStr2 = "";
                if (fundOutName.length() > 10) {
                    tempStr1 = fundOutName.substring(0, 10) + "\n                        " + fundOutName.substring(10);
                }
                if (fundInName.length() > 10) {
                    tempStr2 = fundInName.substring(0, 10) + "\n                        " + fundInName.substring(10);
                }

                // Risk status "0" first shows the risk dialog, which is given the handler. Any
                // other status goes straight to the password dialog, whose password comes back as
                // handler message 2.
                if ("0".equals(custRiskStatus)) {
                    // pop dialog for normal and super type
                    new FundOrderConfirmDialog(this, handler, riskTip, "", "", "", 3, "风险提示").show();
                } else {
                    FundPageNavigator.showPayPwdDialog(handler);
                }

                break;
            // Shows the bottomalert text from the last info reply in a blue message dialog.
            case R.id.tv_type_tips:
                // show alert for manual
                DialogHelper.showSimpleMessageColored(operateResponse.getBottomalert(), null, R.color.fund_operate_blue);
                break;
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:

                // The dialog title depends on superType being 2; showOperateInfo makes this button
                // visible only in mode 1.
                if (superType == 2) {
                    DialogHelper.showSimpleMessageColored(operateResponse.getTopalert(), "超级转换说明", R.color.fund_operate_blue);
                } else {
                    DialogHelper.showSimpleMessageColored(operateResponse.getTopalert(), "普通转换说明", R.color.fund_operate_blue);
                }
                break;

            default:
                break;
        }

    }

    /**
     * initView must run before initData, which writes to the bound views. refreshData needs the
     * stockCode and parentId that initData sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void refreshData() {
        requestFundInfo();
    }

    /**
     * Sends stockCode and parentId; the reply comes back through updateViewData as
     * "gettrafundinfo".
     */
    public void requestFundInfo() {
        FundPageNavigator.requestTransferFundInfo(stockCode, parentId);
    }

    /**
     * Sends the amount and the password captured earlier; the reply comes back through
     * updateViewData as "trans".
     */
    public void requestSubmitData() {
        FundPageNavigator.requestTransfer(stockCode, parentId, moneyText, password);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_virtual_transform);
    }

    /**
     * Dispatches on the action found in the raw reply. A "trans" reply with result 1 opens the
     * record detail for the new transaction and closes this screen. The exact wrong-password
     * message offers retry (the password dialog again) or recovery (handler message 4). Any other
     * failure shows the server message.
     */
    @Override
    protected void updateViewData(final int requestID, String result) {
        super.updateViewData(requestID, result);
        if ("trans".equals(FundActionCodes.parseAction(result))) {

            final FundOperateResponse tradeResp = GsonResponseParser.parseFundOperateResponse(result);
            if (tradeResp == null) {
                return;
            }
            if (tradeResp.getResult() == 1) {
                FundPageNavigator.openRecordDetailForResult(tradeResp.getTransId(), 2, 1);
                finish();
            } else if ("交易密码错误！".equals(tradeResp.getMessage())) {
                FundConfirmDialog dialog = new FundConfirmDialog(this, "提示", tradeResp.getMessage(), "重试", "找回密码",
                        new FundConfirmDialog.ConfirmAction() {

                            @Override
                            public void onCancel() {
                                FundPageNavigator.showPayPwdDialog(handler);
                            }

                            @Override
                            public void onConfirm() {
                                handler.sendEmptyMessage(4);

                            }
                        });
                dialog.show();
            } else {
                new CustomDialog(this, 0, null, false, "", tradeResp.getMessage()).show();
            }
            // check if support super trans
        } else if ("gettrafundinfo".equals(FundActionCodes.parseAction(result))) {
            operateResponse = GsonResponseParser.parseFundOperateResponse(result);
            if (operateResponse == null) {
                return;
            }
            // Both branches show the info so the form still fills in; a failure also shows the
            // server message as a toast.
            if (operateResponse.getResult() == 1) {
                showOperateInfo(operateResponse);
            } else {
                showOperateInfo(operateResponse);
                ToastTool.showToast(operateResponse.getMessage());
            }
        }
    }

    /**
     * Adapts a View.OnClickListener to a text span. Clearing the widget background on click
     * removes the press highlight. Drawing uses a fixed blue without underline, applied after the
     * base link style.
     */
    class ClickableListenerSpan extends ClickableSpan implements View.OnClickListener {
        private View.OnClickListener listener;

        public ClickableListenerSpan(View.OnClickListener mListener) {
            listener = mListener;
        }

        @Override
        public void onClick(View widget) {
            widget.setBackgroundColor(Color.TRANSPARENT);
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(0xff498ff2);
            ds.setUnderlineText(false);
        }
    }
}
