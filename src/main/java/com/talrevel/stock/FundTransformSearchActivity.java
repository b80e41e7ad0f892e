/*
 * Lets the user pick a target fund to switch the current fund into, either from three tab lists or
 * from a text search. The source fund code, name and trade type come from initRequest in initData.
 * Server replies are routed through updateViewData by request id; the tab replies fill row layouts
 * directly, and search replies reach the list through messageHandler. A chosen target is passed,
 * together with the source fund, to FundPageNavigator or RequestManager2 depending on tradeType.
 * The static keepPolling flag and pollThread drive repeated deletion while the custom keyboard's
 * delete key is held.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.talrevel.stock.data.entity.FundRecentResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.SearchResponse;
import com.talrevel.stock.data.entity.SearchResponse.SearchData;
import com.talrevel.stock.data.entity.TradeChanceStock;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TabSelectionHelper;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.data.resolver.impl.StockJsonParser2;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ListViewTools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 场外基金转换搜索界面
 */
public class FundTransformSearchActivity extends SystemKeyboardActivity {
    /**
     * Search result list. It is shown when a search reply is accepted and hidden again when the
     * box is emptied, trading places with tradeLayout.
     */
    private ListView searchListView;
    private EditText searchEditText;
    private View titleBackButton;
    private TextView titleTextView;
    /**
     * Source fund. It is set from initRequest in initData, sent with the tab and search requests
     * that take it, and passed as the source with each chosen target.
     */
    private String fundCode;
    private String fundName;
    private View addButton;

