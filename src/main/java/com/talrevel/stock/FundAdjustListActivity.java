/*
 * Shows a paged, pull-to-refresh list of position-adjustment groups for a fund, where each group
 * can be expanded to show its stock entries. onCreate finds the views, builds the adapter, then
 * refreshData sends request 223 for page 1; pulling up asks for the next page the same way.
 * updateViewData parses each reply, replaces the list on page 1 or appends on later pages, and
 * switches between the list and the empty-state view. Tapping a group header posts a message to
 * the handler, which flips that group's expanded flag and redraws. Tapping a stock entry opens
 * FundTradeDetailActivity with an id and type chosen from the entry's state.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundAdjustListResponse;
import com.talrevel.stock.FundCompoundData;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 调仓
 */
public class FundAdjustListActivity extends SystemBasicListActivity implements View.OnClickListener {

    private View titleBackBtn;
    private View titleShareBtn;
    private TextView titleNameView;
    private LayoutInflater inflater;
    private List<FundAdjustListResponse.FundAdjustData> dataList;
    private FundAdjustAdapter adapter;
    private View tabContainer;
    private TextView noFoundText;
    private View noFoundContainer;
    FundRealCompoundData realCompoundData;
    private int requestType;
    private String requestTime;
    /**
     * One-based page number sent as "page". It is reset to 1 on refresh, incremented on pull-up,
     * and stepped back when a later page's reply fails to parse.
     */
    private int pageIndex = 1;
    private FundAdjustListResponse response;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * toggles run there. Message what 1 carries the group index in arg1; flipping isShowData and
     * notifying the adapter makes getView redraw the arrow and content visibility for that row.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int position = msg.arg1;
                dataList.get(position).setShowData(!dataList.get(position).isShowData());
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: initData writes to views that initView looks up, and refreshData
        // starts a request whose reply uses dataList and adapter, which initData creates.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_adjust_position);
    }

    private void initData() {
        // initRequest comes from the base class. Type 1 selects the request branch that also sends
        // requestTime as "ticks".
        requestType = initRequest.getType();
        requestTime = initRequest.getTime();
        titleNameView.setText("调仓记录");
        titleShareBtn.setVisibility(View.GONE);
        tabContainer.setVisibility(View.GONE);
        noFoundText.setText("暂时没有调仓记录");
        listView.setDivider(null);
        // Starts empty rather than null, so getCount returns 0 and the clear() on an empty first
        // page has a list to act on.
        dataList = new ArrayList<>();
        adapter = new FundAdjustAdapter();
        pullRefreshList.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);

    }

    private void initView() {
        titleBackBtn = (View) findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = (View) findViewById(R.id.fund_titleShareBtn);
        titleNameView = (TextView) findViewById(R.id.tv_titleName);
        inflater = LayoutInflater.from(this);
        tabContainer = (View) findViewById(R.id.tab_container);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);
        noFoundContainer = (View) findViewById(R.id.no_found_container);
        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
    }

    private void updateList() {
        setList();
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void refreshData() {
        // Going back to page 1 makes updateViewData replace the list instead of appending to it.
        pageIndex = 1;
        requestData();
    }

    @Override
    protected void pullUpRefresh() {
        // Incremented before the request is sent. If the reply cannot be parsed, updateViewData
        // steps it back; for example, page 2 fails and pageIndex returns to 1, so the next pull-up
        // asks for page 2 again.
        pageIndex++;
        requestData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    private void requestData() {
        // Both branches send request ID 223 with aid, fid, page and a page size of 20. Type 1
        // sends "type"="1" plus "ticks"; any other type sends "type"="0" with no ticks.
        if (requestType == 1) {
            //根据时间段查找
            List<KeyValueData> dataList = new ArrayList<>();
            dataList.add(new KeyValueData("aid", initRequest.getId()));
            dataList.add(new KeyValueData("fid", initRequest.getFid()));
            dataList.add(new KeyValueData("type", "1"));
            dataList.add(new KeyValueData("ticks", requestTime));
            // The page number is sent as text; for example, pageIndex 3 becomes "3".
            dataList.add(new KeyValueData("page",pageIndex+""));
            dataList.add(new KeyValueData("pagesize","20"));

            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(223);
            requestContext.setKeyValueDatas(dataList);
            addRequestToRequestCache(requestContext);
        } else {//调仓记录
            List<KeyValueData> dataList = new ArrayList<>();
            dataList.add(new KeyValueData("aid", initRequest.getId()));
            dataList.add(new KeyValueData("fid", initRequest.getFid()));
            dataList.add(new KeyValueData("type", "0"));
            dataList.add(new KeyValueData("page",pageIndex+""));
            dataList.add(new KeyValueData("pagesize","20"));
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(223);
            requestContext.setKeyValueDatas(dataList);
            addRequestToRequestCache(requestContext);
        }
    }

    @Override
    protected void itemClick(int position) {

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fund_titleBackBtn) {
            finish();
        }
    }

    class FundAdjustAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // Guards against a null list, so the list view shows no rows instead of throwing.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GroupHolder groupHolder;
            // Inflates the row and caches its child views in a GroupHolder tag only for new rows;
            // recycled rows reuse the cached views.
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = inflater.inflate(R.layout.item_fund_adjust_list, null);
                groupHolder.anchorBlank = (View) convertView.findViewById(R.id.anchor_blank);
                groupHolder.dataContainer = (View) convertView.findViewById(R.id.data_container);
                groupHolder.contentList = (NoScrollListView) convertView.findViewById(R.id.content_container);
                groupHolder.commentView = (TextView) convertView.findViewById(R.id.tv_tips);
                groupHolder.dateView = (TextView) convertView.findViewById(R.id.tv_title);
                groupHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_flag);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            FundAdjustListResponse.FundAdjustData groupData = dataList.get(position);
            groupHolder.dateView.setText(groupData.getDate());
            groupHolder.commentView.setText(groupData.getComment());
            // A fresh sub-adapter is built on every bind because a recycled row may now show a
            // different group's entries.
            SubItemAdapter subAdapter = new SubItemAdapter(groupData.getData());
            groupHolder.contentList.setAdapter(subAdapter);
            // The anchorBlank view is hidden only for the first row and shown for every other row.
            if (position == 0) {
                groupHolder.anchorBlank.setVisibility(View.GONE);
            } else {
                groupHolder.anchorBlank.setVisibility(View.VISIBLE);
            }
            groupHolder.dataContainer.setVisibility(View.VISIBLE);
            // Expanded groups show an up arrow and the stock list, and show the comment only when
            // it is non-empty. Collapsed groups show a down arrow and hide both the list and the
            // comment.
            if (groupData.isShowData()) {
                groupHolder.arrowIcon.setImageResource(R.drawable.icon_arrow_top);
                groupHolder.contentList.setVisibility(View.VISIBLE);
                if (!CommonUtils.isEmpty(groupData.getComment())) {
                    groupHolder.commentView.setVisibility(View.VISIBLE);
                } else {
                    groupHolder.commentView.setVisibility(View.GONE);
                }

            } else {
                groupHolder.arrowIcon.setImageResource(R.drawable.hkus_icon_arrow_down);
                groupHolder.contentList.setVisibility(View.GONE);
                groupHolder.commentView.setVisibility(View.GONE);
            }
            // The listener is set again on each bind so that a recycled row posts its current
            // position and not the one it had when it was created.
            groupHolder.dataContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            });
            return convertView;
        }
    }

    class GroupHolder {
        TextView dateView;
        NoScrollListView contentList;
        TextView commentView;
        ImageView arrowIcon;
        View anchorBlank;
        View dataContainer;

    }

    class SubItemAdapter extends BaseAdapter {
        List<FundCompoundData> items;

        public SubItemAdapter(List<FundCompoundData> dataList) {
            this.items = dataList;
        }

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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SubItemHolder itemHolder;
            if (convertView == null) {
                itemHolder = new SubItemHolder();
                convertView = inflater.inflate(R.layout.item_fund_adjust_sub_list, null);
                itemHolder.stockNameView = (TextView) convertView.findViewById(R.id.tv_title);
                itemHolder.stockCodeView = (TextView) convertView.findViewById(R.id.tv_title_tips);
                itemHolder.changeView = (TextView) convertView.findViewById(R.id.tv_title_right);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (SubItemHolder) convertView.getTag();
            }
            final FundCompoundData itemData = items.get(position);
            // Names of 10 or more characters drop to size 13, which setTextSize(float) treats as
            // sp; shorter names use 15. For example, a 10-character name gets 13 and a 9-character
            // name gets 15.
            if (itemData.getStockName().length() >= 10) {
                itemHolder.stockNameView.setTextSize(13);
            } else {
                itemHolder.stockNameView.setTextSize(15);
            }
            itemHolder.stockNameView.setText(itemData.getStockName());
            itemHolder.stockCodeView.setText(itemData.getStockCode());
            itemHolder.changeView.setText(itemData.getChangeVal());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State "1" opens the detail page with the history ID and type 3. Any other
                    // state uses the delegate ID, and the type comes from the state name.
                    if ("1".equals(itemData.getState())) {
                        //跳转到交易详情页面,已成交
                        ActivityRequestContext next = new ActivityRequestContext();
                        next.setId(itemData.getHistoryID());
                        next.setType(3);
                        next.setCurPage(0);
                        FundAdjustListActivity.this.moveNextActivity(FundTradeDetailActivity.class, next);
                    } else {
                        //跳转到交易详情页面，待成交，已受理，已撤单
                        int refundType = 1;
                        // items.get(position) returns the same entry as itemData, because items is
                        // never reassigned after construction.
                        if ("待成交".equals(items.get(position).getStateName())) {
                            refundType = 2;
                        } else if ("已受理".equals(items.get(position).getStateName())) {
                            refundType = 1;
                        } else if ("已撤单".equals(items.get(position).getStateName())) {
                            refundType = 0;
                        }
                        ActivityRequestContext next = new ActivityRequestContext();
                        next.setId(itemData.getDelegateID());
                        next.setType(refundType);
                        next.setCurPage(0);
                        FundAdjustListActivity.this.moveNextActivity(FundTradeDetailActivity.class, next);
                    }
                }
            });
            return convertView;
        }
    }

    class SubItemHolder {
        TextView stockNameView, stockCodeView, changeView;

    }

    /**
     * Expects the clicked view's tag to hold a FundCompoundData. It reacts only to the
     * more_action_tag view and opens the same type-3 detail page used for entries in state "1".
     */
    View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.more_action_tag) {
                FundCompoundData itemData = (FundCompoundData) v.getTag();

                //跳转到交易详情页面
                ActivityRequestContext next = new ActivityRequestContext();
                next.setId(itemData.getHistoryID());
                next.setType(3);
                next.setCurPage(0);
                moveNextActivity(FundTradeDetailActivity.class, next);
            }

        }
    };

    @Override
    protected void updateViewData(int mRequestType, String result) {
        // Handles a reply if its request type is 223 or if the action parsed from the result is
        // "tradingitem", compared without regard to case.
        if(mRequestType == 223 || "tradingitem".equalsIgnoreCase(FundActionCodes.parseAction(result)) ) {
            FundAdjustListResponse fundAdjustListResponse = CommonResolver.fromJson4(result, FundAdjustListResponse.class);
            // A reply that cannot be parsed leaves the list as it is. Only pages above 1 roll
            // pageIndex back, so page 1 never drops to 0.
            if (fundAdjustListResponse == null) {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                return;
            }
            this.response = fundAdjustListResponse;
            if (fundAdjustListResponse.getDataList() != null && fundAdjustListResponse.getDataList().size() > 0) {
                // On page 1 the field is pointed at the response's list; the adapter reads the
                // field, so it picks up the new list. The list view is shown, the empty view is
                // hidden, and setStart is called. Later pages append their rows.
                if (pageIndex == 1) {
                    pullRefreshList.setVisibility(View.VISIBLE);
                    noFoundContainer.setVisibility(View.GONE);
                    dataList = fundAdjustListResponse.getDataList();
                    setStart();
                } else {
                    // 加载更多
                    if (fundAdjustListResponse.getDataList() != null && fundAdjustListResponse.getDataList().size() > 0) {
                        dataList.addAll(fundAdjustListResponse.getDataList());
                    }
                }
                updateList();
            } else {
                // An empty or missing list clears the rows and shows the empty-state view only on
                // page 1. setEnd is called on any page, and pageIndex is not rolled back in this
                // case.
                if (pageIndex == 1) {
                    dataList.clear();
                    pullRefreshList.setVisibility(View.GONE);
                    noFoundContainer.setVisibility(View.VISIBLE);
                }
                setEnd();
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 1004 with RESULT_OK. When moveFundBindStep returns false, it
        // opens the tab operation page using realCompoundData, 1 and 1002.
        if (requestCode == 1004) {
            if (resultCode == RESULT_OK) {
                if (!moveFundBindStep()) {
                    FundPageNavigator.openTabOperateByPage(realCompoundData, 1,
                            1002);
                }
            }
        }
    }
}
