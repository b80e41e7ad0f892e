/*
 * Shows a fund's holdings as one or more tables built at run time inside a list. lazyload and
 * pull-down both call refreshData, which queues request 217 for the stored innerCode through
 * RequestManager2.activity. The reply comes back in updateViewData, which replaces positionList
 * and notifies the adapter. For each FundPositionData, the adapter draws a header row from
 * headList, a divider, and one row per itemList entry, each followed by a divider.
 */
package com.talrevel.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.FundPositionData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.StockJsonParser;
import com.talrevel.stock.fragment.basic.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：基金持仓配置
 */
public class FundAssetFragment extends BaseLazyFragment {

	private PositionAdapter2 adapter;
	/**
	 * Replaced as a whole by each parsed reply; the adapter reads this field directly, so
	 * reassigning it and notifying is enough.
	 */
	private List<FundPositionData> positionList = new ArrayList<>();

	private String innerCode;

	public FundAssetFragment() {
	}

	/**
	 * A new line is built on each call because a view can only have one parent; it is full width
	 * and 1 pixel high.
	 */
	private View createDividerView(){
		View dividerView = new View(subActivity);
		dividerView.setBackgroundColor(subActivity.getResColor(R.color.color_space_line));
		dividerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
		return dividerView;
	}

	@Override
	protected void pullUpRefresh() {

	}

	@Override
	protected void lazyload() {
		refreshData();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list's own divider is removed because each table adds its own divider views.
		listView.setDivider(null);
		adapter = new PositionAdapter2(subActivity);
		listView.setAdapter(adapter);
		setEnd();

	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void itemClick(int position) {

	}

	public void refreshData() {
		ActivityRequestContext request = new ActivityRequestContext();
		// Request 217 carries the innerCode with type 3 and index 1; updateViewData only handles
		// this ID.
		request.setRequestID(217);
		request.setInnerCode(innerCode);
		request.setType(3);
		request.setIndex(1);
		RequestManager2.activity.addRequestToRequestCache(request);
	}

	public void updateViewData(int requestID, String content) {
		if (requestID == 217) {
			try {
				// If parsing throws, the previous positionList is kept and the catch prevents the
				// redraw.
				positionList = StockJsonParser.parseFundPositionList(content, "values");
				adapter.notifyDataSetChanged();
				setList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("ValidFragment")
	public FundAssetFragment(String innerCode) {
		this.innerCode = innerCode;
	}

	private class PositionAdapter2 extends BaseAdapter {
		private LayoutInflater inflater;

		public PositionAdapter2(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (positionList != null) {
				return positionList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (positionList != null && positionList.size() > 0) {
				return positionList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PositionHolder holder = null;
			if (convertView == null) {
				holder = new PositionHolder();
				convertView = inflater.inflate(R.layout.item_fund_position, null);
				holder.positionLayout = (LinearLayout) convertView.findViewById(R.id.fundPositionListLayout);
				convertView.setTag(holder);
			} else {
				holder = (PositionHolder) convertView.getTag();
			}

			// A null entry hides that item's block instead of drawing an empty table.
			FundPositionData positionData = positionList.get(position);

			if(positionData!=null){
				holder.positionLayout.setVisibility(View.VISIBLE);
				LinearLayout titleLayout = new LinearLayout(subActivity);
				titleLayout.setBackgroundColor(subActivity.getResColor(R.color.color_main_bg));
				// The row may be recycled, so the whole table is rebuilt on every bind.
				holder.positionLayout.removeAllViews();
				// The header count sets the column count for both the header and each data row.
				// Each row must hold at least this many cells or get(r) throws.
				int size = 0;
				if (positionData.getHeadList()!=null){
					size = positionData.getHeadList().size();
				}
				for (int i = 0; i < size; i++) {
					TextView textView = new TextView(subActivity);
					textView.setText(positionData.getHeadList().get(i));
					textView.setPadding(2, 15, 2, 15);
					textView.setTextColor(subActivity.getResColor(R.color.color_second_text));
					textView.setTextSize(12);
					textView.setGravity(Gravity.CENTER);
					// The first column is left-aligned with wider padding and the last is
					// right-aligned. With a single column both cases hold, and the last-column
					// settings win because they run second.
					if (i == 0) {
						textView.setPadding(30, 30, 2, 30);
						textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					} else {
						textView.setGravity(Gravity.CENTER);
					}
					if (i == positionData.getHeadList().size() - 1) {
						textView.setPadding(2, 15, 30, 15);
						textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					}

					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
					param.weight = 1.0f;

					//3列数据时的列宽比例
					if (size == 3){
						if (i == 0){
							param.weight = 1.7f;
						} else if (i == 1){
							param.weight = 0.5f;
						} else if (i == 2){
							param.weight = 0.8f;
						}
					}

					textView.setLayoutParams(param);
					titleLayout.addView(textView);
				}

				LinearLayout itemLayout = new LinearLayout(subActivity);
				itemLayout.setOrientation(LinearLayout.VERTICAL);
				if (positionData.getItemList()!=null){
					for (int i = 0; i < positionData.getItemList().size(); i++) {
						LinearLayout itemLayoutChild = new LinearLayout(subActivity);
						// Cells use the same padding, alignment and weights as the header, so the
						// columns line up.
						for (int r = 0; r < size; r++) {
							TextView textView = new TextView(subActivity);
							textView.setText(positionData.getItemList().get(i).get(r));
							textView.setPadding(2, 15, 2, 15);
							textView.setTextColor(subActivity.getResColor(R.color.color_second_text));
							textView.setTextSize(14);
							if (r == 0) {
								textView.setPadding(30, 30, 2, 30);
								textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
							} else {
								textView.setGravity(Gravity.CENTER);
							}
							if (r == positionData.getHeadList().size() - 1) {
								textView.setPadding(2, 30, 30, 30);
								textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
							}

							LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
							param.weight = 1.0f;

							//3列数据时的列宽比例
							if (size == 3){
								if (r == 0){
									param.weight = 1.7f;
								} else if (r == 1){
									param.weight = 0.5f;
								} else if (r == 2){
									param.weight = 0.8f;
								}
							}

							textView.setLayoutParams(param);
							itemLayoutChild.addView(textView);

						}
						itemLayout.addView(itemLayoutChild);
						// Every data row, including the last, is followed by a divider.
						itemLayout.addView(createDividerView());
					}
				}

				// The order is header, divider, then the data rows.
				holder.positionLayout.addView(titleLayout);
				holder.positionLayout.addView(createDividerView());
				holder.positionLayout.addView(itemLayout);
			}else {
				holder.positionLayout.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	/**
	 * Keeps the container that each bind clears and refills.
	 */
	private class PositionHolder {
		LinearLayout positionLayout;
	}

}
