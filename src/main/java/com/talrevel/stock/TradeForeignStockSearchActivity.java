/*
 * Shows a search screen for Hong Kong and US stocks with two tabbed lists, the watchlist and
 * recently viewed stocks, under a search box, and hands on the stock the user picks. onCreate
 * finds the views, resolves tradeType and the title, wires listeners and then loads data, in that
 * order. Each change to the box text sends a search request. Replies arrive in updateViewData,
 * which keeps only a reply that matches the current text and posts to searchHandler to switch
 * between the result list and the tab lists. Both tabs share one adapter that reads currentList,
 * and onStockSelected either opens the buy screen or returns the stock to the caller.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.SearchResponse;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TabSelectionHelper;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.StockJsonParser2;
import com.talrevel.stock.hkus.trade_page.detail_trade.TradeForeignBuyActivity;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索港美股股票
 */

public class TradeForeignStockSearchActivity extends SystemBasicSubActivity implements View.OnClickListener{

    private EditText searchEdit;
    private ListView stockListView;
    private ListView privateListView;
    private TextView cancelView;
    private ImageView clearButton;
    private LinearLayout emptyView, emptyViewTop;
    private TextView emptyText, emptyTextTop;
    private LinearLayout privateLayout;
    private RelativeLayout myStockBtn, recentBtn;

    private SearchResultAdapter searchAdapter;
    private MyStockAdapter myStockAdapter;
    private LayoutInflater inflater;

    /**
     * Holds the trade type from the initRequest extra, and is set only when that value is not -1.
     */
    private int resolvedTradeType;

    /**
     * Parallel to tabLineIds. Index 0 is the watchlist tab and index 1 the recent tab, matching
     * the indexes passed to TabSelectionHelper.selectTabWithColor.
     */
    private int[] tabTextIds = new int[]{
            R.id.myStockText, R.id.recentText
    };
    private int[] tabLineIds = new int[]{
            R.id.myStockLine, R.id.recentLine
    };

