/*
 * Shows the hot ETF rankings as a sectioned list. onCreate finds views, builds the adapters, then
 * queues request 408 with fixed paging. The response comes back through updateViewData, which
 * parses it into hotEtfData and lets buildSections add one HotEtfSection for each list that has
 * items. Each section binds a header whose look depends on the list's index, and its rows open the
 * stock detail. Tapping a header opens StockRankingNewActivity with type index + 1. hotEtfData is
 * shared between the activity and the header click handlers, which read it at click time.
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
import com.talrevel.stock.data.entity.HKHotETFData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.section.StatelessSection;

import java.util.ArrayList;
import java.util.List;

/**
 * 港股页 - 港股热门ETF跳转页面
 */
public class HKHotETFActivity extends SystemBasicRecyclerActivity {
    /**
     * Holds the sections. setupAdapter wraps it in LRecyclerViewAdapter, so it must exist before
     * buildSections runs.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;

    private LinearLayout emptyView;
    /**
     * Last response that had at least one list. An empty or unparsable response leaves it, and the
     * sections on screen, unchanged.
     */
    private HKHotETFData hotEtfData;

    /**
     * Page 0 with 5 items is sent on every request. Nothing here changes these values, because
     * pull-up does nothing and load-more is disabled.
     */
    int pageIndex = 0;
    int pageSize = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);

        // Order matters: buildSections uses sectionAdapter and adapter, so setupAdapter runs
        // before refreshData queues the first request.
        initView();
        initData();
        setupAdapter();
        refreshData();
    }

    private void initView() {
        emptyView = findViewById(R.id.emptyview_top);
    }

    private void initData() {
        titleNameView.setText("热门ETF");
    }

    private void setupAdapter() {
        sectionAdapter = new SectionedRecyclerViewAdapter();
        recyclerView.setFocusableInTouchMode(false);
        // The section adapter is wrapped, not set directly, so buildSections has to notify both
        // adapters.
        adapter = new LRecyclerViewAdapter(sectionAdapter);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLoadMoreEnabled(false);
    }

    private void buildSections() {
        // Clearing first makes a refresh replace the sections instead of appending to them.
        sectionAdapter.removeAllSections();
        // i counts raw positions in hotlists, so a section's type is its list's position in the
        // response. For example, if list 1 is empty, list 3 still becomes type 3 and gets the
        // question icon.
        for (int i = 0; i < hotEtfData.getHotlists().size(); i++) {
            if (hotEtfData.getHotlists().get(i).getLists() == null || hotEtfData.getHotlists().get(i).getLists().size() <= 0) {
                continue;
            }
            // The key "" + i is unique because each position is added at most once.
            sectionAdapter.addSection("" + i, new HotEtfSection(i, hotEtfData.getHotlists().get(i).getTitle(), hotEtfData.getHotlists().get(i).getLists()));
        }
        sectionAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void pullDownRefresh() {
        // Pull-down sends the same request again with the same page values.
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
    }

    @Override
    protected void refreshData() {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        // All values, page and pagesize included, are sent as strings.
        keyValueDatas.add(new KeyValueData("type", "2"));
        keyValueDatas.add(new KeyValueData("dir", "0"));
        keyValueDatas.add(new KeyValueData("page", "" + pageIndex));
        keyValueDatas.add(new KeyValueData("pagesize", "" + pageSize));

        ActivityRequestContext reqContext = new ActivityRequestContext();
        // updateViewData checks for this ID to route the response back here.
        reqContext.setRequestID(408);
        reqContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(reqContext);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.hk_hot_etf_layout);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        // The base handling and setList run for every request ID, before the ID check.
        super.updateViewData(requestID, resultStr);
        setList();
        if (requestID == 408) {
            HKHotETFData data = CommonResolver.fromJson4(resultStr, HKHotETFData.class);
            // Data is replaced and sections are rebuilt only when parsing gives a non-null,
            // non-empty hotlists.
            if (data != null && data.getHotlists() != null && data.getHotlists().size() > 0) {
                this.hotEtfData = data;
                buildSections();
            }
        }
    }

    @Override
    protected void itemClick(int position) {

    }

    /**
     * 点击头部或点击查看更多后跳转
     *
     * @param type
     */
    private void openRankingActivity(int type) {
        ActivityRequestContext reqContext = new ActivityRequestContext();
        // Headers pass their list index + 1 here, so the first list opens type 1.
        reqContext.setType(type);
        moveNextActivity(StockRankingNewActivity.class, reqContext);
    }

    /**
     * 点击item后跳转
     *
     * @param listBean
     */
    private void openStockDetail(HKHotETFData.HotlistsBean.ListsBean listBean) {
        // The market is passed twice, once converted by MarketTypeUtil.getMarketId and once as the
        // raw string. The selection type and id go through as given.
        RequestManager2.openFundOrStockWithSel(MarketTypeUtil.getMarketId("" + listBean.getMarket()), "" + listBean.getInnercode(), listBean.getStockcode(), listBean.getStockname(), "" + listBean.getMarket(), listBean.getSeltype(), listBean.getSelid());
    }

    /**
     * One header plus one row per item. sectionType is the list's position in hotlists, and it
     * picks the header style and the ranking type.
     */
    class HotEtfSection extends StatelessSection {

        private String sectionTitle;
        private List<HKHotETFData.HotlistsBean.ListsBean> items = new ArrayList<>();
        private int sectionType;

        public HotEtfSection(int type, String title, List<HKHotETFData.HotlistsBean.ListsBean> list) {
            super(R.layout.hk_hot_etf_list_header, R.layout.shhkah_stock_shhk_item);
            this.sectionType = type;
            this.sectionTitle = title;
            // The given list replaces the empty default. getContentItemsTotal treats null as zero
            // rows.
            this.items = list;
        }

        @Override
        public int getContentItemsTotal() {
            return items != null ? items.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HotEtfHeaderViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new HotEtfItemViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HotEtfHeaderViewHolder headerHolder = (HotEtfHeaderViewHolder) holder;

            headerHolder.titleText.setText(sectionTitle);
            // Index 0 shows "more" and hides the divider, 1 and 2 show the divider, and 3 shows
            // the question icon and the divider. Higher indexes keep the layout's defaults.
            switch (sectionType) {
                case 0:
                    //只有第一个榜单显示更多
                    headerHolder.moreText.setVisibility(View.VISIBLE);
                    headerHolder.dividerView.setVisibility(View.GONE);
                    break;
                case 1:
                case 2:
                    headerHolder.dividerView.setVisibility(View.VISIBLE);
                    break;
                case 3: {
                    //第四个榜单多显示一个问号图标
                    headerHolder.questionIcon.setVisibility(View.VISIBLE);
                    headerHolder.questionIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The description is read from hotlists index 3 of the current
                            // hotEtfData when the icon is clicked, not when the header is bound.
                            CustomDialog dialog = new CustomDialog(HKHotETFActivity.this, null, false, null
                                    , hotEtfData.getHotlists().get(3).getDesc(), "", "", "");
                            dialog.show();
                        }
                    });
                    headerHolder.dividerView.setVisibility(View.VISIBLE);
                }
                break;
            }

            headerHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Index 0 opens ranking type 1, index 3 opens type 4.
                    openRankingActivity(sectionType + 1);
                }
            });
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            HotEtfItemViewHolder itemHolder = (HotEtfItemViewHolder) holder;
            final HKHotETFData.HotlistsBean.ListsBean item = items.get(position);

            itemHolder.nameCodeText.setText(item.getStockname());
            // Text size in sp comes from StockDisplayUtils.textWidthLevel applied to the name.
            itemHolder.nameCodeText.setTextSize(TypedValue.COMPLEX_UNIT_SP,StockDisplayUtils.textWidthLevel(item.getStockname()));
            itemHolder.priceText.setText(StockDisplayUtils.stripSignSafe(item.getNowv()));
            // The change column shows the reserved field.
            itemHolder.upDownText.setText(item.getReserved());
            itemHolder.codeText.setText("" + item.getStockcode());

            // Each text takes its color from colorForChangeVariant of its own value.
            itemHolder.priceText.setTextColor(StockDisplayUtils.colorForChangeVariant(item.getNowv()));
            itemHolder.upDownText.setTextColor(StockDisplayUtils.colorForChangeVariant(item.getReserved()));

            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // item is final, so each row's listener opens the entry it was bound with.
                    openStockDetail(item);
                }
            });
        }
    }

    /**
     * Caches the header views once per inflated header so binding does not look them up again.
     */
    class HotEtfHeaderViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final TextView titleText;
        private final ImageView questionIcon;
        private final TextView moreText;
        private final View dividerView;

        HotEtfHeaderViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.dividerView = itemView.findViewById(R.id.divider);
            this.titleText = (TextView) itemView.findViewById(R.id.tv_header_title);
            this.questionIcon = (ImageView) itemView.findViewById(R.id.hk_hot_etf_list_header_question);
            this.moreText = (TextView) itemView.findViewById(R.id.tv_header_more);
        }
    }

    /**
     * Caches the row's four text views, which are looked up once per inflated row.
     */
    class HotEtfItemViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView nameCodeText;
        private final TextView priceText;
        private final TextView upDownText;
        private final TextView codeText;

        public HotEtfItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.nameCodeText = (TextView) itemView.findViewById(R.id.name_code_tv);
            this.priceText = (TextView) itemView.findViewById(R.id.best_new_price_tv);
            this.upDownText = (TextView) itemView.findViewById(R.id.up_down_value_tv);
            this.codeText = (TextView) itemView.findViewById(R.id.code_value_tv);
        }
    }
}
