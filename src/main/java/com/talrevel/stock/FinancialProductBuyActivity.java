/*
 * Shows the purchase page for one financial product. onCreate builds the views, then refreshData
 * queues two requests: the product (ID 195, type 39, with the id from initRequest) and the user's
 * payment status (ID 196, type 7). updateViewData routes each reply by request ID. The product
 * reply fills the labels, share data and bottom buttons and stores the product in data; the status
 * reply copies contact, agreement and verification-step values into application-wide fields.
 * onClick serves every button except share, opening the profit calculator overlay, a small
 * two-button dialog whose second button reads dialogFlag, or another screen.
 */
package com.talrevel.stock;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FinacialProductData;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.util.Locale;

/**
 * 理财购买
 */
public class FinancialProductBuyActivity extends SystemBasicScrollActivity implements View.OnClickListener{
	private LayoutInflater inflater;
	private RelativeLayout financial_product_buy_layout;
	private TextView tv_timeLimit, tv_interest_start, tv_people, tv_annual_rate, tv_annual_rate_tips, tv_annual_rate_tag;
	private TextView tv_insurance_tips, tv_buy_tips, tv_subscribe_later, tv_subscribe_submit_tips;
	private TextView tv_dialog_profit, tv_dialog_tips;
	private TextView tv_dialog_title, tv_dialog_known, tv_dialog_more;
	private EditText et_money, et_day;
	private View buy_tips_container, ll_introduce_container, ll_security_container, ll_detail_container;
	private View smallDialogLayout, dialogLayout, dialog_cancel, dialog_known, dialog_more;
	private View iv_calculator, subscribe_new,subscribe_submit,subscribe_later,subscribe_null,subscribe_end;
	private ImageView iv_trademark;
	private View bottom_container;//底部按钮容器
	private String strShowBidTime;
	private String strWebUrl, centerTitleUrl, centerTitle;
	private int dialogFlag = 0;//0：未弹出提示框   1：新手专享提示框   2：稍后购买提示框
	/**
	 * Set only from the first entry of a product reply's list and stays null until then; several
	 * click branches check it before use.
	 */
	private FinacialProductData data;//当前产品
	/**
	 * str_money is the last amount the calculator accepted (at most 8 characters).
	 * bank_interest_rate is the bank rate text from the product reply and is parsed as a
	 * percentage in the calculator.
	 */
	private String str_money, bank_interest_rate;
	
	/**
	 * These are filled only when title, content and URL are all non-empty in the product reply.
	 */
	private String shareTitle,shareContent,shareUrl,shareId;//分享的标题、内容、地址
	private int shareType;
	
