/*
 * Shows one bank card handed over in the intent: extra "bank" holds a FinacialBankInfo, and the
 * extras "bankinfo" and "tel" hold support text and a phone number. Tapping the phone number calls
 * it through CommonUtils.callPhone.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FinacialBankInfo;
import com.talrevel.stock.image.download.SmartImageView;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 银行卡信息
 */
public class FinacialBankCardActivity extends SystemBasicSubActivity {

	private SmartImageView bankIcon;
	private TextView bankName, bankNo, bankSupport, supportTel;
	private FinacialBankInfo bankInfo;
	private LinearLayout telLayout;
	/**
	 * Set only when the "bank" extra is present; the click handler reads it, so it stays null
	 * otherwise.
	 */
	private String tel;

	@Override
	protected void setLayout() {
		setContentView(R.layout.finacial_bankcard);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bankIcon = (SmartImageView) findViewById(R.id.bankIcon);
		bankName = (TextView) findViewById(R.id.bankName);
		bankNo = (TextView) findViewById(R.id.bankNo);
		bankSupport = (TextView) findViewById(R.id.bankSupport);
		supportTel = (TextView) findViewById(R.id.supportTel);
		telLayout = (LinearLayout) findViewById(R.id.telLayout);
		// Views must be bound before initData fills them, and setEvent attaches the click listener
		// afterwards.
		initData();
		setEvent();

	}

	private void initData() {
		titleNameView.setText("银行卡");
		// If the extra is missing, nothing below runs: the views stay empty and tel stays null.
		bankInfo = (FinacialBankInfo) getIntent().getSerializableExtra("bank");
		if (bankInfo != null) {
			bankName.setText(bankInfo.getBankname());
			bankNo.setText(bankInfo.getBankcard());
			// The logo is only loaded when CommonUtils.isNull reports a value, so the image view
			// keeps its default otherwise.
			if(!CommonUtils.isNull(bankInfo.getBanklogo())){
				bankIcon.setImageUrl(bankInfo.getBanklogo());
			}
			telLayout.setVisibility(View.VISIBLE);
			bankSupport.setText(getIntent().getStringExtra("bankinfo"));
			tel=getIntent().getStringExtra("tel");
			supportTel.setText(tel);
		}
	}

	private void setEvent() {

		supportTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against tel being null or empty, which happens when no "bank" extra was
				// passed or no "tel" extra was given.
				if (!CommonUtils.isNull(tel)) {
					CommonUtils.callPhone(FinacialBankCardActivity.this, tel);
				}
			}
		});
	}

	@Override
	protected void refreshData() {

	}

}
