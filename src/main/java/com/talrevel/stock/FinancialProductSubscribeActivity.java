/*
 * Shows the subscription page for one financial product and lets the user act on it. onCreate
 * builds the views and queues a product request, and updateViewData hands the parsed reply to
 * setViewInfo. setViewInfo fills the header, picks which bottom action button shows, and loads one
 * of three tab lists into a shared adapter. Every tap goes through the single onClick switch,
 * which opens one of two dialogs or moves to another activity. The calculator dialog recomputes
 * profit on each edit through a shared TextWatcher. basicData and data hold the last reply;
 * listType and dataList drive the adapter; dialogFlag remembers which small dialog is open.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FinacialProductData;
import com.talrevel.stock.data.entity.FinancialSubscribeInfoData;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FinancialProductSubscribeActivity extends SystemBasicScrollActivity implements View.OnClickListener {
	private FinacialProductData data;// 产品数据
	/**
	 * Last parsed reply. It is null until the first reply arrives, and changeTabColor does nothing
	 * while it is null.
	 */
	private TradeLCBasicData basicData;

	private EditText et_money;
	private EditText et_day;

	private View iv_calculator;// 计算器
	private View subscribe_new;// 新手专属不能购买
	private View subscribe_submit;// 提交订单
	private View subscribe_later;// 即将开始
	private View subscribe_null;// 售罄
	private View subscribe_end;// 已结束
	private TextView tv_download;// 资金到账
	private TextView tv_timeLimit;// 产品期限
	private TextView tv_price;// 购买金额
	private TextView tv_assets_safe;
	private TextView tv_insurance_tips;// 投保提示
	private TextView tv_annual_rate;// 认购期年化收益率
	private TextView tv_annual_rate_tips;// 认购期年化收益率提示
	private TextView tv_annual_rate_tag;
	private TextView tv_chart_ratio;// 产品剩余量百分比
	private TextView tv_product_ratio;// 产品剩余量
	private TextView tv_finance_amount;// 融资金额
	private TextView tv_finance_left;// 融资剩余
	private TextView tv_product_feature;// 产品特点
	private TextView tv_product_feature1;// 产品特点1
	private TextView tv_product_feature2;// 产品特点2
	private TextView tv_product_feature3;// 产品特点3
	private TextView tv_interest_start;// 起息时间
	private TextView tv_people;// 购买人数
	/**
	 * Last money text that produced a calculation. The watcher restores it when the input grows
	 * past eight characters.
	 */
	private String str_money;
	/**
	 * Bank rate string from the last reply, read by the calculator. Double.parseDouble must accept
	 * it for the comparison text to be built.
	 */
	private String bank_interest_rate;

	private RelativeLayout financial_product_subscribe_layout;
	private ImageView iv_trademark;// 标签
	private ImageView iv_out_of_stock;// 缺货
	private NoScrollListView tabList;// 列表tab
	private FinancialProductAdapter adapter;
	private List<FinancialSubscribeInfoData> dataList;// 列表数据

	private TextView tv_subscribe_later;// 即将开始时间
	private View header_container;
	private View bottom_container;

	private View dialogLayout;
	private View dialog_cancel;
	private View dialog_known;

	private View smallDialogLayout;
	private TextView tv_dialog_title;// 标题
	private TextView tv_dialog_known;// 我知道了
	private TextView tv_dialog_more;// 看其他或者去充值
	private View dialog_more;

	private TextView tv_dialog_profit;// 理财收益
	private TextView tv_dialog_tips;// 提示

	private int dialogFlag = 0;// 1是新手专享，2是即将开始

	private TextView btn_left;
	private TextView btn_middle;
	private TextView btn_right;
	private View btn_left_line;
	private View btn_middle_line;
	private View btn_right_line;

	private int listType = 1;//1资金标的，2产品详情，3资金安全
	/**
	 * Icons for the fund-safety tab, picked by position modulo 4, so row 4 reuses the first icon.
	 */
	private int[] arrSafeRes = {R.drawable.icon_safe_third,R.drawable.icon_safe_picc,
			R.drawable.icon_safe_protocol,R.drawable.icon_safe_bail};

	private LayoutInflater inflater;

	private String strShowBidTime;// 即将开始提示语

	private int showType = 0;// 为1时隐藏头部和底部

	/**
	 * Share fields are filled only when the reply carries a title, content and URL. The share
	 * button does nothing while shareTitle is null.
	 */
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private int shareType;
	private String shareId;

	@Override
	protected void setLayout() {
		setContentView(R.layout.financial_product_subscribe);
	}

	/**
	 * initView must run before initData because initData reads views that initView looks up.
	 * refreshData then queues the product request.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		refreshData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void refreshData() {
		// Request 195 is the only ID that updateViewData handles, so the two values must stay in
		// step. The product id comes from the launching request.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(195);
		requestContext.setType(39);
		requestContext.setId(initRequest.getId());
		addRequestToRequestCache(requestContext);
	}

	private void initView() {
		inflater = LayoutInflater.from(this);
		// The page body is inflated separately and added to the inherited scroll view. Every later
		// findViewById depends on this addView having run first.
		financial_product_subscribe_layout = (RelativeLayout) inflater
				.inflate(R.layout.financial_product_subscribe_content, null);
		mScrollView.addView(financial_product_subscribe_layout);
		titleShareBtn.setVisibility(View.VISIBLE);

		tv_timeLimit = findViewById(R.id.tv_timeLimit);
		tv_price =  findViewById(R.id.tv_price);
		tv_assets_safe = findViewById(R.id.tv_assets_safe);
		tv_insurance_tips = findViewById(R.id.tv_insurance_tips);
		tv_annual_rate =  findViewById(R.id.tv_annual_rate);
		tv_annual_rate_tips = findViewById(R.id.tv_annual_rate_tips);
		tv_annual_rate_tag = findViewById(R.id.tv_annual_rate_tag);
		tv_chart_ratio =  findViewById(R.id.tv_chart_ratio);
		tv_product_ratio =  findViewById(R.id.tv_product_ratio);
		tv_finance_amount =  findViewById(R.id.tv_finance_amount);
		tv_finance_left =  findViewById(R.id.tv_finance_left);
		tv_product_feature = findViewById(R.id.tv_product_feature);
		tv_product_feature1 =  findViewById(R.id.tv_product_feature1);
		tv_product_feature2 =  findViewById(R.id.tv_product_feature2);
		tv_product_feature3 =  findViewById(R.id.tv_product_feature3);
		tv_interest_start = findViewById(R.id.tv_interest_start);
		tv_people = findViewById(R.id.tv_people);
		tv_download =  findViewById(R.id.tv_download);

		dialogLayout = findViewById(R.id.dialogLayout);
		dialog_cancel = findViewById(R.id.dialog_cancel);
		tv_dialog_profit =  findViewById(R.id.tv_dialog_profit);
		// On screens narrower than 720 the profit figure uses a smaller text size, and initData
		// does the same for the feature labels.
		if(CommonDataManager.screenWight < 720) {
			tv_dialog_profit.setTextSize(20);
		}
		tv_dialog_tips = findViewById(R.id.tv_dialog_tips);
		et_money =  findViewById(R.id.et_money);
		et_day = findViewById(R.id.et_day);

		smallDialogLayout = findViewById(R.id.smallDialogLayout);
		tv_dialog_title = findViewById(R.id.tv_dialog_title);
		tv_dialog_known = findViewById(R.id.tv_dialog_known);
		tv_dialog_more = findViewById(R.id.tv_dialog_more);
		dialog_known =  findViewById(R.id.dialog_known);
		((GradientDrawable)dialog_known.getBackground()).setStroke(1,getResColor(R.color.color_new_line));
		dialog_more =  findViewById(R.id.dialog_more);
		((GradientDrawable)dialog_more.getBackground()).setColor(getResColor(R.color.color_finacial_main));

		iv_trademark = findViewById(R.id.iv_trademark);// 标签

		bottom_container =  findViewById(R.id.bottom_container);
		iv_calculator = findViewById(R.id.iv_calculator);// 计算器
		subscribe_new =  findViewById(R.id.subscribe_new);
		subscribe_submit =  findViewById(R.id.subscribe_submit);
		subscribe_later =  findViewById(R.id.subscribe_later);
		subscribe_null =  findViewById(R.id.subscribe_null);
		subscribe_end =  findViewById(R.id.subscribe_end);
		iv_out_of_stock = (ImageView) findViewById(R.id.iv_out_of_stock);
		tv_subscribe_later = (TextView) findViewById(R.id.tv_subscribe_later);

		btn_left = (TextView) findViewById(R.id.btn_left);
		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_middle = (TextView) findViewById(R.id.btn_middle);
		btn_left_line = findViewById(R.id.btn_left_line);
		btn_right_line = findViewById(R.id.btn_right_line);
		btn_middle_line = findViewById(R.id.btn_middle_line);
		tabList = (NoScrollListView) findViewById(R.id.tabList);
		header_container = findViewById(R.id.header_container);

		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		btn_middle.setOnClickListener(this);
		iv_calculator.setOnClickListener(this);
		subscribe_new.setOnClickListener(this);
		subscribe_submit.setOnClickListener(this);
		subscribe_later.setOnClickListener(this);
		subscribe_null.setOnClickListener(this);
		dialogLayout.setOnClickListener(this);
		dialog_cancel.setOnClickListener(this);
		dialog_known.setOnClickListener(this);
		dialog_more.setOnClickListener(this);
		// One watcher serves both fields, so editing either the money or the days reruns the same
		// calculation.
		et_money.addTextChangedListener(dialogTextWatcher);
		et_day.addTextChangedListener(dialogTextWatcher);
		titleShareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!CommonUtils.isNull(shareTitle)){
					openShare(shareTitle, shareContent, shareUrl, shareType,shareId);
				}
			}
		});
	}

	private void initData() {
		if(CommonDataManager.screenWight < 720) {
			tv_product_feature1.setTextSize(11);
			tv_product_feature2.setTextSize(11);
			tv_product_feature3.setTextSize(11);
		}
		// The share button starts hidden here, even though initView made it visible; setViewInfo
		// shows it again only when shareflag is "1".
		titleShareBtn.setVisibility(View.GONE);
		// A type of 1 from the launching request hides the header and the bottom bar. setViewInfo
		// keeps the bottom bar hidden for that type as well.
		showType = initRequest.getType();
		if(showType == 1) {
			header_container.setVisibility(View.GONE);
			bottom_container.setVisibility(View.GONE);
		} else {
			header_container.setVisibility(View.VISIBLE);
		}
		mPullScrollView.scrollTo(0, 0);
		titleNameView.setText(initRequest.getTitle());
		// The list starts empty, so the adapter reports zero rows until changeTabColor swaps in a
		// list from the reply.
		dataList = new ArrayList<FinancialSubscribeInfoData>();
		tabList.setFocusableInTouchMode(false);
		adapter = new FinancialProductAdapter();
		tabList.setAdapter(adapter);
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		if (requestID == 195) {
			setEnd();
			refreshComplete();
			TradeLCBasicData basicData = TradeLCDataParseUtil.parseProductNew(resultStr);
			if(TradeLCManager.handleResult(basicData, this, null) && basicData.getAction().equals("getsinglenew")) {
				// Any exception thrown while filling views, for example from a non-numeric date or
				// remain scale, is printed and swallowed. Views set before that point keep their
				// new values.
				try {
					setViewInfo(basicData);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	private void setViewInfo(TradeLCBasicData basicData) {
        // The parameter is stored into the field before changeTabColor runs, because that method
        // reads the field and does nothing while it is null.
        this.basicData = basicData;
		changeTabColor(listType);
		// Only "1" and "0" change the share button; any other value leaves its current visibility.
		if("1".equals(basicData.getShareflag())) {
			titleShareBtn.setVisibility(View.VISIBLE);
		} else if("0".equals(basicData.getShareflag())) {
			titleShareBtn.setVisibility(View.GONE);
		}
		if(!CommonUtils.isNull(basicData.getShareTitle())
				&& !CommonUtils.isNull(basicData.getShareContent())
				&& !CommonUtils.isNull(basicData.getShareUrl())){
			shareTitle = basicData.getShareTitle();
			shareContent = basicData.getShareContent();
			shareUrl = basicData.getShareUrl();
			shareType = -1;
			shareId = UserManager.isExist()?UserManager.userID():"";
		}
		// "0" shows the newcomer-only button, which covers the normal actions; "1" hides it, and
		// other values leave it as it was.
		if ("0".equals(basicData.getNewbuyflag())) {// 新手不能购买
			subscribe_new.setVisibility(View.VISIBLE);
		} else if ("1".equals(basicData.getNewbuyflag())) {// 新手可以购买
			subscribe_new.setVisibility(View.GONE);
		}
		tv_insurance_tips.setText(basicData.getInsurance());

		if (basicData.getProductList() != null && basicData.getProductList().size() > 0) {
			// Only the first product in the list is shown, and it becomes the data used by the
			// calculator and the click handlers.
			data = (FinacialProductData) basicData.getProductList().get(0);
			strShowBidTime = data.getShowbidtime();
			// The label is only ever made visible here. A later refresh with a value other than
			// "1" does not hide it again.
			if ("1".equals(data.getShowlabel())) {
				iv_trademark.setVisibility(View.VISIBLE);
			}
			tv_subscribe_later.setText(strShowBidTime);
			// A sold-out product shows the sold-out button and stamp and greys the ratio bar. Its
			// dates are not parsed on this path.
			if ("1".equals(data.getIsFull())) {// 售罄
				subscribe_null.setVisibility(View.VISIBLE);
				subscribe_submit.setVisibility(View.GONE);
				iv_out_of_stock.setVisibility(View.VISIBLE);
				tv_chart_ratio.setBackgroundColor(getResColor(R.color.color_gray_text));
			} else {
				// Start and end are compared with System.currentTimeMillis, so they are read as
				// epoch milliseconds. For example, with start 1000, end 2000 and now 1500 the
				// product is in progress; at now 2000 it has ended.
				Long start = Long.parseLong(data.getStartdate());
				Long end = Long.parseLong(data.getEnddate());
				if (System.currentTimeMillis() >= start && System.currentTimeMillis() < end) {// 进行中

					subscribe_submit.setVisibility(View.VISIBLE);
					subscribe_later.setVisibility(View.GONE);
					Long leftDate = end - System.currentTimeMillis();// 剩余时间
				} else if (System.currentTimeMillis() < start) {// 即将开始
					Long leftDate = start - System.currentTimeMillis();// 剩余时间
					subscribe_later.setVisibility(View.VISIBLE);
					subscribe_submit.setVisibility(View.GONE);
				} else {
					tv_chart_ratio.setBackgroundColor(getResColor(R.color.color_gray_text));
					subscribe_end.setVisibility(View.VISIBLE);
					subscribe_submit.setVisibility(View.GONE);
				}
			}

			// The bottom bar is shown only once product data exists, and only when showType is not
			// 1.
			if(showType == 1){
				bottom_container.setVisibility(View.GONE);
			} else{
				bottom_container.setVisibility(View.VISIBLE);
			}

			bank_interest_rate = basicData.getBankProfit();
			tv_timeLimit.setText(data.getTimeLimit());
			tv_price.setText(data.getPurchasePrice());
			tv_assets_safe.setText(data.getProfitSure());
			tv_annual_rate.setText(data.getProfit());
			tv_annual_rate_tips.setText(data.getProfitTips());
			tv_annual_rate_tag.setText("%");
			tv_product_ratio.setText(data.getRemainScale() + "%");
			// The remaining percentage becomes the bar's layout weight. For example, "35" gives
			// weight 35, and its width depends on its siblings' weights.
			tv_chart_ratio.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, Float.parseFloat(data
					.getRemainScale())));
			tv_product_feature.setText("产品特点：");
			// Features are separated by "|". Three parts fill all three labels; two hide the third
			// label; a single part is shown only if CommonUtils.isNull rejects it; anything else
			// hides all three labels. For example, "A|B|C|D" hides all three.
			String[] strFeature = data.getProductFeature().split("\\|");
			if (strFeature.length == 3) {
				tv_product_feature1.setText(strFeature[0]);
				tv_product_feature2.setText(strFeature[1]);
				tv_product_feature3.setText(strFeature[2]);
			} else if (strFeature.length == 2) {
				tv_product_feature1.setText(strFeature[0]);
				tv_product_feature2.setText(strFeature[1]);
				tv_product_feature3.setVisibility(View.GONE);
			} else if (strFeature.length == 1 && !CommonUtils.isNull(strFeature[0])) {
				tv_product_feature1.setText(strFeature[0]);
				tv_product_feature2.setVisibility(View.GONE);
				tv_product_feature3.setVisibility(View.GONE);
			} else {
				tv_product_feature1.setVisibility(View.GONE);
				tv_product_feature2.setVisibility(View.GONE);
				tv_product_feature3.setVisibility(View.GONE);
			}
			tv_interest_start.setText("起息时间：" + data.getProfitstarttime());
			tv_download.setText("资金到账：" + data.getCapitalaccount());
			tv_people.setText("购买人数：" + data.getInvertNum() + "人");
			// The span covers characters 0 to 5, which is the five-character label, so only the
			// label takes the first-text color and the amount keeps the view's default color.
			SpannableString ssFinanceAmount = new SpannableString("融资金额：" + data.getTotalAmount());
			ssFinanceAmount.setSpan(new ForegroundColorSpan(getResColor(R.color.color_first_text)), 0, 5,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableString ssFinanceLeft = new SpannableString("剩余金额：" + data.getBalance());
			ssFinanceLeft.setSpan(new ForegroundColorSpan(getResColor(R.color.color_first_text)), 0, 5,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_finance_amount.setText(ssFinanceAmount);
			tv_finance_left.setText(ssFinanceLeft);
			// Placeholder text for the calculator's bank comparison; the watcher replaces it once
			// both inputs are filled.
			tv_dialog_tips.setText("银行活期利息是 --，是银行利息的 -- 倍");
		}
	}

	@Override
	protected void pullDownRefresh() {
		// Pull-down refresh sends the same request as onCreate; the reply again goes through
		// updateViewData.
		refreshData();
	}

	@Override
	public void onClick(View v) {
		// The request context is created for every tap but is used only by the cases that open
		// another activity.
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		InputMethodManager imm;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.iv_calculator:// 计算器
			// The calculator stays closed until a product has been loaded.
			if (data == null) {
				break;
			}
			// For any type other than "100", the days field is fixed to the product's limit with
			// "天" removed, for example "30天" becomes "30", and it is disabled.
			if (!"100".equals(data.getType())) {
				et_day.setText(data.getLimitday().replace("天", ""));
				et_day.setEnabled(false);
			}
			// Clearing the money field fires the watcher. With days filled and money empty, that
			// resets the profit text before the dialog opens.
			et_money.setText("");
			tv_dialog_profit.setText("");
			tv_dialog_tips.setText("银行活期利息是 -- ，是银行利息的 -- 倍");
			et_money.requestFocus();
			InputMethodManager imm2 = (InputMethodManager) et_money.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Focus is moved to the money field before the soft keyboard is toggled, so typing
			// lands in it.
			imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 切换软键盘
			dialogLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.subscribe_new:// 新手专属
			// The dialog opens only when UserManager.isToLogin returns false. dialogFlag 1 makes
			// the "more" button open the product list.
			if (!UserManager.isToLogin(this, 1)) {
				dialogFlag = 1;
				tv_dialog_title.setText("本产品是新手专享产品，您已购买过理财产品，不能购买");
				tv_dialog_known.setText("我知道了");
				tv_dialog_more.setText("看其他产品");
				smallDialogLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.subscribe_submit:// 立即抢购
			// A true result from moveLCBindStep ends the tap at once. Otherwise the pay screen
			// opens, but only if the product id is set.
			if(moveLCBindStep()){
				return;
			} else if(!CommonUtils.isNull(data.getProductId())){
				activityRequestContext.setId(data.getProductId());
				moveNextActivity(FinacialPayActivity.class, activityRequestContext);
			}
			break;
		case R.id.subscribe_null:// 售罄
			// The sold-out button leads to the charge screen with type 2, after the same bind-step
			// check that submit uses.
			if(moveLCBindStep()){
				return;
			}
			activityRequestContext.setType(2);
			moveNextActivity(FinancialChargeActivity.class, activityRequestContext);
			break;
		case R.id.subscribe_later:// 即将开始
			// dialogFlag 2 makes the "more" button open the charge screen. The title embeds
			// strShowBidTime from the last reply.
			if (!UserManager.isToLogin(this, 1)) {
				dialogFlag = 2;
				tv_dialog_title.setText("本产品将于" + strShowBidTime + "，为方便抢购，建议提前充值");
				tv_dialog_known.setText("我知道了");
				tv_dialog_more.setText("去充值");
				smallDialogLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.dialog_cancel:
			// The keyboard is hidden before the calculator dialog is dismissed, so it does not
			// stay open over the page.
			imm.hideSoftInputFromWindow(et_money.getApplicationWindowToken(), 0);
			dialogLayout.setVisibility(View.GONE);
			break;
		case R.id.dialog_known:
			smallDialogLayout.setVisibility(View.GONE);
			break;
		case R.id.dialog_more:
			// The "more" button's target depends on which small dialog set dialogFlag. If the bind
			// step takes over, the method returns early and the dialog stays visible.
			if (dialogFlag == 1) {
				activityRequestContext.setType(0);
				moveNextActivity(FinancialProductListActivity.class, activityRequestContext);
			} else if (dialogFlag == 2) {
				if(moveLCBindStep()){
					return;
				}
				activityRequestContext.setType(1);
				moveNextActivity(FinancialChargeActivity.class, activityRequestContext);
			}
			smallDialogLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_left:
			// Each tab sets listType before calling changeTabColor, because getView reads the
			// field to choose a row layout.
			listType = 1;
			changeTabColor(listType);
			break;
		case R.id.btn_right:
			listType = 3;
			changeTabColor(listType);
			break;
		case R.id.btn_middle:
			listType = 2;
			changeTabColor(listType);
			break;
		}
	}

	/**
	 * The method highlights the chosen tab's underline and text, resets the other two, and swaps
	 * dataList to the matching list from basicData. notifyDataSetChanged then rebuilds the rows.
	 * Values other than 1, 2 or 3 change nothing.
	 */
	private void changeTabColor(int listType){
		if(basicData!=null) {
			switch (listType) {
				case 1:
					btn_left_line.setBackgroundColor(getResColor(R.color.color_finacial_main));
					btn_left.setTextColor(getResColor(R.color.color_financial_txt_red));
					btn_middle_line.setBackgroundColor(getResColor(R.color.transparent));
					btn_middle.setTextColor(getResColor(R.color.color_second_text));
					btn_right_line.setBackgroundColor(getResColor(R.color.transparent));
					btn_right.setTextColor(getResColor(R.color.color_second_text));
					dataList = basicData.getProductdetailList();
					adapter.notifyDataSetChanged();
					break;
				case 2:
					btn_left_line.setBackgroundColor(getResColor(R.color.transparent));
					btn_left.setTextColor(getResColor(R.color.color_second_text));
					btn_middle_line.setBackgroundColor(getResColor(R.color.color_finacial_main));
					btn_middle.setTextColor(getResColor(R.color.color_financial_txt_red));
					btn_right_line.setBackgroundColor(getResColor(R.color.transparent));
					btn_right.setTextColor(getResColor(R.color.color_second_text));
					dataList = basicData.getProductintroList();
					adapter.notifyDataSetChanged();
					break;
				case 3:
					btn_left_line.setBackgroundColor(getResColor(R.color.transparent));
					btn_left.setTextColor(getResColor(R.color.color_second_text));
					btn_middle_line.setBackgroundColor(getResColor(R.color.transparent));
					btn_middle.setTextColor(getResColor(R.color.color_second_text));
					btn_right_line.setBackgroundColor(getResColor(R.color.color_finacial_main));
					btn_right.setTextColor(getResColor(R.color.color_financial_txt_red));
					dataList = basicData.getFundsecurityList();
					adapter.notifyDataSetChanged();
					break;
			}
		}

	}

	/**
	 * Only afterTextChanged does any work. It runs after every edit to either calculator field,
	 * including edits made by setText.
	 */
	private TextWatcher dialogTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The first matching check wins. Missing days does nothing; missing money clears the
			// results; more than eight money characters reverts the input; otherwise profit is
			// computed.
			if(CommonUtils.isNull(et_day.getText().toString())){
				// 未输入天数时不计算
			}else if(CommonUtils.isNull(et_money.getText().toString())){
				tv_dialog_profit.setText("");
				tv_dialog_tips.setText("银行活期利息是 -- ，是银行利息的 -- 倍\n");
			}else if(et_money.getText().toString().length() > 8){
				// 金额过长时恢复为上次的有效输入
				if(!TextUtils.isEmpty(str_money)) {
					// This setText fires the watcher again with the earlier text, which recomputes
					// the result for it. When no earlier value exists, the long input stays and
					// nothing is computed.
					et_money.setText(str_money);
				}
			} else {
				// Profit is rate / 36500 × money × days, rounded to two decimals with the US
				// locale so the dot can be parsed back. For example, 5.0, 10000 and 30 give
				// 41.0958…, shown as "41.10".
				String profit1 = String.format(Locale.US, "%.2f",data.getFinalProfit() / 36500 * Long.parseLong(et_money.getText().toString()) * Long.parseLong(et_day.getText().toString()));
				tv_dialog_profit.setVisibility(View.VISIBLE);
				tv_dialog_profit.setText(profit1);
				tv_dialog_tips.setVisibility(View.VISIBLE);
				// The bank figure uses the same formula with the reply's bank rate. For example,
				// 0.35, 10000 and 30 give "2.88".
				String bankProfit = String.format(Locale.US, "%.2f",Double.parseDouble(bank_interest_rate) / 36500 * Long.parseLong(et_money.getText().toString()) * Long.parseLong(et_day.getText().toString()));
				// The ratio uses the two rounded strings, so 41.10 / 2.88 gives "14.27". A bank
				// figure of "0.00" makes double division yield Infinity or NaN, which is shown as
				// "--" whenever CommonUtils.isNum rejects it.
				String bankProfitTimes = String.format(Locale.US, "%.2f", Double.parseDouble(profit1) / Double.parseDouble(bankProfit));
				if(!CommonUtils.isNum(bankProfitTimes)) {
					bankProfitTimes = "--";
				}
				tv_dialog_tips.setText("银行活期利息是" + bankProfit + "，是银行利息的" + bankProfitTimes + "倍");
				// The money text is saved only after a full calculation, so a revert restores the
				// last input that computed.
				str_money = et_money.getText().toString();
			}
		}
	};

	/**
	 * The whole URL array and the tapped index go to ImagePagerActivity, so the pager can open on
	 * the tapped image.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	/**
	 * The URL is kept in the view's tag. When a recycled view held a different URL, the
	 * placeholder is set first so the old image does not show while the new one loads. Tapping the
	 * image opens the pager at this index.
	 */
	private void displayImage(ImageView imageView, final String[] imageUrls, final int position){
		imageView.setVisibility(View.VISIBLE);
		String currentUrl = (String) imageView.getTag();
		if (currentUrl != null && !currentUrl.equals(imageUrls[position])) {
			imageView.setImageResource(R.drawable.icon_subscribe_fail);
		}
		imageView.setTag(imageUrls[position]);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imageBrower(position, imageUrls);
			}
		});
		CommonUtils.showImage(imageUrls[position],imageView,R.drawable.icon_subscribe_fail);
	}

	/**
	 * The adapter reads the activity's dataList and listType fields directly, so it shows whatever
	 * list and tab were set last.
	 */
	class FinancialProductAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list, which the reply may supply for a tab, shows as zero rows.
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A single row layout holds three sections: table, text/image and safety. Each call shows
		 * the section for the current listType and hides the others.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			FirstHolder firstHolder;
			// New rows look up their child views once and store them in a FirstHolder tag; reused
			// rows read the holder back.
			if (convertView == null) {
				firstHolder = new FirstHolder();
				convertView = inflater.inflate(R.layout.item_subscribe_tab, null);
				firstHolder.text_container =  convertView.findViewById(R.id.text_container);
				firstHolder.content_container =  convertView.findViewById(R.id.content_container);
				firstHolder.image_container = convertView.findViewById(R.id.image_container);
				firstHolder.image_container1 = convertView.findViewById(R.id.image_container1);
				firstHolder.image_container2 =  convertView.findViewById(R.id.image_container2);
				firstHolder.image_container3 = convertView.findViewById(R.id.image_container3);
				firstHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				firstHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				firstHolder.tv_content_right = (TextView) convertView.findViewById(R.id.tv_content_right);

				firstHolder.table_container = convertView.findViewById(R.id.table_container);
				firstHolder.tv_table_title = (TextView) convertView.findViewById(R.id.tv_table_title);
				firstHolder.tv_table_content = (TextView) convertView.findViewById(R.id.tv_table_content);

				firstHolder.iv_image1 = (ImageView) convertView.findViewById(R.id.iv_image1);
				firstHolder.iv_image2 = (ImageView) convertView.findViewById(R.id.iv_image2);
				firstHolder.iv_image3 = (ImageView) convertView.findViewById(R.id.iv_image3);
				firstHolder.iv_image4 = (ImageView) convertView.findViewById(R.id.iv_image4);
				firstHolder.iv_image5 = (ImageView) convertView.findViewById(R.id.iv_image5);
				firstHolder.iv_image6 = (ImageView) convertView.findViewById(R.id.iv_image6);
				firstHolder.iv_image7 = (ImageView) convertView.findViewById(R.id.iv_image7);
				firstHolder.iv_image8 = (ImageView) convertView.findViewById(R.id.iv_image8);
				firstHolder.iv_image9 = (ImageView) convertView.findViewById(R.id.iv_image9);

				firstHolder.h5_container = convertView.findViewById(R.id.h5_container);
				firstHolder.left_container = convertView.findViewById(R.id.left_container);
				firstHolder.right_container = convertView.findViewById(R.id.right_container);
				firstHolder.tv_left_title = (TextView) convertView.findViewById(R.id.tv_left_title);
				firstHolder.tv_left_content = (TextView) convertView.findViewById(R.id.tv_left_content);
				firstHolder.iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
				firstHolder.tv_right_title = (TextView) convertView.findViewById(R.id.tv_right_title);
				firstHolder.tv_right_content = (TextView) convertView.findViewById(R.id.tv_right_content);
				firstHolder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);

				convertView.setTag(firstHolder);
			} else {
				firstHolder = (FirstHolder) convertView.getTag();
			}

			// Fund-target tab: a title/content table row. Type "0" uses the first-text color and
			// "1" uses red.
			if(listType == 1) {
				firstHolder.text_container.setVisibility(View.GONE);
				firstHolder.table_container.setVisibility(View.VISIBLE);
				firstHolder.h5_container.setVisibility(View.GONE);
				firstHolder.tv_table_title.setText(dataList.get(position).getTitle());
				firstHolder.tv_table_content.setText(dataList.get(position).getContent());
				if("0".equals(dataList.get(position).getType())) {
					firstHolder.tv_table_content.setTextColor(getResColor(R.color.color_first_text));
				} else if("1".equals(dataList.get(position).getType())) {
					firstHolder.tv_table_content.setTextColor(getResColor(R.color.color_financial_txt_red));
				}
			} else if(listType == 2){
				firstHolder.text_container.setVisibility(View.VISIBLE);
				firstHolder.table_container.setVisibility(View.GONE);
				firstHolder.h5_container.setVisibility(View.GONE);
				firstHolder.tv_title.setText(dataList.get(position).getTitle());
				firstHolder.tv_content.setText(dataList.get(position).getContent());
				if("0".equals(dataList.get(position).getType())) {
					firstHolder.tv_content.setTextColor(getResColor(R.color.color_text_8x));
					firstHolder.content_container.setVisibility(View.VISIBLE);
					firstHolder.tv_content.setVisibility(View.VISIBLE);
					firstHolder.tv_content_right.setVisibility(View.GONE);
					firstHolder.image_container.setVisibility(View.GONE);
				} else if("1".equals(dataList.get(position).getType())) {
					firstHolder.content_container.setVisibility(View.VISIBLE);
					firstHolder.tv_content.setVisibility(View.VISIBLE);
					firstHolder.tv_content_right.setVisibility(View.VISIBLE);
					firstHolder.image_container.setVisibility(View.GONE);
					firstHolder.tv_content.setTextColor(getResColor(R.color.color_financial_txt_red));
					firstHolder.tv_content_right.setText("【详情】");
				} else if("2".equals(dataList.get(position).getType())) {
					firstHolder.content_container.setVisibility(View.GONE);
					firstHolder.image_container.setVisibility(View.VISIBLE);
					String[] arrUrl = dataList.get(position).getContent().split("\\|");
					// All nine image views are hidden first, so a recycled row never keeps images
					// from a longer list.
					for (ImageView iv : new ImageView[]{firstHolder.iv_image1, firstHolder.iv_image2, firstHolder.iv_image3,
							firstHolder.iv_image4, firstHolder.iv_image5, firstHolder.iv_image6,
							firstHolder.iv_image7, firstHolder.iv_image8, firstHolder.iv_image9}) {
						iv.setVisibility(View.GONE);
					}
					// Images fill three rows of three: 7 to 9 URLs show all three rows, 4 to 6
					// show two, and 1 to 3 show one. Only the first nine URLs are shown, so 12
					// URLs still show nine.
					if(arrUrl.length >= 9) {
						firstHolder.image_container1.setVisibility(View.VISIBLE);
						firstHolder.image_container2.setVisibility(View.VISIBLE);
						firstHolder.image_container3.setVisibility(View.VISIBLE);
						displayImage(firstHolder.iv_image1, arrUrl, 0);
						displayImage(firstHolder.iv_image2, arrUrl, 1);
						displayImage(firstHolder.iv_image3, arrUrl, 2);
						displayImage(firstHolder.iv_image4, arrUrl, 3);
						displayImage(firstHolder.iv_image5, arrUrl, 4);
						displayImage(firstHolder.iv_image6, arrUrl, 5);
						displayImage(firstHolder.iv_image7, arrUrl, 6);
						displayImage(firstHolder.iv_image8, arrUrl, 7);
						displayImage(firstHolder.iv_image9, arrUrl, 8);
					} else if(arrUrl.length == 8) {
						firstHolder.image_container1.setVisibility(View.VISIBLE);
						firstHolder.image_container2.setVisibility(View.VISIBLE);
						firstHolder.image_container3.setVisibility(View.VISIBLE);
						displayImage(firstHolder.iv_image1, arrUrl, 0);
						displayImage(firstHolder.iv_image2, arrUrl, 1);
						displayImage(firstHolder.iv_image3, arrUrl, 2);
						displayImage(firstHolder.iv_image4, arrUrl, 3);
						displayImage(firstHolder.iv_image5, arrUrl, 4);
						displayImage(firstHolder.iv_image6, arrUrl, 5);
						displayImage(firstHolder.iv_image7, arrUrl, 6);
						displayImage(firstHolder.iv_image8, arrUrl, 7);
					} else if(arrUrl.length == 7) {
						firstHolder.image_container1.setVisibility(View.VISIBLE);
						firstHolder.image_container2.setVisibility(View.VISIBLE);
						firstHolder.image_container3.setVisibility(View.VISIBLE);
						displayImage(firstHolder.iv_image1, arrUrl, 0);
						displayImage(firstHolder.iv_image2, arrUrl, 1);
						displayImage(firstHolder.iv_image3, arrUrl, 2);
						displayImage(firstHolder.iv_image4, arrUrl, 3);
						displayImage(firstHolder.iv_image5, arrUrl, 4);
						displayImage(firstHolder.iv_image6, arrUrl, 5);
						displayImage(firstHolder.iv_image7, arrUrl, 6);
					} else if(arrUrl.length == 6) {
						firstHolder.image_container1.setVisibility(View.VISIBLE);
						firstHolder.image_container2.setVisibility(View.VISIBLE);
						firstHolder.image_container3.setVisibility(View.GONE);
						displayImage(firstHolder.iv_image1, arrUrl, 0);
						displayImage(firstHolder.iv_image2, arrUrl, 1);
						displayImage(firstHolder.iv_image3, arrUrl, 2);
						displayImage(firstHolder.iv_image4, arrUrl, 3);
						displayImage(firstHolder.iv_image5, arrUrl, 4);
						displayImage(firstHolder.iv_image6, arrUrl, 5);
					} else if(arrUrl.length == 5) {
						firstHolder.image_container1.setVisibility(View.VISIBLE);
						firstHolder.image_container2.setVisibility(View.VISIBLE);
						firstHolder.image_container3.setVisibility(View.GONE);
						displayImage(firstHolder.iv_image1, arrUrl, 0);
						displayImage(firstHolder.iv_image2, arrUrl, 1);
						displayImage(firstHolder.iv_image3, arrUrl, 2);
						displayImage(firstHolder.iv_image4, arrUrl, 3);
						displayImage(firstHolder.iv_image5, arrUrl, 4);
					} else if(arrUrl.length == 4) {
						firstHolder.image_container1.setVisibility(View.VISIBLE);
						firstHolder.image_container2.setVisibility(View.VISIBLE);
						firstHolder.image_container3.setVisibility(View.GONE);
						displayImage(firstHolder.iv_image1, arrUrl, 0);
						displayImage(firstHolder.iv_image2, arrUrl, 1);
						displayImage(firstHolder.iv_image3, arrUrl, 2);
						displayImage(firstHolder.iv_image4, arrUrl, 3);
					} else if(arrUrl.length == 3) {
						firstHolder.image_container1.setVisibility(View.VISIBLE);
						firstHolder.image_container2.setVisibility(View.GONE);
						firstHolder.image_container3.setVisibility(View.GONE);
						displayImage(firstHolder.iv_image1, arrUrl, 0);
						displayImage(firstHolder.iv_image2, arrUrl, 1);
						displayImage(firstHolder.iv_image3, arrUrl, 2);
					} else if(arrUrl.length == 2) {
						firstHolder.image_container1.setVisibility(View.VISIBLE);
						firstHolder.image_container2.setVisibility(View.GONE);
						firstHolder.image_container3.setVisibility(View.GONE);
						displayImage(firstHolder.iv_image1, arrUrl, 0);
						displayImage(firstHolder.iv_image2, arrUrl, 1);
					} else if(arrUrl.length == 1) {
						firstHolder.image_container1.setVisibility(View.VISIBLE);
						firstHolder.image_container2.setVisibility(View.GONE);
						firstHolder.image_container3.setVisibility(View.GONE);
						displayImage(firstHolder.iv_image1, arrUrl, 0);
					}
				}
			} else if(listType == 3){
				firstHolder.text_container.setVisibility(View.GONE);
				firstHolder.table_container.setVisibility(View.GONE);
				firstHolder.h5_container.setVisibility(View.VISIBLE);
				if(position%2==0) {
					firstHolder.left_container.setVisibility(View.VISIBLE);
					firstHolder.right_container.setVisibility(View.GONE);
					firstHolder.tv_left_title.setText(dataList.get(position).getTitle());
					firstHolder.tv_left_content.setText(dataList.get(position).getContent());
					firstHolder.iv_left.setImageResource(arrSafeRes[position%arrSafeRes.length]);
				} else if(position%2==1) {
					firstHolder.left_container.setVisibility(View.GONE);
					firstHolder.right_container.setVisibility(View.VISIBLE);
					firstHolder.tv_right_title.setText(dataList.get(position).getTitle());
					firstHolder.tv_right_content.setText(dataList.get(position).getContent());
					firstHolder.iv_right.setImageResource(arrSafeRes[position%arrSafeRes.length]);
				}
			}

			// A fresh listener is set on every bind, so a reused row opens the URL for its current
			// position. Rows without a web URL do nothing.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityRequestContext activityRequestContext = new ActivityRequestContext();
					if(!CommonUtils.isNull(dataList.get(position).getWebUrl())) {
						activityRequestContext.setTitle(dataList.get(position).getTitle());
						activityRequestContext.setUrl(dataList.get(position).getWebUrl());
						moveNextActivity(WebActivity.class, activityRequestContext);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds the child views of one row so getView does not repeat findViewById; it groups the
	 * text/image, table and safety sections.
	 */
	class FirstHolder {
		//text_container 文字
		//content_container 内容
		//image_container 图片
		View text_container;
		View content_container;
		View image_container;
		View image_container1;
		View image_container2;
		View image_container3;
		TextView tv_title;
		TextView tv_content;
		TextView tv_content_right;

		View table_container;
		TextView tv_table_title;
		TextView tv_table_content;

		ImageView iv_image1;
		ImageView iv_image2;
		ImageView iv_image3;
		ImageView iv_image4;
		ImageView iv_image5;
		ImageView iv_image6;
		ImageView iv_image7;
		ImageView iv_image8;
		ImageView iv_image9;

		//h5_container 资金安全
		View h5_container;
		View left_container;
		View right_container;
		TextView tv_left_title;
		TextView tv_left_content;
		ImageView iv_left;
		TextView tv_right_title;
		TextView tv_right_content;
		ImageView iv_right;

	}
}
