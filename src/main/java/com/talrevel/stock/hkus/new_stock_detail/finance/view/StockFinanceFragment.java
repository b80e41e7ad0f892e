/*
 * Shows the IPO financing picture for one stock code: a broker pie chart tied to a broker list, a
 * line chart of the oversubscription multiple over time, and summary figures. initView reads the
 * stock identity, styles both charts and asks the presenter to load data. The presenter reports
 * back through the IpoFinanceView methods. showFinance fills the text fields and then calls
 * renderBrokerPie and renderDynamicChart, each in its own try block, so a failure hides only that
 * chart's group. Pie slice taps and list row taps share selectedIndex, pieColors and the selected
 * flags on marginInfoList, so either one recolors the slice, updates the centre label and rotates
 * the pie. Three small helpers switch the loading and no-data placeholders.
 */
package com.talrevel.stock.hkus.new_stock_detail.finance.view;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.hkus.new_stock_detail.finance.adapter.FinanceMoreOrganizationAdapter;
import com.talrevel.stock.hkus.new_stock_detail.finance.adapter.FinanceOrganizationAdapter;
import com.talrevel.stock.hkus.new_stock_detail.finance.bean.IPOFinanceBean;
import com.talrevel.stock.hkus.view.GpnCustomDialog;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;
import com.talrevel.stock.ipo.finance.contract.IpoFinancePresenter;
import com.talrevel.stock.ipo.finance.contract.IpoFinanceView;
import com.talrevel.stock.ipo.finance.presenter.IpoFinancePresenterImpl;
import com.talrevel.stock.ipo.chart.ChartStyler;
import com.talrevel.stock.ui.component.calendar.CalendarDateUtil;
import com.talrevel.stock.mask.TrigUtil;
import com.talrevel.stock.mask.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts both as the IpoFinanceView the presenter reports to and as the item click listener of
 * organizationAdapter.
 */
public class StockFinanceFragment extends BaseFragment implements IpoFinanceView, BaseQuickAdapter.OnItemClickListener {

    /**
     * Built with this fragment as its view, so loadFinance results come back through the
     * IpoFinanceView callbacks such as showFinance.
     */
    private final IpoFinancePresenter presenter = new IpoFinancePresenterImpl(this);
    private String stockMarket = "";
    private String stockCode = "";
    private String stockName = "";
    /**
     * Backing list of pieDataSet. renderBrokerPie clears and refills it with one entry per broker,
     * storing the broker's list index as the entry data.
     */
    private List<PieEntry> pieEntries = new ArrayList<>();
    private List<Entry> lineEntries = new ArrayList<>();
    /**
     * Index of the highlighted broker, shared by the pie, the list and pieColors. It is reset to 0
     * on each broker render.
     */
    private int selectedIndex = 0;
    private PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
    private PieData pieData = new PieData();
    /**
     * One color per pie slot, filled in initView from the two palettes. Slot 0 gets the full color
     * and the rest get dimmed colors, so the first slice starts out highlighted.
     */
    private List<Integer> pieColors = new ArrayList<>();
    private List<IPOFinanceBean.DataBean.MarginInfoBeanX> marginInfoList = new ArrayList<>();
    private FinanceOrganizationAdapter organizationAdapter;
    private FinanceMoreOrganizationAdapter moreOrganizationAdapter;
    /**
     * Running sum of every broker's latedMargin, added up in renderBrokerPie. It is the
     * denominator of the centre percentage.
     */
    private double totalMargin;
    private LineDataSet lineDataSet = new LineDataSet(lineEntries, "");
    /**
     * Starts at -1, but renderDynamicChart replaces its limit with the negative rate closest to
     * zero. It is attached to the axis only when some rate is negative.
     */
    private LimitLine limitLine = new LimitLine(-1f, "未足额");
    /**
     * 融资动态的历史数据
     */
    private List<IPOFinanceBean.DataBean.MarginInfoHistoryBean.MarginInfoBean> marginInfoHistory = new ArrayList<>();
    private LineData lineData = new LineData();
    private ChartStyler chartHelper = ChartStyler.getInstance();
    private GpnCustomDialog dialog;
    private String subscribedExplain = "";
    /**
     * Whether the extra broker list under the main list is shown. Tapping row 9 flips it.
     */
    private boolean expanded = false;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Index of the line point that carries the selection icon, or -1 when no point does.
     */
    private int selectedLinePosition = -1;
    /**
     * Set once any history rate is below zero. It decides whether the limit line is added to the
     * left axis.
     */
    private boolean hasNegativeRate = false;
    /**
     * Number of negative rates met so far in the current render. It tells the first negative rate
     * apart from later ones.
     */
    private int negativeCount = 0;
    /**
     * The largest negative rate seen, that is, the one closest to zero.
     */
    private float maxNegativeRate;


