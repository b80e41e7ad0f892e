/*
 * Drives a market screen that loads data into a pull-to-refresh layout wrapped around each
 * subclass's content. On every resume or pull, requestData builds the subclass's Observable,
 * retries it, runs it on IO with delivery on main, and hands each result to onDataReceived through
 * one tracked observer that is disposed on pause or before a newer request. It also supplies
 * non-scrolling nested lists, a sign-coloured bar chart whose x labels come from the list last
 * passed to showBarData, and binders for index and option item views. On resume it recolours the
 * chart when the market type has changed.
 */
package com.hz.hkus.quotes.base;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.DataSet;
import com.hz.hkus.R;
import com.hz.hkus.base.BaseLazyLoadFragment;
import com.hz.hkus.listener.SortListener;
import com.hz.hkus.entity.MarketIndexInfo;
import com.hz.hkus.entity.MarketOptionlist;
import com.hz.hkus.entity.MarketStock;
import com.hz.hkus.entity.MarketUpDownEntity;
import com.hz.hkus.locator.ServiceLocator;
import com.hz.hkus.network.RxTransformers;
import com.teldavan.library.utils.StockFormatter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMarketFragment<T> extends BaseLazyLoadFragment
        implements OnRefreshListener, SortListener {

    /**
     * Shared by showBarData, which sets it, and the x-axis formatter, which reads one label per
     * bar index from it.
     */
    private List<MarketUpDownEntity.MarketUpDownInfo> upDownInfos;
    /**
     * At most one live subscription: createDataObserver replaces it, and onFragmentPause disposes
     * it.
     */
    private io.reactivex.observers.DisposableObserver observer;


    /**
     * Also used as the argument to RxTransformers.retryWithDelay in requestData.
     */
    protected int pageSize = 5;
    /**
     * Set only by setupChart; until then onFragmentResume skips recolouring.
     */
    private BarChart chart;
    /**
     * Market type captured when the fragment is built; 0 picks the day dash-line colour, and any
     * other value picks the night one.
     */
    private int iMarketType = ServiceLocator.getInstance().getMarketType();

    protected void navigateToStock(String type, String stockInnerCode, String stockCode, String stockName) {
        ServiceLocator.getInstance().openStockDetail(stockCode, type, stockName, stockInnerCode);
    }

    protected SmartRefreshLayout refreshLayout;
    protected View contentView;

    /**
     * Ends only an active refresh, so a first load that was not started by a pull leaves the
     * layout as is; refreshLayout must already be set by onCreateView.
     */
    protected void finishRefresh(){
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh();
        }
    }

    private void disposeObserver() {
        if (observer != null && !observer.isDisposed()) {
            observer.dispose();
        }
    }

    protected abstract void onDataReceived(T result);

    /**
     * Builds a child list that neither takes focus nor nested-scrolls, so the outer refresh
     * content does the scrolling; the adapter is attached via bindToRecyclerView.
     */
    protected View createNestedRecyclerView(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        RecyclerView childRecyclerView = new RecyclerView(getContext());
        childRecyclerView.setFocusable(false);
        childRecyclerView.setNestedScrollingEnabled(false);
        childRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        childRecyclerView.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(childRecyclerView);
        return childRecyclerView;
    }

    /**
     * Grid manager that refuses vertical scrolling, so the grid lays out at full height inside the
     * scrolling parent.
     */
    protected GridLayoutManager createGridLayoutManager(int spanCount) {
        return new GridLayoutManager(getContext(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    @Override
    public void onSortBy(int what, boolean down) {

    }

    /**
     * Disposes any earlier observer first, so only the newest request can update the views; an
     * error shows the empty view and ends the refresh.
     */
    protected io.reactivex.observers.DisposableObserver<T> createDataObserver() {
        disposeObserver();
        observer = new com.bramevan.library.network.exception.ErrorHandleObserver<T>() {

            @Override
            public void onError(ResponeThrowable e) {
                showEmptyView();
                finishRefresh();
            }

            @Override
            public void onNext(T result) {
                // Status view and refresh state are settled before the subclass handles the
                // result.
                showContentView();
                finishRefresh();
                onDataReceived(result);
            }
        };
        return observer;
    }

    /**
     * Same non-scrolling idea as createGridLayoutManager, for single-column lists.
     */
    protected LinearLayoutManager createLinearLayoutManager() {
        return new LinearLayoutManager(getContext()) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    /**
     * 获取涨跌的颜色
     */
    protected int getChangeColor(String strRankTitle) {

        // Title sign picks the colour: "+1.2%" gives #FF4149, "-0.5%" gives #00A93B, and any other
        // text, empty or null gives grey #8996A4.
        if (TextUtils.isEmpty(strRankTitle)) return Color.parseColor("#8996A4");

        int iColor = Color.parseColor("#8996A4");
        if (strRankTitle.startsWith("+")) {
            iColor = Color.parseColor("#FF4149");
        } else if (strRankTitle.startsWith("-")) {
            iColor = Color.parseColor("#00A93B");
        } else {
            iColor = Color.parseColor("#8996A4");
        }

        return iColor;
    }


    /**
     * Stores the chart so onFragmentResume can recolour it later; touch and scaling are off, so
     * the chart is display only.
     */
    protected void setupChart(BarChart chart) {
        this.chart = chart;
        // no description text
        chart.getDescription().setEnabled(false);
        chart.setBackgroundColor(Color.TRANSPARENT);

        chart.getDescription().setEnabled(false);

        chart.setNoDataText("暂无数据");//没有数据时显示的文字
        chart.setNoDataTextColor(Color.parseColor("#c7c7c7"));//没有数据时显示文字的颜色

        chart.setScaleEnabled(false);           // 禁用缩放
        chart.setDrawValueAboveBar(true);           // 数值绘制在柱子上方
        chart.setDrawBarShadow(false);          // 设置为true，每个柱状图背景都有一个深色的背景渲染它表示最大值
        chart.setDrawGridBackground(false);         // 不绘制网格背景
        chart.setHighlightFullBarEnabled(false);    // 启用后，每个柱形图突出显示将突出显示整个柱，而不仅仅是单个堆栈条目(仅对StackedBarChart模式有效)

        chart.setTouchEnabled(false);  //禁用所有触摸手势

        //隐藏图例
        chart.getLegend().setEnabled(false);
        chart.setPadding(0, 16, 0, 0);

        //自定义X轴
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);


        xAxis.setDrawAxisLine(false);
        // Casts each x value to an int bar index and looks up that bar's rank title.
        xAxis.setValueFormatter((value, axis) ->  {
            return formatRankLabel((int) value, axis);
        });
        xAxis.setTextSize(10);//x轴字号
        // Step 1 with an unbounded label count requests one label per integer position, meaning
        // one per bar.
        xAxis.setGranularity(1f);//x轴间隔
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.market_new_stock_lable_tx_color));//x轴字色
        xAxis.setLabelCount(Integer.MAX_VALUE);


        YAxis axisLeft = chart.getAxisLeft();
        //设置Y轴左边的标签数量,还有一个参数设置是否强制绘制(默认值为:不强制)
        axisLeft.setLabelCount(5, true);
        axisLeft.setDrawAxisLine(false);
        //不显示Y轴的竖线
        axisLeft.setDrawTopYLabelEntry(false);
        //不显示Y轴
        axisLeft.setDrawLabels(false);



        // No extra space below the lowest value, so bars rise straight from the chart bottom.
        axisLeft.setSpaceBottom(0);
        axisLeft.enableGridDashedLine(14, 14, 0);
        axisLeft.setGridColor(getDashLineColor());
        axisLeft.setDrawZeroLine(false);

        chart.getAxisRight().setEnabled(false);

        //隐藏图例
        chart.getLegend().setEnabled(false);

    }

    /**
     * A null list or an index past its end gives an empty label; for example with 3 entries, index
     * 3 returns "". An empty title becomes a dash via dashIfEmpty.
     */
    private String formatRankLabel(int index, com.github.mikephil.charting.components.AxisBase axis) {
        if (upDownInfos != null && upDownInfos.size() > index) {
            return StockFormatter.dashIfEmpty(upDownInfos.get(index).getRanktitle());
        }
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated views are kept in rootView and reused when the view is recreated, but
        // setupRefreshLayout and initView still run on every call.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_base_refresh,container,false);
            refreshLayout = rootView.findViewById(R.id.smartRefresh);
            contentView = inflater.inflate(getLayoutId(), refreshLayout, false);
            refreshLayout.setRefreshContent(contentView);
        }
        setupRefreshLayout();
        initView(contentView);
        return rootView;
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Stops callbacks from updating the views while the fragment is not visible.
        disposeObserver();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Data is reloaded on every resume, and only then is the stored market type compared.
        requestData();
        int targetType = ServiceLocator.getInstance().getMarketType();
        // iMarketType is updated before getDashLineColor runs, so the new type's grid colour is
        // used.
        if (chart != null && iMarketType != targetType) {
            iMarketType = targetType;
            chart.getXAxis().setTextColor(ContextCompat.getColor(getContext(), R.color.market_new_stock_lable_tx_color));//x轴字色
            chart.getAxisLeft().setGridColor(getDashLineColor());
            chart.postInvalidate();
        }
    }

    private int getDashLineColor() {
        int dashLineColorRes = iMarketType == 0 ? R.color.market_chart_dash_line_color : R.color.market_chart_dash_line_color_night;
        return ContextCompat.getColor(getContext(), dashLineColorRes);
    }

    public void onRequestFailed(int errorRequestID) {

    }

    public void onTabSelected(int position) {

    }

    public void onTabReselected(int position) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestData();
    }

    protected abstract Observable<T> createRequest();

    /**
     * Subclasses may return false to turn off pulling while keeping the layout.
     */
    protected boolean isRefreshEnabled(){
        return true;
    }

    protected void setupRefreshLayout(){
        // This fragment is registered as the listener, since it implements OnRefreshListener and onRefresh.
        // The status views wrap the refresh layout, so loading, error and empty states cover it.
        refreshLayout.setEnableRefresh(isRefreshEnabled());
        // Load-more is always off; this base only does single-page refreshes.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        // The status layout must be set up before showLoadingView can display over it.
        initStatusLayout(refreshLayout);
        showLoadingView();
    }

    @Override
    protected void requestData() {
        // Chain order: retries wrap the raw request, then scheduling, then the tracked observer.
        createRequest()
                .compose(RxTransformers.retryWithDelay(pageSize))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(createDataObserver());
    }

    /**
     * Stores the list even when it is empty, so the axis formatter then yields "" labels; bar i
     * gets y = getNum() and the colour from its rank title's sign.
     */
    protected void showBarData(BarChart mChart, List<MarketUpDownEntity.MarketUpDownInfo> monthDatas) {
        upDownInfos = monthDatas;
        if (monthDatas == null || monthDatas.size() == 0) return;
        ArrayList<BarEntry> yVals1;
        List<Integer> colorList;
        yVals1 = new ArrayList<>();
        colorList = new ArrayList<>();

        for (int i = 0; i < monthDatas.size(); i++) {
            MarketUpDownEntity.MarketUpDownInfo marketChartEntity = monthDatas.get(i);

            yVals1.add(new BarEntry(i, marketChartEntity.getNum()));

            int iChangeColor = getChangeColor(marketChartEntity.getRanktitle());
            colorList.add(iChangeColor);
        }

        // With a data set already present, values and colours are replaced in place, and both data
        // and chart are notified before redrawing.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() != 0) {
            BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            set1.setColors(colorList);
            set1.setValueTextColors(colorList);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();

            mChart.invalidate();

        } else {
            // First call builds the only data set; value text uses the bar colours, and a width of
            // 0.65 of the one-unit spacing leaves gaps between bars.
            DataSet<BarEntry> set1;
            set1 = new BarDataSet(yVals1, "");
            set1.setDrawIcons(false);

            set1.setColors(colorList);
            set1.setValueTextColors(colorList);

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            BarData data = new BarData(dataSets);
            data.setDrawValues(true);
            data.setValueTextSize(10f);
            data.setBarWidth(0.65f);

            // set data
            mChart.setData(data);
        }
    }

    /**
     * Caps the list at 8 entries: 12 stocks give the first 8 as a subList view backed by the
     * input, and null or short lists come back unchanged.
     */
    protected List<MarketStock> takeTopStocks(List<MarketStock> stocks) {
        if (stocks != null && stocks.size() > 8) {
            return stocks.subList(0, 8);
        }
        return stocks;
    }

    /**
     * A null item leaves the view untouched; the icon is loaded asynchronously by Glide.
     */
    protected void bindOptionItem(MarketOptionlist item, View view) {
        if (item == null) return;
        ImageView imgIcon = view.findViewById(R.id.icon_image);
        TextView icon_name = view.findViewById(R.id.icon_name);

        Glide.with(getContext()).load(item.getIconurl()).into(imgIcon);

        icon_name.setText(item.getIcontitle());
    }

    /**
     * A null item is skipped, but a non-null item needs a non-null getUpdownrate because
     * startsWith is called on it.
     */
    protected void bindIndexItem(MarketIndexInfo item, View view) {
        if (item == null) return;
        TextView stock_name = view.findViewById(R.id.stock_name);
        TextView stock_now_price = view.findViewById(R.id.stock_now_price);
        TextView stock_left_value = view.findViewById(R.id.stock_left_value);
        TextView stock_right_value = view.findViewById(R.id.stock_right_value);


        stock_name.setText(item.getIndexname());
        stock_now_price.setText(StockFormatter.dashIfEmpty(item.getNowv()));
        stock_left_value.setText(StockFormatter.addPlusSign(item.getUpdown()));
        stock_right_value.setText(item.getUpdownrate());


        // Holds a background resource id chosen from the change rate, not a margin.
        int iIndexMargin = StockFormatter.getBgResource(item.getUpdownrate());

        LinearLayout indexBgRl = view.findViewById(R.id.index_bg);
        indexBgRl.setBackgroundResource(iIndexMargin);

        Drawable drawable = null;
        String imgurl = item.getUpdownrate();
        // The arrow follows the rate's sign; with no sign, no drawable is set and any earlier one
        // stays.
        if (imgurl.startsWith("+")) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.hkus_market_arrow_up_white);
        } else if (imgurl.startsWith("-")) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.hkus_market_arrow_down_white);
        }

        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's bounds, so they are set from its
            // minimum size first; the arrow goes to the right of the name.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            stock_name.setCompoundDrawables(null, null, drawable, null);
        }
    }
}
