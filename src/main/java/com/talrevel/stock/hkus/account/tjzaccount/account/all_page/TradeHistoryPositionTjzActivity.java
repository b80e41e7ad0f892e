/*
 * Loads one market's closed positions, chosen by an int passed through the starting Intent, and
 * shows them in the base class's pull-to-refresh list. refreshData picks the request for that
 * market and subscribes with ApiObserver. On success it parses the JSON into
 * TradeHistoryPositionTjzBean and swaps its row list into historyList. The adapter reads
 * historyList on every call, so that field is the state shared between the response handler and
 * the list rows. Only one request is tracked: the previous subscriber is disposed before a new
 * request starts and again in onDestroy.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.all_page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean.TradeHistoryPositionTjzBean;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class TradeHistoryPositionTjzActivity extends SystemBasicListActivity {

    private TextView emptyView;
    private HistoryListAdapter adapter;
    /**
     * Null until the first non-empty response arrives, then replaced by reference with that
     * response's list; getCount and getView read it directly.
     */
    private List<TradeHistoryPositionTjzBean.DataBean> historyList;
    TradeHistoryPositionTjzBean historyBean;
    private int pageIndex = 1;
    /**
     * Holds the request in flight. Disposing it stops a late response from writing into
     * historyList or the views.
     */
    private io.reactivex.observers.DisposableObserver subscriber;
    /**
     * Chooses the request in refreshData: 0 (the default) and 2 use getHisPositionList with
     * different account ids, and 1 uses the US endpoint. Any other value sends no request.
     */
    private int marketType = 0;

    private void initData() {
        titleNameView.setText("历史持仓");

        listView.setDivider(getBasicDrawable(MyApplication.isDayMode() ? R.drawable.divider_color : R.drawable.divider_color_night));
        listView.setBackgroundColor(getResColor(MyApplication.isDayMode() ? R.color.C911 : R.color.C911_night));
        listView.setDividerHeight(10);

        // Must exist before refreshData runs in onCreate, because both response branches call
        // adapter.notifyDataSetChanged.
        adapter = new HistoryListAdapter(this);
        listView.setAdapter(adapter);
    }

    private void initView() {
        emptyView = (TextView) findViewById(R.id.emptyview);
    }

    /**
     * Fixed background colour per market code: "US" and "HK" each get their own colour, and any
     * other code, including null, gets the third.
     */
    private void setMarketBackground(String market, TextView textView) {
        int v;
        if (market != null) {
            if ("US".equals(market)) {
                v = -12945164;
            } else  if ("HK".equals(market)){
                v = -6586650;
            }else{
                v = -905168;
            }
        } else {
            v = -905168;
        }
        textView.setBackgroundColor(v);
    }

    /**
     * The market type is stored under "MARKET_TYPE_KEY", which onCreate reads back.
     */
    public static void startActivity(Context context, int marketType) {
        Intent intent = new Intent(context, TradeHistoryPositionTjzActivity.class);
        intent.putExtra("MARKET_TYPE_KEY", marketType);
        context.startActivity(intent);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, or no such key, Bundle.getInt falls back to 0, so the default request is
        // used.
        marketType = getIntent().getExtras() == null ? 0 : getIntent().getExtras().getInt("MARKET_TYPE_KEY");
        initView();
        initData();
        refreshData();
        setTipView(pullRefreshList);
        // The loading indicator shown here is hidden by both onSuccess and onFailure of the
        // request started just above.
        getTipsHelper().showLoading(true, true);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.tjz_history_position_layout);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
    }

    @Override
    protected void itemClick(int position) {
    }

    @Override
    protected void pullUpRefresh() {
    }

    /**
     * Reloads the whole list from the start. pullUpRefresh is empty, so no further pages are
     * requested.
     */
    @Override
    protected void pullDownRefresh() {
        pageIndex = 1;
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Stays null when marketType is outside 0–2, in which case the block below is skipped and
        // no request is sent.
        Observable<String> observable = null;

        if (2 == marketType) {
            observable = DayTradeApi.getInstance().getHisPositionList(UserSessionManager.getUserTokenOrDevice(), StockUtils.getAStockFullAccountId());
        } else if (marketType == 0) {
            observable = DayTradeApi.getInstance().getHisPositionList(UserSessionManager.getUserTokenOrDevice(), StockUtils.getFullFundAccountId2());
        } else if (1 == marketType) {
            observable = DayTradeApi.getInstance().getUSHisPositionList(UserSessionManager.getUserTokenOrDevice(), StockUtils.getUsFullAccountId());
        }
        if (observable != null) {
            // Cancels the previous request so that two responses cannot both replace historyList,
            // for example after a quick pull-down during the first load.
            if (subscriber != null) {
                subscriber.dispose();
            }
            // The new observer is stored in the field at the moment of subscribing, so onDestroy
            // and the next refresh can dispose this exact request.
            observable.compose(RxTransformers.applyIoMainSchedulers()).subscribe(subscriber = new ApiObserver<String>() {
                @Override
                public void onFailure(Throwable e) {
                    if (TradeHistoryPositionTjzActivity.this.getTipsHelper() != null) {
                        TradeHistoryPositionTjzActivity.this.getTipsHelper().hideLoading();
                    }
                    ToastTool.showToast("请求错误，请重试，或者联系客服");

                }

                @Override
                public void onSuccess(String response) {
                    if (TradeHistoryPositionTjzActivity.this.getTipsHelper() != null) {
                        TradeHistoryPositionTjzActivity.this.getTipsHelper().hideLoading();
                    }
                    // Hidden first, then shown again only in the empty branch below.
                    emptyView.setVisibility(View.GONE);

                    historyBean = CommonResolver.fromJson4(response, TradeHistoryPositionTjzBean.class);
                    // An unparseable response gives a null bean, which is handled like an empty
                    // list. In both cases any rows shown before are cleared.
                    if (historyBean == null || CommonUtils.isListEmpty(historyBean.getData())) {
                        // historyList is still null if no rows have ever loaded, so there is
                        // nothing to clear.
                        if (historyList != null) {
                            historyList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("暂无记录");
                    } else {
                        emptyView.setVisibility(View.GONE);
                        List<TradeHistoryPositionTjzBean.DataBean> data = historyBean.getData();
                        if (data == null || data.size() == 0) {
                            setEnd();
                        }
                        if (historyList == null) {
                            historyList = new ArrayList<>();
                        }
                        if (data == null || data.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText("暂无记录");
                        }

                        setStart();
                        // clear() empties the old list object, then the field is pointed at the
                        // response's list. The adapter reads the field on its next getCount, so it
                        // sees the new size after notifyDataSetChanged.
                        historyList.clear();
                        historyList = data;

                        setEnd();
                        setHistoryList();
                    }
                }
            });
        }
    }

    /**
     * Lets the base class update its list state through setList, then redraws the rows from
     * historyList.
     */
    public void setHistoryList() {
        setList();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Disposes the request before the views are torn down, so no callback reaches emptyView or
        // the adapter afterwards.
        if (subscriber != null) {
            subscriber.dispose();
        }
        super.onDestroy();
    }

    /**
     * Caches the views of one inflated row. It is stored as the row's tag, so recycled rows skip
     * the findViewById lookups.
     */
    public final class HistoryItemViewHolder {
        private RelativeLayout stockLayout;
        private TextView marketImg;
        private TextView stockName;
        private TextView stockCode;
        private TextView isdlpText;
        private TextView profitTip;
        private TextView profit;
        private TextView value1;
        private TextView actionText;
        private TextView value2;
        private TextView tip3;
        private TextView value3;
        private TextView tip4;
        private TextView value4;
        private TextView value5;
        private TextView value6;
        private ImageView marketNull;
        private ImageView shareImg;
        private RelativeLayout detailsLayout;

    }

    /**
     * Rows are identified only by position: getItem returns null and getItemId returns 0, and
     * getView reads historyList itself.
     */
    private class HistoryListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public HistoryListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return historyList != null ? historyList.size() : 0;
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

            TradeHistoryPositionTjzActivity.HistoryItemViewHolder holder = null;
            if (convertView == null) {
                holder = new TradeHistoryPositionTjzActivity.HistoryItemViewHolder();
                // Inflated without a parent. The views are then looked up once and kept in the
                // holder for reuse.
                convertView = this.inflater.inflate(R.layout.item_trade_history_tjz_position, null);

                holder.stockLayout = (RelativeLayout) convertView.findViewById(R.id.stockLayout);
                holder.marketImg = (TextView) convertView.findViewById(R.id.marketImg);
                holder.stockName = (TextView) convertView.findViewById(R.id.stockName);
                holder.stockCode = (TextView) convertView.findViewById(R.id.stockCode);
                holder.isdlpText = (TextView) convertView.findViewById(R.id.isdlpTxt);
                holder.profitTip = (TextView) convertView.findViewById(R.id.profitTip);
                holder.profit = (TextView) convertView.findViewById(R.id.profit);

                holder.actionText = (TextView) convertView.findViewById(R.id.actionText);

                holder.tip3 = (TextView) convertView.findViewById(R.id.tip3);
                holder.tip4 = (TextView) convertView.findViewById(R.id.tip4);

                holder.value1 = (TextView) convertView.findViewById(R.id.value1);
                holder.value2 = (TextView) convertView.findViewById(R.id.value2);
                holder.value2 = (TextView) convertView.findViewById(R.id.value2);
                holder.value3 = (TextView) convertView.findViewById(R.id.value3);
                holder.value4 = (TextView) convertView.findViewById(R.id.value4);
                holder.value5 = (TextView) convertView.findViewById(R.id.value5);
                holder.value6 = (TextView) convertView.findViewById(R.id.value6);
                holder.marketNull = (ImageView) convertView.findViewById(R.id.marketNull);
                holder.shareImg = (ImageView) convertView.findViewById(R.id.shareImg);
                holder.detailsLayout = (RelativeLayout) convertView.findViewById(R.id.detailsLayout);
                convertView.setTag(holder);
            } else {
                holder = (TradeHistoryPositionTjzActivity.HistoryItemViewHolder) convertView.getTag();
            }

            final TradeHistoryPositionTjzBean.DataBean item = historyList.get(position);
            if (item != null) {
                StockDisplayUtils.setMarketLabel(item.getMarket(), holder.marketImg);
                // The marketNull image is shown only for rows whose isShort is 1, and hidden
                // otherwise, because the view may be recycled.
                holder.marketNull.setVisibility(item.getIsShort() == 1 ? View.VISIBLE : View.GONE);
                holder.stockName.setText(item.getStockName());

                // Name and code share one size, which steps down as the name gets longer. For
                // example, a 20-character name is over 15 but not over 25, so both use 15sp.
                if (item.getStockName().length() > 35) {
                    holder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                    holder.stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                } else if (item.getStockName().length() > 25) {
                    holder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                    holder.stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                } else if (item.getStockName().length() > 15) {
                    holder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                    holder.stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                } else {
                    holder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                    holder.stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                }
                holder.stockCode.setText("(" + item.getSymbol() + ")");


                String currency = "";

                // The currency label comes from MarketTypeUtil's mapping of the row's market: 1, 2
                // and 0 each have a label. Any other result leaves it empty, so the profit caption
                // has no suffix.
                if (1 == MarketTypeUtil.getMarketType(item.getMarket())) {
                    currency = "(港币)";
                } else if (2 == MarketTypeUtil.getMarketType(item.getMarket())) {
                    currency = "(美元)";
                } else if (MarketTypeUtil.getMarketType(item.getMarket()) == 0) {
                    currency = "(人民币)";
                }
                // A short row (isShort 1) labels its opening and closing actions with the short
                // wording, and every other row uses buy and sell wording.
                holder.tip4.setText(item.getIsShort() == 1 ? "沽空" : "买入");
                holder.actionText.setText(item.getIsShort() == 1 ? "平仓" : "卖出");
                holder.profitTip.setText(String.format("盈亏%s", currency));
                holder.tip3.setText("收益");
                String profit = item.getProfit();
                String profitRate = item.getProfitRate();

                if (!CommonUtils.isTextEmpty(profit)) {
                    // The "+" is removed only from the displayed text. The size and colour below
                    // use the original string.
                    holder.profit.setText(profit.replace("+", ""));

                    if (!CommonUtils.isTextEmpty(profit)) {
                        // Length is measured before the "+" is removed. For example, "+123.45" has
                        // 7 characters and gets 27sp, 9 or more characters get 22sp, and anything
                        // shorter than 7 gets 30sp.
                        if (profit.length() >= 7) {
                            if (profit.length() >= 9) {
                                holder.profit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
                            } else {
                                holder.profit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27f);
                            }
                        } else {
                            holder.profit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f);
                        }
                    }
                    holder.profit.setTextColor(StockDisplayUtils.colorForPercentString(profit));
                }
                if (!CommonUtils.isTextEmpty(profitRate)) {
                    holder.value3.setText(profitRate.replace("+", ""));
                    try {
                        // The "%" is stripped before the colour lookup. Any exception is caught,
                        // so a value that cannot be read leaves the text shown with its current
                        // colour.
                        holder.value3.setTextColor(StockDisplayUtils.colorForPercentString(profitRate.replace("%", "")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!CommonUtils.isTextEmpty(item.getHoldTime())) {
                    holder.value1.setText(item.getHoldTime());
                }

                // For a short row the opening price is the sell price and the closing price is the
                // buy price; for a long row it is the other way round. value4 holds the opening
                // side and value2 the closing side.
                holder.value4.setText(CommonUtils.formatPrice(1 == item.getIsShort() ? item.getSellPrice() : item.getBuyPrice()));
                holder.value2.setText(CommonUtils.formatPrice(1 == item.getIsShort() ? item.getBuyPrice() : item.getSellPrice()));

                if (!CommonUtils.isTextEmpty(item.getOpenTime())) {
                    holder.value5.setText(item.getOpenTime());
                }
                if (!CommonUtils.isTextEmpty(item.getCloseTime())) {
                    holder.value6.setText(item.getCloseTime());
                }

                // Listeners are set again on every bind so that a recycled row opens the item it
                // now shows. The details screen gets the row's transId and this activity's
                // marketType.
                holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TradeHistoryPositionDetailsTJZActivity.startActivity(TradeHistoryPositionTjzActivity.this, item.getTransId(), marketType);
                    }
                });

                holder.stockLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The trade screen is opened with the row's detailMarket, which is
                        // converted to a market id, together with its code, name and pre-trading
                        // status.
                        RequestManager2.openStockTrade(MarketTypeUtil.getMarketId(item.getDetailMarket()), item.getInnerCode(), item.getSymbol(), item.getStockName(), item.getDetailMarket(), item.getBeforetradingstatus());
                    }
                });

                holder.shareImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            return convertView;
        }
    }
}
