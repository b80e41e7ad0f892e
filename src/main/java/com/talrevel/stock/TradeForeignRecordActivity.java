/*
 * Shows a paged list of foreign-market trade orders for one account, either live or simulated,
 * filtered by a date range and a query type. onCreate binds the views, works out the account type,
 * sets a default date range and queues the first request. Pull-down, pull-up, the filter dialog
 * and the close icon each adjust pageIndex or the filter and then call refreshData again. Replies
 * arrive in updateViewData, which replaces the list on page 1 or appends to it on later pages;
 * markDateHeaders then flags the first row of each day so the adapter draws a date separator above
 * it. Tapping a row opens the detail screen with that order number and account type.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.ForeignTradeHistoryData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.TradeDataResolver;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 交易记录页面
 *
 */
public class TradeForeignRecordActivity extends SystemBasicListActivity {

    /**
     * Rows on screen, read directly by the adapter; a page-1 reply replaces the whole list
     * (possibly with null), while later pages append to it.
     */
    private List<ForeignTradeHistoryData> historyList = new ArrayList<ForeignTradeHistoryData>();
    /**
     * Reassigned in resetDateRange; getDay reads whatever date it currently holds.
     */
    private Calendar calendar;
    /**
     * startDate and endDate are sent with every request as compact yyyyMMdd strings; the filter
     * dialog supplies new values through handler.
     */
    private String startDate;
    private String endDate;
    /**
     * One-based page number: reset to 1 on pull-down or any filter change, incremented on pull-up.
     */
    private int pageIndex = 1;
    /**
     * Sent as the request type; the default 1 also keeps undoEntrustText hidden.
     */
    private int queryType = 1;// 筛选类型，默认为1

    private LinearLayout emptyLayout;
    private TextView emptyText;
    private RelativeLayout entrustDateLayout;
    private TextView startDateTip;
    private TextView endDateTip;
    private ImageView closeDateTip;
    private TextView undoEntrustText;
    /**
     * 0 selects the live account and request 228, 1 the simulated account and request 245.
     */
    private int tradeType;

    /**
     * Shared by the filter button and the close icon on the date bar; any exception is printed and
     * swallowed, so a failed click leaves the screen as it was.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.talkBtn:
                        // The dialog reports back through handler. It receives the current type
                        // and the displayed dates so it opens on the active filter.
                        new TimePickerDialog(TradeForeignRecordActivity.this, handler, "筛选", queryType, startDateTip.getText().toString(),
                                endDateTip.getText().toString())
                                .show();
                        break;
                    case R.id.closeDateTip:
                        // Closing the date bar drops the filter entirely: default range and type
                        // are restored, and the list reloads from the first page.
                        entrustDateLayout.setVisibility(View.GONE);
                        resetDateRange();
                        pageIndex = 1;
                        refreshData();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Receives the filter dialog's result as message what 1. The bundle carries startDate and
     * endDate in request format, onlyexe as the query type, and separate display texts for the
     * date bar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle b = msg.getData();
                startDate = b.getString("startDate");
                endDate = b.getString("endDate");
                queryType = b.getInt("onlyexe");
                startDateTip.setText(b.getString("startDateText"));
                endDateTip.setText(b.getString("endDateText"));
                entrustDateLayout.setVisibility(View.VISIBLE);
                // The extra hint appears whenever the chosen type is not the default 1.
                if (queryType != 1) {
                    undoEntrustText.setVisibility(View.VISIBLE);
                } else {
                    undoEntrustText.setVisibility(View.GONE);
                }
                // Starting again at page 1 makes updateViewData replace the list instead of
                // appending the filtered rows to the old ones.
                pageIndex = 1;
                refreshData();

            }
        }
    };

    private HistoryAdapter adapter;

    /**
     * Formats the calendar's current date as yyyy-MM-dd with zero padding; Calendar.MONTH is
     * zero-based, so month index 2 is written as 03.
     */
    private String getDay() {

        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append(calendar.get(Calendar.YEAR)).append("-");
        sbBuffer.append(getValue(calendar.get(Calendar.MONTH) + 1)).append("-");
        sbBuffer.append(getValue(calendar.get(Calendar.DAY_OF_MONTH)));
        return sbBuffer.toString();
    }

    /**
     * Formats already one-based parts the same way, e.g. month 3 and day 9 give 03 and 09.
     */
    private String getDay(int year, int month, int day) {

        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append(year).append("-");
        sbBuffer.append(getValue(month)).append("-");
        sbBuffer.append(getValue(day));
        return sbBuffer.toString();
    }

