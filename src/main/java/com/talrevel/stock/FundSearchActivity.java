/*
 * Lets the user find a fund and start a real buy, a simulated buy or a new scheduled investment
 * for it, depending on the request type read in initData. With the search box empty, three tab
 * lists are shown: trade chances, my stocks and recent. Typing queues a search request,
 * updateViewData keeps only the reply matching the current text, and messageHandler swaps the tab
 * area for the result list on the UI thread. Taps on a result or a tab row are routed by
 * searchType2 and the fund's can-trade flag. A custom keyboard edits the box, and holding delete
 * runs a worker thread that posts delete messages.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemKeyboardActivity;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.FundRecentResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.SearchResponse;
import com.talrevel.stock.data.entity.TradeChanceStock;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TabSelectionHelper;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.GeniusJsonParser;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.StockJsonParser2;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ListViewBinder;
import com.talrevel.stock.tool.ListViewTools;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The screen's state lives in instance fields that the listeners, the handler and updateViewData
 * all read. The repeat-delete fields are static and are shared with every instance.
 */
public class FundSearchActivity extends SystemKeyboardActivity {
    /**
     * Holds the last trimmed text seen by the watcher. The handler reads it to choose a toast, the
     * adapter uses it for highlighting, and it is sent with the search report.
     */
    public String searchtext = "";
    private EditText searchEditText;
    private ListView searchListView;
    private SearchAdapter adapter;
    private RelativeLayout historySearchLayout;
    /**
     * This list is replaced as a whole by each accepted search reply rather than appended to. The
     * adapter and the item click listener both index into it directly.
     */
    private List<SearchResponse.SearchData> searchResults = new ArrayList<>();
    /**
     * This is static, so one repeat-delete loop is stopped by any instance clearing it, and a new
     * touch on any instance re-arms it. Only the thread of the latest press keeps looping.
     */
    private static volatile boolean keepRepeating = true;
    /**
     * The press handler writes this field on the UI thread and the worker loop reads it. Being
     * volatile, the older loop sees a newer assignment and stops.
     */
    private static volatile Thread repeatThread;
    private String currentFundCode;
    private ImageView addImage;
    private View addButton;// 自选按钮
    private LinearLayout tradeLayout;
    private RelativeLayout myStockBtn, tradeBtn, recentBtn;
    private LinearLayout myStockListLayout, tradeListLayout, recentListLayout;
    /**
     * These three caches stay empty until their replies arrive. The tab buttons use an empty list
     * as the signal to fetch again.
     */
    private List<StockDataContext> myStockList = new ArrayList<>();
    private List<StockDataContext> recentList = new ArrayList<>();
    private List<TradeChanceStock> tradeList = new ArrayList<>();
    /**
     * Set to 49 or 64 in initData and handed to ListViewBinder.bindList. resultClickListener
     * compares view ids against these same values.
     */
    private int listType;
    /**
     * Index 0 is trade, 1 is my stock and 2 is recent, matching the selectTabWithLine arguments
     * used in initData and controlClickListener.
     */
    private int[] tabTextIds = new int[]{R.id.tradeText, R.id.myStockText, R.id.recentText};
    private int[] tabLineIds = new int[]{R.id.tradeLine, R.id.myStockLine, R.id.recentLine};

