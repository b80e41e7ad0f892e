/*
 * Shows one financial statement of a Hong Kong or US stock as two side-by-side lists: item names
 * on the left and one reporting period's values on the right. onCreate reads the stock from the
 * start request, picks tab titles by market, builds the views and sends the first request.
 * updateViewData parses the reply, builds the statement tabs once and shows the first period.
 * Swipes and arrow buttons then step between periods by swapping only the right list's data during
 * a slide animation. A tab change resets to the first period and requests its subtype again.
 * currentIndex, reportDates and canScroll are the state these paths share.
 */
package com.talrevel.stock.quotes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FinanceReportDetail;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.RecyclerParentsLinearLayout;
import com.teldavan.library.utils.StockFormatter;

import java.util.ArrayList;
import java.util.List;

public class FinanceStockDetailsActivity extends SystemBasicSubActivity implements View.OnClickListener {

    /**
     * 美股和港股的时间轴
     */
    private TextView timeTitleView;
    private ImageButton beforeButton;
    private ImageButton afterButton;
    private TextView leftRemarksView;
    private TextView rightRemarksView;
    private TextView stockNameView;
    /**
     * 美股的重要指标
     */
    private TextView usFinanceTitleView;
    private TextView usFinanceView;
    private TextView usFinanceTypeTitleView;
    private TextView usFinanceTypeView;

    /**
     * Periods from the latest reply, indexed by currentIndex. This stays null until a reply with a
     * non-empty list arrives, and the swipe handler checks for that null.
     */
    private List<FinanceReportDetail.ReportDate> reportDates;
    private RecyclerView rightRecyclerView;
    private FinanceStockDetailAdapter rightAdapter;
    private FinanceStockDetailAdapter leftAdapter;
    private View emptyLayout;
    private TextView hkLeftView;
    private TextView hkRightView;

    /**
     * initData indexes this by type, so type must be 0, 1 or 2.
     */
    public static final String[] TITLES = new String[]{"利润表", "资产负债表","现金流量表"};
    private String[] tabTitles;

    private String innerCode;
    private String stockMark;
    /**
     * type selects the statement and its title. subtype starts at 0 and is replaced on tab
     * selection. Both go out with every request.
     */
    private int type = 1;
    private int subtype = 0;
    /**
     * 当前列表是第几个元素
     */
    private int currentIndex = 0;
    /**
     * 滑动是否开启
     */
    private boolean canScroll = true;
    /**
     * 顶部的tab是否已经设置了
     */
    private boolean isOldTabSet = false;

    private TabLayout tabLayout;
    /**
     * Subtypes from the reply's tab list, one per tab in tab order. When this is null, a tab's
     * position serves as its subtype.
     */
    private List<Integer> tabSubtypes;

    /**
     * Must run before tabTitles are chosen and before initView, since both read stockMark. It also
     * loads the innerCode and type that refreshData sends.
     */
    private void initData() {
        innerCode = this.initRequest.getInnerCode();
        stockMark = this.initRequest.getStockMark();
        type = this.initRequest.getType();
        titleNameView.setText(TITLES[type]);
    }