    /**
     * Pads single digits only: 7 becomes "07", 12 stays "12".
     */
    private String getValue(int index) {
        return index < 10 ? "0" + index : "" + index;
    }

    /**
     * The "tradeType" extra is overridden by the initRequest's user trade type when that is not
     * -1; if both are missing, the shared accountMode decides. It must run after initView because
     * it uses the bound views, including through resetDateRange.
     */
    private void initData() {
        Intent intent = getIntent();
        tradeType = intent.getIntExtra("tradeType", -1);
        ActivityRequestContext request = (ActivityRequestContext) getIntent()
                .getSerializableExtra("initRequest");
        if (request != null && request.getUserTradeType() != -1) {
            tradeType = request.getUserTradeType();
        }
        // If accountMode is neither 0 nor 1, tradeType stays -1 and the title is left unchanged.
        if (tradeType == -1) {
            if (ForeignTradeManager.accountMode == 0) {
                tradeType = 0;
                titleNameView.setText("实盘-交易记录");
            } else if (ForeignTradeManager.accountMode == 1) {
                tradeType = 1;
                titleNameView.setText("模拟-交易记录");
            }
        } else {
            if (tradeType == 0) {
                titleNameView.setText("实盘-交易记录");
            } else if (tradeType == 1) {
                titleNameView.setText("模拟-交易记录");
            }
        }
        emptyText.setText("暂无交易记录~");
        closeDateTip.setOnClickListener(clickListener);
        this.talkBtn.setVisibility(View.VISIBLE);
        this.talkText.setText("筛选");
        this.talkBtn.setOnClickListener(clickListener);


        // The footer, the pull-to-refresh container and the list all get the main background, so
        // the 30px dividers show as gaps between cards.
        this.findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(this.getResColor(R.color.color_main_bg));
        this.pullRefreshList.setBackgroundColor(this.getResColor(R.color.color_main_bg));
        listView.setDivider(getBasicDrawable(R.drawable.divider_color));
        listView.setBackgroundColor(this.getResColor(R.color.color_main_bg));
        listView.setDividerHeight(30);
        // Sets non-null dates before onCreate's first refreshData.
        resetDateRange();
        adapter = new HistoryAdapter(this);
        listView.setAdapter(adapter);


    }

    private void initView() {
        emptyLayout = (LinearLayout) this.findViewById(R.id.emptyview);
        emptyText = (TextView) this.findViewById(R.id.emptytext);

        entrustDateLayout = (RelativeLayout) this.findViewById(R.id.entrustDateLayout);
        startDateTip = (TextView) this.findViewById(R.id.startDateTip);
        endDateTip = (TextView) this.findViewById(R.id.endDateTip);
        closeDateTip = (ImageView) this.findViewById(R.id.closeDateTip);
        undoEntrustText = (TextView) this.findViewById(R.id.undoEntrustText);

    }

    /**
     * endDate is read from today's calendar before the calendar is moved back 3650 days, otherwise
     * both ends would be shifted. Both strings then lose their dashes, so yyyy-MM-dd becomes
     * yyyyMMdd. The date bar texts and the query type are cleared back to their defaults.
     */
    private void resetDateRange() {
        calendar = Calendar.getInstance();
        endDate = getDay();
        calendar.add(Calendar.DAY_OF_MONTH, -3650);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        startDate = dateFormat.format(calendar.getTime());
        if (startDate != null) {
            startDate = startDate.replace("-", "");
        }
        if (endDate != null) {
            endDate = endDate.replace("-", "");
        }
        startDateTip.setText("");
        endDateTip.setText("");
        queryType = 1;
    }

    /**
     * The day key is the order date with whitespace plus H:mm removed. A row is flagged when its
     * day differs from the last dated row seen. Example: two rows on one day, then one on the next
     * day, give true, false, true. Rows with an empty date keep their old flag and do not move
     * lastDate. A null or empty list is returned as it is.
     */
    private List<ForeignTradeHistoryData> markDateHeaders(List<ForeignTradeHistoryData> tempList) {
        String lastDate = "";
        if (tempList == null || tempList.size() < 1) {
            return tempList;
        }
        if (!CommonUtils.isNullOrEmpty(tempList.get(0).getOrderDate())) {
            lastDate = tempList.get(0).getOrderDate().replaceAll("\\s+\\d+:\\d+", "");
        }
        for (int i = 0; i < tempList.size(); i++) {
            if (!CommonUtils.isNullOrEmpty(tempList.get(i).getOrderDate())) {
                if (lastDate.equals(tempList.get(i).getOrderDate().replaceAll("\\s+\\d+:\\d+", ""))) {
                    tempList.get(i).setShowDate(false);
                } else {
                    lastDate = tempList.get(i).getOrderDate().replaceAll("\\s+\\d+:\\d+", "");
                    tempList.get(i).setShowDate(true);
                }
            }
        }
        // The first row always gets a header, even if its date is empty.
        tempList.get(0).setShowDate(true);
        return tempList;
    }

