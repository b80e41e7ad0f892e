/*
 * Shows the amount, management fee and total of a pending payment passed in through the intent,
 * and sends that same request back out when the user pays. The request arrives as the serializable
 * extra initRequest and is reused by submitPay and the handler, each time with request ID 133.
 * Each reply goes to TradePzLoginManager.handleTradeResponse first. Only an openaccount reply that
 * the manager does not stop ends the activity, with result code 4.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.TradePzBasicData;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;
import com.talrevel.stock.tool.ToastTool;

public class TradePzPayActivity extends SystemBasicSubActivity implements View.OnClickListener {

    private TextView moneyView, managementFeeView, totalPayView, agreementView;
    private Button payBtn;
    private String openAccountTip;

    /**
     * Message what 0 re-sends the stored initRequest the same way submitPay does.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() { // 重新发送支付请求
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showDialog(0);
                initRequest.setRequestID(133);
                addRequestToRequestCache(initRequest);
            }
        }
    };

    private void initData() {

        titleNameView.setText("支付");
        titleRefreshBtn.setVisibility(View.GONE);
        initRequest = (ActivityRequestContext) getIntent().getSerializableExtra("initRequest");
        if (null != initRequest) {
            moneyView.setText(initRequest.getRealMoney()); // 确认金额
            // The fee is a double extra turned into text by concatenation, e.g. 12.5 shows "12.5"
            // and a missing extra shows "0.0".
            managementFeeView.setText(getIntent().getDoubleExtra("managementFee", 0.0) + "");
            totalPayView.setText(initRequest.getTransferAmount()); // 实际支付
            openAccountTip = getIntent().getStringExtra("openAccountTip");

        }

    }

    private void initView() {
        moneyView = findViewById(R.id.ensureMoney);
        managementFeeView = findViewById(R.id.accountManagementFee);
        totalPayView = findViewById(R.id.totalPay);
        payBtn = findViewById(R.id.payBtn);
        agreementView = findViewById(R.id.assignment);
        // Underlines the agreement text so it reads as a link.
        agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    private void submitPay() {
        if (null != initRequest) {
            showDialog(0);
            // The request ID is set again before each send, so the request goes out as ID 133
            // whatever ID came with the intent.
            initRequest.setRequestID(133);
            addRequestToRequestCache(initRequest);
        }
    }

    /**
     * Opens WebActivity with the URL from initRequest, the loan agreement title and request ID -1.
     */
    private void openAgreement() {
        String url = initRequest.getUrl();
        ActivityRequestContext extra = new ActivityRequestContext();
        extra.setRequestID(-1);
        extra.setUrl(url);
        extra.setTitle("借款协议");
        moveNextActivity(WebActivity.class, extra);
    }

    private void setEvent() {
        agreementView.setOnClickListener(this);
        payBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.assignment: // 借款协议链接
                openAgreement();
                break;
            case R.id.payBtn: // 支付
                submitPay();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEvent();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.pz_pay);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestID, String errorInfo) {
        super.updateViewData(requestID, errorInfo);
        if (requestID == 133) {
            TradePzBasicData basicData = TradePzResponseParser.parseOpenAccountInfo(errorInfo);
            // A true result stops processing here; the original request is passed along with the
            // parsed reply.
            if (TradePzLoginManager.handleTradeResponse(basicData, this, initRequest)) {
                return;
            }

            if (basicData.getBizcode().equals("openaccount")) {
                // Result code 4 is returned to the caller together with the success toast.
                setResult(4);
                ToastTool.showToast("支付成功");
                finish();
            }
        }

    }

}
