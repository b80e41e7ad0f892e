/*
 * Lists pending orders and lets the user cancel one or open its stock page. userTradeType, read
 * from initRequest, picks the path: 0 gets the real-trading title and colours and queues no
 * request, while any other value queues request 56 with the user id and type 1, both on create and
 * on pull-down. The reply to 56 is parsed into a map, and only the list under key 0 is shown. The
 * cancel button stores the chosen order and opens a confirm dialog; onDialogClick then sends
 * request 44 with the order's delegate id when userTradeType is not 0. A reply to 44 with result
 * "1" queues request 56 again, so the list reloads.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TradeDisplayUtils;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.TradeDataResolver2;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.StockListManager;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TradeCancelActivity extends SystemBasicListActivity {


    private EntrustAdapter entrustAdapter;
    /**
     * Stays -1 until onCreate copies it from initRequest; the adapter, the click handler and
     * onDialogClick all branch on whether it equals 0.
     */
    private int userTradeType = -1;
    /**
     * Starts empty so getCount works before any reply arrives; setStockList replaces the
     * reference.
     */
    private List<EntrustStock> stockList = new ArrayList<>();
    private int pageIndex = 0;
    /**
     * Set by the cancel button and read by onDialogClick after the user confirms.
     */
    private EntrustStock selectedEntrust;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userTradeType = initRequest.getUserTradeType();
        pullRefreshList.getLayoutParams().height = AppEnvironment.getRemainingHeight(44,this);
        listView.setDividerHeight(0);
        entrustAdapter = new EntrustAdapter(this);
        listView.setAdapter(entrustAdapter);
        if (userTradeType == 0) {
            titleNameView.setText("实盘交易撤单");
            findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_real_bg));
            pullRefreshList.setBackgroundColor(getResColor(R.color.color_real_bg));
            listView.setBackgroundColor(getResColor(R.color.color_real_bg));
            pageIndex = 0;
        } else {
            titleNameView.setText("模拟交易撤单");
            // Scroll loading is turned off on this path, so only pull-down reloads the orders.
            pullRefreshList.setScrollLoadEnabled(false);
            findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_main_bg));
            pullRefreshList.setBackgroundColor(getResColor(R.color.color_main_bg));
            listView.setBackgroundColor(getResColor(R.color.color_main_bg));


            // Request 56 carries the user id and type 1; pullDownRefresh and a successful cancel
            // queue the same request.
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(56);
            context.setId(UserSessionManager.getUserId());
            context.setType(1);
            addRequestToRequestCache(context);
        }

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonlist);
    }

    @Override
    protected void pullDownRefresh() {
        if (userTradeType == 0) {
            pageIndex = 0;
        } else {
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(56);
            context.setId(UserSessionManager.getUserId());
            context.setType(1);
            addRequestToRequestCache(context);
        }
    }

    @Override
    protected void pullUpRefresh() {
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void itemClick(int position) {
    }

    @Override
    public void updateViewData(final int requestID, final String result) {

        super.updateViewData(requestID, result);
        if (requestID == 56) {// 查询委托
            // The current user id is passed to the parser together with the raw reply.
            Map<Integer, List<EntrustStock>> dataMap = TradeDataResolver2.parseEntrustStocksByContest(result, UserSessionManager.getUserId());

            // A null or empty map clears the current rows and ends the list.
            if (dataMap == null || dataMap.size() <= 0) {
                stockList = new ArrayList<>();
                entrustAdapter.notifyDataSetChanged();
                setEnd();
                return;
            }
            // Entries under any key other than 0 are not shown.
            setStockList(dataMap.get(0));

        } else if (requestID == 44) {// 撤单
            UserData userData = UserResolver.parseUserAuth(result);
            if (userData == null) {
                return;
            }
            // Result "1" counts as a successful cancel; either way the server's message is shown
            // as a toast.
            if (userData.getResult().equals("1")) {
                ToastTool.showToast(userData.getMessage());
                ActivityRequestContext context = new ActivityRequestContext();
                context.setRequestID(56);
                context.setId(UserSessionManager.getUserId());
                context.setType(1);
                addRequestToRequestCache(context);
            } else {
                ToastTool.showToast(userData.getMessage());
            }
        }
    }

    public void setStockList(List<EntrustStock> stockList) {
        // Keeps the caller's list object, so addStockList later appends into it.
        this.stockList = stockList;
        entrustAdapter.notifyDataSetChanged();
        setList();
    }

    public void addStockList(List<EntrustStock> stockList) {
        this.stockList.addAll(stockList);
        entrustAdapter.notifyDataSetChanged();
        setList();
    }


    private class EntrustAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public EntrustAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads stockList directly, so a reply that replaces the list changes the row count at
            // once.
            return stockList.size();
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

            EntrustViewHolder holder;
            View view;

            if (convertView == null) {
                holder = new EntrustViewHolder();
                view = inflater.inflate(R.layout.cancelstockitem_, null);
                holder.rowLayout = (LinearLayout) view.findViewById(R.id.stockLayout);
                holder.stockNameView = (TextView) view.findViewById(R.id.stockName);
                holder.stockCodeView = (TextView) view.findViewById(R.id.stockCode);
                holder.operateView = (TextView) view.findViewById(R.id.opetate1);// 买卖方向
                holder.stateView = (TextView) view.findViewById(R.id.state1);// 委托的状态
                holder.priceView = (TextView) view.findViewById(R.id.price);// 委托价格
                holder.numView = (TextView) view.findViewById(R.id.stockNum);// 委托数量
                holder.timeView = (TextView) view.findViewById(R.id.tradeTime);// 委托时间
                holder.fundView = (TextView) view.findViewById(R.id.freezeFund);// 委托值
                holder.cancelButton = (RelativeLayout) view.findViewById(R.id.cancelBtn);
                holder.spaceLine = view.findViewById(R.id.spaceLine);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (EntrustViewHolder) view.getTag();
            }
            EntrustStock entrustStock = stockList.get(position);
            holder.stockNameView.setText(entrustStock.getStockName());
            holder.stockCodeView.setText(entrustStock.getStockCode());
            holder.priceView.setText(entrustStock.getDelegateUnitPrice());
            holder.numView.setText(entrustStock.getDelegateAmount());
            holder.timeView.setText(entrustStock.getDelegateTime());
            holder.fundView.setText(entrustStock.getDelegateTotalPrice());
            // For type 0 the raw delegate type is shown with a direction colour, along with the
            // order's own state. Other types map the delegate type to label text and a price
            // colour, and always show "(已报)".
            if (userTradeType == 0) {
                holder.operateView.setBackgroundColor(TradeDisplayUtils.getDirectionColor(entrustStock.getDelegateType()));
                holder.operateView.setText(entrustStock.getDelegateType());
                holder.stateView.setText("(" + entrustStock.getDelegateState() + ")");
                holder.spaceLine.setBackgroundColor(getResColor(R.color.color_real_bg));

            } else {
                holder.operateView.setBackgroundColor(TradeDisplayUtils.getPriceColor(entrustStock.getDelegateType()));
                holder.operateView.setText(TradeDisplayUtils.getOrderTypeText(entrustStock.getDelegateType()));
                holder.stateView.setText("(已报)");
                holder.spaceLine.setBackgroundColor(getResColor(R.color.color_main_bg));
            }

            // Both the row and the cancel button carry the order in their tag and share one
            // listener, which tells them apart by view id.
            holder.cancelButton.setTag(entrustStock);
            holder.cancelButton.setOnClickListener(itemClickListener5);

            holder.rowLayout.setTag(entrustStock);
            holder.rowLayout.setOnClickListener(itemClickListener5);

            return view;
        }

    }

    public final class EntrustViewHolder {

        LinearLayout rowLayout;
        TextView stockNameView;
        TextView stockCodeView;
        TextView operateView;
        TextView stateView;
        TextView priceView;
        TextView numView;
        TextView timeView;
        TextView fundView;
        RelativeLayout cancelButton;
        View spaceLine;

    }

    View.OnClickListener itemClickListener5 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.stockLayout:// 这只股票的详情
                    try {
                        EntrustStock stock = (EntrustStock) v.getTag();
                        String stockName = stock.getStockName();
                        String stockCode = stock.getStockCode();
                        String innerCode = "";
                        String marketCode = "";
                        if (userTradeType == 0) {

                            // Each entry has its first two characters dropped and is then split on
                            // commas: field 0 is the inner code, 1 the code, 3 the name and 4 the
                            // market code. The first entry whose name and code both match wins.
                            for (int i = 0, length = StockListManager.stockList.size(); i < length; i++) {
                                String substring = StockListManager.stockList.get(i).substring(2);
                                String[] split = substring.split(",");
                                String innerCode_ = split[0];
                                String stockCode_ = split[1];
                                String stockName_ = split[3];
                                String marketCode_ = split[4];
                                if (stockName.equals(stockName_) && stockCode.equals(stockCode_)) {
                                    marketCode = marketCode_;
                                    innerCode = innerCode_;
                                    break;
                                }
                            }
                            // Without a match nothing is opened.
                            if (innerCode == null || "".equals(innerCode)) {
                                return;
                            }

                        } else {
                            innerCode = stock.getInnerCode();
                            marketCode = stock.getStockMarket();
                        }
                        // The market id is derived from the market code found above or from the
                        // order itself.
                        int marketId = MarketTypeUtil.getMarketId(marketCode);
                        RequestManager2.openFundOrStock(marketId, innerCode, stockCode, stockName, marketCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.cancelBtn:
                    // Remembered so that onDialogClick knows which order to cancel once the dialog
                    // is confirmed.
                    selectedEntrust = (EntrustStock) v.getTag();
                    DialogHelper.showTitledConfirm("是否撤单?", true, "");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDialogClick() {
        // Only when userTradeType is not 0 is request 44 sent with the selected order's delegate
        // id; its reply is handled in updateViewData.
        if (userTradeType != 0) {
            RequestManager2.requestWithDialog(44, selectedEntrust.getDelegateID());
        }
    }

}
