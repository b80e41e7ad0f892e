/*
 * Runs a two-tab finance home screen: tab 0 is a product list with a carousel and asset summary in
 * its header and an insurance tip in its footer, and tab 1 is a scrolling assets page with
 * shortcut tiles. pageType picks the tab, refreshData queues request 195 or 197, and
 * updateViewData parses the reply and passes it to setViewInfo, which fills only the page that
 * matches the current pageType. The inner adapter draws product rows from dataList, and the
 * handler walks the same list once a second to count down each product's time tick. The pay-status
 * part of the 195 reply is copied into application-wide fields, and the setup step stored there
 * decides whether the guide overlay appears.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.FinacialProductData;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CarouselView;
import com.talrevel.stock.ui.component.CarouselView.CarouselViewHolder;
import com.talrevel.stock.ui.component.CarouselView.OnCarouselItemListener;
import com.talrevel.stock.ui.component.PullToRefreshBase;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the base list activity, which supplies listView, pullListView, initRequest, setEnd and
 * the request queue used by refreshData.
 */
public class FinancialHomeActivity extends SystemBasicListActivity
		implements OnClickListener {

	/**
	 * Message code that fills the carousel from carouselDatas. It is below 1001, so it never
	 * collides with countdown messages.
	 */
	private static final int MESSAGE_WHAT_RECYCLE = 100;
	// 弹出框type : 0:默认;1已买过理财，不能购买;2:未开始，建议提前充值
	private int dialogFlag = 0;

	/**
	 * In-layout dialog. Buy-button taps fill its title and button labels and show it, and both
	 * dialog buttons hide it again.
	 */
	private View smallDialogLayout;

	private TextView tv_dialog_title, tv_dialog_known, tv_dialog_more;

	/**
	 * Clickable frames of the two dialog buttons. initView casts their backgrounds to
	 * GradientDrawable, so the layout must give them shape drawables or the casts fail.
	 */
	private View dialog_known, dialog_more;

	/**
	 * 轮播的广告图列表
	 */
	private List<ADLinkData> carouselDatas;
	private RelativeLayout titleContainer;
	private View backBtn;
	/**
	 * ll_assets_container switches to the assets tab after a login check, while
	 * demand_content_container opens a separate assets page.
	 */
	private View ll_assets_container;
	private View demand_content_container;
	private TextView btn_left, btn_right;
	private TextView tv_assets_amount, tv_assets_num;
	private LayoutInflater inflater;
	private CarouselView carouselView;

	/**
	 * Rows shown by FinancialHomeAdapter. It starts empty in initData, is replaced by each
	 * product-list reply and is cleared when the assets page renders. The adapter and the handler
	 * both rely on it never being null after initData.
	 */
	private List<FinacialProductData> dataList;
	private FinancialHomeAdapter adapter;
	/**
	 * Message code for the countdown. It starts at 1000 and grows by one for each non-empty
	 * product-list reply, so every countdown message has a code of at least 1001. For example, the
	 * first non-empty reply makes it 1001.
	 */
	private int refreshCount = 1000;

	/**
	 * 0 shows the product list tab and 1 the assets tab. It chooses both the request that
	 * refreshData sends and which reply setViewInfo renders. It is set from initRequest in
	 * initData and by tab and login clicks.
	 */
	private int pageType = 0;
	private View tab_container;

	private TextView tv_footer_insurance_tips;
	/**
	 * strWebUrl holds the safety link from the product-list reply and is opened by a tap on the
	 * footer tip.
	 */
	private String strWebUrl, strWebTitle;
	private View footer_insurance_tips;

	/**
	 * The assets page and its pull-to-refresh wrapper. mScrollView is the wrapper's refreshable
	 * view and receives the inflated assets content.
	 */
	protected ScrollView mScrollView;
	protected PullToRefreshScrollView mPullScrollView;
	/**
	 * The list header holds the carousel and asset summary, and the footer holds the insurance
	 * tip. Both are added to listView before the adapter is set.
	 */
	View header, footer;

	// 是否是我的资产左tab点击
	private boolean isLeftClick = false;

	// 是否是我的资产右tab点击
	private boolean isRightClick = false;

	// 我的资产画面
	LinearLayout financial_assets_content;
	// 累计收益
	private View profit_container;
	// 我的余额
	private View ll_balance_container;
	// 充值提现
	private View ll_charge_container;
	// 定期理财
	private View ll_term_container;
	// 基金理财
	private View ll_float_container;
	// 优惠券
	private View ll_coupon_container;
	// 交易记录
	private View ll_record_container;
	// 交易设置
	private View ll_setting_container;
	/**
	 * Text fields of the assets page, filled by setViewInfo from a getfundall reply. The phone and
	 * QQ fields also act as dial and copy buttons in onClick.
	 */
	private TextView tv_term;
	private TextView tv_float;
	private TextView tv_balance;
	private TextView tv_sum_assesets;
	private TextView tv_profit_yesterday;
	private TextView tv_profit_sum;
	private TextView tv_footer_phone;
	private TextView tv_footer_qq;
	// 重新登录区块
	private View logout_container;
	private View iv_logout_down;
	private View iv_logout_up;
	// 引导区块
	View guide_container;
	View iv_guide_up;
	View iv_guide_down;

	// 选择框区块
	View choose_container;
	TextView tv_choose_title;
	TextView tv_choose_content;
	TextView tv_choose_cancel;
	// 点击电话或者QQ时候会用这个来标示
	private int chooseType;

	// what >= 1001 时按秒倒计时刷新列表，MESSAGE_WHAT_RECYCLE 时展示轮播图
	private Handler handler = new Handler() {
		// For countdown messages, each product's time tick drops by 1000 ms, floored at 0, and the
		// rows are redrawn. The message is posted again a second later only while some tick was
		// above 1000. Example: a tick of 2500 goes to 1500, then 500, then 0, and after that third
		// pass nothing is rescheduled.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what >= 1001) {
				boolean isNeedCountTime = false;
				for (int index = 0; index < dataList.size(); index++) {
					FinacialProductData data = dataList.get(index);
					long time = data.getTimeTick();
					if (time > 1000L) {
						isNeedCountTime = true;
						data.setTimeTick(time - 1000L);
					} else {
						data.setTimeTick(0L);
					}
				}
				setList();
				adapter.notifyDataSetChanged();
				if (isNeedCountTime) {
					// Reposts with the current refreshCount rather than msg.what, so the count
					// from a newer reply takes over the chain.
					handler.sendEmptyMessageDelayed(refreshCount, 1000L);
				}
			} else if (msg.what == MESSAGE_WHAT_RECYCLE) {
				// Carousel data is bound only when carouselDatas is non-empty. An empty list makes
				// the view invisible, but it still keeps its space in the layout.
				carouselView.setIsCarouseAutoPlay(true);
				if (carouselDatas.size() > 0) {
					carouselView.setVisibility(View.VISIBLE);
					carouselView.setData(carouselDatas, cycleViewListener);
					carouselView.setEnabled(false);
				}
				if (carouselDatas.size() == 0) {
					carouselView.setVisibility(View.INVISIBLE);
				}
			}
		}
	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.financial_home);
	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters. initView finds the header, title and dialog views, and initViewAssets
		// assigns mScrollView. initData calls changeTabColor, which touches mScrollView and
		// pullListView, so it must come last.
		super.onCreate(savedInstanceState);
		initView();// 界面初始化
		initViewAssets();// 我的资产
		initData();// 数据加载
	}
	


	@Override
	protected void onResume() {
		super.onResume();
		// Both branches hide the carousel and the asset summary. Only the logout prompt differs:
		// it is shown when no user exists while the assets tab is active.
		if (!UserManager.isExist() && pageType == 1) {
			carouselView.setVisibility(View.GONE);
			ll_assets_container.setVisibility(View.GONE);
			logout_container.setVisibility(View.VISIBLE);
		} else {
			carouselView.setVisibility(View.GONE);
			ll_assets_container.setVisibility(View.GONE);
			logout_container.setVisibility(View.GONE);
		}
		changeTabColor(pageType);
		// Queues a fresh request on every resume, so coming back to this screen reloads the
		// current tab.
		refreshData();

	}

	@Override
	protected void refreshData() {
		// Only pageType 0 and 1 queue a request. The IDs 195 and 197 are the ones updateViewData
		// switches on, so both places must change together.
		if(pageType == 0){
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(195);
			requestContext.setType(1);
			addRequestToRequestCache(requestContext);
		}else if(pageType == 1){
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(197);
			requestContext.setType(35);
			addRequestToRequestCache(requestContext);
		}
	}

	@Override
	protected void pullDownRefresh() {
		// Pull-down reloads the current tab through the same request that refreshData builds.
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {

	}

	@Override
	protected void itemClick(int poistion) {
	}

	private void initView() {
		// header and footer are inflated without a parent because addListHeader and addListFooter
		// hand them to listView.
		inflater = LayoutInflater.from(this);
		header = inflater.inflate(R.layout.header_financial_home, null);
		this.ll_assets_container = header.findViewById(R.id.ll_assets_container);
		this.demand_content_container = header.findViewById(R.id.demand_content_container);
		this.carouselView = (CarouselView) header.findViewById(R.id.carousel_financial);
		//设置轮播图的指示符Icon
		carouselView.setHighLightPointer(R.drawable.carousel_dot_select);
		
		this.tv_assets_amount = (TextView)header.findViewById(R.id.tv_assets_amount);
		this.tv_assets_num = (TextView)header.findViewById(R.id.tv_assets_num);

		footer = inflater.inflate(R.layout.footer_financial_home, null);
		footer_insurance_tips = footer.findViewById(R.id.footer_insurance_tips);
		tv_footer_insurance_tips = (TextView) footer.findViewById(R.id.tv_footer_insurance_tips);

		this.titleContainer = (RelativeLayout) this.findViewById(R.id.financial_title_layout);
		this.backBtn = titleContainer.findViewById(R.id.financial_titleBackBtn);
		this.tab_container = titleContainer.findViewById(R.id.tab_container);
		this.btn_left = (TextView) titleContainer.findViewById(R.id.btn_left);
		this.btn_right = (TextView) titleContainer.findViewById(R.id.btn_right);
		
		this.smallDialogLayout = findViewById(R.id.smallDialogLayout);
		this.tv_dialog_title = (TextView)findViewById(R.id.tv_dialog_title);
		this.tv_dialog_known = (TextView)findViewById(R.id.tv_dialog_known);
		this.tv_dialog_more = (TextView)findViewById(R.id.tv_dialog_more);
		// The casts below assume GradientDrawable backgrounds. The known button gets a one-pixel
		// line-colored stroke, and the more button is filled with the main color.
		this.dialog_known = findViewById(R.id.dialog_known);
		((GradientDrawable)this.dialog_known.getBackground()).setStroke(1, getResColor(R.color.color_new_line));
		this.dialog_more = findViewById(R.id.dialog_more);
		((GradientDrawable)this.dialog_more.getBackground()).setColor(getResColor(R.color.color_finacial_main));

		// Every clickable view routes to this activity's onClick, which switches on the view ID.
		dialog_known.setOnClickListener(this);
		dialog_more.setOnClickListener(this);		
		backBtn.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		ll_assets_container.setOnClickListener(this);
		demand_content_container.setOnClickListener(this);
		footer_insurance_tips.setOnClickListener(this);

		// The transparent cache hint keeps rows from being filled with a solid color while
		// scrolling, and a null divider removes the lines between rows.
		listView.setCacheColorHint(getResColor(R.color.transparent));
		listView.setDivider(null);

	}

	@SuppressLint("NewApi")
	private void initViewAssets() {
		mPullScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pullScrollView);
		mScrollView = mPullScrollView.getRefreshableView();
		// setOverScrollMode needs API level 9, hence the version check and the NewApi suppression.
		if (CommonUtils.getSDKVersion() >= 9) {
			mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		} 
		
		mPullScrollView.setLastUpdatedLabel(CommonUtils.getLastTime());
		// Both pull directions hand off to this activity's pull methods. Pull-up does nothing
		// here, and updateViewData turns pull-up loading off after each assets reply.
		mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ObservableScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
				pullDownRefresh();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
				pullUpRefresh();
			}
		});
		
		financial_assets_content = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.financial_assets_content, null);
		// A ScrollView holds only one direct child, so the whole assets page is one inflated
		// LinearLayout.
		mScrollView.addView(financial_assets_content);
		
		profit_container = financial_assets_content.findViewById(R.id.profit_container);
		ll_balance_container = financial_assets_content.findViewById(R.id.ll_balance_container);
		ll_charge_container = financial_assets_content.findViewById(R.id.ll_charge_container);
		ll_term_container = financial_assets_content.findViewById(R.id.ll_term_container);
		ll_float_container =  financial_assets_content.findViewById(R.id.ll_float_container);
		ll_coupon_container =  financial_assets_content.findViewById(R.id.ll_coupon_container);
		ll_record_container =  financial_assets_content.findViewById(R.id.ll_record_container);
		ll_setting_container =  financial_assets_content.findViewById(R.id.ll_setting_container);

		tv_term = (TextView) financial_assets_content.findViewById(R.id.tv_term);
		tv_float = (TextView) financial_assets_content.findViewById(R.id.tv_float);
		tv_balance = (TextView) financial_assets_content.findViewById(R.id.tv_balance);
		tv_sum_assesets = (TextView) financial_assets_content.findViewById(R.id.tv_sum_assesets);
		tv_profit_yesterday = (TextView) financial_assets_content.findViewById(R.id.tv_profit_yesterday);
		tv_profit_sum = (TextView) financial_assets_content.findViewById(R.id.tv_profit_sum);
		tv_footer_phone = (TextView) financial_assets_content.findViewById(R.id.tv_footer_phone);
		tv_footer_qq = (TextView) financial_assets_content.findViewById(R.id.tv_footer_qq);

		logout_container = this.findViewById(R.id.logout_container);
		this.iv_logout_down = this.findViewById(R.id.iv_logout_down);
		this.iv_logout_up = this.findViewById(R.id.iv_logout_up);

		this.iv_logout_down.setOnClickListener(this);
		this.iv_logout_up.setOnClickListener(this);

		guide_container = this.findViewById(R.id.guide_container);
		iv_guide_up = this.findViewById(R.id.iv_guide_up);
		iv_guide_down = this.findViewById(R.id.iv_guide_down);

		iv_guide_up.setOnClickListener(this);
		iv_guide_down.setOnClickListener(this);

		choose_container = this.findViewById(R.id.choose_container);
		tv_choose_title = (TextView) this.findViewById(R.id.tv_choose_title);
		tv_choose_content = (TextView) this.findViewById(R.id.tv_choose_content);
		tv_choose_cancel = (TextView) this.findViewById(R.id.tv_choose_cancel);

		// Tapping the choose overlay's background or its cancel text hides it. Taps on its title
		// and content reach onClick, but no case handles them.
		choose_container.setOnClickListener(this);
		tv_choose_title.setOnClickListener(this);
		tv_choose_content.setOnClickListener(this);
		tv_choose_cancel.setOnClickListener(this);

		backBtn.setOnClickListener(this);
		profit_container.setOnClickListener(this);
		ll_balance_container.setOnClickListener(this);
		ll_charge_container.setOnClickListener(this);
		ll_term_container.setOnClickListener(this);
		ll_float_container.setOnClickListener(this);
		ll_coupon_container.setOnClickListener(this);
		ll_record_container.setOnClickListener(this);
		ll_setting_container.setOnClickListener(this);
		tv_footer_phone.setOnClickListener(this);
		tv_footer_qq.setOnClickListener(this);
	}

	private void initData() {

		// carouselDatas starts empty so the carousel message can read its size before any reply
		// arrives.
		carouselDatas = new ArrayList<ADLinkData>();

		// initRequest comes from the base activity and carries the tab to open first.
		pageType = initRequest.getType();
		changeTabColor(pageType);
		if (pageType == 0) {
			this.mScrollView.setVisibility(View.GONE);
			this.pullListView.setVisibility(View.VISIBLE);
		} else if (pageType == 1) {
			this.mScrollView.setVisibility(View.VISIBLE);
			this.pullListView.setVisibility(View.GONE);
		}
		this.tab_container.setVisibility(View.VISIBLE);

		refreshCount = 1000;
		// Header and footer are added before setAdapter, which ListView requires on older platform
		// versions.
		addListHeader();
		addListFooter();

		// dataList must exist before the adapter is set, because ListView reads getCount as soon
		// as it gets an adapter.
		dataList = new ArrayList<FinacialProductData>();
		adapter = new FinancialHomeAdapter();
		listView.setAdapter(adapter);

	}

	private void addListHeader() {
		header.setVisibility(View.VISIBLE);
		listView.addHeaderView(header);
	}

	private void addListFooter() {
		footer.setVisibility(View.GONE);
		listView.addFooterView(footer);
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		// Replies are told apart by request ID: 195 is the product list and 197 is the assets
		// page.
		if (requestID == 195) {
			// setEnd is called before parsing, so it runs even when the reply is then rejected.
			setEnd();
			TradeLCBasicData localCKRemdData = TradeLCDataParseUtil.parseProduct(resultStr);
			// Rendering happens only when handleResult returns true; otherwise nothing on screen
			// changes.
			if (TradeLCManager.handleResult(localCKRemdData, this, null)) {
				if (localCKRemdData.getAction().equals("getalllist")) {

					try {
						// setViewInfo and setStatusInfo share the outer try, so an exception while
						// rendering the list also skips the status update.
						setViewInfo(localCKRemdData);

						// The 195 reply carries the user's pay status nested inside it, and that
						// status is applied only when its own action matches.
						TradeLCBasicData myUserStatusData = localCKRemdData.getUserStatusInfo();
						if (myUserStatusData.getAction().equals("getpaystatus")) {
							try {
								setStatusInfo(myUserStatusData);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		} else if (requestID == 197) {
			// Pull state is reset before the result is checked, so the spinner stops even when
			// handleResult rejects the reply. Pull-up loading is turned off each time.
			mPullScrollView.onPullUpRefreshComplete();
			mPullScrollView.setPullLoadEnabled(false);
			mPullScrollView.onPullDownRefreshComplete();
			mPullScrollView.setLastUpdatedLabel(CommonUtils.getLastTime());

			TradeLCBasicData resultData = TradeLCDataParseUtil.getFinancialMyAssestData(resultStr);

			if (TradeLCManager.handleResult(resultData, this, null)) {
				if (resultData.getAction().equals("getfundall")) {

					try {
						setViewInfo(resultData);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}

	}

	/**
	 * Copies pay-status fields into fields on the application object. String fields are
	 * overwritten only when non-empty, so an empty value keeps the earlier one, while bank
	 * maintenance and real name are always overwritten, even with null.
	 */
	private void setStatusInfo(TradeLCBasicData myUserStatusData) {

		if (myUserStatusData != null) {
			if (!CommonUtils.isNull(myUserStatusData.getMobile())) {
				((MyApplication) getApplication()).FINANCIAL_MOBILE = myUserStatusData.getMobile();
			}
			if (!CommonUtils.isNull(myUserStatusData.getSupportbank())) {
				((MyApplication) getApplication()).FINANCIAL_SUPPROT_BANK_TIP = myUserStatusData.getSupportbank();
			}
			if (!CommonUtils.isNull(myUserStatusData.getSurpportTel())) {
				((MyApplication) getApplication()).FINANCIAL_SERVICE_TEL = myUserStatusData.getSurpportTel();
			}
			if (!CommonUtils.isNull(myUserStatusData.getAuthagreementlink())) {
				((MyApplication) getApplication()).FINANCIAL_AUTH_AGREEMENT = myUserStatusData.getAuthagreementlink();
			}
			if (!CommonUtils.isNull(myUserStatusData.getPayagreementlink())) {
				((MyApplication) getApplication()).FINANCIAL_PAY_AGREEMENT = myUserStatusData.getPayagreementlink();
			}
			((MyApplication) getApplication()).FINANCIAL_BANK_MAINTAIN = myUserStatusData.getBankMaintain();
			((MyApplication) getApplication()).FINANCIAL_REALNAME = myUserStatusData.getRealName();
			// LC_IDENTIFY_STEP names the first unfinished setup step. Real-name status 0 gives 1,
			// status 1 with bank status 0 gives 2, and status 1 with bank status 1 and
			// trade-password status 0 gives 3. All three done gives -1. Any other value, such as
			// bank status 2, leaves the step unchanged.
			if (myUserStatusData.getRealStatus() == 0) {
				// 身份认证开户
				((MyApplication) getApplication()).LC_IDENTIFY_STEP = 1;
			} else if (myUserStatusData.getRealStatus() == 1) {

				if (myUserStatusData.getBankStatus() == 0) {
					// 绑定银行卡
					((MyApplication) getApplication()).LC_IDENTIFY_STEP = 2;
				} else if (myUserStatusData.getBankStatus() == 1) {

					if (myUserStatusData.getTradepwdStatus() == 0) {
						// 设置交易密码
						((MyApplication) getApplication()).LC_IDENTIFY_STEP = 3;
					} else {
						// 已绑定完毕
						((MyApplication) getApplication()).LC_IDENTIFY_STEP = -1;

					}
				}
			}

		}
	}

	/**
	 * pageType at reply time decides which page the data lands on; a reply whose action does not
	 * belong to that page is not rendered.
	 */
	private void setViewInfo(TradeLCBasicData localCKRemdData) {

		// Tab colors and the list/scroll visibility are reapplied first, even when the reply is
		// then ignored.
		changeTabColor(pageType);
		if (pageType == 0 && "getalllist".equals(localCKRemdData.getAction())) {
			this.isLeftClick = true;
			this.mScrollView.setVisibility(View.GONE);
			this.pullListView.setVisibility(View.VISIBLE);
			this.footer.setVisibility(View.VISIBLE);

			// Kept for the footer tap, which opens the link only when it is non-empty.
			strWebUrl = localCKRemdData.getSafeurl();
			this.tv_assets_amount.setText(String.valueOf(localCKRemdData.getTotalFund()));
			this.tv_assets_num.setText(localCKRemdData.getpTotalCount());
			// Replaces the carousel list. The carousel is redrawn from it only when a carousel
			// message is handled.
			this.carouselDatas = localCKRemdData.getCarouselList();
			this.tv_footer_insurance_tips.setText(localCKRemdData.getInsurance());
			// The adapter reads the dataList field on every call, so replacing the reference is
			// enough. refreshCount is raised only for a non-empty list; rows are always redrawn.
			dataList = localCKRemdData.getProductList();
			if (dataList == null) {
				dataList = new ArrayList<FinacialProductData>();
			}
			if (dataList.size() > 0) {
				refreshCount++;
				setList();
			}
			adapter.notifyDataSetChanged();
		} else if (pageType == 1 && "getfundall".equals(localCKRemdData.getAction())) {
			this.isRightClick = true;
			this.mScrollView.setVisibility(View.VISIBLE);
			this.pullListView.setVisibility(View.GONE);
			this.footer.setVisibility(View.GONE);
			// Clearing the shared list empties the hidden product list, so later countdown passes
			// find no products.
			this.dataList.clear();
			adapter.notifyDataSetChanged();

			// The guide shows only for a signed-in user with an unfinished setup step who has not
			// dismissed it. Both guide buttons in onClick store missGuide, which hides it on later
			// visits.
			if (!UserManager.isExist()) {
				guide_container.setVisibility(View.GONE);
			} else {
				if (((MyApplication) getApplication()).LC_IDENTIFY_STEP != -1) {
					if (CommonUtils.isNull(SharedPreferencesManager.getStringPreference(this, "missGuide"))) {
						guide_container.setVisibility(View.VISIBLE);
					} else {
						guide_container.setVisibility(View.GONE);
					}
				} else {
					guide_container.setVisibility(View.GONE);
				}
			}

			tv_footer_phone.setText(localCKRemdData.getTel());
			tv_footer_qq.setText(localCKRemdData.getQq());
			tv_term.setText(localCKRemdData.getProdouctinfo());
			tv_float.setText(localCKRemdData.getStructprodouctinfo());
			tv_sum_assesets.setText(String.valueOf(localCKRemdData.getTotalFund()));
			tv_profit_yesterday.setText(localCKRemdData.getYesterdayProfit());
			tv_profit_sum.setText(localCKRemdData.getTotalProfit());
			// The balance is shown with two decimals, so 1234.5 becomes 1234.50. A non-numeric
			// value throws here, after the other fields are already set, and the caller catches
			// it.
			tv_balance.setText(String.format("%.2f", Double.valueOf(localCKRemdData.getAvableBalance())));
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// One request context is made per click, and only the cases that open a page with extras
		// fill it.
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		switch (v.getId()) {

		case R.id.iv_guide_up:
			// Both guide buttons store missGuide. The down button then also goes on to the next
			// setup step through moveLCBindStep.
			SharedPreferencesManager.putStringPreference(this, "missGuide", "1");
			guide_container.setVisibility(View.GONE);
			break;
		case R.id.iv_guide_down:
			SharedPreferencesManager.putStringPreference(this, "missGuide", "1");
			guide_container.setVisibility(View.GONE);
			moveLCBindStep();
			break;
		case R.id.profit_container:
			moveNextActivity(FinancialEarningRecordActivity.class,null);
			break;
		case R.id.ll_balance_container:
			moveNextActivity(FinancialBalanceActivity.class,null);
			break;
		case R.id.ll_charge_container:
			// The charge page opens only when moveLCBindStep returns false. The same check guards
			// the charge and pay paths from the dialog and from product rows.
			if (!moveLCBindStep()) {
				activityRequestContext.setType(1);
				moveNextActivity(FinancialChargeActivity.class,activityRequestContext);
			}
			break;
		case R.id.ll_term_container:
			activityRequestContext.setType(0);
			moveNextActivity(FinancialTermActivity.class,activityRequestContext);
			break;
		case R.id.ll_float_container:
			activityRequestContext.setType(1);
			moveNextActivity(FinancialTermActivity.class,activityRequestContext);
			break;
		case R.id.ll_coupon_container:
			moveNextActivity(FinancialBalanceActivity.class,null);
			break;
		case R.id.ll_record_container:
			moveNextActivity(FinancialTransactionRecordActivity.class,null);
			break;
		case R.id.ll_setting_container:
			moveNextActivity(FinancialSettingActivity.class,null);
			break;
		case R.id.tv_footer_phone:
			// chooseType is set just before the check, so this case always dials and the QQ case
			// always copies. Hyphens are stripped, so the text 010-1234 dials tel:0101234.
			chooseType = 0;

			if (chooseType == 0) {
				startActivity(new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + tv_footer_phone
								.getText().toString()
								.replace("-", ""))));
			} else if (chooseType == 1) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText( tv_footer_qq.getText()
								.toString().trim());
				ToastTool.showToast("QQ号已复制成功");
			}

			break;
		case R.id.tv_footer_qq:
			chooseType = 1;

			if (chooseType == 0) {
				startActivity(new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + tv_footer_phone
								.getText().toString()
								.replace("-", ""))));
			} else if (chooseType == 1) {
				// Copies the trimmed QQ text to the clipboard and confirms with a toast.
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText( tv_footer_qq.getText()
								.toString().trim());
				ToastTool.showToast("QQ号已复制成功");
			}
			break;
		case R.id.dialog_known:
			this.smallDialogLayout.setVisibility(View.GONE);
			
			break;
		case R.id.dialog_more:
			// dialogFlag 1, set by the newcomer-only dialog, leads to the product list with type
			// 0. Flag 2, set by the not-yet-started dialog, leads to charging through the setup
			// check. Flag 0 only closes the dialog.
			if(dialogFlag==1){
				activityRequestContext.setType(0);
				moveNextActivity(FinancialProductListActivity.class,activityRequestContext);
			}else if(dialogFlag==2){
				if (!moveLCBindStep()) {
					activityRequestContext.setType(1);
					moveNextActivity(FinancialChargeActivity.class,activityRequestContext);
				}
			}
			
			this.smallDialogLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_left:
			pageType = 0;
			changeTabColor(pageType);
			logout_container.setVisibility(View.GONE);
			// Both branches call refreshData, so switching to this tab always reloads it.
			if (isLeftClick) {
				refreshData();
			} else {
				refreshData();
			}

			break;
		case R.id.btn_right:
			// With no user, the assets tab still requests data, and the logout prompt is shown on
			// top of it.
			if (!UserManager.isExist()) {
				pageType = 1;
				changeTabColor(pageType);
				refreshData();
				logout_container.setVisibility(View.VISIBLE);
			} else {
				pageType = 1;
				changeTabColor(pageType);
				if (isRightClick) {
					refreshData();
				} else {
					refreshData();

				}
			}

			break;
		case R.id.iv_logout_down:

			// Switches to the assets tab only when UserManager.isToLogin returns false. The same
			// check guards the asset summary and the demand tile.
			if (!UserManager.isToLogin(this, 1)) {
				pageType = 1;
				changeTabColor(pageType);
				refreshData();
			}
			break;
		case R.id.choose_container:
			choose_container.setVisibility(View.GONE);
			break;
		case R.id.tv_choose_cancel:
			choose_container.setVisibility(View.GONE);
			break;

		case R.id.financial_titleBackBtn:
			this.finish();
			break;
		case R.id.more_profit_product:
			activityRequestContext.setType(0);
			moveNextActivity(FinancialProductListActivity.class,activityRequestContext);
			break;
		case R.id.footer_insurance_tips:
			// The safety page opens only once a product-list reply has supplied a non-empty link.
			if (!CommonUtils.isNull(strWebUrl)) {
				activityRequestContext.setTitle("安全保障");
				activityRequestContext.setUrl(strWebUrl);
				moveNextActivity(WebActivity.class,activityRequestContext);
			}
			break;
		case R.id.ll_assets_container:
			if (!UserManager.isToLogin(this, 1)) {
				pageType = 1;
				changeTabColor(pageType);
				refreshData();
			}
			break;
		case R.id.demand_content_container:
			if (!UserManager.isToLogin(this, 1)) {
				moveNextActivity(MyAssetsActivity.class,null);
			}
			break;
		}

	}

	private void changeTabColor(int pageType) {
		// Only 0 and 1 change anything. Each case also swaps the list and the scroll view, so
		// calling this alone switches which tab is visible.
		switch (pageType) {

		case 0:
			this.btn_left.setBackgroundResource(R.drawable.finacial_tab_left_s);
			this.btn_left.setTextColor(getResColor(R.color.color_financial_txt_red));

			this.btn_right.setBackgroundResource(R.drawable.finacial_tab_right_n);
			this.btn_right.setTextColor(getResColor(R.color.color_white));
			this.mScrollView.setVisibility(View.GONE);
			this.pullListView.setVisibility(View.VISIBLE);

			break;
		case 1:
			this.btn_left.setBackgroundResource(R.drawable.finacial_tab_left_n);
			this.btn_left.setTextColor(getResColor(R.color.color_white));

			this.btn_right.setBackgroundResource(R.drawable.finacial_tab_right_s);
			this.btn_right.setTextColor(getResColor(R.color.color_financial_txt_red));
			this.mScrollView.setVisibility(View.VISIBLE);
			this.pullListView.setVisibility(View.GONE);
			break;

		}
	}

	private OnCarouselItemListener cycleViewListener = new OnCarouselItemListener() {

		@Override
		public void onDisplayImage(ADLinkData adLinkData,CarouselViewHolder viewHolder,final ImageView imageView){
			// Options are rebuilt for each image. The default banner is shown while loading, for
			// an empty URI and on failure. RGB_565 uses two bytes per pixel instead of four, and
			// images are cached in memory.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.banner_financial_default).showImageForEmptyUri(R.drawable.banner_financial_default).showImageOnFail(R.drawable.banner_financial_default).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).cacheInMemory(true).displayer(new SimpleBitmapDisplayer()).build();
			ImageLoader.getInstance().displayImage(adLinkData.getDisplayContent(), imageView, options);
		}

		@Override
		public void onItemClick(int index, View view) {
			// The index points into carouselDatas, so it must match the list the carousel was last
			// given.
			clickAd(index);
		}

	};

	private void clickAd(int index) {
		ADLinkData ad = carouselDatas.get(index);

		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		activityRequestContext.setTitle(ad.getTitle());
		// The ad type must be numeric or parseInt throws. 0 and 1 open a web page and pass the
		// type on, 4 opens a topic, and 101 and 102 open the same product pages as a tap on a Term
		// or Float row. Any other value does nothing.
		int adType = Integer.parseInt(ad.getType());
		if (adType == 0 || adType == 1) {
			activityRequestContext.setRequestID(-1);
			activityRequestContext.setUrl(ad.getUrl());
			activityRequestContext.setTitle(ad.getTitle());
			activityRequestContext.setType(adType);
			moveNextActivity(WebActivity.class,activityRequestContext);
		} else  if (adType == 4) {//4-话题
			// The topic page gets its own context, asking for request 120 with page index 1 and 20
			// items per page.
			ActivityRequestContext topicRequestContext = new ActivityRequestContext();
			topicRequestContext.setRequestID(120);
			topicRequestContext.setMid(ad.getMainID());
			topicRequestContext.setType(0);
			topicRequestContext.setContent(ad.getTitle());
			topicRequestContext.setIndex(1);// 话题初始为第一页
			topicRequestContext.setSize(20);
			moveNextActivity(TopicActivity.class,topicRequestContext);
		}else   if (adType == 101) {// 产品详情
			activityRequestContext.setId(ad.getProductID());
			activityRequestContext.setTitle(ad.getTitle());
			moveNextActivity(FinancialProductBuyActivity.class,activityRequestContext);
			
		}else   if (adType == 102) {// 产品详情
			activityRequestContext.setType(0);
			activityRequestContext.setId(ad.getProductID());
			activityRequestContext.setTitle(ad.getTitle());
			moveNextActivity(FinancialFloatSubscribeActivity.class,activityRequestContext);
			
		}

		
	}


	/**
	 * Rows are read from the dataList field on every call, so replacing that field, as setViewInfo
	 * does, needs only notifyDataSetChanged.
	 */
	class FinancialHomeAdapter extends BaseAdapter {

		/**
		 * Values of getLayoutType that choose the row layout.
		 */
		private static final int ITEM_DEMAND = 0;
		private static final int ITEM_TERM = 1;

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// layoutType must be 0 or 1, because getViewTypeCount returns 2 and ListView accepts
			// only types below that count.
			return dataList.get(position).getLayoutType();

		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TermHolder termHolder = null;
			DemandHolder demandHolder = null;
			int type = getItemViewType(position);

			// view starts as null, so every call inflates a new row and a new holder, and the
			// reuse branch below does not run.
			View view = null;
			if (view == null) {
				switch (type) {
				case ITEM_DEMAND:
					view = inflater.inflate(R.layout.item_financial_manage_demand, null);
					demandHolder = new DemandHolder();

					demandHolder.transfer_submit = (RelativeLayout) view.findViewById(R.id.transfer_submit);
					demandHolder.tv_financial_title = (TextView) view.findViewById(R.id.tv_financial_title);
					demandHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
					demandHolder.tv_tips1 = (TextView) view.findViewById(R.id.tv_tips1);
					demandHolder.tv_tips2 = (TextView) view.findViewById(R.id.tv_tips2);
					demandHolder.tv_annual_rate = (TextView) view.findViewById(R.id.tv_annual_rate);
					demandHolder.tv_invest_money = (TextView) view.findViewById(R.id.tv_invest_money);
					demandHolder.iv_hot = (ImageView) view.findViewById(R.id.iv_hot);

					view.setTag(demandHolder);

					break;
				case ITEM_TERM:
					termHolder = new TermHolder();
					view = inflater.inflate(R.layout.item_financial_home, null);

					termHolder.financial_title_container = view.findViewById(R.id.financial_title_container);
					termHolder.title_blank = view.findViewById(R.id.title_blank);
					termHolder.tv_financial_title = (TextView) view.findViewById(R.id.tv_financial_title);
					termHolder.tv_financial_title_right = (TextView) view.findViewById(R.id.tv_financial_title_right);
					termHolder.iv_trademark = (ImageView) view.findViewById(R.id.iv_trademark);
					termHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
					termHolder.tv_title_sub = (TextView) view.findViewById(R.id.tv_title_sub);
					termHolder.tv_title_tips = (TextView) view.findViewById(R.id.tv_title_tips);

					termHolder.tv_annual_rate = (TextView) view.findViewById(R.id.tv_annual_rate);
					termHolder.tv_annual_rate_title = (TextView) view.findViewById(R.id.tv_annual_rate_title);
					termHolder.tv_annual_rate_tips = (TextView) view.findViewById(R.id.tv_annual_rate_tips);

					termHolder.tv_day = (TextView) view.findViewById(R.id.tv_day);
					termHolder.tv_day_title = (TextView) view.findViewById(R.id.tv_day_title);
					termHolder.iv_trademark = (ImageView) view.findViewById(R.id.iv_trademark);

					termHolder.right_annual_rate = view.findViewById(R.id.right_annual_rate);
					termHolder.tv_annual_rate_right = (TextView) view.findViewById(R.id.tv_annual_rate_right);
					termHolder.tv_separator = (TextView) view.findViewById(R.id.tv_separator);

					termHolder.buy_button_container = view.findViewById(R.id.buy_button_container);
					termHolder.tv_buy_button = (TextView) view.findViewById(R.id.tv_buy_button);
					termHolder.tv_buy_button_tips = (TextView) view.findViewById(R.id.tv_buy_button_tips);
					termHolder.tv_buy_button_line =  view.findViewById(R.id.tv_buy_button_line);
					termHolder.tv_buy_button_up =  view.findViewById(R.id.tv_buy_button_up);
					termHolder.tv_buy_button_down =  view.findViewById(R.id.tv_buy_button_down);


					view.setTag(termHolder);

					break;
				default:
					break;
				}

			} else {
				switch (type) {

				case ITEM_DEMAND:
					demandHolder = (DemandHolder) view.getTag();
					break;
				case ITEM_TERM:
					termHolder = (TermHolder) view.getTag();
					break;
				}

			}

			switch (type) {

			case ITEM_DEMAND:

				// The category label is shown only when the category is non-empty.
				if (!CommonUtils.isNull(dataList.get(position).getFinancalCategory())) {
					demandHolder.tv_financial_title.setVisibility(View.VISIBLE);
					demandHolder.tv_financial_title
							.setText(dataList.get(position).getFinancalCategory());

				} else {
					demandHolder.tv_financial_title.setVisibility(View.GONE);
				}

				if ("1".equals(dataList.get(position).getHotState())) {
					demandHolder.iv_hot.setVisibility(View.VISIBLE);
				} else {
					demandHolder.iv_hot.setVisibility(View.GONE);
				}

				// Each tip's visibility follows tips1 or tips2, while the text shown is the time
				// limit or the status.
				if (!CommonUtils.isNull(dataList.get(position).getTips1())) {
					demandHolder.tv_tips1.setVisibility(View.VISIBLE);
					demandHolder.tv_tips1
							.setText(dataList.get(position).getTimeLimit());

				} else {
					demandHolder.tv_tips1.setVisibility(View.GONE);
				}

				if (!CommonUtils.isNull(dataList.get(position).getTips2())) {
					demandHolder.tv_tips2.setVisibility(View.VISIBLE);
					demandHolder.tv_tips2
							.setText(dataList.get(position).getStatus());

				} else {
					demandHolder.tv_tips2.setVisibility(View.GONE);
				}

				demandHolder.tv_title.setText(dataList.get(position).getProductName());
				demandHolder.tv_annual_rate.setText(dataList.get(position).getProfit());
				demandHolder.tv_invest_money.setText(dataList.get(position).getInvestedMoney());

				// The charge button uses type 2 and passes the setup check first, while a tap on
				// the rest of the row opens product details.
				demandHolder.transfer_submit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (!moveLCBindStep()) {
							ActivityRequestContext activityRequestContext = new ActivityRequestContext();
							activityRequestContext.setType(2);
							moveNextActivity(FinancialChargeActivity.class,activityRequestContext);
						}
					}
				});
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityRequestContext activityRequestContext = new ActivityRequestContext();
						activityRequestContext.setId(dataList.get(position).getProductId());
						moveNextActivity(FinancialProductDetailActivity.class,activityRequestContext);
					}
				});

				break;
			case ITEM_TERM:

		
				// Term rows show one large rate with a filled tip badge. Float rows show a base
				// rate and a maximum rate joined by a separator. Any other product type keeps the
				// layout defaults for these views.
				if ("Term".equals(dataList.get(position).getProductType())) {
					
					termHolder.right_annual_rate.setVisibility(View.GONE);
					termHolder.tv_separator.setVisibility(View.GONE);
					
					termHolder.tv_annual_rate.setTextSize(36);
					termHolder.tv_annual_rate
					.setText(dataList.get(position).getProfit());
					
					((GradientDrawable)termHolder.tv_annual_rate_tips.getBackground()).setColor(getResColor(R.color.color_finacial_main));
					termHolder.tv_annual_rate_tips.setTextColor(getResColor(R.color.color_white));
					termHolder.tv_annual_rate_tips
					.setText(dataList.get(position).getProfitTips());
					
					
					
					termHolder.tv_annual_rate.setText(dataList.get(position).getProfit());
				} else 	if ("Float".equals(dataList.get(position).getProductType())) {

					
					termHolder.right_annual_rate.setVisibility(View.VISIBLE);
					termHolder.tv_separator.setVisibility(View.VISIBLE);
					
					termHolder.tv_annual_rate.setTextSize(32);
					termHolder.tv_annual_rate_right.setTextSize(32);
					termHolder.tv_annual_rate
					.setText(dataList.get(position).getBaseprofit());
				termHolder.tv_annual_rate_right.setText(dataList.get(position).getMaxprofit());
				
					
					// Type 101 shows the two rates as alternatives on a rounded badge with white
					// text. Type 102 shows them as a range in red, for example 5.0 ~ 8.0.
					if ("101".equals(dataList.get(position).getType())) {
						
						
						termHolder.tv_separator.setTextColor(getResColor(R.color.color_white));
						termHolder.tv_separator.setText("或");
						termHolder.tv_separator.setBackgroundResource(R.drawable.shape_base_rounded);
					} else if ("102".equals(dataList.get(position).getType())) {
						
						
						termHolder.tv_separator.setTextColor(getResColor(R.color.color_financial_txt_red));
						termHolder.tv_separator.setText("~");
					}
					
				} 
				
				// The category text and its right label follow the category, but the container
				// stays visible either way.
				if (!CommonUtils.isNull(dataList.get(position).getFinancalCategory())) {
					termHolder.tv_financial_title.setVisibility(View.VISIBLE);
					termHolder.tv_financial_title_right.setVisibility(View.VISIBLE);
				} else {
					termHolder.tv_financial_title.setVisibility(View.GONE);
					termHolder.tv_financial_title_right.setVisibility(View.GONE);
				}
				
				if (!CommonUtils.isNull(dataList.get(position).getFinancalCategory())) {
					termHolder.financial_title_container.setVisibility(View.VISIBLE);
					termHolder.tv_financial_title
							.setText(dataList.get(position).getFinancalCategory());

				} else {
					termHolder.financial_title_container.setVisibility(View.VISIBLE);
				}

				
				// tv_title_tips stays hidden in both branches; only its text depends on the bid
				// time.
				if (!CommonUtils.isNull(dataList.get(position).getBidtime())) {
					termHolder.tv_title_tips.setVisibility(View.GONE);
					termHolder.tv_title_tips
							.setText(dataList.get(position).getBidtime()+" ");

				} else {
					termHolder.tv_title_tips.setVisibility(View.GONE);
				}
				
				// This comes after the Term branch, so an empty profit tip hides the badge for
				// every product type.
				if (!CommonUtils.isNull(dataList.get(position).getProfitTips())) {
					termHolder.tv_annual_rate_tips.setVisibility(View.VISIBLE);
					termHolder.tv_annual_rate_tips
							.setText(dataList.get(position).getProfitTips());

				} else {
					termHolder.tv_annual_rate_tips.setVisibility(View.GONE);
				}

				
				
				termHolder.tv_annual_rate_title.setText("预期年化");
				
				// Removes the day character from the time limit, so 90天 becomes 90.
				termHolder.tv_day.setText(dataList.get(position).getTimeLimit().replace("天", ""));
				termHolder.tv_day_title.setText(dataList.get(position).getShowTimeLimit());
				
				termHolder.tv_title.setText(dataList.get(position).getProductName());
				termHolder.tv_title_sub.setText(dataList.get(position).getToptitle());
				// mutate gives this row its own drawable state, so the setColor calls below do not
				// tint other views built from the same background resource.
				termHolder.buy_button_container.getBackground().mutate();
				// The button state is chosen in order: full, then newcomer-only, then by time
				// window. A showlabel of 1 picks a filled button with the up and down parts, and
				// any other value picks a transparent one with the line.
				if ("1".equals(dataList.get(position).getIsFull())) {
					// 抢光了
					termHolder.tv_buy_button.setTextColor(getResColor(R.color.color_gray_text));
					termHolder.tv_buy_button.setText("抢光了");
					if ("1".equals(dataList
						.get(position).getShowlabel())) {
						termHolder.tv_buy_button_line.setVisibility(View.GONE);
						termHolder.tv_buy_button_up.setVisibility(View.VISIBLE);
						termHolder.tv_buy_button_down.setVisibility(View.VISIBLE);
						((GradientDrawable)termHolder.buy_button_container.getBackground()).setColor(getResColor(R.color.color_gray_text));
						termHolder.tv_buy_button.setTextColor(getResColor(R.color.color_white));
						termHolder.iv_trademark.setVisibility(View.GONE);
					} else{
						termHolder.tv_buy_button_line.setVisibility(View.VISIBLE);
						termHolder.tv_buy_button_up.setVisibility(View.GONE);
						termHolder.tv_buy_button_down.setVisibility(View.GONE);
						((GradientDrawable)termHolder.buy_button_container.getBackground()).setColor(getResColor(R.color.transparent));
						termHolder.tv_buy_button.setTextColor(getResColor(R.color.color_gray_text));
						termHolder.iv_trademark.setVisibility(View.GONE);
						
					}
				} else if ("0".equals(dataList.get(position).getNewbuyflag())) {
					// 新手标
					termHolder.tv_buy_button.setText("仅限新手购买");
					if ("1".equals(dataList.get(position).getShowlabel())) {
						termHolder.tv_buy_button_line.setVisibility(View.GONE);
						termHolder.tv_buy_button_up.setVisibility(View.VISIBLE);
						termHolder.tv_buy_button_down.setVisibility(View.VISIBLE);
						((GradientDrawable)termHolder.buy_button_container.getBackground()).setColor(getResColor(R.color.color_finacial_main));
						termHolder.tv_buy_button.setTextColor(getResColor(R.color.color_white));
						termHolder.iv_trademark.setVisibility(View.GONE);
					} else{
						termHolder.tv_buy_button_line.setVisibility(View.VISIBLE);
						termHolder.tv_buy_button_up.setVisibility(View.GONE);
						termHolder.tv_buy_button_down.setVisibility(View.GONE);
						((GradientDrawable)termHolder.buy_button_container.getBackground()).setColor(getResColor(R.color.transparent));
						termHolder.tv_buy_button.setTextColor(getResColor(R.color.color_financial_txt_red));
						termHolder.iv_trademark.setVisibility(View.GONE);
					}
					
				} else {
					// startdate and enddate hold millisecond times as numeric strings, and
					// parseLong throws on anything else. Inside the window, for example start
					// 1000, end 2000 and now 1500, neither branch runs and the button keeps its
					// layout text.
					Long dStartTime = Long.parseLong(dataList.get(position).getStartdate());
					Long dEndTime = Long.parseLong(dataList.get(position).getEnddate());

					if (System.currentTimeMillis() < dStartTime) {
						// 开始抢购
						termHolder.tv_buy_button
							.setText(dataList.get(position).getStartTimeTips());
					} else if (System.currentTimeMillis() >= dEndTime) {
						// 已结束
						termHolder.tv_buy_button.setText("已结束");
					}
					
					if ("1".equals(dataList
						.get(position).getShowlabel())) {
						termHolder.tv_buy_button_line.setVisibility(View.GONE);
						termHolder.tv_buy_button_up.setVisibility(View.VISIBLE);
						termHolder.tv_buy_button_down.setVisibility(View.VISIBLE);
						((GradientDrawable)termHolder.buy_button_container.getBackground()).setColor(getResColor(R.color.color_finacial_main));
						termHolder.tv_buy_button.setTextColor(getResColor(R.color.color_white));
						termHolder.iv_trademark.setVisibility(View.GONE);
					} else{
						termHolder.tv_buy_button_line.setVisibility(View.VISIBLE);
						termHolder.tv_buy_button_up.setVisibility(View.GONE);
						termHolder.tv_buy_button_down.setVisibility(View.GONE);
						((GradientDrawable)termHolder.buy_button_container.getBackground()).setColor(getResColor(R.color.transparent));
						termHolder.tv_buy_button.setTextColor(getResColor(R.color.color_financial_txt_red));
						termHolder.iv_trademark.setVisibility(View.GONE);
					}
					
				}
				
				// The click handlers read dataList.get(position) at tap time, not at bind time, so
				// they use whichever list is current then.
				termHolder.buy_button_container.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						if ("Term".equals(dataList.get(position).getProductType())) {
							// A full Term product ignores the tap.
							if ("1".equals(dataList.get(position).getIsFull())) {
								
							} else if ("0".equals(dataList.get(position).getNewbuyflag())) {
								// The dialog shows only when isToLogin returns false. dialogFlag
								// tells onClick where the dialog's second button leads.
								if (!UserManager.isToLogin(FinancialHomeActivity.this, 1)) {
									// 不能买新手产品
									dialogFlag = 1;
									tv_dialog_title.setText("本产品是新手专享产品，您已购买过理财产品，不能购买");
									tv_dialog_known.setText("我知道了");
									tv_dialog_more.setText("看其他产品");
									smallDialogLayout.setVisibility(View.VISIBLE);
								}
							} else {
								// 可购买

								Long dStartTime = Long.parseLong(dataList.get(position).getStartdate());
								Long dEndTime = Long.parseLong(dataList.get(position).getEnddate());
								// The purchase opens only inside the window, with the start
								// inclusive and the end exclusive, matching the checks on the
								// button text above.
								if ((System.currentTimeMillis() >= dStartTime) && (System.currentTimeMillis() < dEndTime)) {

									ActivityRequestContext activityRequestContext = new ActivityRequestContext();
									if (!moveLCBindStep()) {
										if (!CommonUtils.isNull(dataList.get(position).getProductId())) {

											activityRequestContext.setId(dataList.get(position).getProductId());
											moveNextActivity(FinacialPayActivity.class,activityRequestContext);
										}

									}

								} else if (System.currentTimeMillis() < dStartTime) {
									
									if(!UserManager.isToLogin(FinancialHomeActivity.this, 1)){
										// 未开始，预约定期
										dialogFlag = 2;
										tv_dialog_title.setText("本产品将于" + dataList.get(position).getStartTimeTips() + "，为方便抢购，建议提前充值");
										tv_dialog_known.setText("我知道了");
										tv_dialog_more.setText("去充值");
										smallDialogLayout.setVisibility(View.VISIBLE);
									}

								} else {
									// 已结束
								}
							}
						} else if ("Float".equals(dataList.get(position).getProductType())) {
							// Float products skip the time checks and go to payment after the
							// setup check.
							ActivityRequestContext activityRequestContext = new ActivityRequestContext();
							
							if (!moveLCBindStep()) {
								if (!CommonUtils.isNull(dataList.get(position).getProductId())) {

									activityRequestContext.setId(dataList.get(position).getProductId());
									moveNextActivity(FinacialPayActivity.class,activityRequestContext);
								}

							}
							
							
						}
					
					}
				});
				
				// The category container opens the product list with type 0 for Term and 1 for
				// Float.
				termHolder.financial_title_container.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if ("Term".equals(dataList.get(position).getProductType())) {
							// 弹出定期理财页面
							ActivityRequestContext activityRequestContext = new ActivityRequestContext();
							activityRequestContext.setType(0);
							moveNextActivity(FinancialProductListActivity.class,activityRequestContext);
						} else if ("Float".equals(dataList.get(position).getProductType())) {
							// 去浮动理财页面
							ActivityRequestContext activityRequestContext = new ActivityRequestContext();
							activityRequestContext.setType(1);
							moveNextActivity(FinancialProductListActivity.class,activityRequestContext);
						}
					}

				});
				
				// A row tap opens the buy page for Term and the subscribe page with type 0 for
				// Float, the same pages that carousel ad types 101 and 102 open.
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if ("Term".equals(dataList.get(position).getProductType())) {
					
							if (!CommonUtils.isNull(dataList.get(position).getProductId())) {

								ActivityRequestContext activityRequestContext = new ActivityRequestContext();
								activityRequestContext.setId(dataList.get(position).getProductId());
								activityRequestContext.setTitle(dataList.get(position).getProductName());
								moveNextActivity(FinancialProductBuyActivity.class,activityRequestContext);
							}
							
						} else if ("Float".equals(dataList.get(position).getProductType())) {
							if (!CommonUtils.isNull(dataList.get(position).getProductId())) {
								ActivityRequestContext activityRequestContext = new ActivityRequestContext();
								activityRequestContext.setType(0);
								activityRequestContext.setId(dataList.get(position).getProductId());
								activityRequestContext.setTitle(dataList.get(position).getProductName());
								moveNextActivity(FinancialFloatSubscribeActivity.class,activityRequestContext);
							}
							
						}						
					}
				});
				
				break;
						
			}

			return view;

		}


	}
	/**
	 * Views of a demand row, found once in getView and stored as the row's tag.
	 */
	class DemandHolder {
		RelativeLayout transfer_submit;
		TextView tv_financial_title;
		TextView tv_title;
		TextView tv_tips1;
		TextView tv_tips2;
		TextView tv_annual_rate;
		TextView tv_invest_money;
		ImageView iv_hot;

	}

	/**
	 * Views of a Term or Float row. right_annual_rate, tv_annual_rate_right and tv_separator are
	 * shown only for Float products.
	 */
	class TermHolder {
		View financial_title_container;
		View title_blank;
		View buy_button_container;
		View tv_buy_button_line;
		View tv_buy_button_up;
		View tv_buy_button_down;

		TextView tv_financial_title;
		TextView tv_financial_title_right;
		TextView tv_title;
		TextView tv_title_sub;
		TextView tv_title_tips;
		TextView tv_annual_rate;
		TextView tv_annual_rate_title;
		TextView tv_annual_rate_tips;
		TextView tv_day;
		TextView tv_day_title;
		TextView tv_buy_button;
		TextView tv_buy_button_tips;
		ImageView iv_trademark;

		View right_annual_rate;
		TextView tv_annual_rate_right;
		TextView tv_separator;

	}
}
