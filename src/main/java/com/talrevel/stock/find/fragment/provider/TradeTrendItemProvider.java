/*
 * Binds view type 7 rows, trade trends from UserTrendData whose details are read as named fields
 * from getContentDict(). convert builds a title with a clickable stock name and a bottom line
 * whose wording depends on which fields are present. Dynamic type "110" and trade type "13" get
 * their own text layouts. Taps on the stock name, the whole row and the buy button each lead
 * elsewhere, through RequestManager2, ForeignTradeManager, FundPageNavigator or TradeActivity.
 */
package com.talrevel.stock.find.fragment.provider;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.UserTrendData;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.find.fragment.UserTrendNewAdapter;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.zhxh.xlibkit.parser.GsonParser;

public class TradeTrendItemProvider extends BaseItemProvider<UserTrendData, BaseViewHolder> {
    @Override
    public int viewType() {
        return UserTrendNewAdapter.VIEW_TYPE_7;
    }

    @Override
    public int layout() {
        return R.layout.item_user_profile_trend_trade;
    }

    /**
     * A span that colors its text and forwards taps to a listener. updateDrawState sets only the
     * color and does not call super, so the link is not underlined.
     */
    class ColorClickableSpan extends ClickableSpan {
        private final int color;
        private final View.OnClickListener listener;

