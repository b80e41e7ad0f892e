/*
 * Lets the user pick a stock and returns it to the caller as the result extra "stockText" in the
 * form "name(code)". On start it requests the user's own stock list (ID 276) and shows it through
 * MyStockAdapter. Each edit of the search box starts a thread. A non-empty trimmed keyword queues
 * a search (ID 214). An empty keyword posts message 1 to the handler, which switches the list back
 * to the own stocks. A search reply is shown through SearchStockAdapter only if its key still
 * equals the box's trimmed text. One RecyclerView swaps between the two adapters, and one click
 * listener serves both kinds of row, telling them apart by the view ID set during binding.
 */
package com.talrevel.stock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.SearchResponse;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.StockJsonParser2;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class AskStockAddStockActivity extends SystemBasicSubActivity {

    RecyclerView resultRecyclerView;
    TextView emptyView;
    EditText searchEditText;
    MyStockAdapter myStockAdapter;
    SearchStockAdapter searchAdapter;
    public String searchtext = "";
    private List<SearchResponse.SearchData> searchResults = new ArrayList<>();
    /**
     * The handler is created with the no-argument constructor while the activity is being built,
     * so handleMessage runs on that thread's looper and not on the worker threads that send to it.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                // Message 1 is sent only by searchWatcher when the keyword is empty.
                // myStockAdapter still holds the last own-stock data, so swapping it back needs no
                // new request.
                if (msg.what == 1) {
                    emptyView.setVisibility(View.INVISIBLE);
                    resultRecyclerView.setAdapter(myStockAdapter);

                }
            } catch (Exception e) {
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void setLayout() {
        setContentView(R.layout.ask_stock_add_stock_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadMyStocks();
    }


    private void initView() {
        titleNameView.setText("添加股票");
        searchEditText = (EditText) findViewById(R.id.search_et);
        searchEditText.addTextChangedListener(searchWatcher);

        emptyView = (TextView) findViewById(R.id.my_stock_tv);
        myStockAdapter = new MyStockAdapter();
        searchAdapter = new SearchStockAdapter();
        resultRecyclerView = (RecyclerView) findViewById(R.id.my_stock_recyclerview);
        // The own-stock list is shown first. The adapter is replaced by searchAdapter when a
        // matching search reply arrives, and restored through the handler.
        resultRecyclerView.setAdapter(myStockAdapter);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    }


    /**
     * 加载自选股
     */
    private void loadMyStocks() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(276);
        // The same "1,2" value is sent as the market filter in searchStocks and in the search
        // report on click.
        activityRequestContext.setStockMark("1,2");
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * 搜索股票
     */
    private void searchStocks(String keyWord) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(214);
        List<KeyValueData> list = new ArrayList<>();
        // "q" carries the trimmed keyword. The reply's search key is later compared with the box
        // text to drop stale replies.
        list.add(new KeyValueData("q", keyWord));
        list.add(new KeyValueData("market", "1,2"));
        activityRequestContext.setKeyValueDatas(list);
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void updateViewData(final int requestID, final String resultStr) {
        // A reply that fails to parse returns early and leaves the previous own-stock rows in
        // place. A parsed list replaces them entirely.
        if (requestID == 276) {
            List<StockDataContext> list = StockJsonParser2.parseStockList(requestID,
                    resultStr);
            if (list == null) {
                return;
            }
            myStockAdapter.setDataList(list);

        } else if (requestID == 214) {
            SearchResponse searchResponse = GsonResponseParser.parseSearchResponse(resultStr);
            if (searchResponse == null) {
                return;
            }
            // Drops responses for anything but the current input, so a slow reply to an earlier
            // keyword cannot overwrite newer results. The comparison uses the trimmed text, as sent.
            if (!searchEditText.getText().toString().trim().equals(searchResponse.getSearchKey())) {
                return;
            }
            // This field must be set before setDataList, because SearchStockAdapter binds rows
            // from searchResults by position rather than from its own mDataList. Both must hold
            // the same items.
            searchResults = searchResponse.getSearchList();
            resultRecyclerView.setAdapter(searchAdapter);
            searchAdapter.setDataList(searchResults);
        }


    }


    /**
     * Nothing reloads here. Data is fetched only from onCreate and from edits in the search box.
     */
    @Override
    protected void refreshData() {

    }

    /**
     * Both adapters use this holder over the same row layout. Search rows hide every view except
     * the name.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView stockNameView;
        TextView stockCodeView;
        TextView newPriceView;
        TextView changeRateView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            stockNameView = (TextView) itemView.findViewById(R.id.stockName);
            stockCodeView = (TextView) itemView.findViewById(R.id.stockCode);
            newPriceView = (TextView) itemView.findViewById(R.id.newPrice);
            changeRateView = (TextView) itemView.findViewById(R.id.changeRate);
        }
    }

    class SearchStockAdapter extends RecyclerListBaseAdapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SearchResponse.SearchData stockContext = searchResults.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Names of six or more characters get size 14 and shorter ones 16. For example, a
            // four-character name is 16 unless isBigFont below lowers it to 14.
            if (stockContext.getStockname().length() >= 6) {
                itemViewHolder.stockNameView.setTextSize(14);
            } else {
                itemViewHolder.stockNameView.setTextSize(16);
            }
            itemViewHolder.stockNameView.setText(StockDisplayUtils.emptyToDash(stockContext.getStockname())
                    + "(" + stockContext.getStockcode() + ")");
            // A search row puts "name(code)" into the name view alone, so the code, price and rate
            // views are hidden.
            itemViewHolder.stockCodeView.setVisibility(View.GONE);
            itemViewHolder.newPriceView.setVisibility(View.GONE);
            itemViewHolder.changeRateView.setVisibility(View.GONE);

            // The row was inflated with a null parent, so it has no layout params from its XML
            // root. Full width and wrapped height are set here on every bind.
            itemViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The ID routes the click in itemClickListener to the search branch, and the tag
            // carries the SearchData that branch reads.
            itemViewHolder.itemView.setId(R.id.searchLayout);
            itemViewHolder.itemView.setTag(stockContext);
            itemViewHolder.itemView.setOnClickListener(itemClickListener);
            // In big-font mode, all three texts are fixed at 14, overriding the length-based size
            // chosen above.
            if (isBigFont()) {
                itemViewHolder.stockNameView.setTextSize(14);
                itemViewHolder.newPriceView.setTextSize(14);
                itemViewHolder.changeRateView.setTextSize(14);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(AskStockAddStockActivity.this).inflate(R.layout.ask_stock_my_stock_item, null));
        }
    }

    class MyStockAdapter extends RecyclerListBaseAdapter {


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Rows are bound from mDataList, which setDataList filled from the ID 276 reply.
            StockDataContext stockContext = (StockDataContext) mDataList.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            if (stockContext.getStockName().length() >= 6) {
                itemViewHolder.stockNameView.setTextSize(14);
            } else {
                itemViewHolder.stockNameView.setTextSize(16);
            }
            itemViewHolder.stockNameView.setText(StockDisplayUtils.emptyToDash(stockContext.getStockName()));
            itemViewHolder.stockCodeView.setText(StockDisplayUtils.emptyToDash(stockContext.getStockCode()));
            // The price is shown with its sign removed. Both price and rate are coloured from the
            // change-rate text, so the price keeps its direction through colour alone.
            itemViewHolder.newPriceView.setText(StockDisplayUtils.stripSignSafe(stockContext.getNewPrice()));
            itemViewHolder.newPriceView.setTextColor(StockDisplayUtils.colorForChangeVariant(stockContext.getChangeRateShow()));
            itemViewHolder.changeRateView.setTextColor(StockDisplayUtils.colorForChangeVariant(stockContext.getChangeRateShow()));
            itemViewHolder.changeRateView.setText(StockDisplayUtils.emptyToDash(stockContext.getChangeRateShow()));
            itemViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // myStockBtn selects the own-stock branch of itemClickListener.
            itemViewHolder.itemView.setId(R.id.myStockBtn);
            itemViewHolder.itemView.setTag(stockContext);
            itemViewHolder.itemView.setOnClickListener(itemClickListener);
            if (isBigFont()) {
                itemViewHolder.stockNameView.setTextSize(14);
                itemViewHolder.newPriceView.setTextSize(14);
                itemViewHolder.changeRateView.setTextSize(14);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(AskStockAddStockActivity.this).inflate(R.layout.ask_stock_my_stock_item, null));
        }
    }

    /**
     * Both branches return the same "stockText" form and finish the screen. The case is chosen by
     * the ID set in onBindViewHolder, and a row with no tag is ignored.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.myStockBtn:
                    StockDataContext stockDataContext = (StockDataContext) v.getTag();
                    if (stockDataContext == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    // For example, name "ABC" and code "600000" produce "ABC(600000)".
                    intent.putExtra("stockText", stockDataContext.getStockName() + "(" + stockDataContext.getStockCode() + ")");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                case R.id.searchLayout:
                    SearchResponse.SearchData stockContext = (SearchResponse.SearchData) v.getTag();
                    if (stockContext == null) {
                        return;
                    }
                    // A chosen search result is reported with the last keyword typed before the
                    // screen returns it.
                    RequestManager2.reportSearchStock(searchtext, stockContext.getStockcode(), "1,2");
                    Intent intent1 = new Intent();

                    intent1.putExtra("stockText", stockContext.getStockname() + "(" + stockContext.getStockcode() + ")");
                    setResult(Activity.RESULT_OK, intent1);
                    finish();
                    break;
            }

        }
    };

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {

            // Trimming makes whitespace-only input count as empty, so typing only spaces switches
            // back to the own-stock list.
            final String keyword = s.toString().trim();
            if (!"".equals(keyword)) {
                emptyView.setVisibility(View.GONE);
            }
            // Each edit starts its own thread. keyword is final, so each thread works with the
            // text as it was at that edit, even if more typing follows.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    searchtext = keyword;
                    if (!"".equals(searchtext)) {
                        emptyView.setVisibility(View.GONE);
                        searchStocks(keyword);
                        return;
                    }
                    searchtext = keyword;
                    // empty keyword: switch back to the own stock list on the main thread
                    Message message = new Message();
                    // Message 1 makes the handler restore myStockAdapter. The handler does not
                    // reload the own stocks.
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }).start();
        }
    };
}
