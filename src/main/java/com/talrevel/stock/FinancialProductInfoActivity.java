/*
 * Shows the terms of one product and links to its intro page and agreements. onCreate finds the
 * views, wires the clicks and sets the title from initRequest. Each onResume queues request 195
 * with initRequest's id. updateViewData parses the reply with parseProductNew and, when
 * handleResult accepts it and the action is "getsinglenew", setViewInfo fills the labels from the
 * first product in the list. It also stores the product, the intro title and URL, and the
 * agreement titles, which the three row click handlers read later. Those handlers do nothing until
 * a product has been stored.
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

/**
 * 牛宝宝-产品信息
 */
public class FinancialProductInfoActivity extends SystemBasicSubActivity {
    /**
     * Product figures filled by setViewInfo; they stay as the layout sets them while no product
     * has been received.
     */
    private TextView tv_expected_profit, tv_profit_calc_time,
            tv_money, tv_day, tv_annual_rate, tv_buy_time, tv_interest_start,
            tv_repayment_time;
    private TextView tv_expected_profit_title;
    TextView tv_contract_name, tv_service_name;
    private RelativeLayout service_container, contract_container, intro_container;
    private RelativeLayout titleContainer;
    private TextView tv_common_title;
    /**
     * Intro title and URL copied from the product in setViewInfo and passed to WebActivity by the
     * intro row.
     */
    private String showWebProductTitle;
    private String showProductUrl;
    private View backBtn;
    /**
     * Titles passed to FinancialProtocolActivity; they hold the same text that setViewInfo puts in
     * tv_service_name and tv_contract_name.
     */
    private String strServiceTitle, strcontractTitle;