        public ColorClickableSpan(int color, View.OnClickListener listener) {
            this.color = color;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, final UserTrendData trend, int position) {

        // A null trend leaves the recycled view exactly as it was.
        if (trend == null) {
            return;
        }


        // The firstTop header shows only on the first adapter row; every other row sets it GONE.
        if (position == 0) {
            helper.setVisible(R.id.firstTop, true);
        } else {
            helper.setGone(R.id.firstTop, false);
        }


        // The buy button is shown only for trade types "1" and "11".
        if ("1".equals(trend.getType()) || "11".equals(trend.getType())) {
            helper.setVisible(R.id.btn_buy, true);
        } else {
            helper.setGone(R.id.btn_buy, false);

        }
        helper.setImageResource(R.id.iv_flag, R.drawable.personal_page_trade_icon);
        helper.setText(R.id.tv_title, "模拟交易");
        helper.setText(R.id.tv_time, trend.getAddTime());

        // Every value below is read from the same content dictionary by key; the "...Text" keys
        // supply labels and the plain keys supply the values printed after them.
        String typeText = GsonParser.parseString("typeText", trend.getContentDict());
        String stockText = GsonParser.parseString("stockText", trend.getContentDict());

        String unitPriceTextTrans = GsonParser.parseString("transactionUnitPriceText", trend.getContentDict());
        String unitPriceTrans = GsonParser.parseString("transactionUnitPrice", trend.getContentDict());
        String shareText = GsonParser.parseString("shareText", trend.getContentDict());
        String share = GsonParser.parseString("share", trend.getContentDict());

        String unitPriceText = GsonParser.parseString("unitPriceText", trend.getContentDict());
        String unitPrice = GsonParser.parseString("unitPrice", trend.getContentDict());
        String positionText = GsonParser.parseString("positionText", trend.getContentDict());
        String positionValue = GsonParser.parseString("position", trend.getContentDict());

        String delegateAmountText = GsonParser.parseString("delegateAmountText", trend.getContentDict());
        String delegateTotalPriceText = GsonParser.parseString("delegateTotalPriceText", trend.getContentDict());
        String delegateTotalPrice = GsonParser.parseString("delegateTotalPrice", trend.getContentDict());
        String state = GsonParser.parseString("state", trend.getContentDict());

        String delegateAmount = GsonParser.parseString("delegateAmount", trend.getContentDict());

        String convertStockText = GsonParser.parseString("convertStockText", trend.getContentDict());
        String convertTypeText = GsonParser.parseString("convertTypeText", trend.getContentDict());

        String profitText = GsonParser.parseString("profitText", trend.getContentDict());
        String profit = GsonParser.parseString("profit", trend.getContentDict());

        // 标题拼接
        String contentText = typeText + " " + stockText;
        // 内容拼接
        String tabContentText = "";

        TextView tv_card_title = (TextView) helper.getView(R.id.tv_card_title);
        // Only the stockText part of the title is clickable. Dynamic type "110" opens the security
        // with 170 as first argument; other types use the market id from MarketTypeUtil.
        StockDisplayUtils.setClickableText(tv_card_title, contentText, stockText, new ColorClickableSpan(((SystemBasicActivity) mContext).getResColor(R.color.C13), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("110".equals(trend.getDynamicType())) {
                    RequestManager2.openFundOrStock(170, trend.getInnerCode(), trend.getStockCode(), trend.getStockName(), trend.getMarket());
                    return;
                }
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(trend.getMarket()), trend.getInnerCode(), trend.getStockCode(), trend.getStockName(), trend.getMarket());
            }
        }));

        // The bottom line is chosen by a chain of checks where each later match overwrites the
        // earlier one, so the last matching rule wins. Example: unitPriceText "Price", unitPrice
        // "10", shareText "Shares", share "200" and no positionText give "Price 10" first, then
        // "Price 10 · Shares 200".
        if ((!CommonUtils.isEmpty(unitPriceTextTrans))  && !CommonUtils.isEmpty(shareText)) {
            tabContentText = unitPriceTextTrans + " " + unitPriceTrans + " · " + shareText + " " + share;
        }else if(!CommonUtils.isEmpty(unitPriceTextTrans)){
            tabContentText = unitPriceTextTrans + " " + unitPriceTrans ;
        }

        if ((!CommonUtils.isEmpty(unitPriceTextTrans))  && !CommonUtils.isEmpty(shareText) && !CommonUtils.isEmpty(profitText)) {
            tabContentText = unitPriceTextTrans + " " + unitPriceTrans + " · " + shareText + " " + share + "\n" + profitText + " " + profit;
        }

        // Any non-empty unitPriceText overrides every transaction-price text built above.
        if (!CommonUtils.isEmpty(unitPriceText))
            tabContentText = unitPriceText + " " + unitPrice;

        if (!CommonUtils.isEmpty(unitPriceText) && !CommonUtils.isEmpty(positionText))
            tabContentText = unitPriceText + " " + unitPrice + " · " + positionText + " " + positionValue;
        if (!CommonUtils.isEmpty(unitPriceText) && !CommonUtils.isEmpty(shareText)) {
            tabContentText = unitPriceText + " " + unitPrice + " · " + shareText + " " + share;
        }
        // With unitPriceText, positionText and profitText all present, this two-line version wins
        // even when shareText is also present.
        if (!CommonUtils.isEmpty(unitPriceText) && !CommonUtils.isEmpty(positionText)
                && !CommonUtils.isEmpty(profitText)) {
            tabContentText = unitPriceText + " " + unitPrice + " · " + positionText + " " + positionValue + "\n" + profitText + " " + profit;
        }
        // Dynamic type "110" replaces all of the above. Type "12" shows delegate amount and
        // shares; other types show delegate total and position. The state is appended with no
        // separator.
        if ("110".equals(trend.getDynamicType())) {
            if ("12".equals(trend.getType())) {
                tabContentText = "" + delegateAmountText + " " + delegateAmount + " · " + shareText + " " + share + state;
            } else {
                tabContentText = "" + delegateTotalPriceText + " " + delegateTotalPrice + " · " + positionText + " " + positionValue + state;
            }
        }


        helper.setText(R.id.tv_tab_bottom, tabContentText);

        // For type "110" with trade type "13", the title becomes type, stock and delegate amount
        // joined without spaces, and the bottom line shows the converted security. Its
        // convertStockText part is clickable and opens the convert codes.
        if ("110".equals(trend.getDynamicType()) && "13".equals(trend.getType())) {
            helper.setText(R.id.tv_card_title, typeText + stockText + delegateAmount);
            String contentTexts = typeText + stockText + delegateAmount;
            StockDisplayUtils.setClickableText(tv_card_title, contentTexts, stockText, new ColorClickableSpan(((SystemBasicActivity) mContext).getResColor(R.color.C13), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestManager2.openFundOrStock(170, trend.getInnerCode(), trend.getStockCode(), trend.getStockName(), trend.getMarket());
                }
            }));
            String tabContentTexts = convertTypeText + convertStockText + state;
            StockDisplayUtils.setClickableText((TextView) helper.getView(R.id.tv_tab_bottom), tabContentTexts, convertStockText, new ColorClickableSpan(((SystemBasicActivity) mContext).getResColor(R.color.C13), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestManager2.openFundOrStock(170, trend.getConvertInnerCode(), trend.getConvertStockCode(), trend.getConvertStockName(), trend.getConvertMarket());
                }
            }));
        }
        // A row tap passes the trade type to Integer.parseInt, which throws NumberFormatException
        // if the type is not a plain integer.
        helper.getView(R.id.itemLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestManager2.openStockByTypeForeign(54, trend.getListID(), Integer.parseInt(trend.getType()), trend.getInnerCode(),
                        trend.getStockCode(), trend.getStockName(), trend.getMarket(), "", true, trend.getIsForeign());
            }
        });
        helper.getView(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not logged in stops here; toLoginAfterPrivacy returning true means it has taken
                // over the flow.
                if (UserSessionManager.toLoginAfterPrivacy((SystemBasicActivity) mContext)) {
                    return;
                }
                UserTrendData data = trend;
                // The request context is built up front, but only the broker check and the final
                // TradeActivity path use it.
                ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(-1,
                        data.getInnerCode(), data.getStockCode(), data.getStockName(), "");

                // Foreign markets and markets "7" and "8" buy through ForeignTradeManager and skip
                // every check below.
                if (MarketTypeUtil.isForeignMarket(data.getMarket()) || "7".equals(data.getMarket()) || "8".equals(data.getMarket())) {
                    ForeignTradeManager.moveToBuy((SystemBasicActivity) mContext,
                            0, "", data.getStockCode(), data.getStockName(), data.getMarket());
                    return;
                }
                // Fund types "10" and "11" must pass login and the fund bind step before the fund
                // operate page opens.
                if ("10".equals(data.getType()) || "11".equals(data.getType())) {
                    if (UserSessionManager.toLoginAfterPrivacy((SystemBasicActivity) mContext)) {
                        return;
                    }
                    if (((SystemBasicActivity) mContext).moveFundBindStep()) {
                        return;
                    }
                    FundRealCompoundData fundData = new FundRealCompoundData();
                    fundData.setInnerCode(data.getInnerCode());
                    fundData.setFundcode(data.getStockCode());
                    fundData.setFundname(data.getStockName());
                    fundData.setMarket(data.getMarket());
                    FundPageNavigator.openTabOperateByPage(fundData, 1, 1002);
                    return;
                }
                // If BrokerTradeHelper returns true it has handled navigation itself, so the
                // default trade screen is skipped.
                if (BrokerTradeHelper.openLoginOrPosition(data.getIsHSGT(), 0, (SystemBasicActivity) mContext, requestContext)) {
                    return;
                }
                // Buy/sell type 0 and the stock fields are set on the context before TradeActivity
                // opens.
                requestContext.setBuySellType(0);
                requestContext.setStockMark(data.getMarket());
                requestContext.setStockName(data.getStockName());
                requestContext.setInnerCode(data.getInnerCode());
                requestContext.setStockCode(data.getStockCode());
                ((SystemBasicActivity) mContext).moveNextActivity(TradeActivity.class, requestContext);
                return;
            }

        });
    }
}