    /**
     * 初始化列表（数据初始化一起）
     */
    private void initRecyclerView() {
        rightRecyclerView = findViewById(R.id.rightRecyclerView);
        RecyclerView leftRecyclerView = findViewById(R.id.leftRecyclerView);
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // 取消过度滑动
        rightRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        leftRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 左右两侧共用同一个数据列表
        List<FinanceReportDetail.ReportDate.ReportDateDetail> data = new ArrayList<>();
        // Both adapters start on the same list object. The left one renders names and the right
        // one renders values, so row i on each side is the same item.
        rightAdapter = new FinanceStockDetailAdapter(data,FinanceStockDetailAdapter.TYPE_RIGHT);
        leftAdapter = new FinanceStockDetailAdapter(data,FinanceStockDetailAdapter.TYPE_LEFT);
        // Each list gets its own inflated footer. The Hong Kong ETF header row inside it is shown
        // only for that market.
        View leftFooterView = LayoutInflater.from(FinanceStockDetailsActivity.this).inflate(R.layout.activity_finance_stock_detail_footer, leftRecyclerView, false);
        leftRemarksView = leftFooterView.findViewById(R.id.remarks);
        LinearLayout headerLayout = leftFooterView.findViewById(R.id.hkFooterHeader);
        if (MarketTypeUtil.isHkEtfMarket(stockMark)){
            headerLayout.setVisibility(View.VISIBLE);
        }
        hkLeftView = leftFooterView.findViewById(R.id.hkLeft);
        hkRightView = leftFooterView.findViewById(R.id.hkRight);
        leftFooterView.setBackgroundResource(R.color.C18);
        leftAdapter.addFooterView(leftFooterView);
        // The right footer's remarks are drawn transparent. The text only takes up space, so the
        // two footers line up while the remarks are visible once, on the left.
        View rightFooterView = LayoutInflater.from(FinanceStockDetailsActivity.this).inflate(R.layout.activity_finance_stock_detail_footer, leftRecyclerView, false);
        rightRemarksView = rightFooterView.findViewById(R.id.remarks);
        rightRemarksView.setTextColor(getResColor(R.color.transparent));
        rightAdapter.addFooterView(rightFooterView);
        LinearLayout headerLayout1 = rightFooterView.findViewById(R.id.hkFooterHeader);
        if (MarketTypeUtil.isHkEtfMarket(stockMark)){
            headerLayout1.setVisibility(View.VISIBLE);
        }
        rightRecyclerView.setAdapter(rightAdapter);
        leftRecyclerView.setAdapter(leftAdapter);
        // Scrolling either list scrolls the other by the same amount, which keeps names level with
        // their values.
        syncScrolling(rightRecyclerView, leftRecyclerView);

        // 滑动事件
        RecyclerParentsLinearLayout linearLayout =findViewById(R.id.recyclerParent);
        // A swipe with isL opens the next period and the other direction opens the previous one,
        // unless already at the last or first period. canScroll is cleared here and set again when
        // the slide animation ends, so swipes during a running slide are ignored.
        linearLayout.setOnScrollHorizontalListener(new RecyclerParentsLinearLayout.OnScrollHorizontalListener() {
            @Override
            public void onScroll(float downScroll, boolean isL) {
                if (reportDates != null) {
                    if (isL && currentIndex != reportDates.size() - 1 && canScroll) {
                        canScroll = false;
                        slideRecyclerView(rightRecyclerView, 0);
                    } else {
                        if (!isL && currentIndex != 0 && canScroll) {
                            canScroll = false;
                            slideRecyclerView(rightRecyclerView, 1);
                        }
                    }
                }
            }
        });

        emptyLayout = findViewById(R.id.emptyLayout);
    }

