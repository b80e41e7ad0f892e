/*
 * Shows fund records for a date range in a list and lets the user move either end of the range
 * with a date picker. onCreate runs initView before initData, which reads the found views, sets
 * the default one-month range and binds one adapter. Each onResume reloads page 1 through
 * loadData; for trade types other than 0, pull-down does the same and pull-up asks for the next
 * page. Results come back into updateViewData, which replaces or appends rows in delegateList or
 * historyList and then redraws the adapter. A date pick goes from onClick through dialogHandler
 * and onCreateDialog to dateSetListener, which writes the range and reloads.
 */
package com.talrevel.stock;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundDelegateListResponse;
import com.talrevel.stock.data.entity.FundHistoryListResponse;
import com.talrevel.stock.data.entity.HistoryData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Lists records for a date range: delegate rows when requestType is 1, history rows when it is 2.
 * tradeType 0 loads everything in one request 133, shown as history rows for either type. Other trade types page through requests 206 and
 * 207, 20 rows per page.
 */
public class FundVirtualDateHistoryActivity extends SystemBasicListActivity implements
        OnClickListener {

    /**
     * Rows for the delegate adapter; page 1 of a 206 result replaces this reference, and later
     * pages are appended to it.
     */
    private List<FundCompoundData> delegateList = new ArrayList<FundCompoundData>();
    /**
     * Rows for the history adapter; setHistoryList swaps in the parsed list as a whole.
     */
    private List<HistoryData> historyList = new ArrayList<HistoryData>();

    /**
     * requestType picks delegate (1) or history (2) rows, and tradeType 0 takes the single-request
     * path in loadData; both stay -1 until initData reads initRequest.
     */
    private int requestType = -1;
    private int tradeType = -1;
    /**
     * 1-based page sent as the page parameter; refreshData and a date pick reset it to 1, and
     * pullUpRefresh raises it.
     */
    private int pageIndex = 1;
    /**
     * Cleared on each tap of a date field and set after the first onDateSet, so one opening of the
     * picker triggers at most one reload.
     */
    private boolean dateChanged = false;

    private String accountId;

    private TextView startDateView;
    private TextView endDateView;

    private LinearLayout mainLayout;

    private LinearLayout startLayout;
    private LinearLayout endLayout;
    private RelativeLayout dateLayout;

    /**
     * Request form of the range, digits only, such as 20240229, while the views show the dashed
     * form.
     */
    private String startDate;
    private String endDate;

    /**
     * Indexed by tradeType to prefix the screen title.
     */
    private String[] tradeTypeNames = {"实盘","模拟盘"};

    /**
     * 1 after a tap on the start field, 2 after a tap on the end field; showDate uses it to decide
     * which side the picked date belongs to.
     */
    private int pickTarget = -1;

    /**
     * Set once in initData, so later reads give the date the screen was created, not the current
     * time.
     */
    private Calendar calendar;

    /**
     * Seed for the date picker, filled by onClick just before the dialog is shown; the month is
     * zero-based as DatePickerDialog expects. Being static, these are shared by all instances of
     * this activity.
     */
    private static int pickYear;
    private static int pickMonth;
    private static int pickDay;

    /**
     * initData creates only one of the two adapters; the other stays null.
     */
    private DelegateListAdapter2 delegateAdapter;
    private HistoryListAdapter historyAdapter;

    private OnDateSetListener dateSetListener = new OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear is zero-based, so 1 is added before display: picking March gives 2 here
            // and is shown as 03.
            showDate(year, monthOfYear + 1, dayOfMonth);
            // The shown date is updated on every callback, but only the first callback after a tap
            // reaches the reload below.
            if (dateChanged)
                return;
            // tradeType 0 is not reloaded here; its single request runs again on the next
            // onResume.
            if (tradeType != 0) {
                pageIndex = 1;
                loadData(requestType);
            }

            dateChanged = true;
        }
    };


    /**
     * Formats a 1-based month and day with zero padding: (2024, 3, 5) gives 2024-03-05.
     */
    private String getDay(int year, int month, int day) {
        StringBuffer sb = new StringBuffer();
        sb.append(year).append("-").append(getValue(month)).append("-")
                .append(getValue(day));
        return sb.toString();
    }

    /**
     * Formats the stored calendar's date the same way; Calendar.MONTH is zero-based, hence the +1.
     */
    private String getDay() {
        StringBuffer sb = new StringBuffer();
        sb.append(calendar.get(Calendar.YEAR)).append("-")
                .append(getValue(calendar.get(Calendar.MONTH) + 1)).append("-")
                .append(getValue(calendar.get(Calendar.DAY_OF_MONTH)));
        return sb.toString();
    }

    /**
     * Pads single-digit values: 7 gives 07, while 12 stays 12.
     */
    private String getValue(int tmp) {
        String value = (tmp < 10 ? "0" : "") + tmp;
        return value;
    }

    /**
     * Must run after initView, since it writes into startDateView, endDateView, dateLayout and
     * mainLayout. It reads the request type, trade type and account from initRequest, sets the
     * default range and the background colours, and binds the adapter that matches the rows the
     * first load will bring.
     */
    private void initData() {
        titleRefreshBtn.setVisibility(View.GONE);
        requestType = initRequest.getType();
        tradeType = initRequest.getUserTradeType();
        accountId = initRequest.getId();

        // tradeType indexes the two-entry prefix array, so it has to be 0 or 1 at this point.
        titleNameView.setText(tradeTypeNames[tradeType] + initRequest.getTitle());

        listView.setDividerHeight(0);
        calendar = Calendar.getInstance();

        // The end defaults to today. The start shows -- until a default range is set below; if it
        // stays so, a start-field tap falls back to today's date and a later end pick sends an
        // empty start.
        startDateView.setText("--");
        endDateView.setText(getDay());

        if (requestType == 1 || requestType == 2) {
            startDate = "";
            endDate = "";

            if (tradeType == 0 || tradeType == 1 ||tradeType == 2) {

                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The default range starts on the same day one month back, or on that month's last
                // day if it is shorter. January (1) wraps to December (12) of the previous year.
                month = month - 1;
                if (month <= 0) {
                    month = 12;
                    year = year - 1;
                }
                // clear() drops the current time fields, and day 1 keeps the lenient calendar from
                // rolling into the next month before the real month length is read. Example: on 31
                // March 2024 the month steps back to February 2024, which has 29 days, so the
                // start becomes 2024-02-29.
                Calendar prevMonth = Calendar.getInstance();
                prevMonth.clear();
                prevMonth.set(year, month - 1, 1);
                day = Math.min(day, prevMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
                startDateView.setText(getDay(year, month, day));

                // The request strings are the shown dates with the dashes removed: 2024-02-29
                // becomes 20240229.
                startDate = startDateView.getText().toString();
                endDate = endDateView.getText().toString();
                if (startDate != null) {
                    startDate = startDate.replace("-", "");
                }
                if (endDate != null) {
                    endDate = endDate.replace("-", "");
                }
            }
            dateLayout.setVisibility(View.VISIBLE);

        }

        // tradeType 0 gets one background colour and every other trade type the other, applied to
        // the footer, the pull-to-refresh container, the list and the main layout.
        if (tradeType == 0) {
            findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_real_bg));
            pullRefreshList.setBackgroundColor(getResColor(R.color.color_real_bg));
            listView.setBackgroundColor(getResColor(R.color.color_real_bg));
            mainLayout.setBackgroundColor(getResColor(R.color.color_real_bg));
        } else {
            findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_fund_bg));
            pullRefreshList.setBackgroundColor(getResColor(R.color.color_fund_bg));
            listView.setBackgroundColor(getResColor(R.color.color_fund_bg));
            mainLayout.setBackgroundColor(getResColor(R.color.color_fund_bg));
        }
        // Only one adapter is created. Its list must match the response, and the other adapter
        // field stays null: tradeType 0 gets history rows from request 133 for both types.
        if (requestType == 1 && tradeType != 0) {
            delegateAdapter = new DelegateListAdapter2(this);
            listView.setAdapter(delegateAdapter);
        } else if (requestType == 1 || requestType == 2) {
            historyAdapter = new HistoryListAdapter(this);
            listView.setAdapter(historyAdapter);
        }
    }

    /**
     * Finds the views initData needs and routes taps on both date fields to onClick.
     */
    private void initView() {

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        dateLayout = (RelativeLayout) findViewById(R.id.dateLayout);
        startLayout = (LinearLayout) findViewById(R.id.startLayout);
        endLayout = (LinearLayout) findViewById(R.id.endLayout);

        startDateView = (TextView) findViewById(R.id.startDate);
        endDateView = (TextView) findViewById(R.id.endDate);

        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);

    }

    /**
     * Builds one request for the current range and hands it to addRequestToRequestCache;
     * updateViewData tells results apart by this request ID. With tradeType 0 it is request 133,
     * whose type is 9 for delegate rows and 10 for history rows, with no paging. Otherwise request
     * 206 (type 1) or 207 (type 2) carries the account, the fund ID from FundPageNavigator,
     * pageIndex, a page size of 20 and the begin and end dates as key-value pairs.
     */
    private void loadData(int type) {
        if (tradeType == 0) {//实盘交易
            ActivityRequestContext cr = new ActivityRequestContext();
            cr.setRequestID(133);
            cr.setId(accountId);
            if (type == 1) {
                cr.setStartDate(startDate);
                cr.setEndDate(endDate);
                cr.setType(9);
            } else if (type == 2) {
                cr.setStartDate(startDate);
                cr.setEndDate(endDate);
                cr.setType(10);
            }
            addRequestToRequestCache(cr);
        } else {
            //虚拟交易

            if(type == 1){
                List<KeyValueData> keyValueDatas = new ArrayList<>();
                keyValueDatas.add(new KeyValueData("aid", accountId));
                keyValueDatas.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
                keyValueDatas.add(new KeyValueData("page", pageIndex+""));
                keyValueDatas.add(new KeyValueData("pagesize", 20+""));
                keyValueDatas.add(new KeyValueData("begin", startDate));
                keyValueDatas.add(new KeyValueData("end", endDate));
                ActivityRequestContext cr = new ActivityRequestContext();
                cr.setRequestID(206);
                cr.setKeyValueDatas(keyValueDatas);
                addRequestToRequestCache(cr);
            }
            else if(type == 2){
                List<KeyValueData> keyValueDatas = new ArrayList<>();
                keyValueDatas.add(new KeyValueData("aid", accountId));
                keyValueDatas.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
                keyValueDatas.add(new KeyValueData("page", pageIndex+""));
                keyValueDatas.add(new KeyValueData("pagesize", 20+""));
                keyValueDatas.add(new KeyValueData("begin", startDate));
                keyValueDatas.add(new KeyValueData("end", endDate));
                ActivityRequestContext cr = new ActivityRequestContext();
                cr.setRequestID(207);
                cr.setKeyValueDatas(keyValueDatas);
                addRequestToRequestCache(cr);
            }

        }
    }

    /**
     * Row taps do nothing; the only tap handlers on rows are the title listeners set in the
     * adapters.
     */
    @Override
    protected void itemClick(int index) {

    }

    /**
     * Runs after updateViewData has put the rows into delegateList; calls setList and then redraws
     * the delegate adapter.
     */
    private void showDelegateList(FundDelegateListResponse re) {

        setList();
        delegateAdapter.notifyDataSetChanged();
    }

    /**
     * Needs historyAdapter to exist, like setHistoryList.
     */
    private void showHistoryList(FundHistoryListResponse re) {

        setList();
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the picked date into the tapped field and rebuilds both request strings: the picked
     * side from the numbers, the other side from its view text without dashes. Example: picking
     * 2024-03-05 for the start gives startDate 20240305, while endDate is read again from the end
     * view.
     */
    private void showDate(int year, int month, int day) {
        if (pickTarget == 1) {
            startDateView.setText(getDay(year, month, day));
            startDate = year + getValue(month) + getValue(day);

            endDate = endDateView.getText().toString();
            if (endDate != null) {
                endDate = endDate.replace("-", "");
            }


        } else if (pickTarget == 2) {
            endDateView.setText(getDay(year, month, day));
            endDate = year + getValue(month) + getValue(day);

            startDate = startDateView.getText().toString();
            if (startDate != null) {
                startDate = startDate.replace("-", "");
            }


        }
    }


    /**
     * Seeds the picker from the tapped field's text and posts a message whose what value is the
     * dialog id, 0 for start and 1 for end. Clearing dateChanged here lets the next onDateSet
     * reload.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {


                case R.id.startLayout:
                    pickTarget = 1;
                    dateChanged = false;
                    try {
                        // Parsing fails while the start still shows --; the inner catch then seeds
                        // the picker with the stored calendar's date.
                        String startTime = startDateView.getText().toString();
                        String[] splits = startTime.split("-");
                        pickYear = Integer.valueOf(splits[0]);
                        // Subtracting 1 turns the shown 1-based month into the zero-based month
                        // DatePickerDialog expects.
                        pickMonth = Integer.valueOf(splits[1]) - 1;
                        pickDay = Integer.valueOf(splits[2]);

                    } catch (Exception ex) {
                        pickYear = calendar.get(Calendar.YEAR);
                        pickMonth = calendar.get(Calendar.MONTH);
                        pickDay = calendar.get(Calendar.DAY_OF_MONTH);
                    }
                    Message message = new Message();
                    message.what = 0;
                    dialogHandler.sendMessage(message);

                    break;
                case R.id.endLayout:
                    pickTarget = 2;
                    dateChanged = false;
                    // The end view always holds a dashed date from getDay, so no fallback is given
                    // here; a parse failure reaches the outer catch and no dialog is shown.
                    String endTime = endDateView.getText().toString();
                    String[] splits = endTime.split("-");
                    pickYear = Integer.valueOf(splits[0]);
                    pickMonth = Integer.valueOf(splits[1]) - 1;
                    pickDay = Integer.valueOf(splits[2]);

                    Message message1 = new Message();
                    message1.what = 1;
                    dialogHandler.sendMessage(message1);
                    break;

            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    /**
     * Built with no looper argument, so it runs on the thread that created the activity, the UI
     * thread, and shows the dialog on a later pass of that thread's message loop.
     */
    Handler dialogHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 0:
                    showDialog(0);
                    break;
                case 1:
                    showDialog(1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
    }

    /**
     * Both ids build the same picker seeded from pickYear, pickMonth and pickDay.
     * Activity.showDialog keeps a created dialog per id and reuses it, so these values seed only
     * the first showing of each id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg = null;
        switch (id) {

            case 0:
                dlg = new DatePickerDialog(this, dateSetListener, pickYear,
                        pickMonth, pickDay);

                break;

            case 1:
                dlg = new DatePickerDialog(this, dateSetListener, pickYear,
                        pickMonth, pickDay);
                break;

            default:
                break;
        }
        return dlg;
    }


    /**
     * Every return to the foreground reloads from page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * tradeType 0 has one unpaged request and ignores both pull gestures.
     */
    @Override
    protected void pullDownRefresh() {

        if (tradeType != 0) {
            refreshData();
        }
    }

    /**
     * pageIndex is raised before the request, so the 206 result for it is appended to delegateList
     * rather than replacing it.
     */
    @Override
    protected void pullUpRefresh() {

        if (tradeType != 0) {
            pageIndex++;
            loadData(requestType);
        }
    }

    /**
     * Restarts at page 1, so the next 206 result replaces delegateList.
     */
    @Override
    protected void refreshData() {
        pageIndex = 1;
        loadData(requestType);
    }

    /**
     * Needs historyAdapter, which exists when requestType is 2, or 1 with tradeType 0.
     */
    public void setHistoryList(List<HistoryData> lastListData) {
        // Keeps the given list itself as the adapter's data.
        this.historyList = lastListData;
        historyAdapter.notifyDataSetChanged();
        this.setList();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_virtual_date_history);

    }

    /**
     * Binds delegateList entries to rows, reusing a recycled row through the holder stored in its
     * tag.
     */
    private class DelegateListAdapter2 extends BaseAdapter {

        private LayoutInflater inflater;

        public DelegateListAdapter2(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return delegateList.size();
        }

        @Override
        public Object getItem(int position) {
            return delegateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            DelegateViewHolder holder = null;

            if (convertView == null) {
                holder = new DelegateViewHolder();
                convertView = inflater.inflate(R.layout.position_fund_delegate,
                        null);

                holder.titleLayout = (View) convertView.findViewById(R.id.stockTitleLayout);
                holder.fundNameView = (TextView) convertView.findViewById(R.id.title_fund_name);
                holder.fundCodeView = (TextView) convertView.findViewById(R.id.title_fund_code);
                holder.operateView = (TextView) convertView.findViewById(R.id.title_operate);
                holder.statusView = (TextView) convertView.findViewById(R.id.title_status);
                holder.fundCodeValueView = (TextView) convertView.findViewById(R.id.tv_fund_code);
                holder.moneyTitleView = (TextView) convertView.findViewById(R.id.tv_money_title);
                holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);

                convertView.setTag(holder);
            } else {
                holder = (DelegateViewHolder) convertView.getTag();
            }

            final FundCompoundData delegate = delegateList.get(position);


            // Both branches set the size so a recycled row does not keep the other one: a name of
            // 6 or more characters gets 15, a shorter one 17.
            if (delegate.getStockName().length() >= 6) {
                holder.fundNameView.setTextSize(15);
                holder.fundCodeView.setTextSize(15);
            } else {
                holder.fundNameView.setTextSize(17);
                holder.fundCodeView.setTextSize(17);
            }

            holder.fundNameView.setText(delegate.getStockName());
            holder.fundCodeView.setText("(" + delegate.getStockCode() + ")");
            // Type codes 10 and 11 take the red operate colour and show the transaction amount
            // when the state name equals the compared label, the delegate unit price otherwise;
            // code 12 takes blue and shows the delegate amount.
            if ("10".equals(delegate.getType())) {
                holder.operateView.setBackgroundColor(getResColor(R.color.fund_operate_red));
                holder.moneyTitleView.setText("认购金额");

                if("支付完成".equals(delegate.getStateName())){
                    holder.moneyView.setText(delegate.getTransactionAmount());
                }
                else{
                    holder.moneyView.setText(delegate.getDelegateUnitPrice());
                }


            } else if ("11".equals(delegate.getType())) {
                holder.operateView.setBackgroundColor(getResColor(R.color.fund_operate_red));
                holder.moneyTitleView.setText("申购金额");

                if("支付完成".equals(delegate.getStateName())){
                    holder.moneyView.setText(delegate.getTransactionAmount());
                }
                else{
                    holder.moneyView.setText(delegate.getDelegateUnitPrice());
                }

            } else if ("12".equals(delegate.getType())) {
                holder.operateView.setBackgroundColor(getResColor(R.color.fund_operate_blue));
                holder.moneyTitleView.setText("赎回份额");
                holder.moneyView.setText(delegate.getDelegateAmount());
            }

            // These type-text checks run after the code checks, so a match overrides the colour,
            // money title and value set above.
            if("转出".equals(delegate.getTypeText())){
                holder.operateView.setBackgroundColor(getResColor(R.color.fund_operate_blue));
                holder.moneyTitleView.setText("转出份额");
                holder.moneyView.setText(delegate.getDelegateAmount());
            }
            else if("转入".equals(delegate.getTypeText())){
                holder.operateView.setBackgroundColor(getResColor(R.color.fund_operate_blue));
                holder.moneyTitleView.setText("转入份额");
                holder.moneyView.setText(delegate.getDelegateAmount());
            }

            holder.operateView.setText(delegate.getTypeText());
            holder.statusView.setText("(" + delegate.getStateName() + ")");
            holder.fundCodeValueView.setText(delegate.getStockCode());
            holder.timeView.setText(delegate.getDelegateTime());

            holder.dateView.setText(delegate.getBelongTime());

            // A new listener is set on each bind and captures this position's entry, so a recycled
            // row opens the fund it now shows.
            holder.titleLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                        RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketId(delegate.getMarket()), delegate.getInnerCode(),
                                delegate.getStockCode(), delegate.getStockName(), delegate.getMarket(), "virtual");

                }
            });

            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView looks them up only when it inflates a new row.
     */
    public final class DelegateViewHolder {

        View titleLayout;
        TextView fundNameView;
        TextView fundCodeView;
        TextView operateView;
        TextView statusView;
        TextView fundCodeValueView;
        TextView moneyTitleView;
        TextView moneyView;
        TextView timeView;
        TextView dateView;
    }

    /**
     * Binds historyList entries the same way; rows are recycled, so every bind first restores what
     * the dividend case changes.
     */
    private class HistoryListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public HistoryListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return historyList.size();
        }

        @Override
        public Object getItem(int position) {
            return historyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            HistoryViewHolder holder = null;

            if (convertView == null) {
                holder = new HistoryViewHolder();
                convertView = inflater.inflate(R.layout.position_fund_history,
                        null);

                holder.rightRowTwo = (View) convertView.findViewById(R.id.pRightRow2);
                holder.rightRowThree = (View) convertView.findViewById(R.id.pRightRow3);
                holder.leftRowTwo = (View) convertView.findViewById(R.id.pLeftRow2);
                holder.titleLayout = (View) convertView.findViewById(R.id.stockTitleLayout);
                holder.fundNameView = (TextView) convertView.findViewById(R.id.title_fund_name);
                holder.fundCodeView = (TextView) convertView.findViewById(R.id.title_fund_code);
                holder.operateView = (TextView) convertView.findViewById(R.id.title_operate);
                holder.statusView = (TextView) convertView.findViewById(R.id.title_status);
                holder.fundCodeValueView = (TextView) convertView.findViewById(R.id.tv_fund_code);
                holder.moneyTitleView = (TextView) convertView.findViewById(R.id.tv_fund_money_title);
                // The layout's original title is kept in the tag so each bind can restore it after
                // a dividend row overwrote it.
                holder.moneyTitleView.setTag(holder.moneyTitleView.getText());
                holder.moneyView = (TextView) convertView.findViewById(R.id.tv_fund_money);
                holder.equityView = (TextView) convertView.findViewById(R.id.tv_fund_equity);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
                holder.feeView = (TextView) convertView.findViewById(R.id.tv_fee);

                convertView.setTag(holder);
            } else {
                holder = (HistoryViewHolder) convertView.getTag();
            }

            final HistoryData historyData = historyList.get(position);

            holder.fundNameView.setText(historyData.getStockName());
            holder.fundCodeView.setText("(" + historyData.getStockCode() + ")");
            holder.moneyTitleView.setText((CharSequence) holder.moneyTitleView.getTag());
            // The three rows are made visible again before the type checks, since a recycled
            // dividend row left them hidden.
            holder.rightRowTwo.setVisibility(View.VISIBLE);
            holder.rightRowThree.setVisibility(View.VISIBLE);
            holder.leftRowTwo.setVisibility(View.VISIBLE);
            // These branches set the operate colour; the dividend one also changes the money title
            // and hides three rows.
            if("认购".equals(historyData.getTypeText())){
                holder.operateView.setBackgroundColor(getResColor(R.color.fund_operate_red));
                holder.operateView.setText("认购");
            }
            else if("申购".equals(historyData.getTypeText()) || "认购".equals(historyData.getTypeText()) ){
                holder.operateView.setBackgroundColor(getResColor(R.color.fund_operate_red));
                holder.operateView.setText("申购");
            }
            else if("赎回".equals(historyData.getTypeText())){
                holder.operateView.setBackgroundColor(getResColor(R.color.fund_operate_blue));
                holder.operateView.setText("赎回");
            }
            else if("转出".equals(historyData.getTypeText())){
                holder.operateView.setBackgroundColor(getResColor(R.color.fund_operate_blue));
                holder.operateView.setText("转出");
            }
            else if("转入".equals(historyData.getTypeText())){
                holder.operateView.setBackgroundColor(getResColor(R.color.fund_operate_blue));
                holder.operateView.setText("转入");
            }
            else if("分红".equals(historyData.getTypeText())){
                holder.operateView.setBackgroundColor(getResColor(R.color.fund_operate_red));
                holder.operateView.setText("分红");
                holder.moneyTitleView.setText("分红金额");

                holder.rightRowTwo.setVisibility(View.GONE);

                holder.rightRowThree.setVisibility(View.GONE);
                holder.leftRowTwo.setVisibility(View.GONE);
            }

            // The operate text always ends up as the type text, whatever the branches above wrote.
            holder.operateView.setText(historyData.getTypeText());
            holder.statusView.setText("");
            holder.fundCodeValueView.setText(historyData.getStockCode());
            holder.moneyView.setText(historyData.getTotalPrice());
            holder.equityView.setText(historyData.getTransactionUnitPrice());
            // Drops a leading four-digit year and its dash: 2024-03-05 10:20 becomes 03-05 10:20,
            // and a time without that prefix is left as it is.
            holder.timeView.setText(historyData.getHistoryTime()
                    .replaceFirst("^\\d{4}-", ""));
            holder.amountView.setText(historyData.getTransactionAmount());
            holder.feeView.setText(historyData.getFee());

            holder.titleLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                        RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketId(historyData.getStockMarket()), historyData.getInnerCode(),
                                historyData.getStockCode(), historyData.getStockName(), historyData.getStockMarket(), "virtual");

                }
            });

            return convertView;
        }
    }

    /**
     * Caches a history row's child views, including the three rows the dividend case hides.
     */
    public final class HistoryViewHolder {

        View rightRowTwo;
        View rightRowThree;
        View leftRowTwo;
        View titleLayout;
        TextView fundNameView;
        TextView fundCodeView;
        TextView operateView;
        TextView statusView;
        TextView fundCodeValueView;
        TextView moneyTitleView;
        TextView moneyView;
        TextView equityView;
        TextView timeView;
        TextView amountView;
        TextView feeView;
    }

    /**
     * Request 133 gives the whole range as history rows, with the error number and message for the
     * batch carried on the first entry; request 206 gives one page of delegate rows.
     */
    @Override
    protected void updateViewData(int requestID, String result) {
        if (requestID == 133) {
            List<HistoryData> lastListData = TradePzResponseParser.parseHistoryList(result, requestType);
            // errorNo 0 replaces the list; any other value only shows the error text and keeps the
            // old rows.
            if (lastListData != null && lastListData.size() > 0) {
                int errorNo = lastListData.get(0).getErrorNo();
                String errorInfo = lastListData.get(0).getErrorInfo();
                if (errorNo == 0) {
                    setHistoryList(lastListData);
                } else {
                    ToastTool.showToast(errorInfo);
                }
            } else {
                // Reached on a null or empty result; an empty list still replaces the old rows so
                // the screen clears, while a null one leaves them.
                ToastTool.showToast("暂无数据");
                if (lastListData != null) {
                    setHistoryList(lastListData);
                }
                setEnd();
            }
        }
        else if(requestID == 206){
            FundDelegateListResponse result1 = GsonResponseParser.parseFundDelegateListResponse(result);
            if(result1 == null){
                return;
            }

            // Page 1 adopts the response's list and shows the list view, later pages append to it;
            // an empty page 1 clears the rows and hides the list, and any empty page calls setEnd.
            if (result1.getDelegateList() != null && result1.getDelegateList().size() > 0) {
                if (pageIndex == 1) {
                    pullRefreshList.setVisibility(View.VISIBLE);
                    delegateList = result1.getDelegateList();
                    setStart();
                } else {
                    delegateList.addAll(result1.getDelegateList());
                }

                showDelegateList(result1);

            } else {
                if (pageIndex == 1) {
                    delegateList.clear();
                    pullRefreshList.setVisibility(View.GONE);
                }
                setEnd();
            }
        }
    }

}
