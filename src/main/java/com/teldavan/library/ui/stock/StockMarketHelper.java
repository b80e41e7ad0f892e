/*
 * Maps market code strings to the numeric types, categories, codes and kinds used elsewhere,
 * builds RequestContext objects for quote requests, and sets the market label texts in a stock
 * title. The methods are static and share no state. Each mapping is a fixed chain of string
 * comparisons with a fallback value.
 */
package com.teldavan.library.ui.stock;

import android.view.View;
import android.widget.TextView;

import com.teldavan.library.data.model.ATStockImageEntity;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.quote.MarketUtils;
import com.teldavan.library.utils.StringUtils2;

public class StockMarketHelper {

    public static int getMarketItemType(String market, int module) {
        // Markets 5 and 21 are split further by module: 1, 2 and 3 give 11, 12 and 13, and any
        // other module gives 7. For example, ("21", 2) returns 12 and ("5", 0) returns 7. Calling
        // equals on market throws NullPointerException when it is null.
        if (market.equals("5") || market.equals("21")) {
            if (module == 1) {
                return 11;
            } else if (module == 2) {
                return 12;
            } else if (module == 3) {
                return 13;
            }
            return 7;
        } else if (market.equals("18") || market.equals("17")) {
            return 8;
        } else if (market.equals("7")) {
            return 9;
        }
        return 2;
    }

    public static int getMarketCategory(String market) {
        // Same mapping as getMarketItemType without the module split: 5 or 21 give 7, 17 or 18
        // give 8, 7 gives 9, and anything else gives 2.
        int marketCategory = 2;
        if (market.equals("5") || market.equals("21")) {
            marketCategory = 7;
        } else if (market.equals("18") || market.equals("17")) {
            marketCategory = 8;
        } else if (market.equals("7")) {
            marketCategory = 9;
        }
        return marketCategory;
    }

    public static int getMarketCode(String market) {
        int marketCode = 1;

        // The literal-first equals calls let a null market fall through to the default 1.
        if ("3".equals(market) || "4".equals(market) || "6".equals(market)
                || "8".equals(market) || "15".equals(market)) {
            marketCode = 17;
        } else if ("5".equals(market) || "17".equals(market) || "18".equals(market)
                || "21".equals(market)) {
            marketCode = 21;
        }
        return marketCode;
    }

    static int getMarketKind(String zhibiaoStockMarket) {
        // -1 marks a market that MarketUtils treats as neither Hong Kong nor US.
        int marketKind = -1;
        if (MarketUtils.isHkAllMarkets(zhibiaoStockMarket)) {
            marketKind = 5;
        } else if (MarketUtils.isUsMarket(zhibiaoStockMarket)) {
            marketKind = 6;
        }
        return marketKind;
    }

    public static RequestContext createRequestContext(int requestId, String innerCode,
                                            String stockCode, String stockname, String stockMark,
                                            String startDate, int fuQuanType, int timeTrade) {
        RequestContext requestContext = new RequestContext(requestId);
        requestContext.setInnerCode(innerCode);
        requestContext.setStockCode(stockCode);
        requestContext.setStockName(stockname);
        requestContext.setStockMark(stockMark);
        requestContext.setStartDate(startDate);
        requestContext.setType(fuQuanType);
        // Only request ids 7 and 9 carry the time type and a capability of 240; for other ids
        // timeTrade is ignored.
        if (requestId == 7 || requestId == 9) {
            requestContext.setTimeType(timeTrade);
            requestContext.setCapability(240);
        }
        return requestContext;
    }

    /**
     * 判断是否为其他市场
     */
    public static boolean isOtherMarket(String stockMarket){
        // True for any market MarketUtils does not count as Hong Kong, and also for 7 or 8 even if
        // it does. It is false only for the remaining Hong Kong markets.
        if (!MarketUtils.isHkAllMarkets(stockMarket) || stockMarket.equals("7")
                || "8".equals(stockMarket)) {
            return true;
        }
        return false;
    }

