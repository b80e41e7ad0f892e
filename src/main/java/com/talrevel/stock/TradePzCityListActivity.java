/*
 * A two-level picker: it first lists provinces from a type 26 request, and tapping one switches
 * the same adapter to that province's city names. Tapping a city returns it to the caller. The
 * level field decides which list the adapter reads, and goBack steps from cities back to provinces
 * before leaving the screen. The chosen city and province go back as the "city" and "province"
 * extras with result code 3.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.CityData;
import com.talrevel.stock.data.entity.TradePzBasicData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.List;

public class TradePzCityListActivity extends SystemBasicListActivity {
	private LayoutInflater inflater;
	private List<CityData> cities;
	private ListView listView11;
	private CityAdapter cityAdapter;
	private List<String> cityNames;
	private String provinceName;
	// 0: province list, 1: city list of the chosen province
	private int level = 0;

	@Override
	protected void setLayout() {
		setContentView(R.layout.pz_select_bank);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		pullRefreshList
				.getLayoutParams()
				.height = AppEnvironment.getRemainingHeight(
				44, this);
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pulllist);
		pullRefreshList.setBackgroundColor(getResColor(R.color.color_main_bg));
		// The adapter is attached to the list inside this pull-to-refresh view.
		listView11 = pullRefreshList.getRefreshableView();
	}
	
	private void initData() {
		inflater = LayoutInflater.from(this);
		titleNameView.setText("选择开户城市");
		titleRefreshBtn.setVisibility(View.GONE);
		cityAdapter = new CityAdapter();
		listView11.setAdapter(cityAdapter);
	}

	@Override
	protected void goBack() {
		// At level 1, going back returns to the province list without a new request. cityNames is
		// kept, but the adapter reads cities at level 0.
		if (level == 0) {
			super.goBack();
		} else if (level == 1) {
			level = 0;
			cityAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void pullDownRefresh() {
		requestCityList();
	}
	
	@Override
	protected void pullUpRefresh() {
		
	}

	@Override
	protected void refreshData() {
		// Same request as requestCityList, so both a resume and a pull-down refetch the whole
		// province list.
		ActivityRequestContext context = new ActivityRequestContext();
		context.setType(26);
		context.setRequestID(133);
		addRequestToRequestCache(context);
	}

	private void requestCityList() {
		ActivityRequestContext context = new ActivityRequestContext();
		context.setType(26);
		context.setRequestID(133);
		addRequestToRequestCache(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}

	@Override
	protected void itemClick(int position) {
		// Ignores taps until the province list has arrived.
		if (cities == null || cities.size() == 0) {
			return;
		}
		if (level == 0) {
			if (cities != null && cities.size() > 0) {
				// The position indexes the province list; e.g. tapping row 2 makes cities.get(2)'s
				// city list the new rows.
				cityNames = cities.get(position).getCityList();
				level = 1;
				provinceName = cities.get(position).getProvinceName();
				cityAdapter.notifyDataSetChanged();
			}
		} else if (level == 1) {
			Intent intent = new Intent();
			intent.putExtra("city", cityNames.get(position));
			intent.putExtra("province", provinceName);
			// Result code 3 matches the city branch in TradePzBankCardActivity.onActivityResult.
			setResult(3, intent);
			finish();
		}
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		if (requestID == 133) {
			TradePzBasicData basicData = TradePzResponseParser
					.parseBasicData(resultStr);
			// Runs before the login check, so it runs for every response with ID 133.
			setEnd();
			if (TradePzLoginManager.handleTradeResponse(basicData, this, null)) {
				return;
			}
			if (basicData.getBizcode().equals("sina_getcitylist")) {
				// If this arrives while level is 1, the rows keep showing cityNames until the user
				// goes back.
				cities = basicData.getCityList();
				cityAdapter.notifyDataSetChanged();
			}
		}
	}

	private class CityAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reports 0 rows when the list for the current level is null or empty.
			if (level == 0) {
				if (cities != null && cities.size() > 0) {
					return cities.size();
				}
			} else {
				if (cityNames != null && cityNames.size() > 0) {
					return cityNames.size();
				}
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (level == 0) {
				if (cities != null && cities.size() > 0) {
					return cities.get(position);
				}
			} else {
				if (cityNames != null && cityNames.size() > 0) {
					return cityNames.get(position);
				}
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int i, View v, ViewGroup p) {
			View rowView = v;
			CityViewHolder holder;
			if (rowView == null) {
				holder = new CityViewHolder();
				rowView = inflater.inflate(R.layout.item_pz_city, null);
				holder.nameView = (TextView) rowView.findViewById(R.id.name);
				rowView.setTag(holder);
			} else {
				holder = (CityViewHolder) rowView.getTag();
			}

			// At level 0 the row shows a province name; at level 1 it shows a city name. Both
			// lists are indexed directly by row position.
			if (level == 0) {
				CityData city = cities.get(i);
				if (city != null) {
					holder.nameView.setText(city.getProvinceName());
				}
			} else {
				String cityName = cityNames.get(i);
				if (cityNames != null) {
					holder.nameView.setText(cityName);
				}
			}
			return rowView;
		}
	}

	class CityViewHolder {
		public TextView nameView;
	}
}