    @BindView(R.id.group_stock_finance_broker)
    Group groupBroker;
    @BindView(R.id.cl_stock_finance_root)
    ConstraintLayout clFinanceRoot;
    /**
     * 融资占比: 饼图
     */
    @BindView(R.id.pie_stock_finance_distribution)
    PieChart pieFinance;
    /**
     * 融资占比: 中心区域
     */
    @BindView(R.id.tv_pie_center)
    TextView tvPieCenter;
    /**
     * 融资占比: 中心圆
     */
    @BindView(R.id.v_stock_finance_pie_circle)
    View centerCircleView;
    /**
     * 融资占比: 中心箭头
     */
    @BindView(R.id.iv_stock_finance_center_arrow)
    ImageView centerArrow;

    /**
     * 融资占比
     * 券商列表
     */
    @BindView(R.id.rv_stock_finance_organization)
    RecyclerView rvOrganization;
    @BindView(R.id.rv_stock_finance_more_organization)
    RecyclerView rvMoreOrganization;

    /**
     * 融资动态
     */
    @BindView(R.id.group_stock_finance_dynamic)
    Group groupDynamic;
    @BindView(R.id.lc_stock_finance_dynamic)
    LineChart lcDynamic;
    @BindView(R.id.tv_stock_finance_dynamic_total_money)
    TextView tvDynamicTotalMoney;
    @BindView(R.id.tv_stock_finance_dynamic_actual_buy)
    TextView tvDynamicActualBuy;
    @BindView(R.id.tv_stock_finance_dynamic_update_time)
    TextView tvDynamicUpdateTime;
    @BindView(R.id.ll_stock_finance_chart_tip)
    LinearLayout llChartTip;
    /**
     * 动态的y轴最大值
     */
    @BindView(R.id.tv_stock_finance_y_top)
    TextView tvTopY;
    /**
     * 动态的y轴最小值
     */
    @BindView(R.id.tv_stock_finance_y_bottom)
    TextView tvBottomY;
    /**
     * 动态的X轴开始时间
     */
    @BindView(R.id.tv_stock_finance_x_start_time)
    TextView tvXStartTime;
    /**
     * 动态的X轴结束时间
     */
    @BindView(R.id.tv_stock_finance_x_end_time)
    TextView tvXEndTime;

    @BindView(R.id.tv_stock_finance_subscribed_value)
    TextView tvSubPrinciple;

    @BindView(R.id.tv_stock_finance_total_fund_value)
    TextView tvTotalFund;

    @BindView(R.id.tv_stock_finance_raise_amount_value)
    TextView tvRaiseAmount;

    @BindView(R.id.tv_stock_finance_update_time_value)
    TextView tvUpdateTime;


    @BindView(R.id.tv_stock_finance_total_pre_over_value)
    TextView tvPreOver;

    @BindView(R.id.tv_stock_finance_disclaimer)
    TextView tvDisclaimer;

    /** 加载中占位（IPO 资金 Tab） */
    @BindView(R.id.icl_stock_finance_loading)
    View loadingView;
    /** 无数据占位（IPO 资金 Tab） */
    @BindView(R.id.icl_stock_finance_no_data)
    View noDataView;


    /**
     * Message code that FragmentHandler reacts to. The message obj must be a Bitmap.
     */
    private static final int MSG_BITMAP = 4243;

