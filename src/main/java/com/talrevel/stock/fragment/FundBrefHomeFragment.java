/*
 * Shows a fund's profile as nine text fields. initView takes the fund code from the arguments
 * unless the stock was switched, binds the views, shows the loading tip over infoLayout and calls
 * requestData, which queues request 103 with that code. The answer comes back through
 * updateViewData, which parses it with StockJsonParser.parseFundProfiles and fills the fields.
 * updateViewContent swaps in a new code from a bundle and, when asked to refresh, requests again.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.FundProfilesData;
import com.talrevel.stock.data.resolver.impl.StockJsonParser;
import com.talrevel.stock.fragment.basic.BaseFragment;

public class FundBrefHomeFragment extends BaseFragment {

	String innerCode;

	private FundProfilesData profilesData;

	LayoutInflater layoutInflater;

	private LinearLayout infoLayout;

	private TextView fundManagerView;
	private TextView trusteeView;
	private TextView fundTotalView;
	private TextView tradeTotalView;
	private TextView fundTypeView;
	private TextView fundStartDateView;
	private TextView fundYearView;
	private TextView fundCityView;
	private TextView fundCreateDateView;

	/**
	 * Stores the code under EXTRA_INNER_CODE, the same key initView and updateViewContent read, so
	 * the three must agree.
	 */
	public static FundBrefHomeFragment newInstance(String innerCode) {
		Bundle args = new Bundle();
		args.putString("EXTRA_INNER_CODE", innerCode);
		FundBrefHomeFragment fragment = new FundBrefHomeFragment();
		fragment.setArguments(args);
		return fragment;
	}


	private void loadFundInfo(){
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		// updateViewData only handles ID 103, so this value and the check there must change
		// together.
		activityRequestContext.setRequestID(103);
		activityRequestContext.setInnerCode(innerCode);
		addRequestToRequestCache(activityRequestContext);
	}


	@Override
	protected void initView(View contentView) {
		// When the stock has been switched, innerCode already holds the code set by
		// updateViewContent, and reading the creation arguments would overwrite it with the
		// original fund.
		if (!isHasChangeStock()) {
			innerCode = getArguments().getString("EXTRA_INNER_CODE");
		}
		layoutInflater = getLayoutInflater();
		infoLayout = (LinearLayout)contentView.findViewById(R.id.viewinfoLayout);
		fundManagerView = (TextView)contentView.findViewById(R.id.fundManager);
		trusteeView = (TextView)contentView.findViewById(R.id.trustee);
		fundTotalView = (TextView)contentView.findViewById(R.id.fundTotal);

		tradeTotalView = (TextView)contentView.findViewById(R.id.tradeTotal);
		fundTypeView = (TextView)contentView.findViewById(R.id.fundType);
		fundStartDateView = (TextView)contentView.findViewById(R.id.fundStartDate);
		fundYearView = (TextView)contentView.findViewById(R.id.fundYear);
		fundCityView = (TextView)contentView.findViewById(R.id.fundCity);
		fundCreateDateView = (TextView)contentView.findViewById(R.id.fundCreateDate);
		setTipView(infoLayout);
		getTipsHelper().showLoading(true);
		requestData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_fund_brief_home;
	}

	@Override
	public void requestData() {
		loadFundInfo();
	}


	@Override
	public void updateViewContent(Bundle bundle, boolean isRefreshPage) {
		super.updateViewContent(bundle, isRefreshPage);
		// The code is read from the passed bundle, which holds the stock switched to.
		if (bundle != null) {
			innerCode = bundle.getString("EXTRA_INNER_CODE");
			// Without a refresh only the code changes; the shown fields stay until the next
			// requestData.
			if (isRefreshPage) {
				this.requestData();
			}
		}
	}


	@Override
	public void updateViewData(int requestID, String result, String tag) {
		if (requestID == 103){
			profilesData = StockJsonParser.parseFundProfiles(result);
			// The error tip and early return happen only when parsing gives null and a tip helper
			// exists; on every other path loading is hidden if a helper exists and the fields are
			// filled.
			if (profilesData == null && getTipsHelper()!=null) {
				getTipsHelper().showError();
				return;
			} else {
				if (getTipsHelper()!=null) {
					getTipsHelper().hideLoading();
				}
			}

			fundManagerView.setText(profilesData.getBasicManager());
			trusteeView.setText(profilesData.getTrustManager());
			fundTotalView.setText(profilesData.getTotalShares());
			tradeTotalView.setText(profilesData.getcShares());
			fundTypeView.setText(profilesData.getType());
			fundStartDateView.setText(profilesData.getSetUpdate());
			fundYearView.setText(profilesData.getYears());
			fundCityView.setText(profilesData.getLocation());
			fundCreateDateView.setText(profilesData.getListingdate());
		}
	}

}
