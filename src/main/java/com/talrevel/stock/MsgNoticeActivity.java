/*
 * Shows a paged list of messages for one relation id taken from the launching request. refreshData
 * sends request 273 with the current page. updateViewData parses the reply and replaces the list
 * on page 1 or appends to it on later pages, then re-marks date separators. The adapter draws rows
 * from the shared messageList, and a row tap opens a stock or a news page. When relationId is
 * "11", the settings button, other empty text and per-row quick-setting buttons appear.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.LinkfyData;
import com.talrevel.stock.data.entity.MessageData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.MessageParser;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgNoticeActivity extends SystemBasicListActivity implements View.OnClickListener{

    /**
     * Stays null until the first reply arrives. Page 1 replaces it and later pages append to it.
     * The adapter reads it directly by position.
     */
    private List<MessageData> messageList;
    private MsgNoticeAdapter adapter;
    /**
     * One-based page number sent with every request. pullDownRefresh resets it and pullUpRefresh
     * increments it. updateViewData reads it to choose between appending and replacing.
     */
    private int page = 1;

    /**
     * Copied from initRequest and sent with each request. The value "11" turns on the settings
     * button, the other empty text and the quick-setting rows.
     */
    private String relationId;

    /**
     * Sent unchanged with every request.
     */
    private int type = 3;

    private RelativeLayout emptyLayout;

    private TextView emptyText;

    private LayoutInflater inflater;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        // initData has to run before refreshData, because updateViewData uses the adapter and
        // empty views it creates.
        initData();
        setEvent();
        refreshData();
    }

    private void initData() {
        emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
        emptyText = (TextView) findViewById(R.id.emptytext);
        // Without an initRequest, relationId stays null and every "11" branch is skipped.
        if (initRequest != null) {
            titleNameView.setText(initRequest.getTitle());
            relationId = initRequest.getRelationId();
        }
        titleRefreshBtn.setVisibility(View.GONE);
        emptyText.setText("暂无公告");
        // Only the value "11" changes the empty text and shows the settings button; any other
        // value keeps the defaults set above.
        if("11".equals(relationId)){
            settingsBtn.setVisibility(View.VISIBLE);
            emptyText.setText("暂无提醒");
        }
        inflater = LayoutInflater.from(this);
        listView.setDivider(getBasicDrawable(
                R.drawable.divider_color));
        listView.setPadding(0, 20, 0, 0);
        listView.setDividerHeight(20);
        adapter = new MsgNoticeAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Shows either the empty layout or the pull-to-refresh list, never both, depending on whether
     * messageList has any rows.
     */
    private void updateEmptyView() {
        if (messageList == null || messageList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            pullRefreshList.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            pullRefreshList.setVisibility(View.VISIBLE);
        }
    }

    // Marks only the first message of each day to show the date separator.
    private List<MessageData> markShowTime(List<MessageData> tempList){

        // The regex removes whitespace followed by H:MM, so a time such as "A 09:30" becomes "A".
        // Three messages with dates A, A, B get flags true, false, true.
        if(tempList == null || tempList.size()<1){
            return tempList;
        }
        String pre_time = "";
        if(!CommonUtils.isEmpty(tempList.get(0).getGetTime())){
            pre_time = tempList.get(0).getGetTime().replaceAll("\\s+\\d+:\\d+", "");
        }
        for(int i=0;i<tempList.size();i++){
            if(!CommonUtils.isEmpty(tempList.get(i).getGetTime())){
                String dateOnly = tempList.get(i).getGetTime().replaceAll("\\s+\\d+:\\d+", "");
                if(pre_time.equals(dateOnly)){
                    tempList.get(i).setShowTime(false);
                }else{
                    pre_time = dateOnly;
                    tempList.get(i).setShowTime(true);
                }

            }
        }
        // The first row always shows its date, even when its time is empty.
        tempList.get(0).setShowTime(true);
        return tempList;

    }


    private void setEvent() {
        settingsBtn.setOnClickListener(this);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.base_listview);
    }

    @Override
    protected void refreshData() {
        // The base class runs this request for the current page and hands the reply to
        // updateViewData with the same id.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(273);
        requestContext.setCurPage(page);
        requestContext.setRelationId(relationId);
        requestContext.setType(type);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if (requestID == 273){
            List<MessageData> list = MessageParser.parseLinkifyMessageList(result);
            // On a later page, the rows are appended. On page 1, setStart runs first and then the
            // list is replaced.
            if (page > 1) {
                addMsgList(list);
            } else {
                setStart();
                setMsgList(list);
            }
            updateEmptyView();
            // A null or empty page calls setEnd. The page counter is not stepped back, so the next
            // pull-up asks for the following page.
            if (list == null || list.size() <= 0) {
                setEnd();
            }
        }
    }

    public void setMsgList(List<MessageData> list) {
        messageList = list;
        // The list may be null here. markShowTime returns null, and getCount then reports 0 rows.
        messageList = markShowTime(list);
        adapter.notifyDataSetChanged();
        setList();
    }

    /**
     * Expects messageList to already hold an earlier page. A null page becomes an empty list so
     * addAll has something to add. The whole list is re-marked so that a date running across a
     * page boundary shows only one separator.
     */
    public void addMsgList(List<MessageData> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        messageList.addAll(list);
        messageList = markShowTime(messageList);
        adapter.notifyDataSetChanged();
        setList();
    }

    @Override
    protected void pullDownRefresh() {
        page = 1;
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // page is incremented before the request, so the reply is treated as a page to append.
        page++;
        refreshData();
    }

    private class MsgNoticeViewHolder {
        TextView titleView;
        TextView timeView;
        TextView titleTipView;
        TextView contentView;
        RelativeLayout fastSettingLayout;
        RelativeLayout clickLayout;
        RelativeLayout splitLayout;
        TextView splitTimeView;
    }

    /**
     * The holder is a field reused across getView calls. Each call sets it from the tag of the
     * recycled view.
     */
    private class MsgNoticeAdapter extends BaseAdapter {
        MsgNoticeViewHolder holder;

        @Override
        public int getCount() {
            if (messageList == null) {
                return 0;
            }
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates the row layout only when no view can be recycled. It caches the child views
            // in a holder stored as the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_msg_remind, null);
                holder = new MsgNoticeViewHolder();
                holder.fastSettingLayout = (RelativeLayout) convertView.findViewById(R.id.fastSettingLayout);
                holder.contentView = (TextView) convertView.findViewById(R.id.remindText);
                holder.timeView = (TextView) convertView.findViewById(R.id.remindTime);
                holder.titleView = (TextView) convertView.findViewById(R.id.remindTitle);
                holder.titleTipView = (TextView) convertView.findViewById(R.id.remindTitleTip);
                holder.clickLayout = (RelativeLayout) convertView.findViewById(R.id.clickLayout);
                holder.splitLayout = (RelativeLayout) convertView.findViewById(R.id.splitLayout);
                holder.splitTimeView = (TextView) convertView.findViewById(R.id.tvSplitTime);

                convertView.setTag(holder);
            } else {
                holder = (MsgNoticeViewHolder) convertView.getTag();
            }

            final MessageData message = messageList.get(position);
            if (message != null) {
                holder.titleView.setText(message.getTitle());
                holder.timeView.setText(message.getGetTime());
                holder.contentView.setText(message.getMsgContent());
                // Both visible and hidden states are set each time, because a recycled row keeps
                // the last state it was given. The separator shows the date with the time
                // stripped.
                if(!message.isShowTime()){
                    holder.splitLayout.setVisibility(View.GONE);
                    holder.splitTimeView.setVisibility(View.GONE);
                }else {
                    holder.splitLayout.setVisibility(View.VISIBLE);
                    holder.splitTimeView.setVisibility(View.VISIBLE);
                    if(!CommonUtils.isEmpty(message.getGetTime())){
                        holder.splitTimeView.setText(message.getGetTime().replaceAll("\\s+\\d+:\\d+", ""));
                    }

                }
                // In "11" mode the quick-setting button shows only when getQuickSetting() is 1.
                // titleTipView is hidden only outside that mode.
                if ("11".equals(relationId)) {
                    if (message.getQuickSetting() == 1) {
                        holder.fastSettingLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.fastSettingLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.titleTipView.setVisibility(View.GONE);
                    holder.fastSettingLayout.setVisibility(View.GONE);
                }
                // A new listener is made on every bind so that it captures this row's message
                // rather than the one the recycled view last showed.
                holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkfyData linkfy = message.getLinkfy();
                        if (linkfy != null) {
                            int linkifyType = linkfy.getLinkifyType();
                            // Link type 0 opens the stock by market id, codes and name. Type 1
                            // opens the URL as news content only when the URL is not empty. Any
                            // other type, or a missing link, does nothing.
                            if (linkifyType == 0) {
                                RequestManager2.openFundOrStock(
                                        MarketTypeUtil.getMarketId(""
                                                + linkfy.getMarket()),
                                        linkfy.getInnerCode(),
                                        linkfy.getStockCode(),
                                        linkfy.getStockName(), ""
                                                + linkfy.getMarket());
                            } else if (1 == linkifyType) {
                                if (!CommonUtils.isEmpty(linkfy.getUrl())) {
                                    RequestManager2.openNewsContent("",
                                            message.getTitle(), 0,
                                            linkfy.getUrl(),
                                            initRequest != null ? initRequest.getTitle() : "", "");
                                }
                            }
                        }
                    }
                });
                // Opens alert settings only in "11" mode and only when the message carries link
                // data.
                holder.fastSettingLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("11".equals(relationId)) {
                            LinkfyData linkfy = message.getLinkfy();
                            if(linkfy != null){
                                openAlertSettings(linkfy);
                            }
                        }
                    }
                });
            }
            return convertView;
        }

    }

    @Override
    protected void itemClick(int position) {
    }

    @Override
    public void onClick(View v) {
        // The settings button opens the user alert list with no request context.
        if (v.getId() == R.id.settingsBtn) {
            moveNextActivity(UserAlertListActivity.class, null);
        }
    }

    private void openAlertSettings(LinkfyData linkfy) {
        // Returns without navigating when toLoginAfterPrivacy reports true.
        if(UserSessionManager.toLoginAfterPrivacy(this))
            return;
        String innerCode = linkfy.getInnerCode();
        String stockCode = linkfy.getStockCode();
        int market = linkfy.getMarket();
        String stockName = linkfy.getStockName();
        // Passes the stock from the message's link data as the request for AlertStockActivity,
        // with -1 as the first argument and the market as a string.
        moveNextActivity(AlertStockActivity.class, ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, "" + market));
    }

}
