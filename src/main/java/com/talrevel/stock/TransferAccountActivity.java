/*
 * Shows the bank-securities transfer entries and opens BrokerBankActivity for three of them, each
 * with a title and an index of 0, 1 or 2.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

public class TransferAccountActivity extends SystemBasicSubActivity {

	private RelativeLayout toBrokerLayout,toBankLayout,bankSearchLayout,waterLineLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		titleNameView.setText("银证转账");
		titleRefreshBtn.setVisibility(View.GONE);
		
		toBrokerLayout = (RelativeLayout) findViewById(R.id.toBroker);
		toBankLayout = (RelativeLayout) findViewById(R.id.toBank);
		bankSearchLayout = (RelativeLayout) findViewById(R.id.bankSearch);
		waterLineLayout = (RelativeLayout) findViewById(R.id.waterLine);
		
		// All four rows share one listener, which chooses the action by view id.
		toBrokerLayout.setOnClickListener(clickListener);;
		toBankLayout.setOnClickListener(clickListener);;
		bankSearchLayout.setOnClickListener(clickListener);;
		waterLineLayout.setOnClickListener(clickListener);;
		
	}

	

	@Override
	protected void setLayout() {
		setContentView(R.layout.transferaccount);
	}

	@Override
	protected void refreshData() {
		
		
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 ActivityRequestContext nextRequest = null;
			 
					int id = v.getId();
			 if (id == R.id.toBroker) {// 银行转账证券
				 nextRequest = new ActivityRequestContext(-1);
				 // One target activity serves three entries; the index and title passed here tell
				 // it which mode to show.
				 nextRequest.setIndex(0);
				 nextRequest.setTitle("银行转账证券");
				 moveNextActivity(BrokerBankActivity.class, nextRequest);
			} else if (id == R.id.toBank) {// 证券转账银行
				nextRequest = new ActivityRequestContext(-1);
				 nextRequest.setIndex(1);
				 nextRequest.setTitle("证券转账银行");
				 moveNextActivity(BrokerBankActivity.class, nextRequest);
			} else if (id == R.id.bankSearch) {// 银行资金查询
				nextRequest = new ActivityRequestContext(-1);
				 nextRequest.setIndex(2);
				 nextRequest.setTitle("银行资金查询");
				 moveNextActivity(BrokerBankActivity.class, nextRequest);
			}
		}
	};

}
