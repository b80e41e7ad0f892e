/*
 * Shows a ranking of either sectors (pageType 0) or funds with their rise/fall rates. The launch
 * request supplies the page type, time window, title, sort direction and industry id, and onCreate
 * must run initView, initData and refreshData in that order because initData uses the header
 * views. requestData queues a parameterised request through the base class, and updateViewData
 * parses the JSON reply and hands its rows to the adapter. Tapping a sector row reopens this
 * screen as a fund list filtered to that industry, while tapping a fund row opens its detail page.
 */
package com.talrevel.stock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.FundRankingData;
import com.talrevel.stock.data.entity.FundRiseDownResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金排行列表页：板块涨跌幅榜 / 基金涨跌幅榜
 */
public class FundRiseDownListActivity extends SystemBasicRecyclerActivity {

    /**
     * Only 0 takes the sector branch; every other value is handled as the fund list, except in
     * updateArrowIcon, which also requires 0 or 1.
     */
    int pageType = 0;   // 0：板块涨跌幅  1：基金涨跌幅
    /**
     * Sent as "type" and forwarded unchanged when drilling into a sector, so the fund list uses
     * the same time window.
     */
    int timeType = 0;
    String title;

    /**
     * Either 0 or 1 once toggled, and sent as "dir"; 0 shows the down arrow.
     */
    int sortDirection = 0;

    /**
     * Sent only for the fund list, as "industryid"; for a drilled-down page it holds the sector's
     * industry id.
     */
    String industryId;

    /**
     * Sent as "curPage"; pull-down resets it to 0 and pull-up adds 1.
     */
    private int pageIndex = 0;

    TextView nameView;
    TextView priceView;
    TextView changeView;

