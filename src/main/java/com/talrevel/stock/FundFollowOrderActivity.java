/*
 * Shows the holdings bought by a fund-group purchase, each marked as awaiting confirmation. It
 * receives the group id and amount from the launching request and, on each resume or pull-down,
 * sends request 326 with action "getgroupbyamount" and both values. updateViewData fills the list
 * from the reply or shows the empty-state view when the list is missing or empty. Both the back
 * button and the share button close the screen.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundFollowResponse;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟买子页、确认中
 */
public class FundFollowOrderActivity extends SystemBasicListActivity implements View.OnClickListener {
    private View titleBackButton;
    private View titleShareButton;
    private TextView titleNameView;
    private TextView titleRightView;
    private ImageView rightIconView;
    private View tabContainer;
    private FundFollowOrderAdapter orderAdapter;
    private List<FundRealCompoundData> orderList;
    private LayoutInflater layoutInflater;
    private View noFoundContainer;
    /**
     * orderId holds the group id and orderMoney the purchase amount text, both read from the
     * launching request and sent in that order with each request.
     */
    private String orderId;
    private String orderMoney;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_clear_record);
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

    /**
     * 初始化界面
     */
    private void initView() {
        titleBackButton = findViewById(R.id.fund_titleBackBtn);
        titleShareButton = findViewById(R.id.fund_titleShareBtn);
        titleNameView = findViewById(R.id.tv_titleName);
        titleRightView = findViewById(R.id.tv_titleRight);
        rightIconView = findViewById(R.id.iv_right);

        layoutInflater = LayoutInflater.from(this);

        tabContainer = findViewById(R.id.tab_container);
        noFoundContainer = findViewById(R.id.no_found_container);

        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        titleNameView.setText("订单详情");
        titleRightView.setText("完成");
        titleRightView.setVisibility(View.VISIBLE);
        rightIconView.setVisibility(View.GONE);
        titleShareButton.setVisibility(View.VISIBLE);

        // FundFollowBuyActivity puts the group id in the request id and the amount in the money
        // value before opening this screen.
        orderId = initRequest.getId();
        orderMoney = initRequest.getMoneyValue();
        // The shared record layout includes tabs that this screen does not use, so they are
        // hidden.
        tabContainer.setVisibility(View.GONE);
        orderList = new ArrayList<>();
        orderAdapter = new FundFollowOrderAdapter();
        pullRefreshList.setPullRefreshEnabled(true);

        listView.setAdapter(orderAdapter);
    }

    /**
     * 发送请求
     */
    @Override
    protected void refreshData() {
        // Runs from onResume and from pull-down, so the list is fetched again each time the screen
        // returns to the foreground.
        requestData();
    }

    /**
     * 下拉刷新
     */
    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * 上拉刷新
     */
    @Override
    protected void pullUpRefresh() {
    }

    /**
     * 列表点击
     */
    @Override
    protected void itemClick(int position) {

    }

    /**
     * 发送请求
     */
    private void requestData() {
        List<KeyValueData> keyValue = new ArrayList<>();
        // Values are read by position under the same key: group id first, then the amount.
        keyValue.add(new KeyValueData("item", orderId));
        keyValue.add(new KeyValueData("item", orderMoney));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(326);
        requestContext.setId("getgroupbyamount");
        requestContext.setKeyValueDatas(keyValue);
        addRequestToRequestCache(requestContext);
    }

    /**
     * 更新界面
     */
    @Override
    protected void updateViewData(final int tag, final String result) {
        // Only replies whose parsed action is "getgroupbyamount" are handled, and a reply that
        // fails to parse changes nothing.
        if ("getgroupbyamount".equals(FundActionCodes.parseAction(result))) {
            FundFollowResponse FundFollowResponse = GsonResponseParser.parseFundFollowResponse(result);
            if (FundFollowResponse == null) {
                return;
            }
            // A missing or empty list clears the current rows and swaps the list for the
            // empty-state view.
            if (FundFollowResponse.getList() != null && FundFollowResponse.getList().size() > 0) {
                // 展示交易记录信息
                showOrderList(FundFollowResponse);
            } else {
                orderList.clear();
                pullRefreshList.setVisibility(View.GONE);
                noFoundContainer.setVisibility(View.VISIBLE);
                setEnd();
            }
            
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示信息
     *
     */
    private void showOrderList(FundFollowResponse FundFollowResponse) {
        pullRefreshList.setVisibility(View.VISIBLE);
        noFoundContainer.setVisibility(View.GONE);
        // Replaces the list reference with the reply's list instead of copying into the old one,
        // so the adapter reads the new list on the next refresh.
        orderList = FundFollowResponse.getList();

        orderAdapter.notifyDataSetChanged();
        // Scrolls back to the top so a reloaded list starts at its first entry.
        listView.smoothScrollToPosition(0);
        setEnd();
    }

    /**
     * 点击控件
     */
    @Override
    public void onClick(View v) {
        // The share button is shown on this screen but acts like back and simply closes it.
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 持仓列表Adapter
     */
    class FundFollowOrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list reports zero rows instead of failing.
            return orderList == null ? 0 : orderList.size();
        }

        @Override
        public Object getItem(int position) {
            return orderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FundFollowOrderItemHolder holder = null;
            if (null == convertView) {
                holder = new FundFollowOrderItemHolder();
                convertView = layoutInflater.inflate(R.layout.item_fund_follow_order, null);

                holder.dataContainer = convertView.findViewById(R.id.data_container);
                holder.anchorBlank = convertView.findViewById(R.id.anchor_blank);

                holder.numTextLayout = convertView.findViewById(R.id.numTextLayout);
                holder.positionTitleNum = convertView.findViewById(R.id.positionTitleNum);
                holder.positionTitleNumTips = convertView.findViewById(R.id.positionTitleNumTips);
                holder.positionTitleNumTags = convertView.findViewById(R.id.positionTitleNumTags);

                holder.titleText = convertView.findViewById(R.id.tv_title);
                holder.leftText1 = convertView.findViewById(R.id.tv_left1);
                holder.rightText1 = convertView.findViewById(R.id.tv_right1);
                holder.rightText2 = convertView.findViewById(R.id.tv_right2);
                holder.noFoundText = convertView.findViewById(R.id.tv_no_found);
                convertView.setTag(holder);
            } else {
                holder = (FundFollowOrderItemHolder) convertView.getTag();
            }

            // Same sizing rule as the purchase screen: codes of 9 or more characters use size 15,
            // shorter ones such as "600000" use 17.
            if (orderList.get(position).getStockcode().length() >= 9) {
                holder.titleText.setTextSize(15);
            } else {
                holder.titleText.setTextSize(17);
            }
            holder.titleText.setText(orderList.get(position).getStockname());
            holder.leftText1.setText(orderList.get(position).getStockcode());
            holder.rightText1.setText(orderList.get(position).getPosvalue()+"元");
            // Every row shows the fixed "确认中" status, with the position value on the first right
            // text.
            holder.rightText2.setText("确认中");
            holder.rightText2.setVisibility(View.VISIBLE);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return convertView;
        }
    }

    /**
     * 订单列表Item
     */
    class FundFollowOrderItemHolder {
        View dataContainer;
        View anchorBlank;

        View numTextLayout;
        TextView positionTitleNum;
        View positionTitleNumTips;
        TextView positionTitleNumTags;

        TextView titleText;
        TextView leftText1;
        TextView rightText1;
        TextView rightText2;
        TextView noFoundText;
    }
}
