/*
 * Shows a themed list of funds loaded by one request (ID 334), keyed on the id that initRequest
 * supplies. The same response also fills a header (title, description, banner) and a footer.
 * onCreate finds and inflates the views, attaches the header and footer to the list with their
 * content hidden, then requests. A pull-down repeats the request, and a pull-up does nothing. A
 * non-empty result shows the header, the footer and the rows. An empty result clears the rows and
 * shows the not-found panel instead.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.FundTopicData;
import com.talrevel.stock.data.entity.FundTopicListResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FundTopicListActivity extends SystemBasicListActivity implements OnClickListener {

	private View backButton;
	private TextView titleText;
	private View shareButton;
	private View noFoundContainer;
	private TextView noFoundText;
	private LayoutInflater inflater;
	private View headerView;
	private View headerContent;
	private TextView headerTitle;
	private TextView headerDesc;
	private ImageView headerImage;
	private View footerView;
	private View footerContent;
	private TextView footerText1;
	private TextView footerText2;
	private FundTopicAdapter adapter;
	/**
	 * The adapter reads this field directly. initData starts it as an empty list, and bindResponse
	 * replaces it on each non-empty result, so every change must be followed by
	 * notifyDataSetChanged.
	 */
	private List<FundTopicData> themeList;

	@Override
	public void onClick(View v) {
		// Only the back button has a case here. The share button is routed to this method too, but
		// it is hidden in initData and falls through with no action.
		switch (v.getId()) {
			case R.id.fund_titleBackBtn:
				finish();
				break;
		}
	}

	class FundTopicAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// While themeList is null, the list reports no rows.
			return themeList == null ? 0 : themeList.size();
		}

		@Override
		public Object getItem(int position) {
			return themeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_fund_topic_list, null);

				holder.upDownRateView = (TextView) convertView.findViewById(R.id.tv_fund_group_updownrate);
				holder.upDownTipView = (TextView) convertView.findViewById(R.id.tv_fund_group_updownrate_tip);
				holder.fundNameView = (TextView) convertView.findViewById(R.id.tv_fund_group_fundname);
				holder.manageCompanyView = (TextView) convertView.findViewById(R.id.tv_fund_group_managecompany);
				holder.buyIcon = (ImageView) convertView.findViewById(R.id.iv_group_buy);

				// The holder is stored as the tag, so a recycled row skips the findViewById
				// lookups.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final FundTopicData topic = themeList.get(position);
			// Empty names are cleared explicitly because a recycled row still holds the previous
			// item's text.
			if (!CommonUtils.isEmpty(topic.getpName())) {
				holder.fundNameView.setText(topic.getpName());
			} else {
				holder.fundNameView.setText("");
			}

			// The size is set in both branches so a recycled row does not keep the wrong size. For
			// example, a 12-character name gets 13 and a 6-character name gets 15.
			if (topic.getpName() != null && topic.getpName().length() > 10)
				holder.fundNameView.setTextSize(13);
			else
				holder.fundNameView.setTextSize(15);

			if (!CommonUtils.isEmpty(topic.getFundcode())) {
				holder.manageCompanyView.setText(topic.getFundcode());
			} else {
				holder.manageCompanyView.setText("");
			}

			if (topic.getYieldInfo() != null && topic.getYieldInfo().size() > 0) {
				// Only the first yield entry is shown. Its key becomes the tip label, and its
				// value is the rate text.
				String yieldInfoKey = ((FundTableData) topic.getYieldInfo().get(0)).getKey();
				String yieldInfoData = ((FundTableData) topic.getYieldInfo().get(0)).getValue();
				// The whole value is shown, with the sign-less number passed in as the substring
				// to resize to 28. For example, "+12.34%" passes "12.34".
				holder.upDownRateView.setText(
						StockDisplayUtils.applySizeSpanToSubstring(
								yieldInfoData,
								yieldInfoData.replace("%", "").replace("+", "").replace("-", ""),
								28
						)
				);
				// The colour is picked from the value with only the percent removed, so the sign
				// is kept. For example, "-3.5%" passes "-3.5".
				holder.upDownRateView.setTextColor(StockDisplayUtils.colorForPercent(yieldInfoData.replace("%", "")));
				holder.upDownTipView.setText(yieldInfoKey);
			} else {
				holder.upDownRateView.setText("");
				holder.upDownTipView.setText("");
			}

			// Both listeners are replaced on every bind and capture the final topic. A recycled
			// row therefore acts on its current item, not the one it first showed.
			holder.buyIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The topic's code, name, inner code and market are copied into the compound
					// data that the navigator opens.
					FundRealCompoundData data = new FundRealCompoundData();
					data.setFundcode(topic.getFundcode());
					data.setFundname(topic.getpName());
					data.setInnerCode(topic.getInnercode());
					data.setMarket(topic.getMarket());
					FundPageNavigator.openTabOperateByPage(data, 1, 1001);
				}
			});

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The stock type is derived from the topic's market before the item is opened.
					RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getStockTypeByMarket(topic.getMarket()), topic.getInnercode(), topic.getFundcode(), topic.getpName(), topic.getMarket(), "real");
				}
			});

			return convertView;
		}

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_trade_record);
	}

	private void initData() {
		shareButton.setVisibility(View.GONE);
		noFoundText.setText("暂时没有专题记录");
		themeList = new ArrayList<FundTopicData>();

		listView.setDivider(null);
		// The header and footer are added before setAdapter. Older ListView versions reject header
		// views added after an adapter is set.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		adapter = new FundTopicAdapter();
		pullRefreshList.setPullRefreshEnabled(true);
		listView.setAdapter(adapter);
		// The header and footer stay hidden until bindResponse has data to fill them.
		headerContent.setVisibility(View.GONE);
		footerContent.setVisibility(View.GONE);
	}

	private void initView() {
		backButton = findViewById(R.id.fund_titleBackBtn);
		shareButton = findViewById(R.id.fund_titleShareBtn);
		titleText = (TextView) findViewById(R.id.tv_titleName);
		noFoundContainer = findViewById(R.id.no_found_container);
		noFoundText = (TextView) findViewById(R.id.tv_no_found);

		inflater = LayoutInflater.from(this);

		// These views are inflated with no parent because the list itself attaches them as header
		// and footer.
		headerView = inflater.inflate(R.layout.header_fund_topic_list, null);
		headerContent = headerView.findViewById(R.id.header_fund_topic_list);
		headerTitle = (TextView) headerView.findViewById(R.id.tv_header_list_title);
		headerDesc = (TextView) headerView.findViewById(R.id.tv_header_desc);
		headerImage = (ImageView) headerView.findViewById(R.id.iv_header);

		footerView = inflater.inflate(R.layout.footer_fund_topic_list, null);
		footerContent = footerView.findViewById(R.id.footer_fund_topic_list);
		footerText1 = (TextView) footerView.findViewById(R.id.tv_footer1);
		footerText2 = (TextView) footerView.findViewById(R.id.tv_footer2);

		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	class ViewHolder {
		TextView upDownRateView; // 基金涨幅
		TextView fundNameView; // 基金名字
		TextView manageCompanyView; // 管理公司
		TextView upDownTipView; // 涨幅描述
		ImageView buyIcon;
	}

	private void requestData() {
		List<KeyValueData> values = new ArrayList<KeyValueData>();
		values.add(new KeyValueData("tID", initRequest.getId()));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// This ID must match the one updateViewData checks, or the result is ignored.
		requestContext.setRequestID(334);
		requestContext.setKeyValueDatas(values);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void pullUpRefresh() {
	}

	@Override
	protected void updateViewData(final int requestID, final String result) {
		if (requestID == 334) {
			FundTopicListResponse response = CommonResolver.fromJson4(result, FundTopicListResponse.class);
			// A result that fails to parse leaves the current rows and panels as they are.
			if (response == null) {
				return;
			}

			if (response.getThemeList() != null && response.getThemeList().size() > 0) {
				bindResponse(response);
				setEnd();
			} else {
				// With no themes, the old rows are dropped and the list is swapped for the
				// not-found message.
				if (themeList != null) {
					themeList.clear();
				}
				pullRefreshList.setVisibility(View.GONE);
				noFoundContainer.setVisibility(View.VISIBLE);
				setEnd();
			}

			adapter.notifyDataSetChanged();
		}
	}

	private void bindResponse(FundTopicListResponse response) {
		titleText.setText(response.getTitle());

		headerTitle.setText(response.getText());
		headerDesc.setText(response.getIntroduce());
		CommonUtils.loadImage(response.getBannerUrl(), headerImage, R.drawable.ic_fund_topic_header);

		footerText1.setText(response.getName());
		footerText2.setText(response.getTips());

		// The field now points at the response's list, so later adapter calls read these rows.
		themeList = response.getThemeList();
		headerContent.setVisibility(View.VISIBLE);
		footerContent.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		setEnd();
	}

	@Override
	protected void itemClick(int position) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run first, because initData and the request handling use the views it
		// assigns.
		initView();
		initData();
		refreshData();
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void refreshData() {
		requestData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
