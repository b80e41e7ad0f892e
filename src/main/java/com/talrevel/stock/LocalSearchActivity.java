/*
 * Runs a stock search screen. Text typed into either input box makes a background thread that
 * either sends message 1 to uiHandler, to show history, or queues a search request. Replies come
 * back through updateViewData by request ID. A reply is applied only when its key still equals the
 * box's current text, and it then replaces searchList, which SearchAdapter shows below a header
 * row. getInitBundle picks trade mode or plain search mode and reads the page and source types.
 * Those flags decide whether a tapped result opens trading, an alert page or a detail page,
 * returns a result, or posts an event. History is loaded in onCreate and saved in onPause.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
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
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.entity.HotSearchResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.SearchResponse;
import com.talrevel.stock.data.entity.TradeChanceStock;
import com.talrevel.stock.data.manager.SearchHistoryManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.TabSelectionHelper;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.data.resolver.impl.GeniusJsonParser;
import com.talrevel.stock.data.resolver.impl.StockJsonParser2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.FindResponseResolver;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.ListViewTools;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.MultiGridView;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.ScrollChangeListener;
import com.talrevel.stock.util.CustomKeyboardHelper;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.event.StockInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 * 股票搜索页面
 */
public class LocalSearchActivity extends SystemBasicSubActivity {
    // 标题栏
    private LinearLayout searchTitleLayout;
    // EditView输入检测
    private EditText searchTextView;
    // 搜索时输入key
    public String searchtext = "";
    // 搜索要显示的内容列表
    private List<SearchResponse.SearchData> searchList = new ArrayList<>();
    // 搜索历史内容列表
    private List<SearchResponse.SearchData> historyList = new ArrayList<>();
    // 热门股票列表
    private List<SearchResponse.SearchData> hotStockList = new ArrayList<>();
    // ListView的视图
    private ListView searchListView;
    // 热门股票gridview
    private MultiGridView hotStockGrid;
    /**
     * Shared by the list header inflation and HotStockAdapter.getView, so it must be assigned in
     * onCreate before either is used.
     */
    private LayoutInflater layoutInflater;
    // Listadapter对象
    private SearchAdapter searchAdapter;
    // 自选点击的按钮
    private ImageView clickedImage;
    /**
     * Saved together with clickedImage when an add button is tapped, so the request 30 reply in
     * updateViewData can disable that same button.
     */
    private View clickedView;
    // 没有搜索到时显示的视图
    private RelativeLayout emptyDataLayout;
    /**
     * Empty-state message, set once in onCreate; its layout is shown only when a non-empty query
     * returns no rows.
     */
    private TextView emptyText;
    // 热门股票Adapter对象
    private HotStockAdapter hotStockAdapter;
    // 键盘类
    private CustomKeyboardHelper searchTextHelper;
    /**
     * Keyboard helper for the trade-mode input box; the scroll listener hides this one and
     * searchTextHelper together.
     */
    private CustomKeyboardHelper stockEditHelper;
    // 热门搜索显示标题
    private TextView hotTitle;
    // 历史搜索显示标题
    private TextView historyTitle;
    // 隐藏后面的layout
    private LinearLayout hotStockHeader;
    // 历史搜索显示layout
    private RelativeLayout historySearchLayout;
    // 模拟交易最上面的输入框
    private EditText stockEditText;
    // 模拟交易，没有搜索时展示的layout
    private LinearLayout tradeLayout;
    // 当前页面的内容标题栏
    private RelativeLayout mainTitleLayout;
    // 搜索页面整体layout
    private RelativeLayout searchContainer;
    // 自选换个状态：交易记录 自选 浏览过的
    private RelativeLayout myStockBtn;
    /**
     * Trade tab button; it is hidden in onCreate for channel type 1, which also removes its
     * entries from the tab id arrays.
     */
    private RelativeLayout tradeBtn;
    /**
     * Recently viewed tab button; its tab index is 1 or 2 depending on whether the trade tab
     * exists.
     */
    private RelativeLayout recentBtn;
    // 关闭按钮
    private RelativeLayout searchCloseBtn;
    // 显示activity的广告位
    private ImageView adImageView;
    // 滚动时隐藏键盘的ScrollView
    private ObservableScrollView scrollView;
    // 交易记录，自选,与其他切换显示的layout
    private LinearLayout myStockListLayout;
    /**
     * Holds rows built from tradeChanceList by the request 57 reply.
     */
    private LinearLayout tradeListLayout;
    /**
     * Holds rows built from recentStockList by the request 277 reply.
     */
    private LinearLayout recentListLayout;
    // 自选的list
    private List<StockDataContext> myStockList = new ArrayList<>();
    // 浏览过的list
    private List<StockDataContext> recentStockList = new ArrayList<>();
    // 含有提示语句 买入或卖出
    private List<TradeChanceStock> tradeChanceList = new ArrayList<>();
    // 判断是否为交易页面
    private Boolean isTradeMode = false;
    // 初始化时股票代码
    private String initStockCode;
    // 默认跳转到交易页面的买入还是卖出
    private int buySellType = 0;
    // 预警条件初始化页面过来的，设置-1
    private int pageType = -1;
    // 源头类型
    private int sourceType = -1;
    // 是否为A股数据
    private boolean isAStock = false;
    /**
     * Read from the intent extra "isBroker". When true, tapping a result or a hot stock posts a
     * sticky StockInfo event and closes the screen, before any other routing.
     */
    private boolean isBroker = false;
    private String pendingText;
    // 切换Tab时的整体链接
    private int[] tabTextIds = new int[] { R.id.tradeText, R.id.myStockText, R.id.recentText };
    /**
     * Parallel to tabTextIds: index i in both arrays is one tab. For channel type 1, onCreate
     * replaces both with two-element arrays, so the my-stock tab becomes 0 and the recent tab
     * becomes 1.
     */
    private int[] tabLineIds = new int[] { R.id.tradeLine, R.id.myStockLine, R.id.recentLine };

