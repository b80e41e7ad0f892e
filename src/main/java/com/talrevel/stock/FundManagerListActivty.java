/*
 * Shows the list of fund managers for one security and opens a manager's detail screen when a row
 * is tapped. onCreate sets up the title and adapter, then refreshData queues request 254 keyed by
 * the inner code. The reply comes back through updateViewData, which parses it into fundManagers
 * and notifies the adapter. The adapter and itemClick both read that shared list, which is filled
 * in place and changed only when a reply has rows. Paging by pulling up does nothing, and every
 * reply marks the list as ended.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundManagerData;
import com.talrevel.stock.data.resolver.impl.StockJsonParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 基金经理列表
 */
public class FundManagerListActivty extends SystemBasicListActivity {

	private FundManagerAdapter adapter;
	/**
	 * Parsed reply rows; each map is cast to FundManagerData under the key "manager".
	 */
	private List<Map<String, Object>> rawList;
	/**
	 * Backing list for the adapter and item clicks; null until the first non-empty reply, then
	 * cleared and refilled rather than reassigned.
	 */
	private List<FundManagerData> fundManagers;

	private void initData() {
		titleNameView.setText("基金经理");
		// Kept so that both the list request and the detail request carry the same inner code.
		innerCode = initRequest.getInnerCode();
		listView.setDivider(null);
		adapter = new FundManagerAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void itemClick(int position) {
		// Ignores taps before any data has arrived; the position indexes straight into
		// fundManagers, the same list the adapter draws.
		if (fundManagers != null && fundManagers.size() > 0) {
			FundManagerData data = fundManagers.get(position);
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setInnerCode(innerCode);
			// The detail screen receives the manager id as its id, plus the inner code this list
			// was opened with.
			requestContext.setId(data.getManagerid());
			moveNextActivity(FundManagerActivity.class, requestContext);
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first: refreshData reads innerCode, and the reply handler calls
		// notifyDataSetChanged on the adapter created there.
		initData();
		refreshData();
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {

	}

	@Override
	protected void refreshData() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(254);
		requestContext.setInnerCode(innerCode);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.base_listview);
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		if (requestID == 254) {
			// setEnd runs on every reply because the whole list arrives at once and pullUpRefresh
			// loads nothing more.
			setEnd();
			rawList = StockJsonParser.parseFundManagerList(resultStr);
			// An empty or unparseable reply leaves the previous fundManagers untouched, so the old
			// rows stay on screen.
			if (rawList != null && rawList.size() > 0) {
				if (fundManagers == null) {
					fundManagers = new ArrayList<FundManagerData>();
				}else{
					fundManagers.clear();
				}
				for (int i = 0; i < rawList.size(); i++) {
					// Only the "manager" entry of each row is used; a missing entry adds null, and
					// getView leaves such a row unbound.
					FundManagerData data = (FundManagerData) rawList.get(i).get("manager");
					fundManagers.add(data);
				}
			}
			// setList and the adapter refresh run for every reply, whether or not anything was
			// parsed.
			setList();
			adapter.notifyDataSetChanged();
		}
	}

	private class FundManagerAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public FundManagerAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Zero rows until the first non-empty reply creates the list.
			if (fundManagers != null) {
				return fundManagers.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (fundManagers != null && fundManagers.size() > 0) {
				return fundManagers.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			FundManagerViewHolder viewHolder = null;
			// Each row is inflated once and its child views are cached in a FundManagerViewHolder
			// stored as the view tag; recycled rows reuse that holder.
			if (convertView == null) {
				viewHolder = new FundManagerViewHolder();
				convertView = inflater.inflate(R.layout.item_fund_list_mannager, null);
				viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.managerAvatar);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.managerName);
				viewHolder.dateView = (TextView) convertView.findViewById(R.id.managerDate);
				viewHolder.returnRateView = (TextView) convertView.findViewById(R.id.returnRate);
				viewHolder.returnRateDescView = (TextView) convertView.findViewById(R.id.returnRateDesc);
				viewHolder.dividerLine = convertView.findViewById(R.id.dividerLine);
				viewHolder.bottomLine = convertView.findViewById(R.id.bottomLine);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (FundManagerViewHolder) convertView.getTag();
			}
			FundManagerData data = fundManagers.get(position);
			if (data != null) {
				CommonUtils.displayImage(data.getUrl(), viewHolder.avatarView, R.drawable.fund_pic_idpic);
				viewHolder.nameView.setText(data.getManagername());
				viewHolder.dateView.setText(data.getEffectivedate());
				viewHolder.returnRateView.setText(data.getReturnvalue());
				// The colour is derived from the same return-value text shown in the row.
				viewHolder.returnRateView.setTextColor(StockDisplayUtils.colorForChangeVariant(data.getReturnvalue()));
				viewHolder.returnRateDescView.setText(data.getReturndesc());

				// The last row swaps its divider for the bottom line; with 3 managers, positions 0
				// and 1 show dividerLine and position 2 shows bottomLine. Both lines are set every
				// time because a recycled row keeps its previous visibility.
				if (position == fundManagers.size() - 1) {
					viewHolder.dividerLine.setVisibility(View.GONE);
					viewHolder.bottomLine.setVisibility(View.VISIBLE);
				} else {
					viewHolder.dividerLine.setVisibility(View.VISIBLE);
					viewHolder.bottomLine.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	/**
	 * 视图缓存类
	 */
	private class FundManagerViewHolder {
		/** 经理头像 **/
		ImageView avatarView;
		/** 经理名字 **/
		TextView nameView;
		/** 经理管理基金开始日期 **/
		TextView dateView;
		/** 回报率 **/
		TextView returnRateView;
		/** 回报率说明 */
		TextView returnRateDescView;
		/** 分割线 **/
		View dividerLine;
		/** 底部线 **/
		View bottomLine;
	}
}
