/*
 * Shows a paged list of fund cash transaction records with pull-to-refresh and load-more. onCreate
 * binds the views and installs the adapter over an empty list, then asks for page 1. Each page
 * request is queued through addRequestToRequestCache. Replies come back in updateViewData, which
 * replaces the rows for page 1 and appends them for later pages. Tapping a row opens a cash detail
 * screen labelled incoming or outgoing by the record's type name. RecordHandler sends a revoke
 * request on message 2 and opens ForgetTradePwdActivity on message 4.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.FundRealRecordResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * [基金资金记录界面]
 */
public class FundCashRecordActivity extends SystemBasicListActivity implements
		View.OnClickListener {

	/**
	 * Backing list for the adapter. A non-empty page 1 reply replaces it outright, later pages are
	 * appended, and it is empty until the first reply.
	 */
	private List<FundRealCompoundData> cashRecords;
	private CashRecordAdapter adapter;
	/**
	 * One-based page number. It is reset to 1 on refresh, raised before load-more, and stepped
	 * back when a later page fails.
	 */
	private int pageIndex = 1;
	private String accountPwd;
	/**
	 * Set to 1 by onClick and reset to 0 in onResume. updateList scrolls to the top only when page
	 * 1 arrives while this is 1.
	 */
	private int clickedFlag;
	private LayoutInflater inflater;
	/**
	 * Index into cashRecords whose application serial number the revoke request in RecordHandler
	 * sends.
	 */
	private int selectedPosition = 0;
    private View titleBackBtn,titleShareBtn,tabContainer,noFoundContainer;
	private TextView titleName,noFoundText;

	private final Handler handler = new RecordHandler(this);

	/**
	 * Static and holding only a weak reference, so queued messages do not keep the activity alive.
	 * Messages that arrive after it is collected are dropped.
	 */
	private static class RecordHandler extends Handler {
		private WeakReference<FundCashRecordActivity> activityRef;

		public RecordHandler(FundCashRecordActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			FundCashRecordActivity activity = activityRef.get();
			if (activity == null) return;

			switch (msg.what) {
				case 2:
					// The password is stored before the revoke is built. cashRecords must hold an
					// entry at selectedPosition or get throws.
					activity.accountPwd = (String) msg.obj;
					activity.requestRevoke(activity,
							activity.cashRecords.get(activity.selectedPosition).getAppsheetserialno(),
							activity.accountPwd);
					break;
				case 4:
					activity.moveNextActivity(ForgetTradePwdActivity.class, null);
					break;
			}
		}
	}

	/**
	 * Caches each row's child views so recycled rows skip findViewById.
	 */
	class CashRecordHolder {
		TextView titleView,moneyView,timeView;
		View contentContainer,anchorBlank,transContainer,anchorBlankLine,anchorLine;
	}

	class CashRecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Guards against a null list, reporting zero rows.
			return null == FundCashRecordActivity.this.cashRecords ? 0
					: FundCashRecordActivity.this.cashRecords.size();
		}

		@Override
		public Object getItem(int position) {
			return FundCashRecordActivity.this.cashRecords.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View itemView=null;
			CashRecordHolder holder;
			// Inflates only when there is no recycled view. The holder rides on the view's tag for
			// reuse.
			if(convertView==null){
				holder=new CashRecordHolder();
				itemView=inflater.inflate(R.layout.item_fund_cash_record, null);
				holder.transContainer=itemView.findViewById(R.id.trans_container);
				holder.anchorBlank=itemView.findViewById(R.id.anchor_blank);
				holder.anchorBlankLine=itemView.findViewById(R.id.anchor_blank_line);
				holder.anchorLine=itemView.findViewById(R.id.anchor_line);
				holder.contentContainer=itemView.findViewById(R.id.content_container);
				holder.titleView=(TextView)itemView.findViewById(R.id.tv_title);
				holder.moneyView=(TextView)itemView.findViewById(R.id.tv_money);
				holder.timeView=(TextView)itemView.findViewById(R.id.tv_time);
				itemView.setTag(holder);
			}else{
				itemView=convertView;
				holder=(CashRecordHolder)convertView.getTag();
			}

			// Both branches set all three anchors, so a recycled row never keeps visibility from
			// an earlier position. Only row 0 hides the anchor line.
			if(position==0){
				holder.anchorBlank.setVisibility(View.GONE);
				holder.anchorBlankLine.setVisibility(View.GONE);
				holder.anchorLine.setVisibility(View.GONE);
			}else{
				holder.anchorBlank.setVisibility(View.GONE);
				holder.anchorBlankLine.setVisibility(View.GONE);
				holder.anchorLine.setVisibility(View.VISIBLE);
			}
			holder.titleView.setText(cashRecords.get(position).getTypename());
			holder.contentContainer.setBackgroundResource(R.drawable.functionselector);
			holder.timeView.setText(cashRecords.get(position).getDealT());
			holder.moneyView.setText(cashRecords.get(position).getDealv());
			// A fresh listener is bound on each getView, capturing the final position. For
			// example, "基金分红" opens as "转入" and "提现" as "转出". A type matched by neither list also
			// opens as "转出".
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Incoming record types open the detail as "转入", everything else as "转出"
					if ("充值".equals(cashRecords.get(position).getTypename())
							|| "基金分红"
									.equals(cashRecords.get(position).getTypename())
							|| "基金撤单退款"
									.equals(cashRecords.get(position).getTypename())
							|| "超级转换退款"
									.equals(cashRecords.get(position).getTypename())
							|| "基金撤单"
									.equals(cashRecords.get(position).getTypename())
							|| "转入".equals(cashRecords.get(position).getTypename())
							|| "基金卖出"
									.equals(cashRecords.get(position).getTypename())) {
						FundRealCompoundData data = cashRecords.get(position);
						FundPageNavigator.openCashDetail(data, "转入", 0, 1);

					} else if ("提现"
							.equals(cashRecords.get(position).getTypename())
							|| "基金买入".equals(cashRecords.get(position)
									.getTypename())
							|| "转出".equals(cashRecords.get(position).getTypename())
							|| "组合买入"
									.equals(cashRecords.get(position).getTypename())) {
						FundRealCompoundData data = cashRecords.get(position);
						FundPageNavigator.openCashDetail(data, "转出", 0, 1);
					} else {
						FundRealCompoundData data = cashRecords.get(position);
						FundPageNavigator.openCashDetail(data, "转出", 0, 1);
					}

				}
			});
			return itemView;
		}
	}


	/**
	 * The two values share the key "item", so their order (serial number, then password) is the
	 * only thing that tells them apart. The request is queued on the given activity under ID 298.
	 */
	private void requestRevoke(SystemBasicActivity activity,
			String appsheetserialno, String withdrawalpwd) {
		List<KeyValueData> postData = new ArrayList<KeyValueData>();
		postData.add(new KeyValueData("item", appsheetserialno));
		postData.add(new KeyValueData("item", withdrawalpwd));
		ActivityRequestContext requestcontext = new ActivityRequestContext();
		requestcontext.setRequestID(298);
		requestcontext.setId("revoke");
		requestcontext.setKeyValueDatas(postData);
		activity.addRequestToRequestCache(requestcontext);
	}

	/**
	 * Must run after initView, because it writes to views that initView looks up. The list is
	 * created before the adapter so the first getCount sees an empty list, not null.
	 */
	private void initData() {
		titleName.setText("交易记录");
        titleShareBtn.setVisibility(View.GONE);
        tabContainer.setVisibility(View.GONE);
		noFoundText.setText("暂时没有交易记录");
		cashRecords = new ArrayList<FundRealCompoundData>();
		listView.setDivider(null);
		adapter = new CashRecordAdapter();
		pullRefreshList.setPullRefreshEnabled(true);
		listView.setAdapter(adapter);
	}

	private void initView() {
		titleBackBtn=findViewById(R.id.fund_titleBackBtn);
        titleShareBtn=findViewById(R.id.fund_titleShareBtn);
		titleName=(TextView)findViewById(R.id.tv_titleName);
		noFoundText=(TextView)findViewById(R.id.tv_no_found);
		inflater=LayoutInflater.from(this);
        tabContainer=findViewById(R.id.tab_container);
        noFoundContainer=findViewById(R.id.no_found_container);
        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        // Paired with setStart in updateViewData, which runs only once a non-empty first page
        // arrives.
        setEnd();
	}
	
	/**
	 * Rebinds the list and redraws the rows. Scrolling to the top is limited to a page 1 reply
	 * that follows a click.
	 */
	private void updateList(int pageIndex) {
		setList();
		adapter.notifyDataSetChanged();
		if (1 == pageIndex && 1 == clickedFlag) {
			listView.smoothScrollToPosition(0);
		}
	}

	/**
	 * Page size "20" goes first and the page number second, both as strings. A load-more after
	 * page 1 sends "20", "2".
	 */
	private void requestData() {
		List<KeyValueData> postData = new ArrayList<KeyValueData>();
		postData.add(new KeyValueData("item", "20"));
		postData.add(new KeyValueData("item", "" + pageIndex));
		ActivityRequestContext requestcontext = new ActivityRequestContext();
		requestcontext.setRequestID(295);
		requestcontext.setId("getxjbdealing");
		requestcontext.setKeyValueDatas(postData);
		addRequestToRequestCache(requestcontext);
	}

	@Override
	public void onClick(View v) {
		// Set before the switch, so a click on any registered button counts, including the share
		// button.
		clickedFlag = 1;
		switch (v.getId()) {
		case R.id.fund_titleBackBtn:
			finish();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are bound first, then the data, then the first request.
		initView();
		initData();
		refreshData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the click marker each time the screen returns to the foreground.
		clickedFlag = 0;
	}
	
	

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {
		// Raised before the request. A failed or unmatched reply steps it back.
		pageIndex += 1;
		requestData();
	}

	@Override
	protected void refreshData() {
		pageIndex = 1;
		requestData();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_trade_record);
	}

	@Override
	protected void updateViewData(final int requestID, final String result) {

		// The branch is chosen by the action parsed from the reply body. requestID is not
		// consulted.
		final String action = FundActionCodes.parseAction(result);

		if ("getxjbdealing".equals(action)) {
			FundRealRecordResponse record = GsonResponseParser.parseFundRealRecordResponse(result);
			
			// An unparsable first page hides the list. An unparsable later page keeps the loaded
			// rows and steps pageIndex back by one.
			if (null == record) {
				if (pageIndex > 1) {
					pageIndex -= 1;
					return;
				}
				pullRefreshList.setVisibility(View.GONE);
				noFoundContainer.setVisibility(View.VISIBLE);
				return;
			}

			final List<FundRealCompoundData> cashList = record.getCashList();
			// A reply with rows either replaces the list (page 1) or extends it.
			if (null != cashList && cashList.size() > 0) {
				if (pageIndex == 1) {
					pullRefreshList.setVisibility(View.VISIBLE);
					noFoundContainer.setVisibility(View.GONE);
					// The adapter now reads the reply's own list, so later addAll calls grow that
					// list.
					FundCashRecordActivity.this.cashRecords = cashList;
					setStart();
				} else {
					cashRecords.addAll(cashList);
				}
				updateList(pageIndex);
			} else {
				// An empty later page keeps the loaded rows and only calls setEnd. An empty page 1
				// clears the list and shows the empty notice.
				if (pageIndex == 1) {
					cashRecords.clear();
					pullRefreshList.setVisibility(View.GONE);
					noFoundContainer.setVisibility(View.VISIBLE);
				}
				setEnd();
			}
			// Redraws the rows on every getxjbdealing reply, including the empty case where
			// updateList is not called.
			adapter.notifyDataSetChanged();
		} else {
			// Any other action, a revoke reply for instance, also steps a page above 1 back by
			// one. Page 3 would become 2.
			if (pageIndex > 1) {
				pageIndex -= 1;
			}
		}
	}

	@Override
	protected void itemClick(final int position) {
	}


}