    /**
     * Finds the views and wires the listeners. The US sub-title row of key figures is shown only
     * for US stocks or indexes, so this must run after initData sets stockMark.
     */
    private void initView(){
        usFinanceTitleView = findViewById(R.id.tvUSFinanceTitle);
        usFinanceTitleView = findViewById(R.id.tvUSFinanceTitle);
        usFinanceView = findViewById(R.id.tvUSFinance);
        usFinanceTypeTitleView = findViewById(R.id.tvUSFinanceTypeTitle);
        usFinanceTypeView = findViewById(R.id.tvUSFinanceType);

        View usSubTitleView = findViewById(R.id.usSubTitle);

        if (MarketTypeUtil.isUsStockOrIndex(stockMark)){
            usSubTitleView.setVisibility(View.VISIBLE);
        }


        initRecyclerView();

        // Checking the box shows the right side's change figures, and unchecking it hides them,
        // through the adapter.
        CheckBox checkBox = findViewById(R.id.samePercentCheck);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (rightAdapter != null) {
                rightAdapter.setShowSamePercent(isChecked);
            }
        });

        stockNameView = findViewById(R.id.stockName);
        TextView stockSymbolView = findViewById(R.id.stockSymbol);
        // The symbol is the stock code plus .HK for Hong Kong ETF markets, plus .US for US
        // markets, and the inner code otherwise; for example, code 123 in a US market reads
        // 123.US.
        if (MarketTypeUtil.isHkEtfMarket(this.initRequest.getStockMark())){
            stockSymbolView.setText(String.format("%s.%s",this.initRequest.getStockCode(),"HK"));
        }else if (MarketTypeUtil.isUsStockOrIndex(this.initRequest.getStockMark())){
            stockSymbolView.setText(String.format("%s.%s",this.initRequest.getStockCode(),"US"));
        }else {
            stockSymbolView.setText(this.initRequest.getInnerCode());
        }

        timeTitleView = findViewById(R.id.timeTitle);
        beforeButton = findViewById(R.id.beforeButton);
        beforeButton.setOnClickListener(this);

        afterButton = findViewById(R.id.afterButton);
        afterButton.setOnClickListener(this);
    }

    /**
     * 刷新箭头显示位置
     */
    private void updateArrowButtons() {
        // Hides the arrow that would move past either end. With three periods, index 0 hides
        // before, index 2 hides after, and index 1 shows both. With one period, both arrows become
        // GONE, overriding the first branch. reportDates must be set before this is called.
        if (currentIndex == 0) {
            // 第一个元素
            beforeButton.setVisibility(View.INVISIBLE);
            afterButton.setVisibility(View.VISIBLE);
        } else if (reportDates.size() - 1 == currentIndex) {
            // 最后一个元素
            afterButton.setVisibility(View.INVISIBLE);
            beforeButton.setVisibility(View.VISIBLE);
        } else {
            // 任意一个中间元素
            beforeButton.setVisibility(View.VISIBLE);
            afterButton.setVisibility(View.VISIBLE);
        }

        if (reportDates.size() == 1) {
            beforeButton.setVisibility(View.GONE);
            afterButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one tab per subtype, titled tabTitles[subtype], so every subtype must be a valid
     * index into tabTitles. For example, a tab list [0, 2] gives tabs titled tabTitles[0] and
     * tabTitles[2], and picking the second tab sets subtype 2. Existing tabs are removed first.
     */
    private void setupTabs(List<Integer> tablas) {
        if (tablas == null || tablas.size() == 0){
            return;
        }
        ArrayList<String> tempTitles = new ArrayList<String>();

        for (int i = 0; i < tablas.size(); i++) {
            tempTitles.add(tabTitles[tablas.get(i)]);
        }
        tabLayout = findViewById(R.id.tab_title);

        if (tabLayout.getTabCount() > 0) {
            tabLayout.removeAllTabs();
        }

        for (String title : tempTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        // The listener is added after the tabs, so the automatic selection of the first tab sends
        // no request. A later selection resets to the first period, takes the subtype from
        // tabSubtypes or the tab position, and refreshes after 300 ms.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentIndex = 0;
                // 没有下发tab列表时，所有tab按位置对应子类型
                subtype = tabSubtypes != null ? tabSubtypes.get(tabLayout.getSelectedTabPosition()) : tabLayout.getSelectedTabPosition();
                tabLayout.postDelayed(() -> refreshAfterTabChange(), 300);
            }

            private void refreshAfterTabChange() {
                refreshData();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        int size = tempTitles.size();
        DensityUtils.setTabIndicatorPadding(tabLayout,size,42);
    }

    /**
     * Used when there is no tab list: one tab per title, with subtype equal to position.
     */
    private void setupAllTabs() {
        ArrayList<Integer> allLabs = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            allLabs.add(i);
        }
        setupTabs(allLabs);
    }

    /**
     * 显出上一期
     */
    private void showPreviousPeriod() {
        // Steps back one period unless at the first, for example from index 2 to 1. The list is
        // trimmed as in updateViewData. Only the right adapter gets new data, so row i of this
        // period sits beside the name of row i from the last reply.
        int i = currentIndex - 1;
        if (i >= 0) {
            currentIndex = i;
            FinanceReportDetail.ReportDate reportDate = reportDates.get(currentIndex);
            timeTitleView.setText(reportDate.getTitle());
            List<FinanceReportDetail.ReportDate.ReportDateDetail> reportDateDetails = reportDate.getList();
            // setUsHeader fills the header only for more than two entries, which matches the trim
            // below.
            if (MarketTypeUtil.isUsStockOrIndex(stockMark)){
                setUsHeader(reportDateDetails);
                if (reportDateDetails.size()>2){
                    reportDateDetails = reportDateDetails.subList(2,reportDateDetails.size());
                }
            }
            if (MarketTypeUtil.isHkEtfMarket(stockMark)){
                if (reportDateDetails.size()>1){
                    setHkFooter(reportDateDetails.get(reportDateDetails.size()-1));
                    // 丢弃最后一个特殊元素
                    reportDateDetails = reportDateDetails.subList(0,reportDateDetails.size() - 1);
                }
            }
            rightAdapter.setNewData(reportDateDetails);
            updateArrowButtons();
        }
    }

    /**
     * 显出下一期
     */
    private void showNextPeriod() {
        // Mirrors showPreviousPeriod going forward. With three periods at index 2, nothing
        // changes.
        int i = currentIndex + 1;
        if (reportDates.size() > i) {
            currentIndex = i;
            // 刷新列表数据
            FinanceReportDetail.ReportDate reportDate = reportDates.get(currentIndex);
            timeTitleView.setText(reportDate.getTitle());
            List<FinanceReportDetail.ReportDate.ReportDateDetail> reportDateDetails = reportDate.getList();
            if (MarketTypeUtil.isUsStockOrIndex(stockMark)){
                setUsHeader(reportDateDetails);
                if (reportDateDetails.size()>2){
                    reportDateDetails = reportDateDetails.subList(2,reportDateDetails.size());
                }
            }
            if (MarketTypeUtil.isHkEtfMarket(stockMark)){
                if (reportDateDetails.size()>1){
                    setHkFooter(reportDateDetails.get(reportDateDetails.size()-1));
                    // 丢弃最后一个特殊元素
                    reportDateDetails = reportDateDetails.subList(0,reportDateDetails.size() - 1);
                }
            }
            rightAdapter.setNewData(reportDateDetails);
            updateArrowButtons();
        }
    }

    /**
     * 滑动
     * @param recyclerView
     * @param direction
     */
    private void slideRecyclerView(RecyclerView recyclerView, final int direction) {
        // The list slides one full width out and back in: right for direction 1, left for
        // direction 0, over 500 ms in total. The period data is swapped when the animation starts,
        // so the new values come in on the return half.
        int width = recyclerView.getWidth();
        ObjectAnimator animator;
        if (direction == 1) {
            animator = ObjectAnimator.ofFloat(recyclerView, "translationX", 0, width, 0);
        } else {
            animator = ObjectAnimator.ofFloat(recyclerView, "translationX", 0, -width, 0);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Lets the next swipe through.
                super.onAnimationEnd(animation);
                canScroll = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (direction == 1) {
                    showPreviousPeriod();
                } else {
                    showNextPeriod();
                }
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    /**
     * 设置recyclerview联动
     */
    private void syncScrolling(final RecyclerView rlvLeft, final RecyclerView rlvRight) {
        // Each listener forwards a scroll only while its own list is dragged or settling. The list
        // moved by scrollBy stays idle, so it does not pass the scroll back, and the two lists
        // never loop.
        rlvLeft.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    rlvRight.scrollBy(dx, dy);
                }
            }
        });
        rlvRight.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    rlvLeft.scrollBy(dx, dy);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        // Runs first because the tab title choice, initView and refreshData all read the stock
        // mark or codes that it loads.
        initData();
        // US stocks or indexes use the US tab titles; every other market uses the Hong Kong ones.
        if (MarketTypeUtil.isUsStockOrIndex(stockMark)){
            tabTitles = getResources().getStringArray(R.array.us_finance_tab);
        }else {
            tabTitles = getResources().getStringArray(R.array.hk_finance_tab);
        }
        initView();
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Sends code, statement type and subtype. Hong Kong derivative markets add more=1 under
        // request 499, and US stocks or indexes add it under request 500; these are the two IDs
        // updateViewData handles.
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("code", innerCode));
        params.add(new KeyValueData("type", type));
        params.add(new KeyValueData("subtype", subtype));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        if (MarketTypeUtil.isHkDerivativeMarket(stockMark)) {
            params.add(new KeyValueData("more", 1));
            requestContext.setRequestID(499);
        } else if (MarketTypeUtil.isUsStockOrIndex(stockMark)) {
            params.add(new KeyValueData("more", 1));
            requestContext.setRequestID(500);
        }
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void setLayout() {
        // 港股和美股共用同一个布局文件
        setContentView(R.layout.activity_finance_stock_detail_hk_us);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        // When parsing gives null, the empty layout shows and, if no tabs exist yet, all tabs are
        // built so the user can still switch.
        super.updateViewData(requestID, resultStr);
        if (requestID == 499
                || requestID == 500) {
            FinanceReportDetail report = CommonResolver.fromJson4(resultStr, FinanceReportDetail.class);
            if (report == null) {
                emptyLayout.setVisibility(View.VISIBLE);
                if (tabLayout == null) {
                    setupAllTabs();
                }
                return;
            }
            // A tab list in the reply replaces tabSubtypes. Tabs are built from it once, guarded
            // by isOldTabSet, so the request sent by a tab change does not rebuild the tabs and
            // reset the selection. Without a tab list, all tabs are built when none exist.
            if (report.getTablist() != null) {
                 this.tabSubtypes = report.getTablist();
            }
            if (tabSubtypes != null && tabSubtypes.size() > 0) {
                if (isOldTabSet == false) {
                    setupTabs(tabSubtypes);
                    isOldTabSet = true;
                }
            } else if (tabLayout == null) {
                setupAllTabs();
            }
            stockNameView.setText(report.getStockname());
            stockNameView.setTextSize(StockFormatter.getAdaptiveTextSize(report.getStockname(),16));
            // 获取备注信息
            leftRemarksView.setText(report.getRemarks());
            // 备注可能有多行，这个计算行数
            int lineCount = leftRemarksView.getLineCount();
            // The right copy of the remarks takes the left copy's line count, so both footers have
            // the same height.
            rightRemarksView.setText(report.getRemarks());
            // 展示行数和左侧一致
            rightRemarksView.setLines(lineCount);

            // Shows the first period. For US lists, entries 0 and 1 move to the header; for Hong
            // Kong ETF lists, the last entry moves to the footer, as in the period-step methods.
            // Both adapters get the trimmed list.
            if (report.getList() != null && report.getList().size() > 0) {
                if (emptyLayout.getVisibility() == View.VISIBLE) {
                    emptyLayout.setVisibility(View.GONE);
                }
                reportDates = report.getList();
                updateArrowButtons();
                // 默认展示第一期
                FinanceReportDetail.ReportDate reportDate = reportDates.get(0);
                // 列表数据
                List<FinanceReportDetail.ReportDate.ReportDateDetail> reportDateDetails = reportDate.getList();
                // 标题
                timeTitleView.setText(reportDate.getTitle());
                updateArrowButtons();
                if (MarketTypeUtil.isUsStockOrIndex(stockMark)){
                    setUsHeader(reportDateDetails);
                    if (reportDateDetails.size()>2){
                        reportDateDetails = reportDateDetails.subList(2,reportDateDetails.size());
                    }
                }
                if (MarketTypeUtil.isHkEtfMarket(stockMark)){
                    if (reportDateDetails.size()>1){
                        setHkFooter(reportDateDetails.get(reportDateDetails.size()-1));
                        // 丢弃最后一个特殊元素
                        reportDateDetails = reportDateDetails.subList(0,reportDateDetails.size() - 1);
                    }
                }
                rightAdapter.replaceData(reportDateDetails);
                leftAdapter.replaceData(reportDateDetails);
            } else {
                // A reply with no periods shows the empty layout and leaves both lists as they
                // were.
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    private void setHkFooter(FinanceReportDetail.ReportDate.ReportDateDetail detail) {
        // Fills the Hong Kong ETF footer row with the name and value of the entry trimmed off the
        // end.
        hkLeftView.setText(detail.getName());
        hkRightView.setText(detail.getVal());
    }

    private void setUsHeader(List<FinanceReportDetail.ReportDate.ReportDateDetail> details) {
        // Entries 0 and 1 become the two US key figures above the list. With two or fewer entries,
        // the header keeps its previous text.
        if(details != null && details.size() > 2){
            usFinanceTitleView.setText(details.get(0).getName());
            usFinanceView.setText(details.get(0).getVal());
            usFinanceTypeTitleView.setText(details.get(1).getName());
            usFinanceTypeView.setText(details.get(1).getVal());
        }
    }

    @Override
    public void onClick(View v) {
        // The arrows run the same slide as a swipe: before uses direction 1 for the previous
        // period, and after uses direction 0 for the next.
        if (v.getId() == R.id.beforeButton) {
            //前一个
            slideRecyclerView(rightRecyclerView, 1);
        } else if (v.getId() == R.id.afterButton) {
            //后一个
            slideRecyclerView(rightRecyclerView, 0);
        }
    }
}
