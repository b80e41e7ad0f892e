/*
 * Lets the user pick a Hong Kong or US stock to trade, either from three preset lists (hot,
 * favourites, recently viewed) or by typing a search key. onCreate wires the views, builds both
 * adapters over list fields that later responses refill in place, attaches listeners, and then
 * either pre-fills the search box or requests the three lists. Every network call goes through
 * addRequestToRequestCache with a numeric request ID, and each answer comes back through
 * updateViewData, which branches on that ID. The text watcher switches between the preset lists
 * and the search results. Tapping any row ends in onStockSelected, which either opens the buy
 * screen or returns the choice to the caller.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.SearchResponse;
import com.talrevel.stock.data.entity.TradeForeignData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.hkus.trade_page.detail_trade.TradeForeignBuyActivity;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.section.StatelessSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock search screen for choosing a foreign (HK/US) stock to trade
 */
public class TradeForeignSimulateStockSearchActivity extends SystemBasicSubActivity {
    /**
     * Keys used to add and later remove each section in the sectioned adapter; the remove calls in
     * updateViewData must use the same strings.
     */
    private static final String privateSectionTag = "SECTION_PRIVATE_STOCK";
    private static final String recentSectionTag = "SECTION_RECENT_STOCK";
    private static final String hotSectionTag = "SECTION_HOT_STOCK";

    private EditText searchEdit;
    private ImageView clearButton;
    private RecyclerView searchResultView, stockListView;
    private LinearLayout emptyView;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private SearchResultAdapter searchAdapter;

    /**
     * These lists are handed by reference to the StockSection instances, so clearing and refilling
     * them in updateViewData changes what the sections show; replacing the list objects would
     * break that link.
     */
    private List<TradeForeignData.ListBean> hotStocks = new ArrayList<>()
            , privateStocks = new ArrayList<>(), recentStocks = new ArrayList<>();
    /**
     * Shared by reference with searchAdapter in the same way, so updates need only a
     * notifyDataSetChanged.
     */
    private List<SearchResponse.SearchData> searchResults = new ArrayList<>();
    private int tradeType = 0; // 0: 实盘, 1: 模拟
    /**
     * The ishkreal branches in the load and search methods run only when this equals "3,4".
     */
    private String marketCodes = "3,4";

