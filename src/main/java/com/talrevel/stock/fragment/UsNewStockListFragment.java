/*
 * Lists upcoming US IPO stocks in an LRecyclerView with pull-to-refresh and an empty-state view.
 * initView sets up the list, its adapter and the empty view. The first request goes out when the
 * fragment first becomes visible, and again on each refresh. Request 581 is tagged with TAG, and
 * updateViewData replaces the rows only from a reply whose message matches. After every reply it
 * shows the empty view when there are no rows. Tapping a row opens that stock's page when the item
 * has a market, otherwise it shows a toast.
 */
package com.talrevel.stock.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.UsStockIPOData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnRefreshListener;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class UsNewStockListFragment extends BaseLazyLoadFragment implements OnRefreshListener {

    /**
     * Used as the request tag, so replies from other requests are recognised and skipped.
     */
    private static final String TAG = UsNewStockListFragment.class.getSimpleName();

    @BindView(R.id.title_column)
    LinearLayout titleColumn;

    @BindView(R.id.mRecyclerView)
    LRecyclerView mRecyclerView;

    private StockIpoAdapter adapter;

    /**
     * Looked up in initView; updateViewData toggles it after every reply.
     */
    private View emptyView;


    /**
     * Holds only the data rows; LRecyclerViewAdapter wraps it to add the refresh header.
     */
    private class StockIpoAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        private ArrayList<UsStockIPOData.StockInfoBean> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Appends to the current rows, whereas setItems replaces them.
         */
        public void addItems(List<UsStockIPOData.StockInfoBean> datas) {
            items.addAll(datas);
            notifyDataSetChanged();
        }

        public UsStockIPOData.StockInfoBean getItem(int pos) {
            return items.get(pos);
        }

        public void setItems(List<UsStockIPOData.StockInfoBean> datas) {
            items.clear();
            items.addAll(datas);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            UsStockIPOData.StockInfoBean bean = items.get(position);
            holder.setText(R.id.tv_stock_name, bean.getName());
            holder.setText(R.id.tv_stock_symbol, bean.getSymbol());
            holder.setText(R.id.tv_stock_price, bean.getPrice());
            holder.setText(R.id.tv_stock_amount, bean.getShares());
            holder.setText(R.id.tv_ipo_date, bean.getDate());
            // Only the view with id title_column inside each row reacts to taps. The item is
            // looked up by the bound position through the fragment's adapter field.
            holder.setOnClickListener(R.id.title_column, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UsStockIPOData.StockInfoBean bean = adapter.getItem(position);
                    // An item without a market cannot be opened, so the user gets a toast instead.
                    if (bean.hasMarket())
                        openStockPage(bean);
                    else {
                        // toast提示没有相关代码
                        ToastTool.initToast(getActivity());
                        ToastTool.showToast("暂无股票相关数据");
                    }
                }
            });
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_us_stock_ipo_item, parent, false);
            return new BaseViewHolder(view);
        }
    }

    private void initAdapter() {
        adapter = new StockIpoAdapter();
        // The wrapper is what the LRecyclerView receives; the inner adapter is kept in the field
        // for data updates.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
    }

    private void initEmptyView(View rootView) {
        emptyView = rootView.findViewById(R.id.emptyDataLayout);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Turns off the overscroll glow on every version from GINGERBREAD up.
        if (CommonUtils.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD) {
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        mRecyclerView.getDrawingCache(false);
        mRecyclerView.setVerticalFadingEdgeEnabled(false);
        // Pull-to-refresh calls back into onRefresh, which sends a new request.
        mRecyclerView.setOnRefreshListener(this);
    }

    public static UsNewStockListFragment newInstance() {
        Bundle bundle = new Bundle();
        UsNewStockListFragment fragment = new UsNewStockListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_us_new_stock_list;
    }


    /**
     * Sends request 581 with fixed type, sort type and sort name parameters. The TAG tag lets
     * updateViewData recognise the reply.
     */
    private void requestIpoList() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(581);

        List<KeyValueData> datas = new ArrayList<>();
        datas.add(new KeyValueData("type", 0));
        datas.add(new KeyValueData("sortType", 1));
        datas.add(new KeyValueData("sortName", "Data"));
        requestContext.setKeyValueDatas(datas);
        requestContext.setTag(TAG);
        addRequestToRequestCache(requestContext);

    }

    /**
     * 跳转至该股票详情页
     */
    public void openStockPage(UsStockIPOData.StockInfoBean stockInfo) {
        try {
            String stockname = stockInfo.getName();
            String stockcode = stockInfo.getSymbol();
            String innerCode = stockInfo.getInnerCode();
            String market = stockInfo.getMarket();

            // Without an inner code no page is opened. Any exception while opening is printed and
            // swallowed.
            if (CommonUtils.isEmpty(innerCode)) {
                return;
            }
            int marketid = MarketTypeUtil.getMarketId(market);
            RequestManager2.openFundOrStock(marketid, innerCode,
                    stockcode, stockname, market);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(View rootView) {
        initRecyclerView();
        initAdapter();
        initEmptyView(rootView);
    }


    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        requestData();
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    /**
     * Pull-to-refresh and first visibility both come here, so each sends a fresh request 581.
     */
    @Override
    public void requestData() {
        super.requestData();
        requestIpoList();
    }


    @Override
    public void updateViewData(int requestId, String resultStr, String message) {
        // Called for every reply, including other requests and failed parses, so the refresh
        // spinner always stops.
        mRecyclerView.refreshComplete();
        if (requestId == 581 && TAG.equals(message)) {
            UsStockIPOData ipoData = com.talrevel.stock.data.resolver.impl.CommonResolver.fromJson4(resultStr, UsStockIPOData.class);
            // A reply that fails to parse, or has no stock list, leaves the previous rows in
            // place.
            if (ipoData != null) {
                List<UsStockIPOData.StockInfoBean> stockInfo = ipoData.getStockInfo();
                if (stockInfo != null) {
                    adapter.setItems(stockInfo);
                    mRecyclerView.refreshComplete();
                }
            }
        }


        // Runs for every reply, whatever its request id. For example, an empty stock list gives
        // zero items and shows the empty view.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
