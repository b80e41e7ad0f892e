/*
 * Shows the user's asset summary: a header with totals, a list of held products, and a footer with
 * an empty-state block and links. `onResume` and pull-down refresh both queue a request with ID
 * 197. `updateViewData` parses the reply and hands it to `setViewInfo`, which refills `dataList`
 * and the header texts. The inner adapter then draws each entry of that shared list with one of
 * two row layouts. `initView` must run before `initData`, because `initData` attaches the header
 * and footer views that `initView` inflates.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FinacialAssetsData;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的资产界面
 */
public class MyAssetsActivity extends SystemBasicListActivity implements
		OnClickListener {
	/**
	 * Created once in `initView` and reused by the adapter to inflate header, footer and row
	 * layouts.
	 */
	private LayoutInflater inflater;
	
	private RelativeLayout titleContainer;
	private TextView tv_common_title;
	private View backBtn;
	private View recordBtn;
	private View settingBtn;

	/**
	 * Footer children, looked up in `initView` from the inflated footer layout.
	 */
	View more_profit_product;
	View null_data_container;
	View history_product;

	private PullToRefreshListView dataListView;

	/**
	 * List header holding balance, totals and profit figures, inflated without a parent so it can
	 * be passed to `addHeaderView`.
	 */
	View header;
	private View profit_container;
	private View ll_balance_container;
	private TextView tv_balance;
	private TextView tv_sum_assesets;
	private TextView tv_profit_yesterday;
	private TextView tv_profit_sum;
	private TextView tv_insurance_tips;
	private View iv_navigation;

	View footer;

	/**
	 * Adapter and list share `dataList`; `setViewInfo` mutates the list in place, so the same
	 * instance must be kept for the adapter to see the new rows.
	 */
	private MyAssetsAdapter adapter;
	private List<FinacialAssetsData> dataList;

	@Override
	protected void setLayout() {
		setContentView(R.layout.my_assets);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after `onCreate` on first show and again on every return to the screen, so figures
		// are refetched each time the activity is resumed.
		refreshData();
	}

	@Override
	protected void refreshData() {
		// Only the request ID and type are set here; the reply comes back through `updateViewData`
		// with the same ID 197, which is the only ID that method handles.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(197);
		requestContext.setType(19);
		addRequestToRequestCache(requestContext);

	}

	/**
	 * Binds header, footer and title bar views and routes every clickable one to this activity's
	 * `onClick`, which dispatches on view ID.
	 */
	private void initView() {
		inflater = LayoutInflater.from(this);
		dataListView = (PullToRefreshListView) findViewById(R.id.dataListView);
		header = inflater.inflate(R.layout.header_assets, null);
		profit_container = header.findViewById(R.id.profit_container);
		ll_balance_container = header.findViewById(R.id.ll_balance_container);
		tv_balance = (TextView) header.findViewById(R.id.tv_balance);
		tv_sum_assesets = (TextView) header.findViewById(R.id.tv_sum_assesets);
		tv_profit_yesterday = (TextView) header
				.findViewById(R.id.tv_profit_yesterday);
		tv_profit_sum = (TextView) header.findViewById(R.id.tv_profit_sum);
		tv_insurance_tips = (TextView) header
				.findViewById(R.id.tv_insurance_tips);
		iv_navigation = header.findViewById(R.id.iv_navigation);

		// add footer view
		footer = inflater.inflate(R.layout.footer_assets, null);
		more_profit_product = footer.findViewById(R.id.more_profit_product);
		null_data_container = footer.findViewById(R.id.null_data_container);
		history_product = footer.findViewById(R.id.history_product);

		titleContainer = (RelativeLayout) findViewById(R.id.financial_title_layout);
		tv_common_title = (TextView) titleContainer
				.findViewById(R.id.tv_common_title);

		backBtn = titleContainer.findViewById(R.id.financial_titleBackBtn);
		recordBtn = titleContainer.findViewById(R.id.financial_titleRecordBtn);
		settingBtn = titleContainer.findViewById(R.id.financial_titleSettingBtn);
		// Record and setting buttons are made visible here, so the shared title layout shows them
		// only on this screen.
		recordBtn.setVisibility(View.VISIBLE);
		settingBtn.setVisibility(View.VISIBLE);
		recordBtn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		more_profit_product.setOnClickListener(this);
		history_product.setOnClickListener(this);

		profit_container.setOnClickListener(this);
		ll_balance_container.setOnClickListener(this);
		iv_navigation.setVisibility(View.GONE);
	}

	/**
	 * Header and footer are added before `setAdapter`; older ListView versions reject
	 * `addHeaderView` after an adapter is set.
	 */
	private void initData() {
		dataList = new ArrayList<FinacialAssetsData>();
		addListHeader();
		listView.setDivider(null);
		adapter = new MyAssetsAdapter();
		dataListView.setPullRefreshEnabled(true);
		listView.setAdapter(adapter);
	}

	// 添加头部
	private void addListHeader() {
		listView.addHeaderView(header);
		listView.addFooterView(footer);
	}

	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		// Replies for other request IDs fall through after the superclass has seen them.
		if (requestID == 197) {
			setEnd();
			TradeLCBasicData showapi_res_body = TradeLCDataParseUtil
					.parseMyProduct(result);
			// The view is filled only when `handleResult` accepts the reply and its action is
			// "getmyfund"; otherwise the previous rows stay on screen.
			if (TradeLCManager.handleResult(showapi_res_body, this, null)
					&& showapi_res_body.getAction().equals("getmyfund")) {
				try {
					// Any exception while filling views is printed and swallowed, so a bad field
					// can leave the header partly updated and the list not refreshed.
					setViewInfo(showapi_res_body);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Rebuilds `dataList` in order: demand products first, then deposit products. Recommended
	 * products are added only if both are absent. The header figures are then written, `setList`
	 * is called, and the adapter is notified.
	 */
	private void setViewInfo(TradeLCBasicData showapi_res_body) {
		dataList.clear();
		// History link shows only for the exact string "1"; null or any other value hides it.
		if ("1".equals(showapi_res_body.getIsholdhis())) {
			history_product.setVisibility(View.VISIBLE);
		} else {
			history_product.setVisibility(View.GONE);
		}
		if (null != showapi_res_body.getDemandList()
				&& 0 < showapi_res_body.getDemandList().size()) {
			dataList.addAll(showapi_res_body.getDemandList());
			null_data_container.setVisibility(View.GONE);
		}
		// The empty-state block is hidden whenever demand or deposit products exist.
		if (null != showapi_res_body.getDepositList()
				&& 0 < showapi_res_body.getDepositList().size()) {
			dataList.addAll(showapi_res_body.getDepositList());
			// 显示footer中的
			null_data_container.setVisibility(View.GONE);
			footer.setVisibility(View.VISIBLE);
		}
		// `dataList` is never null here, so this is the empty-holdings case. The empty-state block
		// is shown and recommendations fill the list instead, e.g. 0 demand, 0 deposit and 3
		// recommended give 3 rows.
		if (null == dataList || 0 == dataList.size()) {
			null_data_container.setVisibility(View.VISIBLE);
			footer.setVisibility(View.VISIBLE);
			if (null != showapi_res_body.getRecommendList()
					&& 0 < showapi_res_body.getRecommendList().size()) {
				dataList.addAll(showapi_res_body.getRecommendList());
			}
		}
		tv_common_title.setText("我的资产");
		// Total fund goes through `String.valueOf`, while yesterday's and total profit are set
		// directly.
		tv_sum_assesets.setText(String.valueOf(showapi_res_body.getTotalFund()));
		tv_profit_yesterday.setText(showapi_res_body.getYesterdayProfit());
		tv_profit_sum.setText(showapi_res_body.getTotalProfit());
		tv_insurance_tips.setText(showapi_res_body.getInsurance());
		// Balance is parsed as a double and shown with two decimals, e.g. "1234.5" becomes
		// "1234.50". A value that does not parse throws before `setList` and
		// `notifyDataSetChanged` run.
		tv_balance.setText(String.format("%.2f",
				Double.valueOf(showapi_res_body.getAvableBalance())));
		setList();

		// Must follow the list mutation above so the list redraws with the new rows.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void pullDownRefresh() {
		// Pull-down reuses the same request as `onResume`; pull-up does nothing, since all data
		// arrives in one reply.
		refreshData();

	}

	@Override
	protected void pullUpRefresh() {
	}

	/**
	 * Draws `dataList` with two row layouts chosen per item: an empty-state product card or a
	 * held-product card.
	 */
	class MyAssetsAdapter extends BaseAdapter {
		private static final int ITEM_NUll = 0;
		private static final int ITEM_COMMON = 1;

		@Override
		public int getCount() {
			// Returns 0 when `dataList` is null, which guards against `getCount` being called
			// before `initData` creates the list.
			return null == dataList ? 0 : dataList.size();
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
			// The item's `getIsUserHave` value is the view type, so it must be 0 (`ITEM_NUll`) or
			// 1 (`ITEM_COMMON`) to stay within `getViewTypeCount`.
			return dataList.get(position).getIsUserHave();
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Creates or reuses a holder per type, then binds the item's fields. Click listeners are
		 * set on every bind so a recycled view always acts on its current position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyAssetsHolder holder = null;
			MyAssetsNullHolder nullswitchFunHolder = null;
			int type = getItemViewType(position);
			// Recycled views keep the holder class they were created with; ListView only hands
			// back a view of the same type, so the casts below match.
			if (convertView == null) {
				switch (type) {
				case ITEM_NUll:
					nullswitchFunHolder = new MyAssetsNullHolder();
					convertView = inflater.inflate(R.layout.item_my_assets_null, null);
					nullswitchFunHolder.tv_financial_title = (TextView) convertView.findViewById(R.id.tv_financial_title);
					nullswitchFunHolder.tv_assets_null_title = (TextView) convertView.findViewById(R.id.tv_assets_null_title);
					nullswitchFunHolder.tv_annual_rate = (TextView) convertView.findViewById(R.id.tv_annual_rate);
					nullswitchFunHolder.tv_tips1 = (TextView) convertView.findViewById(R.id.tv_tips1);
					nullswitchFunHolder.tv_tips2 = (TextView) convertView.findViewById(R.id.tv_tips2);
					nullswitchFunHolder.transfer_submit = (RelativeLayout) convertView.findViewById(R.id.transfer_submit);
					convertView.setTag(nullswitchFunHolder);
					break;
				case ITEM_COMMON:
					holder = new MyAssetsHolder();
					convertView = inflater.inflate(R.layout.item_my_assets, null);
					holder.tv_assets_title = (TextView) convertView.findViewById(R.id.tv_assets_title);
					holder.tv_assets_sub_title = (TextView) convertView.findViewById(R.id.tv_assets_sub_title);
					holder.tv_invested_money_title = (TextView) convertView.findViewById(R.id.tv_invested_money_title);
					holder.tv_invested_money = (TextView) convertView.findViewById(R.id.tv_invested_money);
					holder.tv_earnings_sum_title = (TextView) convertView.findViewById(R.id.tv_earnings_sum_title);
					holder.tv_earnings_sum = (TextView) convertView.findViewById(R.id.tv_earnings_sum);
					holder.btn_down = (TextView) convertView.findViewById(R.id.btn_down);
					holder.btn_up = (TextView) convertView.findViewById(R.id.btn_up);
					convertView.setTag(holder);
					break;
				}
			} else {
				switch (type) {
				case ITEM_NUll:
					nullswitchFunHolder = (MyAssetsNullHolder) convertView.getTag();
					break;
				case ITEM_COMMON:
					holder = (MyAssetsHolder) convertView.getTag();
					break;
				}
			}
			switch (type) {
			case ITEM_NUll:
				// The category title appears only when `CommonUtils.isNull` reports a value,
				// giving section headings above the product rows.
				if (!CommonUtils.isNull(dataList.get(position).getFinancalCategory())) {
					nullswitchFunHolder.tv_financial_title.setVisibility(View.VISIBLE);
					nullswitchFunHolder.tv_financial_title.setText(dataList.get(position).getFinancalCategory());
				} else {
					nullswitchFunHolder.tv_financial_title.setVisibility(View.GONE);
				}
				nullswitchFunHolder.tv_tips1.setVisibility(View.VISIBLE);
				nullswitchFunHolder.tv_tips1.setText(dataList.get(position)
						.getTimeLimit());
				nullswitchFunHolder.tv_tips2.setVisibility(View.VISIBLE);
				nullswitchFunHolder.tv_tips2.setText(dataList.get(position)
						.getStatus());

				nullswitchFunHolder.tv_assets_null_title.setText(dataList.get(
						position).getProductName());
				// Profit is shown with a percent sign appended, e.g. "4.5" becomes "4.5%".
				nullswitchFunHolder.tv_annual_rate.setText(dataList.get(
						position).getProfit()
						+ "%");
				nullswitchFunHolder.transfer_submit
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// When `moveLCBindStep` returns false, the charge screen opens
								// with type 2; when it returns true, this listener does nothing
								// more.
								if (!moveLCBindStep()) {
									ActivityRequestContext activityRequestContext2 = new ActivityRequestContext();
									activityRequestContext2
											.setType(2);
									moveNextActivity(
											FinancialChargeActivity.class,
											activityRequestContext2);
								}
							}
						});
				// Tapping the row body, as opposed to the inner submit area, opens the product
				// detail screen for that product ID.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityRequestContext activityRequestContext = new ActivityRequestContext();
						activityRequestContext.setId(dataList.get(position).getProductID());
						moveNextActivity(FinancialProductDetailActivity.class, activityRequestContext);
					}
				});
				break;
			case ITEM_COMMON:
				if (!CommonUtils.isNull(dataList.get(position).getFinancalCategory())) {
					holder.tv_assets_title.setVisibility(View.VISIBLE);
					holder.tv_assets_title.setText(dataList.get(position).getFinancalCategory());
				} else {
					holder.tv_assets_title.setVisibility(View.GONE);
				}
				// Colour follows the sign prefix of the day profit: "+" is red and "-" is green,
				// and an unsigned value such as "0.00" is also red. A null `getDayprofit` would
				// throw here.
				if (dataList.get(position).getDayprofit().startsWith("+")) {
					holder.tv_earnings_sum.setTextColor(getResColor(R.color.color_financial_txt_red));
				} else if (dataList.get(position).getDayprofit().startsWith("-")) {
					holder.tv_earnings_sum.setTextColor(getResColor(R.color.color_profit_green_bg));
				} else {
					holder.tv_earnings_sum.setTextColor(getResColor(R.color.color_financial_txt_red));
				}
				holder.tv_assets_sub_title.setText(dataList.get(position).getProductName());
				holder.tv_invested_money_title.setText("投入本金");
				holder.tv_invested_money.setText(dataList.get(position).getAmount());
				holder.tv_earnings_sum_title.setText("累计收益");
				holder.tv_earnings_sum.setText(dataList.get(position).getDayprofit());
				// Badge styling depends on three exact status strings; each one sets both badge
				// backgrounds, and only the upper badge's text colour changes between them.
				if ("还款中".equals(dataList.get(position).getStatus())) {

					holder.btn_up.setTextColor(getResColor(R.color.color_white));
					holder.btn_up.setBackgroundResource(R.drawable.shape_red_up_solid);
					holder.btn_down.setBackgroundResource(R.drawable.shape_red_down_edge);
				} else if ("还本付息".equals(dataList.get(position).getStatus())) {

					holder.btn_up.setTextColor(getResColor(R.color.color_white));
					holder.btn_up.setBackgroundResource(R.drawable.shape_yellow_up_solid);
					holder.btn_down.setBackgroundResource(R.drawable.shape_yellow_down_edge);
				} else if ("开始计息".equals(dataList.get(position).getStatus())) {

					holder.btn_up.setTextColor(getResColor(R.color.color_finacial_text_yellow2));
					holder.btn_up.setBackgroundResource(R.drawable.shape_yellow_up_edge);
					holder.btn_down.setBackgroundResource(R.drawable.shape_yellow_down_edge);
				}

				// Upper badge shows the time limit and lower badge the status, whatever styling
				// branch ran above.
				holder.btn_up.setText(dataList.get(position).getTimeLimit());
				holder.btn_down.setText(dataList.get(position).getStatus());

				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Products whose category is "定期" open the info screen with ID and name.
						// All others open the detail screen with only the ID.
						if ("定期".equals(dataList.get(position).getProductCategory())) {
							ActivityRequestContext activityRequestContext = new ActivityRequestContext();
							activityRequestContext.setId(dataList.get(position).getProductID());
							activityRequestContext.setTitle(dataList.get(position).getProductName());
							moveNextActivity(FinancialProductInfoActivity.class, activityRequestContext);
						} else {
							ActivityRequestContext activityRequestContext = new ActivityRequestContext();
							activityRequestContext.setId(dataList.get(position).getProductID());
							moveNextActivity(FinancialProductDetailActivity.class, activityRequestContext);
						}
					}
				});
				break;
			}

			return convertView;
		}

	}

	/**
	 * 显示无资产的布局
	 */
	class MyAssetsNullHolder {
		/**
		 * View references cached per empty-state row so `getView` avoids repeated `findViewById`
		 * calls on recycled views.
		 */
		TextView tv_assets_null_title;
		TextView tv_annual_rate;
		TextView tv_tips1;
		TextView tv_tips2;

		RelativeLayout transfer_submit;
		TextView tv_financial_title;

	}

	/**
	 * 我的资产数据和视图的展示绑定holder
	 */
	class MyAssetsHolder {
		/**
		 * View references cached per held-product row, filled once when the row is inflated.
		 */
		TextView tv_assets_title;
		TextView tv_assets_sub_title;
		TextView tv_invested_money;
		TextView tv_earnings_sum;
		TextView tv_invested_money_title;
		TextView tv_earnings_sum_title;
		TextView btn_up;
		TextView btn_down;
	}

	@Override
	protected void itemClick(int position) {
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view ID for the title bar buttons, header containers and footer links
		// registered in `initView`. Unknown IDs are ignored.
		switch (v.getId()) {

		case R.id.profit_container:
			moveNextActivity(FinancialEarningRecordActivity.class, null);
			break;
		case R.id.ll_balance_container: {
			moveNextActivity(FinancialBalanceActivity.class, null);
		}
			break;
		case R.id.financial_titleBackBtn:
			finish();
			break;

		case R.id.financial_titleRecordBtn:
			moveNextActivity(FinancialTransactionRecordActivity.class, null);
			break;
		case R.id.financial_titleSettingBtn:
			moveNextActivity(FinancialSettingActivity.class, null);
			break;
		// The product list opens with type 0; the other screens here are opened with no request
		// context.
		case R.id.more_profit_product:
			ActivityRequestContext activityRequestContext = new ActivityRequestContext();
			activityRequestContext.setType(0);
			moveNextActivity(FinancialProductListActivity.class,
					activityRequestContext);
			break;
		case R.id.history_product:
			moveNextActivity(FinancialHistoryAssetActivity.class, null);
			break;
		default:
			break;
		}
	}

}
