/*
 * Adjusts a quoted price by a step and computes the order total: a buy (`bsType` 0) adds the step
 * and a sell (1) subtracts it. The step is a percentage of the price when the market type is 2;
 * otherwise it is a count of price ticks. The constructor only stores the inputs. `calculate()`
 * overwrites `price` and fills `totalAmount`, then returns this, so the getters should be read
 * after it.
 */
package com.talrevel.stock.order.calc;

import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.tool.CommonUtils;

public class OrderPriceCalc {

    private String price;
    private String market;
    private String orderNum;
    private int numStep;
    private int bsType;
    private String priceStep;
    private String totalAmount;
    private String hkMarketStepCount;
    private String usMarketPercent;


    public OrderPriceCalc(String stockprice, String market, int bstype, String orderNum, String priceStep, int numStep, String hkMarketStepCount, String usMarketPercent) {

        if (!CommonUtils.isEmpty(stockprice)) {
            // Signs are stripped, so "-12.5" becomes "12.5"; an empty price leaves `price` null
            // and `calculate` does nothing.
            this.price = stockprice.replace("+", "").replace("-", "");
        }
        this.market = market;
        this.bsType = bstype;
        this.orderNum = orderNum;
        this.priceStep = priceStep;
        this.numStep = numStep;
        this.hkMarketStepCount = hkMarketStepCount;
        this.usMarketPercent = usMarketPercent;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getPrice() {
        return price;
    }

    public OrderPriceCalc calculate() {
        try {
            if (!CommonUtils.isEmpty(this.price)) {
                double doublePrice = Double.parseDouble(price);
                double doublePriceStep = 0;
                // Without `priceStep` nothing is computed, even for market type 2, so `price`
                // stays unformatted and `totalAmount` stays null.
                if (!CommonUtils.isEmpty(this.priceStep)) {
                    // Defaults apply when the strings are empty: 5 ticks, or 2% of the price.
                    double hkCount = 5;
                    if(!CommonUtils.isEmpty(hkMarketStepCount))
                        hkCount= Double.parseDouble(hkMarketStepCount);
                    double usPercent = 0.02;
                    if(!CommonUtils.isEmpty(usMarketPercent)){
                        usPercent =Double.parseDouble(usMarketPercent);
                    }

                    // Example: market type 2 with price 100 and 0.02 gives a step of 2, so a buy
                    // at 102. Otherwise priceStep "0.01" × 5 gives 0.05, so a sell from 10 gives
                    // 9.95.
                    if(2 == MarketTypeUtil.getMarketType(market)) {
                        doublePriceStep = doublePrice * usPercent;
                    }
                    else {
                        doublePriceStep = hkCount * Double.parseDouble(this.priceStep);
                    }
                    double doubleOrderNum = 0;
                    if (!CommonUtils.isEmpty(this.orderNum)) {
                        doubleOrderNum = Double.parseDouble(this.orderNum);
                    }
                    double doubleAmount = 0;
                    // Example: a buy at 102 with `orderNum` "100" gives an amount of 10200. A
                    // `bsType` other than 0 or 1 leaves the price unchanged and the amount at 0,
                    // but both are still formatted below.
                    if (0 == bsType) { //买入价格
                        price = CommonUtils.add(doublePrice, doublePriceStep) + "";
                        doubleAmount = CommonUtils.add(doublePrice, doublePriceStep) * doubleOrderNum;
                    } else if (1 == bsType) { //卖出价格
                        price = CommonUtils.subtract(doublePrice, doublePriceStep) + "";
                        doubleAmount = CommonUtils.subtract(doublePrice, doublePriceStep) * doubleOrderNum;
                    }
                    // Both values are rounded with `numStep` decimal places by
                    // `CommonUtils.formatDecimal`.
                    price = CommonUtils.formatDecimal(this.price, numStep);
                    totalAmount = CommonUtils.formatDecimal("" + doubleAmount, numStep);
                }
            }
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
        }
        return this;
    }
}
