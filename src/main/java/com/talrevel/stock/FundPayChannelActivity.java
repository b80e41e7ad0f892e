/*
 * Shows a list of the user's bank cards or accounts and returns the one the user taps to the
 * calling screen. The kind of list comes from the type in initRequest. onCreate builds the views,
 * then refreshData sends one of three named requests chosen by that type. updateViewData parses
 * the reply into bankList, which ChannelAdapter reads on every draw. Tapping a row returns the
 * chosen FundBankInfoData under the "result" extra with RESULT_OK and closes the screen, while the
 * footer link opens FundAddBankActivity instead.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundBankInfoData;
import com.talrevel.stock.data.entity.FundBankInfoResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FundPayChannelActivity extends SystemBasicListActivity implements
		View.OnClickListener {

	private View backButton;
	private View shareButton;
	private TextView titleView;
	private LayoutInflater inflater;
	/**
	 * Pull-to-refresh widget from the layout; the adapter and footer go on the inherited listView,
	 * and this field is only used here to enable pulling.
	 */
	private PullToRefreshListView listView5;
	private ChannelAdapter adapter;
	private ImageView rightImage;
	/**
	 * Inflated without a parent and kept hidden by default; its tips view opens the add-bank
	 * screen.
	 */
	View footerView;
	private View footerTipsView;

	/**
	 * Replaced wholesale by updateViewData; ChannelAdapter reads this field on every call, so the
	 * new list shows after notifyDataSetChanged.
	 */
	private List<FundBankInfoData> bankList;
	private FundBankInfoData selectedBank;

	/**
	 * Copied from initRequest in initData; it selects both the request in requestData and the row
	 * layout in getView.
	 */
	private int type;

	/**
	 * 初始化所有控件
	 */
	private void initView() {
		backButton = findViewById(R.id.fund_titleBackBtn);
		shareButton = findViewById(R.id.fund_titleShareBtn);
		titleView = (TextView) findViewById(R.id.tv_titleName);
		rightImage = (ImageView) findViewById(R.id.iv_right);
		inflater = LayoutInflater.from(this);
		footerView = inflater.inflate(R.layout.footer_fund_pay_channel, null);
		footerTipsView = footerView.findViewById(R.id.footer_tips);
		listView5 = (PullToRefreshListView) findViewById(R.id.listView5);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		footerTipsView.setOnClickListener(this);
	}

	/**
	 * 初始化所有数据
	 */
	private void initData() {
		// initRequest is read here, after super.onCreate has run, for both the title and the type.
		titleView.setText(initRequest.getTitle());
		shareButton.setVisibility(View.VISIBLE);
		rightImage.setVisibility(View.GONE);
		type = initRequest.getType();
		// The footer is added before setAdapter below because older Android ListView versions
		// reject addFooterView once an adapter is set.
		setupFooter();
		bankList = new ArrayList<FundBankInfoData>();
		adapter = new ChannelAdapter();
		listView5.setPullRefreshEnabled(true);
		listView.setAdapter(adapter);
	}

	/**
	 * 添加尾部视图（默认隐藏）
	 */
	private void setupFooter() {
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
	}

	/**
	 * Hides the footer, ends the refresh indicator through setEnd and redraws the rows from
	 * bankList, which the caller has already replaced; the response argument itself is not read
	 * here.
	 */
	private void onBankListLoaded(FundBankInfoResponse resp) {
		footerView.setVisibility(View.GONE);
		setEnd();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void goBack() {
		// Reports RESULT_CANCELED with an empty intent so the caller can tell backing out from a
		// chosen row.
		setResult(RESULT_CANCELED, new Intent());
		finish();
		super.goBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back and share buttons both close the screen here without setting a result.
		case R.id.fund_titleBackBtn:
			finish();
			break;
		case R.id.fund_titleShareBtn:
			finish();
			break;
		case R.id.footer_tips:
			// An empty request context is passed under the same "initRequest" key this screen
			// reads, and request code 1 tags the returned result.
			ActivityRequestContext activityRequestContext = new ActivityRequestContext();

			Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest", activityRequestContext);
			Intent intent1 = new Intent(this, FundAddBankActivity.class);
			intent1.putExtras(bundle);
			startActivityForResult(intent1, 1);
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		refreshData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Types 3 and 1 send request 342 with action getchoiceuserbanknew, type 2 sends 298 with
	 * changeuserbanklist, and any other type, 0 included, sends 295 with getuserbanklist. Every
	 * request carries an empty key list and is queued through addRequestToRequestCache.
	 */
	protected void requestData() {
		if (type == 3) {
			List<KeyValueData> keys = new ArrayList<KeyValueData>();
			ActivityRequestContext reqContext = new ActivityRequestContext();
			reqContext.setRequestID(342);
			reqContext.setId("getchoiceuserbanknew");
			reqContext.setKeyValueDatas(keys);
			addRequestToRequestCache(reqContext);
		} else if (type == 1) {
			List<KeyValueData> keys = new ArrayList<KeyValueData>();
			ActivityRequestContext reqContext = new ActivityRequestContext();
			reqContext.setRequestID(342);
			reqContext.setId("getchoiceuserbanknew");
			reqContext.setKeyValueDatas(keys);
			addRequestToRequestCache(reqContext);
		} else if (type == 2) {
			List<KeyValueData> keys = new ArrayList<KeyValueData>();
			ActivityRequestContext reqContext = new ActivityRequestContext();
			reqContext.setRequestID(298);
			reqContext.setId("changeuserbanklist");
			reqContext.setKeyValueDatas(keys);
			addRequestToRequestCache(reqContext);
		} else {
			List<KeyValueData> keys = new ArrayList<KeyValueData>();
			ActivityRequestContext reqContext = new ActivityRequestContext();
			reqContext.setRequestID(295);
			reqContext.setId("getuserbanklist");
			reqContext.setKeyValueDatas(keys);
			addRequestToRequestCache(reqContext);
		}
	}

	@Override
	protected void refreshData() {
		requestData();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_bank_info_list);
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		setEnd();
		// The reply is matched by the action name parsed from its body rather than by requestID,
		// so all three list actions are handled the same way.
		if ("getuserbanklist".equals(FundActionCodes.parseAction(resultStr))
				|| "changeuserbanklist".equals(FundActionCodes
						.parseAction(resultStr))
				|| "getchoiceuserbanknew".equals(FundActionCodes
						.parseAction(resultStr))) {
			FundBankInfoResponse resp = GsonResponseParser
					.parseFundBankInfoResponse(resultStr);
			// A reply that fails to parse leaves the previous list and its visibility unchanged.
			if (resp == null)
				return;
			// A non-empty list shows the list view and swaps in the new rows; an empty or missing
			// list clears bankList and hides the list view.
			if (resp.getBankInfoList() != null
					&& resp.getBankInfoList().size() > 0) {
				pullRefreshList.setVisibility(View.VISIBLE);
				bankList = resp.getBankInfoList();
				onBankListLoaded(resp);
			} else {
				bankList.clear();
				pullRefreshList.setVisibility(View.GONE);
				setEnd();
			}
			return;
		}

	}

	/**
	 * Adapter over the activity's bankList field; item ids are simply the positions.
	 */
	class ChannelAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 for a null bankList; getItem and getView index the list directly.
			return bankList == null ? 0 : bankList.size();
		}

		@Override
		public Object getItem(int position) {
			return bankList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ChannelViewHolder viewHolders;
			// Inflates the row and caches its four child views only for a new row; recycled rows
			// reuse the holder stored in the view's tag.
			if (convertView == null) {
				viewHolders = new ChannelViewHolder();
				convertView = inflater.inflate(
						R.layout.item_fund_pay_channel, null);
				viewHolders.avatarView = (ImageView) convertView
						.findViewById(R.id.iv_avatar);
				viewHolders.titleText = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolders.tips1Text = (TextView) convertView
						.findViewById(R.id.tv_tips1);
				viewHolders.tips2Text = (TextView) convertView
						.findViewById(R.id.tv_tips2);
				convertView.setTag(viewHolders);
			} else {
				viewHolders = (ChannelViewHolder) convertView.getTag();
			}
			// A new listener is attached on every bind so it captures the current position; the
			// tapped FundBankInfoData goes back under "result" with RESULT_OK.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedBank = bankList.get(position);
					Intent intent = new Intent();
					intent.putExtra("result",selectedBank);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			// Type 2 uses the default_img placeholder. An empty transaccountid shows only the bank
			// name with the cash-account line; otherwise the title combines name and card number,
			// e.g. bankname X and cardno 6789 give X（6789）.
			if (type == 2) {
				CommonUtils.loadImage(bankList.get(position).getBanklogo(),
						viewHolders.avatarView, R.drawable.default_img);
				if (CommonUtils.isEmpty(bankList.get(position).getTransaccountid())) {
					viewHolders.titleText.setText(bankList.get(position)
							.getBankname());
					viewHolders.tips1Text.setText("转回至现金宝账户");
					viewHolders.tips2Text.setVisibility(View.GONE);
				} else {
					viewHolders.titleText.setText(bankList.get(position)
							.getBankname()
							+ "（"
							+ bankList.get(position).getCardno()
							+ "）");
					viewHolders.tips1Text.setText("转回至银行卡");
					viewHolders.tips2Text.setVisibility(View.GONE);
				}

			} else if (type == 1 || type == 3) {
				CommonUtils.loadImage(bankList.get(position).getBanklogo(),
						viewHolders.avatarView, R.drawable.user_male);
				if (CommonUtils.isEmpty(bankList.get(position).getTransaccountid())) {
					viewHolders.titleText.setText(bankList.get(position)
							.getBankname());
					viewHolders.tips1Text.setVisibility(View.GONE);
					viewHolders.tips2Text.setText("可用金额 "
							+ bankList.get(position).getOnelimit() + "元");
				} else {
					viewHolders.titleText.setText(bankList.get(position)
							.getBankname()
							+ "（"
							+ bankList.get(position).getCardno()
							+ "）");
					viewHolders.tips1Text.setVisibility(View.GONE);
					viewHolders.tips2Text.setText("单笔限额 "
							+ StockDisplayUtils.formatYuan(bankList.get(position).getOnelimit())
							+ ", 单日限额 "
							+ StockDisplayUtils.formatYuan(bankList.get(position).getDaylimit()));
				}
			} else {
				// Any other type renders exactly as types 1 and 3 do.
				CommonUtils.loadImage(bankList.get(position).getBanklogo(),
						viewHolders.avatarView, R.drawable.user_male);
				if (CommonUtils.isEmpty(bankList.get(position).getTransaccountid())) {
					viewHolders.titleText.setText(bankList.get(position)
							.getBankname());
					viewHolders.tips1Text.setVisibility(View.GONE);
					viewHolders.tips2Text.setText("可用金额 "
							+ bankList.get(position).getOnelimit() + "元");
				} else {
					viewHolders.titleText.setText(bankList.get(position)
							.getBankname()
							+ "（"
							+ bankList.get(position).getCardno()
							+ "）");
					viewHolders.tips1Text.setVisibility(View.GONE);
					viewHolders.tips2Text.setText("单笔限额 "
							+ StockDisplayUtils.formatYuan(bankList.get(position).getOnelimit())
							+ ", 单日限额 "
							+ StockDisplayUtils.formatYuan(bankList.get(position).getDaylimit()));
				}

			}
			return convertView;
		}

	}

	/**
	 * Holds a row's child views so recycled rows skip repeated findViewById calls.
	 */
	class ChannelViewHolder {
		ImageView avatarView;
		TextView titleText;
		TextView tips1Text;
		TextView tips2Text;
	}

	@Override
	protected void pullUpRefresh() {

	}

	/**
	 * Pulling down only ends the refresh indicator; it does not call requestData again.
	 */
	@Override
	protected void pullDownRefresh() {
		setEnd();
	}

	/**
	 * Left empty; row selection goes through the per-row listener set in getView.
	 */
	@Override
	protected void itemClick(int index) {

	}

}
