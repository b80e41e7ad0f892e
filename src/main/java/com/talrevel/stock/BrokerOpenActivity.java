/*
 * Shows the brokers a user can open a new account with, plus an optional banner ad and a
 * customer-service phone row above the list. onCreate attaches the banner layout as a list header,
 * wires the banner and phone listeners, then refreshData queues request 256. The response arrives
 * in updateViewData, which parses it, fills the phone row, replaces brokerList through setList and
 * shows or hides the banner. Each row's open button carries its BrokerData as a view tag, and
 * openClickListener routes it by broker ID to a separate account-opening path. selectedBroker
 * remembers the broker for paths that come back through onActivityResult, where result code 4
 * continues the opening.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.entity.BrokerOpenData;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.BrokerResolver;
import com.talrevel.stock.haitongtrade.HuaBaoManager;
import com.talrevel.stock.haitongtrade.TokenFinish;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.SubscribeStockHelper;

import java.util.ArrayList;
import java.util.List;

//普通系统模块界面
public class BrokerOpenActivity extends SystemBasicListActivity {

    /**
     * Read directly by the adapter and by itemClick; setList replaces the whole list, so the
     * adapter must be notified after each replacement.
     */
    private List<BrokerData> brokerList = new ArrayList<BrokerData>();
    private BrokerOpenAdapter adapter;
    private ImageView bannerView;
    private RelativeLayout telLayoutView;
    private TextView telTextView;
    /**
     * Taken from initRequest and forwarded with request 256 only when non-empty.
     */
    private String stockCode;
    /**
     * Set only by the "9" branch and the fallback branch of openClickListener; onActivityResult
     * reads it to continue account opening.
     */
    private BrokerData selectedBroker;
    /**
     * Stays null until a response carries a non-empty number; the phone row dials whatever value
     * it holds.
     */
    private String serviceTel;
    /**
     * First ad of the latest response, used by the banner click; it is not cleared when a later
     * response has no ads, but the banner is hidden then.
     */
    private ADLinkData bannerAd;


    /**
     * Rows are read from brokerList by position, not through getItem or getItemId.
     */
    private class BrokerOpenAdapter extends BaseAdapter {

        private LayoutInflater inflater;// 动态布局映射
        public BrokerOpenAdapter(Context context) {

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

        /**
         * Standard view-holder reuse: the row layout is inflated and its child views looked up
         * only once per recycled view.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            BrokerOpenHolder holder;
            if (convertView == null) {

                holder = new BrokerOpenHolder();
                // 获得列表项的布局文件
                convertView = inflater.inflate(R.layout.brokopenitem, null);
                holder.brokerImg = (ImageView) convertView.findViewById(R.id.brokerImg);
                holder.brokerName = (TextView) convertView.findViewById(R.id.brokerName);
                holder.brokerInfo = (TextView) convertView.findViewById(R.id.brokerInfo);
                holder.brokerInfo1 = (TextView) convertView.findViewById(R.id.brokerInfo1);
                holder.brokerInfo2 = (TextView) convertView.findViewById(R.id.brokerInfo2);
                holder.openBtn = (TextView) convertView.findViewById(R.id.openBtn);

                // The holder rides on the row view as its tag so a recycled row skips the
                // findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (BrokerOpenHolder) convertView.getTag();
            }

            BrokerData data = brokerList.get(position);
            CommonUtils.loadImage(data.getBrokerImg(), holder.brokerImg, R.drawable.default_task);
            holder.brokerName.setText(data.getBrokerName());
            // All three tag views are hidden first because a recycled row may still show an
            // earlier broker's tags; a row reused from a broker with tag1 set, for a broker whose
            // tag1 is empty, would otherwise keep the old text.
            holder.brokerInfo.setVisibility(View.GONE);
            holder.brokerInfo1.setVisibility(View.GONE);
            holder.brokerInfo2.setVisibility(View.GONE);
            if (!CommonUtils.isEmpty(data.getTag())) {
                holder.brokerInfo.setVisibility(View.VISIBLE);
                holder.brokerInfo.setText(data.getTag());
            }
            if (!CommonUtils.isEmpty(data.getTag1())) {
                holder.brokerInfo1.setVisibility(View.VISIBLE);
                holder.brokerInfo1.setText(data.getTag1());
            }
            if (!CommonUtils.isEmpty(data.getTag2())) {
                holder.brokerInfo2.setVisibility(View.VISIBLE);
                holder.brokerInfo2.setText(data.getTag2());
            }
            // Every row shares one listener, so the button's tag is how the click handler knows
            // which broker was pressed.
            holder.openBtn.setTag(data);
            holder.openBtn.setOnClickListener(openClickListener);
            return convertView;
        }
    }

    public final class BrokerOpenHolder {
        ImageView brokerImg;
        TextView brokerName;
        TextView brokerInfo;
        TextView brokerInfo1;
        TextView brokerInfo2;
        TextView openBtn;
    }

    /**
     * One listener serves both the banner image and the phone row, told apart by view ID.
     */
    View.OnClickListener bannerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bannerImg:
                    AdLinkHandler.handleAdClick(bannerAd,BrokerOpenActivity.this);
                    break;

                case R.id.telLayout:
                    SubscribeStockHelper.dialPhone(BrokerOpenActivity.this,serviceTel);
                    break;
            }
        }
    };


    View.OnClickListener openClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // When UserSessionManager.toLoginPage returns true the click stops here, so neither
            // the channel request nor the event report is sent.
            if (v.getId() == R.id.openBtn) {
                if (UserSessionManager.toLoginPage(BrokerOpenActivity.this, 1)) {
                    return;
                }
                final BrokerData broker = (BrokerData) v.getTag();
                // Sent for every broker before the ID-specific branch runs.
                RequestManager2.requestChannel(broker.getBrokerID(), 0);
                // IDs "1", "4" and "9" each have their own flow; any other ID goes through mobile
                // verification with request code 2.
                if("1".equals(broker.getBrokerID())){
                    BrokerTradeHelper.openAccountOpeningFlow(BrokerOpenActivity.this,broker);
                }else if ("4".equals(broker.getBrokerID())) {
                    ForeignTradeManager.moveToTrade(BrokerOpenActivity.this,false);
                }else if("9".equals(broker.getBrokerID())){
                    selectedBroker = broker;
                    //华宝
                    if(CommonUtils.isEmpty(HuaBaoManager.HuabaoKey)){
                        HuaBaoManager.requestEncrptStr(BrokerOpenActivity.this, new TokenFinish() {
                            @Override
                            public void getFinish() {
                                HBSecurityComponent.getInstance().openHBBusinessComponent(BrokerOpenActivity.this, broker.getKhurl());
                            }
                        });
                    }else{
                        HBSecurityComponent.getInstance().openHBBusinessComponent(BrokerOpenActivity.this, broker.getKhurl());
                    }
                } else {
                    selectedBroker = broker;
                    BrokerTradeHelper.startVerifyMobile(RequestManager2.activity,null,broker.getBrokerID(),2);
                }
                // The event name is the prefix plus the broker ID, so broker "9" reports
                // "tran_A_new9"; this runs after whichever branch was taken.
                ChannelEventReporter.reportEvent(BrokerOpenActivity.this, "tran_A_new" + broker.getBrokerID());
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initRequest can be null, in which case no stock code is sent.
        if (initRequest != null) {
            stockCode = initRequest.getStockCode();
        }
        titleNameView.setText("极速开新户");
        titleRefreshBtn.setVisibility(View.GONE);

        // The banner layout becomes list row 0, which shifts every broker row down by one (see
        // itemClick); the lookups below come after this so views inside the header can be found.
        View view = LayoutInflater.from(this).inflate(R.layout.banner, null);

        listView.addHeaderView(view);


        adapter = new BrokerOpenAdapter(this);
        listView.setAdapter(adapter);
        bannerView = (ImageView) findViewById(R.id.bannerImg);
        bannerView.setOnClickListener(bannerClickListener);
        telLayoutView = (RelativeLayout) findViewById(R.id.telLayout);
        telTextView = (TextView) findViewById(R.id.telText);
        telLayoutView.setOnClickListener(bannerClickListener);

        setEnd();
        refreshData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.brokeropen);
    }

    @Override
    protected void refreshData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // The request ID must match the case handled in updateViewData.
        requestContext.setRequestID(256);
        if (!CommonUtils.isEmpty(stockCode)) {
            requestContext.setStockCode(stockCode);
        }
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void pullDownRefresh() {
        // Re-sends the same request; nothing is paged, so pull-up does nothing.
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    /**
     * Replaces the list, notifies the adapter, then lets the base class update its own list state.
     */
    public void setList(List<BrokerData> dataList) {
        brokerList = dataList;
        adapter.notifyDataSetChanged();
        setList();
    }



    @Override
    protected void updateViewData(int caseKey, String result) {
        switch (caseKey) {
            case 256:
                BrokerOpenData openData = BrokerResolver.parseBrokerOpenData(result);
                // An unparsable response leaves the whole screen as it was.
                if(openData == null) return;
                String newServiceTel = openData.getServiceTel();
                // The phone row is only ever made visible here; an empty number later does not
                // hide it again and keeps the previous number.
                if(!CommonUtils.isEmpty(newServiceTel)){
                    serviceTel = newServiceTel;
                    telLayoutView.setVisibility(View.VISIBLE);
                    telTextView.setText("客服电话："+serviceTel);
                }
                setList(openData.getBrokerList());
                List<ADLinkData> adList = openData.getAdList();
                // Only the first ad is shown; a null or empty ad list hides the banner.
                if(adList != null && adList.size() > 0){
                    bannerAd = adList.get(0);
                    bannerView.setVisibility(View.VISIBLE);
                    CommonUtils.loadImage(bannerAd.getDisplayContent(),bannerView,R.drawable.bannerdefault);
                }else{
                    bannerView.setVisibility(View.GONE);
                }

                break;
        }
    }


    @Override
    protected void itemClick(int position) {
        // Position 0 is the banner header, so the broker at brokerList index i sits at position
        // i+1; position 0 is ignored.
        if(position < 1){
            return;
        }
        BrokerData data = brokerList.get(position-1);
        // A row tap acts only for broker "4"; other brokers need the open button.
        if ("4".equals(data.getBrokerID())) {
            ForeignTradeManager.moveToTrade(this,false);
        }
    }

    /**
     * Maps "sh"/"SH" to "1" and "sz"/"SZ" to "2" and returns any other mark unchanged, so mixed
     * case such as "Sh" comes back as "Sh"; null or empty input returns null.
     */
    public String initNumMarket(String StockMark) {
        String result = null;
        if (CommonUtils.isEmpty(StockMark)) {
            return result;
        }

        switch (StockMark) {
            case "sh":
            case "SH":
                result = "1";
                break;
            case "sz":
            case "SZ":
                result = "2";
                break;
            default:
                result = StockMark;
                break;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 4 continues; with no broker remembered there is nothing to open.
        if(resultCode == 4){
            if(selectedBroker == null){
                return;
            }
            BrokerTradeHelper.openAccountOpening(selectedBroker,this);
        }
    }
}
