/*
 * Shows fixed help text for the smart alert feature: one rule line for US stocks and one for Hong
 * Kong stocks. In each line, CommonUtils.highlightText is given the text, its leading market label
 * and a colour, so the label stands out.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.tool.CommonUtils;

public class AlertHelpActivity extends SystemBasicSubActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("智能量化预警");
        TextView tv_us = (TextView) findViewById(R.id.tv_us);
        TextView tv_hk = (TextView) findViewById(R.id.tv_hk);
        // ARGB value with full alpha, shared by both highlighted labels.
        int color = 0xff458cf5;
        String us="美股：股票市值<20,000,000&（股价52周最低=0或52周最高/52周最低>2）&流动性<100,000";
        String tip="美股";
        tv_us.setText(CommonUtils.highlightText(us,tip,color));
        String hk="港股：股票市值<200,000,000&（股价52周最低=0或52周最高/52周最低>2）&流动性<1000,000";
        String tip2="港股";
        tv_hk.setText(CommonUtils.highlightText(hk,tip2,color));
	}
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_alert_help);
	}
	@Override
	protected void refreshData() {
	}
}
