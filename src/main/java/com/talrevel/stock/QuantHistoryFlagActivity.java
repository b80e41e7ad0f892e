/*
 * Shows a paged list of historical quant signals grouped by date, with a floating date bar above
 * the list that follows the group at the top of the screen. Each response to request 542 replaces
 * or extends items. markDateHeaders then marks the first row of each date group, and
 * buildDateHeaders records those row positions in dateHeaderPositions. A touch on the list starts
 * a background thread that posts updateFloatHeader to the UI thread every 50 ms, and that method
 * uses findHeaderPosition to find the group of the first visible row. Paging is keyed by date: the
 * first page sends an empty date, and later pages send the nextdate returned by the previous
 * response.
 */
package com.talrevel.stock;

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
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuantRecordShowResponse;
import com.talrevel.stock.data.entity.QuantStockMixItem;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * listView, pullRefreshList, initRequest and the setStart, setEnd and setList calls come from
 * SystemBasicListActivity, which also hands each response for a queued request to updateViewData.
 */
public class QuantHistoryFlagActivity extends SystemBasicListActivity implements View.OnClickListener{

    // 历史信号适配器
    private HistoryFlagAdapter adapter;

    // 历史信号数据列表
    private List<QuantStockMixItem> items;

    private View titleBackBtn, titleShareBtn;
    private TextView titleName;
    private View titleLayout;
    private ImageView leftIcon;
    /**
     * Page number starting at 1: refreshData resets it, pullUpRefresh increments it before each
     * request, and page 1 both replaces items and fills the floating bar.
     */
    private int pageIndex = 1;
    private LayoutInflater inflater;

    private TextView noFoundText;

    private View noFoundContainer;

    private LinearLayout headerContainer;

    private RelativeLayout floatLayout;
    private TextView floatLeft, floatRight;

    /**
     * Polling thread created by startFloatSync; a new one is made only when this is null or has
     * finished.
     */
    private Thread updateThread;

    /**
     * Loop flag for the polling thread, read on the worker and written on the UI thread; onStop
     * and onDestroy clear it so the loop ends after its current tick, and the next touch sets it
     * again.
     */
    private boolean running = true;

    // 返回不大于可见位置的最近一个日期头部的位置
    private int findHeaderPosition(int visibleIndex, List<Integer> sortedList) {
        // Expects positions in ascending order. The last entry is tested first, so the range test
        // below never reads past the end: it is only reached at the last i when visibleIndex is
        // below that entry, and then its first clause is false. Example: for positions [0, 3, 7],
        // visibleIndex 5 returns 3, 9 returns 7, and an index below the first entry falls through
        // to 0.
        for (int i = 0; i < sortedList.size(); i++) {
            if (visibleIndex >= sortedList.get(sortedList.size() - 1)) {
                return sortedList.get(sortedList.size() - 1);
            }
            if (visibleIndex >= sortedList.get(i)  && visibleIndex < sortedList.get(i + 1)) {
                return sortedList.get(i);
            }
        }
        return 0;
    }

    /**
     * Must run after initView, because it styles the title views bound there.
     */
    private void initData() {
        titleName.setTextColor(getResColor(R.color.C9));
        titleName.setText("历史信号");
        titleShareBtn.setVisibility(View.GONE);
        titleLayout.setBackgroundColor(getResColor(R.color.C17));
        leftIcon.setImageResource(R.drawable.b_back_white_n);
        startDate = initRequest.getStartDate();
        noFoundText.setText("暂时没有数据记录");

        // Starts empty so the adapter reports zero rows until the first response arrives.
        items = new ArrayList<>();

        listView.setDivider(null);
        adapter = new HistoryFlagAdapter();
        pullRefreshList.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);

