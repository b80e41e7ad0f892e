/*
 * Shows a fund ranking in a single list. lazyload and pull-down call refreshData, which queues
 * request 186; updateViewData parses the answer with StockJsonParser3, refreshes the adapter,
 * makes the header container visible, updates the list state and shows a success toast. Each row
 * shows a fund's name, code, value and rise rate, and itemClick opens the tapped fund through
 * RequestManager2.openFundOrStock.
 */
package com.talrevel.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.FundRankingData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.StockJsonParser3;
import com.talrevel.stock.fragment.basic.BaseLazyFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FundPrivateEquityHomeFragment extends BaseLazyFragment {

    /**
     * Fragment-level inflater used only for the header; the adapter keeps its own.
     */
    private LayoutInflater inflater;

    private View headerInflatedView;

    private View headerContainer;


    private List<FundRankingData> rankingList = new ArrayList<>();

    private RankingAdapter adapter;

    private String code;

    public FundPrivateEquityHomeFragment() {
    }

    public FundPrivateEquityHomeFragment(String code) {
        this.code = code;
    }

    @Override
    protected void itemClick(int position) {
        // Taps on an empty or null list do nothing; otherwise the position indexes rankingList
        // directly.
        if (rankingList == null || rankingList.size() == 0) {
            return;
        }
        FundRankingData optionalStockData = rankingList.get(position);
        // Passes 170 with the fund's inner code, fund code, name and market.
        RequestManager2.openFundOrStock(170, optionalStockData.getInnercode(), optionalStockData.getFundcode(), optionalStockData.getFundname(), optionalStockData.getMarket());
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * Left empty, and scroll loading is turned off in onActivityCreated, so only lazyload and
     * pull-down fetch data.
     */
    @Override
    protected void pullUpRefresh() {

    }


    @Override
    protected void lazyload() {
        refreshData();
    }

    private class RankingHolder {
        private TextView nameView;
        private TextView codeView;
        private TextView priceView;
        private TextView changeRateView;
        private TextView priceTagView;
        private TextView changeRateTagView;
    }

    private class RankingAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public RankingAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            if (rankingList != null) {
                return rankingList.size();
            } else {
                return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            if (rankingList == null || rankingList.size() <= 0) {
                return null;
            } else {
                return rankingList.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RankingHolder holder;
            if (convertView == null) {
                holder = new RankingHolder();
                convertView = inflater.inflate(R.layout.item_fund_private_equity_home, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.stockName);
                holder.codeView = (TextView) convertView.findViewById(R.id.stockCode);
                holder.priceView = (TextView) convertView.findViewById(R.id.newPrice);
                holder.priceTagView = (TextView) convertView.findViewById(R.id.priceTag);
                holder.changeRateView = (TextView) convertView.findViewById(R.id.changeRate);
                holder.changeRateTagView = (TextView) convertView.findViewById(R.id.changeRateTag);
                convertView.setTag(holder);
            } else {
                holder = (RankingHolder) convertView.getTag();
            }
            if (rankingList != null && rankingList.size() > 0) {
                FundRankingData optionalStockData = rankingList.get(position);
                holder.nameView.setText(optionalStockData.getFundname());
                holder.codeView.setText(optionalStockData.getFundcode());
                // The value is shown through stripSignSafe, while the rise rate is shown as given
                // and coloured by colorForChangeVariant from the same text.
                holder.priceView.setText(StockDisplayUtils.stripSignSafe(optionalStockData.getValue()));
                holder.changeRateView.setText(optionalStockData.getRiserate());
                holder.changeRateView.setTextColor(StockDisplayUtils.colorForChangeVariant(optionalStockData.getRiserate()));

                // Long text gets a smaller font: a 9-character value such as 12345.678 is drawn at
                // 16, a 6-character one at 18; names over 6 characters drop from 16 to 14. Both
                // branches set a size, so a recycled row never keeps the last row's size.
                if (optionalStockData.getValue().length() > 6) {
                    holder.priceView.setTextSize(16);
                } else {
                    holder.priceView.setTextSize(18);
                }
                if (optionalStockData.getFundname().length() > 6) {
                    holder.nameView.setTextSize(14);
                } else {
                    holder.nameView.setTextSize(16);
                }
            }
            return convertView;
        }

    }

    private void showHeader() {
        headerContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Inflates the header layout on its own and keeps its container, which showHeader later makes
     * visible.
     */
    private void initView() {
        inflater = LayoutInflater.from(baseActivity);
        headerInflatedView = inflater.inflate(R.layout.header_fund_private_equity_home, null);
        headerContainer = headerInflatedView.findViewById(R.id.header_fund_container);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        adapter = new RankingAdapter(baseActivity);
        // The list's height is set from AppEnvironment.getRemainingHeight with 124 and the
        // activity, before the adapter is attached.
        refreshListView.getLayoutParams().height = AppEnvironment.getRemainingHeight(124,baseActivity);
        listView.setAdapter(adapter);
        refreshListView.setScrollLoadEnabled(false);
    }


    public void refreshData() {
        // Only the ID is set; no fund code, page or type goes with this request.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(186);

        RequestManager2.activity.addRequestToRequestCache(activityRequestContext);
    }

    public void updateViewData(int requestID, String result) {
        if (requestID == 186) {
            // The adapter is notified even when the new list is empty or null. The header, list
            // state and toast update either way.
            rankingList = StockJsonParser3.parseFundRankings(requestID,result);
            adapter.notifyDataSetChanged();
            showHeader();
            setList();
            // The toast is shown on each answer to 186, whatever the parsed list holds.
            baseActivity.showSuccessToast(true, requestID);
        }
    }

}