    /*
     * 搜索页面列表滚动监听
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        // Scroll position is not used; only the change of scroll state matters here.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any change in list scroll state hides both keyboards. Both helpers are created in
            // onCreate before the listener is attached.
            searchTextHelper.hideKeyboard();
            stockEditHelper.hideKeyboard();
        }
    };

    /*
     * 点击热门、交易记录的点击事件
     */
    View.OnClickListener stockItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch casts the view's tag to the row type it expects. This listener has no
            // try/catch, so a tag of another type would throw.
            int id = v.getId();
            if (id == R.id.operateBtn) {
                TradeChanceStock tradeStock = (TradeChanceStock) v.getTag();
                // Opens the trade screen on the buy side with an empty market string. Request code
                // 10001 makes onActivityResult close this screen when the trade screen returns
                // RESULT_OK.
                ActivityRequestContext r = ActivityRequestContextFactory.createWithStock(-1,
                        tradeStock.getInnerCode(), tradeStock.getStockCode(), tradeStock.getStockName(), "");
                r.setUserTradeType(1);
                r.setBuySellType(0);
                moveNextActivityForResult(TradeActivity.class, r, 10001);
            } else if (id == R.id.innerStockLayout) {
                TradeChanceStock stock = (TradeChanceStock) v.getTag();
                // The market id is derived from the row's market string before the fund or stock
                // page is opened.
                int marketId = MarketTypeUtil.getMarketId(stock.getStockMarket());
                RequestManager2.openFundOrStock(marketId, stock.getInnerCode(), stock.getStockCode(),
                        stock.getStockName(), stock.getStockMarket());
            } else if (id == R.id.headLayout) {
                TradeChanceStock stock = (TradeChanceStock) v.getTag();
                // The head area of a trade chance row opens the poster's page from the row's user
                // id and name.
                RequestManager2.openPersonPageOrLive(50, stock.getUserId(), stock.getUserName(),
                        true);
            } else if (id == 24) {
                // This branch gets the same trade screen as operateBtn, but it is built from a
                // StockDataContext tag and passes the stock's market.
                StockDataContext stock = (StockDataContext) v.getTag();
                ActivityRequestContext r = ActivityRequestContextFactory.createWithStock(-1,
                        stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket());
                r.setUserTradeType(1);
                r.setBuySellType(0);
                moveNextActivityForResult(TradeActivity.class, r, 10001);
            }
        }
    };

    /*
     * 跳转Tab 0 为交易 1为自选 2为最近浏览
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // The whole dispatch is wrapped so a failure, such as a bad tag cast in the last
            // branch, is only logged.
            try {
                int id = view.getId();
                // Taps on the two input boxes are matched here so that they do nothing. Otherwise
                // they would fall into the final branch, which treats the view's tag as an
                // ImageView.
                if (id == R.id.searchTextView || id == R.id.stockEdit) {
                } else if (id == R.id.myStockBtn) {
                    // With channel type 1 there is no trade tab, so the my-stock tab sits at index
                    // 0 instead of 1.
                    if (ChannelManager.isChannelType1()) {
                        TabSelectionHelper.selectTabWithColor(0, R.color.color_main_red);
                    } else {
                        TabSelectionHelper.selectTabWithColor(1, R.color.color_main_red);
                    }

                    myStockListLayout.setVisibility(View.VISIBLE);
                    tradeListLayout.setVisibility(View.GONE);
                    recentListLayout.setVisibility(View.GONE);
                    // Loaded lazily on first open. If the list is still empty after a reply, every
                    // later tap on this tab requests it again.
                    if (myStockList.size() <= 0) {
                        requestMyStocks();
                    }
                } else if (id == R.id.tradeBtn) {
                    TabSelectionHelper.selectTabWithColor(0, R.color.color_main_red);
                    myStockListLayout.setVisibility(View.GONE);
                    tradeListLayout.setVisibility(View.VISIBLE);
                    recentListLayout.setVisibility(View.GONE);
                    if (tradeChanceList.size() <= 0) {
                        // Trade chances are fetched only while the list is empty; the reply
                        // arrives as request 57 in updateViewData.
                        RequestManager2.requestSimpleWithDialog(57, true);
                    }
                } else if (id == R.id.recentBtn) {
                    // The same index shift as the my-stock tab: the recent tab is 1 without the
                    // trade tab and 2 with it.
                    if (ChannelManager.isChannelType1()) {
                        TabSelectionHelper.selectTabWithColor(1, R.color.color_main_red);
                    } else {
                        TabSelectionHelper.selectTabWithColor(2, R.color.color_main_red);
                    }
                    myStockListLayout.setVisibility(View.GONE);
                    tradeListLayout.setVisibility(View.GONE);
                    recentListLayout.setVisibility(View.VISIBLE);
                    if (recentStockList.size() <= 0) {
                        requestRecentStocks();
                    }
                } else if (id == R.id.searchCloseBtn) {
                    finish();

                } else {
                    // Among the views this class registers, only the add button layout from
                    // SearchAdapter reaches this branch. Its tag is the row's ImageView, whose own
                    // tag is the SearchData item.
                    clickedView = view;
                    clickedImage = (ImageView) view.getTag();
                    MyStockManager.onAddButtonClick(clickedImage, 0, view, LocalSearchActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /*
     * 搜索集体列表点击事件
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // Handles taps on the search or history list and routes the chosen stock by the screen's
        // mode flags.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Nothing to open while the list is empty.
            if (searchList.size() <= 0) {
                return;
            } else if (position < 1) {
                return;
            } else {
                // Position 0 is the header view added in onCreate, so rows are offset by one. A
                // tap at position 3 reads searchList.get(2), and the position < 1 check above drops
                // taps on the header itself.
                SearchResponse.SearchData searchItem = searchList.get(position - 1);
                String innerCode;
                String stockCode;
                String stockName;
                String marketString;
                // The item's fields are read in a try block. If reading fails, the displayed and
                // history lists are both cleared and the history header is hidden instead of
                // navigating.
                try {
                    innerCode = searchItem.getInnercode();
                    stockCode = searchItem.getStockcode();
                    stockName = searchItem.getStockname();
                    marketString = searchItem.getMarket();
                } catch (Exception e) {
                    searchList.clear();
                    historyList.clear();
                    searchAdapter.notifyDataSetChanged();
                    historySearchLayout.setVisibility(View.GONE);
                    return;
                }

                // The market filter reported with the tap mirrors requestSearch: the full list by
                // default, "1,2" in trade mode, and an empty string for pageType 1.
                String searchMarketString = "1,2,3,4,7,8,100,200";
                if (isTradeMode) {
                    searchMarketString = "1,2";
                    RequestManager2.reportSearchStock(searchtext, stockCode, searchMarketString);
                } else {
                    if (pageType == 1) {
                        searchMarketString = "";
                    }
                    RequestManager2.reportSearchStock(searchtext, stockCode, searchMarketString);
                }

                // Routing order: isBroker first, then trade mode, then pageType 1 and 2, then
                // sourceType 101 to 103, then isAStock, and finally the default detail page.
                if (isBroker) {
                    EventBus.getDefault().postSticky(new StockInfo(10062, stockName, stockCode, marketString));
                    finish();
                } else if (isTradeMode) {
                    // In trade mode only these six market strings open the trade screen; a tap on
                    // any other market does nothing.
                    if (marketString.equals("1") || marketString.equals("2") || marketString.equals("10")
                            || marketString.equals("11") || marketString.equals("12") || marketString.equals("13")) {
                        // 搜索页面跳过去都是模拟交易
                        ActivityRequestContext r = ActivityRequestContextFactory.createWithTimeType(-1, innerCode,
                                stockCode, stockName, marketString);
                        // User trade type 1, with the buy or sell side passed in through the
                        // initial request.
                        r.setUserTradeType(1);
                        r.setBuySellType(buySellType);
                        moveNextActivityForResult(TradeActivity.class, r, 10001);
                    }
                } else {
                    // pageType 1 opens the alert setup page for the chosen stock.
                    if (!isTradeMode && pageType == 1) {
                        ActivityRequestContext r = ActivityRequestContextFactory.createWithStock(-1, innerCode,
                                stockCode, stockName, marketString);
                        moveNextActivity(AlertStockActivity.class, r);
                    } else {
                        if (!isTradeMode && pageType == 2) {
                            // pageType 2 returns the stock as "name(code)", both in a static field
                            // and in the "stockText" result extra. For example, name Alpha with
                            // code 000001 gives "Alpha(000001)". The screen then finishes.
                            MarketTypeUtil.selectedStockMarket = stockName + "(" + stockCode + ")";
                            Intent intent = new Intent();
                            intent.putExtra("stockText", stockName + "(" + stockCode + ")");
                            setResult(RESULT_OK, intent);
                            finish();// 结束自己
                        } else {
                            // The three source-type branches return right after navigating, so
                            // these taps are never added to the search history.
                            if (sourceType == 101) {
                                QuantNavigator.openChipDetails(innerCode, stockCode, stockName);
                                return;
                            } else if (sourceType == 102) {
                                int marketId = MarketTypeUtil.getMarketId(marketString);
                                RequestManager2.openFundOrStockFromDk(marketId, innerCode, stockCode, stockName, marketString);
                                return;
                            } else if (sourceType == 103) {
                                MarketTypeUtil.openSearchResult(searchItem);
                                RequestManager2.requestStockDetailByGroup(216, innerCode, stockCode, stockName, marketString);
                                return;
                            } else if (isAStock) {
                                // 只输出A股结果
                                com.zhxh.xlibkit.rxbus.RxBus.getDefault().post("GET_GOLDSTOCK_STOCKCODE", stockName + stockCode);
                                finish();
                            } else {
                                // 如果为清除浏览历史
                                if (CommonUtils.isEmpty(searchItem.getInnercode())) {
                                    DialogHelper.showTitledConfirm("清除历史搜索记录?", true, "");
                                } else {
                                    // A real stock is recorded in historyList before its detail
                                    // page is opened; the list is written out in onPause.
                                    SearchHistoryManager.addSearchData(searchItem, historyList);
                                    // 点击搜索之后跳详情页
                                    RequestManager2.requestStockDetailByGroup(216, innerCode, stockCode, stockName,
                                            marketString);
                                    MarketTypeUtil.openSearchResult(searchItem);
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /*
     * 在输入EditView时进行搜索查询
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence str, int start, int i, int j) {
        }

        @Override
        public void onTextChanged(CharSequence str, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable str) {
            // Trimmed, so leading or trailing spaces never change the query that is sent or
            // compared.
            final String keyword = str.toString().trim();
            // searchtext is set here on the UI thread, before the worker thread starts.
            searchtext = keyword;
            // A new thread starts on every edit and is never cancelled. Stale replies are instead
            // dropped in updateViewData when their key no longer matches the box.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The keyword is trimmed, so whitespace-only input counts as
                    // empty and sends message 1 to bring back the history instead of searching.
                    if ("".equals(keyword)) {
                        // Message 1 makes uiHandler restore the empty-query state on the UI
                        // thread.
                        Message m = new Message();
                        m.what = 1;
                        uiHandler.sendMessage(m);
                    } else {
                        // 传入KEY
                        if (sourceType == 101 || sourceType == 102 || sourceType == 103) {
                            requestSearchByKey(keyword);
                        } else {
                            requestSearch(keyword);
                        }
                    }
                }
            }).start();
        }
    };

    /*
     * 搜索Adapter对象
     */
    private class SearchAdapter extends BaseAdapter {
        /**
         * Created from the context passed in by onCreate.
         */
        private LayoutInflater inflater;// 动态布局映射

        public SearchAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count includes the trailing clear-history row when setSearchList appended it.
            return searchList == null ? 0 : searchList.size();
        }

        @Override
        public Object getItem(int position) {
            // Item clicks read searchList by position directly, so getItem and getItemId carry no
            // data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The view-holder pattern: child views are looked up once per inflated row and reused
            // through the row's tag.
            SearchViewHolder holder = null;
            if (convertView == null) {
                holder = new SearchViewHolder();
                convertView = inflater.inflate(R.layout.searchitem, null);
                holder.stockNameView = (TextView) convertView.findViewById(R.id.search_stockView);
                holder.clearHistoryView = (TextView) convertView.findViewById(R.id.clearSearchBtn);
                holder.addImage = (ImageView) convertView.findViewById(R.id.search_btn);
                holder.addLayout = (RelativeLayout) convertView.findViewById(R.id.search_btnLayout);
                holder.marketImage = (TextView) convertView.findViewById(R.id.marketImg);
                convertView.setTag(holder);
            } else {
                holder = (SearchViewHolder) convertView.getTag();
            }

            // Any exception while binding is swallowed, so the row keeps whatever a recycled view
            // last showed.
            try {
                SearchResponse.SearchData item = searchList.get(position);
                // The clear row shows only the clear text and no stock name or market label.
                if (isClearHistoryItem(position)) {
                    holder.stockNameView.setVisibility(View.GONE);
                    holder.marketImage.setVisibility(View.GONE);
                    holder.clearHistoryView.setVisibility(View.VISIBLE);
                    holder.clearHistoryView.setText("清除历史搜索");
                    // The clear text is hidden for source types 101 to 103.
                    if (sourceType == 101 || sourceType == 102 || sourceType == 103) {
                        holder.clearHistoryView.setVisibility(View.GONE);
                    }
                } else {
                    holder.stockNameView.setVisibility(View.VISIBLE);
                    holder.clearHistoryView.setVisibility(View.GONE);
                    // Shown as name, two spaces, then the code in spaced brackets, for example
                    // "Alpha  ( 000001 )".
                    String stockFullName = item.getStockname() + "  ( " + item.getStockcode() + " )";
                    holder.stockNameView.setText(stockFullName);
                }

                // A stock already in the watchlist shows the success image, and its add layout is
                // disabled so it cannot be added twice.
                if (MyStockManager.containsStock(item.getInnercode(),0)) {
                    holder.addImage.setBackgroundResource(R.drawable.addsuccess);
                    holder.addLayout.setEnabled(false);
                } else {
                    holder.addImage.setBackgroundResource(R.drawable.add);
                    holder.addLayout.setEnabled(true);
                }
                // A tag chain: the layout's tag is the image and the image's tag is the item.
                // tabClickListener relies on this in its last branch.
                holder.addImage.setTag(item);
                holder.addLayout.setTag(holder.addImage);
                holder.addLayout.setOnClickListener(tabClickListener);

                // The add button is shown only outside trade mode, when pageType is 0 or less or
                // equals 3, and never on the clear-history row.
                if (!isTradeMode && (isTradeMode || pageType <= 0 || pageType == 3) && !isClearHistoryItem(position)) {
                    holder.addImage.setVisibility(View.VISIBLE);
                    holder.addLayout.setVisibility(View.VISIBLE);
                } else {

                    holder.addImage.setVisibility(View.GONE);
                    holder.addLayout.setVisibility(View.GONE);

                }

                // The market label is set last, after the row's text and add-button state.
                MarketTypeUtil.setMarketLabel(item.getMarket(), holder.marketImage, LocalSearchActivity.this);
            } catch (Exception e) {
            }
            return convertView;
        }

    }

    /*
     * 热门股票Adapter对象
     */
    class HotStockAdapter extends BaseAdapter {

        /**
         * Feeds the hot-stock grid straight from hotStockList, which the request 311 and 575
         * replies replace.
         */
        @Override
        public int getCount() {
            return hotStockList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Positions double as item ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses inflated cells through a holder stored in the view's tag.
            HotStockViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new HotStockViewHolder();
                convertView = layoutInflater.inflate(R.layout.hot_stock_item, null);
                viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.hot_item_layout);
                viewHolder.marketView = (TextView) convertView.findViewById(R.id.hot_marketImg);
                viewHolder.stockNameView = (TextView) convertView.findViewById(R.id.hot_stockName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HotStockViewHolder) convertView.getTag();
            }
            // The listener is set again on every bind, so a recycled cell always opens the stock
            // at its current position.
            viewHolder.itemLayout.setOnClickListener(v -> onHotStockClick(position, v));
            String marketString = hotStockList.get(position).getMarket();

            // The display name is set through setStockNameText by default.
            MarketTypeUtil.setStockNameText(hotStockList.get(position).getShowstockname(), viewHolder.stockNameView, 6);

            // For source types 101 to 103 the text is replaced by the plain stock name.
            if (sourceType == 101 || sourceType == 102 || sourceType == 103) {
                viewHolder.stockNameView.setText(hotStockList.get(position).getStockname());
            }
            MarketTypeUtil.setMarketLabel(marketString, viewHolder.marketView, LocalSearchActivity.this);
            return convertView;
        }

        /**
         * Looks up the tapped stock by position and hands it to the shared routing in
         * handleHotStockClick.
         */
        private void onHotStockClick(final int position, View v) {
            handleHotStockClick(hotStockList.get(position));
        }
    }

    /**
     * True only for the last row while the history layout is visible and sourceType is not 101 to
     * 103. These are the same conditions under which setSearchList appends the blank clear row.
     * Any exception yields false.
     */
    private boolean isClearHistoryItem(int position) {
        try {
            return historySearchLayout.getVisibility() == View.VISIBLE && position == searchList.size() - 1 && sourceType != 101 && sourceType != 102 && sourceType != 103;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only the first banner is used. It is given from-type 12 before AdLinkHandler handles the
     * click.
     */
    private void onAdBannerClick(final HotSearchResponse data, View v) {
        data.getBannerList().get(0).setDkFromType(12);
        AdLinkHandler.handleAdClick(data.getBannerList().get(0), this);
    }

    /**
     * Holds the views of one search row; SearchAdapter creates it when a row is first inflated.
     */
    public final class SearchViewHolder {
        TextView stockNameView;
        TextView marketImage;
        ImageView addImage;
        RelativeLayout addLayout;
        TextView clearHistoryView;
    }

    /**
     * Holds the views of one hot-stock grid cell.
     */
    class HotStockViewHolder {
        TextView stockNameView;
        TextView marketView;
        LinearLayout itemLayout;
    }

    /*
     * 刷新页面Handler
     */
    Handler uiHandler = new Handler() {
        // Runs on the thread that created the handler, where it updates the list views for
        // messages sent by the search threads.
        @Override
        public void handleMessage(Message msg) {
            try {
                int code = msg.what;
                // Code 0 shows the result list and hides the history, hot-stock and trade panels.
                // If the active box is empty, the history is put back into the list.
                if (code == 0) {
                    // 键盘编辑down时的事件
                    historySearchLayout.setVisibility(View.GONE);
                    hotStockHeader.setVisibility(View.GONE);
                    tradeLayout.setVisibility(View.GONE);
                    searchListView.setVisibility(View.VISIBLE);
                    if (isTradeMode) {
                        if (stockEditText.getText().length() <= 0) {
                            setSearchList(historyList);
                        }
                    } else {
                        if (searchTextView.getText().length() <= 0) {
                            setSearchList(historyList);
                        }
                    }

                } else if (code == 1) {
                    // 搜索为空时显示浏览过的股票代码

                    if (isTradeMode) {
                        // In trade mode with an empty query, the trade tabs return only on the buy
                        // side (buySellType 0), and the list is cleared.
                        if (buySellType == 0) {
                            tradeLayout.setVisibility(View.VISIBLE);
                        } else {
                            tradeLayout.setVisibility(View.GONE);
                        }
                        searchList.clear();
                    } else {
                        // Outside trade mode, an empty query shows the saved history again.
                        setSearchList(historyList);
                    }

                }
                // Every message refreshes the adapter, including codes other than 0 and 1.
                searchAdapter.notifyDataSetChanged();
                searchListView.postInvalidate();

                // The empty-state view appears only when searchtext is non-empty and no rows are
                // left. An empty query always keeps the list visible.
                if (code == 0 || code == 1) {
                    if (!"".equals(searchtext) && searchList.size() < 1) {
                        emptyDataLayout.setVisibility(View.VISIBLE);
                        searchListView.setVisibility(View.GONE);
                    } else {
                        emptyDataLayout.setVisibility(View.GONE);
                        searchListView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }
            // Any exception above is swallowed, so the base handler still runs.
            super.handleMessage(msg);
        }
    };

    /*
     * 获取我的自选列表
     */
    private void requestMyStocks() {
        // Queues request 276 with stock mark "1,2"; updateViewData renders the reply into
        // myStockListLayout.
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(276);
        context.setStockMark("1,2");
        addRequestToRequestCache(context);
    }

    /**
     * Request 574 carries the user token, or device id, and the raw key. Its reply is matched
     * against searchTextView only.
     */
    private void requestSearchByKey(String key) {
        final List<KeyValueData> datas = new ArrayList<>();
        datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        datas.add(new KeyValueData("key", key));
        ActivityRequestContext r = new ActivityRequestContext();
        r.setRequestID(574);
        r.setKeyValueDatas(datas);
        addRequestToRequestCache(r);
    }

    /*
     * 获取热门股票request
     */
    private void requestUserStocks() {
        // Request 575 sends just the token. Its reply fills the hot grid and also replaces
        // historyList with the user's stocks.
        List<KeyValueData> paraList = new ArrayList<>();
        paraList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext r = new ActivityRequestContext();
        r.setRequestID(575);
        r.setKeyValueDatas(paraList);
        this.addRequestToRequestCache(r);
    }

    /*
     * 获取我的浏览过股票列表
     */
    private void requestRecentStocks() {
        // Request 277 sends the inner codes from MyStockManager.getStockListString(1) as the list
        // of stocks to look up.
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(277);
        context.setStockMark("1,2");
        context.setInnerCode(MyStockManager.getStockListString(1));
        addRequestToRequestCache(context);
    }

    /*
     * 根据搜索key发送请求
     */
    private void requestSearch(String str) {
        // Request 214 always carries q. Trade mode adds market "1,2", pageType 1 adds iswarn
        // instead of a market, and all other pages send the full market list.
        ActivityRequestContext r = new ActivityRequestContext();
        r.setRequestID(214);
        List<KeyValueData> pairs = new ArrayList<>();
        pairs.add(new KeyValueData("q", str));
        if (isTradeMode) {
            pairs.add(new KeyValueData("market", "1,2"));
        } else {
            if (pageType == 1) {
                pairs.add(new KeyValueData("iswarn", "1"));
            } else {
                pairs.add(new KeyValueData("market", "1,2,3,4,7,8,100,200"));
            }
        }
        r.setKeyValueDatas(pairs);
        addRequestToRequestCache(r);
    }

    // 若来源类型不是101、102、103，则存入历史搜索记录
    private void saveSearchHistory() {
        // For source types 101 to 103 the list shows user stocks from request 575, so it is not
        // written out as search history.
        if (sourceType != 101 && sourceType != 102 && sourceType != 103) {
            SearchHistoryManager.saveSearchHistory(this,historyList);
        }
    }

    /**
     * Shows the first banner, or hides the image view when the list is empty.
     */
    private void showAdBanner(HotSearchResponse item) {
        if (!CommonUtils.isEmptyList(item.getBannerList())) {
            adImageView.setVisibility(View.VISIBLE);
            adImageView.setOnClickListener(v -> onAdBannerClick(item, v));
            int screenWidth = DensityUtils.getScreenWidth(this);
            adImageView.getLayoutParams().width = screenWidth;
            // The height keeps a 750 by 140 ratio to the screen width. For example, width 1080
            // gives 1080 / 750 * 140 = 201.6, cast down to 201.
            adImageView.getLayoutParams().height = (int) ((screenWidth / 750.0f) * 140);
            String imgUrl = item.getBannerList().get(0).getDisplayContentAndroid();
            // 如果是gif后缀名
            DrawableTypeRequest<String> stringDrawableTypeRequest = Glide.with(this).load(imgUrl);
            // The choice between a GIF and a static image rests only on the URL suffix.
            if (imgUrl.endsWith(".gif")) {
                stringDrawableTypeRequest.asGif().into(adImageView);
            } else {
                stringDrawableTypeRequest.into(adImageView);
            }
        } else {
            adImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same routing as a list tap without the trade, alert and return branches, and never
     * adds the stock to history.
     */
    private void handleHotStockClick(SearchResponse.SearchData data) {
        if (isBroker) {
            EventBus.getDefault().postSticky(new StockInfo(10062, data.getStockname(), data.getStockcode(), data.getMarket()));
            finish();
        } else if (sourceType == 101) {
            QuantNavigator.openChipDetails(data.getInnercode(), data.getStockcode(), data.getStockname());
        } else if (sourceType == 102) {
            String innerCode = data.getInnercode();
            String stockCode = data.getStockcode();
            String stockName = data.getStockname();
            String marketString = data.getMarket();
            int flag = MarketTypeUtil.getMarketId(marketString);
            RequestManager2.openFundOrStockFromDk(flag, innerCode, stockCode, stockName, marketString);
        } else if (sourceType == 103) {
            MarketTypeUtil.openSearchResult(data);
            RequestManager2.requestStockDetailByGroup(216, data.getInnercode(), data.getStockcode(), data.getStockname(), data.getMarket());
        } else if (isAStock) {
            com.zhxh.xlibkit.rxbus.RxBus.getDefault().post("GET_GOLDSTOCK_STOCKCODE", data.getStockname() + data.getStockcode());
            finish();
        } else {
            MarketTypeUtil.openSearchResult(data);
            RequestManager2.requestStockDetailByGroup(216, data.getInnercode(), data.getStockcode(), data.getStockname(), data.getMarket());
        }
    }

    /*
     * 初始化设置一些页面内容 1.TabItem 2.boo为判断是否为模拟交易
     */
    private void initData() {
        // Sets up the screen for the mode read by getInitBundle; onCreate and onNewIntent both
        // call it.
        searchTextView.setHint("搜索股票/基金");
        if (isTradeMode) {
            // The trade tabs start on my stocks for channel type 1, which has no trade tab, and on
            // trade chances otherwise.
            if (!ChannelManager.isChannelType1()) {
                RequestManager2.requestSimpleWithDialog(57, true);
            } else {
                requestMyStocks();
            }
            searchTitleLayout.setVisibility(View.GONE);
            mainTitleLayout.setVisibility(View.VISIBLE);
            searchContainer.setVisibility(View.VISIBLE);
            tradeLayout.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
            titleNameView.setText("A股模拟交易");

            // 设置初始化StockCode
            if (!CommonUtils.isEmpty(initStockCode)) {
                stockEditText.setText(initStockCode);
                // Moves the cursor to the end of the prefilled code.
                stockEditText.setSelection(stockEditText.getText().length());
                tradeLayout.setVisibility(View.GONE);
            }
            stockEditHelper.showKeyboard();

        } else {
            // Hot stocks (request 311) load only on the plain search page: not pageType 1 or 2,
            // and not source types 101 to 103.
            if (pageType != 1 && pageType != 2 && sourceType != 101 && sourceType != 102 && sourceType != 103) {
                RequestManager2.requestWithEmptyList(311);
            }
            if (sourceType == 101 || sourceType == 102 || sourceType == 103) {
                requestUserStocks();
            }
            // Fills the list with the loaded history before the keyboard opens.
            setSearchList(historyList);
            searchTitleLayout.setVisibility(View.VISIBLE);
            mainTitleLayout.setVisibility(View.GONE);
            searchContainer.setVisibility(View.GONE);
            tradeLayout.setVisibility(View.GONE);
            searchListView.setVisibility(View.VISIBLE);

            searchTextHelper.showKeyboard();
        }
    }

    /*
     * 获取Bundle内容 type 101 或 102
     */
    @Override
    public void getInitBundle() {
        // With no extras, trade mode is off and every type keeps its default of -1.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            isTradeMode = false;
            return;
        }
        // The "boo" extra picks trade mode.
        isTradeMode = bundle.getBoolean("boo");
        isBroker = intent.getBooleanExtra("isBroker", false);

        initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
        if (initRequest != null) {
            // pageType and sourceType are both set from the same getType value, so one number
            // drives both sets of checks.
            pageType = initRequest.getType();
            initStockCode = initRequest.getStockCode();
            buySellType = initRequest.getBuySellType();
            sourceType = initRequest.getType();
            isAStock = initRequest.isAStock();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views, listeners and keyboard helpers are all set up before initData runs at the end,
        // because initData may set text that fires textWatcher.
        super.onCreate(savedInstanceState);

        searchTitleLayout = findViewById(R.id.search_title);
        setStatusBarPaddingAndHeightInsertView(findViewById(R.id.statusBarInsert));
        translatedStatusBar();
        // 当前页面内容标题栏
        mainTitleLayout = findViewById(R.id.mainTitleLayout);
        // 交易记录，自选记录，浏览过标签切换整体layout
        searchContainer = findViewById(R.id.search_container);

        // 搜索输入框设置
        searchTextView = findViewById(R.id.searchTextView);
        searchTextView.addTextChangedListener(textWatcher);
        searchTextView.setOnClickListener(tabClickListener);
        searchTextHelper = new CustomKeyboardHelper(this, searchTextView);
        // 模拟交易，股票名称输入框
        stockEditText = findViewById(R.id.stockEdit);
        stockEditText.addTextChangedListener(textWatcher);
        stockEditText.setOnClickListener(tabClickListener);
        stockEditHelper = new CustomKeyboardHelper(this, stockEditText);

        // adimageview赋值
        adImageView = findViewById(R.id.adImageView);

        // 搜索过程中显示的listview
        searchListView = findViewById(R.id.searchListView);
        // Must be set before the header is inflated and before HotStockAdapter binds its cells.
        layoutInflater = LayoutInflater.from(this);
        // Set Header
        View headerView = layoutInflater.inflate(R.layout.hotstockheader, null);
        // The header is added before setAdapter. It takes list position 0, which is why item
        // clicks subtract one.
        searchListView.addHeaderView(headerView);
        searchAdapter = new SearchAdapter(this);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(itemClickListener);
        searchListView.setOnScrollListener(scrollListener);

        // 自选切换Layout
        tradeLayout = findViewById(R.id.tradeLayout);
        myStockBtn = findViewById(R.id.myStockBtn);
        tradeBtn = findViewById(R.id.tradeBtn);
        recentBtn = findViewById(R.id.recentBtn);
        myStockBtn.setOnClickListener(tabClickListener);
        tradeBtn.setOnClickListener(tabClickListener);
        recentBtn.setOnClickListener(tabClickListener);
        // 关闭按钮
        searchCloseBtn = findViewById(R.id.searchCloseBtn);
        searchCloseBtn.setOnClickListener(tabClickListener);

        // 热门搜索gridview
        hotStockGrid = findViewById(R.id.hotstock_grid);
        hotStockAdapter = new HotStockAdapter();
        hotStockGrid.setAdapter(hotStockAdapter);

        hotStockHeader = (LinearLayout) findViewById(R.id.hotStockHeader);
        historySearchLayout = (RelativeLayout) findViewById(R.id.histroySearchLayout);

        hotTitle = (TextView) findViewById(R.id.hot_title);
        hotStockHeader.setVisibility(View.GONE);
        historyTitle = (TextView) findViewById(R.id.tv_history_title);

        emptyDataLayout = (RelativeLayout) findViewById(R.id.emptyDataLayout);
        emptyText = (TextView) findViewById(R.id.emptytext);
        emptyText.setText("无匹配内容");
        // History is loaded from storage. For source types 101 to 103 it is cleared and retitled,
        // so the request 575 reply can fill it with user stocks.
        historyList = SearchHistoryManager.loadSearchHistory(this);
        if (sourceType == 101 || sourceType == 102 || sourceType == 103) {
            historyList.clear();
            historyTitle.setText("自选股");
        }

        myStockListLayout = (LinearLayout) findViewById(R.id.myStockListLayout);
        tradeListLayout = (LinearLayout) findViewById(R.id.tradeListLayout);
        recentListLayout = (LinearLayout) findViewById(R.id.recentListLayout);

        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        // Any scroll of the outer scroll view hides the soft keyboard through InputMethodManager.
        scrollView.setScrollViewListener(new ScrollChangeListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
            }
        });

        // Channel type 1 drops the trade tab, shrinks both tab arrays to two entries and opens on
        // the my-stock list.
        if (ChannelManager.isChannelType1()) {
            // 默认切换到自选页面
            tradeBtn.setVisibility(View.GONE);
            tabTextIds = new int[] { R.id.myStockText, R.id.recentText };
            tabLineIds = new int[] { R.id.myStockLine, R.id.recentLine };

            myStockListLayout.setVisibility(View.VISIBLE);
            tradeListLayout.setVisibility(View.GONE);
            recentListLayout.setVisibility(View.GONE);
        }

        // The helper gets the final arrays before tab 0 is marked, so tab 0 is trade or my stocks
        // depending on the channel.
        TabSelectionHelper.init(this, tabTextIds, tabLineIds);
        TabSelectionHelper.selectTabWithColor(0, R.color.color_main_red);
        initData();
    }

    /*
     * 确认清除历史搜索时的回调
     */
    @Override
    public void onDialogClick() {
        // Confirmation clears history in memory too, so the save in onPause writes an empty
        // history.
        searchList.clear();
        historyList.clear();
        searchAdapter.notifyDataSetChanged();
        historySearchLayout.setVisibility(View.GONE);
        searchListView.postInvalidate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent replaces the old one before the extras are read again and the screen is
        // re-set up. Existing lists are kept.
        super.onNewIntent(intent);
        setIntent(intent);
        getInitBundle();
        initData();
    }

    /*
     * 退出页面保存历史搜索的股票
     */
    @Override
    protected void onPause() {
        // Writes history each time the screen leaves the foreground.
        super.onPause();
        saveSearchHistory();
    }

    /*
     * activity刷新时界面内容更新
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Tabs are re-bound on every resume with the current arrays.
        TabSelectionHelper.init(this, tabTextIds, tabLineIds);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.search);
    }

    /*
     * List 往显示的查询列表中塞数据
     */
    public void setSearchList(List<SearchResponse.SearchData> hSearchList) {
        // pageType 1 and 2 never show history: the list is emptied and both headers hidden,
        // whatever list is passed.
        if (pageType == 1 || pageType == 2) {
            searchList.clear();
            historySearchLayout.setVisibility(View.GONE);
            hotStockHeader.setVisibility(View.GONE);
            searchListView.postInvalidate();
            return;
        }
        // A non-empty history is copied and, outside source types 101 to 103, a blank item is
        // appended as the clear row. For example, 3 history items give 4 rows.
        if (hSearchList != null && hSearchList.size() > 0) {
            searchList.clear();
            searchList.addAll(hSearchList);
            SearchResponse response = new SearchResponse();
            // SearchData is an inner class, so a SearchResponse instance is needed to create it.
            SearchResponse.SearchData item = response.new SearchData();
            if (sourceType != 101 && sourceType != 102 && sourceType != 103) {
                searchList.add(item);
            }
            historySearchLayout.setVisibility(View.VISIBLE);
            hotStockHeader.setVisibility(View.VISIBLE);
        } else {
            // With no history, the hot header stays visible only when hot stocks are already
            // loaded.
            searchList.clear();
            historySearchLayout.setVisibility(View.GONE);
            if (hotStockList.size() <= 0) {
                hotStockHeader.setVisibility(View.GONE);
            } else {
                hotStockHeader.setVisibility(View.VISIBLE);
            }

        }
    }

    /*
     * 更新数据列表
     */
    @Override
    protected void updateViewData(int requestID, String content) {
        // Each reply is routed by request ID; a reply whose content fails to parse is ignored.
        super.updateViewData(requestID, content);

        // Request 30 is the add-to-watchlist reply, tied to the button saved in tabClickListener.
        if (requestID == 30) {
            // 自选按钮成功返回的content
            CommonData data = CommonResolver.parseStatusResult(content);
            if (data == null) {
                return;
            }
            if (data.isSuccessBoo()) {
                MyStockManager.recordRecentStock(clickedImage, 0);

                // clickedImage and clickedView are null until an add button has been tapped, hence
                // the checks.
                if (clickedImage != null) {
                    clickedImage.setBackgroundResource(R.drawable.addsuccess);
                }
                if (clickedView != null) {
                    clickedView.setEnabled(false);
                }
                ToastTool.showToast("已添加至自选");
            } else {
                ToastTool.showToast(data.getInfo());
            }
        }
        // 获取自选响应回调
        else if (requestID == 276) {
            // 获取自选数据
            List<StockDataContext> list = StockJsonParser2.parseStockList(requestID, content);

            // A reply that fails to parse keeps the previous list.
            if (list == null) {
                return;
            }
            myStockList = list;
            // Builds the rows into the layout and wires each one to stockItemClickListener.
            ListViewTools.setData(this, myStockListLayout, R.layout.stockitem1, myStockList, 24, stockItemClickListener);
        }

        // 获取浏览过股票响应回调
        else if (requestID == 277) {
            List<StockDataContext> list = StockJsonParser2.parseStockList(requestID, content);
            if (list == null) {
                return;
            }
            recentStockList = list;
            ListViewTools.setData(this, recentListLayout, R.layout.stockitem1, recentStockList, 24,
                    stockItemClickListener);
        }

        // 交易机会
        else if (requestID == 57) {
            // Trade chance rows use the tradechance layout and share the same click listener.
            List<TradeChanceStock> list = GeniusJsonParser.parseTradeChanceStockList(content);
            if (list == null) {
                return;
            }
            tradeChanceList = list;
            ListViewTools.setData(this, tradeListLayout, R.layout.tradechance, tradeChanceList, 21, stockItemClickListener);
        }

        // 搜索匹配的股票
        else if (requestID == 214) {
            // Request 214 is the general search reply.
            SearchResponse r = GsonResponseParser.parseSearchResponse(content);
            if (r == null) {
                return;
            }
            String previousText;
            // The key is compared with whichever input box is active in the current mode.
            if (isTradeMode) {
                previousText = stockEditText.getText().toString().trim();
            } else {
                previousText = searchTextView.getText().toString().trim();
            }
            String searchKey = r.getSearchKey();
            // A search starts on every text change, so replies can arrive after the text has moved
            // on. A reply is applied only when its key equals the box's current trimmed text;
            // otherwise it is dropped.
            if (!previousText.equals(searchKey)) {
                return;
            }
            // The reply list replaces searchList outright; a null list becomes empty.
            searchList = r.getSearchList() == null ? new ArrayList<>() : r.getSearchList();
            historySearchLayout.setVisibility(View.GONE);
            hotStockHeader.setVisibility(View.GONE);
            tradeLayout.setVisibility(View.GONE);
            searchListView.setVisibility(View.VISIBLE);
            // If the active box is empty again, the history replaces the results.
            if (isTradeMode) {
                if (stockEditText.getText().length() <= 0) {
                    setSearchList(historyList);
                }
            } else {
                if (searchTextView.getText().length() <= 0) {
                    setSearchList(historyList);
                }
            }

            searchAdapter.notifyDataSetChanged();
            searchListView.postInvalidate();
            // No matches for a non-empty query switches to the empty-state view.
            if (!"".equals(searchtext) && searchList.size() < 1) {
                emptyDataLayout.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.GONE);
            } else {
                emptyDataLayout.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
            }
        }
        // 获取热门股票
        else if (requestID == 311) {
            // Request 311 carries the hot stocks and the ad banner.
            HotSearchResponse response = FindResponseResolver.parseHotSearch(content);
            if (response == null) {
                return;
            }
            showAdBanner(response);
            // hotTitle is hidden when the hot list is empty.
            hotStockList = response.getHotstocks() == null ? new ArrayList<>() : response.getHotstocks();
            if (hotStockList.size() > 0) {
                hotStockHeader.setVisibility(View.VISIBLE);
                hotTitle.setVisibility(View.VISIBLE);
            } else {
                hotTitle.setVisibility(View.GONE);
            }
            hotStockAdapter.notifyDataSetChanged();
        } else if (requestID == 574) {
            // The request 574 reply is handled like 214, but it is always checked against
            // searchTextView.
            SearchResponse r = GsonResponseParser.parseSearchResponse(content);
            if (r == null) {
                return;
            }

            String previousText = searchTextView.getText().toString().trim();
            String searchKey = r.getSearchKey();
            if (!previousText.equals(searchKey)) {
                return;
            }

            searchList = r.getSearchList() == null ? new ArrayList<>() : r.getSearchList();
            historySearchLayout.setVisibility(View.GONE);
            hotStockHeader.setVisibility(View.GONE);
            tradeLayout.setVisibility(View.GONE);
            searchListView.setVisibility(View.VISIBLE);
            if (isTradeMode) {
                if (stockEditText.getText().length() <= 0) {
                    setSearchList(historyList);
                }
            } else {
                if (searchTextView.getText().length() <= 0) {
                    setSearchList(historyList);
                }
            }

            searchAdapter.notifyDataSetChanged();
            searchListView.postInvalidate();
            if (!"".equals(searchtext) && searchList.size() < 1) {
                emptyDataLayout.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.GONE);
            } else {
                emptyDataLayout.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
            }
        } else if (requestID == 575) {
            // Request 575 fills both the hot grid and the history list.
            HotSearchResponse response = FindResponseResolver.parseHotSearch(content);
            if (response == null) {
                return;
            }
            hotStockList = response.getHotstocks() == null ? new ArrayList<>() : response.getHotstocks();
            // The user stocks become historyList; setSearchList handles a null list by showing no
            // rows.
            historyList = response.getUserstocks();
            setSearchList(historyList);
            if (hotStockList.size() > 0) {
                hotStockHeader.setVisibility(View.VISIBLE);
                hotTitle.setVisibility(View.VISIBLE);
            } else {
                hotTitle.setVisibility(View.GONE);
            }
            hotStockAdapter.notifyDataSetChanged();
        }
    }

    /**
     * No refresh work is done for this screen.
     */
    @Override
    protected void refreshData() {

    }
}