    /**
     * 更新股票市场类型标签显示
     * @param mImageEntity
     * @param titleStockTypeTxt
     * @param leftTitleStockTypeTxt
     */
    public static void updateStockTypeLabel(ATStockImageEntity mImageEntity, TextView
            titleStockTypeTxt,TextView leftTitleStockTypeTxt){
        // Without an entity or a market code nothing is changed, and both labels keep their
        // previous state.
        if (mImageEntity != null && !StringUtils2.isEmpty(mImageEntity.getStockMarkt())) {
            /*  设置股票类型（沪、港、深、美、基金等……）  */
            String marketCode = mImageEntity.stockMarkt();
            // A connect flag of "1" takes precedence over the plain mapping, so market 1 with this
            // flag shows 沪股通 instead of 沪. In both flag branches, a market that matches neither
            // test leaves the labels untouched.
            if (!StringUtils2.isEmpty(mImageEntity.getHugangtong()) &&
                    mImageEntity.getHugangtong().equals("1")) {
                // 沪港通标识显示
                if ("5".equals(marketCode)) {
                    titleStockTypeTxt.setVisibility(View.VISIBLE);
                    titleStockTypeTxt.setText("港股通");
                } else if ("1".equals(marketCode)) {
                    titleStockTypeTxt.setVisibility(View.VISIBLE);
                    titleStockTypeTxt.setText("沪股通");
                }
            } else if (!StringUtils2.isEmpty(mImageEntity.shengangtong()) &&
                    mImageEntity.shengangtong().equals("1")) {
                // 深港通标识显示
                if ("5".equals(marketCode)) {
                    titleStockTypeTxt.setVisibility(View.VISIBLE);
                    titleStockTypeTxt.setText("港股通");
                } else if ("2".equals(marketCode)) {
                    titleStockTypeTxt.setVisibility(View.VISIBLE);
                    titleStockTypeTxt.setText("深股通");
                }
            } else {
                if ("1".equals(marketCode)) {
                    titleStockTypeTxt.setVisibility(View.VISIBLE);
                    titleStockTypeTxt.setText("沪");
                } else if ("2".equals(marketCode)) {
                    titleStockTypeTxt.setVisibility(View.VISIBLE);
                    titleStockTypeTxt.setText("深");
                } else if (marketCode.equals("14") || marketCode.equals("15")) {
                    // 三板股票
                    titleStockTypeTxt.setVisibility(View.VISIBLE);
                    titleStockTypeTxt.setText("三板");
                } else if (marketCode.equals("5") || marketCode.equals("6")
                        || marketCode.equals("17") || marketCode.equals("18")) {
                    // Markets 17 and 18 overwrite the single 港 label: the left label becomes 港 and
                    // the main one becomes 衍.
                    titleStockTypeTxt.setVisibility(View.VISIBLE);
                    titleStockTypeTxt.setText("港");
                    if (marketCode.equals("17") || marketCode.equals("18")) {
                        leftTitleStockTypeTxt.setVisibility(View.VISIBLE);
                        leftTitleStockTypeTxt.setText("港");
                        titleStockTypeTxt.setText("衍");
                    }
                } else if (marketCode.equals("10") || marketCode.equals("11")) {
                    titleStockTypeTxt.setVisibility(View.VISIBLE);
                    titleStockTypeTxt.setText("场内基金");
                }else if (marketCode.equals("21")) {
                    titleStockTypeTxt.setVisibility(View.VISIBLE);
                    leftTitleStockTypeTxt.setVisibility(View.VISIBLE);
                    leftTitleStockTypeTxt.setText("港");
                    titleStockTypeTxt.setText("基");
                }  else if (marketCode.equals("7")
                        || marketCode.equals("8")) {
                    titleStockTypeTxt.setVisibility(View.VISIBLE);
                    titleStockTypeTxt.setText("美");
                    // isEtf is compared as an int; the value 1 switches US markets to the pair of
                    // a left 美 and a main 基.
                    if(1 == mImageEntity.isEtf()) {
                        leftTitleStockTypeTxt.setVisibility(View.VISIBLE);
                        leftTitleStockTypeTxt.setText("美");
                        titleStockTypeTxt.setText("基");
                    }

                } else if (marketCode.equals("22")) {
                    titleStockTypeTxt.setVisibility(View.VISIBLE);
                    titleStockTypeTxt.setText("逆回购");
                } else if (marketCode.equals("12") || marketCode.equals("13")) {
                    titleStockTypeTxt.setVisibility(View.VISIBLE);
                    titleStockTypeTxt.setText("债券");
                } else {
                    // Only this branch hides the labels. Every other branch shows the main label
                    // and leaves the left label alone unless it sets it, so the left label's
                    // earlier visibility and text remain.
                    leftTitleStockTypeTxt.setVisibility(View.GONE);
                    titleStockTypeTxt.setVisibility(View.GONE);
                }
            }
        }
    }

}
