/*
 * Shows one fund's page with a countdown to an end time, a four-step timeline, two purchase rows,
 * up to three brief rows and a linked qualification note. onCreate looks up the views, styles the
 * header, then queues two cached requests: 220 for manager data and 416 for the page details.
 * Replies come back through updateViewData, keyed by request ID. A 416 reply is parsed, stored and
 * bound to the views, and a 220 reply fills managerData. The detail rows and bottom buttons do
 * nothing until a 416 reply has been stored whose status is not "failed".
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.entity.FundDebutResponse;
import com.talrevel.stock.data.entity.FundManageData;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.StockJsonParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.TimedLinkMovementMethod;
import com.zhxh.xcomponentlib.TimeTextView;

import java.util.ArrayList;
import java.util.List;

public class FundDebutActivity extends SystemBasicScrollActivity implements View.OnClickListener{

	/**
	 * Filled by the 220 reply and read only by the go_base1 click, to choose between the manager
	 * list page and the single manager page; stays null until that reply arrives.
	 */
	private FundManageData managerData;
	private String fundInnerCode;
	private String fundCode;
	private String fundName;
	private String fundMarket;
	/**
	 * Last parsed 416 reply, kept even when its status is "failed"; onClick checks it before the
	 * detail and purchase actions.
	 */
	FundDebutResponse debutResponse;

	private ImageView leftIcon;
	private ImageView rightIcon;
	private ImageView debutLeftIcon;
	private ImageView debutRightIcon;
	
	private TextView leftBtn;
	private TextView rightBtn;

	private View headerView;
	private View titleBackBtn;
	private TextView titleNameView;
	private View titleShareBtn;
	private TextView titleRightView;
	private RelativeLayout titleLayout;
	
	private TextView debutTitle;
	private TextView timeTips;
	private TimeTextView countdownView;
	
	private TextView bottomTips;
	
	private TextView timeTitle1;
	private TextView timeTitle2;
	private TextView timeTitle3;
	private TextView timeTitle4;
	private TextView time1;
	private TextView time2;
	private TextView time3;
	private TextView time4;
	
	private TextView dealTitle1;
	private TextView dealTitle2;
	private TextView deal1;
	private TextView deal2;
	
	private TextView baseTitle1;
	private TextView baseTitle2;
	private TextView baseTitle3;
	private TextView baseValue1;
	private TextView baseValue2;
	private TextView baseValue3;
	
	private View goBase1;
	private View goBase2;
	private View goBase3;
	
	/**
	 * Qualification clue and qualification text joined by a newline; the link span covers the
	 * second part.
	 */
	private String qualifyText;


	/**
	 * Must run after initView, because it styles header views that initView assigns; it also
	 * copies the fund identifiers from the launch request for later requests and purchases.
	 */
	private void initData() {
		this.fundInnerCode = initRequest.getInnerCode();
		this.fundCode = initRequest.getStockCode();
		this.fundName = initRequest.getStockName();
		this.fundMarket = initRequest.getStockMark();

		//更改头标题样式
		headerView.setVisibility(View.VISIBLE);
		titleLayout.setBackgroundColor(getResColor(R.color.red_packets_find_bg));
		titleShareBtn.setVisibility(View.VISIBLE);
		leftIcon.setImageResource(R.drawable.titlebar_white_lefterbackicon);
		rightIcon.setImageResource(R.drawable.titlebar_white_shareicon);
		titleNameView.setTextColor(getResColor(R.color.color_white));
		// Only the left debut icon stays visible, and onClick closes the page for either icon.
		debutRightIcon.setVisibility(View.GONE);
	}

	/**
	 * The title bar views are found first, then the inner layout is inflated into the scroll view;
	 * the second group of lookups resolves only after that inflation adds the inner views to the
	 * hierarchy.
	 */
	private void initView() {
		titleLayout = (RelativeLayout) findViewById(R.id.fund_title_layout);
		titleBackBtn = findViewById(R.id.fund_titleBackBtn);
		titleShareBtn = findViewById(R.id.fund_titleShareBtn);
		titleRightView = (TextView) findViewById(R.id.tv_titleRight);
		titleNameView = (TextView) findViewById(R.id.tv_titleName);
		leftIcon = (ImageView) findViewById(R.id.iv_left);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		// The share button is hidden here and shown again by initData.
		titleShareBtn.setVisibility(View.GONE);

		// Sets the refresh scroll view's height to the value AppEnvironment.getRemainingHeight
		// returns for 44 and this activity.
		int heightpixels = AppEnvironment.getRemainingHeight(44,this);
		refreshScrollView.getLayoutParams().height = heightpixels;
		View innerView = LayoutInflater.from(this).inflate(R.layout.fund_debut_innerlayout, null);
		scrollView.addView(innerView);

		debutTitle = (TextView) findViewById(R.id.tv_debut_title);
		debutLeftIcon = (ImageView) findViewById(R.id.iv_debut_left);
		debutRightIcon = (ImageView) findViewById(R.id.iv_debut_right);
		headerView = (View) findViewById(R.id.innerHeaderLayout);
		leftBtn = (TextView) findViewById(R.id.leftBtn);
		rightBtn = (TextView) findViewById(R.id.rightBtn);
		countdownView = (TimeTextView) findViewById(R.id.tv_countdown_time);
		timeTips = (TextView) findViewById(R.id.tv_time_tips);
		bottomTips = (TextView) findViewById(R.id.tv_bottom_tips);
		
		timeTitle1 = (TextView) findViewById(R.id.tv_time_title1);
		timeTitle2 = (TextView) findViewById(R.id.tv_time_title2);
		timeTitle3 = (TextView) findViewById(R.id.tv_time_title3);
		timeTitle4 = (TextView) findViewById(R.id.tv_time_title4);
		time1 = (TextView) findViewById(R.id.tv_time1);
		time2 = (TextView) findViewById(R.id.tv_time2);
		time3 = (TextView) findViewById(R.id.tv_time3);
		time4 = (TextView) findViewById(R.id.tv_time4);
		
		dealTitle1 = (TextView) findViewById(R.id.tv_deal_title1);
		dealTitle2 = (TextView) findViewById(R.id.tv_deal_title2);
		
		deal1 = (TextView) findViewById(R.id.tv_deal1);
		deal2 = (TextView) findViewById(R.id.tv_deal2);
		
		baseTitle1 = (TextView) findViewById(R.id.tv_base_title1);
		baseTitle2 = (TextView) findViewById(R.id.tv_base_title2);
		baseTitle3 = (TextView) findViewById(R.id.tv_base_title3);
		baseValue1 = (TextView) findViewById(R.id.tv_base1);
		baseValue2 = (TextView) findViewById(R.id.tv_base2);
		baseValue3 = (TextView) findViewById(R.id.tv_base3);
		goBase1 = (View) findViewById(R.id.go_base1);
		goBase2 = (View) findViewById(R.id.go_base2);
		goBase3 = (View) findViewById(R.id.go_base3);
		
		// Listeners are attached last, after every view field they use has been assigned.
		setEvent();
	}

	/**
	 * Returns at once when toLoginAfterPrivacy returns true. A parent ID of "virtual" submits a
	 * purchase request with trade side 1. "real", or any other or empty parent ID, opens operate
	 * tab 1 with a FundRealCompoundData built from the fund fields.
	 */
	private void purchaseFund(){
		if(UserSessionManager.toLoginAfterPrivacy(this)){
			return;
		}
		if(!CommonUtils.isEmpty(initRequest.getParentId())&&"real".equals(initRequest.getParentId())){
			FundRealCompoundData realData = new FundRealCompoundData();
			realData.setFundcode(fundCode);
			realData.setFundname(fundName);
			realData.setInnerCode(fundInnerCode);
			realData.setMarket(fundMarket);
			FundPageNavigator.openTabOperate(realData,1);
		}else if(!CommonUtils.isEmpty(initRequest.getParentId())&&"virtual".equals(initRequest.getParentId())){
			int tradeSide = 1;
			
			RequestManager2.submitFundPurchase(fundInnerCode,fundCode,fundName,fundMarket,"fundPurchase",tradeSide);
		}else{
			FundRealCompoundData realData = new FundRealCompoundData();
			realData.setFundcode(fundCode);
			realData.setFundname(fundName);
			realData.setInnerCode(fundInnerCode);
			realData.setMarket(fundMarket);
			FundPageNavigator.openTabOperate(realData,1);
		}
	}
	
	/**
	 * Each section is filled only when its list is non-null and long enough: flowlist needs four
	 * entries, buyinfo two and brief two. With exactly two brief entries the third row is hidden,
	 * and shorter lists leave the layout's texts unchanged.
	 */
	private void bindDebutData(final FundDebutResponse debutResponse){
			debutTitle.setText(initRequest.getStockName());
			if (!CommonUtils.isEmpty(debutResponse.getEndtime())) {
				// The end time is parsed as a long for the countdown, and the activity finishes
				// when the countdown ends.
				countdownView.setTimes(Long.parseLong(debutResponse.getEndtime()));
				countdownView.setOnFinish(new TimeTextView.OnFinishListener(){
					@Override
					public void onFinish() {
						finish();
					}
				});
			}
			timeTips.setText(debutResponse.getFlowclue());
			if(debutResponse.getFlowlist()!=null&&debutResponse.getFlowlist().size()>=4){
				timeTitle1.setText(debutResponse.getFlowlist().get(0).getName());
				timeTitle2.setText(debutResponse.getFlowlist().get(1).getName());
				timeTitle3.setText(debutResponse.getFlowlist().get(2).getName());
				timeTitle4.setText(debutResponse.getFlowlist().get(3).getName());
				time1.setText(debutResponse.getFlowlist().get(0).getVal());
				time2.setText(debutResponse.getFlowlist().get(1).getVal());
				time3.setText(debutResponse.getFlowlist().get(2).getVal());
				time4.setText(debutResponse.getFlowlist().get(3).getVal());
			}
			if(debutResponse.getBuyinfo()!=null&&debutResponse.getBuyinfo().size()>=2){
				dealTitle1.setText(debutResponse.getBuyinfo().get(0).getName());
				dealTitle2.setText(debutResponse.getBuyinfo().get(1).getName());
				deal1.setText(debutResponse.getBuyinfo().get(0).getVal());
				deal2.setText(debutResponse.getBuyinfo().get(1).getVal());
			}
			if(debutResponse.getBrief()!=null&&debutResponse.getBrief().size()>=2){
				baseTitle1.setText(debutResponse.getBrief().get(0).getName());
				baseTitle2.setText(debutResponse.getBrief().get(1).getName());
				if(debutResponse.getBrief().size()>=3){
					baseTitle3.setText(debutResponse.getBrief().get(2).getName());
				}else{
					goBase3.setVisibility(View.GONE);
				}
				baseValue1.setText(debutResponse.getBrief().get(0).getVal());
				baseValue2.setText(debutResponse.getBrief().get(1).getVal());
				if(debutResponse.getBrief().size()>=3){
					baseValue3.setText(debutResponse.getBrief().get(2).getVal());
				}else{
					goBase3.setVisibility(View.GONE);
				}
			}
			// The joined text is passed through colorizeSubstring with a fixed substring and the
			// gray text color. The range of getQualify() then becomes a link that opens
			// getQualifyurl() with an empty title. For example, clue "AB" and qualify "CD" give
			// "AB\nCD", and the link spans indices 3 to 5.
			qualifyText = debutResponse.getQualifyclue()+"\n"+debutResponse.getQualify();
			SpannableString msp =  StockDisplayUtils.colorizeSubstring(qualifyText,"基金服务由示例科技全资控制子公司示例基金销售提供", R.color.color_gray_text);
			msp.setSpan(new LinkSpan(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					FundPageNavigator.openWebPage("",debutResponse.getQualifyurl());
				}
			}),qualifyText.indexOf(debutResponse.getQualify()),qualifyText.indexOf(debutResponse.getQualify())+debutResponse.getQualify().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The ClickableSpan only receives taps when a link movement method is set on the view.
			bottomTips.setMovementMethod(TimedLinkMovementMethod.getInstance());
			bottomTips.setText(msp);
	}
	
	/**
	 * Span drawn in blue without an underline; on a tap it clears the widget's background, then
	 * delegates to the wrapped listener.
	 */
	class LinkSpan extends ClickableSpan implements View.OnClickListener {

		private View.OnClickListener listener;

		public LinkSpan(View.OnClickListener mListener) {
			listener = mListener;
		}

		@Override
		public void onClick(View widget) {
			widget.setBackgroundColor(Color.TRANSPARENT);
			listener.onClick(widget);
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(0xFF498FF2);
			ds.setUnderlineText(false);
		}
	}
	
	/**
	 * Queues request 416 with the stock code under key "fundcode"; the reply is handled in
	 * updateViewData.
	 */
	private void requestData() {
		List<KeyValueData> datas = new ArrayList<KeyValueData>();
		datas.add(new KeyValueData("fundcode",initRequest.getStockCode()));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(416);
		requestContext.setKeyValueDatas(datas);
		addRequestToRequestCache(requestContext);
	}

	/**
	 * 获取基金基本信息
	 */
	private void requestFundInfo(){
		// Keyed by inner code; the 220 reply replaces managerData.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(220);
		requestContext.setInnerCode(fundInnerCode);
		addRequestToRequestCache(requestContext);
	}
	
	private void setEvent(){
		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);

		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		
		goBase1.setOnClickListener(this);
		goBase2.setOnClickListener(this);
		goBase3.setOnClickListener(this);
		debutLeftIcon.setOnClickListener(this);
		debutRightIcon.setOnClickListener(this);
	}
	
	/**
	 * The back button and both debut icons just finish. Each other case returns without action
	 * while no 416 reply exists or its status is "failed".
	 */
	@Override
	public void onClick(View view) {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		switch (view.getId()) {
		case R.id.fund_titleBackBtn:
			finish();
			break;
		case R.id.go_base1:
			if(debutResponse==null||"failed".equals(debutResponse.getStatus())){
				return;
			}
			requestContext.setInnerCode(fundInnerCode);
			final int MANY_MANAGE = 1;
			if(managerData!=null){
				// An empty manager count counts as 0. A count above one, such as "3", opens the
				// list page. A count of 0 or 1, or no 220 reply yet, opens the single manager
				// page.
				int managerCount = !CommonUtils.isEmpty(managerData.getManagercount())?Integer.parseInt(managerData.getManagercount()):0;
				if(managerCount > MANY_MANAGE){
					moveNextActivity(FundManagerListActivty.class, requestContext);
				}else{
					moveNextActivity(FundManagerActivity.class, requestContext);
				}
			}else{
				moveNextActivity(FundManagerActivity.class, requestContext);
			}
			break;
		case R.id.go_base2:
			if(debutResponse==null||"failed".equals(debutResponse.getStatus())){
				return;
			}
			requestContext.setInnerCode(fundInnerCode);
			requestContext.setStockMark(fundMarket);
			moveNextActivity(FundCompanyActivity.class, requestContext);
			break;
		case R.id.go_base3:
			if(debutResponse==null||"failed".equals(debutResponse.getStatus())){
				return;
			}
			requestContext.setInnerCode(fundInnerCode);
			requestContext.setStockMark(fundMarket);
			requestContext.setStockName(fundName);
			moveNextActivity(FundFileDetailsActivity.class, requestContext);
			break;
		case R.id.leftBtn:
			if(debutResponse==null||"failed".equals(debutResponse.getStatus())){
				return;
			}
			int defaultResId = 0;
			// Hands the fund, resource ID 0 and leftBtn to MyStockManager.switchMyStock.
			MyStockManager.switchMyStock(fundInnerCode, fundMarket, defaultResId, leftBtn, this);
			break;
		case R.id.rightBtn:
			if(debutResponse==null||"failed".equals(debutResponse.getStatus())){
				return;
			}
			purchaseFund();
			break;
		case R.id.iv_debut_left:
		case R.id.iv_debut_right:
			finish();
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must precede initData, which styles the views it assigns; refreshData then
		// queues both requests.
		initView();
		initData();
		refreshData();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	 @Override
	protected void pullDownRefresh() {
		// A pull-down queues both requests again, and the 416 reply ends the refresh.
		refreshData();
	}
	
	@Override
	protected void refreshData() {
		requestFundInfo();
		requestData();
	}
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_debut_layout);
	}
	
	@Override
	protected void updateViewData(int caseKey, String result) {
		 super.updateViewData(caseKey,result);
		 // Dialog 0 is closed for every reply before the request ID is checked.
		 closeDialog(0);
		 if(caseKey==30){
			 // A status reply: on success the inner code is recorded with 0, leftBtn's text is
			 // changed and a toast is shown; otherwise the server's info is shown in a toast.
			 CommonData obj = CommonResolver.parseStatusResult(result);
			 if(obj==null) return;
			 if(obj.isSuccessBoo()){
				 MyStockManager.recordStockCode(fundInnerCode,0);
				 leftBtn.setText("-自选");
				 ToastTool.showToast("已添加至自选");
			 }else{
				 ToastTool.showToast(obj.getInfo());
			 }
		 }else if(caseKey==416) {
			 // The refresh ends before the result is checked, so an empty or unparsable reply
			 // still stops the pull-down indicator.
			 setEnd();
			 refreshComplete();
			 if(((CommonUtils.isEmpty(result))))return;
			 FundDebutResponse debutResponse = CommonResolver.fromJson4(result,	FundDebutResponse.class);
			 if(debutResponse==null) return;
			 this.debutResponse = debutResponse;
			 // A "failed" status shows the server info in a dialog and leaves the views unbound.
			 // The response is still stored, so the guarded clicks stay inactive.
			 if("failed".equals(debutResponse.getStatus())){
				 new CustomDialog(this,0, null,false, "", debutResponse.getInfo()).show();
			 }else{
				 bindDebutData(debutResponse);
			 }
		 }else if(caseKey==220){
			 // Replaces managerData with whatever parseFundManage returns for this reply.
			 managerData = StockJsonParser.parseFundManage(result);
		 }
	}
}
