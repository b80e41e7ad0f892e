/*
 * Shows a fund group's profile: a list header with total assets, yesterday's and accumulated
 * income and a line chart, then one list that stacks delegate, position and cleared-stock rows in
 * that order. onCreate finds the views, then reads the group from the launching intent and sets up
 * the header and adapter. Every resume or pull-down sends one group-info request keyed by the
 * group id. A successful response replaces the three lists, fills the header, rebuilds the chart
 * when it has at least two points and refreshes the adapter; a failed one shows its message in a
 * dialog.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundChartData;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.FundUniteHomeResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.FundLineProfitChart;
import com.talrevel.stock.ui.component.FloatTipPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FundUniteNewProfileActivity extends SystemBasicListActivity implements View.OnClickListener {
    private ImageView rightIcon;
    private ImageView titleImg;
    private RelativeLayout titleLayout;
    private RelativeLayout titleBackBtn;
    private TextView titleName;
    private TextView titleRight;
    private RelativeLayout titleShareBtn;
    private RelativeLayout floatLayout;
    private TextView bottomLeftText;
    private TextView bottomRightText;
    private FloatTipPopup floatPopup;
    private boolean polling = true;
    private Thread pollThread;
    private LayoutInflater inflater;
    private View headerView;
    private LinearLayout chartContainer;
    private TextView assetsText,yesterdayIncomeText,addIncomeText;
    /**
     * Set to empty lists in initData so the adapter counts zero rows before the first response,
     * then replaced by the lists from each successful response.
     */
    private List<FundRealCompoundData> delegateList, positionList, clearStockList;
    private HomeAdapter adapter;
    /**
     * Read from the launching intent in initData; requestData, the title and onClick all
     * dereference it, so the intent must carry it.
     */
    private FundRealCompoundData groupData;
    /**
     * These values are both the section order used by getItemViewType and the view type ids, so
     * they must stay within 0 to getViewTypeCount() - 1.
     */
    private static final int TYPE_DELEGATE = 0;
    private static final int TYPE_POSITION = 1;
    private static final int TYPE_HISTORY = 2;
    /**
     * Both are assigned from the same getTimeData() call; chartData is then edited in place and
     * reversed before it reaches the chart.
     */
    private List<FundChartData> chartData,timeData;
    private TextView chartLabel1,chartLabel2;
    private View bottomLine,chartColor1View,chartColor2View;
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData uses the views that initView looks
        // up.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (floatPopup != null) {
            floatPopup.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is sent on every resume, including the first one after onCreate, so there is
        // no separate initial load.
        refreshData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        polling = false;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_real_home);
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Resume and pull-down both end here, so each sends the same single request.
        requestData();
    }

    @Override
    public void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        // The action name is parsed from the raw result, and both names are handled the same way.
        if ("getgroupinfo".equals(FundActionCodes.parseAction(result)) || "getgroupassets".equals(FundActionCodes.parseAction(result))) {
            FundUniteHomeResponse responseData = GsonResponseParser.parseFundUniteHomeResponse(result);
            // A result that cannot be parsed is dropped without a dialog, leaving the current rows
            // on screen.
            if (responseData == null) {
                return;
            }
            // Only a result code of 1 updates the screen; any other code keeps the old rows and
            // shows the server message in a dialog.
            if (responseData.getResult() == 1) {
                showHomeData(responseData);
                adapter.notifyDataSetChanged();
                setEnd();
            } else {
                new CustomDialog(this, 0, null, false, "", responseData.getMessage()).show();
            }
        }
    }

    private void showHomeData(FundUniteHomeResponse responseData) {
        assetsText.setText(responseData.getAssets());
        delegateList = responseData.getDelegateList();
        positionList = responseData.getPositionList();
        clearStockList = responseData.getClearStockList();
        yesterdayIncomeText.setText(responseData.getYestincome());
        addIncomeText.setText(responseData.getAddincome());
        // When all three lists are empty, one placeholder row is added to positionList, so
        // getCount returns 1 and the list shows a single position row. In bindPositionItem that
        // row has index 0, which is also the last index, so it shows numTextLayout and hides its
        // divider.
        if (positionList.size() + clearStockList.size() + delegateList.size() == 0) {
            pullRefreshList.setVisibility(View.VISIBLE);
            positionList.add(new FundRealCompoundData("暂无持仓记录"));
            setEnd();
        } else {
            pullRefreshList.setVisibility(View.VISIBLE);
        }

        // The adapter is notified here and again in updateViewData, so the rows refresh even when
        // the chart code below returns early.
        adapter.notifyDataSetChanged();
        timeData = responseData.getTimeData();
        chartData = responseData.getTimeData();
        // With no points it returns before the chart container is touched, so a chart from an
        // earlier response stays on screen.
        if (CommonUtils.isListEmpty(chartData)) {
            return;
        }
        //去掉日期的时分秒
        for (int i=0;i<chartData.size();i++){
            FundChartData chartItemData = chartData.get(i);
            if (!CommonUtils.isTextEmpty(chartItemData.getDate()) && !CommonUtils.isTextEmpty(chartItemData.getValue())) {
              chartItemData.setDate(chartItemData.getDate().replaceAll("\\s+\\d+:\\d+:\\d+", "").replaceAll("\\d{4}/", "").replace("/", "-"));
            }
        }
        // A line needs at least two points; with fewer, the header keeps whatever chart it already
        // had. The list is reversed before the chart receives it.
        if (chartData != null && chartData.size() >= 2) {
            Collections.reverse(chartData);
            // The container height is 185 dp converted to pixels, e.g. a density of 3.0 gives 555
            // px.
            chartContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppEnvironment.displayMetrics.density * 185.0F)));
            FundLineProfitChart chart = new FundLineProfitChart(this);
            chart.setData(chartData, false);
            // Old views are removed first, so repeated refreshes replace the chart instead of
            // stacking charts.
            chartContainer.removeAllViews();
            chartContainer.addView(chart);
        }
    }

    /**
     * 更新标题
     */
    private void refreshTitle() {
        if (floatPopup == null) {
            return;
        }

        int firstPosition2 = listView.getFirstVisiblePosition() - 1;// 刷新头部
        String floatValue0 = "";
        if (adapter.getItemViewType(firstPosition2) == 0) {
            floatValue0 = "当前委托(" + delegateList.size() + ")";
        } else if (adapter.getItemViewType(firstPosition2) == 1) {
            floatValue0 = "持仓组合";
        } else if (adapter.getItemViewType(firstPosition2) == 2) {

        }

        if (isFinishing() || firstPosition2 == -1) {
            floatPopup.dismiss();

        } else {
            floatPopup.showWithRightValue(floatValue0, "", null);
        }
        if (firstPosition2 == -1) {
            floatPopup.dismiss();
        }
    }

    private void startPolling() {
        polling = true;
        if (pollThread == null || !pollThread.isAlive()) {
            pollThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (polling) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (floatLayout != null) {
                                    refreshTitle();
                                }

                            }

                        });
                    }
                }
            });
            pollThread.start();
        }
    }

    private void initData() {
        // The group must be stored under the "serializable" key as a FundRealCompoundData, or the
        // cast fails.
        groupData = (FundRealCompoundData) getIntent().getSerializableExtra("serializable");
        rightIcon.setVisibility(View.GONE);
        titleRight.setText("详情");
        titleRight.setTextColor(getResColor(R.color.color_banner_blue));
        titleRight.setVisibility(View.VISIBLE);
        titleShareBtn.setVisibility(View.VISIBLE);
        titleName.setText(groupData.getName());
        bottomLine.setVisibility(View.GONE);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setCacheColorHint(getResColor(R.color.transparent));
        listView.setDivider(null);
        titleImg.setVisibility(View.GONE);
        // Empty lists keep getCount at zero until the first response replaces them.
        positionList = new ArrayList<>();
        delegateList = new ArrayList<>();
        clearStockList = new ArrayList<>();
        findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_fund_bg));
        headerView.setVisibility(View.VISIBLE);
        // The header is added before setAdapter, which older platform versions require. The list
        // wraps the adapter, so adapter positions start after the header.
        listView.addHeaderView(headerView);
        adapter = new HomeAdapter();
        listView.setAdapter(adapter);
        // Returning false leaves every touch unconsumed, so normal scrolling and clicks still
        // happen.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The popup is created once here and dismissed in onDestroy.
        floatPopup = new FloatTipPopup(this, titleLayout, floatLayout, 1);
    }

    private void initView() {
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        titleImg = (ImageView) findViewById(R.id.titleImg);
        titleLayout = (RelativeLayout) findViewById(R.id.fund_title_layout);
        titleBackBtn = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        titleRight = (TextView) findViewById(R.id.tv_titleRight);
        titleShareBtn = (RelativeLayout) findViewById(R.id.fund_titleShareBtn);
        floatLayout = (RelativeLayout) findViewById(R.id.floatLayout);
        bottomLine = findViewById(R.id.view_bottom_line);
        bottomLeftText = (TextView) findViewById(R.id.tv_bottom_left);
        bottomRightText = (TextView) findViewById(R.id.tv_bottom_right);
        inflater = LayoutInflater.from(this);
        // Inflated without a parent because the list attaches it later as a header view.
        headerView = inflater.inflate(R.layout.header_fund_unite_new_profile, null);
        chartContainer = (LinearLayout) headerView.findViewById(R.id.chart_container);
        assetsText = (TextView) headerView.findViewById(R.id.tv_sum_assets);
        yesterdayIncomeText = (TextView) headerView.findViewById(R.id.tv_tab_value1);
        addIncomeText = (TextView) headerView.findViewById(R.id.tv_tab_value3);
        chartColor1View = headerView.findViewById(R.id.unite_chart_color1);
        chartColor2View = headerView.findViewById(R.id.unite_chart_color2);
        chartLabel1 = (TextView) headerView.findViewById(R.id.iv_unite_chart1);
        chartLabel2 = (TextView) headerView.findViewById(R.id.iv_unite_chart2);
        // The activity is the one listener for all four controls; onClick dispatches on the view
        // id.
        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        bottomLeftText.setOnClickListener(this);
        bottomRightText.setOnClickListener(this);
    }

    /**
     * Builds rows for one flat position range split into three sections by the current list sizes,
     * with a separate layout and holder per section.
     */
    class HomeAdapter extends BaseAdapter {


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row type decides both the layout to inflate and the holder to use.
            int itemType = getItemViewType(position);
            // The list recycles views per type, so a recycled convertView always carries the
            // holder of this row's type and the cast on its tag matches.
            if (convertView == null) {
                if (itemType == TYPE_DELEGATE) {
                    convertView = inflater.inflate(R.layout.item_fund_real_home_delegate, null);
                    titleHolder = new TitleHolder();
                    initTitleHolder(titleHolder, convertView);
                    convertView.setTag(titleHolder);
                } else if (itemType == TYPE_POSITION) {
                    convertView = inflater.inflate(R.layout.item_select_table_small, null);
                    tableHolder = new TableHolder();
                    initTableHolder(tableHolder, convertView);
                    convertView.setTag(tableHolder);
                } else if (itemType == TYPE_HISTORY) {
                    convertView = inflater.inflate(R.layout.item_fund_real_home_history, null);
                    dataHolder = new DataHolder();
                    initDataHolder(dataHolder, convertView);
                    convertView.setTag(dataHolder);
                }
            } else {
                if (itemType == TYPE_DELEGATE) {
                    titleHolder = (TitleHolder) convertView.getTag();
                } else if (itemType == TYPE_POSITION) {
                    tableHolder = (TableHolder) convertView.getTag();
                } else if (itemType == TYPE_HISTORY) {
                    dataHolder = (DataHolder) convertView.getTag();
                }
            }
            if (itemType == TYPE_DELEGATE) {
                bindDelegateItem(titleHolder, position);
            } else if (itemType == TYPE_POSITION) {
                bindPositionItem(tableHolder, position);
            } else if (itemType == TYPE_HISTORY) {
                bindHistoryItem(dataHolder, position);
            }
            return convertView;
        }

        @Override
        public int getCount() {
            // The total row count is the sum of the three sections; the header is not counted
            // because the list adds it separately.
            return getDelegateCount() + getPositionCount() + getClearStockCount();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType can return, or recycled
            // views could be given the wrong layout.
            return 3;
        }

        /*
        顺序为 委托 持仓 历史清仓股
         */
        @Override
        public int getItemViewType(int position) {
            // Example: with 2 delegates, 3 positions and 1 cleared stock, positions 0–1 are
            // delegates, 2–4 positions and 5 history. Any position past the first two sections
            // falls into history.
            int delegate = getDelegateCount();
            int position1 = getPositionCount();
            int clear = getClearStockCount();
            if (position <= delegate - 1) {
                return TYPE_DELEGATE;
            } else if (position >= delegate && position <= delegate + position1 - 1) {
                return TYPE_POSITION;
            } else {
                return TYPE_HISTORY;
            }
        }
    }

    /**
     * These three counts treat a null list as empty, so the adapter works before the lists are
     * set.
     */
    private int getClearStockCount() {
        if (clearStockList != null) {
            return clearStockList.size();
        }
        return 0;
    }

    private int getPositionCount() {
        if (positionList != null) {
            return positionList.size();
        }
        return 0;
    }

    private int getDelegateCount() {
        if (delegateList != null) {
            return delegateList.size();
        }
        return 0;
    }

    private class DataHolder {
        View container;

    }

    private void initDataHolder(DataHolder dataHolder, View convertView) {
        dataHolder.container = convertView.findViewById(R.id.data_container);
    }

    private class TitleHolder {
        LinearLayout titleContainer;
    }

    private void initTitleHolder(TitleHolder titleHolder, View convertView) {
        titleHolder.titleContainer = (LinearLayout) convertView.findViewById(R.id.title_container);
    }

    private class TableHolder {
        View numTextLayout;
        View tableLine;
        TextView middleText;
        TextView leftText;
        TextView rightText;
    }

    /**
     * Looks up the table row's views once so rebinding a recycled row needs no further lookups.
     */
    private void initTableHolder(TableHolder holder, View convertView) {
        holder.numTextLayout = convertView.findViewById(R.id.numTextLayout);
        holder.tableLine = convertView.findViewById(R.id.table_line);
        holder.middleText = (TextView) convertView.findViewById(R.id.tv_table_middle);
        holder.leftText = (TextView) convertView.findViewById(R.id.tv_table_left);
        holder.rightText = (TextView) convertView.findViewById(R.id.tv_table_right);
    }

    private void bindDelegateItem(TitleHolder holder, int position) {
    }

    private void bindPositionItem(TableHolder holder, final int position) {
        // Adapter positions include the delegate rows first, so they are subtracted: with 2
        // delegates, position 3 maps to positionList index 1.
        final int index = position - getDelegateCount();
        final FundRealCompoundData item = positionList.get(index);
        // Only the first position row shows numTextLayout, so it appears once above the section.
        if (index == 0) {
            holder.numTextLayout.setVisibility(View.VISIBLE);
        } else {
            holder.numTextLayout.setVisibility(View.GONE);
        }
        // This visibility check decides the divider: it is hidden only under the last position row
        // and shown under every other one.
        if (index == positionList.size() - 1) {
            holder.tableLine.setVisibility(View.GONE);
        } else {
            holder.tableLine.setVisibility(View.VISIBLE);
        }
        holder.middleText.setVisibility(View.GONE);
        holder.leftText.setVisibility(View.VISIBLE);
        holder.rightText.setVisibility(View.VISIBLE);
        // Name and position text get the same color.
        holder.leftText.setTextColor(getResColor(R.color.fund_operate_blue));
        holder.leftText.setText(item.getName());
        holder.rightText.setTextColor(getResColor(R.color.fund_operate_blue));
        holder.rightText.setText(item.getPosition());
        holder.numTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping the name opens the fund or stock page, using a market id derived from the item's
        // market along with its codes and name.
        holder.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.getMarket()), item.getInnerCode(), item.getStockcode(), item.getStockname(), item.getMarket());
            }
        });
    }

    private void bindHistoryItem(DataHolder holder, final int position) {
    }

    @Override
    protected void itemClick(int position) {
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, the share button opens a page for this group's id, and the two
        // bottom buttons open the same group's operation page with mode 1 or 2.
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                FundPageNavigator.openVirtualOrAuth(null,"userId",groupData.getGroupid());
                break;
            case R.id.tv_bottom_left:
                FundPageNavigator.openUniteOperate(groupData, 1);
                break;
            case R.id.tv_bottom_right:
                FundPageNavigator.openUniteOperate(groupData, 2);
                break;
            default:
                break;
        }
    }

    /**
     * One holder field per row type is shared across getView calls; each call overwrites the field
     * for its row type before binding, which works because getView runs only on the UI thread.
     */
    TitleHolder titleHolder;
    TableHolder tableHolder;
    DataHolder dataHolder;

    /**
     * Sends a single request with id 342 and action "getgroupinfo", carrying the group id under
     * the "item" key; updateViewData handles only results whose parsed action is "getgroupinfo" or
     * "getgroupassets".
     */
    private void requestData() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("item", groupData.getGroupid()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(342);
        requestContext.setId("getgroupinfo");
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }
}
