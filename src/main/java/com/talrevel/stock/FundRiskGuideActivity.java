/*
 * Lists the risk grades a user can choose, with header and footer text taken from the server. Each
 * time the screen resumes it queues request 308 tagged "getrisktype", and the reply fills
 * testList, the header and footer text and testUrl. Tapping a row marks it as the only checked
 * grade, then submits that row's custrisk value under "setrisk". When that reply arrives, its
 * message is shown as a toast and the screen closes. The footer opens testUrl in a web page, and
 * going back reports RESULT_CANCELED to the caller.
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
import com.talrevel.stock.data.entity.FundBaseResponse;
import com.talrevel.stock.data.entity.FundRiskAptResponse;
import com.talrevel.stock.data.entity.FundTestInfoData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FundRiskGuideActivity extends SystemBasicListActivity implements
		View.OnClickListener {

	private View backButton, shareButton;
	private TextView titleView; // 标题
	private TextView rightTitleView;

	private LayoutInflater inflater;
	private TextView headerTitleView;
	private TextView footerTitleView;

	/**
	 * Inflated once in initView and attached to the list by addHeaderAndFooter.
	 */
	View headerView;
	View footerView;

	private PullToRefreshListView listView8;
	/**
	 * Null until a "getrisktype" reply arrives; openWebPage ignores an empty URL.
	 */
	private String testUrl;

	/**
	 * The grade options; each row's ischeck flag is "1" for the chosen grade.
	 */
	private List<FundTestInfoData> testList; // 测试题集合

	private RiskGuideAdapter adapter;
	private View bottomContainer;

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_risk_guide);
	}

	private void initView() {
		backButton = findViewById(R.id.fund_titleBackBtn);
		shareButton = findViewById(R.id.fund_titleShareBtn);

		titleView = (TextView) findViewById(R.id.tv_titleName);
		rightTitleView = (TextView) findViewById(R.id.tv_titleRight);
		shareButton.setVisibility(View.GONE);

		bottomContainer = findViewById(R.id.bottom_container);
		inflater = LayoutInflater.from(this);

		headerView = inflater.inflate(R.layout.header_risk_guide, null);
		headerTitleView = (TextView) headerView.findViewById(R.id.tv_header_title);
		footerView = inflater.inflate(R.layout.footer_risk_guide, null);
		footerTitleView = (TextView) footerView.findViewById(R.id.tv_footer_title);

		// Looked up by the listView7 id from this screen's layout.
		listView8 = (PullToRefreshListView) findViewById(R.id.listView7);

		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		bottomContainer.setOnClickListener(this);

		footerTitleView.setOnClickListener(this);
	}

	private void initData() {
		titleView.setText("风险测试");
		rightTitleView.setVisibility(View.GONE);
		shareButton.setVisibility(View.VISIBLE);
		// Header and footer are added before setAdapter below, because ListView on older platforms
		// refuses headers added after an adapter is set.
		addHeaderAndFooter();

		testList = new ArrayList<FundTestInfoData>();
		adapter = new RiskGuideAdapter();

		listView8.setPullRefreshEnabled(true);
		listView.setAdapter(adapter);

	}

	/**
	 * Uses the same request id 308 as the fetch; the "setrisk" id is what tells the replies apart
	 * in updateViewData.
	 */
	protected void submitRiskType(String riskType) {
		List<KeyValueData> datas = new ArrayList<KeyValueData>();
		datas.add(new KeyValueData("item", riskType));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(308);
		requestContext.setId("setrisk");
		requestContext.setKeyValueDatas(datas);
		addRequestToRequestCache(requestContext);

	}

	/**
	 * 请求服务端获取最新数据
	 */
	protected void requestData() {
		List<KeyValueData> datas = new ArrayList<KeyValueData>();
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(308);
		requestContext.setId("getrisktype");
		requestContext.setKeyValueDatas(datas);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		String action = FundActionCodes.parseAction(result);
		// Both branches end the refresh state before parsing.
		if ("getrisktype".equals(action)) {
			setEnd();
			FundRiskAptResponse res = GsonResponseParser.parseFundRiskAptResponse(result);
			if (res == null) {
				return;
			}
			// A missing or empty list leaves the current rows and text in place.
			if (res.getTestList() != null && res.getTestList().size() > 0) {
				pullRefreshList.setVisibility(View.VISIBLE);
				testList = res.getTestList();
				showGuide(res);
			}
		} else if ("setrisk".equals(action)) {
			setEnd();
			// Parsed with the same parser as the grade list, but only its message is used.
			FundBaseResponse res = GsonResponseParser.parseFundRiskAptResponse(result);
			if (res == null) {
				return;
			}

			ToastTool.showToast(res.getMessage());
			// Finishing right after the toast means a successful choice leaves this screen.
			finish();

		}
	}

	@Override
	protected void refreshData() {
		requestData();

	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	/**
	 * Stores the URL for the footer link before the rows are refreshed.
	 */
	private void showGuide(FundRiskAptResponse res) {
		testUrl = res.getTestUrl();
		headerTitleView.setText(res.getToptxt());
		headerView.setVisibility(View.VISIBLE);
		footerTitleView.setText(res.getBottomtxt());
		footerView.setVisibility(View.VISIBLE);

		setList();
		adapter.notifyDataSetChanged();
	}

	private void addHeaderAndFooter() {
		headerView.setVisibility(View.VISIBLE);
		listView.addHeaderView(headerView);
		footerView.setVisibility(View.VISIBLE);
		listView.addFooterView(footerView);
	}

	/**
	 * An empty URL returns without opening anything; request id -1 marks a page opened only to
	 * show the URL.
	 */
	private void openWebPage(String title, String url) {
		if (CommonUtils.isEmpty(url)) {
			return;
		}
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(-1);
		requestContext.setTitle(title);
		requestContext.setUrl(url);
		moveNextActivity(WebActivity.class, requestContext);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on each resume, including the first one after onCreate, which itself sends no
		// request.
		refreshData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fund_titleBackBtn: // 标题栏返回箭头
			finish();
			break;
		case R.id.tv_footer_title:
			openWebPage("风险测评", testUrl);
			break;
		default:
			break;
		}
	}

	@Override
	protected void goBack() {
		Intent resultIntent = new Intent();
		// The cancelled result is set before finish so the caller receives it.
		this.setResult(RESULT_CANCELED, resultIntent);
		finish();
		super.goBack();
	}

	class RiskGuideViewHolder {
		ImageView flagView;
		TextView titleTextView;

	}

	class RiskGuideAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Counts only the grades; the list view adds the header and footer rows itself.
			return testList == null ? 0 : testList.size();
		}

		@Override
		public Object getItem(int position) {
			return testList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			RiskGuideViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new RiskGuideViewHolder();
				view = inflater.inflate(R.layout.item_fund_risk_guide, null);
				viewHolder.flagView = (ImageView) view.findViewById(R.id.iv_flag);
				viewHolder.titleTextView = (TextView) view.findViewById(R.id.tv_title);
				view.setTag(viewHolder);
			} else {
				viewHolder = (RiskGuideViewHolder) convertView.getTag();
				view = convertView;
			}
			FundTestInfoData info = (FundTestInfoData) testList.get(position);
			// Only "1" shows the selected icon; any other value shows the unselected one.
			if ("1".equals(info.getIscheck())) {
				viewHolder.flagView.setImageResource(R.drawable.icon_fund_guide_select);
			} else {
				viewHolder.flagView.setImageResource(R.drawable.icon_fund_guide_noselect);
			}

			viewHolder.titleTextView.setText(info.getCustriskgradeinfo());

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (testList == null || testList.size() == 0) {
						return;
					}
					// 单选功能
					selectItem(position);
					// The row's local check mark is updated first, then its custrisk value is sent
					// to the server.
					submitRiskType(testList.get(position).getCustrisk());
				}
			});
			return view;

		}

	}

	/**
	 * Example: with three grades and position 1, the flags become "0", "1", "0", so exactly one
	 * row is checked.
	 */
	private void selectItem(int position) {
		for (int i = 0; i < testList.size(); i++) {
			if (i == position) {
				testList.get(i).setIscheck("1");
			} else {
				testList.get(i).setIscheck("0");
			}
		}
		adapter.notifyDataSetChanged();
	}


	@Override
	protected void itemClick(int position) {

	}

	@Override
	protected void pullUpRefresh() {

	}


}