	@Override
	protected void setLayout() {
		// Only the frame is set here; the page body is inflated into mScrollView in initView.
		setContentView(R.layout.financial_product_buy);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		// Must run after initView: it hides the share button that initView made visible, so the
		// button stays hidden until setViewInfo sees shareflag "1".
		initData();
		refreshData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void refreshData() {
		//请求产品信息
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// Request ID 195 is matched in updateViewData to parse the product; 196 below is the user
		// status.
		requestContext.setRequestID(195);
		requestContext.setType(39);
		requestContext.setId(initRequest.getId());
		addRequestToRequestCache(requestContext);
		
		// The status request is sent on every refresh, including a pull-down refresh.
		requestUserInfo();
	}

	private void requestUserInfo(){
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(196);
		requestContext.setType(7);
		addRequestToRequestCache(requestContext);
	}
	
	private void initView() {
		inflater = LayoutInflater.from(this);
		// Inflated without a parent, then added to the scroll view, so the findViewById calls
		// below find views inside this content.
		financial_product_buy_layout = (RelativeLayout) inflater.inflate(R.layout.financial_product_buy_content, null);
		mScrollView.addView(financial_product_buy_layout);
		titleShareBtn.setVisibility(View.VISIBLE);
		
		tv_timeLimit = (TextView) findViewById(R.id.tv_timeLimit);
		tv_interest_start = (TextView) findViewById(R.id.tv_interest_start);
		tv_people = (TextView) findViewById(R.id.tv_people);
		tv_insurance_tips = (TextView) findViewById(R.id.tv_insurance_tips);
		tv_annual_rate = (TextView) findViewById(R.id.tv_annual_rate);
		tv_annual_rate_tips = (TextView) findViewById(R.id.tv_annual_rate_tips);
		tv_annual_rate_tag = (TextView) findViewById(R.id.tv_annual_rate_tag);
		tv_buy_tips = (TextView) findViewById(R.id.tv_buy_tips);
		
		buy_tips_container = findViewById(R.id.buy_tips_container);
		dialogLayout = findViewById(R.id.dialogLayout);
		dialog_cancel = findViewById(R.id.dialog_cancel);
		tv_dialog_profit = (TextView) findViewById(R.id.tv_dialog_profit);
		// Smaller profit text when CommonDataManager.screenWight is below 720.
		if(CommonDataManager.screenWight<720){
			tv_dialog_profit.setTextSize(20);
		}
		tv_dialog_tips = (TextView) findViewById(R.id.tv_dialog_tips);
		et_money = (EditText) findViewById(R.id.et_money);
		et_day = (EditText) findViewById(R.id.et_day);
		
		smallDialogLayout = findViewById(R.id.smallDialogLayout);
		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		tv_dialog_known = (TextView) findViewById(R.id.tv_dialog_known);
		tv_dialog_more = (TextView) findViewById(R.id.tv_dialog_more);
		dialog_known = findViewById(R.id.dialog_known);
		((GradientDrawable) dialog_known.getBackground()).setStroke(1,getResColor(R.color.color_new_line));
		dialog_more = findViewById(R.id.dialog_more);
		((GradientDrawable) dialog_more.getBackground()).setColor(getResColor(R.color.color_finacial_main));
		
		iv_trademark = (ImageView) findViewById(R.id.iv_trademark);
		bottom_container = findViewById(R.id.bottom_container);
		iv_calculator = findViewById(R.id.iv_calculator);
		subscribe_new = findViewById(R.id.subscribe_new);
		subscribe_submit = findViewById(R.id.subscribe_submit);
		subscribe_later =findViewById(R.id.subscribe_later);
		subscribe_null =findViewById(R.id.subscribe_null);
		subscribe_end =findViewById(R.id.subscribe_end);
		tv_subscribe_later = (TextView) findViewById(R.id.tv_subscribe_later);
		tv_subscribe_submit_tips = (TextView) findViewById(R.id.tv_subscribe_submit_tips);
		
		ll_introduce_container = findViewById(R.id.ll_introduce_container);
		ll_security_container = findViewById(R.id.ll_security_container);
		ll_detail_container = findViewById(R.id.ll_detail_container);
		
		buy_tips_container.setOnClickListener(this);
		tv_insurance_tips.setOnClickListener(this);
		
		iv_calculator.setOnClickListener(this);
		subscribe_new.setOnClickListener(this);
		subscribe_submit.setOnClickListener(this);
		subscribe_later.setOnClickListener(this);
		subscribe_null.setOnClickListener(this);
		
		dialogLayout.setOnClickListener(this);
		dialog_cancel.setOnClickListener(this);
		dialog_known.setOnClickListener(this);
		dialog_more.setOnClickListener(this);
		
		ll_introduce_container.setOnClickListener(this);
		ll_security_container.setOnClickListener(this);
		ll_detail_container.setOnClickListener(this);
		tv_people.setOnClickListener(this);
		
		// Both fields share one watcher, so the profit is recomputed when either the amount or the
		// day count changes.
		et_money.addTextChangedListener(dialogTextWatcher);
		et_day.addTextChangedListener(dialogTextWatcher);
		
		titleShareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing works only after a product reply has set shareTitle; before that a tap
				// does nothing.
				if(!CommonUtils.isNull(shareTitle)){
					openShare(shareTitle, shareContent, shareUrl, shareType, shareId);
				}
			}
		});
	}
	
	private void initData() {
		titleRefreshBtn.setVisibility(View.GONE);
		titleShareBtn.setVisibility(View.GONE);
		mPullScrollView.scrollTo(0, 0);
		if (!CommonUtils.isNull(initRequest.getTitle())) {
			titleNameView.setText(initRequest.getTitle());
		}
	}
	
	private TextWatcher dialogTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Without a day count nothing is computed and the previous result stays.
			if (CommonUtils.isNull(et_day.getText().toString())) return;
			if (CommonUtils.isNull(et_money.getText().toString())) {
				tv_dialog_profit.setText("");
				tv_dialog_tips.setText("银行活期利息是 -- ，是银行利息的 -- 倍\n");
			} else {
				// Amounts longer than 8 digits are refused by putting back str_money; that setText
				// runs this watcher again with the restored value. If str_money is empty, the long
				// text stays and nothing is computed.
				if (et_money.getText().toString().length() <= 8) {
					
					// Annual percent rate spread over 365 days: rate/36500 × amount × days. For
					// example, rate 7.3, amount 10000 and 30 days give 0.0002 × 10000 × 30 =
					// 60.00.
					String profit1 = String.format(Locale.US, "%.2f", (data.getFinalProfit()/36500.0)*Long.parseLong(et_money.getText().toString())*Long.parseLong(et_day.getText().toString()));
					tv_dialog_profit.setVisibility(View.VISIBLE);
					tv_dialog_profit.setText(profit1);
					tv_dialog_tips.setVisibility(View.VISIBLE);
					
					// Same formula with the bank rate. With 0.35, 10000 and 30 days this gives
					// 2.88, and the ratio 60.00 / 2.88 becomes 20.83. Both use the rounded
					// strings.
					String bankProfit = String.format(Locale.US, "%.2f", (Double.parseDouble(bank_interest_rate)/36500)*Long.parseLong(et_money.getText().toString())*Long.parseLong(et_day.getText().toString()));
					String bankProfitTimes = String.format(Locale.US, "%.2f", (Double.parseDouble(profit1) / Double.parseDouble(bankProfit)));
					// A zero bankProfit makes the ratio Infinity or NaN, which String.format
					// writes as text; any result CommonUtils.isNum rejects is shown as --.
					if(!CommonUtils.isNum(bankProfitTimes)){
						bankProfitTimes = "--";
					}
					tv_dialog_tips.setText("银行活期利息是"+bankProfit+
							"，是银行利息的"+bankProfitTimes+"倍");
					
					str_money = et_money.getText().toString();
				} else if (!TextUtils.isEmpty(str_money))
					et_money.setText(str_money);
			}
		}
	};
	
	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		if(requestID == 195){
			// Ends the pull-refresh state before parsing, so it ends even when the reply fails.
			setEnd();
			refreshComplete();
			TradeLCBasicData basicData = TradeLCDataParseUtil.parseProductNew(resultStr);
			// Views are filled only for a successful reply with action "getsinglenew". An
			// exception partway leaves the page partly filled, because it is only printed.
			if(TradeLCManager.handleResult(basicData,this,null)&& basicData.getAction().equals("getsinglenew")){
				try {
					setViewInfo(basicData);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else if (requestID == 196) {
			TradeLCBasicData basicData = TradeLCDataParseUtil.getBasicData(resultStr);
			// The status reply uses the plain parser and needs action "getpaystatus".
			if(TradeLCManager.handleResult(basicData,this,null) && basicData.getAction().equals("getpaystatus")){
				try {
					setStatusInfo(basicData);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 刷新用户状态
	 * @param basicData
	 */
	private void setStatusInfo(TradeLCBasicData basicData) {
		if(basicData != null){
			// Each optional text is copied only when non-empty, so earlier values survive a reply
			// that omits them; bank maintenance and real name below are always overwritten.
			if (!CommonUtils.isNull(basicData.getMobile())) {
				MyApplication application = (MyApplication) getApplication();
				application.FINANCIAL_MOBILE = basicData.getMobile();
			}
			if (!CommonUtils.isNull(basicData.getSupportbank())) {
				MyApplication application = (MyApplication) getApplication();
				application.FINANCIAL_SUPPROT_BANK_TIP = basicData.getSupportbank();
			}
			if (!CommonUtils.isNull(basicData.getSurpportTel())) {
				MyApplication application = (MyApplication) getApplication();
				application.FINANCIAL_SERVICE_TEL = basicData.getSurpportTel();
			}
			if (!CommonUtils.isNull(basicData.getAuthagreementlink())) {
				MyApplication application = (MyApplication) getApplication();
				application.FINANCIAL_AUTH_AGREEMENT = basicData.getAuthagreementlink();
			}
			if (!CommonUtils.isNull(basicData.getPayagreementlink())) {
				MyApplication application = (MyApplication) getApplication();
				application.FINANCIAL_PAY_AGREEMENT = basicData.getPayagreementlink();
			}
			MyApplication application = (MyApplication) getApplication();
			application.FINANCIAL_BANK_MAINTAIN = basicData.getBankMaintain();
			application.FINANCIAL_REALNAME = basicData.getRealName();
			// LC_IDENTIFY_STEP becomes 1 when real status is 0; 2 when real status is 1 and bank
			// status 0; 3 when both are 1 and trade password status 0; and -1 when both are 1 and
			// the trade password status is anything else. Other status values leave the step
			// unchanged.
			if (basicData.getRealStatus() == 0) {
				MyApplication application2 = (MyApplication) getApplication();
				application2.LC_IDENTIFY_STEP = 1;
			} else if(basicData.getRealStatus() == 1) {
				if (basicData.getBankStatus() == 0) {
					MyApplication application2 = (MyApplication) getApplication();
					application2.LC_IDENTIFY_STEP = 2;
				} else if(basicData.getBankStatus() == 1) {
					if (basicData.getTradepwdStatus() == 0) {
						MyApplication application2 = (MyApplication) getApplication();
						application2.LC_IDENTIFY_STEP = 3;
					} else {
						MyApplication application2 = (MyApplication) getApplication();
						application2.LC_IDENTIFY_STEP = -1;
					}
				}
			}
		}
	}
	
	/**
	 * 刷新产品信息
	 * @param basicData
	 */
	private void setViewInfo(TradeLCBasicData basicData) {
		// A shareflag other than "0" or "1" leaves the share button as it was.
		if ("1".equals(basicData.getShareflag())) {
			titleShareBtn.setVisibility(View.VISIBLE);
		}else if ("0".equals(basicData.getShareflag())) {
			titleShareBtn.setVisibility(View.GONE);
		}
		if(!CommonUtils.isNull(basicData.getShareTitle())&&!CommonUtils.isNull(basicData.getShareContent())&&!CommonUtils.isNull(basicData.getShareUrl())){
			shareTitle = basicData.getShareTitle();
			shareContent = basicData.getShareContent();
			shareUrl = basicData.getShareUrl();
			shareType =  -1;
			// The share id is the user ID when a user exists, otherwise an empty string.
			shareId = UserManager.isExist() ? UserManager.userID() : "";
		}
		// Any other newbuyflag leaves the new-user button's visibility unchanged.
		if("0".equals(basicData.getNewbuyflag())){//0：表示是新手产品
			subscribe_new.setVisibility(View.VISIBLE);
		}else if("1".equals(basicData.getNewbuyflag())){//1：老手产品
			subscribe_new.setVisibility(View.GONE);
		}
		tv_insurance_tips.setText(basicData.getInsurance());
		//目前是请求一个产品
		if (basicData.getProductList() != null && basicData.getProductList().size() > 0) {
			data = (FinacialProductData) basicData.getProductList().get(0);
			titleNameView.setText(data.getProductName());
			strShowBidTime = data.getShowbidtime();
			strWebUrl = data.getShowsafeurl();
			// Both branches hide the trademark, so showlabel currently has no visible effect.
			if("1".equals(data.getShowlabel())){
				iv_trademark.setVisibility(View.GONE);
			}else{
				iv_trademark.setVisibility(View.GONE);//目前不显示产品商标
			}
			tv_subscribe_later.setText(strShowBidTime);
			tv_subscribe_submit_tips.setText("剩余金额"+data.getBalance()+"元");
			bank_interest_rate = basicData.getBankProfit();
			tv_timeLimit.setText("期限"+data.getTimeLimit());
			// Removes a midnight time and the whitespace before it, so a value ending in "
			// 00:00:00" shows only its date part.
			tv_interest_start.setText(data.getProfitStartDate().replaceAll("\\s*00:00:00", "")+"起息");
			tv_people.setText(data.getInvertNum()+"人投资>");
			tv_annual_rate.setText(data.getProfit());
			if(!CommonUtils.isNull(data.getProfitTips())){
				tv_annual_rate_tips.setVisibility(View.VISIBLE);
				((GradientDrawable)tv_annual_rate_tips.getBackground()).setColor(getResColor(R.color.color_finacial_main));
				tv_annual_rate_tips.setTextColor(getResColor(R.color.color_white));
				tv_annual_rate_tips.setText(data.getProfitTips());
			}else{
				tv_annual_rate_tips.setVisibility(View.GONE);
			}
			tv_annual_rate_tag.setText("%");
			centerTitle = data.getCentertitle();
			centerTitleUrl = data.getCentertitleurl();
			tv_buy_tips.setText(data.getCentertitle());
			tv_dialog_tips.setText("银行活期利息是 --，是银行利息的 -- 倍");
			// A full product shows only the full-amount button. Otherwise the current time in
			// milliseconds picks a button: within [start, end) buy, before start later, at or
			// after end ended.
			if("1".equals(data.getIsFull())){//是1：满额
				subscribe_null.setVisibility(View.VISIBLE);
				subscribe_submit.setVisibility(View.GONE);
			}else{//不满额
				// A non-numeric start or end date throws here. The exception is caught in
				// updateViewData, so bottom_container stays hidden.
				Long start = Long.parseLong(data.getStartdate());
				Long end = Long.parseLong(data.getEnddate());
				if(System.currentTimeMillis()>=start&&System.currentTimeMillis()<end){
					subscribe_submit.setVisibility(View.VISIBLE);
					subscribe_later.setVisibility(View.GONE);
				}else if(System.currentTimeMillis()<start){
					subscribe_later.setVisibility(View.VISIBLE);
					subscribe_submit.setVisibility(View.GONE);
				}else{
					subscribe_end.setVisibility(View.VISIBLE);
					subscribe_submit.setVisibility(View.GONE);
				}
			}
			bottom_container.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void pullDownRefresh() {
		// Pull-down repeats both requests.
		refreshData();
	}

	@Override
	public void onClick(View v) {
		// One context per click; only the branch taken fills it before passing it on.
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.iv_calculator://计算器
			if (data == null) {
				break;
			}
			// Except for type "100", the day count is fixed to the product term with "天" removed
			// and locked. For type "100" the day field keeps what the user left in it.
			if (!"100".equals(data.getType())) {
				et_day.setText(data.getLimitday().replace("天", ""));//把购买天数默认设置为产品期限
				et_day.setEnabled(false);
			}
			// Clearing the amount after setting the day count makes the watcher reset the result
			// to empty.
			et_money.setText("");
			tv_dialog_profit.setText("");
			tv_dialog_tips.setText("银行活期利息是 -- ，是银行利息的 -- 倍");
			et_money.requestFocus();
			InputMethodManager imm2 = (InputMethodManager) et_money.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Brings up the keyboard for the focused amount field.
			imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			dialogLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.subscribe_new://新手专享
			// Each dialog opens only when UserManager.isToLogin(this, 1) returns false.
			if(!UserManager.isToLogin(this,1)){
				// dialogFlag tells dialog_more which screen to open.
				dialogFlag = 1;
				tv_dialog_title.setText("本产品是新手专享产品，您已购买过理财产品，不能购买");
				tv_dialog_known.setText("我知道了");
				tv_dialog_more.setText("看其他产品");
				smallDialogLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.subscribe_submit://申购。购买
			// Buying needs a loaded product, a false moveLCBindStep and a non-empty product id;
			// the id is passed to the pay screen.
			if(data != null && !moveLCBindStep() && !CommonUtils.isNull(data.getProductId())){
				activityRequestContext.setId(data.getProductId());
				moveNextActivity(FinacialPayActivity.class, activityRequestContext);
			}
			break;
		case R.id.subscribe_null://满额
			if(!moveLCBindStep()){
				// The charge screen gets type 2 from the full-amount button and type 1 from the
				// later-purchase dialog.
				activityRequestContext.setType(2);
				moveNextActivity(FinancialChargeActivity.class, activityRequestContext);
			}
			break;
		case R.id.subscribe_later://稍后购买
			if(!UserManager.isToLogin(this,1)){
				dialogFlag = 2;
				tv_dialog_title.setText("本产品将于"+strShowBidTime+"，为方便抢购，建议提前充值");
				tv_dialog_known.setText("我知道了");
				tv_dialog_more.setText("去充值");
				smallDialogLayout.setVisibility(View.VISIBLE);
			}
			break;
			
		case R.id.dialog_cancel://隐藏输入金额的dialog
			// The keyboard is hidden before the calculator overlay goes.
			imm.hideSoftInputFromWindow(et_money.getApplicationWindowToken(), 0); //强制隐藏键盘
			dialogLayout.setVisibility(View.GONE);
			break;
		case R.id.dialog_known://我知道了
			smallDialogLayout.setVisibility(View.GONE);
			break;
		case R.id.dialog_more://查看其他产品或充值
			// dialogFlag 1 opens the product list with type 0; flag 2 opens charging unless
			// moveLCBindStep returns true.
			if(dialogFlag == 1){
				activityRequestContext.setType(0);
				moveNextActivity(FinancialProductListActivity.class, activityRequestContext);
			}else if(dialogFlag == 2){
				if(!moveLCBindStep()){
					activityRequestContext.setType(1);
					moveNextActivity(FinancialChargeActivity.class, activityRequestContext);
				}
			}
			// The dialog closes after either branch; dialogFlag is not reset and keeps its last
			// value.
			smallDialogLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_insurance_tips://安全保障
			// The safety page opens only when the product reply supplied a safety URL.
			if(!CommonUtils.isNull(strWebUrl)){
				activityRequestContext.setTitle("安全保障");
				activityRequestContext.setUrl(strWebUrl);
				moveNextActivity(WebActivity.class, activityRequestContext);
			}
			break;
		case R.id.buy_tips_container://相关提示信息
			// The centre-title page opens with that title only when its URL is non-empty.
			if(!CommonUtils.isNull(centerTitleUrl)){
				activityRequestContext.setTitle(centerTitle);
				activityRequestContext.setUrl(centerTitleUrl);
				moveNextActivity(WebActivity.class, activityRequestContext);
			}
			break;
		case R.id.tv_people:
			// Investor records need a loaded product with a non-empty id.
			if(data != null && !CommonUtils.isNull(data.getProductId())){
				activityRequestContext.setId(data.getProductId());
				moveNextActivity(FinancialInvestRecordActivity.class, activityRequestContext);
			}
			break;
		case R.id.ll_introduce_container://产品介绍
			if(data != null){
				// The three sections open the same profile screen; type 0, 1 and 2 choose
				// introduction, security measures and details.
				activityRequestContext.setType(0);
				activityRequestContext.setId(data.getProductId());
				activityRequestContext.setTitle(data.getProductName());
				moveNextActivity(FinancialProductProfileActivity.class, activityRequestContext);
			}
			break;
		case R.id.ll_security_container://担保措施
			if(data != null){
				activityRequestContext.setType(1);
				activityRequestContext.setId(data.getProductId());
				activityRequestContext.setTitle(data.getProductName());
				moveNextActivity(FinancialProductProfileActivity.class, activityRequestContext);
			}
			break;
		case R.id.ll_detail_container://详细介绍
			if(data != null){
				activityRequestContext.setType(2);
				activityRequestContext.setId(data.getProductId());
				activityRequestContext.setTitle(data.getProductName());
				moveNextActivity(FinancialProductProfileActivity.class, activityRequestContext);
			}
			break;

		default:
			break;
		}
	}

}
