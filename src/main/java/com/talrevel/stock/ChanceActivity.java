/*
 * Lists "牛人动态" trade-chance entries. onCreate sets the title and calls refreshData, which sends
 * request 305; updateViewData parses the 305 result into a ChanceResponse, replaces stockList and
 * tells ChanceAdapter to redraw, and the adapter renders each row through bindView. Every
 * clickable part of a row carries its TradeChanceStock1 as the view tag, and itemClickListener3
 * reads it back to open a user page, a stock, the trade screen or the entry detail. Pull-down
 * refresh repeats the request; pull-up and list item clicks do nothing.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.ChanceResponse;
import com.talrevel.stock.data.entity.TradeChanceStock1;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CustomShapeImageView;

import java.util.ArrayList;
import java.util.List;

public class ChanceActivity extends SystemBasicListActivity {

    /**
     * Starts empty, so the adapter shows no rows until the first result; each result replaces the
     * list rather than appending to it.
     */
    private List<TradeChanceStock1> stockList = new ArrayList<TradeChanceStock1>();
    private ChanceAdapter adapter;
    ChanceResponse response;

    /**
     * Shared by the buy button, the avatar, the user area, the stock area and the content area of
     * every row; each view's tag holds its row item.
     */
    View.OnClickListener itemClickListener3 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buy_btn:
                    // The event is reported before the login check, so it is counted even when the
                    // user is sent to log in instead and the click stops here.
                    ChannelEventReporter.reportEvent(ChanceActivity.this, "find_buy");
                    if (UserSessionManager.toLoginAfterPrivacy(ChanceActivity.this)) {
                        return ;
                    }
                    TradeChanceStock1 item4 = (TradeChanceStock1) v.getTag();
                    String marketTp = item4.getMarket();
                    // Hong Kong ETF markets and market code "7" go to ForeignTradeManager's buy
                    // path with 0; other markets open TradeActivity with buy/sell type 0 and an
                    // empty market string.
                    if (MarketTypeUtil.isHkEtfMarket(marketTp) || marketTp.equals("7")) {
                        ForeignTradeManager.moveToBuy(ChanceActivity.this, 0, item4.getStockName(), item4.getStockCode(), item4.getInnerCode(), marketTp);
                    } else {

                        ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(-1, item4.getInnerCode(), item4.getStockCode(), item4.getStockName(), "");
                        requestContext.setBuySellType(0);
                        moveNextActivity(TradeActivity.class, requestContext);
                    }

                    break;
                //头像
                case R.id.userImg:
                // The avatar and the user area both open the author's page with request 50.
                case R.id.user_info_layout:
                    TradeChanceStock1 item5 = (TradeChanceStock1) v.getTag();
                    RequestManager2.openPersonPageOrLive(50, item5.getUserID(), item5.getUserName(), true);
                    break;
                case R.id.stock_info_layout:
                    TradeChanceStock1 item2 = (TradeChanceStock1) v.getTag();
                    // The market string is turned into a market id and passed along with the raw
                    // market string.
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item2.getMarket()), item2.getInnerCode(), item2.getStockCode(), item2.getStockName(), item2.getMarket());
                    break;

                case R.id.genius_content_layout:
                    TradeChanceStock1 item3 = (TradeChanceStock1) v.getTag();
                    // Returns early if the content area's tag is null, so such a click opens
                    // nothing.
                    if (item3 == null) {
                        return ;
                    }
                    // Opens the entry detail with request 54, the entry's list id and its author's
                    // user id.
                    RequestManager2.openStockByType(54, item3.getListID(), 1, item3.getInnerCode(), item3.getStockCode(), item3.getStockName(), item3.getMarket(), item3.getUserID(), true);

                    break;
            }

        }
    };

    /**
     * Fills row i from stockList; because rows are recycled, every view's text, visibility and tag
     * is set on each bind so no value is left over from an earlier row.
     */
    private void bindView(ChanceViewHolder holder, int i) {
        TradeChanceStock1 item = stockList.get(i);
        CommonUtils.loadImage(item.getLogoPhotoUrl(), holder.userImage, R.drawable.user_male);
        holder.userName.setText(item.getUserName());
        // The text is "(", the win-ratio title and value, " · ", the month-yield title and value,
        // then ")"; both values pass through stripPlusSign.
        StringBuffer buffer = new StringBuffer();
        buffer.append("(");
        buffer.append(item.getWinRatioTitle()).append(StockDisplayUtils.stripPlusSign(item.getWinRatio()));
        buffer.append(" · ");
        buffer.append(item.getMonthYieldTitle()).append(StockDisplayUtils.stripPlusSign(item.getMonthYield()));
        buffer.append(")");

        // Each color is taken from the unstripped value, while the colored spans are located by
        // the stripped strings in that text.
        int[] colors=new int[2];
        colors[0]=StockDisplayUtils.colorForChangeVariant(item.getWinRatio());
        colors[1]=StockDisplayUtils.colorForChangeVariant(item.getMonthYield());
        SpannableString spannableString = StockDisplayUtils.colorizeWithColors(buffer.toString(),colors,StockDisplayUtils.stripPlusSign(item.getWinRatio()),StockDisplayUtils.stripPlusSign(item.getMonthYield()));
        holder.userInfo.setText(spannableString);


        holder.addTime.setText(item.getAddTime());
        holder.priceView.setText(item.getMessage0());
        holder.stockName.setText(item.getStockName());
        // The code is wrapped in parentheses, e.g. "600000" shows as "(600000)"; with no code the
        // text is cleared so a recycled row keeps no old code.
        if (!CommonUtils.isEmpty(item.getStockCode())) {
            StringBuffer buffer1 = new StringBuffer();
            buffer1.append("(").append(item.getStockCode()).append(")");
            holder.stockCode.setText(buffer1.toString());
        } else {
            holder.stockCode.setText("");
        }
        holder.positionText.setText(item.getMessage2());
        holder.positionPercent.setText(item.getPosition());
        // The note area shows only when the entry has a plan message.
        if (CommonUtils.isEmpty(item.getPlanMessage())) {
            holder.noteLayout.setVisibility(View.GONE);
        } else {
            holder.noteLayout.setVisibility(View.VISIBLE);
            holder.noteInfo.setText(item.getPlanMessage());
        }
        // The title, the "more" link and the bottom anchor of the find_tradechance layout are
        // hidden for every row here, and the divider line is always shown.
        holder.titleLayout.setVisibility(View.GONE);
        holder.spaceLine.setVisibility(View.VISIBLE);
        holder.moreChanceLayout.setVisibility(View.GONE);
        holder.bottomAnchor.setVisibility(View.GONE);
        holder.userImage.setTag(item);
        holder.userImage.setOnClickListener(itemClickListener3);
        holder.userInfoLayout.setTag(item);
        holder.userInfoLayout.setOnClickListener(itemClickListener3);
        holder.stockInfoLayout.setTag(item);
        holder.stockInfoLayout.setOnClickListener(itemClickListener3);
        holder.contentLayout.setTag(item);
        holder.contentLayout.setOnClickListener(itemClickListener3);

        holder.buyButton.setTag(item);
        holder.buyButton.setOnClickListener(itemClickListener3);
    }

    class ChanceViewHolder {
        RelativeLayout titleLayout;
        RelativeLayout contentLayout; //正文体
        LinearLayout userInfoLayout;
        TextView userName; //用户名称
        TextView userInfo;//用户信息
        CustomShapeImageView userImage; //用户头像
        TextView buyButton;
        TextView addTime; //加入时间

        TextView priceView; //机会描述

        LinearLayout stockInfoLayout;

        TextView stockName; //股票名称
        TextView stockCode; //股票代码

        TextView positionText; //持仓百分比文面
        TextView positionPercent; //持仓百分比内容

        //备注
        LinearLayout noteLayout;
        TextView noteInfo; //备注信息

        //分割线
        View spaceLine;

        //查看更多
        LinearLayout moreChanceLayout;

        //底部锚
        View bottomAnchor;

    }


    /**
     * Rows are built from stockList by position; getItem always returns null and getItemId always
     * returns 0.
     */
    private class ChanceAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ChanceAdapter(Context ctx) {
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            // Reads the activity's current stockList, so replacing the list and calling
            // notifyDataSetChanged is enough to redraw.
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
            ChanceViewHolder holder;
            // Inflates the row and looks up its views once, then keeps the holder in the view's
            // tag for reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.find_tradechance, null);
                holder = new ChanceViewHolder();
                holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.chance_title_layout);
                holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.genius_content_layout);
                holder.userInfoLayout = (LinearLayout) convertView.findViewById(R.id.user_info_layout);
                holder.userName = (TextView) convertView.findViewById(R.id.username);
                holder.userInfo = (TextView) convertView.findViewById(R.id.user_info);
                holder.userImage = (CustomShapeImageView) convertView.findViewById(R.id.userImg);
                holder.buyButton = (TextView) convertView.findViewById(R.id.buy_btn);
                holder.addTime = (TextView) convertView.findViewById(R.id.addtime);
                holder.priceView = (TextView) convertView.findViewById(R.id.prive_tv);
                holder.stockInfoLayout = (LinearLayout) convertView.findViewById(R.id.stock_info_layout);
                holder.stockName = (TextView) convertView.findViewById(R.id.stock_name);
                holder.stockCode = (TextView) convertView.findViewById(R.id.stock_code);
                holder.positionText = (TextView) convertView.findViewById(R.id.position_txt);
                holder.positionPercent = (TextView) convertView.findViewById(R.id.position_percent_tv);
                holder.noteLayout = (LinearLayout) convertView.findViewById(R.id.note_layout);
                holder.noteInfo = (TextView) convertView.findViewById(R.id.note_info);
                holder.spaceLine = (View) convertView.findViewById(R.id.space_line);
                holder.moreChanceLayout = (LinearLayout) convertView.findViewById(R.id.more_chance_layout);
                holder.bottomAnchor = (View) convertView.findViewById(R.id.bottom_anchor);
                convertView.setTag(holder);
            } else {
                holder = (ChanceViewHolder) convertView.getTag();
            }
            bindView(holder, position);
            return convertView;
        }
    }


    @Override
    protected void itemClick(int index) {

    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The title refresh button is hidden; pull-down is the way to reload.
        titleNameView.setText("牛人动态");
        titleRefreshBtn.setVisibility(View.GONE);
        refreshData();
        adapter = new ChanceAdapter(this);
        listView.setDivider(null); //去掉listview的滑动线
        listView.setAdapter(adapter);
        setEnd();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.commonlist);
    }

    @Override
    protected void refreshData() {
        // The result comes back to updateViewData under id 305.
        RequestManager2.openChance(305, false);
    }

    @Override
    protected void updateViewData(int requestID, final String result) {
        super.updateViewData(requestID, result);
        // Only request 305 is handled here; other ids go only to the base class.
        if (requestID == 305) {
            setList();

            response = CommonResolver.fromJson4(result, ChanceResponse.class);
            // A result that does not parse leaves the previous list and rows in place.
            if (response != null) {
                stockList = response.getTradeData();
                adapter.notifyDataSetChanged();
            }

        }
    }

}
