/*
 * Shows one strategy's detail screen: a scrolling list whose header shows the strategy's name,
 * market, return figures and a trend chart, followed by the strategy's stocks. onCreate reads the
 * strategy id from the intent, and initView wires the views, builds the header and adapter, and
 * starts the first refreshData call. A successful response goes to bindStrategy, which fills the
 * header, draws the chart through initChartData and hands the stock list to the adapter; failures
 * switch to the empty or no-network view. The click handlers read strategyId, subscribeState,
 * warnText and market, which bindStrategy sets. Pull-to-refresh and the retry button run the same
 * request again.
 */
package com.talrevel.stock.pick.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.hz.hkus.entity.JsonEntity;
import com.talrevel.stock.fragment.daytrade.entity.StrategyEntity;
import com.hz.hkus.entity.StrategyStock;
import com.hz.hkus.entity.StrategyTrendEntity;
import com.hz.hkus.network.ApiClient;
import com.hz.hkus.util.MarketTagUtils;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.pick.adapter.StrategyDetailAdapter;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.tool.NumberUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.loading.LoadingDialog;
import com.talrevel.stock.util.StatusBarUtil;
import com.teldavan.library.network.AutoApiClient;
import com.teldavan.library.network.callback.ApiObserver;
import com.teldavan.library.network.exception.ApiException;
import com.teldavan.library.utils.StockFormatter;
import com.teldavan.library.utils.StringUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bramevan.library.network.exception.ErrorHandleObserver;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 策略详情界面
 */
public class StrategyDetailActivity extends SystemBasicSubActivity implements View.OnClickListener, OnRefreshListener {

    /**
     * Replaced only when a response carries a non-empty trend list, so a later response without
     * trends keeps the chart fed with the previous trend.
     */
    private List<StrategyTrendEntity> trendList;

    /**
     * Strategy value points, one per trend entry, with x equal to the entry's index; cleared and
     * refilled on each chart build.
     */
    private ArrayList<Entry> valueEntries;
    /**
     * Index points, one per trend entry, at the same x positions as valueEntries, so the two lines
     * align point for point.
     */
    private ArrayList<Entry> indexEntries;
    /**
     * Time string for each trend entry, index-aligned with the entry lists.
     */
    private ArrayList<String> timeLabels;

    private View networkBar;
    private String strategyId;
    private StrategyDetailAdapter adapter;
    private StrategyDetailHeader header;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView subscribeButton;
    private LoadingDialog loadingDialog;
    /**
     * Intent extra key; startActivity writes it and onCreate reads it back into strategyId.
     */
    public static final String BUNDLE_STRATEGY_ID = "bundle_strategy_id";


    private View noNetView;
    private TextView nonetContent;
    private TextView netSettingButton;
    private ImageButton backButton;  // 标题栏的返回按钮

    /**
     * -1 until a strategy has been bound; while it is -1, subscribe clicks are ignored. A value of
     * 1 means subscribed, and it is overwritten with whatever the server returns after a toggle.
     */
    private int subscribeState = -1; // 订阅状态

    /**
     * Built lazily on the first risk-hint click and then reused, so its text is fixed to the
     * warnText known at that moment.
     */
    private CustomDialog riskDialog;
    private DialogHandler dialogHandler;
    private String warnText;
    /**
     * Market code passed to moveToStock: "5" when the strategy market is "HK", "7" when it is
     * "US"; any other market leaves the previous value, which is null before any bind.
     */
    private String market;

