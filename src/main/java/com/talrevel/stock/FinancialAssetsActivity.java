/*
 * Provides the "my assets" screen, which requests type 35 under ID 197 on every resume and
 * pull-down and fills in totals, profits and the formatted balance when the reply's action is
 * "getfundall". Rows on the screen open detail screens, and the charge row and the guide's down
 * arrow first call moveLCBindStep, which stops navigation when it returns true. A guide overlay
 * appears depending on LC_IDENTIFY_STEP and a stored "missGuide" preference, which either guide
 * arrow sets.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 我的资产
 *
 */
public class FinancialAssetsActivity extends SystemBasicScrollActivity implements View.OnClickListener{

    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_assets);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewAssets();
        initData();
    }

    /**
     * onCreate sends no request, so the first load comes from here; it also refreshes totals after
     * returning from screens opened from this one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void refreshData() {
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        mActivityRequestContext.setRequestID(197);
        mActivityRequestContext.setType(35);
        addRequestToRequestCache(mActivityRequestContext);
    }

    /**
     * Holds the inflated content view; it is package-private, unlike the other view fields.
     */
    LinearLayout financial_assets_content;

    private TextView tv_term,tv_balance,tv_sum_assesets,tv_profit_yesterday,
            tv_profit_sum,tv_insurance_tips,tv_common_title;


    private View ll_balance_container,ll_charge_container,ll_term_container,
            ll_coupon_container,ll_record_container,ll_setting_container;


    View profit_container,guide_container,iv_guide_down,iv_guide_up;
    private void initViewAssets(){
        // Inflated with no parent and attached before the lookups below, because they search
        // inside it.
        financial_assets_content =(LinearLayout)LayoutInflater.from(this).inflate(R.layout.financial_assets_content, null);
        mScrollView.addView(financial_assets_content);
        profit_container =findViewById(R.id.profit_container);

        ll_balance_container =findViewById(R.id.ll_balance_container);
        ll_charge_container =findViewById(R.id.ll_charge_container);
        ll_term_container =findViewById(R.id.ll_term_container);
        ll_coupon_container =findViewById(R.id.ll_coupon_container);
        ll_record_container =findViewById(R.id.ll_record_container);
        ll_setting_container =findViewById(R.id.ll_setting_container);

        tv_term =(TextView) findViewById(R.id.tv_term);
        tv_balance =(TextView) findViewById(R.id.tv_balance);
        tv_sum_assesets =(TextView) findViewById(R.id.tv_sum_assesets);
        tv_profit_yesterday =(TextView) findViewById(R.id.tv_profit_yesterday);

        tv_profit_sum =(TextView) findViewById(R.id.tv_profit_sum);
        tv_insurance_tips =(TextView) findViewById(R.id.tv_insurance_tips);
        // The title text and back button are looked up inside the title layout rather than the
        // whole window.
        titleContainer=(RelativeLayout) findViewById(R.id.financial_title_layout);
        tv_common_title=(TextView) titleContainer.findViewById(R.id.tv_common_title);
        backBtn=titleContainer.findViewById(R.id.financial_titleBackBtn);

        guide_container=findViewById(R.id.guide_container);
        iv_guide_up=findViewById(R.id.iv_guide_up);
        iv_guide_down=findViewById(R.id.iv_guide_down);

        iv_guide_up.setOnClickListener(this);
        iv_guide_down.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        profit_container.setOnClickListener(this);

        ll_balance_container.setOnClickListener(this);
        ll_charge_container.setOnClickListener(this);
        ll_term_container.setOnClickListener(this);
        ll_coupon_container.setOnClickListener(this);
        ll_record_container.setOnClickListener(this);
        ll_setting_container.setOnClickListener(this);
    }

    private void initData(){
        tv_common_title.setText("我的资产");
    }

    private RelativeLayout titleContainer;
    private View backBtn;

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        if(requestId == 197){
            // setEnd and refreshComplete run for every 197 reply, including ones that handleResult
            // rejects.
            setEnd();
            refreshComplete();

            TradeLCBasicData financialBasicData = TradeLCDataParseUtil.getFinancialMyAssestData(result);
            if(TradeLCManager.handleResult(financialBasicData, this, null)){
                if(financialBasicData.getAction().equals("getfundall")){
                    // Any exception in setViewInfo is only printed; for example, a balance that
                    // Double.valueOf cannot parse throws after the earlier text fields were
                    // already set, so they keep their new values.
                    try {
                        setViewInfo(financialBasicData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * 设置页面信息
     * @param financialBasicData
     */
    private void setViewInfo(TradeLCBasicData financialBasicData){

        // The guide shows only while LC_IDENTIFY_STEP is not -1 and the stored "missGuide" value
        // is empty; once either arrow stores "1", it stays hidden on later loads.
        if(((MyApplication)getApplication()).LC_IDENTIFY_STEP!=-1&&
                CommonUtils.isNull(SharedPreferencesManager.getStringPreference(this,"missGuide"))){
            guide_container.setVisibility(View.VISIBLE);
        }else{
            guide_container.setVisibility(View.GONE);
        }

        tv_common_title.setText("我的资产");
        tv_term.setText(financialBasicData.getProdouctinfo());
        tv_sum_assesets.setText(String.valueOf(financialBasicData.getTotalFund()));
        tv_profit_yesterday.setText(financialBasicData.getYesterdayProfit());
        tv_profit_sum.setText(financialBasicData.getTotalProfit());
        tv_insurance_tips.setText(financialBasicData.getInsurance());

        // Rounds the available balance to two decimals, so "12.5" is shown as "12.50".
        tv_balance.setText(String.format("%.2f",Double.valueOf(financialBasicData.getAvableBalance())));
        tv_insurance_tips.setText(financialBasicData.getInsurance());
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // Built on every click, but only the charge row (type 1) and the term row (type 0) pass it
        // on.
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        switch (v.getId()){
            case R.id.iv_guide_up:
                // Storing "1" makes the check in setViewInfo hide the guide on every later load.
                SharedPreferencesManager.putStringPreference(this,"missGuide","1");
                guide_container.setVisibility(View.GONE);
                break;
            case R.id.iv_guide_down:
                SharedPreferencesManager.putStringPreference(this,"missGuide","1");
                guide_container.setVisibility(View.GONE);
                // Unlike the up arrow, the down arrow also runs moveLCBindStep; return and break
                // behave the same here, since nothing follows the switch.
                if(moveLCBindStep()){
                    return;
                }
                break;
            case R.id.profit_container:
                //收益明细
                moveNextActivity(FinancialEarningRecordActivity.class, null);
                break;
            case R.id.ll_balance_container:
                //余额明细
                moveNextActivity(FinancialBalanceActivity.class, null);
                break;
            case R.id.ll_charge_container:
                //充值
                if(moveLCBindStep()){return;}
                mActivityRequestContext.setType(1);
                moveNextActivity(FinancialChargeActivity.class, mActivityRequestContext);
                break;
            case R.id.ll_term_container:
                //我的定期
                mActivityRequestContext.setType(0);
                moveNextActivity(FinancialTermActivity.class,mActivityRequestContext);
                break;
            case R.id.ll_coupon_container:
                //优惠券
                moveNextActivity(FinancialBalanceActivity.class, null);
                break;
            case R.id.ll_record_container:
                //交易记录
                moveNextActivity(FinancialTransactionRecordActivity.class, null);
                break;
            case R.id.ll_setting_container:
                //设置
                moveNextActivity(FinancialSettingActivity.class, null);
                break;
            case R.id.financial_titleBackBtn:
                //返回按钮
                finish();
                break;
            case R.id.more_profit_product:
                //更多
                moveNextActivity(FinancialProductListActivity.class,null);
                break;
        }
    }
}
