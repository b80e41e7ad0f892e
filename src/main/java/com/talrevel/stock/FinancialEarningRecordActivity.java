/*
 * Shows a paged list of earning records under a header that holds the total profit. Every resume
 * and every pull-down resets to page 1, and every pull-up moves to the next page; each of these
 * enqueues request 197 with the page as its index. updateViewData parses the reply into dataList,
 * replacing it for page 1 and appending for later pages, and then refreshes the header and
 * adapter. FinancialEarningSubAdapter reads the shared dataList directly, so every change to that
 * list must be followed by notifyDataSetChanged. A failed reply steps curPage back so that the
 * same page can be asked for again.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FinancialEarningData;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FinancialEarningRecordActivity extends SystemBasicListActivity {

    private FinancialEarningSubAdapter adapter;
    private LayoutInflater inflater;
    private List<FinancialEarningData> dataList;

    /**
     * Page index sent with each request; it starts at 1, and only refreshData resets it to 1.
     */
    private int curPage = 1;

    private TextView tv_profit_sum;     //累计收益

    /**
     * Inflated once in initView and added to the list as a header view; it is shown again once a
     * page with records arrives.
     */
    View header;

    private View no_found_container;

    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_product_earning_record);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void refreshData() {
        curPage = 1;
        requestData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        curPage++;
        requestData();
    }

    private void requestData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(197);
        requestContext.setType(24);
        requestContext.setIndex(curPage);
        addRequestToRequestCache(requestContext);
    }

    private void initView() {
        inflater = LayoutInflater.from(this);
        // Inflated without a parent, because the list takes ownership of it through addHeaderView
        // in initData.
        header = inflater.inflate(R.layout.header_earning_record, null);
        tv_profit_sum = (TextView) header.findViewById(R.id.tv_profit_sum);
        no_found_container = findViewById(R.id.no_found_container);
    }

    private void initData() {
        titleNameView.setText("收益记录");
        dataList = new ArrayList<FinancialEarningData>();

        // The header is added before setAdapter is called.
        listView.addHeaderView(header);
        listView.setDivider(null);
        adapter = new FinancialEarningSubAdapter();

        pullListView.setPullRefreshEnabled(true);

        listView.setAdapter(adapter);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        if (requestID == 197) {
            TradeLCBasicData basicData = TradeLCDataParseUtil.getMyEarning(resultStr);
            if (TradeLCManager.handleResult(basicData, this, null)) {
                if (basicData.getAction().equals("getprofitlist")) {
                    // A reply with records updates the list; an empty or null list means there are
                    // no further records.
                    if (basicData.getEarningList() != null && basicData.getEarningList().size() > 0) {
                        header.setVisibility(View.VISIBLE);
                        if (curPage == 1) {
                            pullListView.setVisibility(View.VISIBLE);
                            no_found_container.setVisibility(View.GONE);
                            dataList = basicData.getEarningList();
                            setStart();
                        } else {
                            dataList.addAll(basicData.getEarningList());
                        }
                        setViewInfo(basicData);
                    } else {
                        // An empty first page clears the old rows and swaps the list for the
                        // no-found container; an empty later page keeps the rows already shown.
                        if (curPage == 1) {
                            dataList.clear();
                            pullListView.setVisibility(View.GONE);
                            no_found_container.setVisibility(View.VISIBLE);
                        }
                        setEnd();
                    }

                }
            } else {
                // Undoes the increment made by pullUpRefresh, so the same page is asked for again.
                // For example, a failure on page 3 leaves curPage at 2, and the next pull-up asks
                // for page 3 again; page 1 is never decreased.
                if (curPage > 1)
                    curPage--;
            }
        }

    }

    private void setViewInfo(TradeLCBasicData basicData) {

        // The sign of the total sets its colour: a leading "+" uses color_financial_txt_red, a
        // leading "-" uses color_profit_green_bg, and anything else uses color_second_text. The
        // "+" is then removed from the text, so "+12.30" is shown as "12.30" in red.
        if (basicData.getTotalProfit().startsWith("+")) {
            tv_profit_sum.setTextColor(getResColor(R.color.color_financial_txt_red));
        } else if (basicData.getTotalProfit().startsWith("-")) {
            tv_profit_sum.setTextColor(getResColor(R.color.color_profit_green_bg));
        } else {
            tv_profit_sum.setTextColor(getResColor(R.color.color_second_text));
        }
        tv_profit_sum.setText(basicData.getTotalProfit().replace("+", ""));
        setList();

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void itemClick(int position) {

    }

    /**
     * Makes one row per entry in dataList and reuses recycled rows through the EarningSubHolder
     * stored in each row's tag.
     */
    class FinancialEarningSubAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are stable only until the list is replaced or
            // appended to.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            EarningSubHolder earningSubHolder;
            if (convertView == null) {
                earningSubHolder = new EarningSubHolder();
                convertView = inflater.inflate(R.layout.item_earning_record_sub, null);
                earningSubHolder.financial_title_container = (LinearLayout) convertView.findViewById(R.id.financial_title_container);
                earningSubHolder.tv_date_title = (TextView) convertView.findViewById(R.id.tv_date_title);
                earningSubHolder.tv_earning_sum = (TextView) convertView.findViewById(R.id.tv_earning_sum);
                earningSubHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                earningSubHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                convertView.setTag(earningSubHolder);
            } else {
                earningSubHolder = (EarningSubHolder) convertView.getTag();
            }

            // The day-total colour follows the same sign rule as the header total, and it is set
            // on every row, even when its container ends up hidden.
            if (dataList.get(position).getDaySumEarning().startsWith("+")) {
                earningSubHolder.tv_earning_sum.setTextColor(getResColor(R.color.color_financial_txt_red));
            } else if (dataList.get(position).getDaySumEarning().startsWith("-")) {
                earningSubHolder.tv_earning_sum.setTextColor(getResColor(R.color.color_profit_green_bg));
            } else {
                earningSubHolder.tv_earning_sum.setTextColor(getResColor(R.color.color_second_text));
            }

            // A row that has a date title starts a new day group and shows that title with the
            // day's total. Rows without one hide the container, and both branches set visibility
            // so that a recycled row does not keep a stale group header.
            if (!CommonUtils.isNull(dataList.get(position).getDateTitle())) {
                earningSubHolder.financial_title_container.setVisibility(View.VISIBLE);
                earningSubHolder.tv_date_title.setText(dataList.get(position).getDateTitle());
                earningSubHolder.tv_earning_sum.setText(dataList.get(position).getDaySumEarning());
            } else {
                earningSubHolder.financial_title_container.setVisibility(View.GONE);
            }

            // The per-product amount is coloured by its own sign and is shown with its "+" kept,
            // unlike the header total.
            if (dataList.get(position).getDayprofit().startsWith("+")) {
                earningSubHolder.tv_money.setTextColor(getResColor(R.color.color_financial_txt_red));
            } else if (dataList.get(position).getDayprofit().startsWith("-")) {
                earningSubHolder.tv_money.setTextColor(getResColor(R.color.color_profit_green_bg));
            } else {
                earningSubHolder.tv_money.setTextColor(getResColor(R.color.color_second_text));
            }


            earningSubHolder.tv_title.setText(dataList.get(position).getProductname());
            earningSubHolder.tv_money.setText(dataList.get(position).getDayprofit());
            return convertView;
        }
    }

    /**
     * Holds the row's views so that getView does not look them up again when a row is recycled.
     */
    class EarningSubHolder {
        LinearLayout financial_title_container;
        TextView tv_date_title;
        TextView tv_earning_sum;
        TextView tv_title;
        TextView tv_money;


    }

}
