/*
 * Shows one foreign-market order and the list of its executions for the live or simulated account.
 * initData resolves the account type and order id from the intent and inflates a header into the
 * list; initView runs after it because it finds its views inside that header. refreshData requests
 * the order by id, and updateViewData parses it, fills the header and takes the execution list
 * from the order for the adapter. setEnd is called at creation, so pulling up loads nothing.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.ForeignRecordDetailsData;
import com.talrevel.stock.data.entity.ForeignTradeHistoryData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.TradeDataResolver;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

/**
 * 交易记录详情页面
 *
 */
public class TradeForeignRecordDetailsActivity extends SystemBasicListActivity {
    private TextView operateTip;// 操作类型
    private TextView stockName;// 股票名
    private TextView stockCode;// 股票代码
    private TextView operateStatus;// 操作状态
    private TextView entrustPrice;// 委托价格
    private TextView entrustNum;//委托数量
    private TextView orderTime;// 委托时间
    private TextView failText;//失败原因
    private TextView isdlpText;
    private TextView failTip;// 失败tip

    private DetailAdapter adapter;

    private LinearLayout titleLayout;


    private LinearLayout stockLayout;
    private View headerView;
    private LayoutInflater inflater;

    private String orderId;
    /**
     * Taken from the parsed order in fillHeader and read by the adapter; it stays null until the
     * first reply, which gives a count of 0.
     */
    private List<ForeignRecordDetailsData> detailsList;
    private ForeignTradeHistoryData orderDetail;
    private int tradeType;

    /**
     * The account type is resolved the same way as on the list screen: the extra first, then the
     * initRequest, then the shared accountMode. The header is added before setAdapter, which older
     * ListView versions require.
     */
    private void initData() {
        Intent intent = getIntent();
        tradeType = intent.getIntExtra("tradeType", -1);
        ActivityRequestContext request = (ActivityRequestContext) getIntent()
                .getSerializableExtra("initRequest");

        if (request != null && request.getUserTradeType() != -1) {
            tradeType = request.getUserTradeType();
        }
        if (tradeType == -1) {
            if (ForeignTradeManager.accountMode == 0) {
                tradeType = 0;
                titleNameView.setText("实盘-成交明细");
            } else if (ForeignTradeManager.accountMode == 1) {
                tradeType = 1;
                titleNameView.setText("模拟-成交明细");
            }
        } else {
            if (tradeType == 0) {
                titleNameView.setText("实盘-成交明细");
            } else if (tradeType == 1) {
                titleNameView.setText("模拟-成交明细");
            }
        }
        inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.header_trade_foreign_record_details, null);
        listView.addHeaderView(headerView);
        listView.setDividerHeight(0);

