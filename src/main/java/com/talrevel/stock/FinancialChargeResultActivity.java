/*
 * Shows the result of an accepted charge. The titles are fixed; the amount (with 元 appended) and
 * the card label come from initRequest, and the service phone comes from the application object.
 * Tapping the phone dials it, and OK closes the screen.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.tool.CommonUtils;

public class FinancialChargeResultActivity extends SystemBasicSubActivity {
	private TextView withdrawSum;
	private TextView bankNo;
	private TextView serviceTel;
	private Button okBtn;
	private TextView resultType;
	private TextView operateTypeTip;

	@Override
	protected void setLayout() {
		setContentView(R.layout.financial_withdraw_result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		setEvent();
	}

	private void initView() {
		withdrawSum = (TextView) findViewById(R.id.withdrawSum);
		bankNo = (TextView) findViewById(R.id.bankNo);
		serviceTel = (TextView) findViewById(R.id.serviceTel);
		okBtn = (Button) findViewById(R.id.okBtn);
		resultType = (TextView) findViewById(R.id.resultType);
		operateTypeTip = (TextView) findViewById(R.id.operateTypeTip);
	}

	private void initData() {
		titleNameView.setText("充值结果");
		operateTypeTip.setText("充值金额");
		resultType.setText("充值申请已受理，等待处理");
		// When the app-level number is empty, the field keeps its layout text, and the tap handler
		// dials whatever text is shown.
		if(!CommonUtils.isNull(((MyApplication)getApplicationContext()).FINANCIAL_SERVICE_TEL)){
			serviceTel.setText(((MyApplication)getApplicationContext()).FINANCIAL_SERVICE_TEL);
		}
		if (initRequest != null) {
			// Filled from the withholdconfirm branch of FinancialChargeActivity, which passes the
			// amount field's text and the bank name plus tail.
			withdrawSum.setText(initRequest.getGrantMoney() +"元");
			bankNo.setText(initRequest.getBankAccount());
		}
	}

	private void setEvent() {
		serviceTel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tel = serviceTel.getText().toString();
				if (!CommonUtils.isNull(tel)) {
					CommonUtils.callPhone(FinancialChargeResultActivity.this, tel);
				}
			}
		});
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}



	/**
	 * Nothing to reload; the screen shows only what it was started with.
	 */
	@Override
	protected void refreshData() {
	}

}
