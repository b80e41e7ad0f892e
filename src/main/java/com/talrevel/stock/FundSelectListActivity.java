/*
 * Shows a scrollable list of featured funds loaded by one server request, and opens a detail view
 * when a row is tapped. onCreate runs initView, then initData, then refreshData; initData and the
 * adapter use the views and inflater that initView looks up, so that order must hold. Both
 * refreshData and pull-down queue request 343, and updateViewData parses its reply, replaces
 * fundList and shows either the list or the not-found panel. FundListAdapter reads fundList
 * directly, so a new list appears only after showFundList calls notifyDataSetChanged.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundMoreSelectResponse;
import com.talrevel.stock.data.entity.FundSelectItem;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FundSelectListActivity extends SystemBasicListActivity implements View.OnClickListener{

	
	private View titleBackBtn;
	private View titleShareBtn;

	private List<FundSelectItem> fundList;
	private FundListAdapter fundAdapter;
	private LayoutInflater inflater;
	
	private View tabContainer;
	private View noFoundContainer;
	
	private TextView titleText;
	
	/**
	 * Opens WebActivity with request ID -1 and the given title and URL; an empty URL makes the
	 * call do nothing, so no blank page is opened.
	 */
	private void openWebPage(String title, String webUrl) {
		if (CommonUtils.isEmpty(webUrl)) {
			return;
		}
		ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
		mActivityRequestContext.setRequestID(-1);
		mActivityRequestContext.setTitle(title);
		mActivityRequestContext.setUrl(webUrl);
		moveNextActivity(WebActivity.class, mActivityRequestContext);
	}
	
	/**
	 * Hides the share button and the tab bar, which this screen does not use, and starts with an
	 * empty fundList so getCount returns 0 until the first reply arrives; listView and
	 * pullRefreshList come from the base class.
	 */
	private  void initData(){
		
		titleText.setText("精选基金");
		titleShareBtn.setVisibility(View.GONE);
		tabContainer.setVisibility(View.GONE);
		
		fundList = new ArrayList<>();
		
		listView.setDivider(null);
		fundAdapter = new FundListAdapter();
		pullRefreshList.setPullRefreshEnabled(true);
		listView.setAdapter(fundAdapter);
	}
	
	private void initView(){
		titleBackBtn = (View) findViewById(R.id.fund_titleBackBtn);
		titleShareBtn = (View) findViewById(R.id.fund_titleShareBtn);
		titleText = (TextView) findViewById(R.id.tv_titleName);
		
		inflater = (LayoutInflater) LayoutInflater.from(this);
		
		tabContainer = findViewById(R.id.tab_container);
		noFoundContainer = findViewById(R.id.no_found_container);
		
		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);
	}
	
	
	/**
	 * Binds one row per entry in fundList using the view-holder pattern; because row views are
	 * recycled, each branch in getView sets or clears every child view so values from a previously
	 * shown fund do not stay in the row.
	 */
	class FundListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// fundList can be null here because updateViewData assigns whatever the parsed reply
			// holds before checking it.
			return fundList == null ? 0 : fundList.size();
		}

		@Override
		public Object getItem(int position) {
			return fundList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			FundItemHolder holder = null;
			View view = convertView;
			if (view == null) {
				holder = new FundItemHolder();
				view = inflater.inflate(R.layout.item_fund_choice, null);
				holder.hotIcon = (ImageView) view.findViewById(R.id.iv_choice);
				holder.updownRateView = (TextView) view.findViewById(R.id.tv_fund_choic_updownrate);
				holder.updownRateTagView = (TextView) view.findViewById(R.id.tv_fund_choic_updownrate_tag);
				holder.updownRateTipView = (TextView) view.findViewById(R.id.tv_fund_choic_updownrate_tip);
				holder.fundNameView = (TextView) view.findViewById(R.id.tv_fund_choic_updownrate_fundname);
				holder.tagsLayout = (LinearLayout) view.findViewById(R.id.ll_fund_choice_tags);
				holder.fundValueTipView = (TextView) view.findViewById(R.id.tv_fund_value_tip);
				holder.fundValueView = (TextView) view.findViewById(R.id.tv_fund_value);
				holder.introView = (TextView) view.findViewById(R.id.tv_fund_choic_introduction);
				
				// Storing the holder on the row lets a recycled convertView skip the findViewById
				// lookups.
				view.setTag(holder);
			}else{
				holder = (FundItemHolder) view.getTag();
			}
			final FundSelectItem item = fundList.get(position);
			
			if (!CommonUtils.isEmpty(item.getIntroduction())) {
				holder.introView.setVisibility(View.VISIBLE);
				holder.introView.setText(item.getIntroduction());
			}else {
				holder.introView.setVisibility(View.GONE);
			}
			
			holder.fundNameView.setText(item.getFundAbbr());
			
			// The info list is used only when it holds exactly two entries: index 0 gives the net
			// value label and value, index 1 the daily change label and value; any other size
			// clears these fields.
			if (item.getInfo() != null && item.getInfo().size() == 2) {
				//添加基金净值
				holder.fundValueTipView.setText(item.getInfo().get(0).getKey());
				holder.fundValueView.setText(item.getInfo().get(0).getValue());
				//添加日涨幅
				String upDownRate = item.getInfo().get(1).getValue();
				// For example a raw change of "+1.23%" is shown as "1.23", while the colour is
				// still computed from the raw string with its sign.
				holder.updownRateView.setText(upDownRate.replace("+", "").replace("%", ""));
				holder.updownRateView.setTextColor(ImageUtil.getChangeColor(upDownRate));
				holder.updownRateTagView.setTextColor(ImageUtil.getChangeColor(upDownRate));
				holder.updownRateTipView.setTextColor(ImageUtil.getChangeColor(upDownRate));
				holder.updownRateTipView.setText(item.getInfo().get(1).getKey());
				holder.updownRateTagView.setVisibility(View.VISIBLE);
			}else {
				holder.fundValueTipView.setText("");
				holder.fundValueView.setText("");
				holder.updownRateView.setText("");
				holder.updownRateTipView.setText("");
				// INVISIBLE rather than GONE keeps the tag's space, so rows keep the same layout
				// with or without data.
				holder.updownRateTagView.setVisibility(View.INVISIBLE);
			}
			
			// Tags from the previous binding are removed first, since a new TextView is created
			// for each tag on every bind.
			holder.tagsLayout.removeAllViews();
			if (item.getTags() != null && !item.getTags().isEmpty()) {
				//添加标签
				for (int i = 0; i < item.getTags().size(); i++) {
					TextView tagTextView = new TextView(FundSelectListActivity.this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// Margins and padding here are in raw pixels, while the text size below is in
					// scaled pixels.
					params.setMargins(8, 10, 8, 10);
					tagTextView.setPadding(15, 10, 15, 10);
					tagTextView.setSingleLine(true);
					tagTextView.setEllipsize(TextUtils.TruncateAt.END);
					tagTextView.setTextColor(getResColor(R.color.fund_operate_blue));
					tagTextView.setBackgroundResource(R.drawable.shape_button_white_blueoutside_transparentinside);
	                tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	                tagTextView.setLayoutParams(params);
	                tagTextView.setText(item.getTags().get(i));
	                holder.tagsLayout.addView(tagTextView);
				}
			}
			
			// Comparing against the literal means a null isHot value simply hides the icon.
			if ("1".equals(item.getIsHot())) {
				holder.hotIcon.setVisibility(View.VISIBLE);
			}else {
				holder.hotIcon.setVisibility(View.INVISIBLE);
			}
			
			// The listener is replaced on every bind so it captures the fund now shown in this
			// row; a fund with no URL opens the native fund or stock page, with the market
			// choosing the type, and any other fund opens its URL in the web view.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CommonUtils.isEmpty(item.getUrl())) {
						RequestManager2.openFundOrStock(MarketTypeUtil.getStockType(item.getMarket()), item.getInnerCode(), item.getFundCode(), item.getFundAbbr(), item.getMarket());
					}else {
						openWebPage(item.getFundAbbr(), item.getUrl());
					}
				}
			});
			
			
			return view;
		}
		
	}
	
	class FundItemHolder{
		ImageView hotIcon;
		TextView updownRateView;
		TextView updownRateTagView;
		TextView updownRateTipView;
		TextView fundNameView;
		LinearLayout tagsLayout;
		TextView fundValueTipView;
		TextView fundValueView;
		TextView introView;
	}
	
	
	private void showFundList(){
		fundAdapter.notifyDataSetChanged();
		setEnd();
	}
	
	
	/**
	 * Request 343 carries an empty parameter list; 343 is the only ID that updateViewData handles.
	 */
	private void requestData(){
		ArrayList<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		activityRequestContext.setRequestID(343);
		activityRequestContext.setKeyValueDatas(keyValueDatas);
		addRequestToRequestCache(activityRequestContext);
	}
	
	/**
	 * Only the back button is handled; a click on the share button falls through with no action,
	 * and initData hides that button anyway.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fund_titleBackBtn:
			finish();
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
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void setLayout() {
		this.setContentView(R.layout.fund_trade_record);
	}


	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	/**
	 * Left empty, so the list loads in a single request with no paging on pull-up.
	 */
	@Override
	protected void pullUpRefresh() {
	}

	@Override
	protected void refreshData() {
		requestData();
	}
	
	/**
	 * Left empty because each row sets its own click listener in getView.
	 */
	@Override
	protected void itemClick(int position) {
	}

	@Override
	protected void updateViewData(int requestID, String result) {
		if (requestID == 343) {
			FundMoreSelectResponse response = GsonResponseParser.parseFundMoreSelectResponse(result);
			if (response == null) {
				pullRefreshList.setVisibility(View.GONE);
				noFoundContainer.setVisibility(View.VISIBLE);
				return;
			}
			fundList = response.getFofsDataSel().getFofs();
			
			
			if (fundList == null || fundList.size() <= 0) {
				pullRefreshList.setVisibility(View.GONE);
				noFoundContainer.setVisibility(View.VISIBLE);
				return;
			}
			
			pullRefreshList.setVisibility(View.VISIBLE);
			noFoundContainer.setVisibility(View.GONE);
			showFundList();
		}
	}
}
