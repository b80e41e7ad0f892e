/*
 * Loads a single page of grouped key/value data for one security code and shows each group as a
 * titled block. onActivityCreated calls initData, which reads innerCode from the arguments and
 * attaches the adapter. refresh sends request 422 through subActivity, and the reply is expected
 * back in updateViewData, which replaces itemList and redraws. The adapter reads itemList
 * directly, rendering each group's rows as extra inflated views inside its row.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.FinanceHomeData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.SystemBasicListFragment;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：A股二级页面
 */
public class FinanceFragment extends SystemBasicListFragment {

	private LayoutInflater inflater;
	private View view;

	private FinanceAdapter adapter;
	/**
	 * Null until the first reply parses, in which case the adapter reports zero rows.
	 */
	private List<FinanceHomeData.FinanceItem> itemList;
	/**
	 * Taken from the "innerCode" argument; stays null when the fragment has no arguments.
	 */
	private String innerCode;

	@Override
	protected void pullUpRefresh() {
		// The whole list comes in one reply, so there is no next page.
		setEnd();
	}

	private void initData() {
		// The adapter inflates with this inflater, so initData must run before any row is drawn.
		inflater = LayoutInflater.from(subActivity);

		if (getArguments() != null) {
			innerCode = getArguments().getString("innerCode");
		}
		adapter = new FinanceAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	/**
	 * Pulling down re-sends the whole request.
	 */
	@Override
	protected void pullDownRefresh() {
		refresh();
	}

	@Override
	protected void itemClick(int position) {

	}

	public void refresh() {
		ActivityRequestContext request = new ActivityRequestContext();
		// Request 422 carries one parameter, "code"; updateViewData only reacts to this same ID.
		request.setRequestID(422);
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		KeyValueData keyValueData = new KeyValueData("code", innerCode);
		keyValueDatas.add(keyValueData);
		request.setKeyValueDatas(keyValueDatas);
		subActivity.addRequestToRequestCache(request);
	}

	/**
	 * A reply that fails to parse keeps the previous itemList and only redraws it. Either way the
	 * refresh ends.
	 */
	public void updateViewData(int requestID, String result) {
		if (requestID == 422) {
			FinanceHomeData data = CommonResolver.fromJson4(result, FinanceHomeData.class);
			if (data != null) {
				itemList = data.getList();
			}
			// Covers a reply that arrives before initData attached the adapter.
			if (adapter == null) {
				adapter = new FinanceAdapter();
				listView.setAdapter(adapter);
			}

			adapter.notifyDataSetChanged();
			setEnd();
		}
	}

	private class FinanceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (itemList != null) {
				return itemList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (itemList != null && itemList.size() > 0) {
				return itemList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FinanceHolder holder = null;
			if (convertView == null) {
				holder = new FinanceHolder();
				convertView = inflater.inflate(R.layout.item_finance, null);
				holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
				holder.divider = convertView.findViewById(R.id.dividerLine);
				holder.dataLayout = (RelativeLayout) convertView.findViewById(R.id.rl_data_layout);
				holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.rl_more_layout);
				holder.moreText = (TextView) convertView.findViewById(R.id.tv_more);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder.valueText = (TextView) convertView.findViewById(R.id.tv_value);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.dataList = (LinearLayout) convertView.findViewById(R.id.dataListLayout);
				convertView.setTag(holder);
			} else {
				holder = (FinanceHolder) convertView.getTag();
			}

			// The item-specific parts are only set when data is present.
			if (itemList != null && itemList.size() > 0) {
				FinanceHomeData.FinanceItem item = itemList.get(position);
				holder.moreLayout.setVisibility(View.VISIBLE);
				holder.divider.setVisibility(View.VISIBLE);
				holder.title.setText(item.getName());

				// A more value of 1 shows the "more" text and arrow; any other value hides both.
				if (item.getMore() == 1) {
					holder.moreText.setVisibility(View.VISIBLE);
					holder.arrow.setVisibility(View.VISIBLE);
				} else {
					holder.moreText.setVisibility(View.GONE);
					holder.arrow.setVisibility(View.GONE);
				}

				if (CommonUtils.isListEmpty(item.getList())) {
					holder.dataList.setVisibility(View.GONE);
				} else {
					holder.dataList.setVisibility(View.VISIBLE);
					// The row view may be recycled from another group, so earlier key/value
					// children must be cleared before adding this group's ones.
					holder.dataList.removeAllViews();
					for (int i = 0; i < item.getList().size(); i++) {
						// Each key/value pair reuses the item layout but only fills and shows its
						// data area.
						View view = inflater.inflate(R.layout.item_finance, null);
						FinanceHomeData.KeyValue keyValue = item.getList().get(i);
						RelativeLayout dataLayout = (RelativeLayout) view.findViewById(R.id.rl_data_layout);
						TextView nameText = (TextView) view.findViewById(R.id.tv_name);
						TextView valueText = (TextView) view.findViewById(R.id.tv_value);

						dataLayout.setVisibility(View.VISIBLE);
						nameText.setText(keyValue.getName());
						valueText.setText(keyValue.getVal());

						holder.dataList.addView(view);
					}
				}
			}
			return convertView;
		}
	}

	/**
	 * Caches one row's views in the row's tag; getView uses the header, more, divider and dataList
	 * views of the outer row.
	 */
	private class FinanceHolder {

		RelativeLayout moreLayout;
		TextView title;
		ImageView arrow;
		TextView moreText;

		RelativeLayout dataLayout;
		TextView nameText;
		TextView valueText;

		View divider;
		LinearLayout dataList;

	}

}
