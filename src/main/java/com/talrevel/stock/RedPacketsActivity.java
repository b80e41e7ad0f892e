/*
 * Shows a paged list of red packets in a pull-to-refresh scroll view, with a header built from the
 * server response. refreshData queues request 344 with the user token, the launch type, the page
 * index and the page size, and updateViewData parses the reply. Page 1 replaces the list and later
 * pages append to it; the header texts are refreshed from each response. A "red_packets_refresh"
 * broadcast reloads page 1, and tapping a row's state label or the bottom bar starts follow-up
 * actions.
 */
package com.talrevel.stock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.RedPacketsData;
import com.talrevel.stock.data.entity.RedPacketsListResponse;
import com.talrevel.stock.data.manager.FundManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.RedPacketsDataParseUtil;
import com.talrevel.stock.ui.component.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包列表页面
 *
 */
public class RedPacketsActivity extends SystemBasicScrollActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired for the
     * life of the activity.
     */
    BroadcastReceiver mBroadcastReceiver;

    View contentView;

    /**
     * One-based page number sent as "page"; it is reset to 1 on pull-down and raised by one on
     * each pull-up.
     */
    int index = 1;
    int pageSize = 20;
    LayoutInflater inflater;
    TextView redPacketsTitleTV;
    TextView moneyTV;
    TextView tipTV;
    NoScrollListView listView;
    TextView opBtn;
    LinearLayout opLayout;


    RedPacketsAdapter adapter;
    List<RedPacketsData> redPacketsList = new ArrayList<RedPacketsData>();
    /**
     * Last parsed response; setRedPacketsInfo reads the header texts from it.
     */
    RedPacketsListResponse response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and the adapter are set up before the first request so that any reply has
        // somewhere to go.
        initView();
        refreshData();
        mBroadcastReceiver = new RedPacketsListRefreshReceiver();
        // Any sender of this action makes the list reload from page 1 through the receiver below.
        registerReceiver(mBroadcastReceiver, new IntentFilter(
                "red_packets_refresh"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.red_packets_layout);
    }

    private void initView() {
        titleNameView.setText("我收到的红包");
        inflater = LayoutInflater.from(this);
        contentView = inflater.inflate(R.layout.red_packets, null);
        mScrollView.addView(contentView);
        mScrollView.setFillViewport(true);
        mPullScrollView.setPullLoadEnabled(true);

        redPacketsTitleTV = (TextView) contentView.findViewById(R.id.red_packets_tip);
        moneyTV = (TextView) contentView.findViewById(R.id.red_packets_num);
        listView = (NoScrollListView) contentView.findViewById(R.id.red_packets_listview);
        tipTV = (TextView) contentView.findViewById(R.id.red_packets_tips);
        // The bottom bar and its button are looked up in the activity's own layout, not in the
        // inflated contentView.
        opLayout = (LinearLayout) findViewById(R.id.op_layout);
        opBtn = (TextView) findViewById(R.id.look_btn);

        adapter = new RedPacketsAdapter();
        listView.setAdapter(adapter);
        // Only launch type 1 shows the bottom bar; the same type is also sent as the "type"
        // parameter of each request.
        if (initRequest.getType() == 1) {
            opLayout.setVisibility(View.VISIBLE);
            opLayout.setOnClickListener(onClickListener);
        } else {
            opLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void pullDownRefresh() {
        // Resetting to 1 makes updateViewData treat the reply as a fresh first page rather than an
        // append.
        index = 1;
        refreshData();
    }

    @Override
    protected void pullUpToRefresh() {
        super.pullUpToRefresh();
        // The index moves ahead before the request, so the reply is handled as page index and
        // appended.
        index += 1;
        refreshData();
    }
    @Override
    protected void refreshData() {
        List<KeyValueData> params=new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.userToken()));
        params.add(new KeyValueData("type",""+initRequest.getType()));
        params.add(new KeyValueData("page",""+index));
        params.add(new KeyValueData("size",""+pageSize));
        ActivityRequestContext requestContext=new ActivityRequestContext();
        // 344 is the request ID that updateViewData matches to recognise this list reply.
        requestContext.setRequestID(344);
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        if (requestID==344) {
            response = RedPacketsDataParseUtil.parseRedPacketsList(resultStr);

            // A null parse result leaves the list, the header and the paging state unchanged.
            if (response != null) {

                List<RedPacketsData> tempList;

                // A missing list is treated as an empty page, so the size check and the append
                // below never see null.
                if (response.getList() == null) {
                    tempList = new ArrayList<RedPacketsData>();
                } else {
                    tempList = response.getList();
                }

                // Example: after two pull-ups index is 3, so the rows are appended, and an empty
                // page 3 calls setEnd before setHide.
                if (index > 1) {
                    if (tempList.size() == 0) {
                        setEnd();
                    }

                    setHide();
                    addList(tempList);
                } else {
                    // Page 1 path: ends the pull-down state, calls setStrat, then replaces the
                    // whole list.
                    refreshComplete();
                    setStrat();
                    setList(tempList);
                }
                setRedPacketsInfo();
            }
        }
    }


    /**
     * The header reflects only the latest response, so each appended page overwrites the title,
     * total, tips and button text.
     */
    private void setRedPacketsInfo() {
        if (response != null) {
            redPacketsTitleTV.setText(response.getTitle());
            moneyTV.setText(response.getTotal());
            tipTV.setText(response.getTips());
            opBtn.setText(response.getBtnText());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * After this call the adapter reads the page's own list object, so later appends go into that
     * list.
     */
    private void setList(List<RedPacketsData> pageList) {
        redPacketsList.clear();
        if (redPacketsList != null) {
            redPacketsList = pageList;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the page's rows after those already shown and redraws the list.
     */
    private void addList(List<RedPacketsData> pageList) {

        if (redPacketsList != null) {
            redPacketsList.addAll(pageList);
            adapter.notifyDataSetChanged();
        }
    }

    // 广播接收器
    class RedPacketsListRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1, the same as a manual pull-down.
            pullDownRefresh();
        }

    }

    /**
     * Shared by the bottom bar and by every row's state label; the view ID chooses the action.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.op_layout:
                    FundManager.goFundMoneyProfile(UserManager.userID());
                    break;
                case R.id.red_packets_item_state:
                    // The tag is the row's RedPacketsData, set in getView only for rows whose
                    // state is "-1".
                    RedPacketsData redPacketsData = (RedPacketsData) v.getTag();
                    // Types "2" and "1" send the winner ID with 2 and the matching type string;
                    // any other type does nothing.
                    if ("2".equals(redPacketsData.getType())) {
                        RequestManager.requestRedPackets(redPacketsData.getWinnerID(), 2, "2");
                    } else if ("1".equals(redPacketsData.getType())) {
                        RequestManager.requestRedPackets(redPacketsData.getWinnerID(), 2, "1");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads redPacketsList from the activity each time it is called, so it shows whichever list
     * that field holds at that moment.
     */
    class RedPacketsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return RedPacketsActivity.this.redPacketsList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new item view is inflated only when none is recycled; its child views are cached
            // in a ViewHolder stored as the tag.
            if (convertView == null) {
                convertView = RedPacketsActivity.this.inflater.inflate(R.layout.red_packets_item, null);
                holder = new ViewHolder();
                holder.anchorView = convertView.findViewById(R.id.anchor_blank);
                holder.iconIV = (ImageView) convertView.findViewById(R.id.red_packets_icon);
                holder.titleTV = (TextView) convertView.findViewById(R.id.red_packets_item_name);
                holder.dateTV = (TextView) convertView.findViewById(R.id.red_packets_item_time);
                holder.moneyTV = (TextView) convertView.findViewById(R.id.red_packets_item_num);
                holder.stateName = (TextView) convertView.findViewById(R.id.red_packets_item_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The spacer above the first row stays hidden, so the gap appears only between rows.
            if (position == 0) {
                holder.anchorView.setVisibility(View.GONE);
            } else {
                holder.anchorView.setVisibility(View.VISIBLE);
            }
            RedPacketsData redPacketsData = redPacketsList.get(position);

            // Only state "-1" rows get the highlight colour and a click handler, with the row data
            // attached as the tag for onClickListener.
            if ("-1".equals(redPacketsData.getState())) {
                holder.stateName.setText(redPacketsData.getStateName());
                holder.stateName.setTextColor(getResources().getColor(R.color
                        .red_packets_get));
                holder.stateName.setTag(redPacketsData);
                holder.stateName.setOnClickListener(onClickListener);
            } else {
                holder.stateName.setText(redPacketsData.getStateName());
                holder.stateName.setTextColor(getResources().getColor(R.color.color_gray_text));
                // The listener is cleared because a recycled view may still hold the handler from
                // an earlier "-1" row.
                holder.stateName.setOnClickListener(null);
            }
            // Types "0" and "2" share the yellow icon, and type "1" uses the red one.
            if ("0".equals(redPacketsData.getType()) || "2".equals(redPacketsData.getType())) {
                holder.iconIV.setImageResource(R.drawable.red_packets_icon_yellow);
            } else if ("1".equals(redPacketsData.getType())) {
                holder.iconIV.setImageResource(R.drawable.red_packets_icon_red);
            }
            holder.titleTV.setText(redPacketsData.getTitle());
            holder.dateTV.setText(redPacketsData.getTime());
            holder.moneyTV.setText(redPacketsData.getMoney());

            return convertView;
        }


    }

    /**
     * Caches one row's child views so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        View anchorView;
        ImageView iconIV;
        TextView titleTV;
        TextView dateTV;
        TextView moneyTV;
        TextView stateName;
    }

}
