/*
 * Runs a search screen for stocks and users. Text typed into the field waits 200 ms on a worker
 * thread and is then sent as request 309, and replies that still match the input fill one list
 * with stocks first and users after. With empty input the screen shows a default panel instead: a
 * hot-stock grid loaded by request 311, an optional banner image, and the locally stored search
 * history, which is loaded at creation and saved on pause, reset and clear. Taps on stocks in any
 * of the three lists go through handleStockClick, which picks detail, trade or alert from the
 * targetPage extra read in onCreate. Add buttons send request 30, and its reply reloads the
 * history and refreshes both stock lists.
 */
package com.talrevel.stock.activity.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.talrevel.stock.AlertStockActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.entity.FindGeniusData;
import com.talrevel.stock.data.entity.FindSearchResponse;
import com.talrevel.stock.data.entity.HotSearchResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.SearchResponse;
import com.talrevel.stock.data.manager.SearchHistoryManager;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.FindResponseResolver;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.MultiGridView;
import com.talrevel.stock.ui.component.NoScrollListView;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.stock.tool.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索股票和用户的页面
 */
public class FindSearchActivity extends SystemBasicSubActivity {


    /**
     * Values for the "targetPage" intent extra. handleStockClick sends TARGET_TRADE to the trade
     * page and TARGET_NOTICE to the alert page; any other value, TARGET_STOCK included, opens
     * stock detail.
     */
    public static final int TARGET_STOCK = 0;
    public static final int TARGET_TRADE = 1;
    public static final int TARGET_NOTICE = 2;

    /**
     * View types returned by SearchListAdapter.getItemViewType. getViewTypeCount returns 2, and
     * ListView needs view types in the range 0 to count minus 1, so these two values must stay 0
     * and 1.
     */
    private static final int ITEM_TYPE_FRIEND = 0;
    private static final int ITEM_TYPE_STOCK = 1;
    /**
     * 是否已经搜索好友
     */
    private boolean hasUserQuery = false;
    /**
     * User matches from the last accepted search reply, placed in the adapter after all stocks.
     * handleFindResponse replaces the reference, and clearSearchList empties the current list in
     * place.
     */
    private List<FindGeniusData> geniusList = new ArrayList<>();
    /**
     * Stock matches from the last accepted reply. SearchListAdapter reads this list directly, and
     * its size is the boundary between stock rows and user rows.
     */
    private List<SearchResponse.SearchData> stockResults = new ArrayList<>();
    private List<SearchResponse.SearchData> stockResultsCopy = new ArrayList<>();
    /**
     * Backs HotStockAdapter. It is replaced by each 311 reply, or by a new empty list when that
     * reply has no hot stocks.
     */
    private List<SearchResponse.SearchData> hotStocks = new ArrayList<>();
    /**
     * Display copy used by SearchHistoryAdapter. This field is never reassigned; setHistoryList
     * clears it and refills it from searchHistory, so the adapter always reads the same list
     * object.
     */
    private List<SearchResponse.SearchData> historyStocks = new ArrayList<>();
    /**
     * 缓存历史数据
     */
    private List<SearchResponse.SearchData> searchHistory = new ArrayList<>();

    private ImageView clearInputButton, clearHistoryButton;
    private TextView cancelButton;

    private SearchListAdapter searchAdapter;
    private SearchHistoryAdapter historyAdapter;
    private HotStockAdapter hotAdapter;

    private View searchLayout;
    private TextView hotTitle;
    private View historyDeleteLayout;
    private EditText searchView;
    private ListView searchListView;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    //热门搜索布局
    private ScrollView defaultContainer;
    private MultiGridView hotGrid;

    private NoScrollListView historyListView;
    /**
     * Trimmed input as of the last text change. The delayed-search thread compares against it,
     * handleFindResponse uses it to choose the empty-state handling, and stock rows highlight it.
     */
    private String lastQuery;

    /**
     * Read from the intent in onCreate. It decides where every stock tap leads, whether from
     * results, history or hot stocks.
     */
    private int targetPage = TARGET_STOCK;

    private StringBuffer keyBuffer = new StringBuffer();

    /**
     * Hold the add button from the last search_btnLayout click and the ImageView stored in that
     * button's tag; both are passed on to MyStockManager.onAddButtonClick.
     */
    private View clickedView;
    private ImageView clickedImage;
    private ImageView adImageView;