    private View titleBackBtn, titleShareBtn;
    private TextView titleName;
    /**
     * Stays 0 until initData copies the request type into it. The click listeners then branch on
     * 1001, 1003 or anything else.
     */
    private int searchType2 = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_search);

    }

    /**
     * Returning false leaves the touch unconsumed, so the list still scrolls and receives item
     * clicks after the soft input is hidden.
     */
    private View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            CommonUtils.hideSoftInput(FundSearchActivity.this, searchEditText);
            return false;
        }
    };

    /**
     * The mode comes from the request type. For example, 1003 gives listType 64 and the title
     * 新增定投, 1001 gives 49 with the real-buy title, and any other value, such as 0, gives 49 with
     * the simulated-buy title.
     */
    private void initData() {
        int type = initRequest.getType();
        searchType2 = type;
        if (type == 1001) {
            listType = 49;
            titleName.setText("实盘买入基金");
        } else if (type == 1003) {
            listType = 64;
            titleName.setText("新增定投");
        } else {
            listType = 49;
            titleName.setText("模拟买入基金");
        }
        titleShareBtn.setVisibility(View.GONE);
        // The helper is bound to this screen's tab views before tab 1, my stock, is marked as
        // selected.
        TabSelectionHelper.init(FundSearchActivity.this, tabTextIds, tabLineIds);
        TabSelectionHelper.selectTabWithLine(1);
        // Starts with the custom keyboard hidden and the tab area shown instead of the result
        // list, so the first view is the lists rather than an empty search.
        setKeyboardActive(false);
        RequestManager2.openMyStock212("", 0, false);
        // 交易机会
        RequestManager2.requestSimpleWithDialog(57, true);
        tradeLayout.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.GONE);
        searchEditText.setHint("搜索基金代码/全拼/首字母");
    }

    /**
     * Must run before initData, which writes to titleName, titleShareBtn and searchEditText. It
     * also runs before the adapter is set on searchListView.
     */
    private void initView() {
        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        searchEditText = findViewById(R.id.searchTextView);
        // Any change to the box fires the watcher, including deletions from the custom keyboard
        // and the what=3 message, so each edit starts a new search or a reset.
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnClickListener(controlClickListener);
        searchListView = findViewById(R.id.searchListView);
        tradeLayout = findViewById(R.id.tradeLayout);
        myStockBtn = findViewById(R.id.myStockBtn);
        tradeBtn = findViewById(R.id.tradeBtn);
        recentBtn = findViewById(R.id.recentBtn);
        myStockBtn.setOnClickListener(controlClickListener);
        tradeBtn.setOnClickListener(controlClickListener);
        recentBtn.setOnClickListener(controlClickListener);
        titleBackBtn.setOnClickListener(controlClickListener);
        titleShareBtn.setOnClickListener(controlClickListener);
        historySearchLayout = (RelativeLayout) findViewById(R.id.histroySearchLayout);
    }

    /**
     * The parameter carries the query text, sent under key q with market 8. The request is queued
     * with id 214, and its reply comes back through updateViewData's 214 branch.
     */
    private void requestSearch(String market) {
        List<KeyValueData> datas = new ArrayList<>();
        datas.add(new KeyValueData("q", market));
        datas.add(new KeyValueData("market", "8"));
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(214);
        request.setKeyValueDatas(datas);
        addRequestToRequestCache(request);
    }

    /**
     * The order matters: the views are looked up first, then the adapter and listeners are
     * attached, and the three list layouts are found before initData. Reply handlers later bind
     * rows into those layouts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        adapter = new SearchAdapter(this);
        searchListView.setAdapter(adapter);
        searchListView.setOnItemClickListener(searchItemClickListener);
        searchListView.setOnScrollListener(scrollListener);
        searchListView.setOnTouchListener(hideKeyboardTouchListener);
        myStockListLayout = (LinearLayout) findViewById(R.id.myStockListLayout);
        tradeListLayout = (LinearLayout) findViewById(R.id.tradeListLayout);
        recentListLayout = (LinearLayout) findViewById(R.id.recentListLayout);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the tab helper to this activity's tab views on every resume, so later
        // selectTabWithLine calls from the tab buttons act on this screen.
        TabSelectionHelper.init(FundSearchActivity.this, tabTextIds, tabLineIds);
    }

    /**
     * 滑动过程中，如果软件盘为打开状态，则搜索时隐藏
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // Only a visible keyboard is closed. The check runs on every scroll-state change,
            // including the return to idle.
            if (isKeyboardActive())
                setKeyboardActive(false);
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * 自选、交易机会、最近列表项的按钮点击事件
     */
    View.OnClickListener resultClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Rows bound with listType carry that value as their view id, while right-hand buttons
            // use btn_right. Both carry a StockDataContext in their tag, which is cast here.
            int v_id = view.getId();
            // 49 / 64 与 listType 的取值相同
            if (v_id == 49 || v_id == 64) {
                StockDataContext selectedData = (StockDataContext) view.getTag();
                FundRealCompoundData stockObject = new FundRealCompoundData();
                stockObject.setInnerCode(selectedData.getInnerCode());
                stockObject.setFundcode(selectedData.getStockCode());
                stockObject.setFundname(selectedData.getStockName());
                stockObject.setMarket(selectedData.getStockMarket());
                // Mode 1001 opens the fund with the "real" parent string. Mode 1003 and every
                // other mode pass "virtual".
                if (searchType2 == 1001) {
                    // 实盘买入基金
                    RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketId(selectedData.getStockMarket()), selectedData.getInnerCode(), selectedData.getStockCode(), selectedData.getStockName(), selectedData.getStockMarket(), "real");
                } else if (searchType2 == 1003) {
                    // 新增定投
                    RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketId(selectedData.getStockMarket()), selectedData.getInnerCode(), selectedData.getStockCode(), selectedData.getStockName(), selectedData.getStockMarket(), "virtual");
                } else {
                    // 模拟买入基金
                    RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketId(selectedData.getStockMarket()), selectedData.getInnerCode(), selectedData.getStockCode(), selectedData.getStockName(), selectedData.getStockMarket(), "virtual");
                }
            } else if (v_id == R.id.btn_right) {
                StockDataContext selectedData = (StockDataContext) view.getTag();
                FundRealCompoundData stockObject = new FundRealCompoundData();
                stockObject.setInnerCode(selectedData.getInnerCode());
                stockObject.setFundcode(selectedData.getStockCode());
                stockObject.setFundname(selectedData.getStockName());
                stockObject.setMarket(selectedData.getStockMarket());
                // A flag of "1" routes by mode, and "0" only shows a toast. Any other value,
                // including null, takes the last branch. There, mode 1001 tries moveFundBindStep
                // first, and every other mode, 1003 included, submits a simulated purchase.
                if ("1".equals(selectedData.getCantrade())) {
                    if (searchType2 == 1001) {
                        // 买入实盘基金
                        FundPageNavigator.openTabOperate(stockObject, 1);
                    } else if (searchType2 == 1003) {
                        // 新增定投
                        FundPageNavigator.openScheduleOperate(stockObject, 3);
                    } else {
                        // 模拟买入基金
                        RequestManager2.submitFundPurchase(selectedData.getInnerCode(), selectedData.getStockCode(), selectedData.getStockName(), selectedData.getStockMarket(), "fundPurchase", 1);
                    }
                } else if ("0".equals(selectedData.getCantrade())) {
                    ToastTool.showToast("暂不支持该基金模拟交易");
                } else {
                    if (searchType2 == 1001) {
                        // 买入实盘基金
                        if (!moveFundBindStep()) {
                            FundPageNavigator.openTabOperate(stockObject, 1);
                        }
                    } else {
                        // 模拟买入基金
                        RequestManager2.submitFundPurchase(selectedData.getInnerCode(), selectedData.getStockCode(), selectedData.getStockName(), selectedData.getStockMarket(), "fundPurchase", 1);
                    }
                }
            }
        }
    };

    /**
     * 搜索列表点击事件
     */
    AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, final int position,
                                long id) {
            // Guards against a click arriving after the results were cleared, because
            // get(position) on an empty list would throw.
            if (searchResults.size() <= 0) {
                return;
            }
            SearchResponse.SearchData selectedData = searchResults.get(position);
            FundRealCompoundData stockObject = new FundRealCompoundData();
            stockObject.setInnerCode(selectedData.getInnerCode());
            stockObject.setFundcode(selectedData.getStockcode());
            stockObject.setFundname(selectedData.getStockname());
            stockObject.setMarket(selectedData.getMarket());
            String stockCode;
            // If reading the code fails, the results are cleared, the list is refreshed and the
            // history layout is hidden, so no further click acts on that data.
            try {
                stockCode = selectedData.getStockcode();
            } catch (Exception e) {
                searchResults.clear();
                adapter.notifyDataSetChanged();
                historySearchLayout.setVisibility(View.GONE);
                return;
            }
            // This follows the same routing as resultClickListener, except that an unknown flag
            // with mode 1003 opens the schedule page rather than submitting a purchase.
            if ("1".equals(selectedData.getCanTrade())) {
                if (searchType2 == 1001) {
                    // 买入实盘基金
                    FundPageNavigator.openTabOperate(stockObject, 1);
                } else if (searchType2 == 1003) {
                    // 新增定投
                    FundPageNavigator.openScheduleOperate(stockObject, 3);
                } else {
                    RequestManager2.submitFundPurchase(selectedData.getInnerCode(), selectedData.getStockcode(), selectedData.getStockname(), selectedData.getMarket(), "fundPurchase", 1);
                }
                // The search report is sent only in the "1" branch. It uses the query text that
                // produced this result and the same market value 8 as requestSearch.
                RequestManager2.reportSearchStock(searchtext, stockCode, "8");
            } else if ("0".equals(selectedData.getCanTrade())) {
                ToastTool.showToast("暂不支持该基金模拟交易");
            } else {
                if (searchType2 == 1001) {
                    // 买入实盘基金
                    FundPageNavigator.openTabOperate(stockObject, 1);
                } else if (searchType2 == 1003) {
                    // 新增定投
                    FundPageNavigator.openScheduleOperate(stockObject, 3);
                } else {
                    RequestManager2.submitFundPurchase(selectedData.getInnerCode(), selectedData.getStockcode(), selectedData.getStockname(), selectedData.getMarket(), "fundPurchase", 1);
                }
            }
        }
    };

    /**
     * A tab button shows one of the three list layouts and hides the other two. It fetches data
     * only when that tab's cached list is empty, so once a list has loaded, further taps reuse it.
     */
    private View.OnClickListener controlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                int v_id = view.getId();
                // Tapping the search box opens the custom keyboard rather than relying on the
                // system one.
                if (v_id == R.id.searchTextView) {
                    setKeyboardActive(true);
                } else if (v_id == R.id.fund_titleBackBtn) {
                    finish();
                } else if (v_id == R.id.myStockBtn) {
                    TabSelectionHelper.selectTabWithLine(1);
                    myStockListLayout.setVisibility(View.VISIBLE);
                    tradeListLayout.setVisibility(View.GONE);
                    recentListLayout.setVisibility(View.GONE);
                    if (myStockList.size() <= 0)
                        RequestManager2.openMyStock212("", 0, false);
                } else if (v_id == R.id.tradeBtn) {
                    TabSelectionHelper.selectTabWithLine(0);
                    myStockListLayout.setVisibility(View.GONE);
                    tradeListLayout.setVisibility(View.VISIBLE);
                    recentListLayout.setVisibility(View.GONE);
                    if (tradeList.size() <= 0)
                        RequestManager2.requestSimpleWithDialog(57, true);
                } else if (v_id == R.id.recentBtn) {
                    TabSelectionHelper.selectTabWithLine(2);
                    myStockListLayout.setVisibility(View.GONE);
                    tradeListLayout.setVisibility(View.GONE);
                    recentListLayout.setVisibility(View.VISIBLE);
                    // The recent tab builds its request from MyStockManager.getStockListString(2).
                    // Its reply is parsed by the 215 branch.
                    if (recentList.size() <= 0)
                        RequestManager2.requestDeleteCodes(MyStockManager.getStockListString(2));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Each edit triggers this watcher. For example, typing 1, 10 and 100 queues three requests,
     * and the 214 branch drops any reply whose key no longer matches the box.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String searchString = s.toString().trim();
            searchtext = searchString;
            // Checked after trim, so whitespace-only input such as "  " becomes empty and resets
            // to the tab view instead of searching.
            if (CommonUtils.isNull(searchString)) {
                Message message = new Message();
                message.what = 1;
                messageHandler.sendMessage(message);
            } else {
                requestSearch(searchString);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };


    /**
     * This handler is created with no looper argument while the activity is constructed, so it
     * runs on the main thread. It handles three codes: 0 shows results, 1 shows the tab area, and
     * 3 deletes one character for the repeat thread.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                int what = msg.what;

                // With an empty query, any toast is cancelled. With a query but no results it
                // shows 无此商品代码, and with results it cancels. A what=1 message always comes from
                // empty text, so it cancels.
                if (what == 0 || what == 1) {
                    if (CommonUtils.isNull(searchtext)) {
                        ToastTool.cancelToast();
                    } else {
                        if (searchResults.size() < 1) {
                            ToastTool.showToast("无此商品代码");
                        } else {
                            ToastTool.cancelToast();
                        }
                    }
                }
                // Shows the result list and hides both the history and tab areas, then refreshes
                // the adapter, which reads the new searchResults.
                if (what == 0) {
                    historySearchLayout.setVisibility(View.GONE);
                    tradeLayout.setVisibility(View.GONE);
                    searchListView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else if (what == 1) {
                    tradeLayout.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();

                } else if (what == 3) {
                    // The repeat thread keeps posting while the key is held, so this check makes
                    // messages that arrive after the box empties do nothing.
                    if (CommonUtils.isNull(searchEditText.getText().toString())) {
                        return;
                    }
                    int index = searchEditText.getSelectionStart();
                    // Removing the character before the cursor fires the watcher, which queues a
                    // new search, or sends what=1 once the box is empty.
                    searchEditText.getText().delete(index - 1, index);
                }
            } catch (Exception ex) {
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Row children are looked up once per inflated view and then reused through the view's tag
     * when the list recycles that row.
     */
    public final class ResultViewHolder {
        TextView stockView;
        TextView clearBtn;
        ImageView addBtn;
        RelativeLayout addLayout;
        TextView marketView;
    }

    /**
     * 调整搜索结果的布局
     *
     */
    private class SearchAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;

        public SearchAdapter(Context ctx) {
            inflater = LayoutInflater.from(ctx);
            context = ctx;
        }

        @Override
        public int getCount() {
            return searchResults.size();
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
        public View getView(final int position, View view, ViewGroup parent) {
            ResultViewHolder holder;
            // New rows are inflated with a null parent. Recycled rows return the holder stored in
            // their tag.
            if (view == null) {
                holder = new ResultViewHolder();
                view = inflater.inflate(R.layout.searchitem, null);
                holder.stockView = (TextView) view
                        .findViewById(R.id.search_stockView);
                holder.clearBtn = (TextView) view
                        .findViewById(R.id.clearSearchBtn);
                holder.addBtn = (ImageView) view
                        .findViewById(R.id.search_btn);
                holder.addLayout = (RelativeLayout) view
                        .findViewById(R.id.search_btnLayout);
                holder.marketView = (TextView) view.findViewById(R.id.marketImg);
                view.setTag(holder);
            } else {
                holder = (ResultViewHolder) view.getTag();
            }
            try {
                String stockString = "";
                SearchResponse.SearchData searchData = searchResults.get(position);
                holder.stockView.setVisibility(View.VISIBLE);
                holder.clearBtn.setVisibility(View.GONE);
                // Text is built as "name  ( code )", for example "ABC  ( 000001 )". The name
                // length alone chooses the size: more than 16 characters gives 12, otherwise 16.
                stockString = searchData.getStockname() + "  ( " + searchData.getStockcode() + " )";
                if (searchData.getStockname().length() > 16) {
                    holder.stockView.setTextSize(12);
                } else {
                    holder.stockView.setTextSize(16);
                }
                SpannableStringBuilder s = new SpannableStringBuilder(stockString);
                ColorStateList csl = context.getResources().getColorStateList(
                        R.color.color_quote_value_red);
                // 高亮显示关键字
                BackgroundColorSpan span = new BackgroundColorSpan(csl.getDefaultColor());
                ForegroundColorSpan span2 = new ForegroundColorSpan(Color.WHITE);
                // Pattern.quote makes the query match literally, so a query of "." matches only a
                // dot. The empty check ends the loop when there is no query.
                Pattern p = Pattern.compile(Pattern.quote(searchtext));
                Matcher m = p.matcher(stockString);
                while (m.find() && !searchtext.equals("")) {
                    s.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    s.setSpan(span2, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.stockView.setText(s);

                // 判断搜索的股票是否在自选中
                if (MyStockManager.containsStock(searchData.getInnercode(), 0)) {
                    holder.addBtn.setBackgroundResource(R.drawable.addsuccess);
                    holder.addLayout.setEnabled(false);
                } else {
                    holder.addBtn.setBackgroundResource(R.drawable.add);
                    holder.addLayout.setEnabled(true);
                }
                holder.addBtn.setTag(searchData);
                holder.addLayout.setTag(holder.addBtn);
                holder.addLayout
                        .setOnClickListener(controlClickListener);
                holder.addBtn.setVisibility(View.GONE);
                holder.addLayout.setVisibility(View.GONE);
                // Every result row is labelled 基金 and given the fund background color, whatever
                // market the result has.
                holder.marketView.setVisibility(View.VISIBLE);
                holder.marketView.setText("基金");
                holder.marketView.setBackgroundColor(getResColor(R.color.color_fund));
            } catch (Exception e) {
                e.printStackTrace();
                holder.stockView.setText("");
            }
            return view;
        }
    }

    @Override
    protected void refreshData() {
    }

    /**
     * 更新视图数据
     *
     */
    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        // Id 30 is a status reply. On success it records currentFundCode with type 0 and updates
        // the add icon and button if they are set. On failure it shows the server's info text.
        if (requestID == 30) {
            CommonData statusResult = CommonResolver.parseStatusResult(resultStr);
            if (statusResult == null) {
                return;
            }
            // 更新关注状态
            if (statusResult.isSuccessBoo()) {
                MyStockManager.recordStockCode(currentFundCode, 0);
                if (addImage != null) {
                    addImage.setBackgroundResource(R.drawable.addsuccess);
                }
                if (addButton != null) {
                    addButton.setEnabled(false);
                }
                ToastTool.showToast("已添加至自选 ");
            } else {
                ToastTool.showToast(statusResult.getInfo());
            }
        } else if (requestID == 212) {
            List<StockDataContext> stocks = StockJsonParser2.parseStockList(requestID, resultStr);
            if (stocks == null) {
                return;
            }
            // Besides replacing the local cache and binding rows, the 212 branch also replaces
            // MyStockManager's stocks. The adapter's containsStock check reads from there.
            myStockList = stocks;
            ListViewBinder.bindList(FundSearchActivity.this, myStockListLayout, R.layout.item_fund_collect, stocks, listType, resultClickListener);
            MyStockManager.replaceMyStocks(stocks);
        } else if (requestID == 215) {
            FundRecentResponse response = GsonResponseParser.parseFundRecentResponse(resultStr);
            if (response == null) {
                return;
            }
            List<StockDataContext> stocks = response.getStockDataList();
            // An empty reply keeps recentList empty, so the next tap on the recent tab requests
            // again.
            if (stocks == null || stocks.size() == 0) {
                return;
            }
            recentList = stocks;
            ListViewBinder.bindList(FundSearchActivity.this, recentListLayout, R.layout.item_fund_collect, stocks, listType, resultClickListener);
        } else if (requestID == 213) {
            List<TradeChanceStock> tradeList2 = GeniusJsonParser.parseTradeChanceStockList(resultStr);
            if (tradeList2 == null) {
                return;
            }
            // A fresh list is built each time, keeping only market codes "20" and "19". If none
            // match, tradeList stays empty and the trade tab fetches again on its next tap.
            tradeList = new ArrayList<>();
            for (TradeChanceStock data : tradeList2) {
                if ("20".equals(data.getStockMarket()) || "19".equals(data.getStockMarket())) {
                    tradeList.add(data);
                }
            }
            // 交易机会列表
            ListViewTools.setData(FundSearchActivity.this, tradeListLayout, R.layout.tradechance, tradeList, 21, resultClickListener);
        } else if (requestID == 214) {
            SearchResponse result = GsonResponseParser.parseSearchResponse(resultStr);
            if (result == null) {
                return;
            }
            // Only the response whose search key still equals the trimmed text in the box is shown. Every
            // keystroke queues its own request, so a slower reply to an earlier query arrives here
            // and is dropped instead of overwriting newer results.
            if (!searchEditText.getText().toString().trim().equals(result.getSearchKey())) {
                return;
            }
            // The list is swapped here, but the view refresh and toast are queued through what=0,
            // so they run on a later pass of the main looper.
            searchResults = result.getSearchList();
            Message message = new Message();
            message.what = 0;
            messageHandler.sendMessage(message);
        }
    }

    @Override
    protected void handleKeyClick(View view) {
        // Keys are identified by string resource ids used as view ids. The 123 and ABC keys both
        // call changeSearchType.
        int v_id = view.getId();
        if (v_id == R.string.COMMAND_SEARCH_123) {
            changeSearchType();
        } else if (v_id == R.string.COMMAND_SEARCH_ABC) {
            changeSearchType();
        } else if (v_id == R.string.COMMAND_SEARCHCLOSE) {
            setKeyboardActive(false);
        } else if (v_id == R.string.COMMAND_DELETE) {
            if (CommonUtils.isNull(searchEditText.getText().toString())) {
                return;
            }
            int index = searchEditText.getSelectionStart();
            // With the cursor at 0 there is nothing before it, so the delete is skipped.
            if (index > 0)
                searchEditText.getText().delete(index - 1, index);
        } else if (v_id == R.string.COMMAND_DELETEALL) {
            // Clearing the box fires the watcher with empty text, which sends what=1 and brings
            // back the tab area.
            searchEditText.getText().clear();
        } else if (v_id != R.string.COMMAND_SEARCH) {
            int index = searchEditText.getSelectionStart();
            searchEditText.getText().insert(index, ((TextView) view).getText());
        }
    }

    @Override
    protected void handleKeyTouch(View view, MotionEvent event) {
        int v_id = view.getId();
        if (v_id == R.string.COMMAND_DELETE) {
            // Set before the action check, so any touch on delete, ACTION_DOWN included, re-arms
            // the flag cleared by an earlier release or by onStop.
            keepRepeating = true;
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // While the delete key is held, this thread posts what=3 every 300 ms. Each
                // message removes one character before the cursor on the UI thread. The loop runs
                // until keepRepeating turns false, on ACTION_UP, on ACTION_CANCEL or in onStop, or
                // until a newer press starts its own loop.
                repeatThread = new Thread(new Runnable() {
                    public void run() {
                        while (keepRepeating && repeatThread == Thread.currentThread()) {
                            Message message = new Message();
                            message.what = 3;
                            messageHandler.sendMessage(message);
                            try {
                                // The first message is sent at once on press, then one every 300
                                // ms. A hold of one second posts about four deletes, at 0, 300,
                                // 600 and 900 ms.
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                repeatThread.start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                keepRepeating = false;
            }
        }
    }

    @Override
    protected void onStop() {
        // Clearing the flag as the activity stops ends any running repeat loop, so no more delete
        // messages are posted while the screen is not visible.
        keepRepeating = false;
        super.onStop();
    }
}
