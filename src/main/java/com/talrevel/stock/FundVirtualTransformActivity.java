/*
 * Runs a simulated fund conversion screen that moves shares from one fund into another. On create
 * it binds views, takes both funds' codes and names from the launching request, then sends request
 * 267 for conversion info. The response fills the available shares, minimum, issuper flag and
 * tips, which the submit checks need; until then `typeResponse` is null and submit does nothing.
 * Typing, or the fraction buttons, update `inputAmount` and re-run `updateSubmitState`. A valid
 * submit opens a confirmation dialog, and `submitHandler` sends request 199; a success reply opens
 * the trade detail screen and closes this one.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FundDelegateAddResponse;
import com.talrevel.stock.data.entity.FundTransformTypeResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.ui.component.FundOrderConfirmDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FundVirtualTransformActivity extends SystemBasicSubActivity implements View.OnClickListener {

    /**
     * The "out" fund comes from the request's stock code and name and the "in" fund from its
     * parent id and relation name; `onActivityResult` can later replace `fundInCode`.
     */
    private String fundInCode, fundInName, fundOutCode, fundOutName;
    private TextView titleTextView, typeTipsView, estimateView, fundInView, availableView, fundOutView, bottomTipsView, submitTextView;
    private ImageView rightImageView;
    private View titleBackView, titleShareView;
    private View fundInContainer, fundOutContainer, submitView;
    private EditText amountEdit;
    /**
     * `availableAmount` and `minAmount` are server strings that stay null until request 267
     * answers; `inputAmount` mirrors the amount field and is re-read on every click.
     */
    private String availableAmount, minAmount, inputAmount;
    private String marketName;
    private Button fourButton, threeButton, halfButton, allButton;
    /**
     * While `isTextWatchSuppressed` is true the watcher ignores edits, `updateSubmitState` forces
     * the disabled state and submit returns early.
     */
    private boolean isTextWatchSuppressed, isSubmitDisabled;
    /**
     * Parsed from the type response and sent back as "issuper"; the value 2 picks the
     * super-conversion title in the fee dialog.
     */
    private int issuperFlag;
    private FundTransformTypeResponse typeResponse;
    private StockDataContext selectedContext;

    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable c) {
            if (isTextWatchSuppressed) {
                return;
            }
            inputAmount = c.toString();
            // Only plain decimals pass, e.g. "12", "12." or "12.5"; "", ".5" and "-1" fail, so
            // `parseDouble` never sees text it cannot read.
            if (inputAmount.matches("\\d+\\.?\\d*")) {
                // Before the type response arrives there is no limit to compare against; an excess
                // only shows a toast and does not block typing.
                if (!CommonUtils.isEmpty(availableAmount)) {
                    if (Double.parseDouble(inputAmount) > Double.parseDouble(availableAmount)) {
                        ToastTool.showToast("超过可转换份额");
                    }
                }
            }
            // Runs for every edit, matching or not, so the button colour follows the current text.
            updateSubmitState();
        }
    };

    private void initData() {
        titleTextView.setText("基金模拟转换");
        rightImageView.setImageResource(R.drawable.icon_fund_question_big);
        titleShareView.setVisibility(View.VISIBLE);

        fundInCode = initRequest.getParentId();
        fundInName = initRequest.getRelationName();
        fundOutCode = initRequest.getStockCode();
        fundOutName = initRequest.getStockName();

        isTextWatchSuppressed = false;
        isSubmitDisabled = true;
        // Names of 12 or more characters drop to 15sp so they fit their row.
        if (fundOutName.length() >= 12) {
            fundOutView.setTextSize(15f);
        }
        if (fundInName.length() >= 12) {
            fundInView.setTextSize(15f);
        }
        fundOutView.setText(fundOutName);
        fundInView.setText(fundInName);
        amountEdit.requestFocus();
        marketName = "基金市场";
    }

    private void initView() {
        titleBackView = findViewById(R.id.fund_titleBackBtn);
        titleShareView = findViewById(R.id.fund_titleShareBtn);
        titleTextView = findViewById(R.id.tv_titleName);
        rightImageView = findViewById(R.id.iv_right);
        fundOutContainer = findViewById(R.id.fund_out_container);
        fundInContainer = findViewById(R.id.fund_in_container);
        submitView = findViewById(R.id.fund_submit);
        estimateView = findViewById(R.id.tv_available_estimate);
        availableView = findViewById(R.id.tv_fund_available);
        submitTextView = findViewById(R.id.tv_fund_submit);

        fundOutView = findViewById(R.id.edit_fund_out);
        fundInView = findViewById(R.id.edit_fund_in);

        amountEdit = findViewById(R.id.edit_money_count);
        typeTipsView = findViewById(R.id.tv_type_tips);
        bottomTipsView = findViewById(R.id.tv_bottom_tips);

        amountEdit.addTextChangedListener(amountWatcher);
        fourButton = findViewById(R.id.fourBtn);
        threeButton = findViewById(R.id.threeBtn);
        halfButton = findViewById(R.id.halfBtn);
        allButton = findViewById(R.id.allBtn);
        fourButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        halfButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        submitView.setOnClickListener(this);
        fundOutContainer.setOnClickListener(this);
        fundInContainer.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
        typeTipsView.setOnClickListener(this);
        titleBackView.setOnClickListener(this);
        titleShareView.setOnClickListener(this);

    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.fund_virtual_transform);
    }

    /**
     * Checks run in order: a missing amount or in-fund code disables; text made only of '0', ','
     * and '.' (e.g. "0" or "0.00") disables; a plain decimal enables; anything else disables. The
     * flag, not the background, is what the submit branch tests.
     */
    private void updateSubmitState() {
        if (CommonUtils.isEmpty(inputAmount) || CommonUtils.isEmpty(fundInCode)) {
            isSubmitDisabled = true;
        } else if (inputAmount.matches("[0,\\.]*")) {
            isSubmitDisabled = true;
        } else if (inputAmount.matches("\\d+\\.?\\d*")) {
            isSubmitDisabled = false;
        } else {
            isSubmitDisabled = true;
        }
        if (isTextWatchSuppressed) {
            isSubmitDisabled = true;
        }
        if (!isSubmitDisabled) {
            submitView.setBackgroundResource(R.drawable.shape_pick_prize);
        } else {
            submitView.setBackgroundResource(R.drawable.shape_button_gray_n);
        }

    }

    /**
     * Fills the field with the available shares divided by `discount`, formatted with two decimals
     * and `Locale.US` so the separator is a dot the regexes accept; e.g. "1000" with 3 gives
     * "333.33". `setText` fires the watcher, which refreshes `inputAmount` and the submit state.
     */
    private void applyDiscount(int discount) {
        if (!CommonUtils.isEmpty(availableAmount)) {
            double tempNum = Double.parseDouble(availableAmount);
            inputAmount = String.format(Locale.US, "%.2f", tempNum / discount);
            amountEdit.setText(inputAmount);
        }
    }

    @Override
    protected void goBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result for request code 1 that came back OK is used; its "result" extra holds
        // the chosen fund, whose code and name replace the "in" fund before the submit state is
        // recomputed.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            selectedContext = (StockDataContext) data.getSerializableExtra("result");
            fundInCode = selectedContext.getStockCode();
            fundInView.setText(selectedContext.getStockName());
        } else {
            return;
        }
        updateSubmitState();
    }

    @Override
    public void onClick(View view) {
        // Read here because clicks can arrive without a watcher update, so every branch below
        // works on the field's current text.
        inputAmount = amountEdit.getText().toString();
        switch (view.getId()) {
            case R.id.fund_out_container:
                break;
            case R.id.fund_in_container:
                break;
            case R.id.fund_submit:
                // Without the type response `minAmount` and `availableAmount` are unset, so submit
                // is ignored.
                if (this.typeResponse == null) {
                    return;
                }
                if (isTextWatchSuppressed) {
                    return;
                }
                if (!isSubmitDisabled) {
                    if (CommonUtils.isEmpty(fundInName) || CommonUtils.isEmpty(inputAmount)) {
                        ToastTool.showToast("数据不能为空，请重新填写");
                        return;
                    }

                    // `minAmount` comes from the server and must be numeric for this parse.
                    if (Double.parseDouble(inputAmount) < Double.parseDouble(minAmount)) {
                        ToastTool.showToast("转出份额不低于" + minAmount + "份");
                        return;
                    }

                    // Only a strictly larger amount is refused; entering exactly the available
                    // shares passes.
                    if (Double.parseDouble(inputAmount) > Double.parseDouble(availableAmount)) {
                        ToastTool.showToast("转出份额超过可用份额");
                        return;
                    }
                    CommonUtils.hideSoftInput(this, amountEdit);
                    if (fundOutName.length() > 10) {
                        String wrappedOutName = fundOutName.substring(0, 10) + "\n" +
                                "                        " + fundOutName.substring(10);
                    }
                    if (fundInName.length() > 10) {
                        String wrappedInName = fundInName.substring(0, 10) + "\n" +
                                "                        " + fundInName.substring(10);
                    }
                    // The dialog receives `submitHandler`; the submit request is sent only when
                    // that handler gets a message with `what` 1.
                    FundOrderConfirmDialog dialog = new FundOrderConfirmDialog(this, submitHandler,
                            "1.市        场：" + marketName,
                            "2.转出基金：" + fundOutName,
                            "3.转入基金：" + fundInName,
                            "4.转出份额：" + inputAmount,
                            issuperFlag,
                            "");
                    dialog.show();
                }
                break;
            // Half, quarter, third and all of the available shares.
            case R.id.halfBtn:
                applyDiscount(2);
                break;
            case R.id.fourBtn:
                applyDiscount(4);
                break;
            case R.id.threeBtn:
                applyDiscount(3);
                break;
            case R.id.allBtn:
                applyDiscount(1);
                break;
            case R.id.tv_type_tips:
                if (typeResponse == null) {
                    return;
                }
                DialogHelper.showSimpleMessageColored(typeResponse.getTips(), null, R.color.fund_operate_blue);
                break;
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                if (typeResponse == null) {
                    return;
                }
                // The same fee hint is shown in either case; only the dialog title depends on the
                // flag.
                if (issuperFlag == 2) {
                    DialogHelper.showSimpleMessageColored(typeResponse.getFeeHint(), "超级转换说明", R.color.fund_operate_blue);
                } else {
                    DialogHelper.showSimpleMessageColored(typeResponse.getFeeHint(), "普通转换说明", R.color.fund_operate_blue);
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * `submitHandler` is created during construction on the main thread, so `handleMessage` and
     * the request it starts run on that thread; it ignores every `what` other than 1.
     */
    Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                requestSubmitData();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `initView` must come first because `initData` writes into the views, and `refreshData`
        // comes last because its request uses the fund codes `initData` sets.
        initView();
        initData();
        refreshData();
    }

    @Override
    protected void refreshData() {
        requestConvertTypeInfo();
    }

    /**
     * Sends both fund codes and the virtual fid under id 267; `updateViewData` handles the reply.
     */
    public void requestConvertTypeInfo() {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("codea", fundOutCode));
        keyValueDatas.add(new KeyValueData("codeb", fundInCode));
        keyValueDatas.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(267);
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    public void requestSubmitData() {
        requestVirtualSubmit();
    }


    /**
     * The "money" value is the share amount the user entered, and "buyfundcode" is the in-fund
     * code, which may have come from `onActivityResult`.
     */
    public void requestVirtualSubmit() {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
        keyValueDatas.add(new KeyValueData("fundcode", fundOutCode));
        keyValueDatas.add(new KeyValueData("type", "12"));
        keyValueDatas.add(new KeyValueData("money", inputAmount));
        keyValueDatas.add(new KeyValueData("buyfundcode", fundInCode));
        keyValueDatas.add(new KeyValueData("issuper", issuperFlag + ""));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(199);
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        // A reply with result 1 opens `FundTradeDetailActivity` for the returned delegate id and
        // finishes this screen; any parsed reply then shows its message as a toast.
        if (requestID == 199) {
            FundDelegateAddResponse response = GsonResponseParser.parseFundDelegateAddResponse(result);
            if (response != null) {
                if (response.getResult() == 1) {
                    int id = response.getDelegateID();
                    ActivityRequestContext request = new ActivityRequestContext();
                    request.setId(id);
                    request.setType(1);
                    request.setCurPage(2);
                    moveNextActivity(FundTradeDetailActivity.class, request);
                    FundVirtualTransformActivity.this.finish();
                }
                ToastTool.showToast(response.getMessage());
            }
        } else if (requestID == 267) {
            // `typeResponse` is stored even when its result is not 1, so the limits and tips are
            // filled either way and a non-1 result only adds a toast.
            typeResponse = GsonResponseParser.parseFundTransformTypeResponse(result);
            if (typeResponse != null) {
                if (typeResponse.getResult() == 1) {
                    marketName = "基金市场";
                    availableAmount = typeResponse.getAmount();
                    minAmount = typeResponse.getMinCount();
                    issuperFlag = Integer.parseInt(typeResponse.getIssuper());
                    typeTipsView.setText(typeResponse.getMinConvertCount());
                    availableView.setText(typeResponse.getAmount());
                    estimateView.setText(typeResponse.getEstimateAmount());
                    bottomTipsView.setText(typeResponse.getFeeHint());
                    if (issuperFlag == 1) {
                        submitTextView.setText("转换");
                    } else {
                        submitTextView.setText("转换");
                    }
                } else {
                    marketName = "基金市场";
                    availableAmount = typeResponse.getAmount();
                    minAmount = typeResponse.getMinCount();
                    issuperFlag = Integer.parseInt(typeResponse.getIssuper());
                    typeTipsView.setText(typeResponse.getMinConvertCount());
                    availableView.setText(typeResponse.getAmount());
                    estimateView.setText(typeResponse.getEstimateAmount());
                    bottomTipsView.setText(typeResponse.getFeeHint());
                    if (issuperFlag == 1) {
                        submitTextView.setText("转换");
                    } else {
                        submitTextView.setText("转换");
                    }
                    ToastTool.showToast(typeResponse.getMessage());
                }
            }
        }
    }
}