    /**
     * Twenty full-strength slice colors. The color at a slice's index marks the selected broker.
     */
    public static final int[] ORGANIZATION_COLORS = {
            StockUtils.getColorCompat(R.color.c_finance_organization_1),
            StockUtils.getColorCompat(R.color.c_finance_organization_2),
            StockUtils.getColorCompat(R.color.c_finance_organization_3),
            StockUtils.getColorCompat(R.color.c_finance_organization_4),
            StockUtils.getColorCompat(R.color.c_finance_organization_5),
            StockUtils.getColorCompat(R.color.c_finance_organization_6),
            StockUtils.getColorCompat(R.color.c_finance_organization_7),
            StockUtils.getColorCompat(R.color.c_finance_organization_8),
            StockUtils.getColorCompat(R.color.c_finance_organization_9),
            StockUtils.getColorCompat(R.color.c_finance_organization_10),
            StockUtils.getColorCompat(R.color.c_finance_organization_11),
            StockUtils.getColorCompat(R.color.c_finance_organization_12),
            StockUtils.getColorCompat(R.color.c_finance_organization_13),
            StockUtils.getColorCompat(R.color.c_finance_organization_14),
            StockUtils.getColorCompat(R.color.c_finance_organization_15),
            StockUtils.getColorCompat(R.color.c_finance_organization_16),
            StockUtils.getColorCompat(R.color.c_finance_organization_17),
            StockUtils.getColorCompat(R.color.c_finance_organization_18),
            StockUtils.getColorCompat(R.color.c_finance_organization_19),
            StockUtils.getColorCompat(R.color.c_finance_organization_20)
    };

    /**
     * Dimmed counterparts of ORGANIZATION_COLORS, index for index, used for every unselected
     * slice.
     */
    public static final int[] ORGANIZATION_COLORS_A30 = {
            StockUtils.getColorCompat(R.color.c_finance_organization_1_a30),
            StockUtils.getColorCompat(R.color.c_finance_organization_2_a30),
            StockUtils.getColorCompat(R.color.c_finance_organization_3_a30),
            StockUtils.getColorCompat(R.color.c_finance_organization_4_a30),
            StockUtils.getColorCompat(R.color.c_finance_organization_5_a30),
            StockUtils.getColorCompat(R.color.c_finance_organization_6_a30),
            StockUtils.getColorCompat(R.color.c_finance_organization_7_a30),
            StockUtils.getColorCompat(R.color.c_finance_organization_8_a30),
            StockUtils.getColorCompat(R.color.c_finance_organization_9_a30),
            StockUtils.getColorCompat(R.color.c_finance_organization_10_a30),
            StockUtils.getColorCompat(R.color.c_finance_organization_11_a30),
            StockUtils.getColorCompat(R.color.c_finance_organization_12_a30),
            StockUtils.getColorCompat(R.color.c_finance_organization_13_a30),
            StockUtils.getColorCompat(R.color.c_finance_organization_14_a30),
            StockUtils.getColorCompat(R.color.c_finance_organization_15_a30),
            StockUtils.getColorCompat(R.color.c_finance_organization_16_a30),
            StockUtils.getColorCompat(R.color.c_finance_organization_17_a30),
            StockUtils.getColorCompat(R.color.c_finance_organization_18_a30),
            StockUtils.getColorCompat(R.color.c_finance_organization_19_a30),
            StockUtils.getColorCompat(R.color.c_finance_organization_20_a30),
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_finance;
    }

    /**
     * Passes MSG_BITMAP messages to the fragment's bitmapListener on the looper of the thread that
     * built the handler, which is initView's thread.
     */
    static class FragmentHandler extends Handler {

        private final WeakReference<StockFinanceFragment> fragmentRef;
        private StockFinanceFragment fragment;

        public FragmentHandler(StockFinanceFragment fragment) {
            fragmentRef = new WeakReference<StockFinanceFragment>(fragment);
            this.fragment = fragmentRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored. With no listener set, the bitmap is dropped.
            if (msg.what == MSG_BITMAP) {
                Bitmap bitmap = (Bitmap) msg.obj;
                if (null != fragment.bitmapListener) {
                    fragment.bitmapListener.onBitmapReady(bitmap);
                }
            }
        }
    }

    private FragmentHandler handler;

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {

    }

    /**
     * The state value is not inspected. Every call ends with the loading view hidden and the
     * no-data view shown.
     */
    @Override
    public void showState(int state) {
        // 资金 Tab 不复用全局缺省图，显示无数据占位
        showNoDataView();
    }