    /**
     * Set only when the launching request context carries a user trade type other than -1.
     */
    private int requestTradeType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData and setEvent, because both dereference the views it
        // looks up. setEvent must come before refreshData so that pre-filling the search box fires
        // the text watcher and starts a search.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEvent();
        refreshData();
        // Theme stuff
        this.translatedStatusBar();
        this.setStatusBarPaddingAndHeight(mainTitleLayout);
    }

    @Override
    protected void refreshData() {
        //获取Intent
        Intent intent = getIntent();

        String stockcode = intent.getStringExtra("stockcode");

        // With a stock code extra the screen goes straight to search mode: setText triggers
        // afterTextChanged, which sends request 214, and the preset lists stay hidden. Without
        // one, the three list requests are sent instead.
        if (!CommonUtils.isNullOrEmpty(stockcode)) {
            searchEdit.setText(stockcode);
            // Puts the cursor after the pre-filled code; for "00700" the selection index is 5.
            searchEdit.setSelection(stockcode.length());
            stockListView.setVisibility(View.GONE);
        } else {
            loadHotStocks();
            loadPrivateStocks();
            loadRecentStocks();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // Resolution order for tradeType: the "tradeType" int extra first, then the initRequest
        // context's user trade type if it is not -1, and last ForeignTradeManager.accountMode. If
        // all of these leave it at -1, it stays -1 and the title text is not set.
        tradeType = intent.getIntExtra("tradeType", -1);
        ActivityRequestContext tempContext = (ActivityRequestContext) intent
                .getSerializableExtra("initRequest");
        if (tempContext != null && tempContext.getUserTradeType() != -1) {
            tradeType = requestTradeType = tempContext.getUserTradeType();
        }

        if (tradeType == -1) {
            if (ForeignTradeManager.accountMode == 0) {
                tradeType = 0;
                titleNameView.setText("港美股实盘交易");
            } else if (ForeignTradeManager.accountMode == 1) {
                tradeType = 1;
                titleNameView.setText("港美股模拟交易");
            }
        } else if (tradeType == 0) {
            titleNameView.setText("港美股实盘交易");
        } else if (tradeType == 1) {
            titleNameView.setText("港美股模拟交易");
        }

        sectionAdapter = new SectionedRecyclerViewAdapter();
        // Section order here is the display order: hot, then favourites, then recent. The int
        // passed first becomes sectionType, and only 0 gets the hot-stock layout.
        sectionAdapter.addSection(hotSectionTag, new StockSection(
                0, "热门股票", hotStocks));
        sectionAdapter.addSection(privateSectionTag, new StockSection(
                1, "自  选  股", privateStocks));
        sectionAdapter.addSection(recentSectionTag, new StockSection(
                2, "最近浏览", recentStocks));

        stockListView.setLayoutManager(new LinearLayoutManager(TradeForeignSimulateStockSearchActivity.this));
        stockListView.setHasFixedSize(true);
        stockListView.setAdapter(sectionAdapter);

        searchAdapter = new SearchResultAdapter(TradeForeignSimulateStockSearchActivity.this, searchResults);
        searchResultView.setLayoutManager(new LinearLayoutManager(TradeForeignSimulateStockSearchActivity.this));
        searchResultView.setHasFixedSize(true);
        searchResultView.setAdapter(searchAdapter);
    }

    private void initView() {
        mainTitleLine.setVisibility(View.GONE);
        searchEdit = (EditText) findViewById(R.id.et_search_stock);
        clearButton = (ImageView) findViewById(R.id.iv_clear_stock);
        stockListView = (RecyclerView) findViewById(R.id.recyclerview);
        searchResultView = (RecyclerView) findViewById(R.id.search_recyclerview);
        emptyView = (LinearLayout) findViewById(R.id.emptyview_top);
    }

    private void setEvent() {
        stockListView.setOnTouchListener(touchListener);
        searchResultView.setOnTouchListener(touchListener);
        searchEdit.addTextChangedListener(textWatcher);
        clearButton.setOnClickListener(clearClickListener);
    }

    private void loadHotStocks() {
        // Asks for the first page (page 0) of 5 hot stocks. The answer arrives in updateViewData
        // under ID 400.
        ActivityRequestContext hotContext = new ActivityRequestContext();
        hotContext.setRequestID(400);
        hotContext.setDir(1);
        hotContext.setPage(0);
        hotContext.setPageSize(5);
        addRequestToRequestCache(hotContext);
    }

    private void loadPrivateStocks() {
        ActivityRequestContext favoriteContext = new ActivityRequestContext();
        // Favourites request, answered under ID 276. The ishkreal flag sent is the inverse of
        // tradeType: tradeType 1 sends 0, and any other value, including -1, sends 1.
        favoriteContext.setRequestID(276);
        favoriteContext.setStockMark(marketCodes);
        if (("3" + "," + "4").equals(marketCodes)) {
            favoriteContext.setIshkreal(tradeType);
            if (tradeType == 1) {
                favoriteContext.setIshkreal(0);
            } else {
                favoriteContext.setIshkreal(1);
            }
        }
        addRequestToRequestCache(favoriteContext);
    }

    private void loadRecentStocks() {
        ActivityRequestContext recentContext = new ActivityRequestContext();
        recentContext.setRequestID(277);
        recentContext.setStockMark(marketCodes);
        // Sends the inner codes held by MyStockManager list 1, so the server can return details
        // for those stocks. The answer arrives under ID 277.
        recentContext.setInnerCode(MyStockManager.getStockListString(1));

        if (("3" + "," + "4").equals(marketCodes)) {
            if (tradeType == 1) {
                recentContext.setIshkreal(0);
            } else {
                recentContext.setIshkreal(1);
            }
        }
        addRequestToRequestCache(recentContext);
    }

    /**
     * A null code, for example from a row with no code, is ignored and the screen stays open.
     */
    private void onStockSelected(String stockCode, String stockMarket, String innerCode) {
        if (stockCode == null)
            return;

        // When an initRequest exists, the choice is forwarded to TradeForeignBuyActivity, keeping
        // the old request's type and the resolved tradeType. Otherwise the code, market and inner
        // code are returned to the caller with result code 2. Both paths close this screen.
        if (initRequest != null) {
            int oldType = initRequest.getType();
            ActivityRequestContext activityRequest = new ActivityRequestContext();
            activityRequest.setUserTradeType(tradeType);
            activityRequest.setStockCode(stockCode);
            activityRequest.setStockMark(stockMarket);
            activityRequest.setType(oldType);
            moveNextActivity(TradeForeignBuyActivity.class, activityRequest);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("stockCode", stockCode);
            intent.putExtra("stockMarket", stockMarket);
            intent.putExtra("innerCode", innerCode);
            this.setResult(2, intent);
            finish();
        }
    }

    /**
     * 请求返回事件
     *
     * @param request  请求描述
     * @param jsonData 返回数据
     */
    @Override
    protected void updateViewData(int request, String jsonData) {
        int requestCode = request;
        // The base class sees every response first; the branches below only refresh this screen's
        // lists.
        super.updateViewData(request, jsonData);

        if (requestCode == 400) {
            // A hot-list response always stops the refresh indicator, even when parsing fails.
            stopRefresh("0");

            TradeForeignData model = CommonResolver.fromJson4(jsonData, TradeForeignData.class);

            if (model != null) {
                // The list is cleared before refilling, so a repeated response replaces the rows
                // and does not append a second copy.
                hotStocks.clear();
                hotStocks.addAll(model.hotList);
            } else {
                // On a parse failure the whole hot section is taken out of the adapter. Later
                // successful responses then fill hotStocks, but no hot section is shown for them.
                sectionAdapter.removeSection(hotSectionTag);
            }
            sectionAdapter.notifyDataSetChanged();
        } else if (requestCode == 276) {
            TradeForeignData model = CommonResolver.fromJson4(jsonData, TradeForeignData.class);
            // If the favourites response cannot be parsed, the section keeps its old rows. An
            // empty list, on the other hand, removes the section.
            if (model == null)
                return;
            // Favourites are read from the recentList field of the model, the same field the
            // recent-stock branch reads.
            if (!model.recentList.isEmpty()) {
                privateStocks.clear();
                privateStocks.addAll(model.recentList);
            } else {
                sectionAdapter.removeSection(privateSectionTag);
            }
            sectionAdapter.notifyDataSetChanged();
        } else if (requestCode == 277) {
            TradeForeignData model = CommonResolver.fromJson4(jsonData, TradeForeignData.class);
            if (model == null)
                return;
            if (!model.recentList.isEmpty()) {
                recentStocks.clear();
                recentStocks.addAll(model.recentList);
            } else {
                sectionAdapter.removeSection(recentSectionTag);
            }
            sectionAdapter.notifyDataSetChanged();
        } else if (requestCode == 214) {
            SearchResponse model = GsonResponseParser.parseSearchResponse(jsonData);
            if (model == null)
                return;

            // Drops stale answers. If the user types "AA" and then "AAP", a late answer for "AA"
            // no longer matches the trimmed box text and is discarded, so only results for the
            // current text are shown.
            if (!searchEdit.getText().toString().trim().equals(model.getSearchKey())) {
                return;
            }

            searchResults.clear();
            searchResults.addAll(model.getSearchList());
            // Search results replace the preset lists on screen. An empty result shows the empty
            // view in place of the result list.
            stockListView.setVisibility(View.GONE);
            if (searchResults.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                searchResultView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                searchResultView.setVisibility(View.VISIBLE);
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.foreign_search_stock1);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Hides the soft keyboard on any touch. Returning false leaves the event unconsumed,
            // so scrolling and row clicks still work.
            CommonUtils.hideKeyboard(TradeForeignSimulateStockSearchActivity.this, searchEdit);
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Trimming means a box holding only spaces counts as empty and returns the screen to
            // the preset lists.
            String keyStr = editable.toString().trim();

            if (!CommonUtils.isNullOrEmpty(keyStr)) {
                clearButton.setVisibility(View.VISIBLE);
                searchStocks(keyStr);
            } else {
                searchResults.clear();
                // The null check is needed because setting text before initData has built
                // searchAdapter would reach this branch.
                if (searchAdapter != null)
                    searchAdapter.notifyDataSetChanged();
                clearButton.setVisibility(View.GONE);
                searchResultView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                stockListView.setVisibility(View.VISIBLE);

                // Only lists that are still empty are requested again. Lists loaded earlier are
                // shown as they are, with no new request.
                if (hotStocks.isEmpty()) {
                    loadHotStocks();
                }

                if (privateStocks.isEmpty()) {
                    loadPrivateStocks();
                }

                if (recentStocks.isEmpty()) {
                    loadRecentStocks();
                }
            }
        }
    };

    private void searchStocks(String keyWord) {
        ActivityRequestContext searchRequest = new ActivityRequestContext();
        searchRequest.setRequestID(214);
        List<KeyValueData> searchKeyValue = new ArrayList<>();
        // Query parameters: the key itself, the market codes, the fixed istrade flag "1", and the
        // same inverted ishkreal mapping used for the favourites request.
        searchKeyValue.add(new KeyValueData("q", keyWord));
        searchKeyValue.add(new KeyValueData("market", marketCodes));
        searchKeyValue.add(new KeyValueData("istrade", "1"));
        if (("3" + "," + "4").equals(marketCodes)) {
            if (tradeType == 1) {
                searchKeyValue.add(new KeyValueData("ishkreal", "0"));
            } else {
                searchKeyValue.add(new KeyValueData("ishkreal", "1"));
            }
        }
        searchRequest.setKeyValueDatas(searchKeyValue);
        // Every keystroke sends a new request. Overlapping answers are sorted out by the
        // search-key check in updateViewData.
        addRequestToRequestCache(searchRequest);
    }

    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_clear_stock) {
                // Clearing the text triggers afterTextChanged with an empty key, which restores
                // the preset lists.
                searchEdit.setText("");
            }
        }
    };

    /**
     * Holds the header views that StockSection reads directly, since inner-class private fields
     * are visible to the enclosing class.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final View divider;
        private final TextView moreText;


        HeaderViewHolder(View view) {
            super(view);
            divider = view.findViewById(R.id.divider);
            titleText = (TextView) view.findViewById(R.id.tv_header_title);
            moreText = (TextView) view.findViewById(R.id.tv_header_more);
        }
    }

    /**
     * Item and Header section for the hot, private and recent stock lists
     */
    class StockSection extends StatelessSection {
        /**
         * Points at one of the activity's shared lists once the constructor runs, so this section
         * never owns its own copy.
         */
        private List<TradeForeignData.ListBean> items = new ArrayList<>();
        private String sectionTitle;
        private int sectionType;

        public StockSection(int sectionType, String sectionTitle, List<TradeForeignData.ListBean> datas) {
            // Header and item layouts for every section. The item layout is the same one
            // SearchResultAdapter inflates, so both lists share StockItemViewHolder.
            super(R.layout.foreign_search_stock1_header, R.layout.foreign_search_stock1_item);

            this.sectionType = sectionType;
            this.sectionTitle = sectionTitle;
            this.items = datas;
        }

        @Override
        public int getContentItemsTotal() {
            // A null list counts as zero rows rather than failing.
            return items != null ? items.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new StockItemViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.titleText.setText(sectionTitle);
            // Only the hot section (type 0) shows the "more" link, which opens HotStockActivity.
            // The other sections show a divider in its place.
            if (sectionType == 0) {
                headerHolder.moreText.setVisibility(View.VISIBLE);
                headerHolder.divider.setVisibility(View.GONE);
                headerHolder.moreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRequestContext rc = new ActivityRequestContext(-1);
                        moveNextActivity(HotStockActivity.class, rc);
                    }
                });
            } else {
                headerHolder.moreText.setVisibility(View.GONE);
                headerHolder.divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            StockItemViewHolder itemHolder = (StockItemViewHolder) holder;
            final TradeForeignData.ListBean item = items.get(position);
            StockDisplayUtils.setMarketLabel(item.market, itemHolder.marketImage);
            itemHolder.nameText.setText(item.stockname);
            // Hot rows show the recommendation reason and the rangupdownrate value, colored by
            // that same value. Favourite and recent rows show the code and nowprice, colored by
            // updownrateshow instead. Because views are recycled, each branch must set every
            // visibility it depends on.
            if (this.sectionType == 0) {
                itemHolder.codeText.setVisibility(View.GONE);
                itemHolder.reasonText.setVisibility(View.VISIBLE);
                itemHolder.changeText.setVisibility(View.VISIBLE);
                itemHolder.reasonText.setText(item.shortrecreason);
                itemHolder.changeRateText.setText(item.rangupdownrate);
                itemHolder.changeRateText.setTextColor(StockDisplayUtils.colorForChangeVariant(item.rangupdownrate));
                itemHolder.changeText.setText(item.rangtitle);
            } else {
                itemHolder.codeText.setVisibility(View.VISIBLE);
                itemHolder.reasonText.setVisibility(View.GONE);
                itemHolder.changeText.setVisibility(View.GONE);
                itemHolder.codeText.setText(item.stockcode);

                itemHolder.changeRateText.setText(item.nowprice);
                itemHolder.changeRateText.setTextColor(StockDisplayUtils.colorForChangeVariant(item.updownrateshow));
            }
            CommonUtils.isNullOrEmpty(item.stockname);
            // Rows get the keyboard-hiding touch listener as well, so tapping a row closes the
            // keyboard before the click is handled.
            itemHolder.itemView.setOnTouchListener(touchListener);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onStockSelected(item.stockcode, item.market, item.innercode);
                }
            });
        }
    }

    /**
     * ViewHolder for StockItem
     */
    class StockItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps its own reference to the row view, which the click and touch listeners are
         * attached to.
         */
        private final View itemView;
        private final TextView marketImage;
        private final TextView nameText;
        private final TextView codeText;
        private final TextView reasonText;
        private final TextView changeRateText;
        private final TextView changeText;

        public StockItemViewHolder(View view) {
            super(view);
            itemView = view;
            marketImage = (TextView) view.findViewById(R.id.tv_foreign_marketimg);
            nameText = (TextView) view.findViewById(R.id.tv_foreign_stockname);
            codeText = (TextView) view.findViewById(R.id.tv_foreign_stockcode);
            reasonText = (TextView) view.findViewById(R.id.tv_foreign_recreason);
            changeRateText = (TextView) view.findViewById(R.id.tv_foreign_updownrate);
            changeText = (TextView) view.findViewById(R.id.tv_foreign_updowntxt);
        }
    }


    /**
     * Adapter for searching results
     */
    class SearchResultAdapter extends RecyclerView.Adapter<StockItemViewHolder> {
        private Context context;
        /**
         * Replaced in the constructor by the activity's searchResults list, so both hold the same
         * object.
         */
        private List<SearchResponse.SearchData> searchData = new ArrayList<>();

        public SearchResultAdapter(Context context, List<SearchResponse.SearchData> searchDatas) {
            this.context = context;
            this.searchData = searchDatas;
        }

        @Override
        public StockItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.foreign_search_stock1_item, parent, false);
            return new StockItemViewHolder(view);
        }

        private void onItemClicked(final SearchResponse.SearchData item, View view) {
            // onStockSelected calls finish, but finish does not return early, so the search report
            // below still runs. It sends the current trimmed key, the chosen code and the flag
            // "1".
            onStockSelected(item.getStockcode(), item.getMarket(), item.getInnerCode());
            RequestManager2.reportSearchStock(searchEdit.getText().toString().trim(), item.getStockcode(), "1");
        }

        @Override
        public int getItemCount() {
            if (searchData != null) {
                return searchData.size();
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(StockItemViewHolder itemHolder, int position) {
            final SearchResponse.SearchData item = searchData.get(position);
            // Search rows show only the market label, name and code. The price fields and text
            // views are hidden on every bind.
            itemHolder.codeText.setVisibility(View.VISIBLE);
            itemHolder.reasonText.setVisibility(View.GONE);
            itemHolder.changeText.setVisibility(View.GONE);
            itemHolder.changeRateText.setVisibility(View.GONE);

            StockDisplayUtils.setMarketLabel(item.getMarket(), itemHolder.marketImage);
            itemHolder.nameText.setText(item.getStockname());
            itemHolder.codeText.setText(item.getStockcode());
            itemHolder.itemView.setOnTouchListener(touchListener);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onItemClicked(item, view);
                }
            });
        }
    }
}
