/*
 * Shows the figures for closing one account early and lets the user request that close. onResume
 * and pull-down queue request 133 with type 35 and the account ID taken from initRequest. An
 * "earlycloseaccountpage" reply fills the text views and disables the finish button when early
 * close is not allowed. The next button swaps the first-step layout for the finish layout, and the
 * finish button opens a confirmation dialog; message 0 to handler then queues type 17. The
 * resulting "earlycloseaccount" reply shows its message and closes the screen.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.TradePzAccInfoData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;

public class TradePzAccountInfoActivity extends SystemBasicScrollActivity {
	private LinearLayout stepOneLayout, finishLayout;
	private RelativeLayout nextBtnLayout;
	private TextView pzNoText, depositText, addDepositText, giveText, alertText, closeText, repayDepositText;
	private TextView repayFeeText, profitText, totalDepositText, repayMoneyText, earnText;
	private Button nextBtn, finishBtn;
	/**
	 * accountUsed comes from the caller's request; when it is true, the next button is hidden from
	 * the start.
	 */
	private boolean accountUsed, canEarlyClose;
	private String accountId;

	private LinearLayout contentLayout;

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			int viewId = view.getId();
			// Next only switches views locally: it hides the first step and its button and shows
			// the finish layout, and sends no request.
			if (viewId == R.id.nextBtn) {
				stepOneLayout.setVisibility(View.GONE);
				nextBtnLayout.setVisibility(View.GONE);
				finishLayout.setVisibility(View.VISIBLE);
				return;
			}
			if (viewId == R.id.finishBtn) {
				// Nothing is sent here; the dialog is handed handler, whose what-0 branch issues
				// the close request.
				new CustomDialog(TradePzAccountInfoActivity.this, 0, handler, true, "", "确认提前结算吗？").show();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initRequest must carry the account ID, because every request from this screen sends it.
		accountId = initRequest.getId();
		accountUsed = initRequest.isAccountUsedBoo();

		refreshScrollView.getLayoutParams().height = AppEnvironment.getRemainingHeight(44, this);

		LayoutInflater inflater = LayoutInflater.from(this);
		contentLayout = (LinearLayout) inflater.inflate(R.layout.trade_pz_accountinfo, null);

		scrollView.addView(contentLayout);

		titleNameView.setText("融资信息");

		// findViewById on the activity can reach these views only because contentLayout was added
		// to scrollView first.
		stepOneLayout = (LinearLayout) findViewById(R.id.stepOneLayout);
		finishLayout = (LinearLayout) findViewById(R.id.finishLayout);
		nextBtnLayout = (RelativeLayout) findViewById(R.id.nextBtnLayout);
		pzNoText = (TextView) findViewById(R.id.pzNoText);
		profitText = (TextView) findViewById(R.id.profitText);
		depositText = (TextView) findViewById(R.id.depositText);
		closeText = (TextView) findViewById(R.id.closeText);
		giveText = (TextView) findViewById(R.id.giveText);
		alertText = (TextView) findViewById(R.id.alertText);
		repayDepositText = (TextView) findViewById(R.id.repayDeposit);
		repayFeeText = (TextView) findViewById(R.id.repayFee);
		profitText = (TextView) findViewById(R.id.profitText);
		repayMoneyText = (TextView) findViewById(R.id.repayMoney);
		addDepositText = (TextView) findViewById(R.id.addDepositText);
		totalDepositText = (TextView) findViewById(R.id.totalDepositText);
		earnText = (TextView) findViewById(R.id.earnText);
		nextBtn = (Button) findViewById(R.id.nextBtn);
		finishBtn = (Button) findViewById(R.id.finishBtn);

		nextBtn.setOnClickListener(clickListener);

		finishBtn.setOnClickListener(clickListener);

		if (accountUsed) {
			nextBtn.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		refreshData();
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();

	}

	@Override
	protected void pullUpToRefresh() {
	}

	@Override
	protected void refreshData() {
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(133);
		context.setType(35);
		context.setId(accountId);
		addRequestToRequestCache(context);

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.tradepz);
	}

	@Override
	protected void updateViewData(int caseKey, String result) {
		super.updateViewData(caseKey, result);

		// refreshComplete runs for every reply, before the caseKey check, so the pull-down
		// indicator also stops on replies this screen ignores.
		refreshComplete();

		if (caseKey == 133) {
			TradePzAccInfoData basicData = TradePzResponseParser.parseAccountInfo(result);

			// initRequest is passed here, unlike the list screens, which pass null; after a
			// confirmed close it holds the type 17 request.
			if (TradePzLoginManager.handleTradeResponse(basicData, this, initRequest)) {
				return;
			}

			if (basicData.getBizcode().equals("earlycloseaccountpage")) {
				pzNoText.setText(basicData.getAccountId());
				depositText.setText(basicData.getInitMomey());
				addDepositText.setText(basicData.getTotalAddRealMoney());
				giveText.setText(basicData.getGrantMoney());
				alertText.setText(basicData.getAlertMoney());
				closeText.setText(basicData.getStopMoney());

				canEarlyClose = basicData.isCanEarlyClose();
				// When early close is not allowed, the button shows the server's status text,
				// turns gray and is disabled; nothing in this class enables it again if a later
				// reply allows early close.
				if (!canEarlyClose) {
					finishBtn.setText(basicData.getCanEarlyCloseStatus());
					finishBtn.setBackgroundResource(R.drawable.shape_button_gray_n);
					finishBtn.setEnabled(false);
				}

				profitText.setTextColor(StockDisplayUtils.colorForChangeVariant(basicData.getProfit()));
				profitText.setText(basicData.getProfit());
				totalDepositText.setText(basicData.getTotalRealMoney());
				earnText.setTextColor(StockDisplayUtils.colorForChangeVariant(basicData.getReturnProfit()));
				earnText.setText(basicData.getReturnProfit());
				repayDepositText.setText(basicData.getReturnRealMoney());
				repayFeeText.setText(basicData.getEarlyCloseReturnInterest());
				repayMoneyText.setText(basicData.getCloseReturnMoney());

			}

			else if (basicData.getBizcode().equals("earlycloseaccount")) {
				// Shows the reply's errorInfo text as a toast and finishes the screen.
				ToastTool.showToast(basicData.getErrorInfo());
				finish();
			}

		}

	}

	// Confirmed by the dialog: request the early close of the account
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 is the dialog's confirmation; the new request also replaces initRequest,
			// which updateViewData then hands to handleTradeResponse.
			if (msg.what == 0) {
				ActivityRequestContext context = new ActivityRequestContext();
				context.setRequestID(133);
				context.setType(17);
				context.setId(accountId);
				initRequest = context;
				addRequestToRequestCache(context);

			}
		};
	};

}
