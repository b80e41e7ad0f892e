/*
 * Provides the balance screen, which requests type 32 under ID 197 on every resume and pull-down.
 * When the reply's action is "getdrawinfo", setData shows the amount, an optional
 * pending-withdrawal notice and four tip texts. Withdraw is greyed and made unclickable while the
 * amount reads exactly "0.00". The charge and withdraw taps first go through moveLCBindStep.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FinancialBalanceData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 余额
 *
 */
public class FinancialBalanceActivity extends SystemBasicScrollActivity implements View.OnClickListener{

    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_balance_scroll);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData attaches the inner layout to mScrollView, so it must run before initView, whose
        // findViewById calls search inside that layout.
        initData();
        initView();
        setEvent();

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    private void initData(){
        titleNameView.setText("余额");
        // The title bar's talk button is reused as the "balance details" link, which opens
        // FinancialBalanceFlowActivity.
        talkBtn.setVisibility(View.VISIBLE);
        talkText.setText("余额明细");
        talkText.setTextColor(getResColor(R.color.color_second_text));

        RelativeLayout innerView = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.finacial_balance, null);
        mScrollView.addView(innerView);

    }
    
    private void initView(){
    	
    	withdraw=(TextView) findViewById(R.id.withdraw);
    	charge=(TextView) findViewById(R.id.charge);
    	headerBalanceMoney=(TextView) findViewById(R.id.balanceMoney);
    	tip1=(TextView) findViewById(R.id.tip1);
    	tip2=(TextView) findViewById(R.id.tip2);
    	tip3=(TextView) findViewById(R.id.tip3);
    	tip4=(TextView) findViewById(R.id.tip4);
    	operateMsg=(TextView) findViewById(R.id.operateMsg);
    	withdrawListLayout=(RelativeLayout) findViewById(R.id.withdrawListLayout);
    	
    }
    
    private void setEvent(){
    	
    	withdraw.setOnClickListener(this);
    	charge.setOnClickListener(this);
    	talkBtn.setOnClickListener(this);
    	withdrawListLayout.setOnClickListener(this);
    	
    }

    @Override
    protected void refreshData() {
        requestData();
    }

    /**
     * No ID-based queueing is needed here, since the only 197 reply this screen handles is the one
     * from this request.
     */
    private void requestData() {
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        mActivityRequestContext.setRequestID(197);
        mActivityRequestContext.setType(32);
        addRequestToRequestCache(mActivityRequestContext);
    }

    @Override
    public void onClick(View v) {
    	
    	ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
    	switch (v.getId()) {
		case R.id.withdrawListLayout://提现列表
			moveNextActivity(FinancialBalanceWithdrawListActivity.class, null);
			break;
			
		case R.id.withdraw://提现
			// break on true has the same effect as the return used by the charge case.
			if(moveLCBindStep()){
				break;
			}
			// Compares the displayed text, so only the exact string "0.00" counts as empty.
			if(headerBalanceMoney.getText().toString().equals("0.00")){
				// Stays unclickable until setData receives a reply with a non-zero amount.
				withdraw.setClickable(false);
				break;
			}
			mActivityRequestContext.setType(1);
			moveNextActivity(FinancialWithdrawActivity.class,mActivityRequestContext);
			break;
			
		case R.id.charge://充值
			if(moveLCBindStep()){return;}
			mActivityRequestContext.setType(1);
			moveNextActivity(FinancialChargeActivity.class,mActivityRequestContext);
			break;
			
		case R.id.talkBtn://余额明细
			moveNextActivity(FinancialBalanceFlowActivity.class,null);
			break;

		default:
			break;
		}
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        if(requestId == 197){
            refreshComplete();
            FinancialBalanceData basicData = TradeLCDataParseUtil.getBalanceData(result);
            if(TradeLCManager.handleResult(basicData, this, null)){
                if(basicData.getAction().equals("getdrawinfo")){
                    setData(basicData);
                }
            }
        }
    }

    /**
     * Colours and clickability are first reset to the enabled state, then overridden for "0.00",
     * so a balance rising from zero re-enables withdraw on the next refresh.
     */
    private void setData(FinancialBalanceData balance) {
        if(balance != null){
            headerBalanceMoney.setText(balance.getTotalAmount());
            headerBalanceMoney.setTextColor(getResColor(R.color.color_main_red));
            withdraw.setTextColor(getResColor(R.color.color_financial_txt_red));
            withdraw.setClickable(true);
            if(balance.getTotalAmount().equals("0.00")){
            	headerBalanceMoney.setTextColor(getResColor(R.color.color_first_text));
            	withdraw.setTextColor(getResColor(R.color.color_new_line));
            	withdraw.setClickable(false);
            }
            // The notice row appears only when noconfirm is non-empty; tapping it opens the
            // withdrawal list.
            if(!CommonUtils.isNull(balance.getNoconfirm())){
            	withdrawListLayout.setVisibility(View.VISIBLE);
            	operateMsg.setText(balance.getNoconfirm());
            }else {
				withdrawListLayout.setVisibility(View.GONE);
			}
            
            // The four tips come from two label and content pairs in the reply: draw source and
            // draw relation.
            tip1.setText(balance.getDrawsource());
            tip2.setText(balance.getSourcecontent());
            tip3.setText(balance.getDrawrelation());
            tip4.setText(balance.getRelationcontent());
        }

    }


    @Override
    protected void pullDownRefresh() {
        refreshData();
    }
    
    
    //余额
    private TextView headerBalanceMoney,tip1,tip2,tip3,tip4,charge,withdraw,operateMsg;
    //余额锁定
    private RelativeLayout withdrawListLayout;

}
