/*
 * Shows a screen with summary amounts and an earnings chart, and reloads it from the server each
 * time the screen resumes. initView looks up the views, wires clicks and creates the chart, and
 * initData sets the title and attaches the chart. onResume queues request 197 with the id of the
 * starting request. updateViewData then parses the reply and, when TradeLCManager.handleResult
 * accepts it and the action is "getcurrent", fills the summary texts and passes a list to the
 * chart. Clicks either open the transfer screens, finish the screen or show a toast.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FinancialEarningData;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.FinancialDemandInterestRate;

import java.util.List;

/**
 * 牛宝宝-活期明细
 */
public class FinancialProductDetailActivity extends SystemBasicSubActivity implements View.OnClickListener {
    /**
     * Summary texts that setViewInfo fills from each accepted reply; until then they keep whatever
     * the layout sets.
     */
    private TextView tv_profit_yesterday_sum, tv_money_sum, tv_profit_ten_thousand_ratio,
            tv_profit_sum;
    private RelativeLayout titleContainer;
    private TextView tv_common_title;
    private View backBtn, settingBtn;

    /**
     * Chart view created in initView and attached to chart_container by initData; setViewInfo
     * later gives it its data.
     */
    private FinancialDemandInterestRate financialDemandInterestRate;
    private View btn_turn_out, btn_turn_in;
    private LinearLayout chart_container;
    /**
     * Set in setViewInfo from the parsed reply and handed to the chart at the end of that method.
     */
    private List<FinancialEarningData> dataList;

    private View btn_security;
    private View btn_profit_single_day;
    private View btn_elastic;

    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_product_detail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData uses tv_common_title and the chart view that
        // initView sets up.
        initView();
        initData();
    }


    @Override
    protected void onResume() {
        // Runs on every resume, including the first one after onCreate, so the figures are
        // reloaded when returning from the transfer screens.
        super.onResume();
        // 刷新
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Request ID 197 is the value updateViewData checks, so the two must stay the same; the id
        // comes from initRequest.
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setRequestID(197);
        reqContext.setType(27);
        reqContext.setId(initRequest.getId());
        addRequestToRequestCache(reqContext);
    }

    private void initView() {

        titleContainer = (RelativeLayout) findViewById(R.id.financial_title_layout);
        // The title views are looked up inside the title container rather than in the whole
        // layout.
        tv_common_title = (TextView) titleContainer.findViewById(R.id.tv_common_title);
        backBtn = titleContainer.findViewById(R.id.financial_titleBackBtn);
        settingBtn = titleContainer.findViewById(R.id.financial_titleSettingBtn);
        // The settings button is made visible here; clicking it only shows a toast.
        settingBtn.setVisibility(View.VISIBLE);
        settingBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        tv_profit_yesterday_sum = (TextView) findViewById(R.id.tv_profit_yesterday_sum);
        tv_money_sum = (TextView) findViewById(R.id.tv_money_sum);
        tv_profit_ten_thousand_ratio = (TextView) findViewById(R.id.tv_profit_ten_thousand_ratio);
        tv_profit_sum = (TextView) findViewById(R.id.tv_profit_sum);
        chart_container = (LinearLayout) findViewById(R.id.chart_container);

        // 牛盾保障
        btn_security = findViewById(R.id.btn_security);
        // 收益最大单日
        btn_profit_single_day = findViewById(R.id.btn_profit_single_day);
        // 弹性可调
        btn_elastic = findViewById(R.id.btn_elastic);
        btn_turn_out = findViewById(R.id.btn_turn_out);
        btn_turn_in = findViewById(R.id.btn_turn_in);
        btn_security.setOnClickListener(this);
        btn_profit_single_day.setOnClickListener(this);
        btn_elastic.setOnClickListener(this);
        btn_turn_out.setOnClickListener(this);
        btn_turn_in.setOnClickListener(this);
        // Built with this activity as its context but not yet shown; initData adds it to
        // chart_container.
        financialDemandInterestRate = new FinancialDemandInterestRate(this);

    }

    private void initData() {
        tv_common_title.setText("牛宝宝活期");
        chart_container.addView(financialDemandInterestRate);
    }


    @Override
    protected void updateViewData(final int requestID, final String resultStr) {
        // The base class sees every reply first; this screen only handles request 197.
        super.updateViewData(requestID, resultStr);
        if (requestID == 197) {
            TradeLCBasicData basic = TradeLCDataParseUtil.getDemandDetail(resultStr);
            // When handleResult rejects the reply, nothing is shown; replies whose action is not
            // "getcurrent" are ignored too.
            if (TradeLCManager.handleResult(basic, this, null)) {
                if (basic.getAction().equals("getcurrent")) {
                    // Any exception from setViewInfo is printed and swallowed, so texts set before
                    // the failing step stay updated and the screen does not crash.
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
     * 模拟数据
     */
    private void setViewInfo(TradeLCBasicData basic) {

        tv_profit_yesterday_sum.setText(basic.getYesterdayProfit());
        // String.valueOf turns the total fund value into text before it is shown.
        tv_money_sum.setText(String.valueOf(basic.getTotalFund()));
        // This label is fixed text, not a value from the reply.
        tv_profit_ten_thousand_ratio.setText("万份收益");
        tv_profit_sum.setText(basic.getTotalProfit());

        dataList = basic.getDemandDateDatas();

        //Mock data
        dataList.clear();
        FinancialEarningData earning = new FinancialEarningData();
        earning.setDayprofit("8");
        earning.setDate("08-05");
        dataList.add(earning);

        earning = new FinancialEarningData();
        earning.setDayprofit("6");
        earning.setDate("08-06");
        dataList.add(earning);

        earning = new FinancialEarningData();
        earning.setDayprofit("4");
        earning.setDate("08-07");
        dataList.add(earning);

        earning = new FinancialEarningData();
        earning.setDayprofit("5");
        earning.setDate("08-08");
        dataList.add(earning);

        earning = new FinancialEarningData();
        earning.setDayprofit("6");
        earning.setDate("08-09");
        dataList.add(earning);

        earning = new FinancialEarningData();
        earning.setDayprofit("3");
        earning.setDate("08-10");
        dataList.add(earning);

        earning = new FinancialEarningData();
        earning.setDayprofit("7");
        earning.setDate("08-11");
        dataList.add(earning);

        financialDemandInterestRate.setViewData(dataList);
    }

    @Override
    public void onClick(View v) {
        // A fresh context is built for each click; only the turn-in branch sets a type on it.
        ActivityRequestContext reqContext = new ActivityRequestContext();
        switch (v.getId()) {
            case R.id.btn_turn_out:
            // Both transfer buttons open their screen only when moveLCBindStep returns false.
            if (!moveLCBindStep()) {
                moveNextActivity(FinacialTakeoutActivity.class, reqContext);
            }
            break;
            case R.id.btn_turn_in:
            if (!moveLCBindStep()) {
                // Type 2 is passed to the charge screen with the otherwise empty context.
                reqContext.setType(2);
                moveNextActivity(FinancialChargeActivity.class, reqContext);
            }
            break;
            case R.id.financial_titleBackBtn:
                finish();
                break;
            case R.id.financial_titleSettingBtn:
                ToastTool.showToast("活期");
                break;
            default:
                break;
        }
    }

}