    /**
     * Passes the row's order number and the current account type so the detail screen requests the
     * matching order.
     */
    @Override
    protected void itemClick(int index) {
        if (historyList != null && historyList.size() > 0) {
            ForeignTradeHistoryData history = historyList.get(index);
            ActivityRequestContext request = new ActivityRequestContext();
            request.setId(history.getOrderNo());
            request.setUserTradeType(tradeType);
            moveNextActivity(TradeForeignRecordDetailsActivity.class, request);

        }
    }

    /**
     * initView must precede initData, which reads the bound views; the first request is then
     * queued with the defaults initData set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
    }

    @Override
    protected void pullDownRefresh() {
        pageIndex = 1;
        refreshData();
    }

    /**
     * The next page's rows are appended in updateViewData.
     */
    @Override
    protected void pullUpRefresh() {
        pageIndex++;
        refreshData();
    }

    /**
     * If startDate is after endDate, only a toast is shown and nothing is requested. Otherwise a
     * request is built and handed to the base class's cache; its reply comes back through
     * updateViewData.
     */
    @Override
    protected void refreshData() {
        if (!CommonUtils.isDateRangeValid(startDate, endDate)) {
            ToastTool.showToast("开始日期不能大于结束日期");
            return;
        }
        ActivityRequestContext request = new ActivityRequestContext();
        if (tradeType == 0) {
            request.setRequestID(228);
        } else if (tradeType == 1) {
            request.setRequestID(245);
        }
        request.setStartDate(startDate);
        request.setEndDate(endDate);
        request.setCurPage(pageIndex);
        request.setType(queryType);
        addRequestToRequestCache(request);
    }

    /**
     * Header flags are recomputed over the whole list, so appended rows that continue the previous
     * page's last day get no duplicate separator. Only page 1 scrolls back to the top.
     */
    public void setHistoryList() {
        this.setList();
        historyList = markDateHeaders(historyList);
        adapter.notifyDataSetChanged();
        if (pageIndex == 1) {
            listView.setSelection(0);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.foreign_trade_history);
    }

    /**
     * Handles only the two trade-record request IDs. When handleBasicData returns true, the list
     * is left untouched.
     */
    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if (requestID == 228 ||
                requestID == 245) {
            emptyLayout.setVisibility(View.GONE);
            int status = TradeDataResolver.parseStatus(result);
            if (ForeignTradeManager.handleBasicData(TradeForeignDataParseUtil.getBasicDate(result), this, null)) {

            } else {
                List<ForeignTradeHistoryData> tempList = TradeForeignDataParseUtil.parseForeignList(result);
                // An empty or null page calls setEnd to stop further loading.
                if (tempList == null || tempList.size() == 0) {
                    setEnd();
                }
                if (pageIndex > 1) {
                    if (tempList != null) {
                        historyList.addAll(tempList);
                    }
                } else {
                    // On page 1 the empty view appears when nothing came back, and setStart resets
                    // the paging state before the list is replaced.
                    if (tempList == null || tempList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    setStart();
                    historyList = tempList;
                }
                setHistoryList();
            }
        }
    }

    /**
     * 列表项视图持有者
     */
    public final class ItemHolder {
        TextView a;// 操作
        TextView b;// 名称
        TextView c;// 时间
        TextView d;// 委托价格
        TextView e;// 成交数量
        TextView f;// 状态
        TextView g;// 代号
        TextView h;// 委托数量
        /**
         * p shows the isdlp tag, i is the clickable stock block, j and k form the date separator,
         * l, m and n are labels rewritten by order status, and o is the icon shown for short rows.
         */
        TextView p;
        LinearLayout i;
        RelativeLayout j;
        TextView k;
        TextView l;
        TextView m;
        TextView n;
        ImageView o;
    }

