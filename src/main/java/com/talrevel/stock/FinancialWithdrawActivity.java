/*
 * Lets the user withdraw money to a linked bank card. On each resume or pull-down it requests
 * withdrawal info, fills the bank, limit and fee views from the response, and stores it in
 * withdrawInfo. While the user types an amount, a TextWatcher trims it to two decimals and
 * recomputes the money that will arrive. The submit click validates the amount against
 * withdrawInfo and sends a withdraw request. Both requests share request ID 196, and
 * updateViewData tells their responses apart by the returned action.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FinacialWithdrawInfo;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;

@SuppressLint("NewApi")
public class FinancialWithdrawActivity extends SystemBasicScrollActivity implements View.OnClickListener{

	private ImageView bankImg;
	private TextView bankName,bankTailNo,bankLimit,
	timesLimit,freeTips1,freeTips2,freeTips3,errorInfo;
	
	private EditText withdrawMoney;
	private TextView arrivedMoney,getAllMoney;
	private LinearLayout arrivedLayout;
	private Button submitWithdrawBtn;
	/**
	 * Stays null until the first "withdrawinfo" response arrives; the click handlers and the
	 * arrived-money calculation do nothing while it is null.
	 */
	private FinacialWithdrawInfo withdrawInfo;
	
	/**
	 * Defaults to 1 when no initRequest is supplied; only type 1 gets the withdrawal title.
	 */
	private int type = 1;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.finacial_scroll_base);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run after super.onCreate, which is where the base class sets up
		// mPullScrollView, mScrollView and talkBtn; setEvent then needs the views that initView
		// looked up.
		super.onCreate(savedInstanceState);
		initView();
		initData(); 
		setEvent();
	
	}
	

	private void initView(){
		// The views below are found with findViewById only after the inner layout has been added
		// to mScrollView, so this order must be kept.
		mPullScrollView.getLayoutParams().height = CommonDataManager.getRectHeight(44, this);
		LinearLayout linearInnerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.finacial_withdraw_innerlayout, null);
		mScrollView.addView(linearInnerView);
		bankImg = (ImageView)findViewById(R.id.bankImg);
		bankName = (TextView)findViewById(R.id.bankName);
		bankTailNo = (TextView)findViewById(R.id.bankTailNo);
		withdrawMoney = (EditText)findViewById(R.id.withdrawMoney);
		getAllMoney = (TextView)findViewById(R.id.getAllMoney);
		submitWithdrawBtn = (Button)findViewById(R.id.submitWithdrawBtn);
		
		timesLimit = (TextView)findViewById(R.id.timesLimit);
		bankLimit = (TextView)findViewById(R.id.bankLimit);
		freeTips1 = (TextView)findViewById(R.id.freeTips1);
		freeTips2 = (TextView)findViewById(R.id.freeTips2);
		freeTips3 = (TextView)findViewById(R.id.freeTips3);
		
		arrivedMoney = (TextView)findViewById(R.id.arrivedMoney);
		arrivedLayout = (LinearLayout)findViewById(R.id.arrivedLayout);
		errorInfo = (TextView)findViewById(R.id.errorInfo);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Info is reloaded each time the screen returns to the foreground, so limits and fees
		// shown are never older than the last resume.
		refreshData();
	}
	
	private void initData(){
		if(initRequest!=null)
		{
			type = initRequest.getType();
		}
		if (type == 1)
		{
			titleNameView.setText("提现");
		}
	}
	
	private void setEvent(){
		withdrawMoney.addTextChangedListener(textWatcher);
		submitWithdrawBtn.setOnClickListener(this);
		talkBtn.setOnClickListener(this);
		getAllMoney.setOnClickListener(this);
	}
	
	@Override
	protected void refreshData() {
		requestWithdrawInfo();
	}

	@Override
	protected void pullDownRefresh() {
		requestWithdrawInfo();
	}

	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		// Request ID 196 is used for both the info request (type 14) and the withdraw request
		// (type 13), so the action field is what decides the branch.
		if(requestID==196)
		{
			refreshComplete();
			TradeLCBasicData data = TradeLCDataParseUtil.getBasicData(result);
			if(TradeLCManager.handleResultBySelf(data,this,null))
			{
				if(data.getAction().equals("withdraw"))
				{
					Intent intent = new Intent();
					intent.setClass(FinancialWithdrawActivity.this, FinancialWithDrawResultActivity.class);
					// The card text has its "尾号" prefix removed and is wrapped in parentheses
					// after the bank name; the other extras copy what is currently on screen, so
					// the result page shows exactly the values the user saw.
					intent.putExtra("bankName", withdrawInfo.getBankname()+"("+withdrawInfo.getBankcard().replace("尾号", "")+")");
					intent.putExtra("operateMoney", withdrawMoney.getText().toString()+"元");
					intent.putExtra("fee", timesLimit.getText().toString());
					intent.putExtra("feeTip1", freeTips1.getText().toString());
					intent.putExtra("feeTip2", freeTips2.getText().toString());
					intent.putExtra("feeTip3", freeTips3.getText().toString());
					intent.putExtra("arrivedMoney", arrivedMoney.getText().toString());
					startActivity(intent);
					// Finishing here removes the form from the back stack, so pressing back on the
					// result page cannot resubmit it.
					finish();
				}else if(data.getAction().equals("withdrawinfo"))
				{
					FinacialWithdrawInfo info = TradeLCDataParseUtil.getWithdrawInfo(result);
					withdrawInfo = info;
					setWithdrawInfo();
				}
			}else{
				// How a failure is shown depends on alerttype: "1" shows an inline error, "2" a
				// dialog, "3" nothing at all, and any other value a toast.
				if (data!=null && data.getMessage()!=null) {
					String alerttype = data.getAlerttype();
					String message = data.getMessage();
					if("1".equals(alerttype)){
						errorInfo.setVisibility(View.VISIBLE);
						errorInfo.setText(message);
					}else if("2".equals(alerttype)){
						CustomDialog customDialog = new CustomDialog(FinancialWithdrawActivity.this, 0, null, false, "", message);
						customDialog.show();
					}else if("3".equals(alerttype)){
					}else{
						ToastTool.showToast(message);
					}
				}
			}
		}
	}
	
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The button is enabled here first; caculateArrivedMoney runs later in this method and
			// may disable it again for an invalid amount.
			if(s.length()>0){
				arrivedLayout.setVisibility(View.VISIBLE);
				changeButtonBg(submitWithdrawBtn, true);
			}else{
				arrivedMoney.setText("--");
				changeButtonBg(submitWithdrawBtn, false);
			}
			// withdrawMoney.setText below fires this watcher again; isChanged makes that nested
			// call skip the trimming, so it cannot recurse.
			if(!isChanged){
			String temp = s.toString();
			isChanged = true;
			String cutStr = temp;
			boolean needShow = false;
			// Keep at most two digits after the decimal point
			for (int i = temp.length()-1; i >= 0; i--) {
				char ch = temp.charAt(i);
				if('.' == ch) {
					// A dot at length-4 means three digits follow it. For example "12.345" has
					// length 6 and a dot at index 2, so it is cut to substring(0,5), which is
					// "12.34". Because the check runs on every keystroke, the third digit is
					// removed as soon as it is typed.
					if(i==temp.length() - 4) {
						cutStr = temp.substring(0, i+3);
						if (cutStr.endsWith(".")) {
							cutStr = cutStr.substring(0, i+1);
						}
						needShow = true;
						break;
					} 
				} 
			}
			if (needShow) {
				withdrawMoney.setText(cutStr);
			} 
			// Moves the cursor to the end, since setText would otherwise leave it at the start.
			withdrawMoney.setSelection(withdrawMoney.length());
			isChanged = false;
			caculateArrivedMoney(cutStr);
			}
		}
	};
	
	/**
	 * Re-entry guard for textWatcher; it is true only while the watcher rewrites the field.
	 */
	private boolean isChanged = false;
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitWithdrawBtn:
			String withdrawStr = withdrawMoney.getText().toString();
			if(!CommonUtils.isNull(withdrawStr)){
				// A lone "." would make Double.parseDouble throw, so it is replaced with "0.00",
				// which then fails the greater-than-zero check.
				if (".".equals(withdrawStr)) {
					withdrawMoney.setText("0.00");
					withdrawStr = "0.00";
				} 
				double getMoney = Double.parseDouble(withdrawStr);
				if(null!=withdrawInfo){
					double maxMoney = Double.parseDouble(withdrawInfo.getShowamount());
					if(maxMoney - getMoney < 0){
						errorInfo.setVisibility(View.VISIBLE);
						errorInfo.setText("本次提现最大限额为"+maxMoney+"元");
						return;
					}
					if(arrivedMoney.getText().toString().equals("您的余额不足以抵扣提现手续费，暂不能提现")){
						return;
					}
					if(getMoney>0){
						errorInfo.setVisibility(View.GONE);
						requestWithdraw();
					}else{
						errorInfo.setVisibility(View.VISIBLE);
						errorInfo.setText("提现金额需大于0");
					}
				}
			}
			break;
		case R.id.talkBtn:
			if(null!=withdrawInfo){
				CustomDialog dialog = new CustomDialog(FinancialWithdrawActivity.this, 0, null, false,"提现规则",withdrawInfo.getRules());
				dialog.show();
			}
			break;
		case R.id.getAllMoney:
			// Setting the text fires textWatcher, which also recomputes the arrived amount.
			if(null!=withdrawInfo) withdrawMoney.setText(withdrawInfo.getShowamount());
			break;
		default:
			break;
		}
	}
	
	
	private void caculateArrivedMoney(String withDraw){
		if(CommonUtils.isNull(withDraw)) return;
		if(null == withdrawInfo) return;
		if(CommonUtils.isNum(withDraw)){
			double total = Double.parseDouble(withDraw);
			double feeMoney = Double.parseDouble(withdrawInfo.getFee());
			// Example: with total 100, fee 2 and showamount 500, getMoney is 98 and max minus
			// total is 400, so the first branch shows 98 formatted by getDecimal plus "元". With
			// total 1 and fee 2, getMoney is -1, so the view shows "--" and the button is
			// disabled.
			double getMoney = CommonUtils.sub(total, feeMoney);
			double maxMoney = Double.parseDouble(withdrawInfo.getShowamount());
			if(getMoney>0&& CommonUtils.sub(maxMoney, total)>= 0){
				arrivedMoney.setText(CommonUtils.getDecimal(getMoney)+"元");
			}else if(getMoney<=0){
				arrivedMoney.setText("--");
				changeButtonBg(submitWithdrawBtn, false);
			}else if (CommonUtils.sub(maxMoney, feeMoney) < 0) {
				arrivedMoney.setText("余额不足以抵扣提现手续费，暂不能提现");
				changeButtonBg(submitWithdrawBtn, false);
			}
			else if(CommonUtils.sub(maxMoney, total) < 0){
				arrivedMoney.setText("余额不足");
				changeButtonBg(submitWithdrawBtn, false);
			}
		}
		
	}
	
	private void setWithdrawInfo(){
		if(null == withdrawInfo) return;
		CommonUtils.showImage(withdrawInfo.getBanklogo(), bankImg, R.drawable.bbs_img_default_rect);
		bankName.setText(withdrawInfo.getBankname());
		bankTailNo.setText("("+withdrawInfo.getBankcard()+")");
		bankLimit.setText(withdrawInfo.getBanklimit());
		withdrawMoney.setHint(withdrawInfo.getTotalamount());
		timesLimit.setText(withdrawInfo.getEverylimit()+"次");
		// The fee arrives as a string, and only an exact "0" counts as free; both branches show
		// the remaining free count taken from everylimit.
		if(withdrawInfo.getFee().equals("0")){
			timesLimit.setText("免费");
			freeTips1.setText(" (本月免费提现次数还有");
			freeTips2.setText(withdrawInfo.getEverylimit());
			freeTips3.setText("次)");
		}else{
			timesLimit.setText(withdrawInfo.getFee()+"元");
			freeTips1.setText(" (本月免费提现次数还有");
			freeTips2.setText(withdrawInfo.getEverylimit());
			freeTips3.setText("次)");
		}
	}
	
	@SuppressWarnings("deprecation")
	private void changeButtonBg(Button mButton,boolean enable){
		if(enable){
			mButton.setBackgroundResource(R.drawable.shape_button_finacial);
			mButton.setClickable(true);
		}else{
			mButton.setBackgroundResource(R.drawable.shape_button_gray_n);
			mButton.setClickable(false);
		}
	}
	
	
	private void requestWithdrawInfo(){
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(196);
		requestContext.setType(14);
		// The request is only queued here; its result comes back through updateViewData with ID
		// 196.
		addRequestToRequestCache(requestContext);
	}
	
	private void requestWithdraw(){
		// Dialog 0 is shown before the request is queued, so it is visible while the withdraw
		// request is pending.
		showDialog(0);
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(196);
		requestContext.setType(13);
		// The field text is sent as it stands; onClick has already checked that it parses to a
		// positive value no larger than showamount.
		requestContext.setGrantMoney(withdrawMoney.getText().toString());
		addRequestToRequestCache(requestContext);
	}

}
