/*
 * Shows a simulated-trading account page: a header with profile or asset figures, statistics, a
 * yield line chart and a position pie chart, above one list of pending orders, held positions and
 * cleared history. pullDownRefresh sends request 53 (plus 68 for another user's page) through
 * refreshData, and request 520 through requestYieldChart, all via the host SystemBasicActivity's
 * request cache. Replies come back to updateViewData, which picks a branch by request ID. The 53
 * branch fills the header and rebuilds displayList, and the 106 branch appends later history
 * pages. viewHolderAtPosition and onHolderBind then read displayList in its fixed order: orders,
 * positions, history.
 */
package com.talrevel.stock.fragment.trade;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.TradeSearchActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.AccountData;
import com.talrevel.stock.data.entity.ClearStock;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.data.entity.TradeVirtualResponse;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.entity.YieldChartResponse;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.StockChartHelper;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.resolver.impl.TradeDataResolver2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.fragment.trade.adapter.CurrentHolder;
import com.talrevel.stock.fragment.trade.adapter.DelegateHolder;
import com.talrevel.stock.fragment.trade.adapter.HistoryHolder;
import com.talrevel.stock.fragment.trade.adapter.RcyAdapter;
import com.talrevel.stock.fragment.trade.adapter.RcyViewHolder;
import com.talrevel.stock.fragment.trade.adapter.PositionViewHolderDelegate;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.ui.component.CircleImageView;
import com.talrevel.stock.ui.component.RoundImageView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户交易主页
 */
