/*
 * Shows a paged list of balance entries, each with running balance, trade time, signed amount,
 * type and a state image. onCreate finds the empty-state views and wires the adapter. onResume and
 * pull-down restart at page 1, and pull-up asks for the next page. Each reply reaches
 * updateViewData, which parses it, replaces or extends balanceList and tells BalanceAdapter to
 * redraw. The request and the reply handler share the page counter, so it is moved back when a
 * later page cannot be used.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FinacialBalance;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户收支明细
 */
public class FinancialBalanceFlowActivity extends SystemBasicListActivity {

	/**
	 * Backs the adapter. A first page replaces this field with the parsed list and later pages are
	 * appended to it, so the adapter must read it through the field and not keep its own
	 * reference.
	 */
	private List<FinacialBalance> balanceList = new ArrayList<FinacialBalance>();

	/**
	 * One-based page sent as the request index. pullUpRefresh raises it before sending, and
	 * updateViewData lowers it on a failed or unexpected reply. A failed page 3 leaves it at 2, so
	 * the next pull asks for page 3 again.
	 */
	private int page = 1;

	private LinearLayout noDataLayout;
	private TextView noDataText;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 so returning to the screen replaces the rows.
		refreshData();
	}

	private void initView() {
		noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
		noDataText = (TextView) findViewById(R.id.noDataText);
	}

	private LayoutInflater inflater;
	private BalanceAdapter balanceAdapter;

	/**
	 * Must run before any row is drawn, since getView inflates new rows with this inflater.
	 */
	private void initData() {
		titleNameView.setText("余额明细");
		inflater = LayoutInflater.from(this);
		listView.setDivider(null);
		balanceAdapter = new BalanceAdapter();
		listView.setAdapter(balanceAdapter);
	}

	/**
	 * The reply comes back to updateViewData under the same id 197, which is the only id that
	 * method handles.
	 */
	private void requestData() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(197);
		requestContext.setType(9);
		requestContext.setIndex(page);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {
		page++;
		requestData();
	}

	@Override
	protected void itemClick(int position) {

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.finacial_listview_base);
	}

	@Override
	protected void refreshData() {
		page = 1;
		requestData();
	}

	/**
	 * A non-empty reply on page 1 replaces the rows and calls setStart, and on later pages it
	 * appends. An empty reply always calls setEnd. On page 1 only, it also clears the rows and
	 * shows the empty message, so an empty page 4 keeps the rows of pages 1 to 3.
	 */
	@Override
	protected void updateViewData(int requestID, String resultStr) {
		if (requestID == 197) {

			TradeLCBasicData data = TradeLCDataParseUtil
					.getBalanceListData(resultStr);
			if (TradeLCManager.handleResult(data, this, null)) {
				if (data.getAction().equals("getyelist")) {
					if (data.getBalanceList() != null
							&& data.getBalanceList().size() > 0) {
						noDataLayout.setVisibility(View.GONE);
						if (page == 1) {
							balanceList = data.getBalanceList();
							setStart();
						} else {
							balanceList.addAll(data.getBalanceList());
						}
						setList();
					} else {
						if (page == 1) {
							if (balanceList != null) {
								balanceList.clear();
							}
							noDataLayout.setVisibility(View.VISIBLE);
							noDataText.setText("暂无收支明细");
						}
						setEnd();
					}
					balanceAdapter.notifyDataSetChanged();
				} else {
					// Unexpected response: undo the page advance
					if (page > 1) {
						page--;
					}
				}

			} else if (page > 1) {
				page--;
			}

		}

	}

	/**
	 * Reads balanceList directly, so notifyDataSetChanged after any change to that field is enough
	 * to redraw.
	 */
	private class BalanceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return balanceList != null ? balanceList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Recycled rows keep their holder in the view tag, so the lookups run once per
			// inflated row.
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_finacial_balance, null);
				holder.divierLine = view.findViewById(R.id.divierLine);
				holder.leftBalance = (TextView) view
						.findViewById(R.id.leftBalance);
				holder.operateDate = (TextView) view
						.findViewById(R.id.operateDate);
				holder.operateMoney = (TextView) view
						.findViewById(R.id.operateMoney);
				holder.operateType = (TextView) view
						.findViewById(R.id.operateType);
				holder.operateStateImg = (ImageView) view
						.findViewById(R.id.operateStateImg);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			if (balanceList != null && balanceList.size() > 0) {
				FinacialBalance bean = balanceList.get(position);
				holder.leftBalance.setText("余额：" + bean.getTotalAmount());
				holder.operateDate.setText(bean.getTradeTime());
				holder.operateMoney.setText(bean.getAmount());
				// The sign prefix of the amount text picks the color: '+' gives red, '-' gives the
				// green divider color, and anything else gives the secondary text color.
				if (bean.getAmount().startsWith("+")) {
					holder.operateMoney.setTextColor(getResColor(R.color.color_main_red));
				} else if (bean.getAmount().startsWith("-")) {
					holder.operateMoney.setTextColor(getResColor(R.color.color_top_green_divider));
				} else {
					holder.operateMoney.setTextColor(getResColor(R.color.color_second_text));
				}
				holder.operateType.setText(bean.getPayTypeString());
				String state = bean.getState();
				// Only states "1" and "0" set a background. Any other state hides the image.
				holder.operateStateImg.setVisibility(View.VISIBLE);
				if (state.equals("1")) {
					holder.operateStateImg
							.setBackgroundResource(R.drawable.balance_success);
				} else if (state.equals("0")) {
					holder.operateStateImg
							.setBackgroundResource(R.drawable.balance_failure);
				} else {
					holder.operateStateImg.setVisibility(View.INVISIBLE);
				}
				// Only the last row hides its divider. With three rows, position 2 hides it and
				// positions 0 and 1 show it.
				if (position == balanceList.size() - 1) {
					holder.divierLine.setVisibility(View.GONE);
				} else {
					holder.divierLine.setVisibility(View.VISIBLE);
				}
			}
			return view;
		}

	}

	class ViewHolder {
		View divierLine;
		TextView leftBalance;
		TextView operateDate;
		TextView operateMoney;
		ImageView operateStateImg;
		TextView operateType;
	}
}
