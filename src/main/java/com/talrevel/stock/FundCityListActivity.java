/*
 * Lets the user pick a card-issuing province and then a city, and returns the choice to the
 * caller. The province list, with each province's cities, is requested once under request ID 294
 * with id "getprovince", and it is stored only when the reply is non-empty. One adapter serves
 * both steps: level 0 lists provinces from provinceList, and level 1 lists the chosen province's
 * cities from cityList. A city tap returns RESULT_OK with the city, the province and the updated
 * FundCityInfoData; back at level 1 returns to the provinces, and back at level 0 cancels. Entries
 * matching the selection passed in as "resultCity" are drawn in blue.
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
import com.talrevel.stock.data.entity.FundCityInfoData;
import com.talrevel.stock.data.entity.FundCityListResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FundCityListActivity extends SystemBasicListActivity implements View.OnClickListener {
    private PullToRefreshListView cityListView;
    private CityAdapter cityAdapter;
    private List<FundCityInfoData> provinceList;
    private List<String> cityList;
    /**
     * 0 while provinces are shown and 1 while cities are shown; getCount, getItem, getView, the
     * row click and goBack all branch on it.
     */
    private int level = 0;
    private LayoutInflater layoutInflater;
    /**
     * The name of the province tapped at level 0, returned as the "province" extra.
     */
    private String selectedProvince;
    /**
     * Starts as the caller's "resultCity" extra or an empty object; province and city taps write
     * into it, and it is returned as "result".
     */
    private FundCityInfoData selectedCityInfo;
    private View titleBackBtn;
    private View titleShareBtn;
    private TextView titleNameView;
    private ImageView titleRightIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
    }

    @Override
    protected void onResume() {
        // Unlike onCreate, resuming does not request the provinces again.
        super.onResume();
    }

    private void initView() {
        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleNameView = (TextView) findViewById(R.id.tv_titleName);
        titleRightIcon = (ImageView) findViewById(R.id.iv_right);
        layoutInflater = LayoutInflater.from(this);
        cityListView = (PullToRefreshListView) findViewById(R.id.fund_bank_list);

        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
    }

    private void initData() {
        titleNameView.setText("选择发卡地点");
         selectedCityInfo = (FundCityInfoData) getIntent().getSerializableExtra("resultCity");
        if (selectedCityInfo == null) {
            // An empty object lets the highlight comparisons in getView run without a null
            // receiver.
            selectedCityInfo = new FundCityInfoData();
        }
        titleRightIcon.setImageResource(R.drawable.icon_fund_question_big);
        titleShareBtn.setVisibility(View.VISIBLE);
        provinceList = new ArrayList<FundCityInfoData>();
        cityAdapter = new CityAdapter();
        cityListView.setPullRefreshEnabled(true);
        listView.setAdapter(cityAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                goBack();
                break;
            // Finishes without setting a result, so the caller gets the activity's default
            // RESULT_CANCELED.
            case R.id.fund_titleShareBtn:
                finish();
                break;
        }
    }

    /**
     * The empty key-value list means the request carries no parameters; its reply reaches
     * updateViewData under the same ID 294.
     */
    protected void requestData() {
        ArrayList<KeyValueData> list = new ArrayList<>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(294);
        requestContext.setId("getprovince");
        requestContext.setKeyValueDatas(list);
        addRequestToRequestCache(requestContext);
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
    protected void pullDownRefresh() {

    }

    class CityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 when the active list is null or empty, so nothing is drawn before the
            // reply arrives or when a province has no cities.
            if (level == 0) {
                if (provinceList != null && provinceList.size() > 0) {
                    return provinceList.size();
                } else {
                    return 0;
                }
            } else {
                if (cityList != null && cityList.size() > 0) {
                    return cityList.size();
                } else {
                    return 0;
                }
            }
        }

        @Override
        public Object getItem(int position) {
            if (level == 0) {
                if (provinceList != null && provinceList.size() > 0) {
                    return provinceList.get(position);
                } else {
                    return null;
                }
            } else {
                if (cityList != null && cityList.size() > 0) {
                    return cityList.get(position);
                } else {
                    return null;
                }
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CityViewHolder holder = null;
            View itemView = convertView;
            // Only new rows are inflated; a recycled row brings its holder through the tag.
            if (convertView == null) {
                holder = new CityViewHolder();
                itemView = layoutInflater.inflate(R.layout.item_fund_city_list, null);
                holder.titleView = (TextView) itemView.findViewById(R.id.tv_title);
                itemView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }

            // Highlights the row that matches the incoming selection: by province name at level 0
            // and by city name at level 1.
            if (level == 0) {
                FundCityInfoData provinceData = provinceList.get(position);
                if (provinceData != null) {
                    if (provinceData.getProvince().equals(selectedCityInfo.getProvince())) {
                        holder.titleView.setTextColor(getResColor(R.color.fund_operate_blue));
                    } else {
                        holder.titleView.setTextColor(getResColor(R.color.color_first_text));
                    }
                    holder.titleView.setText(provinceData.getProvince());
                }
            } else {
                String selectCity = cityList.get(position);
                if (cityList != null) {
                    if (selectCity.equals(selectedCityInfo.getSelectCity())) {
                        holder.titleView.setTextColor(getResColor(R.color.fund_operate_blue));
                    } else {
                        holder.titleView.setTextColor(getResColor(R.color.color_first_text));
                    }
                    holder.titleView.setText(selectCity);
                }
            }
            // A new listener is attached on every bind because recycled rows change position, and
            // it reads level when tapped, not when bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until provinces have loaded.
                    if (provinceList == null || provinceList.size() == 0) {
                        return;
                    }
                    if (level == 0) {
                        if (provinceList != null && provinceList.size() > 0) {
                            selectedCityInfo.setProvince(provinceList.get(position).getProvince());
                            selectedCityInfo.setCities(provinceList.get(position).getCities());
                            // Switching to level 1 reuses the same adapter, and
                            // notifyDataSetChanged redraws it with that province's cities; e.g.
                            // tapping position 3 lists the cities of provinceList.get(3).
                            cityList = provinceList.get(position).getCities();
                            level = 1;
                            selectedProvince = provinceList.get(position).getProvince();
                            cityAdapter.notifyDataSetChanged();
                        }
                    } else if (level == 1) {
                        // The city is stored in selectedCityInfo before it is sent back, so the
                        // "result" extra carries the province, its cities and the chosen city
                        // together.
                        selectedCityInfo.setSelectCity(cityList.get(position));
                        Intent ootherIntent = new Intent();
                        ootherIntent.putExtra("city", cityList.get(position));
                        ootherIntent.putExtra("province", selectedProvince);
                        ootherIntent.putExtra("result", selectedCityInfo);
                        setResult(RESULT_OK, ootherIntent);
                        finish();
                    }
                }
            });
            return itemView;
        }
    }

    class CityViewHolder {
        TextView titleView;
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        switch (requestID) {
            case 294:
                // setEnd runs for any 294 reply, before the action is checked.
                setEnd();
                String action = FundActionCodes.parseAction(resultStr);
                if ("getprovince".equals(action)) {
                    FundCityListResponse result  = GsonResponseParser.parseFundCityListResponse(resultStr);
                    if (result == null) {
                        return;
                    }
                    // A missing or empty list leaves the current provinceList and the list's
                    // visibility unchanged.
                    if (result != null && result.getCityList() != null && result.getCityList().size() > 0) {
                        pullRefreshList.setVisibility(View.VISIBLE);
                        provinceList = result.getCityList();
                        showCityList(result);
                    }
                }
                break;
        }
    }

    private void showCityList(FundCityListResponse result) {
        setList();
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    protected void goBack() {
        // At level 0 the screen closes with RESULT_CANCELED; at level 1 back only returns to the
        // province list and keeps the screen open.
        if (level == 0) {
            Intent ootherIntent = new Intent();
            setResult(RESULT_CANCELED, ootherIntent);
            finish();
            super.goBack();
        } else if (level == 1) {
            level = 0;
            cityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void itemClick(int position) {

    }

    @Override
    protected void pullUpRefresh() {

    }
}