    /**
     * Inner adapter that holds the rows; the field adapter wraps it, and item clicks read their
     * row from it.
     */
    private RiseDownAdapter adapter3;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_rise_down_list);
    }

    private void initView() {
        nameView = (TextView) this.findViewById(R.id.name_tv);
        priceView = (TextView) this.findViewById(R.id.price_tv);
        changeView = (TextView) this.findViewById(R.id.up_or_down_tv);
    }

    /**
     * With no launch request, the fields keep their defaults (sector list, time 0, sort 0) and the
     * title is set to null.
     */
    private void initData() {
        ActivityRequestContext request = this.initRequest;
        if (request != null) {
            this.pageType = request.getType();
            this.timeType = request.getTimeType();
            this.title = request.getTitle();
            this.sortDirection = request.getSortType();
            this.industryId = request.getId();
        }
        titleNameView.setText(this.title);
        updateHeaderLabels(pageType);

        // Toggling refetches with the current pageIndex, which is not reset here.
        this.changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSortDirection();
                requestData();
            }
        });

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);

        // The LRecyclerViewAdapter wrapper, not the inner adapter, is what the recycler view gets.
        adapter3 = new RiseDownAdapter(this);
        adapter = new LRecyclerViewAdapter(adapter3);
        enableItemClick(true);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        recyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        recyclerView.setLoadMoreEnabled(false);

        // Draws the initial arrow from the sortDirection read out of the launch request.
        updateArrowIcon();
    }

    private void updateArrowIcon() {
        // the sort arrow is shown for page types 0 and 1
        if (pageType == 0 || pageType == 1) {
            Drawable drawable;
            if (sortDirection == 0) {
                drawable = getResources().getDrawable(R.drawable.market_arrow_down_blue);
            } else {
                drawable = getResources().getDrawable(R.drawable.market_arrow_up_blue);
            }
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its own minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            changeView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Sector rows carry no net value, so the price column header is hidden to match the rows bound
     * with their middle column gone.
     */
    private void updateHeaderLabels(int pageType) {
        if (pageType == 0) {
            nameView.setText("板块名称");
            priceView.setVisibility(View.GONE);
        } else {
            nameView.setText("基金名称");
            priceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * position indexes the adapter's current list. For a sector row, it opens page type 1 with the
     * same timeType, using the row's industry id as the filter and its name as the title.
     */
    private void openItem(List<FundRankingData> list, int position) {
        FundRankingData info = list.get(position);
        if (this.pageType == 0) {
            FundPageNavigator.openRiseDownList(1, this.timeType, info.getIndustryid(), info.getIndustryname());
        } else {
            // The numeric fields are turned into strings by concatenation with ""; the market is
            // passed both parsed and as raw text.
            RequestManager2.openFundOrStock(MarketTypeUtil.parseMarketType("" + info.getMarket()),
                    "" + info.getInnercode(), "" + info.getFundcode(),
                    info.getFundname(), "" + info.getMarket());
        }
    }


    /**
     * 请求服务端获取最新数据
     */
    private void requestData() {
        // Example: sector page, timeType 2, sortDirection 1, first page gives type=2, dir=1,
        // curPage=0, pagesize=20 under request 430; the fund page adds industryid and uses 431.
        // The page size is fixed at 20.
        if (pageType == 0) {
            List<KeyValueData> datas = new ArrayList<KeyValueData>();
            datas.add(new KeyValueData("type", timeType));
            datas.add(new KeyValueData("dir", sortDirection));
            datas.add(new KeyValueData("curPage", pageIndex));
            datas.add(new KeyValueData("pagesize", 20));

            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(430);
            requestContext.setKeyValueDatas(datas);
            addRequestToRequestCache(requestContext);
        } else {
            List<KeyValueData> datas = new ArrayList<KeyValueData>();
            datas.add(new KeyValueData("type", timeType));
            datas.add(new KeyValueData("industryid", industryId));
            datas.add(new KeyValueData("dir", sortDirection));
            datas.add(new KeyValueData("curPage", pageIndex));
            datas.add(new KeyValueData("pagesize", 20));

            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(431);
            requestContext.setKeyValueDatas(datas);
            addRequestToRequestCache(requestContext);
        }
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        try {
            // Ends the refresh state first, so the indicator stops even when the reply is empty or
            // fails to parse.
            setEnd();
            if (requestID == 430 || requestID == 431) {
                FundRiseDownResponse response = CommonResolver.fromJson4(result, FundRiseDownResponse.class);
                // A null, listless or empty reply returns early and leaves the rows already shown.
                if (response == null || response.getList() == null || response.getList().size() <= 0) {
                    setEnd();
                    return;
                }
                // Reached only with a non-empty list; any exception while parsing or binding is
                // printed and swallowed.
                adapter3.setDataList(response.getList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void itemClick(int currentPosition) {
        openItem(adapter3.getmDataList(), currentPosition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
    }

    @Override
    protected void pullDownRefresh() {
        // Back to the first page before refetching.
        pageIndex = 0;
        requestData();
    }

    @Override
    protected void pullUpRefresh() {
        // Asks for the next page; its reply goes through the same setDataList call as a first
        // page.
        pageIndex++;
        requestData();
    }

    @Override
    protected void refreshData() {
        requestData();
    }

    protected void toggleSortDirection() {
        // 0 becomes 1 and any other value becomes 0. Only the arrow is redrawn here, so the caller
        // must refetch.
        this.sortDirection = (this.sortDirection == 0) ? 1 : 0;
        updateArrowIcon();
    }

    class RiseDownViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        private final LinearLayout middleContainer;
        private final TextView nameCodeView;
        private final TextView newPriceView;
        private final TextView upDownValueView;
        private final TextView codeValueView;

        public RiseDownViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            middleContainer = (LinearLayout) itemView.findViewById(R.id.middle_container);
            nameCodeView = (TextView) itemView.findViewById(R.id.name_code_tv);
            newPriceView = (TextView) itemView.findViewById(R.id.new_price_tv);
            upDownValueView = (TextView) itemView.findViewById(R.id.up_down_value_tv);
            codeValueView = (TextView) itemView.findViewById(R.id.code_value_tv);
        }
    }

    /**
     * Reads pageType from the activity on each bind, so rows follow the page type the screen was
     * opened with.
     */
    private class RiseDownAdapter extends RecyclerListBaseAdapter<FundRankingData> {

        public RiseDownAdapter(Context ctx) {
            this.mContext = ctx;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            FundRankingData info = mDataList.get(position);
            RiseDownViewHolder holder = (RiseDownViewHolder) viewHolder;
            if (pageType == 0) {

                // Sector rows hide the net-value column and the code line, showing only the name
                // and rate.
                holder.middleContainer.setVisibility(View.GONE);
                holder.codeValueView.setVisibility(View.GONE);
                holder.nameCodeView.setText(info.getIndustryname());
                // Text size is chosen from the name by textWidthLevel, so long names get a size
                // that fits.
                holder.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.textWidthLevel(info.getIndustryname()));
                holder.upDownValueView.setText(info.getRate());
                // The rate colour is derived from the same rate string that is shown.
                holder.upDownValueView.setTextColor(StockDisplayUtils.colorForPercent(info.getRate()));
                holder.codeValueView.setText(info.getIndustryid());

            } else {

                holder.middleContainer.setVisibility(View.VISIBLE);
                holder.codeValueView.setVisibility(View.VISIBLE);
                holder.nameCodeView.setText(info.getFundname());
                holder.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.textWidthLevel(info.getFundname()));
                // The net value is shown after passing through stripSignSafe.
                holder.newPriceView.setText(StockDisplayUtils.stripSignSafe(info.getNetvalue()));
                holder.upDownValueView.setText(info.getRate());
                holder.upDownValueView.setTextColor(StockDisplayUtils.colorForPercent(info.getRate()));
                holder.codeValueView.setText(info.getFundcode());

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching lets the row take the parent's layout
            // params, and RecyclerView adds it itself.
            return new RiseDownViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fund_rise_down_list, parent, false));
        }
    }

}