    /**
     * Null check is needed because loadingDialog is created only on the first showLoading call.
     */
    private void dismiss()
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }

    /**
     * Subscribed state shows gray "已订阅" text with no icon; unsubscribed shows blue "订阅" text with
     * the add icon on the left.
     */
    private void updateSubscribeButton(boolean isSubscribed)
    {
        subscribeButton.setTextColor(ContextCompat.getColor(this, isSubscribed ? R.color.color_standard_gray : R.color.color_blue_main));
        subscribeButton.setCompoundDrawablesWithIntrinsicBounds(isSubscribed ? null : ContextCompat.getDrawable(this, R.drawable.discover_icon_add2), null, null, null);
        subscribeButton.setText(isSubscribed ? "已订阅" : "订阅");
    }

    /**
     * Order matters: the header must exist before it is added to the adapter, and refreshData runs
     * last because its callbacks touch refreshLayout, header and adapter.
     */
    private void initView()
    {
        setStatusBar();
        networkBar = findViewById(R.id.network_unavailable_bar);
        networkBar.setOnClickListener(this);
        noNetView = findViewById(R.id.noNetWordView);
        nonetContent = (TextView) findViewById(R.id.nonet_content);
        netSettingButton = (TextView) findViewById(R.id.net_setting);
        backButton = (ImageButton) findViewById(R.id.titleBack);
        backButton.setOnClickListener(this);
        // Retry goes through autoRefresh, so it reaches refreshData via the refresh listener set
        // below rather than calling it directly.
        findViewById(R.id.retry_request).setOnClickListener(v -> onRetryClick(v));
        findViewById(R.id.net_setting).setOnClickListener(v -> onNetSettingClick(v));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        subscribeButton = (TextView) findViewById(R.id.subscribe_strategy);
        subscribeButton.setOnClickListener(this);

        // Only pull-down refresh is active; there is no paging of the stock list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);

        header = new StrategyDetailHeader(this);

        adapter = new StrategyDetailAdapter();
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick4(adapter, view, position));
        // The header view sits inside the adapter, so it scrolls with the stock list instead of
        // staying fixed above it.
        adapter.addHeaderView(header.headerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        setTipView(refreshLayout);

        // getTipsHelper can return null, so the loading tip is shown only when a helper exists;
        // both refreshData callbacks hide it again.
        if (getTipsHelper() != null) {
            getTipsHelper().showLoading(true);
        }
        refreshData();
    }

    private void onRetryClick(View v)
    {
        refreshLayout.autoRefresh();
    }

    private void onNetSettingClick(View v)
    {
        moveNextActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());
    }

    /**
     * The lambda's adapter parameter shadows the field, so this.adapter is used to look up the
     * clicked stock; market may still be null if the bound market was neither HK nor US.
     */
    private void onItemClick4(BaseQuickAdapter adapter, View view, int position)
    {
        StrategyStock stock = this.adapter.getItem(position);
        moveToStock(stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), market);
    }

    /**
     * A null strategy returns at once and leaves the current screen content as it is.
     */
    private void bindStrategy(StrategyEntity strategy)
    {
        if (strategy == null) return;
        warnText = strategy.getWarnText();
        // The risk-hint row is shown only when the strategy carries a non-empty warning text.
        header.riskHintLayout.setVisibility(TextUtils.isEmpty(warnText) ? View.GONE : View.VISIBLE);

        // Copying the flag here arms the subscribe button, which ignores clicks while the state is
        // -1.
        subscribeState = strategy.getIsSubscribed();
        updateSubscribeButton(strategy.getIsSubscribed() == 1);

        header.attractionText.setText(strategy.getStrategyName());
        String marketStr = strategy.getMarket();
        if ("HK".equals(marketStr))
        {
            market = "5";
            header.stockTypeText.setText("港股");
            header.grayLineDescText.setText("恒生指数");
        }
        else if ("US".equals(marketStr))
        {
            market = "7";
            header.stockTypeText.setText("美股");
            header.grayLineDescText.setText("标普500");
        }
        // sourceType 0 selects adapter type 0 with the chart number row hidden; any other value
        // selects type 1 and shows it, with a two-part column label.
        if (strategy.getSourceType() == 0)
        {
            adapter.setStrategyType(0);
            header.chartNumLayout.setVisibility(View.GONE);
            header.headerRightLabel.setText("收益率");
        }
        else
        {
            adapter.setStrategyType(1);
            header.headerRightLabel.setText("涨幅 | 收益率");
            header.chartNumLayout.setVisibility(View.VISIBLE);
        }
        // Only the string "0" gives "技术面"; any other value, including null, gives "财务面".
        header.smartTypeText.setText("0".equals(strategy.getStrategyType()) ? "技术面" : "财务面");
        SpannableStringBuilder rateStr = MarketTagUtils.formatRangeRate(strategy.getDayReturnRate());
        header.rateText.setText(rateStr);
        header.descriptionText.setText(strategy.getMemo());
        rateStr = MarketTagUtils.formatRangeRate(strategy.getMaxReturnRate());
        header.recentSevenDayRateText.setText(rateStr);
        // Max, total and win rates get a rise/fall color from their value; the day rate text
        // relies on the formatted span alone.
        header.recentSevenDayRateText.setTextColor(StockFormatter.getRiseFallColorSuspend(strategy.getMaxReturnRate()));

        header.totalRateText.setText(MarketTagUtils.formatRangeRate(strategy.getTotalReturnRate()));
        header.totalRateText.setTextColor(StockFormatter.getRiseFallColorSuspend(strategy.getTotalReturnRate()));

        header.successRateText.setText(MarketTagUtils.formatRangeRate(strategy.getWinRate()));
        header.successRateText.setTextColor(StockFormatter.getRiseFallColorSuspend(strategy.getWinRate()));

        header.trendFromText.setText(strategy.getTrendFrom());
        header.trendToText.setText(strategy.getTrendTo());

        List<StrategyStock> stocks = strategy.getStockList();
        // A list that StringUtils2 reports empty gives a count of 0; for example, three stocks put
        // 3 into the format string.
        header.stockNumText.setText(String.format(getString(R.string.strategy_stock_total_num), StringUtils2.isEmpty(stocks) ? 0 : stocks.size()));
        //初始策略图表
        if (!StringUtils2.isEmpty(strategy.getTrendList()))
        {
            trendList = strategy.getTrendList();
        }
        // Called even when no new trend arrived: it then redraws from the kept trendList, or hides
        // the chart if none was ever received.
        initChartData(header.chart, trendList, header.noDataLayout);
        adapter.setNewData(stocks);
    }

    /**
     * One dialog instance is created on first use and shown again on each later call.
     */
    private void showLoading()
    {
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * Entry point for other screens; it packs the id under BUNDLE_STRATEGY_ID, which onCreate
     * reads back.
     */
    public static void startActivity(Context context, String id)
    {
        Intent intent = new Intent(context, StrategyDetailActivity.class);
        intent.putExtra(BUNDLE_STRATEGY_ID, id);
        context.startActivity(intent);
    }

    /**
     * 初始化图表数据
     */
    public void initChartData(LineChart mChart, List<StrategyTrendEntity> trends, View noDataLayout)
    {
        // An empty trend list hides the whole chart area and returns, leaving any earlier chart
        // data in the chart.
        if (StringUtils2.isEmpty(trends))
        {
            header.chartLayout.setVisibility(View.GONE);
            return;
        }
        // Axis setup runs while the chart area is not on screen; running it again only reapplies
        // the same settings.
        if (!header.chartLayout.isShown())
        {
            header.setupChart(mChart);
            header.chartLayout.setVisibility(View.VISIBLE);
        }

        // The three buffers are reused and cleared rather than reallocated, so each call starts
        // from empty lists.
        if (valueEntries == null)
        {
            valueEntries = new ArrayList<>();
        }
        else
        {
            valueEntries.clear();
        }

        if (indexEntries == null)
        {
            indexEntries = new ArrayList<>();
        }
        else
        {
            indexEntries.clear();
        }

        if (timeLabels == null)
        {
            timeLabels = new ArrayList<>();
        }
        else
        {
            timeLabels.clear();
        }

        // The x value is the list index, so three trend entries give points at x = 0, 1 and 2,
        // whatever their time strings say.
        for (int i = 0; i < trends.size(); i++)
        {
            valueEntries.add(new Entry(i, NumberUtil.toFloat(trends.get(i).getValue())));
            timeLabels.add(trends.get(i).getTime());
        }

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextColor(ContextCompat.getColor(this, R.color.color_standard_gray));
        xAxis.setTextSize(9f);
        // X-axis labels are turned off, so the collected time labels are not drawn on the chart.
        xAxis.setDrawLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        for (int i = 0; i < trends.size(); i++)
        {
            //值
            indexEntries.add(new Entry(i, NumberUtil.toFloat(trends.get(i).getIdxValue())));
        }

        if (indexEntries.isEmpty())
        {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            noDataLayout.setVisibility(View.GONE);
            // The strategy line (color C13) and the index line (color C4) both use the left axis,
            // so they share the single percent scale set in setupChart.
            LineDataSet set1 = new LineDataSet(valueEntries, "");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setDrawValues(false);
            set1.setColor(ContextCompat.getColor(this, R.color.C13));
            set1.setDrawFilled(false);
            set1.setHighlightEnabled(false);
            set1.setDrawCircles(false);
            set1.setDrawIcons(false);

            LineDataSet set2 = new LineDataSet(indexEntries, "");
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setDrawValues(false);
            set2.setDrawCircles(false);
            set2.setColor(ContextCompat.getColor(this, R.color.C4));
            set2.setHighlightEnabled(false);
            set2.setDrawIcons(false);

            List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // 添加第一条折线
            dataSets.add(set2); // 添加第二条折线
            if (dataSets.isEmpty())
            {
                mChart.setData(null);
            }
            // A new LineData replaces the old one on every build, and invalidate forces the chart
            // to redraw with it.
            LineData data = new LineData(dataSets);
            mChart.setData(data);
            mChart.invalidate();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Header clicks arrive here as well: the risk-hint row registers this activity as its
        // listener in bindViews.
        switch (v.getId())
        {
            case R.id.titleBack:
                finish();
                break;
            case R.id.risk_hint:
                if (riskDialog == null)
                {
                    // The dialog takes its text from warnText, or from the string resource when no
                    // warning text is set.
                    dialogHandler = new DialogHandler();
                    riskDialog = new CustomDialog(this, dialogHandler, false, "风险提示",
                            TextUtils.isEmpty(warnText) ? getString(R.string.strategy_risk_hint) : warnText, "", "", "");
                }
                riskDialog.show();
                break;
            case R.id.subscribe_strategy:
                // When the login check returns true, the click stops here and no request is sent.
                if (UserSessionManager.toLoginAfterPrivacy(this)) return;
                if (subscribeState == -1)
                    return;
                showLoading();
                // The requested target flips the current state: 1 (subscribed) sends 2, and any
                // other known state sends 1; for example, a state of 0 sends 1.
                ApiClient.getHkusService().subsrcibeStrategy(UserSessionManager.getUserTokenOrDevice(), strategyId, subscribeState == 1 ? 2 : 1)
                        .compose(AutoApiClient.ioToMainScheduler())
                        .subscribe(new ApiObserver<JsonEntity<StrategyEntity>>()
                        {
                            @Override
                            public void onApiError(ApiException e)
                            {
                                dismiss();
                                ToastTool.showToast(e.getMessage());
                            }

                            @Override
                            public void onSuccess(JsonEntity<StrategyEntity> request)
                            {
                                dismiss();
                                // The new state comes from the server reply rather than being
                                // assumed; a reply without data shows a failure toast and keeps
                                // the old state.
                                if (request.getData() != null)
                                {
                                    subscribeState = request.getData().getIsSubscribed();
                                    updateSubscribeButton(subscribeState == 1);
                                }
                                else
                                {
                                    ToastTool.showToast("订阅失败");
                                }
                            }
                        });
                break;
            //网络条
            case R.id.network_unavailable_bar:
                moveNextActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());
                break;
        }
    }

    /**
     * strategyId must be read before initView, because initView ends by calling refreshData, which
     * sends it. initView's findViewById calls also need the layout from setLayout to be in place
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        strategyId = getIntent().getStringExtra(BUNDLE_STRATEGY_ID);
        initView();
    }


    /**
     * Pull-to-refresh, and retry through autoRefresh, both rerun the same detail request.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout)
    {
        refreshData();
    }

    /**
     * Both callbacks end the refresh animation and hide the loading tip, so neither stays visible
     * on success or on error.
     */
    @Override
    protected void refreshData()
    {
        ApiClient.getHkusService().getStrategyDetail(strategyId).
                compose(AutoApiClient.ioToMainScheduler())
                .subscribe(new ErrorHandleObserver<JsonEntity<StrategyEntity>>()
                {
                    @Override
                    public void onNext(JsonEntity<StrategyEntity> listBaseRequest)
                    {
                        // The list view is restored before binding, so a successful reload clears
                        // an earlier empty or no-network view.
                        showEmptyState(false);
                        refreshLayout.finishRefresh();
                        if (getTipsHelper() != null)
                        {
                            getTipsHelper().hideLoading();
                        }
                        // A reply with no body or no data is treated like an error and shows the
                        // empty state.
                        if (listBaseRequest != null && listBaseRequest.getData() != null)
                        {
                            bindStrategy(listBaseRequest.getData());
                        }
                        else
                        {
                            showEmptyState(true);
                        }
                    }

                    @Override
                    public void onError(ResponeThrowable e)
                    {
                        showEmptyState(true);
                        refreshLayout.finishRefresh();
                        if (getTipsHelper() != null)
                        {
                            getTipsHelper().hideLoading();
                        }
                    }
                });
    }

    /**
     * With network available the empty view says there is no data and hides the settings button
     * and bar; without network it says the network is poor and shows both. Passing false hides the
     * empty view and the bar and shows the list.
     */
    protected void showEmptyState(boolean isShow)
    {
        if (isShow)
        {
            if (NetworkUtil.isNetworkAvailable())
            {
                nonetContent.setText("暂无数据");
                netSettingButton.setVisibility(View.GONE);
                networkBar.setVisibility(View.GONE);
            }
            else
            {
                nonetContent.setText("网络不给力哦");
                netSettingButton.setVisibility(View.VISIBLE);
                networkBar.setVisibility(View.VISIBLE);
            }
            noNetView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else
        {
            noNetView.setVisibility(View.GONE);
            networkBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setLayout()
    {
        setContentView(R.layout.activity_strategy_detail);
    }

    @Override
    protected void setStatusBar()
    {
        // Below API 23 the status bar is left unchanged.
        if (Build.VERSION.SDK_INT < 23)
        {
            return;
        }
        // Skin mode 1 uses a fixed literal color with night styling; any other mode uses color C9
        // with day styling.
        if (MyApplication.SKIN_MODE == 1)
        {
            StatusBarUtil.setStatusBarColor(this, Color.parseColor("#1f222d"));
            StatusBarUtil.applyNightMode(this);
        }
        else
        {
            StatusBarUtil.setStatusBarColor(this, getResColor(R.color.C9));
            StatusBarUtil.applyDayMode(this);
        }
    }

    /**
     * Holds the views of the inflated header layout; bindStrategy and initChartData write to its
     * package-private fields directly.
     */
    public static class StrategyDetailHeader
    {
        View headerView;
        TextView attractionText;
        TextView stockTypeText;
        TextView stockNumText;
        TextView smartTypeText;
        TextView rateText;
        TextView descriptionText;
        TextView recentSevenDayRateText;
        TextView totalRateText;
        TextView successRateText;

        LineChart chart;

        private StrategyDetailActivity activity;
        LinearLayout chartLayout;
        TextView grayLineDescText;
        RelativeLayout noDataLayout;

        LinearLayout chartNumLayout;
        TextView headerRightLabel, headerCenterLabel;

        LinearLayout riskHintLayout;
        TextView trendFromText;
        TextView trendToText;

        public StrategyDetailHeader(StrategyDetailActivity activity)
        {
            this.activity = activity;
            // Inflated with no parent, so the layout parameters of the header's root element are
            // not applied.
            headerView = this.activity.getLayoutInflater().inflate(R.layout.view_strategy_detail_header, null);
            bindViews();
        }

        private void bindViews()
        {
            attractionText = (TextView) headerView.findViewById(R.id.strategy_attraction_point);
            stockTypeText = (TextView) headerView.findViewById(R.id.strategy_stock_type);
            smartTypeText = (TextView) headerView.findViewById(R.id.strategy_smart_type);
            rateText = (TextView) headerView.findViewById(R.id.strategy_rate);
            descriptionText = (TextView) headerView.findViewById(R.id.strategy_description);

            recentSevenDayRateText = (TextView) headerView.findViewById(R.id.recent_seven_day_rate_value);
            totalRateText = (TextView) headerView.findViewById(R.id.total_rate_value);
            successRateText = (TextView) headerView.findViewById(R.id.success_rate_value);

            chart = (LineChart) headerView.findViewById(R.id.chart_info);
            chartLayout = (LinearLayout) headerView.findViewById(R.id.chart_layout);
            stockNumText = (TextView) headerView.findViewById(R.id.stock_num_value);
            grayLineDescText = (TextView) headerView.findViewById(R.id.gray_line_desc_tx);

            noDataLayout = (RelativeLayout) headerView.findViewById(R.id.no_data_ralayout);
            chartNumLayout = (LinearLayout) headerView.findViewById(R.id.chart_num_layout);
            headerRightLabel = (TextView) headerView.findViewById(R.id.lable_header_right);
            headerCenterLabel = (TextView) headerView.findViewById(R.id.lable_header_center);
            riskHintLayout = (LinearLayout) headerView.findViewById(R.id.risk_hint);

            trendFromText = (TextView) headerView.findViewById(R.id.trend_from_date);
            trendToText = (TextView) headerView.findViewById(R.id.trend_to_date);

            // Risk-hint clicks are routed to the activity's onClick, which shows the risk dialog.
            riskHintLayout.setOnClickListener(activity);
        }

        /**
         * Turns off the legend and the description, gives the left axis light grid lines and
         * percent labels, and disables the right axis so there is a single scale.
         */
        private void setupChart(LineChart mChart)
        {
            //图例
            mChart.getLegend().setEnabled(false);
            //描述
            Description description = new Description();
            description.setEnabled(false);
            mChart.setDescription(description);

            // 左边的Y轴
            YAxis leftYAxis = mChart.getAxisLeft();
            leftYAxis.setGridColor(Color.parseColor("#FFe2e9f1"));
            leftYAxis.setGridLineWidth(0.5f);
            leftYAxis.setTextSize(9f);
            leftYAxis.setTextColor(ContextCompat.getColor(activity, R.color.color_standard_gray));
            leftYAxis.setDrawAxisLine(false);
            //转换数字
            leftYAxis.setValueFormatter(new IAxisValueFormatter()
            {
                @Override
                public String getFormattedValue(float v, AxisBase axis)
                {
                    // The cast cuts off the fraction toward zero, so 12.7 shows as "12%" and -3.9
                    // as "-3%".
                    return (int) v + "%";
                }
            });
            YAxis rightYAxis = mChart.getAxisRight();
            rightYAxis.setEnabled(false);
        }
    }

    /**
     * Handler passed to CustomDialog; its handleMessage only defers to the default Handler
     * behaviour. It is created in onClick, so it binds to that thread's looper.
     */
    private static class DialogHandler extends Handler
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    }
}
