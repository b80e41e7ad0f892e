/*
 * Shows one page of the user's own stock list, with optional grouping, column sorting, auto
 * ranking and live quotes. RequestManager2 requests are answered through updateViewData, and a
 * response with id 32 or 47 is parsed into stockGroups and groupStocks. handleStockResult then
 * picks the page's group, applies the sort state and passes the rows to refreshList, which also
 * builds the quote subscription list and opens the quote socket. Quotes arrive in onReceiveData
 * and patch matching rows of stockList by inner code. pageIndex gates all of this: responses are
 * dropped while it is -1, which onFragmentPause and clearVisibleIndex set. Raw responses are saved
 * to a local cache, and loadCache replays them when there is no network.
 */
package com.talrevel.stock.mystock;

import com.talrevel.stock.network.NetworkClient2;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.entity.GetUserStockSign;
import com.talrevel.stock.data.entity.StockComparator;
import com.talrevel.stock.data.entity.StockIndexData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.StockJsonParser2;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.MyStockEventCache;
import com.talrevel.stock.db.greendao.entity.QuoteActivityCache;
import com.talrevel.stock.event.AdLinkHolder;
import com.talrevel.stock.event.NotifyEvent;
import com.talrevel.stock.event.RefreshFlag;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.socket.QuotePacketCodec;
import com.talrevel.stock.socket.QuoteStockData;
import com.talrevel.stock.socket.SocketClient2;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.tool.StockDataRegistry;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.StockListPopup;
import com.talrevel.stock.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes part in four callback roles: view clicks, quote socket events, hot stock list events and
 * empty view events, each handled by the overrides further down.
 */
@Deprecated
public class MyStockFragment1 extends BaseLazyLoadFragment implements View.OnClickListener, SocketListener,HotStockView.MyStockEventListener, MyStockEmptyView.EmptyViewListener {

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    /** 热门股票 */
    @BindView(R.id.hotStockView)
    HotStockView hotStockView;
    /**
     * Inflated from viewstub_network_unavailable_layout only on the first call to
     * showNetworkError, so it stays null until the network error view has been shown once.
     */
    RelativeLayout networkErrorLayout = null;
    TextView reloadButton = null;
    @BindView(R.id.viewstub_network_unavailable_layout)
    ViewStub viewstub_network_unavailable_layout;
    @BindView(R.id.viewStubOtherEmptyLayout)
    ViewStub viewStubOtherEmptyLayout;
    /**
     * The next three views are filled from viewStubOtherEmptyLayout on the first call to
     * showAddStockView and are null before that.
     */
    LinearLayout emptyDataLayout = null;
    ImageView emptyDataImage = null;
    TextView emptyDataText = null;

    @BindView(R.id.emptyStockView)
    MyStockEmptyView emptyStockView;
    /**
     * Built once, by the first buildQuoteList call, and reused for every later subscribe and
     * cancel packet, so rows added afterwards are not part of the subscription.
     */
    ArrayList<QuoteStockData> quoteStockList = null;
    /** 默认“全部”分组 */
    private int type = 0;
    /**
     * Only entries 1 and 2 are used, as the two sortable column titles in bindTitle.
     */
    private String[] sortTitles = new String[]{"全部", "最新价", "涨跌幅"};
    private MystockAdapter adapter;
    @BindView(R.id.stockRecyclerView)
    RecyclerView stockRecyclerView;
    /**
     * Every parsed stock from the last handled response, or the auto-ranked concatenation of
     * groups when auto ranking applies; getStockList2 exposes it.
     */
    private List<StockDataContext> allStockList = new ArrayList<>();
    /**
     * Recommendation rows parsed from the same response; updateEmptyState uses only their count.
     */
    private List<StockDataContext> resultList = new ArrayList<>();
    /**
     * The rows the adapter is showing; refreshList replaces this reference, and the quote updates,
     * menu actions and clicks all index into it.
     */
    private List<StockDataContext> stockList = new ArrayList<>();
    /**
     * The previous row list handed to the adapter through setPreStockList; it is filled by deep
     * copy on the first refresh and later takes the old stockList just before each new response
     * replaces it.
     */
    private List<StockDataContext> cachedStockList = new ArrayList<>();

    // 缓存所有分组的数据
    private SparseArray<List<StockDataContext>> groupStocks = new SparseArray<>();

    /**
     * Header row that holds the sort columns; hidden on empty pages and shown again once rows
     * arrive.
     */
    @BindView(R.id.float_title_layout)
    RelativeLayout floatTitleLayout;
    /**
     * Shown while setLoadingState(true) is in force and hidden otherwise.
     */
    @BindView(R.id.shadowView)
    View shadowView;

    @BindView(R.id.newPriceLayout)
    LinearLayout title_newPriceLayout;
    @BindView(R.id.rateLayout)
    LinearLayout title_rateLayout;

    @BindView(R.id.newPrice)
    TextView title_priceView;
    @BindView(R.id.changeRate)
    TextView title_dataView;

    @BindView(R.id.stockRiseSign)
    ImageView title_stockRiseSign;
    @BindView(R.id.blockRiseSign)
    ImageView title_blockRiseSign;
    @BindView(R.id.stockRiseImg)
    ImageView title_stockRiseImg;
    @BindView(R.id.blockRiseImg)
    ImageView title_blockRiseImg;

    @BindView(R.id.iv_tag_info)
    ImageView tagInfoView;

    /**
     * Set when setVisibleIndex asks to show this page before its views are bound; initView then
     * makes the root visible.
     */
    private boolean pendingShow;

    /**
     * 自选股标记
     */
    private List<GetUserStockSign.ListBean> userSigns = new ArrayList<>();

    /**
     * 缓存自选股异动 数据
     * key 是(innercode+eventid)
     */
    private HashMap<String, List<MyStockEventCache>> eventCacheMap = new HashMap<>();


    private SocketClient2 quoteClient;