    private List<StockDataContext> myStockList = new ArrayList<StockDataContext>();
    private List<StockDataContext> recentStockList = new ArrayList<StockDataContext>();
    /**
     * Points at myStockList or recentStockList itself, not a copy. MyStockAdapter and the item
     * click both read it, so it must be pointed again whenever either list is replaced by a new
     * parse.
     */
    private List<StockDataContext> currentList = new ArrayList<StockDataContext>();
    /**
     * The trimmed box text, updated on every change. searchHandler and the search click report
     * read it to tell an empty box from a search that found nothing.
     */
    public String searchtext = "";
    /**
     * The last search reply accepted by updateViewData. SearchResultAdapter shows a null list as
     * zero rows.
     */
    private List<SearchResponse.SearchData> searchResults = new ArrayList<SearchResponse.SearchData>();
    /**
     * Sent as the market filter on search and recent requests. The ishkreal value is added only
     * while this equals "3,4".
     */
    private String marketType = "3,4";
    /**
     * 0 and 1 select the live and simulated trading titles. initData uses -1 to mean no type was
     * passed.
     */
    private int tradeType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        initView();
        initData();
        setEvent();
        refreshData();
    }

    private void initData() {
        titleRefreshBtn.setVisibility(View.GONE);
        inflater = LayoutInflater.from(this);
        Intent intent = getIntent();
        // Defaults to -1 when the caller passes no tradeType extra.
        tradeType = intent.getIntExtra("tradeType", -1);
        ActivityRequestContext userRequest = (ActivityRequestContext) intent.getSerializableExtra("initRequest");
        // A non-null initRequest with a user trade type other than -1 overrides the tradeType
        // extra.
        if (userRequest != null) {
            if (userRequest.getUserTradeType() != -1) {
                resolvedTradeType = userRequest.getUserTradeType();
                tradeType = resolvedTradeType;
            }
        }

        // When no type came in, the global account mode decides: 0 gives live trading and 1 gives
        // simulated. Any other mode leaves tradeType at -1 and the title unchanged.
        if (tradeType == -1) {
            int accountMode = ForeignTradeManager.accountMode;
            if (accountMode == 0) {
                tradeType = 0;
                titleNameView.setText("港美股实盘交易");
            } else if (accountMode == 1) {
                tradeType = 1;
                titleNameView.setText("港美股模拟交易");
            }
        } else {
            if (tradeType == 0) {
                titleNameView.setText("港美股实盘交易");
            } else if (tradeType == 1) {
                titleNameView.setText("港美股模拟交易");
            }
        }
        // Each list view gets its own adapter. The search list reads searchResults and the tab
        // list reads currentList.
        searchAdapter = new SearchResultAdapter();
        stockListView.setAdapter(searchAdapter);

        myStockAdapter = new MyStockAdapter();
        privateListView.setAdapter(myStockAdapter);

        // 绑定标签文字与下划线
        TabSelectionHelper.init(this, tabTextIds, tabLineIds);

        // 默认选中第一个标签
        TabSelectionHelper.selectTabWithColor(0, R.color.color_fund_f23030);
    }

    private void initView() {
        // Only looks up views and sets the tab list divider. Listeners and adapters are attached
        // later.
        stockListView = (ListView) findViewById(R.id.stockListView);
        searchEdit = (EditText) findViewById(R.id.stockEdit);
        clearButton = (ImageView) findViewById(R.id.clearStock);
        cancelView = (TextView) findViewById(R.id.cancelTextView);
        emptyView = (LinearLayout) findViewById(R.id.emptyview);
        emptyViewTop = (LinearLayout) findViewById(R.id.emptyview_top);
        emptyText = (TextView) findViewById(R.id.emptytext);
        emptyTextTop = (TextView) findViewById(R.id.emptytext_top);
        privateListView = (ListView) findViewById(R.id.listview_private);
        privateListView.setDividerHeight(1);
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.recycler_drivider);
        privateListView.setDivider(divider);
        privateLayout = (LinearLayout) findViewById(R.id.privateLayout);
        myStockBtn = (RelativeLayout) findViewById(R.id.myStockBtn);
        recentBtn = (RelativeLayout) findViewById(R.id.recentBtn);
    }

    /**
     * The clear, cancel and both tab buttons share this activity's onClick, which routes them by
     * view id.
     */
    private void setEvent() {
        clearButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        myStockBtn.setOnClickListener(this);
        recentBtn.setOnClickListener(this);
        searchEdit.addTextChangedListener(searchWatcher);
        // Both lists hide the soft keyboard on touch, so scrolling results puts the keyboard away.
        privateListView.setOnTouchListener(hideKeyboardListener);
        stockListView.setOnTouchListener(hideKeyboardListener);

        privateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes currentList, which is the list the shared adapter is
                // drawing. The empty check stops a click from arriving before any tab data is
                // loaded.
                if (currentList != null && currentList.size() > 0) {
                    StockDataContext stockVo = currentList.get(position);
                    if (stockVo != null) {
                        onStockSelected(stockVo.getStockCode(), stockVo.getStockMarket(), stockVo.getInnerCode());
                    }
                }
            }
        });
    }

    /**
     * Labels "7" as US in blue; "5", "17", "18" and "21" as HK in purple; "2" as SZ; and any other
     * non-null value as SH, both of these in red. A null market only sets the red background and
     * leaves the label text as it was.
     */
    private void setMarketLabel(String stockMarket, TextView marketImg) {
        int color;
        if (stockMarket != null) {
            if ("7".equals(stockMarket)) {
                color = 0xFF3A78F4;
                marketImg.setText("US");
            } else if ("5".equals(stockMarket) || "17".equals(stockMarket) || "18".equals(stockMarket) || "21".equals(stockMarket)) {
                color = 0xFF9B7EE6;
                marketImg.setText("HK");
            } else if ("2".equals(stockMarket)) {
                color = 0xFFF23030;
                marketImg.setText("SZ");
            } else {
                color = 0xFFF23030;
                marketImg.setText("SH");
            }
        } else {
            color = 0xFFF23030;
        }
        marketImg.setBackgroundColor(color);
    }

    @Override
    protected void refreshData() {
        String code = getIntent().getStringExtra("stockcode");
        if (!CommonUtils.isEmpty(code)) {
            // setText fires searchWatcher, which sends the search request, and placing the cursor
            // at the end lets the user keep typing after the code.
            searchEdit.setText(code);
            searchEdit.setSelection(code.length());
            privateLayout.setVisibility(View.GONE);
        } else {
            requestMyStocks();
            // Shows whatever myStockList holds now. showMyStocks points currentList again when the
            // request returns.
            currentList = myStockList;
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.foreign_search_stock);
    }

    @Override
    protected void updateViewData(final int caseKey, final String result) {
        super.updateViewData(caseKey, result);
        stopRefresh(0);
        if(caseKey==32){
            //请求自选
            myStockList = StockJsonParser2.parseStockList(caseKey, result);
            currentList = myStockList;
            myStockAdapter.notifyDataSetChanged();
            if (CommonUtils.isEmptyList(currentList)) {
                emptyView.setVisibility(View.VISIBLE);
                emptyText.setText("暂无自选");
                emptyViewTop.setVisibility(View.VISIBLE);
                emptyTextTop.setText("暂无自选");
            } else {
                emptyView.setVisibility(View.GONE);
                // Once the list has rows, the shared empty view is reset to the no-match text, so
                // a later search with no hits shows the right message.
                emptyText.setText("无匹配内容");
                emptyViewTop.setVisibility(View.GONE);
            }
        }else if(caseKey==277){
            //请求最近浏览
            recentStockList = StockJsonParser2.parseStockList(caseKey, result);
            currentList = recentStockList;
            myStockAdapter.notifyDataSetChanged();
            if (CommonUtils.isEmptyList(recentStockList)) {
                emptyView.setVisibility(View.VISIBLE);
                emptyText.setText("暂无浏览历史");
                emptyViewTop.setVisibility(View.VISIBLE);
                emptyTextTop.setText("暂无浏览历史");
            } else {
                // The recent list view is made visible here because a reply with rows may follow
                // an earlier empty state.
                privateListView.setVisibility(View.VISIBLE);
                emptyViewTop.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                emptyText.setText("无匹配内容");
            }
        }else if(caseKey==214){
            //请求搜索
                SearchResponse searchResponse = com.talrevel.stock.data.resolver.impl.GsonResponseParser.parseSearchResponse(result);
                // A reply that cannot be parsed is dropped before searchHandler is told, so the
                // screen keeps its current results.
                if (searchResponse == null) {
                    return;
                }
                // Drops a response whose key differs from the current box text, so a slow reply to
                // an earlier keystroke cannot overwrite newer results. The box text is trimmed
                // here, as the key sent was.
                if (!searchEdit.getText().toString().trim().equals(searchResponse.getSearchKey())) {
                    return;
                }
                // The view update is posted to searchHandler as message 0, which picks the result
                // list or the empty view and then refreshes the adapter.
                searchResults = searchResponse.getSearchList();
                Message message = new Message();
                message.what = 0;
                searchHandler.sendMessage(message);
        }
    }

    private void requestMyStocks() {
        // 获取自选信息
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("auto", 0));
        keyValueDatas.add(new KeyValueData("lm", 0));
        // The watchlist is fetched through RxHttpRequest instead of the request cache. Errors are
        // ignored, so the list and empty views keep their previous state.
        RxHttpRequest.requestStringWithError(32,keyValueDatas,
            result -> {
                showMyStocks(result);
            },throwable -> {

            });
    }

    /**
     * Does the same work as the request 32 branch of updateViewData, for replies that come through
     * RxHttpRequest. Parsing returns a new list, so currentList is pointed at it again before the
     * adapter is notified.
     */
    private  void showMyStocks(String result){
        //请求自选
        myStockList = StockJsonParser2.parseStockList(requestID, result);
        currentList = myStockList;
        myStockAdapter.notifyDataSetChanged();
        if (CommonUtils.isEmptyList(currentList)) {
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setText("暂无自选");
            emptyViewTop.setVisibility(View.VISIBLE);
            emptyTextTop.setText("暂无自选");
        } else {
            emptyView.setVisibility(View.GONE);
            emptyText.setText("无匹配内容");
            emptyViewTop.setVisibility(View.GONE);
        }
    }

    /**
     * Builds request 277 with the stored stock list string from MyStockManager as the inner codes.
     * The reply comes back through updateViewData.
     */
    private void requestRecentStocks() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(277);
        activityRequestContext.setStockMark(marketType);
        activityRequestContext.setInnerCode(MyStockManager.getStockListString(1));
        // With marketType at "3,4", ishkreal is 0 for tradeType 1 and 1 for any other value,
        // including 0 and -1.
        if("3,4".equals(marketType)) {
            if (tradeType == 1) {
                activityRequestContext.setIshkreal(0);
            } else {
                activityRequestContext.setIshkreal(1);
            }
        }
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * One request is sent per text change. Replies can come back out of order, which is why
     * updateViewData compares each reply's key with the current box text.
     */
    private void requestSearch(final String searchKey) {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("q", searchKey));
        keyValueDatas.add(new KeyValueData("market", marketType));
        // istrade is always "1" from this screen.
        keyValueDatas.add(new KeyValueData("istrade", "1"));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(214);
        if("3,4".equals(marketType)) {
            if (tradeType == 1) {
                keyValueDatas.add(new KeyValueData("ishkreal", "0"));
            } else {
                keyValueDatas.add(new KeyValueData("ishkreal", "1"));
            }
        }
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * Runs on the main thread. Message 0 shows search results, message 1 returns to the tab lists
     * after the box is emptied, and message 3 removes the last typed character.
     */
    Handler searchHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            try {
                if (msg.what == 0 || msg.what == 1){
                    // The no-match view shows only when there is search text and no results. An
                    // empty box with no results shows the result list instead, and message 1 then
                    // swaps in the tab lists.
                    if(!CommonUtils.isEmpty(searchtext) && (searchResults == null || searchResults.size() < 1)){
                        emptyView.setVisibility(View.VISIBLE);
                        stockListView.setVisibility(View.GONE);
                        privateLayout.setVisibility(View.GONE);
                        emptyText.setText("无匹配内容");

                    }else{
                        emptyView.setVisibility(View.GONE);
                        stockListView.setVisibility(View.VISIBLE);
                        privateLayout.setVisibility(View.GONE);

                    }
                }
                if (msg.what == 0) { // 搜索结果
                    searchAdapter.notifyDataSetChanged();

                } else if (msg.what == 1) { // 自选
                    // Coming back from a search with nothing loaded selects the watchlist tab and
                    // requests it again. Otherwise the tab last shown stays.
                    if(currentList == null || currentList.size() == 0) {
                        TabSelectionHelper.selectTabWithColor(0, R.color.color_fund_f23030);
                        requestMyStocks();
                    }
                    privateLayout.setVisibility(View.VISIBLE);
                    stockListView.setVisibility(View.GONE);
                    searchAdapter.notifyDataSetChanged();
                } else if (msg.what == 3) {
                    // Example: for the text "AB", count is 2 and delete(1, 2) leaves "A". That
                    // change fires searchWatcher, which searches "A".
                    String text = searchEdit.getText().toString();
                    if (text == null || "".equals(text)){
                        return;
                    }

                    int count = text.length();
                    searchEdit.getText().delete(count - 1,count);
                    privateLayout.setVisibility(View.GONE);
                    stockListView.setVisibility(View.VISIBLE);

                }

            } catch (Exception e) {
            }

            super.handleMessage(msg);
        }

    };

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Trimming means a box holding only spaces counts as empty. It then goes to message 1,
            // not a search.
            String text = editable.toString().trim();
            searchtext = text;
            if (!CommonUtils.isEmpty(text)) {
                clearButton.setVisibility(View.VISIBLE);
                requestSearch(text);
            } else {
                // Emptying the box posts message 1 rather than changing the views directly, so it
                // shares the tab-list path in searchHandler.
                Message msg = new Message();
                msg.what = 1;
                searchHandler.sendMessage(msg);
                clearButton.setVisibility(View.GONE);
            }
        }
    };

    private View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //隐藏软键盘
            CommonUtils.hideSoftInput(TradeForeignStockSearchActivity.this, searchEdit);
            // Returning false leaves the touch unconsumed, so the list still scrolls and gets item
            // clicks.
            return false;
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.clearStock: {
                // Emptying the box fires searchWatcher, which posts message 1 and brings back the
                // tab lists.
                searchEdit.setText("");
                break;
            }
            case R.id.cancelTextView: {

                finish();
                break;
            }
            case R.id.myStockBtn:
                // Each tab click selects the tab, requests fresh data, and straight away shows the
                // stored list for that tab. The reply later replaces currentList.
                TabSelectionHelper.selectTabWithColor(0, R.color.color_fund_f23030);
                requestMyStocks();
                // The tab's stored list shows at once; its request replaces currentList when it
                // returns.
                currentList = myStockList;
                myStockAdapter.notifyDataSetChanged();
                privateListView.setSelection(0);
                break;
            case R.id.recentBtn:
                TabSelectionHelper.selectTabWithColor(1, R.color.color_fund_f23030);
                requestRecentStocks();
                currentList = recentStockList;
                myStockAdapter.notifyDataSetChanged();
                // Jumps back to the first row, so a switch between tabs does not keep the old
                // scroll position.
                privateListView.setSelection(0);
                break;
        }
    }

    /**
     * Binds rows by position straight from searchResults. getItem and getItemId are not used for
     * lookup.
     */
    private class SearchResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (searchResults != null) {
                return searchResults.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int sch, View view, ViewGroup parent) {
            SearchHolder holder;
            if (view == null) {
                holder = new SearchHolder();
                view = inflater.inflate(R.layout.item_foreign_search, null);
                holder.stockNameView = (TextView) view.findViewById(R.id.stockName);
                holder.stockCodeView = (TextView) view.findViewById(R.id.stockCode);
                holder.marketImgView = (TextView) view.findViewById(R.id.marketImg);
                holder.topLine = view.findViewById(R.id.topLine);
                holder.bottomLine = view.findViewById(R.id.bottomLine);
                holder.dividerLine = view.findViewById(R.id.dividerLine);
                holder.stockLayout = (RelativeLayout) view.findViewById(R.id.stockLayout);
                view.setTag(holder);
            } else {
                holder = (SearchHolder) view.getTag();
            }
            try {
                // The click listener captures this item, so it has to be set again on every bind.
                // Otherwise a recycled row would open the stock it showed before.
                final SearchResponse.SearchData item = searchResults.get(sch);

                holder.stockCodeView.setText(item.getStockcode());
                holder.stockNameView.setText(item.getStockname());
                // Names longer than 20 characters drop to 10sp so they fit the row. A null name
                // uses the normal 15sp size.
                if (item.getStockname() != null && item.getStockname().length() > 20) {
                    holder.stockNameView.setTextSize(10);
                } else {
                    holder.stockNameView.setTextSize(15);
                }
                holder.marketImgView.setVisibility(View.VISIBLE);
                StockDisplayUtils.setMarketLabel(item.getMarket(), holder.marketImgView);

                // Example: with 3 results, only position 2 hides the divider and shows the bottom
                // line.
                if (sch == searchResults.size() - 1) { // 最后一条数据不需要显示分隔线
                    holder.dividerLine.setVisibility(View.GONE);
                    holder.bottomLine.setVisibility(View.VISIBLE);

                } else {
                    holder.dividerLine.setVisibility(View.VISIBLE);
                    holder.bottomLine.setVisibility(View.GONE);
                }

                holder.stockLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStockSelected(item.getStockcode(), item.getMarket(), item.getInnercode());
                        // Reports the search text together with the chosen code after
                        // onStockSelected, which may already have called finish.
                        RequestManager2.reportSearchStock(searchtext, item.getStockcode(), marketType);
                    }
                });
            } catch (Exception e) {

            }
            return view;
        }
    }

    /**
     * Serves both tabs. What it shows depends on which list currentList points at when
     * notifyDataSetChanged runs.
     */
    private class MyStockAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (currentList != null) {
                return currentList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int sch, View view, ViewGroup parent) {
            MyStockHolder holder;
            if (view == null) {
                holder = new MyStockHolder();
                view = inflater.inflate(R.layout.item_foreign_mystock, null);
                holder.marketImg = (TextView) view.findViewById(R.id.tv_foreign_marketimg);
                holder.price = (TextView) view.findViewById(R.id.tv_foreign_price);
                holder.stockCode = (TextView) view.findViewById(R.id.tv_foreign_stockcode);
                holder.stockName = (TextView) view.findViewById(R.id.tv_foreign_stockname);
                holder.changeRate = (TextView) view.findViewById(R.id.tv_foreign_updownrate);
                view.setTag(holder);
            } else {
                holder = (MyStockHolder) view.getTag();
            }
            try {
                StockDataContext stockVo = currentList.get(sch);
                if (stockVo != null) {
                    holder.stockName.setText(stockVo.getStockName());
                    holder.marketImg.setVisibility(View.VISIBLE);
                    holder.price.setText(stockVo.getNewPrice());
                    holder.stockCode.setText(stockVo.getStockCode());
                    holder.changeRate.setText(stockVo.getChangeRateShow());
                    holder.changeRate.setTextColor(StockDisplayUtils.colorForChangeVariant(stockVo.getChangeRateShow()));
                    StockDisplayUtils.setMarketLabel(stockVo.getStockMarket(), holder.marketImg);
                    if (!CommonUtils.isEmpty(stockVo.getStockName())) {
                        // Tab rows shrink names longer than 15 characters, while search rows use a
                        // limit of 20.
                        if (stockVo.getStockName().length() > 15) {
                            holder.stockName.setTextSize(10);
                        } else {
                            holder.stockName.setTextSize(15);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Does nothing for a null code. When initRequest is set, it opens TradeForeignBuyActivity with
     * the resolved tradeType and the request's type, then closes this screen.
     */
    private void onStockSelected(String stockcode, String market, String innercode) {
        if (stockcode != null) {
            if (initRequest != null) {
                int type = initRequest.getType();
                ActivityRequestContext ac = new ActivityRequestContext();
                ac.setUserTradeType(tradeType);
                ac.setStockCode(stockcode);
                ac.setType(type);
                ac.setStockMark(market);

                moveNextActivity(TradeForeignBuyActivity.class, ac);
                finish();
            } else {
                // Without initRequest the stock goes back to the caller under result code 2, with
                // extras stockCode, stockMarket and innerCode.
                Intent i = new Intent();
                i.putExtra("stockCode", stockcode);
                i.putExtra("stockMarket", market);
                i.putExtra("innerCode", innercode);
                this.setResult(2, i);
                finish();
            }
        }
    }

    /**
     * Caches the views of a watchlist row and is stored as the view tag, so recycled rows skip
     * findViewById.
     */
    public final class MyStockHolder {
        TextView marketImg;
        TextView stockName;
        TextView stockCode;
        TextView price;
        TextView changeRate;
    }

    /**
     * Caches the views of a search result row. stockLayout is the click target that opens the
     * chosen stock.
     */
    public final class SearchHolder {
        TextView stockNameView;
        TextView stockCodeView;
        TextView marketImgView;
        View topLine;
        RelativeLayout stockLayout;
        View dividerLine;
        View bottomLine;
    }
}