    /**
     * 搜索结果点击事件
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        // Resolves the row by view type. A user row is indexed by subtracting the stock count:
        // with 3 stocks, position 5 maps to geniusList index 2. A stock tap first adds the stock
        // to searchHistory, then routes by targetPage, then reports the trimmed query with the
        // same market list that requestSearch sends. Any exception, such as a stale index, is
        // printed and the tap is dropped.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                int viewType = searchAdapter.getItemViewType(position);
                if (viewType == ITEM_TYPE_FRIEND) {
                    int geniusIndex = position - stockResults.size();
                    FindGeniusData data = geniusList.get(geniusIndex);
                    RequestManager2.openPersonPageOrLive(50, data.getUserID(), data.getUserName(), true);
                } else if (viewType == ITEM_TYPE_STOCK) {
                    SearchResponse.SearchData data = stockResults.get(position);
                    String marketCode = data.getStockcode();
                    LogUtil.d("hSearchList  " + Arrays.toString(searchHistory.toArray()));
                    SearchHistoryManager.addSearchData(data, searchHistory);
                    LogUtil.d("hSearchList  " + Arrays.toString(searchHistory.toArray()));
                    handleStockClick(data);
                    RequestManager2.reportSearchStock(searchView.getText().toString().trim(),marketCode,"1,2,3,4,7,8,200");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Any change of scroll state, including the start of a drag, hides the soft keyboard so it
     * does not cover the results. Failures here are ignored.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            } catch (Exception e) {

            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * One listener serves three views, told apart by id: the cancel text, the clear-history icon
     * and the add-button layout.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancelSearchBtn:
                    if (v.getId() == R.id.searchLayout) {
                        if (!searchAdapter.isEmpty()) {
                            return;
                        }
                    }
                    // Cancel closes the page. hasUserQuery is reset, and the keyboard is hidden
                    // through the search field's window token before finish() runs.
                    hasUserQuery = false;
                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    } catch (Exception e) {

                    }
                    finish();
                    // Passing 0 for both animations makes the page close with no transition.
                    overridePendingTransition(0, 0);
                    break;
                case R.id.ivDelete:// 清理历史记录
                    // Only opens the confirmation. The history is emptied later, when
                    // onDialogClick calls clearHistory.
                    DialogHelper.showTitledConfirm("清除历史搜索记录?", true, "");
                    break;
                case R.id.search_btnLayout:{
                    // The clicked layout carries its ImageView as its tag. Both are kept in fields
                    // and handed to MyStockManager together with this activity.
                    clickedView=v;
                    clickedImage = (ImageView) v.getTag();
                    MyStockManager.onAddButtonClick(clickedImage, 0, v, FindSearchActivity.this);
                }
                    break;
                default:
                    break;
            }
        }
    };
    private View statusBarInsert;

    /**
     * Emptying the text fires afterTextChanged, which hides this button and brings back the
     * default panel with the history.
     */
    private void clearInput(View v) {
        searchView.setText("");
    }