public class TradeVirtualFragment extends BaseLazyLoadRecyclerListFragment
        implements SystemBasicActivity.ResponseListener, PositionViewHolderDelegate {
    /**
     * Profile header views for a user other than the logged-in one; initData shows userLayout only
     * in that case, and the 53 branch fills it from AccountData.
     */
    View userLayout;
    RoundImageView userImg;
    TextView userNameTv;
    TextView userDescTv;
    TextView followBtn;
    TextView yieldTv;
    TextView equityTv;
    View rankLayout;
    TextView rankTv;

    /**
     * Asset and button views shown only for the logged-in user's own account, as switched by
     * initData.
     */
    View accountInfoLayout;
    TextView totalAssetsTv;
    TextView availableFundsTv;
    TextView yieldPriceTv;
    View btnLayout;
    View searchBtn;
    View tradeBtn;

    /**
     * Statistics views bound in initView to value1 through value8, filled from AccountData in the
     * 53 branch.
     */
    TextView monthYieldTv;
    TextView monthlyYieldTv;
    TextView yearYieldTv;
    TextView winRatioTv;
    TextView avgHoldingDaysTv;
    TextView monthTradeCountTv;
    TextView firstTradeTimeTv;
    TextView lastTradeTimeTv;
    LineChart yieldChart;
    TextView positionDescTv;
    PieChart pieChart;
    LinearLayout pieLayout;
    LinearLayout pieLegend;
    RadioGroup tabs;
    View pieView;
    /**
     * True when userId is the logged-in user. It picks the own-account or other-user layout,
     * decides whether pending orders enter displayList, and stops refreshData from asking for the
     * follow relation.
     */
    private boolean hasTradeAccount = false;
    /**
     * When false, at most maxPreviewCount positions are listed. Only the more_layout click sets
     * it, to true, so once expanded the list stays expanded while this fragment exists.
     */
    private boolean showAllPositions = false;
    /**
     * History page number. pullDownRefresh resets it to 1 and pullUpRefresh increments it before
     * each 106 request, so the first load-more asks for page 2.
     */
    private int pageIndex = 1;
    private String userId;
    private String relation;
    /**
     * Taken from the application's open-account info. When that info is missing or blank, the old
     * value is kept and an open-status check is sent instead.
     */
    private String fundAccountId;
    private AccountData accountData;
    private List<PositionStock> positionStocks;
    private EntrustStock selectedDelegate;
    private List<EntrustStock> delegateStocks;
    private List<ClearStock> historyStocks;
    /**
     * Server-supplied history total as text, parsed only when a history row is bound.
     */
    String historyListSize = "";
    /**
     * One flattened list of mixed item types; the class of each element picks its view holder in
     * viewHolderAtPosition.
     */
    private List<Object> displayList = new ArrayList<>();
    TradeVirtualResponse.PieChartData pieChartData;
    final int maxPreviewCount = 5;
    YieldChartResponse yieldChartResponse;
    TradeVirtualResponse tradeResponse;

    /**
     * Inner row adapter; initView wraps it in an LRecyclerViewAdapter so the inflated header sits
     * above all rows.
     */
    private RcyAdapter<Object> adapter36;
    ImageView simIcon;
    /**
     * Created in onFirstVisible. It delays the resume refresh, and onFragmentPause clears it.
     */
    private Handler handler;

    /**
     * Returns an instance with an empty argument bundle and lazy inflation, so views are built
     * when the page is first shown.
     */
    public static TradeVirtualFragment newInstance() {
        TradeVirtualFragment fragment = new TradeVirtualFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.setInflateLazy(true);
        return fragment;
    }

    /**
     * Asks for yield chart data keyed by "aid" = fundAccountId under request ID 520; the reply is
     * reversed and drawn in the 520 branch of updateViewData.
     */
    private void requestYieldChart() {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("aid", fundAccountId));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(520);
        activityRequestContext.setKeyValueDatas(list);
        ((SystemBasicActivity) getActivity()).addRequestToRequestCache(activityRequestContext);
    }

    /**
     * Builds the position summary line, one pie slice and one legend row per stock from
     * pieChartData, and returns early when no pie data has arrived yet. It is called only from the
     * 53 branch when account data is present.
     */
    private void updatePieChart() {
        if (pieChartData == null) {
            return;
        }
        // Joins text, position, a space, the position count and numText; with text "A", position
        // "60%", three positions and numText "B" this yields "A60% 3B".
        StringBuffer sb = new StringBuffer();
        sb.append(pieChartData.getText()).append(pieChartData.getPosition()).append(" ").append(getPositionCount())
                .append(pieChartData.getNumText());
        positionDescTv.setText(sb.toString());

        StockChartHelper.stylePieChartDefaults(pieChart);
        pieChart.setExtraOffsets(0, 0, 0, 0);
        // Old legend rows are removed so each refresh shows one row per current stock rather than
        // adding to earlier ones.
        pieLegend.removeAllViews();
        // Five colours, indexed by slice position and repeated from the sixth entry on.
        int[] colors = {Color.parseColor("#3f92d6"), Color.parseColor("#f9c854"), Color.parseColor("#ab9ce5"),
                Color.parseColor("#e9b5dd"), Color.parseColor("#8ad291")};
        ArrayList<PieEntry> yVals = new ArrayList<PieEntry>();
        List<Integer> colorList = new ArrayList<>();
        // Each slice value is the position string without its percent sign, so "35.5%" becomes
        // 35.5f; the same colour goes to the slice and to its legend icon so they match.
        for (int i = 0; i < pieChartData.getDatas().size(); i++) {
            float item = Float.parseFloat(((TradeVirtualResponse.StockData) pieChartData.getDatas().get(i))
                    .getPosition().replace("%", ""));
            yVals.add(new PieEntry(item));
            colorList.add(colors[i % colors.length]);

            // Legend rows are inflated without a parent and then added to pieLegend one by one.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_astock_f10_pie_legend, null);
            CircleImageView iconImageView = view.findViewById(R.id.iv_legend_icon);
            TextView nameTextView = view.findViewById(R.id.tv_legend_name);
            TextView positionTecView = view.findViewById(R.id.tv_legend_ratio);
            iconImageView.setImageDrawable(new ColorDrawable(colors[i % colors.length]));
            nameTextView.setText(((TradeVirtualResponse.StockData) pieChartData.getDatas().get(i)).getStockName());
            positionTecView.setText(((TradeVirtualResponse.StockData) pieChartData.getDatas().get(i)).getPosition());
            pieLegend.addView(view);
        }
        // Slice values are not drawn on the chart because the legend rows already show each
        // stock's position text.
        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(1.f);
        dataSet.setSelectionShift(1.f);
        dataSet.setAutomaticallyDisableSliceSpacing(true);
        dataSet.setColors(colorList);
        dataSet.setDrawValues(false);
        PieData pieData = new PieData(dataSet);
        pieChart.setData(pieData);
        // Clears any slice highlighted under the previous data before the redraw.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Shows the sim icon only when the response carries icon data whose isShow is exactly "1"; any
     * other value, including null, hides it.
     */
    private void updateSimIcon() {
        if (tradeResponse.getSimIcon() != null && TextUtils.equals("1", tradeResponse.getSimIcon().getIsShow())) {
            simIcon.setVisibility(View.VISIBLE);
            CommonUtils.loadImageWithSize(tradeResponse.getSimIcon().getIconUrl(), simIcon, 0, 320);
            simIcon.setOnClickListener(v -> {
                onSimIconClick(v);
            });
        } else {
            simIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the base setup, finds the sim icon in the fragment layout, builds the header and
     * adapters, and then wires the header button listeners, which need the header views to exist.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        simIcon = view.findViewById(R.id.img);
        initView();
        setEvent();
    }

    /**
     * Applies transparent backgrounds only when hosted by MainActivity. The null check covers
     * calls made before initView has built the header.
     */
    private void setTransparentBackgrounds() {
        if (getActivity() instanceof MainActivity) {
            if (userLayout == null)
                return;
            userLayout.setBackgroundResource(R.drawable.transparent_background);
            accountInfoLayout.setBackgroundResource(R.drawable.transparent_background);
            yieldLayout.setBackgroundResource(R.drawable.transparent_background);
            btnLayout.setBackgroundResource(R.drawable.transparent_background);
        }
    }

    /**
     * Re-evaluates own versus other account from userId and switches the header sections. It runs
     * on first visibility and after a login event.
     */
    private void initData() {
        hasTradeAccount = UserSessionManager.isCurrentUser(userId);
        if (hasTradeAccount) {
            userLayout.setVisibility(View.GONE);
            accountInfoLayout.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.VISIBLE);
        } else {
            userLayout.setVisibility(View.VISIBLE);
            accountInfoLayout.setVisibility(View.GONE);
            btnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the 53 branch only while needsRefresh is still set; its visible effect is
     * reapplying the MainActivity backgrounds.
     */
    private void refreshParentState() {
        if (getParentFragment() != null && getParentFragment() instanceof SimulateTradeFragment) {
            SimulateTradeFragment simulateTradeFragment = (SimulateTradeFragment) getParentFragment();
        }
        setTransparentBackgrounds();
    }

    /**
     * Rebuilds displayList from scratch: pending orders (own account only), then positions capped
     * at maxPreviewCount unless expanded, then all history. With 8 positions collapsed, only the
     * first 5 are listed.
     */
    private void refreshAdapterList() {
        displayList.clear();
        if (hasTradeAccount && delegateStocks != null) {
            displayList.addAll(delegateStocks);
        }
        if (positionStocks != null) {
            if (showAllPositions) {
                displayList.addAll(positionStocks);
            } else {
                int maxCount = Math.min(maxPreviewCount, getPositionCount());
                displayList.addAll(positionStocks.subList(0, maxCount));
            }

        }
        if (historyStocks != null) {
            displayList.addAll(historyStocks);
        }
        // Hands the same displayList instance to the adapter, so later in-place appends in the 106
        // branch are seen after a notify.
        adapter36.setItems(displayList);
        adapter36.notifyDataSetChanged();
    }

    /**
     * Number of order rows at the head of displayList. It is zero for other users, matching
     * refreshAdapterList leaving orders out, and onHolderBind subtracts it to find a position's
     * index.
     */
    private int getDelegateCount() {
        if (!UserSessionManager.isCurrentUser(userId)) {
            return 0;
        }
        return delegateStocks == null ? 0 : delegateStocks.size();
    }

    private void setEvent() {
        followBtn.setOnClickListener(itemClickListener);
        searchBtn.setOnClickListener(itemClickListener);
        tradeBtn.setOnClickListener(itemClickListener);
    }

    /**
     * Null-safe count of loaded history rows, including pages appended by load-more.
     */
    private int getHistoryCount() {
        return historyStocks == null ? 0 : historyStocks.size();
    }

    /**
     * Null-safe size of the full position list, not the capped preview.
     */
    private int getPositionCount() {
        return positionStocks == null ? 0 : positionStocks.size();
    }

    /**
     * Mirrors the preview cap in refreshAdapterList: 8 positions collapsed give 5, 3 give 3, and
     * expanded gives all of them.
     */
    private int getDisplayedPositionCount() {
        if (showAllPositions) {
            return getPositionCount();
        }
        return positionStocks == null ? 0 : Math.min(maxPreviewCount, getPositionCount());
    }

    /**
     * Registers with the host activity as a nested response listener, so request replies reach
     * updateViewData. It then resolves the fund account id and current user id before any request
     * is sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SystemBasicActivity) getActivity()).addNestedFragmentResponseListener(this);
        if (MyApplication.getInstance().userOpenAccountInfo == null
                || CommonUtils.isBlank(MyApplication.getInstance().userOpenAccountInfo.getFundAccountID())) {
            RequestManager2.checkOpenStatusDefault();
        } else {
            fundAccountId = MyApplication.getInstance().userOpenAccountInfo.getFundAccountID();
        }
        userId = UserSessionManager.getUserId();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * First-time setup when the page becomes visible: shows the loading tip while a refresh is
     * pending, sets the layout for own or other account, and creates the handler that the resume
     * and pause callbacks use.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        setTipView(recyclerView);
        getTipsHelper().showLoading(needsRefresh);
        initData();
        handler = new Handler();

    }

    /**
     * Removing callbacks with a null token drops every pending message, so a delayed refresh
     * queued on resume cannot fire after the page is paused.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        handler.removeCallbacksAndMessages(null);
        if (getTipsHelper() != null) {
            getTipsHelper().hideTips();
        }
    }

    /**
     * With data already loaded, refreshes after 1000 ms. When needsRefresh is set (first load,
     * login or logout), it shows the loading tip and refreshes at once.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (!needsRefresh) {
            handler.postDelayed(this::pullDownRefresh, 1000L);
        } else {
            getTipsHelper().showLoading(true);
            pullDownRefresh();
        }
    }

    /**
     * Gives each holder the counts it shows. The arithmetic treats adapterPosition as an index
     * into displayList with orders first. With 2 orders and 7 collapsed positions, position rows
     * sit at 2 to 6; at 6 the real index is 4 = maxPreviewCount - 1 and 7 > 5, so that row gets
     * the more flag.
     */
    @Override
    public void onHolderBind(RcyViewHolder rcyViewHolder, Object o, int adapterPosition) {
        if (rcyViewHolder instanceof DelegateHolder) {
            ((DelegateHolder) rcyViewHolder).setTitleCount(getDelegateCount());
        } else if (rcyViewHolder instanceof CurrentHolder) {
            int realPosition = adapterPosition - getDelegateCount();
            ((CurrentHolder) rcyViewHolder).bindPosition(getPositionCount(), hasTradeAccount, showAllPositions,
                    realPosition == maxPreviewCount - 1 && getPositionCount() > maxPreviewCount,
                    (PositionStock) o);
        } else if (rcyViewHolder instanceof HistoryHolder) {
            // When historyListSize is not a parseable integer, the stack trace is printed and the
            // title count is left as the holder had it.
            try {
                ((HistoryHolder) rcyViewHolder).setTitleCount(Integer.parseInt(historyListSize));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the page as soon as connectivity returns.
     */
    @Override
    public void onNetWorkChange(boolean hasNetWork) {
        super.onNetWorkChange(hasNetWork);
        if (hasNetWork) {
            pullDownRefresh();
        }
    }

    /**
     * Unregistering here pairs with the register in onResume, so login and logout events are
     * received only while resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscribers are sticky, the latest login or logout event posted while paused is
     * delivered on registration.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * True until a 53 reply arrives, and set again by login or logout events. It controls the
     * loading tip, whether resume refreshes immediately, and whether refreshParentState runs.
     */
    private boolean needsRefresh = true;

    /**
     * Reloads account id and user id for the new session. It re-runs initData only once the header
     * exists, since userLayout is null before initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogIn(UserLogInEvent event) {
        needsRefresh = true;
        if (MyApplication.getInstance().userOpenAccountInfo == null
                || CommonUtils.isBlank(MyApplication.getInstance().userOpenAccountInfo.getFundAccountID())) {
            RequestManager2.checkOpenStatusDefault();
        } else {
            fundAccountId = MyApplication.getInstance().userOpenAccountInfo.getFundAccountID();
        }
        userId = UserSessionManager.getUserId();
        if (userLayout != null) {
            initData();
        }
    }

    /**
     * Only marks the page stale; the reload happens on the next resume or refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogOut(UserLogOutEvent event) {
        needsRefresh = true;
    }

    /**
     * Full reload: re-reads the fund account id, resets history paging to page 1, and sends the
     * account request and the yield chart request.
     */
    @Override
    protected void pullDownRefresh() {
        if (MyApplication.getInstance().userOpenAccountInfo == null
                || CommonUtils.isBlank(MyApplication.getInstance().userOpenAccountInfo.getFundAccountID())) {
            RequestManager2.checkOpenStatusDefault();
        } else {
            fundAccountId = MyApplication.getInstance().userOpenAccountInfo.getFundAccountID();
        }
        pageIndex = 1;
        refreshData();
        requestYieldChart();
    }

    /**
     * Loads the next history page under request 106, keyed by account id and page; the 106 branch
     * appends the result.
     */
    @Override
    protected void pullUpRefresh() {
        pageIndex++;
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(106);
        activityRequestContext.setId(fundAccountId);
        activityRequestContext.setCurPage(pageIndex);
        ((SystemBasicActivity) getActivity()).addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void itemClick(int clickPosition) {

    }

    /**
     * Sends the main account request 53 for userId and fundAccountId, flagged as a fragment
     * request. For another user's page it also asks for the follow relation, answered as request
     * 68.
     */
    protected void refreshData() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(53);
        activityRequestContext.setUserId(userId);
        activityRequestContext.setId(fundAccountId);
        activityRequestContext.setFragmentRequest(true);
        ((SystemBasicActivity) getActivity()).addRequestToRequestCache(activityRequestContext);
        if (!hasTradeAccount) {
            RequestManager2.requestOperate(68, "", userId);
        }
    }

    /**
     * On any failed request it ends the refresh animation, hides tips and keeps current data;
     * needsRefresh is left unchanged, so a stale page still reloads immediately on the next
     * resume.
     */
    @Override
    public void responseErrorCallBack(int requestID, Exception e) {
        refreshComplete();
        if (getTipsHelper() != null) {
            getTipsHelper().hideTips();
        }
        setTransparentBackgrounds();
    }

    /**
     * Dispatches replies by request ID. It does nothing when the fragment is no longer added,
     * since its views and activity may be gone.
     */
    @Override
    public void updateViewData(int requestID, String result, String parameters) {
        if (!isAdded()) {
            return;
        }
        if (requestID == 53) {
            if (getTipsHelper() != null) {
                getTipsHelper().hideTips();
            }
            // needsRefresh is read before being cleared, so refreshParentState runs only for the
            // first reply after a login, logout or initial load.
            if (needsRefresh) {
                refreshParentState();
            }
            needsRefresh = false;
            // These run before parsing, so they happen even when the reply body cannot be parsed.
            setStart();
            setList();
            tradeResponse = CommonResolver.fromJson4(result, TradeVirtualResponse.class);
            // On an unparsable reply the previous lists, header values and charts stay as they
            // were.
            if (tradeResponse == null) {
                return;
            }
            updateSimIcon();
            positionStocks = tradeResponse.getStockList();
            historyStocks = tradeResponse.getHistoryList();
            delegateStocks = tradeResponse.getDelegateList();
            historyListSize = tradeResponse.getHistoryListSize();
            // The list is rebuilt before the header is filled; the notify at the end of this
            // branch rebinds holders with the new counts.
            refreshAdapterList();
            pieChartData = tradeResponse.getPieChartData();

            // Only the first AccountData entry is used. The own account fills the asset fields,
            // while another user's page fills the profile and makes the profile area clickable.
            if (tradeResponse.getAccountData() != null && tradeResponse.getAccountData().size() > 0) {
                accountData = (AccountData) tradeResponse.getAccountData().get(0);
                if (accountData != null) {
                    if (hasTradeAccount) {
                        totalAssetsTv.setText(accountData.getTotalAssets());
                        availableFundsTv.setText(accountData.getAvaliableAsset());
                        yieldPriceTv.setText(accountData.getTodayProfit());
                    } else {
                        CommonUtils.loadImage(accountData.getLogoPhotoUrl(), userImg, R.drawable.user_male);
                        userNameTv.setText(accountData.getUserName());
                        userDescTv.setText(accountData.getSlogan());
                        userLayout.setOnClickListener(itemClickListener);
                    }
                    yieldTv.setText(StockDisplayUtils.formatPercentString(accountData.getYieldView(), false));
                    equityTv.setText(accountData.getEquityStr());

                    rankTv.setText(accountData.getRanked());

                    monthYieldTv.setText(StockDisplayUtils.formatPercentString(accountData.getMonthYield(), false));
                    // Each yield text colour comes from ImageUtil.getChangeColor applied to the
                    // same value it displays.
                    monthYieldTv.setTextColor(ImageUtil.getChangeColor(accountData.getMonthYield()));

                    monthlyYieldTv.setText(accountData.getmYield());
                    monthlyYieldTv.setTextColor(ImageUtil.getChangeColor(accountData.getmYield()));
                    yearYieldTv.setText(accountData.getyYield());
                    yearYieldTv.setTextColor(ImageUtil.getChangeColor(accountData.getyYield()));

                    winRatioTv.setText(StockDisplayUtils.formatPercentString(accountData.getWinRatio(), false));

                    // Appends a unit and applies size 12 only to the unit part, so an average of
                    // 12 shows as "12 (天)" with a smaller "(天)".
                    avgHoldingDaysTv.setText(
                            StockDisplayUtils.applySizeSpanToSubstring(accountData.getAvgHoldingDay() + " (天)", "(天)", 12));

                    monthTradeCountTv.setText(
                            StockDisplayUtils.applySizeSpanToSubstring(accountData.getMonthTradeNumber() + " (次)", "(次)", 12));

                    firstTradeTimeTv.setText(CommonUtils.formatDate(accountData.getFirstTradeTime()));
                    lastTradeTimeTv.setText(CommonUtils.formatDate(accountData.getLastTradeTime()));
                    // The pie chart is redrawn only when account data is present, although
                    // pieChartData was already replaced above.
                    updatePieChart();
                }
            }
            // Rebinding every row lets order and history titles pick up the new counts.
            adapter36.notifyDataSetChanged();
        } else if (requestID == 106) {
            // History load-more: a null or empty page marks the list as ended and changes nothing
            // else.
            List<ClearStock> list = TradeDataResolver2.parseClearStockList(result);
            if (list == null || list.size() <= 0) {
                setEnd();
                return;
            }
            // History rows are last in displayList, so appending the page to both lists keeps the
            // row order intact.
            if (historyStocks == null) {
                historyStocks = list;
            } else {
                historyStocks.addAll(list);
            }
            displayList.addAll(list);
            setList();
            adapter36.notifyDataSetChanged();
        } else if (requestID == 44) {
            ((SystemBasicActivity) getActivity()).closeDialog(0);
            UserData userData = UserDataParseUtil.getUserResultData(result);
            if (userData == null) {
                return;
            }
            if (userData.getResult().equals("1")) {
                ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                activityRequestContext.setRequestID(53);
                activityRequestContext.setUserId(userId);
                activityRequestContext.setId(fundAccountId);
                ((SystemBasicActivity) getActivity()).addRequestToRequestCache(activityRequestContext);
                ToastTool.showToast(userData.getMessage());
            } else {
                ToastTool.showToast(userData.getMessage());
            }
        } else if (requestID == 520) {
            // Yield chart reply: the time data list is reversed in place before drawing. An empty
            // list switches to tab2, which through onTabChanged hides the line chart and shows the
            // pie view.
            yieldChartResponse = CommonResolver.fromJson4(result, YieldChartResponse.class);
            if (yieldChartResponse == null || (yieldChartResponse.getTimedata() == null)) {
                return;
            }
            List<YieldChartResponse.TimeData> datas = yieldChartResponse.getTimedata();
            if (datas.size() > 0) {
                Collections.reverse(datas);
                StockChartHelper.renderRelativeYieldChart(yieldChart, datas);
            } else {
                tabs.check(R.id.tab2);
            }
        } else if (requestID == 68) {
            // The follow relation is stored for the follow button click and drives the button
            // text.
            FriendData friendData = UserDataParseUtil.parseFriendRelation(result);
            if (friendData == null) {
                return;
            }
            relation = friendData.getRelation();
            updateFollowButton(relation);
        } else if (requestID == 46) {
            // Reply to follow or unfollow: shows the server message and asks for the relation
            // again (request 68) so the button text updates. A blank userId stops it before the
            // toast.
            UserData userData = UserDataParseUtil.getUserResultData(result);
            if (userData == null) {
                return;
            }
            if (CommonUtils.isBlank(userId)) {
                return;
            }
            ToastTool.showToast(userData.getMessage());
            RequestManager2.requestOperate(68, "", userId);
        }
    }

    /**
     * Relation "1" or "2" counts as already following; any other value shows the follow prompt. A
     * null relation leaves the button untouched, and the button is hidden on the user's own page.
     */
    public void updateFollowButton(String relation) {
        if (relation == null) {
            return;
        }
        if (!UserSessionManager.isCurrentUser(userId)) {
            followBtn.setVisibility(View.VISIBLE);
            if (relation.equals("1") || relation.equals("2")) {
                followBtn.setText("已关注");
            } else {
                followBtn.setText("+关注");
            }
        } else {
            if (followBtn != null) {
                followBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Found in initView and used only for the MainActivity transparent background.
     */
    View yieldLayout;

    /**
     * Inflates the header without a parent and binds its views. It then creates the row adapter
     * with this fragment as holder delegate and click handler, attaches the header, styles the
     * pull-to-refresh header, and sets no-data text on both charts. It must run before any method
     * touches header views.
     */
    private void initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.virtual_trade_header_1, null);
        userLayout = view.findViewById(R.id.user_layout);
        userImg = view.findViewById(R.id.user_img);
        userNameTv = view.findViewById(R.id.user_name);
        userDescTv = view.findViewById(R.id.user_desc);
        followBtn = view.findViewById(R.id.follow_btn);
        yieldTv = view.findViewById(R.id.yield_tv);
        equityTv = view.findViewById(R.id.equity_tv);
        rankLayout = view.findViewById(R.id.rank_layout);
        rankTv = view.findViewById(R.id.rank_tv);

        accountInfoLayout = view.findViewById(R.id.account_info_layout);
        yieldLayout = view.findViewById(R.id.yield_layout);
        totalAssetsTv = view.findViewById(R.id.total_assets_tv);
        availableFundsTv = view.findViewById(R.id.available_funds_tv);
        yieldPriceTv = view.findViewById(R.id.yield_price);
        btnLayout = view.findViewById(R.id.btn_layout);
        searchBtn = view.findViewById(R.id.search_btn);
        tradeBtn = view.findViewById(R.id.trade_btn);

        monthYieldTv = view.findViewById(R.id.value1);
        monthlyYieldTv = view.findViewById(R.id.value2);

        yearYieldTv = view.findViewById(R.id.value3);
        winRatioTv = view.findViewById(R.id.value4);
        avgHoldingDaysTv = view.findViewById(R.id.value5);
        monthTradeCountTv = view.findViewById(R.id.value6);
        firstTradeTimeTv = view.findViewById(R.id.value7);
        lastTradeTimeTv = view.findViewById(R.id.value8);

        positionDescTv = view.findViewById(R.id.position_desc_tv);
        pieChart = view.findViewById(R.id.pie_chart);
        pieLayout = view.findViewById(R.id.pie_layout);
        pieLegend = view.findViewById(R.id.pie_legend);

        tabs = view.findViewById(R.id.tabs);
        pieView = view.findViewById(R.id.pieView);

        recyclerView.setFocusableInTouchMode(false);
        // The row adapter calls back into viewHolderAtPosition and onHolderBind, and each row's
        // buttons share itemClickListener.
        adapter36 = new RcyAdapter<>(getContext(), this, itemClickListener);
        adapter = new LRecyclerViewAdapter(adapter36);
        recyclerView.setAdapter(adapter);
        recyclerView.setmRefresHeaderTextColor(Color.WHITE);
        recyclerView.setRefresHeaderLoadingViewColor(Color.WHITE);
        recyclerView.setArrowImageView(R.drawable.pull_arr_down_white);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((LRecyclerViewAdapter) adapter).addHeaderView(view);

        yieldChart = view.findViewById(R.id.yield_chart);
        yieldChart.setNoDataText("暂无数据");
        yieldChart.setNoDataTextColor(Color.parseColor("#c7c7c7"));
        pieChart.setNoDataText("暂无数据");
        pieChart.setNoDataTextColor(Color.parseColor("#c7c7c7"));

        // The rank row is hidden when ChannelManager reports channel type 1.
        if (ChannelManager.isChannelType1()) {
            rankLayout.setVisibility(View.GONE);
        } else {
            rankLayout.setVisibility(View.VISIBLE);
        }

        tabs.setOnCheckedChangeListener((group, checkedId) -> {
            onTabChanged(group, checkedId);
        });
    }

    /**
     * One listener for both header buttons and list rows, dispatched by view id; row views carry
     * their PositionStock, ClearStock or EntrustStock in the view tag.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PositionStock positionStock;
            EntrustStock delegateStock;
            String buyUser;
            switch (v.getId()) {
            case R.id.user_layout:// 用户信息
                if (accountData == null) {
                    return;
                }
                RequestManager2.openPersonPageOrLive(50, userId, accountData.getUserName(), true);
                break;
            case R.id.follow_btn:
                if (CommonUtils.isBlank(userId)) {
                    return;
                }
                // Relation "1" or "2" sends an unfollow ("del"), anything else a follow ("add");
                // the reply arrives as request 46.
                if (!"1".equals(relation) && !"2".equals(relation)) {
                    RequestManager2.requestOperate(46, "add", userId);
                } else {
                    RequestManager2.requestOperate(46, "del", userId);
                }
                break;
            case R.id.search_btn:
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setUserTradeType(1);
                requestContext.setId(fundAccountId);
                ((SystemBasicActivity) getActivity()).moveNextActivity(TradeSearchActivity.class, requestContext);
                break;
            case R.id.trade_btn:
                ((SystemBasicActivity) getActivity()).moveNextActivity(LocalSearchActivity.class, true);
                break;
            // Opens the trade screen for a sell (type 1) of the tagged position; user trade type 1
            // is set only when this page belongs to the logged-in user.
            case R.id.sell_btn:
                positionStock = (PositionStock) v.getTag();
                ActivityRequestContext sellRequestContext = ActivityRequestContextFactory.createWithStock(
                        -1, positionStock.getInnerCode(), positionStock.getStockCode(),
                        positionStock.getStockName(), positionStock.getStockMarket());
                buyUser = userId;
                if (UserSessionManager.isCurrentUser(buyUser)) {
                    sellRequestContext.setUserTradeType(1);
                }
                sellRequestContext.setBuySellType(1);
                ((SystemBasicActivity) getActivity()).moveNextActivity(TradeActivity.class, sellRequestContext);
                break;
            case R.id.buy_btn:
                positionStock = (PositionStock) v.getTag();
                // A position that is not shown opens its course detail instead. Otherwise
                // toLoginPage returning true means a login screen was opened, so the buy screen
                // (type 0) is not launched.
                if (!positionStock.isShow()) {
                    CoursePayManager.openCourseDetail((SystemBasicActivity) getActivity(),
                            positionStock.getCourseID());
                    return;
                } else {
                    if (UserSessionManager.toLoginPage((SystemBasicActivity) getActivity(), 1)) {
                        return;
                    }
                }
                ActivityRequestContext buyRequestContext = ActivityRequestContextFactory.createWithStock(
                        -1, positionStock.getInnerCode(), positionStock.getStockCode(),
                        positionStock.getStockName(), positionStock.getStockMarket());
                buyUser = userId;
                if (UserSessionManager.isCurrentUser(buyUser)) {
                    buyRequestContext.setUserTradeType(1);
                }
                buyRequestContext.setBuySellType(0);
                ((SystemBasicActivity) getActivity()).moveNextActivity(TradeActivity.class, buyRequestContext);
                break;
            case R.id.comment_num:
            case R.id.trade_detail_down_btn:
                positionStock = (PositionStock) v.getTag();
                if (!positionStock.isShow()) {
                    CoursePayManager.openCourseDetail((SystemBasicActivity) getActivity(),
                            positionStock.getCourseID());
                    return;
                }
                // Position details pass type 0 with the position's own user id, while history
                // details below pass type 1 with this page's userId.
                String buyAccessCode = positionStock.getUserId();
                RequestManager2.openStockByType(54, positionStock.getListId(), 0, positionStock.getInnerCode(),
                        positionStock.getStockCode(), positionStock.getStockName(), positionStock.getStockMarket(),
                        buyAccessCode, true);
                break;
            case R.id.history_comment_num:
            case R.id.trade_detail_btn:
                ClearStock clearStock = (ClearStock) v.getTag();
                RequestManager2.openStockByType(54, clearStock.getListID(), 1, clearStock.getInnerCode(),
                        clearStock.getStockCode(), clearStock.getStockName(), clearStock.getStockMarket(), userId,
                        true);
                break;
            case R.id.cancel_btn:
                // The order is kept in a field so the dialog callback, which runs later, cancels
                // the row that was tapped; the reply is request 44.
                selectedDelegate = (EntrustStock) v.getTag();
                DialogHelper.showConfirmMessage("是否撤单?", true, new DialogHelper.DialogActionListener() {
                    @Override
                    public void onDialogClick() {
                        RequestManager2.requestWithDialog(44, selectedDelegate.getDelegateID());
                    }
                });
                break;
            // Row taps open the quote page for the tagged stock, with the market id derived from
            // its market string.
            case R.id.delegate_content_layout:
                delegateStock = (EntrustStock) v.getTag();
                if (delegateStock == null) {
                    return;
                }
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(delegateStock.getStockMarket()),
                        delegateStock.getInnerCode(), delegateStock.getStockCode(), delegateStock.getStockName(),
                        delegateStock.getStockMarket());
                break;
            case R.id.current_content_layout:
                positionStock = (PositionStock) v.getTag();
                if (positionStock == null) {
                    return;
                }
                if (!positionStock.isShow()) {
                    CoursePayManager.openCourseDetail((SystemBasicActivity) getActivity(),
                            positionStock.getCourseID());
                    return;
                }
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(positionStock.getStockMarket()),
                        positionStock.getInnerCode(), positionStock.getStockCode(), positionStock.getStockName(),
                        positionStock.getStockMarket());
                break;
            case R.id.history_content_layout:
                clearStock = (ClearStock) v.getTag();
                if (clearStock == null) {
                    return;
                }
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(clearStock.getStockMarket()),
                        clearStock.getInnerCode(), clearStock.getStockCode(), clearStock.getStockName(),
                        clearStock.getStockMarket());
                break;
            // Expands the position preview and rebuilds the whole list.
            case R.id.more_layout:
                showAllPositions = true;
                refreshAdapterList();
                break;
            default:
                break;
            }
        }
    };

    /**
     * tab1 shows the yield line chart; any other checked tab shows the pie view.
     */
    private void onTabChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.tab1) {
            yieldChart.setVisibility(View.VISIBLE);
            pieView.setVisibility(View.GONE);
        } else {
            yieldChart.setVisibility(View.GONE);
            pieView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the tip URL from the latest tradeResponse at click time and opens it in WebActivity.
     */
    private void onSimIconClick(View v) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setUrl(tradeResponse.getSimIcon().getTipUrl());
        ((SystemBasicActivity) getActivity()).moveNextActivity(WebActivity.class, requestContext);
    }

    /**
     * Maps each displayList item to its holder class: orders, positions and history stocks.
     * Positions past the list end and unknown item types return null.
     */
    @Override
    public Class<? extends RcyViewHolder> viewHolderAtPosition(int position) {
        if (position >= displayList.size()) {
            return null;
        }
        Object object = displayList.get(position);
        if (object instanceof EntrustStock) {
            return DelegateHolder.class;
        } else if (object instanceof PositionStock) {
            return CurrentHolder.class;
        } else if (object instanceof ClearStock) {
            return HistoryHolder.class;
        }
        return null;
    }

    /**
     * Layout for the fragment itself; the header comes from a separate layout inflated in
     * initView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.trade_virtual_fragment;
    }
}
