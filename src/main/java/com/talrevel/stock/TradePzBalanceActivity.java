/*
 * Shows the account balance screen, with the balance, a tip title and the mobile, real-name and
 * reward trading password states, and routes taps on each row to the related screen. On every
 * resume and pull-down it queues request 133 of type 28. updateViewData keeps the parsed reply
 * only when its bizcode is "sina_accountpage", then stores it in trustData and binds it to the
 * views. The click handlers read trustData and hasPassword to decide where to go, so before the
 * first accepted reply most rows do nothing. The rule texts are copied into public static fields
 * and set to null in onDestroy.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.TradePzTrustAccountData;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;

/**
 * 账户余额
 * 
 */
public class TradePzBalanceActivity extends SystemBasicScrollActivity implements
		View.OnClickListener {
	
	/**
	 * Overwritten by every bound reply and set to null in onDestroy, so it holds text only while a
	 * reply has been bound since the last destroy.
	 */
	public static String depositRule = "";
	// 提款规则
	public static String withdrawRule = "";
	// 提款时间说明
	public static String withdrawTime = "";	

	private RelativeLayout contentLayout;// 布局

	private TextView tipText;//提示
	private TextView balanceText;//余额
	
	private RelativeLayout topLayout;//余额详情区域 
	private RelativeLayout rechargeLayout;//充值
	private RelativeLayout takeCashLayout;//提现
	private RelativeLayout bindCardLayout;//绑定银行卡
	private RelativeLayout bindMobileLayout;//绑定手机
	private RelativeLayout thirdLayout;//实名认证
	private RelativeLayout passwordLayout;//奖励交易密码
	private RelativeLayout operateHistoryLayout;//操作历史记录
	
	private TextView mobileBindState;//手机绑定状态
	private TextView thirdState;//实名认证状态
	private TextView passwordState;//奖励交易密码状态
	
	private ImageView thirdNavigation;	//实名认证导航
	private ImageView mobileNavigation;//手机认证导航

	/**
	 * Copied from isHasPasswordBoo on each bind; openPasswordSettings reads it to pick password
	 * type 2 (modify) or 1 (set).
	 */
	private boolean hasPassword = false;// 奖励交易密码
	
	/**
	 * Stays null until a reply with bizcode "sina_accountpage" arrives; while it is null,
	 * checkRealname and checkBankCard return false, so only balance details and history can be
	 * opened.
	 */
	private TradePzTrustAccountData trustData;
	

	/**
	 *请求数据
	 */
	private void requestData() {
		// Request ID 133 is the key that updateViewData switches on, and type 28 travels with it;
		// refreshData builds the same request.
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(133);
		context.setType(28);
		addRequestToRequestCache(context);
	}

	
	@Override
	protected void updateViewData(int reqType, String result) {
		super.updateViewData(reqType, result);
		// Called before the switch, so it runs for every request type, including replies that are
		// rejected below.
		super.refreshComplete();
		switch (reqType) {
		case 133:
			TradePzTrustAccountData singleConfigdData = TradePzResponseParser.parseTrustAccountData(result);
			// When the login manager reports the reply as handled, nothing is bound and the
			// previously held trustData stays in place.
			if (TradePzLoginManager.handleTradeResponse(singleConfigdData, this, null)) 
				return;
			
			// Any other bizcode leaves both trustData and the views unchanged.
			if (singleConfigdData.getBizcode().equals("sina_accountpage")) {// 若返回成功
				this.trustData = singleConfigdData;
				bindTrustData(singleConfigdData);
			}
			
			break;

		}
	}
	
	
	
	/**
	 * 填入数据
	 * @param data
	 */
	private void bindTrustData(TradePzTrustAccountData data){
		tipText.setText(data.getTitle());
		balanceText.setText(data.getBalance());
		
		// These static fields are replaced on every successful bind, not only the first.
		depositRule = data.getDepositRule();
		withdrawRule = data.getWithdrawRule();
		withdrawTime = data.getWithdrawTime();
		
		hasPassword = data.isHasPasswordBoo();// 奖励交易密码
		
	
		//绑定手机状态
		if(data.isMobileVerifyBoo()){
			// INVISIBLE hides the arrow but keeps its space, so the row layout does not shift
			// between the two states.
			mobileNavigation.setVisibility(View.INVISIBLE);
			mobileBindState.setText("已认证");
		}else{
			mobileNavigation.setVisibility(View.VISIBLE);
			mobileBindState.setText("未认证");
		}
		
		//实名认证状态
		if(data.isRealnameVerifyBoo()){
			thirdNavigation.setVisibility(View.INVISIBLE);
			thirdState.setText("已认证");
			// Unlike the mobile row, the real-name row stops taking clicks once it is verified;
			// this runs after setEvent, so it overrides the clickable state that
			// setOnClickListener set.
			thirdLayout.setClickable(false);
		}else{
			thirdNavigation.setVisibility(View.VISIBLE);
			thirdState.setText("未认证");
			thirdLayout.setClickable(true);
		}
		
		
		//奖励交易密码 passwordLayout
		if(data.isHasPasswordBoo()){
			// The label comes from the same flag as hasPassword, so the text matches the type
			// openPasswordSettings sends.
			passwordState.setText("修改奖励交易密码");
		}else{
			passwordState.setText("设置奖励交易密码");
		}

		
		
	}
	

	

	@Override
	protected void setLayout() {
		setContentView(R.layout.pz_balance);

	}

	@Override
	protected void pullDownRefresh() {
		requestData();
	}

	@Override
	protected void refreshData() {
		// Builds the same request as requestData.
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(133);
		context.setType(28);
		addRequestToRequestCache(context);
	}

	private void initView() {

		refreshScrollView.getLayoutParams().height = AppEnvironment
				.getRemainingHeight(44, this);
		// The layout is inflated without a parent and added to scrollView; the findViewById
		// lookups below only find its views because this addView runs first.
		contentLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.pz_balance_layout, null);
		scrollView.addView(contentLayout);
		
		
		//初始化
		tipText = (TextView) findViewById(R.id.zhanghuyueTip1);
		balanceText = (TextView) findViewById(R.id.balanceMoney);
		
		mobileBindState = (TextView) findViewById(R.id.mobileBindState);
		thirdState = (TextView) findViewById(R.id.thirdState);
		passwordState = (TextView) findViewById(R.id.passwordState);
		
		thirdNavigation = (ImageView) findViewById(R.id.navigationThird);
		mobileNavigation = (ImageView) findViewById(R.id.navigationMobile);
		
		topLayout = (RelativeLayout) findViewById(R.id.topLayout);
		rechargeLayout = (RelativeLayout) findViewById(R.id.rechargeLayout);
		takeCashLayout = (RelativeLayout) findViewById(R.id.takeCashLayout);
		bindCardLayout = (RelativeLayout) findViewById(R.id.bindCardLayout);
		bindMobileLayout = (RelativeLayout) findViewById(R.id.bindMobileLayout);
		thirdLayout = (RelativeLayout) findViewById(R.id.thirdLayout);
		passwordLayout = (RelativeLayout) findViewById(R.id.passwordLayout);
		operateHistoryLayout = (RelativeLayout) findViewById(R.id.operateHistoryLayout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, since initData and setEvent use the views it looks up.
		initView();
		initData();
		setEvent();
	}

	
	
	/**
	 * 事件绑定
	 */
	private void setEvent(){
		topLayout.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		takeCashLayout.setOnClickListener(this);
		bindCardLayout.setOnClickListener(this);
		bindMobileLayout.setOnClickListener(this);
		thirdLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		operateHistoryLayout.setOnClickListener(this);
	}
	
	/**
	 * 绑定手机
	 */
	private void openBindMobile(){
		ActivityRequestContext context = new ActivityRequestContext();
        context.setBoo(true);
        context.setType(2);
		// Opened for a result with request code 1004; the onResume that follows the return
		// requests the account data again.
		moveActivityForResult(FindPwdNewActivity.class,context,1004);
	}
	
	/**
	 * 绑定卡
	 */
	private void openBankCard(){
		ActivityRequestContext context = new ActivityRequestContext();
		// With no data yet, the bind-card flag keeps the context's default.
		if( trustData != null ){
			context.setBindCard(trustData.isHaveBnakCardBoo());
		}
		moveNextActivity(TradePzBankCardActivity.class, context);
	}
	
	/**
	 * 余额详情
	 */
	private void openBalanceDetails(){
		moveNextActivity(TradePzBalanceDetailsActivity.class, null);
	} 

	
	/**
	 * 判断实名认证
	 * @return
	 */
	private boolean checkRealname(){
		// Returns true only when data is loaded and real-name is verified; when data is loaded but
		// unverified, it opens the real-name screen itself and returns false; with no data it
		// returns false and opens nothing.
		if( trustData != null ){
			if(trustData.isRealnameVerifyBoo() == true ){
				return true;
			}else{
				openThirdManagement();
				return false;
			}
		}
		return false;
	}
	
	
	/**
	 * 判断绑卡
	 * @return
	 */
	private boolean checkBankCard(){
		// Same pattern as checkRealname: a missing card opens the bank card screen and returns
		// false.
		if( trustData != null ){
			if(trustData.isHaveBnakCardBoo() == true ){
				return true;
			}else{
				openBankCard();
				return false;
			}
		}
		return false;
	}
	
	
	/**
	 * 充值
	 */
	private void openRecharge(){
		ActivityRequestContext context = new ActivityRequestContext();
		// Type 0 marks a recharge here, and openTakeCash sends 1 to the same activity.
		context.setPzTradeType(0);
		moveNextActivity(TradePzDespositAndWithdrawActivity.class, context);
		
	}
	
	/**
	 * 提现
	 */
	private void openTakeCash(){
		ActivityRequestContext context = new ActivityRequestContext();
		context.setPzTradeType(1);
		if(trustData !=null){
			// The current balance string is passed on only when account data is loaded.
			context.setMoneyValue(trustData.getBalance());
		}
		
		moveNextActivity(TradePzDespositAndWithdrawActivity.class, context);
		
	}
	
	/**
	 * 实名认证
	 */
	private void openThirdManagement(){
		// When reached through checkRealname the data is unverified, so the screen opens; from the
		// thirdLayout case in onClick, checkRealname has already required verification, so this
		// condition is false.
		if( trustData != null && trustData.isRealnameVerifyBoo() == false ){
			moveNextActivity(TradePzThirdManagementActivity.class, true);
		}
		
	}
	
	/**
	 * 奖励交易密码设置
	 */
	private void openPasswordSettings(){
		// Without data, hasPassword still holds its default and cannot tell set from modify.
		if(trustData == null) return;
		ActivityRequestContext context = new ActivityRequestContext();
		if(hasPassword){
			context.setPasswordType(2);//type 2修改
		}else{
			context.setPasswordType(1);//设置
		}
		moveNextActivity(TradePzLoginActivity.class, context);
	}

	
	
	/**
	 * 操作历史记录
	 */
	private void openOperateHistory(){
		moveNextActivity(TradePzAccountHistoryListActivity.class, null);
	}
	

	@Override
	public void onClick(View v) {
		
		// Balance details and history are the only rows that open without account data or
		// real-name verification.
		if(v.getId() == R.id.topLayout) {
			openBalanceDetails();
			return;
		}
		
		if(v.getId() == R.id.operateHistoryLayout) {
			openOperateHistory();
			return;
		}
		
		// Example: a tap on recharge with real-name verified but no card passes this check, then
		// checkBankCard opens the bank card screen instead of the recharge screen.
		if( !checkRealname() ) return;
		
		switch(v.getId()) {
			case R.id.bindCardLayout://绑定银行卡
				openBankCard();
				break;
			case R.id.bindMobileLayout://绑定手机
				openBindMobile();
				break;
			case R.id.passwordLayout: //奖励交易密码
				openPasswordSettings();
				break;
			case R.id.rechargeLayout: //充值入金
				if(checkBankCard()){
					openRecharge();
				}
				break;
			case R.id.takeCashLayout://提现出金
				if(checkBankCard()){
					openTakeCash();
				}
				break;
			case R.id.thirdLayout: //实名认证
				openThirdManagement();
				break;
			default:
				break;
		}

	}

	/**
	 * 初始化设置
	 */
	private void initData() {
		titleNameView.setText("账户余额");
		titleRefreshBtn.setVisibility(View.GONE);
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These are set to null, not back to "", so code that reads them after destroy gets null.
		depositRule = null;
		withdrawRule = null;
		withdrawTime = null;
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// showDialog(0) runs only while no account data is held; later resumes request the data
		// again without it.
		if(trustData == null)
			showDialog(0);
		requestData();
	}

}
