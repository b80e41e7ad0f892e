/*
 * Shows one account's trade or order records, either for the current day or for a start/end date
 * range, and opens a stock's detail when a row is tapped. onCreate reads the record type, account
 * type and id from initRequest and fills the date fields. For account types other than 0 it also
 * sends the first request through loadHistory. Replies come back in updateViewData, which replaces
 * or appends to historyItems depending on pageNumber, and HistoryAdapter draws rows from that
 * list. Tapping a date field posts a message to handler, which opens a DatePickerDialog; the
 * picked date goes through showDate, which checks the range and reloads from page 1.
 */
package com.talrevel.stock;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.HistoryData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TradeDisplayUtils;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;
import com.talrevel.stock.data.resolver.impl.TradeDataResolver3;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.StockListManager;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TradeDateHistoryActivity extends SystemBasicListActivity
{
    private LinearLayout mainLayout;
    private LinearLayout startLayout, endLayout;
    private RelativeLayout dateLayout;
    private TextView startDateView, endDateView;
    /**
     * Rows read by HistoryAdapter on every call; setHistoryList swaps the reference and
     * addHistoryList appends to whatever list is current.
     */
    private List<HistoryData> historyItems = new ArrayList<HistoryData>();
    /**
     * Which date field the open picker edits: 1 for start, 2 for end, -1 before any tap; showDate
     * branches on it.
     */
    private int pendingDateField = -1;
    /**
     * Record kind from initRequest: per loadHistory, 1 and 2 are current-day trades and orders, 3
     * and 4 their date-range histories; 5 and 6 only change row labels in getView.
     */
    private int requestType = -1;
    /**
     * Account type from initRequest, also used as the index into tradeTypeNames, so it must be 0,
     * 1 or 2; type 2 uses the request-cache path and type 0 sends no request from this screen.
     */
    private int userTradeType = -1;
    private int resultOffset;
    /**
     * 1-based page sent with RequestManager2 history requests; updateViewData replaces the list on
     * page 1 and appends on later pages.
     */
    private int pageNumber = 1;
    private String requestId;
    /**
     * Range dates sent with historical requests, kept as digits without dashes; onCreate sets both
     * to empty strings before applying any default range.
     */
    private String requestStartDate;
    private String requestEndDate;
    /**
     * Cleared on every date-field tap and set once showDate has reloaded, so each pick triggers at
     * most one reload.
     */
    private boolean rangeApplied = false;
    private HistoryAdapter adapter;
    /**
     * Captured once in onCreate; gives the default end date and the picker fallback when the start
     * field holds no date.
     */
    private Calendar calendar;
    /**
     * Indexed by userTradeType and put in front of the title from initRequest.
     */
    private String[] tradeTypeNames =
            {"实盘", "模拟盘", "奖励盘"};
    View.OnClickListener dateClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            try {
                switch (v.getId()) {
                    case R.id.startLayout:
                        pendingDateField = 1;
                        rangeApplied = false;
                        try {
                            // Until a start date is chosen the field shows "--", so this parse
                            // fails and the catch seeds the picker with today.
                            String[] startDays = startDateView.getText().toString().split("-");
                            pickYear = Integer.valueOf(startDays[0]);
                            // Calendar and DatePickerDialog count months from 0, so the displayed
                            // 1-based month is lowered by one.
                            pickMonth = Integer.valueOf(startDays[1]) - 1;
                            pickDay = Integer.valueOf(startDays[2]);
                        } catch (Exception e) {
                            pickYear = calendar.get(Calendar.YEAR);
                            pickMonth = calendar.get(Calendar.MONTH);
                            pickDay = calendar.get(Calendar.DAY_OF_MONTH);

                        }

                        // Message what 0 or 1 is turned into the matching dialog id by handler.
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                        break;
                    case R.id.endLayout:
                        pendingDateField = 2;
                        rangeApplied = false;
                        // The end field is filled with today in onCreate, so it is parsed with no
                        // fallback.
                        String[] endDays = endDateView.getText().toString().split("-");
                        pickYear = Integer.valueOf(endDays[0]);
                        pickMonth = Integer.valueOf(endDays[1]) - 1;
                        pickDay = Integer.valueOf(endDays[2]);
                        Message msg2 = new Message();
                        msg2.what = 1;
                        handler.sendMessage(msg2);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Formats today as year-MM-DD; the month gets +1 because Calendar months start at 0.
     */
    private String getDay()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(calendar.get(Calendar.YEAR)).append("-").append((getValue(calendar.get(Calendar.MONTH) + 1))).append(
                "-").append(getValue(calendar.get(Calendar.DAY_OF_MONTH)));
        return sb.toString();

    }

    private String getValue(int value)
    {
        // Pads to two digits: 7 gives "07", 12 gives "12".
        return (value < 10) ? "0" + value : "" + value;
    }


    /**
     * 加载数据
     */
    private void loadHistory(int type)
    {

        // Account type 2 queues an ActivityRequestContext with request ID 133 and types 7 to 10;
        // other account types call RequestManager2 with IDs 108 to 111. Types 1 and 2 send empty
        // dates, and the RequestManager2 path sends page 0 for them. Types 3 and 4 send the
        // compact range dates, plus pageNumber on the RequestManager2 path. Any other type still
        // queues a context with no type set on the type 2 path, and sends nothing on the other
        // path.
        if (userTradeType == 2) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(133);
            requestContext.setId(requestId);
            if (type == 1)//成交
            {
                requestContext.setStartDate("");
                requestContext.setEndDate("");
                requestContext.setType(7);
            } else if (type == 2)//委托
            {
                requestContext.setStartDate("");
                requestContext.setEndDate("");
                requestContext.setType(8);
            } else if (type == 3)//历史成交
            {
                requestContext.setStartDate(requestStartDate);
                requestContext.setEndDate(requestEndDate);
                requestContext.setType(9);
            } else if (type == 4)//历史委托
            {
                requestContext.setStartDate(requestStartDate);
                requestContext.setEndDate(requestEndDate);
                requestContext.setType(10);
            }
            // Its reply is handled in updateViewData under request ID 133, which does no paging.
            addRequestToRequestCache(requestContext);
        } else {
            if (type == 1)//成交
            {
                RequestManager2.requestAccountRecords(108, requestId, 0, "", "");
            } else if (type == 2)//委托
            {
                RequestManager2.requestAccountRecords(109, requestId, 0, "", "");
            } else if (type == 3)//历史成交
            {
                // pageNumber is raised by pullUpRefresh and reset to 1 by pullDownRefresh and
                // showDate.
                RequestManager2.requestAccountRecords(110, requestId, pageNumber, requestStartDate,
                        requestEndDate);
            } else if (type == 4)//历史委托
            {
                RequestManager2.requestAccountRecords(111, requestId, pageNumber, requestStartDate,
                        requestEndDate);
            }
        }
    }


    /**
     * 获取日期
     */
    private String getDay(int year, int month, int day)
    {
        // Month is taken as 1-based here (onDateSet adds 1 first), so year, 3, 5 gives year-03-05.
        StringBuffer sb = new StringBuffer();
        sb.append(year).append("-").append(getValue(month)).append("-").append(getValue(day));
        return sb.toString();

    }


    /**
     * Month arrives 1-based. The new date is checked against the other field with
     * CommonUtils.isDateRangeValid; if the check fails, a toast is shown and the fields, request
     * dates and list stay unchanged. Otherwise the chosen field is updated, both request dates are
     * rebuilt without dashes, and the list reloads.
     */
    private void showDate(int year, int month, int day)
    {
        if (pendingDateField == 1) {
            if (!CommonUtils.isDateRangeValid(getDay(year, month, day), endDateView.getText().toString())) {
                ToastTool.showToast("开始日期不能大于结束日期");
                return;
            }
            startDateView.setText(getDay(year, month, day));
            // getValue returns a String, so year + getValue(...) concatenates rather than adds:
            // year, 3, 5 gives the year digits followed by "0305".
            requestStartDate = year + getValue(month) + getValue(day);
            // The other field's displayed date is reused with dashes stripped so both request
            // dates share the compact form.
            requestEndDate = endDateView.getText().toString();
            if (requestEndDate != null) {
                requestEndDate = requestEndDate.replace("-", "");
            }
        } else if (pendingDateField == 2) {
            if (!CommonUtils.isDateRangeValid(startDateView.getText().toString(), getDay(year, month, day))) {
                ToastTool.showToast("开始日期不能大于结束日期");
                return;
            }
            endDateView.setText(getDay(year, month, day));
            requestEndDate = year + getValue(month) + getValue(day);
            requestStartDate = startDateView.getText().toString();
            if (requestStartDate != null) {
                requestStartDate = requestStartDate.replace("-", "");
            }
        }
        // Guards against a second reload for the same pick; dateClickListener clears the flag
        // before each picker opens.
        if (rangeApplied) {
            return;
        }
        //设置查询条件

        if (userTradeType == 0) {
            resultOffset = 0;
        } else {
            pageNumber = 1;
            loadHistory(requestType);
        }

        rangeApplied = true;
    }

    /**
     * Seed values for the next picker, written by dateClickListener; being static, they are shared
     * by every instance of this activity.
     */
    private static int pickYear, pickMonth, pickDay;

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
    {
        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth)
        {
            // DatePicker reports 0-based months; +1 gives the 1-based month that showDate and
            // getDay expect.
            showDate(year, month + 1, dayOfMonth);
        }
    };

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Ids 0 and 1 come from handler and both build the same picker from the pick fields; any
        // other id returns null.
        switch (id) {
            case 0:
                return new DatePickerDialog(this, dateSetListener, pickYear, pickMonth, pickDay);
            case 1:

                return new DatePickerDialog(this, dateSetListener, pickYear, pickMonth, pickDay);
        }
        return null;
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that built the
     * activity, and it only maps message codes to showDialog ids.
     */
    Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case 0:
                    showDialog(0);
                    break;
                case 1:
                    showDialog(1);
                    break;


            }
        }

    };


    @Override
    protected void onResume()
    {
        super.onResume();
    }


    /**
     * Row taps only: the row's tag holds its HistoryData. Account type 0 looks up the inner code
     * and market in StockListManager.stockList; other types take them from the record.
     */
    View.OnClickListener stockClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if (v.getId() == R.id.stockLayout) {
                try {
                    HistoryData data = (HistoryData) v.getTag();
                    String stockName = data.getStockName();
                    String stockCode = data.getStockCode();
                    String innerCode = "";
                    String stockMarket = "";

                    if (userTradeType == 0) {
                        int size = StockListManager.stockList.size();
                        for (int i = 0; i < size; i++) {
                            // Each entry drops its first two characters and is split on commas:
                            // field 0 inner code, 1 stock code, 3 name, 4 market; a match needs
                            // both name and code.
                            String tmpStockViewBuf = StockListManager.stockList.get(i);
                            tmpStockViewBuf = tmpStockViewBuf.substring(2);
                            String[] stockContent = tmpStockViewBuf.split(",");
                            innerCode = stockContent[0];
                            String stock_code = stockContent[1];
                            String stock_name = stockContent[3];
                            stockMarket = stockContent[4];
                            if (stockName.equals(stock_name) && stockCode.equals(stock_code)) {
                                break;
                            }
                            // Reset after each miss so that, with no match, both values end empty.
                            innerCode = "";
                            stockMarket = "";
                        }
                        // No matching entry means no detail screen opens.
                        if (innerCode == null || "".equals(innerCode)) {
                            return;
                        }

                    } else {
                        innerCode = data.getInnerCode();
                        stockMarket = data.getStockMarket();
                    }
                    // The market string is turned into a market id before the detail screen is
                    // opened.
                    int marketId = MarketTypeUtil.getMarketId(stockMarket);
                    RequestManager2.openFundOrStock(marketId, innerCode, stockCode, stockName, stockMarket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };


    /**
     * Same reload rule as showDate: account type 0 only resets the offset, other types restart at
     * page 1.
     */
    @Override
    protected void pullDownRefresh()
    {
        if (userTradeType == 0) {
            resultOffset = 0;
        } else {
            pageNumber = 1;
            loadHistory(requestType);
        }
    }

    @Override
    protected void pullUpRefresh()
    {
        // Account type 0 is not paged here; other types ask for the next page, and updateViewData
        // appends it.
        if (userTradeType != 0) {
            pageNumber++;
            loadHistory(requestType);
        }
    }

    @Override
    protected void refreshData()
    {

    }

    @Override
    protected void setLayout()
    {
        setContentView(R.layout.tradedatehistory);
    }

    @Override
    protected void itemClick(int position)
    {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initRequest comes from the base class and supplies record type, account type, id and
        // title before anything else here runs.
        requestType = initRequest.getType();
        userTradeType = initRequest.getUserTradeType();
        requestId = initRequest.getId();
        titleNameView.setText(tradeTypeNames[userTradeType] + initRequest.getTitle());

        listView.setDividerHeight(0);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        dateLayout = (RelativeLayout) findViewById(R.id.dateLayout);
        startLayout = (LinearLayout) findViewById(R.id.startLayout);
        endLayout = (LinearLayout) findViewById(R.id.endLayout);
        startDateView = (TextView) findViewById(R.id.startDate);
        endDateView = (TextView) findViewById(R.id.endDate);
        calendar = Calendar.getInstance();
        startLayout.setOnClickListener(dateClickListener);
        endLayout.setOnClickListener(dateClickListener);
        // Start shows "--" until a date is picked; end defaults to today.
        startDateView.setText("--");

        endDateView.setText(getDay());

        // Current-day record types hide the date bar, as their requests carry no dates.
        if (requestType == 1 || requestType == 2) {
            if (userTradeType == 1) {
                setEnd();
            }
            dateLayout.setVisibility(View.GONE);
        } else {
            // Historical types start with empty request dates; account types 0 and 2 then get a
            // default range from one month back to today, while account type 1 sends empty dates.
            requestStartDate = "";
            requestEndDate = "";
            if (userTradeType == 0 || userTradeType == 2) {
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                month--;
                // January counts back to December of the previous year, for example month 1
                // becomes 0 and then 12 with year - 1. The day is kept unless that month is
                // shorter, then its last day is used.
                if (month <= 0) {
                    month = 12;
                    year--;
                }
                // startCal only supplies the length of the target month: clear() drops the current
                // time fields, and month - 1 converts back to Calendar's 0-based month; day 31
                // against a 30-day month gives 30.
                Calendar startCal = Calendar.getInstance();
                startCal.clear();
                startCal.set(year, month - 1, 1);
                day = Math.min(day, startCal.getActualMaximum(Calendar.DAY_OF_MONTH));
                startDateView.setText(getDay(year, month, day));
                // Reading the formatted text back and stripping dashes gives the compact request
                // dates.
                requestStartDate = startDateView.getText().toString();
                requestEndDate = endDateView.getText().toString();
                if (requestStartDate != null) {
                    requestStartDate = requestStartDate.replace("-", "");
                }
                if (requestEndDate != null) {
                    requestEndDate = requestEndDate.replace("-", "");
                }
            }
            dateLayout.setVisibility(View.VISIBLE);
        }

        // Account type 0 gets the real-account background and no initial request; other types get
        // the main background and load the first page.
        if (userTradeType == 0) {
            findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_real_bg));
            pullRefreshList.setBackgroundColor(getResColor(R.color.color_real_bg));
            listView.setBackgroundColor(getResColor(R.color.color_real_bg));
            mainLayout.setBackgroundColor(getResColor(R.color.color_real_bg));
        } else {
            findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_main_bg));
            pullRefreshList.setBackgroundColor(getResColor(R.color.color_main_bg));
            listView.setBackgroundColor(getResColor(R.color.color_main_bg));
            mainLayout.setBackgroundColor(getResColor(R.color.color_main_bg));
            loadHistory(requestType);

        }
        adapter = new HistoryAdapter(this);
        listView.setAdapter(adapter);

    }


    public void addHistoryList(List<HistoryData> historyList)
    {
        // Used for pages after the first; appends into the current list, which may be the list
        // last passed to setHistoryList.
        historyItems.addAll(historyList);
        adapter.notifyDataSetChanged();
        this.setList();

    }


    public void setHistoryList(List<HistoryData> historyList)
    {
        // Keeps the caller's list itself; the adapter reads this field on every call, so it
        // follows the new list.
        historyItems = historyList;
        adapter.notifyDataSetChanged();
        this.setList();
    }

    /**
     * 自定义适配器
     */
    private class HistoryAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;

        public HistoryAdapter(Context context)
        {
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount()
        {
            return historyItems.size();
        }

        public Object getItem(int position)
        {
            return null;

        }

        public long getItemId(int position)
        {
            return 0;
        }

        /**
         * The row view is inflated once and its holder stored in the tag; recycled rows reuse that
         * holder.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            HistoryViewHolder holder;

            if (convertView == null) {
                holder = new HistoryViewHolder();
                convertView = inflater.inflate(R.layout.positionitem_, null);
                holder.stockLayout = (LinearLayout) convertView.findViewById(R.id.stockLayout);
                holder.stockName = (TextView) convertView.findViewById(R.id.stockName);
                holder.stockCode = (TextView) convertView.findViewById(R.id.stockCode);
                holder.tradeTime = (TextView) convertView.findViewById(R.id.tradeTime);
                holder.operate = (TextView) convertView.findViewById(R.id.operate);
                holder.buyPrice = (TextView) convertView.findViewById(R.id.buyPrice);
                holder.tradeValue = (TextView) convertView.findViewById(R.id.tradeValue);
                holder.buyNum = (TextView) convertView.findViewById(R.id.buyNum);
                holder.charge = (TextView) convertView.findViewById(R.id.charge);
                holder.buyText = (TextView) convertView.findViewById(R.id.buyText);
                holder.tradeValueText = (TextView) convertView.findViewById(R.id.tradeValueText);
                holder.buyNumText = (TextView) convertView.findViewById(R.id.buyNumText);
                holder.chargeText = (TextView) convertView.findViewById(R.id.chargeText);
                holder.spaceLine = convertView.findViewById(R.id.spaceLine);
                convertView.setTag(holder);
            } else {
                holder = (HistoryViewHolder) convertView.getTag();
            }
            HistoryData data = historyItems.get(position);

            holder.stockName.setText(data.getStockName());
            holder.stockCode.setText(data.getStockCode());
            holder.tradeTime.setText(data.getAddTime());

            // The operation tag is coloured and labelled per account type: types 0 and 2 show the
            // record's type text, type 1 maps it through TradeDisplayUtils.
            if (userTradeType == 0) {
                holder.spaceLine.setBackgroundColor(getResColor(R.color.color_real_bg));
                holder.operate.setBackgroundColor(TradeDisplayUtils.getDirectionColor(data.getType()));
                holder.operate.setText(data.getType());
            } else if (userTradeType == 1) {
                holder.spaceLine.setBackgroundColor(getResColor(R.color.color_main_bg));
                holder.operate.setBackgroundColor(TradeDisplayUtils.getPriceColor(data.getType()));
                holder.operate.setText(TradeDisplayUtils.getOrderTypeText(data.getType()));
            } else if (userTradeType == 2) {
                holder.spaceLine.setBackgroundColor(getResColor(R.color.color_main_bg));
                holder.operate.setBackgroundColor(TradeDisplayUtils.getDirectionColor(data.getType()));
                holder.operate.setText(data.getType());
            }


            // Fields are mapped by record type: 1 and 3 show trade values, 2 and 4 relabel for
            // orders, 5 and 6 relabel for the two new-stock lists and widen the operation tag.
            // requestType is fixed for the screen, so every recycled row gets the same labels.
            if (requestType == 1 || requestType == 3) {
                holder.buyPrice.setText(data.getTransactionUnitPrice());
                holder.tradeValue.setText(data.getTotalPrice());
                holder.buyNum.setText(data.getTransactionAmount());
                holder.charge.setText(data.getFee());

                // Account type 2 hides the fee column.
                if (userTradeType == 2) {
                    holder.chargeText.setVisibility(View.GONE);
                    holder.charge.setVisibility(View.GONE);
                } else {
                    holder.chargeText.setVisibility(View.VISIBLE);
                    holder.charge.setVisibility(View.VISIBLE);
                }
            } else if (requestType == 2 || requestType == 4) {
                holder.buyText.setText("委托价格");
                holder.tradeValueText.setText("成交数量");
                holder.buyNumText.setText("委托数量");
                holder.chargeText.setText("状        态");
                holder.chargeText.setVisibility(View.VISIBLE);
                holder.charge.setVisibility(View.VISIBLE);
                holder.buyPrice.setText(data.getDelegateUnitPrice());
                holder.buyNum.setText(data.getDelegateAmount());
                holder.tradeValue.setText(data.getTransactionAmount());
                holder.charge.setText(data.getStateName());
            } else if (requestType == 5) {
                // 60 dp converted to pixels for the operation tag's width.
                holder.operate.getLayoutParams().width = AppEnvironment.dpToPx(60.0F, TradeDateHistoryActivity.this);

                holder.buyText.setText("起始配号");
                holder.tradeValueText.setText("股东账号");
                holder.buyNumText.setText("配号个数");
                holder.chargeText.setText("交易市场");
                holder.chargeText.setVisibility(View.VISIBLE);
                holder.charge.setVisibility(View.VISIBLE);
                holder.buyPrice.setText(data.getNewStockNo());
                holder.buyNum.setText(data.getNewStockNum());
                holder.tradeValue.setText(data.getSecAccount());
                holder.charge.setText(data.getMarketName());
            } else if (requestType == 6) {
                holder.operate.getLayoutParams().width = AppEnvironment.dpToPx(60.0F, TradeDateHistoryActivity.this);
                holder.buyText.setText("中签数量");
                holder.tradeValueText.setText("股东账号");
                holder.buyNumText.setText("中签价格");
                holder.chargeText.setText("交易市场");
                holder.chargeText.setVisibility(View.VISIBLE);
                holder.charge.setVisibility(View.VISIBLE);
                holder.buyPrice.setText(data.getNewStockNum());
                holder.buyNum.setText(data.getNewStockPrice());
                holder.tradeValue.setText(data.getSecAccount());
                holder.charge.setText(data.getMarketName());
            }
            // The tag carries the record to stockClickListener.
            holder.stockLayout.setTag(data);
            holder.stockLayout.setOnClickListener(stockClickListener);

            return convertView;
        }
    }

    public final class HistoryViewHolder
    {
        LinearLayout stockLayout;
        TextView stockName, stockCode, tradeTime, operate, buyPrice, tradeValue, buyNum, charge, buyText, tradeValueText, buyNumText, chargeText;
        View spaceLine;
    }

    @Override
    protected void updateViewData(final int requestID, final String resultStr)
    {
        super.updateViewData(requestID, resultStr);
        // Request 133 is parsed with requestType; an errorNo of 0 on the first record means
        // success, otherwise errorInfo is toasted and the list is left as is. An empty result
        // toasts, clears the list if one was returned, and calls setEnd.
        if (requestID == 133) {
            List<HistoryData> list = TradePzResponseParser.parseHistoryList(resultStr, requestType);
            if (list != null && list.size() > 0) {
                int code = list.get(0).getErrorNo();
                String message = list.get(0).getErrorInfo();
                if (code == 0) {
                    setHistoryList(list);
                } else {
                    ToastTool.showToast(message);
                }
            } else {
                ToastTool.showToast("暂无数据");
                if (list != null) {
                    setHistoryList(list);
                }
                setEnd();
            }
        } else if (requestID == 108 || requestID == 109 || requestID == 110 || requestID == 111) {
            // Requests 108 to 111: page 1 replaces the list (calling setStart first for historical
            // types), later pages append. An empty page toasts and clears only on page 1, and
            // setEnd is called either way.
            List<HistoryData> list = TradeDataResolver3.parseHistoryResponse(resultStr);
            if (list != null && list.size() != 0) {
                if (pageNumber == 1) {
                    if (requestType != 1 && requestType != 2) {
                        setStart();
                    }
                    setHistoryList(list);
                } else {
                    addHistoryList(list);
                }
            } else {
                if (pageNumber == 1) {
                    ToastTool.showToast("暂无数据");
                    if (list != null) {
                        setHistoryList(list);
                    }
                }
                setEnd();
            }
        }
    }
}