    /**
     * Applies a reply only when its echoed query q equals the current trimmed input, ignoring
     * case, so late replies for old input are dropped: a reply for "60" that arrives after the
     * field reads "600" is ignored. A null user list or stock list becomes a new empty list, and
     * users are kept only while hasUserQuery is false.
     */
    private void handleFindResponse(FindSearchResponse findResp) {
        if (findResp != null) {
            String q = findResp.getQ();
            if (searchView.getText().toString().trim().equalsIgnoreCase(q)) {
                if (findResp.getUsers() != null) {
                    if (!hasUserQuery) {
                        geniusList = findResp.getUsers();
                    } else {
                        geniusList = new ArrayList<>();
                    }
                } else {
                    geniusList = new ArrayList<>();
                }

                if (findResp.getStocks() != null) {
                    stockResults = findResp.getStocks();
                    stockResultsCopy = stockResults;
                } else {
                    stockResults = new ArrayList<>();
                }

                // Any stock or user match shows the result list and hides both the empty state and
                // the default panel.
                if (geniusList.size() > 0 || stockResults.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    searchListView.setVisibility(View.VISIBLE);
                    defaultContainer.setVisibility(View.GONE);
                } else {
                    // No matches. If lastQuery is not empty, the empty-state view replaces the
                    // results. If it is empty, the input was cleared in the meantime, so only a
                    // pending toast is cancelled.
                    if (!"".equals(lastQuery)) {
                        // 搜索无结果
                        emptyLayout.setVisibility(View.VISIBLE);
                        searchListView.setVisibility(View.GONE);
                        defaultContainer.setVisibility(View.GONE);
                    } else {
                        // 搜索结果页搜索条件为空清除吐丝
                        ToastTool.cancelToast();
                    }
                }

                // A null or empty lastQuery means the field was cleared, so the lists just
                // assigned are emptied again. Otherwise the adapter is told to redraw from the new
                // lists.
                if (lastQuery == null || "".equals(lastQuery)) {
                    clearSearchList();
                } else {
                    searchAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Acts on the first banner only, the same banner whose image showAdBanner displays.
     * setDkFromType(12) is applied to it before AdLinkHandler handles the click.
     */
    private void onAdBannerClick(final HotSearchResponse data, View v) {
        data.getBannerList().get(0).setDkFromType(12);
        AdLinkHandler.handleAdClick(data.getBannerList().get(0),this);
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are empty.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Runs on a new thread for each edit. It sleeps 200 ms and sends the search only if
        // lastQuery still equals the text captured for this edit. For example, typing "6", "60"
        // and "600" within 200 ms leaves only the "600" thread matching lastQuery, so one request
        // goes out. If the sleep is interrupted, the same check still runs.
        private void searchWithDelay(final String tempText) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 输入已变化则放弃本次搜索
            if (!tempText.equals(lastQuery)) {
                return;
            }
            requestSearch(tempText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-blank input shows the clear button and starts a delayed search. Blank input
            // shows the default panel with the cached history and hides both the results and the
            // empty state.
            if (!"".equals(s.toString().trim())) {
                clearInputButton.setVisibility(View.VISIBLE);
                final String tempText = s.toString().trim();
                new Thread(()->searchWithDelay(tempText)).start();
            } else {
                clearInputButton.setVisibility(View.GONE);
                setHistoryList(searchHistory);
                defaultContainer.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
            }

            // Set after the worker thread starts. searchWithDelay reads it only after its 200 ms
            // sleep, so it normally sees this value or one from a later edit.
            lastQuery = s.toString().trim();
        }
    };

    /**
     * Opens the search page with stock detail as the destination for taps.
     */
    public static void intentStart(Context context) {
        intentStart(context, TARGET_STOCK);
    }

    /**
     * The target is stored under the "targetPage" key that onCreate reads, with TARGET_STOCK as
     * the default.
     */
    public static void intentStart(Context context, int target) {
        Intent intent = new Intent(context, FindSearchActivity.class);
        intent.putExtra("targetPage", target);
        context.startActivity(intent);
    }


    /**
     * Copies the given entries into historyStocks rather than sharing the list, so later changes
     * to searchHistory appear only after another call. The delete row shows only when there is at
     * least one entry; null is treated like an empty list.
     */
    private void setHistoryList(List<SearchResponse.SearchData> hSearchList) {
        if (hSearchList != null && hSearchList.size() > 0) {
            historyStocks.clear();
            historyStocks.addAll(hSearchList);
            historyDeleteLayout.setVisibility(View.VISIBLE);
        } else {
            historyStocks.clear();
            historyDeleteLayout.setVisibility(View.GONE);
        }
        historyAdapter.notifyDataSetChanged();
    }


    /**
     * 重置搜索条件
     */
    private void resetSearch() {
        // History is saved first. Then the status bar is restored, the result lists and the input
        // are emptied, and the search layout is hidden. Clearing the text also fires
        // afterTextChanged.
        SearchHistoryManager.saveSearchHistory(this, searchHistory);
        StatusBarUtil.restoreStatusBar(this);
        clearSearchList();
        searchView.getText().clear();
        searchLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化搜索结果页面
     *
     * @param v 搜索布局容器
     */
    private void initViews(View v) {
        // 设置statusbar 透明
        translatedStatusBar();
        // statusBarInsert fills the area under the transparent status bar with white. On API 23
        // and above its height is set to the status bar height.
        statusBarInsert = v.findViewById(R.id.statusBarInsert);
        statusBarInsert.setBackgroundColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewGroup.LayoutParams params = statusBarInsert.getLayoutParams();
            params.height = StatusBarUtil.getStatusBarHeight(this);
        }

        cancelButton = (TextView) v.findViewById(R.id.cancelSearchBtn);
        cancelButton.setOnClickListener(clickListener);
        searchView = (EditText) v.findViewById(R.id.searchView);
        searchView.addTextChangedListener(textWatcher);
        clearInputButton = (ImageView) v.findViewById(R.id.ivSearchDelete);
        // Tapping the clear icon only empties the field; the text watcher does the rest.
        clearInputButton.setOnClickListener(v1 -> clearInput(v1));

        adImageView = v.findViewById(R.id.adImageView);
        searchListView = (ListView) v.findViewById(R.id.searchListView);
        // The adapter reads stockResults and geniusList from the activity fields, so
        // handleFindResponse and clearSearchList must call notifyDataSetChanged after changing
        // them.
        searchAdapter = new SearchListAdapter(this);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(itemClickListener);
        searchListView.setOnScrollListener(scrollListener);
        emptyLayout = (RelativeLayout) v.findViewById(R.id.emptyDataLayout);
        emptyLayout.setVisibility(View.GONE);
        emptyText = (TextView) v.findViewById(R.id.emptytext);
        // Message for the no-match state that handleFindResponse shows.
        emptyText.setText("无匹配内容");

        defaultContainer = (ScrollView) v.findViewById(R.id.default_search_container);
        // 热门搜索
        hotGrid = (MultiGridView) v.findViewById(R.id.hotstock_grid);
        hotAdapter = new HotStockAdapter();
        hotGrid.setAdapter(hotAdapter);
        hotTitle = (TextView) v.findViewById(R.id.hot_title);
        // The hot-stock title stays hidden until a 311 reply brings at least one hot stock.
        hotTitle.setVisibility(View.GONE);
        // 搜索历史
        historyDeleteLayout = v.findViewById(R.id.rlDelete);
        historyListView = (NoScrollListView) v.findViewById(R.id.history_search_listview);
        historyAdapter = new SearchHistoryAdapter(this);
        historyListView.setAdapter(historyAdapter);
        clearHistoryButton = (ImageView) v.findViewById(R.id.ivDelete);
        clearHistoryButton.setOnClickListener(clickListener);


        // The history loaded from storage becomes the list that result taps add to and that
        // onPause, resetSearch and clearHistory save.
        searchHistory = SearchHistoryManager.loadSearchHistory(this);
        setHistoryList(searchHistory);

    }

    /**
     * Empties both the display copy and the cached history, hides the delete row and saves the
     * empty list at once. It runs from onDialogClick, and the only dialog this class opens is the
     * clear-history confirmation.
     */
    public void clearHistory() {
        historyStocks.clear();
        searchHistory.clear();
        historyAdapter.notifyDataSetChanged();
        historyDeleteLayout.setVisibility(View.GONE);
        SearchHistoryManager.saveSearchHistory(this, searchHistory);
    }

    /**
     * Clears the current lists in place. handleFindResponse assigns the reply's own lists, so this
     * empties those same objects.
     */
    public void clearSearchList() {
        geniusList.clear();
        stockResults.clear();
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code used by openTrade. A completed trade also closes the search
        // page.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * isShown() is checked after the base back handling has run. When the search layout is
     * visible, the history is saved and the search state reset.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (searchLayout.isShown()) {
            hasUserQuery = false;
            resetSearch();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchLayout = findViewById(R.id.searchLayout);
        // The target is read before initViews and show, so it is set before any item can be
        // tapped. initViews must run before show(), because show() uses the views it finds.
        targetPage = getIntent().getIntExtra("targetPage", TARGET_STOCK);
        initViews(searchLayout);
        show();
    }

    @Override
    public void onDialogClick() {
        clearHistory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the in-memory history each time the page leaves the foreground, including entries
        // added by result taps.
        SearchHistoryManager.saveSearchHistory(this, searchHistory);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hot stocks are requested on every resume, and the history is redrawn from the in-memory
        // list.
        requestHotSearch(311);
        LogUtil.d("hSearchList  onResume " + Arrays.toString(searchHistory.toArray()));
        setHistoryList(searchHistory);
    }

    /**
     * 获取热门搜索列表
     */
    public void requestHotSearch(int RequestID) {
        // Adds a request with the given ID and an empty parameter list to the base class's request
        // cache. updateViewData handles the reply under ID 311.
        ArrayList<KeyValueData> list = new ArrayList<>();
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(RequestID);
        activityRequestContext.setKeyValueDatas(list);
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.find_sreach_layout);
    }

    public void show() {

        // Focuses the field and forces the keyboard open, then shows the search layout with a
        // white status bar area.
        searchView.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchView, InputMethodManager.SHOW_FORCED);
        statusBarInsert.setBackgroundColor(Color.WHITE);
        searchLayout.setVisibility(View.VISIBLE);
        StatusBarUtil.applyStatusBarMode(this);
        // With an empty field, the history is reloaded from storage and the default panel is shown
        // in place of results.
        if (searchView != null && CommonUtils.isEmpty(searchView.getText().toString()))
        {
            searchHistory = SearchHistoryManager.loadSearchHistory(this);
            setHistoryList(searchHistory);
            defaultContainer.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateViewData(int requestID, String result2, String tag) {

        // Handles two request IDs and ignores the rest: 30 is the reply to an add-to-list request,
        // and 311 is the hot-search reply. If either reply parses to null, nothing happens.
        if (requestID == 30) {
            CommonData commonData = CommonResolver.parseStatusResult(result2);
            if (commonData == null) {
                return;
            }
            // On success the history is reloaded and both stock lists are redrawn, so rows for the
            // added stock switch from the add button to the status text.
            if (commonData.isSuccessBoo()) {
                searchHistory = SearchHistoryManager.loadSearchHistory(this);
                setHistoryList(searchHistory);
                searchAdapter.notifyDataSetChanged();
                ToastTool.showToast("已添加至自选");
            } else {
                ToastTool.showToast(commonData.getInfo());
            }
        } else if (requestID == 311) {
            HotSearchResponse hotSearchResponse = FindResponseResolver.parseHotSearch(result2);
            if (hotSearchResponse == null) return;

            // The banner is handled before the hot list, so a reply with no hot stocks can still
            // show or hide it.
            showAdBanner(hotSearchResponse);


            if (null == hotSearchResponse.getHotstocks()) {
                hotStocks = new ArrayList<>();
            } else {
                hotStocks = hotSearchResponse.getHotstocks();
            }
            if (hotStocks.size() > 0) {
                hotTitle.setVisibility(View.VISIBLE);
            } else {
                hotTitle.setVisibility(View.GONE);
            }
            hotAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Shows the first banner at full screen width, with height scaled by 140/750: a 1080 px wide
     * screen gives 1080 / 750 * 140 = 201.6, cast down to 201 px. A URL ending in ".gif" is loaded
     * through Glide as an animated GIF; if the banner list is empty, the view is hidden.
     */
    private void showAdBanner(HotSearchResponse hotSearchResponse) {
        if (!CommonUtils.isListEmpty(hotSearchResponse.getBannerList())){
            adImageView.setVisibility(View.VISIBLE);
            adImageView.setOnClickListener(v -> onAdBannerClick(hotSearchResponse,v));
            int screenWidth = DensityUtils.getScreenWidth(this);
            adImageView.getLayoutParams().width = screenWidth;
            adImageView.getLayoutParams().height = (int) (screenWidth / 750f * 140f);
            String url = hotSearchResponse.getBannerList().get(0).getDisplayContentAndroid();
            DrawableTypeRequest<String> request=Glide.with(this).load(url);
            if (url.endsWith(".gif")){
                request.asGif().into(adImageView);
            }else {
                request.into(adImageView);
            }
        }else {
            adImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据目标页面处理股票条目点击
     */
    private void handleStockClick(SearchResponse.SearchData data) {
        // Shared by taps on results, history and hot stocks, so the target chosen at launch
        // applies to all three. Only result taps also add the stock to searchHistory before
        // calling this.
        switch (targetPage) {
            case TARGET_TRADE:
                openTrade(data);
                break;
            case TARGET_NOTICE:
                openAlertStock(data);
                break;
            default:
                openStockDetail(data);
                break;
        }
    }

    private void openAlertStock(SearchResponse.SearchData data) {
        // The alert page gets the stock's inner code, code, name and market in a request context
        // built with 0.
        moveNextActivity(AlertStockActivity.class, ActivityRequestContextFactory.createWithStock(0,data.getInnercode(),
                data.getStockcode(),data.getStockname(),data.getMarket()));
    }

    /**
     * 跳转到股票详情页面
     */
    private void openStockDetail(SearchResponse.SearchData data) {
        // 新三板
        if (!TextUtils.isEmpty(data.getOtcH5Url()) && !"null".equals(data.getOtcH5Url())) {
            // A non-empty otcH5Url other than the literal text "null" opens as a web page, and the
            // native flow and the report below are skipped.
            RequestManager2.openWebUrl(data.getOtcH5Url());
            return;
        }

        // Otherwise the tap is reported with type 56 and the data "0|" plus the inner code. Then
        // MarketTypeUtil opens the result, and request 216 asks for the stock's detail.
        StatisticsManager.reportTypeWithData(56, data.getShowstockname(),"0|"+data.getInnercode());//全站统计点击搜索结果
        MarketTypeUtil.openSearchResult(data);

        RequestManager2.requestStockDetailByGroup(216, data.getInnercode(), data.getStockcode(), data.getStockname(), data.getMarket());
    }

    /**
     * 跳转到交易页面
     */
    private void openTrade(SearchResponse.SearchData data) {
       // Builds a request context with -1 and buy/sell type 0 and passes it as the serializable
       // "initRequest" extra. TradeActivity starts with request code 10001, so an OK result closes
       // this page in onActivityResult.
       ActivityRequestContext context = ActivityRequestContextFactory.createWithStock(-1, data.getInnerCode(),
               data.getStockcode(), data.getStockname(), data.getMarket());
        context.setBuySellType(0);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", context);
        intent.putExtras(bundle);
        intent.setClass(this, TradeActivity.class);
        startActivityForResult(intent, 10001);
    }

    /**
     * 根据输入条件请求返回列表
     */
    private void requestSearch(String query) {
        // Sends request 309 with the query, flags asking for color and OTC URL fields, and the
        // market list "1,2,3,4,7,8,200", the same list reported on result taps. The subscription
        // goes into mDisposables, and the typed reply goes to handleFindResponse, which drops
        // replies whose q no longer matches the input.
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("q", query));
        list.add(new KeyValueData("isNeedColor", "true"));
        list.add(new KeyValueData("isNeedOtcH5Url", "true"));
        list.add(new KeyValueData("market", "1,2,3,4,7,8,200"));
        FindSearchActivity.this.mDisposables.add(
                RxHttpRequest.requestTyped(309, list, FindSearchResponse.class, response -> {
                handleFindResponse(response);}));
    }


    /**
     * Views of one user row. friendTitle and friendContent take turns being visible, so one layout
     * serves as both the section header and a user entry.
     */
    static class FriendViewHolder {
        ImageView userImg;
        TextView userName;
        RelativeLayout friendContent;
        RelativeLayout friendTitle;
    }

    /**
     * Used by both result rows and history rows, which inflate the same search_item_new layout.
     * statusText and statusImage take turns depending on whether MyStockManager already holds the
     * stock.
     */
    public static final class SearchItemViewHolder {
        ConstraintLayout itemLayout;
        TextView stockName;
        LinearLayout tagLayout;
        TextView stockCode,statusText;
        ImageView statusImage;
    }

    /**
     * Shows stockResults followed by geniusList as one list. getItem returns null and every item
     * ID is 0, so clicks are resolved by position. The two holder fields only keep whichever
     * holder getView bound last.
     */
    private class SearchListAdapter extends BaseAdapter {
        private SearchItemViewHolder stockViewHolder;
        private FriendViewHolder friendViewHolder;
        private LayoutInflater inflater;

        public SearchListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The total of both lists. The user header row takes one of these positions, as
            // getView shows.
            return stockResults.size() + geniusList.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // With 2 stocks and 3 users, positions 0 and 1 are stocks and positions 2 to 4 are
            // users.
            return position < stockResults.size()?ITEM_TYPE_STOCK:ITEM_TYPE_FRIEND;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // A recycled convertView is reused through its tag only. ListView passes back views of
            // the same type, so the tag cast matches the layout inflated for that type.
            int itemViewType = getItemViewType(position);
            try {
                if (convertView == null) {
                    if (itemViewType == ITEM_TYPE_FRIEND) {
                        friendViewHolder = new FriendViewHolder();
                        convertView = this.inflater.inflate(
                                R.layout.frienditem_first, null);
                        friendViewHolder.userImg = (ImageView) convertView
                                .findViewById(R.id.userImg);

                        friendViewHolder.userName = (TextView) convertView
                                .findViewById(R.id.userName);
                        friendViewHolder.friendContent = (RelativeLayout) convertView
                                .findViewById(R.id.friendContent);
                        friendViewHolder.friendTitle = (RelativeLayout) convertView
                                .findViewById(R.id.friendTitle);
                        convertView.setTag(friendViewHolder);
                    } else if (itemViewType == ITEM_TYPE_STOCK) {
                        stockViewHolder = new SearchItemViewHolder();
                        convertView = this.inflater.inflate(
                               R.layout.search_item_new, null);
                        stockViewHolder.itemLayout = (ConstraintLayout) convertView.findViewById(R.id.clItemView);
                        stockViewHolder.stockName = (TextView) convertView.findViewById(R.id.tvStockName);
                        stockViewHolder.tagLayout = (LinearLayout) convertView.findViewById(R.id.ll_tag);
                        stockViewHolder.stockCode = (TextView) convertView.findViewById(R.id.tvStockCode);
                        stockViewHolder.statusImage=convertView.findViewById(R.id.ivStatus);
                        stockViewHolder.statusText=convertView.findViewById(R.id.tvStatus);
                        convertView.setTag(stockViewHolder);
                    }
                } else {
                    if (itemViewType == ITEM_TYPE_FRIEND) {
                        friendViewHolder = (FriendViewHolder) convertView.getTag();
                    } else if (itemViewType == ITEM_TYPE_STOCK) {
                        stockViewHolder = (SearchItemViewHolder) convertView.getTag();
                    }
                }

                // 用户条目排在股票条目之后，第一个用户位置显示标题
                final int index = stockResults.size();
                // At position == stockResults.size() the row shows only the title. Later rows read
                // geniusList at position minus the stock count: with 2 stocks, position 3 shows
                // geniusList.get(1).
                if (itemViewType == ITEM_TYPE_FRIEND) {
                    if (position == index) {
                        friendViewHolder.friendTitle.setVisibility(View.VISIBLE);
                        friendViewHolder.friendContent.setVisibility(View.GONE);
                    } else {
                        friendViewHolder.friendTitle.setVisibility(View.GONE);
                        friendViewHolder.friendContent.setVisibility(View.VISIBLE);

                        FindGeniusData data = geniusList.get(position - index);
                        CommonUtils.loadImage(data.getLogo(), friendViewHolder.userImg,
                               R.drawable.user_male);
                        friendViewHolder.userName.setText(data.getUserName());
                    }
                } else if (itemViewType == ITEM_TYPE_STOCK) {
                    final SearchResponse.SearchData data = stockResults.get(position);
                    final String innercode = data.getInnercode();
                    // Stocks MyStockManager already holds show the status text. Others show an add
                    // button whose listener is set again on every bind, so a recycled row acts on
                    // its current stock.
                    if(MyStockManager.containsStock(innercode,0)){
                        stockViewHolder.statusText.setVisibility(View.VISIBLE);
                        stockViewHolder.statusImage.setVisibility(View.GONE);
                    }else{
                        stockViewHolder.statusText.setVisibility(View.GONE);
                        stockViewHolder.statusImage.setVisibility(View.VISIBLE);
                        stockViewHolder.statusImage.setOnClickListener(v -> onFavoriteClick(data,innercode,v));
                    }
                    // Name and code are highlighted with lastQuery, the trimmed input.
                    stockViewHolder.stockName.setText(
                            CommonUtils.highlightKeyword(FindSearchActivity.this, data.getStockname(), lastQuery));
                    stockViewHolder.stockCode.setText(CommonUtils.highlightKeyword(FindSearchActivity.this, data.getStockcode(), lastQuery));
                    MarketTypeUtil.renderTags(data.getArrTag(), stockViewHolder.tagLayout, FindSearchActivity.this);
                }
            } catch (Exception e) {
                // A binding error is printed, and the view is returned as bound so far.
                e.printStackTrace();
            }
            return convertView;
        }

        private void onFavoriteClick(SearchResponse.SearchData data, String innercode, View v) {
            // Sends request 30 for this stock and records its inner code locally. The reply,
            // handled in updateViewData, redraws the rows.
            MyStockManager.sendMyStockRequest(FindSearchActivity.this,  30,  data.getInnercode(), data.getMarket(), 0, "");
            MyStockManager.recordStockCode(innercode,0);
        }

    }


    /**
     * Lists historyStocks with the same row layout as results but without keyword highlighting. A
     * tap on a whole row goes through handleStockClick and does not add the stock to history
     * again.
     */
    class SearchHistoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public SearchHistoryAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return historyStocks.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SearchItemViewHolder holder;
            if (convertView == null) {
                holder = new SearchItemViewHolder();
                convertView = this.inflater.inflate(
                       R.layout.search_item_new, null);
                holder.itemLayout = (ConstraintLayout) convertView.findViewById(R.id.clItemView);
                holder.stockName = (TextView) convertView.findViewById(R.id.tvStockName);
                holder.tagLayout = convertView.findViewById(R.id.ll_tag);
                holder.stockCode = (TextView) convertView.findViewById(R.id.tvStockCode);
                holder.statusImage= ((ImageView) convertView.findViewById(R.id.ivStatus));
                holder.statusText=convertView.findViewById(R.id.tvStatus);
                convertView.setTag(holder);
            } else {
                holder = (SearchItemViewHolder) convertView.getTag();
            }
            try {
                final SearchResponse.SearchData data = historyStocks.get(position);
                final String innercode = data.getInnercode();
                // Same add-button logic as result rows. The listener is set again on each bind, so
                // a recycled row acts on its current entry.
                if(MyStockManager.containsStock(innercode,0)){
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusImage.setVisibility(View.GONE);
                }else{
                    holder.statusText.setVisibility(View.GONE);
                    holder.statusImage.setVisibility(View.VISIBLE);
                    holder.statusImage.setOnClickListener(v -> onAddFavoriteClick(data,innercode,v));
                }
                holder.stockName.setText(data.getStockname());
                holder.stockCode.setText(data.getStockcode());

                MarketTypeUtil.renderTags(data.getArrTag(), holder.tagLayout, FindSearchActivity.this);
                // The row listener is set on every bind, so a recycled row opens the stock it
                // shows now.
                holder.itemLayout.setOnClickListener(v -> onHistoryItemClick(data,v));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        private void onAddFavoriteClick(SearchResponse.SearchData data, String innercode, View v) {
            // Same request and local record as the result list's add button, so both lists are
            // refreshed by the same 30 reply.
            MyStockManager.sendMyStockRequest(FindSearchActivity.this,  30,  data.getInnercode(), data.getMarket(), 0, "");
            MyStockManager.recordStockCode(innercode,0);
        }

        private void onHistoryItemClick(SearchResponse.SearchData data, View v) {
            handleStockClick(data);
        }
    }

    /**
     * Grid of hot stocks backed by hotStocks. Item IDs are positions, getItem returns null, and
     * each tile's click goes through handleStockClick.
     */
    class HotStockAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return hotStocks.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotStockViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new HotStockViewHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_stock_item_new,
                        null);
                holder.itemLayout = (ConstraintLayout) view.findViewById(R.id.hot_item_layout);
                holder.marketTag = (TextView) view.findViewById(R.id.hot_marketImg);
                holder.stockName = (TextView) view.findViewById(R.id.hot_stockName);
                holder.stockCode = (TextView) view.findViewById(R.id.hot_stockCode);
                view.setTag(holder);
            } else {
                holder = (HotStockViewHolder) convertView.getTag();
                view = convertView;
            }
            final SearchResponse.SearchData data = hotStocks.get(position);
            // The click listener is set again on every bind so a recycled tile opens the stock it
            // now shows.
            holder.itemLayout.setOnClickListener(v -> onHotStockClick(data,v));
            // The name comes from getShowstockname and is passed to MarketTypeUtil with 100. The
            // tag view takes the reply's tag color and display text.
            MarketTypeUtil.setStockNameText(data.getShowstockname(), holder.stockName,100);
            holder.stockCode.setText(data.getStockcode());
            MarketTypeUtil.bindTagView(data.getTagColor(), data.getTagDisplay(), holder.marketTag, FindSearchActivity.this);
            return view;
        }

        private void onHotStockClick(SearchResponse.SearchData data, View v) {
            handleStockClick(data);
        }
    }

    /**
     * Views of one hot-stock tile, stored as the tag of the inflated hot_stock_item_new view.
     */
    static class HotStockViewHolder {
        ConstraintLayout itemLayout;
        TextView marketTag;
        TextView stockName;
        TextView stockCode;
    }
}
