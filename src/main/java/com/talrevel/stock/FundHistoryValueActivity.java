/*
 * Shows a paged list of one fund's historical values using the paging and request queue of
 * SystemBasicListActivity. onCreate looks up the header container, reads the type, title and
 * innerCode from initRequest, attaches the adapter, then queues request 218 for the current page.
 * updateViewData parses the reply into a map: its "titleList" builds the column header once, and
 * its "dataList" either replaces the rows on page 1 or is appended on later pages. Pull-down
 * resets pageNo to 1 and pull-up advances it before requesting again, while requestType picks
 * which of two row layouts the adapter inflates.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundHistoryValueData;
import com.talrevel.stock.data.resolver.impl.StockJsonParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ListViewTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: FundHistoryValueActivity
 * @Description: 基金-基金净值 货币型基金万份收益
 * 
 */
public class FundHistoryValueActivity extends SystemBasicListActivity {

    /**
     * 数据列表
     */
    private List<FundHistoryValueData> historyList = new ArrayList<FundHistoryValueData>();

    /**
     * title列表
     */
    private List<String> titleList = new ArrayList<String>();

    /**
     * 列表适配器
     */
    private HistoryValueAdapter adapter;

    /**
     * 请求页码
     */
    private int pageNo = 1;

    /**
     * 请求类型
     */
    private int requestType = 0;

    /**
     * 最近一次响应
     */
    private Map<String, Object> lastResponse;

    /**
     * 标题栏容器
     */
    private LinearLayout headerLayout;

    /**
     * Rows have no click action.
     */
    @Override
    protected void itemClick(int position) {
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without an initRequest, requestType stays 0, so the four-column layout is used, and
        // innerCode keeps its inherited value.
        if (initRequest != null) {
            requestType = initRequest.getType();
            titleNameView.setText(initRequest.getMainTitleName());
            this.innerCode = initRequest.getInnerCode();
        }
        adapter = new HistoryValueAdapter(this);
        listView.setAdapter(adapter);

        // headerLayout is only assigned in initView, so that must run first, as onCreate does.
        headerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        headerLayout = (LinearLayout) findViewById(R.id.listview_header_layout);
    }

    /**
     * 加入新的列表
     * 
     * @param newsList
     */
    public void addNewList(List<FundHistoryValueData> newsList) {
        // Appends into whatever list historyList currently references, which after page 1 is the
        // list taken from the parsed response.
        this.historyList.addAll(newsList);
        adapter.notifyDataSetChanged();
        setList();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come before initData, because initData uses headerLayout; refreshData then
        // sends the first page.
        this.initView();
        this.initData();
        this.refreshData();
    }

    @Override
    protected void pullDownRefresh() {
        // Back to the first page, so updateViewData replaces the rows instead of appending.
        pageNo = 1;
        this.refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // pageNo advances before the reply arrives, and it is not rolled back when that page comes
        // back empty.
        pageNo++;
        this.refreshData();
    }

