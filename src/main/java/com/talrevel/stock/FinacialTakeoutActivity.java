/*
 * Provides the screen for moving money out, either to a bank card (type "1") or to the balance
 * (type "2"). The info lookup and the transfer both use request ID 196, with type 21 or 22, and
 * their replies are told apart by the action name "turnoutinfo" or "turnout". Info replies are
 * cached per destination in takeoutInfo1 and takeoutInfo2, and setPageInfo redraws the views from
 * whichever cache matches the selected type. pendingInfoTypes is a FIFO queue that pairs each info
 * reply with the type that was selected when its request was queued. refreshData pushes an entry,
 * and the success, rejected-reply and error paths each pop one.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedList;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FinacialTakeoutInfo;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.image.download.SmartImageView;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;

public class FinacialTakeoutActivity extends SystemBasicScrollActivity implements View.OnClickListener{

	
	
	private SmartImageView bankImg;
	
	private TextView bankName;
	private TextView bankTailNo;
	private EditText withdrawMoney;
	private TextView getAllMoney;
	private Button submitWithdrawBtn;
	private TextView timesLimit;
	
	private Button takeoutToBankCard;
	private Button takeoutToBalance;
	
	private RelativeLayout selectPaymentLayout;
	
	private TextView tip1;
	private TextView errorInfo;
	/**
	 * Sent as fid on both the info and the transfer request, and read by setPageInfo to choose
	 * which cache to draw; only toBankCard and toBalance change it.
	 */
	private String type="1";//1-银行卡；2-余额
	
	/**
	 * Cached info for the bank-card destination; it stays null until its first info reply arrives,
	 * and onClick uses that null to decide whether to fetch.
	 */
	private FinacialTakeoutInfo takeoutInfo1;
	private FinacialTakeoutInfo takeoutInfo2;
	
	/**
	 * Holds one entry per info request still awaiting a reply, in send order; the pairing only
	 * holds if replies for ID 196 arrive in the order their requests were sent.
	 */
	private LinkedList<String> pendingInfoTypes=new LinkedList<String>();
	

	
	@Override
	protected void setLayout() {
		setContentView(R.layout.finacial_scroll_base);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		setEvent();
		refreshData();
	}
	

	private void initView(){
		
		mPullScrollView.getLayoutParams().height=CommonDataManager.getRectHeight(44, this);
		// The inner layout is attached to mScrollView before the findViewById calls below, because
		// those views live inside it and cannot be found until it is attached.
		LinearLayout innerView=(LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.finacial_takeout_innerlayout, null);
		mScrollView.addView(innerView);
		
		bankImg=(SmartImageView) findViewById(R.id.bankImg);
		bankName=(TextView) findViewById(R.id.bankName);
		bankTailNo=(TextView) findViewById(R.id.bankTailNo);
		withdrawMoney=(EditText) findViewById(R.id.withdrawMoney);
		getAllMoney=(TextView) findViewById(R.id.getAllMoney);
		submitWithdrawBtn=(Button) findViewById(R.id.submitWithdrawBtn);
		timesLimit=(TextView) findViewById(R.id.timesLimit);
		takeoutToBankCard=(Button) findViewById(R.id.takeoutToBankCard);
		takeoutToBalance=(Button) findViewById(R.id.takeoutToBalance);
		selectPaymentLayout=(RelativeLayout) findViewById(R.id.selectPaymentLayout);
		tip1=(TextView) findViewById(R.id.tip1);
		errorInfo=(TextView) findViewById(R.id.errorInfo);
	}
	private void initData(){
		titleNameView.setText("转出");
		tip1.setText("金额");
		getAllMoney.setVisibility(View.GONE);
		submitWithdrawBtn.setText("确认转出");
	}
	
	private void setEvent(){
		// textWatcher is a field initializer, so it is already built when onCreate reaches this
		// call.
		withdrawMoney.addTextChangedListener(textWatcher);
		submitWithdrawBtn.setOnClickListener(this);
		takeoutToBalance.setOnClickListener(this);
		takeoutToBankCard.setOnClickListener(this);
	}
	
	@Override
	protected void refreshData() {
		ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
		mActivityRequestContext.setRequestID(196);
		mActivityRequestContext.setType(21);
		mActivityRequestContext.setFid(type);
		// The type is queued here, when the request is built, so a later tab switch cannot change
		// which cache the reply fills.
		pendingInfoTypes.add(type);
		addRequestToRequestCache(mActivityRequestContext);
	}
	
	@Override
	protected void pullDownRefresh() {
		refreshData();
	}
	
	@Override
	protected void onRequestErrorCallBack(int requestId, Exception e) {
		super.onRequestErrorCallBack(requestId, e);
		// A lost info reply must not shift later replies onto the wrong type.
		if(requestId == 196){
			pendingInfoTypes.poll();
		}
	}
	
	@Override
	protected void updateViewData(int requestId, String result) {
		super.updateViewData(requestId, result);
		if(requestId == 196){
			// Runs for every 196 reply, transfer or info, and whether it succeeded or not.
			refreshComplete();
			TradeLCBasicData tradeLCBasicData = TradeLCDataParseUtil.getBasicData(result);
			// When handleResultBySelf returns true, the reply is dispatched by its action name;
			// otherwise the reply's message is shown in the else branch.
			if(TradeLCManager.handleResultBySelf(tradeLCBasicData, this, null)){
				// "turnout" is the reply to requestTakeout; on success the screen shows a toast
				// and closes.
				if(tradeLCBasicData.getAction().equals("turnout")){
					ToastTool.showToast("转出成功");
					finish();
				}else if(tradeLCBasicData.getAction().equals("turnoutinfo")){
					FinacialTakeoutInfo info=TradeLCDataParseUtil.getTakeoutInfo(result);
					// The reply is stored under the type that was selected when the request was
					// sent, not whichever type is selected when it arrives.
					String infoType=pendingInfoTypes.poll();
					// With an empty queue, the reply is filed under the currently selected type.
					if(infoType==null){
						infoType=type;
					}
					// A queued type other than "1" or "2" stores nothing, but the page is still
					// redrawn.
					if(infoType.equals("1")){
						takeoutInfo1=info;
					}else if(infoType.equals("2")){
						takeoutInfo2=info;
					}
					setPageInfo();
				}
			}else {
				if(tradeLCBasicData != null){
					// A rejected info reply still uses up its queue slot, so the next info reply
					// lands on the right type; the constant-first equals means a null action does
					// not throw.
					if("turnoutinfo".equals(tradeLCBasicData.getAction())){
						pendingInfoTypes.poll();
					}
					String message = tradeLCBasicData.getMessage();
					// This return comes after the queue pop above, so queue order is kept even
					// when no message is shown.
					if(message == null){
						return;
					}
					String alerttype = tradeLCBasicData.getAlerttype();
					// For alerttype "2" the message appears as inline text in errorInfo, which
					// requestTakeout hides on the next submit; for "3" nothing is shown, and any
					// other value, including null, gives a toast.
					if("2".equals(alerttype)){//灰色文字提示
						errorInfo.setVisibility(View.VISIBLE);
						errorInfo.setText(tradeLCBasicData.getMessage());
					}else if("2".equals(alerttype)){//弹框
						CustomDialog dialog = new CustomDialog(this, 0, null, false, "", tradeLCBasicData.getMessage());
						dialog.show();
					}else if("3".equals(alerttype)){

					}else{
						ToastTool.showToast(tradeLCBasicData.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Draws only from the cache of the selected type; when that cache is null the views are left
	 * as they were until the reply arrives. In balance mode only the hint and the time limit
	 * change, because toBalance hides the bank-card row.
	 */
	private void setPageInfo(){
		if(type.equals("1")){
			if(takeoutInfo1!=null){
				// A logo is loaded only when non-empty; otherwise the image already shown stays.
				if(!CommonUtils.isNull(takeoutInfo1.getBanklogo())){
					bankImg.setImageUrl(takeoutInfo1.getBanklogo());
				}
				bankName.setText(takeoutInfo1.getBankname());
				bankTailNo.setText(takeoutInfo1.getBankcard());
				withdrawMoney.setHint(takeoutInfo1.getStartmoney());
				timesLimit.setText(takeoutInfo1.getTurnouttime());
			}
		}else if(type.equals("2")){
			if(takeoutInfo2!=null){
				withdrawMoney.setHint(takeoutInfo2.getStartmoney());
				timesLimit.setText(takeoutInfo2.getTurnouttime());
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		// The tab is switched before setPageInfo so it reads the new type; cached data shows at
		// once, and a fetch happens only when there is no cache yet. For example, a first tap on
		// the balance tab sets type "2", leaves the views unchanged and queues "2".
		case R.id.takeoutToBankCard://转出到银行卡
			toBankCard();
			setPageInfo();
			if(takeoutInfo1==null){
				refreshData();
			}
			break;
		case R.id.takeoutToBalance://转出到零钱
			toBalance();
			setPageInfo();
			if(takeoutInfo2==null){
				refreshData();
			}
			break;
		case R.id.submitWithdrawBtn:
			// A transfer is sent only when the field has text; the amount goes to the server
			// exactly as typed.
			if(!CommonUtils.isNull(withdrawMoney.getText().toString())){
				requestTakeout();
			}
			break;
		
		}
	
	}
	
	
	/**
	 * Changes only the type and the tab styling; callers redraw and fetch on their own afterwards.
	 */
	private void toBalance(){
		type="2";
		takeoutToBankCard.setBackgroundResource(R.drawable.finacial_tab_left_n);
		takeoutToBankCard.setTextColor(getResColor(R.color.color_financial_txt_red));
		takeoutToBalance.setBackgroundResource(R.drawable.finacial_tab_right_s);
		takeoutToBalance.setTextColor(getResColor(R.color.color_white));
		selectPaymentLayout.setVisibility(View.GONE);
	}
	
	private void toBankCard(){
		type="1";
		
		takeoutToBankCard.setBackgroundResource(R.drawable.finacial_tab_left_s);
		takeoutToBankCard.setTextColor(getResColor(R.color.color_white));
		takeoutToBalance.setBackgroundResource(R.drawable.finacial_tab_right_n);
		takeoutToBalance.setTextColor(getResColor(R.color.color_financial_txt_red));
		selectPaymentLayout.setVisibility(View.VISIBLE);
	}
	

	/**
	 * Only the background changes; the button stays clickable either way, and onClick itself skips
	 * empty input.
	 */
	private void changeButtonBg(Button button,boolean flag){
		if(flag){//可点击
			button.setBackgroundResource(R.drawable.shape_button_finacial);
		}else{//不可点击
			button.setBackgroundResource(R.drawable.shape_button_gray_n);
		}
	}
	
	

	
	
	
	
	
	/**
	 * Only afterTextChanged does work, toggling the submit button's look between empty and
	 * non-empty input.
	 */
	private TextWatcher textWatcher=new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(s.length()>0){
				changeButtonBg(submitWithdrawBtn, true);
			}else{
				changeButtonBg(submitWithdrawBtn, false);
			}
		}
	};
	
	/**
	 * Type 22 carries the typed amount and the current type as fid. Its reply comes back on ID 196
	 * with action "turnout", so nothing is queued in pendingInfoTypes; any earlier inline error is
	 * hidden first.
	 */
	private void requestTakeout(){
		showDialog(0);
		errorInfo.setVisibility(View.GONE);
		ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
		mActivityRequestContext.setRequestID(196);
		mActivityRequestContext.setType(22);
		mActivityRequestContext.setGrantMoney(withdrawMoney.getText().toString());
		mActivityRequestContext.setFid(type);
		addRequestToRequestCache(mActivityRequestContext);
	}
	
	
}