        // Returning false leaves the event to the list so it still scrolls; each touch only makes
        // sure the header-sync thread is running.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                startFloatSync();
                return false;
            }
        });
    }
    private void initView() {
        headerContainer = (LinearLayout) findViewById(R.id.header_container);
        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        titleLayout = findViewById(R.id.fund_title_layout);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);
        inflater = LayoutInflater.from(this);

        floatLayout = (RelativeLayout) findViewById(R.id.floatLayout);
        floatLeft = (TextView) findViewById(R.id.tv_float_left);
        floatRight = (TextView) findViewById(R.id.tv_float_right);

        noFoundContainer = findViewById(R.id.no_found_container);

        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);

        setEnd();

    }

    /**
     * Only called after a non-empty page has been stored, so row 0 exists. On page 1 the floating
     * bar is filled from row 0 right away, before the polling thread has run; markDateHeaders
     * always gives row 0 a header.
     */
    private void buildDateHeaders(int pageIndex) {
        if (pageIndex == 1) {
            // 有数据，第一条数据的先添加头部
            if (!CommonUtils.isNull(items.get(0).getHisListDate())) {
                floatLeft.setText(items.get(0).getHisListDate());
                floatRight.setText(StockDisplayUtils.colorizeSubstring("入选" + items.get(0).getHisListSize() + "只", items.get(0).getHisListSize(), R.color.C17));
            }
        }

        // Rebuilt from every row on each page, so positions stay valid after appending; header
        // rows at 0, 2 and 5 give [0, 2, 5].
        dateHeaderPositions = new ArrayList<>();

        dateHeaderPositions.clear();
        for (int i = 0; i < items.size(); i++) {
            if (!CommonUtils.isNull(items.get(i).getHisListDate())) {
                dateHeaderPositions.add(i);
            }
        }

        setList();
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes the first visible row, finds the nearest header row at or above it, and copies that
     * row's date and selected count into the floating bar.
     */
    private void updateFloatHeader() {
        int firstVisibleIndex = listView.getFirstVisiblePosition();

        if (CommonUtils.isListEmpty(dateHeaderPositions)) {
            return;
        }
        int lastHeaderIndex = findHeaderPosition(firstVisibleIndex, dateHeaderPositions);

        QuantStockMixItem currItem = items.get(lastHeaderIndex);
        floatLeft.setText(currItem.getHisListDate());
        floatRight.setText(StockDisplayUtils.colorizeSubstring("入选" + currItem.getHisListSize() + "只", currItem.getHisListSize(), R.color.C17));
        // At row 0 the row's own title is on screen, so the bar is hidden; elsewhere it is shown
        // again, and visibility is only changed when the bar is currently GONE.
        if (firstVisibleIndex == 0) {
            // 置顶
            floatLayout.setVisibility(View.GONE);
        } else if (floatLayout.getVisibility() == View.GONE) {
            // 非置顶
            floatLayout.setVisibility(View.VISIBLE);
        }
    }

    private String nextDate;

    private String startDate;

    private List<Integer> dateHeaderPositions;

    /**
     * Compares each row's date with the last date seen. A changed date starts a group and sets
     * hisListDate and hisListSize from date and count; an equal date clears both fields. Rows with
     * a null date are skipped and keep the fields they already had. The method runs over the whole
     * accumulated list, so a date that continues across a page boundary gets no second header.
     * Example: dates A, A, B, B, B, C give headers at rows 0, 2 and 5.
     */
    private List<QuantStockMixItem> markDateHeaders(List<QuantStockMixItem> items) {
        String lastDate = "";
        // An empty list is returned unchanged; the get(0) calls below need at least one row.
        if (items.size() < 1) {
            return items;
        }
        if (!CommonUtils.isNull(items.get(0).getDate())) {
            lastDate = items.get(0).getDate();
        }

        for (int i = 0; i < items.size(); i++) {
            if (CommonUtils.isNull(items.get(i).getDate())) {
                continue;
            }

            if (lastDate.equals(items.get(i).getDate())) {
                items.get(i).setHisListDate(null);
                items.get(i).setHisListSize(null);
            } else {
                lastDate = items.get(i).getDate();
                items.get(i).setHisListDate(items.get(i).getDate());
                items.get(i).setHisListSize(items.get(i).getCount());
            }
        }
        // Row 0 starts with lastDate equal to its own date, so the loop clears its header; these
        // lines restore it as the first header.
        items.get(0).setHisListDate(items.get(0).getDate());
        items.get(0).setHisListSize(items.get(0).getCount());

        return items;
    }

    private void startFloatSync() {
        running = true;
        // Repeated touches share one poller while it is alive.
        if (updateThread == null || !updateThread.isAlive()) {
            updateThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (running) {
                        try {
                            // An interrupt is only printed; the loop keeps going until running is
                            // false.
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Views are updated on the UI thread, so each tick posts its work there;
                        // the check skips ticks before data has loaded or after items has been
                        // emptied.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (floatLayout != null && !CommonUtils.isListEmpty(items)) {
                                    updateFloatHeader();
                                }
                            }
                        });
                    }
                }
            });
            updateThread.start();
        }
    }
    private void requestData() {


        List<KeyValueData> params = new ArrayList<>();
        // The first page sends an empty date; later pages send the nextDate saved from the
        // previous response.
        if (pageIndex == 1) {
            params.add(new KeyValueData("date", ""));
        } else {
            params.add(new KeyValueData("date", nextDate));
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // 542 is the case that updateViewData handles.
        requestContext.setRequestID(542);
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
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
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling loop so it no longer posts updates to this activity.
        running = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        running = false;
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        pageIndex++;
        requestData();
    }

    @Override
    protected void refreshData() {
        pageIndex = 1;
        requestData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.quant_float_title_list);
    }



    @Override
    protected void updateViewData(int requestID, String result) {
        switch (requestID) {
            case 542:

                // A null response on page 1 switches to the empty-state view; on later pages the
                // current list is left as it is.
                QuantRecordShowResponse response  = CommonResolver.fromJson4(result, QuantRecordShowResponse.class);
                if (response == null) {
                    if (pageIndex == 1) {
                        pullRefreshList.setVisibility(View.GONE);
                        noFoundContainer.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // Saved before the list check, so the next pull-up uses the newest value even if
                // this page is empty.
                nextDate = response.getNextdate();

                List<QuantStockMixItem> items = response.getList();
                if (items != null &&  items.size() > 0 ) {

                    if (pageIndex == 1) {
                        pullRefreshList.setVisibility(View.VISIBLE);
                        noFoundContainer.setVisibility(View.GONE);
                        // Page 1 takes the response list itself as items, dropping the rows shown
                        // before.
                        this.items = items;
                        setStart();
                    } else {
                        this.items.addAll(items);
                    }
                    // Headers are recomputed over all rows, then buildDateHeaders rebuilds the
                    // positions and redraws the list.
                    markDateHeaders(this.items);
                    buildDateHeaders(pageIndex);
                } else {
                    if (pageIndex == 1) {
                        this.items.clear();
                        // 第一页没有数据，显示无数据提示
                        pullRefreshList.setVisibility(View.GONE);
                        noFoundContainer.setVisibility(View.VISIBLE);
                    } else {
                        ToastTool.showToast("已到最后一页");
                    }
                    // Reached on every empty page, on page 1 as well as later ones.
                    setEnd();
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void itemClick(int position) {

    }

    /**
     * Caches one row's child views, so getView looks them up only once per inflated view.
     */
    class HistoryFlagViewHolder {

        TextView titleLeft;
        TextView titleRight;
        View titleContainer;

        View anchorLine;
        ImageView tipsIcon;

        TextView left1;
        TextView left2;
        TextView right1;
    }

    /**
     *  历史信号适配器
     */
    class HistoryFlagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and the holder tagged on it when one is given; otherwise it inflates
         * item_quant_history_flag and tags a new holder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            HistoryFlagViewHolder holder;

            if (convertView == null) {
                holder = new HistoryFlagViewHolder();
                v = inflater.inflate(R.layout.item_quant_history_flag, null);
                holder.anchorLine = v.findViewById(R.id.anchor_line);
                holder.titleContainer = v.findViewById(R.id.title_container);
                holder.titleLeft = (TextView) v.findViewById(R.id.tv_title_left);
                holder.titleRight = (TextView) v.findViewById(R.id.tv_title_right);

                holder.tipsIcon = (ImageView) v.findViewById(R.id.iv_tips);

                holder.left1 = (TextView) v.findViewById(R.id.tv_left1);
                holder.left2 = (TextView) v.findViewById(R.id.tv_left2);
                holder.right1 = (TextView) v.findViewById(R.id.tv_right1);

                v.setTag(holder);
            } else  {
                v = convertView;
                holder = (HistoryFlagViewHolder) convertView.getTag();
            }


            final QuantStockMixItem item = items.get(position);

            // The first row has no line above it.
            if (position == 0) {
                holder.anchorLine.setVisibility(View.GONE);
            } else {
                holder.anchorLine.setVisibility(View.VISIBLE);
            }
            // Only group-start rows show the date title; a recycled view is set explicitly either
            // way, so an old title is never left showing.
            if (CommonUtils.isNull(item.getHisListDate())) {
                holder.titleContainer.setVisibility(View.GONE);
            } else {
                holder.titleContainer.setVisibility(View.VISIBLE);
                holder.titleLeft.setText(item.getHisListDate());
                holder.titleRight.setText(StockDisplayUtils.colorizeSubstring("入选" + item.getHisListSize() + "只", item.getHisListSize(), R.color.C17));
            }

            // A direction of "B" in any case picks the buy icon; any other value, null included,
            // picks the sell icon.
            if ("B".equalsIgnoreCase(item.getDirection())) {
                holder.tipsIcon.setImageResource(R.drawable.quantization_buy_icon);
            } else {
                holder.tipsIcon.setImageResource(R.drawable.quantization_sell_icon);
            }

            holder.left1.setText(item.getIndustryname());
            holder.left2.setText(item.getStockname());

            holder.right1.setText(item.getClosingdatechg());
            holder.right1.setTextColor(ImageUtil.getChangeColor(item.getClosingdatechg()));
            // Set on every bind so the listener captures this row's item and not that of the row
            // the view last showed.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.getMarket()), item.getInnercode(), item.getStockcode(), item.getStockname(), item.getMarket());
                }
            });
            return v;
        }
    }

}
