/*
 * Shows a pull-to-refresh list of past orders for one of three market types, with two drop-down
 * panels that filter it by date range and by direction, order type and status. Each panel edits
 * pending copies of its filter. Confirming a panel copies those values into the applied fields and
 * calls refreshData, which runs requestEntrustList to call the history endpoint for the market
 * type and replace the list contents. Opening a panel first resets its pending values to the
 * applied ones, so edits left unconfirmed are dropped, and opening one panel hides the other. The
 * "-1" key stands for 全部 in every tag list and is sent as an empty value.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.all_page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.KeyValueString;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.adapter.AllDateListATJZdapter;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.adapter.AllOrderListTJZAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean.TradeEntrustRecordTjzBean;
import com.talrevel.stock.hkus.account.tjzaccount.view.TjzEntrustDetailActivity;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.calendar.CalendarDateUtil;
import com.talrevel.stock.util.StockUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.hz.hkus.network.RxTransformers;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements OnRefreshListener so pull-down reruns the request, and OnClickListener so a single
 * onClick routes every panel button and backdrop by view id.
 */
public class TradeEntrustRecordListTjzActivity extends SystemBasicSubActivity
		implements com.scwang.smartrefresh.layout.listener.OnRefreshListener, View.OnClickListener {

	/**
	 * Intent extra key holding the market type; startActivity writes it and onCreate reads it.
	 */
	private static final String MARKET_TYPE_KEY = "MARKET_TYPE_KEY";
	private TextView shortcutTextView;

	private LayoutInflater inflater;
	// 委托记录列表相关
	private SmartRefreshLayout refreshLayout;
	private RecyclerView recordList;
	/**
	 * Backing list shared with listAdapter; requestEntrustList clears and refills this same
	 * instance on each successful response.
	 */
	private List<MultiItemEntity> entries = new ArrayList<MultiItemEntity>();
	private ListAdapter listAdapter;
	private TextView emptyTextView;

	// 日期筛选相关
	private ConstraintLayout dateLayout;
	private ImageView dateArrowView;
	private FrameLayout dateFrameLayout;
	private RecyclerView dateRecycler;
	private TextView startTimeView, endTimeView;
	private TextView allTimeTextView;
	private View startLineView, endLineView;
	private RecyclerView directionRecycler, orderTypeRecycler, statusRecycler, marketRecycler;
	private View dateBgView, resetDateView, accomplishAllDateView;
	private int startYear, startMonth, startDay;
	private int endYear, endMonth, endDay;
	/** 0 开始日期 1 结束日期 */
	private int dateSelectStatus = 1;
	/** 已应用的日期key */
	private String pendingDateKey = "";
	/** 已选择的日期key */
	private String selectedDateKey = "";
	/** 待应用的开始日期 */
	private String pendingStartDate;
	/** 待应用的结束日期 */
	private String pendingEndDate;
	/** 起始日期筛选 */
	private String startDateValue = "";
	/** 截止日期筛选 */
	private String endDateValue = "";

	private com.bigkoo.pickerview.view.TimePickerView timePicker;

	// 订单筛选相关
	private ConstraintLayout orderLayout;
	private ImageView orderArrowView;
	private TextView allOrderTextView;
	private View orderBgView,resetOrderView,accomplishOrderView;
	/** 待应用的买卖方向 */
	private String pendingDirection;
	/** 待应用的订单类型 */
	private String pendingOrderType;
	/** 待应用的全部订单状态 */
	private String pendingStatus;
	/** 委托方向筛选 */
	private String selectedDirection;
	/** 订单类型筛选 */
	private String selectedOrderType;
	/** 订单状态筛选 */
	private String selectedStatus;
	/** 股票筛选 */
	private String stockFilter;

	// 常量
	private final String defaultText = "请选择";
	/**
	 * Key of every 全部 tag. The selection handlers and requestEntrustList turn it into an empty
	 * string, so no filter value is sent for it.
	 */
	private final String allValue = "-1";
	private TradeEntrustRecordTjzBean recordBean;
	private AllDateListATJZdapter dateAdapter;
	/**
	 * Taken from the launch extra: 2 and 0 call getHisOrderList with different account ids, 1
	 * calls getUSHisOrderList, and the direction and order type tag lists differ per value.
	 */
	private int marketType = 0;
	/**
	 * hasFilter and hasDateFilter only choose the empty-list message; they are set when the order
	 * or date panel is confirmed.
	 */
	private boolean hasFilter = false;
	private boolean hasDateFilter = false;

	private AllOrderListTJZAdapter directionAdapter, orderTypeAdapter, statusAdapter,marketAdapter;

	/**
	 * Called on both success and error, so the loading tip and the refresh spinner stop whatever
	 * the outcome; each null check skips whichever one is not set.
	 */
	private void finishRefresh() {
		if (getTipsHelper() != null) {
			getTipsHelper().hideLoading();
		}
		if (refreshLayout != null) {
			refreshLayout.finishRefresh();
		}
	}

	/**
	 * 请求委托记录
	 */
	private void requestEntrustList() {
		// Callback for the history request. onError only toasts and stops loading, leaving the
		// current list as it is.
		ApiObserver apiObserver = new ApiObserver<String>() {
			@Override
			public void onError(Throwable e) {
				ToastTool.showToast("网络发生错误，请重试，或者联系客服");
				finishRefresh();
			}

			@Override
			public void onSuccess(String result) {
				// Loading stops before parsing, so a response that parses to null returns with the
				// old list still shown.
				finishRefresh();
				TradeEntrustRecordTjzBean bean = CommonResolver.fromJson4(result, TradeEntrustRecordTjzBean.class);
				if (bean == null) {
					return;
				}
				recordBean = bean;
				// The same entries list is cleared, refilled and handed back to the adapter, so
				// the list shows exactly the last successful response.
				entries.clear();
				if (!CommonUtils.isEmptyList(bean.getData())) {
					entries.addAll(recordBean.getData());
					emptyTextView.setVisibility(View.GONE);
				} else {
					emptyTextView.setVisibility(View.VISIBLE);
					// The message separates a filtered empty result from an account with no orders
					// at all.
					if (hasFilter || hasDateFilter) {
						emptyTextView.setText("暂无筛选记录");
					} else {
						emptyTextView.setText("暂无委托记录");
					}
				}
				if (listAdapter != null) {
					listAdapter.setNewData(entries);
					listAdapter.notifyDataSetChanged();
				}
			}
		};
		// Normalises the start date: an empty value or the "-1" 全部 key becomes "", while a real
		// date string is sent unchanged.
		startDateValue = (!CommonUtils.isEmptyString(startDateValue) && !allValue.equals(startDateValue))
				? startDateValue : "";
		Observable observable = null;
		// Each market type picks an endpoint and account id; all three pass the same filter fields
		// with two arguments left null. Any other marketType builds no request.
		if (marketType == 2) {
			observable = DayTradeApi.getInstance().getHisOrderList(UserSessionManager.getUserTokenOrDevice(),
					StockUtils.getAStockFullAccountId(),
					startDateValue, endDateValue, null, null, stockFilter,selectedDirection, selectedOrderType, selectedStatus);
		} else if (marketType == 0) {
			observable = DayTradeApi.getInstance().getHisOrderList(UserSessionManager.getUserTokenOrDevice(),
					StockUtils.getFullFundAccountId2(),
					startDateValue, endDateValue, null, null, stockFilter,selectedDirection, selectedOrderType, selectedStatus);
		} else if (marketType == 1) {
			observable = DayTradeApi.getInstance().getUSHisOrderList(UserSessionManager.getUserTokenOrDevice(),
					StockUtils.getUsFullAccountId(),
					startDateValue, endDateValue, null, null, stockFilter,selectedDirection, selectedOrderType, selectedStatus);
		}
		if (observable != null) {
			// Runs the call on the IO scheduler and delivers the result on the main thread, where
			// the observer updates views.
			observable.compose(RxTransformers.applyIoMainSchedulers()).subscribe(apiObserver);
		}

	}

	/**
	 * 格式化日期 yyyy-MM-dd
	 */
	private String formatDate(Date date) {
		// Creates a new SimpleDateFormat on each call, using the default locale and time zone; its
		// yyyy-MM-dd output is what the picker writes into the start and end texts.
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * 隐藏日期选择面板
	 */
	private void hideDateLayout() {
		// Closes the date panel and sets its arrow to the closed icon; used when the panel
		// backdrop is tapped or the order panel opens.
		if (dateLayout != null && dateArrowView != null) {
			dateLayout.setVisibility(View.GONE);
			dateArrowView.setImageResource(com.talrevel.stock.R.drawable.history_list_item_close);
		}
	}

	/**
	 * 隐藏订单类型面板
	 */
	private void hideOrderLayout() {
		// Closes the order panel and sets its arrow to the closed icon; used when its backdrop is
		// tapped or the date panel opens.
		if (orderLayout != null && orderArrowView != null) {
			orderLayout.setVisibility(View.GONE);
			orderArrowView.setImageResource(com.talrevel.stock.R.drawable.history_list_item_close);
		}
	}

	/**
	 * 显示时间选择器
	 */
	private void showTimePicker() {
		// Builds a year-month-day wheel picker placed inside dateFrameLayout, limited from a fixed
		// earliest day up to today and starting on today.
		Calendar now = Calendar.getInstance();
		Calendar start = Calendar.getInstance();
		start.set(2013, 0, 23);
		Calendar end = Calendar.getInstance();
		end.set(2019, 11, 28);
		timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, null)
				.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
					@Override
					public void onTimeSelectChanged(Date date) {
						Log.i("pvTime", "onTimeSelectChanged" + formatDate(date));
						String dateText = formatDate(date);
						// Each wheel change writes to the start or end field according to
						// dateSelectStatus. It then clears the quick tag, so a later confirm
						// treats the range as custom.
						if (dateSelectStatus == 0) {
							startTimeView.setText(dateText);
							pendingStartDate = dateText;
						} else if (1 == dateSelectStatus) {
							endTimeView.setText(dateText);
							pendingEndDate = dateText;
						}
						clearDateSelection();
					}
				})
				.setLayoutRes(com.talrevel.stock.R.layout.entrust_record_pickerview_custom_time, v -> {
					Log.i("pvTime", "customLayout");
				})
				.setType(new boolean[] { true, true, true, false, false, false })
				.setDividerColor(0xFF444444)
				.setContentTextSize(20)
				.setDate(now)
				.setRangDate(start, now)
				.setDecorView(dateFrameLayout)
				.setOutSideColor(0)
				.setOutSideCancelable(false)
				.setTextColorCenter(getResColor(MyApplication.isDayMode() ? com.talrevel.stock.R.color.C905 :
						com.talrevel.stock.R.color.C905_night))
				.setBgColor(getResColor(MyApplication.isDayMode() ? com.talrevel.stock.R.color.C911 :
						com.talrevel.stock.R.color.C911_night))
				.build();
		// Back key and outside taps cannot dismiss it, so the picker stays in the panel.
		timePicker.setKeyBackCancelable(false);
		timePicker.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extras bundle or a missing key both give market type 0.
		marketType = getIntent().getExtras() == null ? 0 : getIntent().getExtras().getInt(MARKET_TYPE_KEY);
		// Views must be bound before initData, which attaches listeners and adapters to them and
		// builds the picker.
		initView();
		initData();
		setTipView(refreshLayout);
		// The first request starts with the loading tip showing, and finishRefresh hides it when
		// the response or error arrives.
		getTipsHelper().showLoading(true, true);
		refreshData();
	}

	@Override
	protected void setLayout() {
		setContentView(com.talrevel.stock.R.layout.trade_entrust_record_tjz_view);
	}

	private void initView() {
		emptyTextView = (TextView) findViewById(com.talrevel.stock.R.id.emptytext);
		refreshLayout = (SmartRefreshLayout) findViewById(com.hz.hkus.R.id.refreshLayout);
		recordList = (RecyclerView) findViewById(com.talrevel.stock.R.id.historyRList);
		orderLayout = (ConstraintLayout) findViewById(com.talrevel.stock.R.id.allOrderCTLayout);
		orderBgView = findViewById(com.talrevel.stock.R.id.allOrderBgView);
		orderArrowView = (ImageView) findViewById(com.talrevel.stock.R.id.allOrderImgTv);
		dateBgView = findViewById(com.talrevel.stock.R.id.allTimeBgView);
		dateArrowView = (ImageView) findViewById(com.talrevel.stock.R.id.allTimeImgTv);
		dateFrameLayout = (FrameLayout) findViewById(com.talrevel.stock.R.id.fragmenDate);

		dateLayout = (ConstraintLayout) findViewById(com.talrevel.stock.R.id.allDateCTLayout);
		shortcutTextView = (TextView) findViewById(com.talrevel.stock.R.id.shortcutOptionsTv);
		dateRecycler = (RecyclerView) findViewById(com.talrevel.stock.R.id.dateRecycler);
		startTimeView = (TextView) findViewById(com.talrevel.stock.R.id.startTimeTv);
		endTimeView = (TextView) findViewById(com.talrevel.stock.R.id.endTimeTv);
		startLineView = findViewById(com.talrevel.stock.R.id.startTimeLineView);
		endLineView = findViewById(com.talrevel.stock.R.id.endTimeLineView);
		resetDateView = findViewById(com.talrevel.stock.R.id.reSetAllDateTv);
		accomplishAllDateView = findViewById(com.talrevel.stock.R.id.accomplishAllDateTv);

		directionRecycler = (RecyclerView) findViewById(com.talrevel.stock.R.id.tradeDirectionRecycler);
		orderTypeRecycler = (RecyclerView) findViewById(com.talrevel.stock.R.id.orderTypeTagRecycler);
		statusRecycler = (RecyclerView) findViewById(com.talrevel.stock.R.id.orderStatusTagRecycler);
		marketRecycler = (RecyclerView) findViewById(com.talrevel.stock.R.id.orderMarketTagRecycler);
		resetOrderView = (TextView) findViewById(com.talrevel.stock.R.id.reSetAllOrderTv);
		accomplishOrderView = (TextView) findViewById(com.talrevel.stock.R.id.accomplishTv);
		allOrderTextView = (TextView) findViewById(com.talrevel.stock.R.id.allOrderTv);
		allTimeTextView = (TextView) findViewById(com.talrevel.stock.R.id.allTimeTv);
	}

	/** 初始化基础数据 */
	private void initData() {
		this.inflater = LayoutInflater.from(this);
		mainTitleLine.setVisibility(View.GONE);
		titleNameView.setText("委托记录");
		// 初始化委托记录列表
		initEntrustRecyclerView();
		// 筛选按钮点击监听
		orderBgView.setOnClickListener(this);
		resetOrderView.setOnClickListener(this);
		accomplishOrderView.setOnClickListener(this);
		// 日期筛选监听
		dateBgView.setOnClickListener(this);
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		resetDateView.setOnClickListener(this);
		accomplishAllDateView.setOnClickListener(this);
		// 空白监听
		orderLayout.setOnClickListener(this);
		// Together with the line above, a tap that lands on a panel container rather than on one
		// of its buttons closes that panel in onClick.
		dateLayout.setOnClickListener(this);
		// 标签数据初始化
		initFilterTags();
		initDateTags();
	}

	private void initEntrustRecyclerView() {
		refreshLayout.setRefreshHeader(getRefreshHeader());
		refreshLayout.setOnRefreshListener(this);
		// Only pull-to-refresh is on; there is no paging, and each refresh replaces the whole
		// list.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setEnableRefresh(true);
		recordList.setLayoutManager(new LinearLayoutManager(this));
		listAdapter = new ListAdapter(entries);
		recordList.setAdapter(listAdapter);
		// Row taps open the detail screen through onEntrustItemClick.
		listAdapter.setOnItemClickListener((adapter, view, position) -> {
			onEntrustItemClick(adapter, view, position);
		});
	}

	private void initFilterTags() {
		initDirectionTags();
		initOrderTypeTags();
		initStatusTags();
	}

	private void initDirectionTags() {
		List<KeyValueString> items = new ArrayList<>();
		// Market types 0 and 2 get buy and sell; type 1 adds two more directions keyed "3" and
		// "4". Each key is sent as the direction filter once "-1" has been turned into empty.
		if (marketType == 0 || marketType == 2) {
			items.add(new KeyValueString("-1", "全部"));
			items.add(new KeyValueString("1", "买入"));
			items.add(new KeyValueString("2", "卖出"));
		} else if (marketType == 1) {
			items.add(new KeyValueString("-1", "全部"));
			items.add(new KeyValueString("1", "买入"));
			items.add(new KeyValueString("2", "卖出"));
			items.add(new KeyValueString("3", "沽空"));
			items.add(new KeyValueString("4", "平仓"));
		}
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// Tags sit in a four-column grid, so the five tags of type 1 wrap onto a second row.
		directionRecycler.setLayoutManager(new GridLayoutManager(this, 4));
		directionAdapter = new AllOrderListTJZAdapter(this, items);
		directionRecycler.setAdapter(directionAdapter);
		directionAdapter.setOnItemClickListener((key, position) -> onDirectionSelected(key, position));
	}

	private void initOrderTypeTags() {
		List<KeyValueString> allOrderItems = new ArrayList<>();
		// Order type keys differ per market type: letters for 2 and 0, digits for 1. Each key is
		// passed unchanged as the order type filter.
		if (marketType == 2) {
			allOrderItems.add(new KeyValueString("-1", "全部"));
			allOrderItems.add(new KeyValueString("L", "限价单"));
		} else if (marketType == 0) {
			allOrderItems.add(new KeyValueString("-1", "全部"));
			allOrderItems.add(new KeyValueString("I", "竞价限价单"));
			allOrderItems.add(new KeyValueString("A", "竞价市价单"));
			allOrderItems.add(new KeyValueString("L", "限价单"));
			allOrderItems.add(new KeyValueString("E", "增强限价单"));
			allOrderItems.add(new KeyValueString("S", "特别限价单"));
		} else if (marketType == 1) {
			// 美股委托类型
			allOrderItems.add(new KeyValueString("-1", "全部"));
			allOrderItems.add(new KeyValueString("0", "限价单"));
			allOrderItems.add(new KeyValueString("1", "市价单"));
		}

		orderTypeRecycler.setLayoutManager(new GridLayoutManager(this, 4));
		orderTypeAdapter = new AllOrderListTJZAdapter(this, allOrderItems);
		orderTypeRecycler.setAdapter(orderTypeAdapter);
		orderTypeAdapter.setOnItemClickListener((key, position) -> onOrderTypeSelected(key, position));
	}

	private void initStatusTags() {
		List<KeyValueString> allOrderItems = new ArrayList<>();
		// The status tags are the same for every market type.
		allOrderItems.add(new KeyValueString("-1", "全部"));
		allOrderItems.add(new KeyValueString("5", "全部成交"));
		allOrderItems.add(new KeyValueString("4", "已撤单"));
		allOrderItems.add(new KeyValueString("6", "已拒绝"));
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		statusRecycler.setLayoutManager(new GridLayoutManager(this, 4));
		statusAdapter = new AllOrderListTJZAdapter(this, allOrderItems);
		statusRecycler.setAdapter(statusAdapter);
		statusAdapter.setOnItemClickListener((key, position) -> onStatusSelected(key, position));
	}

	private void initDateTags() {
		// 日期筛选
		String todayString = CalendarDateUtil.getTodayString();
		int dayOfMonth = CalendarDateUtil.getDayOfMonth();
		int currentMonth = CalendarDateUtil.getMonth();
		int currentYear = CalendarDateUtil.getYear();

		String oneMonthsAgo = CalendarDateUtil.getDateMonthsAgo(1);
		String threeMonthsAgo = CalendarDateUtil.getDateMonthsAgo(3);
		String sixMonthsAgo = CalendarDateUtil.getDateMonthsAgo(6);
		startYear = currentYear;
		startMonth = currentMonth;
		startDay = dayOfMonth;
		endYear = currentYear;
		endMonth = currentMonth;
		endDay = dayOfMonth;

		List<KeyValueString> itemTags = new ArrayList<>();
		// Each quick tag's key is its start date. onDateSelected shows it as the start text, and
		// confirm applies it as startDateValue; the 全部 key is "-1".
		itemTags.add(new KeyValueString(todayString, "今日"));
		itemTags.add(new KeyValueString(oneMonthsAgo, "近一月"));
		itemTags.add(new KeyValueString(threeMonthsAgo, "近三月"));
		itemTags.add(new KeyValueString(sixMonthsAgo, "近半年"));
		itemTags.add(new KeyValueString("-1", "全部"));
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		dateRecycler.setLayoutManager(linearLayoutManager);
		dateAdapter = new AllDateListATJZdapter(this, itemTags, allValue);
		dateRecycler.setAdapter(dateAdapter);
		dateAdapter.setOnItemClickListener((key, position) -> {
			onDateSelected(todayString, currentYear, currentMonth,
					dayOfMonth, key, position);
		});
		// Both keys start as "-1", so the panel first opens with 全部 chosen and the first request
		// has no date filter.
		pendingDateKey = "-1";
		selectedDateKey = "-1";
		// The end tab is active first, matching the default dateSelectStatus, and the picker is
		// built only once, here.
		switchDateTab(1);
		showTimePicker();
	}

	/**
	 * 切换开始/结束日期标签并更新分隔线颜色
	 */
	private void switchDateTab(int index) {
		// dateSelectStatus decides which field picker changes go to, and any index other than 0
		// counts as the end tab. The active tab's line uses C901 and the other uses the day or
		// night C909.
		dateSelectStatus = index;
		if (index == 0) {
			startLineView.setBackgroundColor(getResColor(com.talrevel.stock.R.color.C901));
			endLineView.setBackgroundColor(getResColor(MyApplication.isDayMode() ? com.talrevel.stock.R.color.C909 :
					com.talrevel.stock.R.color.C909_night));
		} else {
			startLineView.setBackgroundColor(getResColor(MyApplication.isDayMode() ? com.talrevel.stock.R.color.C909 :
					com.talrevel.stock.R.color.C909_night));
			endLineView.setBackgroundColor(getResColor(com.talrevel.stock.R.color.C901));
		}
	}

	public static void startActivity(Context context,int marketType){
		// Launch errors are printed and swallowed, so a failed start has no further effect on the
		// caller.
		try {
			Intent intent = new Intent(context,TradeEntrustRecordListTjzActivity.class);
			intent.putExtra(MARKET_TYPE_KEY,marketType);
			context.startActivity(intent);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh(@NonNull RefreshLayout refreshLayout) {
		refreshData();
	}

	@Override
	protected void refreshData() {
		// Every refresh path, including both panel confirms, goes through requestEntrustList.
		requestEntrustList();
	}

	// ===== 列表适配器 =====
	public class ListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

		/**
		 * Only one row type is registered, and convert leaves any item whose getItemType is not 1
		 * unbound.
		 */
		public static final int ITEM_TYPE_ENTRUST = 1;

		public ListAdapter(List<MultiItemEntity> data) {
			super(data);
			// A failure while registering the row layout is printed and ignored.
			try {
				addItemType(ITEM_TYPE_ENTRUST, com.talrevel.stock.R.layout.stock_entrust_record_item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void convert(BaseViewHolder helper, MultiItemEntity item) {
			if (item.getItemType() == ITEM_TYPE_ENTRUST) {
				try {
					// Items are cast to DataBean. Any exception while binding, a failed cast
					// included, is printed, and the row keeps whatever was set before it.
					TradeEntrustRecordTjzBean.DataBean entityItem = (TradeEntrustRecordTjzBean.DataBean) item;
					helper.setText(com.talrevel.stock.R.id.bsNameTv, entityItem.getBsName());
					// The bsName text is coloured C902 when bsType is "B" and C901 otherwise.
					helper.setTextColor(com.talrevel.stock.R.id.bsNameTv,
							mContext.getResources().getColor("B".equals(entityItem.getBsType()) ?
									com.talrevel.stock.R.color.C902 : com.talrevel.stock.R.color.C901));
					// setGone shows each tag only when its condition holds: the odd-lot tag for
					// orderBizType 2 and the isAnPan tag for 3. Any other value hides both.
					helper.setGone(com.talrevel.stock.R.id.isOddLotTV, 2 == entityItem.getOrderBizType());
					helper.setGone(com.talrevel.stock.R.id.isAnPanTv, 3 == entityItem.getOrderBizType());
					helper.setText(com.talrevel.stock.R.id.orderStatusTv, entityItem.getStatusName());
					helper.setText(com.talrevel.stock.R.id.stockNameTv, entityItem.getStockName());
					TextView stockNameTextView = (TextView) helper.getView(com.talrevel.stock.R.id.stockNameTv);
					// The size in sp depends on the length of the stock name.
					stockNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.chooseLengthBucket(
							entityItem.getStockName(), 11, 12, 14, 11, 10, 8));
					helper.setText(com.talrevel.stock.R.id.stockCodeTv, entityItem.getSymbol());
					helper.setText(com.talrevel.stock.R.id.entrustQuantityTv, StockDisplayUtils.emptyToDash(entityItem.getQuantity()));
					helper.setText(com.talrevel.stock.R.id.entrustPriceTv, entityItem.getPrice());
					helper.setText(com.talrevel.stock.R.id.entrustTimeTv, entityItem.getOrderDateTime());
					// Only the first 10 characters of orderTime are shown, the yyyy-MM-dd part. A
					// shorter value is shown whole, and null shows as empty.
					String orderTime = entityItem.getOrderTime() == null ? "" : entityItem.getOrderTime();
					helper.setText(com.talrevel.stock.R.id.entrustDateTv, orderTime.length() > 10 ? orderTime.substring(0, 10) : orderTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void onDateSelected(String todayString, int currentYear, int currentMonth,
								int dayOfMonth, String key, int position) {
		// A quick tag sets the start to its key and the end to today. For example, 近一月 shows the
		// date one month back as start and today as end. 全部 instead empties the end and resets the
		// stored year, month and day fields to today.
		selectedDateKey = key;
		pendingEndDate = todayString;

		if (allValue.equals(key)) {
			pendingEndDate = "";
			startYear = currentYear;
			startMonth = currentMonth;
			startDay = dayOfMonth;
			endYear = currentYear;
			endMonth = currentMonth;
			endDay = dayOfMonth;
		}

		// The start text falls back to 请选择 for 全部 or an empty key, and the end text does the same
		// for an empty end.
		startTimeView.setText((CommonUtils.isEmptyString(selectedDateKey) || allValue.equals(selectedDateKey)) ?
				defaultText : selectedDateKey);
		endTimeView.setText(CommonUtils.isEmptyString(pendingEndDate) ? defaultText : pendingEndDate);
		// The end tab becomes active again, so later wheel changes edit the end date.
		switchDateTab(1);
	}

	private void onStatusSelected(String key, int position) {
		// As with direction, 全部 maps to "" so no status filter is sent; the value stays pending
		// until the order panel is confirmed.
		pendingStatus = allValue.equals(key) ? "" : key;
	}

	private void onOrderTypeSelected(String key, int position) {
		pendingOrderType = allValue.equals(key) ? "" : key;
	}

	private void onDirectionSelected(String key, int position) {
		// 全部 ("-1") maps to "", so no direction filter is sent.
		pendingDirection = allValue.equals(key) ? "" : key;
	}

	private void onEntrustItemClick(BaseQuickAdapter adapter, View view, int position) {
		try {
			// Opens the detail screen with the row's order number and isAnPan value plus
			// marketType; a null item is ignored.
			TradeEntrustRecordTjzBean.DataBean itemBean = (TradeEntrustRecordTjzBean.DataBean) adapter.getItem(position);
			if (itemBean == null) {
				return;
			}
			TjzEntrustDetailActivity.startActivity(this,itemBean.getOrderNo(),itemBean.getIsAnPan(),marketType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// One handler serves both panels. Panel state only reaches the request when a confirm case
		// copies pending values into the applied fields.
		switch (v.getId()) {
			// 订单类型的重置和确认按钮
			case com.talrevel.stock.R.id.reSetAllOrderTv:
				// Reset clears only the pending values and the tag highlights; the list keeps its
				// applied filters until confirm.
				pendingDirection = "";
				pendingOrderType = "";
				pendingStatus = "";
				clearOrderSelection();
				break;
			case com.talrevel.stock.R.id.accomplishTv:
					// Confirm applies the pending values, labels the header 筛选结果 when any filter
					// is set, refetches, and closes the still-open panel through
					// toggleOrderLayout.
					selectedDirection = pendingDirection;
					selectedOrderType = pendingOrderType;
					selectedStatus = pendingStatus;

					// 判断是否有筛选条件
					if (!CommonUtils.isEmptyString(stockFilter)
							|| !CommonUtils.isEmptyString(selectedDirection)
							|| !CommonUtils.isEmptyString(selectedOrderType)
							|| !CommonUtils.isEmptyString(selectedStatus)) {
						allOrderTextView.setText("筛选结果");
						hasFilter = true;
					} else {
						allOrderTextView.setText("全部订单");
						hasFilter = false;
					}
					refreshData();
					toggleOrderLayout();
				break;
			case com.talrevel.stock.R.id.allOrderBgView:
				toggleOrderLayout();
				break;
			// 日期重置
			case com.talrevel.stock.R.id.reSetAllDateTv:
				// Date reset chooses the 全部 tag and clears both pending dates, without refetching.
				this.startTimeView.setText(defaultText);
				endTimeView.setText(defaultText);
				selectedDateKey = allValue;
				pendingStartDate = "";
				pendingEndDate = "";
				if (this.dateAdapter != null) {
					dateAdapter.setSelectedKey(allValue);
				}
				break;

			// 日期确认
			case com.talrevel.stock.R.id.accomplishAllDateTv:
				// With no quick tag chosen the range is custom, so both a real start text and a
				// pending end date are required.
				if (dateAdapter != null && CommonUtils.isEmptyString(dateAdapter.getSelectedKey())) {
					if (startTimeView == null || CommonUtils.isEmptyString(startTimeView.getText().toString())
							|| defaultText.equals(startTimeView.getText().toString())) {
						ToastTool.showToast("请补全开始日期，或者使用快捷选项");
						return;
					} else if (CommonUtils.isEmptyString(pendingEndDate)) {
						ToastTool.showToast("请补全结束日期，或者使用快捷选项");
						return;
					}
				}
				// The effective start is the quick tag key when one is chosen, otherwise the start
				// text; "-1" becomes "" before isDateRangeOk compares it with the pending end.
				String rangeStart = !CommonUtils.isEmptyString(selectedDateKey) ? selectedDateKey
						: (startTimeView != null ? startTimeView.getText().toString() : "");
				String finalStartDate = !allValue.equals(rangeStart) ? rangeStart : "";
				if (!CommonUtils.isDateRangeOk(finalStartDate, pendingEndDate)) {
					ToastTool.showToast("开始日期不能大于结束日期");
					return;
				}

				// A chosen tag, "-1" included, is stored as both the applied key and
				// startDateValue. A custom range stores an empty key and takes the start from the
				// text.
				if (!CommonUtils.isEmptyString(selectedDateKey) || allValue.equals(selectedDateKey)) {
					startDateValue = pendingDateKey = selectedDateKey;
				} else {
					pendingDateKey = "";
					startDateValue = startTimeView != null ? startTimeView.getText().toString() : "";
				}
				endDateValue = pendingEndDate;

				// When a start or an end is set, the label drops the first two characters of any
				// value whose first "-" is at index 4 and swaps dashes for slashes, so yyyy-MM-dd
				// becomes yy/MM/dd. 全部 with no end shows 全部日期 instead.
				if ((!CommonUtils.isEmptyString(startDateValue) && !allValue.equals(startDateValue))
						|| !CommonUtils.isEmptyString(endDateValue)) {
					String start = startDateValue;
					if (start.indexOf("-") == 4) {
						start = start.subSequence(2, start.length()).toString();
					}
					String end = endDateValue;
					if (end.indexOf("-") == 4) {
						end = end.subSequence(2, end.length()).toString();
					}
					allTimeTextView.setText(String.format("%s至%s", start, end).replaceAll("-", "/"));
					hasDateFilter = true;
				} else {
					allTimeTextView.setText("全部日期");
					hasDateFilter = false;
				}
				refreshData();
				// The panel is open when its confirm is tapped, so this toggle closes it.
				toggleDateLayout();
				break;
			case com.talrevel.stock.R.id.allTimeBgView:
				toggleDateLayout();
				break;
			case com.talrevel.stock.R.id.startTimeTv:
				// The start and end texts act as tabs that choose which field the wheel edits.
				switchDateTab(0);
				break;
			case com.talrevel.stock.R.id.endTimeTv:
				switchDateTab(1);
				break;
			case com.talrevel.stock.R.id.allOrderCTLayout:
				hideOrderLayout();
				break;
			case com.talrevel.stock.R.id.allDateCTLayout:
				hideDateLayout();
				break;
			default:
				break;
		}
	}


	/**
	 * 切换日期面板的显示状态
	 */
	private void toggleDateLayout() {
		if (dateLayout != null && dateArrowView != null) {
			// Opening reloads the last applied date choice into the pending fields and texts
			// before showing, and hides the order panel so only one panel is open.
			if (dateLayout.isShown()) {
				dateLayout.setVisibility(View.GONE);
				dateArrowView.setImageResource(com.talrevel.stock.R.drawable.history_list_item_close);
			} else {
				savePendingDate();
				restoreDateUi();
				dateLayout.setVisibility(View.VISIBLE);
				dateArrowView.setImageResource(com.talrevel.stock.R.drawable.history_list_item_open);
				hideOrderLayout();
			}
		}
	}

	/**
	 * 切换订单类型面板的显示状态
	 */
	private void toggleOrderLayout() {
		if (orderLayout != null && orderArrowView != null) {
			// Opening resets the pending values and tag highlights to the applied filters, then
			// hides the date panel.
			if (orderLayout.isShown()) {
				orderLayout.setVisibility(View.GONE);
				orderArrowView.setImageResource(com.talrevel.stock.R.drawable.history_list_item_close);
			} else {
				savePendingFilter();
				restoreFilterSelection();
				orderLayout.setVisibility(View.VISIBLE);
				orderArrowView.setImageResource(com.talrevel.stock.R.drawable.history_list_item_open);
				hideDateLayout();
			}
		}
	}

	/**
	 * 清空日期选择
	 */
	private void clearDateSelection() {
		// Clearing the quick tag empties selectedDateKey, which confirm reads as a custom range
		// taken from the start text.
		if (dateAdapter != null) {
			dateAdapter.clearSelection();
			selectedDateKey = "";
		}
	}

	/**
	 * 清空订单选择
	 */
	private void clearOrderSelection() {
		if (directionAdapter != null) {
			directionAdapter.clearSelection();
		}
		if (orderTypeAdapter != null) {
			orderTypeAdapter.clearSelection();
		}
		if (statusAdapter != null) {
			statusAdapter.clearSelection();
		}
	}

	/**
	 * 保存当前日期选择状态到待应用
	 */
	private void savePendingDate() {
		// selectedDateKey is restored from pendingDateKey, which holds the key last applied by
		// confirm, and pendingEndDate is restored from the applied end.
		selectedDateKey = pendingDateKey;
		pendingEndDate = endDateValue;
	}

	/**
	 * 保存当前订单筛选状态到待应用
	 */
	private void savePendingFilter() {
		pendingDirection = selectedDirection;
		pendingOrderType = selectedOrderType;
		pendingStatus = selectedStatus;
	}

	/**
	 * 恢复日期UI到已选状态
	 */
	private void restoreDateUi() {
		// A stored key highlights its tag again. An empty key means the applied range was custom,
		// so no tag is highlighted.
		if (!CommonUtils.isEmptyString(pendingDateKey)) {
			if (dateAdapter != null) {
				dateAdapter.setSelectedKey(pendingDateKey);
			}
		} else {
			clearDateSelection();
		}
		// The applied dates are shown unless 全部 is in effect, in which case both texts show 请选择.
		if (!allValue.equals(startDateValue)
				&& !allValue.equals(pendingDateKey)) {
			startTimeView.setText(startDateValue);
			endTimeView.setText(endDateValue);
		} else {
			startTimeView.setText(defaultText);
			endTimeView.setText(defaultText);
		}
	}

	/**
	 * 恢复筛选选项到已选状态
	 */
	private void restoreFilterSelection() {
		if (directionAdapter != null) {
			// Highlights follow the applied filter values, so any picks left unconfirmed at the
			// last close are dropped.
			directionAdapter.setSelectedKey(selectedDirection);
		}
		if (orderTypeAdapter != null) {
			orderTypeAdapter.setSelectedKey(selectedOrderType);
		}
		if (statusAdapter != null) {
			statusAdapter.setSelectedKey(selectedStatus);
		}
	}
}
