/*
 * Shows a risk-test screen with a skip label in the title bar and a dialog for choosing one of
 * three risk levels. Each time the screen resumes it queues request 320 with the user token and a
 * fund id. Replies come back through updateViewData by request ID; a reply to request 318 with
 * result 1 reports a successful edit and closes the screen. The request type read at startup
 * decides whether the share button opens the asset home.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FundBaseResponse;
import com.talrevel.stock.data.entity.FundShowTipsData;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.FundShowSelectDialog;

import java.util.ArrayList;
import java.util.List;

public class FundRiskTestActivity extends SystemBasicSubActivity implements View.OnClickListener {
    private ImageView headerImage;
    private TextView tips1;
    private TextView tips2;
    private TextView questionBtn;
    private TextView riskBtn;

    private ImageView rightIcon;
    private View backBtn;
    private View shareBtn;
    private TextView titleName;
    private TextView titleRight;
    private String logoUrl;
    /**
     * Read once in initData from the base class's initRequest; onClick compares it with 0 to
     * decide what the share button does.
     */
    private int requestType;

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        // The base class sees every reply first; the checks below only add handling for request
        // IDs 320 and 318.
        super.updateViewData(requestID, resultStr);
        if (requestID == 320) {
            FundBaseResponse bean = GsonResponseParser.parseFundPortfolioEditResponse(resultStr);
            if (bean == null) {
                return;
            }
            switch (bean.getResult()) {

                default:
                    break;
            }
        } else if (requestID == 318) {
            // A null parse result is reported as a failed edit, the same as any result other than
            // 1.
            FundBaseResponse bean = GsonResponseParser.parseFundPortfolioEditResponse(resultStr);
            if (bean == null) {
                ToastTool.showToast("组合信息修改失败");
                return;
            }
            switch (bean.getResult()) {
                case 1:
                    ToastTool.showToast("组合信息修改成功");
                    // Only result 1 closes the screen; every other outcome keeps it open after the
                    // toast.
                    finish();
                    break;

                default:
                    ToastTool.showToast("组合信息修改失败");
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData writes into the title views it looks up.
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the request from onResume repeats it every time the screen comes back to the
        // foreground, not only on first creation.
        refreshData();
    }

    @Override
    protected void refreshData() {
        requestRiskInfo();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_risk_test);
    }


    private void initData() {
        requestType = initRequest.getType();
        titleName.setText("风险测试");
        titleRight.setText("跳过");
        titleRight.setTextColor(getResColor(R.color.fund_operate_blue));
        rightIcon.setVisibility(View.GONE);
        titleRight.setVisibility(View.VISIBLE);
    }

    private void initView() {
        headerImage = (ImageView) findViewById(R.id.iv_risk_header);
        tips1 = (TextView) findViewById(R.id.tv_risk_tips1);
        tips2 = (TextView) findViewById(R.id.tv_risk_tips2);
        questionBtn = (TextView) findViewById(R.id.go_question);
        riskBtn = (TextView) findViewById(R.id.go_risk);
        backBtn = findViewById(R.id.fund_titleBackBtn);
        shareBtn = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        titleRight = (TextView) findViewById(R.id.tv_titleRight);
        rightIcon = (ImageView) findViewById(R.id.iv_right);

        questionBtn.setOnClickListener(this);
        riskBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);

    }

    /**
     * Puts usertoken and fid into a parameter list and queues request 320 in the base class's
     * request cache; the reply arrives later in updateViewData under that ID.
     */
    private void requestRiskInfo() {
        if (requestType == 1) {
            List<KeyValueData> params = new ArrayList<>();
            params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            params.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
            ActivityRequestContext mRequestContext = new ActivityRequestContext();
            mRequestContext.setRequestID(320);
            mRequestContext.setKeyValueDatas(params);
            addRequestToRequestCache(mRequestContext);
        } else {
            List<KeyValueData> params = new ArrayList<>();
            params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            params.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
            ActivityRequestContext mRequestContext = new ActivityRequestContext();
            mRequestContext.setRequestID(320);
            mRequestContext.setKeyValueDatas(params);
            addRequestToRequestCache(mRequestContext);
        }
    }

    /**
     * Packs the logo, title, option rows and button label into a FundShowTipsData and shows it in
     * a FundShowSelectDialog; the first parameter, though named resId, is stored as the logo URL.
     */
    private void showRiskDialog(String resId, String title, String btnTitle, List<FundTableData> tableList) {
        FundShowTipsData data = new FundShowTipsData();
        data.setLogoUrl(resId);
        data.setTitle(title);
        data.setTableList(tableList);
        data.setBtnSubmit(btnTitle);
        new FundShowSelectDialog(this, data, new FundShowSelectDialog.ConfirmListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                // Only request type 0 opens the asset home for the current user; for any other
                // type the share button does nothing.
                if (requestType == 0) {
                    FundPageNavigator.openAssetHome(UserSessionManager.getUserId());
                }
                break;
            case R.id.go_question:
                // Three risk levels (conservative, balanced, aggressive) become the dialog's rows,
                // each with an empty second value.
                List<FundTableData> tableList = new ArrayList<>();
                tableList.add(new FundTableData("保守型", ""));
                tableList.add(new FundTableData("稳健型", ""));
                tableList.add(new FundTableData("积极型", ""));
                showRiskDialog(logoUrl, "请选择风险", "确定", tableList);
                break;
        }
    }
}