    @Override
    protected void refreshData() {
        // The type sent is fixed at 1, whatever requestType holds; requestType only affects how
        // rows are drawn.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(218);
        requestContext.setInnerCode(this.innerCode);
        requestContext.setType(1);
        requestContext.setCurPage(pageNo);
        this.addRequestToRequestCache(requestContext);
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.base_listview);
    }

    /**
     * 设置新的列表
     * 
     * @param newsList
     */
    public void setNewList(List<FundHistoryValueData> newsList) {
        // Swaps the reference instead of copying, and the adapter reads the outer field on its
        // next getCount, so old rows are dropped.
        this.historyList = newsList;
        adapter.notifyDataSetChanged();
        setList();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        // 218 matches the ID queued by refreshData; replies to other requests are left to the base
        // class.
        if (requestID == 218) {
            lastResponse = StockJsonParser.parseFundHistoryValues(resultStr);
            // An unparsable reply leaves the rows and header as they were.
            if (lastResponse == null)
                return;
            List<FundHistoryValueData> dataList = (List<FundHistoryValueData>) lastResponse.get("dataList");
            List<String> titleList = (List<String>) lastResponse.get("titleList");
            // The header is built only while the container is still empty, so later pages and
            // pull-down refreshes don't add a second title row and divider.
            if (headerLayout.getChildCount() == 0 && titleList != null) {
                ListViewTools.addTitleLayout(this, titleList, headerLayout);
                View headerBottomView = ListViewTools.getDividerLineHorizontal(this);
                headerLayout.addView(headerBottomView);
            }
            // An empty page marks the list as ended and keeps the existing rows; for example, if
            // page 3 is empty, pages 1 and 2 stay visible and pageNo remains 3.
            if (dataList == null || dataList.size() == 0) {
                setEnd();
                return;
            }
            // Later pages are appended; page 1 calls setStart, then replaces all rows.
            if (pageNo > 1) {
                this.addNewList(dataList);
            } else {
                this.setStart();
                this.setNewList(dataList);
            }
        }

    }

    /**
     * 
     * @ClassName: HistoryValueAdapter
     * @Description:历史净值列表适配器
     * 
     */
    private class HistoryValueAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public HistoryValueAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Guards against historyList being null, which setNewList would allow if the parser
            // put a null list in the map.
            if (historyList != null)
                return historyList.size();
            else
                return 0;
        }

        @Override
        public Object getItem(int position) {
            // An empty list yields null instead of throwing for position 0.
            if (historyList != null && historyList.size() > 0)
                return historyList.get(position);
            else
                return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryValueHolder holder;
            if (convertView == null) {
                holder = new HistoryValueHolder();
                // requestType is fixed once initData has run, so a recycled view always comes from
                // the same layout as a new one; only the type-0 layout has a fourth column.
                if (requestType == 0) {
                    convertView = inflater.inflate(R.layout.item_fund_history_value, null);
                    holder.fourthText = (TextView) convertView.findViewById(R.id.value4);
                } else if (requestType == 1) {
                    convertView = inflater.inflate(R.layout.item_moneyfund_history_value, null);
                }
                holder.firstText = (TextView) convertView.findViewById(R.id.value1);
                holder.secondText = (TextView) convertView.findViewById(R.id.value2);
                holder.thirdText = (TextView) convertView.findViewById(R.id.value3);
                holder.dividerLine = convertView.findViewById(R.id.dividerLine);
                // The holder rides in the view's tag, so recycled rows skip the findViewById
                // lookups.
                convertView.setTag(holder);
            } else {
                holder = (HistoryValueHolder) convertView.getTag();
            }

            FundHistoryValueData data = historyList.get(position);
            holder.firstText.setText(data.getDate());
            if (requestType == 0) {
                holder.secondText.setText(data.getPernetvalue());
                holder.thirdText.setText(data.getTotalnetvalue());
                holder.fourthText.setText(data.getRiserate());
                // The colour is derived from the same rise-rate string that is shown in the
                // column.
                holder.fourthText.setTextColor(StockDisplayUtils.colorForChangeVariant(data.getRiserate()));
            } else if (requestType == 1) {
                holder.secondText.setText(data.getWanfen());
                holder.thirdText.setText(data.getQiri());
                // For type 1, the colour comes from the qiri value instead, shown in the third
                // column.
                holder.thirdText.setTextColor(StockDisplayUtils.colorForChangeVariant(data.getQiri()));
            }

            // The last row hides its divider; with 20 rows, only position 19 does.
            if (position == historyList.size() - 1) {
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }

    /**
     * 
     * @ClassName: HistoryValueHolder
     * @Description:历史净值条目的ViewHolder
     * 
     */
    private class HistoryValueHolder {
        /**
         * Filled once per inflated row; fourthText stays null for the type-1 layout.
         */
        TextView firstText;
        TextView secondText;
        TextView thirdText;
        TextView fourthText;
        View dividerLine;
    }

}
