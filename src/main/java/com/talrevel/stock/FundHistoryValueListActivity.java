/*
 * Shows a fund's paged history, with its own title bar (back button active, share hidden) and an
 * empty-state container. requestData queues request 359 with fid, page and a fixed page size of 20
 * as key/value pairs, and refreshData delegates to it. updateViewData decodes the reply into a
 * FundHistoryValueResponse. On page 1 it either shows the empty-state container or replaces the
 * rows and fills the three column tabs. On later pages it appends rows. requestType, read once
 * from initRequest, decides which fields each row of ListAdapter2 shows.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundHistoryValueData;
import com.talrevel.stock.data.entity.FundHistoryValueResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: FundHistoryValueListActivity
 * @Description: 基金-基金净值 货币型基金万份收益
 * 
 */
public class FundHistoryValueListActivity extends SystemBasicListActivity implements View.OnClickListener {

    /**
     * 标题名称文本
     */
    private TextView titleText;

    /**
     * 返回按钮
     */
    private View backButton;

    /**
     * 列表适配器
     */
    private ListAdapter2 adapter;

    /**
     * 布局加载器
     */
    private LayoutInflater inflater;

    /**
     * 数据列表
     */
    private List<FundHistoryValueData> historyList;

    /**
     * 请求页码
     */
    private int pageNo = 1;

    /**
     * 最近一次请求实体
     */
    private FundHistoryValueResponse response;

    /**
     * 请求分类
     */
    private int requestType;

    /**
     * 分享按钮
     */
    private View shareButton;

    /**
     * 条目视图容器
     */
    private View tabContainer;

    /**
     * 提示文本
     */
    private TextView noFoundText;

    /**
     * 未找到容器
     */
    private View noFoundContainer;

    /**
     * 左侧标签文本
     */
    private TextView leftTabText;

    /**
     * 中间标签文本
     */
    private TextView middleTabText;

    /**
     * 右侧标签文本
     */
    private TextView rightTabText;

    /**
     * 跳转WEB页面
     * 
     * @param title
     * @param webUrl
     */
    private void openWebPage(String title, String webUrl) {
        // An empty URL opens nothing; otherwise the title and URL travel to WebActivity in a
        // request context with ID -1.
        if (CommonUtils.isEmpty(webUrl))
            return;
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setTitle(title);
        requestContext.setUrl(webUrl);
        this.moveNextActivity(WebActivity.class, requestContext);
    }

    @Override
    protected void itemClick(int position) {
    }

