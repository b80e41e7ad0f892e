/*
 * Runs a stock-strategy screen in two modes chosen by pageType: value 2 lists strategies with
 * subscribe buttons, and any other value shows one strategy's stock pool under a header with a
 * strategy dropdown, a hot-strategy strip and a subscribe prompt. onCreate runs initView, initData
 * and refreshData in that order. refreshData either fetches the list through RxHttpRequest into
 * handleListResponse, or queues request 603, whose result comes back through updateViewData into
 * bindDetail. bindDetail may switch pageType to 2, rebuilds the adapter and header on the first
 * page (rowNum 0), and appends the pages that pullUpRefresh requests. Subscribe and unsubscribe go
 * out as requests 557 and 558 and finish in onQuantSubscribe(boolean); dropdown picks reach a
 * Handler, and EventBus events received between onResume and onPause trigger reloads or
 * navigation.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.KLItemData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuantTacticsDetailResponse;
import com.talrevel.stock.data.entity.QuantTacticsItem;
import com.talrevel.stock.data.entity.QuantTacticsKline;
import com.talrevel.stock.data.entity.QuantTacticsListResponse;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.event.ItemId;
import com.talrevel.stock.event.StringIdHolder;
import com.talrevel.stock.event.SubscribeMessage;
import com.talrevel.stock.fragment.trade.UserLogoutEvent;
import com.talrevel.stock.fragment.trade.UserLoginEvent;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.QuantTacticsLineChart;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.util.StatusBarUtil;
import com.zhxh.xcomponentlib.xstickyhorizon.XStickyNavContainer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 量化选股 首页
 */
public class QuantTacticsHomeActivity extends SystemBasicRecyclerActivity {

    /**
     * Lives inside headerView, so it is looked up from the header in initView; its start-activity
     * callback set in initData reopens this screen in list mode (type 2).
     */
    XStickyNavContainer stickyNavContainer;
    /**
     * Horizontal strip of hot strategies inside the header; it gets a layout manager and adapter
     * only when setupHotStrategies finds a non-empty hotStrategies list.
     */
    RecyclerView recyclerView3;

    /**
     * Recreated whenever the list is rebuilt (initData and both branches of bindDetail) and
     * wrapped by the LRecyclerViewAdapter held in adapter; it picks the row layout from pageType
     * at create and bind time, not from the view type.
     */
    private StrategyListAdapter listAdapter;
    /**
     * Both arrow icons get their bounds in initData, which setCompoundDrawables needs to draw
     * them; the open icon marks a closed dropdown and the close icon an open one.
     */
    private Drawable pullDownOpenIcon;
    private Drawable pullDownCloseIcon;
    /**
     * Subscribe prompt area in the header; bindDetail hides it when the server marks the strategy
     * subscribed and shows it otherwise, except after a local subscribe, when it stays visible in
     * its subscribed look.
     */
    View tipsContainer;

    TextView subscribeView;
    TextView goldTitleView;
    /**
     * Set true only by onQuantSubscribe(true) and reset to false by refreshData in detail mode, so
     * it lasts from a successful subscribe until the next reload; bindDetail reads it on the first
     * page to show the subscribed state.
     */
    boolean subscribed;

    /**
     * msg.what carries either an index into selectItems (sent by a dropdown row) or -2 (sent when
     * the dim area behind the dropdown is tapped). For example, tapping the third dropdown row
     * sends 2: selectedIndex becomes 2, the title shows that item's name, strategyId switches to
     * its id and refreshData reloads from the first page.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int index = msg.what;
            // -2 means the dropdown closed without a pick, so only the arrow icon is restored and
            // nothing is reloaded.
            if (index != -2) {
                selectedIndex = index;
                titleNameView.setText("量化选股-" + selectItems.get(index).getName());
                strategyId = selectItems.get(index).getStrategyId();
                titleNameView.setCompoundDrawables(null, null, pullDownOpenIcon, null);
                // In detail mode refreshData resets rowNum to 0 first, so the new strategy's first
                // page rebuilds the header and replaces the list.
                refreshData();
            } else {
                titleNameView.setCompoundDrawables(null, null, pullDownOpenIcon, null);
            }
        }
    };
    /**
     * 下拉菜单列表
     **/
    LinearLayout selectLayout;
    /**
     * Options for the title dropdown, taken from the first detail page; selectedIndex and the
     * handler's message index both point into this list.
     */
    private List<QuantTacticsItem> selectItems;
    /**
     * 下拉菜单选择位置
     **/
    private int selectedIndex = 0;
    /**
     * 当前策略ID
     **/
    String strategyId = "0";
    /**
     * The list currently handed to listAdapter: stock-pool rows in detail mode or strategy rows in
     * list mode. onQuantSubscribe changes the subscribe flag of its items in place before
     * notifying the adapter.
     */
    List<QuantTacticsItem> dataItems;
    /**
     * Id of the strategy row whose subscribe button was last tapped; onQuantSubscribe uses it to
     * find the rows to update once the response arrives. The header subscribe button does not set
     * it.
     */
    String subscribingId;
    /**
     * 2 selects list mode everywhere; pullUpRefresh pages only when the value is exactly 1. Set
     * from the launch request in initData and possibly changed by bindDetail.
     */
    int pageType;
    /**
     * 选项下来
     **/
    View selectContainer;
    /**
     * 列表头部
     **/
    View headerView;
    /**
     * 列表底部
     **/
    View footerView;
    LayoutInflater inflater;

    /**
     * Index of the dropdown row that shows the check flag; fillDropDown reads it and a row tap
     * sets it together with the index sent to the handler.
     */
    int selectedPosition = 0;

    /**
     * Paging cursor sent with each detail request. 0 means first page: bindDetail rebuilds the
     * adapter, header and dropdown and replaces the rows. Any other value is the rowNum of the
     * last loaded stock, and the returned rows are appended.
     */
    int rowNum = 0;

    /**
     * Latest parsed 603 response, replaced on every page including appended ones; the header
     * subscribe click, the renderChart guard and the pullUpRefresh cursor all read it.
     */
    QuantTacticsDetailResponse detailResponse;