    /**
     * listview适配器
     */
    private class HistoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public HistoryAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (historyList != null)
                return historyList.size();
            else
                return 0;

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled through the ItemHolder kept in the view's tag, so every visibility and
         * text that varies per row is set again on each call.
         */
        @Override
        @SuppressWarnings({"deprecation"})
        public View getView(int index, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            if (convertView == null) {
                holder = new ItemHolder();

                convertView = inflater.inflate(R.layout.item_foreign_trade_history, null);
                holder.e = (TextView) convertView.findViewById(R.id.entrustNum);
                holder.d = (TextView) convertView.findViewById(R.id.entrustPrice);
                holder.c = (TextView) convertView.findViewById(R.id.operateDate);
                holder.a = (TextView) convertView.findViewById(R.id.operateTip);
                holder.b = (TextView) convertView.findViewById(R.id.stockName);
                holder.f = (TextView) convertView.findViewById(R.id.status);
                holder.g = (TextView) convertView.findViewById(R.id.stockCode);
                holder.h = (TextView) convertView.findViewById(R.id.dealNum);
                holder.i = (LinearLayout) convertView.findViewById(R.id.stockLayout);
                holder.j = (RelativeLayout) convertView.findViewById(R.id.splitLayout);
                holder.k = (TextView) convertView.findViewById(R.id.tvSplitTime);
                holder.l = (TextView) convertView.findViewById(R.id.entrustPriceTip);
                holder.m = (TextView) convertView.findViewById(R.id.entrustNumTip);
                holder.n = (TextView) convertView.findViewById(R.id.operateStateTip);
                holder.o = (ImageView) convertView.findViewById(R.id.marketNull);
                holder.p = (TextView) convertView.findViewById(R.id.isdlpTxt);
                convertView.setTag(holder);

            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            final ForeignTradeHistoryData data = historyList.get(index);
            if (data != null) {
                holder.o.setVisibility(data.isShort() ? View.VISIBLE : View.GONE);
                holder.a.setText(data.getBsName());
                // Buy rows get one background colour and sell rows another; other codes keep the
                // recycled row's colour.
                if ("B".equals(data.getBsType())) {
                    holder.a.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                } else if ("S".equals(data.getBsType())) {
                    holder.a.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));
                }
                if (data.getOrderStatus() != null) {
                    // For status "3" or "5" the row shows the execution price and filled amount
                    // under execution labels; for any other status it shows the order price and
                    // the status name.
                    if (data.getOrderStatus().equals("3") ||
                            data.getOrderStatus().equals("5")) {
                        holder.l.setText("成交价格");
                        holder.m.setText("成交数量");
                        holder.n.setText("成交金额");
                        holder.d.setText(data.getExecPrice());
                        holder.f.setText(data.getFilledamount());
                    } else {
                        holder.l.setText("委托价格");
                        holder.m.setText("成交数量");
                        holder.n.setText("状        态");
                        holder.d.setText(data.getPrice());
                        holder.f.setText(data.getStatusName());
                    }
                }
                if("1".equals(data.getIsdlp())){
                    holder.p.setVisibility(View.VISIBLE);
                }else{
                    holder.p.setVisibility(View.GONE);
                }
                holder.b.setText(data.getStockName());
                holder.e.setText(data.getFilled());
                holder.c.setText(data.getOrderDateTime());
                holder.g.setText("(" + data.getSymbol() + ")");
                holder.h.setText(data.getQuantity());
                // Opens the quote screen for the market derived from the row's detailed market.
                holder.i.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(data.getDetailedMarket()), data.getInnerCode(), data.getSymbol(), data.getStockName(), data.getDetailedMarket());
                    }
                });
                // The font shrinks with the name's length: more than 20 characters gives 10sp,
                // more than 40 gives 8sp, otherwise 14sp; a 25-character name is drawn at 10sp.
                if (data.getStockName().length() > 20) {
                    holder.b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    if (data.getStockName().length() > 40) {
                        holder.b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                    }
                } else {
                    holder.b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
                // The separator shows the same date-only text that markDateHeaders compares.
                if (!data.isShowDate()) {
                    holder.j.setVisibility(View.GONE);
                    holder.k.setVisibility(View.GONE);
                } else {
                    holder.j.setVisibility(View.VISIBLE);
                    holder.k.setVisibility(View.VISIBLE);
                    if (!CommonUtils.isNullOrEmpty(data.getOrderDate())) {
                        holder.k.setText(data.getOrderDate().replaceAll("\\s+\\d+:\\d+", ""));
                    }
                }

            }
            return convertView;
        }

    }
}