    /**
     * Last chosen target fund, set just before navigation from either the search list or a tab
     * row.
     */
    private String selectedStockCode;
    private String selectedStockName;
    private LinearLayout tradeLayout, myStockListLayout, tradeListLayout, recentListLayout;
    private RelativeLayout myStockButton, tradeButton, recentButton, historySearchLayout;
    private View titleShareButton;
    /**
     * Trimmed query as last seen by searchTextWatcher. The row highlighter, the no-match toast
     * check and the search report on click all read it.
     */
    public String searchtext = "";
    /**
     * Replaced wholesale by each accepted search reply. SearchAdapter and itemClickListener index
     * into it by position.
     */
    private List<SearchData> searchResults = new ArrayList<>();
    /**
     * Cached tab contents. An empty list makes the matching tab button request its data again.
     */
    private List<StockDataContext> myStockList = new ArrayList<>(), recentList = new ArrayList<>();
    private SearchAdapter searchAdapter;
    private List<TradeChanceStock> tradeList = new ArrayList<>();
    /**
     * Code recorded in MyStockManager when a request 30 reply reports success.
     */
    private String watchCode;
    private ImageView addIcon;
    /**
     * Static, so the flag is shared by every instance of this activity. The repeat-delete loop
     * runs only while it is true.
     */
    private static volatile boolean keepPolling = true;
    /**
     * The polling loop also checks that this still refers to itself, so assigning a new thread
     * retires the old one.
     */
    private static volatile Thread pollThread;
    /**
     * Read from initRequest. The value 1001 selects FundPageNavigator and the "real" mode; any
     * other value selects RequestManager2 and the "virtual" mode.
     */
    private int tradeType;
    /**
     * Index 0 is the trade tab, 1 my-stock and 2 recent in both arrays, matching the numbers
     * passed to selectTabWithLine.
     */
    private int[] tabTextIds = new int[]{R.id.tradeText,R.id.myStockText,R.id.recentText};
    private int[] tabLineIds = new int[]{R.id.tradeLine,R.id.myStockLine,R.id.recentLine};

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_search);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the adapter and listeners are attached below, since those
        // calls dereference searchListView.
        initView();
        searchAdapter = new SearchAdapter(this);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(itemClickListener);
        searchListView.setOnScrollListener(listScrollListener);
        searchListView.setOnTouchListener(listTouchListener);
        myStockListLayout = (LinearLayout) findViewById(R.id.myStockListLayout);
        tradeListLayout = (LinearLayout) findViewById(R.id.tradeListLayout);
        recentListLayout = (LinearLayout) findViewById(R.id.recentListLayout);
        // initData fills fundCode from initRequest, so it has to run before the request below,
        // which sends that code.
        initData();
        // Fills the my-stock tab that initData selected; the reply is handled in updateViewData as
        // request 268.
        RequestManager2.requestOutFund268(UserSessionManager.getUserTokenOrDevice(), fundCode);
    }

    // 初始化数据
    private void initData() {
        titleTextView.setText("选择转入目标基金");
        titleShareButton.setVisibility(View.GONE);
        // initRequest is inherited from the base activity and carries the source fund and the
        // trade type.
        fundCode = initRequest.getStockCode();
        fundName = initRequest.getStockName();
        tradeType = initRequest.getType();
        // The screen starts on tab 1, the my-stock list, with the search list hidden and the
        // custom keyboard closed.
        TabSelectionHelper.init(this,tabTextIds,tabLineIds);
        TabSelectionHelper.selectTabWithLine(1);
        setKeyboardActive(false);
        tradeLayout.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.GONE);
        searchEditText.setHint("搜索基金代码/全拼/首字母");
    }

    private void initView() {
        titleBackButton = findViewById(R.id.fund_titleBackBtn);
        titleShareButton = findViewById(R.id.fund_titleShareBtn);
        titleTextView = findViewById(R.id.tv_titleName);

        searchEditText = findViewById(R.id.searchTextView);
        // Every edit, whether typed or from the custom keyboard, goes through searchTextWatcher. A
        // click on the box opens the custom keyboard via viewClickListener.
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnClickListener(viewClickListener);

        searchListView = findViewById(R.id.searchListView);

        tradeLayout = findViewById(R.id.tradeLayout);
        myStockButton = findViewById(R.id.myStockBtn);
        tradeButton = findViewById(R.id.tradeBtn);
        recentButton = findViewById(R.id.recentBtn);
        myStockButton.setOnClickListener(viewClickListener);
        tradeButton.setOnClickListener(viewClickListener);
        recentButton.setOnClickListener(viewClickListener);

        titleBackButton.setOnClickListener(viewClickListener);
        titleShareButton.setOnClickListener(viewClickListener);

        // Hidden whenever search results are shown.
        historySearchLayout = findViewById(R.id.histroySearchLayout);
    }


    /**
     * Caches one search row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        TextView nameView, clearButton, marketView;
        ImageView addImage;
        RelativeLayout addLayout;
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        // Replies are dispatched by request id. Each branch returns early on an unparsable reply,
        // leaving the screen as it was.
        if (requestID == 30) {
            CommonData data = CommonResolver.parseStatusResult(resultStr);
            if (null == data) return;
            if (data.isSuccessBoo()) {
                // On success the code is recorded with type 0. The add icon and button, where
                // present, are switched to the added state.
                MyStockManager.recordStockCode(watchCode, 0);
                if (addIcon != null) addIcon.setBackgroundResource(R.drawable.addsuccess);
                if (addButton != null) addButton.setEnabled(false);
                ToastTool.showToast("已添加至自选 ");
            } else {
                ToastTool.showToast(data.getInfo());
            }

        } else if (requestID == 268) {
            // A null parse keeps the old list. An empty list is still rendered and passed on to
            // MyStockManager.
            List<StockDataContext> list = StockJsonParser2.parseStockList(requestID, resultStr);
            if (list == null) return;
            myStockList = list;
            // Rows are built from item_fund_transform with itemButtonListener. The 50 passed here
            // is the same number that listener's first case checks.
            ListViewTools.setData(this, myStockListLayout, R.layout.item_fund_transform, list, 50, itemButtonListener);
            // replaceMyStocks receives the same list that was just rendered.
            MyStockManager.replaceMyStocks(list);
        } else if (requestID == 215) {
            FundRecentResponse response = GsonResponseParser.parseFundRecentResponse(resultStr);
            if (null == response) return;
            List<StockDataContext> list = response.getStockDataList();
            // Unlike request 268, a null or empty recent list is ignored, so recentList and the
            // tab keep their previous contents.
            if (null == list || list.size() == 0) return;
            recentList = list;
            ListViewTools.setData(this, recentListLayout, R.layout.item_fund_transform, list, 50, itemButtonListener);
        } else if (requestID == 214) {
            SearchResponse response = GsonResponseParser.parseSearchResponse(resultStr);
            if (null == response) return;
            // Search responses can arrive out of order. Only a response whose search key equals
            // the current box text, trimmed as the request was, is shown, so a slower reply for an
            // earlier key never overwrites newer results.
            if (!searchEditText.getText().toString().trim().equals(response.getSearchKey()))
                return;
            // The list is handed to the UI through messageHandler with what 0, which also decides
            // whether to show the no-match toast.
            searchResults = response.getSearchList();
            Message msg = new Message();
            msg.what = 0;
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the tab helper to this activity's tab views with the same ids each time the
        // activity resumes.
        TabSelectionHelper.init(this, tabTextIds, tabLineIds);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Ends any repeat-delete thread when the activity stops. The thread exits at its next
        // check, within one 300 ms sleep.
        keepPolling = false;
    }
    @Override
    protected void handleKeyClick(View view) {
        // Custom keyboard keys use string resource ids as their view ids. Both layout switch keys
        // call changeSearchType.
        if (view.getId() == R.string.COMMAND_SEARCH_123) {
            changeSearchType();
        } else if (view.getId() == R.string.COMMAND_SEARCH_ABC) {
            changeSearchType();
        } else if (view.getId() == R.string.COMMAND_SEARCHCLOSE) {
            setKeyboardActive(false);
        } else if (view.getId() == R.string.COMMAND_DELETE) {
            if (CommonUtils.isEmpty(searchEditText.getText().toString()))
                return;
            int index = searchEditText.getSelectionStart();
            // nothing to delete before the cursor
            if (index <= 0)
                return;
            Editable editable = searchEditText.getText();
            // Removes the character just before the cursor. The text watcher then runs a new
            // search, or returns to the tabs if the box is now empty.
            editable.delete(index - 1, index);
        } else if (view.getId() == R.string.COMMAND_DELETEALL) {
            searchEditText.getText().clear();
        } else if (view.getId() == R.string.COMMAND_SEARCH) {
            // search key does not insert text
        } else {
            // Any other key is a character key, and its label is inserted at the cursor. For
            // example, with "001" in the box and the cursor after "00", pressing "6" gives "0061".
            Editable editable = searchEditText.getText();
            int n = searchEditText.getSelectionStart();
            editable.insert(n, ((TextView) view).getText());
        }
    }

    @Override
    protected void handleKeyTouch(View view, MotionEvent event) {
        if (view.getId() == R.string.COMMAND_DELETE) {
            // This is set for every touch event on the delete key. ACTION_UP and ACTION_CANCEL
            // clear it again below.
            keepPolling = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // keep deleting while the delete key is held down
                    pollThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The identity check makes a thread started by an earlier press stop
                            // once a newer press has replaced pollThread.
                            while (keepPolling && pollThread == Thread.currentThread()) {
                                // The deletion itself is posted to messageHandler, which runs on
                                // the activity's thread, so the EditText is edited there and not
                                // on this worker.
                                Message message = new Message();
                                message.what = 3;
                                messageHandler.sendMessage(message);

                                try {
                                    // Waits 300 ms between deletions. The first message is sent at
                                    // once, before the first sleep.
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    pollThread.start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cleared on release or cancel; the running thread exits after its current
                    // sleep.
                    keepPolling = false;
                    break;
            }
        }
    }
    /**
     * Binds searchResults to rows of the searchitem layout. getItem and getItemId return null and
     * 0, so click handling reads searchResults directly.
     */
    private class SearchAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        public SearchAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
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
        public View getView(final int postion, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are inflated once and reused, with the holder kept as the view's tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.searchitem, null);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.search_stockView);
                viewHolder.clearButton = (TextView) convertView.findViewById(R.id.clearSearchBtn);
                viewHolder.addImage = (ImageView) convertView.findViewById(R.id.search_btn);
                viewHolder.addLayout = (RelativeLayout) convertView.findViewById(R.id.search_btnLayout);
                viewHolder.marketView = (TextView) convertView.findViewById(R.id.marketImg);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Any exception while binding is logged and the row's name text is cleared, so a
            // recycled row does not keep the content it was last bound with.
            try {
                SearchData item = searchResults.get(postion);
                viewHolder.nameView.setVisibility(View.VISIBLE);
                viewHolder.clearButton.setVisibility(View.GONE);

                // Row text is the name, two spaces, then the code in spaced parentheses.
                String sequence = item.getStockname() + "  " + "( " + item.getStockcode() + " )";
                // Names over 16 characters get 12 sp text and others 16 sp; a 17-character name
                // drops to 12.
                if (item.getStockname().length() > 16) {
                    viewHolder.nameView.setTextSize(12);
                } else {
                    viewHolder.nameView.setTextSize(16);
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(sequence);

                // The highlight uses the default colour of the red quote colour list as
                // background, with white text over it.
                ColorStateList color = context.getResources().getColorStateList(R.color.color_quote_value_red);
                BackgroundColorSpan redSpan = new BackgroundColorSpan(color.getDefaultColor());
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.WHITE);

                // The search text is matched literally against the row text.
                // Each match gets a red background and white text. For name "ABC" and code
                // "000001", the row text is "ABC  ( 000001 )" and typing "0001" highlights the
                // code part.
                Pattern p = Pattern.compile(Pattern.quote(searchtext));
                Matcher m = p.matcher(sequence);
                // An empty pattern matches with zero width at each position, so the loop stops at
                // the first find instead of adding empty spans.
                while (m.find()) {
                    if (searchtext.equals("")) {
                        break;
                    }
                    int start = m.start();
                    int end = m.end();
                    builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(greenSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.nameView.setText(builder);

                // The add icon shows whether MyStockManager already holds the item's inner code
                // with type 0, the same type recorded after a request 30 success.
                if (MyStockManager.containsStock(item.getInnercode(), 0)) {
                    viewHolder.addImage.setBackgroundResource(R.drawable.addsuccess);
                    viewHolder.addLayout.setEnabled(false);
                } else {
                    viewHolder.addImage.setBackgroundResource(R.drawable.add);
                    viewHolder.addLayout.setEnabled(true);
                }
                // Tags chain addLayout to addImage to the SearchData item, so a click handler can
                // reach the item from the layout.
                viewHolder.addImage.setTag(item);
                viewHolder.addLayout.setTag(viewHolder.addImage);
                viewHolder.addLayout.setOnClickListener(viewClickListener);
                // The add controls are then hidden, and every row shows a fund label in the fund
                // colour.
                viewHolder.addImage.setVisibility(View.GONE);
                viewHolder.addLayout.setVisibility(View.GONE);
                viewHolder.marketView.setVisibility(View.VISIBLE);
                viewHolder.marketView.setText("基金");
                viewHolder.marketView.setBackgroundColor(getResColor(R.color.color_fund));
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.nameView.setText("");
            }
            return convertView;
        }
    }

    private View.OnTouchListener listTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Hides the system soft keyboard on any touch and returns false, so the list still
            // scrolls and receives item clicks.
            CommonUtils.hideSoftKeyboard(FundTransformSearchActivity.this, searchEditText);
            return false;
        }
    };

    AbsListView.OnScrollListener listScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any scroll state change closes the custom keyboard if it is open.
            if (isKeyboardActive()) {
                setKeyboardActive(false);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The key is trimmed, so a box holding only spaces counts as empty and returns to the
            // tab view instead of searching.
            String key = s.toString().trim();
            searchtext = key;
            if (!CommonUtils.isEmpty(key)) {
                // Each edit sends a new request. Replies for keys that no longer match the box are
                // dropped in updateViewData.
                requestSearch(key);
            } else {
                // An empty box sends what 1. searchResults is not cleared, only hidden.
                Message msg = new Message();
                msg.what = 1;
                messageHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Runs on the thread that created it, the activity's thread, and serves three message kinds: 0
     * shows search results, 1 returns to the tab view, and 3 is one repeat-delete step.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                int what = msg.what;
                if (what == 0 || what == 1) {
                    // Toast rule for 0 and 1: an empty query or at least one result cancels any
                    // toast. A non-empty query with zero results, such as a code that matches
                    // nothing, shows the no-match toast.
                    if (CommonUtils.isEmpty(searchtext) || (!CommonUtils.isEmpty(searchtext) && searchResults.size() >= 1)) {
                        ToastTool.cancelToast();
                    } else {
                        ToastTool.showToast("无此商品代码");
                    }
                }
                if (what == 0) {
                    historySearchLayout.setVisibility(View.GONE);
                    tradeLayout.setVisibility(View.GONE);
                    searchListView.setVisibility(View.VISIBLE);
                    searchAdapter.notifyDataSetChanged();
                } else if (what == 1) {
                    tradeLayout.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                    searchAdapter.notifyDataSetChanged();
                } else if (what == 3) {
                    // An empty box ends the step early, and that return also skips
                    // super.handleMessage.
                    if (CommonUtils.isEmpty(searchEditText.getText().toString()))
                        return;
                    int index = searchEditText.getSelectionStart();
                    Editable editable = searchEditText.getText();
                    // Deletes one character before the cursor, as a single tap on the delete key
                    // does.
                    editable.delete(index - 1, index);
                }
            } catch (Exception e) {
            }
            super.handleMessage(msg);
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Indexes searchResults by list position, which lines up with the rows because getView
            // reads the same list.
            if (searchResults.size() <= 0) return;
            SearchData item = searchResults.get(position);

            String stockCode;
            // If reading the item fails, the results are cleared and the click is dropped.
            try {
                stockCode = item.getStockcode();
                item.getStockname();
                selectedStockCode = item.getStockcode();
                selectedStockName = item.getStockname();
            } catch (Exception e) {
                searchResults.clear();
                searchAdapter.notifyDataSetChanged();
                historySearchLayout.setVisibility(View.GONE);
                return;
            }

            // Reports the query and the chosen code with the market value "8", the same value
            // requestSearch sends.
            RequestManager2.reportSearchStock(searchtext, stockCode, "8");
            // canTrade "0" blocks the switch with a toast. "1" and any other value, including
            // null, open the switch with the chosen target and the source fund. tradeType 1001
            // uses FundPageNavigator and other types use RequestManager2.
            if ("1".equals(item.getCanTrade())) {
                if(tradeType == 1001){
                    FundPageNavigator.openTransform(selectedStockCode, selectedStockName, fundCode, fundName);
                } else {
                    RequestManager2.openFundTransform(selectedStockCode, selectedStockName, fundCode, fundName);
                }
            } else if ("0".equals(item.getCanTrade())) {
                ToastTool.showToast("暂不支持该基金模拟交易");
            } else {
                if(tradeType == 1001){
                    FundPageNavigator.openTransform(selectedStockCode, selectedStockName, fundCode, fundName);
                } else {
                    RequestManager2.openFundTransform(selectedStockCode, selectedStockName, fundCode, fundName);
                }
            }

        }
    };

    View.OnClickListener itemButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handles taps inside the tab rows built by ListViewTools.setData; the tapped view's
            // tag holds its StockDataContext.
            switch (v.getId()) {
                // Case 50 opens the row's detail page for its market, with "real" when tradeType
                // is 1001 and "virtual" otherwise.
                case 50:
                    StockDataContext model = (StockDataContext) v.getTag();
                    if(tradeType == 1001){
                        RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketId(model.getStockMarket()), model.getInnerCode(), model.getStockCode(), model.getStockName(), model.getStockMarket(), "real");
                    } else {
                        RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketId(model.getStockMarket()), model.getInnerCode(), model.getStockCode(), model.getStockName(), model.getStockMarket(), "virtual");
                    }

                    break;
                // The right button follows the same rule as a search-list click, but reads
                // getCantrade from the row model.
                case R.id.btn_right:
                    StockDataContext model1 = (StockDataContext) v.getTag();
                    selectedStockCode = model1.getStockCode();
                    selectedStockName = model1.getStockName();
                    if ("1".equals(model1.getCantrade())) {
                        if(tradeType == 1001){
                            FundPageNavigator.openTransform(selectedStockCode, selectedStockName, fundCode, fundName);
                        } else {
                            RequestManager2.openFundTransform(selectedStockCode, selectedStockName, fundCode, fundName);
                        }
                    } else if ("0".equals(model1.getCantrade())) {
                        ToastTool.showToast("暂不支持该基金模拟交易");
                    } else {
                        if(tradeType == 1001){
                            FundPageNavigator.openTransform(selectedStockCode, selectedStockName, fundCode, fundName);
                        } else {
                            RequestManager2.openFundTransform(selectedStockCode, selectedStockName, fundCode, fundName);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int vid = v.getId();
                if (vid == R.id.searchTextView) {
                    // A click on the search box opens the custom keyboard.
                    setKeyboardActive(true);
                } else if (vid == R.id.fund_titleBackBtn) {
                    finish();
                } else if (vid == R.id.myStockBtn) {
                    // Each tab button highlights its index and shows only its own list layout. It
                    // requests data only when its cached list is empty.
                    TabSelectionHelper.selectTabWithLine(1);
                    myStockListLayout.setVisibility(View.VISIBLE);
                    tradeListLayout.setVisibility(View.GONE);
                    recentListLayout.setVisibility(View.GONE);
                    if (myStockList.size() <= 0) {
                        RequestManager2.requestOutFund268(UserSessionManager.getUserTokenOrDevice(), fundCode);
                    }
                } else if (vid == R.id.tradeBtn) {
                    TabSelectionHelper.selectTabWithLine(0);
                    myStockListLayout.setVisibility(View.GONE);
                    tradeListLayout.setVisibility(View.VISIBLE);
                    recentListLayout.setVisibility(View.GONE);
                    if (tradeList.size() <= 0) {
                        RequestManager2.requestSimpleWithDialog(57, true);
                    }
                } else if (vid == R.id.recentBtn) {
                    TabSelectionHelper.selectTabWithLine(2);
                    myStockListLayout.setVisibility(View.GONE);
                    tradeListLayout.setVisibility(View.GONE);
                    recentListLayout.setVisibility(View.VISIBLE);
                    if (recentList.size() <= 0) {
                        // The recent tab sends MyStockManager.getStockListString(2) together with
                        // the source fund code.
                        RequestManager2.requestDeleteOutFund(MyStockManager.getStockListString(2),fundCode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Queues request 214 with the query, market "8", isout "1" and the source fund code; the
     * parameters are the same for every tradeType. The reply reaches updateViewData, which keeps
     * it only if its search key still matches the box.
     */
    private void requestSearch(String key) {
        if(tradeType == 1001){
            List<KeyValueData> list = new ArrayList<>();
            list.add(new KeyValueData("q", key));
            list.add(new KeyValueData("market", "8"));
            list.add(new KeyValueData("isout","1"));
            list.add(new KeyValueData("outfundcode",fundCode));
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(214);
            context.setKeyValueDatas(list);
            this.addRequestToRequestCache(context);
        } else {
            List<KeyValueData> list = new ArrayList<>();
            list.add(new KeyValueData("q", key));
            list.add(new KeyValueData("market", "8"));
            list.add(new KeyValueData("isout","1"));
            list.add(new KeyValueData("outfundcode",fundCode));
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(214);
            context.setKeyValueDatas(list);
            this.addRequestToRequestCache(context);
        }

    }

}