    // 订阅或取消订阅策略
    private void requestSubscribe(boolean subscribe, String strategyId) {
        // When toLoginPage returns true the request is dropped; a later UserLoginEvent makes
        // onUserLogIn reload the page, and the user taps again.
        if (UserSessionManager.toLoginPage(this, 1)) {
            return;
        }

        // Both subscribe and unsubscribe send the same two parameters; only the request ID
        // differs, and updateViewData uses that ID to route the response to onQuantSubscribe with
        // the matching flag.
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("strategyId", strategyId));
        keyValueDatas.add(new KeyValueData("niuguId", UserSessionManager.getUserIdOrDevice(true)));
        ActivityRequestContext context = new ActivityRequestContext();
        if (subscribe) {
            context.setRequestID(557);
        } else {
            context.setRequestID(558);
        }
        context.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(context);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.quant_tactics_home);
    }

    @Override
    protected void refreshData() {
        // List mode goes through RxHttpRequest and handleListResponse; detail mode goes through
        // the request cache and updateViewData with request ID 603.
        if (pageType == 2) {
            loadStrategyList(false);
        } else {
            // Clearing subscribed here means a local subscribed state lasts only until the next
            // reload, when the server flag in the response decides instead.
            subscribed = false;
            rowNum = 0;
            requestDetail(strategyId);
        }
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        // setEnd runs for every request ID, so a branch that returns early still ends the loading
        // state; setStart is called later only from bindDetail when more stock rows may follow.
        super.updateViewData(requestID, resultStr);
        setEnd();
        // The parsed response is stored even when its code is nonzero, but bindDetail runs only
        // for code 0; a null parse leaves the previous detailResponse in place.
        if (requestID == 603) {
            setEnd();
            refreshComplete();

            QuantTacticsDetailResponse tacticsResponse = CommonResolver.fromJson4(resultStr, QuantTacticsDetailResponse.class);
            if (tacticsResponse == null) {
                return;
            }

            detailResponse = tacticsResponse;
            if (tacticsResponse.getCode() == 0) {
                bindDetail(tacticsResponse);
            }

        } else if (requestID == 557) {
            setEnd();
            refreshComplete();
            // Subscribe needs a non-null parse and code 0 before onQuantSubscribe(true) marks rows
            // and shows the success toast.
            QuantTacticsDetailResponse tacticsResponse = CommonResolver.fromJson4(resultStr, QuantTacticsDetailResponse.class);
            if (tacticsResponse == null || tacticsResponse.getCode() != 0) {
                return;
            }
            // A non-null parse with a zero response code is required before the success toast.
            onQuantSubscribe(true);

        } else if (requestID == 558) {
            setEnd();
            refreshComplete();
            // Unsubscribe checks only that the response parsed; the response code is not read
            // before onQuantSubscribe(false).
            QuantTacticsDetailResponse tacticsResponse = CommonResolver.fromJson4(resultStr, QuantTacticsDetailResponse.class);
            if (tacticsResponse == null) {
                return;
            }
            onQuantSubscribe(false);
        }
    }

    /**
     * Applies a detail response. In list mode it builds a header-less strategy list from the
     * response's strategy list. In detail mode it rebuilds the header, dropdown, hot strategies
     * and subscribe prompt on the first page, then replaces or appends stock-pool rows.
     */
    private void bindDetail(QuantTacticsDetailResponse responseData) {
        if (responseData == null) {
            return;
        }

        // The page mode comes from the response data's type, but a launch request of type 2 forces
        // list mode whatever the server returns.
        pageType = ((QuantTacticsItem) responseData.getData()).getType();

        if (initRequest.getType() == 2) {
            pageType = 2;
        }

        // List mode: a fresh adapter is created so onCreateViewHolder now builds strategy rows,
        // and removeHeaderView drops any detail header from an earlier bind.
        if (pageType == 2) {
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.setHasFixedSize(false);
            listAdapter = new StrategyListAdapter(this);
            adapter = new LRecyclerViewAdapter(listAdapter);
            enableItemClick(true);
            recyclerView.setAdapter(adapter);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
            recyclerView.setLoadMoreEnabled(false);
            adapter.removeHeaderView();
            dataItems = ((QuantTacticsItem) responseData.getData()).getStrategyList();
            listAdapter.setDataList(dataItems);
            titleNameView.setText("特色主题");
            titleNameView.setCompoundDrawables(null, null, null, null);
            // Skin mode 1 uses the tool_bar_new colour for the title bar; any other mode keeps the
            // quant tactics colour that initView set.
            if (1 == MyApplication.SKIN_MODE) {
                mainTitleLayout.setBackgroundResource(R.color.tool_bar_new);
            } else {
                mainTitleLayout.setBackgroundResource(R.color.quant_tactics_title_bg);
            }
        } else {
            // Only the first page rebuilds the adapter and header; later pages reuse the existing
            // listAdapter so appended rows keep the earlier ones.
            if (rowNum == 0) {
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.setHasFixedSize(false);
                listAdapter = new StrategyListAdapter(this);
                adapter = new LRecyclerViewAdapter(listAdapter);
                enableItemClick(true);
                recyclerView.setAdapter(adapter);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
                recyclerView.setLoadMoreEnabled(false);

                adapter.addHeaderView(headerView);

                titleNameView.setCompoundDrawablePadding(AppEnvironment.dpToPx(4, this));
                titleNameView.setCompoundDrawables(null, null, pullDownOpenIcon, null);
                // The dropdown options are refreshed only on first pages; fillDropDown builds the
                // rows from this list each time the dropdown opens.
                selectItems = ((QuantTacticsItem) responseData.getData()).getSelectItems();
                titleNameView.setOnClickListener(view -> toggleSelectDropdown(view));
                // Tapping the dim area around the dropdown hides it and sends -2, which restores
                // the open arrow without reloading; toggleSelectDropdown uses this same click to
                // close it.
                selectContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(-2);
                        selectContainer.setVisibility(View.GONE);
                    }
                });
                // Relies on selectItems holding at least selectedIndex + 1 entries, since the
                // title is taken from the currently selected option.
                titleNameView.setText("量化选股-" + selectItems.get(selectedIndex).getName());

                // The hot list must be stored before setupHotStrategies runs, because that method
                // reads the field rather than taking a parameter.
                hotStrategies = ((QuantTacticsItem) responseData.getData()).getHotStrategys();
                //加载热门策略
                setupHotStrategies();
                // A local subscribe outranks the server flag: the prompt stays visible but is
                // restyled as subscribed and loses its icon. Without a local subscribe, an
                // isSubscribe of 1 hides the prompt entirely.
                if (subscribed) {
                    tipsContainer.setVisibility(View.VISIBLE);
                    subscribeView.setTextColor(getResColor(R.color.C1));
                    subscribeView.setText("已订阅");
                    subscribeView.setCompoundDrawables(null, null, null, null);
                } else {
                    //如果是已经订阅则不显示
                    if (responseData.getData().getIsSubscribe() == 1) {
                        tipsContainer.setVisibility(View.GONE);
                    } else {
                        tipsContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
            // An empty stock pool changes no rows and skips setStart. A first page with rows
            // replaces the list and calls setStart. A later page calls setStart only when exactly
            // 10 rows came back: a page of 7 rows is appended, and the setEnd from updateViewData
            // stays the last such call.
            if (!CommonUtils.isListEmpty(((QuantTacticsItem) responseData.getData()).getStockPool())) {
                if (rowNum == 0) {
                    setStart();
                    dataItems = ((QuantTacticsItem) responseData.getData()).getStockPool();
                    listAdapter.setDataList(dataItems);
                } else {
                    if (((QuantTacticsItem) responseData.getData()).getStockPool().size() == 10) {
                        setStart();
                    }
                    listAdapter.addAll(((QuantTacticsItem) responseData.getData()).getStockPool());
                }
            }
        }

    }

    /**
     * Reads rowNum at call time, so callers set the cursor first: refreshData resets it to 0 and
     * pullUpRefresh sets it to the last loaded row. The request ID 603 routes the reply into
     * updateViewData.
     */
    private void requestDetail(String strategyId) {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("niuguId", UserSessionManager.getUserIdOrDevice(true)));
        keyValueDatas.add(new KeyValueData("strategyId", strategyId));
        keyValueDatas.add(new KeyValueData("rowNum", rowNum));
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(603);
        context.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(context);
    }

    @SuppressLint("NewApi")
    private void initData() {

        // Starting mode comes from the launch request; bindDetail may later change it from the
        // response.
        pageType = initRequest.getType();
        // Both arrow icons get their bounds from their minimum size, which setCompoundDrawables
        // needs to draw them.
        pullDownOpenIcon = getResources().getDrawable(R.drawable.tactics_pulldown_open);

        pullDownCloseIcon = getResources().getDrawable(R.drawable.tactics_pulldown_close);
        if (pullDownOpenIcon != null) {
            pullDownOpenIcon.setBounds(0, 0, pullDownOpenIcon.getMinimumWidth(), pullDownOpenIcon.getMinimumHeight());
        }

        if (pullDownCloseIcon != null) {
            pullDownCloseIcon.setBounds(0, 0, pullDownCloseIcon.getMinimumWidth(), pullDownCloseIcon.getMinimumHeight());
        }

        // The header button only subscribes: if the last detail response already marks the
        // strategy subscribed, the tap does nothing. It reads detailResponse, which is set once
        // the first 603 reply parses.
        subscribeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (detailResponse.getData().getIsSubscribe() != 1) {
                    requestSubscribe(true, strategyId);
                }

            }
        });

        // The sticky strip's start-activity callback reopens this screen in list mode for the
        // current user or device id.
        stickyNavContainer.setOnStartActivity(() -> {
            RequestManager2.openQuantTacticsHome(UserSessionManager.getUserIdOrDevice(true), 2);
        });


        // An empty list is installed at once so the RecyclerView has an adapter and layout manager
        // before any response; bindDetail repeats this setup when it rebuilds.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);
        listAdapter = new StrategyListAdapter(this);
        adapter = new LRecyclerViewAdapter(listAdapter);
        enableItemClick(true);
        recyclerView.setAdapter(adapter);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        recyclerView.setLoadMoreEnabled(false);
    }

    /**
     * Styles the title bar for a translucent status bar and looks up views. The header and footer
     * are inflated with no parent so they can be attached to the adapter later, and the subscribe,
     * hot-strategy and sticky views must be found in headerView because they are not in the
     * activity layout.
     */
    private void initView() {
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        StatusBarUtil.applyTranslucentStatus(QuantTacticsHomeActivity.this);
        mainTitleLayout.setBackgroundResource(R.color.quant_tactics_title_bg);
        titleBackBtn.setBackgroundResource(R.color.transparent);
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        talkBtn.setVisibility(View.GONE);
        mainTitleLine.setVisibility(View.GONE);
        titleNameView.setTextColor(Color.WHITE);
        titleNameView.setTextSize(16);
        titleNameView.setVisibility(View.VISIBLE);

        selectContainer = findViewById(R.id.select_container);
        selectLayout = findViewById(R.id.selectLayout);

        inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.quant_tactics_home_header, null);
        footerView = inflater.inflate(R.layout.footer_quant_tactics_list, null);
        subscribeView = headerView.findViewById(R.id.tv_subscribe);
        goldTitleView = headerView.findViewById(R.id.tv_gold_title);
        tipsContainer = headerView.findViewById(R.id.tips_container);

        stickyNavContainer = (XStickyNavContainer) headerView.findViewById(R.id.cy_stickynavlayout);
        recyclerView3 = (RecyclerView) headerView.findViewById(R.id.cy_recyclerview);
    }

    /**
     * 显示风险提示文字
     *
     * @param responseData
     */
    private void showRiskText(QuantTacticsListResponse responseData) {
        // Shows the risk text as a footer only once: an existing footer is kept as is even if the
        // text changed, and an empty text removes the footer.
        if (!CommonUtils.isStringEmpty(responseData.getRisktext())) {
            if (adapter.getFooterView() != null) {
                return;
            }
            TextView tv = new TextView(QuantTacticsHomeActivity.this);
            tv.setText(responseData.getRisktext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tv.setTextColor(getResColor(R.color.C4));
            tv.setBackgroundColor(getResColor(R.color.C8));
            // Horizontal padding is 15dp converted to pixels, while the vertical padding of 30 is
            // raw pixels.
            tv.setPadding(DensityUtils.dipToPx(this, 15), 30,
                    DensityUtils.dipToPx(this, 15), 30);
            adapter.addFooterView(tv);
        } else {
            adapter.removeFooterView();
        }

    }

    /**
     * 加载图表
     **/
    private void renderChart(LinearLayout chart_right, QuantTacticsKline klinedata, String strategyId) {
        // The container is cleared on every call so that binding a recycled row again does not
        // stack charts. With no detailResponse it stays empty; with null kline data it gets a
        // placeholder chart with no data.
        chart_right.removeAllViews();
        if (detailResponse == null) {
            return;
        }
        if (klinedata == null) {
            QuantTacticsLineChart slkLineChart = new QuantTacticsLineChart(this, 1);
            slkLineChart.setData(null, false, null);
            chart_right.addView(slkLineChart);
            return;
        }

        List<KLItemData> itemDatas = ((QuantTacticsKline) klinedata).getTimedataSort();
        //获取突破点
        List<KLItemData> breakItems = ((QuantTacticsKline) klinedata).getwPointsList();
        //获取通道
        List<KLItemData> channelItems = ((QuantTacticsKline) klinedata).getChannelList();

        // For strategy "1", a bar whose time starts with the same 8 characters as breakDate gets
        // sign flag 1 and a break price of breakPrice times 100 as a string; for example
        // breakPrice "2.5" becomes "250.0". Strings shorter than 8 characters are skipped, not
        // compared.
        if (!CommonUtils.isListEmpty(itemDatas) && "1".equals(strategyId)) {
            for (int i = 0; i < itemDatas.size(); i++) {
                if (!CommonUtils.isStringEmpty(itemDatas.get(i).getTimes())
                        && !CommonUtils.isStringEmpty(klinedata.getBreakDate())
                        && itemDatas.get(i).getTimes().length() >= 8 && klinedata.getBreakDate().length() >= 8
                        && itemDatas.get(i).getTimes().substring(0, 8).equals(klinedata.getBreakDate().substring(0, 8))) {
                    itemDatas.get(i).setSignFlag(1);
                    itemDatas.get(i).setBreakp(String.valueOf(Float.parseFloat(klinedata.getBreakPrice()) * 100));
                }
            }
        }

        // Strategies "8" and "9" mark only the last bar, with a sign flag equal to the strategy
        // id.
        if (!CommonUtils.isListEmpty(itemDatas) && "8".equals(strategyId)) {
            itemDatas.get(itemDatas.size() - 1).setSignFlag(8);
        }

        if (!CommonUtils.isListEmpty(itemDatas) && "9".equals(strategyId)) {
            itemDatas.get(itemDatas.size() - 1).setSignFlag(9);
        }

        // The chart height is fixed at 160dp, converted with the display density; the width fills
        // the parent.
        LinearLayout.LayoutParams chartParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (160 * AppEnvironment.displayMetrics.density));
        chart_right.setLayoutParams(chartParams);
        QuantTacticsLineChart slkLineChart = new QuantTacticsLineChart(this, 1);
        // Strategy "8" draws the break points and "9" the channel points over the bars; every
        // other id draws the bars alone.
        if ("8".equals(strategyId)) {
            slkLineChart.setDataWithPoints(itemDatas, breakItems, false, klinedata.getStockcode());
        } else if ("9".equals(strategyId)) {
            slkLineChart.setDataWithPoints(itemDatas, channelItems, false, klinedata.getStockcode());
        } else {
            slkLineChart.setData(itemDatas, false, klinedata.getStockcode());
        }

        chart_right.addView(slkLineChart);
    }

    /**
     * 根据数据，动态生成标签视图
     *
     * @param ctx
     * @param tags
     * @param ll_tags_container
     * @param maxLen
     */
    public static void showTagsView(Context ctx, List<String> tags, LinearLayout ll_tags_container, int maxLen) {
        // A null or empty list hides the container and returns before clearing it.
        if (tags == null || tags.isEmpty()) {
            ll_tags_container.setVisibility(View.GONE);
            return;
        }

        ll_tags_container.removeAllViews();
        // Adds at most maxLen tags and stops at the first empty tag, so later tags are dropped:
        // tags ["A", "", "B"] with maxLen 999 show only "A".
        for (int i = 0; i < tags.size() && i < maxLen; i++) {
            if (CommonUtils.isStringEmpty(tags.get(i))) {
                return;
            }
            TextView tagTV = new TextView(ctx);
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins and padding are raw pixels, not dp.
            tvParams.setMargins(5, 0, 5, 0);
            tagTV.setPadding(5, 1, 5, 1);
            tagTV.setSingleLine(true);
            tagTV.setEllipsize(TextUtils.TruncateAt.END);
            tagTV.setGravity(Gravity.CENTER);
            tagTV.setTextColor(ctx.getResources().getColor(R.color.C13));
            tagTV.setBackgroundResource(R.drawable.shape_blue_edge);
            tagTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tagTV.setLayoutParams(tvParams);
            tagTV.setText(tags.get(i));
            ll_tags_container.addView(tagTV);
        }
    }

    @Override
    protected void itemClick(int position) {

    }

    /**
     * A sticky event is delivered on the next register call in onResume even if it was posted
     * while paused; removing it after the reload keeps it from firing again on later resumes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onQuantSubscribe(SubscribeMessage event) {
        refreshData();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onQuantCanvas(StringIdHolder event) {

    }


    /**
     * Opens this screen in list mode for the current user or device id.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onQuantTactics(ItemId event) {
        RequestManager2.openQuantTacticsHome(UserSessionManager.getUserIdOrDevice(true), 2);
    }

    /**
     * 量化选股的订阅事件
     *
     * @param subscribe
     */
    public void onQuantSubscribe(boolean subscribe) {
        if (!CommonUtils.isListEmpty(dataItems) && !CommonUtils.isStringEmpty(subscribingId)) {
            for (QuantTacticsItem item : dataItems) {
                if (subscribingId.equals(item.getId())) {
                    item.setIsSubscribe(subscribe ? 1 : 0);
                }
            }
            listAdapter.notifyDataSetChanged();
        }
        // Only a successful subscribe sets subscribed; unsubscribing leaves the flag as it was,
        // and refreshData is what clears it.
        if (subscribe) {
            subscribed = true;
            ToastTool.showToast("订阅成功！\n您将会收到选股实时推送", Gravity.CENTER);
        } else {
            ToastTool.showToast("取消订阅成功！\n您将不会收到选股实时推送", Gravity.CENTER);
        }
        rowNum = 0;
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onUserLoginQuit(UserLogoutEvent event) {
        refreshData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogIn(UserLoginEvent event) {
        // Reloads after login and removes the sticky event so a later onResume does not deliver it
        // again.
        refreshData();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, since initData attaches listeners to subscribeView
        // and stickyNavContainer, which initView looks up in the header; refreshData runs last so
        // the first response finds the views ready.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In list mode each resume reloads the strategies with isResume true, which replaces the
        // rows but leaves the title and header alone; in list mode the first resume follows the
        // load already started by onCreate.
        if (pageType == 2) {
            loadStrategyList(true);
        }
        // Registration lasts from resume to pause, so events reach this screen only while it is in
        // front; sticky events posted in between are handed over on the next register.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // Pages only when pageType is exactly 1 and the latest response has stock rows. The cursor
        // is the rowNum of that page's last row: if it is 20, the next request sends rowNum 20,
        // and since that is nonzero bindDetail appends the result.
        if (pageType == 1) {
            if (detailResponse != null && !CommonUtils.isListEmpty(((QuantTacticsItem) detailResponse.getData()).getStockPool())) {
                rowNum = ((QuantTacticsItem) detailResponse.getData()).getStockPool().get(((QuantTacticsItem) detailResponse.getData()).getStockPool().size() - 1).getRowNum();
                requestDetail(strategyId);
            }
        }
    }

    /**
     * 策略Item
     */
    class StrategyItemViewHolder extends ViewHolder {
        /**
         * Row views for list mode: strategy name, tags, win rate, advice, subscribe button, up to
         * two sample stocks and a footer line.
         */
        final View rootView;

        View lineSpace;
        View itemTypeLayout;
        View stockLayout;
        TextView nameView;
        LinearLayout tagsContainer;
        TextView winRateView;

        TextView subscribeView;
        TextView adviceView;
        TextView verifyFooterView;

        TextView stockName1View;
        TextView stockName2View;
        View line1View;


        public StrategyItemViewHolder(View convertView) {
            super(convertView);
            rootView = convertView;
            itemTypeLayout = convertView.findViewById(R.id.itemTypeLayout);
            lineSpace = convertView.findViewById(R.id.line_space);
            stockLayout = convertView.findViewById(R.id.stockLayout);
            nameView = (TextView) convertView.findViewById(R.id.tv_title);
            tagsContainer = (LinearLayout) convertView.findViewById(R.id.ll_tags_container);
            winRateView = (TextView) convertView.findViewById(R.id.tv_updownrate);
            subscribeView = (TextView) convertView.findViewById(R.id.tv_subscribe);
            verifyFooterView = (TextView) convertView.findViewById(R.id.tv_verify_footer);
            adviceView = (TextView) convertView.findViewById(R.id.tv_advice);
            stockName1View = (TextView) convertView.findViewById(R.id.tv_stockname1);
            stockName2View = (TextView) convertView.findViewById(R.id.tv_stockname2);
            line1View = convertView.findViewById(R.id.line1);
        }
    }

    /**
     * 股票Item
     */
    class StockItemViewHolder extends ViewHolder {
        /**
         * Row views for detail mode: a stock with its strategy title, prices, change rate, tab
         * labels, description and a chart area for chart strategies.
         */
        final View rootView;

        TextView leftTitleView;
        TextView left1View;
        TextView left2View;
        TextView right1View;
        final TextView right2View;
        TextView codeView;

        TextView priceView;

        TextView descView;
        View itemLayout;
        View titleContainer;
        View titleBlank;
        TextView newFlagView;
        TextView addTimeView;
        TextView tab1View;
        TextView tab2View;
        TextView tab3View;

        final View shrinkLayout;
        final View descLayout;
        LinearLayout chartContainer;
        View anchorView;
        View anchorTitleView;
        View lineBottom;

        public StockItemViewHolder(View view) {
            super(view);
            rootView = view;

            leftTitleView = (TextView) view.findViewById(R.id.tv_left_title);
            left1View = (TextView) view.findViewById(R.id.tv_left1);
            left2View = (TextView) view.findViewById(R.id.tv_left2);
            right1View = (TextView) view.findViewById(R.id.tv_right1);
            right2View = (TextView) view.findViewById(R.id.tv_right2);
            codeView = (TextView) view.findViewById(R.id.tv_code);


            priceView = (TextView) view.findViewById(R.id.tv_price);

            descView = (TextView) view.findViewById(R.id.tv_desc);
            itemLayout = view.findViewById(R.id.itemLayout);
            titleContainer = view.findViewById(R.id.title_container);
            titleBlank = view.findViewById(R.id.title_blank);
            newFlagView = (TextView) view.findViewById(R.id.tv_flag_new);
            addTimeView = (TextView) view.findViewById(R.id.tv_addtime);
            tab1View = (TextView) view.findViewById(R.id.tv_tab1);
            tab2View = (TextView) view.findViewById(R.id.tv_tab2);
            tab3View = (TextView) view.findViewById(R.id.tv_tab3);
            shrinkLayout = view.findViewById(R.id.shrinkLayout);
            descLayout = view.findViewById(R.id.descLayout);
            chartContainer = view.findViewById(R.id.chart_right);
            anchorView = view.findViewById(R.id.anchorView);
            anchorTitleView = view.findViewById(R.id.anchorTitleView);
            lineBottom = view.findViewById(R.id.lineBottom);
        }
    }

    /**
     * 列表适配器
     */
    private class StrategyListAdapter extends RecyclerListBaseAdapter<QuantTacticsItem> {

        public StrategyListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (pageType == 2) {
                return new StrategyItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_quant_tactics_list, parent, false));
            } else {
                return new StockItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_quant_tactics_home, parent, false));
            }
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder1, final int position) {
            if (pageType == 2) {
                final QuantTacticsItem item = mDataList.get(position);
                final StrategyItemViewHolder holder = (StrategyItemViewHolder) holder1;

                holder.nameView.setText(item.getName());

                // Status "1" puts the trial tag drawable to the right of the name; other statuses
                // clear it, so a recycled row never keeps the tag.
                if ("1".equals(item.getStatus())) {
                    //试用标记
                    Drawable drawableRight = getResources().getDrawable(R.drawable.tag_tryout_theme);
                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                    holder.nameView.setCompoundDrawables(null, null, drawableRight, null);
                } else {
                    holder.nameView.setCompoundDrawables(null, null, null, null);
                }
                if (!CommonUtils.isListEmpty(item.getTags())) {
                    // 999 leaves the tags effectively uncapped; only the item with id "4357" is
                    // capped, at 3 tags normally and at 2 when its status is "1".
                    int maxLen = 999;
                    if (TextUtils.equals("4357", item.getId())) {
                        if (!"1".equals(item.getStatus())) {
                            maxLen = 3;
                        } else {
                            maxLen = 2;
                        }
                    }

                    showTagsView(QuantTacticsHomeActivity.this, item.getTags(), holder.tagsContainer, maxLen);
                } else {
                    holder.tagsContainer.removeAllViews();
                }
                // The win-rate text has the part from "%" sized at 14 through
                // applySizeSpanToSubstring.
                holder.winRateView.setText(StockDisplayUtils.applySizeSpanToSubstring(item.getWinRate(), "%", 14));

                holder.adviceView.setText(item.getShortdesc());

                // An isSubscribe of 1 shows the subscribed look; any other value shows the
                // add-subscribe look, and text, background and colour are all set in both cases so
                // recycled rows stay consistent.
                if (item.getIsSubscribe() == 1) {
                    holder.subscribeView.setText("已订阅");
                    holder.subscribeView.setBackgroundResource(R.drawable.shape_c6_edge);
                    holder.subscribeView.setTextColor(getResColor(R.color.C4));
                } else {
                    holder.subscribeView.setTextColor(getResColor(R.color.color_black_text));
                    holder.subscribeView.setBackgroundResource(R.drawable.shape_brown_edge);
                    holder.subscribeView.setText("+订阅");
                }
                // Two or more pool entries show the first two stocks, one entry shows one stock
                // and hides the second name and divider, and no entries hide the whole stock area.
                // Each name is followed by its highest up/down rate, coloured red; locked items
                // (islock 1) use C13 for the names.
                if (!CommonUtils.isListEmpty(item.getStockPool()) && item.getStockPool().size() > 1) {
                    holder.line1View.setVisibility(View.VISIBLE);
                    holder.stockName2View.setVisibility(View.VISIBLE);
                    if (item.getIslock() == 1) {
                        holder.stockName1View.setTextColor(getResColor(R.color.C13));
                        holder.stockName2View.setTextColor(getResColor(R.color.C13));
                    } else {
                        holder.stockName1View.setTextColor(getResColor(R.color.color_black_text));
                        holder.stockName2View.setTextColor(getResColor(R.color.color_black_text));

                    }

                    // The stock area is shown only if every displayed stock has a name; a missing
                    // name hides it even though the text is still set.
                    if (!CommonUtils.isStringEmpty(item.getStockPool().get(0).getStockName()) && !CommonUtils.isStringEmpty(item.getStockPool().get(1).getStockName())) {
                        holder.stockLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.stockLayout.setVisibility(View.GONE);
                    }

                    holder.stockName1View.setText(StockDisplayUtils.colorizeSubstring(item.getStockPool().get(0).getStockName() + " "
                            + item.getStockPool().get(0).getHighestupdownrate(), item.getStockPool().get(0).getHighestupdownrate(), R.color.color_standard_red));

                    holder.stockName2View.setText(StockDisplayUtils.colorizeSubstring(item.getStockPool().get(1).getStockName() + " "
                            + item.getStockPool().get(1).getHighestupdownrate(), item.getStockPool().get(1).getHighestupdownrate(), R.color.color_standard_red));

                } else if (!CommonUtils.isListEmpty(item.getStockPool()) && item.getStockPool().size() == 1) {
                    holder.line1View.setVisibility(View.GONE);
                    holder.stockName2View.setVisibility(View.GONE);

                    if (item.getIslock() == 1) {
                        holder.stockName1View.setTextColor(getResColor(R.color.C13));

                    } else {
                        holder.stockName1View.setTextColor(getResColor(R.color.color_black_text));

                    }

                    if (!CommonUtils.isStringEmpty(item.getStockPool().get(0).getStockName())) {
                        holder.stockLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.stockLayout.setVisibility(View.GONE);
                    }

                    holder.stockName1View.setText(StockDisplayUtils.colorizeSubstring(item.getStockPool().get(0).getStockName() + " "
                            + item.getStockPool().get(0).getHighestupdownrate(), item.getStockPool().get(0).getHighestupdownrate(), R.color.color_standard_red));
                } else {
                    holder.stockLayout.setVisibility(View.GONE);
                }


                holder.itemTypeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Opens this row's strategy page with its id and unlock URL.
                        if (item.getUnlocktype() == 0) {
                            RequestManager2.openStrategyPage(item.getId(), item.getUnlockgourl());
                        } else {
                            RequestManager2.openStrategyPage(item.getId(), item.getUnlockgourl());
                        }
                    }
                });

                holder.stockLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getUnlocktype() == 0) {
                            RequestManager2.openStrategyPage(item.getId(), item.getUnlockgourl());
                        } else {
                            RequestManager2.openStrategyPage(item.getId(), item.getUnlockgourl());
                        }
                    }
                });

                holder.verifyFooterView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The footer line behaves exactly like a tap on the stock area.
                        holder.stockLayout.performClick();
                    }
                });

                holder.subscribeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every id but "4357" needs a login first; toLoginAfterPrivacy returning
                        // true ends the tap.
                        if (!"4357".equals(item.getId())) {
                            if (UserSessionManager.toLoginAfterPrivacy(QuantTacticsHomeActivity.this)) {
                                return;
                            }
                        }
                        // The four listed ids open the strategy page instead of subscribing. Any
                        // other id records subscribingId and sends the opposite of its current
                        // state: isSubscribe 1 sends an unsubscribe, any other value a subscribe.
                        if ("4357".equals(item.getId()) || "4380".equals(item.getId())
                                || "4383".equals(item.getId()) || "4385".equals(item.getId())) {
                            RequestManager2.openStrategyPage(item.getId(), item.getUnlockgourl());
                        } else {
                            subscribingId = item.getId();
                            boolean subscribe = item.getIsSubscribe() != 1;
                            requestSubscribe(subscribe, item.getId());
                        }
                    }
                });

                // An empty copy sets blank text so a recycled row does not show the previous
                // item's footer.
                if (!CommonUtils.isStringEmpty(item.getStrategecopy())) {
                    holder.verifyFooterView.setText(item.getStrategecopy());
                } else {
                    holder.verifyFooterView.setText("");
                }
            } else {
                final QuantTacticsItem item = mDataList.get(position);
                final StockItemViewHolder holder = (StockItemViewHolder) holder1;

                holder.leftTitleView.setText(item.getStrategyName());
                holder.left1View.setText(item.getName());
                holder.descView.setText(item.getContent());
                holder.codeView.setText(item.getSymbol());
                holder.addTimeView.setText("入选时间：" + item.getSelectedDate());

                holder.titleContainer.setVisibility(View.VISIBLE);

                // The spacer above the title is hidden only on the first row.
                if (position == 0) {
                    holder.titleBlank.setVisibility(View.GONE);
                } else {
                    holder.titleBlank.setVisibility(View.VISIBLE);
                }
                if (item.getIsNew() == 1) {
                    holder.newFlagView.setVisibility(View.VISIBLE);
                } else {
                    holder.newFlagView.setVisibility(View.GONE);
                }

                // Chart strategies ("1", "8", "9") hide the anchor and show the selected price on
                // the left; others show the anchor and the last price. Signs are stripped from the
                // shown prices, so "+12.30" shows as "12.30", while the text colour is computed
                // from the unstripped value.
                if (isChartStrategy(item.getStrategyId())) {
                    holder.anchorView.setVisibility(View.INVISIBLE);
                    holder.anchorTitleView.setVisibility(View.INVISIBLE);

                    if (!CommonUtils.isStringEmpty(item.getSelectedPrice())) {
                        holder.left2View.setText(item.getSelectedPrice().replace("+", "").replace("-", ""));
                    }

                    holder.right1View.setTextColor(StockDisplayUtils.colorForPercent(item.getLastPx()));
                    if (!CommonUtils.isStringEmpty(item.getLastPx())) {
                        holder.right1View.setText(item.getLastPx().replace("+", "").replace("-", ""));
                    }
                    holder.right2View.setTextColor(StockDisplayUtils.colorForPercent(item.getUpDownRate()));
                    holder.right2View.setText(item.getUpDownRate());

                    holder.priceView.setVisibility(View.GONE);
                } else {
                    holder.anchorView.setVisibility(View.VISIBLE);
                    holder.anchorTitleView.setVisibility(View.VISIBLE);

                    if (!CommonUtils.isStringEmpty(item.getLastPx())) {
                        holder.left2View.setText(item.getLastPx().replace("+", "").replace("-", ""));
                    }

                    holder.right1View.setTextColor(StockDisplayUtils.colorForPercent(item.getLastPx()));
                    if (!CommonUtils.isStringEmpty(item.getLastPx())) {
                        holder.right1View.setText(item.getLastPx().replace("+", "").replace("-", ""));
                    }
                    holder.right2View.setTextColor(StockDisplayUtils.colorForPercent(item.getUpDownRate()));
                    holder.right2View.setText(item.getUpDownRate());
                    holder.priceView.setVisibility(View.GONE);
                    holder.priceView.setText(item.getSelectedPrice());
                }

                // Strategy "8" labels its columns as selection price, latest price and highest
                // rise since selection; "1" and "9" use break price, latest price and highest rise
                // since the break.
                if (isChartStrategy(item.getStrategyId())) {
                    if ("8".equals(item.getStrategyId())) {
                        holder.tab1View.setText("入选价");
                        holder.tab2View.setText("最新价");
                        holder.tab3View.setText("入选后最高涨幅");
                    } else {
                        holder.tab1View.setText("突破价");
                        holder.tab2View.setText("最新价");
                        holder.tab3View.setText("突破后最高涨幅");
                    }
                    holder.descLayout.setVisibility(View.GONE);

                    // The chart area is first given a placeholder and then redrawn with the bar
                    // data; with no bar data the placeholder stays and the collapsible area is
                    // hidden.
                    renderChart(holder.chartContainer, null, item.getStrategyId());
                    holder.lineBottom.setVisibility(View.GONE);
                    holder.itemLayout.setBackgroundColor(getResColor(R.color.white));

                    holder.shrinkLayout.setVisibility(View.VISIBLE);

                    if (item.getKbar() != null) {
                        renderChart(holder.chartContainer, item.getKbar(), item.getStrategyId());
                    } else {
                        renderChart(holder.chartContainer, null, item.getStrategyId());
                        holder.shrinkLayout.setVisibility(View.GONE);
                    }

                } else {
                    holder.tab1View.setText("入选价");
                    holder.tab2View.setText("最新价");
                    holder.tab3View.setText("累计涨幅");

                    holder.shrinkLayout.setVisibility(View.GONE);
                    holder.lineBottom.setVisibility(View.GONE);
                    holder.itemLayout.setBackgroundColor(getResColor(R.color.white));
                    holder.descLayout.setVisibility(View.VISIBLE);
                }


                // Tapping the stock name opens its detail page; the code and the "new" flag
                // forward their taps to the name through performClick.
                holder.left1View.setOnClickListener(v -> RequestManager2.openStockDetail(
                        MarketTypeUtil.getMarketId(item.getMarket()), item.getInnerId(), item.getSymbol(),
                        item.getName(), item.getMarket()));

                holder.codeView.setOnClickListener(v -> {
                    holder.left1View.performClick();
                });

                holder.newFlagView.setOnClickListener(v -> {
                    holder.left1View.performClick();
                });

                // An empty listener makes the row body clickable, so taps on it are consumed and
                // do nothing.
                holder.itemLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                // Tapping the strategy title opens that row's strategy.
                holder.titleContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RequestManager2.openStrategy(item.getStrategyId());
                    }
                });
            }
        }
    }

    /**
     * 加载策略列表
     *
     * @param isResume
     */
    private void loadStrategyList(boolean isResume) {
        final List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        mDisposables.add(RxHttpRequest.requestTyped(774, keyValueDatas, QuantTacticsListResponse.class,
                response -> QuantTacticsHomeActivity.this.handleListResponse(isResume, response)));
    }

    /**
     * Strategy ids "1", "8" and "9" are the ones drawn with a chart; every other id, null
     * included, returns false.
     */
    private boolean isChartStrategy(String strategyId) {
        return "1".equals(strategyId) || "8".equals(strategyId) || "9".equals(strategyId);
    }

    /**
     * Ends the loading state before anything else, so a null response still stops the refresh. On
     * resume it only swaps in the new rows; otherwise it also drops the detail header and sets the
     * list-mode title and title-bar colour, as bindDetail does for list mode.
     */
    private void handleListResponse(final boolean isResume, QuantTacticsListResponse responseData) {
        setEnd();
        refreshComplete();
        if (responseData == null) {
            return;
        }
        // Runs before the rows are replaced, so the footer is added, kept or removed on every list
        // response.
        showRiskText(responseData);
        if (isResume) {
            // The response data is cast to a list without a check; a different payload type would
            // fail here.
            dataItems = (List<QuantTacticsItem>) responseData.getData();
            listAdapter.setDataList(dataItems);
        } else {
            adapter.removeHeaderView();
            dataItems = (List<QuantTacticsItem>) responseData.getData();
            listAdapter.setDataList(dataItems);
            titleNameView.setText("特色主题");
            titleNameView.setCompoundDrawables(null, null, null, null);
            if (1 == MyApplication.SKIN_MODE) {
                mainTitleLayout.setBackgroundResource(R.color.tool_bar_new);
            } else {
                mainTitleLayout.setBackgroundResource(R.color.quant_tactics_title_bg);
            }
        }
    }

    /**
     * Filled by bindDetail on each first page just before setupHotStrategies reads it.
     */
    List<QuantTacticsItem> hotStrategies;

    private void setupHotStrategies() {
        // An empty or null hot list hides both the strip and its title; otherwise each call
        // installs a new adapter over the current list with a horizontal layout.
        if (CommonUtils.isListEmpty(hotStrategies)) {
            stickyNavContainer.setVisibility(View.GONE);
            goldTitleView.setVisibility(View.GONE);
        } else {
            stickyNavContainer.setVisibility(View.VISIBLE);
            goldTitleView.setVisibility(View.VISIBLE);
            HotStrategyAdapter hotStrategyAdapter = new HotStrategyAdapter(hotStrategies);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView3.setLayoutManager(layoutManager);
            recyclerView3.setNestedScrollingEnabled(true);
            recyclerView3.setAdapter(hotStrategyAdapter);
            ((SimpleItemAnimator) recyclerView3.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Rebuilds every dropdown row from scratch on each call, so the check flag follows
     * selectedPosition. The tips label is hidden for subscribed options and for the first option;
     * the last row drops its divider.
     */
    private void fillDropDown(List<QuantTacticsItem> selectItems, LinearLayout selectLayout) {
        if (CommonUtils.isListEmpty(selectItems)) {
            return;
        }
        selectLayout.removeAllViews();
        for (int i = 0; i < selectItems.size(); i++) {
            View view = inflater.inflate(R.layout.item_pop_quant_drop_down, null);
            TextView titleTv = view.findViewById(R.id.tv_title);
            TextView tipsView = view.findViewById(R.id.tv_title_tips);
            View anchorLine = view.findViewById(R.id.anchor_line);
            View flagView = view.findViewById(R.id.iv_flag);
            titleTv.setText(selectItems.get(i).getName());
            if (1 == selectItems.get(i).getIsSubscribe() || i == 0) {
                tipsView.setVisibility(View.GONE);
            } else {
                tipsView.setVisibility(View.VISIBLE);
            }
            if (i == selectItems.size() - 1) {
                anchorLine.setVisibility(View.GONE);
            }
            if (i == selectedPosition) {
                flagView.setVisibility(View.VISIBLE);
            } else {
                flagView.setVisibility(View.GONE);
            }
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped index is stored as selectedPosition and sent to the handler,
                    // which switches the strategy and reloads; the rows are then rebuilt to move
                    // the check flag before the dropdown is hidden.
                    int position = selectedPosition = index;
                    handler.sendEmptyMessage(position);

                    fillDropDown(selectItems, selectLayout);
                    selectContainer.setVisibility(View.GONE);
                }
            });
            selectLayout.addView(view);
        }
    }

    private void toggleSelectDropdown(View view) {
        // Closing goes through the dim area's click, so it also sends -2 to restore the open
        // arrow. Opening shows the close arrow, makes the dropdown visible and fills it from
        // selectItems.
        if (selectContainer.getVisibility() == View.VISIBLE) {
            selectContainer.performClick();
        } else {
            titleNameView.setCompoundDrawables(null, null, pullDownCloseIcon, null);
            selectContainer.setVisibility(View.VISIBLE);
            fillDropDown(selectItems, selectLayout);
        }
    }

    /**
     * Horizontal adapter for the hot strategies; it holds the list it was given and reads it on
     * every bind, and only the first item shows its leading anchor view.
     */
    private class HotStrategyAdapter extends RecyclerView.Adapter {
        private List<QuantTacticsItem> items;

        HotStrategyAdapter(List<QuantTacticsItem> itemList) {
            items = itemList;
        }


        @Override
        public int getItemCount() {
            return items.size();
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final QuantTacticsItem item = items.get(position);
            final HotStrategyViewHolder strategyViewHolder = (HotStrategyViewHolder) holder;
            if (position == 0) {
                strategyViewHolder.anchorView.setVisibility(View.VISIBLE);
            } else {
                strategyViewHolder.anchorView.setVisibility(View.GONE);
            }
            strategyViewHolder.nameView.setText(item.getName());
            strategyViewHolder.analyzeTypeView.setText(item.getAnalyzeType());
            strategyViewHolder.winRateView.setText(StockDisplayUtils.applySizeSpanToSubstring(item.getWinRate(), "%", 14));
            strategyViewHolder.priceView.setText(item.getBreakPrice());
            strategyViewHolder.timeView.setText(item.getBreakDate());

            // Tapping the card title opens that hot strategy.
            strategyViewHolder.titleContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RequestManager2.openStrategy(item.getStrategyId());
                }
            });

        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            // Uses the activity's inflater, which initView creates, so this adapter works only
            // after initView has run.
            return new HotStrategyViewHolder(inflater.inflate(R.layout.item_quant_tactics_home_gold, parent, false));
        }

        /**
         * Views of one hot-strategy card: name, analysis type, win rate, break price and break
         * date, plus the leading anchor shown on the first card.
         */
        class HotStrategyViewHolder extends RecyclerView.ViewHolder {
            final View rootView;
            View anchorView;
            View titleContainer;
            TextView nameView;
            TextView analyzeTypeView;
            TextView winRateView;

            TextView priceView;
            TextView timeView;

            public HotStrategyViewHolder(View view) {
                super(view);
                rootView = view;
                anchorView = view.findViewById(R.id.anchorView);
                titleContainer = view.findViewById(R.id.title_container);
                nameView = (TextView) view.findViewById(R.id.tv_title);
                analyzeTypeView = (TextView) view.findViewById(R.id.tv_title_tips);
                winRateView = (TextView) view.findViewById(R.id.tv_updownrate);
                priceView = (TextView) view.findViewById(R.id.tv_price);
                timeView = (TextView) view.findViewById(R.id.tv_time);
            }
        }
    }
}
