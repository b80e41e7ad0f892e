/*
 * Shows the unusual-movement stock rankings for one market as a sectioned list. initData reads the
 * market and ranking type from initRequest. refreshData sends request 408 for market 0 and request
 * 1002 otherwise, and updateViewData parses either response into transactionData. buildSections
 * then adds one TransactionSection for each changelist entry that has items. Headers open
 * StockRankingNewActivity with that entry's subtype and dir, and rows open the stock detail.
 * transactionData is shared with the header click handlers, which index into it at click time.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.HKUSTransactionData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.section.StatelessSection;

import java.util.ArrayList;
import java.util.List;

/**
 * 港股美股页 - 异动股票榜
 */
public class HKUSTransactionActivity extends SystemBasicRecyclerActivity {
    private SectionedRecyclerViewAdapter sectionAdapter;

    private LinearLayout emptyView;
    private HKUSTransactionData transactionData;

    int pageIndex = 0;
    int pageSize = 5;

    /**
     * Only 0 selects request 408. Any other value sends request 1002.
     */
    int marketType;//0 = 港股 1美股
    /**
     * Sent as the request's "type" and passed on unchanged to the ranking screen.
     */
    int transactionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);

        initView();
        initData();
        setupAdapter();
        refreshData();
    }

    private void initView() {
        emptyView = findViewById(R.id.emptyview_top);
    }

    private void initData() {
        titleNameView.setText("异动股票榜");

        // Without initRequest, both values stay 0, so the default is request 408 with type 0.
        if (initRequest != null) {
            marketType = initRequest.getHKOrUS();
            transactionType = initRequest.getType();
        }
    }

    private void setupAdapter() {
        sectionAdapter = new SectionedRecyclerViewAdapter();
        recyclerView.setFocusableInTouchMode(false);
        adapter = new LRecyclerViewAdapter(sectionAdapter);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLoadMoreEnabled(false);
    }

    private void buildSections() {
        sectionAdapter.removeAllSections();
        // i counts raw positions, and headers later use it to index changelist. If entry 1 is
        // empty, entry 2's header still reads changelist.get(2).
        for (int i = 0; i < transactionData.getChangelist().size(); i++) {
            if (transactionData.getChangelist().get(i).getList() == null || transactionData.getChangelist().get(i).getList().size() <= 0) {
                continue;
            }
            sectionAdapter.addSection("" + i, new TransactionSection(i, transactionData.getChangelist().get(i).getTitle(), transactionData.getChangelist().get(i).getList()));
        }
        // Both the section adapter and its wrapper are notified so the list redraws.
        sectionAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
    }

    @Override
    protected void refreshData() {
        ActivityRequestContext reqContext = new ActivityRequestContext();
        // The market picks the request ID, and updateViewData accepts both IDs.
        if (marketType == 0) {
            reqContext.setRequestID(408);
        } else {
            reqContext.setRequestID(1002);
        }

        List<KeyValueData> keyValueDatas = new ArrayList<>();
        // Unlike the other entries, the type is passed as an int.
        keyValueDatas.add(new KeyValueData("type", transactionType));
        keyValueDatas.add(new KeyValueData("dir", "0"));
        keyValueDatas.add(new KeyValueData("page", "" + pageIndex));
        keyValueDatas.add(new KeyValueData("pagesize", "" + pageSize));
        // The token comes from UserSessionManager.getUserTokenOrDevice.
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        reqContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(reqContext);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.hk_us_transaction_layout);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        setList();
        // Both market IDs share one response format and are parsed the same way.
        if (requestID == 408
                || requestID == 1002) {
            HKUSTransactionData data = CommonResolver.fromJson4(resultStr, HKUSTransactionData.class);
            // The data is replaced only when changelist is non-null and non-empty. Otherwise the
            // old sections stay.
            if (data != null && data.getChangelist() != null && data.getChangelist().size() > 0) {
                this.transactionData = data;
                buildSections();
            }
        }
    }

    @Override
    protected void itemClick(int position) {

    }

    /**
     * 点击查看更多后跳转到新的排行界面
     *
     * @param listIndex
     */
    private void openRankingActivity(int listIndex) {
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setType(transactionType);
        // The subtype and dir come from the entry at listIndex in the current transactionData, and
        // dir becomes the sort type.
        reqContext.setSubtype(transactionData.getChangelist().get(listIndex).getSubtype());
        reqContext.setHKOrUS(marketType);
        reqContext.setSortType(transactionData.getChangelist().get(listIndex).getDir());
        moveNextActivity(StockRankingNewActivity.class, reqContext);
    }

    /**
     * 点击item后跳转到详情页
     *
     * @param listBean
     */
    private void openStockDetail(HKUSTransactionData.ChangelistBean.ListBean listBean) {
        // The market is passed twice: once converted by MarketTypeUtil.getMarketId and once as the
        // raw string.
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId("" + listBean.getMarket()), "" + listBean.getInnercode(), "" + listBean.getStockcode(), listBean.getStockname(), "" + listBean.getMarket());
    }

    /**
     * One header plus one row per item. sectionType is the entry's position in changelist and is
     * used directly as its index.
     */
    class TransactionSection extends StatelessSection {

        private String sectionTitle;
        private List<HKUSTransactionData.ChangelistBean.ListBean> items = new ArrayList<>();
        private int sectionType;

        public TransactionSection(int type, String title, List<HKUSTransactionData.ChangelistBean.ListBean> list) {
            super(R.layout.hk_hot_etf_list_header, R.layout.shhkah_stock_shhk_item);
            this.sectionType = type;
            this.sectionTitle = title;
            this.items = list;
        }

        @Override
        public int getContentItemsTotal() {
            return items != null ? items.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new TransactionHeaderViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new TransactionItemViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            TransactionHeaderViewHolder headerHolder = (TransactionHeaderViewHolder) holder;

            headerHolder.titleText.setText(sectionTitle);
            // Every section shows "more", unlike the ETF screen, where only the first does.
            headerHolder.moreText.setVisibility(View.VISIBLE);
            // The divider is hidden only for index 0. Indexes 1 and 2 fall through, so every other
            // index shows it.
            switch (sectionType) {
                case 0:
                    headerHolder.dividerView.setVisibility(View.GONE);
                    break;
                case 1:
                case 2:
                    headerHolder.dividerView.setVisibility(View.VISIBLE);
                case 3:
                default:
                    headerHolder.dividerView.setVisibility(View.VISIBLE);
                    break;

            }

            headerHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is passed unchanged, so it must still match changelist when the
                    // header is tapped.
                    openRankingActivity(sectionType);
                }
            });
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            TransactionItemViewHolder itemHolder = (TransactionItemViewHolder) holder;
            final HKUSTransactionData.ChangelistBean.ListBean item = items.get(position);

            // The delay marker is optional in the layout and is shown only when isDelay is 1.
            View isDelayView = itemHolder.rootView.findViewById(R.id.isDelay);
            if (isDelayView != null) {
                isDelayView.setVisibility(item.getIsDelay() == 1 ? View.VISIBLE : View.GONE);
            }

            itemHolder.nameCodeText.setText(item.getStockname());
            itemHolder.nameCodeText.setTextSize(TypedValue.COMPLEX_UNIT_SP,StockDisplayUtils.textWidthLevel(item.getStockname()));
            itemHolder.priceText.setText(StockDisplayUtils.stripSignSafe(item.getNowv()));
            itemHolder.upDownText.setText(item.getSelectvalue());
            itemHolder.codeText.setText("" + item.getStockcode());

            itemHolder.priceText.setTextColor(StockDisplayUtils.colorForChangeVariant(item.getNowv()));
            itemHolder.upDownText.setTextColor(StockDisplayUtils.colorForChangeVariant(item.getSelectvalue()));

            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // item is final, so each row opens the entry it was bound with.
                    openStockDetail(item);
                }
            });
        }
    }

    /**
     * Caches the header views once per inflated header.
     */
    class TransactionHeaderViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final TextView titleText;
        private final ImageView questionIcon;
        private final TextView moreText;
        private final View dividerView;

        TransactionHeaderViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.dividerView = itemView.findViewById(R.id.divider);
            this.titleText = (TextView) itemView.findViewById(R.id.tv_header_title);
            this.questionIcon = (ImageView) itemView.findViewById(R.id.hk_hot_etf_list_header_question);
            this.moreText = (TextView) itemView.findViewById(R.id.tv_header_more);
        }
    }

    /**
     * Caches the row's four text views once per inflated row.
     */
    class TransactionItemViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView nameCodeText;
        private final TextView priceText;
        private final TextView upDownText;
        private final TextView codeText;

        public TransactionItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.nameCodeText = (TextView) itemView.findViewById(R.id.name_code_tv);
            this.priceText = (TextView) itemView.findViewById(R.id.best_new_price_tv);
            this.upDownText = (TextView) itemView.findViewById(R.id.up_down_value_tv);
            this.codeText = (TextView) itemView.findViewById(R.id.code_value_tv);
        }
    }

}