        // The order id arrives as the request id set by the list screen's itemClick.
        if(request!=null){
            orderId=request.getId();
        }
        adapter = new DetailAdapter(this);
        listView.setAdapter(adapter);

    }

    private void initView() {
        titleLayout = (LinearLayout) headerView.findViewById(R.id.listview_title_layout);
        stockLayout = (LinearLayout) headerView.findViewById(R.id.stockLayout);

        operateTip = (TextView) headerView.findViewById(R.id.operateTip);
        stockName = (TextView) headerView.findViewById(R.id.stockName);
        stockCode = (TextView) headerView.findViewById(R.id.stockCode);
        operateStatus = (TextView) headerView.findViewById(R.id.operateStatus);
        entrustPrice = (TextView) headerView.findViewById(R.id.entrustPrice);
        entrustNum = (TextView) headerView.findViewById(R.id.entrustNum);
        failTip = (TextView) headerView.findViewById(R.id.failTip);
        failText = (TextView) headerView.findViewById(R.id.fail);
        orderTime = (TextView) headerView.findViewById(R.id.orderTime);
        isdlpText =(TextView) headerView.findViewById(R.id.isdlpTxt);
    }

    /**
     * Every header field is rewritten from orderDetail. The note row appears only when the note is
     * non-empty, and the executions title row only when the order has at least one execution.
     */
    private void fillHeader() {
        if (orderDetail != null) {
            this.operateTip.setText(orderDetail.getBsName());
            if ("B".equals(orderDetail.getBsType())) {
                operateTip.setBackgroundColor(getResColor(R.color.color_fund_f23030));
            } else if ("S".equals(orderDetail.getBsType())) {
                operateTip.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));
            }
            operateStatus.setText(orderDetail.getStatusName());
            MarketTypeUtil.setStockNameView(orderDetail.getStockName(),this.stockName);
            this.stockCode.setText("(" + orderDetail.getSymbol() + ")");
            this.entrustNum.setText(orderDetail.getQuantity());
            this.entrustPrice.setText(orderDetail.getPrice());
            this.orderTime.setText(orderDetail.getOrderTime());
            if("1".equals(orderDetail.getIsdlp())){
                isdlpText.setVisibility(View.VISIBLE);
            }else{
                isdlpText.setVisibility(View.GONE);
            }
            if (!CommonUtils.isNullOrEmpty(orderDetail.getNote())) {
                failTip.setVisibility(View.VISIBLE);
                failText.setVisibility(View.VISIBLE);
                failText.setText(orderDetail.getNote());
            } else {
                failTip.setVisibility(View.GONE);
                failText.setVisibility(View.GONE);
            }
            detailsList = orderDetail.getDetailsList();
            if (detailsList != null && detailsList.size() != 0) {
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setVisibility(View.GONE);
            }
            // Opens the quote screen for the order's stock, with the market id derived from its
            // detailed market.
            stockLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(orderDetail.getDetailedMarket()), orderDetail.getInnerCode(), orderDetail.getSymbol(), orderDetail.getStockName(), orderDetail.getDetailedMarket());
                }
            });
        }
    }

    /**
     * initData must come first because it inflates headerView, which initView searches.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initData();
        this.initView();
        this.setEnd();
        this.refreshData();
    }


    @Override
    protected void itemClick(int index) {

    }

    /**
     * Pulling down re-requests the same order id.
     */
    @Override
    protected void pullDownRefresh() {
        this.refreshData();

    }


    /**
     * Uses 230 for the live account and 246 for the simulated one.
     */
    @Override
    protected void refreshData() {
        ActivityRequestContext request = new ActivityRequestContext();
        if (tradeType == 0) {
            request.setRequestID(230);
        } else if (tradeType == 1) {
            request.setRequestID(246);
        }
        request.setId(this.orderId);

        this.addRequestToRequestCache(request);
    }

    /**
     * setList is called before the adapter redraws from detailsList.
     */
    public void setHistoryList() {
        this.setList();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.base_listview);
    }

    @Override
    protected void pullUpRefresh() {

    }

    /**
     * Handles only the two detail request IDs. When handleBasicData returns true, nothing is
     * updated. If parsing yields null, the header and detailsList keep their earlier values, but
     * the list is still refreshed.
     */
    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if (requestID == 230 ||
                requestID == 246) {
            int status = TradeDataResolver.parseStatus(result);
            if (ForeignTradeManager.handleBasicData(TradeForeignDataParseUtil.getBasicDate(result), this, null)) {

            } else {
                orderDetail = TradeForeignDataParseUtil.parseForeignTradeHistoryData(result);
                if (orderDetail != null) {
                    fillHeader();
                }
                this.setHistoryList();
            }
        }
    }

    /**
     * 成交明细列表项视图持有者
     */
    public final class DetailHolder {
        TextView a;// 成交时间

        TextView b;// 成交价格

        TextView c;// 成交数量

        View d;

        View e;


    }

    /**
     * listview适配器
     */
    private class DetailAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public DetailAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (detailsList != null)
                return detailsList.size();
            else
                return 0;

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows reuse the DetailHolder kept in the tag. The last execution row shows e and hides d,
         * and every other row does the opposite.
         */
        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            DetailHolder holder = null;
            if (convertView == null) {
                holder = new DetailHolder();

                convertView = inflater.inflate(R.layout.item_foreign_record_details, null);
                holder.c = (TextView) convertView.findViewById(R.id.tradeNum);
                holder.e = (View) convertView.findViewById(R.id.bottomLine);
                holder.d = (View) convertView.findViewById(R.id.bottomLine);
                holder.b = (TextView) convertView.findViewById(R.id.price);
                holder.a = (TextView) convertView.findViewById(R.id.tradeTime);
                convertView.setTag(holder);
            } else {
                holder = (DetailHolder) convertView.getTag();
            }
            final ForeignRecordDetailsData data = detailsList.get(index);
            if (data != null) {
                holder.a.setText(data.getExecTime());
                holder.b.setText(data.getPrice());
                holder.c.setText(data.getQuantity());
                if (index == detailsList.size() - 1) {
                    holder.e.setVisibility(View.VISIBLE);
                    holder.d.setVisibility(View.GONE);
                } else {
                    holder.e.setVisibility(View.GONE);
                    holder.d.setVisibility(View.VISIBLE);
                }

            }
            return convertView;
        }

    }


}