    /**
     * 初始化数据
     */
    private void initData() {
        titleText.setText("历史净值");
        this.shareButton.setVisibility(View.GONE);
        // Unlike the other activities here, initRequest is read without a null check, so this
        // screen expects to be started with one.
        requestType = initRequest.getType();
        this.noFoundText.setText("暂时没有历史净值记录");
        historyList = new ArrayList<FundHistoryValueData>();
        // The list draws no dividers of its own; each row shows or hides its own dividerLine.
        listView.setCacheColorHint(this.getResColor(R.color.transparent));
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // ListAdapter2 uses the inflater from initView, so initView has to run first, as onCreate
        // does.
        adapter = new ListAdapter2();
        pullRefreshList.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);

    }

    /**
     * 初始化视图
     */
    private void initView() {
        backButton = this.findViewById(R.id.fund_titleBackBtn);
        this.shareButton = this.findViewById(R.id.fund_titleShareBtn);
        titleText = (TextView) this.findViewById(R.id.tv_titleName);
        // Shared by every row that ListAdapter2 inflates.
        inflater = LayoutInflater.from(this);
        this.tabContainer = this.findViewById(R.id.tab_container);
        this.noFoundContainer = this.findViewById(R.id.no_found_container);
        this.noFoundText = (TextView) this.findViewById(R.id.tv_no_found);
        this.leftTabText = (TextView) this.findViewById(R.id.btn_left);
        this.middleTabText = (TextView) this.findViewById(R.id.btn_middle);
        this.rightTabText = (TextView) this.findViewById(R.id.btn_right);
        // The share button also gets this listener, but onClick only reacts to the back button.
        backButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
    }

    /**
     * 刷新列表视图
     */
    private void refreshListView() {
        adapter.notifyDataSetChanged();
        this.setList();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("fid", this.initRequest.getFid()));
        // The page number goes as a string; the page size is always "20".
        keyValueDatas.add(new KeyValueData("page", pageNo + ""));
        keyValueDatas.add(new KeyValueData("pagesize", "20"));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(359);
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Any other view ID, including the share button's, is ignored.
        if (vid == R.id.fund_titleBackBtn) {// 关闭页面
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView();
        this.initData();
        this.refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void pullDownRefresh() {
        // Resetting to page 1 makes updateViewData replace the rows and refresh the tabs.
        pageNo = 1;
        this.refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // Incremented before the reply arrives; an empty later page leaves it advanced.
        pageNo++;
        this.refreshData();
    }

    @Override
    protected void refreshData() {
        requestData();
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.fund_history_value_list);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        if (requestID == 359) {
            // A reply that can't be decoded is ignored, so the previous response and rows stay.
            FundHistoryValueResponse responseNew = CommonResolver.fromJson4(resultStr, FundHistoryValueResponse.class);
            if (responseNew == null)
                return;
            response = responseNew;
            // An empty first page clears the rows and swaps the list for the empty-state
            // container. An empty later page keeps the rows already shown, and setStart runs in
            // both cases.
            if (response.getHistoryValueList() == null || response.getHistoryValueList().size() <= 0) {// 数据为空
                if (pageNo == 1) {
                    this.historyList.clear();
                    this.pullRefreshList.setVisibility(View.GONE);
                    this.noFoundContainer.setVisibility(View.VISIBLE);
                }
                this.setStart();
            } else {
                if (pageNo == 1) {
                    // Tabs are filled only when at least three titles arrive, using entries 0, 1
                    // and 2; otherwise the tab container keeps its earlier visibility.
                    if (response.getTitleData() != null && response.getTitleData().size() >= 3) {
                        this.tabContainer.setVisibility(View.VISIBLE);
                        this.leftTabText.setText(response.getTitleData().get(0));
                        this.middleTabText.setText(response.getTitleData().get(1));
                        this.rightTabText.setText(response.getTitleData().get(2));
                    }
                    // Undoes the empty-state swap from an earlier empty first page.
                    this.pullRefreshList.setVisibility(View.VISIBLE);
                    this.noFoundContainer.setVisibility(View.GONE);
                    // Takes over the response's list by reference; later pages append into that
                    // same list.
                    this.historyList = responseNew.getHistoryValueList();
                    this.setStart();
                } else {
                    this.historyList.addAll(responseNew.getHistoryValueList());
                }
                // Runs for both page 1 and appended pages, so the adapter sees the new rows.
                this.refreshListView();
            }
        }

    }

    /**
     * 历史净值条目的ViewHolder
     * 
     * @ClassName: ListItemHolder
     * 
     */
    class ListItemHolder {
        /** 左边文本 */
        TextView leftText;
        /** 中间文本 */
        TextView middleText;

        /** 右边文本 */
        TextView rightText;

        /** 分隔线 */
        View dividerLine;
    }

    /**
     * @ClassName: ListAdapter2
     * @Description: 历史净值ListView的适配器
     * 
     */
    class ListAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            if (historyList != null)
                return historyList.size();
            else
                return 0;
        }

        @Override
        public Object getItem(int position) {
            // No bounds or null guard, unlike getCount; the caller must pass a valid position.
            return historyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListItemHolder holder;
            if (convertView == null) {
                holder = new ListItemHolder();
                // Every row uses the same three-column layout, whatever the requestType.
                convertView = inflater.inflate(R.layout.item_fund_history_value_list, null);
                holder.leftText = (TextView) convertView.findViewById(R.id.tv_left);
                holder.middleText = (TextView) convertView.findViewById(R.id.tv_middle);
                holder.rightText = (TextView) convertView.findViewById(R.id.tv_right);
                holder.dividerLine = convertView.findViewById(R.id.dividerLine);
                convertView.setTag(holder);

            } else {
                holder = (ListItemHolder) convertView.getTag();
            }
            FundHistoryValueData data = historyList.get(position);

            holder.leftText.setText(data.getDate());
            // Type 0 shows net value and change, coloured through a resource from
            // colorResForChange; type 1 shows the wanfen and qiri values with no colour set.
            if (requestType == 0) {
                holder.middleText.setText(data.getNetValue());
                holder.rightText.setText(data.getUpDown());
                holder.rightText.setTextColor(getResColor(StockDisplayUtils.colorResForChange(data.getUpDown())));
            } else if (requestType == 1) {
                holder.middleText.setText(data.getWanfen());
                holder.rightText.setText(data.getQiri());
            }
            // The last row hides its divider, so the list ends without a trailing line.
            if (position == historyList.size() - 1) {
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }
}
