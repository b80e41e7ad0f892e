/*
 * Shows a screen whose one action button sends request 235 with a single usertoken pair. When
 * updateViewData gets result 1, it stores the returned account ID, opens the portfolio for it
 * through FundPageNavigator and closes this screen; any other result shows the server's message.
 * The back button closes the screen, and the share button is hidden.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FundGuideResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class FundVirtualGuideActivity extends SystemBasicSubActivity implements OnClickListener {

    private TextView titleView;

    private View backButton;
    private View shareButton;
    private View guideButton;

    private ImageView guideImage;

    private String parentId;
    private String fundAccountId;

    /**
     * Runs after initView, whose views it writes, and reads parentId from initRequest.
     */
    private void initData() {
        titleView.setText("基金模拟交易开户");
        shareButton.setVisibility(View.GONE);
        parentId = initRequest.getParentId();
    }

    private void initView() {

        backButton = findViewById(R.id.fund_titleBackBtn);
        shareButton = findViewById(R.id.fund_titleShareBtn);
        titleView = (TextView) findViewById(R.id.tv_titleName);

        guideImage = (ImageView)findViewById(R.id.iv_guide);
        guideButton = findViewById(R.id.btn_fund_guide);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        guideButton.setOnClickListener(this);

    }

    private void requestData() {
        List<KeyValueData> data = new ArrayList<KeyValueData>();
        data.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));

        ActivityRequestContext cr = new ActivityRequestContext();
        cr.setRequestID(235);
        cr.setKeyValueDatas(data);
        addRequestToRequestCache(cr);

    }

    /**
     * Only back and the guide button are handled; the hidden share button has no case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.btn_fund_guide:
                refreshData();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Nothing is loaded on resume; the request goes out only when the guide button is tapped.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void refreshData() {

        requestData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_money_list);

    }

    @Override
    protected void updateViewData(int requestID, String result) {
        if(requestID == 235){
            FundGuideResponse response = GsonResponseParser.parseFundGuideResponse(result);
            if(response == null){
                return;
            }
            // On result 1 the portfolio opens with an empty title, the returned ID, the current
            // user and the value 1, and this screen closes so back does not return to it.
            if(response.getResult() == 1){
                fundAccountId = response.getAccountID();
                FundPageNavigator.openPortfolioWithTitle("",fundAccountId, UserSessionManager.getUserId(), 1);
                finish();
            }
            else{
                ToastTool.showToast(response.getMessage());
            }

        }
    }
}
