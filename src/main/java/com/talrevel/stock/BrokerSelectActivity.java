/*
 * Lets the user pick the broker to trade through. onCreate reads a type and a boolean flag from
 * initRequest and queues request 257. updateViewData handles that single request ID by the action
 * BrokerResolver recorded while parsing: one action fills the list and a footer that opens
 * BrokerOpenActivity, another reports the outcome of submitBroker. Tapping a row either submits
 * the choice and may open trading, or closes the screen and posts a sticky BrokerSelectEvent
 * carrying the broker.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.BrokerResolver;
import com.talrevel.stock.fragment.agu.BrokerSelectEvent;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

//普通系统模块界面
public class BrokerSelectActivity extends SystemBasicListActivity {

    /**
     * Replaced wholesale by setList; the adapter and both click paths index it directly.
     */
    private List<BrokerData> brokerList = new ArrayList<>();
    private BrokerSelectAdapter brokerAdapter;
    private LinearLayout openLayout;
    private TextView openInfoText;
    private TextView openMoreBtn;
    /**
     * From initRequest.isBoo; it is sent inverted in refreshData and picks the itemClick branch.
     */
    private boolean booFlag;
    /**
     * -1 means no selection; pullDownRefresh resets it, and the submit button does nothing while
     * it is negative.
     */
    private int selectedIndex = -1;
    /**
     * Stays -1 without initRequest; 1 makes a selection open trading, and 2 makes a submit result
     * show a toast and close the screen on success.
     */
    private int requestType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initRequest != null) {
            requestType = initRequest.getType();
            booFlag = initRequest.isBoo();
        }
        titleNameView.setText("交易券商选择");
        titleRefreshBtn.setVisibility(View.GONE);
        brokerAdapter = new BrokerSelectAdapter(this);
        listView.setAdapter(brokerAdapter);
        openLayout = (LinearLayout)findViewById(R.id.openLayout);
        openInfoText = (TextView)findViewById(R.id.openInfoText);
        openMoreBtn = (TextView)findViewById(R.id.openMoretBtn);
        openLayout.setOnClickListener(clickListener);
        setHide();
        setEnd();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only on first display.
        BrokerTradeHelper.refreshBrokerInfo();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.brokerselect);
    }

    @Override
    protected void refreshData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(257);
        // The list request uses type 1; submitBroker reuses ID 257 with type 3, so both responses
        // come back under case 257.
        requestContext.setBoo(!booFlag);
        requestContext.setType(1);
        if(initRequest != null && !CommonUtils.isEmpty(initRequest.getStockCode())){
            requestContext.setStockCode(initRequest.getStockCode());
        }
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void pullDownRefresh() {
        selectedIndex = -1;
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    public void setList(List<BrokerData> dataList) {
        brokerList = dataList;
        brokerAdapter.notifyDataSetChanged();
        setList();
    }


    @Override
    protected void updateViewData(int caseKey, String result) {
        switch (caseKey) {
            case 257:
                List<BrokerData> list = BrokerResolver.parseBrokerList(result);
                // BrokerResolver keeps the parsed action and extra fields in static members, so
                // they are read right after parsing to tell which response this is.
                if("chooseopenaccountnew".equals(BrokerResolver.action)){
                    // A non-empty isShgt marks initRequest before it is passed on to trading or
                    // BrokerOpenActivity.
                    if(initRequest != null && !CommonUtils.isEmpty(BrokerResolver.isShgt)){
                        initRequest.setHGTOrSGT(true);
                    }
                    setList(list);
                    openMoreBtn.setText(BrokerResolver.bottomBigText);
                    openInfoText.setText(BrokerResolver.bottomLitText);
                    openLayout.setVisibility(View.VISIBLE);
                }else if("adduseropenaccountrecord".equals(BrokerResolver.action)){
                    // Only type 2 reacts: result "1" closes the screen, and the message is toasted
                    // either way.
                    if(requestType == 2){
                        if("1".equals(BrokerResolver.result)){
                            finish();
                        }
                        ToastTool.showToast(BrokerResolver.message);
                    }
                }
                break;
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Checked before any button so a logged-out user is sent to login first.
            if (UserSessionManager.toLoginPage(BrokerSelectActivity.this, 1)) {
                return;
            }

            int viewID = v.getId();
            switch (viewID) {
                case R.id.submitBtn:
                    if (selectedIndex < 0) {
                        return;
                    }
                    BrokerData data = brokerList.get(selectedIndex);
                    submitBroker(data.getBrokerID());
                    if (requestType == 1) {
                        BrokerTradeHelper.openBrokerTradeFor(data,initRequest,booFlag,BrokerSelectActivity.this);
                    }
                    ChannelEventReporter.reportEvent(BrokerSelectActivity.this, "tran_A_tran" + data.getBrokerID());
                    break;
                // The footer opens the account-opening screen with the same initRequest, so its
                // stock code carries over.
                case R.id.openLayout:
                    moveNextActivity(BrokerOpenActivity.class,initRequest);
                    ChannelEventReporter.reportEvent(BrokerSelectActivity.this,"tran_A_new");
                    break;
            }
        }
    };


    @Override
    protected void itemClick(final int position) {
        // No header is added here, so the position indexes brokerList directly.
        BrokerData data = brokerList.get(position);
        // Submitting happens when booFlag is set or the next type is 4; otherwise the choice is
        // handed back through the event bus.
        if(booFlag ||  (initRequest != null && initRequest.getNextType() == 4)){
            submitBroker(data.getBrokerID());
            if (requestType == 1) {
                BrokerTradeHelper.openBrokerTradeFor(data, initRequest, booFlag, BrokerSelectActivity.this);
            }
            ChannelEventReporter.reportEvent(this, "tran_A_tran" + data.getBrokerID());
        }else{
            // The event is sticky, so a subscriber that registers after this screen closes still
            // receives it.
            finish();
            EventBus.getDefault().postSticky(new BrokerSelectEvent(data));
        }
    }

    /**
     * Records the chosen broker with the server; the response returns under case 257 and is told
     * apart by its action.
     */
    private void submitBroker(String brokerID){
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(257);
        requestContext.setType(3);
        requestContext.setId(brokerID);
        addRequestToRequestCache(requestContext);
    }

    private class BrokerSelectAdapter extends BaseAdapter {

        private LayoutInflater inflater;// 动态布局映射
        public BrokerSelectAdapter(Context context) {

            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return brokerList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            BrokerSelectHolder holder;
            if (convertView == null) {

                holder = new BrokerSelectHolder();
                // 获得列表项的布局文件
                convertView = inflater.inflate(R.layout.brokerselectitem, null);
                holder.brokerImg = (ImageView) convertView.findViewById(R.id.brokerImg);
                holder.brokerName = (TextView) convertView.findViewById(R.id.brokerName);
                holder.brokerInfo = (TextView) convertView
                        .findViewById(R.id.brokerInfo);
                holder.brokerSelected = (ImageView) convertView.findViewById(R.id.brokerSelected);

                convertView.setTag(holder);
            } else {
                holder = (BrokerSelectHolder) convertView.getTag();
            }

            BrokerData data = brokerList.get(position);
            // Loaded with Glide and no placeholder, so a recycled row can show the previous image
            // until the new one arrives.
            Glide.with(BrokerSelectActivity.this).load(data.getBrokerImg()).into(holder.brokerImg);
            holder.brokerName.setText(data.getBrokerName());
            holder.brokerInfo.setText(data.getTradeTag());
            return convertView;
        }
    }

    public final class BrokerSelectHolder {
        ImageView brokerImg;
        TextView brokerName;
        TextView brokerInfo;
        ImageView brokerSelected;
    }
}