    /**
     * Creates the page for one type and turns on lazy inflation, so its views are built only when
     * the base fragment decides to inflate them; onCreate reads the type back from the arguments.
     */
    public static MyStockFragment1 newInstance(int type) {

        Bundle args = new Bundle();

        MyStockFragment1 fragment = new MyStockFragment1();
        args.putInt("type", type);

        fragment.setInflateLazy(true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The header and index dialog are injected by the host and may stay null; every use below
     * checks for null first.
     */
    public void setHeaderView(MyStockHeaderView headerView) {
        this.headerView = headerView;
    }

    public void setIndexDialog(MyStockIndexViewDialog indexDialog) {
        this.indexDialog = indexDialog;
    }

    MyStockHeaderView headerView;
    MyStockIndexViewDialog indexDialog;

    /**
     * Replaces the displayed rows and makes sure quotes are subscribed. Does nothing before
     * initView has created the adapter. cachedStockList is filled by deep copy only when it is
     * empty, so the first list also becomes the adapter's previous list; later it is set in
     * handleStockResult. The adapter is then given the previous list before replaceData so both
     * are set for the new rows.
     */
    public void refreshList(List<StockDataContext> list) {

        if (adapter == null) return;
        this.stockList = list;
        if (cachedStockList == null || cachedStockList.size() == 0) {
            cachedStockList = deepCopy(list);
        }
        /** 滚动时不刷新界面 */
        if (!isScrolling) {
            adapter.notifyDataSetChanged();
        }

        adapter.setPreStockList(cachedStockList);
        adapter.replaceData(stockList);

        // Only the first call builds the subscription list, but every call checks that the socket
        // is connected.
        buildQuoteList(list);
    }

    /**
     * 自动排序开关，1 为开启
     */
    private int autoRank = -1;

    /**
     * Aligns the stored switch with the server flag isSort from the marks response. When they
     * differ, 1 stays 1 and any other value becomes -1; the result is saved and the list is
     * requested again so the rows match the new mode. The sort icon is updated in either case,
     * when its view is bound.
     */
    private void applyAutoRank(int isSort) {
        autoRank = SharedPreferencesManager.getIntPreference(baseActivity, "auto_rank");
        if (autoRank != isSort) {
            if (isSort == 1) {
                autoRank = 1;
            } else {
                autoRank = -1;
            }
            SharedPreferencesManager.putIntPreference(baseActivity, "auto_rank", autoRank);
            RequestManager2.requestUserFragment(UserSessionManager.getUserId(), 0, type);
        }
        if (geniusSortImage != null) {
            if (autoRank == 1) {
                geniusSortImage.setImageResource(R.drawable.market_sort_selected);
            } else {
                geniusSortImage.setImageResource(R.drawable.market_sort_unselected);
            }
        }
    }


    /**
     * 排序列，0 为涨跌幅，1 为最新价
     */
    private int sortTarget = -1;
    /**
     * 选中的分组
     */
    private int groupIndex = -1;
    /**
     * 升降序
     */
    private int rateSortType = -1;
    /**
     * 自动排序时置顶的偏移
     */
    private int autoNum = 0;
    /**
     * 自动排序的分组ID
     */
    private List<Integer> autoRankKeys = null;


    /**
     * Drops a group selection that no longer exists. groupIndex is a position among groupStocks
     * keys, so when there are fewer groups than the index, the selection and sort are reset, which
     * also requests the list again.
     */
    private void resetGroupIndex(){
        if(groupIndex >= groupStocks.size()){
            groupIndex = -1;
            resetSort();
        }

    }

    /**
     * 按分组解析的股票
     **/
    private SparseArray<List<StockDataContext>> stockGroups;

    /**
     * Makes a new client when there is none or it is not connected, logs in with the login packet
     * and registers this fragment as listener; onConnected then sends the subscription.
     */
    private void connectQuoteSocket() {
        if (quoteClient == null || !quoteClient.isConnected()) {
            quoteClient = new SocketClient2();
            quoteClient.connect(NetworkClient2.subquoteHost, 8991, QuotePacketCodec.buildLoginPacket());
            quoteClient.setListener(this);
            quoteClient.connection();
        }
    }

    /**
     * Copies a list through Java serialization, so every element must be Serializable. On any
     * failure the trace is printed and a new empty list is returned, so callers get an empty copy,
     * never null.
     */
    public static <E> List<E> deepCopy(List<E> src) {
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            @SuppressWarnings("unchecked")
            List<E> dest = (List<E>) in.readObject();
            return dest;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<E>();
    }


    /***
     * 解析自动排序字段
     */
    private void parseAutoRank(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if (!obj.isNull("autorank")) {
                // A present but empty-string "autorank" leaves autoRankKeys as it was instead of
                // clearing it.
                if (!obj.opt("autorank").equals("")) {
                    JSONArray autoRankList = obj.getJSONArray("autorank");
                    autoRankKeys = new ArrayList<Integer>();
                    int aim = 0;
                    for (int i = 0; i < autoRankList.length(); i++) {
                        aim = Integer.parseInt((String) autoRankList.get(i));
                        boolean exisit = false;
                        for (int j = 0; j < stockGroups.size(); j++) {
                            if (stockGroups.keyAt(j) == aim) {
                                exisit = true;
                            }
                        }
                        if (exisit) {
                            autoRankKeys.add(aim);
                        }
                    }
                }
            }
            if (!obj.isNull("autonum")) {
                autoNum = obj.getInt("autonum");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the next direction for a column tap. Choosing a new column records it and treats the
     * current direction as -1, so the first tap gives 1; a second tap on the same column gives 0.
     * The click listener clears the sort on the third tap, when the direction is 0 on the same
     * column, so a column cycles 1, 0, off.
     */
    private int toggleSort(int type, int sortName) {
        if (sortTarget != sortName) {
            sortTarget = sortName;
            type = -1;
        }

        if (type == 1) {
            return 0;
        }
        return 1;

    }

    public List<StockDataContext> getStockList2() {
        return allStockList;
    }

    /**
     * Hides the list, shows the empty view with this fragment as its listener, and posts a sticky
     * RefreshFlag(false), which lasts until handleStockResult or updateEmptyState post a new one.
     */
    private void showEmptyView() {
        if (stockRecyclerView != null) {
            stockRecyclerView.setVisibility(View.GONE);
        }
        if (emptyStockView != null) {
            emptyStockView.setVisibility(View.VISIBLE);
            // 设置点击事件
            emptyStockView.setFuncBack(this);
            EventBus.getDefault().postSticky(new RefreshFlag(false));
        }
    }


    /**
     * Updated by the scroll listener in setEvent; while true, refreshes and quote repaints skip
     * the adapter, and handleStockResult drops the whole response.
     */
    private boolean isScrolling = false;

    /**
     * 当前显示的页面下标，-1 表示未显示
     */
    private int pageIndex = -1;

    /**
     * Restores the header icons from the saved sort state and wires the header views to
     * clickListener. A tag of -1 marks a header view, so the listener can tell it from a row tap,
     * whose tag is a row index.
     */
    private void bindTitle() {

        title_priceView.setText(sortTitles[1]);
        title_dataView.setText(sortTitles[2]);
        if (sortTarget < 0) {
            title_stockRiseSign.setVisibility(View.VISIBLE);
            title_blockRiseSign.setVisibility(View.VISIBLE);
            title_blockRiseImg.setVisibility(View.GONE);
            title_stockRiseImg.setVisibility(View.GONE);
        } else {
            if (sortTarget == 0) {
                title_blockRiseImg.setVisibility(View.GONE);
                title_stockRiseImg.setVisibility(View.VISIBLE);
                title_stockRiseSign.setVisibility(View.GONE);
                title_blockRiseSign.setVisibility(View.VISIBLE);
            } else if (sortTarget == 1) {
                title_blockRiseImg.setVisibility(View.VISIBLE);
                title_stockRiseImg.setVisibility(View.GONE);
                title_blockRiseSign.setVisibility(View.GONE);
                title_stockRiseSign.setVisibility(View.VISIBLE);
            }

            title_blockRiseImg.setImageResource(getSortDrawable(rateSortType));

            title_stockRiseImg.setImageResource(getSortDrawable(rateSortType));
        }
        title_rateLayout.setTag(-1);
        title_rateLayout.setOnClickListener(clickListener);
        title_newPriceLayout.setTag(-1);
        title_newPriceLayout.setOnClickListener(clickListener);
        geniusSortLayout.setTag(-1);
        geniusSortLayout.setOnClickListener(clickListener);

        tagInfoView.setOnClickListener(clickListener);

    }

    /**
     * 显示列表item菜单
     *
     * @param view     行view
     * @param position position
     */
    private void showItemMenu(View view, int position) {
        // The popup is a third of the screen wide.
        int width = AppEnvironment.screenWidth / 3;
        if (-1 != position) {
            boolean value = false;
            // The flag passed to the popup is true when a group, a sort or a page other than type
            // 0 is active.
            if (-1 != groupIndex || -1 != rateSortType || -1 != sortTarget
                    || type != 0) {
                value = true;
            }
            StockListPopup popView = new StockListPopup(baseActivity, view, position, width, value, false, messageHandler);
            popView.showAtAnchorCenter();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int message = msg.what;
            int tag = msg.arg1;
            switch (message) {
                case 0:
                    if(tag >= stockList.size()){
                        return;
                    }
                    StockDataContext dataPd=stockList.get(tag);
                    stockList.remove(tag);
                    adapter.replaceData(stockList);
                    MyStockManager.sendMyStockRequest(baseActivity, 31, dataPd.getInnerCode(), "", 0, "");
                    break;
                case 1:

                    moveToTop(tag);

                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 移动到最前 操作
     */
    private void moveToTop(int position) {
        // When auto ranking is on, the row goes to the first row with the same rank market, found
        // before removal. The row itself matches, so the index is never -1 and never past its own
        // place. With rank markets [1,1,2,2], moving row 3 gives index 2, and the row lands just
        // ahead of the other 2. The new order is sent as request 96, with autoNum as offset when
        // auto ranking is on.
        if (CommonUtils.isEmptyList(stockList)) return;
        StockDataContext dataBean = stockList.get(position);

        int autoOffset = 0;
        if (autoRank == 1) {
            // 开启自动排序时，移到同一分组的最前面
            int flagPos = -1;
            autoOffset = autoNum;
            flagPos = findRankPosition(dataBean.getRankmarket());
            stockList.remove(position);
            stockList.add(flagPos, dataBean);
        } else {
            stockList.remove(position);
            stockList.add(0, dataBean);
        }
        adapter.replaceData(stockList);
        MyStockManager.sendMyStockRequest(baseActivity, 96, MyStockManager.joinInnerCodes(stockList), "", autoOffset, "");
        ToastTool.showToast("已置顶");

    }

    /**
     * 升降序图标显示
     *
     * @param sortType
     * @return DrawableRes
     */
    private int getSortDrawable(int sortType) {
        return sortType == 0 ? R.drawable.rise_img : R.drawable.fall_img;
    }

    /**
     * Handles the auto-rank switch, the tag info icon and the header columns. It sets skipNextLoad
     * so the list response this click triggers is handled at once instead of after the 300 ms
     * timer in updateViewData. Any exception in the handler is caught and printed.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                int id = v.getId();
                skipNextLoad = true;
                if (id == R.id.geniusSortLayout) {// 自动排序

                    // Toggles between 1 and -1, saves the switch, sends the new value to the
                    // server only for a logged-in user, then requests the list again in every
                    // case.
                    if (autoRank == 1) {
                        autoRank = -1;
                        geniusSortImage.setImageResource(R.drawable.market_sort_unselected);
                        SharedPreferencesManager.putIntPreference(baseActivity, "auto_rank", autoRank);
                        if (UserSessionManager.isLogin()) {
                            RequestManager2.requestUserTokenSort(type, 0);
                        }
                    } else {
                        autoRank = 1;
                        geniusSortImage.setImageResource(R.drawable.market_sort_selected);
                        SharedPreferencesManager.putIntPreference(baseActivity, "auto_rank", autoRank);
                        if (UserSessionManager.isLogin()) {
                            RequestManager2.requestUserTokenSort(type, autoRank);
                        }
                    }
                    RequestManager2.requestUserFragmentFalse(UserSessionManager.getUserId(), 0, false);
                } else if(id==R.id.iv_tag_info){
                    MyStockAllTagPopDialog myStockAllTagPopDialog=new MyStockAllTagPopDialog(baseActivity);

                    int[] outLocation = new int[2];
                    tagInfoView.getLocationInWindow(outLocation);// 获取在当前窗口内的绝对坐标

                    // x is 15 dp; y is the icon's top in window pixels plus 27 pixels.
                    myStockAllTagPopDialog.setPosition(DensityUtils.dipToPx(baseActivity,15f),outLocation[1]+27);
                    myStockAllTagPopDialog.show();
                } else {
                    int tag = (int) v.getTag();
                    if (tag < 0) {
                        // A tag below zero is a header column; its sort state cycles through
                        // toggleSort and the icons are redrawn the same way as in bindTitle.
                        stockRecyclerView.scrollToPosition(0); /* 滚动到列表顶部 */
                        if (id == R.id.rateLayout) {
                            if (rateSortType == 0 && sortTarget == 0) {
                                rateSortType = -1;
                                sortTarget = -1;
                            } else {
                                rateSortType = toggleSort(rateSortType, 0);
                            }
                        }

                        if (id == R.id.newPriceLayout) {
                            if (rateSortType == 0 && sortTarget == 1) {
                                rateSortType = -1;
                                sortTarget = -1;
                            } else {
                                rateSortType = toggleSort(rateSortType, 1);
                            }
                        }

                        if (sortTarget < 0) {
                            title_stockRiseSign.setVisibility(View.VISIBLE);
                            title_blockRiseSign.setVisibility(View.VISIBLE);
                            title_blockRiseImg.setVisibility(View.GONE);
                            title_stockRiseImg.setVisibility(View.GONE);
                        } else {
                            if (sortTarget == 0) {
                                title_blockRiseImg.setVisibility(View.GONE);
                                title_stockRiseImg.setVisibility(View.VISIBLE);
                                title_stockRiseSign.setVisibility(View.GONE);
                                title_blockRiseSign.setVisibility(View.VISIBLE);
                            } else if (sortTarget == 1) {
                                title_blockRiseImg.setVisibility(View.VISIBLE);
                                title_stockRiseImg.setVisibility(View.GONE);
                                title_blockRiseSign.setVisibility(View.GONE);
                                title_stockRiseSign.setVisibility(View.VISIBLE);
                            }

                            title_blockRiseImg.setImageResource(getSortDrawable(rateSortType));
                            title_stockRiseImg.setImageResource(getSortDrawable(rateSortType));
                        }
                        RequestManager2.requestUserFragmentFalse(UserSessionManager.getUserId(), 0, false);
                    } else {
                        // A non-negative tag is a row index; the full stockList is registered for
                        // the detail screen before it opens.
                        StockDataContext stockDataContext = stockList.get(tag);
                        StockDataRegistry.getInstance().contexts = stockList;
                        MarketTypeUtil.openStockDetail(stockDataContext);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A scroll state of 0 is RecyclerView's idle state; any other state counts as scrolling.
     */
    private void setEvent() {

        bindTitle();
        stockRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState==0){
                    isScrolling=false;
                }else{
                    isScrolling=true;
                }
            }
        });
    }

    LinearLayoutManager layoutManager = null;

    /**
     * A ViewStub can be inflated only once, so the first call inflates it and later calls just
     * make it visible again. The first call also wires the reload button to onClick and sets the
     * layout height through AppEnvironment.getRemainingHeight.
     */
    private void showNetworkError() {

        if (networkErrorLayout == null) {
            networkErrorLayout = (RelativeLayout) viewstub_network_unavailable_layout.inflate();
            reloadButton = (TextView) networkErrorLayout.findViewById(R.id.reload_btn);
            reloadButton.setOnClickListener(this);
            networkErrorLayout.getLayoutParams().height = AppEnvironment.getRemainingHeight(134, baseActivity);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 加载缓存数据
     */
    private void loadCache() {
        // Replays the cached responses 32 and 458, saved by handleStockResult and
        // handleSignResult, through updateViewData with this page's type as pageType, so they pass
        // the page filter. The gates in updateViewData still apply, so nothing is shown while the
        // page is hidden or pageIndex is -1. Any exception is caught and printed.
        try {
            QuoteActivityCache cache = DaoUtil.getQuoteActivityInstance().getQuoteCache(32, getClass().getName());
            QuoteActivityCache cache458 = DaoUtil.getQuoteActivityInstance().getQuoteCache(458, getClass().getName());

            if (cache != null) {
                if (stockRecyclerView != null) {
                    stockRecyclerView.setVisibility(View.VISIBLE);
                }

                if (networkErrorLayout != null) {
                    networkErrorLayout.setVisibility(View.GONE);
                }

                updateViewData(32, cache.getData(), String.valueOf(type));
                updateViewData(458, cache458.getData(), String.valueOf(type));
            } else {
                // With no cached list, the network error view replaces the list.
                showNetworkError();
                if (stockRecyclerView != null) {
                    stockRecyclerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_btn:
                refreshData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Subscribes as soon as the socket reports a connection, so each new connection from
     * connectQuoteSocket gets the current list.
     */
    @Override
    public void onConnected() {
        sendQuoteRequest();
    }


    /**
     * Handles the marks response. It stores the raw json as cache 458 and keeps the previous marks
     * unless the new list is non-empty. It then applies the server's auto-rank flag, shows the
     * banner and, on page 0 only, posts the popup banner as a sticky event. Finally it rebuilds
     * eventCacheMap for the adapter.
     */
    private void handleSignResult(String result) {
        // A logged-out user starts from no marks; the list below can still replace them.
        if (!UserSessionManager.isLogin()) {
            userSigns = new ArrayList<>();

        }
        DaoUtil.getQuoteActivityInstance().saveQuoteCache(458, getClass().getName(), result);

        GetUserStockSign sign = CommonResolver.fromJson4(result, GetUserStockSign.class);
        if (sign != null) {
            int size = sign.getList() == null ? 0 : sign.getList().size();
            if (size > 0) {
                userSigns = sign.getList();
            }
            int autoRank = sign.getIssort();
            applyAutoRank(autoRank);

            // 显示广告
            onAdLinkClick(sign.getBanner());
            if (sign.getPopbanner() != null && !CommonUtils.isEmptyText(sign.getPopbanner().getBannerID())) {
                // 只有第一页才显示该弹窗
                if (pageIndex == 0) {
                    EventBus.getDefault().postSticky(new AdLinkHolder(sign.getPopbanner(), true));
                }
            }

            if (adapter != null) {
                adapter.setUserStockSignList(userSigns);
                if (size > 0) {
                    if(!isScrolling) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            // For each mark with an event id other than empty or "0", the read records are loaded
            // from the database. If there are none, an unread record with flag 0 is stored first.
            // The entry is keyed by inner code joined to event id, so inner code "A1" with event
            // "9" gives key "A19".
            eventCacheMap.clear();

            for (GetUserStockSign.ListBean bean : userSigns) {
                if (!CommonUtils.isEmptyText(bean.getEventid())) {
                    if (!"0".equals(bean.getEventid())) {
                        List<MyStockEventCache> cacheList = DaoUtil.getMyStockEventInstance().getStockList(bean.getInnercode(), bean.getEventid());
                        if (CommonUtils.isEmptyList(cacheList)) {
                            MyStockEventCache stockEventCache = new MyStockEventCache(bean.getInnercode(), bean.getEventid(), 0);
                            DaoUtil.getMyStockEventInstance().insertStock(stockEventCache);

                            cacheList.add(stockEventCache);
                        }
                        String key = bean.getInnercode() + bean.getEventid();
                        eventCacheMap.put(key, cacheList);
                    }
                }
            }
            if (adapter != null) {
                adapter.setEventCacheMap(eventCacheMap);
            }
        }
    }


    /***
     * 请求行情
     */
    private void sendQuoteRequest() {
        // Sends nothing when there is no client or the subscription list is empty.
        if (quoteClient != null && quoteStockList != null && quoteStockList.size() > 0) {
            quoteClient.send(QuotePacketCodec.getRealtimeRequests(113, quoteStockList));
        }

    }

    /***
     * 点击打开个股详情
     */
    private void itemClick(int position) {
        // Uses a local copy of the reference so the whole method works on one list even if
        // stockList is replaced meanwhile.
        List<StockDataContext> stockList = this.stockList;
        int size = stockList.size();
        if (size > 0) {
            if (position < size) {
                StockDataContext stockDataContext = stockList.get(position);

                //点击后处理为已读
                for (GetUserStockSign.ListBean bean : userSigns) {
                    if (stockDataContext.getInnerCode().equals(bean.getInnercode())) {
                        if (!CommonUtils.isEmptyText(bean.getEventid())) {
                            MyStockEventCache stockEventCache = new MyStockEventCache(stockDataContext.getInnerCode(), bean.getEventid(), 1);
                            DaoUtil.getMyStockEventInstance().insertStock(stockEventCache);
                            List<MyStockEventCache> cacheList = DaoUtil.getMyStockEventInstance().getStockList(stockDataContext.getInnerCode(), bean.getEventid());
                            String key = stockDataContext.getInnerCode() + bean.getEventid();
                            eventCacheMap.put(key, cacheList);
                            adapter.notifyItemChanged(position);
                            break;
                        }
                    }
                }

                saveStockCache(stockList);
                MarketTypeUtil.openStockDetail(stockDataContext);
            }
        }
    }

    /**
     * 保存数据源
     */
    private void saveStockCache(List<StockDataContext> stockList) {
        List<StockDataContext> oldList = deepCopy(stockList);
        for (int i = 0; i < oldList.size(); i++) {
            StockDataContext stockDataContext = oldList.get(i);
            String stockMarket = stockDataContext.getStockMarket();
            if (MarketTypeUtil.isGroupMarket(stockMarket) || MarketTypeUtil.isFundMarket(stockMarket)){
                oldList.remove(stockDataContext);
                i--;
            }
        }
        StockDataRegistry.getInstance().contexts = oldList;
    }


    /**
     * Only rows whose delay flag is not "1" are subscribed.
     */
    public void buildQuoteList(final List<StockDataContext> topList) {
        if (quoteStockList == null) {
            quoteStockList = new ArrayList<>();
            for (StockDataContext context : topList) {
                QuoteStockData quoteStockData = new QuoteStockData();
                quoteStockData.setStockCode(context.getStockCode());
                quoteStockData.setStockMarket(context.getStockMarket());
                if (!"1".equals(context.getDelay())) {
                    quoteStockList.add(quoteStockData);
                }
            }
        }
        connectQuoteSocket();
    }

    /**
     * Only packets with code 113 are applied; codes 2 and 4 have empty branches and any other code
     * is ignored.
     */
    @Override
    public void onReceiveData(String data) {
        QuoteStockData quoteStockData = QuotePacketCodec.parsePacket(data);
        if (quoteStockData.getCode() == 113) {
            updateQuote(quoteStockData);
        } else if (quoteStockData.getCode() == 2) {

        } else if (quoteStockData.getCode() == 4) {

        }
    }

    /**
     * 更新行情域数据
     *
     * @param quoteStockData
     */
    private void updateQuote(QuoteStockData quoteStockData) {
        // Writes the quote fields into every row with the same inner code, since the loop does not
        // stop at the first match. The row data changes even while scrolling, but the adapter is
        // only told about it when the list is idle.
        if (stockList != null && stockList.size() > 0) {
            if (quoteStockData == null) {
                return;
            }
            for (int i = 0; i < stockList.size(); i++) {
                if (stockList.get(i).getInnerCode().equals(quoteStockData.getInnerCode())) {
                    StockDataContext dataContext = stockList.get(i);
                    dataContext.setStockCode(quoteStockData.getStockCode());
                    dataContext.setNewPrice(quoteStockData.getNewPrice());
                    dataContext.setChangeRate(quoteStockData.getUpdown());
                    dataContext.setChangeRateShow(quoteStockData.getUpdownRate());
                    dataContext.setUspqphshow(quoteStockData.getIsShowQuotationInfo());
                    dataContext.setUspx(quoteStockData.getQuotationPrice());
                    dataContext.setUsupdownrate(quoteStockData.getQuotationUpdownRate());
                    stockList.set(i, dataContext);
                    /** 滚动时不刷新界面 */
                    if(!isScrolling) {
                        adapter.setData(i, dataContext);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Only type 0 starts active; other pages keep pageIndex -1 until setVisibleIndex or a resume
     * gives them one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            if (type == 0) {
                pageIndex = type;
            }
        }

    }

    @SuppressLint("InflateParams")
    @Override
    protected void initView(View rootView) {
        // The adapter is given the current stockList; refreshList later replaces its data.
        super.initView(rootView);
        // 创建适配器
        adapter = new MystockAdapter(baseActivity, R.layout.item_mystock_constraintlayout, stockList);
        //禁止获取焦点
        stockRecyclerView.setFocusableInTouchMode(false);
        //设置管理器
        layoutManager = new LinearLayoutManager(baseActivity);
        stockRecyclerView.setLayoutManager(layoutManager);
        //禁用上拉加载事件
        adapter.loadMoreEnd(false);
        //设置适配器
        stockRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        //设置长按事件
        adapter.setOnItemLongClickListener((adapter, view, position) -> onItemLongClick(adapter, view, position));

        setTipView(stockRecyclerView);
        getTipsHelper().showLoading(true, true);
        // 关闭item变化动画
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) stockRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        setEvent();

        // The root is shown for type 0, or for a page that setVisibleIndex already asked to show
        // before binding.
        if (type == 0 || pendingShow) {
            myStockFragment.setVisibility(View.VISIBLE);
        }

        if (type == 0) {
            geniusSortLayout.setVisibility(View.VISIBLE);
        } else {
            geniusSortLayout.setVisibility(View.GONE);
        }

        // Pages other than type 0 start with the hot stock list collapsed.
        hotStockView.setEventListener(this, type);
        if (type != 0) {
            hotStockView.collapseList();
        }
    }

    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        showItemMenu(view, position);
        // Returning false leaves the long press unconsumed for the adapter.
        return false;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        itemClick(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zixuan_new;
    }


    /**
     * Stops everything tied to being on screen: EventBus delivery, the host's refresh indicators,
     * the quote subscription and socket, and the header timer. The cancel packet goes out only on
     * a live connection, but the client is disconnected and cleared either way. Setting pageIndex
     * to -1 makes later responses drop out of updateViewData.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        EventBus.getDefault().unregister(this);
        if (baseActivity != null) {
            baseActivity.stopRefresh("0");
            baseActivity.stopRefresh(32);
        }
        if (quoteClient != null) {
            if (quoteClient.isConnected()) {
                quoteClient.send(QuotePacketCodec.getCancelRealtimeRequests(113, quoteStockList));
            }
            quoteClient.disconnect();
        }
        quoteClient = null;
        /** 重置页面标记 */
        this.pageIndex = -1;
        // 停止头部计时器
        if (headerView != null) {
            headerView.stopTimer();
        }
    }

    /**
     * Created on first need by the 458 branch of updateViewData and cleared of pending work in
     * onDestroy.
     */
    Handler delayHandler = null;

    /**
     * Marks the page active with its own type if nothing else did, shows the cache when offline
     * with no rows, then requests the list and the hot stock data.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (pageIndex == -1) {
            this.pageIndex = type;
        }

        showCacheOrError();
        // 数据加载
        refreshData();
        hotStockView.requestEntranceData();
        hotStockView.requestHotStockData(3);
    }


    /**
     * 重新拉去数据
     * 某些情况下：用户信息可能还没加载。需要刷新用户信息
     */
    public void refreshData() {

        // 如果当前用户未登录，需要先从token获取用户信息
        if (!UserSessionManager.isLogin() && CommonUtils.isEmptyText(UserSessionManager.getUserTokenOrDevice())) {
            UserSessionManager.refreshUserInfo(baseActivity, true);
            return;
        }
        if (pageIndex == -1) {
            return;
        }
        if (!CommonUtils.isEmptyList(stockList)) {
            Handler mHandler = new Handler();
            mHandler.post(() -> {
                refreshQuotes();
            });
        } else {
            RequestManager2.requestUserFragment(UserSessionManager.getUserId(), 0, type);
            RequestManager2.requestUserTokenSort(type, -1);
        }

    }

    private void refreshQuotes() {
        RequestManager2.requestUserFragment(UserSessionManager.getUserId(), 0, type);
        RequestManager2.requestUserTokenSort(type, -1);
    }


    /**
     * Set by header clicks so the next list response skips the delay; updateViewData clears it
     * when it uses it.
     */
    private boolean skipNextLoad = false;

    /**
     * Routes responses by request id. Nothing runs while the fragment is hidden or pageIndex is
     * -1, so responses that come in then are not applied.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void updateViewData(int requestId, String json, String pageType) {
        if (!isVisible() || pageIndex == -1) {
            return;
        }
        switch (requestId) {
            case 47:
            case 32: {
                // pageType carries the page type the request was made for. Responses for another
                // page's type are dropped, and a null pageType is accepted by every page.
                if (pageType != null && !pageType.equals(String.valueOf(type))) {
                    return;
                }
                // stockGroups is rebuilt before parsing because the parser fills it and
                // groupStocks from this response.
                stockGroups = new SparseArray<List<StockDataContext>>();
                List<StockDataContext> tempList = StockJsonParser2.parseRankedStocks(requestId, json, groupStocks, stockGroups);
                // The response is applied at once after a header click, or on the first load of
                // page 0; in every other case it is applied 300 ms later on the UI thread.
                if (skipNextLoad || (CommonUtils.isEmptyList(stockList) && type == 0)) {
                    skipNextLoad = false;
                    handleStockResult(requestId, json, tempList);
                    return;
                }

                final List<StockDataContext> parsed = tempList;
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @SuppressLint("HandlerLeak")
                    @Override
                    public void run() {


                        if (baseActivity == null) {
                            return;
                        }
                        // Timer tasks run on the timer's own thread, so the result is applied on
                        // the UI thread.
                        baseActivity.runOnUiThread(()-> {
                            handleResult(requestId, json, parsed);
                        });


                    }

                    // After the rows are applied, a logged-in user with stock codes saved in
                    // myStockTemp is asked once whether to sync them. Confirming sends request 30
                    // with those codes; confirm, refuse and cancel all clear myStockTemp, so the
                    // prompt is not shown again for the same codes. No second dialog opens while
                    // one is showing.
                    private void handleResult(final int requestId, final String json, final List<StockDataContext> parsed) {
                        handleStockResult(requestId, json, parsed);
                        if (UserSessionManager.isLogin()) {
                            if (!CommonUtils.isEmptyText(MyApplication.getInstance().myStockTemp)
                                    && (syncDialog == null || !syncDialog.isShowing())) {
                                syncDialog = new CustomDialog(baseActivity, new CustomDialog.Builder(new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        int message = msg.what;
                                        switch (message) {
                                            case 0:
                                                // 同步本地自选股
                                                MyStockManager.sendMyStockRequest(baseActivity, 30, MyApplication.getInstance().myStockTemp, "", 0, "");
                                                MyApplication.getInstance().myStockTemp = null;
                                                break;
                                            case 1:
                                                MyApplication.getInstance().myStockTemp = null;
                                                break;
                                            default:
                                                break;
                                        }
                                    }

                                }, true, "", new SpannableString("是否同步本地自选股")).setCancelable2(true).setCancelListener(new CustomDialog.CancelListener() {
                                    @Override
                                    public void onCancel() {
                                        MyApplication.getInstance().myStockTemp = null;
                                    }
                                }).setSureText("好的").setCancelText("取消"));
                                syncDialog.show();

                            }
                        }
                    }
                };

                timer.schedule(task, 300L);
                break;
            }
            case 30: {
                // Request 30 is answered with a status; success reloads the list and failure shows
                // the server's message.
                CommonData commonData = CommonResolver.parseStatusResult(json);
                if (commonData == null) {
                    return;
                }
                if (commonData.isSuccessBoo()) {
                    refreshData();
                } else {
                    ToastTool.showToast(commonData.getInfo());
                }
                break;
            }
            case 458: {
                if (pageType != null && !pageType.equals(String.valueOf(type))) {
                    return;
                }

                // Marks need rows to attach to, so with an empty list they are applied once, 500
                // ms later, giving the list response time to arrive.
                if (!CommonUtils.isEmptyList(stockList)) {
                    handleSignResult(json);
                } else {
                    if (delayHandler == null) {
                        delayHandler = new Handler();
                    }
                    delayHandler.postDelayed(() -> delayParseSign(json), 500);
                }
                return;
            }
            case 31: {
                // After a removal a list with fewer than 3 rows is requested again; the header is
                // shown either way.
                if (CommonUtils.isEmptyList(stockList) || stockList.size() < 3) {
                    refreshData();
                }
                if (headerView != null) {
                    headerView.show();
                }
                break;
            }
            default:
                break;
        }

    }

    private void delayParseSign(final String arg) {
        handleSignResult(arg);
    }

    /**
     * Called by the host when a page is selected. The matching page is shown at once, or on bind
     * through pendingShow. pageIndex takes the selected index even for another type, and the
     * offline cache check runs.
     */
    public void setVisibleIndex(int pageIndex) {
        if (this.type == pageIndex) {
            if (myStockFragment != null) {
                myStockFragment.setVisibility(View.VISIBLE);
            } else {
                pendingShow = true;
            }
        }
        this.pageIndex = pageIndex;
        showCacheOrError();
    }

    /**
     * Deactivates this page only when the index is its own type.
     */
    public void clearVisibleIndex(int pageIndex) {
        if (this.type == pageIndex) {
            this.pageIndex = -1;
        }
    }

    /**
     * Clears pending handler messages and closes the socket so no callback reaches a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (quoteClient != null) {
            quoteClient.disconnect();
            quoteClient = null;
        }
    }

    public void pullDownRefresh() {
        LogUtil.d(" pullDownRefresh  ");
        refreshData();
        if (hotStockView != null) {
            hotStockView.requestHotStockData(3);
        }
    }

    /**
     * Only failures of the list requests 32 and 47 are handled, on the UI thread.
     */
    public void onRequestError(int requestID) {
        if (requestID == 32 || requestID == 47) {
            if (baseActivity != null) {
                baseActivity.runOnUiThread(() -> onRequestTimeout());
            }
        }
    }

    /**
     * Hides the loader, falls back to the cached list when no rows are shown, and tells the user
     * the request timed out.
     */
    private void onRequestTimeout(){

            if (getTipsHelper() != null) {
                getTipsHelper().hideLoading();
            }
            if (CommonUtils.isEmptyList(stockList)) {
                loadCache();
            }
            ToastTool.showToast("网络请求超时，请稍后再试");

    }

    /**
     * Uses the cache only when offline with no rows; in any other case the network error view is
     * hidden.
     */
    private void showCacheOrError(){
        if (!NetworkUtil.isNetworkAvailable() && CommonUtils.isEmptyList(stockList)) {
            loadCache();
        } else {
            // 隐藏网络异常 重新加载按钮
            if (networkErrorLayout != null) {
                networkErrorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies a parsed list response. Nothing past hiding the loader happens while the list is
     * scrolling, so that response is lost. It saves the raw json as cache 32, updates the indexes
     * and replaces the stored stocks. It then picks the rows for this page, shows the empty or
     * list state, applies group, auto-rank and column sorting, and passes the result to
     * refreshList.
     */
    private void handleStockResult(int requestId, String json, List<StockDataContext> tempList){
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }

        if(isScrolling){
            return;
        }
        allStockList = new ArrayList<>(tempList);
        // Needs stockGroups, which updateViewData filled from the same response just before.
        parseAutoRank(json);
        if (requestId == 32 && baseActivity != null) {
            baseActivity.stopRefresh(StockJsonParser2.updateTime);
        }

        // 数据缓存 入库
        DaoUtil.getQuoteActivityInstance().saveQuoteCache(32, getClass().getName(), json);
        // 解析指数
        handleIndexResult(json);
        // An empty response clears the adapter at once and posts a sticky NotifyEvent(1).
        if (CommonUtils.isEmptyList(tempList)) {
            adapter.replaceData(tempList);
            EventBus.getDefault().postSticky(new NotifyEvent(1));
        }
        //刷新新的自选股数据前，缓存老的自选股数据
        if (!CommonUtils.isEmptyList(stockList)) {
            cachedStockList = stockList;
        }
        MyStockManager.replaceMyStocks(tempList);

        // 非全部页面取对应分组的数据
        int groupKey;
        // Pages 1, 2 and 3 show groupStocks keys 0, 1 and 2; page 0 keeps every row.
        if (type == 1) {
            groupKey = 0;
        } else if (type == 2) {
            groupKey = 1;
        } else if (type == 3) {
            groupKey = 2;
        } else {
            groupKey = -1;
        }
        if (groupKey >= 0) {
            List<StockDataContext> groupList = groupStocks.get(groupKey);
            // A missing group empties the list and drops a group selection that is out of range.
            if (groupList != null) {
                tempList = groupList;
            } else {
                tempList.clear();
                resetGroupIndex();
            }
        }

        // An empty page still goes through refreshList so the adapter and quote list are updated,
        // then the empty state is chosen from the recommendation count.
        if (tempList.size() <= 0) {
            //先刷新页面
            refreshList(tempList);
            //显示自选股空白页面
            showEmptyView();
            adapter.removeAllFooterView();
            resultList = StockJsonParser2.parseRecommendList(json);
            //更新榜单数据
            updateEmptyState();
            resetGroupIndex();
            return;
        } else {
            // Rows exist, so the header and list are shown, the empty, error and add views are
            // hidden, and sticky RefreshFlag(true) and NotifyEvent(2) are posted.
            resultList = StockJsonParser2.parseRecommendList(json);
            if (floatTitleLayout != null) {
                floatTitleLayout.setVisibility(View.VISIBLE);
            }
            if (stockRecyclerView != null) {
                stockRecyclerView.setVisibility(View.VISIBLE);
            }

            if (emptyStockView != null) {
                emptyStockView.setVisibility(View.GONE);
            }
            EventBus.getDefault().postSticky(new RefreshFlag(true));
            if (networkErrorLayout != null) {
                networkErrorLayout.setVisibility(View.GONE);
            }
            if (emptyDataLayout != null) {
                emptyDataLayout.setVisibility(View.GONE);
            }
            EventBus.getDefault().postSticky(new NotifyEvent(2));
            StockJsonParser2.hint = null;
            StockJsonParser2.hintUrl = null;
            baseActivity.showSuccessToast(true, requestId);
        }

        // A selected group overrides the page rows. Without one, page 0 with auto ranking on joins
        // the groups in autoRankKeys order, and that order also becomes allStockList.
        if (groupIndex >= 0) {
            //点击分组的数据
            if (groupStocks.get(groupStocks.keyAt(groupIndex)) != null) {
                tempList = groupStocks.get(groupStocks.keyAt(groupIndex));
            } else {
                resetGroupIndex();
            }
        } else {

            // 从本地获取自动排序开关
            autoRank = SharedPreferencesManager.getIntPreference(baseActivity, "auto_rank");

            if (autoRank == 1 && type == 0) {
                if (stockGroups != null && stockGroups.size() > 0 && autoRankKeys != null) {
                    tempList = new ArrayList<>();
                    for (int i = 0; i < autoRankKeys.size(); i++) {
                        tempList.addAll(stockGroups.get(autoRankKeys.get(i)));
                    }
                    allStockList = tempList;
                }
            }
        }

        // With a column sort and auto ranking visible on page 0, each group is sorted on its own
        // and the groups are joined again, so group order is kept. Otherwise the whole list is
        // sorted. A marker recording which mode ran is saved through QuantNavigator.
        if (sortTarget >= 0) {
            if (type == 0 && autoRank == 1 && geniusSortLayout != null && geniusSortLayout.getVisibility() == View.VISIBLE) {
                if (stockGroups != null && stockGroups.size() > 0) {
                    tempList.clear();
                    for (int i = 0; i < autoRankKeys.size(); i++) {
                        List<StockDataContext> sortList = stockGroups.get(autoRankKeys.get(i));
                        Collections.sort(sortList,
                                new StockComparator(sortTarget,
                                        rateSortType));
                        tempList.addAll(sortList);
                    }
                    QuantNavigator.saveKeyValueToCache("autorank", "check");
                }
            } else {
                Collections.sort(tempList,
                        new StockComparator(sortTarget,
                                rateSortType));
                QuantNavigator.saveKeyValueToCache("autorank", "cancel");
            }
        }
         refreshList(tempList);
        if (headerView != null) {
            headerView.show();
        }
}
    /**
     * 处理指数数据部分
     */
    private void handleIndexResult(String json) {
        // Fills the index dialog when indexes exist, shows the user's main index only when the
        // header has none yet so later responses keep the current one, and restarts the header
        // rotation. Any parse failure is caught and printed.
        try {
            StockIndexData data = CommonResolver.fromJson4(json, StockIndexData.class);
            // 自选股指数数据
            List<StockIndexData.Index> indexes = data.getMindexes();
            if (!CommonUtils.isEmptyList(indexes)) {
                if (indexDialog != null) {
                    indexDialog.showIndexes(indexes);
                }
            }
            // 首个指数 设置
            if (data.getUserIndex() != null) {
                if (headerView != null) {
                    if (headerView.getCurrentIndex() == null) {
                        headerView.showMainIndex(data.getUserIndex());
                    }
                }
            }
            if (headerView != null) {
                headerView.startRotation(data.getMindexes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides both the list and its header before showing the empty view.
     */
    private void showEmptyStock() {
        if (stockRecyclerView != null) {
            stockRecyclerView.setVisibility(View.GONE);
        }

        if (floatTitleLayout != null) {
            floatTitleLayout.setVisibility(View.GONE);
        }

        showEmptyView();
    }


    /**
     * The ViewStub is inflated on the first call and only made visible later, then the view is
     * filled with the add icon and text, coloured for skin mode 1 or the other mode. Tapping it
     * opens local search.
     */
    private void showAddStockView() {

        if (emptyDataLayout == null) {
            if (viewStubOtherEmptyLayout != null) {
                emptyDataLayout = (LinearLayout) viewStubOtherEmptyLayout.inflate();
                emptyDataImage = (ImageView) emptyDataLayout.findViewById(R.id.emptyDataImg);
                emptyDataText = (TextView) emptyDataLayout.findViewById(R.id.emptytext);
            }
        } else {
            emptyDataLayout.setVisibility(View.VISIBLE);
        }
        emptyDataImage.setImageResource(R.drawable.market_addicon);
        emptyDataText.setText("添加股票");
        if (MyApplication.SKIN_MODE == 1) {
            emptyDataText.setTextColor(baseActivity.getResColor(R.color.C3_skin_night));
        } else {
            emptyDataText.setTextColor(baseActivity.getResColor(R.color.C3_skin));
        }
        emptyDataLayout.setOnClickListener(this::openSearch);
    }


    private void openSearch(View v) {
        baseActivity.moveNextActivity(LocalSearchActivity.class, null);
    }

    @Override
    public void setLoadingState(boolean process) {
        if (process) {
            shadowView.setVisibility(View.VISIBLE);
        } else {
            shadowView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the empty screen. Page 0 with recommendations hides the error view; fewer than 6
     * recommendations show the empty view, otherwise only the list is hidden. Page 0 without
     * recommendations also shows the empty view. Other pages show the add-stock view and post a
     * sticky RefreshFlag(true).
     */
    private void updateEmptyState() {
        if (!CommonUtils.isEmptyList(resultList) && type == 0) {
            if (networkErrorLayout != null) {
                networkErrorLayout.setVisibility(View.GONE);
            }
            // 推荐数据少于6条时显示空白页
            if (resultList.size() < 6) {
                showEmptyStock();
            } else {
                if (stockRecyclerView != null) {
                    stockRecyclerView.setVisibility(View.GONE);
                }
            }
        } else {
            if (type == 0) {
                showEmptyStock();
            } else {
                if (emptyStockView != null) {
                    emptyStockView.setVisibility(View.GONE);
                }
                if (floatTitleLayout != null) {
                    floatTitleLayout.setVisibility(View.GONE);
                }
                showAddStockView();
                EventBus.getDefault().postSticky(new RefreshFlag(true));
            }
        }
    }

    /**
     * Clears group and sort state, restores the neutral header icons and requests the list again.
     * The auto-rank switch is shown again only on page 0.
     */
    public void resetSort() {
        groupIndex = -1;
        sortTarget = -1;
        rateSortType = -1;
        title_stockRiseSign.setVisibility(View.VISIBLE);
        title_blockRiseSign.setVisibility(View.VISIBLE);
        title_blockRiseImg.setVisibility(View.GONE);
        title_stockRiseImg.setVisibility(View.GONE);
        if (type == 0) {
            geniusSortLayout.setVisibility(View.VISIBLE);
        }
        RequestManager2.requestUserFragmentFalse(UserSessionManager.getUserId(), 0, false);
    }


    public int getAutoNum() {
        return autoNum;
    }

    /**
     * Returns the first row with the given rank market, or -1 when none matches or the list is
     * empty.
     */
    private int findRankPosition(int marketRank) {
        if(CommonUtils.isEmptyList(stockList)) return -1;
        for (int i = 0; i < stockList.size(); i++) {
            if (marketRank == stockList.get(i).getRankmarket()) {
                return i;
            }
        }
        return -1;
    }

    @BindView(R.id.iv_genius_sort) ImageView geniusSortImage;
    @BindView(R.id.geniusSortLayout) LinearLayout geniusSortLayout;
    @BindView(R.id.myStockFragment) RelativeLayout myStockFragment;
    @BindView(R.id.appBarLayout) AppBarLayout appBarLayout;

    /**
     * Adds through request 30, passing the current auto-rank value in the offset position.
     */
    @Override
    public void onAddStock(String innerCode, String stockMarket, String groupId) {
        MyStockManager.sendMyStockRequest(baseActivity, 30, innerCode, stockMarket, this.autoRank, groupId);
    }

    @Override
    public void onMoreClick() {
        baseActivity.moveNextActivity(LocalSearchActivity.class, null);
    }

    /**
     * onFragmentPause closes the socket, so every resume after the first reconnects it.
     */
    @Override
    public void onFragmentResume(boolean isfirst) {
        super.onFragmentResume(isfirst);
        if (!isfirst)
            connectQuoteSocket();
    }

    @Override
    public void onAdLinkClick(ADLinkData adData) {
        if (emptyStockView != null) {
            emptyStockView.showAdTips(adData, baseActivity);
        }
    }

    @Override
    public void onAdTipsClick(ADLinkData adData, SystemBasicActivity activity) {
        if (emptyStockView != null) {
            emptyStockView.showAdTips(adData, activity);
        }
    }

    public boolean isAutoRankOn() {
        return autoRank == 1;
    }

    /**
     * Closes the connection but keeps the client; connectQuoteSocket makes a new one if it no
     * longer reports a connection.
     */
    public void disconnectQuote() {
        if (quoteClient != null) {
            quoteClient.disconnect();
        }
    }

    /**
     * Kept so the sync prompt in updateViewData is not opened twice while one is still showing.
     */
    private CustomDialog syncDialog;

}
