/*
 * Runs a hot ETF screen: a header with a brief text and a three-column grid of types, above one
 * list section per group of funds. onCreate runs initView, then initData, then refreshData, which
 * queues request 410. The reply comes back through updateViewData, which parses it into
 * USHotETFData and keeps it in etfData. It then swaps typeLists for the grid and rebuilds the
 * sections. The grid, section and help click handlers read etfData and typeLists when clicked, not
 * when bound. A click opens USHotETFDetailActivity or a single fund or stock page.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.USHotETFData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.section.StatelessSection;

import java.util.ArrayList;
import java.util.List;

public class USHotETFActivity extends SystemBasicRecyclerActivity {

    View headerView;
    private RecyclerView gridRecyclerView;
    private RecyclerView stockRecyclerView;
    private LinearLayout emptyTopView;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private HotEtfGridAdapter gridAdapter;
    private LayoutInflater layoutInflater;
    /**
     * Starts empty, so the grid shows no cells until a reply arrives; updateTypeLists swaps in a
     * new list instead of changing this one.
     */
    List<USHotETFData.TypelistsBean.ListsBean> typeLists = new ArrayList<>();
    /**
     * Holds the last reply that had hot lists; it stays null until then, and the listeners that
     * read it are only attached after it is set.
     */
    USHotETFData etfData;
    RelativeLayout helpLayout;
    ImageView helpIcon;
    TextView briefInfoView;

    /**
     * Sent with every request as they stand; no shown code changes them, so each refresh asks for
     * page 0 with page size 5.
     */
    int page = 0;
    int pageSize = 5;


    /**
     * Needs initView to have run first: helpLayout, helpIcon, gridRecyclerView and headerView are
     * still null before that, and using them throws NullPointerException.
     */
    private void initData() {
        titleNameView.setText("热门ETF");
        helpLayout.setVisibility(View.VISIBLE);
        helpIcon.setImageResource(R.drawable.titlebar_black_helpicon);

        gridAdapter = new HotEtfGridAdapter();
        gridRecyclerView.setFocusableInTouchMode(false);
        // Three columns, orientation 1 (vertical), not reversed.
        GridLayoutManager grid4 = new GridLayoutManager(this, 3, 1, false);
        gridRecyclerView.setLayoutManager(grid4);
        gridRecyclerView.setAdapter(gridAdapter);

        sectionAdapter = new SectionedRecyclerViewAdapter();
        recyclerView.setFocusableInTouchMode(false);
        // Wrapping the section adapter in LRecyclerViewAdapter lets headerView, with its grid, sit
        // as the first row and scroll with the sections.
        adapter = new LRecyclerViewAdapter(sectionAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.addHeaderView(headerView);
        // Load-more stays off, in line with the empty pullUpRefresh.
        recyclerView.setLoadMoreEnabled(false);

    }

    private void initView() {
        layoutInflater = LayoutInflater.from(this);
        // Inflated with no parent; its child views are looked up from this view, not from the
        // activity.
        headerView = layoutInflater.inflate(R.layout.us_hot_etf_layout, null);

        // The help views come from the activity's own layout, while the views below come from the
        // inflated header.
        helpLayout = (RelativeLayout) findViewById(R.id.helplayout);
        helpIcon = (ImageView) findViewById(R.id.help_icon);
        briefInfoView = (TextView) headerView.findViewById(R.id.briefinfo_tv);

        gridRecyclerView = (RecyclerView) headerView.findViewById(R.id.gridRecyclerview);
        stockRecyclerView = (RecyclerView) headerView.findViewById(R.id.recyclerview);
        emptyTopView = (LinearLayout) headerView.findViewById(R.id.emptyview_top);

    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.us_hot_eft_scroll_layout);
    }


    @Override
    protected void itemClick(int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are found before adapters are built, and the request is queued
        // last, so the adapters exist when the reply is bound.
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        initView();


        initData();

        refreshData();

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
        // Fixed request parameters, with page and pageSize turned into decimal strings.
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("type", "7"));
        keyValueDatas.add(new KeyValueData("dir", "0"));
        keyValueDatas.add(new KeyValueData("page", "" + page));
        keyValueDatas.add(new KeyValueData("pagesize", "" + pageSize));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // This id must match the check in updateViewData, or the reply is never parsed.
        requestContext.setRequestID(410);
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }


    @Override
    protected void updateViewData(int requestID, String resultStr) {
        // Both super calls run for every request id, so the pull-to-refresh indicator stops even
        // when the reply is rejected below.
        super.updateViewData(requestID, resultStr);
        super.refreshComplete();
        if (requestID == 410) {
            USHotETFData data = CommonResolver.fromJson4(resultStr, USHotETFData.class);
            // A null reply or one without hot lists keeps the previous data, which the shown
            // sections' click handlers still read.
            if (data == null || data.getHotlists() == null || data.getHotlists().isEmpty()) {
                return;
            }
            etfData = data;
            if (etfData.getTypelists() != null) {
                updateTypeLists();
            }

            // hotlists is known to be non-empty here; only its first element drives the brief
            // text, the help dialog and the sections.
            if (etfData.getHotlists() != null && etfData.getHotlists().get(0) != null) {
                bindHotLists();
            }
        }
    }

    private void updateTypeLists() {
        // If the first type group is missing or empty, the old typeLists and grid stay as they
        // were.
        if (!etfData.getTypelists().isEmpty() && etfData.getTypelists().get(0) != null && etfData.getTypelists().get(0).getLists() != null
                && etfData.getTypelists().get(0).getLists().size() > 0) {
            // Swapping the reference is enough, because the grid adapter reads this field on every
            // count and bind.
            typeLists = etfData.getTypelists().get(0).getLists();
            gridAdapter.notifyDataSetChanged();
        }
    }

    private void bindHotLists() {
        briefInfoView.setText(etfData.getHotlists().get(0).getBriefinfo());
        // The dialog reads etfData when clicked, so it shows the intro from the newest accepted
        // reply.
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog helpDialog = new CustomDialog(USHotETFActivity.this, null, false, etfData.getHotlists().get(0).getIntrokey(),
                        etfData.getHotlists().get(0).getIntroinfo(), "", "", "");
                helpDialog.show();
            }
        });

        // Clearing first keeps each refresh from stacking a second copy of every section.
        sectionAdapter.removeAllSections();
        if (etfData.getHotlists().get(0).getLists() != null && etfData.getHotlists().get(0).getLists().size() > 0) {
            for (int i = 0; i < etfData.getHotlists().get(0).getLists().size(); i++) {
                if (etfData.getHotlists().get(0).getLists().get(i).getLists() != null && etfData.getHotlists().get(0).getLists().get(i).getLists().size() > 0) {
                    // The tag and type keep the original index i even when earlier groups are
                    // skipped, and the header click uses it to index the full list. Example: group
                    // 0 has no rows and group 1 has 4, so only section "1" is added with type 1,
                    // and its header reads lists.get(1).
                    sectionAdapter.addSection("" + i
                            , new HotEtfSection(i, etfData.getHotlists().get(0).getLists().get(i).getTitle(), etfData.getHotlists().get(0).getLists().get(i).getLists()));
                }

            }
        }

        // Both the inner section adapter and the wrapping header adapter are told, so the wrapped
        // list redraws.
        sectionAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    class HotEtfSection extends StatelessSection {
        /**
         * Index of this group within the first hot list, used again when the header is clicked.
         */
        private int type;
        private String title;
        private List<USHotETFData.HotlistsBean.ListsBeanXX.ListsBeanX> items = new ArrayList<>();


        public HotEtfSection(int type, String title, List<USHotETFData.HotlistsBean.ListsBeanXX.ListsBeanX> items) {
            super(R.layout.hk_hot_etf_list_header, R.layout.shhkah_stock_shhk_item);
            this.type = type;
            this.title = title;
            this.items = items;
        }

        @Override
        public int getContentItemsTotal() {
            // A null list gives zero content rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HotEtfHeaderHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new HotEtfItemHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HotEtfHeaderHolder headerHolder = (HotEtfHeaderHolder) holder;
            headerHolder.titleView.setText(title);
            // Only the group at index 0 shows the "more" view and hides the divider; every other
            // group shows the divider.
            if (type == 0) {
                headerHolder.moreView.setVisibility(View.VISIBLE);
                headerHolder.divider.setVisibility(View.GONE);
            } else {
                headerHolder.divider.setVisibility(View.VISIBLE);
            }
            headerHolder.questionIcon.setVisibility(View.GONE);

            headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    // Subtype and sort direction both come from the same group, picked by type.
                    activityRequestContext.setType(etfData.getHotlists().get(0).getLists().get(type).getSubtype());
                    activityRequestContext.setSortType(etfData.getHotlists().get(0).getLists().get(type).getDir());
                    moveNextActivity(USHotETFDetailActivity.class, activityRequestContext);
                }
            });
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            HotEtfItemHolder itemHolder = (HotEtfItemHolder) holder;
            USHotETFData.HotlistsBean.ListsBeanXX.ListsBeanX item = items.get(position);
            itemHolder.nameCodeView.setText(item.getStockname());
            // Text size comes from StockDisplayUtils.textWidthLevel, based on the name.
            itemHolder.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.textWidthLevel(item.getStockname()));
            itemHolder.priceView.setText(CommonUtils.formatNumber(item.getNowv()));
            itemHolder.upDownView.setText(item.getUpdownrate());
            itemHolder.codeView.setText("" + item.getStockcode());

            // Each colour is worked out from the value it paints, through
            // ImageUtil.getChangeColor.
            itemHolder.priceView.setTextColor(ImageUtil.getChangeColor(item.getNowv()));
            itemHolder.upDownView.setTextColor(ImageUtil.getChangeColor(item.getUpdownrate()));

            // Only the last row hides its bottom line. With 3 items, positions 0 and 1 show it and
            // position 2 hides it. Both branches set it because holders are reused.
            if (position == items.size() - 1) {
                itemHolder.bottomLine.setVisibility(View.GONE);
            } else {
                itemHolder.bottomLine.setVisibility(View.VISIBLE);
            }

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onStockClicked(item);
                }
            });
        }
    }

    private void onStockClicked(USHotETFData.HotlistsBean.ListsBeanXX.ListsBeanX listsBeanX) {
        // The market code, as a string, picks the kind passed to RequestManager2 along with the
        // item's codes, name and selection fields.
        int kind = MarketTypeUtil.getStockMarketType("" + listsBeanX.getMarket());
        RequestManager2.openFundOrStockWithSel(kind, "" + listsBeanX.getInnercode(), listsBeanX.getStockcode(), listsBeanX.getStockname(), "" + listsBeanX.getMarket(), listsBeanX.getSeltype(), listsBeanX.getSelid());
    }

    class HotEtfHeaderHolder extends RecyclerView.ViewHolder {
        /**
         * Child views are looked up once, when the holder is created for an inflated row.
         */
        private final View itemView;
        private final TextView titleView;
        private final View divider;
        private final ImageView questionIcon;
        private final TextView moreView;

        HotEtfHeaderHolder(View view) {
            super(view);
            itemView = view;
            divider = view.findViewById(R.id.divider);
            titleView = (TextView) view.findViewById(R.id.tv_header_title);
            questionIcon = (ImageView) view.findViewById(R.id.hk_hot_etf_list_header_question);
            moreView = (TextView) view.findViewById(R.id.tv_header_more);
        }
    }

    class HotEtfItemHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView nameCodeView;
        private final TextView priceView;
        private final TextView upDownView;
        private final TextView codeView;
        private final View bottomLine;

        public HotEtfItemHolder(View view) {
            super(view);
            itemView = view;
            nameCodeView = (TextView) view.findViewById(R.id.name_code_tv);
            priceView = (TextView) view.findViewById(R.id.best_new_price_tv);
            upDownView = (TextView) view.findViewById(R.id.up_down_value_tv);
            codeView = (TextView) view.findViewById(R.id.code_value_tv);
            bottomLine = view.findViewById(R.id.bottom_line);
        }
    }

    class HotEtfGridAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the cell's root layout attributes have no parent to be
            // applied against.
            return new HotEtfGridHolder(layoutInflater.inflate(R.layout.item_us_hot_etf_grid, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Any exception while binding, such as a missing entry, is printed, and the cell keeps
            // whatever it showed before.
            try {
                HotEtfGridHolder gridHolder = (HotEtfGridHolder) holder;
                // One subtype name gets six trailing spaces appended; every other name is shown
                // unchanged.
                if (("外汇").equals(typeLists.get(position).getSubtypename())) {
                    gridHolder.nameView.setText(typeLists.get(position).getSubtypename() + "      ");
                } else {
                    gridHolder.nameView.setText(typeLists.get(position).getSubtypename());
                }
                gridHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                        // typeLists is read at click time with the captured position, so after a
                        // swap the click uses the new list's entry at that index.
                        activityRequestContext.setType(typeLists.get(position).getSubtype());
                        moveNextActivity(USHotETFDetailActivity.class, activityRequestContext);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Counts the current typeLists, which is zero before the first valid reply.
            return typeLists.size();
        }
    }


    class HotEtfGridHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView nameView;

        public HotEtfGridHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }
}