    /**
     * data holds the first product of the latest response. It is assigned only in setViewInfo. The
     * service and contract handlers read its product id and pay type, and the intro handler the
     * intro fields set with it, so they depend on a response having been shown.
     */
    private FinacialProductData data;

    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_product_info);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first, since initData writes to tv_common_title, which initView looks
        // up.
        initView();
        initData();
    }


    @Override
    protected void onResume() {
        // Reloads on every resume, so the figures are current each time the screen comes back into
        // view.
        super.onResume();
        // 刷新
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Request ID 195 must match the check in updateViewData.
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setRequestID(195);
        reqContext.setType(39);
        reqContext.setId(initRequest.getId());
        addRequestToRequestCache(reqContext);
    }

    private void initView() {
        tv_profit_calc_time = (TextView) findViewById(R.id.tv_profit_calc_time);
        tv_expected_profit = (TextView) findViewById(R.id.tv_expected_profit);
        tv_expected_profit_title = (TextView) findViewById(R.id.tv_expected_profit_title);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_annual_rate = (TextView) findViewById(R.id.tv_annual_rate);
        tv_buy_time = (TextView) findViewById(R.id.tv_buy_time);
        tv_interest_start = (TextView) findViewById(R.id.tv_interest_start);
        tv_repayment_time = (TextView) findViewById(R.id.tv_repayment_time);
        intro_container = (RelativeLayout) findViewById(R.id.intro_container);
        service_container = (RelativeLayout) findViewById(R.id.service_container);
        contract_container = (RelativeLayout) findViewById(R.id.contract_container);
        tv_contract_name = (TextView) findViewById(R.id.tv_contract_name);
        tv_service_name = (TextView) findViewById(R.id.tv_service_name);
        titleContainer = (RelativeLayout) findViewById(R.id.financial_title_layout);
        tv_common_title = (TextView) titleContainer.findViewById(R.id.tv_common_title);
        backBtn = titleContainer.findViewById(R.id.financial_titleBackBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 产品介绍
        intro_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Product intro opens the intro page from the last response, with its intro title.
                if (data == null) {
                    return;
                }
                ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
                mActivityRequestContext.setTitle(showWebProductTitle);
                mActivityRequestContext.setUrl(showProductUrl);
                moveNextActivity(WebActivity.class, mActivityRequestContext);
            }
        });
        // 服务协议
        service_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any product has been shown, a tap on this row does nothing.
                if (data == null) {
                    return;
                }
                ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
                // Type 1 marks the service agreement and the contract row uses type 2; both send
                // the product id and pay type to the same protocol screen.
                mActivityRequestContext.setType(1);
                mActivityRequestContext.setId(data.getProductId());
                mActivityRequestContext.setPayType(data.getPayType());
                mActivityRequestContext.setTitle(strServiceTitle);
                moveNextActivity(FinancialProtocolActivity.class, mActivityRequestContext);
            }
        });
        // 合同
        contract_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
                if (data == null) {
                    return;
                }
                mActivityRequestContext.setType(2);
                mActivityRequestContext.setId(data.getProductId());
                mActivityRequestContext.setPayType(data.getPayType());
                mActivityRequestContext.setTitle(strcontractTitle);
                moveNextActivity(FinancialProtocolActivity.class, mActivityRequestContext);
            }
        });
    }

    private void initData() {
        // The title comes from the request that started this screen, not from the server reply.
        tv_common_title.setText(initRequest.getTitle());
    }

    @Override
    protected void updateViewData(final int requestID, final String resultStr) {
        // The base class handles every reply first; only request 195 is processed here.
        super.updateViewData(requestID, resultStr);
        if (requestID == 195) {
            TradeLCBasicData basic = TradeLCDataParseUtil.parseProductNew(resultStr);
            // Nothing is shown when handleResult rejects the reply or the action is not
            // "getsinglenew"; exceptions in setViewInfo are printed and swallowed.
            if (TradeLCManager.handleResult(basic, this, null)) {
                if (basic.getAction().equals("getsinglenew")) {
                    try {
                        setViewInfo(basic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 设置信息
     */
    private void setViewInfo(TradeLCBasicData basic) {
        // A null or empty product list leaves every field unchanged, and data keeps its earlier
        // value, which is null if no product has been shown yet.
        if (basic.getProductList() != null && basic.getProductList().size() > 0) {
            // Only the first product is used; the cast requires the list to hold
            // FinacialProductData.
            data = (FinacialProductData) basic.getProductList().get(0);
            showWebProductTitle = data.getShowprointro();
            showProductUrl = data.getShowprourl();
            // The tip line is hidden when CommonUtils.isNull reports the tip as empty, so no blank
            // row is left.
            if (!CommonUtils.isNull(data.getLeftDayTips())) {
                tv_profit_calc_time.setVisibility(View.VISIBLE);
                tv_profit_calc_time.setText(data.getLeftDayTips());
            } else {
                tv_profit_calc_time.setVisibility(View.GONE);
            }
            // The service label and strServiceTitle are built the same way: the product name
            // followed by a fixed suffix.
            tv_service_name.setText(data.getProductName() + "服务协议");
            tv_contract_name.setText(data.getAgreementType());
            strServiceTitle = data.getProductName() + "服务协议";
            strcontractTitle = data.getAgreementType();
            // The expected profit comes from the reply itself, not from the product.
            tv_expected_profit.setText(basic.getUserProfit());
            tv_expected_profit_title.setText(data.getShowProfitString());
            tv_money.setText(data.getInvestAmount());
            tv_day.setText(data.getTimeLimit());
            // The rate is joined with a percent sign and the tip text; for example, profit "4.5"
            // with an empty tip shows "4.5%".
            tv_annual_rate.setText(data.getProfit() + "%" + data.getProfitTips());
            // The regex removes whitespace followed by "00:00:00", so "d 00:00:00" becomes "d";
            // any other time of day is left as it is.
            tv_buy_time.setText(data.getCollectStartDate().replaceAll("\\s+00:00:00", ""));
            tv_interest_start.setText(data.getProfitStartDate().replaceAll("\\s+00:00:00", ""));
            tv_repayment_time.setText(data.getPayDate().replaceAll("\\s+00:00:00", ""));
        }
    }
}
