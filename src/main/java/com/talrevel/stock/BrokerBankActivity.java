/*
 * Shows a bank–securities transfer screen whose title and visible panel come from initRequest.
 * onCreate reads the panel index and title, looks up the input fields, and attaches one shared
 * click listener to the three action buttons; that listener branches on the clicked view's id.
 * refreshData loads nothing.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

public class BrokerBankActivity extends SystemBasicSubActivity {

	private LinearLayout brokerLayout;
	private LinearLayout bankLayout;
	private LinearLayout bankSearchLayout;
	private TextView bankText;
	private TextView totalValueText;
	private EditText moneyInput;
	private EditText bankPasswordInput;
	private EditText money1Input;
	private EditText bank1PasswordInput;
	private EditText bank2PasswordInput;

	private RelativeLayout saveBtn;
	private RelativeLayout getBtn;
	private RelativeLayout searchBtn;
	/**
	 * -1 until onCreate reads it; any index other than 0, 1 or 2 leaves all three panels at their
	 * layout-defined visibility.
	 */
	private int index=-1;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化标题文字
		index = initRequest.getIndex();
		title = initRequest.getTitle();
		titleNameView.setText(title);
		titleRefreshBtn.setVisibility(View.GONE);

		brokerLayout = (LinearLayout) this.findViewById(R.id.brokerLayout);
		bankLayout = (LinearLayout) this.findViewById(R.id.bankLayout);
		bankSearchLayout = (LinearLayout) this.findViewById(R.id.bankSearchLayout);
		if (index == 0) {// 证券借银行
			brokerLayout.setVisibility(View.VISIBLE);
			bankLayout.setVisibility(View.GONE);
			bankSearchLayout.setVisibility(View.GONE);
		} else if (index == 1) {// 银行借证券
			brokerLayout.setVisibility(View.GONE);
			bankLayout.setVisibility(View.VISIBLE);
			bankSearchLayout.setVisibility(View.GONE);
		} else if (index == 2) {// 银证流水
			brokerLayout.setVisibility(View.GONE);
			bankLayout.setVisibility(View.GONE);
			bankSearchLayout.setVisibility(View.VISIBLE);
		}
		bankText = (TextView) this.findViewById(R.id.bankText);
		totalValueText = (TextView) this.findViewById(R.id.totalValue);

		moneyInput = (EditText) this.findViewById(R.id.moneyText);
		bankPasswordInput = (EditText) this.findViewById(R.id.bankPw);

		money1Input = (EditText) this.findViewById(R.id.money1Text);
		bank1PasswordInput = (EditText) this.findViewById(R.id.bank1Pw);

		bank2PasswordInput = (EditText) this.findViewById(R.id.bank2Pw);

		saveBtn = (RelativeLayout) this.findViewById(R.id.saveBtn);
		getBtn = (RelativeLayout) this.findViewById(R.id.getBtn);
		searchBtn = (RelativeLayout) this.findViewById(R.id.searchBtn);
		// All three buttons share one listener, which distinguishes them by view id.
		saveBtn.setOnClickListener(clickListener);
		getBtn.setOnClickListener(clickListener);
		searchBtn.setOnClickListener(clickListener);
	}

	@Override
	protected void refreshData() {

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.brokerbank);
	}
	View.OnClickListener clickListener=new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			// The id is compared with the button ids from the layout.
			int vMark=view.getId();
			if(vMark==R.id.saveBtn){

			}
		}
	};
}
