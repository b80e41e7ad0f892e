/*
 * Lists bank card types fetched from the server and returns the one the user taps to the calling
 * activity. refreshData and pullDownRefresh each send a type 29 request with ID 133. onResume
 * calls refreshData, so the list is fetched again each time the screen returns. updateViewData
 * replaces bankList with the parsed reply and notifies BankListAdapter, which reads bankList
 * directly for its rows. A tap puts the chosen TradePzBankData under the key bank and finishes
 * with result code 2.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.TradePzBankData;
import com.talrevel.stock.data.entity.TradePzBasicData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;

import java.util.List;

public class TradePzSelectBankActivity extends SystemBasicListActivity {

    private ListView bankListView;
    private LayoutInflater inflater;
    /**
     * Null until the first reply arrives; the adapter and itemClick both read it and treat null or
     * empty as no rows.
     */
    private List<TradePzBankData> bankList;
    private BankListAdapter bankAdapter;

    /**
     * inflater must be set before the adapter is attached, because getView inflates every new row
     * with it.
     */
    private void initData() {
        inflater = LayoutInflater.from(this);
        titleNameView.setText("选择银行卡类型");
        titleRefreshBtn.setVisibility(View.GONE);
        bankAdapter = new BankListAdapter();
        bankListView.setAdapter(bankAdapter);
    }

    private void initView() {
        pullRefreshList.getLayoutParams().height = AppEnvironment.getRemainingHeight(44, this);
        pullRefreshList = findViewById(R.id.pullRefreshList);
        pullRefreshList.setBackgroundColor(getResColor(R.color.color_main_bg));
        bankListView = pullRefreshList.getRefreshableView();
    }

    @Override
    protected void itemClick(int position) {
        // Taps on an empty or not-yet-loaded list do nothing, so the activity stays open.
        if (null != bankList && bankList.size() > 0) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bank", bankList.get(position));
            data.putExtras(bundle);
            // The caller receives the chosen bank under the key bank with result code 2.
            setResult(2, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.pz_select_bank);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void refreshData() {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setType(29);
        initRequest.setRequestID(133);
        addRequestToRequestCache(initRequest);
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void pullDownRefresh() {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setType(29);
        initRequest.setRequestID(133);
        addRequestToRequestCache(initRequest);
    }

    @Override
    protected void updateViewData(int requestID, String errorInfo) {
        super.updateViewData(requestID, errorInfo);
        if (requestID == 133) { // 获取银行卡列表
            // setEnd runs before parsing, so it is reached even when the reply is handed off
            // below.
            setEnd();
            TradePzBasicData basicData = TradePzResponseParser.parseBasicData(errorInfo);
            // No request is passed with the reply here, unlike the pay screen.
            if (TradePzLoginManager.handleTradeResponse(basicData, this, null)) {
                return;
            }
            // The whole list is replaced rather than appended; pullUpRefresh does nothing, so
            // there is no paging.
            bankList = basicData.getBankList();
            bankAdapter.notifyDataSetChanged();
        }
    }

    private class BankListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so no rows are drawn before data arrives.
            if (null != bankList && bankList.size() > 0) {
                return bankList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            if (null != bankList && bankList.size() > 0) {
                return bankList.get(i);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            BankItemHolder holder;
            // Rows are recycled: a new row is inflated and its views cached in a BankItemHolder
            // tag, while a reused row takes its holder back from the tag.
            if (view == null) {
                holder = new BankItemHolder();
                view = inflater.inflate(R.layout.item_pz_bank, null);
                holder.logoView = view.findViewById(R.id.bankImageView);
                holder.titleView = view.findViewById(R.id.bankTitle);
                view.setTag(holder);
            } else {
                holder = (BankItemHolder) view.getTag();
            }

            TradePzBankData itemData = bankList.get(i);
            if (null != itemData) {
                // Glide shows default_task when the logo URL is null (fallback) or when loading
                // fails (error).
                Glide.with(TradePzSelectBankActivity.this).load(itemData.getBankLogoUrl()).fallback(R.drawable.default_task).error(R.drawable.default_task).into(holder.logoView);
                holder.titleView.setText(itemData.getBankName());
            }
            return view;
        }
    }

    class BankItemHolder {
        public ImageView logoView;
        public TextView titleView;
    }

}
