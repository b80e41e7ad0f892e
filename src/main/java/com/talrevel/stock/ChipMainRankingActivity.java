/*
 * Shows a one-screen ranking of stocks in a RecyclerView under a single sticky header, loaded by
 * one request whose ID is 512. onCreate builds the adapter chain and then sends the request. The
 * reply comes back through updateViewData, which parses it into ChipRankData, swaps the list into
 * the adapter and writes the update time into the title bar. Pull-down repeats the same request,
 * while load-more is switched off and pull-up does nothing. Tapping a row opens that stock through
 * moveToStock.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.ChipRankData;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

public class ChipMainRankingActivity extends SystemBasicRecyclerActivity {
    /**
     * Last parsed reply, null when parsing failed; the rows on screen are replaced only when it is
     * non-null.
     */
    private ChipRankData rankData;
    /**
     * Rows read by bindItem; it starts empty so the adapter can be attached before any reply
     * arrives, and each reply replaces it rather than appending to it.
     */
    private List<ChipRankData.Rank> rankList = new ArrayList<>();
    private RankAdapter rankAdapter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.chip_main_ranking);
    }

    private void initData() {
        titleStockNameView.setVisibility(View.VISIBLE);
        titleStockInfo.setVisibility(View.VISIBLE);
        titleStockLayout.setVisibility(View.GONE);
        titleStockNameView.setText("主力吸筹榜");

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setBackgroundColor(getResColor(R.color.color_white));
        rankAdapter = new RankAdapter(this);
        rankAdapter.setDataList(rankList);
        // The recycler receives the LRecyclerViewAdapter wrapper, while the sticky-header
        // decoration below is built on the inner rankAdapter, which supplies header IDs and header
        // views.
        adapter = new LRecyclerViewAdapter(rankAdapter);
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadMoreEnabled(false);

        final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(rankAdapter);
        recyclerView.addItemDecoration(decoration);

        // The decoration keeps header views between frames, so each notifyDataSetChanged on
        // rankAdapter must clear them; without this observer the header could keep a stale layout
        // after a refresh.
        rankAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.invalidateHeaders();
            }
        });
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void itemClick(int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // initData must run first, because updateViewData dereferences rankAdapter when the 512
        // reply is handled.
        refreshData();
    }

    @Override
    protected void refreshData() {
        ActivityRequestContext ctx = new ActivityRequestContext();
        // An empty key-value list sends the request with no parameters; 512 is also the ID
        // updateViewData matches on, so the two must change together.
        ctx.setRequestID(512);
        ctx.setKeyValueDatas(new ArrayList<>());
        addRequestToRequestCache(ctx);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if (requestID == 512) {
            // Runs before parsing, so it happens whether or not the reply parses.
            setEnd();
            rankData = CommonResolver.fromJson4(result, ChipRankData.class);
            if (rankData != null) {
                // Both the field and the adapter's data list are updated, because bindItem reads
                // the activity's rankList directly rather than the list passed through
                // setDataList.
                rankList = rankData.getRankList();
                rankAdapter.setDataList(rankList);
                rankAdapter.notifyDataSetChanged();
                titleStockInfo.setText("更新于" + rankData.getUpdatedatetime());
            }
        }
    }

    private class RankAdapter extends RecyclerListBaseAdapter<ChipRankData.Rank> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;

        public RankAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_chip_main_ranking, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public long getHeaderId(int position) {
            // Every position returns the same ID, so the whole list sits under one header that
            // stays pinned at the top, and onBindHeaderViewHolder leaves the inflated header as it
            // is.
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (rankList != null) {
                bindItem((RankViewHolder) holder, position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RankViewHolder(inflater.inflate(R.layout.item_chip_main_ranking, parent, false));
        }


        private void bindItem(RankViewHolder holder, int position) {
            final ChipRankData.Rank rank = rankList.get(position);
            holder.stockName.setText(rank.getStockname());
            holder.changeRate.setText(rank.getChg());
            holder.capitalInflow.setText(rank.getCapitalinflow());
            holder.progressBar.setMax(100);
            // The trading ratio is scaled from a fraction to the bar's 0–100 range and truncated:
            // 0.456 gives 45, and 1.2 gives 120, which the bar caps at its max.
            int progress = (int) (rank.getTradingratio() * 100.0);
            holder.progressBar.setProgress(progress);

            // A new listener is set on every bind because the holder is reused for other rows and
            // must capture this row's rank.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToStock(rank.getInnercode(), rank.getStockcode(), rank.getStockname()
                            , rank.getMarket());
                }
            });
            holder.changeRate.setTextColor(StockDisplayUtils.colorForPercent(rank.getChg()));
        }

        /**
         * Holds the four views looked up once per inflated row, so bindItem does no lookups.
         */
        class RankViewHolder extends RecyclerView.ViewHolder {
            TextView stockName;
            TextView changeRate;
            TextView capitalInflow;
            ProgressBar progressBar;

            public RankViewHolder(View itemView) {
                super(itemView);
                stockName = (TextView) itemView.findViewById(R.id.tv_chip_main_stockname);
                changeRate = (TextView) itemView.findViewById(R.id.tv_chip_main_changerate);
                capitalInflow = (TextView) itemView.findViewById(R.id.tv_chip_main_fundfee);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_chip_main);
            }
        }
    }
}
