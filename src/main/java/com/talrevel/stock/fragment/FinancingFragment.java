/*
 * Shows a market's stock list in a lazily loaded recycler view, sortable by change rate.
 * onFirstVisible wires up the views, wraps the inner adapter and shows a loading tip.
 * onFragmentResume requests data only while the list is empty. refreshData sends market, user
 * token and sort direction tagged with the market, and updateViewData accepts only replies with
 * that tag and one of four request IDs. Tapping the change-rate header flips the direction and
 * reloads, and tapping a row opens that stock.
 */
package com.talrevel.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.FinancingData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class FinancingFragment extends BaseLazyLoadRecyclerListFragment implements View.OnClickListener {

    /**
     * Holds the stock rows; it is wrapped by the LRecyclerViewAdapter that is actually attached to
     * the recycler view.
     */
    private FinancingAdapter adapter22;
    /**
     * requestID and market are set only by the two-argument constructor. With the no-argument one
     * market stays null, so updateViewData drops every reply because tag.equals(null) is false.
     */
    private int requestID;
    private String market;
    private FinancingData data;
    private int sortDirection = 0;//sortDirection:排序方式 0降序、1升序
    private ImageView rateImage;

    public FinancingFragment() {

    }

    private void refreshData() {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        KeyValueData marketPar = new KeyValueData("market", market);
        KeyValueData usertoken = new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice());
        // The server is asked for the order, so each tap on the header causes a new request rather
        // than a local re-sort.
        KeyValueData dir = new KeyValueData("dir", sortDirection);
        keyValueDatas.add(marketPar);
        keyValueDatas.add(usertoken);
        keyValueDatas.add(dir);
        ActivityRequestContext request = new ActivityRequestContext(requestID);
        request.setKeyValueDatas(keyValueDatas);
        request.setFragmentRequest(true);
        // The market tag lets updateViewData ignore replies tagged for a different market.
        request.setTag(market);
        baseActivity.addRequestToRequestCache(request);
    }

    public boolean isFirstPage() {
        // Only valid after onFirstVisible has created adapter22.
        return adapter22.getItemCount() <= 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_updown_rate://涨跌幅
                // Flips between 0 and 1: after one tap from the default, dir becomes 1 and the
                // rise icon shows; the next tap goes back to 0 with the fall icon.
                if (sortDirection == 0) {
                    sortDirection = 1;
                    rateImage.setImageResource(R.drawable.rise_img);
                } else {
                    sortDirection = 0;
                    rateImage.setImageResource(R.drawable.fall_img);
                }
                refreshData();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_financing;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        rateImage = (ImageView) rootView.findViewById(R.id.blockRiseImg);
        rootView.findViewById(R.id.view_updown_rate).setOnClickListener(this);
        recyclerView.setFocusableInTouchMode(false);
        adapter22 = new FinancingAdapter(getContext());
        adapter = new LRecyclerViewAdapter(adapter22);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The whole list comes in one reply, which is why load-more is off and pullUpRefresh does
        // nothing.
        recyclerView.setLoadMoreEnabled(false);
        setTipView(recyclerView);
        // The loading tip stays until a matching reply calls hideTips in updateViewData.
        getTipsHelper().showLoading(true);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Returning to a page that already has rows does not reload it; a pull-down forces a new
        // request.
        if (isFirstPage()) {
            refreshData();
        }
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void itemClick(int position) {

    }

    @Override
    protected void pullUpRefresh() {

    }

    @SuppressLint("ValidFragment")
    public FinancingFragment(String marketUrl, int requestID) {
        this.market = marketUrl;
        this.requestID = requestID;
    }

    @Override
    public void updateViewData(int requestID, String result, String tag) {
        // The tag check comes before refreshComplete, so a reply for another market does not end
        // this fragment's refresh.
        if (tag == null || !tag.equals(market)) {
            return;
        }
        refreshComplete();
        if (requestID == 460 || requestID == 461
                || requestID == 478 || requestID == 479) {
            if (getTipsHelper() != null) {
                getTipsHelper().hideTips();
            }
            data = CommonResolver.fromJson4(result, FinancingData.class);
            // A reply that fails to parse keeps the previous rows, with the tips already hidden.
            if (data == null) {
                return;
            }
            adapter22.setDataList(data.getStocklist());
        }
    }

    private class FinancingAdapter extends RecyclerListBaseAdapter {

        FinancingAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FinancingHolder(LayoutInflater.from(mContext).inflate(R.layout.item_financing, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            FinancingHolder financingHolder = (FinancingHolder) holder;
            // mDataList is filled by setDataList in updateViewData, so every entry is expected to
            // be a StocklistBean.
            final FinancingData.StocklistBean stock = (FinancingData.StocklistBean) mDataList.get(position);
            financingHolder.nameText.setText(stock.getStockname());
            financingHolder.codeText.setText(stock.getStockcode());
            financingHolder.priceText.setText(StockDisplayUtils.stripSignSafe(stock.getNowv()));
            financingHolder.imrText.setText(stock.getUpdownrate());
            // The price and the change rate are both coloured from the change rate.
            financingHolder.priceText.setTextColor(StockDisplayUtils.colorForChangeVariant(stock.getUpdownrate()));
            financingHolder.imrText.setTextColor(StockDisplayUtils.colorForChangeVariant(stock.getUpdownrate()));
            financingHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The market string is mapped to a market id before opening the stock's page.
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stock.getMarket()), stock.getInnercode(), stock.getStockcode(), stock.getStockname(), stock.getMarket());
                }
            });
            // The delay tag shows only when isDelay equals 1.
            financingHolder.delayTag.setVisibility(stock.getIsDelay() == 1 ? View.VISIBLE : View.GONE);

        }

        class FinancingHolder extends RecyclerView.ViewHolder {

            public FinancingHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                nameText = (TextView) itemView.findViewById(R.id.tv_financing_name);
                codeText = (TextView) itemView.findViewById(R.id.tv_financing_code);
                priceText = (TextView) itemView.findViewById(R.id.tv_financing_price);
                imrText = (TextView) itemView.findViewById(R.id.tv_financing_imr);
                delayTag = (TextView) itemView.findViewById(R.id.isDelay);
            }

            View itemView;
            TextView nameText;
            TextView codeText;
            TextView priceText;
            TextView imrText;
            TextView delayTag;
        }
    }

}
