/*
 * Shows one column of a stock details table as a two-column list, taken from a JSON reply string
 * handed in at construction. onStart builds the adapter and calls updateDetails, using
 * fragmentIndex as the column position. updateDetails parses the reply into a list of item names
 * and the chosen column's values, then toggles between the list and a no-data container. The
 * adapter reads both lists straight from the fragment's fields. The first name/value pair fills a
 * header strip and the remaining pairs become rows.
 */
package com.talrevel.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FinanceAStockDetailsResponse;
import com.talrevel.stock.data.entity.FinanceProfileData;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.SystemBasicListFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：A股详情的各页面
 */
public class FinanceAStockDetailsFragment extends SystemBasicListFragment {

	/**
	 * Parallel to valueList by index: index 0 is the header pair and every later index is one
	 * detail row.
	 */
	private List<FinanceProfileData> profileList = new ArrayList<FinanceProfileData>();// 项目的标题列表
	private List<String> valueList = new ArrayList<String>();// 项目的值列表

	private DetailsAdapter adapter;
	private Context context;

	private int fragmentIndex;
	LinearLayout noFoundContainer;
	String resultStr;
	int requestID;

	public FinanceAStockDetailsFragment() {
	}

	/**
	 * Neither pull gesture reloads anything; data only arrives through updateDetails, so both just
	 * end the refresh indicator.
	 */
	@Override
	protected void pullUpRefresh() {
		setEnd();
	}

	@Override
	protected void pullDownRefresh() {
		setEnd();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.finance_astock_details_fragment, null, false);
		pullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		noFoundContainer = (LinearLayout) view.findViewById(R.id.no_found_container);
		return view;
	}

	/**
	 * The stored values are consumed in onStart; fragmentIndex later selects which entry of the
	 * reply's value list is shown.
	 */
	@SuppressLint("ValidFragment")
	public FinanceAStockDetailsFragment(Context context, int fragmentIndex, int requestID, String resultstr) {
		this.fragmentIndex = fragmentIndex;
		this.requestID = requestID;
		this.resultStr = resultstr;
	}

	/**
	 * position picks one entry of the parsed value list. Only request IDs 426, 427 and 428 are
	 * handled, but the refresh is ended for every ID first.
	 */
	public void updateDetails(int position, int requestID, String resultstr) {
		setEnd();

		if (requestID != 426 && requestID != 427 && requestID != 428) {
			return;
		}

		// Any exception here, including an out-of-range position in get(position), is caught below
		// and leaves the current views unchanged.
		try {
			FinanceAStockDetailsResponse list = CommonResolver.fromJson4(resultstr, FinanceAStockDetailsResponse.class);
			// 整理出标题和值
			if (list != null) {
				profileList = list.getNamelist();
				valueList = list.getVallist().get(position).getList();
			} else {
				// 显示无数据
				noFoundContainer.setVisibility(View.VISIBLE);
				pullRefreshListView.setVisibility(View.GONE);
				return;
			}
			// If any list is empty the list view is hidden in favour of the no-data container, so
			// stale rows are not shown.
			if (CommonUtils.isListEmpty(profileList) || CommonUtils.isListEmpty(list.getVallist()) || CommonUtils.isListEmpty(valueList)) {
				// 无数据
				noFoundContainer.setVisibility(View.VISIBLE);
				pullRefreshListView.setVisibility(View.GONE);
				return;
			} else {
				// 显示有数据
				noFoundContainer.setVisibility(View.GONE);
				pullRefreshListView.setVisibility(View.VISIBLE);
				// 设置列表
				if (adapter == null) {
					adapter = new DetailsAdapter(subActivity);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs on every start, so the adapter is rebuilt and the stored reply is parsed
		// again each time.
		listView.setDivider(null);
		adapter = new DetailsAdapter(subActivity);
		listView.setAdapter(adapter);
		updateDetails(fragmentIndex, requestID, resultStr);
	}

	@Override
	protected void itemClick(int position) {

	}

	public void refreshData() {

	}

	private class DetailsAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public DetailsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The first name is the header, so rows = names - 1; for example, 5 names give 4 rows,
			// and 0 or 1 names give none.
			if (profileList != null && profileList.size() > 1) {
				return profileList.size() - 1;
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (profileList != null && profileList.size() > 0) {
				return profileList.get(position);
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
			DetailsHolder holder = null;
			if (convertView == null) {
				holder = new DetailsHolder();
				convertView = inflater.inflate(R.layout.item_finance_astock_details, null);
				holder.titleContainer = convertView.findViewById(R.id.title_container);// 标题行容器
				holder.topDivider = convertView.findViewById(R.id.item_top_divider);// 顶部线条
				holder.title = (TextView) convertView.findViewById(R.id.item_title);// 标题行，左
				holder.titleRight = (TextView) convertView.findViewById(R.id.item_title_right);// 标题行，右

				holder.fundLeft = (TextView) convertView.findViewById(R.id.item_fund_left);// 详情行，左
				holder.fundRight = (TextView) convertView.findViewById(R.id.item_fund_right);// 详情行，右
				convertView.setTag(holder);
			} else {
				holder = (DetailsHolder) convertView.getTag();
			}

			// Only row 0 shows the header strip, filled from index 0 of both lists.
			if (position == 0) {
				holder.titleContainer.setVisibility(View.VISIBLE);
				holder.title.setText(profileList.get(0).getName());
				holder.titleRight.setText(valueList.get(0));
			} else {
				holder.titleContainer.setVisibility(View.GONE);
			}

			if (!CommonUtils.isListEmpty(profileList) && !CommonUtils.isListEmpty(valueList)) {
				// Rows are shifted by one past the header, so row 0 shows index 1. valueList must
				// be at least as long as profileList or this get throws.
				FinanceProfileData profile = profileList.get(position + 1);// 项目名称
				String value = valueList.get(position + 1);// 项目值

				// An istitle of "1" marks a section start with a top line and bold text. Row 0 is
				// excluded because the header strip already sits above it.
				if ("1".equals(profile.getIstitle()) && position > 0) {
					// 顶部线
					holder.topDivider.setVisibility(View.VISIBLE);

					// 字体 加粗
					holder.fundLeft.setTypeface(null, Typeface.BOLD);
					holder.fundRight.setTypeface(null, Typeface.BOLD);
				} else {
					holder.topDivider.setVisibility(View.GONE);

					// 字体 不加粗
					holder.fundLeft.setTypeface(null, Typeface.NORMAL);
					holder.fundRight.setTypeface(null, Typeface.NORMAL);
				}

				holder.fundLeft.setText(profile.getName());// 显示详情行的左侧
				// 详情行的数据长度超过13位换行
				String sequence = profile.getName();
				// Names longer than 13 characters are split; a 20-character name becomes its first
				// 13 characters, a newline, then the last 7.
				if (sequence.length() > 13) {
					StringBuilder sb = new StringBuilder();
					sb.append(sequence.substring(0, 13));
					sb.append("\n");
					sb.append(sequence.substring(13));
					holder.fundLeft.setText(sb);
				}
				holder.fundRight.setText(value);// 显示详情行的右侧
			}
			return convertView;
		}

	}

	/**
	 * Caches one row's views in the row's tag so recycled rows skip findViewById.
	 */
	private class DetailsHolder {
		View titleContainer;
		View topDivider;
		TextView title;
		TextView titleRight;

		TextView fundLeft;
		TextView fundRight;

	}

}
