/*
 * Shows a statement that the user must tick before submitting, and returns result code 12 once
 * they do. On creation it sends request 450 with the user token, and a parsable reply fills the
 * title and body with fixed text. Clicking the tick line flips agreed along with the icon and the
 * submit button's look. Submit is refused with a toast until agreed is true, and leaving asks for
 * confirmation through FundConfirmDialog.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LoginNewResponse;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.FundConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class FundPopDialogActivity extends SystemBasicSubActivity implements
		View.OnClickListener {

	private TextView tipsView;
	private ImageView tipsIcon;
	private View submitButton;
	/**
	 * Starts false, so submit is refused until the tick line has been clicked once.
	 */
	boolean agreed;
	private TextView titleView;
	private TextView contentView;
	private static final int RESULT_CODE_AGREED = 12;
	/**
	 * Only the value 1 turns on the slide transitions in onPause and onResume; the field starts at
	 * 0.
	 */
	int animMode;

	@Override
	public void onClick(View v) {
		int vID = v.getId();
		// Syncs the button's look with agreed before anything else, then checkAgreed stops a
		// submit while agreed is false.
		updateSubmitButton(submitButton);
		if (!checkAgreed(vID))
			return;
		if (vID == R.id.tv_bottom_tips) {

			if (agreed) {
				tipsIcon.setImageResource(R.drawable.icon_fund_selectno);
				agreed = false;
				updateSubmitButton(submitButton);
			} else {
				tipsIcon.setImageResource(R.drawable.icon_fund_selected);
				agreed = true;
				updateSubmitButton(submitButton);
			}
		} else if (vID == R.id.btnSubmit) {
			// The result code 12 is set and the screen closes.
			setResult(RESULT_CODE_AGREED);
			finish();
		} else if (vID == R.id.btnClose) {
			goBack();
		}
	}

	/**
	 * Acts only when given the submit button; its tag mirrors agreed as a Boolean, and its
	 * background switches between the enabled and disabled drawables.
	 */
	private void updateSubmitButton(View submitButton2) {
		int vID = submitButton2.getId();
		if (vID == R.id.btnSubmit) {
			if (agreed) {
				submitButton2.setTag(true);
				submitButton2
						.setBackgroundResource(R.drawable.login_btn);
			} else {
				submitButton2.setTag(false);
				submitButton2
						.setBackgroundResource(R.drawable.login_btn_disable);

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the base class runs its
		// own creation.
		findViews = false;
		super.onCreate(savedInstanceState);
		initView();
		initData();
		refreshData();
	}

	private void initData() {

		tipsView.setOnClickListener(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (animMode == 1)
			overridePendingTransition(R.anim.nochange_inout_fast,
					R.anim.bottom_activity_out_fast);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (animMode == 1)
			overridePendingTransition(R.anim.bottom_in_fast,
					R.anim.nochange_inout_fast);
	}

	@Override
	protected void refreshData() {
		requestAgreement();
	}

	/**
	 * 提交前必须已勾选，否则提示并返回 false
	 */
	private boolean checkAgreed(int vID) {
		// Any id other than btnSubmit passes; btnSubmit passes only once agreed is true.
		if (vID != R.id.btnSubmit || agreed)
			return true;
		ToastTool.showToast("未选中");
		return false;
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.tv_title);
		contentView = (TextView) findViewById(R.id.tv_content);
		tipsView = (TextView) findViewById(R.id.tv_bottom_tips);
		tipsIcon = (ImageView) findViewById(R.id.iv_bottom_tips);
		submitButton = findViewById(R.id.btnSubmit);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.login_new);
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		if (requestID == 450) {
			// An empty reply or one that fails to parse leaves the title and body unset; the
			// parsed response only gates the display, and none of its fields are shown.
			if (CommonUtils.isEmpty(resultStr)) return;
			LoginNewResponse resp = CommonResolver.fromJson4(
					resultStr, LoginNewResponse.class);
			if (resp == null)
				return;
			showAgreement();
		}
	}

	private void requestAgreement() {
		List<KeyValueData> keys = new ArrayList<KeyValueData>();
		// The token from getUserTokenOrDevice is the only parameter sent with request 450.
		keys.add(new KeyValueData("usertoken", UserSessionManager
				.getUserTokenOrDevice()));
		ActivityRequestContext reqContext = new ActivityRequestContext();
		reqContext.setRequestID(450);
		reqContext.setKeyValueDatas(keys);
		addRequestToRequestCache(reqContext);
	}

	private void showAgreement() {
		titleView.setText("声明");
		contentView
				.setText(
				"根据协议我已经阅读");
	}

	@Override
	protected void goBack() {
		// The screen closes only through onCancel; onConfirm does nothing, so the screen stays
		// open.
		new FundConfirmDialog(this, "", "确定放弃阅读", "放弃", "继续", new FundConfirmDialog.ConfirmAction() {
			@Override
			public void onCancel() {
				finish();
			}

			@Override
			public void onConfirm() {
			}
		}
		).show();
	}
}
