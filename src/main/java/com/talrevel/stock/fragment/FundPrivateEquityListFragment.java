/*
 * Shows a pull-to-refresh list of fund entries for one selection type, and switches to an
 * empty-state container when a reply gives no rows. refreshData queues request 374 with selType
 * under the key "type". The reply comes back through updateViewData, which stores the combination
 * data in fundList and notifies the adapter. The adapter reads fundList directly, so the rows
 * always follow the last accepted reply. lazyload and pull-down both go through refreshData, and
 * scroll loading is switched off in onStart, so there is no paging.
 */
package com.talrevel.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.FundMoreUniteResponse;
import com.talrevel.stock.data.entity.FundSelectItem;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyFragment;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FundPrivateEquityListFragment extends BaseLazyFragment {
	
	/**
	 * Rebuilt on every onStart; it keeps no copy of the rows and reads fundList on each call.
	 */
	private PrivateEquityAdapter adapter;
	private List<FundSelectItem> fundList;
	
	/**
	 * Sent as the "type" request parameter and compared as a string with the reply's selType, so a
	 * value of 2 must come back as "2".
	 */
	private int selType;
	/**
	 * Shown in place of pullListView whenever a reply yields no rows.
	 */
	LinearLayout noFoundContainer;

	
	public FundPrivateEquityListFragment() {
		
	}
	
	/**
	 * Only this constructor sets selType; the no-argument constructor leaves it at 0.
	 */
	@SuppressLint("ValidFragment")
	public FundPrivateEquityListFragment(int selType) {
		this.selType = selType;
	}


	@SuppressWarnings("unchecked")
	public void updateViewData(int requestID, String resultStr) {
		switch (requestID) {
		case 374:
			FundMoreUniteResponse result = CommonResolver.fromJson4(resultStr, FundMoreUniteResponse.class);
			// The null result and null combination-data checks run before the selType match, so
			// such a reply hides the list even if it was meant for another selection type.
			if(result==null){
				pullListView.setVisibility(View.GONE);
				noFoundContainer.setVisibility(View.VISIBLE);
				return;
			}

			if(result.getCombinationData()==null){
				pullListView.setVisibility(View.GONE);
				noFoundContainer.setVisibility(View.VISIBLE);
				return;
			}

			// Ignore responses for another selection type
			if(!String.valueOf(selType).equals(result.getSelType())){
				return;
			}
			
			fundList = result.getCombinationData();
			
			// A non-null but empty list still replaces fundList and takes the empty-state branch
			// below.
			if(fundList!=null &&fundList.size()>0){
				pullListView.setVisibility(View.VISIBLE);
				noFoundContainer.setVisibility(View.GONE);
				updateListView(result);
			}else{
				pullListView.setVisibility(View.GONE);
				noFoundContainer.setVisibility(View.VISIBLE);
			}

			break;
		default:
			break;
		}
	}
	
	/**
	 * The adapter reads fundList itself, so notifying it is enough to redraw the rows; setEnd is
	 * then called on the base fragment.
	 */
	private void updateListView(FundMoreUniteResponse result){
		adapter.notifyDataSetChanged();
		setEnd();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// pullListView is assigned here because onStart and updateViewData use it, so this must
		// run before either of them.
		View view = inflater.inflate(R.layout.finance_astock_details_fragment, null, false);
		pullListView = (PullToRefreshListView) view.findViewById(R.id.financeAStockListView);
		noFoundContainer = (LinearLayout) view.findViewById(R.id.no_found_container);
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		adapter = new PrivateEquityAdapter(activity);
        // The list height is set to whatever AppEnvironment.getRemainingHeight returns for 124 and
        // this activity.
        pullListView.getLayoutParams().height = AppEnvironment.getRemainingHeight(124, activity);
        listView.setAdapter(adapter);
        pullListView.setScrollLoadEnabled(false);
	}

	private class PrivateEquityAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public PrivateEquityAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (fundList != null) {
				return fundList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null when the list is null or empty; the position is not range-checked.
			if ((fundList != null) && (fundList.size() > 0)) {
				return fundList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			PrivateEquityViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new PrivateEquityViewHolder();
				view = inflater.inflate(R.layout.item_fund_private_equity_list, null);
				viewHolder.dividerLine = view.findViewById(R.id.dividerLine);
				viewHolder.tipsIcon=(ImageView) view.findViewById(R.id.iv_tips);
				viewHolder.titleView=(TextView) view.findViewById(R.id.tv_title);
				viewHolder.left1View=(TextView) view.findViewById(R.id.tv_left1);
				viewHolder.left2View=(TextView) view.findViewById(R.id.tv_left2);
				viewHolder.right1View=(TextView) view.findViewById(R.id.tv_right1);
				viewHolder.right2View=(TextView) view.findViewById(R.id.tv_right2);
				viewHolder.tagsContainer=(LinearLayout) view.findViewById(R.id.ll_tags_container);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (PrivateEquityViewHolder) view.getTag();
			}
				
			// The divider is set in both branches because a recycled row can arrive with the
			// visibility of its previous position; the first row never shows one.
			if(fundList!=null && fundList.size()>0){
				if(position==0){
					viewHolder.dividerLine.setVisibility(View.GONE);
				}else{
					viewHolder.dividerLine.setVisibility(View.VISIBLE);
				}
			}
			
			return view;
		}
		
	}
	
	private class PrivateEquityViewHolder {
		private View dividerLine;
		private ImageView tipsIcon;
		private TextView titleView;
		private TextView left1View;
		private TextView left2View;
		private TextView right1View;
		private TextView right2View;
		private LinearLayout tagsContainer;
	}

	@Override
	protected void itemClick(int position) {
		// A click on an empty list does nothing; otherwise the row's inner code, fund code,
		// abbreviation and market go to openFundOrStock together with 170.
		if ((fundList != null) && (fundList.size() != 0)) {
			FundSelectItem fundSelectItem = fundList.get(position);
			RequestManager2.openFundOrStock(170,fundSelectItem.getInnerCode(),fundSelectItem.getFundCode(),fundSelectItem.getFundAbbr(),fundSelectItem.getMarket());
		}
	}

	@Override
	protected void lazyload() {
		refreshData();
	}
	
	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {
		
	}
	
	/**
	 * Queues request 374 on RequestManager2.activity; the reply is delivered later to
	 * updateViewData.
	 */
	public void refreshData() {
		List<KeyValueData> list = new ArrayList<>();
		list.add(new KeyValueData("type",selType));
		ActivityRequestContext rc = new ActivityRequestContext();
		rc.setRequestID(374);
		rc.setKeyValueDatas(list);
		RequestManager2.activity.addRequestToRequestCache(rc);
	}
}
