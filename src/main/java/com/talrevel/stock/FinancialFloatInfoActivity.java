/*
 * Shows the details of one product: its profit, amount, purchase and payout dates, and links to
 * its introduction, service agreement and contract. Every resume sends request 195 with the id
 * passed in through initRequest. A reply whose action is "getsinglestruct" goes to setViewInfo,
 * which stores the first product in data and fills the views. The three link containers read data
 * and the two saved agreement titles, so their clicks do nothing until a reply has filled them.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FinacialProductData;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;

public class FinancialFloatInfoActivity extends SystemBasicSubActivity {

    private TextView tv_profit_calc_time;   //收益计算时间
    private TextView tv_expected_profit;   //累计收益
    private TextView tv_expected_profit_title;
    private TextView tv_money;              //金额
    private TextView tv_buy_time;           //购买时间
    private TextView tv_redemption_time;    //到账时间

    private RelativeLayout titleContainer;

    private View backBtn;
    TextView tv_service_name;

    TextView tv_contract_name;

    private TextView tv_common_title;

    /**
     * Set in setViewInfo as the product name plus the agreement suffix, and used as the title of
     * the service-agreement screen.
     */
    private String strServiceTitle;
    /**
     * Set in setViewInfo from the product's agreement type, and used as the title of the contract
     * screen.
     */
    private String strcontractTitle;


    private RelativeLayout intro_container;
    private RelativeLayout service_container;
    private RelativeLayout contract_container;

    /**
     * The first product in the latest reply; it stays null until a reply with at least one product
     * arrives.
     */
    private FinacialProductData data;

    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_float_info);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Built again on every resume, so the screen reloads each time it comes back into view.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(195);
        requestContext.setType(43);
        // The product id comes from the context this screen was opened with.
        requestContext.setId(initRequest.getId());
        addRequestToRequestCache(requestContext);
    }

    private void initView() {
        tv_profit_calc_time = (TextView) findViewById(R.id.tv_profit_calc_time);
        tv_expected_profit = (TextView) findViewById(R.id.tv_expected_profit);
        tv_expected_profit_title = (TextView) findViewById(R.id.tv_expected_profit_title);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_buy_time = (TextView) findViewById(R.id.tv_buy_time);
        tv_redemption_time = (TextView) findViewById(R.id.tv_redemption_time);
        intro_container=(RelativeLayout)findViewById(R.id.intro_container);
        service_container=(RelativeLayout)findViewById(R.id.service_container);
        contract_container=(RelativeLayout)findViewById(R.id.contract_container);

        tv_contract_name=(TextView)findViewById(R.id.tv_contract_name);
        tv_service_name=(TextView)findViewById(R.id.tv_service_name);

        titleContainer = (RelativeLayout) findViewById(R.id.financial_title_layout);
        tv_common_title = (TextView) titleContainer.findViewById(R.id.tv_common_title);

        backBtn = titleContainer.findViewById(R.id.financial_titleBackBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intro_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks made before the first reply has arrived are ignored.
                if (data == null) {
                    return;
                }
                ActivityRequestContext activityRequestContext=new ActivityRequestContext();
                activityRequestContext.setType(1);
                activityRequestContext.setId(data.getProductId());
                activityRequestContext.setTitle(data.getProductName());
                moveNextActivity(FinancialFloatSubscribeActivity.class,activityRequestContext);

            }
        });
        service_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (data == null) {
                    return;
                }
                // Shares FinancialProtocolActivity with the contract link; type 1 here and type 2
                // there tell the two apart, together with the title passed in.
                ActivityRequestContext activityRequestContext=new ActivityRequestContext();
                activityRequestContext.setType(1);
                activityRequestContext.setId(data.getProductId());
                activityRequestContext.setPayType(data.getPayType());
                activityRequestContext.setTitle(strServiceTitle);
                moveNextActivity(FinancialProtocolActivity.class,activityRequestContext);

            }
        });
        contract_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }
                ActivityRequestContext activityRequestContext=new ActivityRequestContext();
                activityRequestContext.setType(2);
                activityRequestContext.setId(data.getProductId());
                activityRequestContext.setPayType(data.getPayType());
                activityRequestContext.setTitle(strcontractTitle);
                moveNextActivity(FinancialProtocolActivity.class,activityRequestContext);
            }
        });
    }

    private void initData() {
        // The header text is the title passed in by the screen that opened this one, not the
        // product name from the reply.
        tv_common_title.setText(initRequest.getTitle());
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        if (requestID == 195) {
            TradeLCBasicData basicData = TradeLCDataParseUtil.parseProductNew(resultStr);
            if (TradeLCManager.handleResult(basicData, this, null)) {
                if (basicData.getAction().equals("getsinglestruct")) {
                    try {
                        // Any exception thrown while filling the views is caught and printed, so a
                        // reply with missing fields leaves the screen partly filled instead of
                        // crashing it.
                        setViewInfo(basicData);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        }

    }

    private void setViewInfo(TradeLCBasicData basicData) {
        // A reply with no products leaves every view and data unchanged.
        if (basicData.getProductList() != null && basicData.getProductList().size() > 0) {
            data = basicData.getProductList().get(0);

            // The time tip line is shown only when the product has a tip text, and hidden
            // otherwise.
            if (!CommonUtils.isNull(data.getLeftDayTips())) {
                tv_profit_calc_time.setVisibility(View.VISIBLE);
                tv_profit_calc_time.setText(data.getLeftDayTips());
            } else {
                tv_profit_calc_time.setVisibility(View.GONE);
            }

            tv_service_name.setText(data.getProductName()+"服务协议");
            tv_contract_name.setText(data.getAgreementType());


            // Saved in fields so that the click listeners set up in initView can use titles that
            // only exist after a reply.
            strServiceTitle=data.getProductName()+"服务协议";
            strcontractTitle=data.getAgreementType();


            // Profit text that begins with "0" and has no nonzero digit, such as "0.00", is treated
            // as not yet known. It shows the placeholder text at 18sp instead of the number.
            if (!basicData.getUserProfit().matches("0[^1-9]*")){
                tv_expected_profit.setText(basicData.getUserProfit());
            }else{
                tv_expected_profit.setTextSize(18);
                tv_expected_profit.setText("此收益尚未揭晓");

            }
            tv_expected_profit_title.setText("结算收益");




            tv_money.setText(data.getInvestAmount());
            // Removes each run of whitespace followed by "00:00:00", so a date sent with a
            // midnight time is shown as the date alone. A value with any other time is shown
            // unchanged.
            tv_buy_time.setText(data.getCollectStartDate().replaceAll("\\s+00:00:00", ""));
            tv_redemption_time.setText(data.getPayDate().replaceAll("\\s+00:00:00", ""));
        }
    }

}
