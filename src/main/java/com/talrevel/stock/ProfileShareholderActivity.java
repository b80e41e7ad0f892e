/*
 * Shows a stock's share-capital and shareholder data inside a scroll layout. initView inflates the
 * content into scrollView and finds its views. initData hides the content, sets the title and
 * attaches three ProfileShareholderFragment instances to their containers. refreshData queues
 * request 590, and updateViewData parses the reply and passes a successful response to
 * bindResponse. bindResponse picks the entries of types "1" to "5". The first fills a horizontally
 * scrolling four-column share list, the second fills a three-column table and a trend chart, and
 * the last three go to the fragments. Each section is hidden when its entry lacks a name or a
 * type.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ProfileItemData;
import com.talrevel.stock.data.entity.ProfileUniteResponse;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.ProfileShareholderFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.MHorizonScrollView;
import com.talrevel.stock.ui.component.ProfileTrendLineChart;

import java.util.ArrayList;
import java.util.List;

public class ProfileShareholderActivity extends SystemBasicScrollActivity {
    TextView tab0Text;
    TextView tab1Text;
    TextView tab2Text;
    TextView tab3Text;

    TextView columnTitle1;
    TextView columnTitle2;
    TextView tipsText;
    MHorizonScrollView horizonScroll;
    LinearLayout riseDownContainer;
    LinearLayout hScrollContainer;
    LinearLayout lineChartLayout;
    LayoutInflater inflater;
    ProfileShareholderFragment fragment1;
    ProfileShareholderFragment fragment2;
    ProfileShareholderFragment fragment3;
    FrameLayout fragmentFrame1;
    FrameLayout fragmentFrame2;
    FrameLayout fragmentFrame3;
    View type1Layout;
    View type2Layout;
    String innerCode;
    ImageView scrollRightArrow;
    ProfileUniteResponse shareholderResponse;
    private ProfileTrendLineChart lineChart;

    List<ProfileItemData> shareList = new ArrayList<>();
    /**
     * Rows for bindTableRows. Index 0 is the title row, and every row needs at least three cells.
     */
    List<String[]> tableRows = new ArrayList<>();

    private void initData() {
        // The content stays hidden until bindResponse gets a non-empty list. The scroll arrow is
        // hidden until bindShareList decides whether it is needed.
        scrollView.setVisibility(View.GONE);
        scrollRightArrow.setVisibility(View.GONE);

        titleNameView.setText(initRequest.getStockName() + "-股本股东");
        innerCode = initRequest.getInnerCode();
        fragmentFrame1 = findViewById(R.id.fragment_container1);
        fragment1 = ProfileShareholderFragment.newInstance(1);
        fragmentFrame2 = findViewById(R.id.fragment_container2);
        fragment2 = ProfileShareholderFragment.newInstance(2);
        fragmentFrame3 = findViewById(R.id.fragment_container3);
        fragment3 = ProfileShareholderFragment.newInstance(3);

        // commitAllowingStateLoss lets these commits run even after the activity's state has been
        // saved. Each fragment exists from here on, so bindResponse can call showProfileData on
        // it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container1, fragment1)
                .commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container2, fragment2)
                .commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container3, fragment3)
                .commitAllowingStateLoss();
    }

    private void initView() {
        inflater = LayoutInflater.from(this);
        // Must run before initData, which uses scrollRightArrow and scrollView content that only
        // exist after this inflation.
        scrollView.addView(
                inflater.inflate(R.layout.profile_shareholder_content, null));
        tab0Text = findViewById(R.id.tv_tab0);
        tab1Text = findViewById(R.id.tv_tab1);
        tab2Text = findViewById(R.id.tv_tab2);
        tab3Text = findViewById(R.id.tv_tab3);
        columnTitle1 = findViewById(R.id.tv_column_title1);
        columnTitle2 = findViewById(R.id.tv_column_title2);
        tipsText = findViewById(R.id.tvProfileLineTips);
        horizonScroll = findViewById(R.id.horizonLayout);
        hScrollContainer = findViewById(R.id.hScrollView);
        riseDownContainer = findViewById(R.id.list_risedown_container);
        lineChartLayout = findViewById(R.id.profileLineLayout);
        scrollRightArrow = findViewById(R.id.scrollRight);
        type1Layout = findViewById(R.id.type1Layout);
        type2Layout = findViewById(R.id.type2Layout);
    }

    private void requestShareholderData() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("code", innerCode));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(590);
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    /**
     * On finger lift, tells the scroll view to start checking where it stopped, which drives the
     * arrow callbacks. It returns false so the scroll view still handles the touch itself.
     */
    private boolean onHorizonTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            horizonScroll.startScrollCheck();
        }
        return false;
    }

    /**
     * An empty or null list leaves the existing rows. Otherwise all rows are rebuilt, with row 0
     * styled as the header.
     */
    private void bindTableRows(final List<String[]> list) {
        if (CommonUtils.isEmptyList(list)) {
            return;
        }
        riseDownContainer.removeAllViews();
        String[] row;
        for (int i = 0; i < list.size(); i++) {
            row = list.get(i);
            View view = inflater.inflate(R.layout.profile_column_three_item, null);
            View itemLayout = view.findViewById(R.id.itemLayout);
            TextView tab0Text = view.findViewById(R.id.tv_tab0);
            TextView tab1Text = view.findViewById(R.id.tv_tab1);
            TextView tab2Text = view.findViewById(R.id.tv_tab2);
            if (i == 0) {
                itemLayout.setBackgroundColor(getResColor(R.color.C18));
                tab0Text.setTextColor(getResColor(R.color.C4));
                tab1Text.setTextColor(getResColor(R.color.C4));
                tab2Text.setTextColor(getResColor(R.color.C4));
            } else {
                itemLayout.setBackgroundColor(getResColor(R.color.white));
                tab0Text.setTextColor(getResColor(R.color.C1));
                tab1Text.setTextColor(getResColor(R.color.C1));
                // Content rows colour the third cell from its percent text through
                // colorForPercent. Header row cells use the fixed header colour.
                tab2Text.setTextColor(StockDisplayUtils.colorForPercent(row[2]));
            }
            tab0Text.setText(row[0]);
            tab1Text.setText(row[1]);
            tab2Text.setText(row[2]);
            riseDownContainer.addView(view);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindShareList(final List<ProfileItemData> list) {
        if (CommonUtils.isEmptyList(list)) {
            return;
        }
        // The first entry holds the labels, so more than 3 entries means at least 3 data columns,
        // and the arrow is shown. For example, a size of 4 gives 3 columns and the arrow is
        // visible, while a size of 3 hides it.
        if (list.size() <= 3) {
            scrollRightArrow.setVisibility(View.GONE);
        } else {
            scrollRightArrow.setVisibility(View.VISIBLE);
        }
        horizonScroll.setOnTouchListener(this::onHorizonTouch);
        // The arrow is visible at the start and in the middle and hidden at the end. Stopping
        // elsewhere changes nothing.
        horizonScroll.setOnScrollStopListener(new MHorizonScrollView.ScrollStopListener() {

            @Override
            public void onScrollStopped() {
            }

            @Override
            public void onScrollToStart() {
                scrollRightArrow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollToEnd() {
                scrollRightArrow.setVisibility(View.GONE);
            }

            @Override
            public void onScrollToMiddle() {
                scrollRightArrow.setVisibility(View.VISIBLE);
            }
        });
        // The first entry's row fills the four fixed label cells, so it needs at least four
        // elements.
        String[] arr = list.get(0).getRow();
        tab0Text.setText(arr[0]);
        tab1Text.setText(arr[1]);
        tab2Text.setText(arr[2]);
        tab3Text.setText(arr[3]);
        hScrollContainer.removeAllViews();

        String[] row;
        // Each later entry adds one four-cell column to the scroll container, starting at index 1
        // because index 0 holds the labels.
        for (int i = 1; i < list.size(); i++) {
            row = list.get(i).getRow();
            View view = inflater.inflate(R.layout.profile_shareholder_header_item, null);
            TextView divider = new TextView(this);
            divider.setWidth(AppEnvironment.dpToPx(10.0F, this));

            TextView titleText1 = view.findViewById(R.id.tv_tab0);
            TextView titleText2 = view.findViewById(R.id.tv_tab1);
            TextView titleText3 = view.findViewById(R.id.tv_tab2);
            TextView titleText4 = view.findViewById(R.id.tv_tab3);

            titleText1.setText(row[0]);
            titleText2.setText(row[1]);
            titleText3.setText(row[2]);
            titleText4.setText(row[3]);
            hScrollContainer.addView(view);
        }
    }

    private void bindResponse(ProfileUniteResponse response) {
        if (response == null) {
            return;
        }
        // A null response or an empty list leaves the screen as it was, including the hidden
        // content on first load.
        if (CommonUtils.isEmptyList(response.getList())) {
            return;
        }
        scrollView.setVisibility(View.VISIBLE);
        // Entries are looked up by type string. "1" and "2" feed this activity's views, and "3" to
        // "5" feed the three fragments in order.
        ProfileItemData item1 = response.getDataFromType("1", response.getList());
        ProfileItemData item2 = response.getDataFromType("2", response.getList());
        ProfileItemData item3 = response.getDataFromType("3", response.getList());
        ProfileItemData item4 = response.getDataFromType("4", response.getList());
        ProfileItemData item5 = response.getDataFromType("5", response.getList());

        columnTitle1.setText(item1.getName());
        columnTitle2.setText(item2.getName());
        shareList = item1.getList();
        tableRows = item2.getTablelist();
        // The title row is put in front so bindTableRows styles index 0 as the header. An empty
        // table gets no title row and is skipped by bindTableRows.
        if (!CommonUtils.isEmptyList(tableRows)) {
            tableRows.add(0, item2.getTabletitle());
        }
        bindShareList(shareList);
        bindTableRows(tableRows);

        final List<String[]> chartList = item2.getChartlist();
        if (!CommonUtils.isEmptyList(chartList)) {
            // A new chart is built for each response, and the old one is removed first so the
            // layout holds only one chart.
            ProfileTrendLineChart trendLineChart = new ProfileTrendLineChart(this, 1);
            trendLineChart.setData(chartList, false);
            tipsText.setText(item2.getChartunit());
            if (lineChart != null) {
                lineChartLayout.removeView(lineChart);
            }
            lineChart = trendLineChart;
            lineChartLayout.addView(trendLineChart);
        }

        fragment1.showProfileData(item3);
        fragment2.showProfileData(item4);
        fragment3.showProfileData(item5);
        // Each section is shown only when its entry has both a name and a type. An empty value in
        // either hides that section.
        if (CommonUtils.isEmptyString(item1.getName()) || CommonUtils.isEmptyString(item1.getType())) {
            type1Layout.setVisibility(View.GONE);
        } else {
            type1Layout.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.isEmptyString(item2.getName()) || CommonUtils.isEmptyString(item2.getType())) {
            type2Layout.setVisibility(View.GONE);
        } else {
            type2Layout.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.isEmptyString(item3.getName()) || CommonUtils.isEmptyString(item3.getType())) {
            fragmentFrame1.setVisibility(View.GONE);
        } else {
            fragmentFrame1.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.isEmptyString(item4.getName()) || CommonUtils.isEmptyString(item4.getType())) {
            fragmentFrame2.setVisibility(View.GONE);
        } else {
            fragmentFrame2.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.isEmptyString(item5.getName()) || CommonUtils.isEmptyString(item5.getType())) {
            fragmentFrame3.setVisibility(View.GONE);
        } else {
            fragmentFrame3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void refreshData() {
        requestShareholderData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.finacial_scroll_base);
    }

    @Override
    protected void updateViewData(int requestCode, String result) {
        super.updateViewData(requestCode, result);
        setEnd();
        switch (requestCode) {
            case 590: {
                setEnd();
                refreshComplete();
                // An unparseable reply returns after the refresh indicator has been ended. A
                // status other than "success" keeps the previous data and shareholderResponse.
                ProfileUniteResponse response =
                        CommonResolver.fromJson4(result, ProfileUniteResponse.class);
                if (response == null) {
                    return;
                }
                if ("success".equals(response.getStatus())) {
                    shareholderResponse = response;
                    bindResponse(response);
                }
            }
            break;
        }
    }
}