    @Override
    protected void initView(View rootView) {
        // Values from initRequest act as defaults. An arguments bundle from newInstance overrides
        // all three, and Bundle.getString gives null for any missing key.
        if (null != initRequest) {
            stockMarket = initRequest.getStockMark();
            stockCode = initRequest.getStockCode();
            stockName = initRequest.getStockName();
        }
        if (null != getArguments()) {
            Bundle bundle = getArguments();
            stockCode = bundle.getString("EXTRA_STOCK_CODE");
            stockName = bundle.getString("EXTRA_STOCK_NAME");
            stockMarket = bundle.getString("EXTRA_STOCK_MARKET");
        }

        this.handler = new FragmentHandler(this);
        // Picks day or night drawables for the centre circle, the arrow and the extra list
        // background.
        if (MyApplication.isDayMode()) {
            centerCircleView.setBackgroundResource(R.drawable.shape_normal_circle);
            centerArrow.setImageResource(R.drawable.bottom_arrow);
            rvMoreOrganization.setBackgroundResource(R.drawable.shape_corner_8_gray_a_8);
        } else {
            centerCircleView.setBackgroundResource(R.drawable.shape_normal_circle_night);
            centerArrow.setImageResource(R.drawable.bottom_arrow_night);
            rvMoreOrganization.setBackgroundResource(R.drawable.shape_corner_8_gray_a_8_dark);

        }
        // The extra list starts collapsed each time the view is built.
        expanded = false;
        rvMoreOrganization.setVisibility(View.GONE);
        // Builds pieColors with one entry per palette color. Only index 0 starts at full strength,
        // matching selectedIndex 0.
        for (int i = 0, j = ORGANIZATION_COLORS.length; i < j; i++) {
            if (i == 0) {
                pieColors.add(ORGANIZATION_COLORS[i]);
            } else {
                pieColors.add(ORGANIZATION_COLORS_A30[i]);
            }
        }
        // The limit line and both data sets are styled here once. Later renders only change their
        // values and limit, not their look.
        initLimitLine();
        requestData();
        initPieDataSet();
        chartHelper.stylePieChart(pieFinance);
        chartHelper.styleLineChart(lcDynamic);
        initLineDataSet();
        // e.getData() is the broker index that renderBrokerPie stored, so a slice tap maps
        // straight to marginInfoList and pieColors. Any exception, such as a bad cast or index, is
        // logged and the tap is dropped.
        pieFinance.setOnChartValueSelectedListener(new com.github.mikephil.charting.listener.OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e instanceof PieEntry) {
                    try {
                        PieEntry pieEntry = (PieEntry) e;
                        int curIndex = (Integer) e.getData();
                        // 更新数据
                        updatePieCenter(curIndex);
                        // 处理选中状态
                        pieColors.set(selectedIndex, ORGANIZATION_COLORS_A30[selectedIndex % ORGANIZATION_COLORS_A30.length]);
                        // The old slot is dimmed before the new one is lit, so tapping the already
                        // selected slice leaves it lit.
                        pieColors.set(curIndex, ORGANIZATION_COLORS[curIndex % ORGANIZATION_COLORS.length]);
                        // selectedIndex and the list flags move only when the adapter exists.
                        // Without it, only colors, centre text and rotation change.
                        if (null != organizationAdapter) {
                            marginInfoList.get(selectedIndex).setSelected(false);
                            marginInfoList.get(curIndex).setSelected(true);
                            selectedIndex = curIndex;
                            organizationAdapter.notifyDataSetChanged();
                        }
                        ((PieDataSet) pieFinance.getData().getDataSet()).setColors(pieColors);
                        pieFinance.invalidate();
                        rotatePieTo(curIndex);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // The adapter starts on the current marginInfoList. renderBrokerPie later hands it the
        // loaded list through setNewData.
        rvOrganization.setLayoutManager(new LinearLayoutManager(baseActivity));
        organizationAdapter = new FinanceOrganizationAdapter(marginInfoList);
        organizationAdapter.setOnItemClickListener(this);
        rvOrganization.setAdapter(organizationAdapter);
    }

    /**
     * Row taps drive the same state as slice taps: pie colors, selected flags, selectedIndex,
     * centre text and rotation.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 处理选中状态
        pieColors.set(selectedIndex, ORGANIZATION_COLORS_A30[selectedIndex % ORGANIZATION_COLORS_A30.length]);
        pieColors.set(position, ORGANIZATION_COLORS[position % ORGANIZATION_COLORS.length]);
        ((PieDataSet) pieFinance.getData().getDataSet()).setColors(pieColors);
        pieFinance.invalidate();
        marginInfoList.get(selectedIndex).setSelected(false);
        // 判断是否是更多
        if (position == 9) {
            expanded = !expanded;
            marginInfoList.get(position).setExpand(expanded);
            // 展开列表
            updateMoreOrganizationVisibility();
            marginInfoList.get(position).setSelected(false);
        } else {
            marginInfoList.get(position).setSelected(true);
        }
        selectedIndex = position;
        if (null != tvPieCenter) {
            updatePieCenter(position);
        }
        organizationAdapter.notifyDataSetChanged();
        rotatePieTo(position);
    }


    /**
     * The keys written here are the ones initView reads back. Null arguments are stored as null.
     */
    public static StockFinanceFragment newInstance(@Nullable String stockCode, @Nullable String stockMarket, @Nullable String stockName) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_STOCK_CODE", stockCode);
        bundle.putString("EXTRA_STOCK_MARKET", stockMarket);
        bundle.putString("EXTRA_STOCK_NAME", stockName);
        StockFinanceFragment fragment = new StockFinanceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both tip icons are bound here, but only iv_stock_finance_show_tip opens the dialog.
     */
    @OnClick({R.id.iv_stock_finance_show_tip, R.id.iv_stock_finance_show_tip_sub})
    public void onViewClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_stock_finance_show_tip) {
            // The dialog is built only once. Its message is subscribedExplain as it stands at that
            // moment, or the built-in text when subscribedExplain is empty.
            if (null == dialog) {
                dialog = new GpnCustomDialog.Builder(baseActivity)
                        .hideNegativeButton()
                        .setMessage(TextUtils.isEmpty(subscribedExplain)?"认购倍数是通过新股集资额和各券商融资资金数据预估计算得出，融资资金数据来源于券商，仅供参考，不构成任何形式的投资建议。最终的认购数据，以港交所披露的配售结果为准。":subscribedExplain)
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StockFinanceFragment.this.dialog.dismiss();
                            }
                        })
                        .create();
            }
            // The tap is ignored while the activity is finishing or destroyed, because a dialog
            // cannot be shown on such a window.
            if (!baseActivity.isDestroyed() && !baseActivity.isFinishing()) {
                dialog.show();
            }
        }
    }



    /**
     * 加载数据
     */
    @Override
    public void requestData() {
        // The loading placeholder appears right after the request is handed to the presenter.
        // showFinance or showState replaces it.
        presenter.loadFinance(stockCode);
        showLoadingView();
    }

    @Override
    public void showFinance(IPOFinanceBean ipoFinanceBean) {
        // 数据加载完成，隐藏 loading/缺省
        hideStateViews();
        IPOFinanceBean.DataBean dataBean = ipoFinanceBean.getData();
        // Summary text is filled in one guarded block. If any getter throws, the fields after it
        // keep their old text, but the charts are still rendered below.
        try {

            subscribedExplain=dataBean.getSubscribedExplain();
            // Empty subscribed text is shown as the unsubscribed label, the same fallback
            // tvPreOver uses.
            tvSubPrinciple.setText(TextUtils.isEmpty(dataBean.getSubscribed()) ? "未足额" : dataBean.getSubscribed());
            tvTotalFund.setText(String.valueOf(dataBean.getTotalMargin()));
            tvRaiseAmount.setText(String.valueOf(dataBean.getRaiseMoney()));
            tvUpdateTime.setText(dataBean.getModifyTime());
            tvDisclaimer.setText(dataBean.getDisclaimer());
            if (dataBean.getMarginInfoHistory() != null) {
                tvXStartTime.setText(dataBean.getMarginInfoHistory().getStartDate());
                tvXEndTime.setText(dataBean.getMarginInfoHistory().getEndDate());
            }
            tvPreOver.setText(!TextUtils.isEmpty(dataBean.getForcastSubscribed())?dataBean.getForcastSubscribed():"未足额");
            List<IPOFinanceBean.DataBean.MoreMarginInfoBean> moreMarginInfoBer = dataBean.getMoreMarginInfo();
            // The extra broker list gets its layout manager and adapter on the first non-empty
            // data and is refreshed in place afterwards. An empty list leaves it unchanged.
            if (!CommonUtils.isListEmpty(moreMarginInfoBer)) {
                if (null == rvMoreOrganization.getLayoutManager()) {
                    // 还没有初始化
                    rvMoreOrganization.setLayoutManager(new LinearLayoutManager(baseActivity));
                    moreOrganizationAdapter = new FinanceMoreOrganizationAdapter(moreMarginInfoBer);
                    rvMoreOrganization.setAdapter(moreOrganizationAdapter);
                } else {
                    if (null != moreOrganizationAdapter) {
                        moreOrganizationAdapter.setNewData(moreMarginInfoBer);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed broker render hides the pie group and shows the no-data placeholder.
        try {
            renderBrokerPie(pieFinance, ipoFinanceBean);
        } catch (Exception e) {
            groupBroker.setVisibility(View.GONE);
            showNoDataView();
        }
        // A missing history object throws inside renderDynamicChart and lands here, which hides
        // the dynamic group. The y labels read the data set's extremes after the entries have been
        // added.
        try {
            renderDynamicChart(lcDynamic, ipoFinanceBean);
            tvTopY.setText(String.valueOf(lineDataSet.getYMax()));
            tvBottomY.setText(String.valueOf(lineDataSet.getYMin()));
        } catch (Exception e) {
            groupDynamic.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏更多券商
     */
    private void updateMoreOrganizationVisibility() {
        rvMoreOrganization.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    /**
     * 渲染融资动态的折线统计图
     */
    private void renderDynamicChart(LineChart lineChart, IPOFinanceBean ipoData) {
        // 融资动态
        marginInfoHistory = ipoData.getData().getMarginInfoHistory().getMarginInfo();
        // Only a non-empty history shows the chart. Otherwise the group is hidden and no points
        // are added.
        if (null != marginInfoHistory && marginInfoHistory.size() > 0) {
            groupDynamic.setVisibility(View.VISIBLE);
            // Each rate becomes a point at x equal to its list index, which the selection listener
            // reads back with getX. Negative rates also move maxNegativeRate toward zero: rates 2,
            // -3, -1.5 leave it at -1.5.
            for (int i = 0, j = marginInfoHistory.size(); i < j; i++) {
                double rate = marginInfoHistory.get(i).getRate();
                if (rate < 0) {
                    hasNegativeRate = true;
                    if (negativeCount == 0) {
                        maxNegativeRate = (float) rate;
                    } else {
                        if (maxNegativeRate < rate) {
                            maxNegativeRate = (float) rate;
                        }
                    }
                    negativeCount++;

                }
                lineDataSet.addEntry(new Entry(i, (float) rate));
            }

            // The dashed limit line is drawn at maxNegativeRate, the negative reading closest to
            // zero.
            limitLine.setLimit(maxNegativeRate);
            // The highlight line is dashed 4dp on, 4dp off.
            lineDataSet.enableDashedHighlightLine(DisplayUtil.dpToPx(4.0f), DisplayUtil.dpToPx(4.0f), 0.0f);
            lineDataSet.setHighLightColor(StockUtils.getColorCompat(R.color.C901));
            lineData.addDataSet(lineDataSet);
            lineChart.setData(lineData);
            // A tap selects a point by its x index, shows the tip text and moves the marker icon.
            // Tapping empty space clears both.
            lineChart.setOnChartValueSelectedListener(new com.github.mikephil.charting.listener.OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    int position = (int) e.getX();
                    try {
                        showDynamicTip(position);
                        highlightLinePoint(e, position);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected() {
                    clearLineSelection();
                }
            });
            // The limit line is attached only when at least one rate is below zero.
            if (hasNegativeRate) {
                lineChart.getAxisLeft().addLimitLine(limitLine);
            }
            lineChart.invalidate();
        } else {
            groupDynamic.setVisibility(View.GONE);
        }
        // Only negativeCount is reset for the next render. hasNegativeRate and maxNegativeRate
        // keep their values.
        negativeCount = 0;

    }

    /**
     * 清除线条的选中
     */
    private void clearLineSelection() {
        // Hides the tip and removes the icon from the marked point, then returns to the -1
        // sentinel.
        llChartTip.setVisibility(View.GONE);
        if (selectedLinePosition != -1) {
            lineDataSet.getEntryForIndex(selectedLinePosition).setIcon(null);
        }
        selectedLinePosition = -1;
    }

    /**
     * 显示选中点的动态提示
     *
     * @param position 选中的Index
     */
    private void showDynamicTip(int position) {
        // position must be a valid index into marginInfoHistory. A negative rate gets the
        // unsubscribed suffix: a rate of -0.8 shows 超购倍数: -0.8倍(未足额).
        llChartTip.setVisibility(View.VISIBLE);
        double rate = marginInfoHistory.get(position).getRate();
        String updateTime = CalendarDateUtil.formatTimeShort(marginInfoHistory.get(position).getCreateTime());
        tvDynamicTotalMoney.setText(String.format("融资总额: %s亿", marginInfoHistory.get(position).getLatedMargin()));
        tvDynamicActualBuy.setText(String.format("超购倍数: %s倍%s", rate, rate < 0 ? "(未足额)" : ""));
        tvDynamicUpdateTime.setText(String.format("更新日期: %s", updateTime));

    }

    /**
     * Highlight the selected point on line chart.
     */
    private void highlightLinePoint(Entry e, int position) {
        // If a point was already marked, the new point gets the icon and the old one loses it
        // unless it is the same point. If none was marked, only the new point gets the icon.
        if (selectedLinePosition != -1) {
            lineDataSet.getEntryForIndex(position).setIcon(baseActivity.getResources().getDrawable(R.drawable.new_shares_blue_selection));
            if (position != selectedLinePosition) {
                lineDataSet.getEntryForIndex(selectedLinePosition).setIcon(null);
            }
        } else {
            lineDataSet.getEntryForIndex(position).setIcon(baseActivity.getResources().getDrawable(R.drawable.new_shares_blue_selection));
        }
        // e.getX() equals position, because every entry's x is its list index.
        selectedLinePosition = (int) e.getX();
    }


    /**
     * 渲染券商的饼图区域
     */
    private void renderBrokerPie(PieChart chart, IPOFinanceBean ipoData) {

        // The backing list and the data set are both emptied first. An empty broker list therefore
        // leaves the chart's data set with no slices.
        pieEntries.clear();
        pieDataSet.clear();
        if (null == ipoData.getData().getMarginInfo() || ipoData.getData().getMarginInfo().size() <= 0) {
            groupBroker.setVisibility(View.GONE);
            showNoDataView();
            return;
        }
        groupBroker.setVisibility(View.VISIBLE);
        // Every render starts with the first broker selected.
        selectedIndex = 0;

        // 融资占比
        double latedMargin;
        marginInfoList = ipoData.getData().getMarginInfo();
        if (!CommonUtils.isListEmpty(marginInfoList)) {
            marginInfoList.get(selectedIndex).setSelected(true);
            organizationAdapter.setNewData(marginInfoList);
            for (int i = 0, j = marginInfoList.size(); i < j; i++) {
                // Reads the same element as marginInfoList.get(i), from the bean.
                IPOFinanceBean.DataBean.MarginInfoBeanX mMarginInfoBeanX = ipoData.getData().getMarginInfo().get(i);
                totalMargin += mMarginInfoBeanX.getLatedMargin();
                try {
                    latedMargin = mMarginInfoBeanX.getLatedMargin();
                    // Stores i as the entry data so slice taps can find the broker and its color
                    // slot.
                    pieEntries.add(new PieEntry((float) latedMargin, i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The data set gets the refilled list before the chart receives the data.
        pieDataSet.setValues(pieEntries);
        pieData.setDataSet(pieDataSet);
        chart.setData(pieData);
        // The centre label and rotation run after setData, so they use the new totalMargin and
        // slice angles.
        updatePieCenter(selectedIndex);
        chart.invalidate();
        rotatePieTo(selectedIndex);
    }

    /**
     * Styles the limit line once: a thin line dashed 5dp on and 5dp off, with a small label at the
     * right top, colored for day or night mode.
     */
    private void initLimitLine() {
        limitLine.setLineWidth(0.5f);
        limitLine.enableDashedLine(DisplayUtil.dpToPx(5.0f), DisplayUtil.dpToPx(5.0f), 0.0f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLine.setLineColor(MyApplication.isDayMode() ? StockUtils.getColorCompat(R.color.C906) : StockUtils.getColorCompat(R.color.C906_night));
        limitLine.setTextSize(10.0f);
        limitLine.setTextColor(MyApplication.isDayMode() ? StockUtils.getColorCompat(R.color.C906) : StockUtils.getColorCompat(R.color.C906_night));
    }

    /**
     * Styles the single line series: C901 line and circles with white holes, a drawable fill and
     * no value labels.
     */
    private void initLineDataSet() {
        lineDataSet.setColor(StockUtils.getColorCompat(R.color.C901));
        lineDataSet.setLabel("实际值");
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setCircleHoleRadius(1.5f);
        lineDataSet.setCircleHoleColor(StockUtils.getColorCompat(R.color.white));
        lineDataSet.setCircleColor(StockUtils.getColorCompat(R.color.C901));
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillDrawable(getResource().getDrawable(R.drawable.shape_finance_actual_fill));
        lineDataSet.setDrawValues(false);
        // The fill always reaches the bottom of the left axis, so stretches below zero are filled
        // to the chart floor as well.
        lineDataSet.setFillFormatter(new com.github.mikephil.charting.formatter.IFillFormatter() {
            @Override
            public float getFillLinePosition(com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet, LineDataProvider dataProvider) {
                return lcDynamic.getAxisLeft().getAxisMinimum();
            }
        });
    }

    /**
     * selectionShift 0 keeps a tapped slice in place, since selection is shown through pieColors
     * instead. setColors receives the pieColors list that the listeners later edit.
     */
    private void initPieDataSet() {
        pieDataSet.setDrawValues(false);
        pieDataSet.setDrawIcons(false);
        pieDataSet.setColors(pieColors);
        pieDataSet.setSelectionShift(0f);
        pieData.setValueFormatter(new PercentFormatter());

    }


    /**
     * 更新中心区域的百分比
     */
    private void updatePieCenter(int position) {
        // Share is latedMargin divided by totalMargin, times 100: 30 of 120 gives 25.0, which is
        // passed as text to TrigUtil.formatScale with 2. A zero total shows 0 instead of dividing.
        // The label is the rating agency, a line break, the share and %.
        double latedMargin;
        double scale;
        if (totalMargin == 0) {
            scale = 0;
        } else {
            latedMargin = marginInfoList.get(position).getLatedMargin();
            scale = latedMargin / totalMargin;
        }
        scale *= 100;
        String target = TrigUtil.formatScale(String.valueOf(scale), 2);
        if (null != tvPieCenter) {
            tvPieCenter.setText(String.format("%s\n%s%s", marginInfoList.get(position).getRatingAgency(), target, "%"));
        }
    }

    /**
     * 旋转饼图到指定位置
     *
     * @param position 0起始
     */
    private void rotatePieTo(int position) {
        // Subtracting the slice's middle angle (absolute end angle minus half its sweep) brings
        // every selected slice to the same screen direction. For slices of 90 and 270 degrees,
        // index 0 gives 180 - 90 + 45 = 135 and index 1 gives 180 - 360 + 135 = -45. The rotation
        // is absolute, so repeated calls do not add up.
        float target = 180f - pieFinance.getAbsoluteAngles()[position] + pieFinance.getDrawAngles()[position] / 2f;
        pieFinance.animate()
                .rotation(target)
                .setDuration(500)
                .start();
    }


    /**
     * Receives the bitmaps posted to FragmentHandler with MSG_BITMAP.
     */
    public interface BitmapListener {
        void onBitmapReady(Bitmap bitmap);
    }

    private BitmapListener bitmapListener;

    /**
     * Passing null stops delivery, because FragmentHandler checks for null before calling.
     */
    public void setBitmapListener(BitmapListener bitmapListener) {
        this.bitmapListener = bitmapListener;
    }

    /* ---------- IPO 专用 loading / 缺省占位 ---------- */

    /** 显示加载中占位 */
    private void showLoadingView() {
        // Acts only when both placeholders are bound. Otherwise nothing changes.
        if (loadingView != null && noDataView != null) {
            loadingView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    /** 显示无数据占位 */
    private void showNoDataView() {
        // Acts only when both placeholders are bound. Used for any state report and when the
        // broker list is empty or fails to render.
        if (loadingView != null && noDataView != null) {
            loadingView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /** 隐藏两者（数据已展示） */
    private void hideStateViews() {
        // Acts only when both placeholders are bound. It runs first in showFinance, before any
        // field is filled.
        if (loadingView != null && noDataView != null) {
            loadingView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
        }
    }

}
